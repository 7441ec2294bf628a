/*
 * Ties one admitted entering group and one leaving person to door sensor events, records each
 * passage in EnterIsoUserInfoDao and reports finished records to the server. enterUser checks exit
 * state, user validity and the reentry mode, then allowEnter stores the group under a fresh UUID
 * and starts a timeout. doorOpen marks the group as entering and cancels the timeout, and
 * doorClose finishes it. For an exit, outerDoor looks up the person's stored id and startOuter
 * releases the lock. A second timeout waits for the door, which the same door events then finish.
 * Entering is refused while an exit runs, and an exit is refused while a group waits.
 */
package com.pririrex.tailbox.helper;

import com.pririrex.tailbox.callback.IsolationgateLuckCall;
import com.pririrex.tailbox.db.bean.EnterIsoUserInfo;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.db.dao.DevicesSyncInfoDao;
import com.pririrex.tailbox.db.dao.EnterIsoUserInfoDao;
import com.pririrex.tailbox.db.dao.EnterIsoUserInfoRecodeDao;
import com.pririrex.tailbox.db.dao.UserInfoDao;
import com.pririrex.tailbox.http.HttpInterfaceHelper;
import com.pririrex.tailbox.log.IsoLogHelper;
import com.torrozo.tailbox.http.entity.BaseResultEntity;
import com.draratra.aland_public_module.iso.bean.UserAuthPassBean;
import com.draratra.aland_public_module.status.ModifyUserStatus;
import com.draratra.mvpbaselibrary.basic.RxHtteResultObserver;
import com.draratra.mvpbaselibrary.mvp.base.BaseObserver;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.Obj;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * @describe 隔离门人员进出登记与防重入。
 * 进门：校验通过后回调放行（调用方开锁），门开时记为进门中（tag 3），门再关时记为已进入（tag 2）并上报。
 * 出门：确认人员在内后开锁，门开再关时记为已离开（tag 4）并上报。
 * 防重入模式取同步配置 globalTheReentrant："0" 不限制，"1" 本机记录，"2" 由后台判定。
 */
public class IsoUserEnterHelper {

    /**
     * 进出记录的标识
     */
    private static final int TAG_EXIT = 4;
    private static final int TAG_ENTERED = 2;
    private static final int TAG_ENTERING = 3;

    /**
     * The door status arrives by polling, so the wait for the door to open lasts a little longer
     * than the lock stays released.
     */
    private static final long DOOR_WAIT_MARGIN = 3000;

    /**
     * Single shared instance; its monitor guards both the enter state and the exit state.
     */
    private static final IsoUserEnterHelper helper = new IsoUserEnterHelper();

    public static IsoUserEnterHelper getInstance() {
        return helper;
    }

    private IsoUserEnterHelper() {
    }

    public interface EnterCall {
        void onUerCheckError(String msg);

        /**
         * 人员已进入（门开后关）
         */
        void onUerEnter();

        void onUerUnAllowEnter(List<UserAuthPassBean> userBeans, ModifyUserStatus status);

        /**
         * 放行，调用方开锁
         */
        void onUerAllowEnter(List<UserAuthPassBean> userBeans);

        void onUerOuterIng();

        /**
         * 放行后门未打开
         */
        void onTimeOut();
    }

    public interface OuterCall {
        void onTimeOut();

        /**
         * 人员不在隔离间内
         */
        void onUserOutside();

        /**
         * 人员已出门（门开后关）
         */
        void onUerOuter();

        /**
         * 门锁已开
         */
        void doorOpen();

        void onUserEnterIng();
    }

    // 进门中的一组人员
    private List<String> enterEmpIds;
    /**
     * One UUID shared by every member of the group, so their records belong to the same passage.
     */
    private String enterUFrontOnly;
    private String enterReentrant;
    private EnterCall enterCall;
    /**
     * Set by doorOpen; doorClose only finishes a group after this is true, so a close before any
     * open is ignored.
     */
    private boolean enterDoorOpened;
    private Disposable enterWait;

