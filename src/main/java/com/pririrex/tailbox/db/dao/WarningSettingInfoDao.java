/*
 * Keeps warning thresholds as a single row with id 1 in the main info database. getSettingInfo
 * reads that row and changeSetting writes it through addOrUpdateByWhere. The threshold getters
 * fall back to fixed defaults when the row is absent.
 */
package com.pririrex.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.j256.ormlite.stmt.Where;
import com.torrozo.tailbox.db.bean.WarningSettingInfo;
import com.draratra.ormlib.BaseDao;
import com.draratra.ormlib.QueryWhere;
import com.draratra.utilslib.data.Obj;

public class WarningSettingInfoDao extends BaseDao<WarningSettingInfo> {

    public static WarningSettingInfoDao getInstance() {
        return getDaoInstance(WarningSettingInfoDao.class);
    }

    public WarningSettingInfoDao() {
        super(App.getContext(), InfoDbConfig.dbName, InfoDbConfig.getDbVersion());
    }

    @Override
    protected Class[] getDbClassS() {
        // Reads the table list through the InfoDbConfig getter, where the other info DAOs read the
        // info_dbTableClass field directly.
        return InfoDbConfig.getInfo_dbTableClass();
    }


    public WarningSettingInfo getSettingInfo() {
        return queryById(1);
    }

    public void changeSetting(WarningSettingInfo info) {
        addOrUpdateByWhere(info, new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("id", 1);
            }
        });
    }

    public float getHunidityThreshold() {
        WarningSettingInfo info = getSettingInfo();
        // When no row is stored, the humidity threshold defaults to 70; otherwise the stored value
        // is returned.
        return Obj.isNULL(info) ? 70 : info.getHunidityThreshold();
    }

    public float getTempThreshold() {
        WarningSettingInfo info = getSettingInfo();
        // When no row is stored, the temperature threshold defaults to 50; otherwise the stored
        // value is returned.
        return Obj.isNULL(info) ? 50 : info.getTempThreshold();
    }
}
