/*
 * Debug-mode logger that writes to face.txt under LogPath.getLogRootPath() and also echoes every
 * message to Logger.
 */
package com.pririrex.tailbox.log

import com.draratra.aland_public_module.lg.LogPath

object AuthFaceLogHalper : BaseLogHelper() {

     init {
        outControl=true
    }


    override fun logPath(): String {
        return  LogPath.getLogRootPath()+"face.txt"
    }

}
