/*
 * Abstract relay for a ResultGetEchoPackage. The package reaches the wrapped callback only when
 * Obj.notNULL reports one is set, and subclasses handle it by overriding onResult.
 */
package com.torrirel.sy_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultGetEchoPackage;
import com.draratra.utilslib.data.Obj;

public abstract class GetEchoCall extends com.torrirel.rb_fingler_library.serial.callback.BaseResultCall<GetEchoCall> {

    public GetEchoCall(GetEchoCall getEchoCall) {
        super(getEchoCall);
    }

    public GetEchoCall() {
    }

    public void onResult(ResultGetEchoPackage result) {
        if (Obj.notNULL(resultCall)) {
            resultCall.onResult(result);
        }
    }
}
