/*
 * Sends a LoadChar command that carries an id and a buffer id, and hands the
 * ResultLoadCharConfirmPackage reply to a LoadCharCall. loadChar records both arguments in fields
 * before sending. onResult calls over() on any ParamPackage reply.
 */
package com.torrirel.sy_fingler_library.serial;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultLoadCharConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.LoadCharPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.torrirel.rb_fingler_library.serial.callback.LoadCharCall;
import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.seriallib.serial3.SerialHelper3;

public class LoadCharHelper extends BaseDataHelper<LoadCharCall> {
    public LoadCharHelper(SerialHelper3 idev, LoadCharCall resultCall) throws Exception {
        super(idev, resultCall);
        setTimeOut(5000);
    }

    @Override
    protected void onResult(BaseDataPackage param, BaseDataPackage result) {
        BasePackage basePackage = result.getPackages()[4];
        if (basePackage instanceof ParamPackage) {
            ParamPackage paramPackage = (ParamPackage) basePackage;
            //获取确认码
            if (paramPackage.getParamPackageList()[0] instanceof ResultLoadCharConfirmPackage && null != resultCall) {
                resultCall.onResult((ResultLoadCharConfirmPackage) paramPackage.getParamPackageList()[0]);
            }
            // Runs whenever the fifth sub-package is a ParamPackage, whether or not the confirm
            // type matched.
            over();

        }
    }

    /**
     * These hold the arguments of the latest loadChar call; before any call they are 0 and 1.
     */
    int id = 0,bufferId=1;

    public BaseDataHelper loadChar(int id, int bufferId) {
        this.id = id;
        this.bufferId = bufferId;
        // The package is built inline and is not stored in sendpackage.
        return doIt(new LoadCharPackage(id, bufferId).getData());
    }
}
