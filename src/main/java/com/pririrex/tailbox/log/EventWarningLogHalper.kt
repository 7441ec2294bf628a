/*
 * Debug-mode logger that writes to LogConfig.getEventLogPath(), with no Logger echo.
 */
package com.pririrex.tailbox.log

import com.pririrex.tailbox.app.config.LogConfig

object EventWarningLogHalper:BaseLogHelper() {


    override fun logPath(): String {
        return LogConfig.getEventLogPath()
    }


}
