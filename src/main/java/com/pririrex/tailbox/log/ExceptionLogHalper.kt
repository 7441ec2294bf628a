/*
 * Debug-mode logger for LogConfig.getExpectionPath(). The Throwable overload turns the error into
 * text with CrashUtil and the app context, then passes that text through log(String).
 */
package com.pririrex.tailbox.log

import com.pririrex.tailbox.app.config.LogConfig
import com.blankj.utilcode.util.Utils
import com.draratra.utilslib.log.CrashUtil

object ExceptionLogHalper:BaseLogHelper() {


    override fun logPath(): String {
        return LogConfig.getExpectionPath()
    }

    fun  log( t: Throwable){
        val errorMessages = CrashUtil.getErrorMessages(Utils.getApp(), t)
        log(errorMessages)
    }

}
