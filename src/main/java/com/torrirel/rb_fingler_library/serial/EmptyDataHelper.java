/*
 * Clears the module's fingerprint library: empty sends the EMPTY command, and onResult hands the
 * module's reply to the caller and then ends the session.
 */
package com.torrirel.rb_fingler_library.serial;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultEmptyPackage;
import com.torrirel.rb_fingler_library.cmdPk.EmptyPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.torrirel.rb_fingler_library.serial.callback.EmptyCall;
import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.seriallib.serial3.SerialHelper3;

public class EmptyDataHelper extends BaseDataHelper<EmptyCall> {
    public EmptyDataHelper(SerialHelper3 serialHelper3, EmptyCall resultCall) throws Exception {
        super(serialHelper3, resultCall);
        setTimeOut(3000);
    }

    @Override
    public void onResult(byte[] sendData, byte[] receiverData) {
        super.onResult(sendData, receiverData);
    }

    @Override
    protected void onResult(BaseDataPackage sendPackage, BaseDataPackage receiverPackage) {
        // The session is ended here only when slot 4 holds a parameter package. The callback fires
        // only when that package's first entry is a ResultEmptyPackage, but over() runs in both
        // cases.
        BasePackage basePackage = receiverPackage.getPackages()[4];
        if (basePackage instanceof ParamPackage) {
            ParamPackage paramPackage = ((ParamPackage) basePackage).getParamPackageList()[0];
            if (paramPackage instanceof ResultEmptyPackage) {
                if (resultCall != null)
                    resultCall.onResult((ResultEmptyPackage) paramPackage);
            }
            over();
        }

    }

    public BaseDataHelper empty() {
        return doIt(new EmptyPackage().getData());
    }
}
