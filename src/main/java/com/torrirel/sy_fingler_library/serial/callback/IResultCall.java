package com.torrirel.sy_fingler_library.serial.callback;

/**
 * Events a serial command can raise; each command's run ends through onOver.
 */
public interface IResultCall {
    /**
     * @param result result code
     */
    void onResult(int result);

    /**
     * 代码运行完毕do
     */
    void onOver();

    /**
     * 超时time out
     */
    void onTimeOut();

    /**
     * 串口忙
     */
    void onSerialBusy();

    /**
     * 设备不可用
     */
    void onDeviceUnable();
}
