/*
 * Drives a safe-opening session across the lock, the main-lock pole and the door, and advances the
 * inherited opStatus as each device reports. open hands the lock a MyIChestLuckCall. When the open
 * command is accepted, waitLuckOpend hands the lock a MyWaitOpenCall, which reports whether the
 * lock really opened or closed. waitDoorOpen then watches the pole and the door together.
 * Failures, timeouts and closes with nothing left open reset opStatus to unUse, and results reach
 * the caller through null-checked IChestOpenCall helpers.
 */
package com.pririrex.tailbox.device.chest.dw;

import com.pririrex.tailbox.device.chest.BaseChest;
import com.pririrex.tailbox.device.chest.aland.ALandChestDoor;
import com.pririrex.tailbox.device.chest.aland.AlandChestLuckPole;
import com.pririrex.tailbox.device.chest.infa.call.IChestLuckDoorCall;
import com.pririrex.tailbox.device.chest.infa.call.IChestLuckOpenCall;
import com.pririrex.tailbox.device.chest.infa.call.IChestLuckPoleCall;
import com.pririrex.tailbox.device.chest.infa.call.IChestOpenCall;
import com.pririrex.tailbox.log.ChestLuckLogHalper;
import com.torrozo.tailbox.helper.TextSpeak;
import com.draratra.utilslib.data.Obj;

public class DwChest extends BaseChest<DwChestLuck, AlandChestLuckPole, ALandChestDoor> {

    public DwChest(DwChestLuck chestLuck, AlandChestLuckPole aLandChestLuckPole, ALandChestDoor chestDoor) {
        super(chestLuck, aLandChestLuckPole, chestDoor);
    }


    /**
     * 开启保险柜 1.执行开锁 2.等待锁具开启 3.等待柜门开启
     */
    @Override
    public void open(IChestOpenCall call) {
        // Any status above unUse means a session is already running, so a second open is ignored
        // and the first caller's callback stays in charge.
        if (opStatus > ChestOpStatus.unUse) {
            return;
        }
        opStatus = ChestOpStatus.openChest;
        if (Obj.notNULL(chestLuck)) {
            chestLuck.open(new MyIChestLuckCall(call));
        }

    }

    /**
     * 取消所有
     */
    @Override
    public void cancel() {
        // Resetting first frees the chest for a new open. The three cancels then stop the lock's
        // command, timer and status reads, and the pole and door waits.
        resetStatus();
        chestLuck.cancel();
        chestLuckPole.cancel();
        chestDoor.cancel();
    }

    /**
     * 等待主锁干旋开和门开
     *
     * @param call
     */
    @Override
    public void waitDoorOpen(IChestOpenCall call) {
        ChestLuckLogHalper.INSTANCE.logDw("waitDoorOpen");
        opStatus = ChestOpStatus.waitPoleOrDoorOpend;
        waitLuckPoleOpen(call);
        waitDoorStatusOpend(call);
    }

    @Override
    public int getTimeOut() {
        ChestLuckLogHalper.INSTANCE.logDw(" getTimeOut ："+opStatus);
        // Picks the timeout of the phase now running. Before waitLuckOpen it is the lock's value,
        // and from waitPoleOrDoorOpend on it is the pole's. Any state in between falls back to a
        // fixed 60.
        if (opStatus < ChestOpStatus.waitLuckOpen) {
            return chestLuck.getTimeOut();
        } else if (opStatus >= ChestOpStatus.waitPoleOrDoorOpend) {
            return chestLuckPole.getTimeOut();
        } else {
            return 60;
        }
    }

    @Override
    public boolean isOpDev() {
        // True while the lock's last command or status read left it open; DwChestLuck clears it on
        // close, timeout, failure and cancel.
        return chestLuck.isDevOpen();
    }

    void waitLuckPoleOpen(IChestOpenCall iChestOpenCall) {

        chestLuckPole.waitOpen(new IChestLuckPoleCall() {
            @Override
            public void onTimeOut() {
                ChestLuckLogHalper.INSTANCE.logDw("onTimeOut");
                // A pole timeout ends the session, while a door timeout only reports.
                callOnTimeOut(iChestOpenCall);
                resetStatus();
            }

            @Override
            public void onTurnOn() {
                ChestLuckLogHalper.INSTANCE.logDw("onTurnOn 主锁干旋开  取消超时 ");
                opStatus = ChestOpStatus.poleOrOpend;
                // Once the pole has turned, the door no longer needs its own deadline, so both
                // timers are cancelled before the caller is told.
                chestLuckPole.cancelTimeOut();
                chestDoor.cancelTimeOut();//取消 门的超时 干旋已经打开了
                callOnPoleTurnOn(iChestOpenCall);
            }

            @Override
            public void onTurnOff() {
                ChestLuckLogHalper.INSTANCE.logDw("onTurnOff 主锁干旋关");
                // An open door keeps the session alive even after the pole turns back; only with
                // the door shut is the chest reset and the caller told.
                if (!chestDoor.isOpen()) {

                    resetStatus();
                    callOnPoleTurnOf(iChestOpenCall);
                }

            }
        });
    }

