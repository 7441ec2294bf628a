/*
 * Reads the lock's online state through the library and turns each reading into onDevUnLine or
 * onStatus, which subclasses override to act on. startRead replaces any running reader with a new
 * OnlineStateFun bound to the library's cartridge, and cancelRead releases it. Timeout handling is
 * inherited from BaseTimeout.
 */
package com.pririrex.tailbox.device.chest.dw;

import com.pririrex.dw_library.DwLuckHelper;
import com.pririrex.dw_library.funs.OnlineStateFun;
import com.pririrex.dw_library.funs.bean.OnlineStateResult;
import com.pririrex.dw_library.funs.call.OnlineStateFunCall;
import com.pririrex.tailbox.device.chest.aland.BaseTimeout;
import com.pririrex.tailbox.log.ChestLuckLogHalper;
import com.draratra.utilslib.data.Obj;

public abstract class DwReadLockStatus extends BaseTimeout {
    protected String lockId = "";
    private OnlineStateFun onlineStateFun;

    public DwReadLockStatus() {
    }

    public void cancelRead() {
        if (Obj.notNULL(onlineStateFun)) {
            onlineStateFun.release();
        }
    }

    protected abstract void onDevUnLine();

    public void startRead() {
        // Releasing the previous reader first keeps a repeated startRead from leaving two readers
        // reporting.
        cancelRead();
        onlineStateFun = new OnlineStateFun(DwLuckHelper.getInstance().getCartridge(), new DwReadLockStatus.MyOnlineStateFunCall());
    }




    /**
     * Does nothing by default; DwChestLuck overrides it.
     */
    public void onStatus(boolean isOpen, String msg) {

    }

    private class MyOnlineStateFunCall extends OnlineStateFunCall {
        private MyOnlineStateFunCall() {
        }

        public void onSuccess(OnlineStateResult onlineStateResult) {
            super.onSuccess(onlineStateResult);
            ChestLuckLogHalper.INSTANCE.logDw("onSuccess "+onlineStateResult.toString());
            int status;
            // The online flag is checked first, so an offline reading wins over any result fields
            // it also carries.
            if ("0".equals(onlineStateResult.getOnlineState())) {
                DwReadLockStatus.this.onDevUnLine();
            } else if ("255".equals(onlineStateResult.getInitState())) {
                // When the init state reads "255", the OTC result decides the outcome. "1" and "2"
                // report a closed status with the open-failed or wrong-password message, while "0"
                // and unknown values, mapped to -1, report nothing; for example, OTC "2" calls
                // onStatus(false, ...) with the wrong-password text.
                switch (onlineStateResult.getOTCResult()) {
                    case "0":
                        status = 0;
                        break;
                    case "1":
                        status = 1;
                        break;
                    case "2":
                        status = 2;
                        break;
                    default:
                        status = -1;
                }

                switch (status) {
                    case 0:
                        break;
                    case 1:
                        DwReadLockStatus.this.onStatus(false, "开锁失败");
                        break;
                    case 2:
                        DwReadLockStatus.this.onStatus(false, "密码错误");
                }
            } else if ("255".equals(onlineStateResult.getOTCResult())) {
                // Otherwise, when the OTC result reads "255", lock state "0" reports open and "1"
                // reports not open; any other combination of fields is ignored.
                switch (onlineStateResult.getLockState()) {
                    case "0":
                        status = 0;
                        break;
                    case "1":
                        status = 1;
                        break;
                    default:
                        status = -1;
                }

                switch (status) {
                    case 0:
                        DwReadLockStatus.this.onStatus(true, "开锁成功");
                        break;
                    case 1:
                        DwReadLockStatus.this.onStatus(false, "锁具未打开");
                }
            }

        }
    }
}
