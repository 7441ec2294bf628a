// Stand-in for the management server (管理平台, not part of this project): HTTP /api and WebSocket /acceptWsHandler.do on one port of 127.0.0.1, for running the app and its tests without the real server.
package com.pririrex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolConfig;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;

/**
 * @describe 管理平台替身。一个端口上同时提供：
 * <ul>
 * <li>HTTP {@code /api/...}：应用 WebApi 的各接口（见 {@link StubApi}），校验 SignInterceptors 加的签名头，明文 JSON；</li>
 * <li>WebSocket {@code /acceptWsHandler.do?chestId=<设备id>&businessType=fromClient}：应答 ping 帧、
 * 事件上传 100、升级请求 121，并可向设备推送 101（事件处置）、102（通话）、121（升级）；</li>
 * <li>{@code /download/<文件名>}：升级包下载；{@code /stub/...}：查看状态、推送、处置（操作员/测试用）。</li>
 * </ul>
 * 应用的 serviceHost 设为 {@code http://127.0.0.1:<端口>} 即可。加密狗注册/签名接口一律拒绝。
 * 启动：{@code java -cp <classpath> com.pririrex.stub.server.ManagementServerStub <端口>}
 */
public class ManagementServerStub {

    /** 设备 WebSocket 连接路径 */
    public static final String WS_PATH = "/acceptWsHandler.do";
    /** 应用 SignInterceptors 的签名密钥（可用 -Dstub.signKey 改） */
    public static final String DEFAULT_SIGN_KEY = "YOUR_SIGN_KEY";

    /** 服务端消息类型（ServerType） */
    public static final int EVENT_UP = 100, EVENT_HANDING = 101, EVENT_VIDEO_CALL = 102, UPDATA = 121;

    private final int port;
    private final String signKey;
    private final StubApi api = new StubApi();
    private final StubUpdates updates = new StubUpdates();
    /** 设备 id -> 该设备的 WebSocket 连接 */
    final Map<String, List<Channel>> clients = new ConcurrentHashMap<>();
    /** 收到的 WebSocket 消息（ping 帧除外），按到达顺序 */
    private final List<JsonObject> wsReceived = new ArrayList<>();
    private final AtomicLong dataCount = new AtomicLong();
    private volatile boolean startCallOnEvent;

    private EventLoopGroup boss, workers;
    private Channel serverChannel;

    /**
     * @param port 0 = 任选空闲端口（启动后 {@link #getPort()}）
     */
    public ManagementServerStub(int port) {
        this(port, System.getProperty("stub.signKey", DEFAULT_SIGN_KEY));
    }

    public ManagementServerStub(int port, String signKey) {
        this.port = port;
        this.signKey = signKey;
    }

