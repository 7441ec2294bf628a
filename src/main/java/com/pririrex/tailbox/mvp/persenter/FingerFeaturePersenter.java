/*
 * Drives enrolment of one fingerprint for a given user across four reader backends, chosen from
 * the stored setting: a FingerHelper reader, two serial-module variants sharing RbFinglerHelper,
 * and a BioVenHelper reader. startFingler picks the backend and installs its callbacks; each
 * success path ends in pushAddFingerInfo, which removes the user's earlier fingers of the same
 * kind (normal or stress), records the new one in the backend's relation table and the FingerInfo
 * table, and notifies the view. Each step depends on setUserInfo and startFingler having run
 * first, because finger ids and every stored row use the employee id and the normal/stress mode
 * they set. Hardware callbacks arrive off the UI thread, so view updates are posted with runOnUI.
 */
package com.pririrex.tailbox.mvp.persenter;

import android.graphics.Bitmap;

import com.pririrex.fingerlibrary.FingerHelper;
import com.pririrex.isogateServer.socket.WebSocketMessageHelper;
import com.pririrex.tailbox.R;
import com.pririrex.tailbox.db.bean.FingerInfo;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.db.dao.FingerInfoDao;
import com.pririrex.tailbox.db.dao.FingerRelevanceDao;
import com.pririrex.tailbox.db.dao.RbFingerInfoDao;
import com.pririrex.tailbox.device.fingler.FingerType;
import com.pririrex.tailbox.device.fingler.MyFingerBaseCall;
import com.pririrex.tailbox.log.FingerLogHelper;
import com.pririrex.tailbox.ui.fragment.FingerFeatureFragment;
import com.pririrex.tailbox.ui.fragment.FingerFeatureType;
import com.torrirel.rb_fingler_library.serial.callback.ControlBLNCall;
import com.blankj.utilcode.util.GsonUtils;
import com.torrozo.tailbox.audio.MyLocalTTSUtils;
import com.torrozo.tailbox.db.bean.FingerRelevance;
import com.torrozo.tailbox.db.dao.BascSettingInfoDao;
import com.torrozo.tailbox.db.dao.EngineFingerInfoDao;
import com.torrozo.tailbox.helper.TextSpeak;
import com.torrozo.tailbox.http.entity.AddFingerInfoRequestEntity;
import com.torrozo.tailbox.mvp.persenter.base.ManBasePersenter;
import com.draratra.aland_public_module.devices.finger.FinglerType;
import com.draratra.aland_public_module.devices.finger.RbFinglerHelper;
import com.draratra.aland_public_module.devices.finger.sy.BlnControl;
import com.draratra.aland_public_module.encryption.EncryptionHelper;
import com.draratra.aland_public_module.iso.db.entity.RbFinglerIndex;
import com.draratra.biofinglerlibrary.BioFinglerFeatures;
import com.draratra.biofinglerlibrary.BioVenHelper;
import com.draratra.biofinglerlibrary.IOperate;
import com.draratra.biofinglerlibrary.call.RegisterCall;
import com.draratra.biofinglerlibrary.date.BioFinglerInfo;
import com.draratra.logger.log.Logger;
import com.draratra.mvplibrary.mvp.IModle;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.AesBase64EncryptUtils;
import com.draratra.utilslib.data.Base64Util;
import com.draratra.utilslib.data.MD5Util;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.ui.ToastTools;

import java.util.List;
import java.util.Random;

public class FingerFeaturePersenter<M extends IModle> extends ManBasePersenter<FingerFeatureFragment, M> {

