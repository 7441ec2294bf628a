/*
 * Links face ids to employee ids in the face database. Rows can be found by faceId or by empId,
 * written with an insert-or-update keyed on empId, and deleted by empId. byEmpIdWhere builds the
 * empId filter that is used to count rows before choosing between update and insert.
 */
package com.pririrex.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.j256.ormlite.stmt.Where;
import com.torrozo.tailbox.db.bean.FaceRelevance;
import com.draratra.ormlib.BaseDao;
import com.draratra.ormlib.DeleteWhere;
import com.draratra.ormlib.QueryWhere;
import com.draratra.ormlib.UpdataWhere;
import com.draratra.utilslib.data.Obj;

import java.util.List;

public class FaceRelevanceDao extends BaseDao<FaceRelevance> {

    public FaceRelevanceDao() {
        super(App.getContext(), InfoDbConfig.face_dbName, InfoDbConfig.getDbVersion());
    }

    @Override
    protected Class[] getDbClassS() {
        return InfoDbConfig.face_dbTableClass;
    }


    public static FaceRelevanceDao getInstance()
    {
        return getDaoInstance(FaceRelevanceDao.class);
    }



    /**
     * Returns the first row with this faceId, or null when Obj.isNULL accepts the list or the list
     * is empty.
     */
    public FaceRelevance getFaceRelevanceByFaceId(final String faceId)
    {
        List<FaceRelevance> relevances = queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("faceId",faceId);
            }
        });
        if (Obj.isNULL(relevances)) {
            return null;
        }else {
            if (relevances.size() > 0) {
                return relevances.get(0);
            }
        }
        return null;
    }

    /**
     * Has the same shape as the faceId lookup but is keyed on empId.
     */
    public FaceRelevance queryByEmployID(final String  employID)
    {
        List<FaceRelevance> list = queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("empId",employID);
            }
        });
        if (Obj.isNULL(list)) {
            return null;
        }else {
            if (list.size() > 0) {
                return list.get(0);
            }
        }
        return null;
    }




    /**
     * Counts rows with the relevance's empId first. With one or more, every matching row is
     * overwritten and the count from updateByWhere is returned. With none, the object is added and
     * the result of add is returned. For example, an empId with no row yet takes the add branch,
     * and a second call with the same empId then takes the update branch.
     */
    public int addOrUpdateByEmpId(final FaceRelevance relevance)
    {
        QueryWhere queryWhere = byEmpIdWhere(relevance.getEmpId());
        long count = cloumCountByWhere(queryWhere);
        if (count > 0) {
            return updateByWhere(relevance, new UpdataWhere() {
                @Override
                public Where where(Where where) throws Exception {
                    return where.eq("empId",relevance.getEmpId());
                }

            });
        }else {
            return add(relevance);
        }

    }

    /**
     * Returns a new QueryWhere matching empId, which addOrUpdateByEmpId passes to
     * cloumCountByWhere.
     */
    public QueryWhere byEmpIdWhere(final String empId)
    {
        return new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("empId",empId);
            }
        };
    }

    /**
     * Deletes every link row for the employee.
     */
    public void deleteByEmployID(final String employID)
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
