/*
 * User role codes, from 1 for super manager to 4 for godown_keeper.
 */
package com.torrozo.tailbox.auth;

public class UserType {
    //超级管理员
    public static final int  superManager = 1;
    //管理员
    public static final int  manager = 2;
    //出纳
    public static final int  teller = 3;

    public static int godown_keeper = 4;
}
