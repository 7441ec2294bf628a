/*
 * Splits application start-up into three stages. onCreate stores the application context and sets
 * up configuration, logging, system, toast, timer and HTTP helpers. initTheme runs once storage
 * permission is held. afterPermissionInit runs after device configuration and starts speech,
 * screen-off, the camera, the face engine, the vein reader and the two services. Static getters
 * expose the context, device identity, version and flags, and deviceUsed, set by the dongle, is
 * polled from worker threads.
 */
package com.pririrex.tailbox.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;

import com.pririrex.plugIn.screen.AutoCloseScreenHelper;
import com.pririrex.plugIn.screen.FullWindows;
import com.pririrex.plugIn.screen.MyScreenOperate;
import com.pririrex.plugIn.theme.DefaultThemeHelper;
import com.pririrex.tailbox.BuildConfig;
import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.app.service.WarningEventServices;
import com.pririrex.tailbox.app.service.WorkService;
import com.pririrex.tailbox.bean.eventbean.EventThemeChange;
import com.pririrex.tailbox.db.bean.FaceSettingInfo;
import com.pririrex.tailbox.db.dao.EngineFaceEntityDao;
import com.pririrex.tailbox.db.bean.StyleSettingInfo;
import com.pririrex.tailbox.db.dao.StyleSettingInfoDao;
import com.pririrex.tailbox.http.MyDefaultNetProvider;
import com.torrozo.tailbox.app.config.SettingConfig;
import com.torrozo.tailbox.audio.MyLocalTTSUtils;
import com.torrozo.tailbox.bean.eventbean.EventDeviceUsed;
import com.torrozo.tailbox.db.bean.BascSettingInfo;
import com.torrozo.tailbox.db.dao.BascSettingInfoDao;
import com.torrozo.tailbox.db.dao.FaceSettingInfoDao;
import com.torrozo.tailbox.plugIn.theme.ThemeInfo;
import com.torrozo.tailbox.plugIn.theme.base.ThemeLoader;
import com.torrozo.tailbox.ui.theme.ThemeConstant;
import com.torrozo.tailbox.utils.SystemSNUtils;
import com.draratra.aland_public_module.TimerManager;
import com.draratra.aland_public_module.lg.LogPath;
import com.draratra.aland_public_module.os.OsHelper;
import com.draratra.biofinglerlibrary.BioVenHelper;
import com.draratra.camera.CameraOpHelper;
import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.lib_http.retrofit.NetMgr;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.ui.ToastTools;
import com.yt.AlandLocker;
import com.arcsoft.core.Helper;
import com.arcsoft.core.util.ConfigUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe 程序入口：先保存 Context 并初始化配置、系统接口、提示与网络；主题在取得存储权限后（initTheme），
 * 人脸引擎、工作服务与报警服务在完成设备配置后（afterPermissionInit）启动。
 */
public class App extends com.peltelin.doglib.app.App {

    /**
     * Application context, which is null until onCreate runs. The static getters, initTheme and
     * afterPermissionInit all rely on it.
     */
    private static Context context;

    /**
     * 设置页是否显示“定时重启”一项；本版本不开启定时重启
     */
    public static boolean autoReboot = false;

    /**
     * 与管理平台的本地通讯数据是否压缩
     */
    private static final boolean zipData = false;

    /**
     * Only the dongle sets this: its check at start-up (DogInitHelper) or the dongle tool after a
     * server authorisation. Busy-polled from worker threads, so volatile.
     */
    private static volatile boolean deviceUsed = false;

    /**
     * 主题包在 assets 中的目录，首次启动复制到 AppConfig.getThemePath()
     */
    private static final String THEME_ASSETS = "theme";

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: AppConfig's paths and every DAO read it.
        context = getApplicationContext();
        // Configuration comes first, because LogPath takes its folder from it.
        AppConfig.init(context);
        LogPath.init(AppConfig.getLogPath());
        SettingConfig.init();
        OsHelper.INSTANCE.init(context);
        ToastTools.init(context);
        TimerManager.getInstance().init(context);
        // On a first start there is no basic setting yet, so nothing is registered;
        // afterPermissionInit tries again.
        initNetProvider();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 加密狗中的逻辑设备编号，后台以此识别本机；加密狗未打开时为 null
     */
    public static String getDeviceId_2() {
        return AlandLocker.getInstance().getDeviceId();
    }

    /**
     * 本机序列号（系统属性），加密狗以它初始化与校验；读不到时为空串
     */
    public static String getDeviceSn() {
        return SystemSNUtils.getSystemPropertis();
    }

    public static boolean isDevicesUsed() {
        return deviceUsed;
    }

