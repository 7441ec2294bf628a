/*
 * Holds the settings and collaborators for one WebSocket connection: the URI, the data operate,
 * dispatcher, reconnect and sender objects, the user socket listener, and timing and size limits.
 * Setters return the config itself for chaining, except setSendCacheMemorySize, which returns
 * nothing. MyWebSocketClient and WebClientManager read the config through its getters and package
 * fields. release() asks the sender and the reconnect object to release but keeps the references.
 */
package com.draratra.aland.websocket.webClient;

import com.draratra.aland.websocket.webClient.api.IClientConfig;
import com.draratra.aland.websocket.webClient.api.IDataOperate;
import com.draratra.aland.websocket.webClient.api.IDispatcher;
import com.draratra.aland.websocket.webClient.api.IReconnect;
import com.draratra.aland.websocket.webClient.api.IReconnectConfig;
import com.draratra.aland.websocket.webClient.api.ISender;
import com.draratra.aland.websocket.webClient.api.IWebSenderConfig;
import com.draratra.aland.websocket.webClient.callBack.ISocketListener;

public class WebConfig implements IClientConfig, IWebSenderConfig, IReconnectConfig {


    //通用配置
    IDataOperate dataOperate;
    /**
     * WebClientManager.start reads this field directly to report client construction failures;
     * MyWebSocketClient gives it the client's inner listener.
     */
    IDispatcher dispatcher;
    /**
     * Must be set before start(), because the MyWebSocketClient constructor calls setClient on it
     * without a null check.
     */
    IReconnect reconnect;
    ISender sender;
    /**
     * The caller's callbacks; MyWebSocketClient's inner listener forwards messages, connection
     * changes and send results here, except ping traffic.
     */
    ISocketListener socketListener;

    //uri
    String uri;

    //重连
    long reconnectTime = 1;
    long connectTimeOut = 10000;//连接超时
    /**
     * Passed to the socket's lost-connection check in the MyWebSocketClient constructor, and the
     * library counts it in seconds.
     */
    int pingLostTime = 60;//ping 丢失的时间
    boolean reconnectBlock = false;//重连是否阻塞
    int reConnectCount = Integer.MAX_VALUE;

    //发送
    long packageSendTimeOut = 10000;//包发送超时

    int sendCacheMemorySize = 10;//发送缓存大小

    /**
     * Checked by MyWebSocketClient.startPing on each connect; false keeps WebPing from starting.
     */
    boolean usePing = true;

    /**
     * The URI is also the key under which WebClientManager registers the manager built from this
     * config.
     */
    public String getUri() {
        return uri;
    }

    public WebConfig setUri(String uri) {
        this.uri = uri;
        return this;
    }

    public boolean isUsePing() {
        return usePing;
    }

    public WebConfig setUsePing(boolean usePing) {
        this.usePing = usePing;
        return this;
    }

    /**
     * Unlike the other setters this one returns void, so it cannot sit inside a setter chain.
     */
    public void setSendCacheMemorySize(int sendCacheMemorySize) {
        this.sendCacheMemorySize = sendCacheMemorySize;
    }

    public ISocketListener getSocketListener() {
        return socketListener;
    }

    public long getPackageSendTimeOut() {
        return packageSendTimeOut;
    }

    public WebConfig setPackageSendTimeOut(long packageSendTimeOut) {
        this.packageSendTimeOut = packageSendTimeOut;

        return this;
    }

    public WebConfig setSocketListener(ISocketListener socketListener) {
        this.socketListener = socketListener;
        return this;
    }

    public WebConfig setReconnectTime(long reconnectTime) {
        this.reconnectTime = reconnectTime;
        return this;
    }

    public WebConfig setConnectTimeOut(long connectTimeOut) {
        this.connectTimeOut = connectTimeOut;
        return this;
    }

    public WebConfig setReconnectBlock(boolean reconnectBlock) {
        this.reconnectBlock = reconnectBlock;
        return this;
    }

    public WebConfig setReConnectCount(int reConnectCount) {
        this.reConnectCount = reConnectCount;
        return this;
    }

    public WebConfig setReconnect(IReconnect reconnect) {
        this.reconnect = reconnect;
        return this;
    }

    public WebConfig setDispatcher(IDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        return this;
    }

    public WebConfig setDataOperate(IDataOperate dataOperate) {
        this.dataOperate = dataOperate;
        return this;
    }

    public WebConfig setSender(ISender sender) {
        this.sender = sender;
        return this;
    }

    /**
     * Set this before start(), since the value is applied to the socket when MyWebSocketClient is
     * constructed.
     */
    public WebConfig setPingLostTime(int pingLostTime) {
        this.pingLostTime = pingLostTime;
        return this;
    }

    public int getPingLostTime() {
        return pingLostTime;
    }

    public long getReconnectTime() {
        return reconnectTime;
    }

    public long getConnectTimeOut() {
        return connectTimeOut;
    }

    public boolean isReconnectBlock() {
        return reconnectBlock;
    }

    public int getReConnectCount() {
        return reConnectCount;
    }

    public int getSendCacheMemorySize() {
        return sendCacheMemorySize;
    }

    public IReconnect getReconnect() {
        return reconnect;
    }

    public IDispatcher getDispatcher() {
        return dispatcher;
    }

    public IDataOperate getDataOperate() {
        return dataOperate;
    }

    public ISender getSender() {
        return sender;
    }


    /**
     * Releases the sender, then the reconnect object, and skips either one if it is null; the
     * references themselves stay set. WebClientManager calls this before releasing the client.
     */
    public void release() {
        if(sender!=null){
            sender.release();
        }
        if(reconnect!=null){
            reconnect.release();
        }

    }

}
