/*
 * Asks a central server to authorise an operation and then polls for its verdict.
 * httpRequestCenterCall builds the request from the caller's entity, the stored device info and a
 * fresh event id, and posts it. When the server accepts, it calls closeAll and starts
 * checkCallCenterOperateResult, which sends a query with the same fields every second. Polling
 * stops when the server reports a result, a request fails or the checkTime/checkTimeOut budget
 * runs out. checkCallResultDisposable is the shared handle of the active poll: closeAll disposes
 * and clears it, and responses from older polls are dropped. The outcome reaches the caller only
 * through OnCenterOpenCall.
 */
package com.pririrex.tailbox.helper;

import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.db.bean.BoxStatusInfo;
import com.pririrex.tailbox.db.bean.DevicesSyncInfo;
import com.pririrex.tailbox.db.dao.DevicesSyncInfoDao;
import com.pririrex.tailbox.http.entity.CenterOfValidationForOpenDevRequestEntity;
import com.google.gson.Gson;
import com.torrozo.tailbox.callback.CallServiceCallback;
import com.torrozo.tailbox.db.dao.EventIdDao;
import com.torrozo.tailbox.helper.WebApiHelper;
import com.torrozo.tailbox.http.entity.BaseResultEntity;
import com.torrozo.tailbox.http.entity.CheckCenterOfValidationResultByUserEmpIdRequestEntity;
import com.draratra.aland_public_module.web_entity.RequestCallEntity;
import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.basic.RxHtteResultObserver;
import com.draratra.mvpbaselibrary.mvp.base.BaseObserver;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.Obj;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

public class CallServerHellper {

    private Disposable checkCallResultDisposable;
    private DevicesSyncInfoDao devicesSyncInfoDao;
    private BoxLuckStatusHelper boxLuckStatusHelper;
    private BoxStatusInfo boxStatusInfo;

    static CallServerHellper callServerHellper;

    private int connectTag =0;

    /**
     * Checks again inside the class lock so that two threads racing through the first check create
     * only one instance.
     */
    public static CallServerHellper getInstance(){
        if(Obj.isNULL(callServerHellper)){
            synchronized (CallServerHellper.class){
                if(Obj.isNULL(callServerHellper)){
                    callServerHellper=new CallServerHellper();
                }
            }
        }
        return callServerHellper;
    }

    //取消检查通话结果
    private void cancelCheckCall(){
        // Setting the field to null is what makes the ownDisposable comparisons of a still-pending
        // response fail, so its late result is ignored.
        if (checkCallResultDisposable!=null&&!checkCallResultDisposable.isDisposed()){
            checkCallResultDisposable.dispose();
        }
        checkCallResultDisposable=null;
    }

    //取消倒计时
    public void cancelTimeCount(){
        // Unlike the poll handle, timeDisposable is disposed but not set to null.
        if (timeDisposable!=null&&!timeDisposable.isDisposed()){
            timeDisposable.dispose();
        }
    }

    //检查是否超时
    private boolean checkTimeOut(){
        // With checkTime at 0 and checkTimeOut at 60, ticks 1 to 61 each poll and raise checkTime
        // to 61, and tick 62, about 62 seconds in, reports the timeout; only closeAll resets the
        // count.
        if(checkTime>checkTimeOut){
            return true;
        }
        checkTime++;
        return false;
    }

