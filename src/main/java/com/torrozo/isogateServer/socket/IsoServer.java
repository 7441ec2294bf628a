/*
 * Runs a standalone WebSocket server on a given port and hands client traffic to a
 * WebSocketMessageHelper. Each connection is logged and added to socketSet on open, then on close
 * it is logged, closed, dropped from the helper and removed from the list. Ping texts are answered
 * with a pong inline; every other message is dispatched to helper.distribute on a separate thread.
 * Start and stop are announced on the EventBus, and stopping also clears all clients from the
 * helper.
 */
package com.torrozo.isogateServer.socket;

import com.pririrex.isogateServer.socket.WebSocketMessageHelper;
import com.pririrex.tailbox.log.InitLogHalper;
import com.pririrex.tailbox.log.WebSocket2IsoLogHelper;
import com.torrozo.tailbox.bean.eventbean.EventSocketStart;
import com.torrozo.tailbox.bean.eventbean.RxBusTest;
import com.draratra.aland.websocket.webClient.defaultc.WebPing;
import com.draratra.logger.log.Logger;
import com.draratra.mvplibrary.utils.RxUtils;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * 单独的socket服务
 */

public class IsoServer extends WebSocketServer {
    WebSocketMessageHelper helper;

    /**
     * Connections currently open, added in onOpen and removed in onClose.
     */
    List<WebSocket> socketSet = new ArrayList<>();

    public IsoServer(WebSocketMessageHelper helper, int port) {
        super(new InetSocketAddress(port));
        this.helper = helper;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Logger.e("Some one Connected... " + conn);
        WebSocket2IsoLogHelper.INSTANCE.logConnectStatus(conn, true, handshake.getResourceDescriptor());
        socketSet.add(conn);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Logger.e("onClose " + conn);
        WebSocket2IsoLogHelper.INSTANCE.logConnectStatus(conn, false, reason);
        try {
            conn.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.removeClient(conn);
        socketSet.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        try {
            // Heartbeats are answered here and returned early, so they never reach the helper or
            // start a thread.
            if (message.startsWith(WebPing.getPingHead())) {
                conn.send(WebPing.getPongHead());
                return;
            }
            // Distribution runs off the server's callback thread; a failure there is printed and
            // logged with the raw message instead of propagating.
            RxUtils.runOnNewThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        helper.distribute(conn, message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.e("数据解析失败>>>" + message);
                    }
                }
            });
        } catch (Exception e) {
            Logger.e("数据解析失败>>>" + message);
        }
    }

    private void clearOtherClient(WebSocket conn) {
        if (!helper.getRegisterClient().contains(conn)) {
            conn.send(" server close connect do you konow?");
            conn.close();
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        Logger.e("Socket Exception:" + ex.toString());
        WebSocket2IsoLogHelper.INSTANCE.logConnectStatus(conn, false, ex.toString());
    }

    @Override
    public void onStart() {
        InitLogHalper.INSTANCE.log(" websocket 服务端启动完成...");
        Logger.e("onStart");
        EventBus.getDefault().post(new EventSocketStart());
    }

    @Override
    public void stop() throws InterruptedException {
        // The server is stopped before the stop event is posted and the helper's clients are
        // cleared.
        super.stop();
        Logger.e("stop");
        InitLogHalper.INSTANCE.log(" websocket 服务端停止运行...");

        EventBus.getDefault().post(new RxBusTest.EventSocketStop());
        helper.removeAll();
    }
}
