/*
 * Callback for online state whose three handlers have empty bodies and never call super, so every
 * outcome is dropped unless a subclass overrides them.
 */
package com.pririrex.dw_library.funs.call;

import com.pririrex.dw_library.funs.base.BaseFunCall;
import com.pririrex.dw_library.funs.bean.OnlineStateResult;

public class OnlineStateFunCall extends BaseFunCall<OnlineStateResult> {
    @Override
    public void onSuccess(OnlineStateResult msg) {

    }

    @Override
    public void onTimeOut() {

    }

    @Override
    public void onFaile(String msg) {

    }


}
