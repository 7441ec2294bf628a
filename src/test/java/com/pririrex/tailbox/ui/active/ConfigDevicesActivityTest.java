package com.pririrex.tailbox.ui.active;

import static com.pririrex.tailbox.ui.fragment.DeviceRig.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.draratra.aland_public_module.devices.finger.FinglerType;
import com.pririrex.stub.server.ManagementServerStub;
import com.draratra.seriallib.serial2.LockBoardSerialTest;
import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.app.ConfiguredStart;
import com.pririrex.tailbox.app.service.WorkService;
import com.pririrex.tailbox.constant.SettingType;
import com.pririrex.tailbox.http.entity.AllowTheUseRequestEntity;
import com.torrozo.tailbox.common.IntentKey;
import com.torrozo.tailbox.db.dao.BascSettingInfoDao;
import com.torrozo.tailbox.helper.WebApiHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.serial.LockBoardStandIn;
import standin.serial.SmsModemStandIn;

/**
 * The settings panel as MainActivity opens it for the factory configuration, with the app started
 * on the old server (defaults saved, afterPermissionInit, WorkService): an empty server host is
 * refused, a new one is saved to the basic settings (the finger type kept), and WorkService
 * registers the HTTP provider again, so the app's next call reaches the new server; 返回 ends the
 * page with result 200 (basic settings exist). The board and SMS lines are on their stand-ins.
 */
@RunWith(LockBoardSerialTest.NativeSerialRunner.class)
@Config(application = App.class)
public class ConfigDevicesActivityTest {

    private final ManagementServerStub oldServer = new ManagementServerStub(0);
    private final ManagementServerStub newServer = new ManagementServerStub(0);
    private final LockBoardStandIn board = new LockBoardStandIn();
    private final SmsModemStandIn modem = new SmsModemStandIn();
    private final List<String> lines = new ArrayList<>();
    private ServiceController<WorkService> work;

    @After
    public void stop() {
        ConfiguredStart.stop(work);
        board.stop();
        modem.stop();
        for (String line : lines) System.clearProperty("serial.map." + line);
        oldServer.stop();
        newServer.stop();
    }

    /** Puts a serial line on a stand-in (its serial.map value). */
    private void lineTo(String mapping, String line) {
        System.setProperty("serial.map." + line, mapping);
        lines.add(line);
    }

    /** What the app's HTTP client is told now about device T1, which only the new server blocks. */
    private static int useOfT1() {
        AllowTheUseRequestEntity request = new AllowTheUseRequestEntity();
        request.setDevID("T1");
        try {
            return WebApiHelper.getWebApi().whetherToAllowTheUse(request).blockingFirst().getObj();
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void savedHostIsStoredAndTheAppTurnsToIt() throws Exception {
        oldServer.start();
        newServer.start();
        newServer.api().setBlocked("T1", true);
        board.start(0);
        modem.start(0);
        lineTo(board.mapping(), ConfiguredStart.BOARD_LINE);
        lineTo(modem.mapping(), ConfiguredStart.SMS_LINE);
        work = ConfiguredStart.start(oldServer.getBaseUrl());
        BascSettingInfoDao dao = BascSettingInfoDao.getInstance();
        assertEquals(0, useOfT1());

        ConfigDevicesActivity activity = Robolectric.buildActivity(ConfigDevicesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfigDevicesActivity.class)
                        .putExtra(IntentKey.settingType, SettingType.factory)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View panel = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("setting_panel")).requireView();
        EditText host = panel.findViewById(R.id.et_service_host);
        assertEquals(oldServer.getBaseUrl(), host.getText().toString());

        host.setText("");
        panel.findViewById(R.id.bt_basic_push).performClick();
        assertEquals("请输入服务器地址", ShadowToast.getTextOfLatestToast());
        assertEquals(oldServer.getBaseUrl(), dao.getSettingInfo().getServiceHost());
        shadowOf(Looper.getMainLooper()).idle();

        host.setText(newServer.getBaseUrl());
        // the save also names the board and SMS lines picked among this host's serial ports (""
        // when it lists none), which WorkService then opens: the devices stay on them (the board
        // where both are one)
        lineTo(modem.mapping(), ((TextView) panel.findViewById(R.id.ns_serial_list2)).getText().toString());
        lineTo(board.mapping(), ((TextView) panel.findViewById(R.id.ns_serial_list)).getText().toString());
        panel.findViewById(R.id.bt_basic_push).performClick();
        await("the new host saved", () -> newServer.getBaseUrl().equals(dao.getSettingInfo().getServiceHost()));
        assertEquals(FinglerType.sy_fingler.getType(), dao.getSettingInfo().getFinglerType());
        await("the app's HTTP on the new host", () -> useOfT1() == 1);

        // 返回: basic settings exist (200) and the page ends with the panel; the main looper runs
        // first, as between two taps, so ButterKnife takes clicks again after 保存
        shadowOf(Looper.getMainLooper()).idle();
        panel.findViewById(R.id.bt_cleaner).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
