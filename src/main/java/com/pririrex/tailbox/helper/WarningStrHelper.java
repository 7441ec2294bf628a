/*
 * Keeps an ordered list of active alarm types built from device event records and turns it into
 * one display string. Adding an alarm record that is not of type 1 moves its type to the front of
 * the list. It then pushes a result through WebSocketMessageHelper and posts an
 * EventWarningStrChang carrying the new string. removeWarning maps each recovery event to the
 * alarm type it cancels and drops that type, and clearWarning empties the list and resets
 * DevStatusHelper. The list is a plain ArrayList; only the singleton's creation is locked.
 */
package com.pririrex.tailbox.helper;

import com.pririrex.isogateServer.socket.WebSocketMessageHelper;
import com.pririrex.tailbox.bean.eventbean.EventDeviceEventChange;
import com.pririrex.tailbox.log.EventWarningLogHalper;
import com.torrozo.tailbox.bean.eventbean.EventWarningStrChang;
import com.draratra.aland_public_module.event.EventTypeEnum;
import com.draratra.aland_public_module.iso.db.entity.DevicesEventInfo;
import com.draratra.logger.log.Logger;
import com.draratra.utils.TimeSimpleUtil;
import com.draratra.utilslib.data.Obj;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WarningStrHelper {

    /**
     * Shared instance, created lazily by getInstance.
     */
    static WarningStrHelper helper;

    /**
     * Checks once without the lock and again inside it, so two threads arriving first do not both
     * construct an instance and both register with EventBus.
     */
    public static WarningStrHelper getInstance() {
        if (helper == null) {
            synchronized (WarningStrHelper.class) {
                if (helper == null) {
                    helper = new WarningStrHelper();
                }
            }
        }
        return helper;
    }


    /**
     * Active alarm types, newest first; addWarning keeps each type in it at most once, and
     * eventStr reads it in this order.
     */
    List<EventTypeEnum> eventTypeEnums = new ArrayList<>();

    /**
     * Every instance, including one made with new instead of getInstance, registers itself as an
     * EventBus subscriber so onEventChange receives EventDeviceEventChange posts.
     */
    public WarningStrHelper() {
        EventBus.getDefault().register(this);
    }


    /**
     * A null list throws NullPointerException from the for-each; null elements are passed on and
     * ignored by the single-record overload.
     */
    public void disposeWarning(List<DevicesEventInfo> eventInfos) {
        for (DevicesEventInfo devicesEventInfo : eventInfos) {
            disposeWarning(devicesEventInfo);
        }
    }

    public void disposeWarning(DevicesEventInfo eventInfos) {
        if (Obj.isNULL(eventInfos)) {
            return;
        }
        addWarning(eventInfos);
    }

    /**
     * Same per-element loop as disposeWarning(List), with no null check on the list itself.
     */
    public void addWarning(List<DevicesEventInfo> eventInfos){

        for (DevicesEventInfo devicesEventInfo : eventInfos) {
            addWarning(devicesEventInfo);
        }
    }

    public void addWarning(DevicesEventInfo eventInfo) {
        // Null records and records whose event type is 1 change nothing and notify no one.
        if (Obj.isNULL(eventInfo)){}else{
            if (eventInfo.getEventType()==1){

            }else{
                // Removing and then inserting at index 0 moves a repeated type to the front
                // instead of duplicating it: list [A, B] plus B becomes [B, A].
                EventTypeEnum eventTypeEnum = EventTypeEnum.type(eventInfo.getEventId());
                if (eventTypeEnums.contains(eventTypeEnum)) {

                    eventTypeEnums.remove(eventTypeEnum);
                }
                eventTypeEnums.add(0,eventTypeEnum);


                // Each accepted alarm also sends getResultUiData(true, ...) through repetAll,
                // before the string event is posted.
                WebSocketMessageHelper.getInstance().repetAll(WebSocketMessageHelper.getInstance().getResultUiData(true, "成功！"));


                // eventStr runs once for this log line and once more for the posted event, and
                // each call stamps its own current time.
                EventWarningLogHalper.INSTANCE.log("发送报警更新UI事件 " + eventStr());
                EventBus.getDefault().post(new EventWarningStrChang(eventStr()));
            }
        }
    }

    /**
     * Builds "<time> Name1,Name2,..." from the list: the timestamp and a space precede only the
     * first name, and later names follow commas. An empty list yields "".
     */
    public String eventStr() {
        StringBuilder builder = new StringBuilder();
        for (EventTypeEnum type : eventTypeEnums) {
            if (builder.length() == 0) {
                // If formatting the time throws, the timestamp is dropped but the space and first
                // name are still appended.
                try {
                    builder.append(TimeSimpleUtil.timeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                } catch (Exception e) {
                }
                builder.append(" ");
                builder.append(type.getEvName());
            } else {
                builder.append(",");
                builder.append(type.getEvName());
            }

        }
        String s = builder.toString();

        // Every call logs the result, which is why clearWarning calls this only for its log side
        // effect.
        Logger.e(s);
        return s;
    }

    /**
     * A null record throws here. Only the recovery types in the switch change the list; nothing is
     * posted, so the shorter list shows only when eventStr is next called.
     */
    public void removeWarning(DevicesEventInfo eventInfo) {
        if (eventInfo.getEventType()==1){
            return;
        }

        EventTypeEnum type = EventTypeEnum.type(eventInfo.getEventId());
        Logger.e(type.toString());
        switch (type) {
            // The list holds no duplicates, so this single remove clears the paired alarm
            // completely.
            case PasswordLuckMainStorageFailureRelieve:
                if (eventTypeEnums.contains(EventTypeEnum.PasswordLuckMainStorageFailure)){
                    eventTypeEnums.remove(EventTypeEnum.PasswordLuckMainStorageFailure);
                }
                break;
            case PasswordLuckStorageFailureRelieve:
                if (eventTypeEnums.contains(EventTypeEnum.PasswordLuckStorageFailure)){
                    eventTypeEnums.remove(EventTypeEnum.PasswordLuckStorageFailure);
                }

                break;
            case CommcardfaultRelieve:
                if (eventTypeEnums.contains(EventTypeEnum.PasswordLuckCommcardfault)){
                    eventTypeEnums.remove(EventTypeEnum.PasswordLuckCommcardfault);
                }
                break;
            case PasswordLuckUnpackRelieve:
                if (eventTypeEnums.contains(EventTypeEnum.PasswordLuckUnpack)){
                    eventTypeEnums.remove(EventTypeEnum.PasswordLuckUnpack);
                }
                break;


            case MainLockerOk:
                if (eventTypeEnums.contains(EventTypeEnum.MainLockerFailed)) {
                    eventTypeEnums.remove(EventTypeEnum.MainLockerFailed);
                }
                break;
            case SendsorOk:
                if (eventTypeEnums.contains(EventTypeEnum.SensorFailed)) {
                    eventTypeEnums.remove(EventTypeEnum.SensorFailed);
                }
                break;
            case PcConnectionOk:
                if (eventTypeEnums.contains(EventTypeEnum.PcConnectionFailed)) {
                    eventTypeEnums.remove(EventTypeEnum.PcConnectionFailed);
                }
                break;
            case SdOk:
                if (eventTypeEnums.contains(EventTypeEnum.SdAlarm)) {
                    eventTypeEnums.remove(EventTypeEnum.SdAlarm);
                }
                break;
            case WdOk:
                if (eventTypeEnums.contains(EventTypeEnum.WdAlarm)) {
                    eventTypeEnums.remove(EventTypeEnum.WdAlarm);
                }
                break;
            case BackupPowerOffOK:
                if (eventTypeEnums.contains(EventTypeEnum.BackupPowerOffAlarm)) {
                    eventTypeEnums.remove(EventTypeEnum.BackupPowerOffAlarm);
                }
                break;
            case PowerOffOK:
                if (eventTypeEnums.contains(EventTypeEnum.PowerOffAlarm)) {
                    eventTypeEnums.remove(EventTypeEnum.PowerOffAlarm);
                }
                break;
            case ForceOK:
                if (eventTypeEnums.contains(EventTypeEnum.ForceAlarm)) {
                    eventTypeEnums.remove(EventTypeEnum.ForceAlarm);
                }
                break;
            case DeviceWaterOK:
                if (eventTypeEnums.contains(EventTypeEnum.DeviceWaterAlarm)) {
                    eventTypeEnums.remove(EventTypeEnum.DeviceWaterAlarm);
                }
                break;
            case DeviceOK:
                if (eventTypeEnums.contains(EventTypeEnum.DeviceError)) {
                    eventTypeEnums.remove(EventTypeEnum.DeviceError);
                }
                break;
            case OKZhengdong:
                if (eventTypeEnums.contains(EventTypeEnum.AlarmZhendong)) {
                    eventTypeEnums.remove(EventTypeEnum.AlarmZhendong);
                }
                break;
            case OkWendu:
                if (eventTypeEnums.contains(EventTypeEnum.AlarmWendu)) {
                    eventTypeEnums.remove(EventTypeEnum.AlarmWendu);
                }
                break;
            case OkQieGe:
                if (eventTypeEnums.contains(EventTypeEnum.AlarmQieGe)) {
                    eventTypeEnums.remove(EventTypeEnum.AlarmQieGe);
                }
                break;
            case DeviceMoveOK:
                if (eventTypeEnums.contains(EventTypeEnum.DeviceMoveAlarm)) {
                    eventTypeEnums.remove(EventTypeEnum.DeviceMoveAlarm);
                }
                break;
            // Any other type, including alarm types themselves, leaves the list unchanged.
            default:
                break;
        }
    }

    /**
     * BACKGROUND mode runs this on the posting thread unless that is the main thread, in which
     * case EventBus uses its background thread. The body only checks for null infos and returns.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventChange(EventDeviceEventChange eventDeviceEventChange) {
        if (Obj.isNULL(eventDeviceEventChange.getEventInfos())) return;
    }

    /**
     * Unlike addWarning, no EventWarningStrChang is posted here; the eventStr call just logs the
     * empty string before the device status is reset.
     */
    public void clearWarning() {
        eventTypeEnums.clear();
        eventStr();
        DevStatusHelper.getInstance().setNoumal();
    }


}
