/*
 * Drives the dongle tool as a user would, under the native-serial runner. It builds the settings
 * screen with the sys setting type, finds the panel dialog by its tag, clicks the dongle button
 * and takes the started intent, then builds TailBoxTollActivity from that same intent. button()
 * and latest() read the view tree and the message log. Time is advanced by hand: the wait loop
 * both idles the main looper and sleeps, so results posted from other threads can land.
 */
package com.torrozo.tailbox.plugIn.tailboxtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.draratra.seriallib.serial2.LockBoardSerialTest;
import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.constant.SettingType;
import com.pririrex.tailbox.ui.active.ConfigDevicesActivity;
import com.torrozo.tailbox.common.IntentKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The dongle tool as a person reaches it: the engineering settings panel's 加密狗 button opens
 * TailBoxTollActivity, which opens the dongle on start; with only the dongle stand-in (no dongle
 * on USB) opening times out, and 校验加密狗 / 初始化加密狗 are refused with "加密狗未打开！".
 */
@RunWith(LockBoardSerialTest.NativeSerialRunner.class)
@Config(application = App.class)
public class TailBoxTollActivityTest {

    /**
     * Searches the view tree depth-first for the first Button whose text matches exactly, and
     * returns null when none does. A caller that skips the null check gets a NullPointerException.
     */
    private static Button button(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) return (Button) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** The newest entry of the log ("----\nN: text\n" entries, newest first), without its number. */
    private static String latest(TextView message) {
        // Element 0 is the "----" separator, so element 1 is the newest entry. For example,
        // "----\n2: 加密狗未打开！\n..." gives "加密狗未打开！" after the cut at the first ": ". A log with
        // fewer than two lines throws here.
        String line = message.getText().toString().split("\n")[1];
        return line.substring(line.indexOf(": ") + 2);
    }

    @Test
    public void dongleToolShowsTheDongleRefusal() throws Exception {
        ConfigDevicesActivity config = Robolectric.buildActivity(ConfigDevicesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfigDevicesActivity.class)
                        .putExtra(IntentKey.settingType, SettingType.sys)).setup().get();
        // Runs main-thread work posted within 100 ms of fake time, so the panel dialog is added
        // before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View panel = ((DialogFragment) config.getSupportFragmentManager().findFragmentByTag("setting_panel")).requireView();
        View dog = panel.findViewById(R.id.bt_dog);
        assertEquals(View.VISIBLE, dog.getVisibility());
        dog.performClick();
        // The button's start request is recorded rather than performed; the recorded intent is
        // reused below, so any extras the button adds reach the tool.
        Intent started = shadowOf(config).getNextStartedActivity();
        assertEquals(TailBoxTollActivity.class.getName(), started.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        // bt_cleaner is expected to close the settings screen, which isFinishing confirms after
        // the looper idles.
        panel.findViewById(R.id.bt_cleaner).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(config.isFinishing());

        TailBoxTollActivity tool = Robolectric.buildActivity(TailBoxTollActivity.class, started).setup().get();
        TextView message = tool.findViewById(R.id.tv_message);
        // openDog on start polls the dongle about 3 s, then gives up
        long end = System.currentTimeMillis() + 10_000;
        while (!message.getText().toString().contains("加密打开超时")) {
            assertTrue("dongle open never timed out: " + message.getText(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }

        // Buttons are found by label across the whole window through the decor view.
        Button valid = button(tool.getWindow().getDecorView(), "校验加密狗");
        assertNotNull(valid);
        valid.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("加密狗未打开！", latest(message));

        button(tool.getWindow().getDecorView(), "初始化加密狗").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("加密狗未打开！", latest(message));
        // With limit -1, split keeps trailing empty pieces, so the count of pieces minus one
        // equals the number of occurrences: two refusals give three pieces.
        assertEquals(2, message.getText().toString().split("加密狗未打开！", -1).length - 1);
        assertFalse(App.isDevicesUsed());
    }
}
