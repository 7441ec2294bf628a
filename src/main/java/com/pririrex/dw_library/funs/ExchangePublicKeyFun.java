/*
 * Sends a public-key exchange request to a lock: after the base start guard and a lock-id check,
 * LockParameAss packs the id and key into one request string, which goes to the xmlCtrl singleton.
 * The timeout set at construction is five seconds.
 */
package com.pririrex.dw_library.funs;

import com.pririrex.dw_library.LockEventCartridge;
import com.pririrex.dw_library.LockParameAss;
import com.pririrex.dw_library.event.ExchangePublicKeyEvent;
import com.pririrex.dw_library.funs.base.BaseLockFun;
import com.pririrex.dw_library.funs.call.ExchangePublicKeyCall;
import com.pririrex.dw_library.utils.L;
import com.eh.ehlocksdk.ctrl.xmlCtrl;

public class ExchangePublicKeyFun extends BaseLockFun<ExchangePublicKeyEvent, ExchangePublicKeyCall>{
    public ExchangePublicKeyFun(LockEventCartridge eventCartridge) {
        super(new ExchangePublicKeyEvent(),eventCartridge);
        setTimeout(5 * 1000);
    }

    /**
     * Returns without sending anything when either guard fails.
     */
    public void start(String luckeId,String key) {
        if(!super.start()){
            return;
        }

        if(!checkLuckId(luckeId)){
            return;
        }

        L.e(this, "设置公钥1："+key);
        String lockPub = LockParameAss.ExchangePublicKey(luckeId, key);
        L.e(this, "设置公钥2："+lockPub);
        xmlCtrl.getInstance().requestLock(lockPub);
    }
}
