/*
 * Bundles what a client needs: the target URI and ping settings, plus the data operator,
 * dispatcher, sender, reconnect policy and socket listener it wires together.
 */
package com.draratra.aland.websocket.webClient.api;

import com.draratra.aland.websocket.webClient.callBack.ISocketListener;

public interface IClientConfig {

    public String getUri();

    public int getPingLostTime();

    public boolean isUsePing();

    public IDataOperate getDataOperate();

    public IDispatcher getDispatcher();

    public ISender getSender();

    public IReconnect getReconnect();

    public ISocketListener getSocketListener();


}
