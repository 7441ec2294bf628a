/*
 * Reads and writes ArticleContent rows in the info database, selected by empId, by the boxid
 * column or by both, through BaseDao query and delete callbacks. addNewContent inserts a row and
 * then reads back the newest row so the caller gets the stored id. changeInfoUser builds on the
 * box query to reassign a box's rows to another employee.
 */
package com.torrozo.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.j256.ormlite.stmt.Where;
import com.torrozo.tailbox.db.bean.ArticleContent;
import com.draratra.ormlib.BaseDao;
import com.draratra.ormlib.DeleteWhere;
import com.draratra.ormlib.QueryWhere;

import java.util.List;

public class ArticleContentDao extends BaseDao<ArticleContent> {

    public ArticleContentDao() {
        super(App.getContext(), InfoDbConfig.getDbName(), InfoDbConfig.getDbVersion());
    }

    @Override
    protected Class[] getDbClassS() {
        return InfoDbConfig.getInfo_dbTableClass();
    }

    public static ArticleContentDao getInstance() {
        return getDaoInstance(ArticleContentDao.class);
    }

    /**
     * user must be non-null; its empId is read when the query runs.
     */
    public List<ArticleContent> queryByUser(final UserInfo user){
        return super.queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("empId",user.getEmpId());
            }
        });
    }

    /**
     * A result of -1 from add means the insert failed, and null is returned. Any other result goes
     * on to read the new row back.
     */
    public ArticleContent addNewContent(ArticleContent content){
        int result = super.add(content);

        if (result == -1) {
            return null;
        }

        // The query sorts by id in the default descending order, so it returns the highest id, the
        // row just added.
        List<ArticleContent> list = queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                // id >= 0 matches every generated id, so the filter only supplies a WHERE clause
                // for the ordered, limited query.
                return where.ge("id",0);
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

        // If the read-back finds nothing, the argument is returned as given. It may still lack its
        // generated id.
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return content;
    }

    /**
     * The box number is matched against the boxid column. Only rows matching both the employee and
     * the box are returned.
     */
    public List<ArticleContent> queryByBoxSqueue(final String empId ,final int boxSequence){
        return super.queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("empId",empId).and().eq("boxid",boxSequence);
            }
        });
    }


    /**
     * Returns the box's rows for every employee.
     */
    public List<ArticleContent> queryByBoxSqueue(final int boxSequence){
        return super.queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("boxid",boxSequence);
            }
        });
    }

    /**
     * Removes only that employee's rows in the box; other employees' rows in the same box remain.
     */
    public void deleteByUserAndBoxid(final String empId , final int boxSequence){
        super.deleteByWhere(new DeleteWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("empId",empId).and().eq("boxid",boxSequence);
            }
        });
    }

    /**
     * Removes every row in the box regardless of empId.
     */
    public void deleteByBoxSqueue(final int boxSequence){
        super.deleteByWhere(new DeleteWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("boxid",boxSequence);
            }
        });
    }

    /**
     * Reads every row of the box and saves each with the new empId, one update per row. A box with
     * no rows changes nothing.
     */
    public void changeInfoUser(int boxSequence , String empId){
        List<ArticleContent> list = queryByBoxSqueue(boxSequence);
        for (ArticleContent contentInfo : list) {
            contentInfo.setEmpId(empId);
            update(contentInfo);
        }
    }
}
