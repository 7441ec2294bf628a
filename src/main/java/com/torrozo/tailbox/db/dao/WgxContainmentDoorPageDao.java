/*
 * Binds WgxContainmentDoorPage rows to the info database and table list from InfoDbConfig and adds
 * no queries beyond the inherited BaseDao ones.
 */
package com.torrozo.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.torrozo.tailbox.bean.deviceInfoEntity.WgxContainmentDoorPage;
import com.draratra.ormlib.BaseDao;

public class WgxContainmentDoorPageDao extends BaseDao<WgxContainmentDoorPage>
{

    @Override
    protected Class[] getDbClassS()
    {
        return InfoDbConfig.info_dbTableClass;
    }

    public WgxContainmentDoorPageDao()
    {
        super(App.getContext(), InfoDbConfig.dbName, InfoDbConfig.getDbVersion());
    }
    public static WgxContainmentDoorPageDao getInstance(){
        // Constructs a new dao on every call instead of using the inherited getDaoInstance lookup.
        return new WgxContainmentDoorPageDao();
    }
}
