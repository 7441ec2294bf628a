/*
 * Codes 0x01 to 0x04 for box input and take-out, each in a normal and an exigency form.
 */
package com.torrozo.tailbox.bean;

public class BoxOptType {
    public static final int input = 0x01;
    public static final int take_out = 0x02;
    public static final int exigency_input = 0x03;
    public static final int exigency_out = 0x04;
}
