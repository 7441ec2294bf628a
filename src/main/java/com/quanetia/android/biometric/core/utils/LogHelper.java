/*
 * Filters messages to Android's log under one fixed tag by comparing a shared static level with
 * the platform's priority constants. A second static level is only stored and returned here.
 */
package com.quanetia.android.biometric.core.utils;

import android.util.Log;

public class LogHelper
{
  private static final String TAG = "BiometricSDKLogger";
  /**
   * The default DEBUG (3) lets d, i, w and e print, but not v, which needs a level below DEBUG
   * such as VERBOSE.
   */
  private static int level = Log.DEBUG;
  private static int ndkLogLevel = Log.DEBUG;

  public static void v(String message)
  {
    if (level < Log.DEBUG) {
      // Appending an empty string turns a null message into the text "null".
      Log.v(TAG, message +"");
    }
  }

  public static void d(String message)
  {
    if (level < Log.INFO) {
      Log.d(TAG, message +"");
    }
  }

  public static void i(String message)
  {
    if (level < Log.WARN) {
      Log.i(TAG, message +"");
    }
  }

  public static void w(String message)
  {
    if (level < Log.WARN) {
      Log.w(TAG, message +"");
    }
  }

  public static void e(String message)
  {
    if (level < Log.ASSERT) {
      Log.e(TAG, message +"");
    }
  }

  public static int getLevel()
  {
    return level;
  }

  public static int getNdkLogLevel()
  {
    return ndkLogLevel;
  }

  public static void setLevel(int level)
  {
    LogHelper.level = level;
  }

  public static void setNDKLogLevel(int level)
  {
    ndkLogLevel = level;
  }

  public static void printStackTrace(Throwable e)
  {
    Log.e(TAG, Log.getStackTraceString(e));
  }
}
