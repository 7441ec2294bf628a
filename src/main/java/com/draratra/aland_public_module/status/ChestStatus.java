/*
 * Integer codes for door and luck states, with 1 for open and 0 for closed in both pairs.
 */
package com.draratra.aland_public_module.status;

public class ChestStatus {
    public static final int door_open = 1;
    public static final int door_close = 0;
    public static final int luck_open = 1;
    public static final int luck_close = 0;
}
