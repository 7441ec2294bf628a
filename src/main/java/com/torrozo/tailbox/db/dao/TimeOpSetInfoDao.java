/*
 * Looks up time operation settings in the info database by operation type, using the type codes in
 * TimeEntityType.Type. queryOpsetsByOpType builds the filter. The two exigency getters run it
 * through the shared instance for the emergency open-bank and open-box types and return the first
 * match, or null.
 */
package com.torrozo.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.pririrex.tailbox.db.bean.TimeEntityType;
import com.j256.ormlite.stmt.Where;
import com.draratra.aland_public_module.dbBean.TimeOpSetInfo;
import com.draratra.ormlib.BaseDao;
import com.draratra.ormlib.QueryWhere;
import com.draratra.utilslib.data.Obj;

import java.util.List;

public class TimeOpSetInfoDao extends BaseDao<TimeOpSetInfo>
{

    @Override
    protected Class[] getDbClassS()
    {
        return InfoDbConfig.info_dbTableClass;
    }

    public TimeOpSetInfoDao()
    {
        super(App.getContext(), InfoDbConfig.dbName, InfoDbConfig.getDbVersion());
    }

    public static TimeOpSetInfoDao getInstance(){
        return getDaoInstance(TimeOpSetInfoDao.class);
    }



    public List<TimeOpSetInfo> queryOpsetsByOpType(final int opType){
        return queryByWhere(new  QueryWhere()
        {
            @Override
            public Where where(Where where) throws Exception
            {
                // The none type works as a wildcard: id >= -1 matches every row, so all settings
                // come back rather than only rows whose operateType is none.
                if(opType== TimeEntityType.Type.none.value()){
                    return where.ge("id",-1);
                }
                return where.eq("operateType",opType);
            }
        });
    }
    


    public TimeOpSetInfo getExigencyBankTimeSetInfo(){
        // Queries through getInstance() rather than this object. It returns null when the result
        // is reported null, otherwise the first row in the order the query gives.
        List<TimeOpSetInfo> opSetInfos = getInstance().queryOpsetsByOpType(TimeEntityType.Type.exigency_open_bank.value());
        if(Obj.isNULL(opSetInfos)){
            return null;
        }
        return opSetInfos.get(0);
    }

    public TimeOpSetInfo getExigencyBoximeSetInfo(){
        List<TimeOpSetInfo> opSetInfos = getInstance().queryOpsetsByOpType(TimeEntityType.Type.exigency_open_box.value());
        if(Obj.isNULL(opSetInfos)){
            return null;
        }
        return opSetInfos.get(0);
    }


}
