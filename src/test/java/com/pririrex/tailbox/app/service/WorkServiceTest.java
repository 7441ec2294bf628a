package com.pririrex.tailbox.app.service;

import static org.junit.Assert.assertTrue;

import com.draratra.aland_public_module.TimerManager;
import com.draratra.aland_public_module.event.EventTypeEnum;
import com.draratra.aland_public_module.iso.db.entity.TimeSetInfo;
import com.draratra.aland_public_module.iso.db.entity.TimeSlot;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pririrex.tailbox.db.bean.DeviceSyncEventInfo;
import com.pririrex.tailbox.db.dao.DevicesSyncEventInfoDao;
import com.pririrex.tailbox.helper.BrodEventHelper;
import com.torrozo.tailbox.db.bean.AlarmRulesInfo;

import org.junit.Assume;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import standin.serial.LockBoardStandIn;
import standin.serial.SmsModemStandIn;

/**
 * WorkService's polls against the server and board stand-ins: the clock synced from the server, the
 * device config synced, board status and temperature read, and alarms recorded, uploaded
 * (EventServerOperateHelper, HTTP mode) and sent by SMS (WarningEventServices, SmsAdreno).
 */
public class WorkServiceTest extends ServiceJobsTestBase {

    /** An event as the server configures it; allowFrontEndAlarm 1 = record and warn, 10000 = record only. */
    static JsonObject eventConfig(EventTypeEnum type, int allowFrontEndAlarm) {
        DeviceSyncEventInfo e = new DeviceSyncEventInfo();
        e.setEventType(type.getEventType());
        e.setEventName(type.getEvName());
        e.setAllowFrontEndAlarm(allowFrontEndAlarm);
        e.setEventLevel(1);
        return new Gson().toJsonTree(e).getAsJsonObject();
    }

    /** The device config: these events, and a fortify time covering the day (alarms count in it). */
    private void configure(JsonObject... events) {
        // a slot's bounds lie outside it (TimeOpSetHelper.timeSetByOpset): no slot holds 00:00
        Assume.assumeFalse("00:00", new SimpleDateFormat("HHmm").format(new Date()).equals("0000"));
        TimeSlot slot = new TimeSlot();
        slot.setStartTime("00:00");
        slot.setEndTime("24:00");
        TimeSetInfo set = new TimeSetInfo();
        set.setTimeMap(Collections.singletonMap(0, slot));
        JsonArray fortify = new JsonArray();
        fortify.add(new Gson().toJsonTree(set));
        JsonArray list = new JsonArray();
        for (JsonObject e : events) list.add(e);
        JsonObject config = new JsonObject();
        config.add("eventInfoResults", list);
        config.add("fortifyTime", fortify);
        server.api().updateConfig(DEV_ID, config);
    }

    private boolean synced(EventTypeEnum type) throws InterruptedException {
        return await(() -> DevicesSyncEventInfoDao.getInstance().queryByEventId(type.getEventType()) != null, 10000);
    }

    private boolean uploaded(EventTypeEnum type) throws InterruptedException {
        return await(() -> server.api().getEvents().stream()
                .anyMatch(e -> e.get("eventType").getAsInt() == type.getEventType()
                        && DEV_ID.equals(e.get("devId").getAsString())), 15000);
    }

    private String texted(String phone) {
        StringBuilder text = new StringBuilder();
        for (SmsModemStandIn.Sms m : modem.messages()) if (phone.equals(m.phone)) text.append(m.text);
        return text.toString();
    }

    @Test
    public void clockSyncedAndEventUploaded() throws Exception {
        // the server's name for an event lands on the constant of that event's code
        JsonObject doorOpen = eventConfig(EventTypeEnum.iso_door_open, 10000);
        doorOpen.addProperty("eventName", "隔离门开启");
        configure(eventConfig(EventTypeEnum.PcConnectionFailed, 10000), doorOpen);
        startServices(false);
        assertTrue("clock not synced", await(() -> TimerManager.getInstance().isServerTime(), 10000));
        assertTrue("config not synced", synced(EventTypeEnum.PcConnectionFailed));
        assertTrue("event name not synced", await(() -> "隔离门开启".equals(EventTypeEnum.iso_door_open.getEvName()), 10000));
        // raised as WorkService raises it when the board stops answering
        BrodEventHelper.getInstance().newEvent(EventTypeEnum.PcConnectionFailed);
        assertTrue("event not uploaded", uploaded(EventTypeEnum.PcConnectionFailed));
    }

    @Test
    public void boardAlarmAndTemperatureAreRecordedUploadedAndTexted() throws Exception {
        board = new LockBoardStandIn();
        board.start(0);
        board.setWarningBits(1); // vibration
        board.setTemperature(60, 5); // over the 50 °C default threshold
        modem = new SmsModemStandIn();
        modem.start(0);
        modem.mapTo(SMS_PORT);

        JsonObject rules = new JsonObject();
        AlarmRulesInfo rule = new AlarmRulesInfo();
        rule.setAlarmRulesName("duty");
        rule.setPhoneNumber("13800000000");
        rule.setEventDefineTypeSign(EventTypeEnum.WdAlarm.getEventType() + "");
        JsonArray ruleList = new JsonArray();
        ruleList.add(new Gson().toJsonTree(rule));
        rules.add("alarmRulesResults", ruleList);
        server.api().updateConfig(DEV_ID, rules);
        configure(eventConfig(EventTypeEnum.AlarmZhendong, 1), eventConfig(EventTypeEnum.WdAlarm, 1));
        startServices(false);
        assertTrue("config not synced", synced(EventTypeEnum.WdAlarm));
        // the board comes up after the config sync: WorkService's reopen (every 2 s) finds it
        board.mapTo(BOARD_PORT);

        assertTrue("vibration not uploaded", uploaded(EventTypeEnum.AlarmZhendong));
        assertTrue("temperature alarm not uploaded", uploaded(EventTypeEnum.WdAlarm));
        // the SMS template split into 70-byte pieces, all to the rule's number
        assertTrue("no SMS", await(() -> texted("13800000000").contains("报警事件:[" + EventTypeEnum.WdAlarm.getEvName() + "]"), 20000));
    }
}
