/*
 * Abstract relay for an image confirmation package. It is forwarded to the wrapped callback when
 * that is non-null, and subclasses receive it by overriding onResult.
 */
package com.torrirel.sy_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultGetImageConfirmPackage;

public abstract class GetImageCall extends com.torrirel.rb_fingler_library.serial.callback.BaseResultCall<GetImageCall> {

    public GetImageCall(GetImageCall getImageCall) {
        super(getImageCall);
    }

    public GetImageCall() {
    }

    public void onResult(ResultGetImageConfirmPackage result) {
        if (resultCall != null) {
            resultCall.onResult(result);
        }
    }
}
