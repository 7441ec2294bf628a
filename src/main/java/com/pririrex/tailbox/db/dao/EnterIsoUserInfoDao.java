/*
 * Tracks entry and exit state per employee in the info database. addOrUpdateInfoTag upserts the
 * latest record for an employee by empId. In the same call it adds that record to
 * EnterIsoUserInfoRecodeDao, which keeps its rows in the separate iso database and holds their
 * sync state. The query methods read the latest-state table by empId or by tag, and the enter
 * queries pick out tags 2 and 3.
 */
package com.pririrex.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.pririrex.tailbox.db.bean.EnterIsoUserInfo;
import com.j256.ormlite.stmt.Where;
import com.draratra.aland_public_module.TimerManager;
import com.draratra.ormlib.BaseDao;
import com.draratra.ormlib.DeleteWhere;
import com.draratra.ormlib.QueryWhere;
import com.draratra.utils.TimeSimpleUtil;
import com.draratra.utilslib.data.Obj;

import java.util.List;

public class EnterIsoUserInfoDao extends BaseDao<EnterIsoUserInfo> {

    public EnterIsoUserInfoDao()
    {
        super(App.getContext(), InfoDbConfig.dbName, InfoDbConfig.getDbVersion());
    }

    @Override
    protected Class[] getDbClassS() {
        return InfoDbConfig.info_dbTableClass;
    }


    public static EnterIsoUserInfoDao getInstance()
    {
        return getDaoInstance(EnterIsoUserInfoDao.class);
    }

    /**
     * Builds a new record stamped with the server time from TimerManager and with updataFlag 0. It
     * upserts the record keyed on empId, then adds the same object as a new history row.
     */
    public void addOrUpdateInfoTag(final String empId,final String uFrontOnly,final int tag,final String globalTheReentrant)
    {
        EnterIsoUserInfo info = new EnterIsoUserInfo();
        info.setEmpId(empId);
        info.setTime(TimerManager.getInstance().serviceCurrentTime());
        info.setTag(tag);
        info.setuFrontOnly(uFrontOnly);
        info.setUpdataFlag(0);
        info.setGlobalTheReentrant(globalTheReentrant);
        // If converting the time to a date string throws, the exception is dropped. timeStamp
        // stays unset, but the record is still saved.
        try {
            info.setTimeStamp(TimeSimpleUtil.timeStamp2Date(info.getTime()));
        }catch (Exception e)
        {

        }
        addOrUpdateByWhere(info, new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return  where.eq("empId",empId);
            }
        });
        // Runs after the upsert with the same object, so the history row carries the same time,
        // tag and flag as the latest-state row.
        EnterIsoUserInfoRecodeDao.getInstance().add(info);
    }

    /**
     * 根据员工id获取 进出人员的类型
     * @param empId
     * @return
     */
    public EnterIsoUserInfo querUserByEmpid(final String empId)
    {
        // Ordering by time with a limit of one yields a single row for empId. Returns null when
        // Obj.notNULL rejects the list.
        List<EnterIsoUserInfo> infos = queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("empId",empId);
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
     * Works like querUserByEmpid but only considers rows whose tag is 2 or 3.
     */
    public EnterIsoUserInfo querEnterUserByEmpid(final String empid)
    {
        List<EnterIsoUserInfo> infos = queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("empId",empid).and().in("tag",2,3);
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
     * Returns every row with tag 2 or tag 3, ordered by time. This is the same tag set that
     * querEnterUserByEmpid filters with in().
     */
    public List<EnterIsoUserInfo> queryEnterUsers()
    {
        List<EnterIsoUserInfo> infos = queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("tag",2).or().eq("tag",3);
            }

            @Override
            public String orderBy() {
                return "time";
            }
        });
        return infos;
    }

    /**
     * Removes only the latest-state rows for the employee. History rows in
     * EnterIsoUserInfoRecodeDao are not touched here.
     */
    public void deleteByEmployID(final String  employID)
    {
        deleteByWhere(new DeleteWhere() {
            @Override
            public Where where(Where where) throws Exception
            {
                return where.eq("empId",employID);
            }
        });
    }



}
