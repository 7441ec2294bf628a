/*
 * Callback link for set-parameter replies. The device confirm code arrives as a byte through
 * onResult(byte) and is relayed to the next link.
 */
package com.torrirel.rb_fingler_library.serial.callback;

public class SetSysparaCall extends BaseResultCall<SetSysparaCall> {

    public SetSysparaCall(){}
    public SetSysparaCall(SetSysparaCall setSysparaCall){
        super(setSysparaCall);
    }

    @Override
    public void onResult(byte result) {
        if(null != resultCall){
            resultCall.onResult(result);
        }
    }

}
