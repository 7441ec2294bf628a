/*
 * Runs one background worker loop that alternates between queued send jobs and polling for
 * received data, so writes and reads share one thread. Each pass pops one pending job if there is
 * one and otherwise calls the receiver, then sleeps 100 ms. After a pass that ran a job, the next
 * receive waits 500 ms instead of 100. The worker starts in the constructor, and close() clears
 * pending jobs and interrupts the worker to end the loop.
 */
package android.usbserial.helper;

import android.util.Log;

import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SerialEngine implements Runnable {

    /**
     * Jobs pop newest first, so when several are pending, the one queued last runs first.
     */
    Stack<Runnable> runnableStack = new Stack<>();

    private String tag = this.getClass().getSimpleName();

    boolean close = false;
    /**
     * True when the previous pass ran a job; doReceiver reads it to choose the longer wait.
     */
    boolean laseSend = false;

    private final Future<?> submit;

    private ReceiverTask receiverRun;

    public SerialEngine() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        submit = executor.submit(this);
        // Shutdown stops the executor from accepting new tasks, but this loop keeps running until
        // it is interrupted or cancelled.
        executor.shutdown();
    }

    @Override
    public void run() {
        Log.e(tag, " run");
        while (!Thread.currentThread().isInterrupted() && !close) {

            Runnable run = null;

            if (!runnableStack.empty()) {
                run = runnableStack.pop();
            }
            if (null == run) {
                doReceiver();
                laseSend = false;
            } else {
                doSend(run);
                laseSend = true;
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Catching the interrupt during sleep clears the interrupt flag, so this break is
                // what ends the loop.
                break;
            }
        }
        close = false;
        Log.e(tag, " over ");
    }

    private void doSend(Runnable run) {

        try {
            // Exceptions are caught so that one failing job does not end the loop.
            run.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doReceiver() {
        if (null == receiverRun) {
            return;
        }
        try {
            // Wait longer for data right after a send
            if (laseSend) {
                receiverRun.runWithTime(500);
            } else {
                receiverRun.runWithTime(100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void send(Runnable r) {
        try {
            runnableStack.push(r);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRreceiver(ReceiverTask receiverRun) {
        this.receiverRun = receiverRun;
    }

    public void close() {

        if (null != runnableStack) {
            runnableStack.clear();
        }
        if (null != submit && !submit.isCancelled() && !submit.isDone()) {
            submit.cancel(true);
        }
    }

    public void sendWithNowReceiver(Runnable run) {
        send(run);

    }
}
