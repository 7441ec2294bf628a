/*
 * Forwards a delete confirmation package to the wrapped callback when Obj.notNULL accepts it. The
 * class is abstract, so callers supply a subclass to receive results.
 */
package com.torrirel.sy_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultDeleteConfirmPackage;
import com.draratra.utilslib.data.Obj;

public abstract class DeleteCall extends com.torrirel.rb_fingler_library.serial.callback.BaseResultCall<DeleteCall> {

    public DeleteCall(DeleteCall deleteCall) {
        super(deleteCall);
    }

    public DeleteCall() {
    }

    public void onResult(ResultDeleteConfirmPackage result) {
        if (Obj.notNULL(resultCall)) {
            resultCall.onResult(result);
        }
    }
}
