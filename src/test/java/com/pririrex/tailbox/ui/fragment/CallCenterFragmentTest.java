/*
 * Drives MainActivity's call screen under Robolectric against a local ManagementServerStub. start
 * runs the server, points the saved service host at it and starts the app. Each test then opens
 * CallCenterFragment, either from main-menu grid position 2 or directly with the emergency
 * box-open tag. It checks both ends: the server snapshot JSON holds the request that arrived
 * (under "callOuts" or "exigencies"), and the hint TextView shows the reply after the test makes
 * the server answer, refuse or go away. All waiting goes through await, which advances the main
 * looper because the app's HTTP results and polls are delivered there.
 */
package com.pririrex.tailbox.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pririrex.stub.server.ManagementServerStub;
import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.db.bean.BoxStatusInfo;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.ui.MainActivity;
import com.torrozo.tailbox.db.bean.BascSettingInfo;
import com.torrozo.tailbox.db.dao.BascSettingInfoDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.DatagramSocket;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The call to the management centre as a person starts it (main menu "验证呼叫") and the emergency
 * box-open request the app sends after an emergency authorisation, against the management server
 * stand-in: each request reaches the server, and the centre's answer shows on the call screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CallCenterFragmentTest {

    private ManagementServerStub server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // Port 0 lets the server take any free port, so tests never clash on a fixed one; the
        // address actually bound is read back later through getBaseUrl.
        server = new ManagementServerStub(0).start();
        // the call's audio/video socket on a free local port
        try (DatagramSocket free = new DatagramSocket(0)) {
            // The socket is closed at the end of the try block, so the number handed to AppConfig
            // is a port that was free a moment ago and is now unbound for the app to take.
            AppConfig.putLocalPort(String.valueOf(free.getLocalPort()));
        }
        // setup() runs create, start and resume, and the idle that follows drains posted tasks, so
        // the menu exists before settings are touched.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        // the first-start defaults, then the server address as the settings panel saves it
        activity.getP().perpareDefaultConfig();
        // Read, change and save the one settings row; this must happen before afterPermissionInit,
        // so the configured start reads the stub's address rather than the default host.
        BascSettingInfo setting = BascSettingInfoDao.getInstance().getSettingInfo();
        setting.setServiceHost(server.getBaseUrl());
        BascSettingInfoDao.getInstance().changeSetting(setting);
        // the start once configured (a fresh start: no authentication screen opened yet)
        App.afterPermissionInit();
    }

    @After
    public void stop() {
        // The activity is torn down and its queued work drained before the server stops.
        controller.pause().stop().destroy();
        idle();
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (HTTP answers and 1 s polls land there) until the value is there, 20 s at most. */
    private static <T> T await(String what, Supplier<T> value) throws InterruptedException {
        // Wall-clock limit of 20 s; the looper clock is moved on separately in 100 ms steps.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            T v = value.get();
            // A value counts as present when it is non-null and not Boolean.FALSE, so one helper
            // serves both kinds of probe: a String probe ends on its first non-null key, and a
            // Boolean probe such as hint().startsWith(...) keeps looping while it is false.
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            // idleFor advances the looper's clock so posted delays and 1 s polls fire; the real 20
            // ms sleep gives the HTTP threads time to deliver their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static String onlyKey(JsonObject requests) {
        // This returns null for zero entries and also for two or more. A duplicate request
        // therefore never satisfies await, and the test times out instead of picking one entry at
        // random.
        return requests.size() == 1 ? requests.keySet().iterator().next() : null;
    }

    /** 验证呼叫 from the main menu, until the screen counts down. */
    private void openCallScreen() throws InterruptedException {
        GridView menu = activity.findViewById(R.id.gv_main_menu);
        // getChildAt(2) needs the grid to be laid out already, which start's setup and idle
        // ensure; position and id are both 2, the third item.
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        idle();
        // The hint's prefix is the sign that the fragment opened and sent its call.
        await("the call screen counting down", () -> hint().startsWith("正在等待管理中心接听"));
    }

    private String hint() {
        return ((TextView) activity.findViewById(R.id.tv_hint_text)).getText().toString();
    }

    @Test
    public void callFromTheMenuReachesTheCentreAndShowsItIsAnswered() throws Exception {
        openCallScreen();

        // The key under "callOuts" is the calling device's id, and it is needed to answer that
        // call.
        String devId = await("the call at the server", () -> onlyKey(server.api().snapshot().getAsJsonObject("callOuts")));
        JsonObject call = server.api().snapshot().getAsJsonObject("callOuts").getAsJsonObject(devId);
        assertEquals("前端呼叫", call.get("title").getAsString());

        // The app sees the answer only through its polling on the main looper, so the screen is
        // awaited rather than checked at once.
        server.api().answerCall(devId);
        // The expected text is read from the app's own resources, so it matches whatever the
        // fragment sets.
        String answered = activity.getString(R.string.call_request_success);
        await("the answer on screen", () -> answered.equals(hint()));
    }

    @Test
    public void callLeftWithBackReturnsToTheMainMenu() throws Exception {
        openCallScreen();

        activity.findViewById(R.id.rl_bt_back).performClick();// 返回
        idle();
        // The fragment is tagged with its simple class name; once back has removed it, the lookup
        // returns null.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(CallCenterFragment.class.getSimpleName()));
    }

    @Test
    public void callTheServerDoesNotTakeShowsItFailed() throws Exception {
        // With the server stopped before the tap, the call request cannot connect, and the screen
        // must report failure instead of counting down.
        server.stop();
        GridView menu = activity.findViewById(R.id.gv_main_menu);
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        idle();
        await("the failure on screen", () -> hint().startsWith("呼叫失败"));
    }

    @Test
    public void emergencyBoxOpenRequestReachesTheCentreAndShowsItsRefusal() throws Exception {
        UserInfo manager = new UserInfo("王管理", "9001");
        Map<String, UserInfo> passed = new HashMap<>();
        // The map is keyed by employee id, as the authorisation result is; the same map is passed
        // as both user maps below.
        passed.put(manager.getEmpId(), manager);
        BoxStatusInfo box = new BoxStatusInfo();
        box.setBoxSequence(3);
        box.setBoxLabel("L-0003");
        // as AuthCenterFragment.goCenterCall opens it once the emergency box-open authorisation passed
        MainMenuFragment mainMenu = (MainMenuFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MainMenuFragment.class.getSimpleName());
        // Pushing the fragment directly skips the authorisation screens; opening it with the
        // emergency tag is what sends the exigency request.
        mainMenu.nextFragment(CallCenterFragment.newInstant(AuthCenterFragment.goto_emergency_open_box_tag, passed, passed, box));
        idle();

        String unique = await("the request at the server", () -> onlyKey(server.api().snapshot().getAsJsonObject("exigencies")));
        JsonObject request = server.api().snapshot().getAsJsonObject("exigencies").getAsJsonObject(unique);
        assertEquals("紧急开仓", request.get("title").getAsString());
        // The box's sequence 3 arrives at the server as the string "3", and manageEmpID is the
        // manager's emp id "9001".
        assertEquals("3", request.get("boxSequence").getAsString());
        assertEquals("9001", request.get("manageEmpID").getAsString());

        // decideExigency returns true when the server knew the request id; false makes the
        // decision a refusal.
        assertTrue(server.api().decideExigency(unique, false));
        await("the refusal on screen", () -> hint().startsWith("管理中心拒绝开箱"));
    }
}
