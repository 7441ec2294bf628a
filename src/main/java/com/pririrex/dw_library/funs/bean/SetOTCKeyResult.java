/*
 * Reply to setting an OTC temporary user password. Only lockid and the raw text are kept.
 */
package com.pririrex.dw_library.funs.bean;

import com.pririrex.dw_library.funs.base.BaseResult;

/**
 * 往锁上设置OTC临时用户密码的结果
 */

public class SetOTCKeyResult extends BaseResult {
    public SetOTCKeyResult(String markStr) {
        super(markStr);
    }

    @Override
    public void takeValues() {

    }
}
