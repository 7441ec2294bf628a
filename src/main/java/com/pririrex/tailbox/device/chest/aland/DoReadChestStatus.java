/*
 * Requests a device status read over the serial helper and, when the base class delivers the
 * reply, stores the door, lock and pole bits and passes them to one listener in two forms. The
 * stored bits back isAndOpen and isDoorOrLuckOpen.
 */
package com.pririrex.tailbox.device.chest.aland;

import com.pririrex.protocol.base.BaseBitStatusInfo;
import com.pririrex.tailbox.device.base.BaseDevicesStatus;
import com.pririrex.tailbox.helper.SerilalDataSendHelper;
import com.draratra.utilslib.data.Obj;

public class  DoReadChestStatus extends BaseDevicesStatus {
    OnReadChestStatusCall statusCall;
    private int door;
    private int luck;
    private int luckPole;

    public DoReadChestStatus(OnReadChestStatusCall statusCall) {
        this.statusCall = statusCall;
    }

     public DoReadChestStatus(boolean readTag){
         super(readTag);
     }

    public DoReadChestStatus(OnReadChestStatusCall statusCall,boolean readTag) {
        this.statusCall = statusCall;
        this.onlyOn = readTag;
    }

    public void setStatusCall(OnReadChestStatusCall statusCall) {
        this.statusCall = statusCall;
    }

    public void readLuckStatus(OnReadChestStatusCall statusCall) {
        setStatusCall(statusCall);
        readLuckStatus();
    }



    public void readLuckStatus() {
        SerilalDataSendHelper.readDeviceStatus(0);
        // Sets the base class's read flag and the time the request was sent.
        read = true;
        readTime = System.currentTimeMillis();
    }


    @Override
    protected synchronized void onChestLuckStatus(BaseBitStatusInfo baseStatusInfo, long sendFlagTime) {
        // bit 0: door, bit 1: lock, bit 2: lock pole
        door =baseStatusInfo.getStatus(0);
        luck = baseStatusInfo.getStatus(1);
        luckPole =baseStatusInfo.getStatus(2);
        if(Obj.notNULL(statusCall)){
            // Int form first, passing lock before door to match that method's parameter order,
            // then the boolean form where 1 means true.
            statusCall.onChestStatus(luck, door);
        }
        if(Obj.notNULL(statusCall)){
            statusCall.onChestStatus(door==1,luck==1,luckPole==1);
        }
    }

    @Override
    public void release() {
        super.release();
        // Dropping the listener means replies after release are no longer reported to it.
        statusCall = null;



    }


    /**
     * With door 1 and lock 0 this is false while isDoorOrLuckOpen is true; both reflect only the
     * last reply.
     */
    public boolean isAndOpen() {
        return luck == 1 && door == 1;
    }
    public boolean isDoorOrLuckOpen() {
        return luck == 1 || door == 1;
    }
    public interface OnReadChestStatusCall {
        void onChestStatus(int luck, int door);

        void onChestStatus(boolean door, boolean luck,  boolean luckPole);

    }


    /**
     * No-op adapter so a listener overrides only the form it needs, as BaseReadStus does with the
     * boolean one.
     */
    public static class  BaseChestStatus implements OnReadChestStatusCall{

        @Override
        public void onChestStatus(int luck, int door) {

        }

        @Override
        public void onChestStatus(boolean door, boolean luck,  boolean luckPole) {

        }
    }
}
