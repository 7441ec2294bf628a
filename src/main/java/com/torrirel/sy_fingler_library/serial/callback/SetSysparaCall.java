/*
 * Replaces the inherited byte result handler with a plain forward to the wrapped callback. No
 * superclass logic for that overload runs here.
 */
package com.torrirel.sy_fingler_library.serial.callback;

public class SetSysparaCall extends com.torrirel.rb_fingler_library.serial.callback.BaseResultCall<SetSysparaCall> {
    public SetSysparaCall() {
    }

    public SetSysparaCall(SetSysparaCall setSysparaCall) {
        super(setSysparaCall);
    }

    @Override
    public void onResult(byte result) {
        if (resultCall != null) {
            resultCall.onResult(result);
        }
    }
}
