/*
 * Sends a DeletePackage for one id. The session ends on the first reply whose fifth package is a
 * parameter package, and that package's first entry is reported when it is a delete confirm
 * package. Otherwise the 5-second timer ends the session.
 */
package com.torrirel.sy_fingler_library.serial;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultDeleteConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.DeletePackage;
import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.torrirel.rb_fingler_library.serial.callback.DeleteCall;
import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.seriallib.serial3.SerialHelper3;

public class DeleteHelper extends BaseDataHelper<DeleteCall> {
    public DeleteHelper(SerialHelper3 serialHelper3, DeleteCall resultCall) throws Exception {
        super(serialHelper3, resultCall);
        setTimeOut(5 * 1000);
    }

    @Override
    protected void onResult(BaseDataPackage send, BaseDataPackage receiver) {
        BasePackage[] packages = receiver.getPackages();
        BasePackage basePackage = packages[4];
        if (basePackage instanceof ParamPackage) {
            ParamPackage paramPackage = ((ParamPackage) basePackage).getParamPackageList()[0];
            if (paramPackage instanceof ResultDeleteConfirmPackage) {
                if (resultCall != null)
                    resultCall.onResult((ResultDeleteConfirmPackage) paramPackage);
            }
            // Ends the session even when the first entry is not a delete confirm, so the callback
            // may receive nothing but onOver.
            over();
        }
    }

    public BaseDataHelper delete(int id) {
        // Kept in sendpackage so the base class can fall back to it when the sent bytes do not
        // parse.
        sendpackage = new DeletePackage(id);
        return doIt(sendpackage.getData());
    }
}
