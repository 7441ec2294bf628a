/*
 * Builds a whole running device for UI tests and later takes it down. start runs the server, lock
 * board and finger module on free ports and maps the board's settings path and /dev/ttyS0 to them.
 * It saves default settings and a device-sync row, each first adjusted by the caller's callback,
 * then starts the app, WorkService and MainActivity, and waits for the start-up sync event. Tests
 * then use the static helpers to wait, tap grids, open cameras and find fragments. They must call
 * stop, which undoes the JVM-wide state: the EventBus subscriber, the device-used flag, the finger
 * helper singleton and the serial.map properties.
 */
package com.pririrex.tailbox.ui.fragment;

import static com.arcsoft.core.HelperFaceRegisterRecognizeTest.H;
import static com.arcsoft.core.HelperFaceRegisterRecognizeTest.W;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListPopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.draratra.aland_public_module.devices.finger.RbFinglerHelper;
import com.draratra.camera.BaseCameraListener;
import com.draratra.camera.CameraOpHelper;
import com.pririrex.stub.server.ManagementServerStub;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.app.service.WorkService;
import com.pririrex.tailbox.bean.eventbean.EventDeviceSync;
import com.pririrex.tailbox.db.bean.DevicesSyncInfo;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.db.dao.DevicesSyncInfoDao;
import com.pririrex.tailbox.db.dao.UserInfoDao;
import com.pririrex.tailbox.helper.IsolationgateLuckHelper;
import com.pririrex.tailbox.mvp.persenter.MainActivityPersenter;
import com.pririrex.tailbox.ui.MainActivity;
import com.torrozo.tailbox.db.bean.BascSettingInfo;
import com.torrozo.tailbox.db.dao.BascSettingInfoDao;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.serial.FingerModuleStandIn;
import standin.serial.LockBoardStandIn;

/**
 * 设备就位：管理平台替身、锁控板替身（设置中的锁控串口）、指纹模块替身（/dev/ttyS0）；默认设置由
 * MainActivityPersenter.perpareDefaultConfig 写入（首次配置时的做法），服务器地址指向替身；
 * App.afterPermissionInit 如配置完成后那样启动，工作服务随之创建；加密狗检查之后的状态由测试自己
 * 设定（App.setDeviceUsed(true)，如加密狗工具在后台授权后所做）；最后打开主界面。
 */
public class DeviceRig {
    /**
     * The serial path the finger helper opens; stop clears its serial.map property along with the
     * board's.
     */
    static final String FINGER_PORT = "/dev/ttyS0";

    final ManagementServerStub server = new ManagementServerStub(0);
    public final LockBoardStandIn board = new LockBoardStandIn();
    public final FingerModuleStandIn finger = new FingerModuleStandIn();
    private ServiceController<WorkService> work;
    private String boardPort;
    public MainActivity activity;

    /**
     * settings: changes to the default settings, saved as the settings panel saves them; sync: the
     * device configuration, saved as HttpInterfaceHelper.saveDevicesSyncData saves the server's
     * (the server sync needs the dongle's device id)
     */
    public DeviceRig start(Consumer<BascSettingInfo> settings, Consumer<DevicesSyncInfo> sync) throws Exception {
        // The server starts first, so getBaseUrl has a real port when it is written into the
        // settings.
        server.start();
        App.initTheme();
        new MainActivityPersenter<>().perpareDefaultConfig();
        BascSettingInfo info = BascSettingInfoDao.getInstance().getSettingInfo();
        info.setServiceHost(server.getBaseUrl());
        // The callback runs after the host is set and before the save, so a test may change any
        // setting, the host included.
        settings.accept(info);
        BascSettingInfoDao.getInstance().changeSetting(info);
        // Read after the callback, so the board is mapped to whatever serial path the test left in
        // the settings.
        boardPort = info.getSerialPath();
        DevicesSyncInfo device = new DevicesSyncInfo();
        // Linkage and reentrant default to "0"; the sync callback runs afterwards and may override
        // them.
        device.setGlobalIsolationGateLinkage("0");
        device.setGlobalTheReentrant("0");
        sync.accept(device);
        new DevicesSyncInfoDao().add(device);
        board.start(0);
        board.mapTo(boardPort);
        finger.start(0);
        finger.mapTo(FINGER_PORT);

        // Lets the app pass its draw-over-other-apps check during start.
        ShadowSettings.setCanDrawOverlays(true);
        // An earlier test's screen may have left a stop request in the finger helper (a singleton);
        // it would end the start chain's first wait while the line is still busy. A new process has none.
        RbFinglerHelper.Companion.instance().setStop(false);
        App.afterPermissionInit();
        IsolationgateLuckHelper.getInstance().releaseDoorLuck(); // as MainActivity.onFirstConfig
        App.setDeviceUsed(true);
        // Registered before the service is created, so the sync event the service posts about 3 s
        // later cannot be missed.
        EventBus.getDefault().register(startUpSync);
        work = Robolectric.buildService(WorkService.class).create();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // WorkService syncs the configuration 3 s after it starts, and the menu goes home for it:
        // the test's steps come after that, as a person's come after the device has loaded
        await("start-up sync", () -> startUpSync.seen);
        // Drains whatever the sync and its return to the home screen posted, so the caller starts
        // from a settled screen.
        idle();
        return this;
    }

