/*
 * Checks the app's manifest broadcast receivers with no screen open. Before each test, every
 * screen AppManager tracks is finished. broadcast() then resolves the receivers the package
 * manager lists for an intent, creates each one by class name and calls onReceive directly before
 * idling the main looper. The application shadow's queue of started activities shows whether
 * MainActivity was launched, and with which flag and extra.
 */
package com.torrozo.tailbox.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.draratra.mvpbaselibrary.basic.manager.AppManager;
import com.pririrex.tailbox.ui.MainActivity;
import com.torrozo.tailbox.common.IntentKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The two manifest receivers bring the main screen up: BootReceiver on BOOT_COMPLETED and
 * InstallRestart when a package is added or replaced (an update of the app), each only when no
 * screen of the app is open.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiverStartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noScreenOpen() {
        // The receivers decide on "no screen open" from AppManager's list, so clearing it gives
        // every test the same starting point.
        AppManager.getAppManager().finishAllActivity();
    }

    /**
     * Delivers the broadcast to the receivers the manifest declares for it, as Android does
     * (Robolectric's own registration drops the filters' data schemes).
     */
    private void broadcast(Intent intent) throws Exception {
        // The package manager matches action and data against the manifest filters, so a package:
        // URI reaches only receivers whose filters accept that scheme.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        for (ResolveInfo r : receivers) {
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, intent);
        }
        // Receivers may post work to the main thread; idling runs it before the started-activity
        // queue is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootStartsMainScreen() throws Exception {
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("boot did not start the main screen", started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Masking isolates FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
        // started from a non-activity context such as a receiver.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // The launcher_type extra records why the screen was started; a boot gives launcher_boot.
        assertEquals(IntentKey.launcher_boot, started.getStringExtra(IntentKey.launcher_type));
    }

    @Test
    public void packageReplacedStartsMainScreenUnlessOneIsOpen() throws Exception {
        broadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName())));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("update did not restart the main screen", started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        // a screen is open: neither receiver opens a second one
        AppManager.getAppManager().addActivity(Robolectric.buildActivity(android.app.Activity.class).get());
        broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // getNextStartedActivity removes what it returns, and the earlier start was already taken
        // above. So null means neither the ADDED nor the boot broadcast started anything.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
