/*
 * Top-level handle: start returns the manager itself for chaining, and the rest sends data, checks
 * the connection and releases.
 */
package com.draratra.aland.websocket.webClient.api;

public interface IWebClientManager {

    public IWebClientManager start();
    public boolean isConnect();
    public <T> void send(T data);
    public void release();
    public boolean isRelease();


}
