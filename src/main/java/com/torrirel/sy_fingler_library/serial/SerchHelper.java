/*
 * Sends a search command for one buffer and reports the ResultSerchConfirmPackage to a SerchCall.
 * serch stores the package in sendpackage and sends it through doIt. onResult takes the confirm
 * package from the first parameter of the reply.
 */
package com.torrirel.sy_fingler_library.serial;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultSerchConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.SerchPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.torrirel.rb_fingler_library.serial.callback.SerchCall;
import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.seriallib.serial3.SerialHelper3;

public class SerchHelper extends BaseDataHelper<SerchCall> {
    public SerchHelper(SerialHelper3 idev, SerchCall resultCall) throws Exception {
        super(idev, resultCall);
        // Waits for the reply with a 5000 timeout.
        setTimeOut(5000);
    }

    @Override
    protected void onResult(BaseDataPackage param, BaseDataPackage result) {
        BasePackage basePackage = result.getPackages()[4];
        if (basePackage instanceof ParamPackage) {
            ParamPackage paramPackage = (ParamPackage) basePackage;
            //获取确认码
            if (paramPackage.getParamPackageList()[0] instanceof ResultSerchConfirmPackage) {
                if (null != resultCall) {
                    resultCall.onResult((ResultSerchConfirmPackage) paramPackage.getParamPackageList()[0]);
                }
                // over() runs only for a matching confirm package.
                over();
            }
        }
    }

    public BaseDataHelper serch(int bufferId) {
        // Only the buffer id varies; the other two arguments are fixed at 0 and 1.
        sendpackage = new SerchPackage(bufferId, 0, 1);
        return doIt(sendpackage.getData());
    }
}
