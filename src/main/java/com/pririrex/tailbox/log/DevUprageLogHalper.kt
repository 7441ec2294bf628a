/*
 * Logger for LogConfig.getUpragePath(). Its three-argument log writes straight to logServer,
 * skipping both the debugMode check and the Logger echo.
 */
package com.pririrex.tailbox.log

import com.pririrex.tailbox.app.config.LogConfig

object DevUprageLogHalper : BaseLogHelper() {

    fun log(url: String, success: Boolean, msg: String) {
        // trimIndent strips the shared indent and the blank edge lines, giving for example
        // "url:u\ncomplete:true\nmsg:m" with no trailing newline.
        logServer.log(
            """
            url:${url}
            complete:${success}
            msg:${msg}
        """.trimIndent()
        )
    }

    override fun logPath(): String {
        return LogConfig.getUpragePath()
    }

}