    // 出门中的人员
    private volatile boolean outerIng = false;
    private String outerEmpId;
    private String outerUFrontOnly;
    private String outerReentrant;
    /**
     * Door openings count toward an exit only after the lock reported open; a sensor opening
     * before that is ignored.
     */
    private boolean outerLuckOpened;
    private boolean outerDoorOpened;
    private Disposable outerWait;
    private OuterCall outerCall;

    /**
     * Makes a second report call return at once while the first is still looping; it is reset in
     * finally even when the query throws.
     */
    private volatile boolean reporting = false;

    public boolean isOuterIng() {
        return outerIng;
    }

    public void setOuterCall(OuterCall outerCall) {
        this.outerCall = outerCall;
    }

    /**
     * 已进入（进门中或已进入）人员的记录，不在内时为 null
     */
    public EnterIsoUserInfo authOuterUser(String empId) {
        // Both the mode "1" entry check and the exit path rely on this stored record being
        // present.
        return EnterIsoUserInfoDao.getInstance().querEnterUserByEmpid(empId);
    }

    // ------------------------------ 进门 ------------------------------

    /**
     * isPassCheck 为 false 时（如管理中心已同意开门）不做人员有效性与防重入校验
     */
    public synchronized void enterUser(final List<UserAuthPassBean> users, boolean isPassCheck, final EnterCall call) {
        // An exit in progress blocks entry before any validation.
        if (outerIng) {
            if (Obj.notNULL(call)) call.onUerOuterIng();
            return;
        }
        // Null beans and null numbers are skipped; an empty or null list still reaches allowEnter
        // as an empty group.
        final List<String> empIds = new ArrayList<>();
        if (Obj.notNULL(users)) {
            for (UserAuthPassBean bean : users) {
                if (Obj.notNULL(bean) && Obj.notNULL(bean.getNumber())) empIds.add(bean.getNumber());
            }
        }
        // Read once per call; a read failure or missing value means "0".
        final String reentrant = reentrantMode();
        // Skips validity and reentry checks, but the exit-in-progress check above still applies.
        if (!isPassCheck) {
            allowEnter(users, empIds, reentrant, call);
            return;
        }
        ModifyUserStatus status = userStatus(empIds);
        if (Obj.notNULL(status)) {
            IsoLogHelper.INSTANCE.log("人员校验未通过：" + empIds + " " + status.getMsg());
            if (Obj.notNULL(call)) call.onUerUnAllowEnter(users, status);
            return;
        }
        // Any mode other than "1" or "2", such as "0", admits the group.
        switch (reentrant) {
            case "1":
                // A single member already recorded inside rejects the whole group with u_rety.
                for (String empId : empIds) {
                    if (Obj.notNULL(authOuterUser(empId))) {
                        IsoLogHelper.INSTANCE.log("人员已在隔离间内，禁止重入：" + empId);
                        if (Obj.notNULL(call)) call.onUerUnAllowEnter(users, ModifyUserStatus.u_rety);
                        return;
                    }
                }
                allowEnter(users, empIds, reentrant, call);
                break;
            case "2":
                globalCheck(users, empIds, reentrant, call);
                break;
            default:
                allowEnter(users, empIds, reentrant, call);
                break;
        }
    }

