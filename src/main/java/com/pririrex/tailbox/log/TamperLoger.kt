/*
 * A singleton logger that writes through the base logger to LogConfig.getTemperPath().
 */
package com.pririrex.tailbox.log

import com.pririrex.tailbox.app.config.LogConfig

object TamperLoger:BaseLogHelper()  {

    override fun logPath(): String {
        return LogConfig.getTemperPath()
    }

}
