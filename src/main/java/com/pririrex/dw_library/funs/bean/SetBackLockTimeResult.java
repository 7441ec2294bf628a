/*
 * Reply to setting the lock's close time. It keeps the raw text, and lockid is filled by the base
 * constructor.
 */
package com.pririrex.dw_library.funs.bean;

import com.pririrex.dw_library.funs.base.BaseResult;

/**
 * 设置关锁时间的回调
 */

public class SetBackLockTimeResult extends BaseResult {

    public SetBackLockTimeResult(String markStr) {
        super(markStr);
    }

    @Override
    public String toString() {
        // Prints only markStr, leaving out the parsed lockid.
        return "SetBackLuckTimeResult{" +
                ", markStr='" + markStr + '\'' +
                '}';
    }

    @Override
    public void takeValues() {

    }
}
