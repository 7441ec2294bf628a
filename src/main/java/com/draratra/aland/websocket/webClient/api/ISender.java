/*
 * Accepts data to send on a client and can be released; resetSenderSize lets callers take a length
 * off the sender's tracked queue size.
 */
package com.draratra.aland.websocket.webClient.api;

public interface ISender {

    public <T> boolean send(T data,IClient client);
    public void release();
    public void resetSenderSize(int size);
}
