/*
 * Adds chest status polling to the timer base: startRead replaces any running reader with a new
 * one whose callback fans each reading out to three onStatus overloads, left empty here for
 * subclasses to override.
 */
package com.pririrex.tailbox.device.chest.aland;

import com.draratra.utilslib.data.Obj;

public class BaseReadStus extends BaseTimeout{
    public    DoReadChestStatus doReadChestStatus;

    public void cancelRead(){
        if(Obj.notNULL(doReadChestStatus)){
            // Release detaches the reader's callback; the field keeps the released object until
            // startRead replaces it.
            doReadChestStatus.release();
        }
    }

    public void startRead(){
        cancelRead();
        doReadChestStatus = new  DoReadChestStatus(new DoReadChestStatus.BaseChestStatus() {
            @Override
            public void onChestStatus(boolean door, boolean luck,  boolean luckPole) {
                onStatus(door);
                onStatus(door, luck);
                onStatus(door, luck, luckPole);
            }
        });
        doReadChestStatus.readLuckStatus();
    }

    public   void onStatus(boolean door, boolean luck ){

    }

    public   void onStatus(boolean door, boolean luck, boolean luckPole  ){

    }

    public   void onStatus(boolean door ){

    }
}
