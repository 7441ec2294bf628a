/*
 * Runs one lock-open attempt at a time for registered LuckStatusCall listeners and reports
 * success, failure, close-code saving or timeout back to them. openLuck checks the dongle and then
 * takes one of two paths. The static path writes a serial open code and is answered by a
 * StaticOpenLuckResult event. The dynamic path gets a server temp code, sends a serial identify,
 * receives a TemporaryIdentifyResult event, gets a server open code, sends a serial open and is
 * answered by an ActiveOpenLuckResult event. All steps share the isOpenluck flag, the listener
 * list and the single timeout disposable; final reports go through callLuckStatus or
 * onOpenLuckTimeOut.
 */
package com.pririrex.tailbox.helper;

import com.pririrex.EncryptJNI;
import com.pririrex.protocol.control.ActiveOpenLuckResult;
import com.pririrex.protocol.control.StaticOpenLuckResult;
import com.pririrex.protocol.control.TemporaryIdentifyResult;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.log.ChestLuckLogHalper;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.torrozo.tailbox.db.dao.BascSettingInfoDao;
import com.torrozo.tailbox.helper.DevicesUseHelper;
import com.torrozo.tailbox.helper.WebApiHelper;
import com.torrozo.tailbox.http.entity.BaseResultEntity;
import com.torrozo.tailbox.http.entity.GetOpenCodeRequestEntity;
import com.torrozo.tailbox.http.entity.GetTempCodeRequestEntity;
import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.basic.RxHtteResultObserver;
import com.draratra.mvpbaselibrary.mvp.base.BaseObserver;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.seriallib.StringUtils;
import com.draratra.utilslib.data.Obj;
import com.yt.AlandLocker;
import com.yt.LockerAjax;
import com.yt.TextUtils;
import com.yt.YtInstance;
import com.yt.model.GetOpenCodeResponse;
import com.yt.model.GetTempCodeResponse;
import com.yt.model.SecurityModel;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 处理开锁的状态
 *
 */
public class LuckStatusHelper {
    /**
     * Listeners for the current attempt; the list is cleared after each final report, so a caller
     * must register again through openLuck for the next attempt.
     */
    List<LuckStatusCall> callList = new ArrayList<>();

    /**
     * Eagerly created instance; its constructor registers it on the EventBus, so lock-result
     * events are received from class load onward.
     */
    static LuckStatusHelper statusHelper = new LuckStatusHelper();
    // 开锁未响应
    private Disposable timeOutDisposable;
    // 收到临时识别结果后置为 11
    int status = 0;
    /**
     * Hex text of the last static close code, set in onOpenResult.
     */
    String lastCode;
    /**
     * Decrypted temp-code reply kept between the server temp-code step and
     * onTemporaryIdentifyResult, which needs it to build the dynamic open-code request.
     */
    private GetTempCodeResponse tempCodeResponse;

    /**
     * Timeout in seconds for waitLuckOpen; the value 20 stays only if reading the setting throws,
     * and the constructor never leaves it below 10.
     */
    private int openDoorTimeOut = 20;

    private LuckStatusHelper() {

        try {
            // The stored setting is scaled to seconds: a setting of 3 with chestTimeUnit 2 gives
            // 3*60 = 180, and with any other unit it gives 3.
            openDoorTimeOut = BascSettingInfoDao.getInstance().getOpenDoorTimeOut()*getTimeUnit();
        } catch (Exception e) {

            e.printStackTrace();
        }
        EventBus.getDefault().register(this);
        // The floor is applied after the try, so a setting of 5 in unit 1 becomes 10, and zero or
        // negative values are raised as well.
        if (openDoorTimeOut < 10) {
            openDoorTimeOut = 10;
        }
    }
    private int getTimeUnit() {
        if (AppConfig.chestTimeUnit==2){
            return 60;
        }
        return 1;
    }

    /**
     * Duplicates and null listeners are dropped, so each listener is told once per event.
     */
    private void addCall(LuckStatusCall call) {
        if (callList.contains(call)){
            return;
        }
        if (Obj.isNULL(call)){
            return;
        }
        callList.add(call);
    }

    /**
     * Ends the attempt; resetting isOpenluck here is what lets the next openLuck start.
     */
    private void clearCall() {
        isOpenluck = false;
        callList.clear();
    }

    /**
     * Lets a listener unregister even while a notification loop runs, since those loops iterate
     * over a copy.
     */
    public void removeCall(LuckStatusCall call) {
        if (Obj.isNULL(call)){
            return;
        }
        if (callList.contains(call)){
            callList.remove(call);
        }
        if (Obj.isNULL(callList)) {
            isOpenluck = false;
        }
    }

    public static LuckStatusHelper getInstance() {
        return statusHelper;
    }

