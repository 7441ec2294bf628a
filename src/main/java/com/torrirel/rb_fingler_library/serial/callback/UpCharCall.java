/*
 * Callback link with three result hooks: a ResultUpCharConfirmPackage, the assembled template
 * bytes with their data packages, and a size-error case. Each is relayed unchanged to the next
 * UpCharCall when one is set.
 */
package com.torrirel.rb_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultUpCharConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultUpCharDataPackage;

import java.util.List;

public class UpCharCall extends BaseResultCall<UpCharCall> {

    public UpCharCall(UpCharCall upCharCall) {
        super (upCharCall);
    }

    public UpCharCall() {
        super();
    }
    public void onResult(ResultUpCharConfirmPackage ruccp){
        if(null != resultCall){
            resultCall.onResult(ruccp);
        }
    }
    public void onResult(byte[] template,List<ResultUpCharDataPackage> rucdp){
        if(null != resultCall){
            resultCall.onResult(template,rucdp);
        }
    }

    /**
     * Receives the same arguments as the two-argument onResult, so a receiver can inspect the
     * bytes and the packages they came from.
     */
    public void onSizeError(byte[] templateBytes, List<ResultUpCharDataPackage> rucdp) {
        if(null != resultCall){
          resultCall.onSizeError(templateBytes,rucdp);
        }
    }
}
