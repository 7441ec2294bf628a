/*
 * Lists the possible call-center outcomes of an unlock request and maps a numeric result code onto
 * one of them.
 */
package com.pririrex.tailbox.bean.eventbean.callCenter;

public enum EnumCallCenterStatus {
    OpenLuckAllow,//允许开锁
    OpenLuckDisallow,//不允许开锁
    TimeOut,//链接超时
    Occupied,//对讲器占线

    ;

    /**
     * Code 1 allows and -4 means occupied; every other code, including 0, yields OpenLuckDisallow.
     */
    public static EnumCallCenterStatus type(final int code) {
        if (code == 1) {
            return OpenLuckAllow;
        } else if (code == -4) {
            return Occupied;
        } else {
            return OpenLuckDisallow;
        }
    }
}
