/*
 * Keeps the face settings as a single row with id 1 in the settings database named by
 * SettingDbConfig. getSettingInfo reads that row by id. changeSetting writes the given object
 * through addOrUpdateByWhere, matching id 1, so reads and writes both target the same row.
 */
package com.torrozo.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.bean.FaceSettingInfo;
import com.j256.ormlite.stmt.Where;
import com.torrozo.tailbox.db.SettingDbConfig;
import com.draratra.ormlib.BaseDao;
import com.draratra.ormlib.QueryWhere;

public class FaceSettingInfoDao  extends BaseDao<FaceSettingInfo>
{

    public FaceSettingInfoDao()
    {
        super(App.getContext(), SettingDbConfig.dbName, SettingDbConfig.dbVersion);
    }

    @Override
    protected Class[] getDbClassS()
    {
        return SettingDbConfig.dbTableClass;
    }

    public FaceSettingInfo getSettingInfo(){
        return queryById(1);
    }
    public static FaceSettingInfoDao getInstance(){
        return getDaoInstance(FaceSettingInfoDao.class);
    }

    public void changeSetting(final FaceSettingInfo info){
        addOrUpdateByWhere(info, new QueryWhere()
        {
            @Override
            public Where where(Where where) throws Exception
            {
                // Matching on id 1 means the first save inserts the row and later saves update it.
                return where.eq("id", 1);
            }
        });
    }
}