    private final StartUpSync startUpSync = new StartUpSync();

    public static class StartUpSync {
        /**
         * volatile because EventBus's default delivery runs the subscriber on the posting thread,
         * which may not be the test thread that reads this flag in await.
         */
        volatile boolean seen;

        @Subscribe
        public void onSync(EventDeviceSync sync) {
            seen = true;
        }
    }

    public void stop() {
        // Everything here is global to the JVM and outlives the test. The null check lets stop run
        // even when start failed before the service was built.
        EventBus.getDefault().unregister(startUpSync);
        App.setDeviceUsed(false);
        if (work != null) work.destroy();
        RbFinglerHelper.Companion.instance().release();
        board.stop();
        finger.stop();
        server.stop();
        // When start failed before reading settings, boardPort is still null and this clears the
        // key "serial.map.null".
        System.clearProperty("serial.map." + boardPort);
        System.clearProperty("serial.map." + FINGER_PORT);
    }

    /** A user saved as UserManagePersenter.addUserInfo saves one. */
    public static UserInfo addUser(String empId, String name, String password, int role, int verifyType) {
        UserInfo user = new UserInfo();
        // fromServer 0 marks a user added on the device. The method returns the row read back by
        // emp id, not the object built here, so callers see it as stored.
        user.setFromServer(0);
        user.setEmpId(empId);
        user.setUsername(name);
        user.setRealname(name);
        user.setPassword(password);
        user.setRoleType(role);
        user.setVerifyType(verifyType);
        UserInfoDao.getInstance().add(user);
        return UserInfoDao.getInstance().getUserInfoByEmpId(empId);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done, at most 30 s. */
    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        // A 30 s wall-clock limit, with the looper advanced in 50 ms steps between probes.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * Until the work service's finger start chain has run on this test's module: it ends by
     * setting the module's light (the helper is a singleton, its state may be an earlier test's).
     */
    public void awaitFingerModule() throws InterruptedException {
        // Both must hold: the module's first LED value is set, which proves this test's module was
        // driven, and the singleton's status is init-data.
        await("finger module", () -> finger.led()[0] != 0
                && RbFinglerHelper.Companion.instance().getStatus() == RbFinglerHelper.FinglerStatus.getInitdata());
    }

    /**
     * Opens the preview surfaces of a face screen's camera views (RGB, then IR) and returns the
     * cameras CameraOpHelper opened for them, by camera id.
     */
    public static Map<Integer, Camera> openCameras(View screen, int... textureViews) {
        // Concurrent map because camera-open callbacks may arrive off the test thread.
        Map<Integer, Camera> cameras = new ConcurrentHashMap<>();
        BaseCameraListener recorder = new BaseCameraListener() {
            @Override
            public void onCameraOpened(Camera camera, int cameraId, int displayOrientation, boolean isMirror) {
                cameras.put(cameraId, camera);
            }
        };
        for (int id : textureViews) {
            TextureView view = screen.findViewById(id);
            // Calls the views' surface listeners by hand with a dummy texture sized W×H, which
            // starts the same camera-open path a real surface would.
            view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), W, H);
        }
        for (boolean rgb : new boolean[]{true, false}) {
            // The recorder hears only what is reported while it is registered. Removing it right
            // after adding keeps it off the CameraOpHelper singleton for later tests.
            CameraOpHelper.instance().addCameraListener(rgb, recorder);
            CameraOpHelper.instance().removeCameraListener(rgb, recorder);
        }
        return cameras;
    }

    public <T extends Fragment> T find(Class<T> type) {
        return find(activity, type);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentActivity a, Class<T> type) {
        // Returns the last matching fragment in the manager's list order, or null if none matches.
        T found = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) found = (T) f;
        }
        return found;
    }

    /** Taps the grid item at position as a person would. */
    static void tapGrid(GridView grid, int position) {
        // A fresh item view is taken from the adapter instead of getChildAt, so the tap works even
        // when the grid is not laid out.
        View item = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(item, position, position);
        idle();
    }

    /** The list a spinner shows once tapped (performClick), whose items are then tapped. */
    public static ListPopupWindow popup(NiceSpinner spinner) throws Exception {
        // Reads the spinner's private field "popup" by reflection; it fails with
        // NoSuchFieldException if the library has no field of that name.
        Field f = NiceSpinner.class.getDeclaredField("popup");
        f.setAccessible(true);
        return (ListPopupWindow) f.get(spinner);
    }
}
