/*
 * Starts a Netty TCP server in its constructor: one boss thread accepts connections and a worker
 * group serves them. Each accepted channel gets an idle-read watchdog, a UTF-8 string decoder, a
 * GB2312 string encoder and the message handler. The constructor blocks until the port is bound.
 */
package com.pririrex.dw_library.netty.server;

import android.util.Log;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.timeout.IdleStateHandler;

import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

/**
 * Netty TCP服务端：创建即在端口上监听，读空闲断开，收到的消息由 ServerHandler 回复
 */
public class TCPServer {
    public static String TAG = "TCP_TCPServer";
    private int portNumber;
    private EventLoopGroup bossGroup;
    private EventLoopGroup workerGroup;
    private Channel channel;
    /**
     * The same single instance of each of these handlers is added to every accepted channel's
     * pipeline.
     */
    private AcceptorIdleStateTrigger idleStateTrigger = new AcceptorIdleStateTrigger();
    private ServerHandler serverHandler = new ServerHandler();

    public TCPServer(int port) {
        this.portNumber = port;
        bossGroup = new NioEventLoopGroup(1);
        workerGroup = new NioEventLoopGroup();
        ServerBootstrap bootstrap = new ServerBootstrap();
        bootstrap.group(bossGroup, workerGroup)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<Channel>() {
                    @Override
                    protected void initChannel(Channel ch) throws Exception {
                        // 5 秒未读到数据：AcceptorIdleStateTrigger 抛出异常，ServerHandler 关闭连接
                        ch.pipeline().addLast(new IdleStateHandler(5, 0, 0, TimeUnit.SECONDS));
                        // Placed after IdleStateHandler so it receives the idle events that
                        // handler fires.
                        ch.pipeline().addLast(idleStateTrigger);
                        ch.pipeline().addLast(new StringDecoder(Charset.forName("UTF-8")));
                        // Incoming bytes are read as UTF-8 but replies are written as GB2312, so a
                        // client must use each charset in its own direction.
                        ch.pipeline().addLast(new StringEncoder(Charset.forName("GB2312")));
                        ch.pipeline().addLast(serverHandler);
                    }
                });
        try {
            channel = bootstrap.bind(port).sync().channel();
            Log.d(TAG, "监听端口:" + port);
        } catch (Exception e) {
            e.printStackTrace();
            bossGroup.shutdownGracefully();
            workerGroup.shutdownGracefully();
            // On a bind failure both groups are told to shut down before the exception is thrown,
            // so the failed server does not keep its event loops.
            throw new IllegalStateException("监听端口失败:" + port, e);
        }
    }

    public int getPortNumber() {
        return portNumber;
    }
}
