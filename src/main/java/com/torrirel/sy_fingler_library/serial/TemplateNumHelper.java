/*
 * Reads the device's count of valid templates and hands the reply to a TemplateCall. readTemp
 * sends a TemplateNumPackage through doIt, and the base helper later passes the parsed reply to
 * onResult.
 */
package com.torrirel.sy_fingler_library.serial;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultTemplateNumConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultTemplateNumPackage;
import com.torrirel.rb_fingler_library.cmdPk.TemplateNumPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.torrirel.rb_fingler_library.serial.callback.TemplateCall;
import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.seriallib.serial3.SerialHelper3;

/**
 * @desc 获取模板个数
 */
public class TemplateNumHelper extends BaseDataHelper<TemplateCall> {

    public TemplateNumHelper(SerialHelper3 serialHelper3, TemplateCall call) throws Exception {
        super(serialHelper3, call);
        setTimeOut(3000);
    }

    @Override protected void onResult(BaseDataPackage dataPackage, BaseDataPackage result) {
        // Slot 4 of the reply holds the parameter block. If it is not a ParamPackage, nothing
        // happens and over() is not called.
        BasePackage   temp      = result.getPackages()[4];
        if (temp instanceof ParamPackage) {
            ParamPackage  pk        = (ParamPackage) temp;
            ParamPackage[] packages = pk.getParamPackageList();
            ParamPackage pp = packages[0];
            // The first sub-package must be the confirm frame. When it is, packages[1] is cast to
            // ResultTemplateNumPackage without a type check.
            if (pp instanceof ResultTemplateNumConfirmPackage) {
                //回复帧
                if (resultCall != null)
                    resultCall.onResult((ResultTemplateNumConfirmPackage) pp, (ResultTemplateNumPackage) packages[1]);
            }
            // Runs for any ParamPackage reply, whether or not the confirm frame matched.
            over();
        }
    }

    public BaseDataHelper readTemp() {
        return doIt(new TemplateNumPackage().getData());
    }
}
