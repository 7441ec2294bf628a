/*
 * Sends the PsCancel command and delivers the ResultPsCancelPackage reply to a PsCancelCall.
 * psCancel() builds the frame and sends it with doIt. onResult picks the confirm package from the
 * first parameter of the reply's fifth sub-package.
 */
package com.torrirel.sy_fingler_library.serial;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultPsCancelPackage;
import com.torrirel.rb_fingler_library.cmdPk.PsCancelPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.torrirel.rb_fingler_library.serial.callback.PsCancelCall;
import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.seriallib.serial3.SerialHelper3;

public class PsCancelHelper extends BaseDataHelper<PsCancelCall> {
    public PsCancelHelper(SerialHelper3 idev, PsCancelCall resultCall) throws Exception {
        super(idev, resultCall);
        // Uses a timeout of 3000, the same as the empty command.
        setTimeOut(3000);
    }

    @Override
    protected void onResult(BaseDataPackage param, BaseDataPackage result) {
        BasePackage basePackage = result.getPackages()[4];
        if (basePackage instanceof ParamPackage) {
            ParamPackage paramPackage = (ParamPackage) basePackage;
            //获取确认码
            if (paramPackage.getParamPackageList()[0] instanceof ResultPsCancelPackage) {
                if (null != resultCall) {
                    resultCall.onResult((ResultPsCancelPackage) paramPackage.getParamPackageList()[0]);
                }
                // Reached only for a ResultPsCancelPackage, so a reply with any other first
                // parameter does not call over().
                over();
            }
        }
    }

    public BaseDataHelper psCancel() {
        return doIt(new PsCancelPackage().getData());
    }
}
