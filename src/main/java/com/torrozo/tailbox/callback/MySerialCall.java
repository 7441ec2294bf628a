/*
 * Listener for OnSerialCallBack whose four overrides all have empty bodies, so using it as a
 * serial callback drops every open, send and receive notice.
 */
package com.torrozo.tailbox.callback;

import com.draratra.seriallib.serial2.OnSerialCallBack;

public class MySerialCall implements OnSerialCallBack {
    @Override
    public void onSerialOpen(boolean isOpen) {

    }

    @Override
    public void onSend(byte[] sendData, boolean state) {

    }

    @Override
    public void onReceiver(byte[] receiver, byte[] userByte) {

    }

    @Override
    public void onReceiver(byte[] onePack, byte[] receivers, long takeTimeMilloiss) {

    }
}
