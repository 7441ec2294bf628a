/*
 * Sends the Img2Tz command for a chosen buffer id and reports the ResultImg2TzConfirmPackage to an
 * Img2TzCall. imageTz() defaults to buffer 1. imageTz(int) records the package in sendpackage and
 * sends its bytes through doIt, and the reply arrives in onResult.
 */
package com.torrirel.sy_fingler_library.serial;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultImg2TzConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.Img2TzPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.torrirel.rb_fingler_library.serial.callback.Img2TzCall;
import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.seriallib.serial3.SerialHelper3;

public class Img2TzHelper extends BaseDataHelper<Img2TzCall> {
    public Img2TzHelper(SerialHelper3 idev, Img2TzCall resultCall) throws Exception {
        super(idev, resultCall);
        setTimeOut(5000);
    }

    @Override
    protected void onResult(BaseDataPackage param, BaseDataPackage result) {
        BasePackage basePackage = result.getPackages()[4];
        if (basePackage instanceof ParamPackage) {
            ParamPackage paramPackage = (ParamPackage) basePackage;

            // Of these helpers, only this one checks that the parameter list is non-null and
            // non-empty before reading its first entry. A reply with no parameters is therefore
            // ignored and does not call over().
            if (paramPackage.getParamPackageList() != null && paramPackage.getParamPackageList().length != 0) {
                //获取确认码
                if (paramPackage.getParamPackageList()[0] instanceof ResultImg2TzConfirmPackage) {
                    if (null != resultCall) {
                        resultCall.onResult((ResultImg2TzConfirmPackage) paramPackage.getParamPackageList()[0]);
                    }

                    // over() follows only a matching confirm package.
                    over();
                }
            }
        }
    }

    public BaseDataHelper imageTz() {
        // Buffer id 1 is the default; for example, imageTz() sends Img2TzPackage(1).
        return imageTz(1);
    }

    public BaseDataHelper imageTz(int bufferId) {
        sendpackage = new Img2TzPackage(bufferId);
        return doIt(sendpackage.getData());
    }
}
