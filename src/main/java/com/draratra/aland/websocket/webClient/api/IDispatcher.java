/*
 * Callback surface for socket events on a client: incoming raw text, errors, per-message send
 * success or failure, and ping or pong frames. setSocketListener attaches the listener that
 * BaseDispatcher passes parsed results to.
 */
package com.draratra.aland.websocket.webClient.api;

import com.draratra.aland.websocket.webClient.callBack.ISocketListener;

public interface IDispatcher<T> {

    public void onMessage(IClient client, String message);

    public void onError(IClient client, Throwable e);

    public void onSendSuccess(IClient client, T message);

    public void onSendError(IClient client, T message, Throwable e);

    public void setSocketListener(ISocketListener socketListener);

    public void onPong(String data);

    public void onPing(String data, boolean isAuto);
}
