/*
 * Gives BaseDao access to WgxContainmentDoorPage rows in the main info database, using
 * InfoDbConfig's name, schema version and info table list.
 */
package com.pririrex.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.torrozo.tailbox.bean.deviceInfoEntity.WgxContainmentDoorPage;
import com.draratra.ormlib.BaseDao;

public class WgxContainmentDoorPageDao extends BaseDao<WgxContainmentDoorPage> {

    /**
     * Builds a new DAO on every call instead of going through getDaoInstance as the other DAOs
     * here do.
     */
    public static WgxContainmentDoorPageDao getInstance() {
        return new WgxContainmentDoorPageDao();
    }

    public WgxContainmentDoorPageDao() {
        super(App.getContext(), InfoDbConfig.dbName, InfoDbConfig.getDbVersion());
    }

    @Override
    protected Class[] getDbClassS() {
        return InfoDbConfig.info_dbTableClass;
    }
}
