/*
 * Requests device status over serial and passes the two bit-status records received in onIsoStatus
 * on to an OnIsoStatusCall. readIsoStatus sets the inherited read flag and readTime before it
 * sends the request. The callback can be replaced at any time and is cleared on release.
 */
package com.pririrex.tailbox.device.isogate;

import com.pririrex.protocol.base.BaseBitStatusInfo;
import com.pririrex.tailbox.device.base.BaseDevicesStatus;
import com.pririrex.tailbox.helper.SerilalDataSendHelper;
import com.draratra.utilslib.data.Obj;

public class DoReadIsoStatus extends BaseDevicesStatus{

    OnIsoStatusCall statusCall ;


    /**
     * Starts with no callback, so results are dropped until one is set.
     */
    public DoReadIsoStatus(boolean onlyon){
        this(null,onlyon);
    }
    public DoReadIsoStatus(OnIsoStatusCall statusCall) {
        this(statusCall,false);
    }

    public DoReadIsoStatus(OnIsoStatusCall statusCall,boolean onlyon) {
        this.statusCall = statusCall;
        onlyOn = onlyon;
    }

    public void readIsoStatus(){
      // The flag and the timestamp are set before sending, so they are already in place if a reply
      // comes in.
      read= true;
      readTime = System.currentTimeMillis();
      SerilalDataSendHelper.readDeviceStatus(0);
    }

    public void readIsoStatus(OnIsoStatusCall statusCall){
        // The new callback is installed before the request goes out, so it receives this read's
        // result.
        setStatusCall(statusCall);
        readIsoStatus();
    }
    public void setStatusCall(OnIsoStatusCall statusCall) {
        this.statusCall = statusCall;
    }

    @Override
    protected void onIsoStatus(BaseBitStatusInfo isoStatusBitInfo, BaseBitStatusInfo openStatusBitInfo) {
        // Bits 1 and 2 of the first record and bit 1 of the second become the iso, door and lock
        // values.
        onIsoStatus(isoStatusBitInfo.getStatus(1),isoStatusBitInfo.getStatus(2), openStatusBitInfo.getStatus(1));
    }

    protected void onIsoStatus(int isoStatus,int doorStatus,int luckStatus) {

        if (Obj.notNULL(statusCall)) {

            // For example, (1, 0, 0) gives onIsoStatus(1,0,0), then door open true, lock open
            // false and locked true, in that order.
            statusCall.onIsoStatus(isoStatus,doorStatus,luckStatus);
            statusCall.onIsoDoorOpen(isoStatus==1);
            statusCall.onIsoLuckOpen(doorStatus==1);
            statusCall.onIsoLuckLuck(luckStatus==0);
        }
    }

    @Override
    public void release() {
        super.release();
        // After release no callback fires until setStatusCall or readIsoStatus(call) sets a new
        // one.
        statusCall= null;
    }

    public interface OnIsoStatusCall{
        /**
         * @param isoStatus  1 开门  other 关门
         * @param status 1  弹开
         * @param luck 0 上锁
         */
        void onIsoStatus(int isoStatus, int status, int luck);

        void onIsoDoorOpen(boolean isIsoDoorOpen);
        void onIsoLuckOpen(boolean isLuckOpen);
        void onIsoLuckLuck(boolean isIsoStride);

    }
}
