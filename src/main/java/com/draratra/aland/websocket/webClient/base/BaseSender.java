/*
 * Queues BaseRequest objects onto a single-thread executor, so messages go out one at a time in
 * the order they were submitted. sendRequest first checks that the client is connected.
 * enqueueSend then rejects null messages, a released or shut-down executor and a full cache;
 * otherwise it submits a SendDataTask. queueDataLen tracks the total text length of queued
 * requests: each task adds its length when built and subtracts it when it finishes. Rejections and
 * failures are reported to the dispatcher through onSendError instead of being thrown, and
 * subclasses supply getRequest to turn raw data into a request.
 */
package com.draratra.aland.websocket.webClient.base;

import com.draratra.aland.websocket.utils.Log;
import com.draratra.aland.websocket.webClient.api.IClient;
import com.draratra.aland.websocket.webClient.api.IDataOperate;
import com.draratra.aland.websocket.webClient.api.IDispatcher;
import com.draratra.aland.websocket.webClient.api.ISender;
import com.draratra.aland.websocket.webClient.api.IWebSenderConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public  abstract class BaseSender<R extends BaseRequest,D extends IDispatcher,O extends IDataOperate>implements ISender {

    /**
     * Set once by release and never cleared. It is checked both at enqueue time and again when a
     * task runs.
     */
    boolean release=false;
    public D dispatcher;
    public O dataOperate;
    public IWebSenderConfig webConfig;
    /**
     * Sum of the message lengths currently counted as queued, measured with String.length, so in
     * characters. It changes only through the synchronized opqueueSize.
     */
    long queueDataLen;

    /**发送线程执行器**/
    private ExecutorService threadExecutor;

    public BaseSender(D dispatcher, O dataOperate, IWebSenderConfig webConfig) {
        super();
        this.dispatcher = dispatcher;
        this.dataOperate = dataOperate;
        this.webConfig = webConfig;
        createExecuter();

    }
    

    private void createExecuter(){
        // A single worker thread means tasks run strictly one after another.
        threadExecutor= Executors.newSingleThreadExecutor();
    }

    @Override
    public void release(){
        release=true;
        try {
            // shutdownNow interrupts the running task and drops queued tasks without running them.
            if(threadExecutor!=null&&!threadExecutor.isShutdown()&&!threadExecutor.isTerminated()){
                threadExecutor.shutdownNow();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Even with the executor nulled, enqueueSend hits the release flag check before its
        // shut-down branch.
        threadExecutor=null;
    }

    /**
     * Subclasses build the request from the raw data and the client, and encoding happens in that
     * step.
     */
    public abstract <T>R getRequest(T message, IClient client) ;


    @Override
    public <T> boolean send(T message, IClient client) {
        return sendRequest(getRequest(message,client));
    }

    public boolean sendRequest(R t){
        IClient client=null;
        try {
            client=t.getClient();
            // A null client yields false either way: it returns here when a dispatcher exists, and
            // otherwise the NullPointerException from isConnect is caught below.
            if(client==null&&dispatcher!=null) return false;
            // Connection is checked here at enqueue time and again inside the task, because it may
            // drop while the request waits.
            if(!client.isConnect()) {
                //未连接
                if (dispatcher != null) dispatcher.onSendError(client, t.getData(),new Exception("client is unConnect "));
                return false;
            }
            enqueueSend(t);
            // true only means the request was queued; the outcome arrives later through the
            // dispatcher.
            return true;
        }catch (Exception e){
            e.printStackTrace();
            if(dispatcher!=null)dispatcher.onSendError(client,t.getData(),e);
            return false;
        }
    }


    /**
     * ad true adds size and false subtracts it. The method is synchronized because the calling
     * thread, the worker thread and timer callbacks all change the total.
     */
    public synchronized void opqueueSize(boolean ad,int size){
        queueDataLen+=ad?size:-size;
    }

    /**
     * synchronized so the cache check and the task construction, which adds the task's length,
     * happen as one step. This stops concurrent callers from both passing the limit.
     */
    public synchronized void enqueueSend(BaseRequest t) {
        if(t==null) return ;
        //数据没有打包成功
        if(t.getMessage()==null) {
            // A null message means encoding failed in the request constructor.
            if(t.getDispatcher()!=null) t.getDispatcher().onSendError(t.getClient(),t.getData(),new Exception(" sendData Must be not null  "));
            return;
        }
        try {
            if(release) {
                //派发器已被释放
                if(t.getDispatcher()!=null) t.getDispatcher().onSendError(t.getClient(),t.getData(),new Exception(" sender is  release "));
                return ;
            }
            //线程池已关闭
            if(threadExecutor==null||threadExecutor.isShutdown()||threadExecutor.isTerminated()){
                if(t.getDispatcher()!=null) t.getDispatcher().onSendError(t.getClient(),t.getData(),new Exception(" sender is  shutdown "));
                return;
            }
            //缓冲区满了
            if(queueDataLen +t.getMessage().length()>this.webConfig.getSendCacheMemorySize()*1024*1024){
                //数据缓存区满了
                if(t.getDispatcher()!=null) t.getDispatcher().onSendError(t.getClient(),t.getData(),new Exception(" sendeData  is about to fill up memory"));
                return;
            }
            // The limit check above works like this: a configured size of 2 gives a cap of
            // 2*1024*1024 = 2097152. With 2097000 already queued, a 200-character message is
            // rejected and a 100-character one gets here. The task's constructor adds its length
            // and starts its timeout timer before the worker sees it.
            threadExecutor.execute(new SendDataTask(t, this));
        } catch (Exception e) {
            e.printStackTrace();
            if(t.getDispatcher()!=null) t.getDispatcher().onSendError(t.getClient(),t.getData(),e);
        }

    }



    public boolean isRelease(){
        return release;
    }

    /**
     * Runs one request on the worker thread and always subtracts its length from the queue total
     * in finally.
     */
    private static class SendDataTask implements Runnable {

        BaseRequest request;
        BaseSender sender;
        String tag=getClass().getSimpleName();
        public SendDataTask( BaseRequest request, BaseSender sender) {
            this.request = request;
            this.sender = sender;
            // Counting happens at construction on the enqueuing thread, so the total also covers
            // requests still waiting in the executor.
            if(sender!=null) sender.opqueueSize(true,request.getMessage().length());
            // Arms the timeout timer so a request stuck behind others is reported even before its
            // turn comes.
            request.start();
        }

        @Override
        public void run() {
             try {

                // Cancels the timer as soon as the task starts, so the timer reports only requests
                // that never began running.
                if(request!=null)request.stopTimeOut();
                if(request==null)return;
                //该数据已经过期
                if(System.currentTimeMillis()-request.getRequestTime()>request.getTimeOut()){
                    //过期了不准发送了
                    Log.err("数据过期了");
                    // Rechecks the deadline, because the request may have waited past timeOut in
                    // the queue; an expired request is reported and not sent.
                    if(request.getDispatcher()!=null) request.getDispatcher().onSendError(request.getClient(),request.getData(),new Exception("send Data TimeOut"));
                    return ;
                }
                // A release that happened after the request was queued still stops the send.
                if(sender.isRelease()){
                    //派发器已被释放
                    if(request.getDispatcher()!=null)request.getDispatcher().onSendError(request.getClient(),request.getData(),new Exception("sender is  release"));
                    return ;
                }

                if(!request.getClient().isConnect()) {
                    //未连接
                    if(request.getDispatcher()!=null) request.getDispatcher().onSendError(request.getClient(),request.getData(),new Exception("client is unConnect "));
                    return;
                }
                //不为空，发送消息
                request.getClient().sendE(request.getMessage());
                // Success is reported only after sendE returns without throwing; if it throws, the
                // catch below reports onSendError.
                if(request.getDispatcher()!=null) request.getDispatcher().onSendSuccess(request.getClient(),request.getData());
            }catch (Exception e){
                e.printStackTrace();
                if(request.getDispatcher()!=null)request.getDispatcher().onSendError(request.getClient(),request.getData(),e);
            }finally {
                try {
                    // This runs on every path, early returns included, so the task removes its
                    // length once; any error here is swallowed.
                    sender.opqueueSize(false,request.getMessage().length());
                }catch (Exception e){}
                Log.err(tag,"queueDataSize:"+sender.queueDataLen,"size");
            }
        }
    }

    @Override
    public void resetSenderSize(int len){
        // Subtracts len from queueDataLen; BaseRequest's timeout callback uses this path.
        opqueueSize(false,len);
    }
}
