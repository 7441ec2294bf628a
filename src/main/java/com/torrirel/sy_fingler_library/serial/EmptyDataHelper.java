/*
 * Sends the empty command over a SerialHelper3 device and reports the device's reply to an
 * EmptyCall. empty() builds the frame and hands it to doIt. The inherited receive path later calls
 * onResult(param, result), which looks for a ResultEmptyPackage at the head of the reply's
 * parameters.
 */
package com.torrirel.sy_fingler_library.serial;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultEmptyPackage;
import com.torrirel.rb_fingler_library.cmdPk.EmptyPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.torrirel.rb_fingler_library.serial.callback.EmptyCall;
import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.seriallib.serial3.SerialHelper3;

public class EmptyDataHelper extends BaseDataHelper<EmptyCall> {
    public EmptyDataHelper(SerialHelper3 idev, EmptyCall resultCall) throws Exception {
        super(idev, resultCall);
        // Waits for the reply with a timeout value of 3000.
        setTimeOut(3000);
    }

    @Override
    public void onResult(byte[] sendData, byte[] receiverData) {
        super.onResult(sendData, receiverData);
    }

    @Override
    protected void onResult(BaseDataPackage param, BaseDataPackage result) {
        // Parameters sit in the fifth sub-package of the parsed reply; if any other package type
        // is there, nothing happens.
        BasePackage basePackage = result.getPackages()[4];
        if (basePackage instanceof ParamPackage) {
            ParamPackage paramPackage = (ParamPackage) basePackage;
            if (paramPackage.getParamPackageList()[0] instanceof ResultEmptyPackage && null != resultCall) {
                resultCall.onResult((ResultEmptyPackage) paramPackage.getParamPackageList()[0]);
            }
            // over() runs for every ParamPackage reply, even when its first parameter is not a
            // ResultEmptyPackage or no callback was given.
            over();
        }
    }

    public BaseDataHelper empty() {
        return doIt(new EmptyPackage().getData());
    }
}
