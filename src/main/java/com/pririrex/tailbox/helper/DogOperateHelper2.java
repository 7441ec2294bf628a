/*
 * Drives the exchange between the local security device reached through AlandLocker and the web
 * API. Each public method asks the locker for an encrypted payload, posts it with WebApiHelper
 * through RxUtils.toSubscribe, decodes the reply back through the locker and reports to a
 * callback. serverAuth registers and, when the decoded RegResult is dynamic, continues into
 * authSignature; exchangeDog continues into exchangeSign the same way; cutActiveMode re-signs and
 * stores the server info. Results arrive asynchronously in the observers, each failure carries a
 * numeric code that tells which step stopped, and every callback use is null-checked so callers
 * may pass null.
 */
package com.pririrex.tailbox.helper;

import com.torrozo.tailbox.callback.DogOperaqteCall;
import com.torrozo.tailbox.helper.WebApiHelper;
import com.torrozo.tailbox.http.entity.BaseResultEntity;
import com.torrozo.tailbox.http.entity.ExchangeRegRequestEntity;
import com.torrozo.tailbox.http.entity.ExchangeSignRequestEntity;
import com.torrozo.tailbox.http.entity.ReSignRequestEntity;
import com.torrozo.tailbox.http.entity.RegRequestEntity;
import com.torrozo.tailbox.http.entity.SignRequestEntity;
import com.torrozo.tailbox.http.entity.UpdateLockIdRequestEntity;
import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.basic.RxHtteResultObserver;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.Obj;
import com.yt.AlandLocker;
import com.yt.LockerAjax;
import com.yt.model.RegResult;
import com.yt.model.SecurityModel;
import com.yt.model.SignServerInfo;

import io.reactivex.disposables.Disposable;

/**
 * <h2>加密狗 api 操作帮助类</h2>
 */
public class DogOperateHelper2 {
    private int timeOut = 10;//超时时间
    private int status = 0;
    /**
     * Lazily created single instance handed out by getInstance.
     */
    private static DogOperateHelper2 helper;
    private Disposable timeOutDisposable;

    private DogOperateHelper2() {
    }

    /**
     * Takes the class lock on every call, so the instance is created at most once and all callers
     * share it.
     */
    public static DogOperateHelper2 getInstance() {
        synchronized (DogOperateHelper2.class) {
            if (helper == null) {
                synchronized (DogOperateHelper2.class) {
                    if (helper == null) {
                        helper = new DogOperateHelper2();
                    }
                }
            }
            return helper;
        }
    }

    /**
     * 服务器认证
     *
     * @param call
     */
    public void serverAuth(final DogOperaqteCall.ServerAuthCall call) {
        // Failure codes on this path: 1 when the locker cannot build the registration model or the
        // request faults, 2 when the server rejects it, 3 when the reply cannot be decoded, and 4
        // to 8 from authSignature.
        final LockerAjax<SecurityModel> regModel = AlandLocker.getInstance().getRegModel();
        Logger.e("serverAuth");
        if (regModel.isSuccess()) {
            // Unlike the other requests here, the registration body wraps the whole SecurityModel
            // rather than only its data string.
            RxUtils.toSubscribe(WebApiHelper.getWebApi().reg(new RegRequestEntity(regModel.getObj())), new RxHtteResultObserver<BaseResultEntity<String>>() {
                @Override
                public void onFault(String errorMsg, Throwable throwable) {
                    super.onFault(errorMsg, throwable);
                    Logger.e("onFault " + errorMsg);
                    if (Obj.notNULL(call)) {
                        call.onFaild(1, errorMsg);
                    }
                }

                @Override
                public void onSuccess(BaseResultEntity<String> resultEntity) {
                    super.onSuccess(resultEntity);
                    Logger.e(resultEntity.toString());
                    if (resultEntity.isSuccess()) {
                        // The reply string is decrypted by the locker into a RegResult; a null
                        // result means decoding failed and ends the flow with code 3.
                        final RegResult result = AlandLocker.getInstance().getObjectBySecurityData(resultEntity.getObj(), RegResult.class);
                        if (Obj.isNULL(result)) {
                            if (Obj.notNULL(call)) {
                                call.onFaild(3, "加密狗解密失败3");
                            }
                            return;
                        }
                        // A dynamic result needs a second signing round trip before success is
                        // reported; a static one succeeds at once with onSuccess(false).
                        if (result.isDynamic()) {
                            authSignature(result, call);
                        } else {
                            if (Obj.notNULL(call)) {
                                call.onSuccess(result.isDynamic());
                            }
                        }
                    } else {
                        if (Obj.notNULL(call)) {
                            call.onFaild(2, resultEntity.getMsg());
                        }
                    }
                }
            });

        }else {

            // No request is sent when the locker cannot produce the registration model; the
            // locker's own message is passed on.
            if (Obj.notNULL(call)) {
                call.onFaild(1, regModel.getMsg());
            }
        }
    }

