/*
 * Holds the confirmation byte for a read-index-list request. The constructor stores it as a
 * one-byte data array.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

/**
 *================================================
 * 类描述：指令——读取索引列表包（结果包——44.FF）
 *================================================
 */

public class ResultReadCoListConfirmPackage extends ParamPackage{

    public ResultReadCoListConfirmPackage(byte result) {
        setName("读取索引列表结果包");
        setData(new byte[]{result});
    }

    /** 确认码 */
    public static class ConfirmCode{
        public static final byte Ok = 0x00;        //命令执行完毕或OK
        public static final byte error = (byte) -1;
    }

    public String getConfirmStr(){
        // Any non-zero byte is reported as "收包有错", not only ConfirmCode.error (-1).
        return getData()[0] == ConfirmCode.Ok ? "OK" : "收包有错";
    }

}
