/*
 * Turns the one-byte reply into an int status from EmptyResult, so callers compare against 0, -1
 * or -2 instead of device bytes.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

public class ResultEmptyPackage extends ParamPackage {
    public ResultEmptyPackage(byte data) {
        super();
        setData(new byte[]{data});
    }

    public ResultEmptyPackage() {
        super();
        getData()[0] = 0x01;
    }

    public static class EmptyResult {
        public static final int Ok = 0x00, failed = -0x01, error = -0x02;
    }

    public int getEmptyResult() {
        // Starting from failed means unknown bytes need no case: 0x00 gives 0, 0x01 gives error
        // (-2) rather than failed, and any other byte, such as 0x11, gives -1.
        int result = EmptyResult.failed;
        switch (getData()[0]) {
            case 0x00:
                result = EmptyResult.Ok;
                break;
            case 0x01:
                result = EmptyResult.error;
                break;
        }
        return result;
    }
}
