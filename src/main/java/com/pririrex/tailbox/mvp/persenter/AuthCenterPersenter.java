/*
 * Runs one authentication screen and decides what happens once enough people have been identified.
 * Face matches, the fingerprint reader chosen in the base settings, and typed passwords each
 * record a user in a per-factor map. When a user's verify type is satisfied, that user also goes
 * into allowPassMap and checkUserVerify branches on the gotoTag given to prepareStart. Depending
 * on the tag, the user is handed straight to the view, a box lock is opened through
 * BoxLuckStatusHelper, or passed users are counted by role against a required combination before
 * passNext opens the chest here or hands the users to the view's center call. The status field and
 * the next flag stop later recognitions from starting a second opening, and stopFinger and
 * deattachView shut the readers, page timeout and chest operation down.
 */
package com.pririrex.tailbox.mvp.persenter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.pririrex.fingerlibrary.FingerHelper;
import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.db.bean.BoxStatusInfo;
import com.pririrex.tailbox.db.bean.DevicesSyncInfo;
import com.pririrex.tailbox.db.bean.EnterIsoUserInfo;
import com.pririrex.tailbox.db.bean.FingerInfo;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.db.dao.DevicesSyncInfoDao;
import com.pririrex.tailbox.db.dao.FaceRelevanceDao;
import com.pririrex.tailbox.db.dao.FingerInfoDao;
import com.pririrex.tailbox.db.dao.FingerRelevanceDao;
import com.pririrex.tailbox.db.dao.RbFingerInfoDao;
import com.pririrex.tailbox.db.dao.UserInfoDao;
import com.pririrex.tailbox.device.FactoryType;
import com.pririrex.tailbox.device.fingler.FingerType;
import com.pririrex.tailbox.device.fingler.MyFingerBaseCall;
import com.pririrex.tailbox.device.op.ChestOp;
import com.pririrex.tailbox.helper.BoxLuckHelper;
import com.pririrex.tailbox.helper.BoxLuckStatusHelper;
import com.pririrex.tailbox.helper.BrodEventHelper;
import com.pririrex.tailbox.helper.FinglerCountHelper;
import com.pririrex.tailbox.helper.IsoUserEnterHelper;
import com.pririrex.tailbox.helper.UserOpHelper;
import com.pririrex.tailbox.http.EventApiHelper;
import com.pririrex.tailbox.http.HttpInterfaceHelper;
import com.pririrex.tailbox.log.FaceLogHelper;
import com.pririrex.tailbox.log.FingerLogHelper;
import com.pririrex.tailbox.log.OperateLogHalper;
import com.pririrex.tailbox.ui.fragment.AuthCenterFragment;
import com.torrirel.rb_fingler_library.serial.callback.ControlBLNCall;
import com.arcsoft.arcfacedemo1.ui.model.CompareResult;
import com.arcsoft.core.Helper;
import com.arcsoft.core.data.SceneFaceInfo;
import com.arcsoft.core.facedb.entity.FaceEntity;
import com.arcsoft.core.util.ConfigUtil;
import com.arcsoft.core.util.face.RecognizeCallback;
import com.blankj.utilcode.util.GsonUtils;
import com.torrozo.tailbox.audio.MyLocalTTSUtils;
import com.torrozo.tailbox.bean.EnableOpenType;
import com.torrozo.tailbox.bean.eventbean.EventPasswordCount;
import com.torrozo.tailbox.db.bean.BascSettingInfo;
import com.torrozo.tailbox.db.bean.ChestAuthority;
import com.torrozo.tailbox.db.bean.FaceRelevance;
import com.torrozo.tailbox.db.bean.FingerRelevance;
import com.torrozo.tailbox.db.bean.RoleType;
import com.torrozo.tailbox.db.bean.UserVerifyType;
import com.torrozo.tailbox.db.dao.BascSettingInfoDao;
import com.torrozo.tailbox.db.dao.BoxStatusInfoDao;
import com.torrozo.tailbox.db.dao.TimeOpSetInfoDao;
import com.torrozo.tailbox.helper.TextSpeak;
import com.torrozo.tailbox.mvp.moudle.AuthCenterMoudle;
import com.torrozo.tailbox.mvp.persenter.base.ManBasePersenter;
import com.draratra.aland_public_module.dbBean.TimeOpSetInfo;
import com.draratra.aland_public_module.devices.finger.FinglerType;
import com.draratra.aland_public_module.devices.finger.RbFinglerHelper;
import com.draratra.aland_public_module.devices.finger.sy.BlnControl;
import com.draratra.aland_public_module.event.EventTypeEnum;
import com.draratra.aland_public_module.iso.db.entity.RbFinglerIndex;
import com.draratra.biofinglerlibrary.BioVenHelper;
import com.draratra.biofinglerlibrary.DevStatus;
import com.draratra.biofinglerlibrary.IOperate;
import com.draratra.biofinglerlibrary.call.MatcherFinglerCall;
import com.draratra.biofinglerlibrary.date.BioFinglerInfo;
import com.draratra.mvpbaselibrary.mvp.base.BaseObserver;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.ui.ToastTools;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class AuthCenterPersenter extends ManBasePersenter<AuthCenterFragment.MyView, AuthCenterMoudle> {

    /**
     * Progress of the current operation, holding one of the OperateStatus values. Face and
     * fingerprint results are ignored once it is above waitAuth, and box and chest steps compare
     * against it so each runs at most once until a chest callback sets it back to 0.
     */
    private int status = OperateStatus.waitAuth;
    private Disposable timeOutDis;
    private Disposable checkDis;
    private ChestOp chestOp;
    /**
     * Users whose face has matched, keyed by empId; the fingerprint path reads it to decide
     * whether a combined verify type is already complete.
     */
    private Map<String, UserInfo> facePassMap = new HashMap<>();
    /**
     * Users whose fingerprint has matched, keyed by empId; checkFaceVerifyType reads it for
     * combined verify types.
     */
    private Map<String, UserInfo> fingerPassMap = new HashMap<>();
    /**
     * Users who have entered a correct password or security code, keyed by empId and filled only
     * by matchPassword.
     */
    private Map<String, UserInfo> passwordPassMap = new HashMap<>();
    /**
     * Users who have completed their verify type in this session, keyed by empId. The role counts
     * for group rules are rebuilt from it on every pass, and it is the user map handed to the
     * chest opener and the center call.
     */
    private Map<String, UserInfo> allowPassMap = new HashMap<>();
    /**
     * Set by passNext the first time it acts, so a group pass can open the chest only once per
     * presenter.
     */
    boolean next = false;

    private UserInfoDao userInfoDao = UserInfoDao.getInstance();
    private FingerRelevanceDao fingerRelevanceDao = FingerRelevanceDao.getInstance();
    private FaceRelevanceDao faceRelevanceDao = FaceRelevanceDao.getInstance();
    private DevicesSyncInfoDao devicesSyncInfoDao = DevicesSyncInfoDao.getInstance();
    /**
     * First row of the device sync table, or null when the table is empty. It supplies the chest
     * authority rule, the number of people needed to open, and whether opening is local or handled
     * by the center.
     */
    private DevicesSyncInfo devicesSyncInfo;
    /**
     * Base settings read once when the presenter is created; the fingerprint reader type and the
     * password error limit come from here.
     */
    private BascSettingInfo bascSettingInfo = BascSettingInfoDao.getInstance().getSettingInfo();
    private final BoxStatusInfoDao boxStatusInfoDao = BoxStatusInfoDao.getInstance();
    /**
     * Handle of the running bio fingerprint match; it is cancelled before a new match starts and
     * in stopFinger.
     */
    private IOperate matchFingler;

    /**
     * Keeps the first stored sync row, if there is one, for the opening rules used by
     * noumlOpenChest and openDoor.
     */
    public AuthCenterPersenter() {
        List<DevicesSyncInfo> syncInfoList = devicesSyncInfoDao.queryAll();
        if (Obj.notNULL(syncInfoList)) {
            devicesSyncInfo = syncInfoList.get(0);
        }
    }

    /**
     * Start of the time window reported with operation events; passNext reports from it to the
     * current time, and localOpenDoor moves it to the moment the chest open starts.
     */
    public long startOepnDoorTime = System.currentTimeMillis();
    /**
     * True from localOpenDoor until the chest callback reports opened, cancelled or failed;
     * checkGoBack refuses to leave the page while it is set.
     */
    boolean openLuckIng = false;
    /**
     * Operation chosen by prepareStart. It selects the branches in checkUserVerify, passNext,
     * passOneUser and openBoxluck, and 13 is the value isStreeAuth tests.
     */
    private int gotoTag;
    /**
     * Set by stopFinger; fingerprint callbacks return early and search restarts are skipped once
     * it is true.
     */
    boolean stop = false;
    /**
     * 指纹模块（SYNO、指纹2）的一次搜索认出人员即结束，下位人员由 nextUser 再次搜索
     */
    private volatile boolean rbSerchOver = false;
    /**
     * True while the green success flash runs; stopFinger then does not stop the reader itself and
     * leaves that to the flash's onOver.
     */
    boolean lighting = false;
    /**
     * Count of wrong password entries per empId for the life of this presenter; nothing here
     * resets it after a correct entry.
     */
    Map<String, Integer> psErrorCountMap = new HashMap<>();
    /**
     * Main-thread handler whose pending messages are all removed in stopFinger.
     */
    Handler syHandler = new Handler(Looper.getMainLooper());

    /**
     * Supplies the model layer for this presenter, constructed with a reference back to it.
     */
    @Override
    public AuthCenterMoudle creatM() {
        return new AuthCenterMoudle(this);
    }

    /**
     * Lets the view set its helper message; a detached view makes getV throw, which is caught and
     * printed.
     */
    @Override
    protected void prepareSetHelper() {
        try {
            getV().setHelperMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the view update its top banner; failures from a missing view are caught and printed.
     */
    @Override
    protected void prepareSetTitel() {
        try {
            getV().changeTopBranch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point that has to run before any recognition, because it stores the operation tag,
     * registers the face callback and gets the fingerprint helper. The reader starts after 500 ms,
     * and only if a view is still attached by then.
     */
    public void prepareStart(int gotoTag) {
        this.gotoTag = gotoTag;
        fingerHelper = FingerHelper.getInstance(getContext());
        Helper.getInstant().setRecognizeCallback(new MyFaceCall());
        RxUtils.delyRun(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Obj.notNULL(getV())) {
                        initFingler();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);

        // Test-only path: after one second the first stored user is put into allowPassMap and
        // handed straight to the view. An empty user table makes get(0) throw, which is caught.
        if (AppConfig.testDog) {
            RxUtils.delyRun(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<UserInfo> queryAll = UserInfoDao.getInstance().queryAll();
                        UserInfo u = queryAll.get(0);
                        allowPassMap.put(u.getEmpId(), u);
                        getV().onPassUser(u);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
        // allowPassMap is normally empty at this point, because the test entry is added a second
        // later, so the page times out after 0 * 10 + 60 = 60 seconds.
        timeOutPage(allowPassMap.size());
    }

    /**
     * Disposes the page timer so onAuthTimeOut never fires; it is called as soon as an operation
     * reaches a result.
     */
    private void cancelTimewOut() {
        RxUtils.disposDisposable(timeOutPageDisposable);
    }

    Disposable timeOutPageDisposable;

    /**
     * num*10+60 秒后认证超时
     */
    private void timeOutPage(int num) {
        // The timer fires once, after num * 10 + 60 seconds; for example, num 2 gives 80 seconds.
        // The disposable is captured in onSubscribe so cancelTimewOut can cancel it before it
        // fires.
        RxUtils.toSubscribe(Observable.timer(num * 10 + 60, TimeUnit.SECONDS), new BaseObserver<Long>() {

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                timeOutPageDisposable = d;
            }

            @Override
            protected void accept(Long t) {
                FingerLogHelper.INSTANCE.log("超时");
                try {
                    getV().onAuthTimeOut();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs after a face has matched and decides, from the user's verify type, what is still
     * missing. Each case ends in one of three ways: the user is added to allowPassMap and
     * checkUserVerify runs, the password prompt is shown, or the user is told to present a finger.
     * In tag 13 mode, types that a face alone would satisfy are routed to the password prompt
     * instead.
     */
    private void checkFaceVerifyType(UserInfo userInfo) {
        OperateLogHalper.INSTANCE.log("人脸通过 " + GsonUtils.toJson(userInfo));
        UserVerifyType.VerifyType verifyType = UserVerifyType.VerifyType.getVerifyType(userInfo.getVerifyType());
        switch (verifyType) {
            // Face plus password: the face completes the user only if a password was already
            // accepted; otherwise it asks for one.
            case face_password:
                if (passwordPassMap.containsKey(userInfo.getEmpId())) {
                    allowPassMap.put(userInfo.getEmpId(), userInfo);
                    checkUserVerify(userInfo);
                } else {
                    inputPassword(userInfo);
                }
                break;
            // A face alone is enough for these types, unless tag 13 requires the password step.
            case face_or_finger:
            case onlyFace:
                if (isStreeAuth()) {
                    inputPassword(userInfo);
                } else {
                    allowPassMap.put(userInfo.getEmpId(), userInfo);
                    checkUserVerify(userInfo);
                }
                break;
            // All three factors are needed: without a finger match it asks for a finger, and with
            // one it still needs the password.
            case face_finger_password:
                if (fingerPassMap.containsKey(userInfo.getEmpId())) {
                    if (passwordPassMap.containsKey(userInfo.getEmpId())) {
                        allowPassMap.put(userInfo.getEmpId(), userInfo);
                        checkUserVerify(userInfo);
                    } else {
                        inputPassword(userInfo);
                    }
                } else {
                    OperateLogHalper.INSTANCE.log("请刷指纹");
                    TextSpeak.speakFlushFingler();
                }
                break;
            // Face plus finger: the face completes the user only when the finger already matched,
            // and tag 13 adds the password step.
            case face_finger:
                if (fingerPassMap.containsKey(userInfo.getEmpId())) {
                    if (isStreeAuth()) {
                        inputPassword(userInfo);
                    } else {
                        allowPassMap.put(userInfo.getEmpId(), userInfo);
                        checkUserVerify(userInfo);
                    }
                } else {
                    OperateLogHalper.INSTANCE.log("请刷指纹");
                    TextSpeak.speakFlushFingler();
                }
                break;
            // For a finger-only user a face adds nothing by itself; it completes the user only if
            // the finger has already matched, and nothing is said otherwise.
            case onlyFinger:
                if (fingerPassMap.containsKey(userInfo.getEmpId())) {
                    if (isStreeAuth()) {
                        inputPassword(userInfo);
                    } else {
                        allowPassMap.put(userInfo.getEmpId(), userInfo);
                        checkUserVerify(userInfo);
                    }
                }
                break;
            // A face never completes finger plus password; it only asks for the finger when that
            // has not matched yet.
            case finger_password:
                if (!fingerPassMap.containsKey(userInfo.getEmpId())) {
                    OperateLogHalper.INSTANCE.log("请刷指纹");
                    TextSpeak.speakFlushFingler();
                }
                break;
        }
    }

    /**
     * True only for operation tag 13; in that mode any pass that would otherwise be complete goes
     * through the password prompt.
     */
    private boolean isStreeAuth() {
        return gotoTag == 13;
    }

    /**
     * Counterpart of checkFaceVerifyType for a fingerprint match. It completes the user, asks for
     * a password, or asks for the face, according to which other factors are already in
     * facePassMap and passwordPassMap.
     */
    private void checkFingerVerifyType(UserInfo userInfo) {
        UserVerifyType.VerifyType verifyType = UserVerifyType.VerifyType.getVerifyType(userInfo.getVerifyType());
        switch (verifyType) {
            // Face plus password: a finger never completes it, so it only asks for the face when
            // that is missing.
            case face_password:
                if (!facePassMap.containsKey(userInfo.getEmpId())) {
                    OperateLogHalper.INSTANCE.log("请验证人脸");
                    TextSpeak.speakFlushFace();
                }
                break;
            // Finger plus password: the finger completes the user only after an accepted password;
            // otherwise the prompt is shown.
            case finger_password:
                if (passwordPassMap.containsKey(userInfo.getEmpId())) {
                    allowPassMap.put(userInfo.getEmpId(), userInfo);
                    checkUserVerify(userInfo);
                } else {
                    inputPassword(userInfo);
                }
                break;
            // A finger alone is enough here, unless tag 13 requires the password step.
            case face_or_finger:
            case onlyFinger:
                if (isStreeAuth()) {
                    inputPassword(userInfo);
                } else {
                    allowPassMap.put(userInfo.getEmpId(), userInfo);
                    checkUserVerify(userInfo);
                }
                break;
            // A face-only user is completed by a finger only if the face already matched;
            // otherwise the face is requested.
            case onlyFace:
                if (facePassMap.containsKey(userInfo.getEmpId())) {
                    if (isStreeAuth()) {
                        inputPassword(userInfo);
                    } else {
                        allowPassMap.put(userInfo.getEmpId(), userInfo);
                        checkUserVerify(userInfo);
                    }
                } else {
                    OperateLogHalper.INSTANCE.log("请验证人脸");
                    TextSpeak.speakFlushFace();
                }
                break;
            // All three factors: the face must already have matched, and then the password is
            // still needed if it has not been accepted.
            case face_finger_password:
                if (facePassMap.containsKey(userInfo.getEmpId())) {
                    if (passwordPassMap.containsKey(userInfo.getEmpId())) {
                        allowPassMap.put(userInfo.getEmpId(), userInfo);
                        checkUserVerify(userInfo);
                    } else {
                        inputPassword(userInfo);
                    }
                } else {
                    OperateLogHalper.INSTANCE.log("请验证人脸");
                    TextSpeak.speakFlushFace();
                }
                break;
            case face_finger:
                if (facePassMap.containsKey(userInfo.getEmpId())) {
                    if (isStreeAuth()) {
                        inputPassword(userInfo);
                    } else {
                        allowPassMap.put(userInfo.getEmpId(), userInfo);
                        checkUserVerify(userInfo);
                    }
                } else {
                    OperateLogHalper.INSTANCE.log("请验证人脸");
                    TextSpeak.speakFlushFace();
                }
                break;
        }
    }

    // 验证人员
    private synchronized void checkUserVerify(UserInfo userInfo) {
        // Synchronized because face, fingerprint and password results arrive on different threads
        // and all end here. It tells the view this user passed, rebuilds the role groups from
        // allowPassMap, and dispatches on the operation tag.
        OperateLogHalper.INSTANCE.log("人员 " + userInfo.getRealname() + "   通过 ");
        runOnUI(new Runnable() {
            @Override
            public void run() {
                try {
                    getV().onAuthPassUser(userInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Built before the switch from every user passed so far, including this one, because the
        // caller has already added the user to allowPassMap.
        Map<RoleType.Type, List<UserInfo>> map = countRoleNumMap();
        switch (gotoTag) {
            // Tags 10, 11 and 12 need only one verified person, who is handed to the view and the
            // page timer stopped.
            case 11:
            case 10:
            case 12:
                OperateLogHalper.INSTANCE.log("验证人员");
                cancelTimewOut();
                runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getV().onPassUser(userInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case 6:
                OperateLogHalper.INSTANCE.log("入柜");
                // The box operators are recorded only when a box was found and its lock opening
                // started; a box-out with several boxes returns true before the user picks one.
                if (boxInBank(userInfo)) {
                    UserOpHelper.getInstance().setBoxOpUser(allowPassMap);
                }
                cancelTimewOut();
                break;
            case 7:
                OperateLogHalper.INSTANCE.log("出柜");
                if (boxOutBank(userInfo)) {
                    UserOpHelper.getInstance().setBoxOpUser(allowPassMap);
                }
                cancelTimewOut();
                break;
            // Emergency tags check the passed roles against a time-rule's counts instead of the
            // device rule; tags 5 and 8 share the box rule.
            case 4:
                OperateLogHalper.INSTANCE.log("紧急开柜");
                emergencyOpenChest(userInfo, map, TimeOpSetInfoDao.getInstance().getExigencyBankTimeSetInfo());
                break;
            case 5:
                OperateLogHalper.INSTANCE.log("紧急出柜");
                emergencyOpenChest(userInfo, map, TimeOpSetInfoDao.getInstance().getExigencyBoximeSetInfo());
                break;
            case 8:
                OperateLogHalper.INSTANCE.log("紧急入柜");
                emergencyOpenChest(userInfo, map, TimeOpSetInfoDao.getInstance().getExigencyBoximeSetInfo());
                break;
            default:
                // Any other tag uses the device's chest authority, counting super admins and store
                // keepers as admins.
                noumlOpenChest(map, true, true);
                break;
        }
    }

    /**
     * 紧急开柜
     *
     * @param fingerUserInfo 当前通过的人员
     * @param roleMap        已通过人员按角色分组
     * @param timeOpSetInfo  验证规则
     */
    private void emergencyOpenChest(UserInfo fingerUserInfo, Map<RoleType.Type, List<UserInfo>> roleMap, TimeOpSetInfo timeOpSetInfo) {
        // Without a rule there is nothing to compare against, so it announces a data error and
        // keeps waiting.
        if (Obj.isNULL(timeOpSetInfo)) {
            OperateLogHalper.INSTANCE.log("数据异常");
            TextSpeak.speak("数据异常，请重试");
            return;
        }
        //验证组合权限
        if (checkAllowGroup(timeOpSetInfo, roleMap, false, true)) {
            passNext(timeOpSetInfo, allowPassMap);
        } else {
            //可多刷一人，验证组合权限
            if (permissionUser(fingerUserInfo, roleMap, true, true)) {
                OperateLogHalper.INSTANCE.log("组合权限不通过");
                TextSpeak.speak("请验证下位人员");
                nextUser();
            } else {
                OperateLogHalper.INSTANCE.log("用户无权限");
                TextSpeak.speak(App.getContext().getResources().getString(R.string.user_un_permission));
            }
        }
    }

    /**
     * 验证组合
     */
    private boolean checkAllowGroup(TimeOpSetInfo opSetInfo, Map<RoleType.Type, List<UserInfo>> roleMap,
                                    boolean onlyTo, boolean countGodownKeeper) {
        // Roles with nobody passed come back as null and are counted as 0 below.
        List<UserInfo> tellerList = roleMap.get(RoleType.Type.teller);
        List<UserInfo> adminList = roleMap.get(RoleType.Type.admin);
        List<UserInfo> superList = roleMap.get(RoleType.Type.super_admin);
        List<UserInfo> godownKeeperList = roleMap.get(RoleType.Type.godown_keeper);

        //出纳 数量
        int roleNumTellers = Obj.isNULL(tellerList) ? 0 : tellerList.size();
        //管理员数量
        int roleNumAdmins = Obj.isNULL(adminList) ? 0 : adminList.size();
        //超级管理数量
        int roleNumSupers = Obj.isNULL(superList) ? 0 : superList.size();
        //库管数量
        int roleNumGodownKeepers = Obj.isNULL(godownKeeperList) ? 0 : godownKeeperList.size();
        //出纳组成验证
        if (roleNumTellers < opSetInfo.getBankTellerCount()) {
            return false;
        }
        //管理组合
        if (roleNumSupers < opSetInfo.getSuperAdminCount()) {
            return false;
        }

        //管理组合（全部组）
        return roleNumSupers + roleNumAdmins + (countGodownKeeper ? roleNumGodownKeepers : 0)
                >= opSetInfo.getSuperAdminCount() + opSetInfo.getAdminCount();
    }

    private boolean permissionUser(UserInfo userInfo, int[] role) {
        if (Obj.isNULL(userInfo)) {
            return false;
        }
        RoleType.Type type = RoleType.Type.getType(userInfo.getRoleType());
        for (int i : role) {
            if (type == RoleType.Type.getType(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断该人员的角色是否已在通过人员中
     *
     * @param allowSuper    超级管理员是否可与同类合并判断
     * @param allowGoodKeep 库管是否可按管理员判断
     */
    private boolean permissionUser(UserInfo userInfo, Map<RoleType.Type, List<UserInfo>> mapRole,
                                   boolean allowSuper, boolean allowGoodKeep) {
        // For a super admin with allowSuper, or a keeper with allowGoodKeep, the answer comes from
        // the switch: for the keeper, an admin already passed also counts. Every other role, and
        // these two when their flag is off, is true only when someone with the same role value is
        // already in mapRole.
        if (Obj.isNULL(userInfo)) {
            return false;
        }
        RoleType.Type type = RoleType.Type.getType(userInfo.getRoleType());
        switch (type) {
            case super_admin:
                if (allowSuper) {
                    if (Obj.notNULL(mapRole.get(type)) ||
                            Obj.notNULL(mapRole.get(RoleType.Type.super_admin))) {
                        return true;
                    }
                    return false;
                }
                break;
            case godown_keeper:
                if (allowGoodKeep) {
                    if (Obj.notNULL(mapRole.get(type)) ||
                            Obj.notNULL(mapRole.get(RoleType.Type.admin))) {
                        return true;
                    }
                    return false;
                }
                break;
        }
        if (Obj.notNULL(mapRole.get(type))) {
            return true;
        }
        return false;
    }

    private void setRoleLocation(RoleType.Type type, int[] role) {
        switch (type) {
            case teller:
                role[0] = type.value();
                break;
            case admin:
                role[1] = type.value();
                break;
            case super_admin:
                role[2] = type.value();
                break;
            case godown_keeper:
                role[3] = type.value();
                break;
        }
    }

    private Map<RoleType.Type, List<UserInfo>> countRoleNumMap() {
        // Groups allowPassMap users by raw role value, then keys the four known roles by enum. A
        // role with nobody in it maps to null, and users whose role value matches none of the four
        // are left out.
        Map<RoleType.Type, List<UserInfo>> roleMap = new HashMap<>();
        Map<Integer, List<UserInfo>> checkUser = new HashMap<>();
        Set<String> uidSet = allowPassMap.keySet();
        for (String uid : uidSet) {
            UserInfo userInfo = allowPassMap.get(uid);
            Integer roles = userInfo.getRoleType();

            //角色数量统计
            if (checkUser.containsKey(roles)) {
                List<UserInfo> users = checkUser.get(roles);
                users.add(userInfo);
            } else {
                List<UserInfo> users = new ArrayList<>();
                users.add(userInfo);
                checkUser.put(roles, users);
            }
        }
        roleMap.put(RoleType.Type.admin, checkUser.get(RoleType.Type.admin.value()));
        roleMap.put(RoleType.Type.super_admin, checkUser.get(RoleType.Type.super_admin.value()));
        roleMap.put(RoleType.Type.teller, checkUser.get(RoleType.Type.teller.value()));
        roleMap.put(RoleType.Type.godown_keeper, checkUser.get(RoleType.Type.godown_keeper.value()));
        return roleMap;
    }

    private int[] countRoleNum() {
        int[] role = new int[4];
        Map<Integer, List<UserInfo>> checkUser = new HashMap<>();
        Set<String> uidSet = allowPassMap.keySet();
        for (String uid : uidSet) {
            UserInfo userInfo = allowPassMap.get(uid);
            Integer roles = userInfo.getRoleType();

            //角色数量统计
            if (checkUser.containsKey(roles)) {
                List<UserInfo> users = checkUser.get(roles);
                users.add(userInfo);
            } else {
                List<UserInfo> users = new ArrayList<>();
                users.add(userInfo);
                checkUser.put(roles, users);
            }
        }
        List<UserInfo> adminList = checkUser.get(RoleType.Type.admin.value());
        List<UserInfo> superList = checkUser.get(RoleType.Type.super_admin.value());
        List<UserInfo> tellerList = checkUser.get(RoleType.Type.teller.value());
        List<UserInfo> keepList = checkUser.get(RoleType.Type.godown_keeper.value());
        if (Obj.notNULL(tellerList)) {
            role[0] = tellerList.size();
        }
        if (Obj.notNULL(adminList)) {
            role[1] += adminList.size();
        }
        if (Obj.notNULL(superList)) {
            role[2] += superList.size();
        }
        if (Obj.notNULL(keepList)) {
            role[3] += keepList.size();
        }
        return role;
    }

    /**
     * @param roleKey         已通过人员按角色分组
     * @param allowSuper      超级管理员是否计入管理人数
     * @param allowGoodKeeper 库管是否计入管理人数
     */
    private void noumlOpenChest(Map<RoleType.Type, List<UserInfo>> roleKey, boolean allowSuper, boolean allowGoodKeeper) {
        // Checks the passed users against the device rule. passRole is the admin count plus super
        // admins and keepers when their flags are set, and openNum is how many people the device
        // requires.
        List<UserInfo> tellerList = roleKey.get(RoleType.Type.teller);
        List<UserInfo> adminList = roleKey.get(RoleType.Type.admin);
        List<UserInfo> superList = roleKey.get(RoleType.Type.super_admin);
        List<UserInfo> godownKeeperList = roleKey.get(RoleType.Type.godown_keeper);

        int tell = Obj.isNULL(tellerList) ? 0 : tellerList.size();
        int admin = Obj.isNULL(adminList) ? 0 : adminList.size();
        int supper = Obj.isNULL(superList) ? 0 : superList.size();
        int godownKeep = Obj.isNULL(godownKeeperList) ? 0 : godownKeeperList.size();
        int passRole = admin;
        if (allowSuper) {
            passRole += supper;
        }
        if (allowGoodKeeper) {
            passRole += godownKeep;
        }
        // Checked only after counting; without a sync row there is no rule, so it announces a data
        // error and stays on the page.
        if (Obj.isNULL(devicesSyncInfo)) {
            OperateLogHalper.INSTANCE.log("数据异常");
            TextSpeak.speak("数据异常，请重试");
            return;
        }
        Integer openRole = devicesSyncInfo.getChestAuthority();
        Integer openNum = devicesSyncInfo.getOpenDoorPersonNum();
        ChestAuthority.AuthorityType authorityType = ChestAuthority.AuthorityType.getVerifyType(openRole);
        // Chest authority types other than the three handled here neither pass nor ask for another
        // person.
        switch (authorityType) {
            case admin_group:
            case admin:
                // Admin-only rules need passRole to reach openNum; for example, openNum 2 with one
                // admin and one super admin passes.
                if (passRole >= openNum) {
                    OperateLogHalper.INSTANCE.log("组合验证通过");
                    passNext(null, allowPassMap);
                } else {
                    MyLocalTTSUtils.speakF("请验证下位人员");
                    nextUser();
                }
                break;
            case admin_teller:
                // This rule needs at least one admin-level person and at least one teller, and
                // together they must reach openNum. With openNum 2, one admin and one teller pass
                // (1 > 0, 1 > 0, 2 >= 2), but two admins and no teller are sent on to the next
                // person.
                if (passRole > 0 && tell > 0 && tell + passRole >= openNum) {
                    OperateLogHalper.INSTANCE.log("组合验证通过");
                    passNext(null, allowPassMap);
                } else {
                    OperateLogHalper.INSTANCE.log("请验证下一人员");
                    MyLocalTTSUtils.speakF("请验证下位人员");
                    nextUser();
                }
                break;
        }
    }

    /**
     * 验证下位
     */
    private void nextUser() {
        // Restarts fingerprint reading so another person can be verified. The bio reader gets a
        // fresh match on a new thread once it is idle, and the sy and new readers search again
        // only when rbSerchOver shows the last search recognised a known user.
        if (FinglerType.bio_fingler.getType() == bascSettingInfo.getFinglerType()) {
            RxUtils.runOnNewThread(new Runnable() {
                @Override
                public void run() {
                    // Blocks this background thread until the bio device is idle, because a new
                    // match cannot start while the previous one is still running; it gives up if
                    // the view has gone.
                    waitBioIdle();
                    try {
                        if (getV() == null) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bioFingler();
                }
            });
        } else if (rbSerchOver && !stop
                && (FinglerType.type(bascSettingInfo.getFinglerType()) == FinglerType.sy_fingler
                || FinglerType.type(bascSettingInfo.getFinglerType()) == FinglerType.new_fingler)) {
            // The module's search ended with a known user's finger, passed or refused for its
            // role; an unknown one is searched again by syFingleRedLigh.
            rbSerchOver = false;
            RbFinglerHelper.instance().autoSerch(new MyRbSerchCall());
        }
    }

    /**
     * Polls every 10 ms until the bio device reports idle or the view is detached. An interrupt or
     * other exception ends the wait through the catch, and the caller carries on.
     */
    private void waitBioIdle() {
        try {
            while (BioVenHelper.getInstance().devStatus != DevStatus.idle
                    && (getV() != null)) {
                Thread.sleep(10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized and guarded by status and next, so only the first group pass of a session acts
     * and later ones return at once. The parameter map is the same allowPassMap field at both call
     * sites. The work runs on the UI thread: the view is told, an AccessYes event is broadcast,
     * and the tag decides how the opening proceeds.
     */
    private synchronized void passNext(TimeOpSetInfo timeOpSetInfo, Map<String, UserInfo> allowPassMap) {
        if (status > 0 || next) {
            return;
        }
        cancelTimewOut();
        next = true;
        runOnUI(new Runnable() {
            @Override
            public void run() {
                try {
                    getV().onAuthPass();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BrodEventHelper.getInstance().newEvent(EventTypeEnum.AccessYes);
                switch (gotoTag) {
                    case 4:
                        //紧急开柜
                        status = OperateStatus.openChest;
                        UserOpHelper.getInstance().setAuthOpUser(allowPassMap);
                        EventApiHelper.addOperationEvent(false, allowPassMap,
                                startOepnDoorTime, System.currentTimeMillis(), 0);
                        // A rule whose open-way value is 0 opens the chest from this device; any
                        // other value, or a missing rule, hands the users to the view's center
                        // call.
                        if (Obj.notNULL(timeOpSetInfo) && timeOpSetInfo.getWxgOpenarkWay() == 0) {
                            localOpenDoor();
                        } else {
                            goCenterCall(gotoTag, allowPassMap);
                        }
                        break;
                    // Box-in and box-out users reach a box through boxInBank and boxOutBank, so
                    // there is nothing further to do here.
                    case 6:
                        //入柜
                        OperateLogHalper.INSTANCE.log("入柜");
                        break;
                    case 7:
                        OperateLogHalper.INSTANCE.log("出柜");
                        break;
                    case 8:
                        //紧急入柜
                        try {
                            // The emergency box tags use the box the view has selected; if the
                            // view cannot supply it, the exception is caught and that step is
                            // skipped.
                            UserOpHelper.getInstance().setBoxOpUser(allowPassMap, getV().getBoxStatusInfo().getId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (Obj.notNULL(timeOpSetInfo) && timeOpSetInfo.getWxgOpenarkWay() == 0) {
                            try {
                                openBoxluck(getV().getBoxStatusInfo(), allowPassMap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            goCenterCall(gotoTag, allowPassMap);
                        }
                        break;
                    case 5:
                        //紧急出柜
                        try {
                            UserOpHelper.getInstance().setBoxOpUser(allowPassMap, getV().getBoxStatusInfo().getId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (Obj.notNULL(timeOpSetInfo) && timeOpSetInfo.getWxgOpenarkWay() == 0) {
                            try {
                                openBoxluck(getV().getBoxStatusInfo(), allowPassMap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            goCenterCall(gotoTag, allowPassMap);
                        }
                        break;
                    // Tags 2 and 13 follow the device's enable-open setting through openDoor.
                    case 2:
                    case 13:
                        status = OperateStatus.openChest;
                        EventApiHelper.addOperationEvent(false, allowPassMap, startOepnDoorTime, System.currentTimeMillis(), 0);
                        // Uses the field explicitly, because inside this method the parameter of
                        // the same name hides it.
                        UserOpHelper.getInstance().setAuthOpUser(AuthCenterPersenter.this.allowPassMap);
                        openDoor();
                        break;
                }
            }
        });
    }

    /**
     * Finds and opens this user's box for taking it out. It is guarded to run once per session:
     * status is raised to boxInfofind first, so a second call returns false, and status stays
     * raised even when this call ends early.
     */
    private boolean boxOutBank(UserInfo userInfo) {
        if (status >= OperateStatus.boxInfofind) {
            return false;
        }
        status = OperateStatus.boxInfofind;
        try {
            if (getV().isClickBack()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No bound box means the view is told the box was not found. Exactly one box opens at
        // once, with only this user as operator. Several boxes go to the view so the user can
        // choose one.
        List<BoxStatusInfo> boxListByEmpId = boxStatusInfoDao.boxListByEmpId(userInfo.getEmpId());
        if (Obj.isNULL(boxListByEmpId)) {
            OperateLogHalper.INSTANCE.log("未找到你的箱子");
            unFindUserBox(userInfo, false);
            return false;
        }
        OperateLogHalper.INSTANCE.log(" 箱子列表 " + GsonUtils.toJson(boxListByEmpId));
        if (boxListByEmpId.size() == 1) {
            HashMap<String, UserInfo> allowPassMap = new HashMap<>();
            allowPassMap.put(userInfo.getEmpId(), userInfo);
            openBoxluck(boxListByEmpId.get(0), allowPassMap);
        } else {
            runOnUI(new Runnable() {
                @Override
                public void run() {
                    try {
                        getV().onOutputBox(userInfo, boxListByEmpId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return true;
    }

    /**
     * Finds an empty box for putting in and opens it for this user alone. It runs once per session
     * because status moves to boxLuckOpen, and any status at or above that makes the call return
     * false.
     */
    private boolean boxInBank(UserInfo userInfo) {
        if (status >= OperateStatus.boxLuckOpen) {
            return false;
        }
        status = OperateStatus.boxLuckOpen;
        try {
            if (getV().isClickBack()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty box already bound to this user is preferred. Only when there is none does it
        // fall back to the first empty unbound box within the configured box count.
        List<BoxStatusInfo> boxList = boxStatusInfoDao.queryByBindUserBoxAndEmpty(userInfo.getEmpId());
        if (Obj.isNULL(boxList)) {
            BascSettingInfo settingInfo = BascSettingInfoDao.getInstance().getSettingInfo();
            int boxCount = settingInfo.getBoxCount();
            boxList = boxStatusInfoDao.queryByUnBindBoxAndEmpty(boxCount);
        }
        if (Obj.isNULL(boxList)) {
            OperateLogHalper.INSTANCE.log(" 未找到你要打开的箱子 。");
            unFindUserBox(userInfo, true);
            return false;
        }
        BoxStatusInfo boxStatusInfo = boxList.get(0);
        // The lock opening is posted to the UI thread, and true is returned before it runs.
        runOnUI(new Runnable() {
            @Override
            public void run() {
                Map<String, UserInfo> allowPassMap = new HashMap<>();
                allowPassMap.put(userInfo.getEmpId(), userInfo);
                openBoxluck(boxStatusInfo, allowPassMap);
            }
        });
        return true;
    }

    /**
     * Tells the view on the UI thread that no box was found; inBox is true for a put-in search and
     * false for a take-out.
     */
    private void unFindUserBox(UserInfo userInfo, boolean inBox) {
        runOnUI(new Runnable() {
            @Override
            public void run() {
                try {
                    getV().OnUserBoxNotfind(userInfo, inBox);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The device's enable-open code picks between opening locally and handing off to the center;
     * any other code does nothing.
     */
    private void openDoor() {
        //开门验证
        EnableOpenType verifyType = EnableOpenType.getVerifyType(devicesSyncInfo.getEnableOpenCode());
        switch (verifyType) {
            case local_auth:
                localOpenDoor();
                break;
            case center_auth:
                goCenterCall(gotoTag, allowPassMap);
                break;
        }
    }

    /**
     * Hands the passed users and the tag to the view on the UI thread, so the view can carry out
     * the center-side opening.
     */
    private void goCenterCall(int gotoTag, Map<String, UserInfo> allowPassMap) {
        runOnUI(new Runnable() {
            @Override
            public void run() {
                try {
                    getV().goCenterCall(gotoTag, allowPassMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the chest from this device. It stops the page timer, moves status to waitChestStatus
     * and restarts the event window. The ChestOp it creates reports back through MyChestOpCall,
     * which clears openLuckIng and resets status.
     */
    private void localOpenDoor() {
        cancelTimewOut();
        status = OperateStatus.waitChestStatus;
        startOepnDoorTime = System.currentTimeMillis();
        openLuckIng = true;
        OperateLogHalper.INSTANCE.log("localOpenDoor");
        // If the view shows that back was pressed, no chest operation is started.
        try {
            if (getV().isClickBack()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        chestOp = new ChestOp(getContext(), FactoryType.factoryType(AppConfig.chestFactoryType()), new MyChestOpCall(allowPassMap));
        chestOp.openChest();
    }

    private void canCelWait() {
        if (Obj.notNULL(timeOutDis) && !timeOutDis.isDisposed()) {
            timeOutDis.dispose();
        }
        timeOutDis = null;
        if (Obj.notNULL(checkDis) && !checkDis.isDisposed()) {
            checkDis.dispose();
        }
        checkDis = null;
    }

    /**
     * Speaks the prompt and shows the password dialog for this user; the answer comes back through
     * matchPassword, which the view calls.
     */
    private void inputPassword(UserInfo userInfo) {
        OperateLogHalper.INSTANCE.log("输入密码 " + userInfo.getRealname());
        TextSpeak.speakInPutPassword();
        runOnUI(new Runnable() {
            @Override
            public void run() {
                try {
                    getV().showInputPassword(userInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private FingerHelper fingerHelper;

    /**
     * Starts whichever fingerprint reader the base settings name; a type not listed starts
     * nothing. The fingler type runs FingerHelper with a callback, the sy and new types start an
     * auto search on the shared RbFinglerHelper, and bio starts a match.
     */
    final void initFingler() {
        switch (FinglerType.type(bascSettingInfo.getFinglerType())) {
            case fingler:
                fingerHelper.setFingerCallBack(new MyBaseFingerCall(fingerHelper));
                fingerHelper.Start();
                break;
            case new_fingler:
                RbFinglerHelper.instance().autoSerch(new MyRbSerchCall());
                break;
            case bio_fingler:
                bioFingler();
                break;
            case sy_fingler:
                RbFinglerHelper.instance().autoSerch(new MyRbSerchCall());
                break;
        }
    }

    /**
     * Connects FingerHelper to this presenter. Only identify results and captured images affect
     * the screen; the other events are just logged.
     */
    private class MyBaseFingerCall extends MyFingerBaseCall {

        public MyBaseFingerCall(FingerHelper fingerHelper) {
            super(fingerHelper);
        }

        @Override
        public void onFingerStart() {
            FingerLogHelper.INSTANCE.log("onFingerStart");
        }

        @Override
        public void onRegisterExists(String strUid) {

        }

        @Override
        public void onPressAgain(String strUid, int times) {
            FingerLogHelper.INSTANCE.log("onPressAgain");
        }

        @Override
        public void onRegisterSuccess(String strUid, String fingerBase64) {
            FingerLogHelper.INSTANCE.log("onRegisterSuccess");
        }

        @Override
        public void onRegisterFailed(String strUid, String failedInfo, int nErrCode) {
            FingerLogHelper.INSTANCE.log("onRegisterFailed");
        }

        /**
         * Only the success flag and uid are used; the template bytes, score and result code are
         * logged at most.
         */
        @Override
        public void onIdentifyState(boolean isSuccess, byte[] fingerBase64, String strUid, int nScore, int nResult) {
            FingerLogHelper.INSTANCE.log("onIdentifyState  " + isSuccess + " strUid" + strUid);
            finglerIdentify(isSuccess, strUid);
        }

        @Override
        public void requestStoragePermission(String[] permissions) {
            FingerLogHelper.INSTANCE.log("requestStoragePermission");
        }

        /**
         * Captured finger images are shown by the view on the UI thread; a null image is skipped.
         */
        @Override
        public void onCaptureImage(Bitmap bmp) {
            if (Obj.isNULL(bmp)) {
                return;
            }
            runOnUI(new Runnable() {
                @Override
                public void run() {
                    try {
                        getV().onFinglerCapImg(bmp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onFingerInitFailed(int code) {
            super.onFingerInitFailed(code);
            FingerLogHelper.INSTANCE.log("onFingerInitFailed");

        }

        @Override
        public void onUsbPermissionFailed() {
            FingerLogHelper.INSTANCE.log("onUsbPermissionFailed");
        }
    }

    /**
     * Receives the result of one auto search on the sy or new reader. Each search ends after a
     * single result, so every path here either hands a known user on or restarts the search
     * through syFingleRedLigh.
     */
    class MyRbSerchCall implements RbFinglerHelper.SerchCall {
        /**
         * Results that arrive after stopFinger are dropped, and so is a device-unavailable
         * message, with no restart. Timeouts restart the search without counting as a failed
         * attempt; any other failure is counted.
         */
        @Override
        public void onFailed(String msg) {
            FingerLogHelper.INSTANCE.log("onFailed:" + msg);
            if (stop) {
                return;
            }
            if (msg.equals("设备不可用")) {
                return;
            }
            if (!msg.contains("超时")) {
                FinglerCountHelper.getInstance().onFailedCount();
            }

            fingerAuthenState(false);
            //数据库验证
            HttpInterfaceHelper.addInOrOutData(5, false, "", "业务库验证");
            //指纹红
            syFingleRedLigh();
        }

        /**
         * The reader reports a zero-based slot, and the index table row is looked up at slot + 1,
         * so slot 4 reads row 5. Only a row that has been pushed to the server and carries an
         * empId counts as a match. Anything else takes the same failure path as onFailed.
         */
        @Override
        public void onSuccess(int index) {
            FingerLogHelper.INSTANCE.log("" + index);
            if (stop) {
                return;
            }
            RbFinglerIndex rbFinglerIndex = RbFingerInfoDao.getInstance().queryById(index + 1);
            if (Obj.notNULL(rbFinglerIndex)) {
                if (rbFinglerIndex.isPushServer()) {
                    if (Obj.notNULL(rbFinglerIndex.getEmpid())) {
                        finglerEmp(rbFinglerIndex.getEmpid(), rbFinglerIndex.isStree());
                        return;
                    }
                }
            }
            FinglerCountHelper.getInstance().onFailedCount();
            fingerAuthenState(false);
            //数据库验证
            HttpInterfaceHelper.addInOrOutData(5, false, "", "业务库验证");
            //指纹红
            syFingleRedLigh();
        }
    }


    /**
     * Bio reader callbacks; only onMatcher affects authentication, and the rest are logged.
     */
    private class MyBioMatcherCall implements MatcherFinglerCall {

        @Override
        public void onMatcher(boolean success, byte[] fingler, BioFinglerInfo info) {
            // On a failed match the uid is passed as an empty string; finglerIdentify does not use
            // it on the failure branch.
            finglerIdentify(success, success ? info.getUser() : "");
        }

        @Override
        public void onUnOpen() {
            FingerLogHelper.INSTANCE.log("onUnOpen");
            FingerLogHelper.INSTANCE.log("指纹模块未开启-bio");
        }

        @Override
        public void onMessage(String msg) {
            FingerLogHelper.INSTANCE.log("指纹模块-bio:" + msg);
        }

        @Override
        public void onBusy() {
            FingerLogHelper.INSTANCE.log("指纹模块正忙-bio");
        }

        @Override
        public void onImage(byte[] bimage, int nUserCode) {
        }
    }

    /**
     * On detach, the page timer, all readers and any running chest operation are stopped, so none
     * of them calls into a view that is gone.
     */
    @Override
    public void deattachView() {
        super.deattachView();
        cancelTimewOut();
        stopFinger();
        if (Obj.notNULL(chestOp)) {
            chestOp.cancel();
        }
    }

    /**
     * stop is set first, so search results already on their way return early and no restart
     * happens. While the green flash runs, lighting is true and stopping the reader is left to the
     * flash's onOver. After that, handler messages, FingerHelper and the bio match are shut down.
     */
    public void stopFinger() {
        OperateLogHalper.INSTANCE.log("关闭指纹");
        stop = true;
        if (!lighting) {
            try {
                RbFinglerHelper.instance().stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        syHandler.removeCallbacksAndMessages(null);
        if (Obj.notNULL(fingerHelper)) {
            fingerHelper.close();
        }
        if (Obj.notNULL(matchFingler)) {
            matchFingler.cancel();
        }
    }

    /**
     * Called by the view with the text the user typed. The security code is checked first: a match
     * broadcasts a ForcePwd event but is still treated as a correct password. A correct entry
     * marks the user in both passwordPassMap and allowPassMap, whatever the verify type, and then
     * runs checkUserVerify.
     */
    public void matchPassword(UserInfo userInfo, String password) {
        boolean stree = isStreeCode(password, userInfo.getSecurityCode());
        if (stree) {
            OperateLogHalper.INSTANCE.log("胁迫密码匹配成功 " + userInfo.getRealname());
            BrodEventHelper.getInstance().newEvent(EventTypeEnum.ForcePwd);
        }
        if (stree || isPassword(password, userInfo.getPassword())) {
            OperateLogHalper.INSTANCE.log("密码匹配通过 " + userInfo.getRealname());
            try {
                getV().onPasswordSuccess();
            } catch (Exception e) {
                e.printStackTrace();
            }
            passwordPassMap.put(userInfo.getEmpId(), userInfo);
            allowPassMap.put(userInfo.getEmpId(), userInfo);
            //数据库验证
            HttpInterfaceHelper.addInOrOutData(8, true, userInfo.getEmpId(), "业务库验证");
            checkUserVerify(userInfo);
        } else {
            OperateLogHalper.INSTANCE.log("密码匹配失败 " + userInfo.getRealname());
            TextSpeak.speakPasswordError();
            BrodEventHelper.getInstance().newEvent(EventTypeEnum.ErrorPwd);
            // Wrong entries are counted per empId. When the count reaches the configured limit,
            // the dialog is hidden and an EventPasswordCount is posted instead of the usual error
            // callback; with a limit of 3, the third wrong entry ends password entry.
            if (psErrorCountMap.containsKey(userInfo.getEmpId())) {
                int i = psErrorCountMap.get(userInfo.getEmpId()) + 1;
                psErrorCountMap.put(userInfo.getEmpId(), i);
            } else {
                psErrorCountMap.put(userInfo.getEmpId(), 1);
            }
            if (psErrorCountMap.get(userInfo.getEmpId()) >= bascSettingInfo.getSetPsErrorCount()) {
                OperateLogHalper.INSTANCE.log("密码错误次数过多 " + userInfo.getRealname() + " " + String.valueOf(psErrorCountMap.get(userInfo.getEmpId())));
                try {
                    getV().hidePassWord();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new EventPasswordCount());
                return;
            }
            try {
                getV().onPasswordError(userInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //数据库验证
            HttpInterfaceHelper.addInOrOutData(8, false, userInfo.getEmpId(), "业务库验证");
        }
    }

    /**
     * True when the typed text equals the user's security code, in which case matchPassword
     * broadcasts ForcePwd.
     */
    private boolean isStreeCode(String password, String securityCode) {
        return codeEquals(password, securityCode);
    }

    /**
     * Compares the typed password with the stored one through codeEquals; the argument order does
     * not change the result.
     */
    public boolean isPassword(String password, String userPassword) {
        return codeEquals(userPassword, password);
    }

    /**
     * A null on either side never matches. Otherwise the UTF-8 bytes are compared with
     * MessageDigest.isEqual, which needs equal length and equal content.
     */
    private static boolean codeEquals(String input, String expected) {
        if (input == null || expected == null) {
            return false;
        }
        return MessageDigest.isEqual(input.getBytes(StandardCharsets.UTF_8),
                expected.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Opens one box's lock for the given users. The operation tag is mapped to the helper's open
     * tag: 7 and 5 give 2, 6 and 8 give 1, and any other tag gives -1. A new BoxLuckStatusHelper
     * is made on each call and kept in the field, because checkGoBack and MyLuckStatusCall read
     * it.
     */
    public void openBoxluck(BoxStatusInfo boxStatusInfo, Map<String, UserInfo> userInfoMap) {
        cancelTimewOut();
        UserOpHelper.getInstance().setBoxId(boxStatusInfo.getBoxSequence());
        int openTag = -1;
        switch (gotoTag) {
            case 7:
            case 5:
                //出柜
                openTag = 2;
                break;
            case 6:
            case 8:
                //入柜
                openTag = 1;
                break;
        }
        boxLuckStatusHelper = new BoxLuckStatusHelper(getContext(),
                userInfoMap, boxStatusInfo, openTag);
        boxLuckStatusHelper.setLuckStatusCall(new MyLuckStatusCall());
        boxLuckStatusHelper.openLuck();
    }

    private BoxLuckStatusHelper boxLuckStatusHelper;

    /**
     * Handles a user leaving, according to the global reentrant setting; if that cannot be read,
     * "0" is used. "0" maps to 1, "1" to 0 and "2" to 2, and any other value maps to -1, so
     * nothing happens.
     */
    public void authOuterUser(UserInfo userInfo) {
        String theReentrant;
        try {
            theReentrant = DevicesSyncInfoDao.getInstance().getDevicesxSyncInfo().getGlobalTheReentrant();
        } catch (Exception e) {
            e.printStackTrace();
            theReentrant = "0";
        }
        int count = -1;
        switch (theReentrant) {
            case "0":
                count = 1;
                break;
            case "1":
                count = 0;
                break;
            case "2":
                count = 2;
                break;
        }
        switch (count) {
            // In this case a user may leave only with an entry record; without one the view is
            // told the user is not allowed out.
            case 0:
                EnterIsoUserInfo enterIsoUserInfo = IsoUserEnterHelper.getInstance().authOuterUser(userInfo.getEmpId());
                if (Obj.notNULL(enterIsoUserInfo)) {
                    outdoor(userInfo, theReentrant);
                } else {
                    OperateLogHalper.INSTANCE.log("非进入人员");
                    runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                getV().onUnallowOuter();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
            case 1:
            case 2:
                // These settings let the user leave without checking for an entry record; the
                // setting text itself is passed on unchanged.
                outdoor(userInfo, theReentrant);
                break;
        }
    }

    /**
     * The callbacks are registered on the shared helper before outerDoor starts, so every result
     * of this exit reaches the view on the UI thread. The timeout case is also spoken.
     */
    private void outdoor(UserInfo userInfo, String theReentrant) {
        IsoUserEnterHelper.getInstance().setOuterCall(new IsoUserEnterHelper.OuterCall() {
            @Override
            public void onTimeOut() {
                OperateLogHalper.INSTANCE.log("人员出门超时");
                MyLocalTTSUtils.speakF("人员出门超时");
                runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getV().onOuterFailed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

            @Override
            public void onUserOutside() {
                OperateLogHalper.INSTANCE.log("非进入人员");
                runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getV().onUnallowOuter();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

            @Override
            public void onUerOuter() {
                OperateLogHalper.INSTANCE.log("已出门");
                runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getV().onOuterSuccess();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void doorOpen() {
                OperateLogHalper.INSTANCE.log("门已打开");
                runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getV().onOuterDoorOpen();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onUserEnterIng() {
                OperateLogHalper.INSTANCE.log("用户正在进门中");
                runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getV().onUserEnterIng();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        IsoUserEnterHelper.getInstance().outerDoor(userInfo.getEmpId(), theReentrant);
    }

    /**
     * Receives box lock progress from BoxLuckStatusHelper. Timeouts clear the recorded box
     * operators, door-open and lock-open are reported as sub-events with the helper's users, and a
     * failed lock command is shown by the view.
     */
    private class MyLuckStatusCall implements BoxLuckStatusHelper.OnLuckStatusCall {

        /**
         * Clears the box operators so the timed-out opening is not credited to anyone, then tells
         * the view.
         */
        @Override
        public void onTimeOut(int step) {
            OperateLogHalper.INSTANCE.log("开锁 超时" + step);
            UserOpHelper.getInstance().clearBoxOpUser();
            try {
                getV().onOpenTimeOut();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBoxin(BoxLuckHelper.BoxBordInfo boxBordInfo) {

        }

        @Override
        public void onBoxDoorOpen(BoxLuckHelper.BoxBordInfo boxBordInfo) {
            OperateLogHalper.INSTANCE.log(" 箱门打开");

            EventTypeEnum eventTypeEnum = EventTypeEnum.box_DoorOpened;
            eventTypeEnum.setBoxNum(boxBordInfo.getBoxId());
            EventApiHelper.addOperationSubEvent(eventTypeEnum, EventApiHelper.getUsers(boxLuckStatusHelper.getUserInfoMap()));
        }

        @Override
        public void onBoxOut(BoxLuckHelper.BoxBordInfo boxBordInfo) {

        }

        /**
         * Only a failed lock command is reported to the view; success waits for onBoxLuckOpen.
         */
        @Override
        public void onBoxLuckExcute(boolean nLuckControl) {
            OperateLogHalper.INSTANCE.log("执行开锁 " + nLuckControl);
            if (!nLuckControl) {
                try {
                    getV().onOpenBoxFailed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onBoxLuckDoorClose(BoxLuckHelper.BoxBordInfo boxBordInfo) {

        }

        /**
         * The event report is wrapped in try so a failure there still lets the announcement and
         * the view update happen.
         */
        @Override
        public void onBoxLuckOpen(BoxLuckHelper.BoxBordInfo boxBordInfo) {
            OperateLogHalper.INSTANCE.log(" 箱锁已打开");
            try {
                EventTypeEnum eventTypeEnum = EventTypeEnum.box_Lock_open;
                eventTypeEnum.setBoxNum(boxBordInfo.getBoxId());
                EventApiHelper.addOperationSubEvent(eventTypeEnum, EventApiHelper.getUsers(boxLuckStatusHelper.getUserInfoMap()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            TextSpeak.speakBoxOpen(boxBordInfo);
            runOnUI(new Runnable() {
                @Override
                public void run() {
                    try {
                        getV().onBoxLuckOpen(boxLuckStatusHelper);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onWaitReadRfid(BoxLuckHelper.BoxBordInfo boxBordInfo) {

        }

        @Override
        public void onBoxUnIn(int boardSequence) {

        }

        @Override
        public void onBoxUnOut(int boardSequence, int boxId) {

        }
    }

    /**
     * Receives the chest result. It keeps the user map it was created with, so the view gets
     * exactly the users of this opening.
     */
    private class MyChestOpCall implements ChestOp.ChestOpCall {

        Map<String, UserInfo> allowPassMap;

        public MyChestOpCall(Map<String, UserInfo> allowPassMap) {
            this.allowPassMap = allowPassMap;
        }

        /**
         * Every final chest result clears openLuckIng and puts status back to 0, so recognitions
         * are accepted again; next stays true, so passNext does not act a second time.
         */
        @Override
        public void onChestOpend() {
            openLuckIng = false;
            status = 0;
            runOnUI(new Runnable() {
                @Override
                public void run() {
                    try {
                        getV().onChestDoorOpen(allowPassMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onChestCancel() {
            openLuckIng = false;
            status = 0;
            openFailed();
        }

        @Override
        public void onChestFailed() {
            openLuckIng = false;
            status = 0;
            openFailed();
        }

        /**
         * The chest operation asks for the page timeout to stop while it waits.
         */
        @Override
        public void onPauseTimeOut() {
            cancelTimewOut();
        }
    }

    /**
     * Ordered stages of one operation; callers compare with > and >=, so a value's position
     * matters. For example, boxInBank refuses at 5 or 6, while boxOutBank refuses only at 6.
     */
    public static class OperateStatus {
        public static final int waitAuth = 0;
        public static final int openChest = 1;
        public static final int waitChestStatus = 2;
        public static final int chestOpenTimeout = 3;
        public static final int luckOpen = 4;
        public static final int boxLuckOpen = 5;
        public static final int boxInfofind = 6;
    }

    /**
     * Shared end point for the fingler and bio readers. A success resolves the uid to a user; a
     * failure counts the attempt, restarts reading through fingerAuthenState and records the
     * failed check.
     */
    void finglerIdentify(boolean success, String strUid) {
        if (success) {
            queryUser(strUid);
        } else {
            EventTypeEnum eventTypeEnum = EventTypeEnum.FingerAuthError;
            eventTypeEnum.setEventT(1);
            eventTypeEnum.setTime(System.currentTimeMillis());
            FinglerCountHelper.getInstance().onFailedCount();
            fingerAuthenState(false);
            //数据库验证
            HttpInterfaceHelper.addInOrOutData(5, false, "", "业务库验证");
        }
    }

    /**
     * Maps the reader uid to a finger record and its empId. The match counts as duress when any
     * stored finger with that finger id has the stree type. An unknown uid is treated as a failed
     * fingerprint.
     */
    private void queryUser(String strUid) {
        FingerRelevance fingerUserByUid = fingerRelevanceDao.getFingerUserByUid(strUid);
        if (Obj.isNULL(fingerUserByUid)) {
            fingerAuthenState(false);
            FinglerCountHelper.getInstance().onFailedCount();
            //数据库验证
            HttpInterfaceHelper.addInOrOutData(5, false, "", "业务库验证");
            return;
        }
        List<FingerInfo> fingerInfos = FingerInfoDao.getInstance().queryByFingerId(fingerUserByUid.getFingerId());
        boolean stree = false;
        if (Obj.notNULL(fingerInfos)) {
            for (FingerInfo fingerInfo : fingerInfos) {
                if (fingerInfo.getFingerType() == FingerType.stree.getType()) {
                    stree = true;
                    break;
                }
            }
        }
        finglerEmp(fingerUserByUid.getEmpId(), stree);
    }

    /**
     * A failure restarts reading through nextUser before the view is told, so the next person can
     * present a finger while the status is still being shown.
     */
    private void fingerAuthenState(boolean success) {
        if (!success) {
            nextUser();
        }
        runOnUI(new Runnable() {
            @Override
            public void run() {
                try {
                    getV().onFinglerStatue(success);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 指纹成功，查询人
     *
     * @param stree 是否胁迫
     */
    private void finglerEmp(String empId, boolean stree) {
        // Turns a matched empId into a user and continues verification. An unknown empId counts as
        // a failure and gives the red flash, which restarts the sy and new readers.
        UserInfo userInfo = userInfoDao.getUserInfoByEmpId(empId);
        //数据库验证
        if (Obj.isNULL(userInfo)) {
            HttpInterfaceHelper.addInOrOutData(5, false, "", "业务库验证");
        } else {
            HttpInterfaceHelper.addInOrOutData(5, true, userInfo.getEmpId(), "业务库验证");
        }
        if (Obj.isNULL(userInfo)) {
            OperateLogHalper.INSTANCE.log("人员信息无效");
            fingerAuthenState(false);
            FinglerCountHelper.getInstance().onFailedCount();
            RxUtils.runNewTherad(() -> syFingleRedLigh());
            return;
        }
        // The duress broadcast happens before the status check, so it is sent even when the match
        // is then ignored because an operation is already under way.
        streeFinger(stree);
        if (status > OperateStatus.waitAuth) {
            return;
        }
        // Tells nextUser that this search ended with a known user, so the sy and new readers may
        // search again for the next person.
        rbSerchOver = true;
        // Tags 3 and 9 are settled by this one user; every other tag records the finger pass and
        // checks the verify type.
        if (passOneUser(userInfo, true, true)) {
            return;
        }
        fingerAuthenState(true);
        fingerPassMap.put(userInfo.getEmpId(), userInfo);
        checkFingerVerifyType(userInfo);
    }

    private void streeFinger(boolean stree) {
        if (!stree) {
            return;
        }
        //指纹胁迫
        BrodEventHelper.getInstance().newEvent(EventTypeEnum.ForcePwd);
    }

    /**
     * For tags 9 and 3 a single admin-level user is enough: admins and super admins pass, and on
     * tag 9 store keepers also pass when allowGodownKeeper is set. It returns true for these tags
     * whether the user passed or was refused, so callers stop. With notify false, as on the face
     * path, a refusal is silent and does not restart reading. Any other tag returns false.
     */
    boolean passOneUser(UserInfo userInfo, boolean notify, boolean allowGodownKeeper) {
        switch (gotoTag) {
            case 9:
                if (!(userInfo.getRoleType() == RoleType.Type.admin.value() ||
                        userInfo.getRoleType() == RoleType.Type.super_admin.value() ||
                        (allowGodownKeeper && userInfo.getRoleType() == RoleType.Type.godown_keeper.value()))) {
                    if (notify) {
                        TextSpeak.speak(App.getContext().getString(R.string.non_administrators));
                        fingerAuthenState(false);
                    }
                } else {
                    passAndCancel(userInfo, notify);
                    TextSpeak.speak(App.getContext().getString(R.string.user_pass));
                }
                return true;
            case 3:
                if (!(userInfo.getRoleType() == RoleType.Type.admin.value() ||
                        userInfo.getRoleType() == RoleType.Type.super_admin.value())) {
                    if (notify) {
                        TextSpeak.speak(App.getContext().getString(R.string.non_administrators));
                        fingerAuthenState(false);
                    }
                } else {
                    passAndCancel(userInfo, notify);
                    TextSpeak.speak(App.getContext().getString(R.string.user_pass));
                }
                return true;
        }
        return false;
    }

    /**
     * Ends a single-user pass: the fingerprint success state is shown, the page timer stopped, and
     * the user handed to the view. The green flash runs only when light is set.
     */
    private void passAndCancel(UserInfo userInfo, boolean light) {
        fingerAuthenState(true);
        cancelTimewOut();
        if (light) {
            lightFingler();
        }
        runOnUI(new Runnable() {
            @Override
            public void run() {
                try {
                    getV().onPassUser(userInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only the sy reader has the LED. lighting stays true until the flash ends, and if stopFinger
     * ran in the meantime, the reader is stopped then.
     */
    private void lightFingler() {
        if (bascSettingInfo.getFinglerType() == FinglerType.sy_fingler.getType()) {
            lighting = true;
            BlnControl.INSTANCE.greenFlash(1000, new ControlBLNCall() {
                @Override
                public void onOver() {
                    lighting = false;
                    if (stop) {
                        RbFinglerHelper.instance().stop();
                    }
                }
            });
        }
    }

    /**
     * Tells the view on the UI thread that the chest did not open, after a cancelled or failed
     * chest operation.
     */
    void openFailed() {
        runOnUI(new Runnable() {
            @Override
            public void run() {
                try {
                    getV().onChestLuckOpenFailed("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called after a failed or unusable search result. For the fingler and bio readers it does
     * nothing, because they are restarted elsewhere.
     */
    void syFingleRedLigh() {
        RxUtils.runNewTherad(() -> {

            // Only the sy reader has the LED. After the red flash, searching restarts unless the
            // reader has been stopped, so the next finger can be read; 指纹2 searches again at once.
            if (bascSettingInfo.getFinglerType() == FinglerType.sy_fingler.getType()) {
                BlnControl.INSTANCE.redFlash(800, new ControlBLNCall() {
                    @Override
                    public void onOver() {
                        super.onOver();
                        if (!stop) {
                            RbFinglerHelper.instance().autoSerch(new MyRbSerchCall());
                        }
                    }
                });
            } else if (bascSettingInfo.getFinglerType() == FinglerType.new_fingler.getType() && !stop) {
                RbFinglerHelper.instance().autoSerch(new MyRbSerchCall());
            }
        });
    }

    /**
     * 初始化比对
     */
    private void bioFingler() {
        // Cancels any running match first so only one bio match is active; the new match reports
        // through MyBioMatcherCall.
        if (matchFingler != null) {
            matchFingler.cancel();
        }
        matchFingler = BioVenHelper.getInstance().startMatchFingler(new MyBioMatcherCall());
    }

    /**
     * Receives face recognition results and resolves them to a stored user. The face entity's user
     * name is the face id, which leads through the face relevance table to an empId and then a
     * user; every missing link is a failed face.
     */
    private class MyFaceCall implements RecognizeCallback {
        @Override
        public void onRecognized(SceneFaceInfo sceneFaceInfo, CompareResult commpareResult,
                                 Integer mLivenessType, boolean isRecognized) {
            FaceLogHelper.INSTANCE.log(String.format("onRecognized similarPass: %s, liveness:%d, commpareResult:%s",
                    isRecognized, mLivenessType, Obj.isNULL(commpareResult) ? "null" : commpareResult.toString()));
            // A match is rejected when the library does not report it as recognised, when it has
            // no face entity, or when the similarity is below the configured threshold minus 0.01.
            // With a threshold of 0.8, 0.785 is rejected and 0.795 accepted.
            if (!isRecognized || Obj.isNULL(commpareResult.getFaceEntity())) {
                onFaceAuthStatus(false);
            } else if ((ConfigUtil.getRecognizeThreshold(App.getContext()) - 0.01) > commpareResult.getSimilar()) {
                onFaceAuthStatus(false);
            } else {
                FaceEntity faceEntity = commpareResult.getFaceEntity();
                FaceRelevance faceRelevanceByFaceId = faceRelevanceDao.getFaceRelevanceByFaceId(faceEntity.getUserName());
                if (Obj.notNULL(faceRelevanceByFaceId)) {
                    UserInfo userInfo = userInfoDao.getUserInfoByEmpId(faceRelevanceByFaceId.getEmpId());
                    if (Obj.isNULL(userInfo)) {
                        onFaceAuthStatus(false);
                        return;
                    }
                    // Once an operation is under way, further faces are ignored without any status
                    // shown.
                    if (status > OperateStatus.waitAuth) {
                        return;
                    }
                    // notify is false, so on tags 3 and 9 a face from a non-admin is refused
                    // silently and does not restart the fingerprint reader.
                    if (passOneUser(userInfo, false, true)) {
                        return;
                    }
                    facePassMap.put(userInfo.getEmpId(), userInfo);
                    onFaceAuthStatus(true);
                    checkFaceVerifyType(userInfo);
                } else {
                    onFaceAuthStatus(false);
                }
            }
        }

        @Override
        public void onCameraOpen(int Liveness) {
        }
    }

    /**
     * Shows the face result on the UI thread; a detached view makes the call throw, which is
     * caught.
     */
    private void onFaceAuthStatus(boolean status) {
        runOnUI(new Runnable() {
            @Override
            public void run() {
                try {
                    getV().onFaceAuthStatus(status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns whether the page may be left. A box lock status of 1 means opening is still in
     * progress, any other non-zero status asks for the lock to be closed first, and a chest still
     * opening also blocks leaving. The toasts explain each refusal.
     */
    public boolean checkGoBack() {
        if (!Obj.isNULL(boxLuckStatusHelper) && boxLuckStatusHelper.getLuckStatus() != 0) {
            if (boxLuckStatusHelper.getLuckStatus() == 1) {
                ToastTools.showShort(getContext(), "正在执行开锁，请稍后再操作。");
                return false;
            }
            if (boxLuckStatusHelper.getLuckStatus() != 0) {
                ToastTools.showShort(getContext(), "请先将门锁关闭。");
                return false;
            }
        }
        if (openLuckIng) {
            ToastTools.showShort(getContext(), "正在等待开启柜门。");
            return false;
        }
        return true;
    }
}
