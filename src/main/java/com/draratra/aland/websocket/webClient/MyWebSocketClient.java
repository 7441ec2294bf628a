/*
 * Extends the Java-WebSocket client so that one connection carries pluggable reconnect, encoding,
 * sending and dispatch objects taken from an IClientConfig. Incoming text goes to the dispatcher,
 * and pong frames are routed to its onPong. The dispatcher reports back through the inner
 * ClientListener, which diverts ping traffic to the dispatcher's onPing and forwards everything
 * else to the config's socket listener. Open and close events feed the reconnect object and raise
 * connection-change events that start or stop a WebPing. Once the release flag is set, later open
 * and close callbacks close the socket or stay silent.
 */
package com.draratra.aland.websocket.webClient;

import com.draratra.aland.websocket.utils.Log;
import com.draratra.aland.websocket.webClient.api.IClient;
import com.draratra.aland.websocket.webClient.api.IClientConfig;
import com.draratra.aland.websocket.webClient.api.IDataOperate;
import com.draratra.aland.websocket.webClient.api.IDispatcher;
import com.draratra.aland.websocket.webClient.api.IReconnect;
import com.draratra.aland.websocket.webClient.api.ISender;
import com.draratra.aland.websocket.webClient.callBack.ISocketListener;
import com.draratra.aland.websocket.webClient.defaultc.WebPing;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class MyWebSocketClient<R extends IReconnect, D extends IDataOperate, S extends ISender, P extends IDispatcher, T>
        extends WebSocketClient implements IClient {

    String tag = getClass().getSimpleName();

    /**
     * Set by release() and never cleared; onOpen, onClose, sendE and ClientListener check it, so a
     * released client does not report open or close events to the reconnect object or the
     * listener.
     */
    boolean release = false;

    /**
     * True until the first open or close callback completes; it forces that first callback to
     * raise a connection-change event even if connect already matches.
     */
    boolean first = true;
    /**
     * Last known connection state; onOpen and onClose update it under the client's lock and raise
     * an event only when it flips. Example: an open (false to true) raises an event, a close (true
     * to false) raises one, and a second close with first already false raises none.
     */
    boolean connect = false;


    IClientConfig webConfig;

    R reconnect;
    D dataOperate;
    S sender;
    P dispatcher;


    private final ClientListener localCall;//提供对外接口的监听
    private WebPing webPing;

    /**
     * reconnect must be non-null because setClient is called on it unconditionally, while
     * dispatcher may be null; pingLostTime is handed to the library's lost-connection check, which
     * counts in seconds.
     */
    public MyWebSocketClient(IClientConfig webConfig) throws URISyntaxException {
        super(new URI(webConfig.getUri()));
        this.webConfig = webConfig;

        reconnect = (R) webConfig.getReconnect();
        dataOperate = (D) webConfig.getDataOperate();
        sender = (S) webConfig.getSender();
        dispatcher = (P) webConfig.getDispatcher();

        reconnect.setClient(this);
        localCall = new ClientListener<>();

        if (dispatcher != null) {
            dispatcher.setSocketListener(localCall);
        }

        webPing = new WebPing(this, sender);

        setConnectionLostTimeout(webConfig.getPingLostTime());


    }

    @Override
    public void onOpen(ServerHandshake serverHandshake) {

        short status = serverHandshake.getHttpStatus();

        String message = serverHandshake.getHttpStatusMessage();

        Log.err(tag, "onOpen httpStatus :" + status, " httpStatusMessage: " + message + " " + this);

        //已经被销毁了
        if (release) {

            // A release happened while the handshake was in flight, so the fresh socket is closed
            // again instead of being reported.
            release();
            return;

        } else {
            // Shares the client's lock with onClose and reConnect, so the reconnect notification,
            // the event decision and the connect update are not interleaved with a concurrent
            // close.
            synchronized (this) {

                if (reconnect != null) {
                    reconnect.onConnect();
                }

                //重连之前，链接状态变化
                if (localCall != null) {

                    // Only a transition from disconnected, or the very first open, raises
                    // onConnectChange(true), so repeated opens do not repeat the event.
                    if (!connect || first) {
                        localCall.onConnectChange(true);
                    }
                }

                connect = true;

            }

        }

        first = false;

    }

    @Override
    public void onMessage(String msg) {
        // pong 交给 dispatcher 单独处理
        Log.err(tag, "onMessage " + msg);

        // Checked before dispatch so that pong replies go to onPong and never reach the user
        // listener; ping messages are filtered later, in ClientListener.
        if (msg.startsWith(WebPing.getPongHead())) {
            if (dispatcher != null) {
                dispatcher.onPong(msg);
            }
        } else {
            if (dispatcher != null) {
                dispatcher.onMessage(this, msg);
            }
        }

    }

    @Override
    public void onClose(int i, String s, boolean b) {

        Log.err(tag, "onClose " + this);

        synchronized (this) {

            // After release, a close is reported to neither the reconnect object nor the listener,
            // and connect keeps its last value.
            if (release) {
                return;
            }

            if (reconnect != null) {
                reconnect.onClose();
            }

            if (localCall != null) {
                // Mirrors onOpen: a close after an open, or a close before any open, raises
                // onConnectChange(false); a close while already disconnected does not.
                if (connect || first) {
                    localCall.onConnectChange(false);
                }
            }

            connect = false;

        }
        first = false;

    }

    /**
     * Every error goes first to the reconnect object, then to the dispatcher together with this
     * client.
     */
    @Override
    public void onError(Exception e) {

        Log.err(tag, "onError " + e + " " + this);
        if (reconnect != null) {
            reconnect.onError();
        }

        if (dispatcher != null) {
            dispatcher.onError(this, e);
        }
    }

    /**
     * True only while the library reports the socket open and neither closed nor closing.
     */
    @Override
    public boolean isConnect() {
        return (!isOpen()) ? false : isClosed() || isClosing() ? false : true;
    }

    /**
     * Releases the reconnect object first, then starts a non-blocking close; the true result only
     * means the close was requested.
     */
    @Override
    public boolean disConnect() {

        if (reconnect != null) {
            reconnect.release();
        }

        close();
        return true;
    }

    /**
     * Same order as disConnect, but it waits for the close; an interrupt while waiting is printed
     * and yields false.
     */
    @Override
    public boolean disConnectBlock() {

        if (reconnect != null) {
            reconnect.release();
        }

        try {
            closeBlocking();
            return true;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the same lock as onOpen and onClose, and calls the library's reconnect(), which resets
     * the socket and connects again; any exception is printed and reported as false.
     */
    @Override
    public synchronized boolean reConnect() {
        try {
            reconnect();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean reConnectBlock() throws InterruptedException {
        return reconnectBlocking();
    }

    /**
     * Unlike a plain send, this refuses a released client with an exception, and it lets library
     * errors such as sending on a closed socket propagate to the caller.
     */
    @Override
    public void sendE(String msg) throws Exception {

        if (release) {
            throw new Exception(" client is release ");
        }

        try {
            super.send(msg);

        } catch (Exception e) {
            throw e;
        }
    }


    @Override
    public boolean release() {//销毁之后需要重新初始化 拿到webConfig

        // The flag is set first so that the onClose caused by close() below, and any late onOpen,
        // see the client as released; nulling webConfig then cuts ClientListener off from the user
        // listener.
        release = true;

        if (reconnect != null) {
            reconnect.release();
        }

        if (webPing != null) {
            webPing.cancel();
        }

        if (dispatcher != null) {
            dispatcher.setSocketListener(null);
        }

        webConfig = null;

        close();
        return true;
    }

    public boolean isRelease() {
        return release;
    }

    @Override
    public boolean releaseBlock() {
        // Same teardown as release(); its close() is already under way, so closeBlocking only waits.
        release();
        try {

            closeBlocking();
            return true;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Both helpers do nothing once release() has nulled webConfig; startPing also requires usePing
     * to be true in the config.
     */
    public void stopPing() {
        if (webPing != null) {
            if (webConfig != null) {
                webPing.stop();
            }
        }
    }

    public void startPing() {
        if (webPing != null) {
            if (webConfig != null) {
                if (webConfig.isUsePing()) {
                    webPing.start();
                }
            }
        }
    }


    /**
     * 转发所有
     */
    private class ClientListener<S> implements ISocketListener<S> {

        /**
         * Ping-prefixed strings from the dispatcher go back to the dispatcher's onPing with false
         * and are not forwarded. Anything else goes to the config listener, and its exceptions are
         * caught so they do not propagate back into the dispatcher.
         */
        @Override
        public <Q> void onMessage(IClient client, Q message) {

            Log.err(" onMessage ", message + "");

            if (message instanceof String) {
                if (((String) message).startsWith(WebPing.getPingHead())) {
                    if (dispatcher != null) {
                        dispatcher.onPing(message + "", false);
                    }

                    return;
                }
            }

            try {
                if (webConfig != null) {
                    if (webConfig.getSocketListener() != null) {
                        webConfig.getSocketListener().onMessage(client, message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The user listener hears the change first. A connect then starts pinging, unless the
         * client was released meanwhile, in which case the client is torn down. A disconnect stops
         * pinging.
         */
        @Override
        public void onConnectChange(boolean isConnect) {
            if (webConfig != null) {
                if (webConfig.getSocketListener() != null) {
                    webConfig.getSocketListener().onConnectChange(isConnect);
                }
            }

            Log.err(" onConnectChange ", isConnect + "");


            if (isConnect) {
                if (release) {
                    stopPing();
                    release();
                } else {
                    startPing();
                }
            } else {
                stopPing();
            }

        }

        /**
         * Sent pings are encoded through dataOperate and reported to the dispatcher's onPing with
         * true, and they are hidden from the user listener; exceptions from encoding or onPing are
         * caught and printed.
         */
        @Override
        public void onSendSuccess(IClient client, S msg) {

            Log.err(" onSendSuccess ", msg + "");

            if (msg instanceof String) {
                if (((String) msg).startsWith(WebPing.getPingHead())) {

                    if (dispatcher != null) {
                        try {
                            dispatcher.onPing(dataOperate.encode(msg), true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
            }

            if (webConfig != null) {
                if (webConfig.getSocketListener() != null) {
                    webConfig.getSocketListener().onSendSuccess(client, msg);
                }
            }

        }


        /**
         * Every failed send, ping or not, is reported to the reconnect object first; failed pings
         * then go to onPing with false, and other failures go to the user listener.
         */
        @Override
        public void onSendErroe(IClient client, S msg, Throwable throwable) {

            Log.err(" onSendErroe ", msg + "");

            if (reconnect != null) {
                reconnect.onSendError();
            }

            if (msg instanceof String) {
                if (((String) msg).startsWith(WebPing.getPingHead())) {
                    if (dispatcher != null) {

                        try {
                            dispatcher.onPing(dataOperate.encode(msg), false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    return;

                }
            }


            try {
                if (webConfig != null) {
                    if (webConfig.getSocketListener() != null) {
                        webConfig.getSocketListener().onSendErroe(client, msg, throwable);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onError(IClient client, Throwable throwable) {

        }
    }

}
