/*
 * Holds an app id and an SDK key as compile-time string constants.
 */
package com.torrozo.tailbox.app.config;

/**
 * 虹软
 */
public class HrKey {
    public static final String appid = "YOUR_ARCSOFT_APP_ID";
    public static final String sdkKey = "YOUR_ARCSOFT_SDK_KEY";
}
