/*
 * Has only the implicit no-argument constructor, so nothing is parsed until setMarkStr is called,
 * and then only lockid.
 */
package com.pririrex.dw_library.funs.bean;

import com.pririrex.dw_library.funs.base.BaseResult;

/**
 * 校验关锁码及关锁动作结果
 */

public class ResultCloseResult extends BaseResult {


    @Override
    public void takeValues() {

    }
}
