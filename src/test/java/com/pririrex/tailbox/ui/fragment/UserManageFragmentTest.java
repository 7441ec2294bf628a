/*
 * Walks user management through its dialogs after a fresh start on a 540 × 960 dp screen. Setup
 * saves the default config and runs App.afterPermissionInit before MainActivity is built, so
 * settings and user management open without verification. addUser and openChange check the
 * dialog's controls with assertUsable before typing and tapping, so every add, change and delete
 * also re-checks the layout. Between adds the face screen is opened from the post-add prompt, fed
 * one IR and one colour frame, and left with back. Later checks show a duplicate employee id adds
 * nothing, and delete removes the row's own user.
 */
package com.pririrex.tailbox.ui.fragment;

import static com.arcsoft.core.HelperFaceRegisterRecognizeTest.faceFrame;
import static com.arcsoft.core.HelperFaceRegisterRecognizeTest.irFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.db.dao.EngineFaceEntityDao;
import com.pririrex.tailbox.db.dao.UserInfoDao;
import com.pririrex.tailbox.mvp.persenter.MainActivityPersenter;
import com.pririrex.tailbox.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/**
 * 用户管理：首次启动后（尚未开过验证界面）主菜单“系统设置”（无服务器人员时不验证）→ 系统管理“用户管理”
 * → 添加用户对话框填写并提交，列表中出现该用户；随后“是否采集…人脸信息”选确定，人脸录入界面打开两个
 * 摄像头，人脸引擎未激活而不录人脸，“返回”回到用户管理；再添加一人，同一工号不能再添加；从列表项
 * “修改”打开的对话框修改一人、删除另一人（工号框改成别人的工号也只删该行的人）。两种对话框的输入框与按钮都须有可用的大小（对话框 450 × 550 dp，
 * 屏幕取 AppStart 的大小）。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "w540dp-h960dp")
public class UserManageFragmentTest {

    /**
     * Drains everything queued on the main looper. It is called after each tap so dialogs and
     * fragment changes exist before they are looked up.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentActivity a, Class<T> type) {
        // Returns the first held fragment of the type, or null. The test uses null to mean a
        // screen has closed.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        return null;
    }

    /** Taps the grid item at position as a person would. */
    static void tapGrid(GridView grid, int position) {
        // The item view comes from the adapter instead of getChildAt, so the tap works even when
        // the grid has not laid out children. The position also serves as the id argument.
        View item = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(item, position, position);
        idle();
    }

    @Test
    public void usersAddedChangedAndDeletedThroughTheDialogsAndFaceRegistrationOpensAfterAFreshStart() throws Exception {
        // Two camera infos, ids 0 and 1, let the face screen open both cameras; openCameras below
        // must find exactly two.
        Camera.CameraInfo back = new Camera.CameraInfo();
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, back);
        // 首次启动：默认设置已保存，App.afterPermissionInit 如配置完成后那样运行（尚未开过验证界面）
        App.initTheme();
        // A fresh presenter saves the defaults before afterPermissionInit runs and before the
        // activity is built, matching a first start.
        new MainActivityPersenter<>().perpareDefaultConfig();
        App.afterPermissionInit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        MainMenuFragment menu = find(activity, MainMenuFragment.class);
        // With no server users this tap opens the system menu directly; the assertion fails if a
        // verification screen appears instead.
        tapGrid(menu.getView().findViewById(R.id.gv_main_menu), 3);// 系统设置
        SysManageMenuFragment sys = find(activity, SysManageMenuFragment.class);
        assertNotNull("system manage not opened", sys);
        tapGrid(sys.getView().findViewById(R.id.gv_sys_menu), 0);// 用户管理
        UserManageFragment users = find(activity, UserManageFragment.class);
        assertNotNull("user manage not opened", users);

        addUser(users, "1001", "张三", "123456");
        UserInfo saved = UserInfoDao.getInstance().getUserInfoByEmpId("1001");
        assertNotNull("user not saved", saved);
        assertEquals("张三", saved.getRealname());

        // “是否采集该用户的指纹和人脸信息？”→ 确定：人脸录入界面打开摄像头；人脸引擎未激活，不录人脸
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button is this prompt's confirm, so the face screen should now be among the
        // fragments.
        FaceFeatureFragment face = find(activity, FaceFeatureFragment.class);
        assertNotNull("face registration not opened", face);
        // Cameras come back keyed by id: 0 receives the colour frame and 1 the IR frame below.
        Map<Integer, Camera> cameras = DeviceRig.openCameras(face.getView(), R.id.tv_face_camera, R.id.tv_face_ir);
        assertEquals(2, cameras.size());
        // Advances 100 ms of looper time, past the 80 ms after which the face helper exists, so
        // the frames below have a receiver.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));// 摄像头打开后 80 ms 建好人脸助手
        shadowOf(cameras.get(1)).invokePreviewCallback(irFrame(260, 140));
        shadowOf(cameras.get(0)).invokePreviewCallback(faceFrame(true, 260, 140));
        idle();
        // With the engine not activated the frames store nothing, so the face table stays empty.
        assertTrue(EngineFaceEntityDao.getDaoInstance().queryAll().isEmpty());
        activity.findViewById(R.id.rl_bt_back).performClick();// 返回
        idle();
        // find returning null confirms back removed the face screen from the fragment manager.
        assertNull(find(activity, FaceFeatureFragment.class));

        // The second add's prompt is answered with cancel, so the test stays on the user list.
        addUser(users, "1002", "李四", "654321");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();// 取消
        idle();
        // 同一工号再次添加被拒绝
        addUser(users, "1001", "王五", "");
        // The count stays at 2 and the first user's name is unchanged, so the duplicate id neither
        // adds a row nor overwrites the stored user.
        assertEquals(2, UserInfoDao.getInstance().queryAll().size());
        assertEquals("张三", UserInfoDao.getInstance().getUserInfoByEmpId("1001").getRealname());

        RecyclerView list = users.getView().findViewById(R.id.rlv_user_info);
        // Laying out the list creates its row views; openChange only searches rows that exist as
        // children.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        Dialog change = openChange(list, "1001");
        ((EditText) change.findViewById(R.id.et_user_real_name)).setText("张三丰");
        change.findViewById(R.id.bt_change).performClick();
        idle();
        // The dialog must close after a successful change, checked before the stored name.
        assertFalse(change.isShowing());
        assertEquals("张三丰", UserInfoDao.getInstance().getUserInfoByEmpId("1001").getRealname());

        // 工号框仍可输入：改成另一人的工号再删，删的是该行的人
        Dialog delete = openChange(list, "1002");
        ((EditText) delete.findViewById(R.id.et_user_empid)).setText("1001");
        // The 1002 row's delete runs with 1001 typed in the id field.
        delete.findViewById(R.id.bt_delete).performClick();
        idle();
        // 1002 is gone, the adapter drops to one item and 1001 survives, so the row's user is
        // removed, not the id typed in the field.
        assertNull(UserInfoDao.getInstance().getUserInfoByEmpId("1002"));
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(UserInfoDao.getInstance().getUserInfoByEmpId("1001"));
    }

    /** 添加用户：对话框的每个输入框与按钮都有可用的大小，填写后点“添加” */
    private static void addUser(UserManageFragment users, String empId, String name, String password) {
        // The add dialog is taken as the latest shown dialog. Login name, phone, role and auth
        // type are size-checked but left at their defaults.
        users.getView().findViewById(R.id.bt_add_user).performClick();
        idle();
        Dialog add = ShadowDialog.getLatestDialog();
        assertUsable(add, R.id.et_user_empid, R.id.et_user_real_name, R.id.et_user_name, R.id.et_user_password,
                R.id.et_user_phone, R.id.ns_role, R.id.auth_type, R.id.bt_cancel, R.id.bt_add);
        ((EditText) add.findViewById(R.id.et_user_empid)).setText(empId);
        ((EditText) add.findViewById(R.id.et_user_real_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_user_password)).setText(password);
        // Tapping add and then idling lets the save and any follow-up prompt appear before the
        // caller reads the database or the latest alert.
        add.findViewById(R.id.bt_add).performClick();
        idle();
    }

    /** 列表中该工号一行的“修改”打开的对话框，其输入框与按钮都有可用的大小 */
    private static Dialog openChange(RecyclerView list, String empId) {
        // The list is laid out again so its rows reflect changes made since the last call, such as
        // a renamed user.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Only laid-out children are searched; a user without a row view ends in the
        // AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (empId.contentEquals(((TextView) row.findViewById(R.id.tv_item_emp_id)).getText())) {
                row.findViewById(R.id.tv_item_change_info).performClick();
                idle();
                // The change dialog has delete and change buttons in place of add and auth type,
                // so its check list differs from addUser's.
                Dialog change = ShadowDialog.getLatestDialog();
                assertUsable(change, R.id.et_user_empid, R.id.et_user_real_name, R.id.et_user_name, R.id.et_user_password,
                        R.id.et_user_phone, R.id.ns_role, R.id.bt_cancel, R.id.bt_delete, R.id.bt_change);
                return change;
            }
        }
        throw new AssertionError(empId + " not listed");
    }

    /**
     * Each view has room to be read and tapped, and lies inside the dialog (450 × 550 dp): fields
     * span most of its width, every view is at least 64 × 40 dp.
     */
    private static void assertUsable(Dialog dialog, int... ids) {
        // Views are judged against rl_content, and area is that view's own bounds at origin 0,0.
        View content = dialog.findViewById(R.id.rl_content);
        // density turns the dp limits into pixels; at density 2 the minimum is 128 × 80 px.
        float dp = content.getResources().getDisplayMetrics().density;
        Rect area = new Rect(0, 0, content.getWidth(), content.getHeight());
        for (int id : ids) {
            View v = dialog.findViewById(id);
            // The message carries the view's resource name and pixel size into any failure.
            String what = v.getResources().getResourceEntryName(id) + " " + v.getWidth() + "x" + v.getHeight();
            assertTrue(what, v.getWidth() >= 64 * dp && v.getHeight() >= 40 * dp);
            // Every non-button, spinners included, must be wider than half the content; with
            // content 900 px wide a field needs more than 450 px.
            if (!(v instanceof Button)) assertTrue(what, v.getWidth() > content.getWidth() / 2);
            // offsetDescendantRectToMyCoords moves r into content coordinates, so contains()
            // checks the view lies wholly inside the content, not just that its size fits.
            Rect r = new Rect(0, 0, v.getWidth(), v.getHeight());
            ((ViewGroup) content).offsetDescendantRectToMyCoords(v, r);
            assertTrue(what + " at " + r, area.contains(r));
        }
    }
}
