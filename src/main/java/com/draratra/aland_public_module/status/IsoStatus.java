/*
 * Integer codes where unConnect, door_open and luck_open all equal 1 and door_close, luck_luck and
 * luck_close all equal 0, so a value alone cannot tell them apart.
 */
package com.draratra.aland_public_module.status;

public class IsoStatus {
    public static final int unConnect = 1;
    public static final int door_open = 1;
    public static final int door_close = 0;
    public static final int luck_luck = 0;
    public static final int luck_open = 1;
    public static final int luck_close = 0;
}
