/*
 * Handles each decoded inbound string for a TCPClient. If a synchronous send is waiting on the
 * client's latch, the message is stored on the client and the waiter is released. Otherwise a new
 * instance of the handler class named by the client's tcpHandle is created by reflection and run
 * on the client's thread pool.
 */
package com.pririrex.dw_library.netty.client;

import android.util.Log;

import com.pririrex.dw_library.netty.iTCPHandle;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

/**
 * TCP客户端，消息入站处理器
 */
@ChannelHandler.Sharable
public class ClientHandler extends SimpleChannelInboundHandler<String> {
    private TCPClient tcpClient;
    public static String TAG="TCP_ClientHandler";
    /**
     * Captured once at construction; channelRead0 rereads the client's current tcpHandle instead,
     * so later setTcpHandle calls still take effect.
     */
    private String tcpHandler;

    public ClientHandler(TCPClient client){
        this.tcpClient=client;
        tcpHandler=this.tcpClient.getTcpHandle();
    }

    /**
     *  异常处理
     * @param ctx
     * @param cause
     * @throws Exception
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause)
            throws Exception {
        // This handler is last in the pipeline, so the superclass forwards the exception to the
        // pipeline tail.
        super.exceptionCaught(ctx, cause);
        cause.printStackTrace();
        Log.d(TAG,"exceptionCaught:"+cause.getMessage());
    }


    @Override
    protected void channelRead0(ChannelHandlerContext ctx, String msg) throws Exception {
        Log.d(TAG,"接收到原始数据:"+msg);
        if(tcpClient.getCountDownLatch()!=null) {

            // A count of 1 means a sendStr call is still waiting. After countDown the count is 0,
            // so later messages under the same latch fall through to asynchronous dispatch.
            if (tcpClient.getCountDownLatch().getCount() == 1) {
                tcpClient.setReceivedMsg(msg);
                //激活同步阻塞线程
                tcpClient.getCountDownLatch().countDown();
                return;
            }

            if (tcpClient.getTcpHandle() != null) {
                Log.d(TAG, "正在处理异步");
                // A fresh handler is built per message, so the named class needs an accessible
                // no-argument constructor and must implement iTCPHandle. Reflection failures
                // propagate to exceptionCaught.
                iTCPHandle handle = (iTCPHandle) Class.forName(tcpClient.getTcpHandle()).newInstance();
                handle.setCtx(ctx);
                handle.setMsg(msg);
                // Needs a non-null pool, but the two-argument TCPClient constructor leaves it
                // null.
                tcpClient.getThreadPool().execute(handle);
            } else {
                Log.d(TAG, "异步处理Handle没有初始化");
            }
        }
        else{
            if (tcpClient.getTcpHandle() != null) {
                Log.d(TAG, "正在处理异步");
                iTCPHandle handle = (iTCPHandle) Class.forName(tcpClient.getTcpHandle()).newInstance();
                handle.setCtx(ctx);
                handle.setMsg(msg);
                tcpClient.getThreadPool().execute(handle);
            } else {
                Log.d(TAG, "异步处理Handle没有初始化");
            }
        }
    }
}
