/*
 * Supplies the settings database's version, file name and mapped bean classes, all fixed when the
 * class first loads by calling AppConfig; the file name is the configured path with setting.db
 * appended.
 */
package com.torrozo.tailbox.db;

import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.db.bean.FaceSettingInfo;
import com.pririrex.tailbox.db.bean.StyleSettingInfo;
import com.torrozo.tailbox.db.bean.BascSettingInfo;

/**
 * 软件 DB配置
 */
public class SettingDbConfig {
    public static final int dbVersion = AppConfig.getDbVersion(); //数据库版本
    public static final String dbName = AppConfig.getDbPath() + "setting.db";

    public static final Class[] dbTableClass = {
            BascSettingInfo.class,
            FaceSettingInfo.class,
            StyleSettingInfo.class
    };
}
