/*
 * Looks up and deletes FingerRelevance rows, which sit in the same finger database and table list
 * as the other finger DAOs. Its where clauses filter on fingerId, id and empId. getFingerUserByUid
 * returns one match or null. maxId derives a next id from a query ordered by id, and
 * deleteByEmployID removes rows by employee id.
 */
package com.pririrex.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.j256.ormlite.stmt.Where;
import com.torrozo.tailbox.db.bean.FingerRelevance;
import com.draratra.ormlib.BaseDao;
import com.draratra.ormlib.DeleteWhere;
import com.draratra.ormlib.QueryWhere;
import com.draratra.utilslib.data.Obj;

import java.util.List;

public class FingerRelevanceDao extends BaseDao<FingerRelevance> {
    public FingerRelevanceDao() {
        super(App.getContext(), InfoDbConfig.finger_dbName, InfoDbConfig.getDbVersion());
    }

    @Override
    protected Class[] getDbClassS() {
        return InfoDbConfig.finger_dbTableClass;
    }

    public static FingerRelevanceDao getInstance(){
        return BaseDao.getDaoInstance(FingerRelevanceDao.class);
    }

    /**
     * Returns the first row whose fingerId equals the given uid, or null when the query returns
     * null or an empty list.
     */
    public FingerRelevance getFingerUserByUid(final String strUid){
        List<FingerRelevance> list = queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("fingerId", strUid);
            }
        });
        return list != null && list.size() != 0 ? list.get(0) : null;
    }

    /**
     * Works like the other finger DAO: it returns the id of the first row in id order plus one, or
     * the row count when Obj.isNULL reports no result.
     */
    public int maxId() {
        final List<FingerRelevance> fingerInfos = queryByWhere(new QueryWhere() {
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

        if (Obj.isNULL(fingerInfos)) {
            return (int) cloumCount();
        }

        return fingerInfos.get(0).getId() + 1;
    }


    /**
     * Deletes every relevance row whose empId matches.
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
