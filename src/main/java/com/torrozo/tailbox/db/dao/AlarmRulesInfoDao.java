/*
 * Gives ORMLite access to AlarmRulesInfo rows in the info database, opened with the App context,
 * the configured name and version, and the info table classes. Callers get the instance through
 * BaseDao.getDaoInstance.
 */
package com.torrozo.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.torrozo.tailbox.db.bean.AlarmRulesInfo;
import com.draratra.ormlib.BaseDao;

public class AlarmRulesInfoDao extends BaseDao<AlarmRulesInfo> {

    public AlarmRulesInfoDao() {
        super(App.getContext(), InfoDbConfig.dbName, InfoDbConfig.getDbVersion());
    }

    @Override
    protected Class[] getDbClassS() {
        return InfoDbConfig.info_dbTableClass;
    }

    public static AlarmRulesInfoDao getInstance() {
        return getDaoInstance(AlarmRulesInfoDao.class);
    }
}
