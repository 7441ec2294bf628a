/*
 * Reconnection policy bound to one client through setClient. It is told about close, connect,
 * send-error and error events and can reconnect with or without blocking.
 */
package com.draratra.aland.websocket.webClient.api;

public interface IReconnect<C extends IClient> {

    public boolean reconnect();
    public boolean reconnectBlock();
    public void onClose();
    public void onConnect();
    public boolean isReconnect();
    public void setClient(C client);
    public void onSendError();
    public void release();
    public void onError();
}
