/*
 * Drives one lock in two phases: open sends an unlock request through LuckStatusHelper and waits
 * for its execute result, then waitLuckOpen polls chest status and reports lock open and close
 * edges. One inherited timer serves both phases: open starts it, an execute result stops it,
 * waitLuckOpen restarts it and the first open edge stops it. If it fires, onTimeOut tells the wait
 * callback and tears down the helper call, poll and timer.
 */
package com.pririrex.tailbox.device.chest.aland;

import com.pririrex.tailbox.device.chest.infa.IChestLock;
import com.pririrex.tailbox.device.chest.infa.call.IChestLuckExecuteCall;
import com.pririrex.tailbox.device.chest.infa.call.IChestLuckOpenCall;
import com.pririrex.tailbox.helper.LuckStatusHelper;
import com.pririrex.tailbox.log.ChestLuckLogHalper;
import com.draratra.logger.log.Logger;
import com.draratra.utilslib.data.Obj;

public  class  AlandChestLuck extends BaseReadStus implements IChestLock {
    private MyOpenLuckCall openLuckCall;
    IChestLuckOpenCall waitLuckOpenCall;
    /**
     * Timer length in seconds; getTimeOut returns it, so startTimeOut uses 20 unless changed.
     */
    int timeOut = 20;
    boolean luckOpen=false;
    public AlandChestLuck() {
    }

    public AlandChestLuck(int timeOut) {
        this.timeOut = timeOut;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
        // Also resizes a running timer; a later startTimeOut picks up the new value through
        // getTimeOut.
        super.setTime(timeOut);
    }



    public void open(IChestLuckExecuteCall iChestLuckCall) {
        // Kept in a field so cancel and timeOut can later remove it from the helper.
        this.openLuckCall = new MyOpenLuckCall(iChestLuckCall);
        LuckStatusHelper.getInstance().openLuck(openLuckCall);
        ChestLuckLogHalper.INSTANCE.logAland("开锁：");
        startTimeOut();
    }





    public void cancel() {
        Logger.e("cancel");
        ChestLuckLogHalper.INSTANCE.logAland("取消锁具状态等待");
        // Stops the poll and the timer before detaching from the helper, so neither reports on an
        // abandoned wait.
        cancelRead();
        cancelTimeOut();
        LuckStatusHelper.getInstance().removeCall(openLuckCall);
        openLuckCall=null;
    }



    private void timeOut() {
        ChestLuckLogHalper.INSTANCE.logAland("timeOut");
        if(Obj.notNULL(waitLuckOpenCall)){
            waitLuckOpenCall.onTimeOut();
        }
        LuckStatusHelper.getInstance().removeCall(openLuckCall);
        cancelRead();
        cancelTimeOut();
    }

    public void waitLuckOpen(IChestLuckOpenCall chestLuckCall) {
        ChestLuckLogHalper.INSTANCE.logAland("waitLuckOpen");
        this.waitLuckOpenCall = chestLuckCall;
        startTimeOut();
        cancelRead();
        startRead();
    }

    @Override
    public void onStatus(boolean door, boolean luck) {
        if(!luckOpen&&luck){
            luckOpen=true;
            cancelTimeOut();
            onLuckOpen();
        }else if(luckOpen&&!luck){
            luckOpen=false;
            onLuckClose();
        }
    }

    private void onLuckClose() {
        ChestLuckLogHalper.INSTANCE.logAland("锁具关闭");
        if(Obj.notNULL(waitLuckOpenCall)){
            waitLuckOpenCall.onLuckClose();
        }
    }

    public void onLuckOpen() {
        ChestLuckLogHalper.INSTANCE.logAland("锁具开启");
        if(Obj.notNULL(waitLuckOpenCall)){
            waitLuckOpenCall.onOpend();
        }
    }


    @Override
    public void onTimeOut() {
        Logger.e("onTimeOut");
        ChestLuckLogHalper.INSTANCE.logAland("等待锁开启状态超时");
        timeOut();
        waitLuckOpenCall=null;
    }

    @Override
    public boolean isOpen() {
        return false;
    }


    /**
     * Receives LuckStatusHelper's reports for one open request and forwards the execute result and
     * execute timeout to the caller's IChestLuckExecuteCall.
     */
    private class MyOpenLuckCall implements LuckStatusHelper.LuckStatusCall {
    IChestLuckExecuteCall iChestLuckCall;

    public MyOpenLuckCall(IChestLuckExecuteCall iChestLuckCall) {
        this.iChestLuckCall = iChestLuckCall;
    }

    @Override
		public void onTimeOut() {
            Logger.e("onTimeOut");
            ChestLuckLogHalper.INSTANCE.logAland("开锁执行超时");
            // Runs the outer teardown first, which also tells any wait callback, then notifies and
            // drops the execute callback so later reports do not reach it.
            AlandChestLuck.this.timeOut();
            if(Obj.notNULL(iChestLuckCall)){
                iChestLuckCall.onTimeOut();
            }
            iChestLuckCall=null;
        }

    @Override
    public void onLuckStatus(boolean show, boolean sus, String tishi) {
        // An execute result, success or failure, ends the wait that open started.
        AlandChestLuck.this.cancelTimeOut();
        ChestLuckLogHalper.INSTANCE.logAland("开锁执行:"+(sus?"成功":"失败")+" "+tishi);
        if(Obj.notNULL(iChestLuckCall)){
            iChestLuckCall.onOpenExecute(sus, tishi);
        }
    }

    @Override
    public void onCloseCodeStatus(boolean sus) {
            ChestLuckLogHalper.INSTANCE.logAland("闭锁码保存状态:"+(sus?"成功":"失败"));
    }
}

}
