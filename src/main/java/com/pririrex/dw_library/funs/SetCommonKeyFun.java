/*
 * Fetches a communication key from the server and installs it on a lock. start checks the lock id,
 * then a Runnable handed to runOnNewTherad calls ServerCtrl.ApplyCommKey with the lock id and
 * public key. The success callback parses the reply, checks the lock id it names and sends the
 * LockParameAss.getApplyCommKey string through xmlCtrl. A server failure is passed on to funCall.
 */
package com.pririrex.dw_library.funs;

import android.util.Log;

import com.pririrex.dw_library.DwLuckHelper;
import com.pririrex.dw_library.LockEventCartridge;
import com.pririrex.dw_library.LockParameAss;
import com.pririrex.dw_library.event.SetCommonKeyEvent;
import com.pririrex.dw_library.funs.base.BaseLockFun;
import com.pririrex.dw_library.funs.call.SetCommonKeyCall;
import com.pririrex.dw_library.netty.ServerCommPackage;
import com.pririrex.dw_library.netty.ServerCtrl;
import com.pririrex.dw_library.utils.L;
import com.eh.ehlocksdk.ctrl.xmlCtrl;
import com.eh.ehlocksdk.utils.ICallbackListener;
import com.eh.ehlocksdk.utils.xmlUtils;

/**
 * 下发通讯密钥
 */
public class SetCommonKeyFun extends BaseLockFun<SetCommonKeyEvent, SetCommonKeyCall> {
    public SetCommonKeyFun(LockEventCartridge eventCartridge) {
        super(new SetCommonKeyEvent(),eventCartridge);
        setTimeout(1000*5);
    }

    public void start(final String lockid, final String mPublicKey){
        // This is logged before super.start, so attempts the gate rejects still appear in the log.
        L.e(this,"开始下载通讯密钥 "+lockid+"   "+mPublicKey);
        if(!super.start()) return;
        if(!checkLuckId(lockid))return;

        runOnNewTherad(new Runnable() {
            @Override
            public void run() {
                ServerCtrl.getInstance().ApplyCommKey(lockid, mPublicKey, new ICallbackListener<String>() {
                    @Override
                    public void onRespSuccess(String str) {
                        try {
                            // Any exception while parsing the reply or reading its five fields
                            // lands in the catch below, which only prints the stack trace.
                            ServerCommPackage scp= new ServerCommPackage(str);

                            // From here on, the lock id used is the one in the server reply, not
                            // the lockid argument.
                            String lockIdS = scp.getData().getString("LockID");
                            String commonKey = scp.getData().getString("CommKey");
                            String KCV = scp.getData().getString("KCV");
                            String KCVOld = scp.getData().getString("KCVOld");
                            String PriSigniture = scp.getData().getString("PriSigniture");

                            // Inside the anonymous listener, this refers to the listener object,
                            // not the SetCommonKeyFun.
                            L.e(this,"下载通讯密钥成功");

                            String applyCommKeyStr2 = "<FunctionCode>5004</FunctionCode><FuncName>SetCommonKey</FuncName><DateTime>" +
                                    xmlUtils.getInstance().getDateTime() + "</DateTime><LockID>" + lockIdS + "</LockID><CommonKey>" +
                                    commonKey + "</CommonKey><KCV>" + KCV + "</KCV><KCVOld>" + KCVOld + "</KCVOld><PriSigniture>" +
                                    PriSigniture + "</PriSigniture>";

                            // Unlike the first check in start, a rejection here also reports
                            // DwLuckHelper.DEV_UNFIND through callFaile before returning.
                            if(!checkLuckId(lockIdS)){
                                callFaile(DwLuckHelper.DEV_UNFIND);
                                return;
                            }

                            String applyCommKeyStr = LockParameAss.getApplyCommKey(lockIdS,commonKey,KCV,KCVOld,PriSigniture);
                            L.e(this,"设置通讯密钥");

                            xmlCtrl.getInstance().requestLock(applyCommKeyStr);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onRespFailed(String errorMsg) {
                        Log.d("eh_lock_sdk", "下载通讯密钥失败");
                        // funCall may be null, so the server's error message is forwarded only
                        // when a callback is set.
                        if(funCall!=null){
                            funCall.onFaile(errorMsg);
                        }
                    }
                });
            }
        });
    }
}
