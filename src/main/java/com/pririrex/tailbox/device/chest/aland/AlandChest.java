/*
 * Drives one chest opening as a staged sequence over a lock, a lock pole and a door. Progress is
 * recorded in opStatus and reported to an IChestOpenCall. open sends the lock command, and on
 * success waits for the lock to report open. waitDoorOpen is a separate public step that watches
 * the pole and the door together. Failures, pole timeouts and a full close return opStatus to
 * unUse, so open can run again.
 */
package com.pririrex.tailbox.device.chest.aland;

import com.pririrex.tailbox.device.chest.BaseChest;
import com.pririrex.tailbox.device.chest.infa.call.IChestLuckDoorCall;
import com.pririrex.tailbox.device.chest.infa.call.IChestLuckExecuteCall;
import com.pririrex.tailbox.device.chest.infa.call.IChestLuckOpenCall;
import com.pririrex.tailbox.device.chest.infa.call.IChestLuckPoleCall;
import com.pririrex.tailbox.device.chest.infa.call.IChestOpenCall;
import com.pririrex.tailbox.log.ChestLuckLogHalper;
import com.draratra.utilslib.data.Obj;

public class AlandChest extends BaseChest<AlandChestLuck, AlandChestLuckPole, ALandChestDoor> {


    public AlandChest(AlandChestLuck chestLuck, AlandChestLuckPole chestLuckPole, ALandChestDoor chestDoor) {
        super(chestLuck, chestLuckPole, chestDoor);
    }


    /**
     * 打开锁
     */
    @Override
    public void open(final IChestOpenCall iChestOpenCall) {
        ChestLuckLogHalper.INSTANCE.logAland("=================================================\nopen opStatus:" + opStatus);
        // Any stage above unUse means an opening is under way. A second call, for example while
        // opStatus is 3, is ignored with no callback.
        if (opStatus > ChestOpStatus.unUse) return;
        opStatus = ChestOpStatus.openChest;
        if (Obj.notNULL(chestLuck)) {
            chestLuck.open(new MyIChestLuckCall(iChestOpenCall));
        }
    }

    @Override
    public void cancel() {
        ChestLuckLogHalper.INSTANCE.logAland("cancel");
        // Resets the stage first, then cancels all three parts, so their pending waits end with
        // the chest already idle.
        resetStatus();
        chestLuck.cancel();
        chestLuckPole.cancel();
        chestDoor.cancel();
    }

    @Override
    public void waitDoorOpen(final IChestOpenCall iChestOpenCall) {
        ChestLuckLogHalper.INSTANCE.logAland("waitDoorOpen");
        // Both watchers start together, and whichever part moves first drives the outcome.
        opStatus = ChestOpStatus.waitPoleOrDoorOpend;
        waitLuckPoleOpen(iChestOpenCall);
        waitDoorStatusOpend(iChestOpenCall);
    }

    @Override
    public int getTimeOut() {
        ChestLuckLogHalper.INSTANCE.logAland(" getTimeOut ：" + opStatus);
        // Timeout by stage: unUse and openChest use the lock's timeout, and waitPoleOrDoorOpend or
        // later use the pole's. waitLuckOpen and luckOpend keep 60; for example, opStatus 3
        // returns 60.
        int timeOut = 60;
        if (opStatus < ChestOpStatus.waitLuckOpen)
            timeOut = chestLuck.getTimeOut();
        else if (opStatus >= ChestOpStatus.waitPoleOrDoorOpend)
            timeOut = chestLuckPole.getTimeOut();
        return timeOut;
    }

    @Override
    public boolean isOpDev() {
        return false;
    }

    void waitLuckPoleOpen(final IChestOpenCall iChestOpenCall) {
        chestLuckPole.waitOpen(new IChestLuckPoleCall() {
            @Override
            public void onTimeOut() {
                ChestLuckLogHalper.INSTANCE.logAland("onTimeOut");
                // The pole timeout reports and resets the stage, so open can be called again.
                callOnTimeOut(iChestOpenCall);
                resetStatus();
            }

            @Override
            public void onTurnOn() {
                ChestLuckLogHalper.INSTANCE.logAland("onTurnOn 主锁干旋开  取消超时 ");
                opStatus = ChestOpStatus.poleOrOpend;
                // Once the pole turns, both pending timeouts are stopped, so neither watcher can
                // report a timeout for this opening.
                chestLuckPole.cancelTimeOut();
                chestDoor.cancelTimeOut();
                callOnPoleTurnOn(iChestOpenCall);
            }

            @Override
            public void onTurnOff() {
                ChestLuckLogHalper.INSTANCE.logAland("onTurnOff 主锁干旋关");
                // A pole closing while the door stands open is not treated as the end. Only with
                // the door shut is the stage reset and onPoleTurnOff reported.
                if (chestDoor.isOpen())
                    return;
                resetStatus();
                callOnPoleTurnOf(iChestOpenCall);
            }
        });
    }

