/*
 * Abstract relay for a ResultPsCancelPackage. It forwards the package to the wrapped callback when
 * that is non-null, and subclasses receive it by overriding onResult.
 */
package com.torrirel.sy_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultPsCancelPackage;

public abstract class PsCancelCall extends com.torrirel.rb_fingler_library.serial.callback.BaseResultCall<PsCancelCall> {
    public PsCancelCall() {
    }

    public PsCancelCall(PsCancelCall psCancelCall) {
        super(psCancelCall);
    }


    public void onResult(ResultPsCancelPackage result) {
        if (resultCall != null) {
            resultCall.onResult(result);
        }
    }
}