    /**
     * One answer per request group: the first user reported inside or the first failed request
     * decides it, otherwise all users answering allowed lets the group in.
     */
    private void globalCheck(final List<UserAuthPassBean> users, final List<String> empIds, final String reentrant, final EnterCall call) {
        // A one-element array lets the anonymous callbacks share a flag; any answer after the
        // first for this request is dropped.
        final boolean[] answered = {false};
        try {
            GlobalReenterHelper.getInstance().request(empIds, new GlobalReenterHelper.OnGlobalReenterCall() {
                @Override
                public void onAllowUser() {
                    if (answered[0]) return;
                    answered[0] = true;
                    allowEnter(users, empIds, reentrant, call);
                }

                @Override
                public void onUserInside(String empId) {
                    if (answered[0]) return;
                    answered[0] = true;
                    IsoLogHelper.INSTANCE.log("后台判定人员已在隔离间内，禁止重入：" + empId);
                    if (Obj.notNULL(call)) call.onUerUnAllowEnter(users, ModifyUserStatus.u_rety);
                }

                @Override
                public void onRequestFailed(String empId) {
                    if (answered[0]) return;
                    answered[0] = true;
                    if (Obj.notNULL(call)) call.onUerCheckError("防重入请求失败：" + empId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // If the request throws immediately, the caller gets a check error and nothing is
            // admitted.
            if (Obj.notNULL(call)) call.onUerCheckError(e.toString());
        }
    }

    /**
     * 人员凭证无效为 vild，被强防重入为 rety，两者都有为 vild_rety；全部有效返回 null
     */
    private ModifyUserStatus userStatus(List<String> empIds) {
        // A user who fails validation counts as rety when the certificate status is 2, and as vild
        // otherwise, including when no user is found. For example, one user with status 2 plus one
        // unknown user gives vild_rety.
        boolean vild = false;
        boolean rety = false;
        for (String empId : empIds) {
            UserInfo userInfo = UserInfoDao.getInstance().getUserInfoByEmpId(empId);
            if (UserVildHelper.isVaildUser(userInfo).isVaild()) continue;
            if (Obj.notNULL(userInfo) && userInfo.getCertificateStatus() == 2) {
                rety = true;
            } else {
                vild = true;
            }
        }
        if (vild && rety) return ModifyUserStatus.vild_rety;
        if (rety) return ModifyUserStatus.rety;
        if (vild) return ModifyUserStatus.vild;
        return null;
    }

    private synchronized void allowEnter(List<UserAuthPassBean> users, List<String> empIds, String reentrant, EnterCall call) {
        // A group still waiting for the door is replaced by the new one and told it timed out.
        EnterCall old = enterCall;
        clearEnter();
        // Skipped for the same callback, so a caller re-admitting itself is not told both timeout
        // and allow.
        if (Obj.notNULL(old) && old != call) old.onTimeOut();

        enterEmpIds = empIds;
        // A fresh id for every admitted group; it becomes the stored id that a later exit looks
        // up.
        enterUFrontOnly = UUID.randomUUID().toString();
        enterReentrant = reentrant;
        enterCall = call;
        IsoLogHelper.INSTANCE.log("放行进门：" + empIds);
        // The wait is the lock release time plus 3000 ms; for example, a 5000 ms release waits
        // 8000 ms.
        RxUtils.timer(IsogateDoorPageHelper.getIsoRelTime() + DOOR_WAIT_MARGIN, TimeUnit.MILLISECONDS, new BaseObserver<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                enterWait = d;
            }

            @Override
            protected void accept(Long tick) {
                enterTimeOut();
            }
        });
        // Called last, so a door-open event caused by the caller's unlock already finds the group
        // stored and its timer running.
        if (Obj.notNULL(call)) call.onUerAllowEnter(users);
    }

    private synchronized void enterTimeOut() {
        // The group was already finished or replaced, so a late timer firing does nothing.
        if (Obj.isNULL(enterCall) && Obj.isNULL(enterEmpIds)) return;
        // Once the door has opened, doorClose finishes the group instead of the timeout.
        if (enterDoorOpened) return;
        IsoLogHelper.INSTANCE.log("放行后门未打开：" + enterEmpIds);
        EnterCall call = enterCall;
        // Cleared before the callback, so the callback may start a new entry.
        clearEnter();
        if (Obj.notNULL(call)) call.onTimeOut();
    }

    private void clearEnter() {
        // The timer is disposed before the fields are nulled, so it cannot fire against a newer
        // group.
        RxUtils.disposDisposable(enterWait);
        enterWait = null;
        enterEmpIds = null;
        enterUFrontOnly = null;
        enterReentrant = null;
        enterCall = null;
        enterDoorOpened = false;
    }

    // ------------------------------ 出门 ------------------------------

    /**
     * 防重入模式 "1"/"2" 下须确认人员在内（进门时的唯一标识），"0" 不限制。
     * 结果经 setOuterCall 设置的回调通知。
     */
    public void outerDoor(final String empId, final String theReentrant) {
        // Only the check holds the lock; the stored-id lookup runs outside it.
        synchronized (this) {
            if (Obj.notNULL(enterEmpIds)) {
                if (Obj.notNULL(outerCall)) outerCall.onUserEnterIng();
                return;
            }
        }
        GlobalReenterHelper.getInstance().getuFrontOnly(empId, new GlobalReenterHelper.OnGlobalUFrontOnlyCall() {
            @Override
            public void onUFrontOnly(String uFrontOnly) {
                // The mode comes from the caller, not from reentrantMode. In modes other than "0",
                // no stored id means the person is not inside. In "0" a missing id is replaced
                // with a fresh UUID.
                if (!"0".equals(theReentrant) && Obj.isNULL(uFrontOnly)) {
                    IsoLogHelper.INSTANCE.log("出门人员不在隔离间内：" + empId);
                    if (Obj.notNULL(outerCall)) outerCall.onUserOutside();
                    return;
                }
                startOuter(empId, Obj.isNULL(uFrontOnly) ? UUID.randomUUID().toString() : uFrontOnly, theReentrant);
            }
        });
    }

    private synchronized void startOuter(String empId, String uFrontOnly, String theReentrant) {
        // Any earlier exit is dropped without a callback.
        clearOuter();
        outerIng = true;
        outerEmpId = empId;
        outerUFrontOnly = uFrontOnly;
        outerReentrant = theReentrant;
        // Captured once, so the lock release and the door timeout use the same value.
        final long relTime = IsogateDoorPageHelper.getIsoRelTime();
        IsoLogHelper.INSTANCE.log("出门开锁：" + empId);
        IsolationgateLuckHelper.getInstance().openLuckDelyClose(new IsolationgateLuckCall.OnDoorOpenCall() {
            @Override
            public void onDoorStatus(boolean open) {
                // Each outcome removes this callback, so it acts at most once per exit.
                IsolationgateLuckHelper.getInstance().removeOpenLuckCall(this);
                if (open) {
                    onOuterLuckOpen(relTime);
                } else {
                    // A report that the lock is still closed is treated as a failed exit.
                    outerFailed("出门开锁失败");
                }
            }

            @Override
            public void onTimeOut() {
                IsolationgateLuckHelper.getInstance().removeOpenLuckCall(this);
                outerFailed("出门开锁超时");
            }
        }, relTime);
    }

    private synchronized void onOuterLuckOpen(long relTime) {
        // A late lock report after the exit failed or finished is ignored.
        if (!outerIng) return;
        outerLuckOpened = true;
        if (Obj.notNULL(outerCall)) outerCall.doorOpen();
        // The second wait starts from the moment the lock opened, not from the request.
        RxUtils.timer(relTime + DOOR_WAIT_MARGIN, TimeUnit.MILLISECONDS, new BaseObserver<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                outerWait = d;
            }

            @Override
            protected void accept(Long tick) {
                // The lock is held only to read the flag; outerFailed takes it again and rechecks
                // outerIng.
                synchronized (IsoUserEnterHelper.this) {
                    if (outerDoorOpened) return;
                }
                outerFailed("出门超时，门未打开");
            }
        });
    }

