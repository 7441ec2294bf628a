/*
 * Fills the three activation fields on the face-engine activation screen and taps online
 * activation. It then runs the main looper until a failure toast appears, for up to 10 s, and
 * checks the screen is still open, has no result set and has its button enabled again. find walks
 * the view tree once for both the button and the edit fields.
 */
package com.pririrex.tailbox.ui.active;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pririrex.tailbox.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The face-engine activation screen: the SDK's stand-in refuses every activation (a licence), so the
 * screen reports the failure and stays open without result 200.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ActivationActivityTest {

    @Test
    public void onlineActivationIsRefusedAndReported() throws Exception {
        ActivityController<ActivationActivity> controller = Robolectric.buildActivity(ActivationActivity.class).setup();
        ActivationActivity activity = controller.get();
        View root = activity.findViewById(android.R.id.content);
        java.util.List<EditText> fields = new java.util.ArrayList<>();
        // The fields come back in layout order, so index 0, 1 and 2 are the first three inputs on
        // the screen.
        Button online = find(root, "在线激活", fields);
        fields.get(0).setText("appid");
        fields.get(1).setText("sdkkey");
        fields.get(2).setText("activekey");
        online.performClick();

        long end = System.currentTimeMillis() + 10_000;
        String toast = null;
        while (System.currentTimeMillis() < end) {
            // Runs posted main-looper work each round, so the result can reach the UI thread and
            // show its toast.
            shadowOf(Looper.getMainLooper()).idle();
            toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && toast.startsWith("激活失败")) break;
            Thread.sleep(20);
        }
        assertTrue("toast: " + toast, toast != null && toast.startsWith("激活失败"));
        assertFalse(activity.isFinishing());
        // 0 is RESULT_CANCELED, the value when no result was set.
        assertEquals(0, shadowOf(activity).getResultCode());
        // The button is usable again after the failure.
        assertTrue(online.isEnabled());
    }

    /** The button with the text; the edit fields in layout order go into fields. */
    private static Button find(View view, String text, java.util.List<EditText> fields) {
        if (view instanceof EditText) fields.add((EditText) view);
        // Only the first matching button in depth-first order is kept; the walk still goes on so
        // every EditText is collected.
        Button found = view instanceof Button && text.contentEquals(((Button) view).getText()) ? (Button) view : null;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button b = find(group.getChildAt(i), text, fields);
                if (found == null) found = b;
            }
        }
        return found;
    }
}
