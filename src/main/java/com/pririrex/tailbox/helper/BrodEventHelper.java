/*
 * Turns device changes into stored and broadcast event records. Callers either pass event enum
 * constants (newEvent, eventList) or pass raw board and sensor readings (eventCheck,
 * eventStandby), which are compared with the previous reading to find the alarms that set or
 * cleared. Each event is copied into a DevicesEventInfo on the caller's thread and timed by
 * eventTime so that times per type only grow. A single-thread executor then stores the batch and
 * posts one EventDeviceEventChange. The synchronized methods share the instance monitor, which
 * guards the previous readings and the per-type times.
 */
package com.pririrex.tailbox.helper;

import com.pririrex.protocol.base.BaseBitStatusInfo;
import com.pririrex.protocol.readinfo.controlbord.ControlBordTempratureAndHumidityResult;
import com.pririrex.tailbox.bean.eventbean.EventBoxStatusChange;
import com.pririrex.tailbox.bean.eventbean.EventDeviceEventChange;
import com.pririrex.tailbox.db.bean.DeviceSyncEventInfo;
import com.pririrex.tailbox.db.dao.DevicesEventInfoDao;
import com.pririrex.tailbox.db.dao.DevicesSyncEventInfoDao;
import com.pririrex.tailbox.db.dao.WarningSettingInfoDao;
import com.torrozo.tailbox.bean.EventBordInfo;
import com.draratra.aland_public_module.TimerManager;
import com.draratra.aland_public_module.event.EventTypeEnum;
import com.draratra.aland_public_module.iso.db.entity.DevicesEventInfo;
import com.draratra.logger.log.Logger;
import com.draratra.utils.TimeSimpleUtil;
import com.draratra.utilslib.data.Obj;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @describe 设备事件的产生：把事件记入事件表，再以 EventDeviceEventChange 广播给报警、记录和界面。
 * 主板状态（eventCheck）与温湿度（eventStandby）按与上次状态的变化产生事件。
 */
public class BrodEventHelper {

    static BrodEventHelper brodEventHelper;

    /**
     * Created lazily and only once, under the class lock for the first callers.
     */
    public static BrodEventHelper getInstance() {
        if (Obj.isNULL(brodEventHelper)) {
            synchronized (BrodEventHelper.class) {
                if (Obj.isNULL(brodEventHelper)) {
                    brodEventHelper = new BrodEventHelper();
                }
            }
        }
        return brodEventHelper;
    }

    /**
     * One thread, so events are stored and broadcast in the order they were raised, off the
     * caller's thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Times at or before the helper's creation count as stale, so a time left on a constant from
     * before start-up is never reused.
     */
    private final long createTime = System.currentTimeMillis();

    /**
     * Time of the last event recorded per type, to tell a time the caller stamped on the shared
     * enum constant from one left over from an earlier event.
     */
    private final Map<EventTypeEnum, Long> lastTimes = new HashMap<>();

    private BrodEventHelper() {
    }

    public void newEvent(EventTypeEnum ete) {
        eventList(Collections.singletonList(ete));
    }

    /**
     * The enum constants are shared, so their box number, message and time are copied here, on
     * the caller's thread, before anything else can change them.
     */
    public void eventList(List<EventTypeEnum> eteList) {
        // A null list records nothing, and None constants are skipped.
        if (Obj.isNULL(eteList)) return;
        final List<DevicesEventInfo> infos = new ArrayList<>();
        for (EventTypeEnum ete : eteList) {
            DevicesEventInfo info = event2EventInfo(ete);
            if (Obj.isNULL(info)) continue;
            // With callerTime set to true, a fresh time that the caller stamped on the constant is
            // kept.
            info.setTime(eventTime(ete, true));
            info.setTimeStr(timeStr(info.getTime()));
            infos.add(info);
        }
        record(infos);
    }

