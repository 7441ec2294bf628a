/*
 * Reads, updates and deletes UserInfo rows in the main info database, mostly keyed by empId.
 * getUserInfoByEmpId and updataModifyStatus build on findUserByEmpid, so a null empId yields no
 * user and no write. The other methods filter on updataFlag, fromServer and roleType through
 * BaseDao where-clause helpers.
 */
package com.pririrex.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.j256.ormlite.stmt.Where;
import com.draratra.ormlib.BaseDao;
import com.draratra.ormlib.DeleteWhere;
import com.draratra.ormlib.QueryWhere;
import com.draratra.ormlib.UpdataWhere;
import com.draratra.utilslib.data.Obj;

import java.util.List;

public class UserInfoDao extends BaseDao<UserInfo> {

    public UserInfoDao() {
        super(App.getContext(), InfoDbConfig.dbName, InfoDbConfig.getDbVersion());
    }

    @Override
    protected Class[] getDbClassS() {
        return InfoDbConfig.info_dbTableClass;
    }

    public static UserInfoDao getInstance() {
        return getDaoInstance(UserInfoDao.class);
    }

    /**
     * Returns the first user with this empId. It returns null when the id is null, when the query
     * returns nothing, or when the list is empty.
     */
    public UserInfo getUserInfoByEmpId(String empID) {
        List<UserInfo> userInfos = findUserByEmpid(empID);

        if (!Obj.isNULL(userInfos)) {

            if ( userInfos.size() != 0 ){
                return userInfos.get(0);
            }
        }

        return null;
    }

    public List<UserInfo> findUserByEmpid(final String empID) {

        // For an empId that Obj.isNULL rejects, the query is skipped and null is returned rather
        // than an empty list.
        if (Obj.isNULL(empID)) {
            return null;
        }

        return queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("empId", empID);
            }
        });
    }

    /**
     * The target row is chosen by the empId carried in info, not by its id, and info's fields are
     * written to that row.
     */
    public void utdataUserByEmpId(final UserInfo info) {
        updateByWhere(info, new UpdataWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("empId", info.getEmpId());
            }
        });
    }


    public void deleteByEmployID(String employID) {
        deleteByWhere(new DeleteWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("empId", employID);
            }
        });
    }

    /**
     * Deletes rows with updataFlag zero or more, plus any row whose fromServer is not 1, whatever
     * its flag. For example, a row with updataFlag -1 and fromServer 0 is deleted, while a row
     * with updataFlag -1 and fromServer 1 is kept.
     */
    public void deleteByUpdataFlag () {
        deleteByWhere(new DeleteWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.ge("updataFlag", 0)
                        .or()
                        .ne("fromServer",1);
            }
        });
    }

    /**
     * Returns the rows with updataFlag zero or more, which is the same set the first half of
     * deleteByUpdataFlag removes.
     */
    public List<UserInfo> querByServer() {
        return queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.ge("updataFlag", 0);
            }
        });
    }

    /**
     * 更新状态
     *
     * @param empid
     * @param status
     */
    public void updataModifyStatus(String empid, int status) {
        // Updates only the first row that matches empid, and does nothing when no row matches.
        UserInfo userInfo = getUserInfoByEmpId(empid);
        if (Obj.isNULL(userInfo)) {
            return;
        }

        userInfo.setCertificateStatus(status);
        update(userInfo);
    }

    public List<UserInfo> queryByRole(final int role) {
        return queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("roleType", role);
            }
        });
    }

}
