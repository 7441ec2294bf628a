/*
 * Gives BaseDao access to TimeSetInfo rows in the main info database, opened with InfoDbConfig's
 * name, schema version and info table class list.
 */
package com.pririrex.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.draratra.aland_public_module.iso.db.entity.TimeSetInfo;
import com.draratra.ormlib.BaseDao;

public class TimeSetInfoDao extends BaseDao<TimeSetInfo> {

    public TimeSetInfoDao() {
        super(App.getContext(), InfoDbConfig.dbName, InfoDbConfig.getDbVersion());
    }

    @Override
    protected Class[] getDbClassS() {
        return InfoDbConfig.info_dbTableClass;
    }
}
