/*
 * Sends the get-image command over a SerialHelper3 device and reports the device's confirm package
 * to a GetImageCall. getImage() stores the outgoing package in sendpackage, then sends its bytes
 * with doIt. onResult takes the confirm package from the first parameter of the reply's fifth
 * sub-package.
 */
package com.torrirel.sy_fingler_library.serial;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultGetImageConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.GetImagePackage;
import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.torrirel.rb_fingler_library.serial.callback.GetImageCall;
import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.seriallib.serial3.SerialHelper3;

public class GetImageHelper extends BaseDataHelper<GetImageCall> {

    public GetImageHelper(SerialHelper3 idev, GetImageCall resultCall) throws Exception {
        super(idev, resultCall);
        // Allows a 5000 timeout for the reply.
        setTimeOut(5000);
    }

    @Override
    protected void onResult(BaseDataPackage param, BaseDataPackage result) {
        BasePackage basePackage = result.getPackages()[4];
        if (basePackage instanceof ParamPackage) {
            ParamPackage paramPackage = (ParamPackage) basePackage;
            //获取确认码
            if (paramPackage.getParamPackageList()[0] instanceof ResultGetImageConfirmPackage) {
                if (null != resultCall) {
                    resultCall.onResult((ResultGetImageConfirmPackage) paramPackage.getParamPackageList()[0]);
                }

                // over() is reached only when the first parameter is a
                // ResultGetImageConfirmPackage; other ParamPackage replies do not call it.
                over();
            }
        }
    }

    public BaseDataHelper getImage() {
        // The package is kept in sendpackage, so the request stays available after sending.
        sendpackage = new GetImagePackage();
        return doIt(sendpackage.getData());
    }
}
