/*
 * Watches one chest's door sensor and reports open and close edges to a callback. waitOpen stores
 * the callback, then starts both the base-class timeout and the status read. Each reading arrives
 * through onStatus, and only a change from the last known state fires a callback. Cancel and
 * timeout both stop reading and drop the callback.
 */
package com.pririrex.tailbox.device.chest.aland;

import com.pririrex.tailbox.device.chest.infa.IChestDoor;
import com.pririrex.tailbox.device.chest.infa.call.IChestLuckDoorCall;
import com.pririrex.tailbox.log.ChestLuckLogHalper;
import com.draratra.logger.log.Logger;
import com.draratra.utilslib.data.Obj;

/**
 * 锁具箱门读取
 */
public class ALandChestDoor extends BaseReadStus implements IChestDoor {
    /**
     * Returned by getTimeOut; setTimeOut also passes the new value to the base class's setTime.
     */
    int time = 20;
    boolean open = false;
    IChestLuckDoorCall chestLuckDoorCall;


    public ALandChestDoor(int time) {
        this.time = time;
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public int getTimeOut() {
        return time;
    }

    @Override
    public void setTimeOut(int time) {
        this.time = time;
        super.setTime(time);
    }

    @Override
    public void waitOpen(IChestLuckDoorCall chestLuckDoorCall) {
        this.chestLuckDoorCall = chestLuckDoorCall;
        ChestLuckLogHalper.INSTANCE.logAland("等待门磁开启");
        dooReadStatus();
    }

    private void dooReadStatus() {
        startTimeOut();
        startRead();
    }

    /**
     * Edge detection: repeated readings of the same state do nothing. For example, the readings
     * open, open, closed fire onOpend once and then onClose once.
     */
    private void opend(boolean open) {
        if (!this.open && open) {
            this.open = true;
            onOpend();
        } else if (this.open && !open) {
            this.open = false;
            onClose();
        }
    }


    private void onClose() {
        ChestLuckLogHalper.INSTANCE.logAland("门磁关闭");
        Logger.e("门关");
        if (Obj.notNULL(chestLuckDoorCall)) {
            chestLuckDoorCall.onTurnOff();
        }
    }

    private void onOpend() {
        ChestLuckLogHalper.INSTANCE.logAland("门磁开启");
        Logger.e("门开");
        if (Obj.notNULL(chestLuckDoorCall)) {
            chestLuckDoorCall.onTurnOn();
        }
    }


    @Override
    public void onStatus(boolean optin) {
        opend(optin);
    }


    @Override
    public void cancel() {
        ChestLuckLogHalper.INSTANCE.logAland("取消门磁等待");
        cancelRead();
        cancelTimeOut();
        chestLuckDoorCall = null;
    }

    @Override
    public void onTimeOut() {
        ChestLuckLogHalper.INSTANCE.logAland("门磁等待超时");
        cancelRead();
        if (Obj.notNULL(chestLuckDoorCall)) chestLuckDoorCall.onTimeOut();
        chestLuckDoorCall = null;
    }
}
