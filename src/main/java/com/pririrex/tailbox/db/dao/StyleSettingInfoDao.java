/*
 * Keeps style settings as a single row with id 1 in the settings database that SettingDbConfig
 * names, separate from the info and finger databases. getSettingInfo reads that row, and
 * changeSetting inserts or updates it.
 */
package com.pririrex.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.bean.StyleSettingInfo;
import com.j256.ormlite.stmt.Where;
import com.torrozo.tailbox.db.SettingDbConfig;
import com.draratra.ormlib.BaseDao;
import com.draratra.ormlib.QueryWhere;

public class StyleSettingInfoDao extends BaseDao<StyleSettingInfo> {

    public static StyleSettingInfoDao getInstance() {
        return getDaoInstance(StyleSettingInfoDao.class);
    }

    public StyleSettingInfoDao() {
        super(App.getContext(), SettingDbConfig.dbName, SettingDbConfig.dbVersion);
    }

    @Override
    protected Class[] getDbClassS() {
        return SettingDbConfig.dbTableClass;
    }

    /**
     * Returns the row with id 1. What comes back before that row is ever written depends on
     * BaseDao.queryById.
     */
    public StyleSettingInfo getSettingInfo() {
        return queryById(1);
    }

    public void changeSetting(StyleSettingInfo styleSettingInfo) {
        // The where clause pins the write to id 1, so repeated calls keep a single settings row
        // instead of adding new ones.
        addOrUpdateByWhere(styleSettingInfo, new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("id", 1);
            }
        });
    }
}
