/*
 * Maps the result of a delete-template command to a Chinese message. The constructor takes the
 * whole received array. The code being switched on comes from the inherited getConfirmCode,
 * because this class does not override it.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

/**
 *================================================
 * 类描述：指令——删除模板（结果）
 *================================================
 */

public class ResultDeleteConfirmPackage extends ParamPackage{

    public ResultDeleteConfirmPackage(byte[] data) {
        setData(data);
        setName("自动搜索—结果—Id");
    }



    /**
     * 0x00 means success and 0x01 a packet error. Both 0x10 and any unlisted value fall into the
     * shared default and give "删除模板失败".
     */
    public String getConfirmStr(){
        String str = "";
        switch (getConfirmCode()){
            case ConfirmCode.Ok:
                str = "删除模板成功";
                break;
            case ConfirmCode.error:
                str = "收包有错";
                break;
            case ConfirmCode.failed:
            default:
                str = "删除模板失败";
                break;
        }
        return str;
    }
    public static class ConfirmCode{
        public static final byte Ok = 0x00;        //命令执行完毕或OK
        public static final byte error = 0x01;
        public static final byte failed = 0x10;    // 删除模板失败
    }


}
