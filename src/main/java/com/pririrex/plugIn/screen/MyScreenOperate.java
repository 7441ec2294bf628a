/*
 * IScreenOperate implementation that pairs the LCD with an IWin. closeScreen switches the LCD off
 * through OsHelper and shows the window; openScreen switches the LCD on and hides it. The
 * constructor registers the window's root view with AutoCloseScreenHelper, so touches there wake
 * the screen.
 */
package com.pririrex.plugIn.screen;

import com.torrozo.tailbox.db.dao.BascSettingInfoDao;
import com.draratra.aland_public_module.os.OsHelper;

public class MyScreenOperate<T extends IWin> implements IScreenOperate<T> {
    T windowsHelper;

    public MyScreenOperate(T windowsHelper) {
        this.windowsHelper = windowsHelper;
        try {
            AutoCloseScreenHelper.getInstance().addMonitorView(windowsHelper.getRootView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public long getCloseTime() {
        long closeTime = 0;
        try {
            // The stored setting is treated as minutes: a value of 5 gives 5 * 60 * 1000 = 300000
            // ms. Any exception leaves 0, which disables auto-close.
            closeTime = BascSettingInfoDao.getInstance().getSettingInfo().getCloseScreen() * 60 * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return closeTime;
    }

    @Override
    public void openScreen() {
        OsHelper.INSTANCE.setLcdOnOff(true);
        hideFullWindows();
    }

    @Override
    public void closeScreen() {
        OsHelper.INSTANCE.setLcdOnOff(false);
        showFullWindows();
    }

    private void hideFullWindows() {
        windowsHelper.hide();
    }

    private void showFullWindows() {
        windowsHelper.show();
    }
}
