/*
 * An enum declaring no constants, so no value of it exists.
 */
package com.torrozo.tailbox.plugIn.theme.base;

public enum BaseTheme {
    ;
}
