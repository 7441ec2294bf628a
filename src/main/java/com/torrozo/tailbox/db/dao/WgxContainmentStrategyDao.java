/*
 * Binds WgxContainmentStrategy rows to the info database named in InfoDbConfig, relying only on
 * the inherited BaseDao operations and offering no static instance getter.
 */
package com.torrozo.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.bean.deviceInfoEntity.WgxContainmentStrategy;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.draratra.ormlib.BaseDao;

public class WgxContainmentStrategyDao extends BaseDao<WgxContainmentStrategy>
{

    @Override
    protected Class[] getDbClassS()
    {
        return InfoDbConfig.info_dbTableClass;
    }

    public WgxContainmentStrategyDao()
    {
        super(App.getContext(), InfoDbConfig.dbName, InfoDbConfig.getDbVersion());
    }
}
