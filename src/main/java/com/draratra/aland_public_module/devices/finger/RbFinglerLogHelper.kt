/*
 * Singleton log helper writing to LogPath.getFinger(), with debugMode starting false.
 */
package com.draratra.aland_public_module.devices.finger

import com.draratra.aland_public_module.lg.LogPath

object RbFinglerLogHelper : BaseLogHelper() {
    override fun logPath(): String {
         return LogPath.getFinger()
    }
}
