/*
 * Base for lock commands that run asynchronously under a timeout. The constructor registers the
 * command's event with the LockEventCartridge and links the callback in both directions through
 * setFunCall. start() refuses to run while startIng is set or after cancel; otherwise it arms a
 * TimeOutUtils timer. That timer either fires onTimeOut or is stopped by the callback's onSuccess
 * or onFaile through cancelTimeOut(), which also clears startIng. Subclasses call checkLuckId to
 * fail early when the lock is not connected and requestLockStr to send text through the xmlCtrl
 * singleton; release() stops the timer and unregisters the event.
 */
package com.pririrex.dw_library.funs.base;

import com.pririrex.dw_library.BaseLockCallEvent;
import com.pririrex.dw_library.DwLuckHelper;
import com.pririrex.dw_library.LockEventCartridge;
import com.pririrex.dw_library.funs.ILockFun;
import com.pririrex.dw_library.utils.L;
import com.pririrex.dw_library.utils.TimeOutUtils;
import com.eh.ehlocksdk.ctrl.UsbCtrl;
import com.eh.ehlocksdk.ctrl.xmlCtrl;
import com.eh.ehlocksdk.modeVo.openPointBeanList;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 各种command的带有超时功能的 异步Fun类 基类
 */
public abstract class BaseLockFun<E extends BaseLockCallEvent, CO extends BaseFunCall> implements ILockFun {

    /**
     * A single cached pool is shared by every command, so tasks handed to runOnNewTherad from
     * different commands run in parallel on reused threads.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Static, so setCloseTime changes the value for every command at once.
     */
    private static int closeTime = 20;

    private E luckCallEvent;

    /**
     * Marks used when start() is refused. Both go through callFaile(String), which passes false,
     * so the callback never receives them.
     */
    public static String command_starting = "command_starting";
    public static String fun_cancel = "fun_cancel";

    protected LockEventCartridge luckEventCartridge;
    /**
     * Every constructor overwrites this. The short ones pass 10 * 1000 = 10000 ms.
     */
    protected long timeout = 2000;
    protected TimeOutUtils timeOutUtils;
    protected CO funCall;

    protected CO newCall;

    /**
     * True from a successful start() until a forced cancelTimeOut, onTimeOut or cancel() clears
     * it. It blocks a second overlapping run.
     */
    private boolean startIng = false;


    public BaseLockFun(E luckCallEvent, LockEventCartridge luckEventCartridge) {
        this(luckCallEvent, luckEventCartridge, null, 10 * 1000);
    }

    public BaseLockFun(E luckCallEvent, LockEventCartridge luckEventCartridge, CO funCall) {
        this(luckCallEvent, luckEventCartridge, funCall, 10 * 1000);
    }

    public BaseLockFun(E luckCallEvent, LockEventCartridge luckEventCartridge, CO funCall, long timeout) {
        super();
        this.luckCallEvent = luckCallEvent;
        this.luckEventCartridge = luckEventCartridge;
        this.timeout = timeout;

        // luckEventCartridge must not be null, because addEventCall is called on it without a
        // check.
        luckEventCartridge.addEventCall(luckCallEvent);
        setFunCall(funCall);
    }

    public static int getCloseTime() {
        return closeTime;
    }

    /**
     * 设置回车时间
     *
     * @param closeTime 回车时间
     */
    public static void setCloseTime(int closeTime) {
        BaseLockFun.closeTime = closeTime;
    }

