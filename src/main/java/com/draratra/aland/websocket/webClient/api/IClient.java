/*
 * Contract for a socket client: blocking and non-blocking reconnect, disconnect and release, raw
 * text sending through sendE, and a connection check.
 */
package com.draratra.aland.websocket.webClient.api;

public interface IClient {

    public boolean reConnectBlock() throws InterruptedException;
    public boolean reConnect();
    public boolean disConnect();
    public boolean disConnectBlock();
    public boolean release();
    public boolean releaseBlock();
    public void sendE(String data) throws Exception;
    public boolean isConnect();

}
