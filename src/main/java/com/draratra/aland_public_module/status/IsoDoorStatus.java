/*
 * Integer codes for door and luck states. The top-level constants repeat the values grouped in the
 * nested classes, and door codes 1 to 2 never overlap luck codes 3 to 6, so one int can carry
 * either.
 */
package com.draratra.aland_public_module.status;

public class IsoDoorStatus {
    public static final int unConnect = 3;
    public static final int door_open = 2;
    public static final int door_close = 1;
    public static final int luck_luck = 4;
    public static final int luck_open = 5;
    public static final int luck_close = 6;

    public static class LuckStatus {
        public static final int unConnect = 3;
        public static final int luck_luck = 4;
        public static final int luck_open = 5;
        public static final int luck_close = 6;
    }

    /**
     * Uses its own 1/0 scheme, in which 1 has the same value as door_close.
     */
    public static class OpenStatus {
        public static final int open = 1;
        public static final int close = 0;
    }

    public static class DoorStatus {
        public static final int door_open = 2;
        public static final int door_close = 1;
    }
}
