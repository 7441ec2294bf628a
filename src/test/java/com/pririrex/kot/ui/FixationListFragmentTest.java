/*
 * Drives the fixed-position box list screens on a DeviceRig that has a lock board and a
 * fingerprint module attached. Each test calls startWithBoundBox first, then pushes a list
 * fragment from MainMenuFragment. startWithBoundBox waits until the board's tag for position 1
 * reaches the box status table, binds that position to teller 4001, and returns the openers map
 * that the fragment takes. Both tests then remove the box by setting position 1's tag on the board
 * and follow the effects. The list's row text changes, and BoxOpRecodeDao gains a record for
 * position 1 under user 4001. Because these effects arrive asynchronously, the tests use await,
 * not immediate assertions.
 */
package com.pririrex.kot.ui;

import static com.pririrex.tailbox.ui.fragment.DeviceRig.await;
import static com.pririrex.tailbox.ui.fragment.DeviceRig.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draratra.seriallib.serial2.LockBoardSerialTest;
import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.bean.BoxStatusInfo;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.db.dao.RbFingerInfoDao;
import com.pririrex.tailbox.ui.fragment.AuthCenterFragment;
import com.pririrex.tailbox.ui.fragment.DeviceRig;
import com.pririrex.tailbox.ui.fragment.FixaBoxManagerFragment;
import com.pririrex.tailbox.ui.fragment.MainMenuFragment;
import com.torrozo.tailbox.db.bean.BoxOpRecodeInfo;
import com.torrozo.tailbox.db.bean.RoleType;
import com.torrozo.tailbox.db.bean.UserVerifyType;
import com.torrozo.tailbox.db.dao.BoxOpRecodeDao;
import com.torrozo.tailbox.db.dao.BoxStatusInfoDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * 固定仓位的款箱列表（单门柜：开柜人员验证、柜门打开后 AuthCenterFragment.onChestDoorOpen 按门型打开；
 * 开柜要过加密狗检查，测试从柜门已开、列表已显示开始）。1 号仓位绑定柜员钱七，锁控板替身报上其款箱标签；
 * 钱七的款箱从锁控板上取走后，列表改显该仓位的出库，并记下这次出库。
 */
@RunWith(LockBoardSerialTest.NativeSerialRunner.class)
@Config(application = App.class)
public class FixationListFragmentTest {
    /**
     * JUnit creates a new instance for every test, so each test gets its own rig, and tearDown
     * stops exactly the rig that test started.
     */
    private final DeviceRig rig = new DeviceRig();

    @After
    public void tearDown() {
        rig.stop();
    }

    /** 单门款：列表按开柜人员判断仓位归属，取出绑定本人的款箱在操作记录中记为“取出”，该仓位改显出库。 */
    @Test
    public void singleDoorListShowsTheOpenersBoxTakenOut() throws Exception {
        Map<String, UserInfo> openedBy = startWithBoundBox(1);
        rig.find(MainMenuFragment.class).nextFragment(
                FixationListUnAuthFragment.newInstant(openedBy, AuthCenterFragment.goto_open_door_tag));
        // idle runs the main looper so the fragment transaction commits before find looks the
        // fragment up.
        idle();
        FixationListUnAuthFragment list = rig.find(FixationListUnAuthFragment.class);
        assertNotNull("the list is see-through", list.getView().getBackground());// 主题背景
        RecyclerView boxes = list.getView().findViewById(R.id.rv_box_);
        // 未验证使用人员：不显示满/空，只显示绑定人员与入库
        await("box 1 shown", () -> row(boxes, 0) != null && "钱七".equals(text(row(boxes, 0), R.id.tv_name_)));
        // Nobody has been verified on this list yet, so a bound box that is present shows only its
        // in-storage time label.
        assertEquals("入库时间:", text(row(boxes, 0), R.id.tv_box_op_time_));

        rig.board.setBoxRfid(1, -1);// 款箱取走
        TextView log = list.getView().findViewById(R.id.tv_wrang_);
        // The warning TextView doubles as the operation log; the awaited substring fixes both the
        // user id line and the operation line.
        await("take-out shown", () -> log.getText().toString().contains("用户:4001\n操作：取出\n"));
        // The row switches from the in-storage label to the out label while still naming the bound
        // teller in tv_box_use_user.
        await("box 1 shown out", () -> "出库时间:".equals(text(row(boxes, 0), R.id.tv_box_op_time_)));
        assertEquals("钱七", text(row(boxes, 0), R.id.tv_box_use_user));
        BoxOpRecodeInfo recode = BoxOpRecodeDao.getInstance().getByBoxSequence(1);
        // Both tests expect op type 2 for a box leaving position 1, with the opener's employee id
        // as the op user.
        assertEquals(2, recode.getOpType());
        assertEquals("4001", recode.getOpUsers());
    }

