/*
 * Drives the box-binding screen end to end on the device rig. Boxes report labels and a teller is
 * added, then the test walks the main menu and the system menu to the binding list, picks that
 * user for box 1 and presses one-key bind. It checks the result in two places: the stored
 * BoxStatusInfo for sequence 1 and the first list row read again. Both the saved binding and the
 * list's redraw are therefore covered.
 */
package com.pririrex.tailbox.ui.fragment;

import static com.pririrex.tailbox.ui.fragment.DeviceRig.await;
import static com.pririrex.tailbox.ui.fragment.DeviceRig.idle;
import static com.pririrex.tailbox.ui.fragment.DeviceRig.tapGrid;
import static com.pririrex.tailbox.ui.fragment.DeviceRig.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draratra.seriallib.serial2.LockBoardSerialTest;
import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.bean.BoxStatusInfo;
import com.torrozo.tailbox.db.bean.RoleType;
import com.torrozo.tailbox.db.bean.UserVerifyType;
import com.torrozo.tailbox.db.dao.BoxStatusInfoDao;

import org.angmarch.views.NiceSpinner;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;


/**
 * 款箱绑定：锁控板报上各箱的标签，主菜单“系统设置”→“款箱绑定”，在 1 号箱选人员后“一键绑定”，
 * 该箱记下绑定标签与人员，列表显示“已绑定”和该人员。
 */
@RunWith(LockBoardSerialTest.NativeSerialRunner.class)
@Config(application = App.class)
public class FixationBoxBindFragmentTest {
    /**
     * The rig is started inside the test and stopped in tearDown, so whatever it starts does not
     * carry into the next test.
     */
    private final DeviceRig rig = new DeviceRig();

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void boxBoundToAUserShowsTheBinding() throws Exception {
        // 标签屏蔽关闭（设置面板的开关）：柜门关着也读各箱标签
        // 单门 A 款（固定仓位）
        rig.start(s -> s.setChest_monitor(false), d -> d.setFrontStructure(2));
        // Box n gets label 5000 + n, so box 1 reads 5001 and box 4 reads 5004, the values asserted
        // below.
        for (int box = 1; box <= 4; box++) rig.board.setBoxRfid(box, 5000 + box);
        DeviceRig.addUser("2001", "王五", "123456", RoleType.Type.teller.value(), UserVerifyType.VerifyType.onlyFinger.value());
        // Labels reach the database after the board reports them. Waiting until box 4 holds 5004
        // keeps the menus from opening before the labels are stored.
        await("box labels", () -> {
            BoxStatusInfo b = BoxStatusInfoDao.getInstance().queryByBoxSequence(4);
            return b != null && "5004".equals(b.getBoxLabel());
        });

        tapGrid(rig.find(MainMenuFragment.class).getView().findViewById(R.id.gv_main_menu), 3);// 系统设置
        tapGrid(rig.find(SysManageMenuFragment.class).getView().findViewById(R.id.gv_sys_menu), 1);// 款箱绑定
        FixationBoxBindFragment bind = rig.find(FixationBoxBindFragment.class);
        assertNotNull("box binding not opened", bind);
        RecyclerView list = bind.getView().findViewById(R.id.rlv_box_list);
        // The list may fill after the fragment opens, so the test waits for all four items before
        // reading any row.
        await("box list", () -> list.getAdapter().getItemCount() == 4);
        View row = row(list, 0);
        assertEquals("5001", ((TextView) row.findViewById(R.id.tv_box_id)).getText().toString());
        assertEquals("未绑定", ((TextView) row.findViewById(R.id.tv_box_bind_status)).getText().toString());

        NiceSpinner users = row.findViewById(R.id.ns_user_bind);
        users.performClick();
        ListPopupWindow popup = popup(users);
        // Index 0 of the popup is the no-person entry, so index 1 is the first user, the one added
        // above.
        popup.performItemClick(1);// (不设人员) 之后的第一位：王五
        // The queued main-thread work after the pick is drained before the bind button is pressed,
        // and again before the database is read.
        idle();
        bind.getView().findViewById(R.id.tv_on_key_bind_).performClick();
        idle();

        BoxStatusInfo box1 = BoxStatusInfoDao.getInstance().queryByBoxSequence(1);
        assertEquals("2001", box1.getBinding_emp_id());
        assertEquals("5001", box1.getBindingBoxLabel());
        assertEquals(1, box1.getBoxIsActivate());
        // The row is fetched again after a fresh layout instead of reusing the earlier view, so
        // the assertions read what the list shows after binding.
        row = row(list, 0);
        assertEquals("已绑定", ((TextView) row.findViewById(R.id.tv_box_bind_status)).getText().toString());
        assertEquals("5001", ((TextView) row.findViewById(R.id.tv_bind_id)).getText().toString());
        assertEquals("王五", ((NiceSpinner) row.findViewById(R.id.ns_user_bind)).getText().toString());
    }

    /**
     * Measuring and laying the list out at 1000 × 2000 px makes it create child views.
     * findViewByPosition returns null for a position with no laid-out view, so every row read goes
     * through here.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