    /**
     * 服务器签名认证
     */
    private void authSignature(final RegResult regResult, final DogOperaqteCall.ServerAuthCall call) {
        // The locker derives the signing payload from the RegResult just received, so this step
        // depends on a successful registration reply.
        final LockerAjax<SecurityModel> regSignInfo = AlandLocker.getInstance().getRegSignInfo(regResult);
        Logger.e(regSignInfo.getMsg()+"   "+regSignInfo.getObj());
        if (regSignInfo.isSuccess()) {
            Logger.e("authSignature ");
            RxUtils.toSubscribe(WebApiHelper.getWebApi().sign(new SignRequestEntity(regSignInfo.getObj().getData())), new RxHtteResultObserver<BaseResultEntity<String>>() {
                @Override
                public void onFault(String errorMsg, Throwable throwable) {
                    super.onFault(errorMsg, throwable);
                    if (Obj.notNULL(call)) {
                        call.onFaild(5, errorMsg);
                    }

                }

                @Override
                public void onSuccess(BaseResultEntity<String> resultEntity) {
                    Logger.e("onSuccess " + resultEntity.getObj());
                    if (resultEntity.isSuccess()) {
                        // Decodes the server's signature reply; codes 5 and 6 cover a transport
                        // fault and a rejected reply, 7 a reply that cannot be decoded.
                        final SignServerInfo signServerInfo = AlandLocker.getInstance().getObjectBySecurityData(resultEntity.getObj(), SignServerInfo.class);
                        if (Obj.isNULL(signServerInfo)) {
                            if (Obj.notNULL(call)) {
                                call.onFaild(7, "解析服务器签名信息失败");
                            }
                            return;
                        }
                        // The decoded server info must be stored in the locker before success is
                        // reported; if storing fails the caller gets code 8 instead.
                        LockerAjax<Void> voidLockerAjax = AlandLocker.getInstance().saveServerInfo(signServerInfo);
                        if (voidLockerAjax.isSuccess()) {
                            if (Obj.notNULL(call)) {
                                // regResult.isDynamic() is true here, since authSignature is
                                // entered only from the dynamic branch of serverAuth.
                                call.onSuccess(regResult.isDynamic());
                            }
                        } else {
                            if (Obj.notNULL(call)) {
                                call.onFaild(8, "保存服务器签名信息失败");
                            }
                        }
                    } else {
                        if (Obj.notNULL(call)) {
                            call.onFaild(6, resultEntity.getMsg());
                        }
                    }
                }
            });
        } else {
            if (Obj.notNULL(call)) {
                call.onFaild(4, "获取注册签名信息失败");
            }
        }
    }

    /**
     * 更新服务器锁具id
     * @param newId
     * @param call
     */
    public void  updateLockerId(byte[] newId, final DogOperaqteCall.UpdateLockerIdCall call){
        // The locker turns the new id into an encrypted payload; if it cannot, the server is not
        // contacted and code 1 is reported.
        LockerAjax<SecurityModel> archivesId = AlandLocker.getInstance().updateLockerId(newId);
        if (archivesId.isSuccess()){
            Logger.e(archivesId.getObj().getData());
            RxUtils.toSubscribe(WebApiHelper.getWebApi().updateLockId(new UpdateLockIdRequestEntity(archivesId.getObj().getData())), new RxHtteResultObserver<BaseResultEntity<String>>() {
                @Override
                public void onFault(String errorMsg, Throwable throwable) {
                    super.onFault(errorMsg, throwable);
                    if (Obj.notNULL(call)){
                        call.onFaild(2,errorMsg);
                    }
                }

                @Override
                public void onSuccess(BaseResultEntity<String> resultEntity) {
                    super.onSuccess(resultEntity);
                    Logger.e(resultEntity.toString());
                    // Any completed response is reported as success without reading its success
                    // flag; only a transport fault yields code 2.
                    if (Obj.notNULL(call)){
                        call.onSuccess();
                    }
                }
            });
        }else {
            if (Obj.notNULL(call)){
                call.onFaild(1,"更新服务端锁具id失败");
            }
        }
    }

