/*
 * Relays a store confirmation package to the wrapped callback when one is set. With the
 * no-argument constructor there is no wrapped callback, so only an override sees the result.
 */
package com.torrirel.sy_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultStoreCharConfirmPackage;

public class StoreCharCall extends com.torrirel.rb_fingler_library.serial.callback.BaseResultCall<StoreCharCall> {
    public StoreCharCall(StoreCharCall resultCall) {
        super(resultCall);
    }

    public StoreCharCall() {
    }

    public void onResult(ResultStoreCharConfirmPackage result) {
        if (resultCall != null) {
            resultCall.onResult(result);
        }
    }
}
