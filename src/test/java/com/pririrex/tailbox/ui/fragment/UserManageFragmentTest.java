package com.pririrex.tailbox.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.db.dao.UserInfoDao;
import com.pririrex.tailbox.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * 用户管理：主菜单“系统设置”（无服务器人员时不验证）→ 系统管理“用户管理”→ 添加用户对话框
 * 填写并提交，列表中出现该用户，同一工号不能再添加；再从列表项“修改”打开的对话框删除，用户离开数据库和列表。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class UserManageFragmentTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        return null;
    }

    /** Taps the grid item at position as a person would. */
    static void tapGrid(GridView grid, int position) {
        View item = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(item, position, position);
        idle();
    }

    @Test
    public void userAddedFromTheDialogIsListedAndDeletedAgain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        MainMenuFragment menu = find(activity, MainMenuFragment.class);
        tapGrid(menu.getView().findViewById(R.id.gv_main_menu), 3);// 系统设置
        SysManageMenuFragment sys = find(activity, SysManageMenuFragment.class);
        assertNotNull("system manage not opened", sys);
        tapGrid(sys.getView().findViewById(R.id.gv_sys_menu), 0);// 用户管理
        UserManageFragment users = find(activity, UserManageFragment.class);
        assertNotNull("user manage not opened", users);

        users.getView().findViewById(R.id.bt_add_user).performClick();
        idle();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_user_empid)).setText("1001");
        ((EditText) add.findViewById(R.id.et_user_real_name)).setText("张三");
        ((EditText) add.findViewById(R.id.et_user_password)).setText("123456");
        add.findViewById(R.id.bt_add).performClick();
        idle();

        UserInfo saved = UserInfoDao.getInstance().getUserInfoByEmpId("1001");
        assertNotNull("user not saved", saved);
        assertEquals("张三", saved.getRealname());
        RecyclerView list = users.getView().findViewById(R.id.rlv_user_info);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("1001", ((TextView) row.findViewById(R.id.tv_item_emp_id)).getText().toString());

        // 同一工号再次添加被拒绝
        users.getView().findViewById(R.id.bt_add_user).performClick();
        idle();
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.et_user_empid)).setText("1001");
        ((EditText) again.findViewById(R.id.et_user_real_name)).setText("李四");
        again.findViewById(R.id.bt_add).performClick();
        idle();
        assertEquals(1, UserInfoDao.getInstance().queryAll().size());
        assertEquals("张三", UserInfoDao.getInstance().getUserInfoByEmpId("1001").getRealname());

        row.findViewById(R.id.tv_item_change_info).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_delete).performClick();
        idle();
        assertNull(UserInfoDao.getInstance().getUserInfoByEmpId("1001"));
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
