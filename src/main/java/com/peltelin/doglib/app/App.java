/*
 * Application base class that publishes the application context in a static field for the library
 * to use.
 */
package com.peltelin.doglib.app;

import android.app.Application;
import android.content.Context;

/**
 * @describe 守护库的 Application，保存全局 context（DogLauncherHelper 用它连接守护客户端服务）；
 * 宿主应用的 Application 继承它
 */
public class App extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stays null until this runs, which DogLauncherHelper checks for.
        context = getApplicationContext();
    }
}
