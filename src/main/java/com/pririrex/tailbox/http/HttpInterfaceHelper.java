/*
 * Pulls the device's configuration from the server, rebuilds the local tables from it, and handles
 * the other server calls the device makes. syncDevicesConfig is the main path: it clears the
 * user-picture folder, requests head images, and passes the result through saveDeviceConfig, which
 * wipes and refills each table in turn. It then broadcasts the new settings to websocket clients
 * and posts EventDataSync when done. Heartbeats, time sync, status and event reports, remote
 * isolation-gate opening and box-binding pushes each wrap one web API call. Static fields carry
 * state between calls: synced guards against overlapping syncs, heartCount tracks link health,
 * isoOpen serialises remote opens and delyPushSubscription holds the one pending bind retry.
 */
package com.pririrex.tailbox.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.pririrex.fingerlibrary.FingerHelper;
import com.pririrex.isogateServer.socket.DeploymentRequest;
import com.pririrex.isogateServer.socket.WebSocketMessageHelper;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.app.config.LogConfig;
import com.pririrex.tailbox.app.config.SharedKey;
import com.pririrex.tailbox.app.service.WorkService;
import com.pririrex.tailbox.bean.eventbean.EventDataSync;
import com.pririrex.tailbox.bean.eventbean.EventWebsocketConfigChange;
import com.pririrex.tailbox.callback.IsolationgateLuckCall;
import com.pririrex.tailbox.db.bean.BoxStatusInfo;
import com.pririrex.tailbox.db.bean.DeviceSyncEventInfo;
import com.pririrex.tailbox.db.bean.DevicesSyncInfo;
import com.pririrex.tailbox.db.bean.FingerInfo;
import com.pririrex.tailbox.db.bean.TimeEntityType;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.db.dao.DevicesSyncEventInfoDao;
import com.pririrex.tailbox.db.dao.DevicesSyncInfoDao;
import com.pririrex.tailbox.db.dao.FaceInfoDao;
import com.pririrex.tailbox.db.dao.FaceRelevanceDao;
import com.pririrex.tailbox.db.dao.FingerInfoDao;
import com.pririrex.tailbox.db.dao.FingerRelevanceDao;
import com.pririrex.tailbox.db.dao.RbFingerInfoDao;
import com.pririrex.tailbox.db.dao.TimeSetInfoDao;
import com.pririrex.tailbox.db.dao.TimeSlotDao;
import com.pririrex.tailbox.db.dao.UserInfoDao;
import com.pririrex.tailbox.device.fingler.FingerType;
import com.pririrex.tailbox.helper.BrodEventHelper;
import com.pririrex.tailbox.helper.IsogateDoorPageHelper;
import com.pririrex.tailbox.helper.IsolationgateLuckHelper;
import com.pririrex.tailbox.helper.TimeOpSetHelper;
import com.pririrex.tailbox.http.entity.AddInOrOutDataRequestEntity;
import com.pririrex.tailbox.http.entity.ControlIsolatioonUseRequestEntity;
import com.pririrex.tailbox.http.entity.FacePicDataRequestEntity;
import com.pririrex.tailbox.http.entity.FacePicDataRsultEntity;
import com.pririrex.tailbox.http.entity.GetDeviceConfigInfoResultEntity;
import com.pririrex.tailbox.http.entity.ModifyUserStatusRequestEntity;
import com.pririrex.tailbox.http.entity.ProofOfTrackingAddRequestEntity;
import com.pririrex.tailbox.http.entity.PushImageRequestEntity;
import com.pririrex.tailbox.http.entity.ReceptionDevStatusRequestEntity;
import com.pririrex.tailbox.http.entity.WhetherOpenTheRemoteRequestEntity;
import com.pririrex.tailbox.http.entity.WhetherOpenTheRemoteResultEntity;
import com.pririrex.tailbox.log.EventWarningLogHalper;
import com.torrirel.rb_fingler_library.serial.callback.ControlBLNCall;
import com.arcsoft.core.facedb.dao.FaceDao;
import com.arcsoft.core.facedb.entity.FaceEntity;
import com.arcsoft.core.faceserver.FaceServer;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.j256.ormlite.stmt.Where;
import com.torrozo.tailbox.bean.deviceInfoEntity.UserInfoResult;
import com.torrozo.tailbox.bean.deviceInfoEntity.WgxContainmentDoorPage;
import com.torrozo.tailbox.bean.eventbean.EventServerDataChange;
import com.torrozo.tailbox.callback.DogDoorBindCall;
import com.torrozo.tailbox.db.bean.AlarmRulesInfo;
import com.torrozo.tailbox.db.bean.FaceInfo;
import com.torrozo.tailbox.db.bean.FaceRelevance;
import com.torrozo.tailbox.db.bean.FingerRelevance;
import com.torrozo.tailbox.db.bean.MonitorInfo;
import com.torrozo.tailbox.db.dao.AlarmRulesInfoDao;
import com.torrozo.tailbox.db.dao.BascSettingInfoDao;
import com.torrozo.tailbox.db.dao.BoxStatusInfoDao;
import com.torrozo.tailbox.db.dao.MonitorInfoDao;
import com.torrozo.tailbox.db.dao.TimeOpSetInfoDao;
import com.torrozo.tailbox.helper.DogDoorBindHelper;
import com.torrozo.tailbox.helper.WebApiHelper;
import com.torrozo.tailbox.http.entity.BaseResultEntity;
import com.torrozo.tailbox.http.entity.UpdateIsolationDoorRequestEntiity;
import com.torrozo.tailbox.http.entity.base.BaseInfoRequestEntity;
import com.draratra.aland_public_module.TimerManager;
import com.draratra.aland_public_module.dbBean.TimeOpSetInfo;
import com.draratra.aland_public_module.dbBean.TimeQuantumInfo;
import com.draratra.aland_public_module.devices.finger.FinglerType;
import com.draratra.aland_public_module.devices.finger.RbFinglerHelper;
import com.draratra.aland_public_module.devices.finger.sy.BLNType;
import com.draratra.aland_public_module.devices.finger.sy.Bln;
import com.draratra.aland_public_module.encryption.EncryptionHelper;
import com.draratra.aland_public_module.event.EventTypeEnum;
import com.draratra.aland_public_module.event.PicBusType;
import com.draratra.aland_public_module.iso.db.entity.TimeSetInfo;
import com.draratra.aland_public_module.iso.db.entity.TimeSlot;
import com.draratra.aland_public_module.plugs.ProtectionResult;
import com.draratra.aland_public_module.web_entity.BaseEntity;
import com.draratra.aland_public_module.web_entity.BaseRequestEntity;
import com.draratra.aland_public_module.web_entity.RequestBindingInfoEntity;
import com.draratra.biofinglerlibrary.BioFinglerFeatures;
import com.draratra.biofinglerlibrary.BioVenHelper;
import com.draratra.biofinglerlibrary.date.BioFinglerInfo;
import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.basic.RxHtteResultObserver;
import com.draratra.mvpbaselibrary.lib_http.retrofit.NetMgr;
import com.draratra.mvpbaselibrary.mvp.base.BaseObserver;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.ormlib.QueryWhere;
import com.draratra.utils.Base64Util;
import com.draratra.utils.SharedUtlis;
import com.draratra.utils.TimeSimpleUtil;
import com.draratra.utilslib.data.AesBase64EncryptUtils;
import com.draratra.utilslib.data.MD5Util;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.log.logsave.LogSaveManager;
import com.draratra.utilslib.os.NetworkInfoUtil;
import com.draratra.utilslib.ui.BitmapUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Every member is static, so this class is used without an instance. The plain static fields are
 * shared by all callers, and the synchronized methods lock on the class object.
 */
public class HttpInterfaceHelper {

    /**
     * Holds the pending 10-second retry timer started by delyPushBingInfos, so each new retry
     * disposes the old one first and at most one retry is scheduled at a time.
     */
    static Disposable delyPushSubscription;

    /**
     * True while a configuration request is in flight. It is set before the request and cleared in
     * both onFault and onSuccess, so it means "in progress", not "already synchronised".
     */
    static boolean synced;

    /**
     * 配置同步
     *
     * @param configInfoEntity
     * @throws Exception
     */
    public static void syncDevicesConfig(BaseInfoRequestEntity configInfoEntity) throws Exception {
        // Uses backMain = true; the flag is only carried into the EventDataSync events that this
        // sync posts.
        syncDevicesConfig(configInfoEntity, true);
    }

