/*
 * Reply to a public-key exchange. Besides lockid, it reads the reply's LockPublicKey value into
 * mPublicKey.
 */
package com.pririrex.dw_library.funs.bean;

import com.pririrex.dw_library.funs.base.BaseResult;

/**
 * 交换公钥结果
 */

public class ExchangePublicKeyResult extends BaseResult {
    String mPublicKey;

    public ExchangePublicKeyResult(String markStr) {
        super(markStr);
    }

    @Override
    public void takeValues() {
        // markStr is already set here, because the base class assigns it before calling
        // takeValues.
        mPublicKey = getMarkValue(markStr, "LockPublicKey");
    }

    public String getmPublicKey() {
        return mPublicKey;
    }

    public void setmPublicKey(String mPublicKey) {
        this.mPublicKey = mPublicKey;
    }

    @Override
    public String toString() {
        return "ExchangePublicKeyResult{" +
                "lockid='" + lockid + '\'' +
                ", mPublicKey='" + mPublicKey + '\'' +
                ", markStr='" + markStr + '\'' +
                '}';
    }
}
