/*
 * Samples protocol returns: on one call in three, and only in debug mode, it formats the return
 * with ProtocalDataHelper and appends the text to the dev-info file.
 */
package com.pririrex.tailbox.log

import com.pririrex.protocol.base.BaseCmdReturn
import com.pririrex.tailbox.app.config.AppConfig
import com.pririrex.tailbox.app.config.LogConfig
import com.pririrex.tailbox.helper.protocal.ProtocalDataHelper
import com.draratra.utilslib.log.logsave.LogSaveManager

object ProtocalLogHelper {

    var count: Int = 0
    fun outLog(protocal: BaseCmdReturn<BaseCmdReturn<*>>) {
        // only every third call is written to the log
        if(count<2){
            count++
            return
        }
        count=0
        if (AppConfig.debugMode) {
            // A writer for the file DevLogHalper also uses is fetched on every logged call, with a
            // 1 MB size.
            LogSaveManager.instance().logServer(LogConfig.getDevInfoPath(), 1 * 1024 * 1024)
                .log(ProtocalDataHelper.createDevinfoStr(protocal))
        }

    }
}
