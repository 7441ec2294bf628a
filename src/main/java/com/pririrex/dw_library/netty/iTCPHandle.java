/*
 * A runnable task that is given its channel context and message before it runs.
 */
package com.pririrex.dw_library.netty;

import io.netty.channel.ChannelHandlerContext;

/**
 * TCP 异步消息处理：ClientHandler 按类名反射创建，设好通道与消息后放入线程池执行
 */
public interface iTCPHandle extends Runnable {

    void setCtx(ChannelHandlerContext ctx);

    void setMsg(String msg);
}
