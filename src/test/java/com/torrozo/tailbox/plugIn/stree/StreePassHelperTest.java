/*
 * Drives the static click() counter: three quick clicks give false, false, true, and after a 350
 * ms pause the next true comes only on the fourth click.
 */
package com.torrozo.tailbox.plugIn.stree;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StreePassHelperTest {

    @Test
    public void threeQuickClicksPassAndAPauseStartsAgain() throws Exception {
        assertFalse(StreePassHelper.click());
        assertFalse(StreePassHelper.click());
        assertTrue(StreePassHelper.click());
        // 间隔 300 毫秒以上：清零，这一次不计
        Thread.sleep(350);
        assertFalse(StreePassHelper.click());
        assertFalse(StreePassHelper.click());
        assertFalse(StreePassHelper.click());
        assertTrue(StreePassHelper.click());
    }
}
