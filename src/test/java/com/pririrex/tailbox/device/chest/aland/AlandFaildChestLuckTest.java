package com.pririrex.tailbox.device.chest.aland;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pririrex.tailbox.device.chest.infa.call.IChestLuckOpenCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chest lock of lock type 示例锁具02 (AlandFaildChestFactory) reports the lock open as soon as
 * the chest waits for it (the open command itself is behind the dongle check).
 */
@RunWith(RobolectricTestRunner.class)
public class AlandFaildChestLuckTest {

    @Test
    public void theOpenReportedAtOnceIsNotFollowedByATimeout() throws Exception {
        List<String> calls = new CopyOnWriteArrayList<>();
        AlandFaildChestLuck luck = new AlandFaildChestLuck(1);
        luck.waitLuckOpen(new IChestLuckOpenCall() {
            @Override
            public void onOpend() {
                calls.add("open");
            }

            @Override
            public void onLuckClose() {
                calls.add("close");
            }

            @Override
            public void onTimeOut() {
                calls.add("timeout");
            }
        });
        // twice the lock's timeout of one second
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        luck.cancel();
        assertEquals(Collections.singletonList("open"), calls);
    }
}
