/*
 * Debug-mode logger that writes to LogConfig.getOperateLogPath(), with no Logger echo.
 */
package com.pririrex.tailbox.log

import com.pririrex.tailbox.app.config.LogConfig

object OperateLogHalper:BaseLogHelper() {


    override fun logPath(): String {
        return LogConfig.getOperateLogPath()
    }
}
