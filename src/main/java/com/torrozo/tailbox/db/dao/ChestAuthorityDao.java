/*
 * Gives ChestAuthority rows access to the info database through the inherited BaseDao operations
 * and adds no queries of its own. It takes the table list and database name straight from
 * InfoDbConfig fields and exposes the inherited per-class instance lookup.
 */
package com.torrozo.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.torrozo.tailbox.db.bean.ChestAuthority;
import com.draratra.ormlib.BaseDao;

public class ChestAuthorityDao extends BaseDao<ChestAuthority>
{

    @Override
    protected Class[] getDbClassS()
    {

        return InfoDbConfig.info_dbTableClass;
    }

    public ChestAuthorityDao()
    {
        super(App.getContext(), InfoDbConfig.dbName, InfoDbConfig.getDbVersion());
    }

    public static ChestAuthorityDao getInstance(){
        return getDaoInstance(ChestAuthorityDao.class);
    }
}
