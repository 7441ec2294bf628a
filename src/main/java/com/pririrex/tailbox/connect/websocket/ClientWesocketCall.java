/*
 * Receives websocket callbacks and fans each message from this device, and each send-status
 * report, out to every processor in the map it is given. Each processor then keeps only its own
 * message type. It also watches the connection. A disconnect starts a ten-minute countdown, and a
 * reconnect resets the pusher socket and cancels the countdown. If the countdown runs out, a
 * restart counter kept in AppConfig decides whether the process is killed after a short toast.
 */
package com.pririrex.tailbox.connect.websocket;

import com.pririrex.plugIn.websocket.InterfaceI.IConnectWebsocketCall;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.connect.websocket.wsprocessor.BaseDataProcessor;
import com.pririrex.tailbox.log.WebSocketLogHelper;
import com.torrozo.tailbox.utils.ExitUtils;
import com.draratra.aland_public_module.web_entity.BaseEntity;
import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.mvp.base.BaseObserver;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.list.MapUtil;
import com.draratra.utilslib.ui.ToastTools;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ClientWesocketCall implements IConnectWebsocketCall {

    /**
     * Supplied by the caller and iterated on every message, so processors added to or removed from
     * it later are seen by the next dispatch.
     */
    Map<String,BaseDataProcessor> pushErMap;
    public ClientWesocketCall(Map<String,BaseDataProcessor> pushErMap){
        this.pushErMap=pushErMap;
    }

    @Override
    public void onMessage(final BaseEntity entity) {
        if(Obj.isNULL(entity))return;
        // A message with a null or different device code fails this equals check and is dropped
        // after logging; only messages stamped with this device's id reach the processors.
        if(!App.getDeviceId_2().equals(entity.getDeviceCode())){
            WebSocketLogHelper.INSTANCE.log("数据非本设备消息 设备Id："+":"+App.getDeviceId_2());
            return;
        }
        resultEntity(entity);
    }

    /**
     * Send results are not filtered by device id, unlike incoming messages; every processor
     * receives them.
     */
    public void onDataSend(final BaseEntity entity, boolean send) {
        statusEntitySend(entity,send);
    }

    private void resultEntity(final BaseEntity data){
        MapUtil.iteratorMap(pushErMap, new MapUtil.IteratorCall<String, BaseDataProcessor>() {
            @Override
            public MapUtil.IteratorType onIterator(String key, BaseDataProcessor obj) {
                obj.onResultEntity(data);
                // Always returns next, so every processor gets every message even after one has
                // handled it.
                return MapUtil.IteratorType.next;
            }
        });
    }
    private void statusEntitySend(final BaseEntity data,final boolean send){
        MapUtil.iteratorMap(pushErMap, new MapUtil.IteratorCall<String, BaseDataProcessor>() {
            @Override
            public MapUtil.IteratorType onIterator(String key, BaseDataProcessor obj) {
                obj.onEntitySendStatus(data,send);
                return MapUtil.IteratorType.next;
            }
        });
    }

    public void onConnectChange(boolean conect) {
        Logger.e("onConnectChange "+conect);
        WebSocketLogHelper.INSTANCE.log("onConnectChange "+conect);
        if(conect){
            // The socket reset runs before the countdown is cancelled, so a reconnect both
            // refreshes the pusher and stops any pending restart.
            ServerMsgWebsocketIniter.getInstance().resetPusherSocket();
            cancelTimeConnect();
        }else{
            timerConnect();
        }
    }

    /**
     * Holds the pending countdown, set from onSubscribe; null when no countdown is running.
     */
    Disposable timerConnectDisposable;
    private void cancelTimeConnect(){
        Logger.e("取消断线重连倒计时...");
        RxUtils.disposDisposable(timerConnectDisposable);
        timerConnectDisposable=null;
    }
    private void timerConnect(){
        // Cancelling first keeps at most one countdown alive, so each new disconnect restarts the
        // full ten minutes instead of stacking timers.
        cancelTimeConnect();
        Logger.e("断线重连倒计时...");
        RxUtils.toSubscribe(Observable.timer(10, TimeUnit.MINUTES),
                new BaseObserver<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        timerConnectDisposable=d;
                    }

                    @Override
                    protected void accept(Long aLong) {
                        onReconnectTimeOut();
                    }
                });
    }

    private void onReconnectTimeOut(){
        int c=AppConfig.getRestartCount();
        Logger.e("断线重连超时...  "+c);
        // Example: with the count at 4 the count goes to 5 and the process restarts; on the next
        // timeout the count of 5 is reset and no restart happens, so restarts pause after five in
        // a row.
        if(c>=5){
            AppConfig.resetRestartCount();
            return;
        }
        AppConfig.addRestartCount();
        try {
            RxUtils.runOnui(new Runnable() {
                @Override
                public void run() {
                    ToastTools.showLong(App.getContext(),"程序正在重新启动");
                }
            });
            // The one-second delay gives the toast, posted to the UI thread above, time to show
            // before the app goes home and kills its own process.
            RxUtils.delyRun(new Runnable() {
                @Override
                public void run() {
                    ExitUtils.gohome(App.getContext());
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            },1000);

        }catch (Throwable e){
            e.printStackTrace();
        }
    }

}
