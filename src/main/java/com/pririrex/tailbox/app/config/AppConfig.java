/*
 * Keeps the app's process-wide settings as static members: a few built-in flags, values saved
 * through a SharedUtlis store, values read live from database DAOs, and a set of storage directory
 * paths. init must run before any accessor that touches sharedUtlis, because that field stays null
 * until then. init also opens the database through DbConfig with the database path and version,
 * and loads the saved debug flag into the public debugMode field. The path getters grow from two
 * roots by appending folder names that end in the separator. One root is the tailbox folder on
 * external storage; the other is the app's external files directory.
 */
package com.pririrex.tailbox.app.config;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.bean.DevicesSyncInfo;
import com.pririrex.tailbox.db.dao.DevicesSyncInfoDao;
import com.torrozo.kot.enums.BoxLoacationBindType;
import com.torrozo.kot.enums.DoorNumType;
import com.torrozo.tailbox.db.dao.BascSettingInfoDao;
import com.draratra.aland_public_module.iso.db.DbConfig;
import com.draratra.aland_public_module.iso.db.entity.EventInfoEntity;
import com.draratra.mvpbaselibrary.basic.utils.AppUtils;
import com.draratra.utilslib.data.Base64Object;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.os.NetworkInfoUtil;
import com.draratra.utilslib.storage.SharedUtlis;

import java.io.File;

/**
 * 程序配置表
 *
 */
public class AppConfig {
        public static final String TTS_PACKAGE_NAME = "com.iflytek.speechcloud";

        /**
         * Package-visible with no setter, so only classes in this package can change what
         * isSjVersion reports.
         */
        static boolean sjVersion = true;
        public static boolean isSjVersion(){
                return sjVersion;
        }
        /**
         * 数据
         */
        public static Class[] dbTableClass = {EventInfoEntity.class};

        /**
         * Handed to DbConfig.init as the schema version and exposed through getDbVersion, so
         * changing it changes the version the database layer opens.
         */
        private static int dbVersion = 86;

        private static String apihost = "http://203.0.113.10:8080";
        /**
         * Null until init runs, so any getter or setter backed by this store throws
         * NullPointerException if it is called earlier.
         */
        private static SharedUtlis sharedUtlis;

        private static BoxLoacationBindType loacationBindType = BoxLoacationBindType.unFixationBind;
      public static boolean unFace = false;
        public static boolean test = false;
        private static DoorNumType doorNumType =DoorNumType.doubled;
        public static int chestTimeUnit =2;
        /**
         * Cached last-known value, true until the first successful read.
         */
        private static boolean MaskDetectionLable=true;
        public static boolean isMaskDetectionLable(){
            try {
                // Refreshed from the chest_monitor setting on every call. If the DAO throws, the
                // exception is printed and the previous cached value is returned.
                MaskDetectionLable=BascSettingInfoDao.getInstance().getSettingInfo().isChest_monitor();
            }catch (Exception e){
                e.printStackTrace();
            }

            return MaskDetectionLable;
        }


        public static DoorNumType getDoorNumType() {
            return doorNumType;
        }

        public static boolean is_fingler_new_type = false;

        public static BoxLoacationBindType getLoacationBindType() {

            return loacationBindType;
        }

        public static void init(Context context) {
                // The application context is used, so the store does not tie itself to whatever
                // component called init. The file is named by SharedKey.config.
                sharedUtlis = new SharedUtlis(context.getApplicationContext(), SharedKey.config);
                // getDbPath goes through getAppCachePath, which calls App.getContext(), so the App
                // context must already be available when init runs.
                DbConfig.init(context, AppConfig.getDbPath(), dbVersion, dbTableClass);
                debugMode = getDebugMode();
        }

        public static String getApiHost() {
                return apihost;
        }

        public static int getLoaclPort() {
                // Each getter returns its stated default when the key has never been written, for
                // example 6443 here and 8090 for the in-one port.
                return sharedUtlis.getInt(SharedKey.local_port, 6443);
        }

        public static String getLoaclIp() {
                return sharedUtlis.getString(SharedKey.local_ip, "");
        }

        public static String getRemoteIp() {
                return sharedUtlis.getString(SharedKey.remote_ip, "192.168.1.102");
        }

        public static int getRemotePort() {
                return sharedUtlis.getInt(SharedKey.remote_port, 6443);
        }

        public static String getManagerPassword() {
                return sharedUtlis.getString(SharedKey.manage_password, "123456");
        }

        public static String getInOneIp() {
                return sharedUtlis.getString(SharedKey.in_one_ip, "192.168.0.102");
        }

        public static int getInOnePort() {
                return sharedUtlis.getInt(SharedKey.in_one_port, 8090);
        }

        public static void putLocalIp(final String value) {
                sharedUtlis.putString(SharedKey.local_ip, value);
        }

