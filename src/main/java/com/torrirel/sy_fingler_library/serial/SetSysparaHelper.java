/*
 * Writes one system parameter, given as a type byte and an int value, and reports the device's
 * confirm code to a SetSysparaCall. setSyspara records the pair in fields, then sends
 * SetSysParaPackage through doIt. onResult extracts the confirm code byte from the first reply
 * parameter.
 */
package com.torrirel.sy_fingler_library.serial;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultSetSysparaConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.SetSysParaPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.torrirel.rb_fingler_library.serial.callback.SetSysparaCall;
import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.seriallib.serial3.SerialHelper3;

public class SetSysparaHelper extends BaseDataHelper<SetSysparaCall> {
    public SetSysparaHelper(SerialHelper3 idev, SetSysparaCall resultCall) throws Exception {
        super(idev, resultCall);
        setTimeOut(5000);
    }

    @Override
    protected void onResult(BaseDataPackage param, BaseDataPackage result) {
        BasePackage basePackage = result.getPackages()[4];
        if (basePackage instanceof ParamPackage) {
            ParamPackage paramPackage = (ParamPackage) basePackage;
            //获取确认码
            if (paramPackage.getParamPackageList()[0] instanceof ResultSetSysparaConfirmPackage) {
                ResultSetSysparaConfirmPackage res = (ResultSetSysparaConfirmPackage) paramPackage.getParamPackageList()[0];
                // Only the confirm code byte reaches the callback, not the whole package.
                byte confirmCode = res.getConfirmCode();
                if (null != resultCall) {
                    resultCall.onResult(confirmCode);
                }
            }

            // Runs for every ParamPackage reply, even when no confirm package was found and the
            // callback was not called.
            over();
        }
    }

    /**
     * type and content keep the arguments of the latest setSyspara call.
     */
    byte type;
    int content;

    public BaseDataHelper setSyspara(byte setParaType, int setParaContent) {
        type = setParaType;
        content = setParaContent;
        return doIt(new SetSysParaPackage(setParaType, setParaContent).getData());
    }
}
