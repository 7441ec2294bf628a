/*
 * Callback link that relays a VerifyPwdPackage to the next VfyCall when one is set. Failure and
 * timeout hooks come from the base class.
 */
package com.torrirel.rb_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.VerifyPwdPackage;

public abstract class VfyCall extends BaseResultCall<VfyCall> {

    public VfyCall(){

    }

    public VfyCall(VfyCall vfyCall){
        super (vfyCall);
    }

    public void onResult(VerifyPwdPackage vpp){
        if (null != resultCall){
            resultCall.onResult(vpp);
        }
    }
}
