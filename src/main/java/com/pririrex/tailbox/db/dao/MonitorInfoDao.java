/*
 * Gives BaseDao access to MonitorInfo rows in the main info database, using the info table class
 * list and shared schema version from InfoDbConfig.
 */
package com.pririrex.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.torrozo.tailbox.db.bean.MonitorInfo;
import com.draratra.ormlib.BaseDao;

public class MonitorInfoDao extends BaseDao<MonitorInfo> {
    public MonitorInfoDao() {
        super(App.getContext(), InfoDbConfig.dbName, InfoDbConfig.getDbVersion());
    }

    @Override
    protected Class[] getDbClassS() {
        return InfoDbConfig.info_dbTableClass;
    }
}
