/*
 * Records local events in a database and pushes unacknowledged ones over the EventBus, retrying
 * until a matching result arrives. saveEventLocal stores each event through EventInfoEntityDao.
 * Events with flag 0 are put into entityLongMap and handed to a five-thread pool, where
 * SendEventTask posts a RequestEventInfoEntity up to three times. onResultEventInfoEntity runs on
 * the main thread, matches the reply to a map entry by event id and time, marks that entry flag 1,
 * saves it and prunes the map. A ten-minute timer calls rePushEvent so stored unpushed events are
 * sent again.
 */
package com.draratra.aland_public_module.iso.event;

import com.draratra.aland_public_module.bus.EventSocketSend;
import com.draratra.aland_public_module.iso.db.dao.EventInfoEntityDao;
import com.draratra.aland_public_module.iso.db.entity.EventInfoEntity;
import com.draratra.aland_public_module.web_entity.RequestEventInfoEntity;
import com.draratra.aland_public_module.web_entity.ResultEventInfoEntity;
import com.draratra.mvpbaselibrary.mvp.base.BaseObserver;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utils.TimeSimpleUtil;
import com.draratra.utilslib.data.Obj;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventLocalHelper {
    /**
     * Created eagerly when the class loads, so the bus registration and the ten-minute timer start
     * the first time the class is used.
     */
    static EventLocalHelper helper = new EventLocalHelper();

    public static EventLocalHelper getInstance() {
        return helper;
    }

    /**
     * Maps each in-flight entity to how many times a send task has started for it; it is keyed by
     * the entity object and is read by pool threads and the main thread.
     */
    Map<EventInfoEntity, Integer> entityLongMap;
    private final ExecutorService threadPool;

    private EventLocalHelper() {
        // Registering is what lets onResultEventInfoEntity receive replies; without it no entry
        // would ever be marked as pushed.
        EventBus.getDefault().register(this);
        entityLongMap = new ConcurrentHashMap<>();
        // Observable.interval emits only after one full period, so the first resend happens ten
        // minutes after construction, not at once.
        RxUtils.toSubscribe(Observable.interval(10, TimeUnit.MINUTES), new BaseObserver<Long>() {
            @Override
            protected void accept(Long aLong) {
                rePushEvent();
            }
        });
        threadPool = Executors.newFixedThreadPool(5);
    }

    public void rePushEvent() {
        // Whatever the DAO returns is sent again; an entity not already in the map gets a count of
        // 0 when its task starts.
        List<EventInfoEntity> list = EventInfoEntityDao.getInstance().queryUnPush();

        if (Obj.notNULL(list)) {
            for (EventInfoEntity eventInfoEntity : list) {
                sendEvent(eventInfoEntity);
            }
        }
    }

    public void event(EventPackInfo eventTypeEnum) {
        saveEventLocal(eventTypeEnum, 0);
    }

    private void sendEvent(EventInfoEntity eventInfoEntity) {
        threadPool.execute(new SendEventTask(eventInfoEntity));
    }


    public void onlySaveEventLocal(EventPackInfo eventTypeEnum) {
        saveEventLocal(eventTypeEnum, 2);
    }


    private void saveEventLocal(EventPackInfo eventTypeEnum, int flag) {

        EventInfoEntity eventInfoEntity = new EventInfoEntity();
        eventInfoEntity.setEventId(eventTypeEnum.getTypeEnum().getEventType());
        eventInfoEntity.setEventName(eventTypeEnum.getTypeEnum().getEvName());
        eventInfoEntity.setEventTime(eventTypeEnum.time);
        eventInfoEntity.setMsg(eventTypeEnum.getTypeEnum().getMsg());
        // Flag 0 means waiting to be pushed, 2 means stored only and never sent, and 1 is set once
        // a reply acknowledges it.
        eventInfoEntity.setFlag(flag);
        // If formatting fails, the event is still saved, just without the formatted time.
        try {
            eventInfoEntity.setEventTimeFormat(TimeSimpleUtil.timeStamp2Date(eventTypeEnum.time, "yyyy-MM-dd HH:mm:ss"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventInfoEntity eventInfoEntity1 = EventInfoEntityDao.getInstance().addAndReturn(eventInfoEntity);
        // Only flag 0 events are tracked and sent; the map entry is created before the task, so
        // the task's first run raises the count to 1.
        if (flag == 0) {
            entityLongMap.put(eventInfoEntity1, 0);
            sendEvent(eventInfoEntity1);
        }

    }

    class SendEventTask implements Runnable {

        EventInfoEntity eventInfoEntity;

        public SendEventTask(EventInfoEntity eventInfoEntity) {
            this.eventInfoEntity = eventInfoEntity;
        }

        @Override
        public void run() {
            RequestEventInfoEntity requestEventInfoEntity = new RequestEventInfoEntity(eventInfoEntity);
            // The read and the update happen under one lock so two tasks for the same entity
            // cannot lose an increment. Example: a new event starts at 0, its first task makes it
            // 1, and three timer resends take it to 4, past the limit in clearAndSendMap.
            synchronized (entityLongMap) {
                Integer count = entityLongMap.get(eventInfoEntity);
                if (count != null)
                    entityLongMap.put(eventInfoEntity, count + 1);
                else
                    entityLongMap.put(eventInfoEntity, 0);
            }
            // Posts at most three times, 3 seconds apart, and stops early once the flag read
            // through the request is no longer 0.
            for (int i = 0; i < 3; i++) {
                try {
                    if (requestEventInfoEntity.getEventInfoEntity().getFlag() != 0) {
                        break;
                    }
                    EventBus.getDefault().post(requestEventInfoEntity);
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultEventInfoEntity(ResultEventInfoEntity info) {
        EventInfoEntity eventInfoEntity = info.getEventInfoEntity();
        EventInfoEntity containsEntity = null;
        try {
            containsEntity = containsBody(eventInfoEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a reply with isReceive true marks the entry; a negative reply or a missing match
        // leaves it tracked, but the pruning below still runs.
        if (Obj.notNULL(containsEntity) && info.isReceive()) {
            entityLongMap.remove(containsEntity);
            containsEntity.setFlag(1);
            EventInfoEntityDao.getInstance().updateInfo(containsEntity);
        }
        clearAndSendMap();
    }


    private EventInfoEntity containsBody(EventInfoEntity eventInfoEntity) {
        // Matches on event id and event time, not object identity, so a reply entity that is a
        // different object with the same id and time still matches; the first match wins.
        for (EventInfoEntity entity : entityLongMap.keySet()) {
            if (entity.getEventId() == eventInfoEntity.getEventId() && entity.getEventTime() == eventInfoEntity.getEventTime()) {
                return entity;
            }
        }
        return null;
    }

    private void clearAndSendMap() {
        Iterator<EventInfoEntity> iterator = entityLongMap.keySet().iterator();
        while (iterator.hasNext()) {
            EventInfoEntity next = iterator.next();
            // Drops entries whose send count is above 3 or that are acknowledged; this runs only
            // when a result arrives, not on the timer.
            if (entityLongMap.get(next) > 3 || next.getFlag() == 1) {
                iterator.remove();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketDataSend(EventSocketSend event) {

    }
}
