/*
 * Gives BaseDao access to TimeEntityType rows in the main info database, opened with
 * InfoDbConfig's name, schema version and info table class list.
 */
package com.pririrex.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.pririrex.tailbox.db.bean.TimeEntityType;
import com.draratra.ormlib.BaseDao;

public class TimeEntityTypeDao extends BaseDao<TimeEntityType> {
    public TimeEntityTypeDao() {
        super(App.getContext(), InfoDbConfig.dbName, InfoDbConfig.getDbVersion());
    }

    @Override
    protected Class[] getDbClassS() {
        return InfoDbConfig.info_dbTableClass;
    }


}
