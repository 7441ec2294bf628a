/*
 * Reports the outcome of clearing the fingerprint library. It translates the raw first data byte
 * into the EmptyResult values, which are ints and separate from the device codes.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

/**
 *================================================
 * 类描述：指令——清除指纹库（结果-0D.FF）
 *================================================
 */

public class ResultEmptyPackage extends ParamPackage{

    public ResultEmptyPackage() {
        getData()[0] = 0x01;
    }

    public ResultEmptyPackage(byte result) {
        setData(new byte[]{result});
    }

    /**
     * Starts from failed (-1) and overrides it only in two cases: 0x00 becomes Ok (0) and 0x01
     * becomes error (-2). For example, a raw byte of 0x11 stays at -1.
     */
    public int getEmptyResult(){
        int result = EmptyResult.failed;
        switch (getData()[0]){
            case 0x00:
                result = EmptyResult.Ok;
                break;
            case 0x01:
                result = EmptyResult.error;
                break;
        }

        return result;
    }

    /** 确认码 */
    public static class EmptyResult{
        public static final int Ok = 0x00;        //命令执行完毕或OK
        public static final int failed = -1;    // 命令执行失败
        public static final int error = -2;
    }


}
