/*
 * Static logging helper that writes to Android's error log. The tagged variant also forwards the
 * message to one optional listener set through setLogCall.
 */
package com.pririrex.dw_library.utils;

public class L {
    public interface LogCall {
        void onlog(Object tag, String msg);
    }

    static LogCall logCall;

    public static void e(String info) {
        android.util.Log.e("dw_luck", info);
    }

    public static void e(Object clazz, String info) {
        // The tag is the runtime class name of the passed object, so clazz must not be null.
        android.util.Log.e(clazz.getClass().getName(), " : " + info);
        if (logCall != null)
            logCall.onlog(clazz, info);
    }

    public static void setLogCall(LogCall logCall) {
        L.logCall = logCall;
    }
}
