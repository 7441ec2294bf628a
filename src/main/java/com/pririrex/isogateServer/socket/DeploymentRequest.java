/*
 * Handles arm, disarm and status requests that arrive over a WebSocket and keeps a single
 * ProtectionResult record as JSON in shared preferences. setDeploymen and resetDeploymen build a
 * record with state 1 or 2. When HttpInterfaceHelper.isHeartBeat() is true they send it to the web
 * API, and otherwise they apply it locally. They then store it, answer on the same connection and
 * post EventDeploymentChange. statusDeploymen reconciles the stored record with the server's copy.
 * statusProtection turns a record into 0, 1 or 2, reverting an expired manual state to 0 and
 * saving that. Every save sets the expiry to the end of the current day through getTodayDef.
 */
package com.pririrex.isogateServer.socket;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.app.config.SharedKey;
import com.pririrex.tailbox.bean.eventbean.EventDeploymentChange;
import com.pririrex.tailbox.db.bean.TimeEntityType;
import com.pririrex.tailbox.helper.TimeOpSetHelper;
import com.pririrex.tailbox.http.HttpInterfaceHelper;
import com.blankj.utilcode.util.GsonUtils;
import com.torrozo.tailbox.helper.WebApiHelper;
import com.torrozo.tailbox.http.entity.BaseResultEntity;
import com.draratra.aland_public_module.plugs.ProtectionResult;
import com.draratra.aland_public_module.web_entity.RequestDeploymentEntity;
import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.basic.network.BaseRxHttpConsumer;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utils.SharedUtlis;
import com.draratra.utils.TimeSimpleUtil;
import com.draratra.utilslib.data.Obj;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.WebSocket;

public class DeploymentRequest {

    /**
     * When true, a failed disarm call in resetDeploymen is replaced by a fabricated successful
     * response, so the local state still changes.
     */
    static boolean  test = false;


    /**
     * Set when a status query subscribes and cleared when it finishes through onNext or onError;
     * while it is set, statusDeploymen returns without replying.
     */
    static boolean request = false;

