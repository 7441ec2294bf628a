/*
 * Opens and manages one WebSocket connection to a server through the framework's WebClientManager,
 * exchanging BaseEntity messages. connect and reConnect both release any existing manager and
 * build a new one. Its config wires BaseEntityDataOperate, BaseEntityDispatcher, BaseEntitySender
 * and a DefaultReconnect together, with a 20 second connect time-out, a 5 second reconnect
 * interval and pings enabled. Incoming entities, connection changes and send results reach the
 * optional IConnectWebsocketCall through the inner listener. Until connect has run, isConnect
 * returns false and send drops its entity.
 */
package com.pririrex.plugIn.websocket.element;

import com.pririrex.plugIn.websocket.InterfaceI.IConnectWebsocketCall;
import com.pririrex.plugIn.websocket.InterfaceI.IWebsocket;
import com.pririrex.tailbox.log.WebSocketLogHelper;
import com.draratra.aland.websocket.webClient.WebClientManager;
import com.draratra.aland.websocket.webClient.WebConfig;
import com.draratra.aland.websocket.webClient.api.IClient;
import com.draratra.aland.websocket.webClient.api.IWebClientManager;
import com.draratra.aland.websocket.webClient.base.BaseSocketListener;
import com.draratra.aland.websocket.webClient.defaultc.DefaultReconnect;
import com.draratra.aland.websocket.webClient.defaultc.StringDataOperate;
import com.draratra.aland.websocket.webClient.defaultc.StringDispatcher;
import com.draratra.aland.websocket.webClient.defaultc.StringSender;
import com.draratra.aland_public_module.web_entity.BaseEntity;
import com.draratra.logger.log.Logger;
import com.draratra.utilslib.data.Obj;

public class BsConnectServerWebsocket implements IWebsocket<BaseEntity> {
    /**
     * Null until the first connect and replaced on each later one; release is called on the old
     * manager but the field is not cleared by it.
     */
    private IWebClientManager clientManager;
    private IConnectWebsocketCall websocketCall;
    private String connectUrl;

    public BsConnectServerWebsocket(String ip, int port) {
        this(ip, port, null);
    }

    /**
     * Goes to the URL constructor, so ip is used as the whole connect URL and is not combined with
     * any port.
     */
    public BsConnectServerWebsocket(String ip) {
        this(ip, null);
    }

    public BsConnectServerWebsocket(String ip, int port, IConnectWebsocketCall websocketCall) {
        this("ws://" + ip + ":" + port, websocketCall);
    }

    public BsConnectServerWebsocket(String connectUrl, IConnectWebsocketCall websocketCall) {
        this.websocketCall = websocketCall;
        this.connectUrl = connectUrl;
    }

    @Override
    public void setWebsocketCall(IConnectWebsocketCall call) {
        this.websocketCall = call;
    }

    @Override
    public boolean isConnect() {
        if (Obj.isNULL(clientManager)) {
            return false;
        }
        return clientManager.isConnect();
    }

    public String getConnectUrl() {
        return connectUrl;
    }

    @Override
    public void connect() {
        connectWebsocket();
    }


    @Override
    public void disConnect() {
        destory();
    }


    @Override
    public void reConnect() {
        connect();
    }


    @Override
    public void send(BaseEntity baseEntity) {
        // Before connect, clientManager is null, so the entity is discarded and no send callback
        // fires.
        if (Obj.notNULL(clientManager)) {
            clientManager.send(baseEntity);
        }
    }

    private void connectWebsocket() {
        Logger.e("resetWebsocket" + "  " + connectUrl);
        // Releases any previous manager before replacing it, so each call starts from a fresh
        // manager and config.
        destory();
        clientManager = WebClientManager.initClientManager(createStringConig(connectUrl)
                .setConnectTimeOut(getConnectTimeOut())
                .setSocketListener(new MyBaseEntityListener())
                .setReconnectTime(getReconnectTime())
                .setUsePing(true)
        ).start();
    }

    private WebConfig createStringConig(String url) {
        WebConfig webConfig = new WebConfig();
        // New operator, dispatcher and sender objects are built for every connection, so each
        // connect gets its own MyEncrypt reading AppConfig.isServerEncrypt() at that moment.
        BaseEntityDataOperate baseEntityDataOperate= new BaseEntityDataOperate();
        BaseEntityDispatcher baseEntityDispatcher= new BaseEntityDispatcher(baseEntityDataOperate);
        // The sender holds webConfig itself, from which it later reads the package send time-out
        // for each request.
        BaseEntitySender baseEntitySender= new BaseEntitySender(baseEntityDispatcher,baseEntityDataOperate,webConfig);
        StringDataOperate stringDataOperate = new StringDataOperate();
        StringDispatcher stringDispatcher = new StringDispatcher(stringDataOperate);
        new StringSender(stringDispatcher, stringDataOperate, webConfig);
        return webConfig.setUri(url)
                .setDataOperate(baseEntityDataOperate)
                .setDispatcher(baseEntityDispatcher)
                .setReconnect(new DefaultReconnect(webConfig))
                .setSender(baseEntitySender);
    }

    private void destory() {
        if (Obj.notNULL(clientManager)) {
            clientManager.release();
        }
    }

    private int getConnectTimeOut(){
        return 20* 1000;
    }

    private int getReconnectTime(){
        return 5* 1000;
    }



    /**
     * Reads websocketCall at event time, so setWebsocketCall takes effect on a connection that is
     * already open.
     */
    private class MyBaseEntityListener extends BaseSocketListener<BaseEntity> {


        @Override
        public <Q> void onMessage(IClient iClient, Q q) {
            if (Obj.notNULL(websocketCall)) {
                // Only BaseEntity payloads are forwarded; messages of any other type are dropped
                // here.
                if (q instanceof BaseEntity) {
                    websocketCall.onMessage((BaseEntity) q);
                }
            }
        }

        @Override
        public void onConnectChange(boolean isConnect) {
            try {
                // No client is at hand in this callback, so the log call gets null for the socket.
                WebSocketLogHelper.INSTANCE.logConnectStatus(null, isConnect, "");
            } catch (Exception e) {
            }
            if (Obj.notNULL(websocketCall)) {
                websocketCall.onConnectChange(isConnect);
            }
        }

        @Override
        public void onSend(IClient iClient, BaseEntity baseEntity, boolean isSuccess, String err) {
            // The base listener runs first, before the caller is told the send result.
            super.onSend(iClient, baseEntity, isSuccess, err);
            if (Obj.notNULL(websocketCall)) {
                websocketCall.onDataSend(baseEntity, isSuccess);
            }
        }
    }
}
