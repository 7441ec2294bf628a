/*
 * Gives BaseDao access to RoleType rows in the main info database, using InfoDbConfig's info table
 * class list and shared schema version.
 */
package com.pririrex.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.torrozo.tailbox.db.bean.RoleType;
import com.draratra.ormlib.BaseDao;

public class RoleTypeDao extends BaseDao<RoleType> {

    public RoleTypeDao() {
        super(App.getContext(), InfoDbConfig.dbName, InfoDbConfig.getDbVersion());
    }

    @Override
    protected Class[] getDbClassS() {
        return InfoDbConfig.info_dbTableClass;
    }
}
