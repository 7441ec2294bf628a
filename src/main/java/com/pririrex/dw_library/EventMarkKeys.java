/*
 * Holds the "LockList" key string for the lock-list event.
 */
package com.pririrex.dw_library;

public class EventMarkKeys {
    public static GetLuckListKey getLockList = new GetLuckListKey();

    public static class GetLuckListKey {
        public String LockList = "LockList";
    }
}
