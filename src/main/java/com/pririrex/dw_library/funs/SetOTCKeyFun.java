/*
 * Fetches an OTC key for a lock from the server and writes it to the lock. After the base gate and
 * lock id check, a Runnable passed to runOnNewTherad calls ServerCtrl.ApplyOTCKey. On success it
 * reads the reply's LockID, OTCKey, KCV and KeyVer and checks the returned lock id again. It then
 * sends the LockParameAss.getApplyOTCKey string through xmlCtrl.
 */
package com.pririrex.dw_library.funs;

import android.util.Log;

import com.pririrex.dw_library.DwLuckHelper;
import com.pririrex.dw_library.LockEventCartridge;
import com.pririrex.dw_library.LockParameAss;
import com.pririrex.dw_library.event.SetOTCKeyEvent;
import com.pririrex.dw_library.funs.base.BaseLockFun;
import com.pririrex.dw_library.funs.call.SetOTCKeyCall;
import com.pririrex.dw_library.netty.ServerCommPackage;
import com.pririrex.dw_library.netty.ServerCtrl;
import com.pririrex.dw_library.utils.L;
import com.eh.ehlocksdk.ctrl.xmlCtrl;
import com.eh.ehlocksdk.utils.ICallbackListener;

public class SetOTCKeyFun extends BaseLockFun<SetOTCKeyEvent, SetOTCKeyCall>{
    public SetOTCKeyFun(LockEventCartridge eventCartridge) {
        super(new SetOTCKeyEvent() ,eventCartridge);
        setTimeout(10000);
    }
    public void start(final String lockid ){

        if(!super.start()) return;
        if(!checkLuckId(lockid))return;

        runOnNewTherad(new Runnable() {
            @Override
            public void run() {
                L.e(this,"下载OTC密钥 " );
                ServerCtrl.getInstance().ApplyOTCKey(lockid, new ICallbackListener<String>() {
                    @Override
                    public void onRespSuccess(String data) {
                        try {
                            // The success line is logged before parsing, so it appears even when
                            // reading the reply then throws.
                            Log.d("eh_lock_sdk", "下载OTC密钥成功");

                            ServerCommPackage scp = new ServerCommPackage(data);

                            String lockIdS = scp.getData().getString("LockID");
                            String otcKeyS = scp.getData().getString("OTCKey");
                            String KCV = scp.getData().getString("KCV");
                            String KeyVer = scp.getData().getString("KeyVer");

                            // The server's lock id, not the lockid argument, is the one checked
                            // and sent. If it fails, callFaile receives DwLuckHelper.DEV_UNFIND.
                            if(!checkLuckId(lockIdS)){
                                callFaile(DwLuckHelper.DEV_UNFIND);
                                return;
                            }

                            String sendApplyOTCKeyStr = LockParameAss.getApplyOTCKey(lockIdS,otcKeyS,KCV,KeyVer);
                            xmlCtrl.getInstance().requestLock(sendApplyOTCKeyStr);

                        } catch (Exception e) {
                            // A parse or field error stops here with a printed stack trace, and no
                            // request is sent to the lock.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRespFailed(String errorMsg) {
                        // A server failure only writes this log line, and errorMsg goes no
                        // further.
                        Log.d("eh_lock_sdk", "下载OTC密钥失败");
                    }
                });
            }
        });

    }
}
