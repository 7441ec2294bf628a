/*
 * Base for the file loggers: each subclass names its file through logPath(), the constructor opens
 * an append-mode LogSaveManager writer for that file, and log() writes to it only while
 * AppConfig.debugMode is on. When outControl is true, log() also echoes the message to Logger.
 */
package com.pririrex.tailbox.log

import com.pririrex.tailbox.app.config.AppConfig
import com.draratra.logger.log.Logger
import com.draratra.utilslib.log.logsave.ILogSeaveer
import com.draratra.utilslib.log.logsave.LogSaveManager
import com.draratra.utilslib.log.logsave.LogSaveType

abstract class BaseLogHelper {

    var maxLogSize: Long = 30 * 1024 * 1024

     constructor() {
        maxLogSize = 30 * 1024 * 1024
        // logPath() runs here, before any subclass initializer has run, so an override must not
        // read the subclass's own properties.
        logServer = LogSaveManager.instance().logServer(logPath(), LogSaveType.addEnd,maxLogSize)
    }

    constructor(maxLogSize: Long) {
        this.maxLogSize = maxLogSize
        logServer = LogSaveManager.instance().logServer(logPath(), LogSaveType.addEnd,maxLogSize)
    }

    var outControl=false

    lateinit var logServer: ILogSeaveer
    open fun log(msg: String) {
        if (AppConfig.debugMode) {
            // The newline is added here, so callers pass each message without one.
            logServer.log(msg + "\n")
            if(outControl){
                Logger.d(msg)
            }

        }
    }

    abstract fun logPath(): String


}
