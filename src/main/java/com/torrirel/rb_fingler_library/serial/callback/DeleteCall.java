/*
 * Callback link that relays a ResultDeleteConfirmPackage to the next DeleteCall, gated by
 * Obj.notNULL on resultCall. Failure and timeout hooks come from the base class.
 */
package com.torrirel.rb_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultDeleteConfirmPackage;
import com.draratra.utilslib.data.Obj;

public abstract class DeleteCall extends BaseResultCall<DeleteCall> {

    public DeleteCall(DeleteCall deleteCall) {
        super(deleteCall);
    }

    public DeleteCall(){}

    public void onResult(ResultDeleteConfirmPackage rdcp){
        if (Obj.notNULL(resultCall)){
            resultCall.onResult(rdcp);
        }
    }

}
