/*
 * Drives an isolation gate's lock over a serial link and turns the replies into one-shot callbacks
 * and gate events. Public calls such as doorUnluckd, doorLuck, openLuck and readDoorStatus store a
 * pending callback, send a command through SerilalDataSendHelper and arm a main-looper timeout.
 * Replies arrive as EventBus events on a background thread, and they complete and clear the
 * matching callback. Board status reports also feed a door/lock transition tracker that raises
 * open, close, forced-open and open-too-long events, and it keeps the forced-open flag in shared
 * preferences. Delayed release timers send the close command; when AppConfig.isSjVersion is true,
 * later reports then check that the lock engages once the door closes.
 */
package com.pririrex.tailbox.helper;

import android.os.Handler;
import android.os.Looper;

import com.pririrex.protocol.base.BaseBitStatusInfo;
import com.pririrex.protocol.control.IsolationgateLuckRequest;
import com.pririrex.protocol.control.IsolationgateLuckResult;
import com.pririrex.protocol.readinfo.extendbord.ReadExtendStatusReturn;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.app.config.SharedKey;
import com.pririrex.tailbox.bean.eventbean.EventIsoStatusBean;
import com.pririrex.tailbox.callback.IsolationgateLuckCall;
import com.pririrex.tailbox.log.IsoLogHelper;
import com.torrozo.tailbox.db.dao.BascSettingInfoDao;
import com.draratra.aland_public_module.TimerManager;
import com.draratra.aland_public_module.event.EventTypeEnum;
import com.draratra.aland_public_module.helper.TimeCheckHelper;
import com.draratra.aland_public_module.web_entity.ResultDoorOpenRule;
import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.mvp.base.BaseObserver;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utils.SharedUtlis;
import com.draratra.utilslib.data.Obj;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IsolationgateLuckHelper {

    /**
     * Each kind of request has its own main-looper Handler because timeouts are cleared with
     * removeCallbacksAndMessages(null); sharing one Handler would cancel the timeouts of the other
     * requests.
     */
    Handler doorUnluckdHandler = new Handler(Looper.getMainLooper());
    Handler doorluckdHandler = new Handler(Looper.getMainLooper());
    Handler doorStatusHandler = new Handler(Looper.getMainLooper());
    Handler doorLuckOpenHandler = new Handler(Looper.getMainLooper());
    /**
     * Request times, 0 when no request is pending; status reports whose send time is earlier than
     * these count as stale.
     */
    long doorStatusSendTime;
    long doorOpenSendTime;

    /**
     * Each slot holds one waiter, and a new request overwrites it; delivery or timeout sets it
     * back to null so a late reply cannot reach it again.
     */
    IsolationgateLuckCall.OnDoorOpenCall onDoorOpenCall;

    IsolationgateLuckCall.OnDoorUnluckCall onDoorUnLuckCall;
    IsolationgateLuckCall.OnDoorLuckCall onDoorLuckCall;
    IsolationgateLuckCall.OnDoorStatusCall onDoorStatusCall;

    /**
     * Handle of the delayed release started by delyLuck; cancelDelyClose disposes it.
     */
    Disposable delyLuckDisposable;

    static IsolationgateLuckHelper helper;

    /**
     * Creates the shared instance lazily with double-checked locking; the constructor registers it
     * with EventBus, so it receives reply events from first use.
     */
    public static IsolationgateLuckHelper getInstance() {
        if (helper == null) {
            synchronized (IsolationgateLuckHelper.class) {
                if (helper == null) helper = new IsolationgateLuckHelper();
            }
        }
        return helper;
    }

    public IsolationgateLuckHelper() {
        EventBus.getDefault().register(this);
    }

    /**
     * Steps the static luckStatus and isoDoor fields through a sequence on delayed runs: lock 1 at
     * 2 s, door 1 at 3 s, door 0 at 4 s, lock 0 at 5 s.
     */
    public static void test() {
        RxUtils.delyRun(new Runnable() {
            @Override
            public void run() {
                luckStatus = 1;
            }
        }, 2000);
        RxUtils.delyRun(new Runnable() {
            @Override
            public void run() {
                isoDoor = 1;
            }
        }, 3000);
        RxUtils.delyRun(new Runnable() {
            @Override
            public void run() {
                isoDoor = 0;
            }
        }, 4000);
        RxUtils.delyRun(new Runnable() {
            @Override
            public void run() {
                luckStatus = 0;
            }
        }, 5000);

    }

    public void unInit() {
        EventBus.getDefault().unregister(this);
    }

    public static int isoDoor;
    public static int isoLuck;


    /**
     * Luck status 0 gives a pending unlock success and a pending lock failure, and 1 does the
     * reverse; door status 1 reports a pending open as opened. Each helper cancels its own timeout
     * and clears its waiter even when the reply was for another request.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onIsolationgateOperate(IsolationgateLuckResult isolationgateLuckResult) {
        callUnlucked(isolationgateLuckResult.getLuckStatus() == 0);
        calllucked(isolationgateLuckResult.getLuckStatus() == 1);
        callOpened(isolationgateLuckResult.getDoorStatus() == 1);
    }

    public static int luckStatus;


    /**
     * Cancels the open timeout and reports to the waiter once, whether or not an open was
     * requested.
     */
    private void callOpened(boolean isOpen) {
        doorLuckOpenHandler.removeCallbacksAndMessages(null);
        if (Obj.notNULL(onDoorOpenCall)) {
            onDoorOpenCall.onDoorStatus(isOpen);
        }
        onDoorOpenCall = null;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onBordStatus(EventIsoStatusBean bean) {
        ReadExtendStatusReturn statusReturn = bean.getStatusReturn();
        long sendTime = System.currentTimeMillis();
        // A report without a status body is dropped before any bits are read.
        if (Obj.isNULL(statusReturn)) return;
        BaseBitStatusInfo doorluck = statusReturn.status(ReadExtendStatusReturn.HardwareType.DOOR_LUCK_);
        BaseBitStatusInfo inout = statusReturn.status(ReadExtendStatusReturn.HardwareType.INPUT_STATUS);
        BaseBitStatusInfo iotout = statusReturn.status(ReadExtendStatusReturn.HardwareType.STANDBY);
        int isoDoor = doorluck.getStatus(1);
        int luckStatus = doorluck.getStatus(0);
        // True only when bits 1 and 0 of the door-lock group both read 1; it is passed unchanged
        // to onDoorStatus.
        boolean userAuthorized = (isoDoor == 1 && luckStatus == 1);

        doorStatus(statusReturn, iotout, inout, userAuthorized);
    }

    /**
     * Reports with no open pending (doorOpenSendTime 0) or older than the request are ignored.
     * Otherwise the open timeout is cancelled, bit 0 == 1 is reported as opened and the request is
     * cleared.
     */
    private void openStatus(ReadExtendStatusReturn statusReturn, BaseBitStatusInfo luckInout) {
        int luckStatus = luckInout.getStatus(0);
        long sendTime = statusReturn.getSendTime();
        if (doorOpenSendTime == 0 || sendTime < doorOpenSendTime) return;
        Logger.e("door " + luckStatus + "  time " + (sendTime - doorStatusSendTime));
        doorLuckOpenHandler.removeCallbacksAndMessages(null);
        if (Obj.notNULL(onDoorOpenCall)) {
            onDoorOpenCall.onDoorStatus(luckStatus == 1);
        }
        onDoorOpenCall = null;
        doorOpenSendTime = 0;
    }

    /**
     * On timeout the waiter gets onTimeOut and the read is marked not pending, so later reports
     * only reach the transition tracker.
     */
    private class DoorStatusRun implements Runnable {
        @Override
        public void run() {
            if (Obj.notNULL(onDoorStatusCall)) onDoorStatusCall.onTimeOut();
            onDoorStatusCall = null;
            doorStatusSendTime = 0;
        }
    }

    /**
     * Answers a pending status read from a board report. When AppConfig.isSjVersion is true, every
     * report also runs the lock-engage check and the transition tracker.
     */
    private void doorStatus(ReadExtendStatusReturn statusReturn, BaseBitStatusInfo iotout, BaseBitStatusInfo inout, boolean userAuthorized) {

        if (AppConfig.isSjVersion()) {
            // Door sensor is input bit 1 and the lock sensor is input bit 2; bit 1 of the standby
            // group is passed on as luckStatus.
            int isoDoorStatus = inout.getStatus(1);
            int isoDoorLuck = inout.getStatus(2);
            int luckStatus = iotout.getStatus(1);

            // Second stage of the engage check armed by releaseDoorLuck: standby bit 1 at 0 counts
            // as the lock closing and any other value as failure. It runs before checkDoor is
            // updated below, so the result always comes from a report after the one that saw the
            // door closed.
            if (checkLuckS) {
                checkLuckS = false;
                if (luckStatus == 0) {
                    BrodEventHelper.getInstance().newEvent(EventTypeEnum.iso_close_luck_success);
                } else {
                    BrodEventHelper.getInstance().newEvent(EventTypeEnum.iso_close_luck_faild);
                }
            }

            // First stage: after a release, wait for a report with the door sensor at 0 and then
            // arm the second stage.
            if (checkDoor) if (isoDoorStatus == 0) {
                checkLuckS = true;
                checkDoor = false;
            }

            long sendTime = statusReturn.getSendTime();
            // With no read pending, or with a report older than the request, the tracker still
            // runs but with isInnerOpen false, so a lock that opens while the door is open counts
            // as forced.
            if (doorStatusSendTime == 0 || sendTime < doorStatusSendTime) {
                doorStatus(isoDoorStatus, isoDoorLuck, false);
                return;
            }

            // A report answering a pending read counts as an inner open when the current user is
            // authorized for the gate or the current time rule has open mode 100.
            doorStatus(isoDoorStatus, isoDoorLuck, UserOpHelper.getInstance().isIsoAuthOpUser() || checkIsoGateIsUnUseTime());
            IsoLogHelper.INSTANCE.log("door " + isoDoorStatus + " luck " + luckStatus + " luckStatus " + isoDoorLuck + "  time " + (sendTime - doorStatusSendTime));
            // The report answers the read, so its timeout is cancelled before the callback branch
            // decides anything.
            doorStatusHandler.removeCallbacksAndMessages(null);

            if (onlyReatStatus) {
                if (Obj.notNULL(onDoorStatusCall))
                    onDoorStatusCall.onDoorStatus(isoDoorStatus, isoDoorLuck, luckStatus, userAuthorized);
                onDoorStatusCall = null;
            } else {
                if (Obj.notNULL(onDoorStatusCall)) {
                    boolean isLucked = isoDoorLuck == 1;
                    // In wait mode each report with the input lock bit not 1 only tests whether
                    // more than waitTime ms have passed, timing out if so, and otherwise returns
                    // with the request kept. Example: waitTime 8000, a report at +3000 keeps
                    // waiting, and one at +9000 times out.
                    if (!isLucked && waitTime != 0) {
                        long timeMillis = TimerManager.getInstance().sysCurrentTime();
                        if ((timeMillis - doorStatusSendTime) > waitTime) {
                            doorStatusSendTime = 0;
                            onDoorStatusCall.onTimeOut();
                            onDoorStatusCall = null;
                        }
                        return;
                    }
                    onDoorStatusCall.onDoorStatus(isoDoorStatus, isoDoorLuck, luckStatus, userAuthorized);
                }
                onDoorStatusCall = null;
            }
            doorStatusSendTime = 0;


        } else {
            // Door sensor is input bit 1 and the lock is standby bit 1; stale reports, or reports
            // with no read pending, are dropped without tracking.
            int isoDoorStatus = inout.getStatus(1);
            int luckStatus = iotout.getStatus(1);
            long sendTime = statusReturn.getSendTime();
            if (doorStatusSendTime == 0 || sendTime < doorStatusSendTime) return;
            IsoLogHelper.INSTANCE.log("door " + isoDoorStatus + " luck " + luckStatus + "  time " + (sendTime - doorStatusSendTime));
            doorStatusHandler.removeCallbacksAndMessages(null);
            if (Obj.notNULL(onDoorStatusCall)) {
                boolean isOpen = isoDoorStatus == 1;
                // Elapsed time is compared in whole seconds. Example: waitTime 8, a report 8.5 s
                // after the request gives 8, which is not > 8, so the read keeps waiting; at 9.2 s
                // it times out.
                if (!isOpen && waitTime != 0) {
                    long timeMillis = System.currentTimeMillis();
                    if (((timeMillis - doorStatusSendTime) / 1000) > waitTime) {
                        onDoorStatusCall.onTimeOut();
                        onDoorStatusCall = null;
                        doorStatusSendTime = 0;
                    }
                    return;
                }
                // The waiter gets onDoorOpen first and then the combined state, and only then is
                // the slot cleared.
                if (Obj.notNULL(onDoorStatusCall)) {
                    onDoorStatusCall.onDoorOpen(isOpen);
                }
                // Combined state: 2 when the door is open, 1 when it is closed with lock bit 0,
                // and 4 when it is closed with lock bit 1.
                int s = 2;
                if (isoDoorStatus == 0) {
                    if (luckStatus == 0) {
                        s = 1;
                    } else {
                        // 警告 门已经关闭 门锁没有锁住
                        s = 4;
                    }
                }
                if (Obj.notNULL(onDoorStatusCall)) {
                    onDoorStatusCall.onDoorStatus(s, userAuthorized);
                }
            }
            onDoorStatusCall = null;
            doorStatusSendTime = 0;

        }
    }

    /**
     * Flags of the two-stage lock-engage check; sendOpenLuck clears both.
     */
    boolean checkLuckS = false;
    boolean checkDoor = false;

    /**
     * Last door and lock values seen by the tracker, -1 until the first report.
     */
    int lst_isoDoor = -1;
    int lst_luckStatus = -1;

    /**
     * Compares each door and lock value with the last ones seen to raise events. Example: last
     * door 0 and lock 0, then door 1 and lock 0, gives iso_force_open and stores flag 1; a later
     * door 0 gives iso_force_after_close and stores 0. The flag lives in shared preferences, so it
     * persists between runs.
     */
    private void doorStatus(int isoDoorStatus, int luckStatus, boolean isInnerOpen) {
        // The first report only seeds both values, so the state present at start raises no event.
        if (lst_isoDoor == -1 || lst_luckStatus == -1) {
            lst_isoDoor = isoDoorStatus;
            lst_luckStatus = luckStatus;
            return;
        }
        if (isoDoorStatus != lst_isoDoor) {
            // A door opening starts the open-too-long timer; the lock value from the previous
            // report decides whether the open was forced.
            if (isoDoorStatus == 1) {
                // 门磁打开
                startDoorOpenTimeCheck();
                IsoUserEnterHelper.getInstance().doorOpen();
                if (lst_luckStatus == 0) {
                    // 门锁未开
                    IsoLogHelper.INSTANCE.log("强制开门  门锁未开 门磁先开");
                    BrodEventHelper.getInstance().newEvent(EventTypeEnum.iso_force_open);
                    SharedUtlis.putInt(App.getContext(), "config", SharedKey.iso_force_open, 1);
                } else {
                    // 门磁打开
                    IsoLogHelper.INSTANCE.log(" 门磁打开  但门锁为打开状态");
                    BrodEventHelper.getInstance().newEvent(EventTypeEnum.iso_door_open);
                }

            } else {
                // 门磁关闭
                IsoUserEnterHelper.getInstance().doorClose();
                // Closing the door stops the open-too-long timer before the close event is sent.
                cancelTimeCheck();

                if (SharedUtlis.getInt(App.getContext(), "config", SharedKey.iso_force_open, 0) == 1) {
                    IsoLogHelper.INSTANCE.log("门磁关闭  强制开启后关门");
                    SharedUtlis.putInt(App.getContext(), "config", SharedKey.iso_force_open, 0);
                    BrodEventHelper.getInstance().newEvent(EventTypeEnum.iso_force_after_close);
                } else {
                    IsoLogHelper.INSTANCE.log("门磁关闭 ");
                    BrodEventHelper.getInstance().newEvent(EventTypeEnum.iso_door_close);
                }
            }
        }

        // Lock changes are judged after door changes and use the current door value, so both
        // changes in one report are handled.
        if (luckStatus != lst_luckStatus) {
            if (luckStatus == 1) {
                // 门锁打开！
                if (isInnerOpen) {
                    IsoLogHelper.INSTANCE.log("正常开锁 ");
                } else {
                    // Without an inner open, a lock that opens counts as forced only while the
                    // door is already open.
                    if (isoDoorStatus == 1) {
                        IsoLogHelper.INSTANCE.log("强制开锁 ");
                        SharedUtlis.putInt(App.getContext(), "config", SharedKey.iso_force_open, 1);
                        BrodEventHelper.getInstance().newEvent(EventTypeEnum.iso_force_open);
                    } else {
                        IsoLogHelper.INSTANCE.log("正常开锁 ");
                    }
                }
            } else {
                // Whichever of door or lock closes first clears the forced flag, so a forced open
                // yields one iso_force_after_close.
                IsoUserEnterHelper.getInstance().doorClose();
                // 门锁关闭！
                if (SharedUtlis.getInt(App.getContext(), "config", SharedKey.iso_force_open, 0) == 1) {
                    IsoLogHelper.INSTANCE.log(" 关锁 强制开启后关锁 ");
                    SharedUtlis.putInt(App.getContext(), "config", SharedKey.iso_force_open, 0);
                    BrodEventHelper.getInstance().newEvent(EventTypeEnum.iso_force_after_close);
                } else {
                    IsoLogHelper.INSTANCE.log(" 关锁  但非强制开启   ");
                }

            }
        }

        // Saved last so the comparisons above always see the previous report.
        lst_isoDoor = isoDoorStatus;
        lst_luckStatus = luckStatus;
    }

    /**
     * Cancels any earlier timer so only one runs. An opening time of 0 disables the check;
     * otherwise iso_opend_time_out is raised once after that many milliseconds unless the door
     * closes first.
     */
    private void startDoorOpenTimeCheck() {
        cancelTimeCheck();
        long openingTime = IsogateDoorPageHelper.getOpeningTime();
        if (openingTime == 0) return;
        RxUtils.timer(openingTime, TimeUnit.MILLISECONDS, new BaseObserver<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // Kept so that cancelTimeCheck can stop this timer when the door closes.
                timeDisposable = d;
            }

            @Override
            protected void accept(Long tick) {
                BrodEventHelper.getInstance().newEvent(EventTypeEnum.iso_opend_time_out);
            }
        });
    }

    Disposable timeDisposable = null;

    /**
     * With no timer, or one that has already fired, this only clears the field.
     */
    private void cancelTimeCheck() {
        if (Obj.notNULL(timeDisposable)) {
            if (!timeDisposable.isDisposed()) {
                timeDisposable.dispose();
            }
        }
        timeDisposable = null;
    }

    /**
     * Timeout for doorLuck, which reports onTimeOut.
     */
    private class DoorluckedRun implements Runnable {
        @Override
        public void run() {
            if (Obj.notNULL(onDoorLuckCall)) onDoorLuckCall.onTimeOut();
            onDoorLuckCall = null;
        }
    }

    /**
     * Cancels the lock timeout and answers a pending lock once.
     */
    private void calllucked(boolean isLucked) {
        doorluckdHandler.removeCallbacksAndMessages(null);
        if (Obj.notNULL(onDoorLuckCall)) {
            if (isLucked) onDoorLuckCall.onluckSuccess();
            else onDoorLuckCall.onluckFailed();
        }
        onDoorLuckCall = null;
    }

    /**
     * Timeout for doorUnluckd, which reports failure rather than onTimeOut.
     */
    private class DoorUnluckRun implements Runnable {
        @Override
        public void run() {
            callUnluckTimeOut();
        }
    }

    /**
     * Timeout for both openLuck and openLuckDelyClose.
     */
    private class DoorOpenRun implements Runnable {
        @Override
        public void run() {
            if (Obj.notNULL(onDoorOpenCall)) onDoorOpenCall.onTimeOut();
            onDoorOpenCall = null;
        }
    }

    private void callUnlucked(boolean isUnluckd) {
        doorUnluckdHandler.removeCallbacksAndMessages(null);
        if (Obj.notNULL(onDoorUnLuckCall)) {
            if (isUnluckd) onDoorUnLuckCall.onUnluckSuccess();
            else onDoorUnLuckCall.onUnluckFailed();
        }
        onDoorUnLuckCall = null;
    }

    private void callUnluckTimeOut() {
        if (Obj.notNULL(onDoorUnLuckCall)) onDoorUnLuckCall.onUnluckFailed();
        onDoorUnLuckCall = null;
    }

    /**
     * Stores the waiter, drops any pending delayed release so it cannot close the lock after this
     * command, sends unlock and then arms a 5 s timeout.
     */
    public void doorUnluckd(IsolationgateLuckCall.OnDoorUnluckCall call) {
        onDoorUnLuckCall = call;
        cancelDelyClose();
        getInstance().sendUnLuckLuck();
        unLuckDely();
    }

    /**
     * Same order as doorUnluckd, with the lock command and a 5 s onTimeOut.
     */
    public void doorLuck(IsolationgateLuckCall.OnDoorLuckCall call) {
        onDoorLuckCall = call;
        cancelDelyClose();
        sendLuckLuck();
        luckDely();
    }

    public void readDoorStatus(IsolationgateLuckCall.OnDoorStatusCall onDoorStatusCall) {
        Logger.e(" 读取锁具状态 ");
        IsoLogHelper.INSTANCE.log("读取锁具状态");

        this.onDoorStatusCall = onDoorStatusCall;
        // Reports sent before this time are ignored; waitTime is set to 0 before doorStatusDely,
        // so the timeout is 10 s.
        doorStatusSendTime = TimerManager.getInstance().sysCurrentTime();
        onlyReatStatus = true;
        waitTime = 0;
        cancelDelyClose();
        // The status read covers the box count from the stored settings.
        int count = BascSettingInfoDao.getInstance().getSettingInfo().getBoxCount();
        SerilalDataSendHelper.readDeviceStatus(count);
        doorStatusDely();

    }

    boolean onlyReatStatus = true;
    long waitTime = 0;

    /**
     * Unlike readDoorStatus, this replaces any scheduled release with a new one after sec; sec is
     * also used as the status timeout, in milliseconds.
     */
    public void readDoorOpenWaitTime(IsolationgateLuckCall.OnDoorStatusCall onDoorStatusCall, long sec) {
        // waitTime is set before doorStatusDely so the timeout uses sec, or 10 s when sec is 0.
        this.onDoorStatusCall = onDoorStatusCall;
        waitTime = sec;
        doorStatusSendTime = TimerManager.getInstance().sysCurrentTime();
        onlyReatStatus = false;
        int count = BascSettingInfoDao.getInstance().getSettingInfo().getBoxCount();
        SerilalDataSendHelper.readDeviceStatus(count);
        doorStatusDely();
        cancelDelyClose();
        delyLuck(sec);
    }


    /**
     * Opens with a 5 s reply timeout and no delayed release; the reply comes through
     * onIsolationgateOperate.
     */
    public void openLuck(IsolationgateLuckCall.OnDoorOpenCall call) {
        onDoorOpenCall = call;
        doorOpenSendTime = TimerManager.getInstance().sysCurrentTime();
        cancelDelyClose();
        sendOpenLuck();
        openDoorDely(0);
    }

    /**
     * Waits sec ms for the reply, or 5 s when sec is 0; after sec ms it times out any waiter still
     * pending and releases the lock.
     */
    public void openLuckDelyClose(IsolationgateLuckCall.OnDoorOpenCall call, long sec) {
        onDoorOpenCall = call;
        doorOpenSendTime = TimerManager.getInstance().sysCurrentTime();

        cancelDelyClose();
        sendOpenLuck();
        openDoorDely(sec);
        delyLuck(sec);
    }

    /**
     * Called at the start of each request so that a release scheduled earlier cannot fire during
     * it.
     */
    public void cancelDelyClose() {
        if (Obj.notNULL(delyLuckDisposable)) {
            if (!delyLuckDisposable.isDisposed()) delyLuckDisposable.dispose();
        }
        delyLuckDisposable = null;
    }

    /**
     * The pending status and open waiters are timed out before the close command is sent.
     */
    private void delyLuck(long millSec) {
        RxUtils.toSubscribe(Observable.timer(millSec, TimeUnit.MILLISECONDS), new BaseObserver<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                delyLuckDisposable = d;
            }

            @Override
            protected void accept(Long tick) {
                if (Obj.notNULL(onDoorStatusCall)) {
                    onDoorStatusCall.onTimeOut();
                    onDoorStatusCall = null;
                }

                if (Obj.notNULL(onDoorOpenCall)) {
                    onDoorOpenCall.onTimeOut();
                    onDoorOpenCall = null;
                }
                releaseDoorLuck();
            }
        });
    }

    /**
     * Sends close and arms the engage check; callable directly as well as from the delayed
     * release.
     */
    public void releaseDoorLuck() {
        Logger.e("releaseDoorLuck");
        IsoLogHelper.INSTANCE.log("释放锁具");
        SerilalDataSendHelper.isoOperate(IsolationgateLuckRequest.IsolationgateOperate.close);
        checkIsoDoorStatus();
    }


    /**
     * Opening resets the engage check so a check left by a release does not report on the new
     * open.
     */
    public void sendOpenLuck() {
        Logger.e("sendOpenLuck");
        IsoLogHelper.INSTANCE.log("开锁");
        SerilalDataSendHelper.isoOperate(IsolationgateLuckRequest.IsolationgateOperate.open);
        resetCheckluck();
    }

    private void resetCheckluck() {
        IsoLogHelper.INSTANCE.log("resetCheckluck");
        checkLuckS = false;
        checkDoor = false;
    }

    public void sendLuckLuck() {
        SerilalDataSendHelper.isoOperate(IsolationgateLuckRequest.IsolationgateOperate.luck);
    }

    public void sendUnLuckLuck() {
        SerilalDataSendHelper.isoOperate(IsolationgateLuckRequest.IsolationgateOperate.unluck);
    }

    /**
     * Only arms the first stage; later status reports on the isSjVersion path complete the check.
     */
    private void checkIsoDoorStatus() {

        IsoLogHelper.INSTANCE.log("checkIsoDoorStatus");
        checkDoor = true;
    }

    private void unLuckDely() {
        doorUnluckdHandler.removeCallbacksAndMessages(null);
        doorUnluckdHandler.postDelayed(new DoorUnluckRun(), 5 * 1000);
    }

    /**
     * Uses sec as the timeout in milliseconds when it is above 0, otherwise 5 s.
     */
    private void openDoorDely(long sec) {
        doorLuckOpenHandler.removeCallbacksAndMessages(null);
        doorLuckOpenHandler.postDelayed(new DoorOpenRun(), sec > 0 ? sec : 5 * 1000);
    }

    private void luckDely() {
        doorluckdHandler.removeCallbacksAndMessages(null);
        doorluckdHandler.postDelayed(new DoorluckedRun(), 5 * 1000);
    }

    /**
     * Uses waitTime as the timeout in milliseconds, or 10 s when it is 0.
     */
    private void doorStatusDely() {
        doorStatusHandler.removeCallbacksAndMessages(null);
        doorStatusHandler.postDelayed(new DoorStatusRun(), waitTime == 0 ? 10 * 1000 : waitTime);
    }


    /**
     * Clears the waiter only if it is still the given one, so a newer request's waiter is kept;
     * the timeout still runs but finds no waiter.
     */
    public void removeReadDoorStatusCall(IsolationgateLuckCall.OnDoorStatusCall call) {
        if (onDoorStatusCall == call) onDoorStatusCall = null;
    }

    public void removeOpenLuckCall(IsolationgateLuckCall.OnDoorOpenCall call) {
        if (onDoorOpenCall == call) onDoorOpenCall = null;
    }

    /**
     * A missing rule list, or no rule picked by the time check from the rules and the special op
     * sets, gives false; otherwise the result is whether that rule's open mode is 100.
     */
    public static boolean checkIsoGateIsUnUseTime() {
        List<ResultDoorOpenRule.OpenRule> openRules = IsogateDoorPageHelper.getOpenRules();

        if (Obj.isNULL(openRules)) return false;

        ResultDoorOpenRule resultDoorOpenRule = new ResultDoorOpenRule(openRules, TimeOpSetHelper.getInstance().getSpecialOpset());
        ResultDoorOpenRule.OpenRule openRule = TimeCheckHelper.checkRuls(resultDoorOpenRule);

        if (Obj.isNULL(openRule)) return false;

        return openRule.getOpenMode() == 100;
    }

}
