/*
 * Callback link that relays a ResultSerchConfirmPackage to the next SerchCall when one is set.
 * Failures and timeouts are handled by the base class.
 */
package com.torrirel.rb_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultSerchConfirmPackage;

public abstract class SerchCall extends BaseResultCall<SerchCall> {

    public SerchCall(SerchCall serchCall) {
        super(serchCall);
    }

    public SerchCall(){}

    public void onResult(ResultSerchConfirmPackage rscp){
        if (null != resultCall){
            resultCall.onResult(rscp);
        }
    }
}
