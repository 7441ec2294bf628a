/*
 * Reads the status of every interface board and reports each one to a callback as a ChildBordInfo.
 * startRead arms the base-class read flag, stamps readTime and sends the serial status request.
 * When the reply event arrives, the base handler calls onBoxListStatus, which builds one record
 * per list entry. In one-shot mode the listener unregisters after the first reply, and release
 * also drops the callback.
 */
package com.pririrex.tailbox.device.box;

import com.pririrex.protocol.readinfo.extendbord.ExpansionDoorLockBitInfo;
import com.pririrex.protocol.readinfo.interfacebord.InterfaceBordHumidityBitInfo;
import com.pririrex.protocol.readinfo.interfacebord.InterfaceBordReadProtocal;
import com.pririrex.protocol.readinfo.interfacebord.InterfaceBordRfidInfo;
import com.pririrex.protocol.readinfo.interfacebord.InterfaceBordTempInfo;
import com.pririrex.tailbox.device.base.BaseDevicesStatus;
import com.pririrex.tailbox.helper.SerilalDataSendHelper;
import com.torrozo.tailbox.bean.EventBordInfo;
import com.draratra.utilslib.data.Obj;

import java.util.List;

public class DoReadBoxInfoStatus extends BaseDevicesStatus {
    OnBoxInfoStatusCall statusCall;


    /**
     * No callback is set here; results are only delivered after setStatusCall or startRead(call)
     * supplies one.
     */
    public DoReadBoxInfoStatus(boolean onlyOn) {
        this(null, onlyOn);
    }

    public DoReadBoxInfoStatus(OnBoxInfoStatusCall statusCall) {
        this(statusCall, false);
    }

    /**
     * super() has already registered with the event bus before statusCall and onlyOn are assigned.
     */
    public DoReadBoxInfoStatus(OnBoxInfoStatusCall statusCall, boolean onlyOn) {
        super();
        this.statusCall = statusCall;
        this.onlyOn = onlyOn;
    }

    public void startRead() {
        // Set before the request goes out, since the base handler ignores any reply while read is
        // false.
        read = true;
        readTime = System.currentTimeMillis();
        SerilalDataSendHelper.readDeviceStatus(0);
    }

    public void startRead(OnBoxInfoStatusCall statusCall) {
        this.setStatusCall(statusCall);
        startRead();
    }

    public void setStatusCall(OnBoxInfoStatusCall statusCall) {
        this.statusCall = statusCall;
    }

    @Override
    protected void onBoxListStatus(List<InterfaceBordReadProtocal> interfaceProtocals) {
        if (Obj.isNULL(interfaceProtocals)) return;
        // Board ids are 1-based list positions: entry i gets id i + 1. A null entry is skipped but
        // still uses its position, so [a, null, b] reports ids 1 and 3.
        for (int i = 0; i < interfaceProtocals.size(); i++) {
            InterfaceBordReadProtocal boxInfo = interfaceProtocals.get(i);
            if (Obj.isNULL(boxInfo)) continue;
            EventBordInfo.ChildBordInfo childBordInfo = new EventBordInfo.ChildBordInfo();
            // A failed cast or a null part throws out of this loop. The base handler catches and
            // prints the exception, so boards after that entry are not reported for this reply.
            ExpansionDoorLockBitInfo lockStatus = (ExpansionDoorLockBitInfo) boxInfo.getStatus(InterfaceBordReadProtocal.InterfaceBordDeviceType.door_lock_status);
            int hunidity = ((InterfaceBordHumidityBitInfo) boxInfo.getStatus(InterfaceBordReadProtocal.InterfaceBordDeviceType.humidity)).getHunidity();
            long rfid = ((InterfaceBordRfidInfo) boxInfo.getValueDetail(InterfaceBordReadProtocal.InterfaceBordDeviceType.rfid_)).getRfid();
            String temp = ((InterfaceBordTempInfo) boxInfo.getValueDetail(InterfaceBordReadProtocal.InterfaceBordDeviceType.temprature)).getTemp();
            // Bit 0 of the lock status is stored as door open and bit 1 as lock open; only the
            // value 1 counts as open.
            int box_door_open = lockStatus.getStatus(0);
            int box_luck_open = lockStatus.getStatus(1);
            childBordInfo.setBordId(i + 1);
            childBordInfo.setHunidity(hunidity);
            childBordInfo.setRfid(rfid);
            childBordInfo.setTemp(temp);
            childBordInfo.setBox_door_open(box_door_open == 1);
            childBordInfo.setBox_luck_open(box_luck_open == 1);
            // Without a callback the records are built and then discarded.
            if (Obj.notNULL(statusCall)) {
                statusCall.onBoxInfo(childBordInfo);
            }

        }
    }

    @Override
    public void release() {
        // Unregisters first, then clears the callback, so no later reply can reach it.
        super.release();
        statusCall = null;
    }

    public interface OnBoxInfoStatusCall {

        void onBoxInfo(EventBordInfo.ChildBordInfo info);
    }

}
