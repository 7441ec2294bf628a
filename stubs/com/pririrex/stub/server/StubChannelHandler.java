// Stand-in for the management server (the real server is not part of this project): netty handler of one connection, HTTP requests and WebSocket text frames.
package com.pririrex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;
import io.netty.util.AttributeKey;

/**
 * @describe 一条连接：HTTP 请求交给 StubApi / 下载 / 管理接口；WebSocket 握手后按 chestId 登记设备，
 * 文本帧中 ping 帧回 pong 帧，其余按 BaseEntity JSON 交给 ManagementServerStub。
 */
class StubChannelHandler extends SimpleChannelInboundHandler<Object> {

    private static final AttributeKey<String> CHEST_ID = AttributeKey.valueOf("stub.chestId");
    private static final String PING_HEAD = "frame Name:ping_frame";
    private static final String PONG_HEAD = "frame Name:pong_frame";

    private final ManagementServerStub stub;

    StubChannelHandler(ManagementServerStub stub) {
        this.stub = stub;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Object msg) {
        if (msg instanceof FullHttpRequest) {
            onHttp(ctx, (FullHttpRequest) msg);
        } else if (msg instanceof TextWebSocketFrame) {
            onText(ctx, ((TextWebSocketFrame) msg).text());
        }
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        if (evt instanceof WebSocketServerProtocolHandler.HandshakeComplete) {
            String uri = ((WebSocketServerProtocolHandler.HandshakeComplete) evt).requestUri();
            List<String> ids = new QueryStringDecoder(uri).parameters().get("chestId");
            String chestId = ids == null || ids.isEmpty() ? "" : ids.get(0);
            ctx.channel().attr(CHEST_ID).set(chestId);
            stub.onClientOpen(chestId, ctx.channel());
        } else {
            super.userEventTriggered(ctx, evt);
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        String chestId = ctx.channel().attr(CHEST_ID).get();
        if (chestId != null) stub.onClientClose(chestId, ctx.channel());
        super.channelInactive(ctx);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        ctx.close();
    }

    // ---------------------------------------------------------------- WebSocket

    private void onText(ChannelHandlerContext ctx, String text) {
        if (text.startsWith(PING_HEAD)) {
            ctx.writeAndFlush(new TextWebSocketFrame(PONG_HEAD + " time:" + new Date()));
            return;
        }
        JsonObject msg;
        try {
            msg = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        JsonObject reply = stub.onClientMessage(ctx.channel().attr(CHEST_ID).get(), msg);
        if (reply != null) ctx.writeAndFlush(new TextWebSocketFrame(reply.toString()));
    }

    // ---------------------------------------------------------------- HTTP

    private void onHttp(ChannelHandlerContext ctx, FullHttpRequest req) {
        QueryStringDecoder query = new QueryStringDecoder(req.uri());
        String path = query.path();
        FullHttpResponse res;
        try {
            if (path.startsWith("/api/")) {
                res = api(req, path);
            } else if (path.startsWith("/download/") && HttpMethod.GET.equals(req.method())) {
                byte[] data = stub.updates().file(path.substring("/download/".length()));
                res = data == null ? json(HttpResponseStatus.NOT_FOUND, StubApi.result(false, "文件不存在", null))
                        : bytes(data, "application/vnd.android.package-archive");
            } else if (path.startsWith("/stub/")) {
                res = admin(path, query.parameters(), req);
            } else {
                res = json(HttpResponseStatus.NOT_FOUND, StubApi.result(false, "接口不存在: " + path, null));
            }
        } catch (RuntimeException e) {
            res = json(HttpResponseStatus.BAD_REQUEST, StubApi.result(false, String.valueOf(e), null));
        }
        boolean keepAlive = HttpUtil.isKeepAlive(req);
        HttpUtil.setKeepAlive(res, keepAlive);
        if (keepAlive) {
            ctx.writeAndFlush(res);
        } else {
            ctx.writeAndFlush(res).addListener(ChannelFutureListener.CLOSE);
        }
    }

    private FullHttpResponse api(FullHttpRequest req, String path) {
        if (!signOk(req)) {
            return json(HttpResponseStatus.UNAUTHORIZED, StubApi.result(false, "签名错误", null));
        }
        JsonObject body = new JsonObject();
        String text = req.content().toString(StandardCharsets.UTF_8).trim();
        if (!text.isEmpty()) {
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) throw new IllegalArgumentException("body is not a JSON object");
            body = e.getAsJsonObject();
        }
        StubApi.Reply reply = stub.api().answer(path, body);
        return json(HttpResponseStatus.valueOf(reply.status), reply.body);
    }

    /**
     * 与 SignInterceptors 相同的算法：参数 {z-z-z-nonce, timestamp} 按键升序、去掉空值，
     * 拼成 k=v& 再接 key=密钥，MD5 转大写，与 X-ZJA-SIGN 头比较
     */
    private boolean signOk(FullHttpRequest req) {
        String sign = req.headers().get("X-ZJA-SIGN");
        if (sign == null) return false;
        Map<String, String> params = new TreeMap<>();
        params.put("z-z-z-nonce", req.headers().get("z-z-z-nonce"));
        params.put("timestamp", req.headers().get("timestamp"));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            String v = e.getValue();
            if (v != null && !v.isEmpty() && !"null".equals(v)) sb.append(e.getKey()).append('=').append(v).append('&');
        }
        sb.append("key=").append(stub.getSignKey());
        return md5(sb.toString()).equalsIgnoreCase(sign);
    }

