/*
 * Writes one system parameter to the device and reports the device's byte confirm code. setSyspara
 * records the type id and content, encodes them as a SetSysParaPackage and sends its bytes through
 * doIt. onResult then reads the fifth package of the reply. If that package's first child is a
 * ResultSetSysparaConfirmPackage, its code goes to the callback's onResult(byte).
 */
package com.torrirel.rb_fingler_library.serial;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultSetSysparaConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.SetSysParaPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.torrirel.rb_fingler_library.serial.callback.SetSysparaCall;
import com.torrirel.sy_fingler_library.serial.BaseDataHelper;
import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.seriallib.serial3.SerialHelper3;

/**
 * 设置系统参数助手
 */
public class SetSysparaHelper extends BaseDataHelper<SetSysparaCall> {

    /**
     * Arguments of the latest setSyspara call, set before the package is sent.
     */
    byte type;
    int content;
    public SetSysparaHelper(SerialHelper3 serialHelper3, SetSysparaCall setSysparaCall) throws Exception {
        super(serialHelper3, setSysparaCall);
        setTimeOut(3000);
    }


    @Override
    protected void onResult(BaseDataPackage baseDataPackage, BaseDataPackage resultPackage) {
        BasePackage packages = resultPackage.getPackages()[4];
        if(packages  instanceof ParamPackage){
            ParamPackage temp = ((ParamPackage) packages).getParamPackageList()[0];
            // If the first child is of any other type, no code is reported, but over() still runs.
            if(temp instanceof ResultSetSysparaConfirmPackage){
                byte result = ((ResultSetSysparaConfirmPackage) temp).getConfirmCode();
                if(null != resultCall){
                    resultCall.onResult(result);
                }
            }
            over();
        }
    }


    public BaseDataHelper setSyspara(byte paraTypeId,int paraContent){
        this.type = paraTypeId;
        this.content = paraContent;

        return doIt(new SetSysParaPackage(paraTypeId,paraContent).getData());
    }




}
