/*
 * Base for parsed command replies. It keeps the raw reply in markStr, reads its LockID into
 * lockid, and lets each subclass pull its own fields in takeValues.
 */
package com.pririrex.dw_library.funs.base;

import com.eh.ehlocksdk.utils.xmlUtils;

/**
 * 各种 回调结果 的基类
 */
public abstract class BaseResult {
    public String lockid;
    public String markStr;

    public BaseResult() {
    }

    public BaseResult(String markStr) {
        this.markStr = markStr;
        // A null reply leaves lockid and every subclass field null.
        if (markStr == null) return;
        this.lockid = getMarkValue(markStr, "LockID");
        // This runs inside the superclass constructor, before subclass field initializers, so any
        // such initializer would overwrite the parsed value.
        takeValues();
    }

    public abstract void takeValues();

    public String getMarkStr() {
        return markStr;
    }

    public void setMarkStr(String markStr) {
        this.markStr = markStr;
        if (markStr == null) return;
        this.lockid = getMarkValue(markStr, "LockID");
        takeValues();
    }

    public String getLockid() {
        return lockid;
    }

    public void setLockid(String lockid) {
        this.lockid = lockid;
    }


    public String getMarkValue(String mark, String type) {
        return xmlUtils.getInstance().GetMarkValue(mark, type);
    }
}
