/*
 * Reads the device serial number from Android's hidden SystemProperties class by reflection,
 * trying the boot key and then the build key.
 */
package com.torrozo.tailbox.utils;

import com.draratra.utilslib.data.Obj;

import java.lang.reflect.Method;

public class SystemSNUtils {

    public static String getAndroidOsSystemProperties(String key) {
        String ret;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            systemProperties_get = c.getMethod("get", new Class[]{String.class});
            // A null result becomes "", and any reflection failure returns null. The Method is
            // looked up on every call and stored in the shared static field.
            if ((ret = (String) systemProperties_get.invoke(null, new Object[]{key})) == null)
                ret = "";
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return ret;
    }

    static Method systemProperties_get;

    public static String getSystemPropertis() {
        String[] keys = new String[]{
                "ro.boot.serialno",
                "ro.serialno",
        };
        for (int i = 0; i < keys.length; i++) {
            String androidOsSystemProperties = getAndroidOsSystemProperties(keys[i]);
            // Moves on to the next key only when Obj.notNULL rejects the value; the first accepted
            // value is returned in upper case.
            if (Obj.notNULL(androidOsSystemProperties)) {
                return androidOsSystemProperties.toUpperCase();
            }
        }
        return "";
    }


}
