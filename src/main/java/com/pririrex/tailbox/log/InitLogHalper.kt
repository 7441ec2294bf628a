/*
 * Debug-mode logger that writes to LogConfig.getInitLogPath(), with no Logger echo.
 */
package com.pririrex.tailbox.log

import com.pririrex.tailbox.app.config.LogConfig

object InitLogHalper:BaseLogHelper() {


    override fun logPath(): String {
        return LogConfig.getInitLogPath()

    }


}
