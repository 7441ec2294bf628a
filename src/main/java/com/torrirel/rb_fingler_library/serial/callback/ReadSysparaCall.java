/*
 * Callback link that relays a system-parameter read, as its confirm package plus the parameter
 * package, to the next ReadSysparaCall. Both are passed unchanged, and only when resultCall is
 * set.
 */
package com.torrirel.rb_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultReadsysparaConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultReadsysparaParamePackage;

public class ReadSysparaCall  extends BaseResultCall<ReadSysparaCall> {

    public ReadSysparaCall(ReadSysparaCall readSysparaCall) {
        super (readSysparaCall);
    }

    public ReadSysparaCall() {
        super();
    }

    public void onResult(ResultReadsysparaConfirmPackage rrcp, ResultReadsysparaParamePackage rcp) {
        if(null != resultCall){
            resultCall.onResult(rrcp,rcp);
        }
    }

}
