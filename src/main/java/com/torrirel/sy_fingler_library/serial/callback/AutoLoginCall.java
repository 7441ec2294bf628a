package com.torrirel.sy_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultAutoLoginConfirmPackage;

/**
 * Decorator over another AutoLoginCall: every event is forwarded to the wrapped instance when one
 * is set, then handled here; login status derived here is not forwarded, as the wrapped instance
 * derives it from the forwarded result.
 */
public abstract class AutoLoginCall extends com.torrirel.rb_fingler_library.serial.callback.BaseResultCall<AutoLoginCall> {

    public AutoLoginCall(AutoLoginCall autoLoginCall) {
        super(autoLoginCall);
    }

    public AutoLoginCall() {
    }

    private boolean derivingStatus;

    public void onLoginStatus(boolean status) {
        if (resultCall != null && !derivingStatus) {
            resultCall.onLoginStatus(status);
        }
    }

    /**
     * Forwards first, then derives login status: a nonzero result always reports false, while
     * result 0 reports true only when str is "0". Result 0 with any other str reports nothing.
     */
    public void onResult(byte result, String str) {
        if (resultCall != null) {
            resultCall.onResult(result, str);
        }
        derivingStatus = true;
        try {
            if (result != 0) {
                onLoginStatus(false);
            } else {
                if ("0".equals(str)) {
                    onLoginStatus(true);
                }
            }
        } finally {
            derivingStatus = false;
        }
    }

    public void onStep(int index) {
        if (resultCall != null) {
            resultCall.onStep(index);
        }
    }

    public void onResult(ResultAutoLoginConfirmPackage result) {
        if (resultCall != null) {
            resultCall.onResult(result);
        }
    }
}