    /**
     * Every path stores the state-1 record and replies success: a server success, a server failure
     * or error, and the offline branch all do this. They differ only in whether mode is set to 1
     * first.
     */
    public static void setDeploymen(WebSocket conn, RequestDeploymentEntity webEntity) {
        // 保存
        ProtectionResult protectionResult = new ProtectionResult();
        protectionResult.setMpProtectionNodeLong(
                "" + getTodayDef()
        );
        protectionResult.setMpCurrentState(1);
        protectionResult.setWgxChestId(App.getDeviceId_2());
        // If the end node time cannot be formatted, the exception is printed and the record is
        // still saved without that field.
        try {
            protectionResult.setMpProtectionNode(TimeSimpleUtil.timeStamp2Date(webEntity.getEndNodeTime(), "HH:mm:ss")); // 提交提供保存
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e("setDeploymen: " + GsonUtils.toJson(protectionResult));
        if (HttpInterfaceHelper.isHeartBeat()) {
            RxUtils.toSubscribe(
                    WebApiHelper.getWebApi().protectionOperation(protectionResult),
                    new BaseRxHttpConsumer<BaseResultEntity<ProtectionResult>>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            e.printStackTrace();
                            putProtectInfo(protectionResult);
                            WebSocketMessageHelper.getInstance().sendStr(conn, WebSocketMessageHelper.getInstance().getResultSetDeploymenEntity("", true, "布防成功"));
                            changeDeploymenStatus();
                        }

                        @Override
                        protected void onRespons(com.torrozo.tailbox.http.entity.BaseResultEntity<ProtectionResult> entity) {
                            Logger.e(GsonUtils.toJson(entity));
                            if (entity.isSuccess()) { // 保存成功
                                // Only this server-confirmed path sets mode 1 before saving; the
                                // onError path stores the record without it.
                                protectionResult.setMode(1);// 完成到达
                                putProtectInfo(protectionResult);
                                WebSocketMessageHelper.getInstance().sendStr(conn, WebSocketMessageHelper.getInstance().getResultSetDeploymenEntity("", true, "布防成功"));
                                changeDeploymenStatus();
                            } else {
                                // A non-success response goes through onError, so it also ends in
                                // a local save and a success reply.
                                onError(new Throwable(""));
                            }
                        }
                    }
            );
        } else {
            putProtectInfo(protectionResult);
            WebSocketMessageHelper.getInstance().sendStr(conn, WebSocketMessageHelper.getInstance().getResultSetDeploymenEntity("", true, "布防成功"));
            changeDeploymenStatus();
        }
    }

    private static void changeDeploymenStatus() {
        EventBus.getDefault().post(new EventDeploymentChange());
    }

    /**
     * Unlike arming, an online failure here sends a failure reply and leaves the stored state
     * unchanged, unless test is set. Offline, the disarm is applied locally and reported as
     * successful.
     */
    public static void resetDeploymen(WebSocket conn) {
        ProtectionResult protectionResult = new ProtectionResult();
        protectionResult.setMpCurrentState(2);
        protectionResult.setWgxChestId(App.getDeviceId_2());
        if (HttpInterfaceHelper.isHeartBeat()) {
            Logger.e(GsonUtils.toJson(protectionResult));
            RxUtils.toSubscribe(
                    WebApiHelper.getWebApi().protectionOperation(protectionResult),
                    new BaseRxHttpConsumer<BaseResultEntity<ProtectionResult>>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (test) {
                                // The fake response wraps the request record itself, so onRespons
                                // stores it with mode 1 exactly as a real success would.
                                BaseResultEntity<ProtectionResult> res = new BaseResultEntity<ProtectionResult>();
                                res.setObj(protectionResult);
                                res.setSuccess(true);
                                onRespons(res);
                                return;
                            }
                            WebSocketMessageHelper.getInstance().sendStr(conn, WebSocketMessageHelper.getInstance().getResultResetDeploymentEntity("", false, "撤防失败"));
                        }

                        @Override
                        protected void onRespons(BaseResultEntity<ProtectionResult> entity) {
                            Logger.e(GsonUtils.toJson(entity));
                            if (entity.isSuccess()) { // 保存成功
                                protectionResult.setMode(1);// 完成到达
                                putProtectInfo(protectionResult);
                                WebSocketMessageHelper.getInstance().sendStr(conn, WebSocketMessageHelper.getInstance().getResultResetDeploymentEntity("", true, "撤防成功"));
                                changeDeploymenStatus();
                            } else {
                                // A non-success response reuses onError, which sends the failure
                                // reply or, with test set, loops back here once with a successful
                                // fake entity.
                                onError(new Throwable(""));
                            }
                        }
                    }
            );
        } else {
            putProtectInfo(protectionResult);
            WebSocketMessageHelper.getInstance().sendStr(conn, WebSocketMessageHelper.getInstance().getResultResetDeploymentEntity("", true, "撤防成功"));
            changeDeploymenStatus();
        }
    }

    public static void statusDeploymen(WebSocket conn) {
        if (request) return;
        // Never null: either the stored record or an empty one. It is the fallback answer on every
        // path that cannot use the server's copy.
        ProtectionResult finalProtectionResult = getProtectionResult();
        if (HttpInterfaceHelper.isHeartBeat()) { // 获取在线状态并纠正
            // Sets the device id on this in-memory copy only; it is saved again only if it ends up
            // passed to statusProtection and that expires it.
            finalProtectionResult.setWgxChestId(App.getDeviceId_2());
            Logger.e(GsonUtils.toJson(finalProtectionResult));
            RxUtils.toSubscribe(
                    WebApiHelper.getWebApi().protectionSel(finalProtectionResult),
                    new Observer<BaseResultEntity<ProtectionResult>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            request = true;
                        }

                        @Override
                        public void onNext(BaseResultEntity<ProtectionResult> entity) {
                            if (entity.isSuccess()) { // 查询成功
                                try {
                                    ProtectionResult protectionResult = entity.getObj();
                                    // Keeps the server state if nothing is stored or its timestamp
                                    // is newer than the stored one; otherwise a missing or
                                    // non-numeric timestamp throws and falls back to the stored state.
                                    if (Obj.isNULL(getProtectionInfo()) || Long.parseLong(protectionResult.getMpTimestamp()) > Long.parseLong(finalProtectionResult.getMpTimestamp())) {
                                        // For example, a stored timestamp of 1000 and a server
                                        // timestamp of 2000 keep the server record, which is
                                        // stamped, marked mode 1 and saved before replying.
                                        protectionResult.setUpdateTime(System.currentTimeMillis());
                                        protectionResult.setMode(1); // 完成到达
                                        protectionResult.setMpProtectionNodeLong(getTodayDef() + ""); // 设置您过期时间为今天23:59:59
                                        putProtectInfo(protectionResult);
                                    } else {
                                        protectionResult = finalProtectionResult;
                                    }
                                    // statusProtection may itself reset and re-save the chosen
                                    // record if its manual state has expired.
                                    WebSocketMessageHelper.getInstance().sendStr(conn,
                                            WebSocketMessageHelper.getInstance().getResultDeploymentStatusEntity("", statusProtection(protectionResult), "查询成功"));
                                    // The change event is posted only on this reconciled path, not
                                    // by the fallback replies below.
                                    changeDeploymenStatus();
                                    request = false;
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            // Reached on a non-success response or when the try block threw, for
                            // example on a non-numeric timestamp; the reply uses the locally
                            // stored state.
                            WebSocketMessageHelper.getInstance().sendStr(conn, WebSocketMessageHelper.getInstance().getResultDeploymentStatusEntity("", statusProtection(finalProtectionResult), "查询成功"));
                            request = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network or subscription errors give the same local-state reply; no
                            // event is posted.
                            WebSocketMessageHelper.getInstance().sendStr(conn, WebSocketMessageHelper.getInstance().getResultDeploymentStatusEntity("", statusProtection(finalProtectionResult), "查询成功"));
                            request = false;
                        }

                        @Override
                        public void onComplete() {

                        }
                    }
            );
        } else {
            // Offline, the reply comes only from the local record and the request flag is never
            // touched.
            WebSocketMessageHelper.getInstance().sendStr(conn, WebSocketMessageHelper.getInstance().getResultDeploymentStatusEntity("", statusProtection(finalProtectionResult), "查询成功"));
        }
    }

    public static void putProtectInfo(ProtectionResult protectionResult) {
        // Any non-null record saved here gets its expiry overwritten, so a manual state lasts
        // until 23:59:59 of the day it was saved.
        if (Obj.notNULL(protectionResult)) {
            protectionResult.setMpProtectionNodeLong(getTodayDef() + ""); // 设置您过期时间为今天23:59:59
        }
        SharedUtlis.putString(App.getContext(), SharedKey.protection, SharedKey.protectionInfo, GsonUtils.toJson(protectionResult));
    }

    /**
     * Gives callers a non-null record, substituting an empty ProtectionResult when nothing
     * readable is stored.
     */
    public static ProtectionResult getProtectionResult() {
        ProtectionResult protectionResult = getProtectionInfo();
        if (Obj.isNULL(protectionResult)) {
            protectionResult = new ProtectionResult();
            return protectionResult;
        }
        return protectionResult;
    }

    /**
     * Returns null when the preference cannot be parsed into a record; parse exceptions are
     * printed and swallowed.
     */
    public static ProtectionResult getProtectionInfo() {
        ProtectionResult protectionResult = null;
        try {
            protectionResult = GsonUtils.fromJson(SharedUtlis.getString(App.getContext(), SharedKey.protection, SharedKey.protectionInfo, ""), ProtectionResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return protectionResult;

    }

    /**
     * Returns 0 for a null or unrecognised record, 1 when armed manually or by schedule, and 2
     * when manually disarmed today.
     */
    public static int statusProtection(ProtectionResult entity) {
        if (Obj.isNULL(entity)) return 0;
        String mpTimestamp = entity.getMpTimestamp();

        int i = entity.getMpCurrentState();
        switch (i) {
            case 0: // 未手动设置，按当前时段设置判断
                try {
                    // State 0 follows the schedule: it returns 1 only when the current
                    // time-operation setting has type fortify, and any exception yields 0.
                    TimeOpSetHelper.TimeOpInfo curTimeOpSetInfo = TimeOpSetHelper.getInstance().getCurTimeOpSetInfo();
                    if (Obj.notNULL(curTimeOpSetInfo) &&
                            TimeEntityType.Type.getType(curTimeOpSetInfo.getTimeOpSetInfo().getOperateType()) == TimeEntityType.Type.fortify) {
                        return 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            case 1: { // 布防状态，过期后自动恢复
                // A record without mpTimestamp reports 0 even though its state is 1.
                if (Obj.isNULL(mpTimestamp)) return 0;
                try {
                    long time = Long.parseLong(entity.getMpProtectionNodeLong());
                    // For example, an expiry of 23:59:59 on one day checked at 00:00:05 the next
                    // day resets the state to 0, saves it, and re-evaluates through the schedule
                    // branch. The recursion ends because the state is now 0.
                    if (System.currentTimeMillis() > time) {
                        entity.setMpCurrentState(0);
                        putProtectInfo(entity);
                        return statusProtection(entity);
                    }
                    return 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
            case 2: { //撤防状态
                // Compares only the day of year of now and of the expiry. A disarm saved on day 62
                // still reports 2 on day 62 and reverts to 0, saved, on day 63.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                int todayDay = calendar.get(Calendar.DAY_OF_YEAR);

                calendar.setTimeInMillis(Long.parseLong(entity.getMpProtectionNodeLong()));
                int dateDay = calendar.get(Calendar.DAY_OF_YEAR);

                if (dateDay != todayDay) {
                    entity.setMpCurrentState(0);
                    putProtectInfo(entity);
                    return 0;
                }
                return 2;
            }

        }
        return 0;
    }

    /**
     * Only hour, minute and second are set, so the current millisecond remains. In the default
     * time zone, 10:15:30.250 gives today at 23:59:59.250.
     */
    public static long getTodayDef() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTimeInMillis();
    }

}
