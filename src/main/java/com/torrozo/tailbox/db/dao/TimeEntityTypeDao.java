/*
 * Binds TimeEntityType rows to the info database and table list from InfoDbConfig, using only the
 * inherited BaseDao operations and no static instance getter.
 */
package com.torrozo.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.pririrex.tailbox.db.bean.TimeEntityType;
import com.draratra.ormlib.BaseDao;

public class TimeEntityTypeDao extends BaseDao<TimeEntityType>
{

    @Override
    protected Class[] getDbClassS()
    {
        return InfoDbConfig.info_dbTableClass;
    }

    public TimeEntityTypeDao()
    {
        super(App.getContext(), InfoDbConfig.dbName, InfoDbConfig.getDbVersion());
    }
}
