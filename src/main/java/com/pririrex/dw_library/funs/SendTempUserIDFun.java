/*
 * Sends a temporary user id to a lock. It first writes that id and the open log id onto the
 * matching entry of the list from UsbCtrl.getOpenPointBeanList, then sends the string built by
 * LockParameAss.getSendTempUserID through requestLockStr.
 */
package com.pririrex.dw_library.funs;

import com.pririrex.dw_library.LockEventCartridge;
import com.pririrex.dw_library.LockParameAss;
import com.pririrex.dw_library.event.SendTempUserIDEvent;
import com.pririrex.dw_library.funs.base.BaseLockFun;
import com.pririrex.dw_library.funs.call.SendTempUserIDCall;
import com.pririrex.dw_library.utils.L;
import com.eh.ehlocksdk.ctrl.UsbCtrl;
import com.eh.ehlocksdk.modeVo.openPointBeanList;

import java.util.List;

/**
 * 下发临时码
 */
public class SendTempUserIDFun extends BaseLockFun<SendTempUserIDEvent,SendTempUserIDCall> {
    public SendTempUserIDFun(LockEventCartridge lockEventCartridge) {
        super(new SendTempUserIDEvent(),lockEventCartridge);
    }

    public void start(String lockId,String openLogId,String tmpUserID){
        if(!super.start()) return;
        if(!checkLuckId(lockId))return;
        L.e(this,"下发临时码 ");

        // The open point is updated before the request goes out. The request is sent whether or
        // not a matching entry was found.
        setOpengIng(lockId,openLogId,tmpUserID);

        requestLockStr(LockParameAss.getSendTempUserID(lockId,tmpUserID));
    }

    private void setOpengIng(String lockId, String openLogId, String tmpUserID) {
        List<openPointBeanList> openPoints= UsbCtrl.getInstance().getOpenPointBeanList();
        // Only the first entry whose lock id equals lockId is changed, because break ends the scan
        // and later duplicates keep their old values. Entries with a null lock id never match,
        // since equals is called on lockId.
        for (int i=0;i<openPoints.size();i++){
            if(lockId.equals(openPoints.get(i).getLockId())){
                openPoints.get(i).setTmpUserID(tmpUserID);
                openPoints.get(i).setOpenLogID(openLogId);
                break;
            }
        }
    }
}
