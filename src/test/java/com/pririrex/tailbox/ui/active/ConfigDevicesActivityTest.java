package com.pririrex.tailbox.ui.active;

import static com.pririrex.tailbox.ui.fragment.DeviceRig.await;
import static com.pririrex.tailbox.ui.fragment.DeviceRig.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.draratra.aland_public_module.devices.finger.FinglerType;
import com.pririrex.stub.dwhost.DwLockHostStub;
import com.pririrex.stub.ehlock.EhLockStub;
import com.pririrex.stub.server.ManagementServerStub;
import com.draratra.seriallib.serial2.LockBoardSerialTest;
import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.app.ConfiguredStart;
import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.app.service.WorkService;
import com.pririrex.tailbox.constant.SettingType;
import com.pririrex.tailbox.device.FactoryType;
import com.pririrex.tailbox.device.op.ChestOp;
import com.pririrex.tailbox.http.entity.AllowTheUseRequestEntity;
import com.torrozo.tailbox.common.IntentKey;
import com.torrozo.tailbox.db.dao.BascSettingInfoDao;
import com.torrozo.tailbox.helper.WebApiHelper;

import org.angmarch.views.NiceSpinner;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.serial.LockBoardStandIn;
import standin.serial.SmsModemStandIn;

/**
 * The settings panel as MainActivity opens it for the factory configuration, with the app started
 * on the old server (defaults saved, afterPermissionInit, WorkService): an empty server host is
 * refused, a new one is saved to the basic settings (the finger type kept), and WorkService
 * registers the HTTP provider again, so the app's next call reaches the new server; 返回 ends the
 * page with result 200 (basic settings exist). The board and SMS lines are on their stand-ins.
 * The DW lock type: the panel connects the EH lock (its stand-in on USB), lists its locks, asks for
 * the DW host (its stand-in) of a lock not yet initialised and initialises it there; behind the
 * dongle check the chest then opens through them.
 */
@RunWith(LockBoardSerialTest.NativeSerialRunner.class)
@Config(application = App.class, shadows = EhLockStub.Connection.class)
public class ConfigDevicesActivityTest {

