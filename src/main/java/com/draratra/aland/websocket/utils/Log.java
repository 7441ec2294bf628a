/*
 * Prints timestamped lines to standard error or standard output, and err also hands the same text
 * to an optional LogCall hook. The global switch set by setLogEnable silences err(String...) and
 * out. err(boolean, ...) is governed only by its own first argument.
 */
package com.draratra.aland.websocket.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Log {

    static LogCall logCall;

    public static void setLogEnable(boolean log) {
        Log.log = log;
    }

    static boolean log = true;

    public static void setLogCall(LogCall logCall) {
        Log.logCall = logCall;
    }

    public interface LogCall {
        void onLog(String log);
    }

    public static void err(boolean isOut, String... msg) {
        if (!isOut) {
            return;
        }
        System.err.println(appendStrs(msg));
        if (logCall != null) {
            logCall.onLog(appendStrs(msg));
        }


    }

    public static void err(String... msg) {
        if (!log) {
            return;
        }
        System.err.println(appendStrs(msg));

        if (logCall != null) {
            logCall.onLog(appendStrs(msg));
        }


    }


    public static void out(String... msg) {
        if (!log) {
            return;
        }

        System.out.println(appendStrs(msg));

    }

    /**
     * Output is the timestamp, a colon, then the strings. With two or more strings the first is a
     * tag, so ("Net","a","b") gives "<time>:tag:Net >> a,b". A single string gives "<time>:x" with
     * no tag, and a null array yields only the timestamp and colon.
     */
    private static String appendStrs(String[] msg) {

        StringBuilder sb = new StringBuilder();

        sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(System.currentTimeMillis())));
        sb.append(":");


        if (msg == null) {
            return sb.toString();
        }


        int start = 0;
        if (msg.length > 1) {
            start = 1;

            sb.append("tag:");
            sb.append(msg[0]);
            sb.append(" >> ");
        }

        for (int i = start; i < msg.length; i++) {
            sb.append(msg[i]);
            if (i < msg.length - 1) {
                sb.append(",");
            }
        }

        return sb.toString();
    }


}
