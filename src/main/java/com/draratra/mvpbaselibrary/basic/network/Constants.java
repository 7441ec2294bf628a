/*
 * Holds the Android connectivity-change broadcast action string as a shared constant.
 */
package com.draratra.mvpbaselibrary.basic.network;

public class Constants {
    public static final String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
}
