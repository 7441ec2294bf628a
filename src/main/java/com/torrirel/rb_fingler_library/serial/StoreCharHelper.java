/*
 * Sends a store command built from a buffer id and an id, and hands the confirm package from the
 * reply to a StoreCharCall. storeChar builds a StoreCharPackage, keeps it in the inherited
 * sendpackage field and sends its bytes with doIt. onResult reads the parameter package in slot 4
 * of the reply. Only a ResultStoreCharConfirmPackage as its first child reaches the callback and
 * is followed by over().
 */
package com.torrirel.rb_fingler_library.serial;

import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultStoreCharConfirmPackage;
import com.torrirel.rb_fingler_library.cmdPk.StoreCharPackage;
import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.torrirel.rb_fingler_library.serial.callback.StoreCharCall;
import com.torrirel.sy_fingler_library.serial.BaseDataHelper;
import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.seriallib.serial3.SerialHelper3;
import com.draratra.utilslib.data.StringUtils;
import com.draratra.utilslib.log.LogUtil;

public class StoreCharHelper extends BaseDataHelper<StoreCharCall> {

    /**
     * Defaults to 2, the same buffer that storeChar(int) passes.
     */
    int bufferId = 2;
    int id = 0;
    public StoreCharHelper(SerialHelper3 serialHelper3, StoreCharCall storeCharCall) throws Exception {
        super(serialHelper3, storeCharCall);
        // setTimeOut gets 10000 here, against 3000 in ControlBLEHelper and SetSysparaHelper.
        setTimeOut(10000);
    }

    /**
     * 供 main 测试解析使用
     */
    public StoreCharHelper() {
    }

    public static void main(String[] args) {
        byte[] resultStoreCharSuc = StringUtils.hexStringToByte("EF01FFFFFFFF07000300000A");
        byte[] sendPackages = StringUtils.hexStringToByte("EF01FFFFFFFF01000606010000000E");

        new StoreCharHelper().onResult(sendPackages, resultStoreCharSuc);

    }

    @Override
    protected void onResult(BaseDataPackage baseDataPackage, BaseDataPackage resultPackage) {
        BasePackage packages = resultPackage.getPackages()[4];
        if(packages instanceof ParamPackage){
            ParamPackage temp_res = (ParamPackage) packages;

            //未解析出参数包时打印原始数据
            if(temp_res.getParamPackageList() ==null){
               LogUtil.e(StringUtils.bytes2HexString(baseDataPackage.getData()));
               LogUtil.e(StringUtils.bytes2HexString(temp_res.getData()));
                System.err.println("");
                // Returning here means neither the callback nor over() runs for this reply.
                return;
            }


            ParamPackage temp = temp_res.getParamPackageList()[0];


            // Any other first-child type is skipped without calling over().
            if(temp instanceof ResultStoreCharConfirmPackage){
                if(null != resultCall){
                    resultCall.onResult(( ResultStoreCharConfirmPackage ) temp);
                }
                over();
            }


        }

    }



    public BaseDataHelper storeChar(int id){
        return storeChar(2,id);
    }
    /**
     * Both ids are kept in fields before sending, and each call replaces sendpackage with a newly
     * built package.
     */
    public BaseDataHelper storeChar(int bufferId ,int id){
        this.bufferId =  bufferId;
        this.id = id;
        sendpackage = new StoreCharPackage(bufferId, id);

        return doIt(sendpackage.getData());
    }

}
