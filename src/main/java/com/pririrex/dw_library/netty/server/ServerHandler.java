/*
 * Logs each decoded string and echoes it back to the client with a prefix and a CRLF line end. On
 * any exception reaching this handler, it prints the trace and closes the channel.
 */
package com.pririrex.dw_library.netty.server;

import android.util.Log;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

@ChannelHandler.Sharable
public class ServerHandler extends SimpleChannelInboundHandler<String> {
    public static String TAG = "ServerHandler";

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        Log.d(TAG, "exceptionCaught:");
        cause.printStackTrace();
        ctx.close();
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, String msg) throws Exception {
        Log.d(TAG, "channelRead0:" + msg);
        // The trailing CRLF lets a line-based decoder on the peer split replies, and a String
        // write only reaches the wire if an encoder in the pipeline turns it into bytes.
        ctx.writeAndFlush("回复数据:" + msg + "\r\n");
    }
}
