/*
 * Debug-mode logger that writes to LogConfig.getDevInfoPath(). It has no Logger echo, since
 * outControl stays false.
 */
package com.pririrex.tailbox.log

import com.pririrex.tailbox.app.config.LogConfig

object DevLogHalper : BaseLogHelper() {


    override fun logPath(): String {
        return  LogConfig.getDevInfoPath()
    }

}
