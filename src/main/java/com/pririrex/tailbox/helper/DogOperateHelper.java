/*
 * Runs the dongle-backed licensing exchanges with the server. Each public method asks AlandLocker
 * for an encrypted request payload and posts it through WebApiHelper's API with
 * RxUtils.toSubscribe. It then decodes the encrypted reply through AlandLocker and, where needed,
 * stores the returned signing data on the dongle. Results arrive asynchronously through
 * DogOperaqteCall callbacks, each failure carrying a numeric step code and a message, and a null
 * callback is allowed and just drops the result. serverAuth and exchangeDog chain into a private
 * signing request (authSignature, exchangeSign) when the decoded RegResult reports dynamic, and
 * that request reports the final outcome.
 */
package com.pririrex.tailbox.helper;

import android.util.Log;

import com.pririrex.tailbox.app.App;
import com.blankj.utilcode.util.GsonUtils;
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
import com.yt.TextUtils;
import com.yt.YtInstance;
import com.yt.model.RegResult;
import com.yt.model.SecurityModel;
import com.yt.model.SignServerInfo;

import io.reactivex.disposables.Disposable;

public class DogOperateHelper {

    /**
     * Lazily created shared instance, guarded by the class lock in getInstance.
     */
    private static DogOperateHelper helper;
    private int timeOut = 10;
    private Disposable timeOutDisposable;

    private int status = 0;

    private DogOperateHelper() {
    }

    /**
     * The whole check-and-create runs under the class monitor, so concurrent first calls still
     * yield one instance; every later call also takes the lock.
     */
    public static DogOperateHelper getInstance() {
        synchronized (DogOperateHelper.class) {
            if (helper == null) {
                helper = new DogOperateHelper();
            }
            return helper;
        }
    }

    /**
     * 授权认证流程
     */

