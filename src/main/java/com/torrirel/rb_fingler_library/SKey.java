/*
 * Holds shared string key constants and one static Context for the library.
 */
package com.torrirel.rb_fingler_library;

import android.content.Context;

public class SKey {
    public static final String f = "f";
    public static final String module = "module";
    public static final String pkSize = "pkSize";

    public static Context context;
}
