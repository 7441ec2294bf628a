/*
 * Builds serial commands for the boards and hands them off as EventBus events. Each method wraps
 * one protocol request in an EventReadSerialData and posts it on the default bus, so the actual
 * send happens in whichever subscriber handles that event type. None of the methods waits for or
 * returns a reply. Most use the wrapper's no-argument constructor; one readDeviceStatus overload
 * passes a timeout.
 */
package com.pririrex.tailbox.helper;

import com.pririrex.protocol.control.ActiveOpenLuckRequest;
import com.pririrex.protocol.control.DeviceWarningRequest;
import com.pririrex.protocol.control.ExetendBordLockControl;
import com.pririrex.protocol.control.GetVersionRequest;
import com.pririrex.protocol.control.IsolationgateLuckRequest;
import com.pririrex.protocol.control.ReadyBindRequest;
import com.pririrex.protocol.control.SetActiveModeRequest;
import com.pririrex.protocol.control.StartBindRequest;
import com.pririrex.protocol.control.StaticOpenLuckRequest;
import com.pririrex.protocol.control.TemporaryIdentifyRequest;
import com.pririrex.protocol.control.interfacebrod.InterfaceBrodOutControl;
import com.pririrex.protocol.readinfo.controlbord.ControlBordTemperAndHumRequest;
import com.pririrex.protocol.readinfo.controlbord.SerialResetCmd;
import com.pririrex.protocol.readinfo.extendbord.ReadExtendStatusSend;
import com.pririrex.tailbox.log.IsoLogHelper;
import com.torrozo.tailbox.bean.eventbean.EventReadSerialData;
import com.draratra.utilslib.log.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class SerilalDataSendHelper {
    public static void readTempHum(){
        // Uses the raw wrapper constructor, so the generic type is not checked here; this request
        // carries no board id.
        EventReadSerialData<ControlBordTemperAndHumRequest> serialData=new EventReadSerialData();
        ControlBordTemperAndHumRequest request=new ControlBordTemperAndHumRequest();
        serialData.setData(request);
        EventBus.getDefault().post(serialData);
    }

    public static void readDeviceStatus(int boardId,long timeout) {
        // The timeout goes only to the wrapper; its unit and meaning are set by
        // EventReadSerialData.
        EventReadSerialData<ReadExtendStatusSend> serialData=new EventReadSerialData(timeout);
        serialData.setData(new ReadExtendStatusSend(boardId));
        EventBus.getDefault().post(serialData);
    }
    public static void readDeviceStatus(int boardId) {
        // Same as the overload above, but with the wrapper's default settings.
        EventReadSerialData<ReadExtendStatusSend> serialData=new EventReadSerialData<>();
        ReadExtendStatusSend send=new ReadExtendStatusSend(boardId);
        serialData.setData(send);
        EventBus.getDefault().post(serialData);
    }

    /**
     * 重启看门狗
     */
    public static void resetSerialDog(int boardId) {
        // Like the status reads, this command is addressed by board id and posted without waiting
        // for a reply.
        EventReadSerialData<SerialResetCmd> serialData=new EventReadSerialData<>();
        SerialResetCmd serialResetCmd=new SerialResetCmd(boardId);
        serialData.setData(serialResetCmd);
        EventBus.getDefault().post(serialData);
    }

    /**
     * 开锁
     */
    public static void openChestLuck() {
        EventReadSerialData<ExetendBordLockControl> serialData=new EventReadSerialData<>();
        // Takes no board or lock id; the single constructor argument is fixed at false.
        ExetendBordLockControl exetendBordLockControl=new ExetendBordLockControl(false);
        serialData.setData(exetendBordLockControl);
        EventBus.getDefault().post(serialData);
    }

    /**
     * 准备绑定
     */
    public static void readyBindluck() {
        EventReadSerialData<ReadyBindRequest> serialDataReadyBind=new EventReadSerialData<>();
        ReadyBindRequest readyBindRequest=new ReadyBindRequest();
        serialDataReadyBind.setData(readyBindRequest);
        EventBus.getDefault().post(serialDataReadyBind);
    }

    /**
     * 开始绑定
     */
    public static void startBindLuck(byte[] mac_bt) {
        EventReadSerialData<StartBindRequest> serialDataStartBind=new EventReadSerialData<>();
        // The MAC bytes go to the request as given; no length check is made here.
        StartBindRequest startBindRequest=new StartBindRequest(mac_bt);
        serialDataStartBind.setData(startBindRequest);
        EventBus.getDefault().post(serialDataStartBind);
    }

    /**
     * 静态开锁
     */
    public static void staticOpenLuck(byte[] ble_key) {
        EventReadSerialData<StaticOpenLuckRequest> serialDataStaticLuck=new EventReadSerialData<>();
        // The key bytes go to the request unchanged; this method and activeOpenLuck differ only in
        // the request class they use.
        StaticOpenLuckRequest staticOpenLuckRequest=new StaticOpenLuckRequest(ble_key);
        serialDataStaticLuck.setData(staticOpenLuckRequest);
        EventBus.getDefault().post(serialDataStaticLuck);
    }

    /**
     * 开启对应钱柜
     * @param boxId
     */
    public static void openBoxLuck(int boxId) {
        EventReadSerialData<InterfaceBrodOutControl> serialDataStaticLuck=new EventReadSerialData<>();
        // The box id is passed with true and null as the remaining constructor arguments; no range
        // check on boxId is made here.
        InterfaceBrodOutControl brodOutControl=new InterfaceBrodOutControl(boxId,true,null);
        serialDataStaticLuck.setData(brodOutControl);
        EventBus.getDefault().post(serialDataStaticLuck);
    }

    /**
     * 设置进入绑定模式
     * @param keyEnable
     */
    public static void settingBindModeActive(byte[] keyEnable) {
        EventReadSerialData<SetActiveModeRequest> serialData=new EventReadSerialData<>();
        SetActiveModeRequest activeModeRequest=new SetActiveModeRequest(keyEnable);
        serialData.setData(activeModeRequest);
        EventBus.getDefault().post(serialData);
    }

    /**
     * 动态开锁
     * @param ble_key
     */
    public static void activeOpenLuck(byte[] ble_key) {
        // Same wrapping as staticOpenLuck, using the dynamic open request.
        EventReadSerialData<ActiveOpenLuckRequest> serialData=new EventReadSerialData<>();
        ActiveOpenLuckRequest activeOpenLuckRequest=new ActiveOpenLuckRequest(ble_key);
        serialData.setData(activeOpenLuckRequest);
        EventBus.getDefault().post(serialData);
    }

    /**
     * 临时开锁码读取
     */
    public static void readTempActiveLuckCode(byte[] ble_key) {
        LogUtil.e("读动态临时闭锁码");
        EventReadSerialData<TemporaryIdentifyRequest> serialData=new EventReadSerialData<>();
        // Only posts the request; the code read from the lock is not returned by this method.
        TemporaryIdentifyRequest temporaryIdentifyRequest=new TemporaryIdentifyRequest(ble_key);
        serialData.setData(temporaryIdentifyRequest);
        EventBus.getDefault().post(serialData);
    }

    public static void isoOperate(IsolationgateLuckRequest.IsolationgateOperate operate){
        // The caller's operation value is carried unchanged in the isolation gate request.
        EventReadSerialData<IsolationgateLuckRequest> serialData=new EventReadSerialData<>();
        IsolationgateLuckRequest luckRequest=new IsolationgateLuckRequest(operate);
        serialData.setData(luckRequest);
        EventBus.getDefault().post(serialData);
    }

    public static void devicesWarning(int warningType) {
        EventReadSerialData<DeviceWarningRequest> serialData=new EventReadSerialData<>();
        DeviceWarningRequest isolationgateLuckRequest=new DeviceWarningRequest(warningType);
        // Written to the isolation log before posting, as the cancel and version requests below
        // also are.
        IsoLogHelper.INSTANCE.log("devicesWarning: ");
        serialData.setData(isolationgateLuckRequest);
        EventBus.getDefault().post(serialData);
    }
    public static void cancelDevicesWarning() {
        EventReadSerialData<DeviceWarningRequest> serialData=new EventReadSerialData<>();
        // Identical to devicesWarning, except that warning type 0 is sent.
        DeviceWarningRequest isolationgateLuckRequest=new DeviceWarningRequest(0);
        IsoLogHelper.INSTANCE.log("cancelDevicesWarning: ");

        serialData.setData(isolationgateLuckRequest);
        EventBus.getDefault().post(serialData);
    }

    public static void readVer(int boardId){

        EventReadSerialData<GetVersionRequest> serialData=new EventReadSerialData<>();
        // The version is requested per board, so each board needs its own call.
        GetVersionRequest isolationgateLuckRequest=new GetVersionRequest(boardId);
        IsoLogHelper.INSTANCE.log("readVer: ");

        serialData.setData(isolationgateLuckRequest);
        EventBus.getDefault().post(serialData);
    }


}