    /** 操作员/测试用的管理接口 */
    private FullHttpResponse admin(String path, Map<String, List<String>> p, FullHttpRequest req) {
        String body = req.content().toString(StandardCharsets.UTF_8);
        switch (path) {
            case "/stub/state": {
                JsonObject s = stub.api().snapshot();
                JsonObject online = new JsonObject();
                stub.clients.forEach((k, v) -> online.addProperty(k, stub.isConnected(k)));
                s.add("wsClients", online);
                JsonArray ws = new JsonArray();
                for (JsonObject m : stub.getWsReceived()) ws.add(m);
                s.add("wsReceived", ws);
                return json(HttpResponseStatus.OK, StubApi.result(true, "", s));
            }
            case "/stub/push":
                return done(stub.push(param(p, "devId", null), Integer.parseInt(param(p, "msgType", "0")),
                        JsonParser.parseString(body)));
            case "/stub/handleEvent":
                return done(stub.handleEvent(param(p, "devId", ""), Integer.parseInt(param(p, "eventId", "0")),
                        Integer.parseInt(param(p, "typeOfAlarm", "-1"))));
            case "/stub/videoCall":
                return done(stub.pushVideoCall(param(p, "devId", ""), param(p, "unique", ""), true, param(p, "id", "")));
            case "/stub/block":
                stub.api().setBlocked(param(p, "devId", ""), Boolean.parseBoolean(param(p, "block", "true")));
                return done(1);
            case "/stub/answerCall":
                stub.api().answerCall(param(p, "devId", ""));
                return done(1);
            case "/stub/validation":
                return done(stub.api().decideValidation(param(p, "uniqueId", ""), Boolean.parseBoolean(param(p, "allow", "true"))) ? 1 : 0);
            case "/stub/exigency":
                return done(stub.api().decideExigency(param(p, "uniqueId", ""), Boolean.parseBoolean(param(p, "allow", "true"))) ? 1 : 0);
            case "/stub/config":
                return done(stub.api().updateConfig(param(p, "devId", ""), JsonParser.parseString(body).getAsJsonObject()));
            case "/stub/face":
                stub.api().putFacePhoto(param(p, "empId", ""), body.trim());
                return done(1);
            case "/stub/update": {
                byte[] data = new byte[req.content().readableBytes()];
                req.content().getBytes(req.content().readerIndex(), data);
                String url = stub.publishUpdate(Integer.parseInt(param(p, "softType", "0")),
                        Integer.parseInt(param(p, "verCode", "1")), param(p, "name", "update.apk"), data);
                return json(HttpResponseStatus.OK, StubApi.result(true, url, null));
            }
            case "/stub/pushUpdate":
                return done(stub.pushUpdate(param(p, "devId", null), Integer.parseInt(param(p, "softType", "0"))));
            default:
                return json(HttpResponseStatus.NOT_FOUND, StubApi.result(false, "接口不存在: " + path, null));
        }
    }

    private static String param(Map<String, List<String>> p, String key, String def) {
        List<String> v = p.get(key);
        return v == null || v.isEmpty() ? def : v.get(0);
    }

    private static FullHttpResponse done(int n) {
        return json(HttpResponseStatus.OK, StubApi.result(true, "", new JsonPrimitive(n)));
    }

    private static FullHttpResponse json(HttpResponseStatus status, JsonObject body) {
        FullHttpResponse res = bytes(body.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
        res.setStatus(status);
        return res;
    }

    private static FullHttpResponse bytes(byte[] data, String type) {
        FullHttpResponse res = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK,
                Unpooled.wrappedBuffer(data));
        res.headers().set(HttpHeaderNames.CONTENT_TYPE, type);
        HttpUtil.setContentLength(res, data.length);
        return res;
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
