package com.draratra.seriallib.serial3;

/**
 * 数据传输回调接口
 * 1 发送数据的回调
 * 2 接收到数据的回调
 */
public interface DataTransmitCall {

    /**
     * 发送回调
     * @param dataPackage
     * @param sendSucc
     */
    void onSend(DataPackage dataPackage,boolean sendSucc);

    /**
     *  接收数据的回调
     * @param dataPackage
     */
    void onReceiver(DataPackage dataPackage);


}
