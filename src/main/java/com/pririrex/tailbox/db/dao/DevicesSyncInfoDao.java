/*
 * Reads the device's sync settings from the info database and treats the first row of the table as
 * the current settings. getDevicesxSyncInfo supplies that row, or a new default DevicesSyncInfo
 * when the table yields nothing. The three getters below each read one field from it.
 */
package com.pririrex.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.pririrex.tailbox.db.bean.DevicesSyncInfo;
import com.torrozo.kot.enums.DoorNumType;
import com.draratra.ormlib.BaseDao;
import com.draratra.utilslib.data.Obj;

import java.util.List;

public class DevicesSyncInfoDao extends BaseDao<DevicesSyncInfo> {

    public DevicesSyncInfoDao() {
        super(App.getContext(), InfoDbConfig.dbName, InfoDbConfig.getDbVersion());
    }

    @Override
    protected Class[] getDbClassS() {
        return InfoDbConfig.info_dbTableClass;
    }

    /**
     * Falls back to a new, unsaved DevicesSyncInfo rather than null, so callers get default field
     * values when no settings row exists.
     */
    public DevicesSyncInfo getDevicesxSyncInfo()
    {
        List<DevicesSyncInfo> list = queryAll();
        if (Obj.notNULL(list) && list.size() > 0) {
            return list.get(0);
        }
        return new DevicesSyncInfo();
    }

    public static DevicesSyncInfoDao getInstance() {
        return getDaoInstance(DevicesSyncInfoDao.class);
    }

    public Integer getEnableOpenCode() {
        DevicesSyncInfo devicesSyncInfo = getDevicesxSyncInfo();
        return devicesSyncInfo == null ? 0 : devicesSyncInfo.getEnableOpenCode();
    }

    public String getDevName() {
        DevicesSyncInfo devicesSyncInfo = getDevicesxSyncInfo();
        return devicesSyncInfo == null ? "" : devicesSyncInfo.getDevName();
    }

    /**
     * Converts the stored frontStructure value into a DoorNumType through DoorNumType.type. The
     * doubled branch is taken only when the settings object is null.
     */
    public DoorNumType getDoorNumType() {
        DevicesSyncInfo devicesSyncInfo = getDevicesxSyncInfo();
        return devicesSyncInfo == null ? DoorNumType.doubled : DoorNumType.type(devicesSyncInfo.getFrontStructure());
    }
}