    /**
     * Records the mode before any backend starts, because later callbacks call isStree() to tell
     * stress from normal enrolment. The backend type is read from settings on every call.
     */
    public void startFingler(FingerFeatureType feature_type) {
        this.feature_type = feature_type;
        FingerLogHelper.INSTANCE.log("startFingler");
        MyLocalTTSUtils.speakF("请按指纹");
        FinglerType type = FinglerType.type(BascSettingInfoDao.getInstance().getSettingInfo().getFinglerType());
        switch (type) {
            case fingler:
                fingerHelper = FingerHelper.getInstance(getContext());
                fingerHelper.setFingerCallBack(new MyFingerCall(fingerHelper));
                // Start() leads to onFingerStart in MyFingerCall, which begins the actual
                // registration.
                fingerHelper.Start();
                break;
            case new_fingler:
            case sy_fingler:
                // Both serial-module variants use the same RbFinglerHelper flow.
                rbFingler();
                break;
            case bio_fingler:
                bioFingler();
                break;
        }
    }


    /**
     * Set only on the fingler branch of startFingler; on other backends it stays null, so
     * pushAddFingerInfo(String) and reRegister do nothing.
     */
    private FingerHelper fingerHelper;

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Read once when the presenter is built and used by updateFinger, keepStreeType, notifyIsoData
     * and reRegister, while startFingler, getFingerId and stopFingler read the setting again on
     * each call.
     */
    private FinglerType finglerType = FinglerType.type(BascSettingInfoDao.getInstance().getSettingInfo().getFinglerType());
    private EngineFingerInfoDao engineFingerInfoDao = EngineFingerInfoDao.getDaoInstance();

    /**
     * Callback set for the FingerHelper backend: it starts registration, relays capture prompts
     * and images to the view, and on success hands the registered name to pushAddFingerInfo.
     */
    private class MyFingerCall extends MyFingerBaseCall {


        public MyFingerCall(FingerHelper fingerHelper) {
            super(fingerHelper);
        }

        @Override
        public void onFingerStart() {
            // The 0 argument is replaced inside getFingerId for this backend by
            // FingerInfoDao.maxId().
            if (null != FingerFeaturePersenter.this.fingerHelper)
                FingerFeaturePersenter.this.fingerHelper.register(getFingerId(0));
        }

