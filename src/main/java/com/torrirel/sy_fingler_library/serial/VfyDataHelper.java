/*
 * Sends a password-verify command and passes the VerifyPwdPackage in the reply to a VfyCall. It
 * can run over a SerialHelper3 or an Idev, and both constructors set the timeout to 3000.
 */
package com.torrirel.sy_fingler_library.serial;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.VerifyPwdPackage;
import com.torrirel.rb_fingler_library.cmdPk.VfyPwdPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.torrirel.rb_fingler_library.serial.callback.VfyCall;
import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.Idev;
import com.draratra.seriallib.serial3.SerialHelper3;

/**
 * @desc 验证密码帮助类
 */

public class VfyDataHelper extends BaseDataHelper<VfyCall> {

    public VfyDataHelper(SerialHelper3 serialHelper3, VfyCall call) throws Exception {
        super(serialHelper3, call);
        setTimeOut(3000);
    }

    public VfyDataHelper(Idev idev, VfyCall call) throws Exception {
        super(idev, call);
        setTimeOut(3000);
    }

    @Override protected void onResult(BaseDataPackage dataPackage, BaseDataPackage result) {
        BasePackage        temp = result.getPackages()[4];
        // A reply whose slot 4 is not a ParamPackage is ignored, and over() is not called for it.
        if (!(temp instanceof ParamPackage)) {
            return;
        }

        ParamPackage pk  = (ParamPackage) temp;
        ParamPackage pkg = pk.getParamPackageList()[0];
        if (pkg instanceof VerifyPwdPackage) {
            //回复帧
            VerifyPwdPackage reaPk = (VerifyPwdPackage) pkg;
            reaPk.getVerifyResult();
            if (resultCall != null) resultCall.onResult((VerifyPwdPackage) pkg);
        }
        // Ends the exchange for any ParamPackage reply, even one whose first entry is not a
        // VerifyPwdPackage.
        over();
    }


    public BaseDataHelper vfy() {
        // Builds the command bytes and sends them through doIt; callers store the returned helper
        // as dataHelper.
        return doIt(new VfyPwdPackage().getData());
    }
}
