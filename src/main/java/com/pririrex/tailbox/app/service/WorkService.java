/*
 * A started Android service that brings up the cabinet's hardware and server links and keeps them
 * running. At start it opens the SMS serial modem, the main device serial port and the fingerprint
 * reader, then starts RxJava intervals for the heartbeat, temperature/humidity reads, door status
 * polls, time sync and block-status polls. Board status replies arrive as ReadExtendStatusReturn
 * events over EventBus. The latest reply is kept in the static statusReturn, and a single-thread
 * executor uses it to update box rows, raise board events and push the isolation door status over
 * the websocket. The static builders getBaseInfoRequestEntity and getReceptionDevStatusEntity read
 * that reply together with the static ethernet and deviceId fields. EventSettingChange events
 * reopen the serial ports and restart the fingerprint reader and server host only when their
 * stored values changed.
 */
package com.pririrex.tailbox.app.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Point;
import android.os.IBinder;
import android.usbserial.helper.SerialBuild;

import com.pririrex.fingerlibrary.FingerDataHelper;
import com.pririrex.fingerlibrary.FingerHelper;
import com.pririrex.isogateServer.socket.WebSocketMessageHelper;
import com.pririrex.protocol.base.BaseBitStatusInfo;
import com.pririrex.protocol.base.BaseControllProtocal;
import com.pririrex.protocol.readinfo.extendbord.EquipmentFailureBitInfo;
import com.pririrex.protocol.readinfo.extendbord.ExpansionDoorLockBitInfo;
import com.pririrex.protocol.readinfo.extendbord.InputStatusBitInfo;
import com.pririrex.protocol.readinfo.extendbord.OutputStatusBitInfo;
import com.pririrex.protocol.readinfo.extendbord.ReadExtendStatusReturn;
import com.pririrex.protocol.readinfo.extendbord.ReadExtendStatusSend;
import com.pririrex.protocol.readinfo.extendbord.WorkAndWaringBitInfo;
import com.pririrex.protocol.readinfo.interfacebord.InterfaceBordHumidityBitInfo;
import com.pririrex.protocol.readinfo.interfacebord.InterfaceBordReadProtocal;
import com.pririrex.protocol.readinfo.interfacebord.InterfaceBordRfidInfo;
import com.pririrex.protocol.readinfo.interfacebord.InterfaceBordTempInfo;
import com.pririrex.protocol.readinfo.interfacebord.InterfaceBordWaringBitInfo;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.bean.eventbean.EventBlockStatus;
import com.pririrex.tailbox.bean.eventbean.EventBoxBindStatusBean;
import com.pririrex.tailbox.bean.eventbean.EventBoxBordInfo;
import com.pririrex.tailbox.bean.eventbean.EventBoxListAuthStatusBean;
import com.pririrex.tailbox.bean.eventbean.EventDataSync;
import com.pririrex.tailbox.bean.eventbean.EventDeviceSync;
import com.pririrex.tailbox.bean.eventbean.EventDoReadStatusBean;
import com.pririrex.tailbox.bean.eventbean.EventIsoStatusBean;
import com.pririrex.tailbox.bean.eventbean.EventLuckOpenStatusBean;
import com.pririrex.tailbox.bean.eventbean.EventReOpenStatusBean;
import com.pririrex.tailbox.bean.eventbean.EventSettingChange;
import com.pririrex.tailbox.connect.websocket.ServerMsgWebsocketIniter;
import com.pririrex.tailbox.db.bean.BoxStatusInfo;
import com.pririrex.tailbox.db.bean.DevicesSyncInfo;
import com.pririrex.tailbox.db.bean.FaceSettingInfo;
import com.pririrex.tailbox.db.dao.DevicesSyncInfoDao;
import com.pririrex.tailbox.db.dao.EngineFaceEntityDao;
import com.pririrex.tailbox.db.dao.RbFingerInfoDao;
import com.pririrex.tailbox.device.chest.ChestGlobalMonitor;
import com.pririrex.tailbox.helper.BoxLuckHelper;
import com.pririrex.tailbox.helper.BrodEventHelper;
import com.pririrex.tailbox.helper.DevStatusHelper;
import com.pririrex.tailbox.helper.ReadBoxInfoHelper;
import com.pririrex.tailbox.helper.SerilalDataSendHelper;
import com.pririrex.tailbox.helper.protocal.ProtocalDataHelper;
import com.pririrex.tailbox.http.HttpInterfaceHelper;
import com.pririrex.tailbox.http.MyDefaultNetProvider;
import com.pririrex.tailbox.http.entity.AllowTheUseRequestEntity;
import com.pririrex.tailbox.http.entity.ReceptionDevStatusRequestEntity;
import com.pririrex.tailbox.log.InitLogHalper;
import com.pririrex.tailbox.log.SerialDataLogHelper;
import com.pririrex.tailbox.ui.MainActivity;
import com.torrirel.sy_fingler_library.serial.SyFinglerOpHelper;
import com.arcsoft.core.Helper;
import com.arcsoft.core.facedb.entity.FaceEntity;
import com.arcsoft.core.faceserver.FaceServer;
import com.arcsoft.core.util.ConfigUtil;
import com.blankj.utilcode.util.Utils;
import com.j256.ormlite.stmt.Where;
import com.torrozo.kot.enums.DoorNumType;
import com.torrozo.sms.CodeUtils;
import com.torrozo.sms.YouRenSmsHelper;
import com.torrozo.tailbox.bean.EventBordInfo;
import com.torrozo.tailbox.bean.NetInfo;
import com.torrozo.tailbox.bean.eventbean.EventBoxinfoUpdata;
import com.torrozo.tailbox.bean.eventbean.EventDeviceUsed;
import com.torrozo.tailbox.bean.eventbean.EventReadSerialData;
import com.torrozo.tailbox.db.bean.BascSettingInfo;
import com.torrozo.tailbox.db.bean.EngineFaceEntity;
import com.torrozo.tailbox.db.dao.BascSettingInfoDao;
import com.torrozo.tailbox.db.dao.BoxStatusInfoDao;
import com.torrozo.tailbox.db.dao.FaceSettingInfoDao;
import com.torrozo.tailbox.helper.NetInfoHelper;
import com.torrozo.tailbox.helper.TimeCountHelper;
import com.torrozo.tailbox.helper.WebApiHelper;
import com.torrozo.tailbox.http.entity.BaseResultEntity;
import com.torrozo.tailbox.http.entity.base.BaseInfoRequestEntity;
import com.draratra.aland_public_module.devices.finger.FinglerType;
import com.draratra.aland_public_module.devices.finger.RbFinglerHelper;
import com.draratra.aland_public_module.event.EventPerInsttall;
import com.draratra.aland_public_module.event.EventTypeEnum;
import com.draratra.aland_public_module.os.OsHelper;
import com.draratra.biofinglerlibrary.BioVenHelper;
import com.draratra.biofinglerlibrary.call.OpenDevCall;
import com.draratra.camera.CameraOpHelper;
import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.basic.RxHtteResultObserver;
import com.draratra.mvpbaselibrary.basic.network.NetType;
import com.draratra.mvpbaselibrary.basic.network.NetWork;
import com.draratra.mvpbaselibrary.basic.network.NetworkManager;
import com.draratra.mvpbaselibrary.lib_http.retrofit.NetMgr;
import com.draratra.mvpbaselibrary.mvp.base.BaseObserver;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.ormlib.QueryWhere;
import com.draratra.seriallib.StringUtils;
import com.draratra.seriallib.serial2.OnSerialCallBack;
import com.draratra.seriallib.serial2.SerialHelper2;
import com.draratra.seriallib.serial3.DataPackage;
import com.draratra.utilslib.data.Base64Util;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.log.LogUtil;
import com.test.kt.KtLog_Java;
import com.yt.AlandLocker;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkService extends Service {
    /**
     * Recreated by initSerial and set to null by closeSerial; onEventReadSerialData writes through
     * it only while it is non-null and reports a connection.
     */
    private SerialHelper2 serialHelper2;// 设备通讯串口
    private TimeCountHelper.TimeCountInfo tempHumCountInfo;
    private TimeCountHelper.TimeCountInfo deviceStautusCountInfo;
    /**
     * Time of the last successful write, updated in MySerialCall.onSend; a gap above 5000 ms
     * between two successful writes is logged.
     */
    long lastSendtime = System.currentTimeMillis();
    /**
     * Time of the last serial reply; 0 means no reply yet, which MySerialCall.onReceiver uses to
     * skip the timeout check on the first reply.
     */
    long lastReceivertime = 0;
    /**
     * send and sentTime throttle readDeviceStatus: send is set when a status request goes out and
     * cleared by onBordStatus when a reply arrives; while it stays set, new requests are skipped
     * for 1000 ms after sentTime. Example: request at t=0 from onSerialOpen and no reply yet, a
     * poll at t=600 is skipped, a poll at t=1500 goes out.
     */
    boolean send = false;
    long sentTime = System.currentTimeMillis();

    private BascSettingInfoDao bascSettingInfoDao;
    private FaceSettingInfoDao faceSettingInfoDao;

    /**
     * Static so the static request builders can read it; filled lazily when null and refreshed on
     * each network change in net().
     */
    private static NetInfo ethernet = null;// 当前以太网状态

    /**
     * Each Disposable is captured in its observer's onSubscribe so the matching interval can be
     * cancelled later.
     */
    Disposable heatBeatDisposable; // 心跳

    Disposable tempHumDisposable; // 温湿度读取

    Disposable deviceStatusDisposable; // 柜门状态

    Disposable blockDevDisposable; // 封柜状态

    Disposable syncTimeDisposable; // 同步时间

    /**
     * Reader type chosen by the last initFinger that found a settings row; closeFingler uses it to
     * decide which helper to release, and null means no reader was started.
     */
    FinglerType finglerType;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Single thread, so board status replies are processed one at a time in arrival order; shut
     * down in onDestroy.
     */
    private ExecutorService executor;

    @Override
    public void onCreate() {
        long needTime = System.currentTimeMillis();
        // Order matters here: the executor must exist before any reply reaches onBordStatus,
        // EventBus registration comes before initSerial so onBordStatus is subscribed before the
        // port opens and the first poll goes out, and the DAOs are fetched before initSms,
        // initSerial and initFinger read the settings row.
        executor = Executors.newSingleThreadExecutor();
        Logger.d("start service ..");
        super.onCreate();
        EventBus.getDefault().register(this);
        NetworkManager.getInstance().registerObserver(this);
        if (Obj.isNULL(ethernet)) {
            ethernet = NetInfoHelper.getEthernet(this.getApplicationContext(), "Ethernet");
        }

        bascSettingInfoDao = BascSettingInfoDao.getInstance();
        faceSettingInfoDao = FaceSettingInfoDao.getInstance();
        // Fills the static device id that the request builders read.
        deviceId = App.getDeviceId_2();
        initSms();
        initSerial();
        creatCountInfos();
        timerReadDevices();
        timerSyncTime();
        timerReadBlockDev();
        initFinger();
        // Config sync and bind-info push run once, 3000 ms after start.
        RxUtils.delyRun(new Runnable() {
            @Override
            public void run() {
                syncConfig();
                HttpInterfaceHelper.pushBindInfos();
            }
        }, 3000);
        startService(new Intent(this, WebSocketService.class));
        doReadBoxInfos();
        Logger.e("工作服务开启 耗时：" + (System.currentTimeMillis() - needTime));

        // Reading INSTANCE forces ChestGlobalMonitor's class initialisation during service start;
        // the local itself is not used.
        ChestGlobalMonitor chestGlobalMonitor = ChestGlobalMonitor.INSTANCE;
    }

    /**
     * 同步封柜状态
     */
    private void timerReadBlockDev() {
        InitLogHalper.INSTANCE.log(" 设置拉取封柜状态： " + 20 + "s/次");
        // Fires immediately and then every 20 seconds; each tick calls whetherToAllowTheUse with
        // this device id.
        RxUtils.toSubscribe(Observable.interval(0, 20, TimeUnit.SECONDS), new BaseObserver<Long>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                blockDevDisposable = disposable;
            }

            @Override
            protected void accept(Long aLong) {
                AllowTheUseRequestEntity allowTheUseRequestEntity = new AllowTheUseRequestEntity();
                allowTheUseRequestEntity.setDevID(App.getDeviceId_2());
                RxUtils.toSubscribe(
                        WebApiHelper.getWebApi().
                                whetherToAllowTheUse(allowTheUseRequestEntity),
                        new RxHtteResultObserver<BaseResultEntity<Integer>>() {

                            @Override
                            public void onFault(String errorMsg, Throwable throwable) {

                                super.onFault(errorMsg, throwable);

                            }

                            @Override
                            public void onSuccess(BaseResultEntity<Integer> baseResultEntity) {
                                super.onSuccess(baseResultEntity);
                                if (baseResultEntity.isSuccess()) {
                                    // Blocked only when the result object is non-null and equals
                                    // 1; null, 0 or any other number mean not blocked.
                                    boolean newBlock = Obj.notNULL(baseResultEntity.getObj()) && baseResultEntity.getObj() == 1;
                                    // EventBlockStatus is posted only on a transition: stored true
                                    // with server 0 posts false, stored false with server 1 posts
                                    // true, and equal values post nothing.
                                    if (AppConfig.isBlockChest() && !newBlock) {
                                        EventBus.getDefault().post(new EventBlockStatus(false));
                                    } else if (!AppConfig.isBlockChest() && newBlock) {
                                        EventBus.getDefault().post(new EventBlockStatus(true));
                                    }
                                    // Saved after the comparison so the next tick compares against
                                    // this reply; a failed call or an unsuccessful result leaves
                                    // the stored flag unchanged.
                                    AppConfig.setBlockChest(newBlock);
                                }
                            }
                        }
                );
            }
        });
    }


    /**
     * 读取箱位信息
     */
    private void doReadBoxInfos() {
        ReadBoxInfoHelper.getInstance().init();
    }


    /**
     * 请求是否一键开门
     */

    private void timerCheckIsoOpen() {
        InitLogHalper.INSTANCE.log("设置检查一键开门接口 " + 8 + "秒/次");
        RxUtils.toSubscribe(Observable.interval(2, 8, TimeUnit.SECONDS), new BaseObserver<Long>() {
            @Override
            protected void accept(Long aLong) {
                HttpInterfaceHelper.whetherOpenTheRemote();
            }
        });
    }

    /**
     * 同步时间
     */

    private void timerSyncTime() {
        InitLogHalper.INSTANCE.log(" 设置同步时间接口：" + 1 + "分钟/次");
        // Fires immediately and then once a minute.
        RxUtils.toSubscribe(Observable.interval(0, 1, TimeUnit.MINUTES), new BaseObserver<Long>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                syncTimeDisposable = disposable;
            }

            @Override
            protected void accept(Long aLong) {
                // Catching here keeps an exception from syncTime from leaving accept.
                try {
                    HttpInterfaceHelper.syncTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initSms() {
        BascSettingInfo settingInfo = bascSettingInfoDao.getSettingInfo();
        // Falls back to /dev/ttyS1 when no settings row exists.
        String dev = Obj.isNULL(settingInfo) ? "/dev/ttyS1" : settingInfo.getSmsSerialPath();
        // The port is opened and the callback set before init is called with the configured SMS
        // type.
        YouRenSmsHelper.instance().openSeral(dev).setSmsCall(new MySmsCall());
        YouRenSmsHelper.instance().init(bascSettingInfoDao.getSmsType());
        InitLogHalper.INSTANCE.log("初始化短信模块串口：" + dev);
    }

    /**
     * 读取人脸库信息
     */
    public static void readFaces2OutDb() {
        // Runs on a new thread: the local table is cleared first, then each face from the engine
        // database is copied with its feature bytes Base64-encoded. If reading the faces throws,
        // the method returns after the clear and the table stays empty.
        RxUtils.runNewTherad(() -> {
            EngineFaceEntityDao daoInstance = EngineFaceEntityDao.getDaoInstance();
            daoInstance.deleteAll();
            List<FaceEntity> faces = null;
            try {
                faces = FaceServer.getInstance().getFaceDatabase(Utils.getApp()).getAllFaces();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (Obj.isNULL(faces)) {
                return;
            }
            for (FaceEntity face : faces) {
                EngineFaceEntity engineFaceEntity = new EngineFaceEntity();
                engineFaceEntity.setFaceId(face.getFaceId());
                engineFaceEntity.setUserName(face.getUserName());
                engineFaceEntity.setFeatureData(Base64Util.encode(face.getFeatureData()));
                engineFaceEntity.setImagePath(face.getImagePath());
                engineFaceEntity.setRegisterTime(face.getRegisterTime());
                daoInstance.add(engineFaceEntity);
            }
            InitLogHalper.INSTANCE.log("读取人脸数据 数量：" + (Obj.isNULL(faces) ? "0" : faces.size()));
        });
    }

    private void initFinger() {
        // Releases the previously started reader before reading the new type; with no settings row
        // nothing is started and finglerType keeps its old value.
        closeFingler();
        BascSettingInfo settingInfo = bascSettingInfoDao.getSettingInfo();
        if (Obj.isNULL(settingInfo)) {
            return;
        }
        FinglerType type = FinglerType.type(settingInfo.getFinglerType());
        finglerType = type;
        InitLogHalper.INSTANCE.log("初始化指纹模块：" + finglerType.getDetail());
        // The legacy reader starts after 1000 ms, the two serial reader types share one path
        // started after 100 ms, and the bio reader is released, re-initialised and opened after
        // 1000 ms.
        switch (type) {
            case fingler:
                RxUtils.delyRun(new Runnable() {
                    @Override
                    public void run() {
                        fingler01();
                    }
                }, 1000);
                break;
            case new_fingler:
            case sy_fingler:
                RxUtils.delyRun(new Runnable() {
                    @Override
                    public void run() {
                        fingler02(SyFinglerOpHelper.getInstance(), 0);
                    }
                }, 100);
                break;
            case bio_fingler:
                RxUtils.delyRun(new Runnable() {
                    @Override
                    public void run() {
                        BioVenHelper.getInstance().release();
                        BioVenHelper.getInstance().init(getApplicationContext());
                        BioVenHelper.getInstance().open(new BioOpenCall());
                    }
                }, 1000);
                break;
        }
    }

    private void closeFingler() {
        if (finglerType == null) {
            return;
        }
        // new_fingler and sy_fingler both release the same RbFinglerHelper instance, matching
        // initFinger where both start it.
        switch (finglerType) {
            case fingler:
                FingerHelper.getInstance(getApplicationContext()).close();
                break;
            case new_fingler:
                RbFinglerHelper.Companion.instance().release();
                break;

            case bio_fingler:
                BioVenHelper.getInstance().release();
                break;
            case sy_fingler:
                RbFinglerHelper.Companion.instance().release();
                break;

        }
    }

    /**
     * 新指纹/熵源指纹
     */
    private void fingler02(SyFinglerOpHelper ophelper, int mode) {
        try {
            // The op helper is initialised on the calling thread, and RbFinglerHelper is set up on
            // a new thread with its DAO assigned before init. The catch covers only this thread,
            // not failures inside the new one.
            ophelper.init(this, mode);
            RxUtils.runOnNewThread(new Runnable() {
                @Override
                public void run() {

                    RbFinglerHelper.Companion.instance().rbDB = RbFingerInfoDao.getInstance();
                    RbFinglerHelper.Companion.instance().init(getApplicationContext(), ophelper);
                    InitLogHalper.INSTANCE.log("指纹模块初始化." + "串口指纹模块： " + finglerType.getDetail());
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * FingerHelper 指纹模块
     */
    private void fingler01() {
        // Applies the stored threshold only when a settings row exists, then hands the reader's
        // user database to FingerDataHelper.
        FingerHelper fingler = FingerHelper.getInstance(getApplicationContext());// 指纹初始化
        BascSettingInfo settingInfo = bascSettingInfoDao.getSettingInfo();
        if (Obj.notNULL(settingInfo)) {
            fingler.setThreshold(settingInfo.getFinglerRhreshold());
        }
        FingerDataHelper.getInstance().init(fingler.getDbUser());
    }

    /**
     * 以太网变化
     */
    @NetWork
    public void net(NetType netType) {
        // Called through NetworkManager, registered in onCreate, on each network change; the
        // refreshed ethernet info supplies gateway, mask and IP in getBaseInfoRequestEntity.
        Logger.e("net " + netType);
        ethernet = NetInfoHelper.getEthernet(this.getApplicationContext(), "Ethernet");

    }

    private void goMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 心跳包发送 ，模拟定时器
     */
    private void creatCountInfos() {

        // Disposing first means a repeated call replaces the 30-second heartbeat instead of adding
        // a second one; ticks are skipped while the device is not in use.
        RxUtils.disposDisposable(heatBeatDisposable);

        RxUtils.toSubscribe(Observable.interval(0, 30, TimeUnit.SECONDS), new BaseObserver<Long>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                heatBeatDisposable = disposable;

            }

            @Override
            protected void accept(Long aLong) {

                if (!App.isDevicesUsed()) {
                    return;
                }
                heartBeatRequest();
            }
        });

        /**
         * 温湿度读取
         */
        RxUtils.disposDisposable(tempHumDisposable);
        // Same pattern for the 60-second temperature and humidity read: the old subscription is
        // disposed first and ticks are skipped while the device is not in use.
        RxUtils.toSubscribe(Observable.interval(0, 60, TimeUnit.SECONDS), new BaseObserver<Long>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                tempHumDisposable = disposable;

            }

            @Override
            protected void accept(Long aLong) {

                if (!App.isDevicesUsed()) {
                    return;
                }
                SerilalDataSendHelper.readTempHum();
            }
        });

    }

    private void timerReadDevices() {
        // Polls the door status every 1500 ms while the device is in use; readDeviceStatus applies
        // its own 1000 ms throttle on top.
        RxUtils.toSubscribe(Observable.interval(0, 1500, TimeUnit.MILLISECONDS), new BaseObserver<Long>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                deviceStatusDisposable = disposable;
            }

            @Override
            protected void accept(Long aLong) {

                if (!App.isDevicesUsed()) {
                    return;
                }
                readDeviceStatus();
            }
        });
    }

    private synchronized void initSerial() {
        // Synchronized, so a delayed reopen from delyInit and a path change in onSettingChange
        // cannot interleave their close and create steps; the old port is always closed first.
        closeSerial();
        BascSettingInfo settingInfo = bascSettingInfoDao.getSettingInfo();
        String dev = Obj.isNULL(settingInfo) ? "/dev/ttyS4" : settingInfo.getSerialPath();

        InitLogHalper.INSTANCE.log("初始化设备通讯串口：" + dev);

        // Defaults to /dev/ttyS4 without settings and uses even parity with a 1500 ms default read
        // time; the callback gets the path so its log helper is per path.
        serialHelper2 = new SerialHelper2(new SerialBuild()
                .setParityChar('E').setDevicePath(dev)
                .setDefaultReadTime(1500), new MySerialCall(dev));
        serialHelper2.open();
        serialHelper2.setReceiver();
    }

    private void closeSerial() {
        // Set to null after closing so later checks treat the port as absent.
        if (Obj.notNULL(serialHelper2)) {
            serialHelper2.close();
        }
        serialHelper2 = null;
    }

    /**
     * 2秒后 重新打开串口
     */
    private void delyInit() {
        // One-shot retry after 2 seconds. MySerialCall.onSerialOpen calls this again whenever
        // opening fails, so retries repeat every 2 seconds until the port opens.
        RxUtils.toSubscribe(Observable.timer(2, TimeUnit.SECONDS), new BaseObserver<Long>() {
            @Override
            protected void accept(Long aLong) {
                initSerial();
            }
        });
    }

    @Subscribe
    public void onEventPerInsttall(EventPerInsttall eventPerInsttall) {
        // Turns a library-install event into a restart request via HttpInterfaceHelper.
        HttpInterfaceHelper.serviceLibraryRestart();
    }

    @Subscribe
    public void onDevuceUsed(EventDeviceUsed eventDeviceUsed) {
        // syncConfig itself returns early while the device is not in use.
        syncConfig();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSettingChange(EventSettingChange eventSettingChange) {
        // Runs on a background thread. Tag 0 reapplies basic settings, tag 1 face and camera
        // settings, and tag 3 only sends a websocket reply; other tags just log.
        switch (eventSettingChange.getTag()) {
            case 0:
                // Serial and SMS ports are reopened only when their stored path differs from the
                // one in use; host and debug changes are compared with the settings object carried
                // by the event.
                BascSettingInfo bascSettingInfo = bascSettingInfoDao.getSettingInfo();
                String path = bascSettingInfo.getSerialPath();
                synchronized (this) { // the 2-second reopen (delyInit) leaves no port while it runs
                    if (!serialHelper2.getSerialBuild().getDevicePath().equals(path)) {
                        initSerial();
                    }
                }
                if (!YouRenSmsHelper.instance().getDevicePath().equals(bascSettingInfo.getSmsSerialPath())) {
                    initSms();
                }
                if (Obj.notNULL(bascSettingInfo.getServiceHost())) {
                    changeServerHost(bascSettingInfo, eventSettingChange.getSettingInfo());
                    changeDebug(bascSettingInfo, eventSettingChange.getSettingInfo());
                }

                BoxLuckHelper.getInstance().setTimeOut(BascSettingInfoDao.getInstance().getOpenBoxTimeOut());
                try {
                    // Exceptions from building the entity, such as the device id check, are
                    // swallowed so the fingerprint step below still runs.
                    HttpInterfaceHelper.syncDevicesConfig(getBaseInfoRequestEntity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The fingerprint reader is restarted only when no type was started or the stored
                // type differs.
                if (Obj.isNULL(finglerType) || finglerType.getType() != bascSettingInfo.getFinglerType()) {
                    initFinger();
                }
                break;
            case 1:
                FaceSettingInfo faceSettingInfo = faceSettingInfoDao.getSettingInfo();
                // The camera is set to 640x480 and the face engine config is applied only when a
                // face settings row exists.
                if (Obj.notNULL(faceSettingInfo)) {
                    CameraOpHelper.instance().switcCameraId(faceSettingInfo.isSwitch_camera())
                            .initCameraPer(getApplicationContext(), new Point(640, 480));
                    Helper.getInstant().initConfig(
                            getApplicationContext(),
                            Obj.isNULL(faceSettingInfo) ? false : faceSettingInfo.isSwitch_camera(),
                            Obj.isNULL(faceSettingInfo) ? true : faceSettingInfo.isOpenIrActive(),
                            ConfigUtil.getImageQualityThreshold(getApplicationContext()),
                            Obj.isNULL(faceSettingInfo) ? ConfigUtil.getRecognizeThreshold(getApplicationContext()) : faceSettingInfo.getRgbThreshold(),
                            Obj.isNULL(faceSettingInfo) ? ConfigUtil.getIrLivenessThreshold(getApplicationContext()) : faceSettingInfo.getIrThreshold());
                }
                break;
            case 3:
                WebSocketMessageHelper.getInstance().repetAll(WebSocketMessageHelper.getInstance().getResultUiData(true, "成功！"));
                break;
        }
        Logger.e("onSettingChange");
    }

    private void changeDebug(BascSettingInfo src, BascSettingInfo des) {
        // Applies src's debug flag when there is no previous settings object or the flag changed.
        if (Obj.isNULL(des) || src.isDebug() != des.isDebug()) {
            OsHelper.INSTANCE.switchDebug(src.isDebug());
        }


    }

    private void changeServerHost(BascSettingInfo src, BascSettingInfo des) {
        // Registers a provider for the new host, and reconnects the server websocket, when the
        // host changed or no previous settings exist.
        if (Obj.isNULL(des) || !des.getServiceHost().equals(src.getServiceHost())) {
            NetMgr.getInstance().registerProvider(new MyDefaultNetProvider(src.getServiceHost()));
            if (Obj.notNULL(ServerMsgWebsocketIniter.getInstance())) {
                ServerMsgWebsocketIniter.getInstance().reConnect();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventReadSerialData(EventReadSerialData eventReadSerialData) {
        // Runs on an async thread and writes only when the port exists, reports connected and the
        // event carries data; the packet is encoded with producSendtData and sent with
        // sendWitchTaskNowRec.
        if (!Obj.isNULL(serialHelper2) && serialHelper2.isConnect()
                && !Obj.isNULL(eventReadSerialData) &&
                !Obj.isNULL(eventReadSerialData.getData())) {
            byte[] data = eventReadSerialData.getData().producSendtData();
            serialHelper2.sendWitchTaskNowRec(data);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus and network callbacks first so no new events arrive, then
        // disposes the timers, stops the executor and closes the port, and finally cancels the
        // door poll through cancelRead.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        NetworkManager.getInstance().unRegisterObserver(this);
        RxUtils.disposDisposable(heatBeatDisposable);
        RxUtils.disposDisposable(tempHumDisposable);
        RxUtils.disposDisposable(blockDevDisposable);
        RxUtils.disposDisposable(syncTimeDisposable);
        executor.shutdown();
        if (Obj.notNULL(tempHumCountInfo)) {
            TimeCountHelper.removeTimeCount(tempHumCountInfo);
        }
        closeSerial();

        cancelRead();
    }

    private void cancelRead() {
        // Disposes only an active subscription, then clears the field either way.
        if (Obj.notNULL(deviceStatusDisposable) && !deviceStatusDisposable.isDisposed()) {
            deviceStatusDisposable.dispose();
        }
        deviceStatusDisposable = null;
    }

    /**
     * 读取柜门状态
     */
    private void readDeviceStatus() {
        // No request is sent without settings, since the box count comes from them.
        BascSettingInfo bascSettingInfo = bascSettingInfoDao.getSettingInfo();
        if (Obj.isNULL(bascSettingInfo)) {
            return;
        }
        if (send && System.currentTimeMillis() - sentTime < 1000) {
            return;
        } else {
            send = true;
            sentTime = System.currentTimeMillis();
        }
        // 读取状态
        SerilalDataSendHelper.readDeviceStatus(bascSettingInfo.getBoxCount());

    }

    /**
     * 开启串口防呆
     */
    private void resetSerialDog() {
        // Sends the stored serial-dog seconds through SerilalDataSendHelper; nothing happens
        // without settings.
        BascSettingInfo bascSettingInfo = bascSettingInfoDao.getSettingInfo();
        if (Obj.notNULL(bascSettingInfo)) {
            SerilalDataSendHelper.resetSerialDog(bascSettingInfo.getSerialDogSecond());
        }
    }

    /**
     * Latest status reply, static so getBaseInfoRequestEntity and getReceptionDevStatusEntity can
     * read box RFIDs from it; null until the first reply.
     */
    static ReadExtendStatusReturn statusReturn;

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onBordStatus(ReadExtendStatusReturn readExtendStatusReturn) {
        // Cleared before the null check, so even a null reply releases the throttle in
        // readDeviceStatus.
        send = false;
        if (Obj.isNULL(readExtendStatusReturn)) {
            return;
        }
        statusReturn = readExtendStatusReturn;
        // Work goes to the single-thread executor so the EventBus background thread is not held;
        // the six status events are posted after runBordStatus finishes, in this fixed order.
        executor.execute(() -> {
            runBordStatus(readExtendStatusReturn);
            EventBus.getDefault().post(new EventDoReadStatusBean(readExtendStatusReturn));
            EventBus.getDefault().post(new EventBoxBindStatusBean(readExtendStatusReturn));
            EventBus.getDefault().post(new EventLuckOpenStatusBean(readExtendStatusReturn));
            EventBus.getDefault().post(new EventReOpenStatusBean(readExtendStatusReturn));
            EventBus.getDefault().post(new EventIsoStatusBean(readExtendStatusReturn));
            EventBus.getDefault().post(new EventBoxListAuthStatusBean(readExtendStatusReturn));
        });

    }

    /**
     * Box rows and EventBoxBordInfo are updated only when checkDoorOpendAndMaskLable allows it;
     * EventBoxinfoUpdata, the board events and the isolation door status are handled on every
     * reply.
     */
    synchronized private void runBordStatus(ReadExtendStatusReturn readExtendStatusReturn) {
        if (Obj.isNULL(readExtendStatusReturn)) {
            return;
        }
        if (checkDoorOpendAndMaskLable()) {
            List<InterfaceBordReadProtocal> list = readExtendStatusReturn.getInterfaceProtocals();
            uplageBoxStatus(list);
            EventBus.getDefault().post(new EventBoxBordInfo(bordBoxInfos(list, System.currentTimeMillis())));
        }
        EventBus.getDefault().post(new EventBoxinfoUpdata(readExtendStatusReturn));
        bordEvent(readExtendStatusReturn);
        sendIsoStatus(readExtendStatusReturn);
    }

    private boolean checkDoorOpendAndMaskLable() {
        // False only when the chest door is closed and mask detection labelling is on; then
        // RFID-based box updates and child board details are skipped.
        return ChestGlobalMonitor.INSTANCE.doorIsOpen() || !AppConfig.isMaskDetectionLable();
    }

    /**
     * 更新卡状态
     */
    private void uplageBoxStatus(List<InterfaceBordReadProtocal> protocals) {
        // List index i maps to box sequence i+1; an RFID of 0 or less is stored as an empty label.
        if (Obj.isNULL(protocals)) {
            return;
        }
        for (int i = 0; i < protocals.size(); i++) {
            InterfaceBordRfidInfo rfidInfo = (InterfaceBordRfidInfo) protocals.get(i).getValueDetail(InterfaceBordReadProtocal.InterfaceBordDeviceType.rfid_);
            long rfid = rfidInfo.getRfid();
            BoxStatusInfo boxStatusInfo = BoxStatusInfoDao.getInstance().queryByBoxSequence(i + 1);
            if (Obj.isNULL(boxStatusInfo)) {
                // A missing row is created with the current label, a UI status of 0 and the
                // current time.
                BoxStatusInfo boxInfo = new BoxStatusInfo();
                boxInfo.setBoxSequence(i + 1);
                boxInfo.setBoxLabel(rfid <= 0 ? "" : (rfid + ""));
                boxInfo.setBoxStatus_ui(0);
                boxInfo.setBoxStatus(!Obj.isNULL(boxInfo.getBoxLabel()) ? 1 : 0);
                boxInfo.setInPutTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(new Date(System.currentTimeMillis())));
                BoxStatusInfoDao.getInstance().addOrUpdataByBoxsqueue(boxInfo);
            } else {
                // An unchanged label needs no write. Example: a stored label 12345 and an RFID of
                // 12345 skip this box.
                if (!Obj.isNULL(boxStatusInfo.getBoxLabel()) && boxStatusInfo.getBoxLabel().equals(rfid + "")) {
                    continue;
                }
                DevicesSyncInfo devicesxSyncInfo = DevicesSyncInfoDao.getInstance().getDevicesxSyncInfo();
                // Without device sync info the method returns, so boxes after this one are not
                // checked in this pass.
                if (Obj.isNULL(devicesxSyncInfo)) {
                    return;
                }
                boxStatusInfo.setBoxLabel(rfid <= 0 ? "" : (rfid + ""));
                boxStatusInfo.setBoxStatus(!Obj.isNULL(boxStatusInfo.getBoxLabel()) ? 1 : 0);
                boxStatusInfo.setBoxStatus_ui(boxStatusInfo.getBoxStatus());
                // For a doubled front structure the loop moves on before the time and update
                // below, so the row is not written here.
                if (DoorNumType.type(devicesxSyncInfo.getFrontStructure()) == DoorNumType.doubled) {
                    continue;
                }
                // Pattern letter S prints milliseconds with no padding, e.g. 7 ms as 7 and 123 ms
                // as 123.
                boxStatusInfo.setInPutTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(new Date(System.currentTimeMillis())));
                // The UI status becomes 1 for a positive RFID and 0 otherwise.
                boxStatusInfo.setBoxStatus_ui((rfid <= 0) ? 0 : 1);
                BoxStatusInfoDao.getInstance().update(boxStatusInfo);
            }
        }
    }

    /**
     * 获取箱状态信息
     */
    private List<BoxLuckHelper.BoxBordInfo> bordBoxInfos(List<InterfaceBordReadProtocal> list, long time) {
        List<BoxLuckHelper.BoxBordInfo> bordInfos = new ArrayList<>();
        // Returns an empty list for null or empty input; otherwise there is one entry per board
        // with id i+1, and all entries share the same timestamp.
        if (list == null || list.size() == 0) {
            return bordInfos;
        }
        for (int i = 0; i < list.size(); i++) {
            InterfaceBordReadProtocal interfaceBordReadProtocal = list.get(i);
            InterfaceBordWaringBitInfo status = (InterfaceBordWaringBitInfo) interfaceBordReadProtocal.getStatus(InterfaceBordReadProtocal.InterfaceBordDeviceType.work_and_waring);
            ExpansionDoorLockBitInfo lock = (ExpansionDoorLockBitInfo) interfaceBordReadProtocal.getStatus(InterfaceBordReadProtocal.InterfaceBordDeviceType.door_lock_status);
            InterfaceBordHumidityBitInfo humidity = (InterfaceBordHumidityBitInfo) interfaceBordReadProtocal.getStatus(InterfaceBordReadProtocal.InterfaceBordDeviceType.humidity);
            InterfaceBordTempInfo temprature = (InterfaceBordTempInfo) interfaceBordReadProtocal.getValueDetail(InterfaceBordReadProtocal.InterfaceBordDeviceType.temprature);
            InterfaceBordRfidInfo rfidInfo = (InterfaceBordRfidInfo) interfaceBordReadProtocal.getValueDetail(InterfaceBordReadProtocal.InterfaceBordDeviceType.rfid_);
            int hunidity = humidity.getHunidity();
            String temp = temprature.getTemp();
            long rfid = rfidInfo.getRfid();
            BoxLuckHelper.BoxBordInfo boxBordInfo = new BoxLuckHelper.BoxBordInfo();
            boxBordInfo.setBoxId(i + 1);
            boxBordInfo.setDoor_luck(lock);
            boxBordInfo.setWaring(status);
            boxBordInfo.setHunidity(hunidity);
            boxBordInfo.setTemp(temp);
            boxBordInfo.setRfid(rfid);
            boxBordInfo.setTime(time);
            bordInfos.add(boxBordInfo);
        }
        return bordInfos;
    }

    /**
     * Last values sent by the SJ branch of sendIsoStatus; static so getReceptionDevStatusEntity
     * can derive the isolation door status string from them. -1 means not seen yet.
     */
    static int lstDoor = -1, lstLuck_status = -1, lstLuck_luck = -1;
    /**
     * Last door status sent by the non-SJ branch; doorStatus is always 1, 2 or 4, so the starting
     * -1 makes the first reply send.
     */
    int lasttatus = -1;
    boolean lstMainLuckOpen = false;

    private void sendIsoStatus(ReadExtendStatusReturn readExtendStatusReturn) {

        BaseBitStatusInfo standbyStatus = readExtendStatusReturn.status(ReadExtendStatusReturn.HardwareType.STANDBY); // 主箱待机
        BaseBitStatusInfo luckStatus = readExtendStatusReturn.status(ReadExtendStatusReturn.HardwareType.DOOR_LUCK_); //主柜门状态
        BaseBitStatusInfo IosStatus = readExtendStatusReturn.status(ReadExtendStatusReturn.HardwareType.INPUT_STATUS); //一键开门状态
        // SJ 版本特殊处理
        if (AppConfig.isSjVersion()) {
            // lsR is true only when bits 1 and 0 of the lock status are both 1; a message goes out
            // only when statusChange sees one of the four values differ from the last one sent.
            boolean lsR = luckStatus.getStatus(1) == 1 && luckStatus.getStatus(0) == 1;
            int iso = IosStatus.getStatus(1);//主柜门 弹簧状态
            int l2 = IosStatus.getStatus(2); // 同步器状态
            int stand = standbyStatus.getStatus(1); // 主柜降待机
            if (!statusChange(iso, l2, stand, lsR)) {
                return;
            }
            WebSocketMessageHelper.getInstance().repetAll(
                    WebSocketMessageHelper.getInstance().getResultIsoDoorStatusData(
                            iso,
                            l2,
                            stand,
                            lsR,
                            ""));
        } else {
            int mainLuckStatus = luckStatus.getStatus(1);
            int luck = luckStatus.getStatus(0);
            int iso = IosStatus.getStatus(1);
            int standbyStatus1 = standbyStatus.getStatus(1);
            boolean door1 = mainLuckStatus == 1 && luck == 1;
            // iso 0 with standby 1 gives 4, iso 1 gives 2, and anything else gives 1. Example: iso
            // 0 with standby 0 gives 1; iso 1 with standby 1 gives 2.
            int doorStatus = iso == 0 && standbyStatus1 == 1 ? 4 : iso == 1 ? 2 : 1;
            // Only a change of doorStatus is sent; a change in door1 alone sends nothing.
            if (doorStatus == lasttatus) {
                return;
            }
            lasttatus = doorStatus;
            Logger.i("sendIsoStatus  2  ");
            // The text sent follows doorStatus: 4, 2 and 1 pick the three messages in that order.
            WebSocketMessageHelper.getInstance().repetAll(
                    WebSocketMessageHelper.getInstance().getResultIsoDoorStatusData(
                            doorStatus,// 弹簧接通为 开门
                            door1,
                            doorStatus == 4 ? "防控隔离门锁止" : doorStatus == 2 ? "防控隔离门开启" : "防控隔离门关闭"

                    ));
        }
    }

    private boolean statusChange(int dor, int luck_status, int luck_luck, boolean maninLuck) {
        // Compares all four values with the last ones; when any differs it stores the new ones and
        // returns true, otherwise it leaves them and returns false.
        if (lstDoor != dor ||
                lstLuck_status != luck_status ||
                lstLuck_luck != luck_luck ||
                this.lstMainLuckOpen != maninLuck
        ) {
            lstDoor = dor;
            lstLuck_status = luck_status;
            lstLuck_luck = luck_luck;
            lstMainLuckOpen = maninLuck;
            return true;
        } else {
            return false;
        }

    }


    private void heartBeatRequest() {
        // Exceptions, including the device id check in getBaseInfoRequestEntity, are swallowed
        // here.
        try {
            HttpInterfaceHelper.heartBeatEvent(getBaseInfoRequestEntity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cached device id shared by both request builders and filled in onCreate.
     */
    static private String deviceId;

    public static ReceptionDevStatusRequestEntity getReceptionDevStatusEntity() throws Exception {
        // One entry per interface board in the latest reply, in order; the list is empty when no
        // reply has arrived yet.
        ReceptionDevStatusRequestEntity base = new ReceptionDevStatusRequestEntity();
        List<BoxStatusInfo> list = new ArrayList<>();
        if (Obj.notNULL(statusReturn)) {
            for (int i = 0; i < statusReturn.getInterfaceProtocals().size(); i++) {
                InterfaceBordReadProtocal i2cProtocals = statusReturn.getInterfaceProtocals().get(i);
                final int finalI = i;
                // Looks up the stored row by box_sequence i+1, passed as a string; the fetched row
                // is used, or a fresh BoxStatusInfo with only the sequence set.
                List<BoxStatusInfo> query = BoxStatusInfoDao.getInstance().queryByWhere(new QueryWhere() {
                    @Override
                    public Where where(Where where) throws Exception {
                        where.eq("box_sequence", finalI + 1 + "");
                        return where;
                    }
                });
                BoxStatusInfo boxStatusInfo;
                if (!Obj.notNULL(query) || !Obj.notNULL(query.get(0))) {
                    boxStatusInfo = new BoxStatusInfo();
                    boxStatusInfo.setBoxSequence(i + 1);
                } else {
                    boxStatusInfo = query.get(0);
                }

                InterfaceBordRfidInfo valueDetail = (InterfaceBordRfidInfo) i2cProtocals.getValueDetail(InterfaceBordReadProtocal.InterfaceBordDeviceType.rfid_);
                long rfid = valueDetail.getRfid();


                // The label is overwritten with the live RFID in the returned object only; nothing
                // is written back to the database here.
                boxStatusInfo.setBoxLabel(rfid <= 0 ? "" : (rfid + ""));
                list.add(boxStatusInfo);
            }
        }
        base.setBoxStatusInfoList(list);
        if (Obj.isNULL(deviceId)) {
            deviceId = App.getDeviceId_2();
        }
        // When the cached id equals this literal, it is read again and an exception is thrown so
        // this request is dropped; the next call uses the re-read id.
        if (deviceId.equals("00000000000000000000")) {
            deviceId = App.getDeviceId_2();
            throw new Exception("deviceId is 00000000000000000000");
        }
        base.setDevId(deviceId);
        base.setDevName("");
        base.setDevStatus(DevStatusHelper.getInstance().getStatus());
        // lstDoor 1 gives "1"; otherwise lstLuck_status 0 with lstLuck_luck 1 gives "2"; anything
        // else gives "0". Example: -1, 0, 1 gives "2".
        base.setIsolationDoorStatus(lstDoor == 1 ? "1" : (lstLuck_status == 0 && lstLuck_luck == 1) ? "2" : "0");
        return base;
    }


    public static BaseInfoRequestEntity getBaseInfoRequestEntity() throws Exception {
        // A missing settings row gives a box count of 0 below.
        BascSettingInfo settingInfo = new BascSettingInfoDao().getSettingInfo();
        BaseInfoRequestEntity base = new BaseInfoRequestEntity();
        // A failure reading the vendor code is logged and the field is left unset.
        try {
            String readFactoryCode = (String) AlandLocker.getInstance().readFactoryCode().getObj();
            base.setVendorCode(readFactoryCode);
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        List<BoxStatusInfo> list = new ArrayList<>();

        // Fills ethernet lazily; gateway, mask and IP are set only when it is available.
        if (Obj.isNULL(ethernet)) {
            ethernet = NetInfoHelper.getEthernet(App.getContext(), "Ethernet");
        }
        if (Obj.notNULL(statusReturn)) {
            // Same per-board lookup as getReceptionDevStatusEntity: the row is found by
            // box_sequence i+1, and its label is replaced by the live RFID in memory only.
            for (int i = 0; i < statusReturn.getInterfaceProtocals().size(); i++) {
                InterfaceBordReadProtocal i2cProtocals = statusReturn.getInterfaceProtocals().get(i);

                final int finalI = i;
                List<BoxStatusInfo> query = BoxStatusInfoDao.getInstance().queryByWhere(new QueryWhere() {
                    @Override
                    public Where where(Where where) throws Exception {
                        where.eq("box_sequence", finalI + 1 + "");
                        return where;
                    }
                });
                BoxStatusInfo boxStatusInfo;
                if (!Obj.notNULL(query) || !Obj.notNULL(query.get(0))) {
                    boxStatusInfo = new BoxStatusInfo();
                    boxStatusInfo.setBoxSequence(i + 1);
                } else {
                    boxStatusInfo = query.get(0);
                }

                InterfaceBordRfidInfo valueDetail = (InterfaceBordRfidInfo) i2cProtocals.getValueDetail(InterfaceBordReadProtocal.InterfaceBordDeviceType.rfid_);
                long rfid = valueDetail.getRfid();
                boxStatusInfo.setBoxLabel(rfid <= 0 ? "" : (rfid + ""));
                list.add(boxStatusInfo);
            }
        }
        base.setBoxStatusInfoList(list);
        if (Obj.notNULL(ethernet)) {
            String gateWay = ethernet.getGateWay();
            String ipv4 = ethernet.getIpv4();
            String mask = ethernet.getMask();
            base.setGateway(gateWay);
            base.setSubMask(mask);
            base.setIp(ipv4);
        }

        if (Obj.isNULL(deviceId)) {
            deviceId = App.getDeviceId_2();
        }
        if (deviceId.equals("00000000000000000000")) {
            deviceId = App.getDeviceId_2();
            throw new Exception("deviceId is 00000000000000000000");
        }
        base.setId(deviceId);
        base.setDevName("");

        base.setBoxCount(Obj.isNULL(settingInfo) ? 0 : settingInfo.getBoxCount());
        base.setDevStatus(DevStatusHelper.getInstance().getStatus());
        base.setSoftwareVersion(App.getVersion());
        return base;
    }

    private void syncConfig() {

        // Skipped while the device is not in use; otherwise EventDeviceSync is posted before the
        // config request goes out.
        if (!App.isDevicesUsed()) {
            return;
        }
        EventBus.getDefault().post(new EventDeviceSync());
        try {

            HttpInterfaceHelper.syncDevicesConfig(getBaseInfoRequestEntity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEventBoxinfoUpdata(EventBoxinfoUpdata eventBoxinfoUpdata) {

    }

    /**
     * 主板事件解析
     */
    public void bordEvent(ReadExtendStatusReturn readExtendStatusReturn) {
        // Collects the main board status parts into one EventBordInfo and passes it to
        // BrodEventHelper.eventCheck on every non-null reply.
        if (Obj.isNULL(readExtendStatusReturn)) {
            return;
        }
        //主柜门锁信息
        ExpansionDoorLockBitInfo luck = (ExpansionDoorLockBitInfo) readExtendStatusReturn.status(ReadExtendStatusReturn.HardwareType.DOOR_LUCK_);
        //告警信息
        WorkAndWaringBitInfo workAndWaringBitInfo = (WorkAndWaringBitInfo) readExtendStatusReturn.status(ReadExtendStatusReturn.HardwareType.WORK_AND_WARNING);
        //输入信息
        InputStatusBitInfo inputStatusBitInfo = (InputStatusBitInfo) readExtendStatusReturn.status(ReadExtendStatusReturn.HardwareType.INPUT_STATUS);
        //输出
        OutputStatusBitInfo outputStatusBitInfo = (OutputStatusBitInfo) readExtendStatusReturn.status(ReadExtendStatusReturn.HardwareType.OUTPUT_STATUS);
        //监测
        EquipmentFailureBitInfo equipmentFailureBitInfo = (EquipmentFailureBitInfo) readExtendStatusReturn.status(ReadExtendStatusReturn.HardwareType.DEVICE_MALFUNCTION);
        //待机信息
        BaseBitStatusInfo standbyStatus = readExtendStatusReturn.status(ReadExtendStatusReturn.HardwareType.STANDBY);
        //消息实体
        EventBordInfo msg = new EventBordInfo();
        msg.setLuckStatus(luck);
        msg.setWraningStatus(workAndWaringBitInfo);
        msg.setInputStatus(inputStatusBitInfo);
        msg.setOutputStatus(outputStatusBitInfo);
        msg.setDeviceStatus(equipmentFailureBitInfo);
        msg.setStandbyStatus(standbyStatus);
        List<InterfaceBordReadProtocal> interfaceProtocals = readExtendStatusReturn.getInterfaceProtocals();
        // Child board details are added only when the list exists and checkDoorOpendAndMaskLable
        // allows it; the list is attached to msg before it is filled.
        if (Obj.notNULL(interfaceProtocals) && checkDoorOpendAndMaskLable()) {
            List<EventBordInfo.ChildBordInfo> childBordInfos = new ArrayList<>();
            msg.setChildBordInfos(childBordInfos);
            for (int i = 0; i < interfaceProtocals.size(); i++) {
                InterfaceBordReadProtocal interfaceBordReadProtocal = interfaceProtocals.get(i);
                if (Obj.isNULL(interfaceBordReadProtocal)) {
                    // A null entry is skipped, but ids still come from i+1, so each child keeps
                    // the id of its position.
                    continue;
                }
                EventBordInfo.ChildBordInfo childBordInfo = new EventBordInfo.ChildBordInfo();
                childBordInfos.add(childBordInfo);
                BaseBitStatusInfo warningStatus = interfaceBordReadProtocal.getStatus(InterfaceBordReadProtocal.InterfaceBordDeviceType.work_and_waring); //告警状态
                BaseBitStatusInfo lockStatus = interfaceBordReadProtocal.getStatus(InterfaceBordReadProtocal.InterfaceBordDeviceType.door_lock_status);//锁状态
                InterfaceBordHumidityBitInfo humidity = (InterfaceBordHumidityBitInfo) interfaceBordReadProtocal.getStatus(InterfaceBordReadProtocal.InterfaceBordDeviceType.humidity);//湿度
                InterfaceBordRfidInfo rfidInfo = (InterfaceBordRfidInfo) interfaceBordReadProtocal.getValueDetail(InterfaceBordReadProtocal.InterfaceBordDeviceType.rfid_);//rfid信息
                InterfaceBordTempInfo temprature = (InterfaceBordTempInfo) interfaceBordReadProtocal.getValueDetail(InterfaceBordReadProtocal.InterfaceBordDeviceType.temprature); //温度状态
                int hunidity = humidity.getHunidity(); //湿度
                long rfid = rfidInfo.getRfid(); //卡号
                String temp = temprature.getTemp(); //温度
                childBordInfo.setBordId(i + 1); //板子id
                childBordInfo.setBordWraningStatus(warningStatus);//告警状态
                childBordInfo.setBordLuckStatus(lockStatus);//锁状态
                childBordInfo.setHunidity(hunidity);
                childBordInfo.setRfid(rfid);
                childBordInfo.setTemp(temp);

            }
        }

        BrodEventHelper.getInstance().eventCheck(msg);

    }



    @Subscribe
    public void onDataSync(EventDataSync eventDataSync) {
        // A successful sync ends here; a failed one schedules one more syncDevicesConfig 10
        // seconds later.
        if (eventDataSync.isSuccess()) {
            return;
        }
        RxUtils.delyRun(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpInterfaceHelper.syncDevicesConfig(getBaseInfoRequestEntity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 10 * 1000);
    }

    /**
     * 短信 回调
     */
    private class MySmsCall implements YouRenSmsHelper.OnSmsCallback {

        @Override
        public void onInit(boolean result) {
            // Only logs the SMS init result, to both the init log and the debug log.
            InitLogHalper.INSTANCE.log("短信模块初始化：" + (result ? "成功" : "失败"));
            KtLog_Java.kLogD("sms init:" + result);
        }

        @Override
        public void onSmsSend(DataPackage dataPackage, boolean send) {
            // Send data is decoded as GB2312 for the debug log and receiver data as GBK for the
            // init log; a decoding error only skips the init log line.
            KtLog_Java.kLogD("onSmsSend:" + CodeUtils.GB2312Byte2Str(dataPackage.getSendData()) + "  send:" + send);

            try {
                InitLogHalper.INSTANCE.log("短信" + CodeUtils.GBKByte2Str(dataPackage.getReceiverData()) + "发送：" + (send ? "成功" : "失败"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class MySerialCall implements OnSerialCallBack {
        /**
         * Last link event raised, so PcConnectionFailed and PcConnectionOk are each raised once
         * per transition.
         */
        EventTypeEnum lastEvent;
        String devicePath = "";
        SerialDataLogHelper dataLogHelper;

        public MySerialCall(String devicePath) {
            this.devicePath = devicePath;
            // The log helper is fetched per device path.
            dataLogHelper = SerialDataLogHelper.getInsatnce(devicePath);
        }

        @Override
        public void onSend(byte[] data, boolean send) {
            dataLogHelper.log("onSend: send:" + send + " data:" + StringUtils.bytesToHexString(data));
            BascSettingInfo settingInfo = bascSettingInfoDao.getSettingInfo();
            // When a write fails and its bytes equal a freshly built status request for the stored
            // box count, compared as hex strings, a heartbeat is sent anyway.
            if (!send && Obj.notNULL(settingInfo) && StringUtils.bytes2HexString(data).equals(StringUtils.bytes2HexString(new ReadExtendStatusSend(settingInfo.getBoxCount()).producSendtData()))) {
                heartBeatRequest();
            }
            if (send) {
                // Gap since the previous successful write; a gap above 5000 ms is logged.
                long time = System.currentTimeMillis() - lastSendtime;
                if (time > 5000) {
                    Logger.e("发送间隔超时 " + time + "ms");
                }
                lastSendtime = System.currentTimeMillis();
            } else {
                Logger.e("指令发送失败 " + StringUtils.bytes2HexString(data));
            }


        }

        @Override
        public void onReceiver(byte[] sendData, byte[] readData) {
            dataLogHelper.log("onReceiver: \n send:" + (Obj.isNULL(sendData) ? "" : StringUtils.bytesToHexString(sendData))
                    + "\n read:" + (Obj.isNULL(readData) ? "" : StringUtils.bytesToHexString(readData)));
        }

        @Override
        public void onSerialOpen(boolean isOpen) {
            dataLogHelper.log(" serial is open " + isOpen);
            InitLogHalper.INSTANCE.log(isOpen ? "设备通讯串口打开成功" : "设备通讯串口打开失败");
            // On a successful open with a port object present, the serial-dog setting is sent,
            // then a status poll and a temperature/humidity read; otherwise a reopen is scheduled
            // in 2 seconds.
            if (isOpen && !Obj.isNULL(serialHelper2)) {
                resetSerialDog(); // 开启 串口防呆

                readDeviceStatus();// 读取柜体状态
                SerilalDataSendHelper.readTempHum();
            } else { // 2秒后 重新打开串口


                delyInit();
            }
        }

        @Override
        public void onReceiver(byte[] sendData, byte[] readData, long time) {
            dataLogHelper.log("onReceiver: \n send:" + (Obj.isNULL(sendData) ? "" : StringUtils.bytesToHexString(sendData))
                    + "\n read:" + (Obj.isNULL(readData) ? "" : StringUtils.bytesToHexString(readData)) + " time:" + time);
            try {
                // Parse errors are caught so the timeout tracking below still runs.
                ProtocalDataHelper.receiverData(readData, time);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (lastReceivertime != 0) { // 首次接收不判断超时

                // The gap is measured only when a reply arrives. Example: replies at 0 s, 1.5 s
                // and 7 s give a 5.5 s gap that raises PcConnectionFailed; a reply at 8.5 s then
                // raises PcConnectionOk.
                if (System.currentTimeMillis() - lastReceivertime > 5000) {
                    dataLogHelper.log("数据接收超时。。。产生事件**");

                    if (!Obj.notNULL(lastEvent) || (lastEvent == EventTypeEnum.PcConnectionOk) || Obj.isNULL(lastEvent)) {
                        BrodEventHelper.getInstance().newEvent(EventTypeEnum.PcConnectionFailed);
                        lastEvent = EventTypeEnum.PcConnectionFailed;

                    }
                } else if (Obj.notNULL(lastEvent) && lastEvent == EventTypeEnum.PcConnectionFailed) {
                    BrodEventHelper.getInstance().newEvent(EventTypeEnum.PcConnectionOk);
                    lastEvent = EventTypeEnum.PcConnectionOk;
                }
            }

            // Updated after the check so the next reply measures from this one.
            lastReceivertime = System.currentTimeMillis();

        }


    }

    private class BioOpenCall implements OpenDevCall {
        @Override
        public void onDevList(List<String> devPaths) {
            // Only logs the device list size; onOpen below likewise only logs the open result with
            // its pid.
            Logger.e("onDevList " + devPaths.size());
        }

        @Override
        public void onOpen(boolean state, String msg, int vid, String pid) {
            Logger.e("onOpen " + state + " " + pid);
            InitLogHalper.INSTANCE.log(" 指纹设备开启-bio " + (state ? "成功" : "失败") + ":" + pid);
        }
    }
}
