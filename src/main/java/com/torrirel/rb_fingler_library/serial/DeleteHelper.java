/*
 * Deletes one stored entry by id on the device and ends the exchange when the response arrives,
 * with a 5 second timeout.
 */
package com.torrirel.rb_fingler_library.serial;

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
    protected void onResult(BaseDataPackage sendpackage, BaseDataPackage resultPkg) {
        // Only element 4 is checked. When it is a parameter package, only its first sub-package is
        // reported, and the exchange ends even if that sub-package is not a delete confirmation.
        // Frames without a parameter package leave the timer running.
        BasePackage tbp = resultPkg.getPackages()[4];
        if (tbp instanceof ParamPackage) {
            tbp = ((ParamPackage) tbp).getParamPackageList()[0];
            if (tbp instanceof ResultDeleteConfirmPackage) {
                if (resultCall != null)
                    resultCall.onResult((ResultDeleteConfirmPackage) tbp);
            }
            over();
        }

    }

    public BaseDataHelper delete(int id) {
        // The package is stored so the base class can use it as the sent frame when the sent bytes
        // fail to parse.
        sendpackage = new DeletePackage(id);
        return doIt(sendpackage.getData());

    }
}
