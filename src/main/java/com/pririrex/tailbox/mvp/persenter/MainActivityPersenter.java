/*
 * Drives the main activity's startup checks. checkFaceActive activates the face engine if needed
 * by trying each key read from a local text file. checkConfig tells the view whether base, face
 * and style settings all exist, and perpareDefaultConfig stores defaults for any that are missing.
 * For the dw chest, selectChestType points the BS client at the stored host and connects the dw
 * lock on a background thread, with retries. Each chest path ends by either dismissing the view's
 * wait dialog or reporting onDwLockUninit, both on the UI thread.
 */
package com.pririrex.tailbox.mvp.persenter;

import com.pririrex.dw_library.DwLuckHelper;
import com.pririrex.dw_library.netty.BSClient;
import com.pririrex.hrfacelibrary.helper.FaceEngineHelper;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.bean.eventbean.EventThemeChange;
import com.pririrex.tailbox.db.bean.FaceSettingInfo;
import com.pririrex.tailbox.db.bean.StyleSettingInfo;
import com.pririrex.tailbox.db.dao.StyleSettingInfoDao;
import com.pririrex.tailbox.db.dao.WarningSettingInfoDao;
import com.pririrex.tailbox.device.FactoryType;
import com.pririrex.tailbox.log.ChestLuckLogHalper;
import com.pririrex.tailbox.ui.MainActivity;
import com.pririrex.tailbox.ui.active.ConfigDevicesActivity;
import com.arcsoft.face.FaceEngine;
import com.torrozo.tailbox.db.bean.BascSettingInfo;
import com.torrozo.tailbox.db.bean.WarningSettingInfo;
import com.torrozo.tailbox.db.dao.BascSettingInfoDao;
import com.torrozo.tailbox.db.dao.FaceSettingInfoDao;
import com.torrozo.tailbox.plugIn.theme.base.ThemeLoader;
import com.draratra.aland_public_module.devices.finger.FinglerType;
import com.draratra.mvplibrary.mvp.IModle;
import com.draratra.mvplibrary.mvp.base.BasePresenter;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.storage.SharedUtlis;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainActivityPersenter<M extends IModle> extends BasePresenter<MainActivity, M> {

    /**
     * Reports its result through the view rather than returning it. An engine that is already
     * activated skips the key loop; otherwise keys are tried in file order until one returns code
     * 0. The AppConfig.unFace flag makes the view see success even when activation failed.
     */
    public void checkFaceActive() {
        boolean isSuccess = FaceEngineHelper.isActivated(getContext());
        if (!isSuccess) {

            for (String s : readActiveKey()) {
                int activeCode = FaceEngine.activeOnline(getContext(), s, "YOUR_APP_ID", "YOUR_SDK_KEY");
                if (activeCode == 0) {
                    isSuccess = true;
                    break;
                }
            }

        }
        try {
            getV().onFaceActive(isSuccess || AppConfig.unFace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads activeCode.txt under the configured active path and keeps the text after "key=" on
     * each matching line. For example "key=abc" yields "abc" and "key=a=b" yields only "a", while
     * "key=" throws on index 1 and is skipped. A missing or unreadable file leaves the list empty
     * or partly filled, so only the keys gathered so far are tried.
     */
    private List<String> readActiveKey() {
        List<String> lKeys = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(
                    AppConfig.getActivePath() + "activeCode.txt")));
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("key=")) {
                    try {
                        lKeys.add(line.split("=")[1]);
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Closed in finally so the stream is released whether reading finished or failed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return lKeys;
    }

    public void checkConfig() {
        try {
            getV().onFirstConfig(
                    Obj.notNULL(new BascSettingInfoDao().getSettingInfo())
                            && Obj.notNULL(FaceSettingInfoDao.getInstance().getSettingInfo())
                            && Obj.notNULL(StyleSettingInfoDao.getInstance().getSettingInfo())
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes defaults only for setting tables that have nothing stored, so stored settings are
     * never overwritten here.
     */
    public void perpareDefaultConfig() {
        if (Obj.isNULL(BascSettingInfoDao.getInstance().getSettingInfo())) {
            BascSettingInfoDao.getInstance().changeSetting(getDefaultBaseSetting());
        }

        if (Obj.isNULL(FaceSettingInfoDao.getInstance().getSettingInfo())) {
            FaceSettingInfoDao.getInstance().changeSetting(getDefaultFaceSetting());
        }
        if (Obj.isNULL(StyleSettingInfoDao.getInstance().getSettingInfo())) {
            StyleSettingInfoDao.getInstance().changeSetting(getDefaultStyleSetting());
            // The theme is selected and the theme-change event posted only when style settings are
            // created here, after the new style row is stored.
            ThemeLoader.getInstance().selectTheme(App.getSelectTheme());
            EventBus.getDefault().post(new EventThemeChange());
        }
        if (Obj.isNULL(WarningSettingInfoDao.getInstance().getSettingInfo())) {
            WarningSettingInfoDao.getInstance().changeSetting(getDefaultWrangSetting());
        }
    }

    private WarningSettingInfo getDefaultWrangSetting() {

        WarningSettingInfo wrangSetting = new WarningSettingInfo();
        wrangSetting.setTempThreshold(50);
        wrangSetting.setHunidityThreshold(98f);
        return wrangSetting;
    }

    /**
     * Defaults to the first theme the loader lists; an empty list or a loader failure leaves the
     * theme name empty.
     */
    StyleSettingInfo getDefaultStyleSetting() {
        StyleSettingInfo settingInfo = new StyleSettingInfo();
        settingInfo.setFactory_info("");
        settingInfo.setHelp_back_r(0);
        settingInfo.setHelp_back_g(0);
        settingInfo.setHelp_back_b(0);

        settingInfo.setDeviceNameShow(true);
        settingInfo.setToptitelShow(true);
        settingInfo.setBottominfoShow(true);
        settingInfo.setBottomLogo1Show(true);
        settingInfo.setBottomLogo2Show(true);
        try {
            settingInfo.setThemeName(ThemeLoader.getInstance().listThemes().get(0).getName());
        } catch (Exception e) {
            e.printStackTrace();
            settingInfo.setThemeName("");
        }
        return settingInfo;
    }

    FaceSettingInfo getDefaultFaceSetting() {
        FaceSettingInfo settingInfo = new FaceSettingInfo();
        settingInfo.setIrThreshold(0.5f);
        settingInfo.setRgbThreshold(0.8f);

        settingInfo.setOpenIr(true);
        settingInfo.setOpenIrActive(true);
        settingInfo.setSwitch_camera(false);
        settingInfo.setCamerOri(0);
        settingInfo.setVallCamerOri(0);
        return settingInfo;
    }

    /**
     * Base defaults used when no base settings exist. initDwLock falls back to the same 20 for
     * dwChestBackTime whenever the stored value is 0.
     */
    BascSettingInfo getDefaultBaseSetting() {
        BascSettingInfo settingInfo = new BascSettingInfo();
        settingInfo.setServiceHost("http://192.168.0.1");

        settingInfo.setSetPsErrorCount(5);
        settingInfo.setSetFingerErrorCount(5);
        settingInfo.setSetFingerCountSecond(60L);
        settingInfo.setSetLuckSecond(45);
        settingInfo.setSerialDogSecond(0);
        settingInfo.setBoxCount(4);
        settingInfo.setFinglerRhreshold(80);
        settingInfo.setChestOpenTimeOut(1);
        settingInfo.setBoxOpenTimeOut(20);
        settingInfo.setPoleTime(1);
        settingInfo.setSerialPath("/dev/ttyS4");
        settingInfo.setSmsSerialPath("/dev/ttyS1");
        settingInfo.setOnline(true);
        settingInfo.setDebug(true);
        settingInfo.setSmsType(1);
        settingInfo.setCloseScreen(0);
        settingInfo.setRebootTime(0);
        settingInfo.setChestType(0);
        settingInfo.setDwChestBackTime(20);
        settingInfo.setFinglerType(FinglerType.sy_fingler.getType());
        settingInfo.setChest_monitor(true);
        return settingInfo;
    }

    /**
     * A missing settings row, or any chest type other than the dw chest, just dismisses the wait
     * dialog. For the dw chest, the host is set on the calling thread. The connection then runs on
     * a new thread with three attempts, because initDwLock sleeps between retries.
     */
    public void selectChestType() {
        BascSettingInfo settingInfo = BascSettingInfoDao.getInstance().getSettingInfo();
        if (settingInfo == null) {
            cancelUiWait();
            return;
        }
        if (settingInfo.getChestType() == FactoryType.dwChest.getId()) {

            try {
                setterBsHost();
                RxUtils.runOnNewThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            initDwLock(3);
                        } catch (Exception e) {
                            e.printStackTrace();
                            cancelUiWait();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // If setting the host throws, no connection is attempted and the dialog is
                // dismissed.
                cancelUiWait();
            }
        } else {
            cancelUiWait();
        }
    }

    /**
     * Reads "host" from the "dw.config" shared preferences and splits it at the colon into host
     * and port. For example "box:4555" gives host "box" and port 4555. A value without a colon
     * keeps port 80, and a port that does not parse as an int is logged and also left at 80.
     */
    public static void setterBsHost() throws Exception {
            final String dwDebug = SharedUtlis.getString(App.getContext(), "dw.config", "host", "192.168.0.1:4555");
            String dwHost = dwDebug;
            int port = 80;
            if (dwDebug.contains(":")) {
                String[] dwDebugS = dwDebug.split(":");
                dwHost = dwDebugS[0];
                try {
                    port = Integer.parseInt(dwDebugS[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            ChestLuckLogHalper.INSTANCE.logDw("dwHost " + dwHost + "  " + port);
            BSClient.getInstance().setHost(dwHost, port);
    }

    /**
     * Posts onCancelDialog to the UI thread, so it can be called from the background connect
     * thread.
     */
    void cancelUiWait() {
        runOnUI(new Runnable() {
            @Override
            public void run() {
                try {
                    getV().onCancelDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Initialises the dw lock helper with the view and a back time, turning a stored 0 into 20,
     * then returns at once if already connected. Otherwise connectDev is tried up to maxLoop
     * times; with maxLoop 3 that is attempts 0, 1 and 2 with two 500 ms sleeps between them.
     * Success breaks out and dismisses the dialog. Failure on the last attempt, by result or by
     * exception, reports onDwLockUninit and returns without dismissing.
     */
    private void initDwLock(int maxLoop) {
        BascSettingInfo settingInfo = BascSettingInfoDao.getInstance().getSettingInfo();
        try {
            DwLuckHelper.getInstance().init(getV(), settingInfo.getDwChestBackTime() == 0 ? 20 : settingInfo.getDwChestBackTime());
        } catch (Exception e) {
            // An init failure is only logged; the connection attempts still run.
            e.printStackTrace();
        }

        if (DwLuckHelper.getInstance().isConnect()) {
            cancelUiWait();
            return;
        }

        for (int i = 0; i < maxLoop; i++) {
            try {
                DwLuckHelper.getInstance().connectDev();
                if (DwLuckHelper.getInstance().isConnect()) {
                    break;
                }
                // No sleep after the last attempt, since the result is reported right away.
                if (i == maxLoop - 1) {
                    runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                getV().onDwLockUninit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    return;
                } else {
                    Thread.sleep(500);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception before the last attempt moves straight to the next try without the
                // 500 ms pause.
                if (i == maxLoop - 1) {
                    runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                getV().onDwLockUninit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    return;
                }
            }
        }
        cancelUiWait();
    }

    public void perpareSettingView() {
        ConfigDevicesActivity.perpareView();

    }
}
