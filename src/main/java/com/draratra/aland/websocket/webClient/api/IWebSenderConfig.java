/*
 * Sender limits: a per-message send timeout and the cap on queued text that BaseSender checks
 * before queuing.
 */
package com.draratra.aland.websocket.webClient.api;

public interface IWebSenderConfig {

    public long getPackageSendTimeOut();
    //单位mb
    public int getSendCacheMemorySize();

}
