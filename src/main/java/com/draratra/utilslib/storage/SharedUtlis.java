/*
 * Reads and writes strings, ints, longs and booleans in SharedPreferences. An instance opens one
 * named file once and reuses it, while the static overloads look the file up by name on every
 * call. Every write uses commit, so the calling thread waits until the value is on disk.
 */
package com.draratra.utilslib.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @describe SharedPreferences 读写（同步提交，随即断电重启也不丢）：静态方法按（文件名, 键）读写，实例绑定一个文件
 */
public class SharedUtlis {

    /**
     * Set in the constructor; every instance read and write goes to this one file.
     */
    private final SharedPreferences sp;

    public SharedUtlis(Context context, String fileName) {
        sp = preferences(context, fileName);
    }

    private static SharedPreferences preferences(Context context, String fileName) {
        // MODE_PRIVATE limits the file to this app's user id.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        // Reading a key stored under another type, such as a string read through getInt, throws
        // ClassCastException and does not return def.
        return sp.getString(key, def);
    }

    public void putString(String key, String value) {
        // commit runs on the caller's thread, so calling this from the main thread stalls it for
        // the disk write, and its success flag is not passed back.
        sp.edit().putString(key, value).commit();
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public static String getString(Context context, String fileName, String key, String def) {
        // Each static call goes through getSharedPreferences again; an instance skips that lookup
        // on repeated access.
        return preferences(context, fileName).getString(key, def);
    }

    public static void putString(Context context, String fileName, String key, String value) {
        preferences(context, fileName).edit().putString(key, value).commit();
    }

    public static int getInt(Context context, String fileName, String key, int def) {
        return preferences(context, fileName).getInt(key, def);
    }

    public static void putInt(Context context, String fileName, String key, int value) {
        preferences(context, fileName).edit().putInt(key, value).commit();
    }

    public static long getLong(Context context, String fileName, String key, long def) {
        return preferences(context, fileName).getLong(key, def);
    }

    public static void putLong(Context context, String fileName, String key, long value) {
        preferences(context, fileName).edit().putLong(key, value).commit();
    }

    public static boolean getBoolean(Context context, String fileName, String key, boolean def) {
        return preferences(context, fileName).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String fileName, String key, boolean value) {
        preferences(context, fileName).edit().putBoolean(key, value).commit();
    }
}
