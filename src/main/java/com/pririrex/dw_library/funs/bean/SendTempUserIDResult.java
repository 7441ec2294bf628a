/*
 * Reply to sending a temporary user id. It holds only lockid and the raw reply text, because
 * takeValues reads nothing.
 */
package com.pririrex.dw_library.funs.bean;

import com.pririrex.dw_library.funs.base.BaseResult;

public class SendTempUserIDResult extends BaseResult {

    public SendTempUserIDResult(String markStr) {
        super(markStr);
    }

    @Override
    public String toString() {
        return "SendTempUserIDResult{" +
                ", lockid='" + lockid + '\'' +
                "markStr='" + markStr + '\'' +
                '}';
    }

    @Override
    public void takeValues() {

    }
}
