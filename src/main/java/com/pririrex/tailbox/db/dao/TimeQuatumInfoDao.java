/*
 * Gives BaseDao access to TimeQuantumInfo rows in the main info database, opened with
 * InfoDbConfig's name, schema version and info table class list.
 */
package com.pririrex.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.draratra.aland_public_module.dbBean.TimeQuantumInfo;
import com.draratra.ormlib.BaseDao;

public class TimeQuatumInfoDao extends BaseDao<TimeQuantumInfo> {
    public TimeQuatumInfoDao() {
        super(App.getContext(), InfoDbConfig.dbName, InfoDbConfig.getDbVersion());
    }

    @Override
    protected Class[] getDbClassS() {
        return InfoDbConfig.info_dbTableClass;
    }

}
