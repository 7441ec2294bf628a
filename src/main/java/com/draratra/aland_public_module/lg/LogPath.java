/*
 * Builds log folder and file paths by appending fixed subfolder names to a root that is set once
 * through init.
 */
package com.draratra.aland_public_module.lg;

public class LogPath {


    /**
     * Public and mutable; every getter reads it at call time, so paths built before init use the
     * earlier value.
     */
    public static String logRootPath = "";
    private static final String boxLog = "boxinfo.txt";
    private static final String operatePath = "operate/";
    private static final String eventPath = "event/";
    private static final String errorPath = "error/";
    private static final String otherPath = "other/";

    public static void init(String logRoot) {
        // The root is joined with no separator added, so it needs a trailing slash: a root of
        // /data/log/ makes getBoxLog return /data/log/operate/boxinfo.txt.
        logRootPath = logRoot;

    }

    public static String getBoxLog() {
        return getOperatePath() + boxLog;
    }

    public static String getLogRootPath() {
        return logRootPath;
    }

    public static String getOperatePath() {
        return getLogRootPath() + operatePath;
    }

    public static String getEventPath() {
        return getLogRootPath() + eventPath;
    }

    public static String getErrorPath() {
        return getLogRootPath() + errorPath;
    }

    public static String getOtherPath() {
        return getLogRootPath() + otherPath;
    }

    public static String getFinger() {
        return getOtherPath() + "finger.txt";
    }


}