        public static void putLocalPort(final String value) {
                // The port arrives as text and is parsed first, so non-numeric input throws
                // NumberFormatException and nothing is stored. The remote and in-one port setters
                // behave the same way.
                sharedUtlis.putInt(SharedKey.local_port, Integer.parseInt(value));
        }

        public static void putRemoteIp(final String value) {

                sharedUtlis.putString(SharedKey.remote_ip, value);
        }

        public static void putRemotePort(final String value) {
                sharedUtlis.putInt(SharedKey.remote_port, Integer.parseInt(value));
        }

        public static void putInOneIp(final String value) {
                sharedUtlis.putString(SharedKey.in_one_ip, value);
        }

        public static void putInOnePort(final String value) {
                sharedUtlis.putInt(SharedKey.in_one_port, Integer.parseInt(value));
        }



        public static boolean isRegister() {
                return sharedUtlis.getBoolean(SharedKey.register, false);
        }

        public static void setRegister(boolean register) {
                sharedUtlis.putBoolean(SharedKey.register, register);
        }
        public static String getDeviceCode() {
            // Lazily created and cached. On the first call the stored value is empty, so a code is
            // built from the MAC and saved; later calls return the saved value.
            String deviceCode = sharedUtlis.getString(SharedKey.deviceCode,"");
            if (TextUtils.isEmpty(deviceCode)){
                deviceCode = createDevicesCode();
                // An empty result is not saved, so a call made before any context exists does not
                // lock in an empty code and the next call tries again.
                if (!TextUtils.isEmpty(deviceCode)){
                    sharedUtlis.putString(SharedKey.deviceCode,deviceCode);
                }
            }
            return deviceCode;
        }

        private static String createDevicesCode(){
                // Tries the App context first, then the current application from AppUtils. With
                // neither available it returns "", which getDeviceCode treats as a failure.
                Context context = App.getContext();
                if (context==null){
                     context = AppUtils.getCurApplication();
                }
                if (context==null){
                    return "";
                }
                String macAddress = NetworkInfoUtil.getMac(context);
                // The code is the Base64 form of the MAC text, so the same hardware yields the
                // same code as long as the MAC reads the same.
                return Base64Object.stringToBase64(macAddress);
        }
    public static void setHeartBeat(boolean register) {
        sharedUtlis.putBoolean(SharedKey.heartBeat, register);
    }
        public static boolean isHeartBeat() {
            return sharedUtlis.getBoolean(SharedKey.heartBeat, false);
        }



        public static void putManagerPassword(String password) {
                sharedUtlis.putString(SharedKey.manage_password, password);
        }

        //是否是第一次配置
        public static boolean isFirstConfig() {
                return sharedUtlis.getBoolean(SharedKey.firstConfig, false);
        }



        public static long getFinglerCountTime() {
                // With nothing stored, the default is 90 * 1000 = 90000.
                return sharedUtlis.getLong(SharedKey.finglerCountTime, 90 * 1000l);
        }

        public static void setFinglerCountTime(long value) {
                sharedUtlis.putLong(SharedKey.finglerCountTime, value);
        }

        public static void setAstrict(boolean value) {
                sharedUtlis.putBoolean(SharedKey.isAstrict, value);
        }

        public static boolean isAstrict() {
                return sharedUtlis.getBoolean(SharedKey.isAstrict, false);
        }





        /**
         * Fixed at false; no stored setting is consulted.
         */
        public static boolean isServerEncrypt() {
                return false;
        }

        public static int getRebootTime() {
                return sharedUtlis.getInt(SharedKey.reboot_time, 0);
        }

        public static void setRebootTime(int time) {
                sharedUtlis.putInt(SharedKey.reboot_time, time);
        }


        public static int getDbVersion() {
                return dbVersion;
        }


        /**
         * 日志存放目录地址
         *
         * @return
         */
        public static String getLogPath() {
            // Resolves to the tailbox root plus "log" and a separator. The crash and camera log
            // folders are nested under it.
            return getRootPath() +"log"+File.separator;
        }

        /**
         * 数据库存放目录
         *
         * @return
         */
        public static String getDbPath() {
            // Lives under the app's external files directory, not the tailbox root, so it moves
            // with the app's own storage.
            return getAppCachePath() +"db"+ File.separator;
        }


        /**
         * 应用缓存根目录
         */
        public static String getAppCachePath() {
                // Depends on App.getContext() being set. The picture, database and update folders
                // are all built on this path.
                return App.getContext().getExternalFilesDir("files").getAbsolutePath() + File.separator;
        }

        /**
         * 用户图片临时缓存目录
         *
         * @return
         */
        public static String getUserPicPath() {
                return getAppCachePath()  + "pic"+File.separator;
        }

        public static String getImagePath(){
                return getRootPath()+"image"+File.separator;
        }

        public static String getPicImagePath(){
                return getImagePath()+"photos"+File.separator;
        }

        public static String getResImagePath(){
                return getImagePath()+File.separator+"res"+File.separator;
        }

