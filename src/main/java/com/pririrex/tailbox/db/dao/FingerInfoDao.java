/*
 * Reads and deletes finger records in the finger database, filtering on the empId, fingerType and
 * fingerId columns. Each method builds a one-off where clause in an anonymous QueryWhere or
 * DeleteWhere and passes it to the BaseDao helpers. Those helpers run the clause against the
 * tables listed in InfoDbConfig.finger_dbTableClass. maxId derives a next id from the first row of
 * a query ordered by id.
 */
package com.pririrex.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.pririrex.tailbox.db.bean.FingerInfo;
import com.j256.ormlite.stmt.Where;
import com.draratra.ormlib.BaseDao;
import com.draratra.ormlib.DeleteWhere;
import com.draratra.ormlib.QueryWhere;
import com.draratra.utilslib.data.Obj;

import java.util.List;

public class FingerInfoDao extends BaseDao<FingerInfo> {

    public FingerInfoDao() {
        // Opens the finger database file, not the main info database, with the shared schema
        // version from InfoDbConfig.
        super(App.getContext(), InfoDbConfig.finger_dbName, InfoDbConfig.getDbVersion());
    }

    @Override
    protected Class[] getDbClassS() {
        return InfoDbConfig.finger_dbTableClass;
    }


    /**
     * Returns the instance that BaseDao.getDaoInstance holds for this class rather than building a
     * new object.
     */
    public static FingerInfoDao getInstance() {
        return getDaoInstance(FingerInfoDao.class);
    }

    public List<FingerInfo> queryByEmpid(String empId) {

        return queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("empId", empId);
            }
        });
    }

    /**
     * The boolean is matched against an integer column: true selects rows with fingerType 1, false
     * selects rows with fingerType 0.
     */
    public List<FingerInfo> queryByEmpidAndStree(String empId, boolean stree) {

        return queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("empId", empId)
                        .and()
                        .eq("fingerType", stree ? 1 : 0);
            }
        });
    }

    public List<FingerInfo> queryByFingerId(String user) {
        return queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("fingerId", user);
            }
        });
    }


    /**
     * Takes the first row among all rows with id zero or more, ordered by id, and returns its id
     * plus one. For example, a first row with id 7 gives 8.
     */
    public int maxId() {
        final List<FingerInfo> fingerInfos = queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.ge("id", 0);
            }

            @Override
            public String orderBy() {
                return "id";
            }

            @Override
            public Long limit() {
                return 1L;
            }
        });

        // When Obj.isNULL reports no result, the row count from cloumCount is returned instead,
        // narrowed to int.
        if (Obj.isNULL(fingerInfos)) {
            return (int) cloumCount();
        }

        return fingerInfos.get(0).getId() + 1;
    }


    /**
     * Removes every finger row whose empId equals the given employee id.
     */
    public void deleteByEmployID(String employID) {
        deleteByWhere(new DeleteWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("empId", employID);
            }
        });
    }
}
