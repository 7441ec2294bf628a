/*
 * Reply to lock initialisation. takeValues reads nothing, so only lockid and the raw text are
 * kept.
 */
package com.pririrex.dw_library.funs.bean;

import com.pririrex.dw_library.funs.base.BaseResult;

/**
 * 初始化锁结果
 */

public class InitalLockResult extends BaseResult {

    public InitalLockResult(String markStr) {
        super(markStr);
    }

    @Override
    public void takeValues() {

    }
}
