/*
 * Runs the lock side of a session. open looks up the lock list, sends an open command to the first
 * lock and reports the result through MyOpenLuckCall to the executing callback. waitLuckOpen then
 * stores DwChest's waiting callback and starts the inherited timer and status reads, whose results
 * arrive in onTimeOut, onStatus and onDevUnLine. devOpen tracks whether the lock is believed open,
 * and cancel clears it along with both callbacks.
 */
package com.pririrex.tailbox.device.chest.dw;

import com.pririrex.dw_library.DwLuckHelper;
import com.pririrex.dw_library.funs.OnlineStateFun;
import com.pririrex.dw_library.funs.base.BaseLockFun;
import com.pririrex.dw_library.funs.bean.OpenLockResult;
import com.pririrex.dw_library.funs.call.GetLockListCall;
import com.pririrex.dw_library.funs.call.OpenLockCall;
import com.pririrex.tailbox.device.chest.infa.IChestLock;
import com.pririrex.tailbox.device.chest.infa.call.IChestLuckExecuteCall;
import com.pririrex.tailbox.log.ChestLuckLogHalper;
import com.draratra.logger.log.Logger;
import com.draratra.utilslib.data.Obj;

public class DwChestLuck extends DwReadLockStatus implements IChestLock<DwLockExecuteCall> {
    private MyOpenLuckCall openLuckCall;
    /**
     * Set only by waitLuckOpen and cleared by cancel; while it is null, status, close and offline
     * events are dropped.
     */
    DwChest.MyWaitOpenCall waitLuckOpenCall;
    private OnlineStateFun onlineStateFun;
    int timeOut = 20;
    private boolean devOpen = false;

    public DwChestLuck(int timeOut) {
        this.timeOut = timeOut;
    }

    @Override
    public void open(DwLockExecuteCall iChestLuckCall) {
        // Clearing the lock id and the open flag first keeps values from an earlier session out of
        // this one.
        lockId="";
        devOpen = false;
        ChestLuckLogHalper.INSTANCE.logDw("开锁："+getClass().getSimpleName());
        openLuckCall = new MyOpenLuckCall(iChestLuckCall);
        DwLuckHelper.getInstance().getDevicelist(new GetLockListCall() {
            @Override
            public void onSuccess(String[] strings) {
                super.onSuccess(strings);
                // A null or empty list ends the attempt as a refused open, so the chest resets;
                // with several locks only the first one is used.
                if (strings == null || strings.length <= 0) {
                    if (openLuckCall != null) {
                        openLuckCall.onLuckStatus(false,false,"获取锁具列表为空:");
                    }
                    return;
                }

                lockId = strings[0];
                DwLuckHelper.getInstance().openLock(DwChestLuck.this.lockId, new OpenLockCall() {
                    @Override
                    public void onSuccess(OpenLockResult openLockResult) {
                        super.onSuccess(openLockResult);
                        if (openLuckCall != null) {
                            openLuckCall.onLuckStatus(false, openLockResult.isOpen(), "执行开锁:" + (openLockResult.isOpen() ? "成功" : "失败 "));
                        }

                        devOpen =openLockResult.isOpen();
                    }

                    @Override
                    public void onFaile(String s) {
                        super.onFaile(s);
                        devOpen=false;
                        ChestLuckLogHalper.INSTANCE.logDw("onFaile:" + s);
                        if (Obj.notNULL(iChestLuckCall)) {
                            // Goes straight to the original callback rather than through
                            // openLuckCall. A command-starting reply is reported as a busy lock,
                            // and any other failure as a plain open failure.
                            iChestLuckCall.onFailed(BaseLockFun.command_starting.equals(s)?"锁具正忙,请稍后重试.":"执行开锁失败:");
                        }
                    }

                    @Override
                    public void onLuckClosed() {
                        ChestLuckLogHalper.INSTANCE.logDw("锁具关闭");
                       devOpen =false;
                        if (Obj.notNULL(waitLuckOpenCall)) {
                            waitLuckOpenCall.onLuckClose();
                        }
                    }
                });

            }

            @Override
            public void onFaile(String s) {
                super.onFaile(s);
                if (openLuckCall != null) {
                    openLuckCall.onLuckStatus(false,false,"获取锁具列表失败:"+s);
                }
            }

            @Override
            public void onTimeOut() {
                super.onTimeOut();
                if (openLuckCall != null) {
                    openLuckCall.onLuckStatus(false,false,"获取锁具列表超时");
                }
            }
        });
    }