        @Override
        public void onPressAgain(String user, int count) {
            FingerLogHelper.INSTANCE.log("onPressAgain " + user + " " + count);
            // The spoken ordinal is 4 - count, so count 3 is spoken as the first press and count 1
            // as the third; the view gets count unchanged.
            MyLocalTTSUtils.speakF("请第" + (4 - count) + "次输入指纹");
            runOnUI(new Runnable() {
                @Override
                public void run() {
                    try {
                        getV().onPressAgain(count);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onRegisterSuccess(String user, String data) {
            FingerLogHelper.INSTANCE.log("onRegisterSuccess " + user);
            pushAddFingerInfo(user);
        }

        /**
         * Maps the reader's negative error codes to user-facing text; any code outside -1 to -6
         * gets the generic retry message.
         */
        private String getErrorMsg(int errorCode) {
            switch (errorCode) {
                case -1:
                    return getContext().getString(R.string.finger_exist);
                case -2:
                    return "3次指纹合并失败";
                case -3:
                    return "需要再次进行采集";
                case -4:
                    return "连续采集指纹不一致,需要连续采集同一个手指三次才能入库";
                case -5:
                    return "保存模板失败";
                case -6:
                    return "指纹名称已存在，请重试";
                default:
                    return "指纹录入异常，请重试";
            }
        }

        @Override
        public void onRegisterFailed(String user, String data, int errorCode) {
            // Registration is restarted at once, before the failure is reported, so the reader
            // keeps waiting for a finger after every failure.
            if (null != FingerFeaturePersenter.this.fingerHelper) {
                // -6: name already taken, retry under a randomised name
                if (errorCode == -6) {
                    // Math.random() gives a fraction such as 0.4172…, so a name "E1_f_3_812" is
                    // retried as "E1_f_3_812(0.4172…)", which makes a name clash unlikely.
                    FingerFeaturePersenter.this.fingerHelper.register(user + "(" + Math.random() + ")");
                } else {
                    FingerFeaturePersenter.this.fingerHelper.register(user);
                }
            }
            FingerLogHelper.INSTANCE.log("onRegisterFailed " + user + "  " + errorCode);
            // -1 means the finger is already enrolled; data is treated as that finger's id so its
            // stored type can be looked up.
            if (-1 == errorCode) {
                boolean hasStree = isFingerStress(data);
                // When the existing finger's kind differs from the current mode, only the matching
                // stress or normal notice is shown and spoken, and the view's failure callback is
                // skipped; when the kinds match, control falls through to the generic message.
                if (hasStree && !isStree()) {
                    runOnUI(() -> ToastTools.showLong(getContext().getString(R.string.is_stress_)));
                    TextSpeak.speak(getContext().getString(R.string.is_stress_));
                    return;
                } else if (!hasStree && isStree()) {
                    runOnUI(() -> ToastTools.showLong(getContext().getString(R.string.is_normal_)));
                    TextSpeak.speak(getContext().getString(R.string.is_normal_));
                    return;
                }
            }
            runOnUI(new Runnable() {
                @Override
                public void run() {
                    try {
                        String msg = getErrorMsg(errorCode);
                        getV().onRegisterFailed(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        /**
         * Left empty: an existing finger is reported through onRegisterFailed with code -1
         * instead.
         */
        @Override
        public void onRegisterExists(String user) {

        }

        @Override
        public void onIdentifyState(boolean b, byte[] bytes, String s, int i, int i1) {
            FingerLogHelper.INSTANCE.log("onIdentifyState " + s);

        }

        @Override
        public void onCaptureImage(Bitmap bitmap) {
            FingerLogHelper.INSTANCE.log("onCaptureImage " + Obj.isNULL(bitmap));
            runOnUI(new Runnable() {
                @Override
                public void run() {
                    try {
                        getV().onFingerImage(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @Override
        public void onFingerInitFailed(int errorCode) {
            FingerLogHelper.INSTANCE.log("onFingerInitFailed " + errorCode);
        }

        @Override
        public void onUsbPermissionFailed() {

        }

        @Override
        public void requestStoragePermission(String[] permissions) {

        }

    }

    /**
     * Handle to the running bio registration, kept so stopFingler can cancel it.
     */
    private IOperate registerFingler;

    /**
     * Starts a bio registration; the reader reports progress through onStep and delivers the
     * finished template through onRegisterFrature.
     */
    private void bioFingler() {
        registerFingler = BioVenHelper.getInstance().registerFingler(new RegisterCall() {
            @Override
            public void onBusy() {
                MyLocalTTSUtils.speakF("设备正忙请重试");
                FingerLogHelper.INSTANCE.log("设备正忙-bio");
            }

            @Override
            public void onUnOpen() {
                MyLocalTTSUtils.speakF("指纹设备未开启");
                FingerLogHelper.INSTANCE.log("指纹设备未开启-bio");
            }

            // Reader messages are spoken aloud as they are and also logged.
            @Override
            public void onMessage(String msg) {
                MyLocalTTSUtils.speakF(msg);
                FingerLogHelper.INSTANCE.log("指纹-bio " + msg);
            }

            @Override
            public void onRegisterFrature(byte[] data, int count) {
                BioFinglerInfo bioFingerInfo = new BioFinglerInfo();
                bioFingerInfo.setFeature(data);
                bioFingerInfo.setCount(count);
                // For this backend getFingerId ignores the id it is given and uses
                // FingerRelevanceDao.maxId(), so nextId only sets the record's numeric id and does
                // not appear in the user string.
                int id = BioFinglerFeatures.getInstance().nextId();
                bioFingerInfo.setId(id);
                String newId = getFingerId(id);
                bioFingerInfo.setUser(newId);
                // The template is added to the in-memory feature store before being persisted, so
                // the reader can match it from then on.
                boolean add = BioFinglerFeatures.getInstance().add(bioFingerInfo);
                FingerLogHelper.INSTANCE.log("bioFinger  onRegisterFrature add :" + add + "  " + GsonUtils.toJson(bioFingerInfo));
                pushAddFingerInfo(bioFingerInfo.getId(), bioFingerInfo.getUser(), bioFingerInfo.getFeatureStr());
                // Called directly on the callback thread, in addition to the no-argument
                // onRegisterSuccess that pushAddFingerInfo posts to the UI thread.
                try {
                    getV().onRegisterSuccess(bioFingerInfo.getUser());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStep(int index) {
                // index is zero-based, so index 0 is announced and shown as step 1.
                MyLocalTTSUtils.speakF("请第" + (index + 1) + "次放置手指");
                runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getV().onStep(index + 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }


            @Override
            public void onImage(byte[] image, int time) {

            }
        });
    }

    /**
     * Registers on the serial module under a freshly built finger id; on success the stored
     * template is read back in the background and persisted by readTempLate.
     */
    private void rbFingler() {
        RbFinglerHelper.Companion.instance().register(getFingerId(0), new RbFinglerHelper.FinglerRegisterCall() {
            @Override
            public void onSuccess(int id, String user) {
                FingerLogHelper.INSTANCE.log("rbFingler : onSuccess " + user);
                // Reading the template runs on a new thread because readTempLate and the
                // keepStreeType it reaches through pushAddFingerInfo sleep between module
                // commands.
                RxUtils.runNewTherad(new Runnable() {
                    @Override
                    public void run() {
                        readTempLate(id, user);
                    }
                });
                runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getV().onRegisterSuccess(user);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onStept(int index) {
                // Only steps 0 to 2 are shown, as presses 1 to 3; any later step index is ignored.
                if (index > 2) return;
                FingerLogHelper.INSTANCE.log("rbFingler : onStept " + index);
                MyLocalTTSUtils.speakF("请第" + (index + 1) + "次输入指纹");
                runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getV().onPressAgain(index + 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                FingerLogHelper.INSTANCE.log("rbFingler : onFailed " + msg);
                // Any message mentioning a timeout is replaced by a fixed timeout text before
                // display.
                if (msg.contains("超时")) {
                    msg = "等待指纹超时";
                }
                String finalMsg = msg;
                runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getV().onRegisterFailed(finalMsg + "，请重试");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The red LED flashes for 800 ms on every failure except those whose message
                // contains the feature-failure text.
                if (!msg.contains("特征失败"))
                    BlnControl.INSTANCE.redFlash(800);
            }

        });

    }

    /**
     * id is the module's one-based slot number: id 5 reads slot 4, and the loaded index (4) is
     * turned back into 5 for the local table. If reading fails, the slot is deleted and enrolment
     * restarts.
     */
    private void readTempLate(int id, String user) {
        FingerLogHelper.INSTANCE.log("rbFingler : readTempLate id:" + id + " fingerId:" + user);
        RbFinglerHelper.instance().readTempLate(id - 1, user, new RbFinglerHelper.LoadCall() {

            @Override
            public void onSuccess(int index, String user, byte[] data) {
                Logger.e("onSuccess " + index + "  " + user + "  " + data.length);
                FingerLogHelper.INSTANCE.log("rbFingler : readTempLate onSuccess id:" + index + " fingerId:" + user + " + moduleData.length:" + data.length);
                // An empty template is treated as a read failure and goes through onFailed, which
                // deletes the slot and restarts enrolment.
                if (data.length != 0) {
                    // The raw template is stored and pushed as a Base64 string; the same string is
                    // later hashed and encrypted in saveFinger2Db.
                    String dataStr = Base64Util.encode(data);
                    RbFingerInfoDao.getInstance().updateFinglerModule(index + 1, user, dataStr);
                    // Passes the zero-based index; updateFinger adds 1 again, so slot 4 updates
                    // row 5.
                    pushAddFingerInfo(index, user, dataStr);
                    BlnControl.INSTANCE.greenFlash(1000);
                } else {
                    onFailed("读取数据失败");
                    return;
                }

            }

            @Override
            public void onFailed(String msg) {
                FingerLogHelper.INSTANCE.log("rbFingler : readTempLate onFailed id :" + id + " fingerId:" + user + "  msg:" + msg);
                Logger.e("onFailed " + msg);
                //删除注册数据
                RbFinglerHelper.instance().deleteFingler(id - 1);
                BlnControl.INSTANCE.redFlash(1000, new ControlBLNCall() {
                    @Override
                    public void onOver() {
                        // A new rbFingler() starts 2000 ms after the 1000 ms red flash ends, so a
                        // failed read retries without any user action.
                        RxUtils.delyRun(() -> rbFingler(), 2000);
                    }
                });
                runOnUI(() -> {
                    try {
                        getV().onRegisterFailed(msg + "，请重试");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                });
            }
        });
    }

    private UserInfo userInfo;
    /**
     * Package-private; set by startFingler and compared by isStree(). While it is null, the mode
     * counts as normal.
     */
    FingerFeatureType feature_type;

    /**
     * Builds the finger name "empId_f_id_random". Example: employee "E1" with two module rows on a
     * serial backend gives "E1_f_2_" followed by 0 to 9998, such as "E1_f_2_4821". The id argument
     * is replaced for every listed backend, and userInfo must already be set.
     */
    private String getFingerId(int id) {

        switch (FinglerType.type(BascSettingInfoDao.getInstance().getSettingInfo().getFinglerType())) {
            case fingler:
                id = FingerInfoDao.getInstance().maxId();
                break;
            case sy_fingler:
            case new_fingler:
                List<RbFinglerIndex> list = RbFingerInfoDao.getInstance().lickByUser(userInfo.getEmpId());
                // A null list counts as no earlier fingers, giving id 0.
                if (Obj.isNULL(list)) {
                    id = 0;
                } else {
                    id = list.size();
                }
                break;
            case bio_fingler:
                id = FingerRelevanceDao.getInstance().maxId();
                break;
        }
        // The random suffix keeps names distinct even when two enrolments compute the same id.
        return userInfo.getEmpId() + "_" + "f_" + id + "_" + new Random().nextInt(9999);
    }


    /**
     * Used by the FingerHelper backend: takes the registered template from the helper's map, keyed
     * by the registered name, and stores it with index 0.
     */
    public void pushAddFingerInfo(String user) {
        if (Obj.isNULL(fingerHelper))
            return;
        String feature = fingerHelper.getAllRegister().get(user);
        pushAddFingerInfo(0, user, feature);
    }


    /**
     * Common final step for all backends. The order matters: older fingers of the same kind are
     * removed first, then the new finger is linked and saved, so the removal query cannot catch
     * the record just added.
     */
    public void pushAddFingerInfo(int index, String user, String feature) {
        FingerLogHelper.INSTANCE.log("    pushAddFingerInfo id:" + index + " user:" + user + "  fingerMd5:" + MD5Util.md5(feature));
        AddFingerInfoRequestEntity fingerInfoRequestEntity = new AddFingerInfoRequestEntity();
        fingerInfoRequestEntity.setEmpId(userInfo.getEmpId());
        fingerInfoRequestEntity.setFingerData(feature);
        fingerInfoRequestEntity.setFingerId(user);
        fingerInfoRequestEntity.setHardwareType(BascSettingInfoDao.getInstance().getSettingInfo().getFinglerType());
        // The kind comes only from the mode set by startFingler; a stress enrolment stores
        // FingerType.stree, anything else FingerType.normal.
        fingerInfoRequestEntity.setFingerType(isStree() ? FingerType.stree.getType() : FingerType.normal.getType());
        keepStreeType(fingerInfoRequestEntity.getFingerType() == FingerType.stree.getType());
        updateFinger(user, index, fingerInfoRequestEntity.getFingerType() == FingerType.stree.getType());
        saveFinger2Db(user, fingerInfoRequestEntity.getFingerType() == FingerType.stree.getType(), feature);
        // Only the serial-module backends broadcast, as notifyIsoData shows.
        notifyIsoData();
        runOnUI(() -> {
            try {
                getV().onRegisterSuccess();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * For the serial-module backends, sends a refreshed module-finger result to every WebSocket
     * client.
     */
    private void notifyIsoData() {
        if (finglerType == FinglerType.new_fingler || finglerType == FinglerType.sy_fingler)
            WebSocketMessageHelper.getInstance().repetAll(WebSocketMessageHelper.getInstance().getResultRbfinglersEntity("", true, ""));
    }

    /**
     * Links the new finger to the employee: the FingerHelper and bio backends add a
     * FingerRelevance row, while the serial backends mark module row index + 1 active with its
     * stress flag.
     */
    public void updateFinger(String user, int index, boolean stree) {
        FingerLogHelper.INSTANCE.log("updateFinger   user:" + user + " id:" + index + " stree:" + stree);
        switch (finglerType) {
            case fingler:

                relevFingler(user);
                break;
            case new_fingler:
            case sy_fingler:
                RbFingerInfoDao.getInstance().updataFinglerStatus(index + 1, user, true, userInfo.getEmpId(), stree);
                break;
            case bio_fingler:
                relevFingler(user);
                break;
        }
    }


    /**
     * Enforces at most one enrolled finger per kind for the employee: each stored FingerInfo of
     * that kind is deleted along with its backend copy. It runs on the caller's thread and may
     * sleep there.
     */
    public void keepStreeType(boolean stree) {
        List<FingerInfo> fingers = FingerInfoDao.getInstance().queryByEmpidAndStree(userInfo.getEmpId(), stree);
        FingerLogHelper.INSTANCE.log("keepStreeType:" + GsonUtils.toJson(fingers));
        for (FingerInfo info : fingers) {
            FingerInfoDao.getInstance().delete(info);
            switch (finglerType) {
                case fingler:
                    FingerRelevance fingerRelevance = FingerRelevanceDao.getInstance().getFingerUserByUid(info.getFingerId());
                    FingerRelevanceDao.getInstance().delete(fingerRelevance);
                    // Needs fingerHelper to be set, which startFingler does for this backend type.
                    fingerHelper.delete(info.getFingerId());
                    break;
                case new_fingler:
                case sy_fingler:
                    // This query runs again for each outer FingerInfo, so module rows of that kind
                    // are cleared on the first pass.
                    List<RbFinglerIndex> rbFingerInfos = RbFingerInfoDao.getInstance().queryByEmpidAndStree(info.getEmpId(), stree);
                    if (Obj.notNULL(rbFingerInfos)) {
                        for (RbFinglerIndex info2 : rbFingerInfos) {
                            FingerLogHelper.INSTANCE.log("keepStreeType  updataFinglerStatus: " + info2.getId());
                            FingerLogHelper.INSTANCE.log("keepStreeType  deleteFingler:" + (info2.getId() - 1));
                            RbFingerInfoDao.getInstance().updataFinglerStatus(info2.getId(), false);
                            // Module slots are zero-based while table ids are one-based, so row 5
                            // deletes slot 4.
                            RbFinglerHelper.instance().deleteFingler(info2.getId() - 1);
                            // Waits 300 ms after each slot deletion before the next module
                            // command, blocking the calling thread.
                            waitTime(300);
                        }
                    }

                    break;
                case bio_fingler:
                    FingerRelevance fingerRelevance2 = FingerRelevanceDao.getInstance().getFingerUserByUid(info.getFingerId());
                    FingerRelevanceDao.getInstance().delete(fingerRelevance2);
                    FingerLogHelper.INSTANCE.log("bioFinger  FingerRelevance  delete:" + info.getFingerId());
                    FingerLogHelper.INSTANCE.log("bioFinger  removeByUser :" + info.getFingerId());
                    // Removing from the in-memory store stops the reader from matching the old
                    // template.
                    BioFinglerFeatures.getInstance().removeByUser(info.getFingerId());
                    break;
            }
        }
    }

    /**
     * Sleeps for delay milliseconds; an interrupt ends the wait early and only prints the stack
     * trace.
     */
    private void waitTime(int delay) {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Persists the finger for the employee with its hardware type, kind, an MD5 hash of the plain
     * feature string, and the feature AES-encrypted with EncryptionHelper.publicKey.
     */
    public void saveFinger2Db(String user, boolean stree, String feature) {
        FingerLogHelper.INSTANCE.log("saveFinger2Db   user:" + user + " fingerMd5:" + MD5Util.md5(feature) + " stree:" + stree);
        FingerInfo fingerInfo = new FingerInfo();
        fingerInfo.setEmpId(userInfo.getEmpId());
        fingerInfo.setFingerId(user);
        fingerInfo.setHardwareType(BascSettingInfoDao.getInstance().getSettingInfo().getFinglerType());
        fingerInfo.setFingerType(stree ? FingerType.stree.getType() : FingerType.normal.getType());
        fingerInfo.setFingerHash(MD5Util.md5(feature));
        // If encryption throws, the record is still added, with no finger data set.
        try {
            fingerInfo.setFingerData(AesBase64EncryptUtils.aesEncrypt(feature, EncryptionHelper.publicKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        FingerInfoDao.getInstance().add(fingerInfo);
    }

    private boolean isStree() {
        return feature_type == FingerFeatureType.STRESS;
    }


    /**
     * Adds the employee-to-finger link that the FingerHelper and bio backends use, and that
     * keepStreeType deletes later.
     */
    public void relevFingler(String user) {
        FingerRelevance fingerRelevance = new FingerRelevance();
        fingerRelevance.setEmpId(userInfo.getEmpId());
        fingerRelevance.setFingerId(user);
        FingerRelevanceDao.getInstance().add(fingerRelevance);
    }

    /**
     * Only the FingerHelper backend starts a new registration here; the bio branch only removes
     * the stored template, and the serial backends do nothing.
     */
    void reRegister(String user) {
        switch (finglerType) {
            case fingler:
                if (Obj.notNULL(fingerHelper)) {
                    fingerHelper.delete(user);
                    fingerHelper.register(user);
                }
                break;
            case bio_fingler:
                BioFinglerFeatures.getInstance().removeByUser(user);
                break;
            case new_fingler:
            case sy_fingler:
                break;
        }
    }

    /**
     * Releases whichever backend may be active. Fields are not cleared, so a later call closes or
     * cancels the same objects again.
     */
    public void stopFingler() {
        if (Obj.notNULL(fingerHelper))
            fingerHelper.close();
        // The setting is read again here rather than taken from the finglerType field.
        FinglerType finglerType = FinglerType.type(BascSettingInfoDao.getInstance().getSettingInfo().getFinglerType());
        if (finglerType == FinglerType.sy_fingler || finglerType == FinglerType.new_fingler)
            RbFinglerHelper.Companion.instance().stop();
        if (Obj.notNULL(registerFingler))
            registerFingler.cancel();
    }

    /**
     * Returns true when any stored FingerInfo with this finger id is a stress finger; a null
     * result or no match gives false.
     */
    private boolean isFingerStress(String finger) {
        List<FingerInfo> query = FingerInfoDao.getInstance().queryByFingerId(finger);
        if (Obj.notNULL(query)) {
            for (FingerInfo u : query) {
                if (u.getFingerType() == FingerType.stree.getType()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * View calls are wrapped so an exception from the view is printed instead of thrown to the
     * caller.
     */
    @Override
    protected void prepareSetHelper() {
        try {
            getV().setHelperMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void prepareSetTitel() {
        try {
            getV().changeTopBranch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the reader after the base class detaches the view, so hardware is released whenever
     * the fragment leaves.
     */
    @Override
    public void deattachView() {
        super.deattachView();
        stopFingler();
    }


}
