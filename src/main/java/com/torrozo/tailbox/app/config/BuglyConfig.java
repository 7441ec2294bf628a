/*
 * Starts Bugly on the application context, so any context from the app may be passed.
 */
package com.torrozo.tailbox.app.config;

import android.content.Context;

import com.tencent.bugly.Bugly;

public class BuglyConfig {
    public static void init(Context context){
        Bugly.init(context.getApplicationContext(),
                "YOUR_BUGLY_APP_ID",
                true);
    }
}
