/*
 * Runs MainActivity under Robolectric from a cold start and follows its chain of screens. The
 * first test checks the menu texts, that a permission request and one activity with request code
 * 1001 come first, and that the request is logged. After the permissions are granted, only the
 * activation screen (request 100) may start. The second test clears the saved settings, declines
 * activation through the dialog and gets the factory configuration screen (101). Its result then
 * starts WorkService. texts and collect gather the visible text of a view tree for the menu check.
 */
package com.pririrex.tailbox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltelin.doglib.app.service.ClientServer;
import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.app.service.WorkService;
import com.pririrex.tailbox.constant.SettingType;
import com.pririrex.tailbox.ui.active.ActivationActivity;
import com.pririrex.tailbox.ui.active.ConfigDevicesActivity;
import com.torrozo.tailbox.common.IntentKey;
import com.torrozo.tailbox.db.dao.BascSettingInfoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The start as Android runs it: App, then MainActivity with title bar, main menu and bottom bar;
 * the runtime permissions are asked first, then the face engine's activation is checked (the SDK
 * refuses it, so the activation screen opens, request 100), and only after that the saved
 * configuration (none yet: the factory configuration screen opens, request 101).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MainActivityStartTest {

    /**
     * The permissions granted in both tests and passed back to onRequestPermissionsResult.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE};

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startShowsMainMenuAsksPermissionsThenOpensActivation() throws Exception {
        // From here Settings.canDrawOverlays reports true under the shadow; both tests set it
        // before the activity starts.
        ShadowSettings.setCanDrawOverlays(true);
        // setup runs create, start, postCreate, resume and visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> texts = texts(activity.getWindow().getDecorView());
        // The expected strings come from resources, so the check follows whatever text the app
        // ships.
        for (int id : new int[]{R.string.menu_auth, R.string.menu_open_iso_door, R.string.menu_call_out, R.string.menu_system_manage}) {
            assertTrue(texts + " lacks " + app.getString(id), texts.contains(app.getString(id)));
        }
        ShadowActivity shadow = shadowOf(activity);
        // nothing goes on before the permissions are granted
        assertEquals(1001, shadow.getLastRequestedPermission().requestCode);
        // Exactly one activity for result, also with 1001, and nothing after it.
        assertEquals(1001, shadow.getNextStartedActivityForResult().requestCode);
        assertNull(shadow.getNextStartedActivityForResult());
        File operateLog = new File(AppConfig.getLogPath(), "operate/operate.txt");
        // The log is read as UTF-8 so the non-ASCII entry compares correctly.
        assertTrue("request not in the operation log", new String(Files.readAllBytes(operateLog.toPath()), StandardCharsets.UTF_8).contains("请求权限"));

        shadowOf(app).grantPermissions(PERMISSIONS);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // permission reads as granted.
        int[] granted = new int[PERMISSIONS.length];
        activity.onRequestPermissionsResult(1001, PERMISSIONS, granted);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        assertNotNull("activation screen not started", next);
        assertEquals(ActivationActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(100, next.requestCode);
        // Nothing after the activation screen: configuration must wait for activation's result.
        assertNull("configuration before activation", shadow.getNextStartedActivityForResult());
    }

    @Test
    public void refusedActivationThenNotNowOpensFactoryConfigurationThenWork() {
        // no configuration saved yet (the app's database outlives a test in this sandbox)
        BascSettingInfoDao.getInstance().deleteAll();
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(PERMISSIONS);
        // the watchdog client the main screen binds when the work starts
        ClientServer watchdog = Robolectric.buildService(ClientServer.class).create().get();
        // The binder of a created ClientServer is registered, so the main screen's bindService
        // connects to it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ClientServer.class), watchdog.onBind(null));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult activation = shadow.getNextStartedActivityForResult();
        assertEquals(ActivationActivity.class.getName(), activation.intent.getComponent().getClassName());

        // the activation screen is left without activating: the dialog asks what to do
        shadow.receiveResult(activation.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog after refused activation", dialog);
        assertEquals("暂不激活", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        // The neutral button is asserted and pressed; the next step depends on that choice.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult config = shadow.getNextStartedActivityForResult();
        assertNotNull("configuration screen not started", config);
        assertEquals(ConfigDevicesActivity.class.getName(), config.intent.getComponent().getClassName());
        assertEquals(101, config.requestCode);
        // The factory setting type travels as a serializable extra.
        assertEquals(SettingType.factory, config.intent.getSerializableExtra(IntentKey.settingType));

        // the configuration screen saved its defaults: back on the main screen the work starts
        shadow.receiveResult(config.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The next started service not yet taken must be WorkService.
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull("work service not started", service);
        assertEquals(WorkService.class.getName(), service.getComponent().getClassName());
    }

    /**
     * Depth-first, in child order, so the texts come out in layout order.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so none of its texts are collected.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Empty or null texts are left out.
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