    public synchronized ManagementServerStub start() throws InterruptedException {
        boss = new NioEventLoopGroup(1);
        workers = new NioEventLoopGroup(2);
        ServerBootstrap b = new ServerBootstrap()
                .group(boss, workers)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline()
                                .addLast(new HttpServerCodec())
                                .addLast(new HttpObjectAggregator(64 * 1024 * 1024))
                                .addLast(new WebSocketServerProtocolHandler(WebSocketServerProtocolConfig.newBuilder()
                                        .websocketPath(WS_PATH)
                                        .checkStartsWith(true)
                                        .maxFramePayloadLength(16 * 1024 * 1024)
                                        .build()))
                                .addLast(new StubChannelHandler(ManagementServerStub.this));
                    }
                });
        serverChannel = b.bind(new InetSocketAddress("127.0.0.1", port)).sync().channel();
        return this;
    }

    public synchronized void stop() {
        if (serverChannel != null) serverChannel.close().syncUninterruptibly();
        for (List<Channel> list : clients.values()) {
            for (Channel c : list) c.close();
        }
        clients.clear();
        if (boss != null) boss.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
        if (workers != null) workers.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
        serverChannel = null;
    }

    public int getPort() {
        return ((InetSocketAddress) serverChannel.localAddress()).getPort();
    }

    /** 应用 serviceHost 应填的地址 */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public StubApi api() {
        return api;
    }

    String getSignKey() {
        return signKey;
    }

    StubUpdates updates() {
        return updates;
    }

    // ---------------------------------------------------------------- WebSocket

    void onClientOpen(String chestId, Channel channel) {
        clients.computeIfAbsent(chestId, k -> new CopyOnWriteArrayList<>()).add(channel);
        synchronized (wsReceived) {
            wsReceived.notifyAll();
        }
    }

    void onClientClose(String chestId, Channel channel) {
        List<Channel> list = clients.get(chestId);
        if (list != null) list.remove(channel);
    }

    /**
     * 处理设备发来的一条 BaseEntity 消息，返回要回给该设备的消息体（null 不回）
     */
    JsonObject onClientMessage(String chestId, JsonObject msg) {
        synchronized (wsReceived) {
            wsReceived.add(msg);
            wsReceived.notifyAll();
        }
        int msgType = StubApi.intOf(msg, "msgType", -1);
        JsonObject body = msg.has("body") && msg.get("body").isJsonObject() ? msg.getAsJsonObject("body") : null;
        if (body == null) return null;
        switch (msgType) {
            case EVENT_UP: {
                boolean ok = api.addAlarmEvent(body.deepCopy(), "ws").body.get("success").getAsBoolean();
                JsonObject res = new JsonObject();
                res.addProperty("sucess", ok);
                res.addProperty("id", StubApi.intOf(body, "id", 0));
                res.addProperty("startCall", ok && startCallOnEvent);
                return frame(chestId, EVENT_UP, res);
            }
            case UPDATA:
                return frame(chestId, UPDATA, updates.answer(body, getBaseUrl()));
            default:
                // 102 通话准备等：只记录
                return null;
        }
    }

    /** 服务端消息外壳（BaseEntity）：code 200，deviceCode = 设备 id，timestamp = 现在（设备据此校时） */
    JsonObject frame(String chestId, int msgType, JsonElement body) {
        long now = System.currentTimeMillis();
        JsonObject f = new JsonObject();
        f.addProperty("msgType", msgType);
        f.addProperty("code", 200);
        f.addProperty("deviceCode", chestId);
        f.addProperty("msg", "");
        f.addProperty("time", now);
        f.addProperty("timestamp", now);
        f.addProperty("dataCount", dataCount.incrementAndGet());
        f.addProperty("tag", 0);
        f.add("body", body);
        return f;
    }

    /**
     * 向设备推送一条消息
     *
     * @param chestId 设备 id；null = 所有在线设备
     * @return 送出的连接数
     */
    public int push(String chestId, int msgType, JsonElement body) {
        int n = 0;
        for (Map.Entry<String, List<Channel>> e : clients.entrySet()) {
            if (chestId != null && !chestId.equals(e.getKey())) continue;
            String text = frame(e.getKey(), msgType, body).toString();
            for (Channel c : e.getValue()) {
                if (!c.isActive()) continue;
                c.writeAndFlush(new TextWebSocketFrame(text));
                n++;
            }
        }
        return n;
    }

    /**
     * 处置事件：HTTP 模式下由 checkingTypeOfAlarm 下发，同时向在线设备推送 101
     *
     * @param typeOfAlarm -1 不处理，-11 呼叫中心，-12 解除硬件警报，0 解除全部警报，其他 = 硬件警报码
     * @return 推送的连接数
     */
    public int handleEvent(String devId, int eventId, int typeOfAlarm) {
        api.decideAlarm(devId, eventId, typeOfAlarm);
        JsonObject body = new JsonObject();
        body.addProperty("sucess", true);
        body.addProperty("typeOfAlarm", typeOfAlarm);
        JsonArray unique = new JsonArray();
        unique.add(String.valueOf(eventId));
        body.add("unique", unique);
        return push(devId, EVENT_HANDING, body);
    }

    /** 推送 102：中心要求与设备通话 */
    public int pushVideoCall(String devId, String unique, boolean whetherToCall, String id) {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("unique", unique);
        body.addProperty("whetherToCall", whetherToCall);
        body.addProperty("id", id);
        return push(devId, EVENT_VIDEO_CALL, body);
    }

    /**
     * 发布升级包，经 /download/<fileName> 提供下载
     *
     * @param softType 0 本机应用，1 隔离门
     * @return 下载地址
     */
    public String publishUpdate(int softType, int verCode, String fileName, byte[] data) {
        updates.publish(softType, verCode, fileName, data);
        return updates.url(getBaseUrl(), fileName);
    }

    /** 推送 121：已发布的升级（未发布则 sucess=false） */
    public int pushUpdate(String devId, int softType) {
        JsonObject request = new JsonObject();
        request.addProperty("softType", softType);
        request.addProperty("verCode", -1);
        return push(devId, UPDATA, updates.answer(request, getBaseUrl()));
    }

    /** 事件上传 100 的应答里是否要求设备发起通话 */
    public void setStartCallOnEvent(boolean startCall) {
        this.startCallOnEvent = startCall;
    }

    public boolean isConnected(String devId) {
        List<Channel> list = clients.get(devId);
        if (list == null) return false;
        for (Channel c : list) if (c.isActive()) return true;
        return false;
    }

    /** 等设备连上 WebSocket */
    public boolean awaitClient(String devId, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (wsReceived) {
            while (!isConnected(devId)) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) return false;
                wsReceived.wait(left);
            }
        }
        return true;
    }

    /** 等设备发来第一条该类型的消息（含已收到的） */
    public JsonObject awaitWsMessage(int msgType, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (wsReceived) {
            while (true) {
                for (JsonObject m : wsReceived) {
                    if (StubApi.intOf(m, "msgType", -1) == msgType) return m.deepCopy();
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) return null;
                wsReceived.wait(left);
            }
        }
    }

    public List<JsonObject> getWsReceived() {
        synchronized (wsReceived) {
            List<JsonObject> res = new ArrayList<>();
            for (JsonObject m : wsReceived) res.add(m.deepCopy());
            return res;
        }
    }

    /**
     * 启动替身：参数为端口（缺省 8080）
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ManagementServerStub stub = new ManagementServerStub(port).start();
        System.out.println("management server stand-in on " + stub.getBaseUrl()
                + " (ws " + WS_PATH + ", state GET /stub/state)");
        Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
        stub.serverChannel.closeFuture().sync();
    }
}
