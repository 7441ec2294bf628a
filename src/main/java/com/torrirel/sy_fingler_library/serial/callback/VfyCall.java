/*
 * Abstract relay for a VerifyPwdPackage. It forwards the package to the wrapped callback when that
 * is non-null, and subclasses handle it by overriding onResult.
 */
package com.torrirel.sy_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.VerifyPwdPackage;

public abstract class VfyCall extends com.torrirel.rb_fingler_library.serial.callback.BaseResultCall<VfyCall> {

    public VfyCall() {
    }

    public VfyCall(VfyCall verifyCall) {
        super(verifyCall);
    }

    public void onResult(VerifyPwdPackage result) {
        if (resultCall != null) {
            resultCall.onResult(result);
        }
    }
}
