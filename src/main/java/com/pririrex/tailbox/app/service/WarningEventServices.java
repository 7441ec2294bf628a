/*
 * Listens on EventBus for batches of device events, unblock notices and temperature/humidity
 * readings, and turns events into alarms, server submissions and device status flags.
 * onEventChange first drops door openings made without an authorised user and raises a forced-open
 * event in their place. Each remaining event is then checked against its sync settings, the in-use
 * alarm switch and the active use or fortify time period. recodeOrWarning then decides whether to
 * only record it or to record it and raise an alarm. After the batch, repeatWaring sets warning or
 * trouble flags and pushes device status. Registration happens in onCreate and is undone in
 * onDestroy.
 */
package com.pririrex.tailbox.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pririrex.isogateServer.socket.DeploymentRequest;
import com.pririrex.isogateServer.socket.WebSocketMessageHelper;
import com.pririrex.protocol.readinfo.controlbord.ControlBordTempratureAndHumidityResult;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.bean.eventbean.EventBlockStatus;
import com.pririrex.tailbox.bean.eventbean.EventDeviceEventChange;
import com.pririrex.tailbox.db.bean.BoxStatusInfo;
import com.pririrex.tailbox.db.bean.DeviceSyncEventInfo;
import com.pririrex.tailbox.db.dao.DevicesSyncEventInfoDao;
import com.pririrex.tailbox.db.dao.WarningSettingInfoDao;
import com.pririrex.tailbox.helper.BrodEventHelper;
import com.pririrex.tailbox.helper.DevStatusHelper;
import com.pririrex.tailbox.helper.EventOperateHelper;
import com.pririrex.tailbox.helper.EventServerOperateHelper;
import com.pririrex.tailbox.helper.SerilalDataSendHelper;
import com.pririrex.tailbox.helper.TimeOpSetHelper;
import com.pririrex.tailbox.helper.UserOpHelper;
import com.pririrex.tailbox.helper.WarningStrHelper;
import com.pririrex.tailbox.http.HttpInterfaceHelper;
import com.pririrex.tailbox.log.EventWarningLogHalper;
import com.pririrex.tailbox.ui.MainActivity;
import com.blankj.utilcode.util.GsonUtils;
import com.torrozo.tailbox.bean.EventWarningType;
import com.torrozo.tailbox.bean.eventbean.EventWarningStrChang;
import com.draratra.aland_public_module.event.EventTypeEnum;
import com.draratra.aland_public_module.iso.db.entity.DevicesEventInfo;
import com.draratra.aland_public_module.web_entity.BaseEntity;
import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.basic.manager.AppManager;
import com.draratra.utils.TimeSimpleUtil;
import com.draratra.utilslib.data.Obj;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WarningEventServices extends Service {
  private WarningSettingInfoDao warningSettingInfoDao;

  @Override
  public void onCreate() {
    super.onCreate();
    warningSettingInfoDao = WarningSettingInfoDao.getInstance();
    // The @Subscribe methods below receive events from here until onDestroy unregisters the
    // service.
    EventBus.getDefault().register(this);
    WarningStrHelper.getInstance(); // 启动报警信息
    // MainActivity is launched only when AppManager reports that it is not already present.
    if (!AppManager.getAppManager().isExist(MainActivity.class)) {
      goMain();
    }
  }

  private void goMain() {
    Logger.e("goMain");
    Intent intent = new Intent(this, MainActivity.class);
    // A service has no activity task, so NEW_TASK is needed to call startActivity from this
    // context.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
  }

  /**
   * BACKGROUND mode keeps the per-event database lookups and logging off the main thread. The list
   * is edited in place, so later steps only see events that passed the improper-operation check.
   */
  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEventChange(EventDeviceEventChange change) {
    final List<DevicesEventInfo> eventInfos = change.getEventInfos();
    // A missing event list or a missing device id ends processing before anything is removed,
    // logged or pushed.
    if (Obj.isNULL(eventInfos)) return;
    if (Obj.isNULL(App.getDeviceId_2())) return;
    // Walks from the last index down to 0, so removing the current element only shifts indices
    // already visited. For example, with 3 events, removing index 2 still leaves indices 0 and 1
    // to check.
    for (int i = eventInfos.size() - 1; i > -1; i--) { //删除非法的操作事件（非正常操作柜子）
      final DevicesEventInfo info = eventInfos.get(i);
      if (checkImproperOperate(info)) {
        EventWarningLogHalper.INSTANCE.log("移除非正常操作事件："+GsonUtils.toJson(info));
        eventInfos.remove(info);
      } else {
        EventWarningLogHalper.INSTANCE.log("产生事件："+logEventStr(info));
        final DeviceSyncEventInfo deviceSyncInfo = DevicesSyncEventInfoDao.getInstance().queryByEventId(info.getEventId());
        // Events without a sync-settings row stay in the list and are still counted by
        // repeatWaring, but they are never recorded or alarmed.
        if (Obj.isNULL(deviceSyncInfo)) continue;
        // This is false only when an authorised user is operating and the event's usingAlarmOnOff
        // is not 1. Such events are only logged.
        if (!isUsedingWarning(deviceSyncInfo)) {
          EventWarningLogHalper.INSTANCE.log("人员正在使用时不报警："+GsonUtils.toJson(deviceSyncInfo));
        } else {
          final TimeOpSetHelper.TimeOpInfo useTimeOpSetInfo = TimeOpSetHelper.getInstance().getUseTimeOpSetInfo();
          EventWarningLogHalper.INSTANCE.log("当前使用时段："+GsonUtils.toJson(useTimeOpSetInfo));

          // Inside an active use period, the event is acted on only when its protectedTimeRes is
          // 1. Outside a use period, it is acted on only if a fortify period is active; otherwise
          // it is dropped without a log.
          if (Obj.notNULL(useTimeOpSetInfo)) { //有效的操作时间
            if (deviceSyncInfo.getProtectedTimeRes() == 1) {
              recodeOrWarning(deviceSyncInfo, info);
            }
          } else { // 无效时存在的布防时间段
            final TimeOpSetHelper.TimeOpInfo fortifyTimeOpSetInfo = TimeOpSetHelper.getInstance().getFortifyTimeOpSetInfo();
            if (Obj.notNULL(fortifyTimeOpSetInfo)) {// 当前时间段内需要判定事件性质
              recodeOrWarning(deviceSyncInfo, info);
            }
          }
        }
      }
    }
    // Runs for the whole remaining batch, whichever branch above handled each event.
    repeatWaring(eventInfos);
  }

  /**
   * Returns true (alarm allowed) whenever no authorised user is operating or info is null. With an
   * authorised user it returns usingAlarmOnOff == 1, so a value of 0 suppresses the alarm.
   */
  private boolean isUsedingWarning(final DeviceSyncEventInfo info) {
    final boolean authOpUser = UserOpHelper.getInstance().isAuthOpUser();
    EventWarningLogHalper.INSTANCE.log("authOpUser:" + authOpUser);
    if (authOpUser) {
      if (!Obj.isNULL(info)) {
        int usingAlarmOnOff = info.getUsingAlarmOnOff();
        EventWarningLogHalper.INSTANCE.log("usingAlarmOnOff:" + usingAlarmOnOff);
        return  1 == usingAlarmOnOff;
      }
    }
    return true;
  }

  /**
   * Acts on an event that already passed the time-period checks, according to the event's
   * allowFrontEndAlarm setting.
   */
  private void recodeOrWarning(final DeviceSyncEventInfo syncInfo, final DevicesEventInfo eventInfo) {
    Logger.e("recodeOrWarning:" + eventInfo.getEventStr());
    // A protection state of 2 stops everything here, so neither the server submission nor the
    // alarm happens.
    if (DeploymentRequest.getProtectionResult().getMpCurrentState()==2){
      EventWarningLogHalper.INSTANCE.log("手动撤防 不提交报警事件:" + eventInfo.getEventStr());
      return;
    }

    final EventWarningType type = EventWarningType.type(syncInfo.getAllowFrontEndAlarm());
    EventWarningLogHalper.INSTANCE.log("事件报警配置：" + type);
    // onlyRecode only hands the event to EventServerOperateHelper. recodeAndWarning also marks it
    // in WarningStrHelper and runs the device operation first. Any other type does nothing.
    switch (type) {
      case onlyRecode:
        EventServerOperateHelper.getObj().checkOp(eventInfo);
        break;
      case recodeAndWarning:  //提交并报警
        WarningStrHelper.getInstance().disposeWarning(eventInfo); //标记或取消事件
        deviceOpEvent(syncInfo, eventInfo);
        EventServerOperateHelper.getObj().checkOp(eventInfo);
        break;
    }
  }

  /**
   * Builds a multi-line log text from one event's time, name, id and level.
   */
  private String logEventStr(DevicesEventInfo info){
    String e1 = "时间：" + info.getTimeStr();
    String e2 = "事件名称：" + info.getEventStr();
    String e3 = "事件编号：" + info.getEventId();
    String e4 = "事件级别：" + info.getEventLevel();
    return "时间产生：" + e1+ "\n"+ "：" + e2+ "\n"+ "：" + e3+ "\n"+ "：" + e4+ "\n"+ "：===================";
  }

  /**
   * Looks up each event's name in EventTypeEnum. A name containing 报警 sets the warning flag;
   * otherwise a name containing 故障 sets the trouble flag. Flags are only set to true here. The
   * status push runs even for an empty list, and its exceptions are caught and printed.
   */
  private void repeatWaring(List<DevicesEventInfo> list) {
    for (DevicesEventInfo info : list) {
      final String evName = EventTypeEnum.type(info.getEventId()).getEvName();
      if (evName.contains("报警")) {
        DevStatusHelper.getInstance().setWarning(true);
      } else if (evName.contains("故障")) {
        DevStatusHelper.getInstance().setTrouble(true);
      }
    }
    // 推送设备状态
    try {
      HttpInterfaceHelper.receptionDevStatus();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void repetEvent(DevicesEventInfo info) {
    if (info.getEventId() >= EventTypeEnum.iso_close_luck_success.getEventType()) {
      final String msg = getEventEntity(info);
      WebSocketMessageHelper.getInstance().repetAll(msg);
    }
  }

  private String getEventEntity(DevicesEventInfo info) {
    return GsonUtils.toJson(new BaseEntity(17, info));
  }

  private void deviceOpEvent(DeviceSyncEventInfo syncInfo, DevicesEventInfo eventInfo) {
    EventOperateHelper.getInstance().opEvent(syncInfo, eventInfo);
  }

  /**
   * Returns true only for a DoorOpened event while no authorised user is operating. Any other
   * event type, or an authorised opening, returns false.
   */
  private boolean checkImproperOperate(final DevicesEventInfo info) {
    final EventTypeEnum eventTypeEnum = EventTypeEnum.type(info.getEventId());
    switch (eventTypeEnum) {
      case DoorOpened:
        if (!UserOpHelper.getInstance().isAuthOpUser()) {
          Logger.e("非法开柜");
          // ForceOpenDoor is a shared enum constant, so its box number is overwritten with this
          // event's box before the event is broadcast.
          EventTypeEnum forceEvent = EventTypeEnum.ForceOpenDoor;
          forceEvent.setBoxNum(info.getBoxNum());
          BrodEventHelper.getInstance().newEvent(forceEvent);
          return true;
        }
        break;
    }
    return false;
  }

  public static String createForceBoxMsg(int boxNum, BoxStatusInfo info) {
    return boxNum + "号仓，" + info.getCurrentEmpName() + "";
  }

  /**
   * No threadMode is given, so EventBus delivers this on the posting thread. Only an unblock
   * (isBlock false) does anything; a block notice is ignored.
   */
  @Subscribe
  public void onBlockStatus(final EventBlockStatus status) {
    if (!status.isBlock()) {
      try{
        EventWarningLogHalper.INSTANCE.log("解除封柜："+ TimeSimpleUtil.TimeNowWithFormat());
      }catch (Exception e){}
      SerilalDataSendHelper.devicesWarning(0); //解除报警
      WarningStrHelper.getInstance().clearWarning(); //清除所有的报警信息
      EventServerOperateHelper.getObj().clearStack();
      // Announces an empty warning string to subscribers once all warnings are cleared.
      EventBus.getDefault().post(new EventWarningStrChang(""));
    }
  }

  /**
   * Delivered on the main thread. Null results are ignored, and exceptions from the standby
   * handling are printed rather than passed back to EventBus.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onTempHumidity(final ControlBordTempratureAndHumidityResult result) {
    if (Obj.isNULL(result)) return;
    try {
      BrodEventHelper.getInstance().eventStandby(result);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
