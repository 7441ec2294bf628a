/*
 * Gives BaseDao access to WgxContainmentStrategy rows in the main info database, opened with
 * InfoDbConfig's name, schema version and info table list.
 */
package com.pririrex.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.bean.deviceInfoEntity.WgxContainmentStrategy;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.draratra.ormlib.BaseDao;

public class WgxContainmentStrategyDao extends BaseDao<WgxContainmentStrategy> {

    public WgxContainmentStrategyDao() {
        super(App.getContext(), InfoDbConfig.dbName, InfoDbConfig.getDbVersion());
    }

    @Override
    protected Class[] getDbClassS() {
        return InfoDbConfig.info_dbTableClass;
    }
}
