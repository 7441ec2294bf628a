package com.pririrex.tailbox.app;

import com.pririrex.tailbox.app.service.WorkService;
import com.pririrex.tailbox.mvp.persenter.MainActivityPersenter;
import com.torrozo.tailbox.db.bean.BascSettingInfo;
import com.torrozo.tailbox.db.dao.BascSettingInfoDao;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * Test start-up as MainActivity runs it on a device configured for the first time: theme, the
 * default settings (perpareDefaultConfig) with the given server host typed into the basic
 * settings, afterPermissionInit, and the WorkService it starts. Serial lines not mapped by the
 * test stay closed.
 */
public final class ConfiguredStart {

    private ConfiguredStart() {
    }

    public static ServiceController<WorkService> start(String serviceHost) {
        App.initTheme();
        new MainActivityPersenter().perpareDefaultConfig();
        BascSettingInfoDao dao = BascSettingInfoDao.getInstance();
        BascSettingInfo info = dao.getSettingInfo();
        info.setServiceHost(serviceHost);
        dao.changeSetting(info);
        App.afterPermissionInit();
        return Robolectric.buildService(WorkService.class).create();
    }
}
