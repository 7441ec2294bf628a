/*
 * Registers one counting timer, then idles the Robolectric main looper in 20 ms steps until the
 * callback fires or ten seconds pass, and asserts it ran at least once.
 */
package com.torrozo.tailbox.helper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A timer registered while no tick runs starts the tick and is called by it.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeCountHelperTest {

    @Test
    public void theFirstTimerRegisteredIsCalled() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        TimeCountHelper.addTimeCount(new TimeCountHelper.TimeCountInfo(1, info -> calls.incrementAndGet()));
        long end = System.currentTimeMillis() + 10000;
        // Idling runs any tasks queued on the main looper, which Robolectric does not run on its
        // own.
        while (calls.get() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Stopping before the assertion ends the tick even when the check fails.
        TimeCountHelper.stop();
        assertTrue(calls.get() > 0);
    }
}
