/*
 * Drives the opening of a door lock, one attempt at a time, over either a static code taken from
 * the locker or a dynamic exchange with a web server and the serial device. open() picks the path;
 * replies arrive as EventBus events handled on the main thread, which move the shared status field
 * forward and report to a single OnOpenCall listener. A cancellable Rx timer guards the steps:
 * timeOut() restarts it, closeTimeOut() cancels it, and when it fires the listener gets the
 * current status and status returns to 0. The dynamic path runs in a fixed order: fetch and send
 * the temp code, take the device's identify result, fetch and send the open code, then take the
 * active open result.
 */
package com.pririrex.tailbox.helper;

import com.pririrex.protocol.StringUtils;
import com.pririrex.protocol.base.BaseBitStatusInfo;
import com.pririrex.protocol.control.ActiveOpenLuckResult;
import com.pririrex.protocol.control.StaticOpenLuckResult;
import com.pririrex.protocol.control.TemporaryIdentifyResult;
import com.pririrex.protocol.readinfo.extendbord.ReadExtendStatusReturn;
import com.pririrex.tailbox.bean.eventbean.EventLuckOpenStatusBean;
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
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.log.LogUtil;
import com.yt.AlandLocker;
import com.yt.LockerAjax;
import com.yt.model.GetOpenCodeResponse;
import com.yt.model.GetTempCodeResponse;
import com.yt.model.SecurityModel;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 开锁操作
 */

public class LuckOpenHelper {

    OnOpenCall onOpenCall;
    static LuckOpenHelper helper;
    /**
     * Phase of the current attempt: 0 idle, 1 static code sent, 2 static open confirmed and
     * waiting for the door sensor, 10 fetching the temp code, 11 the device has answered the temp
     * code; open() refuses to start while it is above 0.
     */
    int status = 0;
    /**
     * Timer length in seconds; 0 turns the timer off.
     */
    int timeOut = 10;
    /**
     * Kept from the temp code step because onTemporaryIdentifyResult needs it to build the open
     * code request.
     */
    GetTempCodeResponse tempCodeResponse;
    /**
     * Set by TimeOutObser.onSubscribe so closeTimeOut() can cancel a running timer.
     */
    Disposable timeOutDisposable;

    public static LuckOpenHelper getInstance() {
        // The whole null check runs under the class lock, so two threads cannot both create an
        // instance.
        synchronized (LuckOpenHelper.class) {
            if (helper == null) {
                synchronized (LuckOpenHelper.class) {
                    if (helper == null) {
                        helper = new LuckOpenHelper();
                    }
                }
            }
            return helper;
        }
    }

    public LuckOpenHelper() {
        // Registering here is what routes the @Subscribe methods below; the timeout is read once
        // from stored settings.
        EventBus.getDefault().register(this);
        setTimeOut(BascSettingInfoDao.getInstance().getOpenDoorTimeOut());
    }