    private synchronized void outerFailed(String msg) {
        // Repeated failures after the state is cleared are ignored, so onTimeOut fires once per
        // exit.
        if (!outerIng) return;
        IsoLogHelper.INSTANCE.log(msg + "：" + outerEmpId);
        clearOuter();
        if (Obj.notNULL(outerCall)) outerCall.onTimeOut();
    }

    private void clearOuter() {
        RxUtils.disposDisposable(outerWait);
        outerWait = null;
        // Callers run under the object's lock, so no other thread sees the exit half cleared.
        outerIng = false;
        outerEmpId = null;
        outerUFrontOnly = null;
        outerReentrant = null;
        outerLuckOpened = false;
        outerDoorOpened = false;
    }

    // ------------------------------ 门状态 ------------------------------

    /**
     * 隔离门门磁打开
     */
    public synchronized void doorOpen() {
        // Enter and exit are checked independently, so one event can advance both.
        if (Obj.notNULL(enterEmpIds) && !enterDoorOpened) {
            enterDoorOpened = true;
            RxUtils.disposDisposable(enterWait);
            for (String empId : enterEmpIds) {
                // Every member is written with the group's shared UUID and mode.
                EnterIsoUserInfoDao.getInstance().addOrUpdateInfoTag(empId, enterUFrontOnly, TAG_ENTERING, enterReentrant);
            }
        }
        // The door counts for an exit only after the lock reported open.
        if (outerIng && outerLuckOpened) {
            outerDoorOpened = true;
            RxUtils.disposDisposable(outerWait);
        }
    }

