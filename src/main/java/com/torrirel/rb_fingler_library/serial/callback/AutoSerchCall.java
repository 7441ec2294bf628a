/*
 * Callback link that forwards search confirm packages, ids, scores and step numbers to the next
 * AutoSerchCall.
 */
package com.torrirel.rb_fingler_library.serial.callback;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultAutoSerchConfirmPackage;

public class AutoSerchCall extends BaseResultCall<AutoSerchCall> {

    public AutoSerchCall(AutoSerchCall autoSerchCall) {
        super (autoSerchCall);
    }

    public AutoSerchCall() {
        super();
    }

    public  void onResult(ResultAutoSerchConfirmPackage rascp,int fingerId,int fingerScor){
        if(null != resultCall){
            resultCall.onResult (rascp, fingerId, fingerScor);
        }
    }

    public void onStep(int currentStep) {
        if(null != resultCall){
            resultCall.onStep (currentStep);
        }
    }



    /**
     * Short form for replies with no id or score. Both ints go as -1 through the three-argument
     * overload, which a subclass may override.
     */
    public void onResult(ResultAutoSerchConfirmPackage rascp) {
        this.onResult (rascp, -1, -1);
    }
}