    /**
     *  更换加密狗
     * @param call
     */
    public void exchangeDog(final DogOperaqteCall.ExchangeDogCall call){
        // Failure codes for a device exchange: 1 for the local registration payload, 2 for a
        // transport fault, 3 when the server is in static mode, 4 for the signing payload, and 5
        // to 7 from exchangeSign.
        LockerAjax<SecurityModel> regModel = AlandLocker.getInstance().getExchangeRegModel();
        if (regModel.isSuccess()){
            RxUtils.toSubscribe(WebApiHelper.getWebApi().exchangeReg(new ExchangeRegRequestEntity(regModel.getObj().getData())), new RxHtteResultObserver<BaseResultEntity<String>>() {
                @Override
                public void onFault(String errorMsg, Throwable throwable) {
                    // The callback is told of the fault before the base observer's own fault
                    // handling runs, the reverse order of the other observers here.
                    if (Obj.notNULL(call)){
                        call.onFaild(2,errorMsg);
                    }
                    super.onFault(errorMsg, throwable);
                }

                @Override
                public void onSuccess(BaseResultEntity<String> resultEntity) {
                    super.onSuccess(resultEntity);
                    Logger.e(""+resultEntity.getObj());
                    RegResult regResult = AlandLocker.getInstance().getObjectBySecurityData(resultEntity.getObj(), RegResult.class);
                    // An exchange can only finish in dynamic mode: a static RegResult ends with
                    // code 3 rather than success.
                    if (regResult.isDynamic()){
                        // Builds the signing payload locally; only if that works is the second
                        // request sent through exchangeSign.
                        LockerAjax<SecurityModel> sign = AlandLocker.getInstance().getRegSignInfo(regResult);
                        if (sign.isSuccess()){
                            exchangeSign(sign,call);
                        }else {
                            if (Obj.notNULL(call)){
                                call.onFaild(4,"获取注册签名失败");
                            }
                        }
                    }else {
                        if (Obj.notNULL(call)){
                            call.onFaild(3,"服务端加密模式为静态");
                        }
                    }
                }
            });
        }else {
            if (Obj.notNULL(call)){
                call.onFaild(1,regModel.getMsg());
            }
        }
    }

    /**
     * 锁具签名
     * @param sign
     * @param call
     */
    private void exchangeSign(LockerAjax<SecurityModel> sign, final DogOperaqteCall.ExchangeDogCall call){
        // Sends the signing payload built in exchangeDog; the caller must pass a successful
        // LockerAjax, since its object's data is read without a check.
        RxUtils.toSubscribe(WebApiHelper.getWebApi().exchangeSign(new ExchangeSignRequestEntity(sign.getObj().getData())), new RxHtteResultObserver<BaseResultEntity<String>>() {
            @Override
            public void onFault(String errorMsg, Throwable throwable) {
                super.onFault(errorMsg, throwable);
                if (Obj.notNULL(call)){
                    call.onFaild(5,errorMsg);
                }
            }

            @Override
            public void onSuccess(BaseResultEntity<String> resultEntity) {
                super.onSuccess(resultEntity);
                Logger.e(""+resultEntity.getObj());
                SignServerInfo serverInfo = AlandLocker.getInstance().getObjectBySecurityData(resultEntity.getObj(), SignServerInfo.class);
                if (Obj.isNULL(serverInfo)){
                    if (Obj.notNULL(call)){
                        call.onFaild(6,"解析 SignServerInfo 失败");
                    }
                    return;
                }
                // Success is reported as true only after the decoded server info is saved; a null
                // decode gives 6 and a failed save gives 7.
                LockerAjax<Void> voidLockerAjax = AlandLocker.getInstance().saveServerInfo(serverInfo);
                if (voidLockerAjax.isSuccess()){
                    if (Obj.notNULL(call)){
                        call.onSuccess(true);
                    }
                }else {
                    if (Obj.notNULL(call)){
                        call.onFaild(7,"保存验证数据失败");
                    }
                }
            }
        });
    }


    /**
     * 切换为动态模式
     * 注意：在线模式
     *
     * @param call
     */
    public void cutActiveMode(final DogOperaqteCall.CutActiveModeCall call) {
        AlandLocker lockerInstance = AlandLocker.getInstance();
        // Nothing is done, and no callback fires, when the locker is already in dynamic mode.
        if (lockerInstance.IsDynamicModel()){
            return;
        }
        //1注册加密数据
        LockerAjax<SecurityModel> regModel = lockerInstance.getRegModel();
        if (!regModel.isSuccess()) {
            if (Obj.notNULL(call)) {
                call.onFaild(1, regModel.getMsg());
            }
            return;
        }
        // Sends the registration payload to the re-sign endpoint; a failed local payload, a
        // transport fault and an empty reply all report code 1.
        RxUtils.toSubscribe(WebApiHelper.getWebApi().reSign(new ReSignRequestEntity(regModel.getObj().getData())), new RxHtteResultObserver<BaseResultEntity<String>>() {
            @Override
            public void onFault(String errorMsg, Throwable throwable) {
                super.onFault(errorMsg, throwable);
                if (Obj.notNULL(call)) {
                    call.onFaild(1, errorMsg);
                }
            }

            @Override
            public void onSuccess(BaseResultEntity<String> resultEntity) {
                super.onSuccess(resultEntity);
                if (Obj.isNULL(resultEntity.getObj())) {
                    if (Obj.notNULL(call)) {
                        call.onFaild(1, resultEntity.getMsg());
                    }
                    return;
                }
                {  //签名模式修改后执行
                    // The reply is decoded and saved in the locker; onSuccess fires only when the
                    // save reports success.
                    SignServerInfo signServerInfo = lockerInstance.getObjectBySecurityData(resultEntity.getObj(), SignServerInfo.class);
                    LockerAjax<Void> voidLockerAjax = lockerInstance.saveServerInfo(signServerInfo);
                    if (voidLockerAjax.isSuccess() && Obj.notNULL(call)) {
                        call.onSuccess();
                    }
                }
            }
        });
    }

}
