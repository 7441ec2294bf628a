/*
 * Callback link that relays a ResultImg2TzConfirmPackage to the next Img2TzCall when one is set.
 * Failure, timeout and busy hooks come from the base class.
 */
package com.torrirel.rb_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultImg2TzConfirmPackage;

public abstract class Img2TzCall extends BaseResultCall<Img2TzCall> {

    public Img2TzCall(Img2TzCall img2TzCall) {
        super (img2TzCall);
    }

    public Img2TzCall() {
        super();
    }

    public void onResult(ResultImg2TzConfirmPackage ritcp){
        if(null != resultCall){
            resultCall.onResult(ritcp);
        }
    }


}
