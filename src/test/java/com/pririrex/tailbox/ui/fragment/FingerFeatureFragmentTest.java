/*
 * Runs two enrolment flows under the native-serial runner. The first starts the finger module,
 * board and server, then the app through ConfiguredStart. It hosts FingerFeatureFragment in a bare
 * activity, queues three presses of one finger, and records every hint change to check the
 * prompts, the saved finger rows and the module's stored template. The second replaces the system
 * properties with a Properties subclass, through which the vein reader's library sees a finger. It
 * attaches a USB reader, starts a DeviceRig, switches the finger type in the settings panel,
 * enrols through 用户管理 and then verifies at the auth screen. stop clears the serial mappings and
 * stops every part either test started.
 */
package com.pririrex.tailbox.ui.fragment;

import static com.pririrex.tailbox.ui.fragment.DeviceRig.await;
import static com.pririrex.tailbox.ui.fragment.DeviceRig.idle;
import static com.pririrex.tailbox.ui.fragment.DeviceRig.tapGrid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.text.Editable;
import android.view.View;
import android.text.TextWatcher;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.draratra.aland_public_module.devices.finger.FinglerType;
import com.draratra.aland_public_module.devices.finger.RbFinglerHelper;
import com.draratra.aland_public_module.iso.db.entity.RbFinglerIndex;
import com.draratra.biofinglerlibrary.BioVenHelper;
import com.draratra.seriallib.serial2.LockBoardSerialTest;
import com.pririrex.tailbox.R;
import com.pririrex.stub.server.ManagementServerStub;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.app.ConfiguredStart;
import com.pririrex.tailbox.app.service.WorkService;
import com.pririrex.tailbox.db.bean.FingerInfo;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.db.dao.FingerInfoDao;
import com.pririrex.tailbox.db.dao.RbFingerInfoDao;
import com.pririrex.tailbox.ui.active.ConfigDevicesActivity;
import com.torrozo.tailbox.db.bean.RoleType;
import com.torrozo.tailbox.db.bean.UserVerifyType;
import com.torrozo.tailbox.db.dao.BascSettingInfoDao;

import org.angmarch.views.NiceSpinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import standin.serial.FingerModuleStandIn;
import standin.serial.LockBoardStandIn;

/**
 * A user's fingerprint enrolment on the app's default finger type (SYNO, the serial module that
 * WorkService starts through RbFinglerHelper on /dev/ttyS0, mapped to the module stand-in): the
 * fragment asks for each press, shows the module's enrolment and the saved finger, and the finger
 * is kept for the user in the finger tables.
 * The finger-vein reader (its USB device attached, the reader's stand-in library), chosen as finger
 * type 静脉指纹 in the settings panel of the running app: the reader opens, a finger enrolled from
 * 用户管理 passes at 验证 and another finger is refused.
 */
@RunWith(LockBoardSerialTest.NativeSerialRunner.class)
@Config(application = App.class)
public class FingerFeatureFragmentTest {

    private static final String PORT = "/dev/ttyS0";
    /**
     * The line ConfiguredStart uses for the lock board; the first test maps the board to it.
     */
    private static final String BOARD = ConfiguredStart.BOARD_LINE;
    private final FingerModuleStandIn module = new FingerModuleStandIn();
    private final LockBoardStandIn board = new LockBoardStandIn();
    private final ManagementServerStub server = new ManagementServerStub(0);
    private ServiceController<WorkService> work;
    private DeviceRig rig;

    /**
     * Set only by the vein test, to the board line the settings panel names; it stays null
     * otherwise.
     */
    private String boardLine;

    @After
    public void stop() {
        // Fields left unset by the test that ran are skipped by these null checks.
        if (rig != null) rig.stop();
        if (boardLine != null) System.clearProperty("serial.map." + boardLine);
        ConfiguredStart.stop(work);
        module.stop();
        board.stop();
        server.stop();
        System.clearProperty("serial.map." + PORT);
        System.clearProperty("serial.map." + BOARD);
    }