    /**
     * 配置同步
     *
     * @param configInfoEntity
     * @throws Exception
     */
    public static void syncDevicesConfig(BaseInfoRequestEntity configInfoEntity, boolean backMain) throws Exception {
        // A call made while a request is pending returns here without posting any EventDataSync,
        // so that caller gets no result event of its own.
        if (synced) {
            return;
        }
        synced = true;
        RxUtils.toSubscribe(WebApiHelper.getWebApi().getDeviceConfigInfo(configInfoEntity), new RxHtteResultObserver<BaseResultEntity<GetDeviceConfigInfoResultEntity>>() {
            @Override
            public void onFault(String msg) {
                // Every failure ends here: network errors, and also the data and processing errors
                // that onSuccess forwards. That clears the in-progress flag and posts
                // EventDataSync with false.
                super.onFault(msg);
                synced = false;
                EventBus.getDefault().post(new EventDataSync(backMain, false));
            }

            @Override
            public void onSuccess(BaseResultEntity<GetDeviceConfigInfoResultEntity> data) {
                // Cleared before the response is processed, so a new sync can be started even
                // while this response is still being stored.
                synced = false;
                Logger.e(Obj.isNULL(data) ? "null" : data.toString());
                if (Obj.notNULL(data) && data.isSuccess()) {
                    final GetDeviceConfigInfoResultEntity dataInfo = data.getObj();
                    try {
                        // Order matters. Old pictures are deleted before the new head-image
                        // request is sent, so pictures of removed users do not remain. Local
                        // tables are replaced before serverStaticMode reacts to the mode. If any
                        // step throws, the catch below reports failure and the delayed success
                        // event is never scheduled.
                        deleteUserPics();
                        loadUserHeadImgs(data);
                        saveDeviceConfig(dataInfo);
                        serverStaticMode(dataInfo);

                        //延迟 开启状态刷新页面
                        RxUtils.delyRun(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new EventDataSync(backMain, true));
                            }
                        }, 1000);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Calls this observer's own onFault override, so a processing exception is
                        // reported exactly like a network failure: EventDataSync with false.
                        onFault("数据处理异常");
                    }


                } else {
                    // Covers both a null response and a response whose isSuccess() is false.
                    onFault("数据为null 或 结果false");
                }
            }
        }, false, false);

    }

    //删除用户头像
    private static void deleteUserPics() {
        // Only the direct entries of the picture folder are deleted. File.delete fails on a
        // non-empty subdirectory, and its boolean result is ignored, so such directories stay. A
        // missing folder simply returns.
        File file = new File(AppConfig.getUserPicPath());
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] list = file.listFiles();
            if (list.length > 0) {
                for (File file1 : list) {
                    if (!file1.exists()) {
                        continue;
                    }
                    try {
                        file1.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
        }
    }

    /**
     * Standalone entry point that registers a network provider, requests the face picture for the
     * single empId "005" as a raw string body, and prints either the body or the error to stderr.
     */
    public static void main(String[] args) {
        NetMgr.getInstance().registerProvider(new MyDefaultNetProvider("http://192.168.0.19"));

        List<String> strings = new ArrayList<>();
        strings.add("005");
        RxUtils.toSubscribe(WebApiHelper.getWebApi().sltFacePicString(new FacePicDataRequestEntity(strings)), new RxHtteResultObserver<ResponseBody>() {
            @Override
            public void onFault(String err, Throwable throwable) {
                super.onFault(err, throwable);
                System.err.println(" loadUserHeadImgs onFault " + err);
            }

            @Override
            public void onSuccess(ResponseBody data) {
                try {
                    System.err.println(" loadUserHeadImgs onSuccess " + data.string());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, false);

    }

    /**
     * Collects the empId of every returned user and sends them in one request. A null user list
     * skips the request, but an empty list still sends a request with no ids. If getObj() is null,
     * the resulting exception goes to syncDevicesConfig's catch, which reports failure after the
     * picture folder has already been cleared.
     */
    private static void loadUserHeadImgs(BaseResultEntity<GetDeviceConfigInfoResultEntity> data) {
        GetDeviceConfigInfoResultEntity resultEntity = data.getObj();
        List<UserInfoResult> userInfos = resultEntity.getUserInfos();
        if (Obj.isNULL(userInfos)) {
            return;
        }
        List<String> empIds = new ArrayList<>();
        for (UserInfoResult resultUser : userInfos) {
            empIds.add(resultUser.getEmpId());
        }
        // Pictures are written in this callback, independently of the rest of the sync, so they
        // may arrive after saveDeviceConfig has finished or not at all. A fault here is only
        // logged and does not mark the sync as failed.
        RxUtils.toSubscribe(WebApiHelper.getWebApi().sltFacePicData(new FacePicDataRequestEntity(empIds)), new RxHtteResultObserver<BaseResultEntity<List<FacePicDataRsultEntity>>>() {
            @Override
            public void onFault(String err, Throwable throwable) {
                super.onFault(err, throwable);
                Logger.e(" loadUserHeadImgs onFault " + err);
            }

            @Override
            public void onSuccess(BaseResultEntity<List<FacePicDataRsultEntity>> data) {
                super.onSuccess(data);
                Logger.e(" loadUserHeadImgs onSuccess " + data.toString());
                if (Obj.notNULL(data) && data.isSuccess() && Obj.notNULL(data.getObj())) {
                    saveUserPics(data.getObj());
                }
            }
        }, false);
    }

    /**
     * Each picture is stored as the user-picture path plus the empid plus ".data", so empid "005"
     * becomes "<userPicPath>005.data". Each entry has its own try block, so a bad Base64 string or
     * undecodable image skips only that user.
     */
    private static void saveUserPics(List<FacePicDataRsultEntity> obj) {
        if (Obj.isNULL(obj)) {
            return;
        }
        for (FacePicDataRsultEntity entity : obj) {
            String path = AppConfig.getUserPicPath() + entity.getEmpid() + ".data";
            try {
                // Rejects ids whose resulting path escapes the picture folder, for example an
                // empid containing "../", before anything is written.
                if (!isInsideFolder(new File(AppConfig.getUserPicPath()), new File(path))) {
                    Logger.e("跳过无效的用户编号: " + entity.getEmpid());
                    continue;
                }
                BitmapUtils.saveBitmap2Local(path, BitmapUtils.decodeBitmap(Base64Util.decode(entity.getPhotoData())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.e("保存完毕");
    }

    /**
     * Compares canonical paths, which resolve ".." segments and symbolic links. A trailing
     * separator is appended to the base so that "/data/pics" does not match "/data/pics2/x". A
     * file equal to the base itself also fails: "/data/pics" does not start with "/data/pics/".
     * getCanonicalPath can throw IOException, which callers handle.
     */
    private static boolean isInsideFolder(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * 延迟同步
     *
     * @param configInfoEntity
     */
    static void reSync(final BaseInfoRequestEntity configInfoEntity) {

        // Schedules one retry through RxUtils.delyRun with 10 * 1000 = 10000 as the delay
        // argument. It uses the one-argument overload, so backMain is true. If another sync is
        // still in flight when it fires, the guard in syncDevicesConfig drops this call.
        RxUtils.delyRun(new Runnable() {
            @Override
            public void run() {
                try {
                    syncDevicesConfig(configInfoEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 10 * 1000);

    }

    /**
     * 服务器静态模式
     *
     * @param obj
     */
    private static void serverStaticMode(GetDeviceConfigInfoResultEntity obj) {
        // Only the dynamic mode (isStaticModel() false) starts active binding. Its callbacks just
        // log, so a failed or timed-out bind does not affect the result of the sync.
        if (Obj.isNULL(obj)) {
            return;
        }
        if (!obj.isStaticModel()) {//动态模式 自动切换
            Logger.e("动态模式 自动切换");
            DogDoorBindHelper.getInstance().activeBindStart(new DogDoorBindCall.ActiveBindCall() {
                @Override
                public void onFaild(int o, String info) {
                    Logger.e("onFaild " + o + " " + info);
                }

                @Override
                public void onSuccess() {
                    Logger.e("onSuccess ");
                }

                @Override
                public void onTimeOut(int o) {
                    Logger.e("onTimeOut " + o);
                }
            });
        }

    }

    /**
     * static synchronized locks the class, the same lock saveDeviceConfig uses, so loading finger
     * data and saving configuration cannot interleave. The fingler branch returns early when the
     * finger list is null, which skips the push to the isolation gate. The bio, sy and new
     * branches, and any type with no case, continue to repetIsoFinglers.
     */
    private static synchronized void matchFingerInfo() {
        List<FingerInfo> fingerInfos = FingerInfoDao.getInstance().queryAll();
        FinglerType type = FinglerType.type(BascSettingInfoDao.getInstance().getSettingInfo().getFinglerType());
        switch (type) {
            case fingler: {
                deleteRbFingers();
                if (relevFingler(fingerInfos))
                    return;
                break;
            }
            case bio_fingler: {
                deleteRbFingers();
                bioRelevFingler(fingerInfos);
                break;
            }
            case sy_fingler:
            case new_fingler: {
                waitMatchFingerInfo();
                break;
            }
        }

        /**
         * 推送 给隔离门
         */
        repetIsoFinglers();
    }

    /**
     * Empties the RbFingerInfo table before the fingler and bio engines are loaded, so data from
     * the other sensor family does not remain alongside it.
     */
    private static void deleteRbFingers() {
        RbFingerInfoDao.getInstance().deleteAll();
    }

    /**
     * Runs only when both RbFinglerMatchHelper gates pass. It starts the yellow flash, then blocks
     * the calling thread, polling every 100 ms until the flash's onOver sets the flag. Only after
     * that does matching run and the breathing light start. The flag is a one-element array
     * because the anonymous callback can only capture effectively final variables, yet must change
     * the value.
     */
    private static void waitMatchFingerInfo() {
        if (RbFinglerMatchHelper.waitPerpare()) {
            if (RbFinglerMatchHelper.waitIsure()) {
                //黄灯闪
                final boolean flag[] = new boolean[]{false};
                RbFinglerHelper.instance().contrilBLN(Bln.createBLNPackage(BLNType.yeallow_flash), new ControlBLNCall() {
                    @Override
                    public void onOver() {
                        super.onOver();
                        flag[0] = true;
                    }
                });
                while (!flag[0]) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                RbFinglerMatchHelper.matchFingerInfo();

                //等待呼吸灯
                RbFinglerHelper.instance().contrilBLN(Bln.createBLNPackage(BLNType.wait_breathe));
            }
        }
    }

    /**
     * Clears three stores before reloading: the FingerHelper cache, the relevance table and the
     * BioVen finger list. Each record's finger data is decrypted in place on the queried object.
     * If decryption throws, the error is printed and the still-encrypted string is loaded. Each
     * record yields one relevance row, one FingerHelper entry and one BioFinglerFeatures entry
     * with a fresh id.
     */
    private static void bioRelevFingler(List<FingerInfo> fingerInfos) {
        FingerRelevanceDao dao = FingerRelevanceDao.getInstance();
        FingerHelper.getInstance(App.getContext()).clear();
        dao.deleteAll();
        BioVenHelper.getInstance().clearFingler();
        if (Obj.isNULL(fingerInfos)) {
            return;
        }
        for (FingerInfo info : fingerInfos) {
            try {
                info.setFingerData(AesBase64EncryptUtils.aesDecrypt(info.getFingerData(), EncryptionHelper.publicKey));
            } catch (Exception e) {
                e.printStackTrace();
            }
            FingerRelevance relevance = new FingerRelevance();
            relevance.setEmpId(info.getEmpId());
            relevance.setFingerId(info.getFingerId());
            dao.add(relevance);
            FingerHelper.getInstance(App.getContext()).addFinger(info.getFingerId(), info.getFingerData());

            BioFinglerInfo bioFinglerInfo = new BioFinglerInfo();
            bioFinglerInfo.setId(BioFinglerFeatures.getInstance().nextId());
            bioFinglerInfo.setUser(info.getFingerId());
            bioFinglerInfo.setFeatureStr(info.getFingerData());
            byte[] feature = bioFinglerInfo.getFeature();
            // Integer division, so the remainder is dropped: a 1536-byte feature gives a count of
            // 3, and a 1000-byte feature gives 1.
            int count = feature.length / 512;
            bioFinglerInfo.setCount(count);
            BioFinglerFeatures.getInstance().add(bioFinglerInfo);
        }
        Logger.e(" 数据同步完成 静脉指纹数：" + BioFinglerFeatures.getInstance().getInfoList().size());
    }

    /**
     * Same reload as the bio path, but only into FingerHelper. It returns true only for a null
     * list, which tells matchFingerInfo to return before pushing. An empty list returns false, so
     * the push still happens.
     */
    private static boolean relevFingler(List<FingerInfo> fingerInfos) {
        FingerRelevanceDao dao = FingerRelevanceDao.getInstance();
        FingerHelper.getInstance(App.getContext()).clear();
        dao.deleteAll();
        if (Obj.isNULL(fingerInfos)) {
            return true;
        }
        for (FingerInfo info : fingerInfos) {
            try {
                info.setFingerData(AesBase64EncryptUtils.aesDecrypt(info.getFingerData(), EncryptionHelper.publicKey));
            } catch (Exception e) {
                e.printStackTrace();
            }
            FingerRelevance relevance = new FingerRelevance();
            relevance.setEmpId(info.getEmpId());
            relevance.setFingerId(info.getFingerId());
            dao.add(relevance);
            FingerHelper.getInstance(App.getContext()).addFinger(info.getFingerId(), info.getFingerData());
        }
        return false;
    }

    //推送所有指纹到隔离网关
    private static void repetIsoFinglers() {
        // Sends the full finger set to every connected isolation-gate client through the websocket
        // helper's repetAll.
        WebSocketMessageHelper.getInstance().repetAll(WebSocketMessageHelper.getInstance().getResultRbfinglersEntity("", true, ""));

    }

    /**
     * Wipes the face engine, the relevance table and the face database, then reloads only FaceInfo
     * rows returned by queryByDataSources(1). Each feature is Base64-decoded and registered under
     * its faceId as the name. One try block wraps everything, so an exception part way through
     * leaves only the faces added before it.
     */
    private static void matchFaceInfo() {
        try {
            final FaceDao faceDatabase = FaceServer.getInstance().getFaceDatabase(App.getContext());
            FaceRelevanceDao faceRelevanceDao = FaceRelevanceDao.getInstance();
            FaceInfoDao faceInfoDao = FaceInfoDao.getInstance();
            FaceServer.getInstance().clearAllFaces();
            faceRelevanceDao.deleteAll();
            faceDatabase.deleteAll();
            List<FaceInfo> faceInfos = faceInfoDao.queryByDataSources(1);
            if (Obj.isNULL(faceInfos)) {
                return;
            }
            for (FaceInfo info : faceInfos) {
                FaceRelevance relevance = new FaceRelevance();
                relevance.setEmpId(info.getEmpId());
                relevance.setFaceId(info.getFaceId());
                faceRelevanceDao.add(relevance);
                byte[] decode = Base64Util.decode(info.getFeature());
                FaceEntity faceEntity = new FaceEntity(info.getFaceId(), "", decode);
                FaceServer.getInstance().addFace(App.getContext(), faceEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a stored face from both the engine and the face database when no relevance row has a
     * faceId equal to the face's userName. Faces with a matching row are kept.
     */
    private static void cleanFaceinfo(FaceRelevanceDao faceRelevanceDao, FaceDao faceDatabase) {
        List<FaceEntity> allFaces = faceDatabase.getAllFaces();
        for (final FaceEntity faceEntity : allFaces) {
            List<FaceRelevance> relevances = faceRelevanceDao.queryByWhere(new QueryWhere() {
                @Override
                public Where where(Where stringWhere) throws Exception {
                    return stringWhere.eq("faceId", faceEntity.getUserName());
                }
            });
            if (Obj.isNULL(relevances)) {//没有关联
                FaceServer.getInstance().removeOneFaceByName(faceEntity.getUserName());
                faceDatabase.deleteFace(faceEntity);
            } else {
                boolean has = false;
                for (FaceRelevance relevance : relevances) {
                    if (relevance.getFaceId().equals(faceEntity.getUserName())) {
                        has = true;
                        break;
                    }
                }
                if (!has) {//无此数据则清理
                    FaceServer.getInstance().removeOneFaceByName(faceEntity.getUserName());
                    faceDatabase.deleteFace(faceEntity);
                }
            }
        }
    }


    //获取faceid
    private static String getFaceId(FaceRelevanceDao faceRelevanceDao, final String empId) {
        List<FaceRelevance> relevances = faceRelevanceDao.queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where stringWhere) throws Exception {
                return stringWhere.like("empId", "%" + empId + "%");
            }
        });
        return empId + "_f_" + (Obj.isNULL(relevances) ? 0 : relevances.size());
    }


    /**
     * Writes the raw bytes to jpeg/<empId>.jpg on external storage, then decodes them and writes a
     * second JPEG at quality 100 to "<empId>(1).jpg". Both target paths must pass isInsideFolder
     * for the jpeg folder, otherwise nothing is written.
     */
    private static void saveJpeg(byte[] bytes, FaceInfo info) {
        File saveFile = new File(Environment.getExternalStorageDirectory() + "/jpeg/" + info.getEmpId() + ".jpg");
        File copyFile = new File(Environment.getExternalStorageDirectory() + "/jpeg/" + info.getEmpId() + "(1).jpg");
        try {
            File jpegDir = new File(Environment.getExternalStorageDirectory() + "/jpeg/");
            if (!isInsideFolder(jpegDir, saveFile) || !isInsideFolder(jpegDir, copyFile)) {
                return;
            }
            if (!saveFile.exists()) {
                saveFile.getParentFile().mkdirs();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(saveFile);
            fileOutputStream.write(bytes, 0, bytes.length);

            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(copyFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存数据
     *
     * @param obj
     */
    private static synchronized void saveDeviceConfig(GetDeviceConfigInfoResultEntity obj) throws Exception {
        if (Obj.isNULL(obj)) {
            return;
        }
        String backAndForthInteraction = DevicesSyncInfoDao.getInstance().getDevicesxSyncInfo().getGlobalBackAndForthInteraction();
        saveDevicesSyncData(obj);   //设备同步数据 周期 密码 基础通信设置等
        saveUserInfo(obj.getUserInfos());   //人员 人脸 指纹
        saveTimeSetInfo(obj);       //时段配置 对应本地服务器上的数据
        saveAlarmRulsInfo(obj.getAlarmRulesResults());
        saveDeviceEventInfo(obj.getEventInfoResults());
        saveMonitorInfo(obj.getMonitorInfoResults());
        // The isolation-door settings receive the opType-3 exigency entry picked out of the same
        // server result, or null when there is none.
        saveWgxDoorsInfo(obj.getWgxContainmentDoorPages(), getIsoNonOperating(obj));
        saveProtectionInfo(obj.getManualProtectionResult());

        WebSocketMessageHelper.getInstance().repetAll(WebSocketMessageHelper.getInstance().getResultSettingEntity(true, "成功！"));
        WebSocketMessageHelper.getInstance().repetAll(WebSocketMessageHelper.getInstance().getResultUiData(true, "成功！"));
        changeWebsocketConfig(backAndForthInteraction, obj);
    }

    /**
     * Returns the first non-null exigency entry whose opType is 3. If none matches and
     * AppConfig.test is set, it builds a fixed entry with each count set to 2 and opType 3. A null
     * list returns null even in test mode, because the guard runs first.
     */
    private static TimeOpSetInfo getIsoNonOperating(GetDeviceConfigInfoResultEntity obj) {
        // This guard checks the exigency list that the loop below iterates.
        if (Obj.isNULL(obj) || Obj.isNULL(obj.getExigencyOpSetResults())) {
            return null;
        }
        List<TimeOpSetInfo> exigencyOpSetResults = obj.getExigencyOpSetResults();
        for (TimeOpSetInfo info : exigencyOpSetResults) {
            if (Obj.notNULL(info)) {
                if (info.getOpType().intValue() == 3) {
                    return info;
                }
            }
        }
        if (AppConfig.test) {
            TimeOpSetInfo info = new TimeOpSetInfo();
            info.setAdminCount(2);
            info.setBankTellerCount(2);
            info.setSuperAdminCount(2);
            info.setOpType(3);
            info.setOpName("非营业时段开启隔离门");
            info.setWxgOpenarkWay(2);
            return info;
        }
        return null;
    }

    /**
     * A missing result is replaced by a fresh ProtectionResult, while a present one has its mode
     * forced to 1. Either way the node is stamped with today's value. It is stored when nothing is
     * saved yet, or when its timestamp is at least the stored one: stored "1000" with incoming
     * "1000" overwrites, incoming "999" keeps the old one and returns false. A missing or
     * non-numeric timestamp throws inside the try, so nothing is stored and it returns false.
     */
    private static boolean saveProtectionInfo(ProtectionResult manualProtectionResult) {
        if (manualProtectionResult == null) manualProtectionResult = new ProtectionResult();
        else manualProtectionResult.setMode(1);

        manualProtectionResult.setMpProtectionNodeLong(DeploymentRequest.getTodayDef() + "");

        Logger.e("saveProtectionInfo:" + GsonUtils.toJson(manualProtectionResult));

        try {
            String info = SharedUtlis.getString(App.getContext(), SharedKey.protection, SharedKey.protectionInfo, "");
            if (Obj.isNULL(info)) {
                DeploymentRequest.putProtectInfo(manualProtectionResult);
                return true;
            }
            ProtectionResult infoBean = GsonUtils.fromJson(info, ProtectionResult.class);
            if (Long.parseLong(manualProtectionResult.getMpTimestamp()) >= Long.parseLong(infoBean.getMpTimestamp())) {
                DeploymentRequest.putProtectInfo(manualProtectionResult);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //改变websocket配置
    private static void changeWebsocketConfig(String backAndForthInteraction, GetDeviceConfigInfoResultEntity obj) {
        try {
            if (!obj.getGlobalBackAndForthInteraction().equals(backAndForthInteraction)) {
                EventBus.getDefault().post(new EventWebsocketConfigChange());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存时段配置
     *
     * @param obj
     */
    private static void saveTimeSetInfo(GetDeviceConfigInfoResultEntity obj) {
        // All three tables are emptied before refilling, so ids computed as cloumCount() + 1 begin
        // from an empty table. The order is emergency entries, then fortify, then open-chest, then
        // special days through TimeOpSetHelper.
        TimeSlotDao timeSlotDao = TimeSlotDao.getInstance();
        timeSlotDao.deleteAll();
        TimeSetInfoDao timeSetInfoDao = TimeSetInfoDao.getDaoInstance(TimeSetInfoDao.class);
        timeSetInfoDao.deleteAll();
        TimeOpSetInfoDao timeOpSetInfoDao = new TimeOpSetInfoDao();
        timeOpSetInfoDao.deleteAll();

        /**
         * 紧急开启时段
         */
        saveTimeOpSet(timeSlotDao, timeSetInfoDao, timeOpSetInfoDao, obj.getExigencyOpSetResults());
        saveTimeOpSet(timeSlotDao, timeSetInfoDao, timeOpSetInfoDao, obj.getFortifyTime(), TimeEntityType.Type.fortify);
        saveTimeOpSet(timeSlotDao, timeSetInfoDao, timeOpSetInfoDao, obj.getOpenChestTime(), TimeEntityType.Type.openChest);

        /**
         * 特殊日 <带开门次数的时间设置>
         */
        TimeOpSetHelper.getInstance().saveSpecialOpset(obj.getHolidaysTimes());
    }

    /**
     * Each server entry gets a time-set id from cloumCount() + 1, read after the previous entry's
     * rows were added. opType maps 0 to exigency_open_bank, 1 to exigency_open_box and 3 to
     * iso_non_operat_timer; any other value, including 2, maps to none. For every weekday key and
     * every slot under it, one slot row is added. The same TimeSetInfo object is then added again,
     * carrying that weekday and slot id.
     */
    private static void saveTimeOpSet(TimeSlotDao timeSlotDao, TimeSetInfoDao timeSetInfoDao, TimeOpSetInfoDao timeOpSetInfoDao, List<TimeOpSetInfo> obj) {
        if (Obj.isNULL(obj) || obj.size() == 0) {
            return;
        }
        for (int i = 0; i < obj.size(); i++) {
            TimeOpSetInfo timeOpSetInfo = obj.get(i);
            Integer opType = timeOpSetInfo.getOpType();
            TimeSetInfo timeSetInfo = new TimeSetInfo();
            int timeSetId = (int) (timeSetInfoDao.cloumCount() + 1);
            timeSetInfo.setTimeSetId(timeSetId);
            int timeType = opType == 0 ? TimeEntityType.Type.exigency_open_bank.value() : (opType == 1 ? TimeEntityType.Type.exigency_open_box.value() :
                    (opType == 3 ? TimeEntityType.Type.iso_non_operat_timer.value() : TimeEntityType.Type.none.value()));

            timeSetInfo.setTimeType(timeType);
            // The entry is labelled with the string of its mapped type, and below it is given that
            // type and its time-set id. Rows store these values because the whole list is
            // persisted after the loop.
            timeOpSetInfo.setStr(TimeEntityType.Type.getType(timeSetInfo.getTimeType()).str());

            Map<Integer, List<TimeQuantumInfo>> theEffectiveTime = timeOpSetInfo.getTheEffectiveTime();
            timeOpSetInfo.setOperateType(timeSetInfo.getTimeType());
            timeOpSetInfo.setTimeSetId(timeSetInfo.getTimeSetId());
            if (Obj.notNULL(theEffectiveTime)) {
                Set<Integer> weekActive = theEffectiveTime.keySet();
                for (Integer weekIndex : weekActive) {
                    List<TimeQuantumInfo> slotInfos = theEffectiveTime.get(weekIndex);
                    for (TimeQuantumInfo slotInfo : slotInfos) {
                        TimeSlot slot = new TimeSlot();
                        slot.setStartTime(slotInfo.getStartTime());
                        slot.setEndTime(slotInfo.getEndTime());
                        slot.setNumerical(slotInfo.getNumerical());
                        int sid = (int) (timeSlotDao.cloumCount() + 1);
                        slot.setSlotId(sid);
                        timeSlotDao.add(slot);
                        timeSetInfo.setWeekId(weekIndex);
                        timeSetInfo.setSlotId(slot.getSlotId());
                        timeSetInfoDao.add(timeSetInfo);
                    }
                }
            }
        }
        // All entries are persisted together only after their str, operateType and timeSetId
        // fields have been filled in the loop.
        timeOpSetInfoDao.add(obj);
    }

    /**
     * Unlike the other overload, the whole list shares one TimeOpSetInfo and one time-set id, and
     * every row is tagged with the given type. The week id comes from the list position, not from
     * the map key. A list of 7 entries gets weekIds 0 to 6, all under the same timeSetId. Each
     * entry's time map adds one slot row per key, and the entry is re-added with that slot id.
     */
    private static void saveTimeOpSet(TimeSlotDao timeSlotDao, TimeSetInfoDao timeSetInfoDao, TimeOpSetInfoDao timeOpSetInfoDao,
                                      List<TimeSetInfo> obj, TimeEntityType.Type type) {
        if (Obj.isNULL(obj) || obj.size() == 0) {
            return;
        }

        TimeOpSetInfo timeOpSetInfo = new TimeOpSetInfo();
        int timeSetId = (int) (timeSetInfoDao.cloumCount() + 1);
        timeOpSetInfo.setTimeSetId(timeSetId);

        for (int i = 0; i < obj.size(); i++) {
            TimeSetInfo timeSetInfo = obj.get(i);


            timeSetInfo.setTimeSetId(timeOpSetInfo.getTimeSetId());
            timeSetInfo.setTimeType(type.value());

            timeSetInfo.setWeekId(i);
            Map<Integer, TimeSlot> theEffectiveTime = timeSetInfo.getTimeMap();
            Set<Integer> weekActive = theEffectiveTime.keySet();
            for (Integer weekIndex : weekActive) {
                TimeSlot slot = theEffectiveTime.get(weekIndex);
                int sid = (int) (timeSlotDao.cloumCount() + 1);
                slot.setSlotId(sid);
                timeSlotDao.add(slot);

                timeSetInfo.setSlotId(slot.getSlotId());
                timeSetInfoDao.add(timeSetInfo);
            }
        }
        timeOpSetInfo.setOperateType(type.value());
        timeOpSetInfo.setStr(type.str());
        timeOpSetInfoDao.add(timeOpSetInfo);
    }

    /**
     * 保存隔离门信息
     *
     * @param wgxContainmentDoorPages
     */
    private static void saveWgxDoorsInfo(List<WgxContainmentDoorPage> wgxContainmentDoorPages, TimeOpSetInfo timeOpSetInfo) {
        // The server's door list and the opType-3 entry are stored through IsogateDoorPageHelper.
        // Isolation-gate clients are then dropped so they reconnect against the new door settings.
        IsogateDoorPageHelper.saveWgxDoorsInfo(wgxContainmentDoorPages, timeOpSetInfo);
        //隔离门变更则 清理隔离门客户端
        WebSocketMessageHelper.getInstance().clearOtherIsoClient();
    }

    /**
     * Clears the FingerHelper cache, deletes users through deleteByUpdataFlag, and empties the
     * face and finger tables before loading. Each user is upserted by empId and marked fromServer
     * = 1. Face photo data is encrypted before storing. Each finger's MD5 hash is taken from the
     * unencrypted data before saveFinger encrypts it, and a hashing exception leaves the hash
     * unset without any log. The device's finger type is re-read for each user.
     */
    private static void saveUserInfo(List<UserInfoResult> userInfos) throws Exception {
        UserInfoDao userInfoDao = UserInfoDao.getInstance();
        FaceInfoDao faceInfoDao = FaceInfoDao.getInstance();
        FingerInfoDao fingerInfoDao = FingerInfoDao.getInstance();
        FingerHelper.getInstance(App.getContext()).clear();

        userInfoDao.deleteByUpdataFlag();
        faceInfoDao.deleteAll();
        fingerInfoDao.deleteAll();
        if (Obj.isNULL(userInfos)) {
            return;
        }
        for (final UserInfoResult _userInfo : userInfos) {
            if (Obj.isNULL(_userInfo)) {
                continue;
            }
            _userInfo.setFromServer(1);//服务器同步
            userInfoDao.addOrUpdateByWhere(_userInfo, new QueryWhere() {
                @Override
                public Where where(Where stringWhere) throws Exception {
                    return stringWhere.eq("empId", _userInfo.getEmpId());
                }
            });

            List<FaceInfo> faceInfos = _userInfo.getFaceInfoList();
            List<FingerInfo> fingerInfos = _userInfo.getFingerInfoList();
            keepFingerCount(fingerInfos);
            if (Obj.notNULL(faceInfos)) {
                for (FaceInfo info : faceInfos) {
                    try {
                        info.setPhotoData(AesBase64EncryptUtils.aesEncrypt(info.getPhotoData(), EncryptionHelper.publicKey));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                faceInfoDao.add(faceInfos);
            }
            int hardType = BascSettingInfoDao.getInstance().getSettingInfo().getFinglerType();
            if (Obj.notNULL(fingerInfos)) {
                for (FingerInfo info : fingerInfos) {
                    try {
                        info.setFingerHash(MD5Util.md5(info.getFingerData()));
                    } catch (Exception e) {
                    }

                    // A finger counts as stree when its server type equals FingerType.stree. A
                    // separate getStreeFinger() record below is also saved as stree.
                    boolean stree = info.getFingerType() == FingerType.stree.getType();
                    saveFinger(hardType, info, stree);
                }
            }
            FingerInfo streeFinger = _userInfo.getStreeFinger();
            if (Obj.notNULL(streeFinger)) {
                saveFinger(hardType, streeFinger, true);
            }
        }
    }

    private static void keepFingerCount(List<FingerInfo> fingerInfos) {
    }

    /**
     * Overwrites the finger type with 1 for stree and 0 otherwise, then encrypts the data in
     * place. An encryption exception is printed, and the record continues with its data unchanged.
     * The record is stored only when its hardwareType equals the device's configured finger type.
     * Otherwise it is dropped and the mismatch is written both to Logger and to the finger log
     * file.
     */
    private static void saveFinger(int hardType, FingerInfo info, boolean stree) {
        int fingerType = stree ? 1 : 0;
        try {
            info.setFingerType(fingerType);
            info.setFingerData(AesBase64EncryptUtils.aesEncrypt(info.getFingerData(), EncryptionHelper.publicKey));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (info.getHardwareType() == hardType) {
            FingerInfoDao.getInstance().add(info);
        } else {
            Logger.e("特征类型与指纹设备类型不匹配  特征类型:" + info.getHardwareType() + ":设备类型" + hardType);
            LogSaveManager.instance().logServer(LogConfig.getFinglerPath()).log("特征类型与指纹设备类型不匹配  特征类型:" + info.getHardwareType() + ":设备类型" + hardType);
        }
    }


    //保存监控信息
    private static void saveMonitorInfo(List<MonitorInfo> monitorInfos) {
        // The table is emptied before the null check, so a null list leaves no monitor rows.
        // saveDeviceEventInfo and saveAlarmRulsInfo instead keep their old rows when given null.
        MonitorInfoDao monitorInfoDao = MonitorInfoDao.getDaoInstance(MonitorInfoDao.class);
        monitorInfoDao.deleteAll();
        if (Obj.isNULL(monitorInfos)) {
            return;
        }
        monitorInfoDao.add(monitorInfos);
    }

    /**
     * 保存设备事件
     *
     * @param deviceEvent
     */
    private static void saveDeviceEventInfo(List<DeviceSyncEventInfo> deviceEvent) {
        // Beyond replacing the table, each event's name is written into its EventTypeEnum
        // constant. That renames the event type for every user of that enum across the app.
        if (Obj.notNULL(deviceEvent)) {
            DevicesSyncEventInfoDao eventInfoDao = new DevicesSyncEventInfoDao();
            eventInfoDao.deleteAll();
            eventInfoDao.add(deviceEvent);
            for (DeviceSyncEventInfo event : deviceEvent) {
                EventTypeEnum type = EventTypeEnum.type(event.getEventType());
                type.setEvName(event.getEventName());
            }
        }
    }

    /**
     * 保存警告事件规则
     *
     * @param alarmRulesInfos
     */
    private static void saveAlarmRulsInfo(List<AlarmRulesInfo> alarmRulesInfos) {
        // The old rules are replaced only when a list arrives. Null entries inside the list are
        // skipped rather than stored.
        if (Obj.notNULL(alarmRulesInfos)) {
            AlarmRulesInfoDao alarmRulesInfoDao = new AlarmRulesInfoDao();
            alarmRulesInfoDao.deleteAll();
            for (AlarmRulesInfo rules : alarmRulesInfos) {
                if (Obj.isNULL(rules)) {
                    continue;
                }
                alarmRulesInfoDao.add(rules);
            }
        }
    }

    /**
     * 保存设备同步数据
     *
     * @param obj
     */
    private static void saveDevicesSyncData(GetDeviceConfigInfoResultEntity obj) {
        // Keeps a single sync row by deleting all rows before adding the new one. When the server
        // sends no id, the local App.getDeviceId_2() is used as the device id.
        if (Obj.isNULL(obj)) {
            return;
        }
        DevicesSyncInfoDao devicesSyncInfoDao = new DevicesSyncInfoDao();
        devicesSyncInfoDao.deleteAll();
        DevicesSyncInfo info = new DevicesSyncInfo();
        info.setWgxAfterendVersion(obj.getWgxAfterendVersion());
        info.setChestAuthority(obj.getChestAuthority());
        info.setOpenDoorPersonNum(obj.getOpenDoorPersonNum());
        info.setEnableOpenCode(obj.getEnableOpenCode());
        info.setConfirmByPerson(obj.getConfirmByPerson());
        info.setAlarmPwd(obj.getAlarmPwd());
        info.setUpdateSign(obj.getUpdateSign());

        info.setDeviceId(Obj.isNULL(obj.getId()) ? App.getDeviceId_2() : obj.getId());
        info.setMac(obj.getMac());
        info.setIp(obj.getIp());
        info.setGateway(obj.getGateway());
        info.setSoftwareVersion(obj.getSoftwareVersion());
        info.setDevName(obj.getDevName());
        info.setSubMask(obj.getSubMask());
        info.setDevStatus(obj.getDevStatus());
        info.setStaticModel(obj.isStaticModel());
        info.setFrontStructure(obj.getFrontStructure());
        info.setRoomPersonBinding(obj.getRoomPersonBinding());


        info.setGlobalConfigAlarmPopUp(obj.getGlobalConfigAlarmPopUp());
        info.setGlobalVideoCallconfig(obj.getGlobalVideoCallconfig());
        info.setGlobalTheReentrant(obj.getGlobalTheReentrant());
        info.setProofOfTracking(obj.getProofOfTracking());
        info.setGlobalAnti_ReentryStrength(obj.getGlobalAnti_ReentryStrength());
        info.setGlobalIsolationGateLinkage(obj.getGlobalIsolationGateLinkage());
        info.setGlobalBackAndForthInteraction(obj.getGlobalBackAndForthInteraction());

        devicesSyncInfoDao.add(info);
    }

    //心跳成功计数
    static int heartCount;

    /**
     * After 3 successes and 2 failures the count is 1, so this returns true. A third failure
     * brings it to 0 and it returns false.
     */
    public static boolean isHeartBeat() {
        return heartCount > 0;
    }

    /**
     * 心跳
     */
    public static void heartBeatEvent(final BaseInfoRequestEntity heartBeatRequestEntity) {

        // A transport fault only lowers the count. A response raises the count when a local sync
        // row exists and isSuccess() is true, and lowers it otherwise. A successful response posts
        // EventServerDataChange when its update sign (null counts as 0) differs from the stored
        // one, or when no sync row exists. Stored sign 5 with reply 6 posts; reply 5 does nothing.
        RxUtils.toSubscribe(WebApiHelper.getWebApi().heartBeatEvent(heartBeatRequestEntity), new RxHtteResultObserver<BaseResultEntity<Integer>>() {
            @Override
            public void onFault(String err, Throwable throwable) {
                Logger.e("heartBeatEvent onFault  " + err);
                Logger.d("heartBeatEvent: onFault request>> " + new Gson().toJson(heartBeatRequestEntity) + "\n " + throwable.toString());
                if (heartCount > 0) {
                    heartCount--;
                }
            }

            @Override
            public void onSuccess(BaseResultEntity<Integer> saveResultEntityBaseResultEntity) {
                super.onSuccess(saveResultEntityBaseResultEntity);
                DevicesSyncInfoDao devicesSyncInfoDao = DevicesSyncInfoDao.getInstance();
                DevicesSyncInfo devicesxSyncInfo = devicesSyncInfoDao.getDevicesxSyncInfo();
                try {
                    Logger.d("heartBeatEvent: request>> " + new Gson().toJson(heartBeatRequestEntity) + "\n respons:>>" + new Gson().toJson(saveResultEntityBaseResultEntity) + "  " + devicesxSyncInfo.getUpdateSign());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Integer obj = saveResultEntityBaseResultEntity.getObj();
                int result = Obj.isNULL(obj) ? 0 : obj;
                if (Obj.notNULL(devicesxSyncInfo) && saveResultEntityBaseResultEntity.isSuccess()) {
                    if (heartCount < 3) {
                        heartCount++;
                    }
                } else {
                    if (heartCount > 0) {
                        heartCount--;
                    }
                }
                if (!saveResultEntityBaseResultEntity.isSuccess() || Obj.notNULL(devicesxSyncInfo) && result == devicesxSyncInfo.getUpdateSign()) {

                } else {
                    EventBus.getDefault().post(new EventServerDataChange());
                }


            }
        });
    }

    /**
     * Receives the outcome of authIsolation: true with the server message, or false with the fault
     * text.
     */
    public interface OnAuthIsoCall {
        void onResult(boolean success, String msg);
    }

    /**
     * 鉴权隔离门
     */
    public static void authIsolation(WgxContainmentDoorPage page, BaseEntity<BaseRequestEntity> baseEntity, final OnAuthIsoCall call) {

        UpdateIsolationDoorRequestEntiity requestEntiity = new UpdateIsolationDoorRequestEntiity();
        requestEntiity.setDoorId(page.getDoorId());
        requestEntiity.setDevUnique(baseEntity.getDeviceCode());
        requestEntiity.setNetworkDevIp(baseEntity.getBody().getIp());
        Logger.e(new Gson().toJson(requestEntiity));
        RxUtils.toSubscribe(WebApiHelper.getWebApi().updateIsolationDoor(requestEntiity), new RxHtteResultObserver<BaseResultEntity>() {
            @Override
            public void onFault(String err) {
                super.onFault(err);
                if (Obj.notNULL(call))
                    call.onResult(false, err);
            }

            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
                Logger.e(new Gson().toJson(baseResultEntity));
                if (baseResultEntity.isSuccess()) {
                    if (Obj.notNULL(call))
                        call.onResult(true, baseResultEntity.getMsg());
                } else {
                    onFault(baseResultEntity.getMsg());
                }

            }
        });
    }

    /**
     * 同步设备时间
     *
     * @throws Exception
     */
    public static void syncTime() throws Exception {
        RxUtils.toSubscribe(WebApiHelper.getWebApi().returnSysTime(), new RxHtteResultObserver<BaseResultEntity>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();

            }

            @Override
            public void onFault(String err) {
                super.onFault(err);
                Logger.e(err);

            }

            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
                if (baseResultEntity.isSuccess()) {
                    String msg = baseResultEntity.getMsg();
                    try {
                        Date date = TimeSimpleUtil.parse(msg);
                        TimerManager.getInstance().updataTime(date.getTime());
                        WebSocketMessageHelper.getInstance().repetAll(WebSocketMessageHelper.getInstance().getTimeResult("获取时间成功"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    onFault("");
                }
            }
        });
    }

    /**
     * 上报隔离门使用记录
     *
     * @param empIds
     * @param udoft
     * @param sign
     * @param theReentrantType
     */
    public static void addOrUpdateControlIsolationDoorUseLog(String empIds, String udoft, int sign, String theReentrantType, RxHtteResultObserver<BaseResultEntity> cal) {
        ControlIsolatioonUseRequestEntity controlIsolatioonUseRequestEntity = new ControlIsolatioonUseRequestEntity();
        controlIsolatioonUseRequestEntity.setDevId(App.getDeviceId_2());
        controlIsolatioonUseRequestEntity.setEmpIds(empIds);
        controlIsolatioonUseRequestEntity.setNetworkDevIp(NetworkInfoUtil.getLocalIpAddress());
        controlIsolatioonUseRequestEntity.setSign(sign);
        controlIsolatioonUseRequestEntity.setuFrontOnly(udoft);
        WgxContainmentDoorPage isoData = IsogateDoorPageHelper.getIsoData();
        controlIsolatioonUseRequestEntity.setDevUnique(Obj.notNULL(isoData) ? isoData.getDevUnique() : App.getDeviceId_2());
        controlIsolatioonUseRequestEntity.setDoorId(Obj.notNULL(isoData) ? isoData.getDoorId() : "");
        controlIsolatioonUseRequestEntity.setTheReentrantType(theReentrantType);
        Logger.e(GsonUtils.toJson(controlIsolatioonUseRequestEntity));
        RxUtils.toSubscribe(WebApiHelper.getWebApi().addOrUpdateControlIsolationDoorUseLog(controlIsolatioonUseRequestEntity), cal);
    }

    /**
     * 上报设备状态
     *
     * @throws Exception
     */
    public static void receptionDevStatus() throws Exception {
        final ReceptionDevStatusRequestEntity receptionDevStatusEntity = WorkService.getReceptionDevStatusEntity();
        EventWarningLogHalper.INSTANCE.log("上报设备状态 " + GsonUtils.toJson(receptionDevStatusEntity));
        RxUtils.toSubscribe(WebApiHelper.getWebApi().receptionDevStatus(receptionDevStatusEntity), new RxHtteResultObserver<BaseResultEntity>() {
            @Override
            public void onFault(String err) {
                super.onFault(err);
            }

            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
                Logger.i(" \nrequest>>" + GsonUtils.toJson(receptionDevStatusEntity) + " \nresult>>" + new Gson().toJson(baseResultEntity));
            }
        });
    }

    /**
     * 保存刷卡到服务器
     */
    public static void pushProofTrackingUser(UserInfo userInfo) {
        if (Obj.isNULL(userInfo)) {
            return;
        }
        DevicesSyncInfoDao devicesSyncInfoDao = DevicesSyncInfoDao.getInstance();
        DevicesSyncInfo devicesSyncInfo = devicesSyncInfoDao.getDevicesxSyncInfo();
        ProofOfTrackingAddRequestEntity requestEntity = new ProofOfTrackingAddRequestEntity();
        requestEntity.setDevId(devicesSyncInfo.getDeviceId());
        requestEntity.setEmpIds(userInfo.getEmpId());
        requestEntity.setProofOfTrackingType(devicesSyncInfo.getProofOfTracking());
        Logger.e(GsonUtils.toJson(requestEntity));
        RxUtils.toSubscribe(WebApiHelper.getWebApi().proofOfTrackingAdd(requestEntity), new RxHtteResultObserver<BaseResultEntity>() {
            @Override
            public void onFault(String err) {
                super.onFault(err);
                Logger.e(err);
            }

            @Override
            public void onSuccess(BaseResultEntity saveResultEntityBaseResultEntity) {
                super.onSuccess(saveResultEntityBaseResultEntity);
                Logger.e(new Gson().toJson(saveResultEntityBaseResultEntity));
            }
        });
    }

    /**
     * The local user status is updated only after the server confirms success, so on a fault or
     * rejection the local record keeps its old status.
     */
    public static void modifyUserStatus(final String userId, int baseUserStatus) {
        RxUtils.toSubscribe(WebApiHelper.getWebApi().modifyUserStatus(new ModifyUserStatusRequestEntity(userId, baseUserStatus)), new RxHtteResultObserver<BaseResultEntity>() {
            @Override
            public void onFault(String err) {
                super.onFault(err);
                Logger.e(err);
            }

            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
                Logger.e(new Gson().toJson(baseResultEntity));
                if (baseResultEntity.isSuccess()) {
                    UserInfoDao.getInstance().updataModifyStatus(userId, baseUserStatus);
                }
            }
        });
    }

    /**
     * @param list
     * @param busType
     * @param temp
     * @throws Exception
     */
    public static void upImageListAndSave(ArrayList<String> list, int busType, int temp) throws Exception {
        PushImageRequestEntity requestEntity = new PushImageRequestEntity();
        requestEntity.setBusType(busType);
        requestEntity.setTemp("" + temp);
        requestEntity.setDevId(App.getDeviceId_2());
        requestEntity.setTitle(PicBusType.typeStr(busType));
        List<PushImageRequestEntity.MediaData> mediaDatas = new ArrayList<>();
        requestEntity.setMediaData(mediaDatas);

        for (String bse64 : list) {
            PushImageRequestEntity.MediaData data = new PushImageRequestEntity.MediaData();
            data.setPhotoData(bse64);
            data.setSubTitle("" + busType);
            mediaDatas.add(data);
        }
        EventWarningLogHalper.INSTANCE.log("提交事件拍照数据：" + GsonUtils.toJson(requestEntity));
        RxUtils.toSubscribe(WebApiHelper.getWebApi().upImageListAndSave(requestEntity), new RxHtteResultObserver<BaseResultEntity>() {
            @Override
            public void onFault(String err) {
                super.onFault(err);
                EventWarningLogHalper.INSTANCE.log(err);
            }

            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
                EventWarningLogHalper.INSTANCE.log(new Gson().toJson(baseResultEntity));
            }
        });
    }


    /**
     * 上传开箱数据
     *
     * @param type
     * @param result
     * @param e
     */
    public static void addInOrOutData(int type, boolean result, String e, String remark) {

        AddInOrOutDataRequestEntity entity = new AddInOrOutDataRequestEntity();
        entity.setDevId(App.getDeviceId_2());
        entity.setAllowOrNot(result ? "1" : "0");
        entity.setDoorStatus(0);
        entity.setEmpIds(e);
        entity.setInOrOut(0);
        try {
            entity.setIsolation(IsogateDoorPageHelper.getIsoData().getDevUnique());
        } catch (Exception exception) {

        }
        entity.setRemark(remark);
        entity.setVerificationMode(type);
        Logger.e(GsonUtils.toJson(entity));
        RxUtils.toSubscribe(WebApiHelper.getWebApi().addInOrOutData(entity), new RxHtteResultObserver<BaseResultEntity>() {
            @Override
            public void onFault(String err) {
                super.onFault(err);
                Logger.e(err);
            }

            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
                Logger.e(new Gson().toJson(baseResultEntity));
            }
        });

    }

    /**
     * 上报开门结果
     *
     * @param is
     * @param remoteRecord
     */
    public static void whetherOpenTheRemoteResult(boolean is, String remoteRecord) {
        WhetherOpenTheRemoteRequestEntity entity = new WhetherOpenTheRemoteRequestEntity();
        try {
            entity.setDevId(App.getDeviceId_2());
            entity.setDevUnique(IsogateDoorPageHelper.getIsoData().getDevUnique());
        } catch (Exception e) {
            e.printStackTrace();
        }
        entity.setDoorStatus(is ? 1 : 0);
        entity.setOpenTheRecord(remoteRecord);
        Logger.e(GsonUtils.toJson(entity));
        RxUtils.toSubscribe(WebApiHelper.getWebApi().whetherOpenTheRemoteResult(entity), new RxHtteResultObserver<BaseResultEntity>() {
            @Override
            public void onFault(String err) {
                super.onFault(err);
                Logger.e(err);
            }

            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
                Logger.e(GsonUtils.toJson(baseResultEntity));
            }
        });
    }

    /**
     * 远程开门进行中标志
     */
    static boolean isoOpen;

    /**
     * Asks the server whether a remote open is pending and calls openIso only when whetherOpen is
     * exactly the string "1". Comparing with "1".equals tolerates a null value.
     */
    public static void whetherOpenTheRemote() {
        WhetherOpenTheRemoteRequestEntity entity = new WhetherOpenTheRemoteRequestEntity();
        try {
            entity.setDevId(App.getDeviceId_2());
            entity.setDevUnique(IsogateDoorPageHelper.getIsoData().getDevUnique());
        } catch (Exception ignored) {

        }
        RxUtils.toSubscribe(WebApiHelper.getWebApi().whetherOpenTheRemote(entity), new RxHtteResultObserver<BaseResultEntity<WhetherOpenTheRemoteResultEntity>>() {
            @Override
            public void onFault(String err) {
                super.onFault(err);
            }

            @Override
            public void onSuccess(BaseResultEntity<WhetherOpenTheRemoteResultEntity> whetherOpenTheRemoteResultEntityBaseResultEntity) {
                super.onSuccess(whetherOpenTheRemoteResultEntityBaseResultEntity);
                Logger.i(new Gson().toJson(whetherOpenTheRemoteResultEntityBaseResultEntity));
                if (!whetherOpenTheRemoteResultEntityBaseResultEntity.isSuccess()) {
                    return;
                }
                WhetherOpenTheRemoteResultEntity obj = whetherOpenTheRemoteResultEntityBaseResultEntity.getObj();
                if (Obj.isNULL(obj)) {
                    return;
                }

                if ("1".equals(obj.getWhetherOpen())) {//open
                    openIso(obj.getWtOpenRemoteId());
                }
            }
        });
    }

    /**
     * A request arriving while another is running is ignored. The lock is opened with automatic
     * delayed close. A timeout or a false door status reports failure. A true status waits for the
     * door reading: its timeout reports failure, and its status callback releases the lock,
     * cancels the delayed close, unregisters itself and reports status == 1 as success. Every
     * outcome clears isoOpen. Failure events on timeouts are broadcast only on the Sj version.
     */
    public static void openIso(final String remoteId) {
        if (isoOpen) {
            return;
        }
        isoOpen = true;

        IsolationgateLuckHelper.getInstance().openLuckDelyClose(new IsolationgateLuckCall.OnDoorOpenCall() {
            @Override
            public void onTimeOut() {
                isoOpen = false;
                if (AppConfig.isSjVersion()) {
                    BrodEventHelper.getInstance().newEvent(EventTypeEnum.iso_luck_open_faild);
                }

                whetherOpenTheRemoteResult(false, remoteId);
            }

            @Override
            public void onDoorStatus(boolean suc) {
                if (suc) {

                    IsolationgateLuckHelper.getInstance().readDoorOpenWaitTime(new IsolationgateLuckCall.OnDoorStatusCall() {

                        @Override
                        public void onTimeOut() {
                            whetherOpenTheRemoteResult(false, remoteId);
                            isoOpen = false;

                            if (AppConfig.isSjVersion()) {
                                BrodEventHelper.getInstance().newEvent(EventTypeEnum.iso_luck_open_faild);
                            }

                        }

                        @Override
                        public void onDoorStatus(int type, int status, int time, boolean lockOpen) {
                            isoOpen = false;
                            IsolationgateLuckHelper.getInstance().releaseDoorLuck();
                            IsolationgateLuckHelper.getInstance().cancelDelyClose();
                            // Refers to this anonymous status callback, so only this listener is
                            // removed from the helper.
                            IsolationgateLuckHelper.getInstance().removeReadDoorStatusCall(this);
                            boolean is = status == 1;
                            whetherOpenTheRemoteResult(is, remoteId);

                            if (is) {
                                BrodEventHelper.getInstance().newEvent(EventTypeEnum.iso_luck_open_success);
                            } else {
                                BrodEventHelper.getInstance().newEvent(EventTypeEnum.iso_luck_open_faild);
                            }
                        }

                        @Override
                        public void onDoorOpen(boolean open) {
                        }

                        @Override
                        public void onDoorStatus(int type, boolean status) {
                        }
                    }, IsogateDoorPageHelper.getIsoRelTime());

                } else {
                    isoOpen = false;
                    whetherOpenTheRemoteResult(false, remoteId);
                }

            }
        }, IsogateDoorPageHelper.getIsoRelTime());
    }

    /**
     * 同步绑定箱子信息
     */
    public static void pushBindInfos() {
        RxUtils.toSubscribe(WebApiHelper.getWebApi().bindingModelStorehouse(perpareBindRequestEntity()), new RxHtteResultObserver<BaseResultEntity>() {
            @Override
            public void onFault(String err) {
                super.onFault(err);
                delyPushBingInfos();
            }

            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
                Logger.e(new Gson().toJson(baseResultEntity));
                if (!baseResultEntity.isSuccess()) {
                    onFault("");
                }
            }
        });
    }

    /**
     * Disposes the previous timer before starting a new one, so repeated failures do not pile up
     * retries. The new timer's Disposable is saved in onSubscribe for the next call to cancel.
     */
    static void delyPushBingInfos() {
        RxUtils.disposDisposable(delyPushSubscription);
        RxUtils.toSubscribe(Observable.timer(10, TimeUnit.SECONDS), new BaseObserver<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                delyPushSubscription = d;
            }

            @Override
            protected void accept(Long aLong) {
                pushBindInfos();
            }
        });
    }

    /**
     * Builds one entry per stored box: this device's id, the box sequence, the bound employee and
     * the box label. Each entry is added to uuu before its fields are set, which is fine because
     * the list holds the same object. A null box list sends an empty list.
     */
    static RequestBindingInfoEntity perpareBindRequestEntity() {

        List<BoxStatusInfo> boxInfos = BoxStatusInfoDao.getInstance().boxList();
        RequestBindingInfoEntity requestBindingInfoEntity = new RequestBindingInfoEntity();
        ArrayList<RequestBindingInfoEntity.ReuqestInfo> uuu = new ArrayList<>();
        requestBindingInfoEntity.setBoxInfos(uuu);
        if (Obj.notNULL(boxInfos)) {
            for (BoxStatusInfo boxInfo : boxInfos) {
                RequestBindingInfoEntity.ReuqestInfo info = new RequestBindingInfoEntity.ReuqestInfo();
                uuu.add(info);
                info.setDeviceId(App.getDeviceId_2());
                info.setBoxSequence(boxInfo.getBoxSequence());
                info.setCurrentUser(boxInfo.getBinding_emp_id());
                info.setLabelId(boxInfo.getBindingBoxLabel());
            }
        }
        Logger.e(GsonUtils.toJson(requestBindingInfoEntity));
        return requestBindingInfoEntity;
    }

    /**
     * The default observer does nothing beyond the base class, so the restart request's result is
     * ignored.
     */
    public static void serviceLibraryRestart() {
        serviceLibraryRestart(new RxHtteResultObserver<BaseResultEntity>() {
            @Override
            public void onFault(String err) {
                super.onFault(err);
            }

            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
            }
        });
    }

    /**
     * An exception thrown while building the request, for example by getBaseInfoRequestEntity, is
     * only printed, and the supplied observer is not called.
     */
    public static void serviceLibraryRestart(RxHtteResultObserver<BaseResultEntity> cl) {
        try {
            RxUtils.toSubscribe(WebApiHelper.getWebApi().serviceLibraryRestart(WorkService.getBaseInfoRequestEntity()), cl, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //校验厂商授权码
    public static void authVendorCode(String code, BaseObserver<BaseResultEntity> observer) {
        BaseInfoRequestEntity entity = new BaseInfoRequestEntity();
        entity.setVendorCode(code);
        entity.setId(App.getDeviceId_2());
        Logger.e(GsonUtils.toJson(entity));
        RxUtils.toSubscribe(WebApiHelper.getWebApi().agentInspect(entity), observer);
    }
}
