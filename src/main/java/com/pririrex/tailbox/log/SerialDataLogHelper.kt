/*
 * Logs messages tagged with a serial value to LogConfig.getSerialPath(), but only while
 * AppConfig.test is set.
 */
package com.pririrex.tailbox.log

import com.pririrex.tailbox.app.config.AppConfig
import com.pririrex.tailbox.app.config.LogConfig

class SerialDataLogHelper(var serial:String): BaseLogHelper() {

    companion object{
        /**
         * Builds a new helper on every call; nothing is cached.
         */
        @JvmStatic
        fun getInsatnce(serial: String):SerialDataLogHelper{
            return SerialDataLogHelper(serial)
        }
    }

    override fun log(msg: String) {
        if(AppConfig.test)
            // The serial goes on its own line above the message.
            super.log("serial:${serial}\n${msg}")
    }

    override fun logPath(): String {
       return LogConfig.getSerialPath()
    }
}