    public void setOnOpenCall(OnOpenCall onOpenCall) {
        this.onOpenCall = onOpenCall;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * Besides restarting the timer, this sets status to 0, so callers that need another phase must
     * set status after calling it.
     */
    private void timeOut() {
        status = 0;
        closeTimeOut();
        if (timeOut == 0) {
            return;
        }
        RxUtils.toSubscribe(Observable.timer(timeOut, TimeUnit.SECONDS), new TimeOutObser());
    }

    private void closeTimeOut() {
        // Safe to call with no timer running; the field is cleared either way.
        if (Obj.notNULL(timeOutDisposable) && !timeOutDisposable.isDisposed()) {
            timeOutDisposable.dispose();
        }
        timeOutDisposable = null;
    }

    private boolean dynamicModel;

    public void open() {
        // An attempt is already running, so a repeated call is dropped.
        if (status > 0) {
            return ;
        }
        status = 1;
        // The chest is marked as in use before either path starts.
        DevicesUseHelper.changeChestStatus(true);
        if (AlandLocker.getInstance().IsDynamicModel()) {
            activeOpenLuck();
        } else {
            byte[] bytes = AlandLocker.getInstance().getStaticOpenCode();
            Logger.e(StringUtils.bytes2HexString(bytes));
            SerilalDataSendHelper.staticOpenLuck(bytes);
        }
        // timeOut() zeroes status, so the phase set by the branch above (1 for static, 10 or 0 for
        // dynamic) is saved and put back after the timer starts.
        int current = status;
        timeOut();
        status = current;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBordStatus(EventLuckOpenStatusBean event) {
        ReadExtendStatusReturn bean = event.getStatusReturn();
        if (Obj.isNULL(bean) || Obj.isNULL(bean.getInterfaceProtocals()))
            return;
        // Door sensor reports are only used after a static open was confirmed (status 2); other
        // phases ignore them.
        if (status == 2) {
            Logger.e("DOOR_LUCK_  门锁状态 " + bean.status(ReadExtendStatusReturn.HardwareType.DOOR_LUCK_) + "\n");
            BaseBitStatusInfo info = bean.status(ReadExtendStatusReturn.HardwareType.DOOR_LUCK_);
            int status1 = info.getStatus(1);
            int status0 = info.getStatus(0);
            // The door counts as open only when bits 1 and 0 both read 1; for example bit 1 = 1
            // and bit 0 = 0 gives false and keeps waiting.
            boolean isOpen = status1 == 1 && status0 == 1;
            // An open door ends the attempt and stops the timer; a closed reading is passed to the
            // listener while status stays 2.
            if(isOpen){
                status = 0;
                closeTimeOut();
            }
            if (Obj.notNULL(onOpenCall))
                onOpenCall.onDoorOpen(isOpen);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActiveOpenLuckResult(ActiveOpenLuckResult result) {
        Logger.e("onActiveOpenLuckResult " + status);
        if (Obj.isNULL(result))
            return;
        closeTimeOut();
        // This local shadows the field and holds the device's execute code, where 0 means success.
        int status = result.executeStatus();
        Logger.e(result.getStatusStr(status));
        // On success the timer restarts, which also sets status to 0; on failure the attempt ends
        // and the listener hears that the door did not open.
        if (status == 0)
            timeOut();
        else {
            this.status = 0;
            if (Obj.notNULL(onOpenCall))
                onOpenCall.onDoorOpen(false);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenResult(StaticOpenLuckResult result) {
        Logger.e("onOpenResult " + status);
        if (Obj.isNULL(result))
            return;
        closeTimeOut();
        int status = result.executeStatus();
        boolean isOpen = status == 0;
        if (isOpen) {
            timeOut();
            // Set after timeOut(), which would otherwise reset it to 0, so onBordStatus starts
            // reading the door sensor.
            this.status = 2;
        } else {
            this.status = 0;
            // On a failed static open the device may return a code, which is stored as the next
            // static open code; the listener is told only if storing it fails.
            byte[] bytes = result.getCloseCode();
            if (Obj.notNULL(bytes)) {
                boolean b = AlandLocker.getInstance().saveNextOpenCode(bytes);
                if (!b) {
                    //保存数据失败
                    if (Obj.notNULL(onOpenCall)) onOpenCall.onNextOpenCodeSaveFailed(bytes);
                }
            }
        }
        if (Obj.notNULL(onOpenCall)) {
            // Here status is the device's execute code, not the phase field.
            onOpenCall.onOpenStatus(isOpen, status, result.getStatusStr(status));
        }
    }

    /**
     * 活动开锁
     */
    public void activeOpenLuck() {
        status = 10;
        LockerAjax<SecurityModel> ajax = null;
        try {
            // Builds the server request for a temp code; if that throws, the attempt is reset to
            // idle at once.
            ajax = AlandLocker.getInstance().getTempCodeServer();
        } catch (Exception e) {
            e.printStackTrace();
            if (Obj.notNULL(onOpenCall)) {
                onOpenCall.onOpenStatus(false, status, "获取临时码异常");
            }
            status = 0;
            return;
        }

        // On a failed request status stays 10; the timer that open() starts afterwards resets it
        // when it fires.
        if (!ajax.isSuccess()) {
            if (Obj.notNULL(onOpenCall)) {
                onOpenCall.onOpenStatus(false, status, "获取临时码异常");
            }
            return;
        }
        //获取临时码
        RxUtils.toSubscribe(
                WebApiHelper.getWebApi().getTempCode(new GetTempCodeRequestEntity(ajax.getObj().getData())),
                new RxHtteResultObserver<BaseResultEntity<String>>() {
                    @Override
                    public void onFault(String res, Throwable throwable) {
                        super.onFault(res, throwable);
                    }

                    @Override
                    public void onSuccess(BaseResultEntity<String> value) {
                        super.onSuccess(value);
                        //获取成功 解析下数据
                        if (Obj.notNULL(value.getObj()))
                        {
                            // The server text is turned into a temp code response, then into
                            // device bytes; both must be non-null and successful before anything
                            // is sent.
                            GetTempCodeResponse codeResponse = AlandLocker.getInstance().
                                    getObjectByOpenlcokData(value.getObj(), GetTempCodeResponse.class);
                            LogUtil.e(codeResponse);
                            if (Obj.notNULL(codeResponse)) {
                                LockerAjax<byte[]> deviceCode = AlandLocker.getInstance().getTempCodeDevice(codeResponse);
                                if (deviceCode.isSuccess() && Obj.notNULL(deviceCode.getObj())) {
                                    tempCodeResponse = codeResponse;
                                    SerilalDataSendHelper.readTempActiveLuckCode(deviceCode.getObj());
                                    // The timer restarts to wait for the device's
                                    // TemporaryIdentifyResult.
                                    timeOut();
                                } else if (Obj.notNULL(onOpenCall)) {
                                    onOpenCall.onOpenStatus(false, status, "解密临时码数据异常");
                                }
                            } else if (Obj.notNULL(onOpenCall)) {
                                onOpenCall.onOpenStatus(false, status, "解密临时码数据异常");
                            }
                        } else {
                            closeTimeOut();
                            if (Obj.notNULL(onOpenCall))
                                onOpenCall.onOpenStatus(false, status, "服务器返回临时码异常");
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemporaryIdentifyResult(TemporaryIdentifyResult result) {
        if (Obj.isNULL(result)) return;
        // Marks the second dynamic step and stops the timer while the server is asked for the open
        // code.
        status = 11;
        closeTimeOut();
        // Combines the device's reply with the temp code response saved earlier to form the open
        // code request.
        LockerAjax<SecurityModel> ajax = AlandLocker.getInstance().
                getDynamicOpenCodeServer(result.getmData(), tempCodeResponse);
        if (ajax.isSuccess()) {
            LogUtil.e("提交开锁码");
            //提交开锁码
            RxUtils.toSubscribe(WebApiHelper.getWebApi().getOpenCode(
                    new GetOpenCodeRequestEntity(ajax.getObj().getData())),
                    new RxHtteResultObserver<BaseResultEntity<String>>() {
                        @Override
                        public void onFault(String res, Throwable throwable) {
                            super.onFault(res, throwable);
                            LogUtil.e("获取服务器开锁码请求异常");
                            if (Obj.notNULL(onOpenCall))
                                onOpenCall.onOpenStatus(false, status, "获取服务器开锁码请求异常");
                        }

                        @Override
                        public void onSuccess(BaseResultEntity<String> value) {
                            super.onSuccess(value);
                            if (Obj.notNULL(value) && Obj.notNULL(value.getObj())) {
                                //获取到了服务器的开锁码
                                GetOpenCodeResponse openCodeResponse = AlandLocker.getInstance()
                                        .getObjectByOpenlcokData(value.getObj(), GetOpenCodeResponse.class);
                                if (Obj.notNULL(openCodeResponse)) {
                                    // Turns the server's open code into the bytes the device
                                    // expects.
                                    LockerAjax<byte[]> codeAjax = AlandLocker.getInstance().getDynamicOpenCodeDevice(openCodeResponse);
                                    // The decrypted bytes are only sent to the device when
                                    // codeAjax.isSuccess() holds.
                                    byte[] bytes = codeAjax.getObj();
                                    if (codeAjax.isSuccess() && Obj.notNULL(bytes)) {
                                        SerilalDataSendHelper.activeOpenLuck(bytes);
                                        // The timer restarts to wait for the device's
                                        // ActiveOpenLuckResult.
                                        timeOut();
                                    } else if (Obj.notNULL(onOpenCall)) {
                                        onOpenCall.onOpenStatus(false, status, "解密开锁码数据异常");
                                    }
                                } else {
                                    if (Obj.notNULL(onOpenCall))
                                        onOpenCall.onOpenStatus(false, status, "解析服务器数据异常");
                                }
                            } else {
                                if (Obj.notNULL(onOpenCall))
                                    onOpenCall.onOpenStatus(false, status, "服务器返回数据异常");
                            }

                        }
                    });
        } else {
            if (Obj.notNULL(onOpenCall))
                onOpenCall.onOpenStatus(false, status, "服务器开锁码参数异常");
        }
    }

    /**
     * Callbacks run on the thread that delivered the event or server reply; each is called only
     * when a listener is set.
     */
    public interface OnOpenCall {
        /**
         * 是否开门
         */
        void onDoorOpen(boolean isOpen);

        /**
         * 下一组开锁码保存失败
         */
        void onNextOpenCodeSaveFailed(byte[] bytes);

        /**
         * status is the phase field in most calls, but the device execute code when sent from
         * onOpenResult.
         */
        void onOpenStatus(boolean isOpen, int status, String msg);

        /**
         * Receives the phase in force when the timer fired, before it is reset to 0.
         */
        void onTimeOut(int status);
    }

    private class TimeOutObser extends BaseObserver<Long> {
        @Override
        protected void accept(Long s) {
            // The listener sees the phase the attempt stalled in; only then is status cleared so a
            // new open() can start.
            if (Obj.notNULL(onOpenCall)) onOpenCall.onTimeOut(status);
            status = 0;
        }

        @Override
        public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
            // Keeping the handle lets closeTimeOut() cancel this timer before it fires.
            timeOutDisposable = d;
        }
    }
}
