/*
 * Finger modes normal and stree, each carrying an int code that getType returns.
 */
package com.pririrex.tailbox.device.fingler;

public enum  FingerType {
    normal(0),stree(1);

    int type = 0;

    FingerType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
