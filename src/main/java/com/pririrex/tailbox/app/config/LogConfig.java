/*
 * Builds the file paths for the app's text logs. Most getters join the day folder from
 * getDayLogPath, a category name, and the ".txt" suffix. The day folder is AppConfig.getLogPath()
 * plus today's date formatted as yyyy/MM/dd/, so each day gets nested year, month and day
 * directories. getActiveInfoLogPath is the exception: it sits under AppConfig.getActivePath and
 * carries no date.
 */
package com.pririrex.tailbox.app.config;

import com.draratra.utils.TimeSimpleUtil;

import java.io.File;

public class LogConfig {


        public static String getDevInfoPath() {
                // For example, this gives the log root followed by YYYY/MM/DD/devInfo.txt.
                return getDayLogPath() +   devInfo+logEnd;
        }

        /**
         * Declared below its use, which is fine: static initializers run before any static method
         * of the class can be called from outside.
         */
        private static String devInfo = "devInfo";

        public static String getFinglerPath() {
                return getDayLogPath()+fingler+logEnd;
        }


        private static String fingler = "fingler";


        public static String getFacePath(){
            return getDayLogPath()+"faceLog"+logEnd;
        }

        public static String getIsoPath() {
            return getDayLogPath()+"isoLog"+logEnd;
        }

        public static String getSerialPath() {
            return getDayLogPath()+"serial"+logEnd;
        }

        public static String getExpectionPath() {
            return getDayLogPath()+"exception"+logEnd;
        }

        public static String getAciveLogPath() {
            // Nests one more level, giving the day folder, then active, then active.txt.
            return getDayLogPath()+logActivePathName+ File.separator + logActivePathName +logEnd;
        }

        /**
         * Shared suffix for every log file built here; changing it renames all of them at once.
         */
        private static String logEnd = ".txt";

        //日志大小
        public static long logFileSize = 1024 * 1024 * 3;

        public static String getDayLogPath() {
                String path = "";
                try {
                    // The slashes in the pattern turn into directory levels. If formatting throws,
                    // path stays "", and callers get a bare relative name such as "serial.txt".
                    path = AppConfig.getLogPath() + TimeSimpleUtil.TimeNowWithFormat("yyyy/MM/dd/");
                }catch (Exception e){
                    e.printStackTrace();
                }
                return path;
        }




        /**
         * These name fields are public and not final, so an assignment elsewhere changes the paths
         * returned by every later call.
         */
        public static String logMainactPathName = "mainAct";
        public static String logHrFacePathName ="hrface";
        public static String logEncDogPathName ="dev_dog";

        public static String logchestluckPathName = "chest_luck";
        public static String logiso_luckPathName = "iso_luck";
        public static String logCameraPathName = "camera";

        public static String logEventPathName = "event";

        public static String getMainActLogPath() {
                return getDayLogPath()+  logMainactPathName +logEnd;
        }
        public static String getHrFaceLogPath() {
               return getDayLogPath()+  logHrFacePathName +logEnd;
        }
        public static String getEncDogLogPath() {
            return getDayLogPath()+  logEncDogPathName +logEnd;
        }

        public static String getChestLuckLogPath() {
                return getDayLogPath()+  logchestluckPathName+logEnd;
        }

    public static String getlogIsoluckLogPath() {
        return getDayLogPath()+  logiso_luckPathName+logEnd;
    }

    /**
     * Yields the same day-folder "camera.txt" as getCameraPath below. AppConfig.getCameraLogPath
     * returns an undated directory instead.
     */
    public static String getCameraLogPath() {
        return getDayLogPath()+  logCameraPathName+logEnd;
    }

        public static String getEventLogPath() {
            return getDayLogPath()+  logEventPathName+logEnd;
        }


        public static String logActivePathName = "active";

        public static String logActiveDevicePathName = "activeDevice";

        public static String getActiveInfoLogPath() {
            // Not dated: it resolves to the tailbox root, a separator, "active", a separator, and
            // then activeDevice.txt, so every call returns one fixed file.
            return AppConfig.getActivePath()+logActiveDevicePathName+logEnd;
        }

        public static String logInitPathName = "init";



        public static String getInitLogPath() {
                return getDayLogPath()+logInitPathName+logEnd;
        }

        public static String logDbPathName = "dbLog";

        public static String getDblogPath() {
            return getDayLogPath()+logDbPathName+logEnd;
        }



        public static String logSyncDataName = "syncData";

        public static String getSyncDataPath() {
            return getDayLogPath()+logSyncDataName+logEnd;
        }

        public static String logSmsDataName = "sms";

        public static String getSmsLogPath() {
                return getDayLogPath()+logSmsDataName+logEnd;
        }

        private static String logChest = "logChest";
        public static String getChestLogPath() {
                return getDayLogPath()+logChest+logEnd;
        }

        private static String webSocket = "webSocket";
        private static String iso_webSocket = "iso_webSocket";

        /**
         * The plain and iso websocket logs use different names, so they land in separate files
         * within the same day folder.
         */
        public static String getWebsocketLog() {
            return getDayLogPath()+webSocket+logEnd;
        }

        public static String getIsoWebsocketLog() {
            return getDayLogPath()+iso_webSocket+logEnd;
        }

    private static String dwLog = "dwLog";

    public static String getDwLogPath() {
        return getDayLogPath()+dwLog+logEnd;
    }

        private static String httpLog = "httpLog";
        public static String getHttpLogPath() {
                return getDayLogPath()+httpLog+logEnd;
        }

        public static String getBoxLuckLogPath() {
                return getDayLogPath()+"boxLuck"+logEnd;
        }

        public static String getLuckBindLogPath() {
            return getDayLogPath()+"luckBind"+logEnd;
        }




        public static String getOperateLogPath() {
            return getDayLogPath()+"operate"+logEnd;
        }

        public static String getUpragePath() {
            return getDayLogPath()+"uprage"+logEnd;
        }

        public static String getTemperPath() {
            return getDayLogPath()+"temper"+logEnd;
        }

        public static String getCameraPath() {
            // Same result as getCameraLogPath, since logCameraPathName also holds "camera", unless
            // that field is reassigned.
            return getDayLogPath()+"camera"+logEnd;
        }
}
