/*
 * Codes 1 to 3 for which mix of managers and tellers must authenticate.
 */
package com.torrozo.tailbox.auth;

public class GroupMode {
    public static final int managerSingle = 1;//管理员单人
    public static final int managerMore = 2;//管理员多人
    public static final int managerAndTail = 3;//管理员单人和出纳单人
}
