/*
 * Walks through the app's start step by step and prints what it sees; it asserts nothing. run
 * brings up the server, the DW host, the three serial doubles mapped to device paths and a USB EH
 * lock, then saves a configuration that points at them. It then builds MainActivity and follows
 * the screens in order: the activity MainActivity starts for a result, the dialog after cancelling
 * it, the neutral choice and the system settings menu item. It stops early, through the finally
 * block, when no activity was started or no dialog appears. show is called at each stop.
 * System.err is swapped for a log file only for the duration of run.
 */
package com.pririrex.tailbox;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.draratra.utilslib.storage.SharedUtlis;
import com.peltelin.doglib.app.service.ClientServer;
import com.pririrex.stub.dwhost.DwLockHostStub;
import com.pririrex.stub.ehlock.EhLockStub;
import com.pririrex.stub.server.ManagementServerStub;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.bean.MenuInfo;
import com.pririrex.tailbox.mvp.persenter.MainActivityPersenter;
import com.pririrex.tailbox.ui.MainActivity;
import com.torrozo.tailbox.db.bean.BascSettingInfo;
import com.torrozo.tailbox.db.dao.BascSettingInfoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import standin.serial.FingerModuleStandIn;
import standin.serial.LockBoardStandIn;
import standin.serial.SmsModemStandIn;

