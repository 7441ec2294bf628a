/*
 * Relays search callbacks along a chain of wrapped instances: each method forwards to the wrapped
 * callback if one was given, and the single-package result is routed through the three-argument
 * form.
 */
package com.torrirel.sy_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultAutoSerchConfirmPackage;

public class AutoSerchCall extends com.torrirel.rb_fingler_library.serial.callback.BaseResultCall<AutoSerchCall> {
    public AutoSerchCall(AutoSerchCall resultCall) {
        super(resultCall);
    }

    public AutoSerchCall() {
    }

    /**
     * @param result  confirm package
     * @param pageID  fingerprint templateID
     * @param mbScore fingerprint matching score
     */
    public void onResult(ResultAutoSerchConfirmPackage result, int pageID, int mbScore) {
        if (resultCall != null) {
            resultCall.onResult(result, pageID, mbScore);
        }
    }

    public void onStep(int index) {
        if (resultCall != null) {
            resultCall.onStep(index);
        }
    }

    /**
     * Calls the three-argument overload with -1 for both pageID and mbScore, so a subclass that
     * overrides that overload also receives results that carry no match data.
     */
    public void onResult(ResultAutoSerchConfirmPackage result) {
        onResult(result, -1, -1);
    }
}
