/*
 * Binds TimeQuantumInfo rows to the info database and table list from InfoDbConfig. It offers only
 * the inherited BaseDao operations and has no static instance getter.
 */
package com.torrozo.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.draratra.aland_public_module.dbBean.TimeQuantumInfo;
import com.draratra.ormlib.BaseDao;

public class TimeQuatumInfoDao extends BaseDao<TimeQuantumInfo>
{


    @Override
    protected Class[] getDbClassS()
    {
        return InfoDbConfig.info_dbTableClass;
    }

    public TimeQuatumInfoDao()
    {
        super(App.getContext(), InfoDbConfig.dbName, InfoDbConfig.getDbVersion());
    }
}
