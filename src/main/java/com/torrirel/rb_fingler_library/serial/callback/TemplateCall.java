/*
 * Callback link that relays a template-count reply, as its confirm package plus the count package,
 * to the next TemplateCall. Both are passed unchanged, and only when resultCall is set.
 */
package com.torrirel.rb_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultTemplateNumConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultTemplateNumPackage;

public class TemplateCall extends BaseResultCall<TemplateCall> {

    public TemplateCall(){}

    public TemplateCall(TemplateCall templateCall){
        super(templateCall);
    }

    public void onResult(ResultTemplateNumConfirmPackage rtncp, ResultTemplateNumPackage rtnp){
        if (null != resultCall){
            resultCall.onResult(rtncp, rtnp);
        }
    }
}
