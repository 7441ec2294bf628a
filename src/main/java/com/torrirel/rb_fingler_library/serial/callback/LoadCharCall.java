/*
 * Callback link that relays a ResultLoadCharConfirmPackage to the next LoadCharCall when one is
 * set. Failure, timeout and busy hooks come from the base class.
 */
package com.torrirel.rb_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultLoadCharConfirmPackage;

public class LoadCharCall  extends BaseResultCall<LoadCharCall> {

    public LoadCharCall(LoadCharCall loadCharCall) {
        super (loadCharCall);
    }

    public LoadCharCall() {
        super();
    }

    public void onResult(ResultLoadCharConfirmPackage rlccp){
        if(null != resultCall){
            resultCall.onResult(rlccp);
        }
    }
}
