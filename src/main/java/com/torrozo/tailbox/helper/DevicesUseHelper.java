/*
 * Holds two process-wide flags, one for the chest and one for the box, stored as 1 or 0. Both
 * start at 0, so each reads false until it is changed.
 */
package com.torrozo.tailbox.helper;

public class DevicesUseHelper {
    private static int chestOperate;
    private static int boxOperate;

    public static boolean isChestNormalUse() {
        return chestOperate == 1;
    }

    public static boolean isBoxNormalUse() {
        return boxOperate == 1;
    }

    public static void changeChestStatus(boolean status) {
        chestOperate = status ? 1 : 0;
    }

    public static void changeBoxStatus(boolean status) {
        boxOperate = status ? 1 : 0;
    }
}
