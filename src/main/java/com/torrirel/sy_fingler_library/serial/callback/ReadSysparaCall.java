/*
 * Delivers the confirmation package and the parameter package of a system-parameter read together
 * to the wrapped callback. Nothing is forwarded when no wrapped callback exists, so only an
 * override of onResult sees them.
 */
package com.torrirel.sy_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultReadsysparaConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultReadsysparaParamePackage;

public class ReadSysparaCall extends com.torrirel.rb_fingler_library.serial.callback.BaseResultCall<ReadSysparaCall> {
    public ReadSysparaCall(ReadSysparaCall resultCall) {
        super(resultCall);
    }

    public ReadSysparaCall() {
    }

    public void onResult(ResultReadsysparaConfirmPackage packConfirm, ResultReadsysparaParamePackage packParame) {
        if (resultCall != null) {
            resultCall.onResult(packConfirm, packParame);
        }
    }
}