    @Override
    public void cancel() {
        // Stops the pending library open, the timer and the status reads, then drops both
        // callbacks so late events from any of them go nowhere.
        DwLuckHelper.getInstance().cancelLockOpen();
        cancelTimeOut();
        cancelRead();
        waitLuckOpenCall = null;
        openLuckCall = null;
        devOpen = false;
    }

    @Override
    public int getTimeOut() {
        return 60;
    }


    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public void setTimeOut(int i) {

    }


    public void waitLuckOpen(DwChest.MyWaitOpenCall waitLuckOpenCall) {
        ChestLuckLogHalper.INSTANCE.logDw("waitLuckOpen");
        // The callback is stored before the timer and reads start, so an immediate result finds
        // it.
        this.waitLuckOpenCall = waitLuckOpenCall;
        startTimeOut();
        startRead();
    }


    @Override
    public void onTimeOut() {
        super.onTimeOut();
        devOpen = false;
        if (Obj.notNULL(waitLuckOpenCall)) {
            waitLuckOpenCall.onTimeOut();
        }
    }

    @Override
    public void onStatus(boolean open, String s) {
        super.onStatus(open, s);
        ChestLuckLogHalper.INSTANCE.logDw("开锁状态："+s);
        // Any status ends the wait's timeout. An open status goes to onOpend; every closed status,
        // whether open failure, wrong password or lock not open, goes to onLuckClose, which in
        // DwChest may close the chest and cancels this lock.
        devOpen = open;
        if (open) {
            cancelTimeOut();
            if (Obj.notNULL(waitLuckOpenCall)) {
                waitLuckOpenCall.onOpend();
            }
        } else {
            cancelTimeOut();
            if (Obj.notNULL(waitLuckOpenCall)) {
                waitLuckOpenCall.onLuckClose();
            }
        }
    }

    @Override
    protected void onDevUnLine() {
        Logger.e("onDevUnLine");
        ChestLuckLogHalper.INSTANCE.logDw("锁具离线");
        // Offline is reported only while the lock is not believed open, so a lock that already
        // opened can drop off without failing the session.
        if (Obj.notNULL(waitLuckOpenCall) && !devOpen) {
            waitLuckOpenCall.onDevUnLine();
        }

    }

    public boolean isDevOpen() {
        return devOpen;
    }

    private class MyOpenLuckCall {
        IChestLuckExecuteCall iChestLuckCall;

        public MyOpenLuckCall(IChestLuckExecuteCall iChestLuckCall) {
            this.iChestLuckCall = iChestLuckCall;
        }

        public void onTimeOut() {
            Logger.e("onTimeOut");
            ChestLuckLogHalper.INSTANCE.logDw("开锁执行超时");

            if (Obj.notNULL(iChestLuckCall)) {
                iChestLuckCall.onTimeOut();
            }
            // Dropping the callback after a timeout means any later onLuckStatus report is not
            // delivered.
            iChestLuckCall = null;
        }

        /**
         * Only the open flag and the message are passed on; the first argument is not read.
         */
        public void onLuckStatus(boolean success, boolean open, String msg) {
            ChestLuckLogHalper.INSTANCE.logDw("开锁:" + (open ? "成功" : "失败") + " " + msg);
            if (Obj.notNULL(iChestLuckCall)) {
                iChestLuckCall.onOpenExecute(open, msg);
            }
        }
    }
}
