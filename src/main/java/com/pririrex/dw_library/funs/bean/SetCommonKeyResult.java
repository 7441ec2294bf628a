/*
 * Reply to adding or changing a common user on a lock. It holds only lockid and the raw reply,
 * because takeValues reads nothing.
 */
package com.pririrex.dw_library.funs.bean;

import com.pririrex.dw_library.funs.base.BaseResult;

/**
 * 往锁上 修改或添加普通用户
 */

public class SetCommonKeyResult extends BaseResult {


    public SetCommonKeyResult(String markStr) {
        super(markStr);
    }

    @Override
    public String toString() {
        return "SetCommonKeyResult{" +

                "lockid='" + lockid + '\'' +
                ", markStr='" + markStr + '\'' +
                '}';
    }

    @Override
    public void takeValues() {

    }
}
