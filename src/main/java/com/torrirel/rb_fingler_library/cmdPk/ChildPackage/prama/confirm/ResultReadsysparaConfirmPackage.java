/*
 * Holds the confirmation byte for a read-system-parameters request. A zero byte means OK, and
 * getReadResultStr turns it into text.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

/**
 *================================================
 * 类描述：指令——读取系统参数包（确认包——0F.FF）
 *================================================
 */

public class ResultReadsysparaConfirmPackage extends ParamPackage{

    /**
     * Puts 0x01, the value of Result.error, in the first byte.
     */
    public ResultReadsysparaConfirmPackage() {
        getData()[0] = 0x01;
    }

    public ResultReadsysparaConfirmPackage(byte result) {
        setData(new byte[]{result});
    }

    /** 确认码 */
    public static class Result{
        public static final byte Ok = 0x00;
        public static final byte error = 0x01;
    }

    public String getReadResultStr(){
        // Any non-zero value, not just 0x01, is reported as "收包有错".
        return getData()[0] == Result.Ok ? "OK" : "收包有错";
    }

}
