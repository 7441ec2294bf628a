package com.draratra.aland.websocket.webClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.draratra.aland.websocket.utils.Log;
import com.draratra.aland.websocket.webClient.api.IClient;
import com.draratra.aland.websocket.webClient.api.IWebClientManager;
import com.draratra.aland.websocket.webClient.base.BaseSocketListener;
import com.draratra.aland.websocket.webClient.defaultc.DefaultReconnect;
import com.draratra.aland.websocket.webClient.defaultc.StringDataOperate;
import com.draratra.aland.websocket.webClient.defaultc.StringDispatcher;
import com.draratra.aland.websocket.webClient.defaultc.StringSender;
import com.draratra.aland.websocket.webClient.defaultc.WebPing;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * @describe WebSocket 客户端的重连与 ping 规则，对 127.0.0.1 上的本地服务端运行，
 * 按 BsConnectServerWebsocket / WebTest 的方式组装 WebConfig 并经 WebClientManager 驱动。
 */
public class WebClientManagerTest {

    /**
     * The reconnect interval given to WebConfig. The tests wait multiples of it, such as 4 × 300 =
     * 1200 ms, to let several retries pass.
     */
    private static final long RECONNECT_MS = 300;

    private final List<IWebClientManager> managers = new ArrayList<>();
    private final List<LocalServer> servers = new ArrayList<>();

    @Before
    public void quiet() {
        // Logging is switched off for the test and switched back on in tearDown.
        Log.setLogEnable(false);
    }

    @After
    public void tearDown() throws Exception {
        // Managers are released before servers stop, so closing a server does not start another
        // reconnect round.
        for (IWebClientManager m : managers) m.release();
        for (LocalServer s : servers) s.stop(1000);
        Log.setLogEnable(true);
    }

    /** 连上即发 ping，每 10 s 一次；服务端断开后自动重连，新连接上 ping 重新开始。 */
    @Test(timeout = 40_000)
    public void pingsOnConnectEveryTenSecondsAndReconnectsAfterServerClose() throws Exception {
        int port = freePort();
        LocalServer server = startServer(port);
        Listener listener = new Listener();
        IWebClientManager manager = start(uri(port), listener);

        WebSocket first = server.nextOpen(5000);
        assertNotNull("client did not connect", first);
        // The first state change after connecting must be true.
        assertTrue(listener.states.poll(5, TimeUnit.SECONDS));
        assertTrue(manager.isConnect());

        // t0 is taken after the connection opens, so the gap to the second ping is measured from
        // no earlier than the first one.
        long t0 = System.currentTimeMillis();
        String ping = server.nextText(3000);
        assertNotNull("no ping on connect", ping);
        assertTrue(ping, ping.startsWith(WebPing.getPingHead()));
        // The 13 s wait covers one 10 s ping period plus margin.
        String ping2 = server.nextText(13_000);
        assertNotNull("no second ping", ping2);
        assertTrue(ping2.startsWith(WebPing.getPingHead()));
        // The 9 s lower bound allows about 1 s of slack against the 10 s period, since t0 is taken
        // a little after the first ping may already have been sent.
        assertTrue("ping interval too short", System.currentTimeMillis() - t0 >= 9_000);

        // 服务端主动断开：监听收到断开，然后在重连间隔后重新连上
        first.close();
        // Comparing with Boolean.FALSE makes a timed-out poll, which returns null, fail with a
        // message instead of a NullPointerException.
        assertEquals(Boolean.FALSE, listener.states.poll(5, TimeUnit.SECONDS));
        WebSocket second = server.nextOpen(5000);
        assertNotNull("client did not reconnect", second);
        assertEquals(Boolean.TRUE, listener.states.poll(5, TimeUnit.SECONDS));
        String again = server.nextText(3000);
        assertNotNull("no ping after reconnect", again);
        assertTrue(again.startsWith(WebPing.getPingHead()));
        assertTrue(manager.isConnect());

        // 业务消息照常发送
        manager.send("hello");
        assertEquals("hello", server.nextText(3000));
    }

    /** 服务端起初不在：不断重试，服务端上线后连上。 */
    @Test(timeout = 20_000)
    public void keepsRetryingUntilServerComesUp() throws Exception {
        int port = freePort();
        Listener listener = new Listener();
        IWebClientManager manager = start(uri(port), listener);
        // 第一次失败报一次断开，之后的失败不再重复报
        assertEquals(Boolean.FALSE, listener.states.poll(5, TimeUnit.SECONDS));
        // Waits through about four reconnect attempts against the closed port. Because no further
        // state is queued, repeated failures are not reported again.
        Thread.sleep(4 * RECONNECT_MS);
        assertFalse(manager.isConnect());
        assertTrue(listener.states.isEmpty());

        // The server is bound to the same port the client keeps retrying, and setReuseAddr in
        // startServer lets it bind there again.
        LocalServer server = startServer(port);
        assertNotNull("client did not connect once server was up", server.nextOpen(8000));
        assertEquals(Boolean.TRUE, listener.states.poll(5, TimeUnit.SECONDS));
        assertTrue(manager.isConnect());
    }

