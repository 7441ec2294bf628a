/*
 * Defines three transfer modes (send only, receive only, and send then receive), each carrying a
 * numeric code and a description, and maps a code back to its mode.
 */
package com.draratra.seriallib.serial3;

/**
 * Description: 传输模式
 */
public enum TransMode {
    onlySend(0,"只发送"),
    onlyReceiver(1,"只接收"),
    send_receiver(2,"发送后接收");
    int mode;
    String detail;


    TransMode(int mode, String detail) {
        this.mode = mode;
        this.detail = detail;
    }
    public static TransMode mode(int mode){
        switch (mode){
            case 0:return TransMode.onlySend ;
            case 1:return TransMode.onlyReceiver ;
            case 2:return TransMode.send_receiver ;
            // Any other code, such as 5 or -1, falls back to receive only.
            default:return TransMode.onlyReceiver;
        }
    }

}
