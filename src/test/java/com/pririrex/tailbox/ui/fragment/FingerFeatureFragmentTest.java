package com.pririrex.tailbox.ui.fragment;

import static com.pririrex.tailbox.ui.fragment.DeviceRig.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.draratra.aland_public_module.devices.finger.RbFinglerHelper;
import com.draratra.aland_public_module.iso.db.entity.RbFinglerIndex;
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.serial.FingerModuleStandIn;
import standin.serial.LockBoardStandIn;

/**
 * A user's fingerprint enrolment on the app's default finger type (SYNO, the serial module that
 * WorkService starts through RbFinglerHelper on /dev/ttyS0, mapped to the module stand-in): the
 * fragment asks for each press, shows the module's enrolment and the saved finger, and the finger
 * is kept for the user in the finger tables.
 */
@RunWith(LockBoardSerialTest.NativeSerialRunner.class)
@Config(application = App.class)
public class FingerFeatureFragmentTest {

    private static final String PORT = "/dev/ttyS0";
    private static final String BOARD = ConfiguredStart.BOARD_LINE;
    private final FingerModuleStandIn module = new FingerModuleStandIn();
    private final LockBoardStandIn board = new LockBoardStandIn();
    private final ManagementServerStub server = new ManagementServerStub(0);
    private ServiceController<WorkService> work;

    @After
    public void stop() {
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
        await("the finger module started", () -> rb.getStatus() == RbFinglerHelper.FinglerStatus.getInitdata());

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout main = new FrameLayout(host);
        main.setId(R.id.fr_main);
        host.setContentView(main);
        UserInfo user = new UserInfo();
        user.setEmpId("E23");
        user.setRealname("张三");
        byte[] finger = "right index".getBytes();
        for (int i = 0; i < 3; i++) module.press(finger);
        host.getSupportFragmentManager().beginTransaction()
                .add(R.id.fr_main, FingerFeatureFragment.newInstant(user, FingerFeatureType.NORMAL)).commitNow();

        TextView hint = host.findViewById(R.id.tv_finger_hint);
        List<String> hints = new CopyOnWriteArrayList<>();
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
        assertTrue(kept.get(0).getFingerId().startsWith("E23_f_0_"));
        RbFinglerIndex slot = RbFingerInfoDao.getInstance().queryByfingerId(kept.get(0).getFingerId());
        assertEquals("E23", slot.getEmpid());
        assertNotNull(module.template(slot.getId() - 1));
    }
}
