/*
 * Asks the USB controller for connected locks. A non-empty device list ends start at once;
 * otherwise the size of the open-point list decides between requesting the device again and
 * failing.
 */
package com.pririrex.dw_library.funs;

import android.text.TextUtils;

import com.pririrex.dw_library.LockEventCartridge;
import com.pririrex.dw_library.event.GetLockListEvent;
import com.pririrex.dw_library.funs.base.BaseLockFun;
import com.pririrex.dw_library.funs.call.GetLockListCall;
import com.pririrex.dw_library.utils.L;
import com.eh.ehlocksdk.ctrl.UsbCtrl;

public class GetLockList extends BaseLockFun<GetLockListEvent, GetLockListCall> {
    public GetLockList(LockEventCartridge eventCartridge) {
        super(new GetLockListEvent(), eventCartridge);
    }

    /**
     * Returns true whenever the base guard passes, including the path that reports failure, so
     * callers learn the outcome only through the callback.
     */
    @Override
    public boolean start() {
        if(!super.start()){
            return false;
        }

        String devicelist = UsbCtrl.getInstance().getDevicelist();
        L.e("start "+devicelist);
        // An empty or null list with known open points triggers getDevice(); with no open points,
        // the failure is reported with the second argument set to true.
        if (TextUtils.isEmpty(devicelist)) {
            int size = UsbCtrl.getInstance().getOpenPointBeanList().size();
            if (size != 0) {
                L.e(this,"getDevice ");
                UsbCtrl.getInstance().getDevice();
            } else {
                L.e(this,"没有设备连接");
                callFaile("没有设备连接",true);
            }
        }
        return true;
    }


    private void callSuccess(String[] deviceList) {
        cancelTimeOut();
        if (funCall != null) {
            funCall.onSuccess(deviceList);
        }
    }
}
