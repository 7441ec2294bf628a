/*
 * Gives BaseDao access to TimeSlot rows in the main info database, opened with InfoDbConfig's
 * name, schema version and info table list. getInstance returns the instance cached by
 * BaseDao.getDaoInstance.
 */
package com.pririrex.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.draratra.aland_public_module.iso.db.entity.TimeSlot;
import com.draratra.ormlib.BaseDao;

public class TimeSlotDao extends BaseDao<TimeSlot> {

    public static TimeSlotDao getInstance() {
        return getDaoInstance(TimeSlotDao.class);
    }

    public TimeSlotDao() {
        super(App.getContext(), InfoDbConfig.dbName, InfoDbConfig.getDbVersion());
    }

    @Override
    protected Class[] getDbClassS() {
        return InfoDbConfig.info_dbTableClass;
    }
}
