/*
 * Gives access to sync event records in the info database and offers one lookup, which returns the
 * first row whose eventType column equals a given number.
 */
package com.pririrex.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.pririrex.tailbox.db.bean.DeviceSyncEventInfo;
import com.j256.ormlite.stmt.Where;
import com.draratra.ormlib.BaseDao;
import com.draratra.ormlib.QueryWhere;
import com.draratra.utilslib.data.Obj;

import java.util.List;

public class DevicesSyncEventInfoDao extends BaseDao<DeviceSyncEventInfo> {
    /**
     * Filled by getInstance on its first call. getInstance itself returns the result of
     * BaseDao.getDaoInstance, not this field.
     */
    private static DevicesSyncEventInfoDao infoDao;

    public DevicesSyncEventInfoDao() {
        super(App.getContext(), InfoDbConfig.getDbName(), InfoDbConfig.getDbVersion());
    }

    @Override
    protected Class[] getDbClassS() {
        return InfoDbConfig.getInfo_dbTableClass();
    }

    public static DevicesSyncEventInfoDao getInstance() {
        if (infoDao == null) {
            infoDao = new DevicesSyncEventInfoDao();
        }
        return getDaoInstance(DevicesSyncEventInfoDao.class);
    }



    /**
     * The eventId argument is compared with the eventType column. Returns the first matching row,
     * or null when Obj.notNULL rejects the list.
     */
    public DeviceSyncEventInfo queryByEventId(final int eventId)
    {
        List<DeviceSyncEventInfo> list = queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("eventType",eventId);
            }
        });
        if (Obj.notNULL(list)) {
            return list.get(0);
        }
        return null;
    }




}
