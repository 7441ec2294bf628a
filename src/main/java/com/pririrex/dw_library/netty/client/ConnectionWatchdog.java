/*
 * Keeps TCPClient's connected flag in step with the channel's active state, passing each event on
 * to later handlers.
 */
package com.pririrex.dw_library.netty.client;

import android.util.Log;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * 连接状态监听
 */
@ChannelHandler.Sharable
public class ConnectionWatchdog extends ChannelInboundHandlerAdapter {

    private static String TAG="TCP_ConnectionWatchdog";
    private TCPClient tcpClient;

    public ConnectionWatchdog(TCPClient client) {
        this.tcpClient=client;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        Log.d(TAG,"链接成功");
        tcpClient.setConnected(true);
        ctx.fireChannelActive();
    }

    /**
     * 客户端断开连接
     * @param ctx
     * @throws Exception
     */
    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        Log.d(TAG, "链接关闭");
        tcpClient.setConnected(false);
        // The event is forwarded before the close, so later handlers still see it.
        ctx.fireChannelInactive();

        //释放句柄
        ctx.close();
    }

}
