/*
 * Holds the result of reading a template out of the library. getConfirmCode returns the first data
 * byte, and getConfirmStr maps it to a Chinese message.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

/**
 *================================================
 * 类描述：指令——读出模板（结果）
 *================================================
 */

public class ResultLoadCharConfirmPackage extends ParamPackage{

    /**
     * Stores 0x01, so an unfilled package reads as "收包有错".
     */
    public ResultLoadCharConfirmPackage() {
        getData()[0] = 0x01;
    }

    public ResultLoadCharConfirmPackage(byte confimCode) {
        setData(new byte[]{confimCode});
    }

    @Override
    public byte getConfirmCode() {
        return getData()[0];
    }

    /** 确认码 */
    public static class ConfirmCode{
        public static final byte Ok = 0x00;        //命令执行完毕或OK
        public static final byte error = 0x01;
        public static final byte id_index_out = 0x0B;    //模板号超出指纹库范围
        public static final byte module_unvild = 0x0C;    // =读出有错或模板无效；

    }

    /**
     * Four codes are handled: ok, packet error, template number out of range, and unreadable or
     * invalid template. Anything else returns the empty string.
     */
    public String getConfirmStr(){
        String str = "";
        switch (getConfirmCode()){
            case ConfirmCode.Ok:
                str = "ok";
                break;
            case ConfirmCode.error:
                str = "收包有错";
                break;
            case ConfirmCode.id_index_out:
                str = "模板号超出指纹库范围";
                break;
            case ConfirmCode.module_unvild:
                str = "读出有错或模板无效";
                break;
        }
        return str;
    }

}
