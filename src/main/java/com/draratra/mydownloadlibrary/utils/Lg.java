/*
 * Sends error logs to Android's Log.e, turning any object, null included, into text with
 * String.valueOf.
 */
package com.draratra.mydownloadlibrary.utils;

import android.util.Log;

/**
 * @describe 下载库日志
 */
public class Lg {
    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
