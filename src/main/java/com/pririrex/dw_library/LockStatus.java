/*
 * Lock states close, open and unkonw; unkonw is declared first, so its ordinal is 0.
 */
package com.pririrex.dw_library;

public enum LockStatus {
    unkonw, close, open
}
