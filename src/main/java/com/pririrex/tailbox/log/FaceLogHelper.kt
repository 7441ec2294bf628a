/*
 * Debug-mode logger that writes to LogConfig.getFacePath() and echoes each message to Logger.
 */
package com.pririrex.tailbox.log

import com.pririrex.tailbox.app.config.LogConfig

object FaceLogHelper : BaseLogHelper() {

     init {
        outControl=true
    }


    override fun logPath(): String {
        return LogConfig.getFacePath()
    }

}