    /** pong 与 ping 帧不交给业务监听；release 后不再重连，也不再留在注册表里。 */
    @Test(timeout = 20_000)
    public void pingPongFramesHiddenAndReleaseStopsReconnect() throws Exception {
        int port = freePort();
        LocalServer server = startServer(port);
        Listener listener = new Listener();
        String uri = uri(port);
        IWebClientManager manager = start(uri, listener);
        WebSocket conn = server.nextOpen(5000);
        assertNotNull(conn);
        assertEquals(Boolean.TRUE, listener.states.poll(5, TimeUnit.SECONDS));

        // Ping and pong frames are sent as ordinary text with their head prefix, followed by one
        // business message.
        conn.send(WebPing.getPongHead() + " time:now");
        conn.send(WebPing.getPingHead() + " time:now");
        conn.send("data");
        assertEquals("data", listener.messages.poll(5, TimeUnit.SECONDS));
        // The pause gives any ping or pong that slipped through time to reach the listener before
        // the queue is checked for emptiness.
        Thread.sleep(200);
        assertTrue(listener.messages.isEmpty());

        manager.release();
        // Release must also remove the manager from the registry keyed by its uri.
        assertNull(WebClientManager.getClientManager(uri));
        // The latch counts down on the first close, so this proves the client closed its
        // connection.
        assertTrue(server.closed.await(5, TimeUnit.SECONDS));
        // A null result after six reconnect intervals (1800 ms) shows that no new connection was
        // attempted.
        assertNull("reconnected after release", server.nextOpen(6 * RECONNECT_MS));
        assertFalse(manager.isConnect());
    }

    private IWebClientManager start(String uri, Listener listener) {
        WebConfig webConfig = new WebConfig();
        StringDataOperate operate = new StringDataOperate();
        // The same StringDataOperate is shared by the dispatcher and the sender, and both the
        // sender and DefaultReconnect receive the same webConfig, so all components see one
        // configuration.
        StringDispatcher dispatcher = new StringDispatcher(operate);
        StringSender sender = new StringSender(dispatcher, operate, webConfig);
        webConfig.setUri(uri)
                .setDataOperate(operate)
                .setDispatcher(dispatcher)
                .setReconnect(new DefaultReconnect(webConfig))
                .setSender(sender);
        // The fluent setters return webConfig itself, so timeouts, the listener, the reconnect
        // time and ping use are set on the same config before initClientManager registers it and
        // start begins connecting.
        IWebClientManager manager = WebClientManager.initClientManager(webConfig
                .setConnectTimeOut(5000)
                .setSocketListener(listener)
                .setReconnectTime(RECONNECT_MS)
                .setUsePing(true)).start();
        managers.add(manager);
        return manager;
    }

    private LocalServer startServer(int port) throws InterruptedException {
        LocalServer server = new LocalServer(port);
        servers.add(server);
        // Address reuse must be set before start so a server can bind to a port that was just
        // released.
        server.setReuseAddr(true);
        server.start();
        // Waits for onStart so the port is listening before the test expects a connection.
        assertTrue("server did not start", server.started.await(5, TimeUnit.SECONDS));
        return server;
    }

    private static String uri(int port) {
        return "ws://127.0.0.1:" + port + "/acceptWsHandler.do?chestId=1&businessType=fromClient";
    }

    private static int freePort() throws Exception {
        // The probe socket is closed before returning, so the port is free but not reserved, and a
        // later server or client can take it.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private static class Listener extends BaseSocketListener<String> {
        /**
         * One entry per onConnectChange call, in order, so each poll reads the next transition.
         */
        final BlockingQueue<Boolean> states = new LinkedBlockingQueue<>();
        final BlockingQueue<Object> messages = new LinkedBlockingQueue<>();

        @Override
        public void onConnectChange(boolean isConnect) {
            states.add(isConnect);
        }

        @Override
        public <Q> void onMessage(IClient client, Q msg) {
            // Only business messages reach this queue, which is how the ping and pong test proves
            // those frames were filtered.
            messages.add(msg);
        }
    }

    private static class LocalServer extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch closed = new CountDownLatch(1);
        final BlockingQueue<WebSocket> opens = new LinkedBlockingQueue<>();
        final BlockingQueue<String> texts = new LinkedBlockingQueue<>();
        final List<Exception> errors = new CopyOnWriteArrayList<>();

        LocalServer(int port) {
            super(new InetSocketAddress("127.0.0.1", port));
        }

        WebSocket nextOpen(long ms) throws InterruptedException {
            // Returns null when no connection opens in time, which the tests use both as a failure
            // and as proof of no reconnect.
            return opens.poll(ms, TimeUnit.MILLISECONDS);
        }

        String nextText(long ms) throws InterruptedException {
            return texts.poll(ms, TimeUnit.MILLISECONDS);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            opens.add(conn);
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            closed.countDown();
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            texts.add(message);
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            errors.add(ex);
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }
}
