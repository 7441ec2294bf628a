/*
 * Relays download results along a chain of callbacks. The confirmation package and the send flag
 * each go to the wrapped instance, and nothing happens when no wrapped instance was given.
 */
package com.torrirel.sy_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultDownCharConfirmPackage;

public class DownCharCall extends com.torrirel.rb_fingler_library.serial.callback.BaseResultCall<DownCharCall> {
    public DownCharCall(DownCharCall resultCall) {
        super(resultCall);
    }

    public DownCharCall() {
    }

    public void onResult(ResultDownCharConfirmPackage result) {
        if (resultCall != null) {
            resultCall.onResult(result);
        }
    }

    public void onSendModile(boolean isSend) {
        if (resultCall != null) {
            resultCall.onSendModile(isSend);
        }
    }
}
