/*
 * Listener for SerialHelper2 events: onSend reports each write's result, onSerialOpen reports the
 * outcome of open(), and both onReceiver overloads are invoked for every received block, so
 * implementing both means two deliveries.
 */
package com.draratra.seriallib.serial2;

public interface OnSerialCallBack {

    /**
     * 接收到串口数据
     *
     * @param sendData
     * @param receiverData
     */
    void onReceiver(byte[] sendData, byte[] receiverData);

    /**
     * 接收到串口数据
     * @param sendData
     * @param receiverData
     * @param receiverTime
     */
     void onReceiver(byte[] sendData, byte[] receiverData,long receiverTime);

    /**
     * 数据是否发送成功
     *
     * @param sendData
     * @param isSuccess
     */
     void onSend(byte[] sendData, boolean isSuccess);

    /**
     * 串口是否打开
     */
     void onSerialOpen(boolean isOpen);

}