    /**
     * True from the moment the dongle check passes until a result event, a final report or the
     * timeout; openLuck refuses new attempts while it is set.
     */
    boolean isOpenluck;

    /**
     * Starts one open attempt. A request made while one is running is answered only to its own
     * caller; otherwise the caller is registered before the checks, so even a rejected request
     * reports through the callback and then clears all listeners.
     */
    public LuckStatusHelper openLuck(LuckStatusCall call) {
        // A second request while one is running is answered with failure to its own caller only;
        // the running attempt keeps its callers and its timeout.
        if (isOpenluck) {
            if (Obj.notNULL(call)) {
                call.onLuckStatus(AlandLocker.getInstance().IsDynamicModel(),false,"锁具正在操作中。。");
            }
            return this;
        }
        addCall(call);
        // The chest is marked as in use before the dongle check, so a rejected attempt has still
        // set it.
        DevicesUseHelper.changeChestStatus(true);
        boolean dynamicModel = AlandLocker.getInstance().IsDynamicModel();
        // On failure isOpenluck is still false, so a retry can start at once.
        if (!AlandLocker.getInstance().validDog(App.getDeviceSn().getBytes()).isSuccess()) {
            callLuckStatus(dynamicModel,false,"加密狗无效。。");
            return this;
        }
        Logger.e("openLuck");
        // Set only after the dongle check, so the busy guard above covers both the dynamic and the
        // static path.
        isOpenluck = true;
        if (dynamicModel) {
            activeOpenLuck();
        } else {
            staticOpenLuck();
        }
        // Both paths only start the exchange; this timer bounds the wait for its result event.
        waitLuckOpen(openDoorTimeOut);
        return this;
    }

    /**
     * Cancels any earlier timer first so at most one timeout is pending; TimeOutObser stores the
     * new disposable when it subscribes.
     */
    private void waitLuckOpen(int timeOut) {
        closeTimeOut();
        RxUtils.toSubscribe(Observable.timer(timeOut, TimeUnit.SECONDS), new TimeOutObser());
    }

    /**
     * When no timer is pending, or it has already fired, this only clears the field.
     */
    private void closeTimeOut() {
        if (Obj.notNULL(timeOutDisposable) && !timeOutDisposable.isDisposed()) {
            timeOutDisposable.dispose();

        }
        timeOutDisposable = null;
    }

    /**
     * Reads a fixed open code from the lock library, logs it as hex and writes it to the serial
     * port; the lock answers with a StaticOpenLuckResult event handled by onOpenResult.
     */
    public void staticOpenLuck() {
        AlandLocker.getInstance().getDogStr();
        byte[] staticOpenCode = AlandLocker.getInstance().getStaticOpenCode();
        String s = StringUtils.bytes2HexString(staticOpenCode);
        ChestLuckLogHalper.INSTANCE.logAland("staticOpenLuck staticOpenCode:" + s);
        SerilalDataSendHelper.staticOpenLuck(staticOpenCode);
    }

    /**
     * First half of the dynamic path: builds a temp-code request, sends it to the server, decrypts
     * and checks the reply, and passes the device part to the serial port; the lock answers with a
     * TemporaryIdentifyResult event.
     */
    public void activeOpenLuck() {
        ChestLuckLogHalper.INSTANCE.logAland("activeOpenLuck   ");
        LockerAjax<SecurityModel> tempCodeServer = AlandLocker.getInstance().getTempCodeServer();
        if (!tempCodeServer.isSuccess()) {
            callLuckStatus(AlandLocker.getInstance().IsDynamicModel(),false,"获取临时码异常");
            return;
        }
        RxUtils.toSubscribe(WebApiHelper.getWebApi().getTempCode(new GetTempCodeRequestEntity(tempCodeServer.getObj().getData())), new RxHtteResultObserver<BaseResultEntity<String>>() {
            @Override
            public void onFault(String errorMsg, Throwable throwable) {
                super.onFault(errorMsg, throwable);
                callLuckStatus(AlandLocker.getInstance().IsDynamicModel(),false,"获取服务端模板失败");
            }

            @Override
            public void onSuccess(BaseResultEntity<String> s) {
                super.onSuccess(s);
                // An empty payload is reported with the server's own message.
                if (Obj.isNULL(s.getObj())) {
                    callLuckStatus(AlandLocker.getInstance().IsDynamicModel(),false,s.getMsg());
                    return;
                }
                Logger.e(new Gson().toJson(s));
                GetTempCodeResponse objectByOpenlcokData = AlandLocker.getInstance().getObjectByOpenlcokData(s.getObj(), GetTempCodeResponse.class);
                if (Obj.isNULL(objectByOpenlcokData)) {
                    callLuckStatus(AlandLocker.getInstance().IsDynamicModel(),false,"解密临时码数据异常");
                    return;
                }
                LockerAjax tempCodeDevice = AlandLocker.getInstance().getTempCodeDevice(objectByOpenlcokData);
                if (!tempCodeDevice.isSuccess() || Obj.isNULL(tempCodeDevice.getObj())) {
                    callLuckStatus(AlandLocker.getInstance().IsDynamicModel(),false,"解密临时码数据异常");
                    return;
                }
                // Stored only after both decrypt checks pass, for use by
                // onTemporaryIdentifyResult.
                tempCodeResponse = objectByOpenlcokData;
                SerilalDataSendHelper.readTempActiveLuckCode((byte[]) tempCodeDevice.getObj());
            }
        });
    }


