/*
 * Defines the receiving modes, each pairing an integer code with a text description, and converts
 * an integer code back into its mode.
 */
package com.draratra.seriallib.serial3;

public enum ReceiverMode {
    once(0,"接收一帧"),                     //  read once byte
    timeOnce(1,"接收时间内有效的一帧数据"),   //   receiver data  by time
    onlyTime(2,"接收时间内所有数据"),        // receiver data  in time
    lenthTime(3,"时间内接收指定长度"),        //  time len
    conditionTime(4,"接收符合规则数据"),     //  receiver data must condition
    ;

    /**
     * Code that mode(int) matches against; the values 0 to 4 follow the declaration order.
     */
    int mode;
    String detail;

    ReceiverMode(int mode, String detail) {
        this.mode = mode;
        this.detail = detail;
    }

    public static ReceiverMode mode(int m){
        ReceiverMode receiverMode;
        switch (m){
            case 0:
                receiverMode = once;
                break;
            case 1 :
                receiverMode = timeOnce;
                break;
            case 2:
                receiverMode = onlyTime;
                break;
            case 3 :
                receiverMode = lenthTime;
                break;
            case 4 :
                receiverMode = conditionTime;
                break;
            // Any code outside 0 to 4, such as -1 or 7, falls back to once instead of failing.
            default:
                receiverMode = once;
                break;
        }
        return receiverMode;
    }
}
