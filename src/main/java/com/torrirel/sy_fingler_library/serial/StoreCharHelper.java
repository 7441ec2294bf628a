/*
 * Sends a StoreChar command with a buffer id and an id, and reports the
 * ResultStoreCharConfirmPackage to a StoreCharCall. storeChar(id) uses buffer 2.
 * storeChar(bufferId, id) records both values in fields, keeps the package in sendpackage and
 * sends it with doIt.
 */
package com.torrirel.sy_fingler_library.serial;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultStoreCharConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.StoreCharPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.torrirel.rb_fingler_library.serial.callback.StoreCharCall;
import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.seriallib.serial3.SerialHelper3;

public class StoreCharHelper extends BaseDataHelper<StoreCharCall> {
    public StoreCharHelper(SerialHelper3 iDev, StoreCharCall resultCall) throws Exception {
        super(iDev, resultCall);
        // At 10000, this is the longest timeout among these helpers.
        setTimeOut(10000);
    }

    /**
     * The no-argument constructor sets no device and no callback; onResult checks resultCall for
     * null before using it.
     */
    public StoreCharHelper() {
    }

    @Override
    protected void onResult(BaseDataPackage param, BaseDataPackage result) {
        BasePackage packages = result.getPackages()[4];
        if (packages instanceof ParamPackage) {
            ParamPackage paramPackage = (ParamPackage) packages;
            //获取确认码
            if (paramPackage.getParamPackageList()[0] instanceof ResultStoreCharConfirmPackage) {
                if (null != resultCall) {
                    resultCall.onResult((ResultStoreCharConfirmPackage) paramPackage.getParamPackageList()[0]);
                }

                // over() follows only a matching confirm package.
                over();
            }
        }
    }

    public BaseDataHelper storeChar(int id) {
        // Example: storeChar(5) sends StoreCharPackage(2, 5).
        return storeChar(2, id);
    }

    /**
     * These stay at 2 and 0 until a storeChar call records its arguments.
     */
    int bufferId = 2, id = 0;

    public BaseDataHelper storeChar(int bufferId, int id) {
        this.bufferId = bufferId;
        this.id = id;
        sendpackage = new StoreCharPackage(bufferId, id);
        return doIt(sendpackage.getData());
    }
}
