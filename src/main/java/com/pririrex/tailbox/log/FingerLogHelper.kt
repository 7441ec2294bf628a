/*
 * Debug-mode logger that writes to LogConfig.getFinglerPath(), the file CameraLogHelper also uses,
 * and echoes each message to Logger.
 */
package com.pririrex.tailbox.log

import com.pririrex.tailbox.app.config.LogConfig

object FingerLogHelper : BaseLogHelper() {

    var logfileMaxsize: Long = 5 * 1024 * 1024

    init {
        maxLogSize = logfileMaxsize
        outControl = true
    }

    override fun logPath(): String {
        return LogConfig.getFinglerPath()
    }


}
