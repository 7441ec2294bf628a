/*
 * Wraps one control-board protocol request with an optional reply timeout; data is set after
 * construction, and timeout only through the constructor.
 */
package com.torrozo.tailbox.bean.eventbean;

import com.pririrex.protocol.base.BaseControllProtocal;

/**
 * 要经串口发给控制板的一条请求（WorkService 订阅后发送）
 */
public class EventReadSerialData<T extends BaseControllProtocal> {

    /**
     * Null until setData is called.
     */
    T data;
    /**
     * 等待应答的超时（ms），0 = 未指定
     */
    long timeout;

    public EventReadSerialData() {
    }

    public EventReadSerialData(long timeout) {
        this.timeout = timeout;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public long getTimeout() {
        return timeout;
    }
}
