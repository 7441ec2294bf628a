/*
 * Runs two background loops on a two-thread pool. The send loop takes DataPackages from sendQueue
 * and writes them through StreamHelper. The receive loop reads replies for the packages the send
 * loop passes on, or reads unsolicited input when none are pending. Both queues are polled every
 * 50 ms rather than blocked on. Two volatile flags do the coordination: waitReceiver stops reads
 * during a send_receiver write, and in sync mode waitSend holds the send loop while a receive pass
 * runs.
 */
package com.draratra.seriallib.serial3;

import android.util.Log;

import com.draratra.stream.StreamHelper;

import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;

public class StreamEngine {

    StreamHelper streamHelper;
    public static final int async =0;
    public static final int sync =1;
    /**
     * async (0) or sync (1); only sync uses the waitSend hand-off.
     */
    int mode;

    Queue<DataPackage> sendQueue = new LinkedBlockingDeque<>();
    Queue<DataPackage> receiverQueue = new LinkedBlockingDeque<>();
    Object  receiver = new Object();
    Object  send = new Object();

    private final ExecutorService threadPool;
    private final SendTask sendTask;
    private final ReceiverTask receiverTask;
    private final Future<?> sendSubmit;
    private Future<?> receiverSubmit;

    DataTransmitCall dataTransmitCall;

    /**
     * Raised by the send loop only around a send_receiver write; while it is true the receive loop
     * logs and skips its pass.
     */
    volatile boolean waitReceiver =false;
    /**
     * Only sync mode waits on it. The receive loop raises it for each pass and clears it in
     * finally, so the sender resumes once the receive pass after its write has finished.
     */
    volatile boolean waitSend =false;

    public StreamEngine(StreamHelper streamHelper) {
        this(streamHelper,async);
    }

    public StreamEngine(StreamHelper streamHelper,int mode) {
        this.streamHelper = streamHelper;
        threadPool = Executors.newFixedThreadPool(2);
        sendTask = new SendTask();
        receiverTask =new ReceiverTask();
        // Both loops start here, before a listener can be set, so anything they report earlier is
        // dropped by the null checks in callOnSend and callOnReceiver.
        sendSubmit = threadPool.submit(sendTask);
        receiverSubmit = threadPool.submit(receiverTask);
        this.mode =mode;
    }

    public void setDataTransmitCall(DataTransmitCall dataTransmitCall) {
        this.dataTransmitCall = dataTransmitCall;
    }

    /**
     * The unbounded queue accepts at once; the package waits for the send loop's next 50 ms poll.
     */
    public void commitSend(DataPackage dp) {
        sendQueue.offer(dp);
    }

    public void commitReceiver(DataPackage dp) {
        receiverQueue.offer(dp);
    }



    /**
     * 关闭相关
     */
    public void close(){

        // Cancelling with interrupt wakes both loops from their sleeps so they return, and
        // shutdownNow interrupts anything still running.
        if(sendSubmit!=null){
            sendSubmit.cancel(true);
        }

        if(receiverSubmit!=null){
            receiverSubmit.cancel(true);
        }

        if(threadPool!=null){
            threadPool.shutdownNow();
        }
    }

    private void callOnSend(boolean sendSucc,DataPackage dp){
        if(dataTransmitCall!=null){
            dataTransmitCall.onSend(dp ,sendSucc);
        }
    }

    private void callOnReceiver(DataPackage dp){
        if(dataTransmitCall!=null){
            dataTransmitCall.onReceiver(dp);
        }
    }

    private class SendTask implements Runnable{

        String tag = "SendTask";

        @Override
        public void run() {

            while (true){
                try {
                    while (true){
                        if(mode==sync){
                            // In sync mode the next package waits until the receive loop clears
                            // waitSend.
                            if(waitSend){
                                Thread.sleep(50);
                                continue;
                            }
                        }

                        DataPackage dp = sendQueue.poll();
                        if(dp==null){
                            Thread.sleep(50);
                            continue;
                        }

                        // Raised before the write so the receive loop will not start a read during
                        // it; it is cleared whatever the write's outcome.
                        if(dp.getTransMode() ==TransMode.send_receiver){
                            waitReceiver =true;
                        }

                        boolean sendSucc = streamHelper.write(dp.getSendData());
                        // Only a successful write passes the package on for receiving, and never
                        // for onlySend; a failed write is reported through onSend alone.
                        if(sendSucc){
                            if(dp.getTransMode()!=TransMode.onlySend){
                                commitReceiver(dp);
                            }
                        }
                        waitReceiver =false;

                        if(mode==sync){
                            waitSend =true;
                        }

                        // The package is already queued for receiving, so its onReceiver may come
                        // from the other thread before or after this onSend.
                        callOnSend(sendSucc,dp);
                    }
                }catch (Exception e){
                    // Any other exception is printed, and the outer loop resumes polling.
                    if (e instanceof InterruptedException) return; // close() 中断线程即结束
                    e.printStackTrace();
                }
            }
        }
    }

    private class ReceiverTask implements Runnable{

        String tag = "ReceiverTask";
        public boolean wait =false;

        @Override
        public void run() {

            while (true){
                try {

                    if(!waitReceiver){

                        // Holds the send loop for the duration of this pass; the finally block
                        // releases it.
                        if(mode ==sync){
                            waitSend =true;
                        }
                        DataPackage dp = receiverQueue.poll();
                        byte[] b;
                        if(dp!=null){
                            // Packages queued without a receive mode are read as once.
                            if(dp.getReceiverMode()==null){
                                dp.setReceiverMode(ReceiverMode.once);
                            }

                            switch (dp. getReceiverMode()){
                                case once:
                                   b =  streamHelper.receiverOnce();
                                   break;
                                case timeOnce:
                                    b =  streamHelper.receiverOnceTime(dp.getReceiverTime());
                                    break;
                                case lenthTime:
                                    b =streamHelper.receiverByLengthTime(dp.getReceiverLen(),dp.getReceiverTime());
                                    break;
                                case conditionTime:
                                    b =  streamHelper.receiverContition(dp.getReceiverTime(),dp.getCondition());
                                    break;
                              // onlyTime has no case of its own and lands here, reading for the
                              // package's receiverTime.
                              default:
                                   b =   streamHelper.receiverByTime(dp.getReceiverTime());
                                   break;
                            }

                            dp.setReceiverData(b);
                            // Reported whatever the read returned, including empty data.
                            callOnReceiver(dp);
                        }else{
                            // With nothing queued the loop still reads, and reports the bytes as a
                            // new onlyReceiver package only when some arrived.
                            b = streamHelper.receiverOnce();
                            DataPackage recePac = new DataPackage();
                            recePac.setReceiverData(b);
                            recePac .setTransMode(TransMode.onlyReceiver);
                            recePac .setReceiverMode(ReceiverMode.once);
                            if(b!=null   &&  b.length>0 ){
                                callOnReceiver(recePac);
                            }
                        }

                    }else{
                        Log.e(tag," receiver wait .");
                    }
                } catch (Exception e) {
                    // The finally below still clears waitSend before the loop exits.
                    if (e instanceof InterruptedException) return; // close() 中断线程即结束
                    e.printStackTrace();
                }finally {
                    waitSend =false;
                }

                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

}
