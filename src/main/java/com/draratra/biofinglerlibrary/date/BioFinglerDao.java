/*
 * Data access for BioFinglerInfo rows on top of BaseDao, which opens the named database at the
 * given version. nextId predicts the next row id by reading the row with the highest roe_id, and
 * addOrUpdateByUser chooses between update and insert by counting rows that share the record's
 * user value.
 */
package com.draratra.biofinglerlibrary.date;

import android.content.Context;

import com.j256.ormlite.stmt.Where;
import com.draratra.ormlib.BaseDao;
import com.draratra.ormlib.QueryWhere;
import com.draratra.utilslib.data.Obj;

import java.util.List;

public class BioFinglerDao extends BaseDao<BioFinglerInfo> {


    public BioFinglerDao(Context context, String dbName , int version) {
        super(context, dbName , version);
    }


    @Override
    protected Class[] getDbClassS() {
        return new Class[]{BioFinglerInfo.class};
    }


    /**
     * Sorting roe_id descending with a limit of 1 returns the row with the largest id, so the
     * result is that id plus one; for example, if the largest stored roe_id is 7, this returns 8.
     * When Obj.notNULL rejects the result list, the method returns 1.
     */
    public int nextId(){
        List<BioFinglerInfo> list = queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.ge("roe_id",0);
            }
            @Override
            public Long limit() {
                return 1L;
            }
            @Override
            public String orderBy() {
                return "roe_id";
            }
            @Override
            public boolean ascending() {
                return false;
            }
        });
        int next = 1;
        if(Obj.notNULL(list)){
            next = list.get(0).getRoe_id() + 1;
        }
        return next;
    }

    /**
     * The check matches on the user column alone; with one or more matches the record goes to
     * update, otherwise it is inserted as a new row.
     */
    public void addOrUpdateByUser(final BioFinglerInfo info) {
        long count = cloumCountByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("user",info.user);
            }
        });
        if(count > 0){
            update(info);
        }else {
            add(info);
        }
    }
}
