/*
 * Delivers the confirmation package and the template-number package together to the wrapped
 * callback, so a receiver gets both in one call. Nothing is forwarded when there is no wrapped
 * callback, so only an override of onResult sees them.
 */
package com.torrirel.sy_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultTemplateNumConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultTemplateNumPackage;

public class TemplateCall extends com.torrirel.rb_fingler_library.serial.callback.BaseResultCall<TemplateCall> {
    public TemplateCall() {
    }

    public TemplateCall(TemplateCall resultCall) {
        super(resultCall);
    }

    public void onResult(ResultTemplateNumConfirmPackage packegeConfirm, ResultTemplateNumPackage packageNnm) {
        if (resultCall != null) {
            resultCall.onResult(packegeConfirm, packageNnm);
        }
    }
}
