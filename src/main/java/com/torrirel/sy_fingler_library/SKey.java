/*
 * Holds one static Android Context and three string key constants.
 */
package com.torrirel.sy_fingler_library;

import android.content.Context;

public class SKey {
    public static Context context;

    public static final String f="f",module="module",pkSize="pkSize";
}