    public void serverAuth(DogOperaqteCall.ServerAuthCall call) {
        // Failure codes for this flow: 1 when the dongle cannot build the registration payload,
        // throws, or the request fails in transport; 2 when the server answers unsuccessfully; 3
        // when the reply cannot be decrypted into a RegResult. Codes 4 to 8 come from
        // authSignature.
        Logger.e("serverAuth");
        String devSN = App.getDeviceSn();
        LockerAjax<SecurityModel> ajax;
        // The serial is read and converted to bytes before the try block, so a null serial throws
        // here instead of reaching the callback.
        Log.e("DOG", "devSN：" + devSN + " " + "SN生成的数据：" + TextUtils.getEightBYtes(devSN.getBytes()) +
                " " + "加密狗内数据：" + YtInstance.getInstance().getPcInfo());
        try {
            // getRegModel can report failure through isSuccess or by throwing; both end the flow
            // with code 1 before any network call.
            ajax = AlandLocker.getInstance().getRegModel();
            if (!ajax.isSuccess()) {
                if (Obj.notNULL(call))
                    call.onFaild(1, ajax.getMsg());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (Obj.notNULL(call))
                call.onFaild(1, e.toString());
            return;
        }
        // The whole SecurityModel is wrapped into the request, and the server's reply body is an
        // encrypted string.
        RxUtils.toSubscribe(WebApiHelper.getWebApi().reg(new RegRequestEntity(ajax.getObj())),
                new RxHtteResultObserver<BaseResultEntity<String>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<String> obj) {
                        super.onSuccess(obj);
                        Logger.e(obj.toString());
                        if (!obj.isSuccess()) {
                            if (Obj.notNULL(call))
                                call.onFaild(2, obj.getMsg());
                            return;
                        }
                        // Decryption is only attempted after the server's own success flag has
                        // passed.
                        RegResult result = AlandLocker.getInstance().getObjectBySecurityData(obj.getObj(), RegResult.class);
                        if (Obj.isNULL(result)) {
                            if (Obj.notNULL(call))
                                call.onFaild(3, "加密狗解密失败3");
                            return;
                        }
                        // Example: dynamic true means a second round trip, and the caller hears
                        // onSuccess(true) only after the server signing info is saved; dynamic
                        // false gives onSuccess(false) at once with nothing stored.
                        if (result.isDynamic())
                            authSignature(result, call);
                        else {
                            if (Obj.notNULL(call))
                                call.onSuccess(result.isDynamic());
                        }
                    }

                    @Override
                    public void onFault(String errorMsg, Throwable throwable) {
                        super.onFault(errorMsg, throwable);
                        // Transport failures also report code 1, the same code used for local
                        // payload failures.
                        Logger.e("onFault " + errorMsg);
                        if (Obj.notNULL(call))
                            call.onFaild(1, errorMsg);
                    }
                }
        );
    }

    private void authSignature(RegResult regResult, DogOperaqteCall.ServerAuthCall call) {
        // Builds the signing request from the RegResult; only the SecurityModel's data field is
        // sent, whereas serverAuth sends the whole model.
        LockerAjax<SecurityModel> ajax = AlandLocker.getInstance().getRegSignInfo(regResult);
        Logger.e(ajax.getMsg() + "   " + ajax.getObj());
        if (!ajax.isSuccess()) {
            if (Obj.notNULL(call))
                call.onFaild(4, "获取注册签名信息失败");
            return;
        }
        Logger.e("authSignature ");
        RxUtils.toSubscribe(WebApiHelper.getWebApi().sign(new SignRequestEntity(ajax.getObj().getData())),
                new RxHtteResultObserver<BaseResultEntity<String>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<String> result) {
                        Logger.e("onSuccess " + result.getObj());
                        if (!result.isSuccess()) {
                            if (Obj.notNULL(call))
                                call.onFaild(6, result.getMsg());
                            return;
                        }
                        // The encrypted reply is decoded into the signing info that must be stored
                        // on the dongle for the flow to count as complete.
                        SignServerInfo signServerInfo = AlandLocker.getInstance().getObjectBySecurityData(result.getObj(), SignServerInfo.class);
                        if (Obj.isNULL(signServerInfo)) {
                            if (Obj.notNULL(call))
                                call.onFaild(7, "解析服务器签名信息失败");
                            return;
                        }
                        // Persisting the server info is the last step, so code 8 means both
                        // requests succeeded but the dongle could not keep the result.
                        LockerAjax<Void> ajax1 = AlandLocker.getInstance().saveServerInfo(signServerInfo);
                        if (!ajax1.isSuccess()) {
                            if (Obj.notNULL(call))
                                call.onFaild(8, "保存服务器签名信息失败");
                            return;
                        }
                        // This method is only reached for dynamic results, so this reports true.
                        if (Obj.notNULL(call))
                            call.onSuccess(regResult.isDynamic());
                    }

                    @Override
                    public void onFault(String errorMsg, Throwable throwable) {
                        super.onFault(errorMsg, throwable);
                        // Code 5 marks a transport failure of the signing request.
                        if (Obj.notNULL(call))
                            call.onFaild(5, errorMsg);
                    }
                });
    }

    public void updateLockerId(byte[] oedLockId, DogOperaqteCall.UpdateLockerIdCall call) {
        // The dongle prepares the lock-id update payload from oedLockId; if it fails, code 1 is
        // reported and no request is sent.
        LockerAjax<SecurityModel> ajax = AlandLocker.getInstance().updateLockerId(oedLockId);
        if (ajax.isSuccess()) {
            RxUtils.toSubscribe(WebApiHelper.getWebApi().updateLockId(new UpdateLockIdRequestEntity(ajax.getObj().getData())),
                    new RxHtteResultObserver<BaseResultEntity<String>>() {
                        @Override
                        public void onSuccess(BaseResultEntity<String> obj) {
                            super.onSuccess(obj);
                            // Any completed response leads to onSuccess here; the body is only
                            // logged.
                            Logger.e(obj.toString());
                            if (Obj.notNULL(call))
                                call.onSuccess();
                        }

                        @Override
                        public void onFault(String errorMsg, Throwable throwable) {
                            super.onFault(errorMsg, throwable);
                            if (Obj.notNULL(call))
                                call.onFaild(2, errorMsg);
                        }
                    });
        } else {
            if (Obj.notNULL(call))
                call.onFaild(1, "更新服务端锁具id失败");
        }
    }

    public void exchangeDog(DogOperaqteCall.ExchangeDogCall call) {
        Logger.e(App.getDeviceId_2());
        // Builds the exchange registration payload; on failure code 1 carries the dongle's own
        // message.
        LockerAjax<SecurityModel> ajax = AlandLocker.getInstance().getExchangeRegModel();
        if (ajax.isSuccess()) {
            ExchangeRegRequestEntity entity = new ExchangeRegRequestEntity(ajax.getObj().getData());
            Logger.e(GsonUtils.toJson(entity));
            RxUtils.toSubscribe(WebApiHelper.getWebApi().exchangeReg(entity),
                    new RxHtteResultObserver<BaseResultEntity<String>>() {
                        @Override
                        public void onFault(String errorMsg, Throwable throwable) {
                            // Here the callback runs before the base class handles the fault.
                            if (Obj.notNULL(call))
                                call.onFaild(2, errorMsg);
                            super.onFault(errorMsg, throwable);
                        }

                        @Override
                        public void onSuccess(BaseResultEntity<String> obj) {
                            super.onSuccess(obj);
                            Logger.e("" + obj.getObj());
                            // The decoded RegResult picks the branch: dynamic results build
                            // signing info and continue in exchangeSign, others write the device
                            // id straight to the dongle.
                            RegResult regResult = AlandLocker.getInstance().getObjectBySecurityData(obj.getObj(), RegResult.class);
                            if (regResult.isDynamic()) {
                                LockerAjax<SecurityModel> ajax = AlandLocker.getInstance().getRegSignInfo(regResult);
                                if (ajax.isSuccess()) {
                                    exchangeSign(ajax, call);
                                } else {
                                    if (Obj.notNULL(call))
                                        call.onFaild(4, "获取注册签名失败");
                                }
                            } else {
                                // The server's hex device id is turned into bytes and written to
                                // the dongle's EEPROM; a nonzero return is treated as failure
                                // (code 3), zero gives onSuccess(false).
                                if (0 != YtInstance.getInstance().writeEepRomBytes(TextUtils.hexStr2Byte(regResult.getDevId()), 8)) {

                                    if (Obj.notNULL(call))
                                        call.onFaild(3, "写入设备ID失败!");
                                } else {
                                    if (Obj.notNULL(call))
                                        call.onSuccess(false);
                                }
                            }
                        }
                    });
        } else {
            if (Obj.notNULL(call))
                call.onFaild(1, ajax.getMsg());
        }
    }

    private void exchangeSign(LockerAjax<SecurityModel> ajax, DogOperaqteCall.ExchangeDogCall call) {
        // Second stage of exchangeDog, only reached on the dynamic branch: codes are 5 for
        // transport, 6 for a reply that cannot be decoded, 7 when saving fails, and success
        // reports true.
        RxUtils.toSubscribe(WebApiHelper.getWebApi().exchangeSign(new ExchangeSignRequestEntity(ajax.getObj().getData())),
                new RxHtteResultObserver<BaseResultEntity<String>>() {
                    @Override
                    public void onFault(String errorMsg, Throwable throwable) {
                        super.onFault(errorMsg, throwable);
                        if (Obj.notNULL(call))
                            call.onFaild(5, errorMsg);
                    }

                    @Override
                    public void onSuccess(BaseResultEntity<String> obj) {
                        super.onSuccess(obj);
                        Logger.e("" + obj.getObj());
                        SignServerInfo serverInfo = AlandLocker.getInstance().getObjectBySecurityData(obj.getObj(), SignServerInfo.class);
                        if (Obj.isNULL(serverInfo)) {
                            if (Obj.notNULL(call))
                                call.onFaild(6, "解析 SignServerInfo 失败");
                            return;
                        }
                        // Saving the decoded server info is what completes the exchange; only then
                        // does the caller get success.
                        LockerAjax<Void> ajax2 = AlandLocker.getInstance().saveServerInfo(serverInfo);
                        if (ajax2.isSuccess()) {
                            if (Obj.notNULL(call))
                                call.onSuccess(true);
                        } else if (Obj.notNULL(call)) {
                            call.onFaild(7, "保存验证数据失败");
                        }
                    }
                });
    }

    public void cutActiveMode(DogOperaqteCall.CutActiveModeCall call) {
        AlandLocker locker = AlandLocker.getInstance();
        // validDog is given the serial bytes before the registration payload is built; its return
        // value is not examined.
        locker.validDog(App.getDeviceSn().getBytes());
        LockerAjax<SecurityModel> ajax = locker.getRegModel();
        if (!ajax.isSuccess()) {
            if (Obj.notNULL(call))
                call.onFaild(1, ajax.getMsg());
            return;
        }
        // The same registration payload as serverAuth is built, but only its data field is sent,
        // and to the reSign endpoint instead of reg.
        RxUtils.toSubscribe(WebApiHelper.getWebApi().reSign(new ReSignRequestEntity(ajax.getObj().getData())),
                new RxHtteResultObserver<BaseResultEntity<String>>() {
                    @Override
                    public void onFault(String errorMsg, Throwable throwable) {
                        super.onFault(errorMsg, throwable);
                        if (Obj.notNULL(call))
                            call.onFaild(2, errorMsg);
                    }

                    @Override
                    public void onSuccess(BaseResultEntity<String> obj) {
                        super.onSuccess(obj);
                        // Both a non-null body and the server's success flag are required;
                        // otherwise code 3 carries the server's message.
                        if (!Obj.isNULL(obj.getObj()) && obj.isSuccess()) {
                            SignServerInfo serverInfo = locker.getObjectBySecurityData(obj.getObj(), SignServerInfo.class);
                            // A save failure reports code 2, the same code as transport failures,
                            // with the locker's message.
                            LockerAjax<Void> result = locker.saveServerInfo(serverInfo);
                            if (result.isSuccess()) {
                                if (Obj.notNULL(call))
                                    call.onSuccess();
                            } else {
                                if (Obj.notNULL(call))
                                    call.onFaild(2, result.getMsg());
                            }
                        } else {
                            if (Obj.notNULL(call))
                                call.onFaild(3, obj.getMsg());
                        }
                    }
                });
    }

}
