/*
 * Sends an auto-login command for a given id over a serial link through the BaseDataHelper
 * machinery. The helper's timeout is set to 3000 at construction.
 */
package com.torrirel.sy_fingler_library.serial;

import com.torrirel.rb_fingler_library.cmdPk.AutoLoginPackage;
import com.torrirel.rb_fingler_library.serial.BaseDataHelper;
import com.torrirel.rb_fingler_library.serial.callback.AutoLoginCall;
import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.seriallib.serial3.SerialHelper3;
import com.draratra.utilslib.data.StringUtils;

public class ControlBLEHelper extends BaseDataHelper<AutoLoginCall>{
    int id;
    public ControlBLEHelper(SerialHelper3 serialTransform, AutoLoginCall call) throws Exception {
        super(serialTransform, call);
        // Sets this helper's wait time to 3000 as soon as the base helper is built.
        setTimeOut(3000L);
    }

    @Override
    protected void onResult(BaseDataPackage bdp, BaseDataPackage bdp1) {

    }

    private ControlBLEHelper(){
    }

    public static void main(String[] args){
        new ControlBLEHelper().onResult(
                StringUtils.hexString2Bytes("EF01FFFFFFFF0100071300000000001B")
                ,StringUtils.hexString2Bytes("EF01FFFFFFFF0700050004F00100")
        );
    }

    /**
     * Stores the id on the instance before sending, so it is still there after doIt returns.
     * Builds the request bytes from an AutoLoginPackage and returns whatever doIt gives back.
     */
    public BaseDataHelper autoLogin(int id){
        this.id = id;
        return doIt(new AutoLoginPackage(id).getData());
    }
}
