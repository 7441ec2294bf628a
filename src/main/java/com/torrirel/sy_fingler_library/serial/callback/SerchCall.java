/*
 * Abstract relay for a search confirmation package. It passes the package to the wrapped callback
 * if one is set, and subclasses handle it by overriding onResult.
 */
package com.torrirel.sy_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultSerchConfirmPackage;

public abstract class SerchCall extends com.torrirel.rb_fingler_library.serial.callback.BaseResultCall<SerchCall> {

    public SerchCall(SerchCall serchCall) {
        super(serchCall);
    }

    public SerchCall() {
    }

    public void onResult(ResultSerchConfirmPackage result) {
        if (resultCall != null) {
            resultCall.onResult(result);
        }
    }
}
