/*
 * Reads device display settings from a JSON file at AppConfig's config path and hands out single
 * colors and the welcome title, falling back to app resources when the file cannot be read or
 * parsed. Each getter calls getConfig anew, so every call rereads the file and edits show without
 * restart. init makes sure a file exists at that path.
 */
package com.pririrex.tailbox.utils;

import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.app.config.AppConfig;
import com.blankj.utilcode.util.GsonUtils;
import com.torrozo.tailbox.bean.DeviceConfigInfo;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.log.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ConfigReadUtils {

    /**
     * Lines are joined without separators, which JSON tolerates. Returns null when the file is
     * missing or unreadable or parsing fails, and the error is appended to config.txt under the
     * log path.
     */
    public static DeviceConfigInfo getConfig() {
        DeviceConfigInfo deviceConfigInfo = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(AppConfig.getConfigPath()))))) {
            String str;
            StringBuilder sb = new StringBuilder();
            while ((str = reader.readLine()) != null) {
                sb.append(str);
            }
            deviceConfigInfo = GsonUtils.fromJson(sb.toString(), DeviceConfigInfo.class);
        } catch (Exception e) {
            LogUtil.esecuteSacve(AppConfig.getLogPath() + "config.txt", "配置信息文件有错误 " + e.toString());
        }
        return deviceConfigInfo;
    }

    /**
     * Falls back to the shared gray default when no config could be read; the info and menu
     * getters below work the same way.
     */
    public static int getWaringBgColor() {

        DeviceConfigInfo config = getConfig();
        if (Obj.notNULL(config))
            return config.getWaringBgColor();
        else
            return defaultBgColor();
    }

    /**
     * Common fallback for the warning, info and menu background colors.
     */
    private static int defaultBgColor() {
        return App.getContext().getResources().getColor(R.color.color_9A9A9A);
    }

    public static int getInfoBgColor() {
        DeviceConfigInfo config = getConfig();
        if (Obj.notNULL(config))
            return config.getInfoBgColor();
        else
            return defaultBgColor();
    }

    public static int getMenuBgColor() {
        DeviceConfigInfo config = getConfig();
        if (Obj.notNULL(config))
            return config.getMenuBgColor();
        else
            return defaultBgColor();
    }

    public static String getWelcomeTitel() {
        DeviceConfigInfo config = getConfig();
        if (Obj.notNULL(config))
            return config.getWelcomeTitel();
        else
            return App.getContext().getResources().getString(R.string.welcome_use);
    }

    /**
     * Creates the parent directories and an empty file when nothing exists at the path, or deletes
     * a directory found there and creates the file in its place, so getConfig has a file to open.
     */
    public static void init(App app) {


        File file = new File(AppConfig.getConfigPath());
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (file.isDirectory()) {
            file.delete();

            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Uses its own fallback color rather than defaultBgColor.
     */
    public static int getTopTitelBgColor() {
        DeviceConfigInfo config = getConfig();
        if(Obj.notNULL(config))
            return config.getTopTitelBgColor();
        else return App.getContext().getResources().getColor(R.color.color_A8B9D1);
    }
}
