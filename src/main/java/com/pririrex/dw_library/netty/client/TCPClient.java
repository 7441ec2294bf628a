/*
 * Wraps a Netty client bootstrap for one host and port, with two ways of connecting and sending.
 * connect and postStr set up a length-prefixed pipeline and write fire-and-forget messages whose
 * replies go to the asynchronous handler. synchronousConnect and sendStr reconnect and then block
 * on CountDownLatch fields until the connect listener or ClientHandler releases them, passing the
 * reply through receivedMsg. ConnectionWatchdog writes isConnected from the event loop thread.
 */
package com.pririrex.dw_library.netty.client;

import android.util.Log;

import com.pririrex.dw_library.netty.handler.codec.TenLenFrameDecoder;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;

import java.nio.charset.Charset;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Netty TCP客户端
 */
public class TCPClient {
    public static String TAG = "TCP_TCPClient";
    private Bootstrap bootstrap;
    private EventLoopGroup eventLoopGroup;
    private Channel channel;
    private ChannelFuture future;
    private ExecutorService threadPool;
    private String tcpHandle;
    private String host = "";
    private int port = 80;
    /**
     * Written by ClientHandler on the event loop thread and read by sendStr after its latch is
     * released.
     */
    private String receivedMsg;//同步接收到数据
    private boolean synchronousConnectStatus=false;//同步连接状态

    private CountDownLatch countDownLatch;//同步发送数据和接收数据过程中的阻塞
    private CountDownLatch countDownLatchForConnect;//同步连接过程中的阻塞

    private ClientHandler clientHandler;
    private ConnectionWatchdog watchdog;
    /**
     * Set by ConnectionWatchdog when the channel becomes active or inactive, and cleared directly
     * by disconnect.
     */
    private boolean isConnected=false;
    private boolean isBusy=false;

    public TCPClient(String host,int port){
        this(host,port,null,null);
    }

    /**
     * Each client owns its own event loop group. The watchdog and ClientHandler are single shared
     * instances that are added to every channel this bootstrap creates.
     */
    public TCPClient(String host,int port,String tcpHandle,ExecutorService threadPool){
        this.host=host;
        this.port=port;
        this.threadPool=threadPool;
        this.tcpHandle=tcpHandle;
        eventLoopGroup = new NioEventLoopGroup();
        bootstrap = new Bootstrap();
        // 开启TCP_NODELAY, 禁用Nagle算法
        bootstrap.option(ChannelOption.TCP_NODELAY,true);
        // A connect attempt that takes longer than 5000 ms fails its future.
        bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS,5000);
        bootstrap.group(eventLoopGroup).channel(NioSocketChannel.class);

