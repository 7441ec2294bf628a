/*
 * Reconnect settings: whether to block, the delay between attempts, the attempt count and the
 * connection timeout.
 */
package com.draratra.aland.websocket.webClient.api;

public interface IReconnectConfig {
    public boolean isReconnectBlock();

    public long getReconnectTime();

    public int getReConnectCount();

    public long getConnectTimeOut();
}