    @Test
    public void enrolmentStepsReachTheScreenAndTheFingerIsKept() throws Exception {
        module.start(0);
        module.mapTo(PORT);
        board.start(0);
        board.mapTo(BOARD);
        server.start();
        work = ConfiguredStart.start(server.getBaseUrl());
        RbFinglerHelper rb = RbFinglerHelper.instance();
        // The fragment must not start until the singleton helper reports init-data; otherwise
        // enrolment would talk to a module still starting.
        await("the finger module started", () -> rb.getStatus() == RbFinglerHelper.FinglerStatus.getInitdata());

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout main = new FrameLayout(host);
        // fr_main is the container the fragment is added to, so the bare host gets a FrameLayout
        // with that id.
        main.setId(R.id.fr_main);
        host.setContentView(main);
        UserInfo user = new UserInfo();
        user.setEmpId("E23");
        user.setRealname("张三");
        byte[] finger = "right index".getBytes();
        // All three presses are queued before the fragment exists; the module hands them out as
        // the enrolment asks for captures.
        for (int i = 0; i < 3; i++) module.press(finger);
        host.getSupportFragmentManager().beginTransaction()
                .add(R.id.fr_main, FingerFeatureFragment.newInstant(user, FingerFeatureType.NORMAL)).commitNow();

        TextView hint = host.findViewById(R.id.tv_finger_hint);
        List<String> hints = new CopyOnWriteArrayList<>();
        // The text already set while the fragment was added is recorded first, since the watcher
        // only sees later changes.
        hints.add(hint.getText().toString());
        hint.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) { hints.add(s.toString()); }
        });
        await("enrolment", () -> hints.contains("指纹录入成功"));
        assertEquals("请按压手指", hints.get(0));
        // one prompt for each of the module's three captures
        assertEquals(hints.toString(), 3, hints.stream().filter("请再次按压同一手指"::equals).count());
        assertEquals("指纹录入成功", hints.get(hints.size() - 1));

        List<FingerInfo> kept = FingerInfoDao.getInstance().queryByEmpidAndStree("E23", false);
        assertEquals(1, kept.size());
        // One finger row for E23, whose id begins "E23_f_0_".
        assertTrue(kept.get(0).getFingerId().startsWith("E23_f_0_"));
        RbFinglerIndex slot = RbFingerInfoDao.getInstance().queryByfingerId(kept.get(0).getFingerId());
        assertEquals("E23", slot.getEmpid());
        // Slot ids start at 1 and module template indexes at 0: slot 1 lives at template(0).
        assertNotNull(module.template(slot.getId() - 1));
    }

    @Test
    public void veinFingerEnrolledFromUserManagementPassesAndAnotherIsRefused() throws Exception {
        Reader reader = new Reader(System.getProperties());
        // Copies the current properties, then installs the copy JVM-wide, so every property read,
        // including the reader library's, goes through Reader.
        System.setProperties(reader);
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        // The device's serial "BV1" is also what the reader returns from getSerial.
        shadowOf(usb).addOrUpdateUsbDevice(new UsbDevice.Builder("/dev/bus/usb/001/003", 1153, 22081, 0, 0, 0,
                "vein", "reader", "1.0", new UsbConfiguration[0], "BV1", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "BV1";
                    }
                }), true);
        // Settings stay as default. The sync row sets chest authority 1, one person needed to
        // open, no open code and front structure 0.
        rig = new DeviceRig().start(s -> { }, d -> {
            d.setChestAuthority(1);
            d.setOpenDoorPersonNum(1);
            d.setEnableOpenCode(0);
            d.setFrontStructure(0);
        });
        // An admin who verifies by finger only, so the auth screen accepts a finger alone.
        UserInfo user = DeviceRig.addUser("3003", "孙八", "112233", RoleType.Type.admin.value(), UserVerifyType.VerifyType.onlyFinger.value());

        // in the running app (SYNO at the start): 系统设置 → 设备设置 → 静脉指纹 → 保存
        tapGrid(rig.find(MainMenuFragment.class).getView().findViewById(R.id.gv_main_menu), 3);
        tapGrid(rig.find(SysManageMenuFragment.class).getView().findViewById(R.id.gv_sys_menu), 3);
        ConfigDevicesActivity settings = Robolectric.buildActivity(ConfigDevicesActivity.class,
                shadowOf(rig.activity).getNextStartedActivity()).setup().get();
        idle();
        View panel = ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("setting_panel")).requireView();
        NiceSpinner type = panel.findViewById(R.id.np_Fingler_type);
        type.performClick();
        idle();
        // Item 2 of the type list is the vein entry; the assertion after saving confirms it as
        // bio_fingler.
        DeviceRig.popup(type).performItemClick(2);
        // the save also names the board line picked among this host's serial ports: the board stays on it
        boardLine = ((TextView) panel.findViewById(R.id.ns_serial_list)).getText().toString();
        // The board follows the line the panel will save, so the lock board stays reachable after
        // the save.
        rig.board.mapTo(boardLine);
        panel.findViewById(R.id.bt_basic_push).performClick();
        await("保存成功", () -> ShadowToast.showedToast("保存成功"));
        assertEquals(FinglerType.bio_fingler.getType(), BascSettingInfoDao.getInstance().getSettingInfo().getFinglerType());
        // The switch takes effect only once the reader reports open.
        await("the vein reader open", () -> BioVenHelper.getInstance().isOpen());

        // 用户管理 → the user's 指纹信息: three placements of one finger
        tapGrid(rig.find(SysManageMenuFragment.class).getView().findViewById(R.id.gv_sys_menu), 0);
        // The simple class name serves as both tag and back-stack name, and the fragment is then
        // found by type.
        rig.find(UserManageFragment.class).nextFragment(FingerFeatureFragment.newInstant(user, FingerFeatureType.NORMAL),
                FingerFeatureFragment.class.getSimpleName(), FingerFeatureFragment.class.getSimpleName());
        idle();
        TextView hint = rig.find(FingerFeatureFragment.class).getView().findViewById(R.id.tv_finger_hint);
        for (int step = 1; step <= 3; step++) {
            // The reader's prompt counts placements: "请第1次放置手指", then 2, then 3.
            String prompt = "请第" + step + "次放置手指";
            await(prompt, () -> prompt.contentEquals(hint.getText()));
            // Each step lifts, then places only once the reader has been seen waiting on an empty
            // reader, so each placement counts as a new one.
            reader.lift();
            reader.place("孙八 left index");
        }
        await("enrolment", () -> "指纹录入成功".contentEquals(hint.getText()));
        // Lifted so the auth screen starts with an empty reader.
        reader.lift();
        List<FingerInfo> kept = FingerInfoDao.getInstance().queryByEmpidAndStree("3003", false);
        assertEquals(1, kept.size());

        // 验证: another finger is refused, the enrolled one passes
        rig.find(MainMenuFragment.class).onDooLuckSuccess(AuthCenterFragment.goto_open_door_tag);
        idle();
        View auth = rig.find(AuthCenterFragment.class).getView();
        TextView status = auth.findViewById(R.id.tv_finger_status);
        TextView name = auth.findViewById(R.id.tv_name_01);
        // A different finger of the same user must fail, and the name field must not show the
        // user.
        reader.place("孙八 right thumb");
        await("another finger refused", () -> "验证失败".contentEquals(status.getText()));
        assertFalse(name.getText().toString(), name.getText().toString().contains("孙八"));
        reader.lift();
        reader.place("孙八 left index");
        await("the enrolled finger passes", () -> name.getText().toString().contains("孙八"));
        assertEquals("验证成功", status.getText().toString());
        reader.lift();
    }

    /**
     * The system properties, where the vein reader's stand-in looks for the finger on it
     * (bioveinjni.finger); counts its looks at an empty reader.
     */
    private static class Reader extends Properties {
        private static final String FINGER = "bioveinjni.finger";
        private final AtomicInteger emptyLooks = new AtomicInteger();

        Reader(Properties system) {
            putAll(system);
        }

        @Override
        public String getProperty(String key) {
            String value = super.getProperty(key);
            // Only looks at the finger key that find it missing or empty are counted; reads of
            // other keys are passed through.
            if (FINGER.equals(key) && (value == null || value.isEmpty())) emptyLooks.incrementAndGet();
            return value;
        }

        void lift() {
            remove(FINGER);
        }

        /** Placed once the reader has twice looked and found no finger (it is then waiting for one). */
        void place(String finger) throws InterruptedException {
            int looks = emptyLooks.get();
            // Two further empty looks, e.g. from 5 to 7, prove that at least one whole look began
            // after this call, so the reader is polling an empty slot when the finger appears.
            await("the reader waiting for a finger", () -> emptyLooks.get() >= looks + 2);
            setProperty(FINGER, finger);
        }
    }
}
