/*
 * Binds EventPushInfo rows in the info database to the BaseDao operations and exposes them through
 * getInstance, without adding any queries of its own.
 */
package com.pririrex.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.pririrex.tailbox.db.bean.EventPushInfo;
import com.draratra.ormlib.BaseDao;

public class EventPushDao extends BaseDao<EventPushInfo> {

    public EventPushDao()
    {
        super(App.getContext(), InfoDbConfig.getDbName(), InfoDbConfig.getDbVersion());
    }

    @Override
    protected Class[] getDbClassS() {
        return InfoDbConfig.getInfo_dbTableClass();
    }

    public static EventPushDao getInstance()
    {
        return getDaoInstance(EventPushDao.class);
    }
}
