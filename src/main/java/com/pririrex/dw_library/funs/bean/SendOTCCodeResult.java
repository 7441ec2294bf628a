/*
 * Reply to sending an OTC code. No extra values are read, so it holds only lockid and the raw
 * reply text.
 */
package com.pririrex.dw_library.funs.bean;

import com.pririrex.dw_library.funs.base.BaseResult;

/**
 * OTC 串口结果回调实体
 */

public class SendOTCCodeResult extends BaseResult {


    public SendOTCCodeResult(String markStr) {
        super(markStr);
    }

    @Override
    public String toString() {
        return "SendOTCCodeResult{" +
                ", lockid='" + lockid + '\'' +
                "markStr='" + markStr + '\'' +
                '}';
    }

    /**
     * Left empty, so the OTC outcome is only available inside markStr.
     */
    @Override
    public void takeValues() {

    }
}
