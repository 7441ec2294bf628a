/*
 * Holds the confirm code of an upload-feature command reply, mapping 0, 1 and 13 to messages and
 * any other code to an empty string.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

/**
 * 上传特征指令的应答参数包
 */
public class ResultUpCharConfirmPackage extends ParamPackage {

    public ResultUpCharConfirmPackage(){
        // Until data is set, the code reads as 1 and getConfirmStr returns 收包有错.
        getData()[0]=(byte) 0x01;
    }
    public ResultUpCharConfirmPackage(byte confirmCode){
        setData(new byte[]{confirmCode});
    }

    public static class ConfirmCode{
        public static final byte Ok =0;
        public static final byte error=1;//收包有错
        public static final byte failed=13;//指令执行失败
    }

    @Override
    public byte getConfirmCode() {
        return  getData()[0];
    }


public String getConfirmStr(){
    switch (getConfirmCode()){
        case ConfirmCode.Ok:
            // Success means feature data packets are sent after this reply.
            return  "随后发数据包";
        case ConfirmCode.error:
            return "收包有错";
        case ConfirmCode.failed:
            return "指令执行失败";
    }
    return "";
}


}
