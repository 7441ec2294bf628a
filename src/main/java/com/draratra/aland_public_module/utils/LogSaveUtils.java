/*
 * Appends one timestamped line per call to the operate.txt file under the operate log path.
 */
package com.draratra.aland_public_module.utils;

import com.draratra.aland_public_module.lg.LogPath;
import com.draratra.utilslib.log.logsave.LogSaveManager;
import com.draratra.utilslib.log.logsave.LogSaveType;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 操作日志：带时间追加写入 LogPath 的操作日志目录
 */
public class LogSaveUtils {

    private static final String operateLog = "operate.txt";

    public static void logOperate(String msg) {
        // A new SimpleDateFormat is created on each call, so concurrent callers never share one
        // formatter instance.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
        // The line written is the millisecond-precision time, a space, the message and a newline.
        LogSaveManager.instance().logServer(LogPath.getOperatePath() + operateLog, LogSaveType.addEnd)
                .log(time + " " + msg + "\n");
    }
}