    /**
     * 设置超时时间
     *
     * @param timeout 单位毫秒
     */
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }


    public boolean isStartIng() {
        return startIng;
    }

    /**
     * 开始执行,会启动超时计时
     *
     * @return 是否已开始
     */
    public boolean start() {
        // A repeated start while running is refused, and the earlier run's timer keeps going.
        if (ckStart()) return false;

        // After cancel(true), every start is refused until cancel(false) clears the flag.
        if (cancel) {
            this.callFaile(fun_cancel);
            return false;
        }
        startTimeOut();


        // This is set after startTimeOut because startTimeOut first calls cancelTimeOut(), which
        // clears startIng whenever an old timer exists.
        startIng = true;
        return true;

    }

    /**
     * 开始运行 指令前要 做的异常判断 其中包括 重复运行的判断
     */
    protected boolean ckStart() {
        if (isStartIng()) {
            L.e(" StartIng... ");
            this.callFaile(command_starting);
            return true;
        }
        return false;
    }

    /**
     * 验证 锁SN  是否合法
     *
     * @param SN
     * @return
     */
    protected boolean checkLuckId(String SN) {

        // A missing device is a forced failure: the timer stops, startIng is cleared if a timer
        // existed, and the callback receives DEV_UNFIND.
        if (!hasDevices(SN)) { // 检查设备
            this.callFaile(DwLuckHelper.DEV_UNFIND, true);
            return false;
        }

        return true;
    }

    /**
     * 检查 是否有该设备连接
     *
     * @param SN
     * @return
     */
    protected boolean hasDevices(String SN) {
        // 寻找可用设备
        List<openPointBeanList> ls = UsbCtrl.getInstance().getOpenPointBeanList();
        // A null device list or a null SN counts as not connected. Otherwise SN must equal a
        // listed lock id exactly, using String.equals.
        if (ls == null || SN == null) return false;
        for (int i = 0; i < ls.size(); i++) {
            if (SN.equals(ls.get(i).getLockId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 取消计时,不重置运行状态
     */
    protected void localCancelTimeOut() {
        // Unlike cancelTimeOut(true), this leaves startIng set, so the command still counts as
        // running.
        if (timeOutUtils == null) return;
        this.timeOutUtils.cancelTimeOut();
        this.timeOutUtils = null;
    }

    /**
     * 启动超时计时
     */
    protected void startTimeOut() {
        // Stops any previous timer so that at most one is armed per command. A fresh timer is
        // created on every start.
        cancelTimeOut();
        this.timeOutUtils = new TimeOutUtils(timeout, TimeUnit.MILLISECONDS, new MyTimeOut());
        this.timeOutUtils.start();
    }

    @Override
    public void cancelTimeOut() {
        cancelTimeOut(true);
    }

    /**
     * 忽略的情况下不会重置状态
     *
     * @param force 是否强制停止, 忽略的情况下不会重置状态
     */
    public void cancelTimeOut(boolean force) {
        // With force false nothing happens. With no timer armed, the method returns early and
        // startIng is left unchanged.
        if (force) {
            if (timeOutUtils == null) return;
            this.timeOutUtils.cancelTimeOut();
            this.timeOutUtils = null;
            resetStartIng();
        }
    }

    public void release() {
        this.cancelTimeOut();

        // Once the event is dropped, later setFunCall and cancel calls no longer forward to it.
        if (luckEventCartridge != null) {
            luckEventCartridge.removeEventCall(luckCallEvent);
        }

        this.luckEventCartridge = null;
        this.luckCallEvent = null;
    }

    protected void resetStartIng() {
        startIng = false;
    }

    public void setFunCall(CO funCall) {
        this.funCall = funCall;
        // Links both ways, so the callback can stop this command's timer from onSuccess or
        // onFaile.
        if (funCall != null) funCall.setFun(this);
        if (luckCallEvent != null) luckCallEvent.setFunCall(funCall);
    }

    /**
     * 将 任务 放置到其他线程中执行
     *
     * @param runnable
     */
    protected void runOnNewTherad(Runnable runnable) {
        executor.execute(runnable);
    }


    /**
     * 超时
     */
    private class MyTimeOut implements TimeOutUtils.TimeOutCall {

        @Override
        public void onTimeOut() {
            BaseLockFun.this.onTimeOut();
        }
    }

    /**
     * 超时回调
     */
    protected void onTimeOut() {
        // The fired timer object is kept; the next startTimeOut cancels it and replaces it.
        L.e(this, "onTimeOut");
        resetStartIng();
        if (funCall != null) {
            funCall.onTimeOut();
        }

    }

    /**
     * 激发 错误回调
     *
     * @param mark
     */
    protected void callFaile(String mark) {
        this.callFaile(mark, false);
    }

    /**
     * _cancel decides both whether the timer stops and whether the callback hears the failure.
     * When it is false, the call has no effect.
     */
    protected void callFaile(String mark, boolean _cancel) {
        cancelTimeOut(_cancel);
        if (!_cancel) return;
        if (funCall != null) funCall.onFaile(mark);

    }

    protected void requestLockStr(String str) {
        // While cancelled, requests are dropped without any callback.
        if (cancel) return;
        xmlCtrl.getInstance().requestLock(str);
    }

//================================   取消操作部分  ===========================//

    boolean cancel = false;

    public boolean isCancel() {
        return cancel;
    }

    /**
     * This clears startIng but leaves an armed timer running, so onTimeOut can still fire. The
     * flag is passed on to the event.
     */
    public void cancel(boolean cancel) {
        this.cancel = cancel;
        resetStartIng();
        if (luckCallEvent != null) luckCallEvent.cancel(cancel);
    }
}
