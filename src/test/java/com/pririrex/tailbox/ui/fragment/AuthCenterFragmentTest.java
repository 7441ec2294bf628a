package com.pririrex.tailbox.ui.fragment;

import static com.pririrex.tailbox.ui.fragment.DeviceRig.await;
import static com.pririrex.tailbox.ui.fragment.DeviceRig.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draratra.seriallib.serial2.LockBoardSerialTest;
import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.dao.RbFingerInfoDao;
import com.torrozo.tailbox.db.bean.RoleType;
import com.torrozo.tailbox.db.bean.UserVerifyType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * 人员验证：主菜单的验证入口（隔离门检查通过后的 onDooLuckSuccess(2)）打开验证界面；“指纹+密码”
 * 的管理员在指纹模块替身上按下已录的手指，弹出密码框；错误密码被拒（提示后可重输），正确密码通过，
 * 界面显示该人员并开始开柜；开柜要过加密狗检查，替身加密狗拒绝，验证界面随后退回主菜单。
 */
@RunWith(LockBoardSerialTest.NativeSerialRunner.class)
@Config(application = App.class)
public class AuthCenterFragmentTest {
    private final DeviceRig rig = new DeviceRig();

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void fingerThenPasswordAuthenticatesAndAWrongPasswordIsRefused() throws Exception {
        // 管理员验证，一人开柜，本地验证，双门
        rig.start(s -> { }, d -> {
            d.setChestAuthority(1);
            d.setOpenDoorPersonNum(1);
            d.setEnableOpenCode(0);
            d.setFrontStructure(0);
        });
        DeviceRig.addUser("3001", "赵六", "246810", RoleType.Type.admin.value(), UserVerifyType.VerifyType.finger_password.value());
        byte[] finger = "赵六 right thumb".getBytes();
        rig.awaitFingerModule();
        // 已录过的指纹：模块第 0 页，表中第 1 行（指纹录入界面的记法）
        rig.finger.enrol(0, finger);
        RbFingerInfoDao.getInstance().updataFinglerStatus(1, "3001", true, "3001", false);

        rig.find(MainMenuFragment.class).onDooLuckSuccess(AuthCenterFragment.goto_open_door_tag);
        idle();
        AuthCenterFragment auth = rig.find(AuthCenterFragment.class);
        assertNotNull("auth screen not opened", auth);
        rig.finger.press(finger);
        await("password dialog", () -> passwordDialog() != null);
        Dialog dialog = passwordDialog();

        EditText password = dialog.findViewById(R.id.et_password);
        password.setText("000000");
        dialog.findViewById(R.id.bt_confirm).performClick();
        idle();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_input_).getVisibility());
        assertEquals("", password.getText().toString());
        TextView name = auth.getView().findViewById(R.id.tv_name_01);
        assertTrue(name.getText().toString(), !name.getText().toString().contains("赵六"));

        password.setText("246810");
        dialog.findViewById(R.id.bt_confirm).performClick();
        idle();
        assertTrue(!dialog.isShowing());
        assertTrue(name.getText().toString(), name.getText().toString().contains("赵六"));

        // 开柜被加密狗拒绝：锁控板没收到开锁指令，验证界面退回
        await("auth screen closed", () -> rig.find(AuthCenterFragment.class) == null);
        assertFalse(rig.board.isLockOpen());
        for (byte[] frame : rig.board.received()) {
            assertTrue("static open sent", frame[3] != 0x24 && frame[3] != 0x27);
        }
    }

    private static Dialog passwordDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.et_password) != null ? d : null;
    }
}
