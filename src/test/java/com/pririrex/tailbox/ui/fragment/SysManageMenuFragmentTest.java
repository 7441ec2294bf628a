/*
 * Checks that the main menu's system-settings entry is guarded by an administrator's fingerprint
 * once such users exist. The test builds MainActivity and saves default settings that point at a
 * local ManagementServerStub with the serial finger type. It registers the HTTP provider,
 * initialises the two finger helpers in order and waits for the module to finish starting. Two
 * users with enrolled fingers are stored and settings is tapped. The teller's press is reported to
 * the server yet refused, while the administrator's press opens SysManageMenuFragment.
 */
package com.pririrex.tailbox.ui.fragment;

import static com.pririrex.tailbox.ui.fragment.DeviceRig.await;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.draratra.aland_public_module.devices.finger.FinglerType;
import com.draratra.aland_public_module.devices.finger.RbFinglerHelper;
import com.draratra.mvpbaselibrary.lib_http.retrofit.NetMgr;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pririrex.stub.server.ManagementServerStub;
import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.bean.FingerInfo;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.db.dao.FingerInfoDao;
import com.pririrex.tailbox.db.dao.RbFingerInfoDao;
import com.pririrex.tailbox.db.dao.UserInfoDao;
import com.pririrex.tailbox.http.MyDefaultNetProvider;
import com.pririrex.tailbox.ui.MainActivity;
import com.torrirel.sy_fingler_library.serial.SyFinglerOpHelper;
import com.torrozo.tailbox.db.bean.BascSettingInfo;
import com.torrozo.tailbox.db.bean.RoleType;
import com.torrozo.tailbox.db.dao.BascSettingInfoDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


import standin.serial.FingerModuleStandIn;

