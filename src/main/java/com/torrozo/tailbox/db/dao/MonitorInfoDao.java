/*
 * Binds MonitorInfo rows to the info database named in InfoDbConfig and relies wholly on the
 * inherited BaseDao operations; it has no static instance getter.
 */
package com.torrozo.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.torrozo.tailbox.db.bean.MonitorInfo;
import com.draratra.ormlib.BaseDao;

public class MonitorInfoDao extends BaseDao<MonitorInfo>
{

    @Override
    protected Class[] getDbClassS()
    {
        return InfoDbConfig.info_dbTableClass;
    }

    public MonitorInfoDao()
    {
        super(App.getContext(), InfoDbConfig.dbName, InfoDbConfig.getDbVersion());
    }
}
