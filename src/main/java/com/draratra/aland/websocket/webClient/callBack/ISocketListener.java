/*
 * Contract for socket event callbacks: connection state changes, incoming messages of any type,
 * success or failure of S-typed sends, and errors.
 */
package com.draratra.aland.websocket.webClient.callBack;

import com.draratra.aland.websocket.webClient.api.IClient;

public interface ISocketListener<S> {
    void onConnectChange(boolean isConnect);

    <Q> void onMessage(IClient client, Q msg);

    void onSendSuccess(IClient client, S msg);

    void onSendErroe(IClient client, S msg, Throwable e);

    void onError(IClient client, Throwable e);
}
