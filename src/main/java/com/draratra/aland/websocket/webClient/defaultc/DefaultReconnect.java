/*
 * Drives automatic reconnection for the client inherited from BaseClientOP, reacting to close,
 * error and send-error events. A failure event calls delyReconnect, which waits getReconnectTime,
 * queues a ReconnectTask on a single-thread executor and then starts a getConnectTimeOut timer.
 * When that timer fires with no connection and the attempt limit not reached, it schedules another
 * round. The flags release and reconnectIng are shared by event callers, timer callbacks and the
 * executor thread: reconnectIng lets only one round be pending at a time, and release stops every
 * path for good.
 */
package com.draratra.aland.websocket.webClient.defaultc;

import com.draratra.aland.websocket.utils.Log;
import com.draratra.aland.websocket.utils.TimerUtils;
import com.draratra.aland.websocket.webClient.api.IReconnect;
import com.draratra.aland.websocket.webClient.api.IReconnectConfig;
import com.draratra.aland.websocket.webClient.base.BaseClientOP;

import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DefaultReconnect extends BaseClientOP implements IReconnect {
    String tag = getClass().getSimpleName();
    IReconnectConfig webConfig;
    Timer delyReconnectTimer;
    Timer delyTimeOut;
    /**
     * Set only by release and never cleared, so once true every entry point returns without
     * scheduling or running a reconnect.
     */
    boolean release = false;
    /**
     * True from the moment a round is scheduled until its timeout fires or the round is cancelled;
     * while true, delyReconnect ignores new requests.
     */
    boolean reconnectIng = false;
    /**
     * Counts attempts started and is reset on connect or when retrying stops, so once it reaches
     * getReConnectCount the timeout stops scheduling further attempts.
     */
    int currentCount = 0;
    private ExecutorService executor;

    public DefaultReconnect(IReconnectConfig reconnectConfig) {
        this.webConfig = reconnectConfig;
        createExeCutor();
    }

    private void createExeCutor() {
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public boolean isReconnect() {
        Log.err(tag, "isReconnect");
        return false;
    }

    @Override
    public boolean reconnect() {
        Log.err(tag, "reconnect");
        boolean result = false;
        // Returns false without trying when no client is attached or after release; an exception
        // from reConnect is printed and also yields false.
        if (client != null && !release) {
            try {
                result = client.reConnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public boolean reconnectBlock() {
        Log.err(tag, "reconnectBlock");
        boolean result = false;
        if (client != null && !release) {
            try {
                result = client.reConnectBlock();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void onClose() {
        Log.err(tag, "onClose ", client.isConnect() + "");
        // Clears any pending delay, timeout and the reconnectIng flag first, so a close always
        // starts a fresh round instead of being skipped as already in progress.
        cancelReconnect();
        if (release) {
            return;
        }
        delyReconnect();
    }

    @Override
    public void onConnect() {
        Log.err(tag, "onConnect ", client.isConnect() + "");
        // Only a confirmed connection or release stops retrying and resets the count; a callback
        // while isConnect is false leaves the pending round running.
        if (client.isConnect() || release) {
            cancelReconnect();
            currentCount = 0;
        }
    }

    private void cancelReconnect() {
        cancelDelyReconnect();
        cancelTimeout();
        reconnectIng = false;
    }

    @Override
    public void onError() {
        Log.err(tag, "onError");
        delyReconnect();
    }

    @Override
    public void onSendError() {
        Log.err(tag, "onSendError ", client.isConnect() + "");
        // A send error while the client still reports a connection is not treated as a lost
        // connection.
        if (client.isConnect()) {
            return;
        }
        delyReconnect();
    }

    /**
     * Synchronized so concurrent events read and set reconnectIng together; only the first caller
     * schedules a round, and later callers return until the flag is cleared.
     */
    private synchronized void delyReconnect() {
        if (release) {
            Log.err(tag, "reconnect is release");
            cancelDelyReconnect();
            return;
        }
        if (reconnectIng) {
            Log.err(tag, "reconnect is reconnectIng");
            return;
        }
        reconnectIng = true;
        Log.err(tag, "delyReconnect  " + webConfig.getReconnectTime());
        cancelDelyReconnect();
        delyReconnectTimer = TimerUtils.dely(webConfig.getReconnectTime(), new TimerUtils.OnTimeCall() {
            @Override
            public void onTime(long time) {
                if (release) {
                    Log.err(tag, "reconnect  isrelease  ");
                    return;
                }
                startReconnectTask();
                // The timeout starts as soon as the task is queued, so getConnectTimeOut counts
                // from submission, not from when the executor thread begins the attempt.
                timeoutReconnect();
            }
        });
    }

    private void cancelDelyReconnect() {
        TimerUtils.cancelTImer(delyReconnectTimer);
    }

    private void timeoutReconnect() {
        Log.err(tag, "timeoutReconnect  ");
        cancelTimeout();
        delyTimeOut = TimerUtils.dely(webConfig.getConnectTimeOut(), new TimerUtils.OnTimeCall() {
            @Override
            public void onTime(long time) {
                Log.err(tag, "timeoutReconnect onTime ");
                // Stops retrying at the limit or once connected, resetting the count; clears
                // reconnectIng either way so delyReconnect is not skipped.
                if (currentCount >= webConfig.getReConnectCount() || client.isConnect()) {
                    reconnectIng = false;
                    currentCount = 0;
                    return;
                }
                reconnectIng = false;
                // Example with getReConnectCount 3: after attempts 1 and 2 the count is below 3
                // and a new round is scheduled here; after attempt 3 the count is 3 and the check
                // above stops.
                delyReconnect();
            }
        });
    }

    private void cancelTimeout() {
        TimerUtils.cancelTImer(delyTimeOut);
    }

    private void startReconnectTask() {
        Log.err(tag, "startReconnectTask  ");
        try {
            // Recreates the executor if it was shut down or never created, except after release,
            // when executor stays null and the check below returns.
            if (!isExecutorRunIng()) {
                shutDownExecutor();
                if (!release) {
                    createExeCutor();
                }
            }
            Log.err(tag, "execute  task currentCount:" + currentCount + " release:" + release + "   executor:" + executor);

            if (executor == null || release) {
                return;
            }
            // Incremented before execute, so an attempt that the executor rejects is still
            // counted.
            currentCount++;
            executor.execute(getTask());

        } catch (Exception e) {
            e.printStackTrace();
            delyReconnect();
        }
    }

    /**
     * Builds a new task for each attempt, reading isReconnectBlock at that moment to choose
     * reconnectBlock or reconnect.
     */
    public Runnable getTask() {
        return new ReconnectTask(webConfig.isReconnectBlock());
    }

    private boolean isExecutorRunIng() {
        return executor != null && !executor.isTerminated() && !executor.isShutdown();
    }

    @Override
    public void release() {
        Log.err(tag, "release");
        // Set before the executor and timers are stopped, so a task or timer callback already
        // under way sees it and returns.
        release = true;
        shutDownExecutor();
        cancelTimeout();
        cancelDelyReconnect();
    }

    //关闭线程池
    private void shutDownExecutor() {
        Log.err(tag, "shutDownExecutor ", executor + "   ");
        if (executor != null && !executor.isTerminated() && !executor.isShutdown()) {
            // shutdownNow interrupts a running attempt; an interrupted reconnectBlock is caught
            // there and returns false.
            executor.shutdownNow();
        }
        executor = null;
    }

    private class ReconnectTask implements Runnable {
        boolean block;

        public ReconnectTask(boolean block) {
            this.block = block;
        }

        @Override
        public void run() {
            Log.err(tag, "   task run " + block);
            // Checked again on the executor thread because release can happen between queuing and
            // running.
            if (release) {
                Log.err(tag, "   reconnect is release");
                return;
            }
            if (block) {
                reconnectBlock();
            } else {
                reconnect();
            }
        }
    }
}
