/*
 * Gives BaseDao access to WgxDoorNetworkDevices rows in the main info database, opened with
 * InfoDbConfig's name, schema version and info table list.
 */
package com.pririrex.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.torrozo.tailbox.bean.deviceInfoEntity.WgxDoorNetworkDevices;
import com.draratra.ormlib.BaseDao;

public class WgxDoorNetworkDevicesDao extends BaseDao<WgxDoorNetworkDevices> {
    public WgxDoorNetworkDevicesDao() {
        super(App.getContext(), InfoDbConfig.dbName, InfoDbConfig.getDbVersion());
    }

    @Override
    protected Class[] getDbClassS() {
        return InfoDbConfig.info_dbTableClass;
    }
}
