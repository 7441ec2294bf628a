package com.torrozo.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.j256.ormlite.stmt.Where;
import com.torrozo.tailbox.db.bean.BoxOpRecodeInfo;
import com.draratra.ormlib.BaseDao;
import com.draratra.ormlib.QueryWhere;
import com.draratra.utilslib.data.Obj;

import java.util.List;

public class BoxOpRecodeDao extends BaseDao<BoxOpRecodeInfo> {


    public BoxOpRecodeDao() {
        super(App.getContext(), InfoDbConfig.dbName, InfoDbConfig.getDbVersion());
    }

    @Override
    protected Class[] getDbClassS() {
        return InfoDbConfig.info_dbTableClass;
    }


    public static BoxOpRecodeDao getInstance() {
        return getDaoInstance(BoxOpRecodeDao.class);
    }


    /**
     * The list is ordered by time descending, so this gives the latest record for the box.
     * Obj.isNULL must also catch an empty list, or get(0) throws.
     */
    public BoxOpRecodeInfo getByBoxSequence(int boxSequence){
        List<BoxOpRecodeInfo> list = queryByBoxSequence(boxSequence);

        return Obj.isNULL(list) ? null : list.get(0);
    }


    /**
     * Sorted by the time column, descending (the query's default).
     */
    public List<BoxOpRecodeInfo> queryByBoxSequence(final int boxSequence){
        return super.queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("boxSequence",boxSequence);
            }

            @Override
            public String orderBy() {
                return "time";
            }
        });
    }
}
