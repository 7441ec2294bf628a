/*
 * Appends a line to the file at LogConfig's camera log path only when AppConfig.debugMode is on;
 * otherwise the message is dropped.
 */
package com.pririrex.tailbox.utils;

import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.app.config.LogConfig;
import com.draratra.utilslib.log.logsave.LogSaveManager;

public class CameraLogUtils {

    public static void log(String logInfo) {
        if (AppConfig.debugMode)
            LogSaveManager.instance().logServer(LogConfig.getCameraLogPath()).log(logInfo);
    }
}
