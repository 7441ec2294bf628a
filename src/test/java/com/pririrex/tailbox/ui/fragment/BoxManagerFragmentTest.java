/*
 * Runs WorkService against a LockBoardStandIn mapped onto the board line and a
 * ManagementServerStub, then drives BoxManagerFragment through one put-in and one take-out on box
 * 2. operate repeats one box operation each time. A BoxLuckStatusHelper opens the lock, the
 * fragment goes into a bare host activity, the board reports the door open, the tag is set or
 * removed and the door shut, and the helper is awaited back to status 0. After each operation the
 * test checks the database rows for box 2 and its goods. At the end it checks that the server
 * holds two door-open and two door-close events.
 */
package com.pririrex.tailbox.ui.fragment;

import static com.pririrex.tailbox.ui.fragment.DeviceRig.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.pririrex.stub.server.ManagementServerStub;
import com.draratra.seriallib.serial2.LockBoardSerialTest;
import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.app.ConfiguredStart;
import com.pririrex.tailbox.app.service.WorkService;
import com.pririrex.tailbox.db.bean.BoxStatusInfo;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.device.chest.ChestGlobalMonitor;
import com.pririrex.tailbox.helper.BoxLuckStatusHelper;
import com.pririrex.tailbox.helper.SerilalDataSendHelper;
import com.torrozo.tailbox.db.bean.ArticleContent;
import com.torrozo.tailbox.db.dao.ArticleContentDao;
import com.torrozo.tailbox.db.dao.BoxStatusInfoDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;

import standin.serial.LockBoardStandIn;

/**
 * The box manager after a box lock opens, on the lock board stand-in (WorkService's /dev/ttyS4)
 * with the chest already open: putting box 2 in records its tag and holder on the box and shows
 * the goods kept for it; taking it out empties the box record and clears those goods. The box
 * door events reach the server stand-in for box 2.
 */
@RunWith(LockBoardSerialTest.NativeSerialRunner.class)
@Config(application = App.class)
public class BoxManagerFragmentTest {

    /**
     * The serial line WorkService opens; stop clears the serial.map property for it so the mapping
     * does not outlast this test.
     */
    private static final String PORT = ConfiguredStart.BOARD_LINE;
    /**
     * The tag left in box 2 on put-in; the record stores it as its decimal string, "305419896".
     */
    private static final long TAG = 0x12345678L;
    private final LockBoardStandIn board = new LockBoardStandIn();
    /**
     * Port 0 lets the server take a free port, and getBaseUrl passes the resulting address to
     * WorkService.
     */
    private final ManagementServerStub server = new ManagementServerStub(0);
    private ServiceController<WorkService> work;

    @After
    public void stop() {
        // Stops the service before the board and the server it talks to.
        ConfiguredStart.stop(work);
        board.stop();
        server.stop();
        System.clearProperty("serial.map." + PORT);
    }

    /** Operation events the server stand-in holds for box 2 under this name. */
    private long serverEvents(String name) {
        // Counts events in a new server snapshot that match both box number 2 and the given event
        // name.
        return server.api().snapshot().getAsJsonArray("operations").asList().stream()
                .map(JsonElement::getAsJsonObject)
                .filter(op -> op.get("boxNum").getAsInt() == 2 && name.equals(op.get("eventName").getAsString()))
                .count();
    }

