/*
 * Reads the device's system parameters and passes the confirm package and the parameter package to
 * a ReadSysparaCall. readSyspara() sends the frame via doIt. onResult expects the confirm package
 * first and the parameter package second in the reply's fifth sub-package.
 */
package com.torrirel.sy_fingler_library.serial;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultReadsysparaConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultReadsysparaParamePackage;
import com.torrirel.rb_fingler_library.cmdPk.ReadSysParaPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.torrirel.rb_fingler_library.serial.callback.ReadSysparaCall;
import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.seriallib.serial3.SerialHelper3;

public class ReadSysparaHelper extends BaseDataHelper<ReadSysparaCall> {

    public ReadSysparaHelper(SerialHelper3 idev, ReadSysparaCall resultCall) throws Exception {
        super(idev, resultCall);
        setTimeOut(5000);
    }

    @Override
    protected void onResult(BaseDataPackage param, BaseDataPackage result) {
        BasePackage basePackage = result.getPackages()[4];
        if (basePackage instanceof ParamPackage) {
            ParamPackage paramPackage = (ParamPackage) basePackage;
            //获取确认码
            ParamPackage check = paramPackage.getParamPackageList()[0];
            if (check instanceof ResultReadsysparaConfirmPackage) {
                if (null != resultCall) {
                    resultCall.onResult((ResultReadsysparaConfirmPackage) check,
                            (ResultReadsysparaParamePackage) paramPackage.getParamPackageList()[1]);
                }
            }
            // over() runs for any ParamPackage reply, including ones whose first entry is not the
            // confirm package.
            over();
        }
    }

    public BaseDataHelper readSyspara() {
        return doIt(new ReadSysParaPackage().getData());
    }
}
