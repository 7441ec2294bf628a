/*
 * Callback link for light-control replies that adds a boolean-and-message result, forwarded to the
 * next link when one is set.
 */
package com.torrirel.rb_fingler_library.serial.callback;

public abstract class ControlBLNCall extends BaseResultCall<ControlBLNCall> {

    public ControlBLNCall(ControlBLNCall controlBLNCall) {
        super(controlBLNCall);
    }

    public ControlBLNCall(){}

    public void onResult(boolean result,String data){
        if(null != resultCall){
            resultCall.onResult(result,data);
        }
    }

}
