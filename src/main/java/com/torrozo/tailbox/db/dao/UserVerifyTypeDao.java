/*
 * Binds UserVerifyType rows to the info database named in InfoDbConfig, offering the inherited
 * BaseDao operations plus the inherited per-class instance lookup through getInstance.
 */
package com.torrozo.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.torrozo.tailbox.db.bean.UserVerifyType;
import com.draratra.ormlib.BaseDao;

public class UserVerifyTypeDao extends BaseDao<UserVerifyType>
{

    @Override
    protected Class[] getDbClassS()
    {
        return InfoDbConfig.info_dbTableClass;
    }

    public UserVerifyTypeDao()
    {
        super(App.getContext(), InfoDbConfig.dbName, InfoDbConfig.getDbVersion());
    }

    public static UserVerifyTypeDao getInstance(){
        return getDaoInstance(UserVerifyTypeDao.class);
    }

}
