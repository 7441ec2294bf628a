package com.pririrex.tailbox.device.chest.aland;

import com.pririrex.tailbox.device.chest.infa.call.IChestLuckOpenCall;
import com.draratra.mvplibrary.utils.RxUtils;

/**
 * Variant that treats the door sensor as the lock sensor and reports the lock open straight away
 * when waiting starts.
 */
public  class  AlandFaildChestLuck extends AlandChestLuck {

    public AlandFaildChestLuck() {

    }

    public AlandFaildChestLuck(int timeOut) {
        super(timeOut);
    }

    @Override
    public void startRead() {
        cancelRead();
        doReadChestStatus = new DoReadChestStatus(new DoReadChestStatus.BaseChestStatus() {
            @Override
            public void onChestStatus(boolean door, boolean luck,  boolean luckPole) {
                // the door state stands in for the lock state here
                onStatus(door);
                onStatus(door, door);
                onStatus(door, door, luckPole);
            }
        });
        doReadChestStatus.readLuckStatus();
    }


    @Override
    public void waitLuckOpen(IChestLuckOpenCall chestLuckCall) {
        super.waitLuckOpen(chestLuckCall);
        // Posts to the UI thread so the open callback runs after waitLuckOpen has set up the timer
        // and poll. As in onStatus, the timeout is cancelled with the open, so no timeout follows
        // an open already reported.
        RxUtils.runOnui(new Runnable() {
            @Override
            public void run() {
                cancelTimeOut();
                onLuckOpen();
            }
        });

    }

}
