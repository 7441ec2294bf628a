/*
 * Holds the result of a cancel command. The code is kept in the first data byte, and two separate
 * codes both count as a successful cancel.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

/**
 *================================================
 * 类描述：指令——取消（结果）
 *================================================
 */

public class ResultPsCancelPackage extends ParamPackage{

    public ResultPsCancelPackage() {
        getData()[0] = 0x01;
    }

    public ResultPsCancelPackage(byte confimCode) {
        setData(new byte[]{confimCode});
    }

    @Override
    public byte getConfirmCode() {
        return getData()[0];
    }

    /** 确认码 */
    public static class PSCancelResult{
        public static final byte Ok = (byte) 0x00;        //命令执行完毕或OK
        /**
         * 88 here is decimal, not hex. Both it and 0x00 fall into the same case in getConfirmStr.
         */
        public static final byte Ok1 = (byte) 88;        //同样表示取消成功
        public static final byte failed = 0x01;
    }

    /**
     * Only 0x00, 88 and 0x01 have cases. Other codes return the empty string.
     */
    public String getConfirmStr(){
        String str = "";
        switch (getConfirmCode()){
            case PSCancelResult.Ok:
            case PSCancelResult.Ok1:
                str = "取消成功";
                break;
            case PSCancelResult.failed:
                str = "取消失败";
                break;
        }
        return str;
    }

}
