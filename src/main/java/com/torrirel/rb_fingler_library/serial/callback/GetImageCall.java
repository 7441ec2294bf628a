/*
 * Callback link that relays a ResultGetImageConfirmPackage to the next GetImageCall when one is
 * set. Failure, timeout and busy hooks come from the base class.
 */
package com.torrirel.rb_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultGetImageConfirmPackage;

public abstract class GetImageCall extends BaseResultCall<GetImageCall> {

    public GetImageCall(GetImageCall getImageCall) {
        super (getImageCall);
    }

    public GetImageCall() {
        super();
    }

    public void onResult(ResultGetImageConfirmPackage rgicp){
        if(null != resultCall){
            resultCall.onResult(rgicp);
        }
    }

}
