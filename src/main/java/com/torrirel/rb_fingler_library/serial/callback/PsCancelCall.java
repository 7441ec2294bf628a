/*
 * Callback link that relays a ResultPsCancelPackage to the next PsCancelCall when one is set.
 * Failures and timeouts are handled by the base class.
 */
package com.torrirel.rb_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultPsCancelPackage;

public abstract class PsCancelCall extends BaseResultCall<PsCancelCall> {

    public PsCancelCall(){}

    public PsCancelCall(PsCancelCall psCancelCall) {
        super(psCancelCall);
    }

    public void onResult(ResultPsCancelPackage rpcp){
        if (null != resultCall){
            resultCall.onResult(rpcp);
        }
    }
}
