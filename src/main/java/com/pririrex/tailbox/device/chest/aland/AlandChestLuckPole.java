/*
 * Watches the lock pole: waitOpen starts a timer and a status poll, each reading is compared with
 * the previous pole state, and turn-on and turn-off edges go to the stored callback. If the timer
 * fires first, the wait is cancelled and the callback gets onTimeOut.
 */
package com.pririrex.tailbox.device.chest.aland;

import com.pririrex.tailbox.device.chest.infa.IChestLuckPole;
import com.pririrex.tailbox.device.chest.infa.call.IChestLuckPoleCall;
import com.pririrex.tailbox.log.ChestLuckLogHalper;
import com.draratra.utilslib.data.Obj;

public class AlandChestLuckPole  extends BaseReadStus implements IChestLuckPole {
    IChestLuckPoleCall chestLuckPoleCall;
    /**
     * Timeout in seconds, returned by getTimeOut and so used by startTimeOut; default 60.
     */
    int time=60;
    boolean turnOn =false,turnOff=false,lstLuckPole=false;

    public AlandChestLuckPole() {
    }

    public AlandChestLuckPole(int time) {
        this.time = time;
    }

    public boolean isOpen() {
        return lstLuckPole;
    }


    public int getTimeOut() {
        return time;
    }

    public void setTimeOut(int time) {
        this.time = time;
        super.setTime(time);
    }

    @Override
    public void waitOpen(IChestLuckPoleCall chestLuckPoleCall) {
        this.chestLuckPoleCall = chestLuckPoleCall;
        ChestLuckLogHalper.INSTANCE.logAland("等待开启锁杆");
        // Timer starts before the poll, and any earlier poll is released before the new one
        // starts.
        startTimeOut();
        cancelRead();
        startRead();
    }

    @Override
    public void onTimeOut() {
        timeOut();
    }



    @Override
    public void onStatus(boolean door, boolean luck, boolean luckPole) {
        opend(luckPole);
    }

    private void opend(boolean luckPole) {
        // Example: previous false with reading true gives turnOn, previous true with reading false
        // gives turnOff, and equal readings report nothing; the reading is stored afterwards
        // either way.
        if(!lstLuckPole &&luckPole){
            turnOn =true;
            turnOn();
        }else if(lstLuckPole &&!luckPole){
            turnOff=true;
            turnOff();
        }
        this.lstLuckPole=luckPole;
    }

    private void turnOff() {
        ChestLuckLogHalper.INSTANCE.logAland("锁杆关闭");
        if(Obj.notNULL(chestLuckPoleCall)){
            chestLuckPoleCall.onTurnOff();
        }

    }

    private void turnOn() {
        ChestLuckLogHalper.INSTANCE.logAland("锁杆开启");
        if(Obj.notNULL(chestLuckPoleCall)){
            chestLuckPoleCall.onTurnOn();
        }

    }

    /**
     * cancel() would null the callback, so it is captured before cancel and the timeout is still
     * delivered to it.
     */
    private void timeOut() {
        ChestLuckLogHalper.INSTANCE.logAland("等待锁杆开启超时");
        IChestLuckPoleCall call=this.chestLuckPoleCall;
        cancel();
        if(Obj.notNULL(call)){
            call.onTimeOut();
        }
        this.chestLuckPoleCall=null;
    }

    @Override
    public void cancel() {
        ChestLuckLogHalper.INSTANCE.logAland("取消锁杆等待");
        // Clears the callback too, so nothing is reported to it after cancel.
        cancelTimeOut();
        cancelRead();
        this.chestLuckPoleCall=null;
    }
}
