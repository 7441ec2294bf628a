/*
 * Debug-mode logger that writes to LogConfig.getBoxLuckLogPath() and echoes every message to
 * Logger.
 */
package com.pririrex.tailbox.log

import com.pririrex.tailbox.app.config.LogConfig

object BoxLuckLogHalper : BaseLogHelper() {
    override fun logPath(): String {
        return  LogConfig.getBoxLuckLogPath()
    }

    init {
        outControl = true
    }
}