    /**
     * With callerTime, a caller that stamped the constant (an isolation gate's own event time, for
     * example) keeps that time; a time not newer than the last one recorded for the type is stale
     * and replaced by now. Times stay distinct per type because the event table is keyed by event
     * id and time.
     */
    private synchronized long eventTime(EventTypeEnum ete, boolean callerTime) {
        Long last = lastTimes.get(ete);
        // The later of the helper's creation and the last recorded time marks the limit for what
        // counts as stale.
        long stale = Math.max(createTime, Obj.isNULL(last) ? 0 : last);
        // For example, if the last DoorOpened was at 1000, a caller stamp of 1000 is stale, so
        // server time is used. If the server reads 995, the event gets 1001, one past the last.
        long time = callerTime && ete.getTime() > stale ? ete.getTime() : TimerManager.getInstance().serviceCurrentTime();
        if (Obj.notNULL(last) && time <= last) {
            time = last + 1;
        }
        lastTimes.put(ete, time);
        return time;
    }

    /**
     * 事件转为事件表记录（未设时间）；None 或 null 返回 null。eventType 取 eventT：1 操作事件，0 报警事件，
     * 事件等级取服务器同步的事件配置
     */
    public static DevicesEventInfo event2EventInfo(EventTypeEnum ete) {
        // None and null give null, which callers skip.
        if (Obj.isNULL(ete) || ete == EventTypeEnum.None) return null;
        DevicesEventInfo info = new DevicesEventInfo();
        info.setEventId(ete.getEventType());
        info.setEventStr(ete.getEvName());
        info.setEventType(ete.getEventT());
        info.setBoxNum(ete.getBoxNum());
        info.setMsg(ete.getMsg());
        try {
            // A lookup failure is printed and leaves the level unset, but the record is still
            // made.
            DeviceSyncEventInfo syncInfo = DevicesSyncEventInfoDao.getInstance().queryByEventId(ete.getEventType());
            if (Obj.notNULL(syncInfo)) {
                info.setEventLevel(syncInfo.getEventLevel());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    private void record(final List<DevicesEventInfo> infos) {
        // An empty list still schedules a task, which posts an EventDeviceEventChange with no
        // entries.
        if (Obj.isNULL(infos)) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<DevicesEventInfo> saved = new ArrayList<>();
                    for (DevicesEventInfo info : infos) {
                        // When the DAO returns nothing, the unsaved record is broadcast instead.
                        DevicesEventInfo stored = DevicesEventInfoDao.getInstance().addAndReturnObjs(info);
                        saved.add(Obj.notNULL(stored) ? stored : info);
                    }
                    // One post per batch, made after the whole batch is stored. An exception
                    // anywhere skips the post for the whole batch.
                    EventBus.getDefault().post(new EventDeviceEventChange(saved));
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e("事件记录失败 " + e);
                }
            }
        });
    }

    private static String timeStr(long time) {
        try {
            return TimeSimpleUtil.timeStamp2Date(time, "yyyy-MM-dd HH:mm:ss");
        } catch (Exception e) {
            // A formatting failure leaves the time string empty while keeping the numeric time.
            return "";
        }
    }

    // ------------------------------ 温湿度 ------------------------------

    private boolean tempAlarm = false;
    /**
     * Last reported alarm state for each value. Both start false, so a first reading under the
     * threshold raises nothing and a first reading over it raises the alarm.
     */
    private boolean humAlarm = false;

    /**
     * 温度或湿度越过报警设置的阈值时报警，回落到阈值及以下时解除
     */
    public synchronized void eventStandby(ControlBordTempratureAndHumidityResult result) {
        if (Obj.isNULL(result)) return;
        List<EventTypeEnum> events = new ArrayList<>();
        // An unreadable reading leaves that alarm state unchanged.
        Float temp = parse(result.getTempratureValue());
        if (Obj.notNULL(temp)) {
            // The comparison is strictly greater. With threshold 40, a reading of 41 raises
            // WdAlarm, another 41 raises nothing, and 40 raises WdOk.
            boolean over = temp > WarningSettingInfoDao.getInstance().getTempThreshold();
            if (over != tempAlarm) {
                tempAlarm = over;
                events.add(over ? EventTypeEnum.WdAlarm : EventTypeEnum.WdOk);
            }
        }
        Float hum = parse(result.getHumidityValue());
        if (Obj.notNULL(hum)) {
            boolean over = hum > WarningSettingInfoDao.getInstance().getHunidityThreshold();
            if (over != humAlarm) {
                humAlarm = over;
                events.add(over ? EventTypeEnum.SdAlarm : EventTypeEnum.SdOk);
            }
        }
        // Temperature and humidity events go in one batch, so both are stored before the single
        // broadcast.
        if (!events.isEmpty()) eventList(events);
    }

    private static Float parse(String value) {
        try {
            // Null and non-numeric text both give null.
            return Obj.isNULL(value) ? null : Float.parseFloat(value);
        } catch (Exception e) {
            return null;
        }
    }

    // ------------------------------ 主板状态 ------------------------------

    /**
     * 告警字节 bit0..7：振动、温度、切割、柜体移动、浸水、非法闯入、主电失电、备电欠压（置位/解除）
     */
    private static final EventTypeEnum[][] WARNING_BITS = {
            {EventTypeEnum.AlarmZhendong, EventTypeEnum.OKZhengdong},
            {EventTypeEnum.AlarmWendu, EventTypeEnum.OkWendu},
            {EventTypeEnum.AlarmQieGe, EventTypeEnum.OkQieGe},
            {EventTypeEnum.DeviceMoveAlarm, EventTypeEnum.DeviceMoveOK},
            {EventTypeEnum.DeviceWaterAlarm, EventTypeEnum.DeviceWaterOK},
            {EventTypeEnum.ForceAlarm, EventTypeEnum.ForceOK},
            {EventTypeEnum.PowerOffAlarm, EventTypeEnum.PowerOffOK},
            {EventTypeEnum.BackupPowerOffAlarm, EventTypeEnum.BackupPowerOffOK},
    };

    /**
     * 设备故障字节 bit1..3：接口板通讯、倾角传感器、主锁通讯。bit0（板子 3 秒未收到串口数据）不在此处理，
     * pc 通讯故障由 WorkService 按应答间隔产生。
     */
    private static final EventTypeEnum[][] FAILURE_BITS = {
            null,
            {EventTypeEnum.InterfaceConnectionFailed, EventTypeEnum.InterfaceConnectionOk},
            {EventTypeEnum.SensorFailed, EventTypeEnum.SendsorOk},
            {EventTypeEnum.MainLockerFailed, EventTypeEnum.MainLockerOk},
    };

    /**
     * 门锁字节：bit0 门磁、bit1 锁、bit3 密码锁开锁、bit4 拆机、bit5 通讯、bit6 密码存储、bit7 主锁存储；
     * bit2（主锁杆门磁）没有对应事件
     */
    private static final EventTypeEnum[][] LUCK_BITS = {
            {EventTypeEnum.DoorOpened, EventTypeEnum.DoorClosed},
            {EventTypeEnum.Unlock, EventTypeEnum.Lock},
            null,
            {EventTypeEnum.PasswordLuckOpen, EventTypeEnum.PasswordLuckClose},
            {EventTypeEnum.PasswordLuckUnpack, EventTypeEnum.PasswordLuckUnpackRelieve},
            {EventTypeEnum.PasswordLuckCommcardfault, EventTypeEnum.CommcardfaultRelieve},
            {EventTypeEnum.PasswordLuckStorageFailure, EventTypeEnum.PasswordLuckStorageFailureRelieve},
            {EventTypeEnum.PasswordLuckMainStorageFailure, EventTypeEnum.PasswordLuckMainStorageFailureRelieve},
    };

    /**
     * Each row holds the event for when the bit sets, then the event for when it clears. Only bit
     * 0 of the standby byte is mapped, and a null row or a bit past the table's length produces no
     * event.
     */
    private static final EventTypeEnum[][] STANDBY_BITS = {
            {EventTypeEnum.standbyIoOn, EventTypeEnum.standbyIoOff},
    };

    /**
     * Previous frame, compared group by group with the next one.
     */
    private EventBordInfo lastBord;
    /**
     * Last label seen per box number. The first frame for a box only records it.
     */
    private final Map<Integer, Long> lastRfids = new HashMap<>();

    /**
     * 与上一帧比较，每个变化的位产生一个事件。首帧只作基准，但其中已置位的告警与故障照常上报。
     * 子板（箱位）标签由无到有为钞箱入柜、由有到无为出柜，同时广播 EventBoxStatusChange；
     * 某帧没有子板信息时保留上次的标签。
     */
    public synchronized void eventCheck(EventBordInfo info) {
        if (Obj.isNULL(info)) return;
        List<DevicesEventInfo> infos = new ArrayList<>();
        EventBordInfo last = lastBord;
        // Warning and failure groups report bits already set in the first frame, while the lock
        // and standby groups report only later changes.
        bitEvents(infos, Obj.isNULL(last) ? null : last.getWraningStatus(), info.getWraningStatus(), WARNING_BITS, true);
        bitEvents(infos, Obj.isNULL(last) ? null : last.getDeviceStatus(), info.getDeviceStatus(), FAILURE_BITS, true);
        bitEvents(infos, Obj.isNULL(last) ? null : last.getLuckStatus(), info.getLuckStatus(), LUCK_BITS, false);
        bitEvents(infos, Obj.isNULL(last) ? null : last.getStandbyStatus(), info.getStandbyStatus(), STANDBY_BITS, false);
        // Replaced even when a group was missing from this frame, so that group is treated as a
        // first frame next time.
        lastBord = info;

        List<EventBordInfo.ChildBordInfo> children = info.getChildBordInfos();
        if (Obj.notNULL(children)) {
            for (EventBordInfo.ChildBordInfo child : children) {
                if (Obj.isNULL(child)) continue;
                boxEvents(infos, child);
            }
        }
        // Box events follow the board events in the same batch.
        record(infos);
    }

    private void bitEvents(List<DevicesEventInfo> infos, BaseBitStatusInfo last, BaseBitStatusInfo now,
                           EventTypeEnum[][] bits, boolean reportFirstSet) {
        // A group missing from this frame produces nothing.
        if (Obj.isNULL(now)) return;
        for (int bit = 0; bit < bits.length; bit++) {
            EventTypeEnum[] pair = bits[bit];
            if (pair == null) continue;
            int value = now.getStatus(bit);
            if (Obj.isNULL(last)) {
                if (reportFirstSet && value == 1) addEvent(infos, pair[0], 0);
            } else if (value != last.getStatus(bit)) {
                // For example, a door bit going from 0 to 1 gives DoorOpened, and from 1 to 0
                // gives DoorClosed.
                addEvent(infos, value == 1 ? pair[0] : pair[1], 0);
            }
        }
    }

    private void boxEvents(List<DevicesEventInfo> infos, EventBordInfo.ChildBordInfo child) {
        int boxNum = child.getBordId();
        long rfid = child.getRfid();
        Long lastRfid = lastRfids.put(boxNum, rfid);
        // No event is raised the first time a box is seen or when its label is unchanged.
        if (Obj.isNULL(lastRfid) || lastRfid == rfid) return;
        // A positive label means a box is present; 0 or less means the slot is empty.
        boolean boxIn = rfid > 0;
        if (boxIn && lastRfid > 0) {
            // Another label replaced the one seen last: the old box went out before this one came in.
            addEvent(infos, EventTypeEnum.BoxOut, boxNum);
            EventBus.getDefault().post(new EventBoxStatusChange(EventTypeEnum.BoxOut, child));
        }
        // For example, a label going from 0 to 1234 gives BoxIn, from 1234 to 0 gives BoxOut, and
        // from 1234 to 5678 gives BoxOut followed by BoxIn.
        EventTypeEnum type = boxIn ? EventTypeEnum.BoxIn : EventTypeEnum.BoxOut;
        addEvent(infos, type, boxNum);
        // Posted at once on the calling thread, ahead of the batch broadcast from record.
        EventBus.getDefault().post(new EventBoxStatusChange(type, child));
    }

    private void addEvent(List<DevicesEventInfo> infos, EventTypeEnum ete, int boxNum) {
        DevicesEventInfo info = event2EventInfo(ete);
        if (Obj.isNULL(info)) return;
        // The box number comes from the argument, which is 0 for board bits, and the message is
        // cleared, so values left on the shared constant by other callers are not copied.
        info.setBoxNum(boxNum);
        info.setMsg(null);
        // Always uses server time and never a caller stamp, since these events come from board
        // frames.
        info.setTime(eventTime(ete, false));
        info.setTimeStr(timeStr(info.getTime()));
        infos.add(info);
    }
}
