/*
 * Sends a handshake frame through an Idev and passes the device's ResultGetEchoPackage to a
 * GetEchoCall. It builds on SyBaseDataHelper, so replies go through that class's buffered frame
 * splitting before they reach onResult here.
 */
package com.torrirel.sy_fingler_library.serial;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultGetEchoPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.torrirel.rb_fingler_library.serial.callback.GetEchoCall;
import com.torrirel.sy_fingler_library.cmdPk.GetEchoPackage;
import com.draratra.Idev;
import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.utilslib.data.StringUtils;
import com.draratra.utilslib.log.LogUtil;

public class GetEchoHelper extends SyBaseDataHelper<GetEchoCall> {
    public GetEchoHelper(Idev idev, GetEchoCall resultCall) throws Exception {
        super(idev, resultCall);
        // At 1000, this is the shortest timeout among these helpers.
        setTimeOut(1000);
    }

    @Override
    protected void onResult(BaseDataPackage param, BaseDataPackage result) {
        BasePackage basePackage = result.getPackages()[4];
        if (basePackage instanceof ParamPackage) {
            ParamPackage paramPackage = (ParamPackage) basePackage;
            if (paramPackage.getParamPackageList()[0] instanceof ResultGetEchoPackage && null != resultCall) {
                resultCall.onResult((ResultGetEchoPackage) paramPackage.getParamPackageList()[0]);
            }
            // over() is called for any ParamPackage reply, whether or not the first parameter
            // matched.
            over();
        }
    }

    public SyBaseDataHelper getecho() {
        byte[] data = new GetEchoPackage().getData();
        // Logs the outgoing frame as hex, at error level and under the class tag, before sending
        // it.
        LogUtil.e(tag, "握手：" + StringUtils.bytes2HexString(data));
        // The cast narrows doIt's result to SyBaseDataHelper for the caller.
        return ((SyBaseDataHelper) doIt(data));
    }
}