    /**
     * 隔离门门磁或门锁关闭；只在之前见到门开时结束进门或出门
     */
    public synchronized void doorClose() {
        if (Obj.notNULL(enterEmpIds) && enterDoorOpened) {
            for (String empId : enterEmpIds) {
                EnterIsoUserInfoDao.getInstance().addOrUpdateInfoTag(empId, enterUFrontOnly, TAG_ENTERED, enterReentrant);
            }
            IsoLogHelper.INSTANCE.log("人员已进入：" + enterEmpIds);
            EnterCall call = enterCall;
            // Cleared before onUerEnter and before reporting, so the callback sees no group in
            // progress.
            clearEnter();
            if (Obj.notNULL(call)) call.onUerEnter();
            report();
        }
        // An exit finishes only when the door was seen open after the lock opened.
        if (outerIng && outerDoorOpened) {
            EnterIsoUserInfoDao.getInstance().addOrUpdateInfoTag(outerEmpId, outerUFrontOnly, TAG_EXIT, outerReentrant);
            IsoLogHelper.INSTANCE.log("人员已出门：" + outerEmpId);
            clearOuter();
            if (Obj.notNULL(outerCall)) outerCall.onUerOuter();
            report();
        }
    }

    // ------------------------------ 上报 ------------------------------

    /**
     * 上报未上报的进入（tag 2）与离开（tag 4）记录；每条成功后标记已上报，失败只计一次尝试
     */
    public void report() {
        if (reporting) return;
        reporting = true;
        try {
            List<EnterIsoUserInfo> infos = EnterIsoUserInfoRecodeDao.getInstance().querUnReportRecode();
            // A null or empty result returns early; finally still resets the flag.
            if (Obj.isNULL(infos)) return;
            for (final EnterIsoUserInfo info : infos) {
                HttpInterfaceHelper.addOrUpdateControlIsolationDoorUseLog(info.getEmpId(), info.getuFrontOnly(), info.getTag(),
                        info.getGlobalTheReentrant(), new RxHtteResultObserver<BaseResultEntity>() {
                            @Override
                            public void onSuccess(BaseResultEntity result) {
                                super.onSuccess(result);
                                // A response whose isSuccess is false is recorded the same way as
                                // a failed request.
                                boolean ok = Obj.notNULL(result) && result.isSuccess();
                                EnterIsoUserInfoRecodeDao.getInstance().updateSync(info.getEmpId(), info.getuFrontOnly(), info.getTag(), ok ? 1 : 0);
                            }

                            @Override
                            public void onFault(String msg, Throwable throwable) {
                                super.onFault(msg, throwable);
                                EnterIsoUserInfoRecodeDao.getInstance().updateSync(info.getEmpId(), info.getuFrontOnly(), info.getTag(), 0);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            reporting = false;
        }
    }

    private static String reentrantMode() {
        try {
            // A missing config row or field throws and is caught below; an empty value also gives
            // "0".
            String mode = DevicesSyncInfoDao.getInstance().getDevicesxSyncInfo().getGlobalTheReentrant();
            return Obj.isNULL(mode) ? "0" : mode;
        } catch (Exception e) {
            return "0";
        }
    }
}
