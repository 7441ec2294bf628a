/*
 * Callback link that relays ResultDownCharConfirmPackage replies and the onSendModile flag,
 * unchanged, to the next DownCharCall. It forwards only when resultCall is set.
 */
package com.torrirel.rb_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultDownCharConfirmPackage;

public class DownCharCall extends BaseResultCall<DownCharCall> {

    public DownCharCall(DownCharCall downCharCall) {
        super (downCharCall);
    }

    public DownCharCall() {
        super();

    }

    public void onResult(ResultDownCharConfirmPackage rdccp){
        if(null != resultCall){
            resultCall.onResult(rdccp);
        }
    }

    public void onSendModile(boolean sended){
        if(null != resultCall){
            resultCall.onSendModile(sended);
        }
    }
}
