/*
 * Issues event ids as stored rows, each with a timestamp. addId sets the new id to 1000 plus the
 * value of cloumCount and saves it. getOneId selects a single row ordered by eventId. getNewId
 * returns that row, adding one first when the lookup yields nothing, so callers normally get a
 * stored row back.
 */
package com.torrozo.tailbox.db.dao;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.InfoDbConfig;
import com.j256.ormlite.stmt.Where;
import com.torrozo.tailbox.db.bean.EventIdInfo;
import com.draratra.ormlib.BaseDao;
import com.draratra.ormlib.QueryWhere;
import com.draratra.utilslib.data.Obj;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EventIdDao extends BaseDao<EventIdInfo>
{

    /**
     * The base added to cloumCount when an id is made; for example, a cloumCount of 7 gives event
     * id 1007.
     */
    int defaultId = 1000;

    @Override
    protected Class[] getDbClassS()
    {
        return InfoDbConfig.getInfo_dbTableClass();
    }

    public EventIdDao()
    {
        super(App.getContext(), InfoDbConfig.getDbName(), InfoDbConfig.getDbVersion());
    }

    public static EventIdDao getInstance(){
        return getDaoInstance(EventIdDao.class);
    }


    public void addId(){
        EventIdInfo info = new EventIdInfo();
        // The sum is cast down to int before it is stored.
        info.setEventId((int) (defaultId+cloumCount()));
        // The time is stored as local-time text in yyyy-MM-dd HH:mm:ss form.
        info.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        add(info);
    }

    public EventIdInfo getNewId(){
        List<EventIdInfo> list = getOneId();
        // If the first lookup is reported null, one row is added and the lookup is repeated. If it
        // still finds nothing, another row is added and a blank EventIdInfo is returned instead of
        // null.
        if(Obj.isNULL(list)){
            addId();
            list = getOneId();
        }
        if(Obj.isNULL(list)){
            EventIdInfo info = new EventIdInfo();
            addId();
            return info;
        }else{
            return list.get(0);
        }
    }

    /**
     * Single row, the highest eventId under the ORM's default (descending) ordering.
     */
    public List<EventIdInfo> getOneId(){
        return queryByWhere(new QueryWhere()
        {
            @Override
            public Where where(Where where) throws Exception
            {
                return where.ge("id",0);
            }

            @Override
            public Long limit()
            {
                return Long.valueOf(1);
            }

            @Override
            public String orderBy()
            {
                return "eventId";
            }
        });
    }
}
