/*
 * Abstract relay for a ResultImg2TzConfirmPackage. It hands the package to the wrapped callback
 * when one is set, and subclasses handle it by overriding onResult.
 */
package com.torrirel.sy_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultImg2TzConfirmPackage;

public abstract class Img2TzCall extends com.torrirel.rb_fingler_library.serial.callback.BaseResultCall<Img2TzCall> {

    public Img2TzCall(Img2TzCall img2TzCall) {
        super(img2TzCall);
    }

    public Img2TzCall() {
    }

    public void onResult(ResultImg2TzConfirmPackage result) {
        if (resultCall != null) {
            resultCall.onResult(result);
        }
    }
}
