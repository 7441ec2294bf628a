package com.draratra.utilslib.log;

import android.os.Environment;
import android.util.Log;

import com.draratra.utilslib.file.FileTextUtils;

import java.io.File;

/**
 * @describe 调试日志：控制台输出与日志文件
 */
public class LogUtil {

    private static final String TAG = "LogUtil";
    private static boolean outPut = true;

    /**
     * 打开或关闭控制台输出
     */
    public static void outPutLog(boolean out) {
        outPut = out;
    }

    /**
     * 各参数以空格连接后输出
     */
    public static void e(Object... msgs) {
        if (!outPut) return;
        StringBuilder sb = new StringBuilder();
        if (msgs != null) {
            for (Object msg : msgs) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(msg);
            }
        }
        Log.e(TAG, sb.toString());
    }

    /**
     * 日志目录，以分隔符结尾
     */
    public static String getLogPath() {
        return Environment.getExternalStorageDirectory() + File.separator + "tailbox" + File.separator + "log" + File.separator;
    }

    /**
     * 将文本追加保存到文件
     */
    public static void esecuteSacve(String path, String text) {
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        FileTextUtils.appendFileEnd(text, path);
    }
}
