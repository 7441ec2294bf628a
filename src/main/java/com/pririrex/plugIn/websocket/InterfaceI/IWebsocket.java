/*
 * Connection lifecycle and sending for a websocket. setWebsocketCall registers the
 * IConnectWebsocketCall whose methods receive messages, send results and connection changes.
 */
package com.pririrex.plugIn.websocket.InterfaceI;

/**
 * 定义服务器中websocket对象的操作
 * 这里传出泛型，主要是为了放置，对对象而进行注册，
 */
public interface IWebsocket<T> {
    /**
     * 设置websocket需要处理的流程。
     * @param websocketCall
     */
    void setWebsocketCall(IConnectWebsocketCall websocketCall);
    void connect();
    void disConnect();

    boolean isConnect();

    void reConnect();

    /**
     * 进行数据传输。
     * @param jsonStr
     */
    void send(T jsonStr);
}