        public static String getRootPath(){
                // Root for logs, images, theme, config and active data on shared external storage,
                // ending in "tailbox" plus a separator.
                return Environment.getExternalStorageDirectory() + File.separator+"tailbox"+ File.separator;
        }

        public static String getActivePath(){
                return getRootPath()+File.separator+"active"+File.separator;
        }

        public static String getCameraLogPath() {
                return getLogPath() + "camera_log" + File.separator;
        }

        public static String getConfigPath() {
            return getRootPath()+"config"+File.separator+"config.dat";
        }

        public static int chestFactoryType(){
                // Unlike isMaskDetectionLable, this has no try/catch, so any exception from the
                // DAO or a null settings object reaches the caller.
                return BascSettingInfoDao.getInstance().getSettingInfo().getChestType();
        }


        public static boolean isUseShowCallVideo() {
                // Stays false unless the sync record exists and its globalVideoCallconfig is
                // exactly "1".
                boolean callvideo = false;
                try {
                        DevicesSyncInfo devicesxSyncInfo = DevicesSyncInfoDao.getInstance().getDevicesxSyncInfo();
                        if (Obj.notNULL(devicesxSyncInfo)) {
                                String globalVideoCallconfig = devicesxSyncInfo.getGlobalVideoCallconfig();
                                callvideo = globalVideoCallconfig.equals("1");
                        }
                } catch (Exception e) {
                        // Any exception in the block, including one thrown when the config string
                        // is null, is printed and leaves the result false.
                        e.printStackTrace();
                }
                return callvideo;
        }

        /**
         * appLog
         * @return
         */
        public static String getOtherLogPath() {
                // Sits directly under external storage, outside the tailbox root, so it is
                // separate from getLogPath.
                return Environment.getExternalStorageDirectory() + File.separator + "log" + File.separator;
        }

        public static String getThemePath() {
                return getRootPath()+"theme"+File.separator;
        }


        public static String getCrashLogPath() {
            return getLogPath()+"crash"+File.separator;
        }



        public static String getUpdataPath() {
                return getAppCachePath()+"/updata/apk/";
        }


        /**
         * In-memory copy of the saved flag. init loads it and setDebugMode keeps it in step, while
         * getDebugMode always reads the store.
         */
        public static boolean debugMode = false;


    /**
     * 控制app日常操作日志是否打印
     *
     * @return
     */
    public static boolean getDebugMode() {
        return sharedUtlis.getBoolean(SharedKey.debugMode, false);
    }
        public static void setDebugMode(boolean mode) {
                // Both the field and the store are written, so the flag is right in memory now and
                // after the next init.
                debugMode = mode;
                sharedUtlis.putBoolean(SharedKey.debugMode, mode);
    }


        public static boolean isDogOpen() {
                return sharedUtlis.getBoolean(SharedKey.dog, false);
        }
        public static void setDogOpen(boolean open) {
                sharedUtlis.putBoolean(SharedKey.dog, open);
        }


        public static boolean testDog = false;
        /**
         * 是否使用websocket交互
         * globalBackAndForthInteraction 为1时启用
         */
        public static boolean isWebsocket(){
                // No try/catch here, so exceptions from the DAO reach the caller. A missing record
                // or a null field both give false.
                DevicesSyncInfo devicesxSyncInfo = DevicesSyncInfoDao.getInstance().getDevicesxSyncInfo();
                if (Obj.isNULL(devicesxSyncInfo)){
                        return false;
                }
                String globalBackAndForthInteraction = devicesxSyncInfo.getGlobalBackAndForthInteraction();
                if (Obj.isNULL(globalBackAndForthInteraction)){
                        return false;
                }
                // Only the exact string "1" enables websocket interaction; values such as "true"
                // or " 1" do not.
                return "1".equals(globalBackAndForthInteraction);
        }


        public static void addRestartCount() {
                // Read, increment, write: an absent count reads as 0 and is stored as 1.
                int count = getRestartCount()+1;
                AppConfig.sharedUtlis.putInt(SharedKey.restartCount,count);
        }

        public static int getRestartCount(){
                return AppConfig.sharedUtlis.getInt(SharedKey.restartCount,0);
        }

        public static void resetRestartCount(){
                // Writes 0 instead of removing the key, so later reads return 0 either way.
                AppConfig.sharedUtlis.putInt(SharedKey.restartCount,0);
        }

        public static boolean isBlockChest(){
        return AppConfig.sharedUtlis.getBoolean(SharedKey.block_chest,false);
    }
        public static void setBlockChest(boolean block){
        AppConfig.sharedUtlis.putBoolean(SharedKey.block_chest,block);
    }





    /**
     * 获取锁控制板的USB id
     * @return
     */
    public static int getSerialUsbId(){
        return 0x2303;
    }

    public static String getTtsPackageName(){
        // Returns the same literal as TTS_PACKAGE_NAME, so both must be changed together to stay
        // in agreement.
        return "com.iflytek.speechcloud";
    }

}
