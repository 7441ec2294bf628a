/*
 * Gathers the database file paths and the entity classes whose tables belong in each file. All
 * four paths join AppConfig.getDbPath() with a fixed file name. Each Class array lists the
 * annotated beans for one file: isolagate.db, finger.db, face.db and info.db. The schema version
 * is not stored here; getDbVersion asks AppConfig for it on every call. Everything is static, so
 * callers read the fields directly or go through the getters, which return the same objects.
 */
package com.pririrex.tailbox.db;

import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.bean.deviceInfoEntity.WgxContainmentStrategy;
import com.pririrex.tailbox.db.bean.BoxStatusInfo;
import com.pririrex.tailbox.db.bean.DeviceSyncEventInfo;
import com.pririrex.tailbox.db.bean.DevicesSyncInfo;
import com.pririrex.tailbox.db.bean.EnterIsoUserInfo;
import com.pririrex.tailbox.db.bean.EventPushInfo;
import com.pririrex.tailbox.db.bean.FingerInfo;
import com.pririrex.tailbox.db.bean.TimeEntityType;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.torrozo.tailbox.bean.deviceInfoEntity.WgxContainmentDoorPage;
import com.torrozo.tailbox.bean.deviceInfoEntity.WgxDoorNetworkDevices;
import com.torrozo.tailbox.db.bean.AlarmRulesInfo;
import com.torrozo.tailbox.db.bean.ArticleContent;
import com.torrozo.tailbox.db.bean.BoxOpRecodeInfo;
import com.torrozo.tailbox.db.bean.ChestAuthority;
import com.torrozo.tailbox.db.bean.EngineFaceEntity;
import com.torrozo.tailbox.db.bean.EngineFingerInfo;
import com.torrozo.tailbox.db.bean.EventIdInfo;
import com.torrozo.tailbox.db.bean.FaceInfo;
import com.torrozo.tailbox.db.bean.FaceRelevance;
import com.torrozo.tailbox.db.bean.FingerRelevance;
import com.torrozo.tailbox.db.bean.MonitorInfo;
import com.torrozo.tailbox.db.bean.RoleType;
import com.torrozo.tailbox.db.bean.UserVerifyType;
import com.torrozo.tailbox.db.bean.WarningSettingInfo;
import com.draratra.aland_public_module.dbBean.TimeOpSetInfo;
import com.draratra.aland_public_module.iso.db.entity.DevicesEventInfo;
import com.draratra.aland_public_module.iso.db.entity.RbFinglerIndex;
import com.draratra.aland_public_module.iso.db.entity.TimeSetInfo;
import com.draratra.aland_public_module.iso.db.entity.TimeSlot;

public class InfoDbConfig {
    /**
     * Computed once, when the class is first loaded. A later change to what AppConfig.getDbPath()
     * returns does not reach this name or the other three path fields.
     */
    public final static String dbName = AppConfig.getDbPath() + "info.db";

    public final static String finger_dbName = AppConfig.getDbPath() + "finger.db";

    public final static String face_dbName = AppConfig.getDbPath() + "face.db";


    public final static String iso_dbName = AppConfig.getDbPath() + "isolagate.db";

    /**
     * Tables for isolagate.db. EnterIsoUserInfo also appears in info_dbTableClass, so the same
     * entity class is listed for both files.
     */
    public final static Class[] iso_dbTableClass={
            EnterIsoUserInfo.class
    };
    /**
     * Tables grouped into finger.db, mixing classes from this module's bean package with
     * RbFinglerIndex from the shared public module.
     */
    public final static Class[] finger_dbTableClass = {
            FingerInfo.class,
            FingerRelevance.class,
            EngineFingerInfo.class,
            RbFinglerIndex.class
    };
    /**
     * Tables grouped into face.db. All three classes come from the same bean package.
     */
    public final static Class[] face_dbTableClass = {
            FaceInfo.class,
            FaceRelevance.class,
            EngineFaceEntity.class
    };

    /**
     * Not cached: unlike the path fields, each call returns whatever AppConfig.getDbVersion()
     * gives at that moment.
     */
    public   static int getDbVersion(){
        return  AppConfig.getDbVersion();
    }

    /**
     * Tables grouped into info.db, drawing entity classes from this package, from other bean
     * packages and from the shared public module. The order of entries is kept exactly as written.
     */
    public  final static Class[] info_dbTableClass = {
            UserInfo.class,
            RoleType.class,
            DevicesSyncInfo.class,
            AlarmRulesInfo.class,
            DeviceSyncEventInfo.class,
            TimeOpSetInfo.class,
            MonitorInfo.class,
            UserInfo.class,
            WgxContainmentStrategy.class,
            WgxDoorNetworkDevices.class,
            WgxContainmentDoorPage.class,
            TimeSetInfo.class,
            TimeEntityType.class,
            TimeSlot.class,
            ChestAuthority.class,
            BoxStatusInfo.class,
            ArticleContent.class,
            WarningSettingInfo.class,
            DevicesEventInfo.class,
            UserVerifyType.class,
            BoxOpRecodeInfo.class,
            EnterIsoUserInfo.class,
            EventPushInfo.class,
            EventIdInfo.class
    };

    /**
     * Returns the info.db path that was fixed when the class was loaded.
     */
    public static String getDbName() {
        return dbName;
    }

    public static String getFinger_dbName() {
        return finger_dbName;
    }

    public static String getFace_dbName() {
        return face_dbName;
    }

    /**
     * This getter and the other array getters hand back the shared static array itself, not a
     * copy. Changing an element of a returned array therefore changes it for every other reader.
     */
    public static Class[] getFinger_dbTableClass() {
        return finger_dbTableClass;
    }

    public static Class[] getFace_dbTableClass() {
        return face_dbTableClass;
    }

    public static Class[] getInfo_dbTableClass() {
        return info_dbTableClass;
    }
}
