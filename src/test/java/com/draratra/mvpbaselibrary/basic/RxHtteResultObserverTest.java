/*
 * Checks that RxUtils.toSubscribe runs the source off the main thread and delivers callbacks on
 * it. A Recorder observer logs each callback into a shared list and clears onMain if any callback
 * runs off the main looper. The source runs on another thread while callbacks are queued to
 * Robolectric's main looper, so each test calls awaitCalls to drive that looper before asserting.
 * The error test also fixes the order of the two onFault hooks and checks that the original
 * throwable arrives unchanged.
 */
package com.draratra.mvpbaselibrary.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draratra.mvplibrary.utils.RxUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * RxUtils.toSubscribe with an RxHtteResultObserver, used the way HttpInterfaceHelper and
 * BoxGoodsHelper use it: the request runs off the main thread, the result reaches onSuccess on the
 * main thread (callers touch views there), and a failed request reaches onFault(msg, t) and then
 * onFault(msg), which is the only fault hook many callers override.
 */
@RunWith(RobolectricTestRunner.class)
public class RxHtteResultObserverTest {

    /**
     * Written by callbacks on the main looper and read by the test thread; entries look like
     * success:ok or fault:msg.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Starts true and is ANDed in each callback, so a single callback off the main thread leaves
     * it false for the rest of the test.
     */
    private boolean onMain = true;

    private class Recorder extends RxHtteResultObserver<String> {
        Throwable faultCause;

        @Override
        public void onSuccess(String s) {
            super.onSuccess(s);
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            calls.add("success:" + s);
        }

        @Override
        public void onFault(String msg, Throwable throwable) {
            // The cause and the fault2 entry are recorded before super runs, so fault2 lands ahead
            // of the fault entry in the list.
            faultCause = throwable;
            calls.add("fault2:" + msg);
            super.onFault(msg, throwable);
        }

        @Override
        public void onFault(String msg) {
            super.onFault(msg);
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            calls.add("fault:" + msg);
        }
    }

    @Test
    public void resultGoesToOnSuccessOnMainThread() throws Exception {
        Recorder observer = new Recorder();
        // The callable yields on-main if it runs on the main looper, so a success:ok entry proves
        // it ran on another thread.
        RxUtils.toSubscribe(Observable.fromCallable(() -> {
            // the request itself must not run on the main thread
            return Looper.myLooper() == Looper.getMainLooper() ? "on-main" : "ok";
        }), observer);
        awaitCalls(1);

        assertEquals(List.of("success:ok"), calls);
        assertNull(observer.faultCause);
        assertTrue("callbacks run on the main thread", onMain);
    }

    @Test
    public void errorGoesToBothOnFaults() throws Exception {
        IOException error = new IOException("connect timed out");
        Recorder observer = new Recorder();
        RxUtils.toSubscribe(Observable.<String>error(error), observer);
        awaitCalls(2);

        assertEquals(List.of("fault2:connect timed out", "fault:connect timed out"), calls);
        assertSame(error, observer.faultCause);
        assertTrue("callbacks run on the main thread", onMain);
    }

    /**
     * Runs the main looper until the expected number of callbacks arrived (the source runs on a
     * new thread, the callbacks are posted to the main looper).
     */
    private void awaitCalls(int count) throws InterruptedException {
        // Gives up after five seconds instead of looping forever; the assertions that follow then
        // report the missing calls.
        long end = System.currentTimeMillis() + 5000;
        while (calls.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle after a short wait lets any extra callback land as well, so a duplicate
        // makes the exact list comparison fail.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
