/*
 * Wraps the reply to a template deletion and maps its confirmation code to a message.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

public class ResultDeleteConfirmPackage extends ParamPackage {
    public ResultDeleteConfirmPackage(byte[] data) {
        super();
        setData(data);
        setName("自动搜索—结果—Id");
    }

    public static class ConfirmCode {
        public static final byte Ok = 0x00, error = 0x01, failed = 0x10;
    }

    /**
     * Reads the code through the inherited getConfirmCode; 0x00 and 0x01 have their own text, and
     * every other value, 0x10 or not, gives the deletion-failed text.
     */
    public String getConfirmStr() {
        String res = "";
        byte data = getConfirmCode();
        switch (data) {
            case ConfirmCode.Ok:
                res = "删除模板成功";
                break;
            case ConfirmCode.error:
                res = "收包有错";
                break;
            default:
                res = "删除模板失败";
                break;
        }
        return res;
    }
}