    /**
     * 单门 A 款：在列表上点“取出”，钱七按指纹验证后回到列表，点自己的仓位进入该仓位的存取界面；
     * 款箱取走后列表显示该仓位为空，出库记在钱七名下，仓位不再记他为当前人员。
     */
    @Test
    public void authListOpensTheVerifiedUsersBoxAndShowsItTakenOut() throws Exception {
        Map<String, UserInfo> openedBy = startWithBoundBox(2);
        // The same byte array is enrolled into slot 0 and later pressed, and that match is what
        // completes the fingerprint verification.
        byte[] finger = "钱七 left index".getBytes();
        rig.awaitFingerModule();
        rig.finger.enrol(0, finger);
        RbFingerInfoDao.getInstance().updataFinglerStatus(1, "4001", true, "4001", false);
        rig.find(MainMenuFragment.class).nextFragment(
                FixationListAuthFragment.newInstant(openedBy, AuthCenterFragment.goto_open_door_tag));
        idle();
        FixationListAuthFragment list = rig.find(FixationListAuthFragment.class);
        RecyclerView boxes = list.getView().findViewById(R.id.rv_box_);
        await("box 1 shown", () -> row(boxes, 0) != null && "钱七".equals(text(row(boxes, 0), R.id.tv_name_)));

        // The click only navigates; idle lets AuthCenterFragment commit before the assertion looks
        // for it.
        list.getView().findViewById(R.id.fl_image_01).performClick();// 出柜
        idle();
        assertNotNull("auth screen not opened", rig.find(AuthCenterFragment.class));
        rig.finger.press(finger);
        // Success needs both conditions: the auth screen has gone and the list holds an op user.
        // Backing out without verifying therefore fails this wait.
        await("back on the list", () -> rig.find(AuthCenterFragment.class) == null && list.getOpUser() != null);
        assertEquals("4001", list.getOpUser().getEmpId());

        await("box 1 shown full", () -> "满".equals(status(boxes, 0)));// 验证后显示其可取的仓位
        // The row is clicked only after it shows full, so the click happens after the verified
        // user's positions have loaded.
        row(boxes, 0).performClick();
        idle();
        FixaBoxManagerFragment manager = rig.find(FixaBoxManagerFragment.class);
        assertNotNull("box screen not opened", manager);
        assertEquals("1号仓位", text(manager.getView(), R.id.tv_box_number));

        rig.board.setBoxRfid(1, -1);// 款箱取走
        // FixaBoxManagerFragment is on top now, yet the list row still changes to empty, so the
        // list keeps receiving board changes while covered.
        await("box 1 shown empty", () -> "空".equals(status(boxes, 0)));
        // The record is awaited, not read straight away, because it is written after the board
        // change and not necessarily before the row updates.
        await("take-out recorded", () -> BoxOpRecodeDao.getInstance().getByBoxSequence(1) != null);
        BoxOpRecodeInfo recode = BoxOpRecodeDao.getInstance().getByBoxSequence(1);
        assertEquals(2, recode.getOpType());
        assertEquals("4001", recode.getOpUsers());
        // The current employee id is checked as an empty string, not null, after the take-out.
        assertEquals("", BoxStatusInfoDao.getInstance().queryByBoxSequence(1).getCurrentEmpId());
    }

    /**
     * 柜门已开，1 号仓位放着钱七的款箱（标签 7001），该仓位已绑定钱七（款箱绑定界面的记法）；
     * frontStructure 为门型：1 单门，2 单门 A 款。返回开柜人员（钱七）。
     */
    private Map<String, UserInfo> startWithBoundBox(int frontStructure) throws Exception {
        // The first lambda turns chest monitoring off, and the second sets the door type from
        // frontStructure, which must be 1 or 2 as documented above.
        rig.start(s -> s.setChest_monitor(false), d -> d.setFrontStructure(frontStructure));
        rig.board.setBoxRfid(1, 7001);
        rig.board.setChestOpen();
        UserInfo teller = DeviceRig.addUser("4001", "钱七", "135790", RoleType.Type.teller.value(), UserVerifyType.VerifyType.onlyFinger.value());
        // The status row may not exist yet, so the lambda returns false on null and await retries
        // until the board's tag 7001 has been stored.
        await("box 1 read", () -> {
            BoxStatusInfo b = BoxStatusInfoDao.getInstance().queryByBoxSequence(1);
            return b != null && "7001".equals(b.getBoxLabel());
        });
        BoxStatusInfo box = BoxStatusInfoDao.getInstance().queryByBoxSequence(1);
        // The bound label equals the tag read at position 1, so the box that is present matches
        // its binding.
        box.setBinding_emp_id("4001");
        box.setBindingBoxLabel("7001");
        box.setBoxIsActivate(1);
        BoxStatusInfoDao.getInstance().update(box);
        // The map is keyed by employee id; the list fragments receive it as the set of people who
        // opened the chest.
        Map<String, UserInfo> openedBy = new HashMap<>();
        openedBy.put(teller.getEmpId(), teller);
        return openedBy;
    }

    /** The row as the window lays it out. */
    private static View row(RecyclerView list, int position) {
        // findViewByPosition returns null for a position that is not laid out yet, which is why
        // the awaits and status check for null first.
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * A missing row gives null rather than an exception, so await simply retries.
     */
    private static String status(RecyclerView list, int position) {
        View row = row(list, position);
        return row == null ? null : text(row, R.id.tv_box_status);
    }

    /**
     * The cast is unchecked; a missing id or a non-TextView throws and fails the test.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
