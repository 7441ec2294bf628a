/*
 * Sends a light-control command built from a ControlBLNPackage and reports the reply as a boolean
 * plus message on a ControlBLNCall. controlBLN hands the package bytes to the inherited doIt. The
 * reply arrives in onResult, which reads the parameter package in slot 4, casts its first child to
 * the confirm package and reports the outcome.
 */
package com.torrirel.rb_fingler_library.serial;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultControlBLNConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ControlBLNPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.torrirel.rb_fingler_library.serial.callback.ControlBLNCall;
import com.torrirel.sy_fingler_library.serial.BaseDataHelper;
import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.seriallib.serial3.SerialHelper3;
import com.draratra.utilslib.data.StringUtils;

public class ControlBLEHelper extends BaseDataHelper<ControlBLNCall> {

    int id;
    public ControlBLEHelper(SerialHelper3 serialHelper3, ControlBLNCall controlBLNCall) throws Exception {
        super(serialHelper3, controlBLNCall);
        setTimeOut(3000);
    }

    /**
     * Used only by main, so parsing can be run without a serial helper or a callback.
     */
    private ControlBLEHelper(){

    }

    /**
     * Passes a fixed request and reply, turned from hex text into byte arrays, to the inherited
     * byte-array onResult overload.
     */
    public static void main(String[] args) {
        byte[] send = StringUtils.hexString2Bytes("EF01FFFFFFFF0100071300000000001B");
        byte[] result =StringUtils.hexString2Bytes(""+"EF01FFFFFFFF0700050004F00100");
        new ControlBLEHelper().onResult(send, result);

    }

    @Override
    protected void onResult(BaseDataPackage baseDataPackage, BaseDataPackage resultPackage) {
        BasePackage[] bps = resultPackage.getPackages();
        if (null != bps && bps.length > 0) {
            ParamPackage temp = (ParamPackage) bps[4];
            if (null != temp && null != temp.getParamPackageList() && temp.getParamPackageList().length > 0) {
                try {

                    ResultControlBLNConfirmPackage ralcp = (ResultControlBLNConfirmPackage) temp.getParamPackageList()[0];//灯控指令回复包
                    // Confirm code 0x00 is the only success case and is reported with a fixed
                    // message. Any other code reports false with getConfirmStr() as the message.
                    if (ralcp.getConfirmCode() == 0x00) {
                        if(null != resultCall){
                            resultCall.onResult(true, "设置成功");
                        }
                    } else  if(null != resultCall){
                        resultCall.onResult(false, ralcp.getConfirmStr());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Placed after the checks, so it also runs when the reply has no packages or an empty
        // parameter list.
        over();
    }

    public BaseDataHelper controlBLN(ControlBLNPackage controlBLNPackage) {
        return doIt(controlBLNPackage.getData());
    }
}