    /**
     * Second half of the dynamic path: combines the lock's identify data with tempCodeResponse
     * into an open-code request, sends it to the server and writes the decrypted device code to
     * the serial port; the lock answers with ActiveOpenLuckResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemporaryIdentifyResult(TemporaryIdentifyResult result) {
        if (Obj.isNULL(result)) {
            return;
        }
        Logger.e("onTemporaryIdentifyResult " + result.executeStatus());
        status = 11;
        // Stops the open timeout and starts no new timer, so from here the attempt ends only
        // through a failure report or ActiveOpenLuckResult.
        closeTimeOut();
        LockerAjax dynamicOpenCodeServer = AlandLocker.getInstance().getDynamicOpenCodeServer(result.getmData(), tempCodeResponse);
        if (dynamicOpenCodeServer.isSuccess()) {
            Logger.e("" + GsonUtils.toJson(dynamicOpenCodeServer));
            RxUtils.toSubscribe(WebApiHelper.getWebApi().getOpenCode(new GetOpenCodeRequestEntity(((SecurityModel) dynamicOpenCodeServer.getObj()).getData())), new RxHtteResultObserver<BaseResultEntity<String>>() {
                @Override
                public void onFault(String errorMsg, Throwable throwable) {
                    super.onFault(errorMsg, throwable);
                    callLuckStatus(AlandLocker.getInstance().IsDynamicModel(),false,"获取服务器开锁码请求异常");
                }

                @Override
                public void onSuccess(BaseResultEntity<String> s) {
                    super.onSuccess(s);
                    if (Obj.isNULL(s) || Obj.isNULL(s.getObj())) {
                        callLuckStatus(AlandLocker.getInstance().IsDynamicModel(),false,"服务器返回数据异常");
                        return;
                    }
                    GetOpenCodeResponse objectByOpenlcokData = AlandLocker.getInstance().getObjectByOpenlcokData(s.getObj(), GetOpenCodeResponse.class);
                    if (Obj.isNULL(objectByOpenlcokData)) {
                        callLuckStatus(AlandLocker.getInstance().IsDynamicModel(),false,"解析服务器数据异常");
                        return;
                    }
                    LockerAjax dynamicOpenCodeDevice = AlandLocker.getInstance().getDynamicOpenCodeDevice(objectByOpenlcokData);
                    if (!dynamicOpenCodeDevice.isSuccess() || Obj.isNULL(dynamicOpenCodeDevice.getObj())) {
                        callLuckStatus(AlandLocker.getInstance().IsDynamicModel(),false,"解析服务器数据异常");
                        return;
                    }
                    ChestLuckLogHalper.INSTANCE.logAland("" + GsonUtils.toJson(s));
                    SerilalDataSendHelper.activeOpenLuck((byte[]) dynamicOpenCodeDevice.getObj());
                }
            });
        } else {
            callLuckStatus(AlandLocker.getInstance().IsDynamicModel(),false,"服务器开锁码参数异常");
        }

    }

    /**
     * Ends the dynamic attempt: clears the busy flag even for a null event, saves the returned
     * close code as the next open code, tells listeners whether saving worked, then sends the
     * final report.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActiveOpenLuckResult(ActiveOpenLuckResult result) {
        isOpenluck = false;
        if (Obj.isNULL(result)) {
            return;
        }
        closeTimeOut();
        boolean success = false;
        // 0 成功
        if (result.executeStatus() == 0) {
            success = true;
        }
        ChestLuckLogHalper.INSTANCE.logAland(success ? "动态 开锁成功 ":"动态 开锁失败 ");

        byte[] activeCloseCode = result.getActiveCloseCode();

        // 解密关锁码，取前 4 字节记录日志
        if (Obj.notNULL(activeCloseCode)) {
            byte[] shishi = EncryptJNI.sm4_byte16_decrypt(activeCloseCode, YtInstance.getInstance().getLockerPwd());
            // Logged only when at least 4 decrypted bytes are available.
            if (Obj.notNULL(shishi) && shishi.length >= 4) {
                byte[] bytes = new byte[4];
                System.arraycopy(shishi, 0, bytes, 0, 4);
                String s = TextUtils.bytesToHex(bytes);
                ChestLuckLogHalper.INSTANCE.logAland("动态开锁码lastCode   " + s);
            }
        }

        // The close-code report is sent before the final one because callLuckStatus clears the
        // listener list.
        if (Obj.notNULL(activeCloseCode)){
            onCloseCodeStatus(AlandLocker.getInstance().saveNextOpenCode(activeCloseCode));
        }
        callLuckStatus(AlandLocker.getInstance().IsDynamicModel(), success, success ? "开锁成功 " : "开锁失败");
    }

    /**
     * Static counterpart: logs the close code and the status text, saves the close code for the
     * next open, then reports the result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenResult(StaticOpenLuckResult result) {
        isOpenluck = false;
        // 0 成功
        boolean success = false;
        if (Obj.isNULL(result)) {
            return;
        }
        closeTimeOut();
        int executeStatus = result.executeStatus();
        byte[] closeCode = result.getCloseCode();
        lastCode = StringUtils.bytesToHexString(closeCode);
        ChestLuckLogHalper.INSTANCE.logAland( "lastCode   " + lastCode);
        if (Obj.notNULL(closeCode)){
            onCloseCodeStatus(AlandLocker.getInstance().saveNextOpenCode(closeCode));
        }

        if (executeStatus == 0) {
            success = true;
        }
        String statusStr = result.getStatusStr(executeStatus);
        ChestLuckLogHalper.INSTANCE.logAland(statusStr);

        callLuckStatus(AlandLocker.getInstance().IsDynamicModel(), success, success ? "开锁成功 " : "开锁失败");
    }


    /**
     * Tells listeners whether the close code was stored without clearing them, so the final report
     * still reaches the same listeners.
     */
    private void onCloseCodeStatus(boolean saveNextOpenCode){
        if (Obj.isNULL(callList)) {
            return;
        }
        List<LuckStatusCall> list = new ArrayList<>();
        list.addAll(callList);
        for (LuckStatusCall luckStatusCall : list) {
            if (Obj.isNULL(luckStatusCall)){
                continue;
            }
            if (callList.contains(luckStatusCall)) {
                try {
                    luckStatusCall.onCloseCodeStatus(saveNextOpenCode);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Final report for an attempt. It iterates over a copy so a listener may call removeCall from
     * its callback; the contains check skips listeners removed during the loop, and a throwing
     * listener does not stop the others.
     */
    private void callLuckStatus(boolean dynamicModel, boolean success, String s) {
        if (Obj.isNULL(callList)) {
            return;
        }
        List<LuckStatusCall> list = new ArrayList<>();
        list.addAll(callList);
        for (LuckStatusCall luckStatusCall : list) {
            if (Obj.isNULL(luckStatusCall)){
                continue;
            }
            if (callList.contains(luckStatusCall)) {
                try {
                    luckStatusCall.onLuckStatus(dynamicModel, success, s);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        // Clearing the listeners also resets isOpenluck, and the timer is cancelled so a late
        // timeout cannot report again.
        clearCall();
        closeTimeOut();
    }

    /**
     * Runs when the timer fires; notifies listeners through onTimeOut with the same copy-and-check
     * loop, then ends the attempt. A result event arriving later finds no listeners to notify,
     * though its close code is still saved.
     */
    private void onOpenLuckTimeOut() {
        if (Obj.isNULL(callList)) {
            return;
        }
        List<LuckStatusCall> list = new ArrayList<>();
        list.addAll(callList);
        for (LuckStatusCall luckStatusCall : list) {
            if (Obj.isNULL(luckStatusCall)){
                continue;
            }
            if (callList.contains(luckStatusCall)) {
                try {
                    luckStatusCall.onTimeOut();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        clearCall();
        closeTimeOut();
    }

    /**
     * onLuckStatus carries the final result and a message, onCloseCodeStatus tells whether the
     * next open code was saved, and onTimeOut means no final result arrived in time.
     */
    public interface LuckStatusCall {
        void onLuckStatus(boolean dynamicModel, boolean success, String msg);
        void onCloseCodeStatus(boolean saveNextOpenCode);
        void onTimeOut();
    }

    /**
     * Timer observer that keeps its subscription so closeTimeOut can cancel it before it fires.
     */
    private class TimeOutObser extends BaseObserver<Long> {

        @Override
        public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
            timeOutDisposable = d;
        }

        @Override
        protected void accept(Long aLong) {
            onOpenLuckTimeOut();
        }
    }
}
