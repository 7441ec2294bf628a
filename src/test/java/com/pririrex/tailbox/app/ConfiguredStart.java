/*
 * Gives tests a start and stop pair around WorkService. start rewrites the shared settings row,
 * clears the finger helper's stop flag and runs afterPermissionInit, in that order. It then only
 * creates the service. stop takes the controller that start returned and undoes what start and the
 * service leave behind in the process-wide singletons.
 */
package com.pririrex.tailbox.app;

import com.draratra.aland_public_module.devices.finger.FinglerType;
import com.draratra.aland_public_module.devices.finger.RbFinglerHelper;
import com.pririrex.tailbox.app.service.WorkService;
import com.pririrex.tailbox.mvp.persenter.MainActivityPersenter;
import com.torrozo.tailbox.db.bean.BascSettingInfo;
import com.torrozo.sms.YouRenSmsHelper;
import com.torrozo.tailbox.db.dao.BascSettingInfoDao;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * Test start-up as MainActivity runs it on a device configured for the first time: theme, the
 * default settings (perpareDefaultConfig) with the given server host typed into the basic
 * settings, afterPermissionInit, and the WorkService it starts.
 * <p>
 * The tests of one sandbox share the settings database (its path is fixed when the config class
 * loads), so start puts back the default board and SMS lines and finger type an earlier test may
 * have changed.
 * WorkService retries a board line that fails to open every 2 s, even once destroyed, reading the
 * line from the settings each time: the test maps the board line to a board stand-in for as long
 * as the service runs. Other lines the test does not map stay closed.
 */
public final class ConfiguredStart {

    private ConfiguredStart() {
    }

    /** The default lines of perpareDefaultConfig. */
    public static final String BOARD_LINE = "/dev/ttyS4", SMS_LINE = "/dev/ttyS1";

    /**
     * Returns the controller after create only; onStartCommand is not called, so the caller
     * decides whether to start the service.
     */
    public static ServiceController<WorkService> start(String serviceHost) {
        App.initTheme();
        new MainActivityPersenter().perpareDefaultConfig();
        BascSettingInfoDao dao = BascSettingInfoDao.getInstance();
        BascSettingInfo info = dao.getSettingInfo();
        info.setServiceHost(serviceHost);
        // The lines and the finger type are written on every call, so values changed by an earlier
        // test in the same sandbox do not carry over.
        info.setSerialPath(BOARD_LINE);
        info.setSmsSerialPath(SMS_LINE);
        info.setFinglerType(FinglerType.sy_fingler.getType());
        dao.changeSetting(info);
        // as DeviceRig.start: no stop request of an earlier test's screen in the finger helper
        RbFinglerHelper.instance().setStop(false);
        App.afterPermissionInit();
        return Robolectric.buildService(WorkService.class).create();
    }

    /**
     * Destroys the service and takes it off the EventBus (its onDestroy leaves it subscribed, and
     * later tests' events would reach it), closes the SMS and finger lines it opened (their engine
     * threads run even when the line did not open), and puts the device back out of use.
     */
    public static void stop(ServiceController<WorkService> work) {
        // Null is accepted so that a tearDown can call stop even when start failed.
        if (work == null) return;
        work.destroy();
        // Unregistering uses the same service instance that the controller created, since that
        // instance is the one still subscribed.
        EventBus.getDefault().unregister(work.get());
        // getHelper3 is checked because it can be null, and only then is the SMS line closed.
        if (YouRenSmsHelper.instance().getHelper3() != null) YouRenSmsHelper.instance().getHelper3().close();
        RbFinglerHelper.instance().release();
        // Comes last, after the service and its lines are down, putting the device-in-use flag
        // back to false for the next test.
        App.setDeviceUsed(false);
    }
}
