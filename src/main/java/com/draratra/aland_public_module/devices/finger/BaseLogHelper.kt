/*
 * Logs to a file only while a debug flag is on. Each subclass supplies logPath(), and construction
 * opens an appending LogSaveManager server there, capped at maxLogSize. log() writes to that
 * server only when debugMode is true, and also echoes to Logger when outControl is set.
 */
package com.draratra.aland_public_module.devices.finger

import android.os.Environment
import com.draratra.logger.log.Logger
import com.draratra.utilslib.log.logsave.ILogSeaveer
import com.draratra.utilslib.log.logsave.LogSaveManager
import com.draratra.utilslib.log.logsave.LogSaveType
import java.io.File

abstract class BaseLogHelper {
    abstract fun logPath():String


    var debugMode = false
    lateinit var logServer:ILogSeaveer

    // 30 MB
    var maxLogSize:Long = 31457280L

    constructor(){
        this.maxLogSize = 31457280L
        logServer = LogSaveManager.instance().logServer(logPath(), LogSaveType.addEnd,maxLogSize);
    }
    constructor(maxLogSize:Long){
        this.maxLogSize = maxLogSize

        logServer = LogSaveManager.instance().logServer(logPath(), LogSaveType.addEnd,maxLogSize);
        CalcDebugMode()
    }

    open   fun log(msg: String) {
        if (debugMode){
            logServer.log("$msg\n");
            if (outControl){
                Logger.d(msg)
            }
        }

    }


    var outControl = false;

    /**
     * Only the size-taking constructor calls this. debugMode reflects whether tailbox/debug.mode
     * existed under external storage when the object was built.
     */
    private fun CalcDebugMode() {//判断是否开启调试模式
        val path = Environment.getExternalStorageDirectory().
                toString() + File.separator + "tailbox" + File.separator + "debug.mode"
        val file = File(path)
        if (file.exists()) {
            debugMode = true
        } else {
            debugMode = false
        }
    }

}
