/*
 * Chains bind steps into single caller callbacks. luckBindStart runs LuckBindHelper's static bind,
 * and when that bind reports true it continues into activeBindStart. activeBindStart switches
 * DogOperateHelper into active mode and then starts LuckBindHelper's dynamic bind. Every outcome
 * is forwarded only after a null check, so a caller may pass null. The flow's state lives in the
 * LuckBindHelper singleton, not in this object.
 */
package com.torrozo.tailbox.helper;

import com.pririrex.tailbox.helper.DogOperateHelper;
import com.torrozo.tailbox.callback.DogDoorBindCall;
import com.torrozo.tailbox.callback.DogOperaqteCall;
import com.torrozo.tailbox.callback.LuckBindCall;
import com.draratra.logger.log.Logger;
import com.draratra.utilslib.data.Obj;

public class DogDoorBindHelper {
    /**
     * Each call returns a new object; the class has no fields, so instances are interchangeable.
     */
    public static DogDoorBindHelper getInstance() {
        return new DogDoorBindHelper();
    }

    public void luckBindStart(DogDoorBindCall.StaticBindCall staticBindCall) {
        LuckBindHelper.getInstance().startStaticBindFlow(new LuckBindCall.StaticBindCall() {
            @Override
            public void onFaild(int resCode, String msg) {
                Logger.e("onFaild " + resCode);
                if (Obj.notNULL(staticBindCall))
                    staticBindCall.onFaild(resCode, msg);
            }

            @Override
            public void onSuccess(boolean binded) {
                Logger.e("onSuccess  静态绑定成功 " + binded);
                // A true result continues into the active bind, and the caller sees
                // onSuccess(true) only after that bind succeeds. A false result is passed straight
                // through.
                if (binded) {
                    activeBindStart(new DogDoorBindCall.ActiveBindCall() {
                        @Override
                        public void onFaild(int resCode, String msg) {
                            // A failure or timeout in the active stage reaches the caller through
                            // the same static-bind callback.
                            if (Obj.notNULL(staticBindCall))
                                staticBindCall.onFaild(resCode, msg);
                        }

                        @Override
                        public void onSuccess() {
                            if (Obj.notNULL(staticBindCall))
                                staticBindCall.onSuccess(true);
                        }

                        @Override
                        public void onTimeOut(int resCode) {
                            if (Obj.notNULL(staticBindCall))
                                staticBindCall.onTimeOut(resCode);
                        }
                    });
                } else {
                    if (Obj.notNULL(staticBindCall))
                        staticBindCall.onSuccess(binded);
                }
            }

            @Override
            public void onSuccess() {
                // A success with no argument reaches the caller as onSuccess(false).
                if (Obj.notNULL(staticBindCall))
                    staticBindCall.onSuccess(false);
            }

            // Progress codes are dropped here, so callers of luckBindStart get no wait updates.
            @Override
            public void onWait(int resCode) {

            }

            @Override
            public void onTimeOut(int resCode) {
                Logger.e("onTimeOut " + resCode);
                if (Obj.notNULL(staticBindCall))
                    staticBindCall.onTimeOut(resCode);
            }
        });
    }

    /**
     * Runs two steps in order: cutActiveMode first, then startActiveBind only after it succeeds. A
     * failure at either step reaches onFaild with that step's code.
     */
    public void activeBindStart(DogDoorBindCall.ActiveBindCall activeBindCall) {
        DogOperateHelper.getInstance().cutActiveMode(new DogOperaqteCall.CutActiveModeCall() {
            @Override
            public void onFaild(int resCode, String msg) {
                Logger.e("onFaild " + resCode);
                if (Obj.notNULL(activeBindCall))
                    activeBindCall.onFaild(resCode, msg);
            }

            @Override
            public void onSuccess() {
                LuckBindHelper.getInstance().startActiveBind(new LuckBindCall.ActiveBindCall() {
                    @Override
                    public void onFaild(int resCode, String msg) {
                        Logger.e("onFaild " + resCode);
                        if (Obj.notNULL(activeBindCall)) {
                            activeBindCall.onFaild(resCode, msg);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        Logger.e("onSuccess ");
                        if (Obj.notNULL(activeBindCall))
                            activeBindCall.onSuccess();
                    }

                    // Wait codes from the dynamic bind are only logged.
                    @Override
                    public void onWait(int resCode) {
                        Logger.e("onWait " + resCode);
                    }

                    @Override
                    public void onTimeOut(int resCode) {
                        Logger.e("onTimeOut " + resCode);
                        if (Obj.notNULL(activeBindCall))
                            activeBindCall.onTimeOut(resCode);
                    }
                });
            }
        });
    }

    /**
     * Passes DogOperateHelper's exchange result, flag included, to the caller unchanged.
     */
    public void exchangeDog(DogDoorBindCall.ExchangeBindCall exchangeCall) {
        DogOperateHelper.getInstance().exchangeDog(new DogOperaqteCall.ExchangeDogCall() {
            @Override
            public void onFaild(int resCode, String msg) {
                Logger.e("onFaild " + resCode);
                if (Obj.notNULL(exchangeCall))
                    exchangeCall.onFaild(resCode, msg);
            }


            @Override
            public void onSuccess(boolean exchange) {
                if (Obj.notNULL(exchangeCall))
                    exchangeCall.onSuccess(exchange);
            }
        });
    }
}