    /**
     * 由加密狗校验或后台授权设置；变为已启用时通知工作服务同步配置
     */
    public static void setDeviceUsed(boolean used) {
        // Computed before the write, so only a change from false to true posts EventDeviceUsed.
        // Setting true twice posts once, and true after false posts again.
        boolean becameUsed = used && !deviceUsed;
        deviceUsed = used;
        Logger.e("设备启用状态：" + used);
        if (becameUsed) {
            EventBus.getDefault().post(new EventDeviceUsed());
        }
    }

    /**
     * 样式设置中所选名称的主题；未设置或主题目录中没有时为 null
     */
    public static ThemeInfo getSelectTheme() {
        try {
            StyleSettingInfo style = StyleSettingInfoDao.getInstance().getSettingInfo();
            // No style setting or no theme name means no selection.
            if (Obj.isNULL(style) || Obj.isNULL(style.getThemeName())) return null;
            // Names are compared exactly, and the first theme with that name is chosen.
            for (ThemeInfo themeInfo : ThemeLoader.getInstance().listThemes()) {
                if (style.getThemeName().equals(themeInfo.getName())) {
                    return themeInfo;
                }
            }
        } catch (Exception e) {
            // Any failure while reading settings or listing themes is printed, and null is
            // returned.
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isZipData() {
        return zipData;
    }

    public static boolean isEncrypt() {
        return AppConfig.isServerEncrypt();
    }

    public static String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * 取得存储权限后调用：首次复制默认主题包，加载主题目录并应用样式设置中的主题
     */
    public static void initTheme() {
        ThemeConstant.init();
        // The copy is skipped once the theme folder exists, so it runs before the loader creates it.
        new DefaultThemeHelper(THEME_ASSETS, AppConfig.getThemePath()).copyDefauleTheme(context);
        try {
            // A loader failure is only printed. The selection below still runs and may select
            // nothing.
            ThemeLoader.getInstance().init(context, AppConfig.getThemePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null is passed as is when no saved theme matches.
        ThemeLoader.getInstance().selectTheme(getSelectTheme());
        // Posted after the selection, so subscribers see the chosen theme.
        EventBus.getDefault().post(new EventThemeChange());
    }

    /**
     * 权限与设备配置都已完成后调用：语音、自动熄屏、服务器地址、按保存的人脸设置建摄像头与人脸配置、人脸引擎与人脸库（引擎已激活时才建），并启动工作服务与报警服务
     */
    public static void afterPermissionInit() {
        MyLocalTTSUtils.getInstance().init(context);
        AutoCloseScreenHelper.getInstance().init(new MyScreenOperate<>(new FullWindows(context, R.layout.window_close_screen)));
        // Called again because the server address may have been saved during device configuration.
        initNetProvider();
        // 同 WorkService 保存人脸设置时：人脸录入与呼叫界面不必先经验证界面即有摄像头
        FaceSettingInfo face = FaceSettingInfoDao.getInstance().getSettingInfo();
        // The camera uses the saved camera switch and a 640 by 480 size, and is set up before the
        // face engine, which is given the same switch setting.
        CameraOpHelper.instance().switcCameraId(face.isSwitch_camera()).initCameraPer(context, new Point(640, 480));
        // The face configuration takes the saved switch, the IR flag, the image quality threshold
        // and the RGB and IR thresholds, and the engine is given the face DAO.
        Helper.getInstant().initConfig(context, face.isSwitch_camera(), face.isOpenIrActive(), ConfigUtil.getImageQualityThreshold(context),
                face.getRgbThreshold(), face.getIrThreshold())
                .setFaceDao(EngineFaceEntityDao.getDaoInstance()).initEngine(context, true, false);
        // 设置页选用静脉指纹后即打开阅读器（BioVenHelper.open），阅读器助手随应用启动就绪
        BioVenHelper.getInstance().init(context);
        // The services start last, once the engine and reader helpers above are initialised.
        context.startService(new Intent(context, WorkService.class));
        context.startService(new Intent(context, WarningEventServices.class));
    }

    /**
     * 按基础设置中的服务器地址注册 HTTP 提供者；尚无设置时不注册，完成配置后再注册
     */
    private static void initNetProvider() {
        try {
            BascSettingInfo settingInfo = BascSettingInfoDao.getInstance().getSettingInfo();
            // Registers only when both the setting and its host are present. Any exception is
            // printed and leaves no provider registered.
            if (Obj.notNULL(settingInfo) && Obj.notNULL(settingInfo.getServiceHost())) {
                NetMgr.getInstance().registerProvider(new MyDefaultNetProvider(settingInfo.getServiceHost()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
