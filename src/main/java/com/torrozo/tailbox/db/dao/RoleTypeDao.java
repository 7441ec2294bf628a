/*
 * Binds RoleType rows to the info database and table list from InfoDbConfig. All reads and writes
 * come from the inherited BaseDao methods, and there is no static instance getter.
 */
package com.torrozo.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.torrozo.tailbox.db.bean.RoleType;
import com.draratra.ormlib.BaseDao;

public class RoleTypeDao extends BaseDao<RoleType>
{

    @Override
    protected Class[] getDbClassS()
    {
        return InfoDbConfig.info_dbTableClass;
    }

    public RoleTypeDao()
    {
        super(App.getContext(), InfoDbConfig.dbName, InfoDbConfig.getDbVersion());
    }
}