    private void callOnPoleTurnOn(IChestOpenCall iChestOpenCall) {
        if (Obj.notNULL(iChestOpenCall))
            iChestOpenCall.onPoleTurnOn();
    }

    private void callOnPoleTurnOf(IChestOpenCall iChestOpenCall) {
        if (Obj.notNULL(iChestOpenCall))
            iChestOpenCall.onPoleTurnOff();
    }

    private void waitDoorStatusOpend(final IChestOpenCall iChestOpenCall) {
        chestDoor.waitOpen(new IChestLuckDoorCall() {
            @Override
            public void onTimeOut() {
                ChestLuckLogHalper.INSTANCE.logAland("waitDoorStatusOpend onTimeOut");
                // Reports the timeout but leaves opStatus unchanged; only the pole watcher's
                // timeout resets the stage.
                callOnTimeOut(iChestOpenCall);
            }

            @Override
            public void onTurnOn() {
                ChestLuckLogHalper.INSTANCE.logAland("waitDoorStatusOpend onTurnOff 门打开 跳转界面");
                // Final stage (6); the caller is told the door is open.
                opStatus = ChestOpStatus.doorOrOpend;
                callOndoorOpend(iChestOpenCall);
            }

            @Override
            public void onTurnOff() {
                ChestLuckLogHalper.INSTANCE.logAland("waitDoorStatusOpend onTurnOff 门关闭");
            }
        });
    }

    void resetStatus() {
        opStatus = ChestOpStatus.unUse;
    }

    private void waitLuckOpend(IChestOpenCall iChestOpenCall) {
        ChestLuckLogHalper.INSTANCE.logAland("waitLuckOpend");
        // The lock command was accepted; the stage advances to waitLuckOpen until the lock
        // reports.
        opStatus = ChestOpStatus.waitLuckOpen;
        chestLuck.waitLuckOpen(new MyWaitOpenCall(iChestOpenCall));
    }


    /**
     * success is passed through, but the message argument is always empty.
     */
    private void callLuckOpen(IChestOpenCall call, boolean success) {
        if (Obj.notNULL(call))
            call.onLuckOpend(success, "");
    }

    private void callOndoorOpend(IChestOpenCall call) {
        if (Obj.notNULL(call))
            call.onDoorOpend();
    }

    private void callOnTimeOut(IChestOpenCall iChestOpenCall) {
        if (Obj.notNULL(iChestOpenCall)) {
            iChestOpenCall.onTimeOut();
        }
    }
    private void callOnChestClose(IChestOpenCall iChestOpenCall) {
        if (Obj.notNULL(iChestOpenCall)) {
            iChestOpenCall.onChestClose();
        }
    }


    private class MyIChestLuckCall implements IChestLuckExecuteCall {
        IChestOpenCall iChestOpenCall;

        public MyIChestLuckCall(IChestOpenCall iChestOpenCall) {
            this.iChestOpenCall = iChestOpenCall;
        }

        @Override
        public void onTimeOut() {
            // The lock command timed out, so the stage returns to unUse before the caller hears of
            // it.
            resetStatus();
            callOnTimeOut(iChestOpenCall);
        }

        @Override
        public void onOpenExecute(boolean execute, String msg) {
            ChestLuckLogHalper.INSTANCE.logAland("onOpenExecute execute:" + execute + " " + msg);
            // A rejected command (execute false) resets the stage and reports onLuckOpend(false,
            // "").
            if (execute) {
                waitLuckOpend(iChestOpenCall);
            } else {
                resetStatus();
                callLuckOpen(iChestOpenCall, false);
            }

        }
    }

    private class MyWaitOpenCall implements IChestLuckOpenCall {
        IChestOpenCall iChestOpenCall;

        public MyWaitOpenCall(IChestOpenCall iChestOpenCall) {
            this.iChestOpenCall = iChestOpenCall;
        }

        @Override
        public void onTimeOut() {
            ChestLuckLogHalper.INSTANCE.logAland("MyWaitOpenCall onTimeOut");
            resetStatus();
            AlandChest.this.callOnTimeOut(iChestOpenCall);
        }

        @Override
        public void onOpend() {
            ChestLuckLogHalper.INSTANCE.logAland("MyWaitOpenCall onOpend");
            // The stage becomes luckOpend (3); the door wait is left to the caller's later
            // waitDoorOpen.
            opStatus = ChestOpStatus.luckOpend;
            callLuckOpen(iChestOpenCall, true);

        }

        @Override
        public void onLuckClose() {
            ChestLuckLogHalper.INSTANCE.logAland("MyWaitOpenCall onLuckClose");
            // The chest counts as closed only when neither the pole nor the door is open. The lock
            // watch is cancelled either way.
            if (!chestLuckPole.isOpen() && !chestDoor.isOpen()) {
                resetStatus();
                callOnChestClose(iChestOpenCall);
            }

            if (Obj.notNULL(chestLuck)) {
                chestLuck.cancel();
            }
        }
    }

}