    private void callOnPoleTurnOn(IChestOpenCall call) {
        if (Obj.notNULL(call)) {
            call.onPoleTurnOn();
        }
    }

    private void callOnPoleTurnOf(IChestOpenCall call) {
        if (Obj.notNULL(call)) {
            call.onPoleTurnOff();
        }
    }

    /**
     * 门状态 等待打开
     */
    private void waitDoorStatusOpend(IChestOpenCall iChestOpenCall) {

        chestDoor.waitOpen(new IChestLuckDoorCall() {
            @Override
            public void onTimeOut() {
                ChestLuckLogHalper.INSTANCE.logDw("onTimeOut");
                // Leaves opStatus as it is, so whether the session ends is left to the pole's
                // wait.
                callOnTimeOut(iChestOpenCall);
            }

            @Override
            public void onTurnOn() {
                ChestLuckLogHalper.INSTANCE.logDw("onTurnOff 门打开 跳转界面");
                opStatus = ChestOpStatus.doorOrOpend;
                callOndoorOpend(iChestOpenCall);
            }

            @Override
            public void onTurnOff() {
                ChestLuckLogHalper.INSTANCE.logDw("onTurnOff 门关闭");
            }
        });
    }

    void resetStatus() {
        opStatus = ChestOpStatus.unUse;
    }

    /**
     * 等待锁具打开
     */
    private void waitLuckOpend(IChestOpenCall call) {
        opStatus = ChestOpStatus.waitLuckOpen;
        chestLuck.waitLuckOpen(new MyWaitOpenCall(call));

    }

    private void callLuckOpen(IChestOpenCall call, boolean isOpen, String msg) {
        if (Obj.notNULL(call)) {
            call.onLuckOpend(isOpen, msg);
        }
    }

    private void callOndoorOpend(IChestOpenCall call) {
        if (Obj.notNULL(call)) {
            call.onDoorOpend();
        }
    }

    private void callOnTimeOut(IChestOpenCall call) {
        if (Obj.notNULL(call)) {
            call.onTimeOut();
        }
    }

    private void callOnChestClose(IChestOpenCall call) {
        if (Obj.notNULL(call)) {
            call.onChestClose();
        }
    }

    /**
     * Public because DwChestLuck keeps a reference of this type while waiting; it turns the lock's
     * status reads into session steps.
     */
    public class MyWaitOpenCall implements IChestLuckOpenCall {
        IChestOpenCall iChestOpenCall;

        public MyWaitOpenCall(IChestOpenCall iChestOpenCall) {
            this.iChestOpenCall = iChestOpenCall;
        }

        /**
         * 锁具-开启超时
         */
        @Override
        public void onTimeOut() {
            resetStatus();
            callOnTimeOut(iChestOpenCall);
            ChestLuckLogHalper.INSTANCE.logDw("锁具开启超时");
        }

        /**
         * 锁具已经打开
         */
        @Override
        public void onOpend() {
            ChestLuckLogHalper.INSTANCE.logDw("锁具开启");
            opStatus = ChestOpStatus.luckOpend;
            callLuckOpen(iChestOpenCall, true, "");
        }

        @Override
        public void onLuckClose() {
            ChestLuckLogHalper.INSTANCE.logDw("锁具关闭");
            // 没有 主锁干旋打开 和门打开 就 关闭保险柜
            if (!chestLuckPole.isOpen() && !chestDoor.isOpen()) {
                resetStatus();
                callOnChestClose(iChestOpenCall);
            }
            // The lock is cancelled whether or not the chest closed. That stops its timer and
            // status reads and drops this callback, so later lock events are not delivered.
            if (Obj.notNULL(chestLuck)) {
                chestLuck.cancel();
            }
        }

        /**
         * DwChestLuck calls this only while the lock is not believed open. It ends the session as
         * a failed open and speaks the offline message aloud.
         */
        public void onDevUnLine() {
            ChestLuckLogHalper.INSTANCE.logDw("锁具离线");
            resetStatus();
            callLuckOpen(iChestOpenCall, false, "锁具离线");
            TextSpeak.speak("开锁异常：锁具离线");
        }
    }

    private class MyIChestLuckCall implements DwLockExecuteCall {
        IChestOpenCall iChestOpenCall;

        public MyIChestLuckCall(IChestOpenCall iChestOpenCall) {
            this.iChestOpenCall = iChestOpenCall;
        }

        @Override
        public void onTimeOut() {
            resetStatus();
            callOnTimeOut(iChestOpenCall);
        }

        /**
         * 向锁具申请开启 锁具返回状态
         *
         * @param onOpend
         */
        @Override
        public void onOpenExecute(boolean onOpend, String msg) {
            // An accepted command moves on to waiting for the lock to really open; a refused one
            // ends the session with the lock's message.
            if (onOpend) {
                waitLuckOpend(iChestOpenCall);
            } else {
                resetStatus();
                callLuckOpen(iChestOpenCall, false, msg);
            }
        }

        @Override
        public void onFailed(String msg) {
            // The callback gets an empty message here, and the real message is spoken aloud
            // instead.
            resetStatus();
            callLuckOpen(iChestOpenCall, false, "");
            TextSpeak.speak(msg);
        }
    }
}