/**
 * 系统设置 opens the system management menu only behind an administrator's check once the device
 * has administrators with a face or finger: the main menu opens the verification screen instead,
 * a teller's finger is refused there, an administrator's finger opens the menu for that user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SysManageMenuFragmentTest {

    /**
     * close() clears the system property "serial.map." plus this path, so no mapping for it is
     * left for the next test.
     */
    private static final String PORT = "/dev/ttyS0";
    private final FingerModuleStandIn module = new FingerModuleStandIn();
    private ManagementServerStub server;
    private ActivityController<MainActivity> controller;

    @After
    public void close() {
        // Teardown runs roughly in reverse of setup: activity, server, finger helper, module, then
        // the path property. Each null check covers a test that failed before that piece was
        // created.
        if (controller != null) controller.pause().stop().destroy();
        if (server != null) server.stop();
        // RbFinglerHelper is reached through instance(), so it is released here or its state would
        // carry into the next test.
        RbFinglerHelper.instance().release();
        module.stop();
        System.clearProperty("serial.map." + PORT);
    }

    /** A user with a finger, stored as user management and finger enrolment leave them. */
    private byte[] userWithFinger(String empId, String name, RoleType.Type role, int page) {
        // A user is written in three places that must agree. The module gets the template at page,
        // and RbFingerInfoDao records it at page + 1, so page 0 becomes record 1, with finger id
        // finger-<empId>. FingerInfoDao then links that finger id to the employee. The bytes are
        // returned so the test can press the same finger later.
        UserInfo user = new UserInfo(name, empId);
        user.setRoleType(role.value());
        UserInfoDao.getInstance().add(user);
        byte[] finger = (name + " right index").getBytes();
        module.enrol(page, finger);
        RbFingerInfoDao.getInstance().updataFinglerStatus(page + 1, "finger-" + empId, true, empId, false);
        FingerInfo info = new FingerInfo();
        info.setEmpId(empId);
        info.setFingerId("finger-" + empId);
        FingerInfoDao.getInstance().add(info);
        return finger;
    }

    private boolean fingerReported(String empId) {
        // Returns true only for an addInOrOutData entry whose empIds equals empId and whose
        // allowOrNot is "1". When the server has no such list yet it returns false, so await keeps
        // polling.
        JsonObject records = server.api().snapshot().getAsJsonObject("records");
        if (!records.has("addInOrOutData")) return false;
        for (JsonElement e : records.getAsJsonArray("addInOrOutData")) {
            JsonObject r = e.getAsJsonObject();
            if (empId.equals(r.get("empIds").getAsString()) && "1".equals(r.get("allowOrNot").getAsString())) return true;
        }
        return false;
    }

    private static void tapSystemSettings(MainActivity activity) {
        GridView menu = activity.findViewById(R.id.gv_main_menu);
        // Position 3 is the settings tile. getChildAt relies on the grid having laid out its
        // children, and the idle after the tap runs what it posted to the main looper before the
        // caller inspects fragments.
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onlyAnAdministratorsFingerOpensTheMenu() throws Throwable {
        module.start(0);
        module.mapTo(PORT);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // first-start settings (serial fingerprint module) with the server stand-in's address, the
        // HTTP provider as App registers it, then the module as WorkService starts it
        activity.getP().perpareDefaultConfig();
        // The server is started before the settings are changed because its base URL becomes the
        // saved service host.
        server = new ManagementServerStub(0).start();
        BascSettingInfo setting = BascSettingInfoDao.getInstance().getSettingInfo();
        setting.setServiceHost(server.getBaseUrl());
        setting.setFinglerType(FinglerType.sy_fingler.getType());
        BascSettingInfoDao.getInstance().changeSetting(setting);
        // The provider is built from the host just saved, so the app's requests go to this server.
        NetMgr.getInstance().registerProvider(new MyDefaultNetProvider(setting.getServiceHost()));
        SyFinglerOpHelper op = SyFinglerOpHelper.getInstance();
        op.init(RuntimeEnvironment.getApplication(), 0);
        RbFinglerHelper rb = RbFinglerHelper.instance();
        // rbDB is assigned before init so the helper has the finger records from the start. rb is
        // handed the already initialised op.
        rb.rbDB = RbFingerInfoDao.getInstance();
        rb.init(RuntimeEnvironment.getApplication(), op);
        // the start chain ends by setting the light breathing (RbFinglerHelper.openBln)
        await("the finger module", () -> module.led()[0] == 1 && rb.getStatus() == RbFinglerHelper.FinglerStatus.getInitdata());
        // Users are stored only after the module is ready. The administrator takes module page 0
        // and the teller page 1.
        byte[] admin = userWithFinger("7001", "李管理", RoleType.Type.admin, 0);
        byte[] teller = userWithFinger("7002", "张柜员", RoleType.Type.teller, 1);
        FragmentManager fm = activity.getSupportFragmentManager();

        tapSystemSettings(activity);
        // the verification screen for system settings (AuthCenterFragment.goto_setting_tag)
        assertNotNull(fm.findFragmentByTag("3"));
        // The menu fragment is still absent, so the tap led to verification rather than straight
        // to the menu.
        assertNull(fm.findFragmentByTag(SysManageMenuFragment.class.getSimpleName()));

        module.press(teller);
        // the finger is the teller's (reported to the server as a pass of 7002), yet it is refused
        await("the teller's finger at the server", () -> fingerReported("7002"));
        TextView fingerStatus = activity.findViewById(R.id.tv_finger_status);
        await("the teller refused", () -> "验证失败".contentEquals(fingerStatus.getText()));
        // Even after the teller's match the menu is not opened.
        assertNull(fm.findFragmentByTag(SysManageMenuFragment.class.getSimpleName()));

        // the administrator's finger on the same screen: the module searches again after a refusal
        module.press(admin);
        // The menu is looked up by its simple class name as the tag; its appearance alone ends the
        // wait.
        await("the system menu", () -> fm.findFragmentByTag(SysManageMenuFragment.class.getSimpleName()) != null);
        Fragment menu = fm.findFragmentByTag(SysManageMenuFragment.class.getSimpleName());
        // The grid exists only once the fragment's view is created, so this confirms the menu was
        // shown, not merely added.
        assertNotNull(menu.getView().findViewById(R.id.gv_sys_menu));
    }
}