    /**
     * One box operation as AuthCenterPersenter starts it (BoxLuckStatusHelper.openLuck) and
     * AuthCenterFragment follows it (BoxManagerFragment once the lock is open); someone opens the
     * box, leaves it with or without the tag and shuts it.
     */
    private BoxManagerFragment operate(AppCompatActivity host, Map<String, UserInfo> users, int optType, int openTag, long tagLeft) throws Exception {
        BoxStatusInfo box = BoxStatusInfoDao.getInstance().queryByBoxSequence(2);
        // openTag selects the kind of operation the helper runs; the test below passes 1 for
        // put-in and 2 for take-out.
        BoxLuckStatusHelper helper = new BoxLuckStatusHelper(RuntimeEnvironment.getApplication(), users, box, openTag);
        assertTrue(helper.openLuck());
        // Waits for any status of 3 or more, because the door may already count as open (4) by the
        // time this polls.
        await("box lock open", () -> helper.getLuckStatus() >= 3);
        BoxManagerFragment fragment = (BoxManagerFragment) BoxManagerFragment.newInstance(optType, 2, helper);
        // commitNow attaches the fragment at once, so its view exists before the door events
        // arrive.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.fr_main, fragment).commitNow();
        await("box door open", () -> helper.getLuckStatus() == 4);
        // tagLeft is what the board reads once the door shuts; -1 means no box is left inside.
        board.setBoxRfid(2, tagLeft);
        board.closeBoxDoor(2);
        // Status 0 means the door is shut and the tag has been read; the box record is checked
        // only after this.
        await("box door shut and its tag read", () -> helper.getLuckStatus() == 0);
        return fragment;
    }

    @Test
    public void boxPutInAndTakenOutIsRecordedForThatBox() throws Exception {
        // The board starts and is mapped onto the port before WorkService starts, so the service
        // opens the mapped line.
        board.start(0);
        board.mapTo(PORT);
        server.start();
        work = ConfiguredStart.start(server.getBaseUrl());
        // behind the dongle: the device in use (WorkService polls the board only then), and the
        // chest open (ChestOp has passed the user and the dongle check)
        App.setDeviceUsed(true);
        SerilalDataSendHelper.openChestLuck();
        await("the chest seen open and box 2 known", () -> ChestGlobalMonitor.INSTANCE.doorIsOpen()
                && BoxStatusInfoDao.getInstance().queryByBoxSequence(2) != null);
        // One goods row for box 2 under E23, so the put-in screen lists one item and the take-out
        // must clear it.
        ArticleContent goods = new ArticleContent();
        goods.setBoxid(2);
        goods.setEmpId("E23");
        goods.setArticleName("现金");
        goods.setArticleNum(3);
        ArticleContentDao.getInstance().addNewContent(goods);

        // A bare activity whose only view is an fr_main container hosts the fragment, which is the
        // container operate replaces.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout main = new FrameLayout(host);
        main.setId(R.id.fr_main);
        host.setContentView(main);
        UserInfo user = new UserInfo();
        user.setEmpId("E23");
        user.setRealname("张三");
        Map<String, UserInfo> users = Collections.singletonMap("E23", user);

        // Put-in leaves TAG in the box, so the record gets that label, holder E23 and status 1.
        BoxManagerFragment in = operate(host, users, 1, 1, TAG);
        assertEquals("请将款箱放入2号仓位，并关闭箱门", ((TextView) in.requireView().findViewById(R.id.tv_box_hint)).getText().toString());
        assertEquals(1, ((RecyclerView) in.requireView().findViewById(R.id.rv_recodes)).getAdapter().getItemCount());
        BoxStatusInfo kept = BoxStatusInfoDao.getInstance().queryByBoxSequence(2);
        assertEquals(String.valueOf(TAG), kept.getBoxLabel());
        assertEquals("E23", kept.getCurrentEmpId());
        assertEquals(1, kept.getBoxStatus());

        // Take-out leaves no tag. The goods list is awaited because it empties after the door
        // shuts, not at once.
        BoxManagerFragment out = operate(host, users, 2, 2, -1);
        await("goods list cleared", () -> ((RecyclerView) out.requireView().findViewById(R.id.rv_recodes)).getAdapter().getItemCount() == 0);
        BoxStatusInfo emptied = BoxStatusInfoDao.getInstance().queryByBoxSequence(2);
        assertEquals("", emptied.getBoxLabel());
        assertEquals("", emptied.getCurrentEmpId());
        assertEquals(0, emptied.getBoxStatus());
        assertTrue(ArticleContentDao.getInstance().queryByBoxSqueue(2).isEmpty());

        // Each of the two operations opens and shuts the door once, so each event name should
        // appear twice.
        await("box 2's door events at the server", () -> serverEvents("仓门开") == 2 && serverEvents("仓门关") == 2);
    }
}
