/*
 * Listener adapter that folds send success and send failure into one onSend callback. Success
 * passes the text "success" and failure passes the error's toString. onError and onSend do nothing
 * unless a subclass overrides them.
 */
package com.draratra.aland.websocket.webClient.base;

import com.draratra.aland.websocket.webClient.api.IClient;
import com.draratra.aland.websocket.webClient.callBack.ISocketListener;

public abstract class BaseSocketListener<S> implements ISocketListener<S> {

    @Override
    public void onSendSuccess(IClient client, S message) {
        onSend(client, message, true, "success");
    }

    @Override
    public void onSendErroe(IClient client, S message, Throwable e) {
        // e must not be null, because its toString is taken.
        onSend(client, message, false, e.toString());
    }

    @Override
    public void onError(IClient client, Throwable e) {

    }

    public void onSend(IClient client, S message, boolean isSuccess, String err){

    }
}
