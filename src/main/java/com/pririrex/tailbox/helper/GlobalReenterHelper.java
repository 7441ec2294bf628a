/*
 * Asks a remote controller whether users may enter, sending one request per employee id, and
 * reports per-user and whole-batch outcomes through callbacks. The door and device identity in
 * each request come from the first stored door page via IsogateDoorPageHelper. Without a stored
 * page, request reports every user as failed, and getuFrontOnly falls back to a local database
 * lookup. getuFrontOnly chooses a local or remote lookup from the synced device setting and
 * answers through its callback in each path for modes "0", "1" and "2". Requests run
 * asynchronously through RxUtils, so callbacks arrive later and in any order.
 */
package com.pririrex.tailbox.helper;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.bean.EnterIsoUserInfo;
import com.pririrex.tailbox.db.dao.DevicesSyncInfoDao;
import com.pririrex.tailbox.db.dao.EnterIsoUserInfoDao;
import com.pririrex.tailbox.http.entity.GlobalReetranRequestEntity;
import com.torrozo.tailbox.bean.deviceInfoEntity.WgxContainmentDoorPage;
import com.torrozo.tailbox.helper.WebApiHelper;
import com.torrozo.tailbox.http.entity.BaseResultEntity;
import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.basic.RxHtteResultObserver;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.MD5Util;
import com.draratra.utilslib.data.Obj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalReenterHelper {

    /**
     * Eagerly built instance shared by all callers.
     */
    static GlobalReenterHelper helper = new GlobalReenterHelper();

    public static GlobalReenterHelper getInstance() {
        return helper;
    }

    /**
     * Maps a per-call key to the employee ids whose responses have arrived for that call. It is
     * shared across calls and written from the response callbacks.
     */
    Map<String, List<String>> requestMap = new HashMap<>();


    /**
     * onAllowUser fires when the response that brings the recorded count up to users.size() is a
     * success. A user reported as inside is counted, but a fault is not, so one failed request
     * means onAllowUser is not called for the batch. Example: for three users, responses of
     * success, inside and success give counts 1, 2 and 3. The third success fires onAllowUser,
     * after one onUserInside call.
     */
    public void request(List<String> users, GlobalReenterHelper.OnGlobalReenterCall call){
        WgxContainmentDoorPage isoData = IsogateDoorPageHelper.getIsoData();
        if (isoData == null) {
            for (String user : users) {
                if (Obj.notNULL(call)) {
                    call.onRequestFailed(user);
                }
            }
            return;
        }
        // The key ties this call's responses together in requestMap.
        String mapKey = MD5Util.encode(System.currentTimeMillis() + "");
        requestMap.put(mapKey,new ArrayList<>());
        for (String user : users) { //处理请求队列
            GlobalReetranRequestEntity requestEntity  = new GlobalReetranRequestEntity();
            requestEntity.setDevId(App.getDeviceId_2());
            // isoData is non-null here; a missing door page is reported as a failure above.
            requestEntity.setDoorId(isoData.getDoorId());
            requestEntity.setUniqueId(isoData.getDevUnique());
            requestEntity.setEmpId(user);

            RxUtils.toSubscribe(WebApiHelper.getWebApi().globalReentran(requestEntity),
                    new RxHtteResultObserver<BaseResultEntity<String>>() {
                        @Override
                        public void onFault(String errorMsg, Throwable e) {
                            super.onFault(errorMsg, e);
                            Logger.e(" send:>>"+ requestEntity.toString()+" onFault:"+errorMsg);
                            if (Obj.notNULL(call)){ //请求失败
                                call.onRequestFailed(user);
                            }
                        }

                        @Override
                        public void onSuccess(BaseResultEntity<String> stringBaseResultEntity) {
                            super.onSuccess(stringBaseResultEntity);;
                            Logger.e(" send:>>"+ requestEntity.toString()+" receiver"+stringBaseResultEntity.toString());
                            // Only a success reply runs the size check, so a batch completed by an
                            // "inside" reply does not call onAllowUser.
                            if (stringBaseResultEntity.isSuccess()){
                                requestMap.get(mapKey).add(user);

                                if (requestMap.get(mapKey).size() == users.size() // 两次总人数相等 回调可以进
                                        && Obj.notNULL(call)){
                                    call.onAllowUser();
                                }

                            }else {// 用户已在里面
                                // A non-success reply is reported for that user and still counts
                                // toward the batch size.
                                if (Obj.notNULL(call)) {
                                    call.onUserInside(user);
                                }
                                requestMap.get(mapKey).add(user);
                            }
                        }
                    });
        }



    }


    interface OnGlobalReenterCall{ //全局反进犯零容忍请求回调
        /**
         * 用户可以进  全部请求返回可以进
         */
        public void onAllowUser();

        /**
         * 用户在里面  请求控制器返回用户已经在里面
         */
        public void onUserInside(String empId);

        /**
         * 请求失败
         */
        public void onRequestFailed(String empId);
    }


    /**
     * Resolves a user's uFrontOnly value from the globalTheReentrant setting. "0" and "1" read the
     * local record. "2" asks the controller and falls back to the local record when there is no
     * door page or the request faults. Any other value produces no callback. If the setting cannot
     * be read, the default "0" leads to the local lookup.
     */
    public void getuFrontOnly(String empid,final GlobalReenterHelper.OnGlobalUFrontOnlyCall onGlobalUFrontOnlyCall){
        String globalTheReentrant ="0";
        try {
            globalTheReentrant =  DevicesSyncInfoDao.getInstance().getDevicesxSyncInfo().getGlobalTheReentrant();
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (globalTheReentrant){
            case "0":       // 本地
            case "1": {
                if(Obj.notNULL(onGlobalUFrontOnlyCall)){
                    onGlobalUFrontOnlyCall.onUFrontOnly(localUfront(empid));
                }
             }break;

            case "2": {
                WgxContainmentDoorPage isoData = IsogateDoorPageHelper.getIsoData();
                if (isoData == null) {
                    if(Obj.notNULL(onGlobalUFrontOnlyCall)){
                        onGlobalUFrontOnlyCall.onUFrontOnly(localUfront(empid));
                    }
                    break;
                }
                GlobalReetranRequestEntity  requestEntity = new GlobalReetranRequestEntity();
                requestEntity.setDevId(App.getDeviceId_2());
                requestEntity.setDoorId(isoData.getDoorId());
                requestEntity.setUniqueId(isoData.getDevUnique());
                requestEntity.setEmpId(empid);
                RxUtils.toSubscribe(WebApiHelper.getWebApi().globalReentran(requestEntity), new RxHtteResultObserver<BaseResultEntity<String>>() {
                    @Override
                    public void onFault(String errorMsg, Throwable e) {
                        super.onFault(errorMsg, e);
                        Logger.e(" "+errorMsg);
                        if(Obj.notNULL(onGlobalUFrontOnlyCall)){
                            onGlobalUFrontOnlyCall.onUFrontOnly(localUfront(empid));
                        }
                    }

                    @Override
                    public void onSuccess(BaseResultEntity<String> stringBaseResultEntity) {
                        super.onSuccess(stringBaseResultEntity);
                        Logger.e(" "+ stringBaseResultEntity.toString());
                        if(Obj.notNULL(onGlobalUFrontOnlyCall)){
                            // A success reply maps to an empty string; otherwise the reply's obj
                            // text is passed on as the value.
                            onGlobalUFrontOnlyCall.onUFrontOnly(stringBaseResultEntity.isSuccess()?"":stringBaseResultEntity.getObj());
                        }
                    }
                });
            } break;
        }
    }

    /**
     * Returns the stored uFrontOnly for the employee, or an empty string when no local record
     * exists.
     */
    private String localUfront(String empid) {
        EnterIsoUserInfo enterIsoUserInfo = EnterIsoUserInfoDao.getInstance().querEnterUserByEmpid(empid);
        String uFrontOnly = Obj.notNULL(enterIsoUserInfo) ?enterIsoUserInfo.getuFrontOnly():"";
        return uFrontOnly;
    }


    /**
     * Single-method callback that carries the resolved uFrontOnly value.
     */
    interface OnGlobalUFrontOnlyCall{

        public void onUFrontOnly(String uFrontOnly);

    }



}
