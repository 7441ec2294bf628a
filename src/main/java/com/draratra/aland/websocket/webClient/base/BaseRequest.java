/*
 * Represents one outgoing message with everything needed to send it: the raw data, its encoded
 * text, the client, the dispatcher, the data operator and the sender. The text is encoded once in
 * the constructor. start arms a one-shot timer that reports a timeout to the dispatcher and
 * subtracts the message length from the sender's queue size. stopTimeOut cancels that timer, and
 * SendDataTask calls it as soon as it begins running.
 */
package com.draratra.aland.websocket.webClient.base;

import com.draratra.aland.websocket.utils.TimerUtils;
import com.draratra.aland.websocket.webClient.api.IClient;
import com.draratra.aland.websocket.webClient.api.IDataOperate;
import com.draratra.aland.websocket.webClient.api.IDispatcher;
import com.draratra.aland.websocket.webClient.api.ISender;

import java.util.Timer;

public class BaseRequest<T, D extends IDispatcher, O extends IDataOperate, S extends ISender> {
    //需要发送的消息
    T data;
    //对应的客户端
    IClient client;
    //消息被包装成的消息protool
    String message;
    //数据出来器
    D dispatcher;
    //超时请求
    long timeOut;
    //数据包装器
    O dataOperate;
    //排队发送器
    S sender;
    //请求开始时间
    long requestTime = System.currentTimeMillis();
    //超时队列
    private Timer timer;

    public BaseRequest(T data, IClient client, D dispatcher, O dataOperate, S sender) {
        // Defaults the timeout to 10000. The value is in milliseconds, since it is compared with
        // differences of System.currentTimeMillis.
        this(data, client, dispatcher, dataOperate, sender,10000);
    }

    public BaseRequest(T data, IClient client, D dispatcher, O dataOperate, S sender, long timeOut) {
        this.client = client;
        this.timeOut = timeOut;
        this.dispatcher = dispatcher;
        this.sender = sender;
        this.data = data;
        this.dataOperate = dataOperate;
        try {
            // An encoding failure is only printed, so message stays null and enqueueSend later
            // rejects the request.
            this.message=dataOperate.encode(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setMessage(String message) {
        this.message = message;
    }

    public IDispatcher getDispatcher() {
        return dispatcher;
    }

    public String getMessage() {
        return message;
    }

    public IClient getClient() {
        return client;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public T getData() {
        return data;
    }

    public ISender getSender() {
        return sender;
    }

    public IDataOperate getDataOperate() {
        return dataOperate;
    }

    public void setClient(IClient client) {
        this.client = client;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public void setDispatcher(D dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void setDataOperate(O dataOperate) {
        this.dataOperate = dataOperate;
    }

    public void setSender(S sender) {
        this.sender = sender;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void start(){
        // Cancelling first means a second call to start leaves only one live timer.
        TimerUtils.cancelTImer(timer);
        // The delay is the time left before the deadline, not the full timeout. With timeOut 10000
        // and a request created 3000 ms ago, the timer fires after 7000 ms.
        timer=TimerUtils.dely(timeOut-(System.currentTimeMillis()-requestTime), new TimerUtils.OnTimeCall() {
            @Override
            public void onTime(long time) {
                if(dispatcher!=null)dispatcher.onSendError(client,data,new Exception(" send Data TimeOut"));
                // Subtracts the message length from the sender's queue size; a null message
                // subtracts 0.
                if(sender!=null) sender.resetSenderSize(message==null?0:message.length());
                // Clears the timer reference so the request holds no active timer after firing.
                stopTimeOut();
            }
        });
    }

    public void stopTimeOut(){
        TimerUtils.cancelTImer(timer);
        timer=null;
    }
}
