/*
 * Lock-open result that adds an open flag to the inherited lockid and markStr fields.
 */
package com.pririrex.dw_library.funs.bean;

import com.pririrex.dw_library.funs.base.BaseResult;

/**
 * 开锁结果
 */
public class OpenLockResult extends BaseResult {

    /**
     * Set after super(), so takeValues (run from the super constructor) does not touch it.
     */
    private boolean open;

    public OpenLockResult(String markStr, boolean open) {
        super(markStr);
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public String toString() {
        return "OpenLockResult{" +
                "open=" + open +
                ", lockid='" + lockid + '\'' +
                ", markStr='" + markStr + '\'' +
                '}';
    }

    /**
     * Empty here, so running takeValues fills in nothing in this class; open comes only from the
     * constructor.
     */
    @Override
    public void takeValues() {

    }
}
