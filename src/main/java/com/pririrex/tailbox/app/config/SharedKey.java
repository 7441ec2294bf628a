/*
 * Holds the key names for the preferences store opened by AppConfig.init. config is the store's
 * file name, and the rest are keys inside that store. Lookups match these literal strings, so
 * renaming one makes any value saved under the old name unreachable. The fields before debugMode
 * are final; from debugMode on they are plain public statics, so an assignment elsewhere would
 * redirect every read and write that uses them.
 */
package com.pririrex.tailbox.app.config;

public class SharedKey {

        // 配置文件名
        public static final String config = "config";

        // 当前本地IP
        public static final String local_ip = "local_ip";
        // 当前本地端口
        public static final String local_port = "local_port";
        // 远程IP
        public static final String remote_ip = "remote_ip";
        // 远程端口
        public static final String remote_port = "remote_port";

        //一机一端 配置
        public static final String in_one_ip = "in_one_ip";
        /**
         * Read by AppConfig with a default of 8090, and written only after the text has been
         * parsed as an integer.
         */
        public static final String in_one_port = "in_one_port";

        //是否注册
        public static final String register = "register";

        // 心跳是否开启
        public static final String heartBeat = "heartBeat";

        // 设备编码
        public static final String deviceCode = "deviceCode";
        // 后台管理密码
        public static final String manage_password = "manage_password";
        // 是否是第一次配置
        public static final String firstConfig = "firstConfig";

        // 设备同步的配置
        public static final String setting_config = "setting_config";

        public static final String authRule = "authRule";

        public static final String cache = "cache";
        public static final String iso = "iso";


        // 手机用户 的UI配置
        public static final String uiEntity = "uiEntity";
        // 注册时候的上轮绑定过的柜子ID
        public static final String bindInOne = "bindInOne";
        public static final String wgxPageInfo = "wgxPageInfo";
        public static final String wgxTimeInfo = "wgxTimeInfo";


        /**
         * AppConfig falls back to 90000 when this key holds nothing.
         */
        public static final String finglerCountTime = "finglerCountTime";

        public static final String finglerStartTime = "finglerStartTime";
        public static final String finglerFCount = "finglerFCount";
        public static final String finglerAstrictStartTime = "finglerAstrictStartTime";
        public static final String isAstrict = "isAstrict";

        public static final String last_reboot_time = "last_reboot_time";

        /**
         * Separate from last_reboot_time; AppConfig reads and writes only reboot_time, with a
         * default of 0.
         */
        public static final String reboot_time = "reboot_time";

        public static String debugMode = "debugMode";

        public static String isoPerpareReboot = "isoPerpareReboot";

        public static String iso_force_open = "iso_force_open";

        public static String special_timer = "special_timer";

        public static String unActiveFace = "unActiveFace";

        public static String dog = "dog";

        /**
         * Changed by read-increment-write in AppConfig.addRestartCount and reset to 0 rather than
         * removed.
         */
        public static String restartCount = "restartCount";

        public static String block_chest = "block_chest";

        public static String protection = "protection";
        public static String protectionInfo = "protectionInfo";

}
