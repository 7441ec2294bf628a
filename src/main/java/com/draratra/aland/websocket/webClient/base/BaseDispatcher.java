/*
 * Default dispatcher that logs every event and passes it on to an optional socket listener.
 * Incoming text is parsed with the data operator given at construction. Ping and pong events are
 * only logged. With no listener attached, events are logged and nothing else happens.
 */
package com.draratra.aland.websocket.webClient.base;

import com.draratra.aland.websocket.utils.Log;
import com.draratra.aland.websocket.webClient.api.IClient;
import com.draratra.aland.websocket.webClient.api.IDataOperate;
import com.draratra.aland.websocket.webClient.api.IDispatcher;
import com.draratra.aland.websocket.webClient.callBack.ISocketListener;

public class BaseDispatcher<T> implements IDispatcher<T> {

    IDataOperate<T> dataOperate;
    public BaseDispatcher(IDataOperate<T> dataOperate) {
        super();
        this.dataOperate=dataOperate;
    }

    /**
     * Stays null until setSocketListener is called, and every forwarding method checks it before
     * use.
     */
    ISocketListener<T> socketListener;
    String tag=getClass().getSimpleName();
    @Override
    public void onError(IClient client, Throwable e) {
        Log.err(tag,"onError ",e.toString());
        if(socketListener!=null) socketListener.onError(client,e);
    }

    @Override
    public void onSendSuccess(IClient client, T message) {
        Log.err(tag,"onSendSuccess ",message+"");
        if(socketListener!=null) socketListener.onSendSuccess(client,message);
    }

    @Override
    public void onSendError(IClient client, T message, Throwable e) {
        Log.err(tag,"onSendErroe ",e.toString(),message+"");
        if(socketListener!=null) socketListener.onSendErroe(client,message,e);
    }

    @Override
    public void onMessage(IClient client, String message) {
        Log.err(tag,"onMessage ",message);
        try {
            if(socketListener!=null) {
                // Parsing happens only when a listener exists, so messages nobody listens to are
                // never decoded. A parse exception is printed and that message is dropped.
                T obj=dataOperate.prease(message);

                // A null parse result counts as nothing to deliver, so the listener is not called.
                if(obj==null) return;
                socketListener.onMessage(client,obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSocketListener(ISocketListener socketListener) {
        this.socketListener = socketListener;
    }

    @Override
    public void onPong(String data) {
        Log.err(tag,"onPong:",data);
    }

    @Override
    public void onPing(String data, boolean isAuto) {
        Log.err(tag,"onPing:",data);
    }
}