        watchdog=new ConnectionWatchdog(this);
        clientHandler=new ClientHandler(this);
    }

    public Bootstrap getBootstrap() {
        return bootstrap;
    }

    public void setBootstrap(Bootstrap bootstrap) {
        this.bootstrap = bootstrap;
    }

    public EventLoopGroup getEventLoopGroup() {
        return eventLoopGroup;
    }

    public void setEventLoopGroup(EventLoopGroup eventLoopGroup) {
        this.eventLoopGroup = eventLoopGroup;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public ChannelFuture getFuture() {
        return future;
    }

    public void setFuture(ChannelFuture future) {
        this.future = future;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public ExecutorService getThreadPool() {
        return threadPool;
    }

    public void setThreadPool(ExecutorService threadPool) {
        this.threadPool = threadPool;
    }

    public String getReceivedMsg() {
        return receivedMsg;
    }

    public void setReceivedMsg(String receivedMsg) {
        this.receivedMsg = receivedMsg;
    }

    public CountDownLatch getCountDownLatch() {
        return countDownLatch;
    }

    public void setCountDownLatch(CountDownLatch countDownLatch) {
        this.countDownLatch = countDownLatch;
    }

    public ClientHandler getClientHandler() {
        return clientHandler;
    }

    public void setClientHandler(ClientHandler clientHandler) {
        this.clientHandler = clientHandler;
    }

    public String getTcpHandle() {
        return tcpHandle;
    }

    public void setTcpHandle(String tcpHandle) {
        this.tcpHandle = tcpHandle;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * 连接
     * @throws Exception
     */
    public void connect()throws Exception{
        try {
            // Holds the lock while the initializer is set and the connect starts, so a concurrent
            // connect cannot swap in a different initializer in between.
            synchronized (bootstrap) {
                bootstrap.handler(new ChannelInitializer<Channel>() {

                    //初始化channel
                    protected void initChannel(Channel ch) throws Exception {
                        // Inbound order is watchdog, then removal of the 10-byte length prefix,
                        // then GB2312 decoding to a String for ClientHandler. Outbound strings are
                        // encoded as UTF-8.
                        ch.pipeline().addLast(watchdog);
                        ch.pipeline().addLast(new TenLenFrameDecoder());
                        ch.pipeline().addLast(new StringEncoder(Charset.forName("UTF-8")));
                        ch.pipeline().addLast(new StringDecoder(Charset.forName("GB2312")));
                        ch.pipeline().addLast(clientHandler);
                    }
                });
                future = bootstrap.connect(host, port);
                Log.d(TAG, host+":"+port);
            }
            // Blocks until the connect completes. On failure the exception is only printed, and
            // channel keeps its previous value.
            channel=future.sync().channel();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 同步阻塞连接
     * @throws InterruptedException
     */
    public boolean synchronousConnect(int second)throws InterruptedException {
        // A new latch per call, released by the listener below whether or not the connect
        // succeeds.
        countDownLatchForConnect=new CountDownLatch(1);
        if(channel!=null){
            // Closes any earlier channel before opening a new one.
            channel.close();
        }
        try {
            synchronized (bootstrap) {
                bootstrap.handler(new ChannelInitializer<Channel>() {

                    //初始化channel
                    protected void initChannel(Channel ch) throws Exception {
                        // This pipeline has no frame decoder, so inbound bytes reach StringDecoder
                        // as they arrive, with any length prefix still attached.
                        ch.pipeline().addLast(watchdog);
                        ch.pipeline().addLast(new StringEncoder(Charset.forName("UTF-8")));
                        ch.pipeline().addLast(new StringDecoder(Charset.forName("GB2312")));
                        ch.pipeline().addLast(clientHandler);
                    }
                });
                future = bootstrap.connect(host, port);
                Log.d(TAG, host+":"+port);
            }
            channel=future.channel();
            future.addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future) throws Exception {
                    if (!future.isSuccess()) {
                        //如果没连接成功，那么失败了
                        synchronousConnectStatus=false;
                    }
                    else{
                        synchronousConnectStatus=true;
                    }
                    countDownLatchForConnect.countDown();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        //阻塞等待连接结果
        if(countDownLatchForConnect.await(second, TimeUnit.SECONDS)){
            if(synchronousConnectStatus){
                Log.d(TAG,"同步连接成功");
                Thread.sleep(1000);
            }
        }
        return synchronousConnectStatus;
    }

    /**
     * 返回是否连接成功
     * @return
     */
    public boolean isConnected() {
        return isConnected;
    }



    /**
     * 发送信息
     * @param str
     */
    public void postStr(String str){
        if(channel==null){
            return;
        }
        // The prefix is the UTF-8 byte length padded with zeros to 10 characters. For example,
        // "héllo" is 6 bytes, so "0000000006héllo" is written. An int has at most 10 digits, so
        // the loop always ends.
        String str_=String.valueOf(str.getBytes(Charset.forName("UTF-8")).length);
        while (str_.length()!=10){
            str_="0"+str_;
        }
        channel.writeAndFlush(str_+str);//发送数据
    }

    /**
     * 同步阻塞发送
     * @param msg
     * @param timeout
     * @return
     * @throws InterruptedException
     */

    public String sendStr(String msg,long timeout)throws InterruptedException{
        Log.d(TAG,"正在同步连接");
        // Every call reconnects with a 5-second limit and returns null if that fails.
        while(!synchronousConnect(5)){
            return null;
        }
        Log.d(TAG,"同步连接成功");
        String str;
        if(channel==null){
            return null;
        }
        // The width is padded with spaces, not zeros. For example, 6 bytes gives nine spaces
        // followed by "6".
        str=String.format("% 10d",msg.getBytes(Charset.forName("utf-8")).length);
        StringBuilder buffer=new StringBuilder();
        buffer.append(str);
        buffer.append(msg);
        // The latch is created before the write so that an early reply is still recognized by
        // ClientHandler as the synchronous answer.
        countDownLatch=new CountDownLatch(1);
        //写（发送）并刷新（发出）数据
        Log.d(TAG,"发送数据前:"+msg);
        channel.writeAndFlush(buffer);
        Log.d(TAG,"发送数据后:"+buffer);
        //等待数返回
        if(countDownLatch.await(timeout, TimeUnit.SECONDS)){
            Log.d(TAG,"收到同步回复数据:"+receivedMsg);
            return receivedMsg;
        }
        // After a timeout the latch stays at count 1, so the next inbound message is stored here
        // instead of being dispatched asynchronously.
        receivedMsg=null;
        Log.d(TAG,"收到同步回复数据失败:"+receivedMsg);
        return null;
    }
    /**
     * 断开连接
     */
    public void disconnect(){
        Log.d(TAG,"主动断开连接");
        setConnected(false);
        if(channel==null){
            return;
        }
        // Also clears isConnected immediately, without waiting for channelInactive.
        channel.disconnect();
        channel.close();
    }
}
