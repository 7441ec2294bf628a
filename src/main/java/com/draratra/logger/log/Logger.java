/*
 * Sends messages to the Android log under one fixed tag at error, debug or info level.
 */
package com.draratra.logger.log;

import android.util.Log;

/**
 * @describe 日志输出，无需初始化
 */
public class Logger {

    private static final String TAG = "Logger";

    public static void e(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, String.valueOf(msg), throwable);
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
