// Stand-in for the ZK biometric core (com.zkteco.android.biometric.core, renamed here to com.quanetia; not served by any registry): keys of the connect parameters a device is created with.
package com.quanetia.android.biometric.core.utils;

public final class ParameterHelper {
    /** USB vendor id, an Integer */
    public static final String PARAM_KEY_VID = "vid";
    /** USB product id, an Integer */
    public static final String PARAM_KEY_PID = "pid";

    private ParameterHelper() {
    }
}