    /**
     * Both take a free port; which one is started depends on the test.
     */
    private final ManagementServerStub oldServer = new ManagementServerStub(0);
    private final ManagementServerStub newServer = new ManagementServerStub(0);
    private final LockBoardStandIn board = new LockBoardStandIn();
    private final SmsModemStandIn modem = new SmsModemStandIn();
    private final DwLockHostStub dwHost = new DwLockHostStub();
    private final EhLockStub ehLock = new EhLockStub(20240611L);
    /**
     * Every line name given a serial.map property, so stop can clear each one.
     */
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
        ehLock.detach();
        // Sets running to false on the app's USB device manager so its work ends with the test.
        app.usb.UsbDeviceManager.getInstance().running = false;
        dwHost.stop();
    }

    /** Puts a serial line on a stand-in (its serial.map value). */
    private void lineTo(String mapping, String line) {
        // The same serial.map.<line> property the base service tests use for their ports.
        System.setProperty("serial.map." + line, mapping);
        lines.add(line);
    }

    /** The app started on the old server, the board and SMS lines on their stand-ins; the panel shown. */
    private View startPanel() throws Exception {
        oldServer.start();
        board.start(0);
        modem.start(0);
        lineTo(board.mapping(), ConfiguredStart.BOARD_LINE);
        lineTo(modem.mapping(), ConfiguredStart.SMS_LINE);
        work = ConfiguredStart.start(oldServer.getBaseUrl());
        activity = Robolectric.buildActivity(ConfigDevicesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfigDevicesActivity.class)
                        .putExtra(IntentKey.settingType, SettingType.factory)).setup().get();
        // Advances 100 ms so the panel fragment is added and laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // requireView throws if the panel fragment has no view yet.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("setting_panel")).requireView();
    }

    private ConfigDevicesActivity activity;

    /** What the app's HTTP client is told now about device T1, which only the new server blocks. */
    private static int useOfT1() {
        AllowTheUseRequestEntity request = new AllowTheUseRequestEntity();
        request.setDevID("T1");
        try {
            // The old server answers 0 for T1 and the new one 1; any failure maps to -1, so an
            // unreachable host shows as a value rather than an exception.
            return WebApiHelper.getWebApi().whetherToAllowTheUse(request).blockingFirst().getObj();
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void savedHostIsStoredAndTheAppTurnsToIt() throws Exception {
        newServer.start();
        newServer.api().setBlocked("T1", true);
        View panel = startPanel();
        BascSettingInfoDao dao = BascSettingInfoDao.getInstance();
        assertEquals(0, useOfT1());
        EditText host = panel.findViewById(R.id.et_service_host);
        assertEquals(oldServer.getBaseUrl(), host.getText().toString());

        host.setText("");
        // An empty host must be refused with a toast and leave the stored host unchanged.
        panel.findViewById(R.id.bt_basic_push).performClick();
        assertEquals("请输入服务器地址", ShadowToast.getTextOfLatestToast());
        assertEquals(oldServer.getBaseUrl(), dao.getSettingInfo().getServiceHost());
        shadowOf(Looper.getMainLooper()).idle();

        host.setText(newServer.getBaseUrl());
        // the save also names the board and SMS lines picked among this host's serial ports (""
        // when it lists none), which WorkService then opens: the devices stay on them (the board
        // where both are one)
        lineTo(modem.mapping(), ((TextView) panel.findViewById(R.id.ns_serial_list2)).getText().toString());
        // The modem line is mapped first and the board's second, so when both name the same line
        // the board's mapping overwrites it.
        lineTo(board.mapping(), ((TextView) panel.findViewById(R.id.ns_serial_list)).getText().toString());
        panel.findViewById(R.id.bt_basic_push).performClick();
        await("the new host saved", () -> newServer.getBaseUrl().equals(dao.getSettingInfo().getServiceHost()));
        assertEquals(FinglerType.sy_fingler.getType(), dao.getSettingInfo().getFinglerType());
        // Only the new server blocks T1, so 1 proves the app's HTTP client now uses the new host.
        await("the app's HTTP on the new host", () -> useOfT1() == 1);

        // 返回: basic settings exist (200) and the page ends with the panel; the main looper runs
        // first, as between two taps, so ButterKnife takes clicks again after 保存
        shadowOf(Looper.getMainLooper()).idle();
        panel.findViewById(R.id.bt_cleaner).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 200 is the result for existing basic settings.
        assertEquals(200, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dwLockIsListedAndInitialisedFromThePanelAndTheChestOpensThroughIt() throws Exception {
        String lockId = "20240611";
        // The DW host stub returns the port it took, which is typed into the host dialog.
        int dwPort = dwHost.start(0);
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        // The EH lock is attached over USB before the panel opens, so the panel can list it.
        shadowOf(usb).addOrUpdateUsbDevice(ehLock.attach(), true);
        View panel = startPanel();

        // 锁具类型 → 东屋锁具: no lock connected yet, the panel asks to connect one
        NiceSpinner type = panel.findViewById(R.id.np_luck_type);
        type.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The type's id is used as the popup position.
        popup(type).performItemClick(FactoryType.dwChest.getId());
        confirm("锁具未连接，是否选择，并连接锁具");
        // the EH lock's list, its first lock not initialised: the DW host dialog, then 初始化
        await("the DW host dialog", () -> hostField() != null);
        hostField().setText("127.0.0.1:" + dwPort);
        // button1 is the positive button of the host dialog.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        confirm("锁具未初始化，是否初始化");
        await("the lock initialised", () -> panel.findViewById(R.id.ll_dw).getVisibility() == View.VISIBLE);
        assertEquals(DwLockHostStub.INITIALISED, dwHost.lockStatus(lockId));
        // The EH lock now carries key version "0001" from the initialisation.
        assertEquals("0001", ehLock.keyVer());
        // 锁具主机设置: the host kept, the lock listed again and found initialised; the DW type saved
        shadowOf(Looper.getMainLooper()).idle();
        panel.findViewById(R.id.bt_dw_host).performClick();
        await("the DW host dialog", () -> hostField() != null);
        // The field is prefilled with the host saved earlier.
        assertEquals("127.0.0.1:" + dwPort, hostField().getText().toString());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        await("the DW type saved", () -> AppConfig.chestFactoryType() == FactoryType.dwChest.getId());

        // behind the dongle check, the chest opens as a user's verification opens it: the lock
        // through the DW host, then the door on the board
        App.setDeviceUsed(true);
        AtomicBoolean opened = new AtomicBoolean();
        // The factory type is taken from the saved config, so the chest opens through the DW lock
        // chosen on the panel.
        new ChestOp(activity, FactoryType.factoryType(AppConfig.chestFactoryType()), new ChestOp.ChestOpCall() {
            @Override public void onPauseTimeOut() { }
            @Override public void onChestOpend() { opened.set(true); }
            @Override public void onChestFailed() { }
            @Override public void onChestCancel() { }
        }).openChest();
        await("the EH lock open", ehLock::isOpen);
        assertEquals(DwLockHostStub.OPEN, dwHost.lockStatus(lockId));
        // The board reports the door open only after the lock is open; onChestOpend then sets the
        // flag.
        board.setChestOpen();
        await("the chest open", opened::get);
    }

    /** The latest message dialog says this; 确定. */
    private static void confirm(String message) throws InterruptedException {
        // Waits until the latest alert dialog is showing with exactly this message, then presses
        // its positive button.
        await(message, () -> {
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && message.contentEquals(shadowOf(d).getMessage());
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The address field of the DW host dialog (锁具主机地址, "ip:端口") when it shows. */
    private static EditText hostField() {
        Dialog d = ShadowDialog.getLatestDialog();
        // null while no dialog or a hidden one is latest, which lets await keep polling.
        return d != null && d.isShowing() ? field(d.getWindow().getDecorView()) : null;
    }

    private static EditText field(View v) {
        // Only an EditText with hint "ip:端口" counts; any other EditText gives null so the search
        // goes on.
        if (v instanceof EditText) return "ip:端口".contentEquals(((EditText) v).getHint()) ? (EditText) v : null;
        // A view that is not a ViewGroup falls through the loop and returns null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = field(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }
}