    public void httpRequestCenterCall(RequestCallEntity info,String temp,String title,
                                      CallServiceCallback.OnCenterOpenCall call){
        EventIdDao.getInstance().addId();
        DevicesSyncInfo devicesxSyncInfo = DevicesSyncInfoDao.getInstance().getDevicesxSyncInfo();
        //开锁请求实体
        CenterOfValidationForOpenDevRequestEntity requestEntity=new CenterOfValidationForOpenDevRequestEntity();
        requestEntity.setDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        requestEntity.setTemp(temp);
        requestEntity.setIp(info.getIp());
        requestEntity.setPort(info.getPort());
        requestEntity.setUserName("");
        requestEntity.setTitle(title);
        requestEntity.setEmpID(IsolationGateAuthHelper.getInstance().getUsersByNewAuthStr(info.getAuthStr()));
        // Missing device sync info leaves the device id and name empty instead of failing; the
        // unique id is read after addId has been called above.
        requestEntity.setDevId(Obj.notNULL(devicesxSyncInfo)&&Obj.notNULL(devicesxSyncInfo.getDeviceId())?
                                            devicesxSyncInfo.getDeviceId():"");
        requestEntity.setDevName(Obj.notNULL(devicesxSyncInfo)?devicesxSyncInfo.getDevName():"");
        requestEntity.setUniqueId(""+ EventIdDao.getInstance().getNewId().getEventId());
        Logger.e("httpRequestCenterCall  "+new Gson().toJson(requestEntity));
        //中心请求开锁
        RxUtils.toSubscribe(WebApiHelper.getWebApi().centerOfValidationForOpenDev(requestEntity), new RxHtteResultObserver<BaseResultEntity>() {
            @Override
            public void onFault(String message, Throwable e) {
                super.onFault(message, e);
                Logger.e("onFault  "+message);
                // Every failure, including a rejected reply routed here from onSuccess, gives the
                // caller the same call-request-failed message.
                if(Obj.notNULL(call)) {
                    call.onFailed("通话请求失败");
                }
            }

            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
                Logger.e("onSuccess  "+baseResultEntity);
                if(Obj.notNULL(baseResultEntity)&&baseResultEntity.isSuccess()){//请求成功 继续处理
                    // Stops any earlier poll and resets the tick count, so a previous poll does
                    // not keep running beside the new one.
                    closeAll();
                    checkCallCenterOperateResult(requestEntity,call);
                }else {
                    onFault("处理通话失败",new Exception("处理通话失败"));
                }
            }

        });
    }

    private void checkCallCenterOperateResult(CenterOfValidationForOpenDevRequestEntity centerOfValidationForOpenDevRequestEntity,
                                              CallServiceCallback.OnCenterOpenCall call){

        //结果请求实体
        CheckCenterOfValidationResultByUserEmpIdRequestEntity resultRequestEntity=new CheckCenterOfValidationResultByUserEmpIdRequestEntity();
        resultRequestEntity.setDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        resultRequestEntity.setTemp(centerOfValidationForOpenDevRequestEntity.getTemp());
        resultRequestEntity.setIp(centerOfValidationForOpenDevRequestEntity.getIp());
        resultRequestEntity.setPort(centerOfValidationForOpenDevRequestEntity.getPort());
        resultRequestEntity.setUserName(centerOfValidationForOpenDevRequestEntity.getUserName());
        resultRequestEntity.setDevId(centerOfValidationForOpenDevRequestEntity.getDevId());
        resultRequestEntity.setDevName(centerOfValidationForOpenDevRequestEntity.getDevName());
        resultRequestEntity.setEmpID(centerOfValidationForOpenDevRequestEntity.getEmpID());
        resultRequestEntity.setUniqueId(centerOfValidationForOpenDevRequestEntity.getUniqueId());
        //循环获取结果
        RxUtils.toSubscribe(Observable.interval(1, TimeUnit.SECONDS), new BaseObserver<Long>() {
            private Disposable ownDisposable;

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                checkCallResultDisposable=d;
                ownDisposable=d;
            }

            @Override
            protected void accept(Long aLong) {
                // On timeout no request is sent for this tick and the caller gets the wait-timeout
                // message.
                if(checkTimeOut()){//超时
                    closeAll();
                    if(Obj.notNULL(call)) {
                        call.onFailed("等待处理结果超时");
                    }
                    return;
                }
                RxUtils.toSubscribe(WebApiHelper.getWebApi().checkCenterOfValidationResultByUserEmpId(resultRequestEntity), new RxHtteResultObserver<BaseResultEntity<Integer>>() {
                    @Override
                    public void onFault(String message, Throwable e) {
                        super.onFault(message, e);
                        Logger.e("onFault  "+message);
                        // A response belonging to a poll that closeAll cleared or a newer poll
                        // replaced is ignored.
                        if(ownDisposable!=checkCallResultDisposable){
                            return;
                        }
                        closeAll();
                        if(Obj.notNULL(call)) {
                            // HTTP status 500 or above is reported as a server error, other HTTP
                            // codes as a call-request failure, and non-HTTP errors, including the
                            // test path below, as a wait error.
                            if (e instanceof HttpException) {
                                HttpException exception = (HttpException) e;
                                int code = exception.code();
                                if(code>=500){
                                    call.onFailed("服务器异常");
                                }else {
                                    call.onFailed("请求通话失败");
                                }
                            }else {
                                call.onFailed("等待结果异常");
                            }
                        }
                    }

                    @Override
                    public void onSuccess(BaseResultEntity<Integer> baseResultEntity) {
                        Logger.e("onSuccess  "+baseResultEntity);
                        if(ownDisposable!=checkCallResultDisposable){
                            return;
                        }
                        // With AppConfig.test set, each current response goes to onFault as a
                        // non-HTTP error, so the poll ends with the wait-error message.
                        if(AppConfig.test){
                            onFault("test",new Exception("test"));
                            return;
                        }
                        // An unsuccessful result leaves the poll running so the next tick asks
                        // again; a successful one ends it, with obj 1 giving onLuckAllow(true) and
                        // any other value false.
                        if(Obj.notNULL(baseResultEntity)&&baseResultEntity.isSuccess()) {//请求成功 继续处理
                            closeAll();
                            if(Obj.notNULL(call)) {
                                call.onLuckAllow(baseResultEntity.getObj() == 1?true:false);
                            }
                        }
                    }
                });
            }
        });

    }

    Disposable timeDisposable;
    /**
     * Both are public, so the tick limit can be changed between calls.
     */
    public int checkTime=0;
    public int checkTimeOut=60;



    public void closeAll(){
        // addId runs on every close, both before a poll starts and when it ends, so each close
        // moves the event id on.
        EventIdDao.getInstance().addId();

        cancelCheckCall();
        cancelTimeCount();
        checkTime=0;
    }

    /**
     * Codes 7, 8, 9, 20 and 22 have titles; any other code gives an empty string.
     */
    public String getCallTitel(int operation){
        String title="";
        switch (operation){
            case 7:
                title="中心验证开库";
                break;
            case 8:
                title="非正常时段开箱";
                break;
            case 9:
                title="非正常时段开库";
                break;
            case 20:
                title="防控隔离门中心验证";
                break;
            case 22:
                title="防控隔离门非营业时段开门";
                break;
        }
        return title;
    }
}
