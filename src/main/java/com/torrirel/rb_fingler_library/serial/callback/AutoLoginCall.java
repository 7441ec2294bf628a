/*
 * Callback link for a login flow that forwards raw results, steps and confirm packages, and also
 * derives a login status from each (code, data) result.
 */
package com.torrirel.rb_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultAutoLoginConfirmPackage;

public abstract  class AutoLoginCall extends BaseResultCall<AutoLoginCall> {

    /**
     * True only while onResult(byte, String) derives a status. It keeps onLoginStatus from
     * forwarding, because the next link derives its own status from the result it has already
     * received and would otherwise get the status twice.
     */
    private boolean derivingStatus;

    public AutoLoginCall(AutoLoginCall autoLoginCall) {
        super (autoLoginCall);
    }

    public AutoLoginCall() {
        super ();
    }

    public void onLoginStatus(boolean loginSuc){
        if(null != resultCall && !derivingStatus){
            resultCall.onLoginStatus(loginSuc);
        }
    }

    public void onResult(byte code,String data) {
        if(null != resultCall){
            resultCall.onResult (code, data);
        }
        derivingStatus = true;
        try {
        // Code 1 gives false. Code 0 with data "0" gives true. Code 0 with data "5" gives no
        // status.
        if(code != 0){
            onLoginStatus(false);
        } else{
            if("0".equals(data)){
                onLoginStatus(true);
            }
        }
        } finally {
            derivingStatus = false;
        }
    }

    public void onStep(int step) {
        if(null != resultCall){
            resultCall.onStep (step);
        }
    }

    public void onResult(ResultAutoLoginConfirmPackage ralcp) {
        if(null != resultCall){
            resultCall.onResult (ralcp);
        }
    }
}
