/*
 * Relays a load confirmation package to the wrapped callback when one is set. With the no-argument
 * constructor there is no wrapped callback, so only an override sees the result.
 */
package com.torrirel.sy_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultLoadCharConfirmPackage;

public class LoadCharCall extends com.torrirel.rb_fingler_library.serial.callback.BaseResultCall<LoadCharCall> {
    public LoadCharCall(LoadCharCall resultCall) {
        super(resultCall);
    }

    public LoadCharCall() {

    }

    public void onResult(ResultLoadCharConfirmPackage result) {
        if (resultCall != null) {
            resultCall.onResult(result);
        }
    }
}
