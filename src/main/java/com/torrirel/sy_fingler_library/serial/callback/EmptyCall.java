/*
 * Abstract relay for a ResultEmptyPackage. It passes the package to the wrapped callback only when
 * Obj.notNULL reports one is set, and subclasses receive it by overriding onResult.
 */
package com.torrirel.sy_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultEmptyPackage;
import com.draratra.utilslib.data.Obj;

public abstract class EmptyCall extends com.torrirel.rb_fingler_library.serial.callback.BaseResultCall<EmptyCall> {

    public EmptyCall() {
    }

    public EmptyCall(EmptyCall emptyCall) {
        super(emptyCall);
    }

    public void onResult(ResultEmptyPackage result) {
        if (Obj.notNULL(resultCall)) {
            resultCall.onResult(result);
        }
    }
}
