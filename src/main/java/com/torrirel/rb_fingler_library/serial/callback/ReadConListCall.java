/*
 * Callback link that relays an index together with the read confirm package and the indexes
 * package to the next ReadConListCall. All three values are passed unchanged, and only when
 * resultCall is set.
 */
package com.torrirel.rb_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultReadCoListConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultReadCoListIndexesPackage;

public class ReadConListCall extends BaseResultCall<ReadConListCall> {

    public ReadConListCall(ReadConListCall readConListCall) {
        super (readConListCall);
    }

    public ReadConListCall() {
        super();
    }

    public void onResult(int index,ResultReadCoListConfirmPackage rrclcp, ResultReadCoListIndexesPackage rrclip){
        if(null != resultCall){
            resultCall.onResult(index,rrclcp,rrclip);
        }
    }
}