/**
 * The start of the app under Robolectric, as Android starts it (App, then MainActivity), with the
 * stand-ins of stubs/ in this process and the settings pointed at them. Prints the texts each
 * screen shows and saves it as a PNG under target/: start-main.png (the main screen), start.png
 * (the activation screen over it, since the face SDK refuses its licence: what a person sees),
 * start-dialog.png (after leaving that screen) and start-work.png (after "暂不激活": the work
 * running against the stand-ins), start-settings.png (系统设置 opened from the main menu, over it).
 * The app's printed exceptions go to target/start-err.log.
 * Not a test (the name is outside Surefire's patterns); run it with
 * {@code mvn -B -ntp -o test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(AppStart.NativeSerialRunner.class)
@Config(application = App.class, qualifiers = "w540dp-h960dp", shadows = EhLockStub.Connection.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * SerialPort2 left uninstrumented so its natives open the mapped stand-ins (as in
     * LockBoardSerialTest); the serial stand-ins stay outside the sandbox.
     */
    public static class NativeSerialRunner extends RobolectricTestRunner {
        public NativeSerialRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotInstrumentClass("android.serialport.SerialPort2")
                    .doNotAcquireClass(LockBoardStandIn.class.getName())
                    .doNotAcquireClass(FingerModuleStandIn.class.getName())
                    .doNotAcquireClass(SmsModemStandIn.class.getName())
                    .build();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The relative path resolves against the working directory, which is the module root when
     * Maven runs the tests.
     */
    private final File out = new File("target");

    @Test
    public void start() throws Exception {
        // the app prints the exceptions it catches (no activation file, no TTS engine, ...): keep
        // them out of the way in target/start-err.log
        out.mkdirs();
        PrintStream err = System.err;
        // The stream flushes automatically, so lines reach the file even if the run aborts;
        // finally closes it before putting the saved stream back.
        System.setErr(new PrintStream(new FileOutputStream(new File(out, "start-err.log")), true, "UTF-8"));
        try {
            run();
        } finally {
            System.err.close();
            System.setErr(err);
        }
    }

    private void run() throws Exception {
        // the stand-ins: management server, DW lock host, lock board, fingerprint module, SMS modem
        ManagementServerStub server = new ManagementServerStub(0).start();
        DwLockHostStub dwHost = new DwLockHostStub();
        int dwPort = dwHost.start(0);
        LockBoardStandIn board = new LockBoardStandIn();
        board.start(0);
        // These are the paths that the default configuration uses for the board and SMS lines, so
        // the app opens the mapped ports without any change to its serial settings.
        board.mapTo("/dev/ttyS4");
        FingerModuleStandIn finger = new FingerModuleStandIn();
        finger.start(0);
        finger.mapTo("/dev/ttyS0");
        SmsModemStandIn modem = new SmsModemStandIn();
        modem.start(0);
        modem.mapTo("/dev/ttyS1");
        EhLockStub ehLock = new EhLockStub(20240611L);
        // The second argument grants USB permission. The device is added before MainActivity
        // exists, so the app finds it already attached.
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(ehLock.attach(), true);
        try {
            // the factory configuration the configuration screen saves, with the server and the
            // DW host pointed at the stand-ins (the serial ports are mapped above); the theme
            // first, as MainActivity loads it before the first configuration (whose style names it).
            // The main screen then decodes the theme's images on this thread before the services
            // start: a first decode on one of their threads could abort the JVM (native graphics)
            App.initTheme();
            // perpareDefaultConfig writes the default row first; the row is then read back,
            // changed and saved with changeSetting, so the overrides need the defaults to be in
            // place.
            new MainActivityPersenter<>().perpareDefaultConfig();
            BascSettingInfo basic = BascSettingInfoDao.getInstance().getSettingInfo();
            basic.setServiceHost(server.getBaseUrl());
            // -Dstart.chestType=2: the DW lock type (东屋锁具), its EH lock on USB
            basic.setChestType(Integer.getInteger("start.chestType", basic.getChestType()));
            BascSettingInfoDao.getInstance().changeSetting(basic);
            // The DW host is looked up from SharedPreferences rather than the settings table, as
            // loopback plus the port picked above.
            SharedUtlis.putString(app, "dw.config", "host", "127.0.0.1:" + dwPort);
            System.out.println("stand-ins: server " + server.getBaseUrl() + ", DW host 127.0.0.1:" + dwPort
                    + ", lock board /dev/ttyS4=" + board.mapping() + ", fingerprint /dev/ttyS0=" + finger.mapping()
                    + ", SMS modem /dev/ttyS1=" + modem.mapping() + ", EH lock on USB; lock type " + basic.getChestType());

            // permissions as granted on the device
            ShadowSettings.setCanDrawOverlays(true);
            shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);

            // the watchdog client MainActivity binds once the work starts
            ClientServer watchdog = Robolectric.buildService(ClientServer.class).create().get();
            // Makes a bindService call for ClientServer return this already-created service's
            // binder, which Robolectric would not supply on its own.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ClientServer.class), watchdog.onBind(null));

            // setup takes the activity through create, start and resume; idle then runs the work
            // those steps posted to the main thread.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            idle();
            show("main screen", main, "start-main.png");

            // the face engine's licence is refused: the activation screen comes up over the main screen
            ShadowActivity shadowMain = shadowOf(main);
            // Null means MainActivity started no activity for a result; in that case the main
            // screen is saved as start.png as well and the run ends.
            ShadowActivity.IntentForResult next = shadowMain.getNextStartedActivityForResult();
            if (next == null) {
                show("main screen", main, "start.png");
                return;
            }
            System.out.println("MainActivity started " + next.intent.getComponent().getShortClassName()
                    + " (request " + next.requestCode + ")");
            Activity top = Robolectric.buildActivity(
                    Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class), next.intent).setup().get();
            idle();
            show("activation screen (what a person sees after the start)", top, "start.png");

            // leaving the activation screen without activating: MainActivity asks what to do
            shadowMain.receiveResult(next.intent, Activity.RESULT_CANCELED, null);
            idle();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            if (dialog == null) return;
            show("dialog after leaving the activation screen", dialog.getWindow().getDecorView(), "start-dialog.png");

            // the person chooses "暂不激活" (face recognition stays off): with the configuration saved
            // the work starts; Android would create the services MainActivity starts, so create them
            System.out.println("choosing: " + dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            idle();
            // For six seconds, queued services are started and the main looper is drained over and
            // over. Started services may start more, and their threads post work over time; the
            // 100 ms sleeps give those threads room to run.
            long end = System.currentTimeMillis() + 6000;
            while (System.currentTimeMillis() < end) {
                startServices();
                idle();
                Thread.sleep(100);
            }
            show("main screen with the work running", main, "start-work.png");

            // a person taps 系统设置 in the main menu: its screen covers the menu
            GridView menu = main.findViewById(R.id.gv_main_menu);
            // Clicks every item whose hint matches the system-manage string. performItemClick
            // needs a view, so one is taken from the adapter, and the position doubles as the id.
            for (int i = 0; i < menu.getCount(); i++) {
                if (app.getString(R.string.menu_system_manage).equals(((MenuInfo) menu.getItemAtPosition(i)).getHintText())) {
                    menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
                }
            }
            idle();
            show("系统设置 opened from the main menu", main, "start-settings.png");
            // The two counts show how much traffic reached the board and the server by the end.
            System.out.println("lock board stand-in received " + board.received().size() + " frames; server WebSocket messages "
                    + server.getWsReceived().size() + " (the WebSocket waits for the dongle, which the stand-in refuses)");
        } finally {
            // Everything started at the top is stopped here, whichever step returned or threw.
            server.stop();
            dwHost.stop();
            board.stop();
            finger.stop();
            modem.stop();
            ehLock.detach();
        }
    }

    private void startServices() {
        Intent intent;
        // Drains Robolectric's queue of started services. Each is created and given one
        // startCommand with flags 0 and startId 1; a failing service is printed and the loop goes
        // on.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                System.out.println("starting service " + type.getSimpleName());
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void idle() {
        // Runs the tasks on the main looper that are due at the current time; delayed tasks stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(String what, Activity activity, String png) throws Exception {
        show(what, activity.getWindow().getDecorView(), png);
    }

    private void show(String what, View root, String png) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + what + " ==");
        for (String t : texts) System.out.println("  " + t);
        // createBitmap rejects a zero width or height, so a view that has not been laid out still
        // gets a 1×1 image rather than an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        out.mkdirs();
        File file = new File(out, png);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  -> " + file.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    private static void collect(View v, List<String> texts) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            // Text wins. Whitespace-only text counts as empty and falls back to the hint in
            // brackets, while a non-empty hint is printed as it is.
            if (t != null && t.toString().trim().length() > 0) texts.add(t.toString());
            else if (hint != null && hint.length() > 0) texts.add("[" + hint + "]");
        }
        // Recursion is depth-first in child order, so the printed texts follow the view tree from
        // top to bottom.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), texts);
        }
    }
}
