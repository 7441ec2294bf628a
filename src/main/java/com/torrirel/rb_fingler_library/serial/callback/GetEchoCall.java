/*
 * Callback link that relays a ResultGetEchoPackage to the next GetEchoCall, gated by Obj.notNULL
 * on resultCall. Failures and timeouts are handled by the base class.
 */
package com.torrirel.rb_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultGetEchoPackage;
import com.draratra.utilslib.data.Obj;

public abstract class GetEchoCall extends BaseResultCall<GetEchoCall> {

    public GetEchoCall(GetEchoCall getEchoCall) {
        super(getEchoCall);
    }

    public GetEchoCall(){}

    public void onResult(ResultGetEchoPackage rgep){
        if (Obj.notNULL(resultCall)){
            resultCall.onResult(rgep);
        }
    }

}
