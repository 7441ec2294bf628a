/*
 * Initialises a lock through a chain of four asynchronous steps: the center public key is fetched
 * from the server on a new thread, then exchanged with the lock, then a common key is set, then an
 * OTC key is applied. Each step's success callback starts the next one through DwLuckHelper, and
 * only the last step reports InitalLockResult to funCall. A failure or timeout in a lock step
 * resets the running state and reports that step's InitalLuckCall name, so the caller can tell
 * where the chain stopped. The ten-second timeout covers the server download and is cancelled
 * before the lock steps begin.
 */
package com.pririrex.dw_library.funs;

import com.pririrex.dw_library.DwLuckHelper;
import com.pririrex.dw_library.LockEventCartridge;
import com.pririrex.dw_library.event.InitalLuckEvent;
import com.pririrex.dw_library.funs.base.BaseLockFun;
import com.pririrex.dw_library.funs.bean.ExchangePublicKeyResult;
import com.pririrex.dw_library.funs.bean.InitalLockResult;
import com.pririrex.dw_library.funs.bean.SetCommonKeyResult;
import com.pririrex.dw_library.funs.bean.SetOTCKeyResult;
import com.pririrex.dw_library.funs.call.ExchangePublicKeyCall;
import com.pririrex.dw_library.funs.call.InitalLuckCall;
import com.pririrex.dw_library.funs.call.SetCommonKeyCall;
import com.pririrex.dw_library.funs.call.SetOTCKeyCall;
import com.pririrex.dw_library.netty.ServerCommPackage;
import com.pririrex.dw_library.netty.ServerCtrl;
import com.pririrex.dw_library.utils.L;
import com.eh.ehlocksdk.utils.ICallbackListener;

public class InitalLockFun extends BaseLockFun<InitalLuckEvent, InitalLuckCall> {

    public InitalLockFun(LockEventCartridge eventCartridge) {
        super(new InitalLuckEvent(), eventCartridge);
        setTimeout(10 * 1000);
    }

    /**
     * Plain delegation to the base guard; the lock-id overloads below do the actual work.
     */
    @Override
    public boolean start() {
        return super.start();
    }

    /**
     * Uses "2" as the key type sent with the center public key request.
     */
    public void start(final String luckId) {
        start(luckId,"2");
    }

    public void start(final String luckId, final String type) {
        if (!super.start()) {
            return;
        }

        if (!checkLuckId(luckId)) {
            return;
        }

        // The server call runs off the calling thread, and its callbacks drive the rest of the
        // chain.
        runOnNewTherad(new Runnable() {
            @Override
            public void run() {
                L.e(this,"初始化锁具——01 下载中心公钥");
                ServerCtrl.getInstance().applyCenterPUBKey(luckId, type, new ICallbackListener<String>() {
                    @Override
                    public void onRespSuccess(String o) {
                        try {
                            ServerCommPackage scp = new ServerCommPackage(o);
                            // From here on, the lock id comes from the server reply, not from the
                            // argument.
                            String lockid = scp.getData().getString("LockID");
                            String key = scp.getData().getString("PublicKeyC");
                            L.e(this, "下载中心公钥成功：" + key);
                            // Checked again because the reply arrives later and the lock may no
                            // longer be found; this case reports DEV_UNFIND instead of the server
                            // error.
                            if (!checkLuckId(luckId)) {
                                callFaile(DwLuckHelper.DEV_UNFIND, true);
                                return;
                            }
                            // Stops the base timeout, so the remaining steps depend on the
                            // timeouts of their own callbacks.
                            localCancelTimeOut();
                            DwLuckHelper.getInstance().exchangePublicKey(lockid, key, new MyExchangePublicKeyCall());
                        } catch (Exception e) {
                            e.printStackTrace();
                            callFaile(DwLuckHelper.SER_CENTERPUBLICKEYFAILD + ":" + e.toString(), true);
                        }
                    }

                    @Override
                    public void onRespFailed(String s) {
                        callFaile(DwLuckHelper.SER_CENTERPUBLICKEYFAILD + ":" + s, true);
                    }
                });
            }
        });
    }


    /**
     * Step two result: passes the lock id and public key from the exchange result on to
     * setCommonKey.
     */
    private class MyExchangePublicKeyCall extends ExchangePublicKeyCall {
        @Override
        public void onSuccess(ExchangePublicKeyResult result) {
            super.onSuccess(result);
            L.e(this, "修改公钥 成功 " + result.getmPublicKey());
            DwLuckHelper.getInstance().setCommonKey(result.getLockid(), result.getmPublicKey(),new MySetCommonKeyCall());
        }

        @Override
        public void onTimeOut() {
            super.onTimeOut();
            L.e(this, "修改公钥 超时 ");
            callTimeOut(InitalLuckCall.exchangePublicKey);
        }

        @Override
        public void onFaile(String reason) {
            super.onFaile(reason);
            L.e(this, "修改公钥 失败 " + reason);
            callFaile(InitalLuckCall.exchangePublicKey, reason);
        }
    }

    /**
     * Step three result: on success, applies the OTC key for the same lock id.
     */
    private class MySetCommonKeyCall extends SetCommonKeyCall {
        @Override
        public void onSuccess(SetCommonKeyResult result) {
            super.onSuccess(result);
            L.e(this, "下载通讯密钥 成功 " + result.toString());
            DwLuckHelper.getInstance().applyOTCKey(result.getLockid(),new MySetOTCKeyCall());
        }

        @Override
        public void onTimeOut() {
            super.onTimeOut();
            L.e(this, "下载通讯密钥 超时");
            callTimeOut(InitalLuckCall.applyCommKey);
        }

        @Override
        public void onFaile(String reason) {
            super.onFaile(reason);
            L.e(this, "下载通讯密钥 失败" + reason);
            callFaile(InitalLuckCall.applyCommKey, reason);
        }
    }

    /**
     * Last step: its success is the only path that reports success to the caller.
     */
    private class MySetOTCKeyCall extends SetOTCKeyCall {
        @Override
        public void onSuccess(SetOTCKeyResult result) {
            super.onSuccess(result);
            L.e(this, "设置OTC密钥 成功 " + result.toString());
            L.e(this, "初始化成功：");
            callSuccess(result);
        }

        @Override
        public void onTimeOut() {
            super.onTimeOut();
            L.e(this, "设置OTC密钥 超时");
            callTimeOut(InitalLuckCall.applyOTCKey);
        }

        @Override
        public void onFaile(String reason) {
            super.onFaile(reason);
            L.e(this, "设置OTC密钥 失败" + reason);
            callFaile(InitalLuckCall.applyOTCKey, reason);
        }
    }


    /**
     * Resets the running state before notifying funCall; the result carries only the markStr of
     * the OTC result.
     */
    private void callSuccess(SetOTCKeyResult result) {
        resetStartIng();
        if (funCall != null) {
            funCall.onSuccess(new InitalLockResult(result.getMarkStr()));
        }
    }

    /**
     * Two-string overload, separate from the inherited callFaile(String, boolean): via names the
     * failed step and msg carries its reason.
     */
    private void callFaile(String via, String msg) {
        resetStartIng();
        if (funCall != null) {
            funCall.onFaile(via, msg);
        }
    }

    /**
     * msg is the InitalLuckCall name of the step that timed out.
     */
    private void callTimeOut(String msg) {
        resetStartIng();
        if (funCall != null) {
            funCall.onTimeOut(msg);
        }
    }


}
