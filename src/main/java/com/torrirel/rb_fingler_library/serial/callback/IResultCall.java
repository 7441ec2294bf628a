/*
 * Hooks that every callback link implements. BaseResultCall forwards each one along the chain and
 * turns the last three into onFailed codes.
 */
package com.torrirel.rb_fingler_library.serial.callback;

/**
 * 每个继承的方法，需要调用父类的调用，以便逐级调用到用户的实现
 */
public interface IResultCall {


    /**
     * 结果码回调，-1 表示失败
     */
    void onResult(int result);


    void onOver();

    void onTimeOut();


    /**
     * 串口忙时调用此方法
     */
    void onSerialBusy();



    /**
     * 设备不可用时调用此方法
     */
    void onDeviceUnable();

}
