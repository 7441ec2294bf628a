/*
 * Tests taking a box out after the chest is already open. The test sets the board's box tag and
 * chest state, enrols a teller's fingerprint, and rewrites box 1's record so it is held by that
 * teller. It then opens BoxListFragment with the teller as the opener, taps take-out, presses the
 * finger, and follows BoxManagerFragment. Once the board reports the box door open, the test
 * removes the tag, shuts the door, and waits for the record to be emptied.
 */
package com.pririrex.tailbox.ui.fragment;

import static com.pririrex.tailbox.ui.fragment.DeviceRig.await;
import static com.pririrex.tailbox.ui.fragment.DeviceRig.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.draratra.seriallib.serial2.LockBoardSerialTest;
import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.bean.BoxStatusInfo;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.db.dao.RbFingerInfoDao;
import com.torrozo.tailbox.db.bean.RoleType;
import com.torrozo.tailbox.db.bean.UserVerifyType;
import com.torrozo.tailbox.db.dao.BoxStatusInfoDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * 取出款箱：柜门打开后的款箱列表（开柜要过加密狗检查，测试从柜门已开、列表已显示开始），点“取出”，持有 1 号箱的
 * 柜员按指纹，找到他的款箱并经锁控板替身打开 1 号箱锁，存取界面显示该箱；取走款箱、关上箱门后，
 * 该箱记为空仓。
 */
@RunWith(LockBoardSerialTest.NativeSerialRunner.class)
@Config(application = App.class)
public class BoxListFragmentTest {
    /**
     * A new rig for every test; tearDown stops it.
     */
    private final DeviceRig rig = new DeviceRig();

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void takeOutOpensTheUsersBoxThroughTheLockBoard() throws Exception {
        // 双门款，标签屏蔽关闭
        rig.start(s -> s.setChest_monitor(false), d -> d.setFrontStructure(0));
        // Box 1 reads tag 7001 on the board, which matches the label written into its record
        // below; -1 later means no tag.
        rig.board.setBoxRfid(1, 7001);
        rig.board.setChestOpen();
        UserInfo teller = DeviceRig.addUser("4001", "钱七", "135790", RoleType.Type.teller.value(), UserVerifyType.VerifyType.onlyFinger.value());
        byte[] finger = "钱七 left index".getBytes();
        rig.awaitFingerModule();
        rig.finger.enrol(0, finger);
        RbFingerInfoDao.getInstance().updataFinglerStatus(1, "4001", true, "4001", false);
        // Waits for box 1's row, which appears after the board's tag is read; before then there is
        // no record to rewrite.
        await("box 1 read", () -> BoxStatusInfoDao.getInstance().queryByBoxSequence(1) != null);
        // 1 号箱由该柜员存入（存入关门后 BoxLuckStatusHelper 的记法）
        BoxStatusInfo box = BoxStatusInfoDao.getInstance().queryByBoxSequence(1);
        box.setBoxLabel("7001");
        box.setBoxStatus(1);
        box.setBoxStatus_ui(1);
        // The holder is set to the teller who will press the finger, so take-out can find the box
        // for that employee.
        box.setCurrentEmpId("4001");
        box.setCurrentEmpName("钱七");
        BoxStatusInfoDao.getInstance().update(box);

        Map<String, UserInfo> openedBy = new HashMap<>();
        openedBy.put(teller.getEmpId(), teller);
        // Opens the list directly with the teller as the one who opened the chest, which skips the
        // chest opening itself.
        rig.find(MainMenuFragment.class).nextFragment(BoxListFragment.newInstant(openedBy));
        idle();
        BoxListFragment list = rig.find(BoxListFragment.class);
        list.getView().findViewById(R.id.fl_image_01).performClick();// 取出
        idle();
        assertNotNull("auth screen not opened", rig.find(AuthCenterFragment.class));
        rig.finger.press(finger);

        await("box manager", () -> rig.find(BoxManagerFragment.class) != null);
        assertTrue(rig.board.isBoxLockOpen(1));
        BoxManagerFragment manager = rig.find(BoxManagerFragment.class);
        assertEquals("1号款箱", ((TextView) manager.getView().findViewById(R.id.tv_box_number)).getText().toString());

        // 箱门开着时取走款箱，再关上箱门
        await("box door seen open", () -> manager.boxLuckStatusHelper.getLuckStatus() == 4);
        rig.board.setBoxRfid(1, -1);
        rig.board.closeBoxDoor(1);
        // The box counts as emptied once its status is 0 and its holder ID is empty; its label is
        // checked as cleared as well.
        await("box 1 emptied", () -> {
            BoxStatusInfo b = BoxStatusInfoDao.getInstance().queryByBoxSequence(1);
            return b.getBoxStatus() == 0 && "".equals(b.getCurrentEmpId());
        });
        assertEquals("", BoxStatusInfoDao.getInstance().queryByBoxSequence(1).getBoxLabel());
    }
}
