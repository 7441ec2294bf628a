/*
 * Stores event records in an ORMLite-backed table through BaseDao, treating the pair eventId plus
 * eventTime as the row key for every lookup, update and read-back. One lazily created instance is
 * built from the DbConfig static fields, so DbConfig.init must have run first. After each
 * addAndReturn the row count is checked: reaching exactly 90% of max raises an iso_storage_ event,
 * and on a new thread rows beyond max are deleted, lowest id first.
 */
package com.draratra.aland_public_module.iso.db.dao;

import com.j256.ormlite.stmt.Where;
import com.draratra.aland_public_module.event.EventTypeEnum;
import com.draratra.aland_public_module.iso.db.DbConfig;
import com.draratra.aland_public_module.iso.db.entity.EventInfoEntity;
import com.draratra.aland_public_module.iso.event.EventLocalHelper;
import com.draratra.aland_public_module.iso.event.EventPackInfo;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.ormlib.BaseDao;
import com.draratra.ormlib.DeleteWhere;
import com.draratra.ormlib.QueryWhere;
import com.draratra.ormlib.UpdataWhere;
import com.draratra.utilslib.data.Obj;

import java.util.List;

public class EventInfoEntityDao extends BaseDao<EventInfoEntity> {
    static EventInfoEntityDao dao;
    /**
     * Row cap; the warning threshold derived from it is 0.9 * 10000 = 9000.
     */
    int max=10000;
    public EventInfoEntityDao(){
        super(DbConfig.context,DbConfig.dbName, DbConfig.version);
    }

    @Override
    protected Class[] getDbClassS() {
        return DbConfig.dbTableClass;
    }

    /**
     * DbConfig values are read only on the first call; later changes to DbConfig do not affect the
     * existing instance.
     */
    public static EventInfoEntityDao getInstance(){
        if(dao==null){
            dao=new EventInfoEntityDao();
        }
        return dao;
    }

    /**
     * Inserts the row, then re-queries by eventId and eventTime to return the stored copy. Returns
     * the first match, or null if none is found.
     */
    public EventInfoEntity addAndReturn(EventInfoEntity data){
        try {
            add(data);
            List<EventInfoEntity> queryByWhere = queryByWhere(new QueryWhere() {
                @Override
                public Where where(Where where) throws Exception {
                    return where.eq("eventId",data.getEventId()).and().eq("eventTime",data.getEventTime());
                }
            });

            if(Obj.notNULL(queryByWhere)){
                return queryByWhere.get(0);
            }
        }finally {
            // Runs even if add or the query throws, so the count check happens on every call.
            eventAndAutoDelete();
        }
        return null;
    }

    private void eventAndAutoDelete() {
        // The count is taken on the calling thread and captured by the background task below, so
        // the trim uses this value even if rows change meanwhile.
        long count = cloumCount();
        // A long compared with the double 9000.0, so the event fires only when the count is
        // exactly 9000; going from 8999 to 9001 between checks raises nothing.
        if(count==max*0.9){
            EventLocalHelper.getInstance().event(new EventPackInfo(EventTypeEnum.iso_storage_));
        }
        RxUtils.runOnNewThread(new Runnable() {
            @Override
            public void run() {
                if(count>max){
                    //存在多的部分，则删除部分节约空间 ,删除多出来的部分  取最小值
                    List<EventInfoEntity> queryByWhere = queryByWhere(new QueryWhere() {
                        @Override
                        public Where where(Where where) throws Exception {
                            return where.ge("id",0);
                        }

                        @Override
                        public Long limit() {
                            return 1l;
                        }

                        @Override
                        public boolean ascending() {
                            return true;
                        }

                        @Override
                        public String orderBy() {
                            return "id";
                        }
                    });
                    // The row with the lowest id, obtained by ascending id order with limit 1.
                    EventInfoEntity eventInfoEntity = queryByWhere.get(0);
                    deleteByWhere(new DeleteWhere() {
                        @Override
                        public Where where(Where where) throws Exception {
                            // Deletes ids below lowestId + (count - max). For example, count 10003
                            // and lowest id 50 delete ids below 53, which is three rows if ids are
                            // contiguous.
                            return where.lt("id",eventInfoEntity.getId()+(count-max));
                        }
                    });

                }
            }
        });
    }

    /**
     * Adds or updates by the eventId/eventTime match, then reads the row back the same way;
     * returns null if nothing matches. Unlike addAndReturn, this method runs no count check or
     * trim.
     */
    public EventInfoEntity addOrUpdateInfo(EventInfoEntity eventInfoEntity){
        addOrUpdateByWhere(eventInfoEntity, new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("eventId",eventInfoEntity.getEventId()).and().eq("eventTime",eventInfoEntity.getEventTime());
            }
        });
        List<EventInfoEntity> queryByWhere = queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("eventId",eventInfoEntity.getEventId()).and().eq("eventTime",eventInfoEntity.getEventTime());
            }
        });
        if(Obj.notNULL(queryByWhere)){
            return queryByWhere.get(0);
        }
        return null;
    }

    /**
     * Matches every row with id >= 0, sorted by eventTime.
     */
    public List<EventInfoEntity> queryByTimeOrder(){
        return queryByWhere(new QueryWhere() {

            @Override
            public String orderBy() {
                return "eventTime";
            }

            @Override
            public Where where(Where where) throws Exception {
                return where.ge("id",0);
            }
        });
    }

    /**
     * Returns the rows whose flag column is 0.
     */
    public List<EventInfoEntity> queryUnPush(){
        List<EventInfoEntity> listByFlag = queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("flag",0);
            }
        });
        return listByFlag;
    }


    /**
     * Writes infoEntity's values into the rows that match its eventId and eventTime.
     */
    public void updateInfo(EventInfoEntity infoEntity) {
        updateByWhere(infoEntity, new UpdataWhere() {
            @Override
            public Where where(Where where) throws Exception {
                where.eq("eventId",infoEntity.getEventId()).and().eq("eventTime",infoEntity.getEventTime());
                return where;
            }
        });
    }
}
