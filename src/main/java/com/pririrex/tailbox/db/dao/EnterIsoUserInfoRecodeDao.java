/*
 * Keeps the history of entry and exit records in the iso database and tracks whether each one has
 * been reported. The history is filled by EnterIsoUserInfoDao.addOrUpdateInfoTag. Unreported rows
 * carry updataFlag 0. querUnReportRecode selects them, and updateSync then sets a row's flag and
 * raises its updataCount.
 */
package com.pririrex.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.pririrex.tailbox.db.bean.EnterIsoUserInfo;
import com.j256.ormlite.stmt.Where;
import com.draratra.ormlib.BaseDao;
import com.draratra.ormlib.QueryWhere;
import com.draratra.utilslib.data.Obj;

import java.util.List;

public class EnterIsoUserInfoRecodeDao extends BaseDao<EnterIsoUserInfo> {

    public EnterIsoUserInfoRecodeDao()
    {
        super(App.getContext(),InfoDbConfig.iso_dbName,InfoDbConfig.getDbVersion());
    }

    @Override
    protected Class[] getDbClassS() {
        return InfoDbConfig.iso_dbTableClass;
    }

    public  static EnterIsoUserInfoRecodeDao getInstance()
    {
        return getDaoInstance(EnterIsoUserInfoRecodeDao.class);
    }


    /**
     * Finds one unreported row matching empId, ufrontOnly and tag, sets its flag, adds one to
     * updataCount and saves it. Does nothing when no such row exists. For example, calling it with
     * updataFlag 0 keeps the row unreported but moves updataCount from 10 to 11, and
     * querUnReportRecode then stops returning it.
     */
    public void updateSync(String empId,String ufrontOnly,int tag,int updataFlag)
    {
        EnterIsoUserInfo info = querUserRecodeByUnUpdata(empId,ufrontOnly,tag);
        if (Obj.isNULL(info)) {
            return;
        }
        info.setUpdataFlag(updataFlag);
        info.setUpdataCount(info.getUpdataCount() + 1);
        update(info);
    }


    /**
     * Only rows with updataFlag 0 qualify, so once updateSync sets a row to a non-zero flag, this
     * lookup never finds it again.
     */
    private EnterIsoUserInfo querUserRecodeByUnUpdata(final String empId,final String ufrontOnly,final int tag)
    {
        List<EnterIsoUserInfo> infos = queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("empId",empId).and()
                        .eq("uFrontOnly",ufrontOnly).and()
                        .eq("tag",tag).and()
                        .eq("updataFlag",0);
            }

            @Override
            public Long limit() {
                return 1L;
            }

            @Override
            public String orderBy() {
                return "time";
            }
        });
        if (!Obj.notNULL(infos)) {
            return null;
        }
        return infos.get(0);
    }


    /**
     * 查询出未上报的数据
     * @return
     */
    public List<EnterIsoUserInfo> querUnReportRecode()
    {
        List<EnterIsoUserInfo> infos = queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                // Picks rows with tag 2 or 4, updataFlag 0 and an updataCount of 10 or less. No
                // ordering is applied, unlike the single-row lookup above.
                return where.in("tag",2,4).and()
                        .in("updataFlag",0).and()
                        .le("updataCount",10);

            }
        });
        return infos;
    }
}
