/*
 * Stores device event records in the info database and looks them up by the eventId and time pair,
 * by eventType, or by push state. Inserts go through addAndReturnObjs, which upserts on eventId
 * and time and starts a separate thread that trims the table toward maxCount rows. The trim state
 * is kept in the instance fields maxCount and remove, so all callers of one instance share the
 * same size cap and the same in-progress flag. getInstance returns the instance that
 * BaseDao.getDaoInstance gives for this class.
 */
package com.pririrex.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.j256.ormlite.stmt.Where;
import com.draratra.aland_public_module.iso.db.entity.DevicesEventInfo;
import com.draratra.ormlib.BaseDao;
import com.draratra.ormlib.DeleteWhere;
import com.draratra.ormlib.QueryWhere;
import com.draratra.ormlib.UpdataWhere;
import com.draratra.utilslib.data.Obj;

import java.util.ArrayList;
import java.util.List;

public class DevicesEventInfoDao extends BaseDao<DevicesEventInfo> {
    /**
     * Row cap used by removeFirstItem. Trimming starts once the row count reaches this value, and
     * the value also sets how far below the highest id the delete cut-off lies.
     */
    int maxCount = 10000;
    /**
     * Set while removeFirstItem runs, so a trim that starts while another is in progress returns
     * at once instead of running a second count and delete.
     */
    boolean remove = false;
    public DevicesEventInfoDao() {
        super(App.getContext(), InfoDbConfig.getDbName(), InfoDbConfig.getDbVersion());
    }

    @Override
    protected Class[] getDbClassS() {
        return InfoDbConfig.getInfo_dbTableClass();
    }


    public static DevicesEventInfoDao getInstance()
    {
        return getDaoInstance(DevicesEventInfoDao.class);
    }



    /**
     * Returns the first row matching both eventId and time, or null when Obj.notNULL rejects the
     * result list.
     */
    public DevicesEventInfo queryByTime(final int eventId,final long time)
    {
        List<DevicesEventInfo> list = queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("eventId",eventId).and().eq("time",time);
            }
        });
        if (Obj.notNULL(list)) {
            return list.get(0);
        }else {
            return null;
        }
    }

    /**
     * Upserts one event keyed on eventId and time. The trim thread starts before the write and is
     * not waited for, so the row cap is enforced loosely and may take effect after this method
     * returns. When the upsert reports a positive count, the row is read back with the same key so
     * the caller gets the copy from the database. Otherwise the argument itself is returned.
     */
    public DevicesEventInfo addAndReturnObjs(final DevicesEventInfo devicesEventInfo)
    {
        final DevicesEventInfo info = devicesEventInfo;
        // trim old records in the background
        new Thread(new Runnable() {
            @Override
            public void run() {
                removeFirstItem();
            }
        }).start();
        long count = addOrUpdateByWhere(devicesEventInfo, new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("eventId",info.getEventId()).and().eq("time",info.getTime());
            }
        });
        if (count > 0) {
            List<DevicesEventInfo> list = queryByWhere(new QueryWhere() {
                @Override
                public Where where(Where where) throws Exception {
                    return where.eq("eventId",info.getEventId()).and().eq("time",info.getTime());
                }
            });
            if (Obj.notNULL(list)) {
                return list.get(0);
            }else {
                return null;
            }
        }else {
            return devicesEventInfo;
        }
    }


    /**
     * Keeps at most about maxCount rows by deleting every row whose id is at or below the highest
     * id minus maxCount.
     */
    private void removeFirstItem()
    {
        if (remove) {
            return;
        }
        remove = true;
        long count = cloumCount();
        // For example, with 9,999 rows the trim is skipped entirely. At 10,000 rows the newest id
        // is fetched and the delete runs.
        if (count >= maxCount) {
            // Fetches the single row with the highest id, ordering by id (descending by default)
            // and limiting to one.
            List<DevicesEventInfo> list = queryByWhere(new QueryWhere() {
                @Override
                public Where where(Where where) throws Exception {
                    // This matches every row with a non-negative id. The limit and orderBy
                    // overrides below do the actual selecting.
                    return where.ge("id", 0);
                }

                @Override
                public Long limit() {
                    return 1L;
                }

                @Override
                public String orderBy() {
                    return "id";
                }
            });
            if (list != null&& list.size() > 0) {
                System.currentTimeMillis();
                final int id = list.get(0).getId();
                deleteByWhere(new DeleteWhere() {
                    @Override
                    public Where where(Where where) throws Exception {
                        // For example, with maxCount 10000 and highest id 10005, rows with id at
                        // most 5 match.
                        return where.le("id", id - maxCount);
                    }
                });
            }
        }
        // Cleared so the trim thread started by a later insert can run again.
        remove = false;
    }

    /**
     * Upserts each event in order through the single-item overload, so each one also starts its
     * own trim thread. The result has one entry per input, in input order, and may hold null where
     * the read-back found nothing.
     */
    public List<DevicesEventInfo> addAndReturnObjs(List<DevicesEventInfo> objs)
    {
        List<DevicesEventInfo> list = new ArrayList<>();
        for (DevicesEventInfo info : objs) {
            list.add(addAndReturnObjs(info));
        }
        return list;
    }

    /**
     * Returns every event of the given eventType, ordered by the time column.
     */
    public List<DevicesEventInfo> queryType(final int type)
    {
        List<DevicesEventInfo> list = queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("eventType",type);
            }

            @Override
            public String orderBy() {
                return "time";
            }
        });
        return list;
    }


    /**
     * Pages through events of one eventType, ordered by time. A non-positive itemCount or offeset
     * falls back to the QueryWhere default. For example, offeset 20 and itemCount 10 skip the
     * first 20 matching rows and return the next 10.
     */
    public List<DevicesEventInfo> queryTypeAndLimt(final int type,final int offeset,final int itemCount)
    {
        List<DevicesEventInfo> list = queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("eventType",type);
            }

            @Override
            public Long limit() {
                if (itemCount > 0) {
                    return (long) itemCount;
                }
                return super.limit();
            }

            @Override
            public Long offset() {
                if (offeset > 0) {
                    return (long) offeset;
                }
                return super.offset();
            }

            @Override
            public String orderBy() {
                return "time";
            }
        });
        return list;
    }


    /**
     * Selects events still waiting to be pushed: pushingTag 0, needPush true and retryCount of 3
     * or less, ordered by time. Once a row's retryCount reaches 4, it is no longer returned.
     */
    public List<DevicesEventInfo> queryUnPushInfo()
    {
        return queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("pushingTag",0).and().le("retryCount",3).and().eq("needPush",true);
            }

            @Override
            public String orderBy() {
                return "time";
            }
        });
    }

    /**
     * Writes eventInfo over the rows that match its eventId and time, the same key the upsert
     * uses, and returns the count from updateByWhere.
     */
    public int updateInfo(final DevicesEventInfo eventInfo)
    {
        int s = updateByWhere(eventInfo, new UpdataWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("eventId",eventInfo.getEventId()).and().eq("time",eventInfo.getTime());
            }
        });
        return s;
    }


    /**
     * Matches on eventId alone, so when several times share one eventId, the first row of the
     * result is returned.
     */
    public DevicesEventInfo queryEventId(final int eventId)
    {
        List<DevicesEventInfo> list =  queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("eventId",eventId);
            }
        });
        if (Obj.isNULL(list)) {
            return null;
        }
        return list.get(0);
    }
}
