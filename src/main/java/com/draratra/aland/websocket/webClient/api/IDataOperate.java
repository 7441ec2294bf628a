/*
 * Converts between wire text and typed messages: prease parses incoming text, and encode turns
 * outgoing data into text.
 */
package com.draratra.aland.websocket.webClient.api;

public interface IDataOperate<T> {

    public T prease(String message) throws Exception;
    public <X> String encode(X data) throws Exception;
}
