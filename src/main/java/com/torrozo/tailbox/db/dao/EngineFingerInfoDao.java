/*
 * Binds EngineFingerInfo rows to a separate finger database, whose name and table list come from
 * InfoDbConfig's finger_ fields while the version is shared with the info database. Only the
 * inherited BaseDao operations are offered, and a no-argument static getDaoInstance wraps the
 * inherited class-based lookup.
 */
package com.torrozo.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.torrozo.tailbox.db.bean.EngineFingerInfo;
import com.draratra.ormlib.BaseDao;

public class EngineFingerInfoDao extends BaseDao<EngineFingerInfo>
{

    public EngineFingerInfoDao()
    {
        super(App.getContext(), InfoDbConfig.finger_dbName, InfoDbConfig.getDbVersion());
    }

    public static EngineFingerInfoDao getDaoInstance(){
        return getDaoInstance(EngineFingerInfoDao.class);
    }

    @Override
    protected Class[] getDbClassS()
    {
        return InfoDbConfig.finger_dbTableClass;
    }
}
