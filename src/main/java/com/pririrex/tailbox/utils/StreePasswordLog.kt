/*
 * Appends a message to the day's stree_pass.txt log file, but only while AppConfig.debugMode is
 * on; otherwise the message is dropped.
 */
package com.pririrex.tailbox.utils

import com.pririrex.tailbox.app.config.AppConfig
import com.pririrex.tailbox.app.config.LogConfig
import com.draratra.utilslib.log.logsave.LogSaveManager

object StreePasswordLog {

    fun log( msg: String?) {
        if (AppConfig.debugMode) {
            LogSaveManager.instance()
                .logServer(LogConfig.getDayLogPath() + "stree_pass.txt").log(msg)
        }
    }
}
