/*
 * Callback link that relays a ResultEmptyPackage to the next EmptyCall, gated by Obj.notNULL on
 * resultCall. Failures and timeouts are handled by the base class.
 */
package com.torrirel.rb_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultEmptyPackage;
import com.draratra.utilslib.data.Obj;

public  abstract class EmptyCall extends BaseResultCall<EmptyCall> {

    public EmptyCall() {
    }

    public EmptyCall(EmptyCall emptyCall) {
        super(emptyCall);
    }

    public void onResult(ResultEmptyPackage rep){
        if (Obj.notNULL(resultCall)){
            resultCall.onResult(rep);
        }
    }
}
