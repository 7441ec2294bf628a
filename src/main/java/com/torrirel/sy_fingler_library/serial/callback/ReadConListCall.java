/*
 * Passes a read result code, its confirmation package and its index package to the wrapped
 * callback in a single call, so a receiver gets all three together. With no wrapped callback the
 * call does nothing.
 */
package com.torrirel.sy_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultReadCoListConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultReadCoListIndexesPackage;

public class ReadConListCall extends com.torrirel.rb_fingler_library.serial.callback.BaseResultCall<ReadConListCall> {
    public ReadConListCall(ReadConListCall resultCall) {
        super(resultCall);
    }

    public ReadConListCall() {
    }

    public void onResult(int result, ResultReadCoListConfirmPackage confirmResult,
                         ResultReadCoListIndexesPackage indexResult) {
        if (resultCall != null) {
            resultCall.onResult(result, confirmResult, indexResult);
        }
    }
}
