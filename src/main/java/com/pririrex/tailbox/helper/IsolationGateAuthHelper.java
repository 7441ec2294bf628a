/*
 * Collects face, fingerprint and password verification results for an isolation gate and decides
 * whether the people verified so far may open the door. Each successful check is stored in a pass
 * map for its method, keyed by employee number. allowPassUser merges those maps per person,
 * PassUser applies that person's verify mode, and matchUserRule checks the merged set against the
 * active door-open rule. Face checks run asynchronously: a frame is queued to the face engine, and
 * MyRecognizeCall later broadcasts the result over WebSocket. Fingerprint and password checks
 * return their result directly. The singleton keeps all of this session state, including the
 * stress flag and per-user tokens, until cancelAuth clears it.
 */
package com.pririrex.tailbox.helper;

import android.graphics.Bitmap;

import com.pririrex.fingerlibrary.FingerDataHelper;
import com.pririrex.fingerlibrary.FingerHelper;
import com.pririrex.isogateServer.socket.WebSocketMessageHelper;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.bean.FingerInfo;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.db.dao.FaceInfoDao;
import com.pririrex.tailbox.db.dao.FaceRelevanceDao;
import com.pririrex.tailbox.db.dao.FingerInfoDao;
import com.pririrex.tailbox.db.dao.FingerRelevanceDao;
import com.pririrex.tailbox.db.dao.RbFingerInfoDao;
import com.pririrex.tailbox.db.dao.UserInfoDao;
import com.pririrex.tailbox.device.fingler.FingerType;
import com.pririrex.tailbox.http.HttpInterfaceHelper;
import com.pririrex.tailbox.log.ExceptionLogHalper;
import com.pririrex.tailbox.log.IsoLogHelper;
import com.arcsoft.arcfacedemo1.ui.model.CompareResult;
import com.arcsoft.core.Helper;
import com.arcsoft.core.data.SceneFaceInfo;
import com.arcsoft.core.util.face.PicInfo;
import com.arcsoft.core.util.face.RecognizeCallback;
import com.blankj.utilcode.util.GsonUtils;
import com.torrozo.tailbox.auth.UserType;
import com.torrozo.tailbox.db.bean.FaceInfo;
import com.torrozo.tailbox.db.bean.FaceRelevance;
import com.torrozo.tailbox.db.bean.FingerRelevance;
import com.torrozo.tailbox.utils.SortStringUtils;
import com.draratra.aland_public_module.devices.finger.FinglerType;
import com.draratra.aland_public_module.event.EventTypeEnum;
import com.draratra.aland_public_module.helper.TimeCheckHelper;
import com.draratra.aland_public_module.iso.db.entity.RbFinglerIndex;
import com.draratra.aland_public_module.web_entity.RequestAuthFinglerIdEntity;
import com.draratra.aland_public_module.web_entity.RequestFaceAuthEntity;
import com.draratra.aland_public_module.web_entity.RequestFingerAuthEntity;
import com.draratra.aland_public_module.web_entity.RequestPasswordEntity;
import com.draratra.aland_public_module.web_entity.ResultAuthEntity;
import com.draratra.aland_public_module.web_entity.ResultDoorOpenRule;
import com.draratra.aland_public_module.web_entity.ResultFaceAuthEntity;
import com.draratra.aland_public_module.web_entity.ResultFingerAuthEntity;
import com.draratra.aland_public_module.web_entity.ResultPasswordAuthEntity;
import com.draratra.biofinglerlibrary.BioFinglerFeatures;
import com.draratra.biofinglerlibrary.BioVenHelper;
import com.draratra.biofinglerlibrary.Matchers;
import com.draratra.biofinglerlibrary.call.MatcherFinglerCall;
import com.draratra.biofinglerlibrary.date.BioFinglerInfo;
import com.draratra.logger.log.Logger;
import com.draratra.utilslib.data.Base64Object;
import com.draratra.utilslib.data.Base64Util;
import com.draratra.utilslib.data.Nv21Utils;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.ui.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * All state is held in instance fields of one shared instance, so results from successive requests
 * build up until cancelAuth runs.
 */
public class IsolationGateAuthHelper {


    /**
     * 是否是胁迫验证
     */
    private boolean stree_auth = false;
    /**
     * These map an employee number to a token that is created once per session, so the same person
     * keeps the same token for each method until cancelAuth clears the maps.
     */
    Map<String, String> faceStrings = new HashMap<>();
    Map<String, String> finglerStrings = new HashMap<>();
    Map<String, String> passwordStrings = new HashMap<>();


    /**
     * Converts decoded picture bitmaps into NV21 byte arrays, which is the form onFaceFrame is
     * given.
     */
    Nv21Utils nv21Utils = new Nv21Utils(App.getContext());

    /**
     * Only entries with status 1 are ever stored here, because the create methods put an entry
     * only on success. A later success for the same employee number replaces the earlier entry.
     */
    private Map<String, ResultAuthEntity.AuthEntity> facePassMap = new HashMap<>();
    private Map<String, ResultAuthEntity.AuthEntity> fingerPassMap = new HashMap<>();
    private Map<String, ResultAuthEntity.AuthEntity> passwordPassMap = new HashMap<>();


    /**
     * Maps a caller-supplied string to a generated token. authUserStrMap then maps that token to
     * the comma-separated employee numbers that passed when the token was issued.
     */
    Map<String, String> newAuthStrMap = new HashMap<>();

    Map<String, String> authUserStrMap = new HashMap<>();

    /**
     * A single worker thread hands face frames to the engine one at a time, in the order they were
     * submitted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();


    /**
     * One callback object is registered again on every queued face frame, so every recognition
     * result goes through the same handler.
     */
    private final MyRecognizeCall recognizeCall = new MyRecognizeCall();

    static IsolationGateAuthHelper authHelper;

    /**
     * Lazily creates the shared instance with a double null check. The inner check stops a second
     * instance being made when two threads pass the outer check together.
     */
    public static IsolationGateAuthHelper getInstance() {
        if (Obj.isNULL(authHelper)) {
            synchronized (FinglerCountHelper.class) {
                if (Obj.isNULL(authHelper)) {
                    authHelper = new IsolationGateAuthHelper();
                }
            }
        }
        return authHelper;
    }

    private IsolationGateAuthHelper() {

    }


    /**
     * Ends a verification session by clearing the stress flag, all tokens and all pass results.
     * shutdownNow interrupts any queued or running face frame. A new executor is then created,
     * because a shut-down executor rejects further tasks and later authFace calls would fail
     * without it.
     */
    public void cancelAuth() {
        Logger.e("清理 ");
        stree_auth = false;
        faceStrings.clear();
        finglerStrings.clear();
        facePassMap.clear();
        passwordPassMap.clear();
        fingerPassMap.clear();
        passwordStrings.clear();
        authUserStrMap.clear();
        newAuthStrMap.clear();
        executor.shutdownNow();
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Returns at once and produces no direct result; the outcome arrives later through
     * MyRecognizeCall. If the face engine reports local use, the request is only logged and no
     * result is ever sent. The stress flag is taken from the request before the frame is queued.
     */
    public void authFace(RequestFaceAuthEntity body) {
        long start = System.currentTimeMillis();
        if (Obj.isNULL(body)) return;
        stree_auth = body.isStree();
        if (!Helper.getInstant().isLocalUse()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Both pictures are decoded on the worker thread, and the width and height
                    // from the request are passed along. A picture that fails to decode reaches
                    // the engine as null.
                    Helper.getInstant().onFaceFrame(decode(body.getRgbFacePic()), decode(body.getIrFacePic()), new PicInfo(body.getWidth(), body.getHigh()));
                    Helper.getInstant().setRecognizeCallback(recognizeCall);
                }
            });
        } else {
            Logger.e("人脸引擎使用中");
        }

    }

    /**
     * Turns Base64 text into a bitmap and then into NV21 bytes sized to that bitmap. Any
     * exception, such as bad Base64 or an undecodable image, is caught, and null is returned.
     */
    private byte[] decode(String base64rgb) {
        try {
            Bitmap rgb = BitmapUtils.decodeBitmap(Base64Util.decode(base64rgb));
            return nv21Utils.bitmapToNv21(rgb.getWidth(), rgb.getHeight(), rgb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns the memoised face token for an employee number, creating it on first use. Repeated
     * recognitions of one person therefore contribute a single token to getAuthStr.
     */
    private String getFaceStr(String s) {
        String str;
        if (!faceStrings.containsKey(s)) {
            str = createStr(s);
            faceStrings.put(s, str);
        } else {
            str = faceStrings.get(s);
        }
        Logger.e("getFaceStr " + str);
        return str;
    }

    /**
     * Same memoisation as getFaceStr, but the token is kept in finglerStrings for fingerprint
     * successes.
     */
    private String getFingerStr(String s) {
        String str;
        if (!finglerStrings.containsKey(s)) {
            str = createStr(s);
            finglerStrings.put(s, str);
        } else {
            str = finglerStrings.get(s);
        }
        Logger.e("getFingerStr " + str);
        return str;
    }

    /**
     * Same memoisation as getFaceStr, but the token is kept in passwordStrings for password
     * successes.
     */
    private String getPasswordStr(String s) {
        String str;
        if (!passwordStrings.containsKey(s)) {
            str = createStr(s);
            passwordStrings.put(s, str);
        } else {
            str = passwordStrings.get(s);
        }
        Logger.e("getPasswordStr " + str);
        return str;
    }


    /**
     * Builds a failure result with no employee number and an empty message. Because uservaild is
     * false, the message is never replaced with the default text.
     */
    public ResultFaceAuthEntity createFaceAuthEntity(int time) {

        return createFaceAuthEntity(time, "", "", false, "", false);
    }

    /**
     * Builds a failure result that carries s unchanged as its message.
     */
    public ResultFaceAuthEntity createFaceAuthEntity(int time, String s) {

        return createFaceAuthEntity(time, "", "", false, s, false);
    }

    /**
     * Builds a one-entry face result. If the user is valid, the message becomes "验证成功" on success;
     * on failure it keeps msg, or becomes "验证失败" when msg is null. If the user is not valid, msg
     * passes through unchanged, which normally carries the validity reason. On success the entry
     * also gets the user's verify mode, name and role, and it is stored in facePassMap.
     */
    private ResultFaceAuthEntity createFaceAuthEntity(int time, String number, String faceFeature, boolean status, String msg, boolean uservaild) {
        ResultFaceAuthEntity body = new ResultFaceAuthEntity();
        ArrayList<ResultAuthEntity.AuthEntity> auths = new ArrayList<>();
        ResultAuthEntity.AuthEntity authentity = new ResultAuthEntity.AuthEntity();
        authentity.setStree(stree_auth);
        auths.add(authentity);
        body.setResults(auths);
        if (uservaild) {
            if (status) {
                msg = "验证成功";
            } else {
                if (Obj.isNULL(msg)) {
                    msg = "验证失败";
                }
            }
        }

        authentity.setRsultMsg(msg);
        // The token is exposed only on success. Failed entries carry an empty string, so they add
        // nothing that could be matched later.
        authentity.setRsultStr(status ? faceFeature : "");
        authentity.setNumber(number);
        authentity.setStatus(status ? 1 : 0);
        authentity.setUserVaildTime(uservaild);
        body.setIndex(time);
        body.setTime(System.currentTimeMillis());
        body.setPassCount(1);
        if (status) {
            FaceInfo faceInfoBiEmid = FaceInfoDao.getInstance().getFaceInfoBiEmid(number);
            UserInfo userInfoByEmpId = UserInfoDao.getInstance().getUserInfoByEmpId(number);
            if (Obj.notNULL(userInfoByEmpId)) {
                authentity.setMode(userInfoByEmpId.getVerifyType());
                authentity.setName(userInfoByEmpId.getRealname());
                authentity.setUserType(userInfoByEmpId.getRoleType());
            }

            body.setUserPic(faceInfoBiEmid.getPhotoData());
            // Stores the success in facePassMap. This is what allowPassUser and checkRulePass
            // later read.
            facePassMap.put(authentity.getNumber(), authentity);
        }
        return body;
    }

    /**
     * Appends the current time in milliseconds to the input and Base64-encodes the result. Two
     * calls for the same employee in different milliseconds therefore give different tokens, which
     * is why the get*Str maps cache the first one.
     */
    private String createStr(String s) {
        Logger.e("createStr :" + s);
        return Base64Object.stringToBase64(s + System.currentTimeMillis());
    }

    /**
     * Gathers every face, fingerprint and password token issued this session. It passes them to
     * SortStringUtils.sortJointString, which builds the single combined string that clients
     * compare against.
     */
    public String getAuthStr() {
        List<String> list = new ArrayList<>();
        for (String s : faceStrings.keySet()) {
            list.add(faceStrings.get(s));
        }

        for (String s : finglerStrings.keySet()) {
            list.add(finglerStrings.get(s));
        }


        for (String s : passwordStrings.keySet()) {
            list.add(passwordStrings.get(s));
        }
        if (Obj.isNULL(list)) {
            return "";
        } else {
            return SortStringUtils.sortJointString(list.toArray(new String[list.size()]));

        }
    }

    /**
     * Rebuilds the combined string and requires an exact match. If any verification succeeds after
     * the client fetched its string, a new token is added and the match fails. Either side being
     * null gives false.
     */
    public boolean matchAuthStr(String authStr) {
        String str = getAuthStr();

        Logger.e(" authStr " + authStr + " localAuthStr:" + str);

        if (Obj.isNULL(authStr) || Obj.isNULL(str)) {
            return false;
        } else {
            return str.equals(authStr);
        }
    }


    /**
     * Joins the employee numbers of everyone who currently passes with commas, for example
     * "1001,1002". The order follows HashMap iteration, and an empty string is returned when
     * nobody passes.
     */
    public String getEmpIds() {

        Map<String, ResultAuthEntity.AuthEntity> map = allowPassUser();
        if (map == null || map.size() == 0) return "";
        Iterator<String> it = map.keySet().iterator();
        StringBuilder s = new StringBuilder();
        while (it.hasNext()) {
            if (s.length() > 0) s.append(",");
            String key = it.next();
            s.append(map.get(key).getNumber());
        }
        return s.toString();
    }


    /**
     * Uses TimeCheckHelper to pick the rule that applies now from the configured open rules and
     * the special time settings. It then tests the users who currently pass against that rule.
     */
    public boolean checkRulePass() {
        ResultDoorOpenRule.OpenRule checkRule =
                TimeCheckHelper.checkRuls(new ResultDoorOpenRule(IsogateDoorPageHelper.getOpenRules(), TimeOpSetHelper.getInstance().getSpecialOpset()));
        Map<String, ResultAuthEntity.AuthEntity> map = allowPassUser();
        return matchUserRule(checkRule, map);
    }


    /**
     * When no rule applies, the first configured rule is used; with no rules at all, any manager
     * passing is enough. Group mode 1 needs one manager. Mode 2 needs at least num managers. Mode
     * 3 needs at least one manager and exactly num-1 users of type 3; for example, with num 3 it
     * needs two type-3 users, and a third one makes it fail. Any other mode gives false.
     */
    private boolean matchUserRule(ResultDoorOpenRule.OpenRule rule, Map<String, ResultAuthEntity.AuthEntity> authMaps) {
        Logger.e(GsonUtils.toJson(rule) + "  authEntityMap：" + GsonUtils.toJson(authMaps));
        List<ResultAuthEntity.AuthEntity> managerUser = getManagerUsers(authMaps);
        List<ResultAuthEntity.AuthEntity> andTailUser = getAndTailUsers(authMaps);
        Logger.e(GsonUtils.toJson(rule) + " managerUser: " + GsonUtils.toJson(managerUser));
        Logger.e(GsonUtils.toJson(rule) + " andTailUser:" + GsonUtils.toJson(andTailUser));
        if (Obj.isNULL(rule)) {
            List<ResultDoorOpenRule.OpenRule> openRules = IsogateDoorPageHelper.getOpenRules();
            if (Obj.notNULL(openRules) && Obj.notNULL(openRules.get(0))) {
                rule = openRules.get(0);
            } else {
                return managerUser.size() > 0;
            }
        }


        if (Obj.isNULL(rule)) {
            return managerUser.size() > 0;
        }
        int type = rule.getGroupMode();
        switch (type) {
            case 1:
                return managerUser.size() > 0;
            case 2:
                if (managerUser.size() >= rule.getNum()) {
                    return true;
                } else {
                    return false;
                }
            case 3:
                return managerUser.size() > 0 && andTailUser.size() == rule.getNum() - 1;
        }
        return false;
    }

    /**
     * Counts a user as a manager when the role type is 1, 2 or UserType.godown_keeper.
     */
    private List<ResultAuthEntity.AuthEntity> getManagerUsers(Map<String, ResultAuthEntity.AuthEntity> authEntityMap) {
        List<ResultAuthEntity.AuthEntity> list = new ArrayList<>();
        for (String number : authEntityMap.keySet()) {
            ResultAuthEntity.AuthEntity authEntity = authEntityMap.get(number);
            if (Obj.isNULL(authEntity)) continue;
            if (authEntity.getUserType() == 2 || authEntity.getUserType() == 1 ||
                    authEntity.getUserType() == UserType.godown_keeper) {
                list.add(authEntity);
            }
        }
        return list;
    }

    /**
     * Collects the users whose role type is 3. Mode 3 of matchUserRule requires an exact count of
     * these.
     */
    private List<ResultAuthEntity.AuthEntity> getAndTailUsers(Map<String, ResultAuthEntity.AuthEntity> authEntityMap) {
        List<ResultAuthEntity.AuthEntity> list = new ArrayList<>();
        for (String number : authEntityMap.keySet()) {
            ResultAuthEntity.AuthEntity authEntity = authEntityMap.get(number);
            if (Obj.isNULL(authEntity)) continue;
            if (authEntity.getUserType() == 3) {
                list.add(authEntity);
            }
        }
        return list;
    }


    /**
     * Goes through every employee number found in any of the three pass maps. The containsKey
     * check makes sure each number is judged once, using all three of its entries. The entry
     * stored for a passing user is taken first from face, then fingerprint, then password, and
     * that entry's role type is what the rule check uses.
     */
    private Map<String, ResultAuthEntity.AuthEntity> allowPassUser() {
        Map<String, ResultAuthEntity.AuthEntity> map = new HashMap<>();
        for (String number : facePassMap.keySet()) {
            ResultAuthEntity.AuthEntity faet = facePassMap.get(number);
            ResultAuthEntity.AuthEntity feat = fingerPassMap.get(number);
            ResultAuthEntity.AuthEntity pwat = passwordPassMap.get(number);
            if (!map.containsKey(number)) {
                ResultAuthEntity.AuthEntity authEntity = null;
                if (PassUser(faet, feat, pwat)) {
                    if (Obj.notNULL(faet)) authEntity = faet;
                    else if (Obj.notNULL(feat)) authEntity = feat;
                    else if (Obj.notNULL(pwat)) authEntity = pwat;

                    if (Obj.isNULL(authEntity)) continue;

                    map.put(number, authEntity);
                }
            }
        }

        for (String number : fingerPassMap.keySet()) {
            ResultAuthEntity.AuthEntity faet = facePassMap.get(number);
            ResultAuthEntity.AuthEntity feat = fingerPassMap.get(number);
            ResultAuthEntity.AuthEntity pwat = passwordPassMap.get(number);

            if (!map.containsKey(number)) {
                ResultAuthEntity.AuthEntity authEntity = null;

                if (PassUser(faet, feat, pwat)) {
                    if (Obj.notNULL(faet)) authEntity = faet;
                    else if (Obj.notNULL(feat)) authEntity = feat;
                    else if (Obj.notNULL(pwat)) authEntity = pwat;

                    if (Obj.isNULL(authEntity)) continue;

                    map.put(number, authEntity);
                }
            }
        }


        for (String number : passwordPassMap.keySet()) {
            ResultAuthEntity.AuthEntity faet = facePassMap.get(number);
            ResultAuthEntity.AuthEntity feat = fingerPassMap.get(number);
            ResultAuthEntity.AuthEntity pwat = passwordPassMap.get(number);

            if (!map.containsKey(number)) {
                ResultAuthEntity.AuthEntity authEntity = null;

                if (PassUser(faet, feat, pwat)) {
                    if (Obj.notNULL(faet)) authEntity = faet;
                    else if (Obj.notNULL(feat)) authEntity = feat;
                    else if (Obj.notNULL(pwat)) authEntity = pwat;

                    if (Obj.isNULL(authEntity)) continue;

                    map.put(number, authEntity);
                }
            }
        }

        return map;
    }

    /**
     * The verify mode comes from the first non-null entry, in the order face, fingerprint,
     * password. Entries reach the pass maps only with status 1, so in practice which entries are
     * present decides the outcome. For example, in mode 4 (face plus password) a user with only a
     * face entry fails. In stress mode, modes 2, 3 and 5 also require a password entry.
     */
    private boolean PassUser(ResultAuthEntity.AuthEntity faet, ResultAuthEntity.AuthEntity feat, ResultAuthEntity.AuthEntity pwat) {
        ResultAuthEntity.AuthEntity authEntity = null;
        if (Obj.notNULL(faet)) authEntity = faet;
        else if (Obj.notNULL(feat)) authEntity = feat;
        else if (Obj.notNULL(pwat)) authEntity = pwat;
        if (Obj.isNULL(authEntity)) return false;
        switch (authEntity.getMode()) {
            case 1:
                // 人脸||指纹
                if (!Obj.notNULL(faet)) {
                    if (Obj.notNULL(feat)) {
                        faet = feat;
                    } else {
                        faet = null;
                    }
                }
                // In mode 1 under stress, a password entry alone decides the outcome, and face and
                // fingerprint entries are ignored.
                if (stree_auth) {
                    return Obj.notNULL(pwat);
                } else {
                    if (Obj.isNULL(faet)) return false;
                    return faet.getStatus() == 1;
                }
            case 2:
                //只要人脸
                if (Obj.isNULL(faet)) return false;

                if (stree_auth) {
                    return Obj.notNULL(pwat) && faet.getStatus() == 1;
                } else {
                    return faet.getStatus() == 1;
                }
            case 3:
                //人脸+指纹
                if (Obj.isNULL(faet) || Obj.isNULL(feat)) return false;

                if (stree_auth) {
                    return Obj.notNULL(pwat) && faet.getStatus() == 1 && feat.getStatus() == 1;
                } else {
                    return faet.getStatus() == 1 && feat.getStatus() == 1;
                }
            case 4:
                //人脸+密码
                if (Obj.isNULL(faet) || Obj.isNULL(pwat)) return false;
                return faet.getStatus() == 1 && pwat.getStatus() == 1;
            case 5:
                // 只要指纹
                if (Obj.isNULL(feat)) return false;

                if (stree_auth) {
                    return Obj.notNULL(pwat) && feat.getStatus() == 1;
                } else {
                    return feat.getStatus() == 1;
                }
            case 6:
                // 指纹+密码
                if (Obj.isNULL(feat) || Obj.isNULL(pwat)) return false;
                return feat.getStatus() == 1 && pwat.getStatus() == 1;
            case 7:
                // 人脸+指纹
                if (Obj.isNULL(faet) || Obj.isNULL(feat)) return false;
                return feat.getStatus() == 1 && feat.getStatus() == 1;
            default:
                return false;
        }
    }

    /**
     * On the first call for a given before value, this creates a token and records the employee
     * numbers that pass at that moment. Later calls return the same token and keep the recorded
     * list, even if more users have passed since. The else branch refreshes the list only when the
     * token has no recorded list.
     */
    public String getNewAuthStr(String before) {
        String authStr;
        if (!newAuthStrMap.containsKey(before) || Obj.isNULL(newAuthStrMap.get(before))) {
            newAuthStrMap.put(before, createStr(before));
            authUserStrMap.put(newAuthStrMap.get(before), getEmpIds());
            authStr = newAuthStrMap.get(before);
        } else {
            String newauthStr = newAuthStrMap.get(before);
            if (authUserStrMap.containsKey(newauthStr)) {
                authStr = newauthStr;
            } else {
                authUserStrMap.put(newAuthStrMap.get(before), getEmpIds());
                authStr = newAuthStrMap.get(before);
            }
        }
        return authStr;

    }

    /**
     * Returns the employee list recorded when the token was issued, or null if the token was never
     * issued.
     */
    public String getUsersByNewAuthStr(String s) {
        String empids = authUserStrMap.get(s);
        return empids;
    }


    /**
     * Starts the fingerprint check with the re-initialisation retry counter at zero.
     */
    public ResultFingerAuthEntity authFinger(RequestFingerAuthEntity body) {
        return authFinger(body, 0);
    }


    /**
     * Dispatches on the fingerprint device type given in the request. It returns a success result
     * built from the matched user. Any other outcome falls through to the generic failure at the
     * end.
     */
    public ResultFingerAuthEntity authFinger(RequestFingerAuthEntity body, int count) {
        if (body != null) {
            stree_auth = body.isStree();
            try {
                FinglerType finglerType = FinglerType.type(body.getDevType());
                UserInfo userInfo = null;
                switch (finglerType) {
                    case bio_fingler:
                        BioVenHelper.getInstance().isOpen();

                        // A one-element array lets the anonymous callback hand its result out. The
                        // array is read right after Matchers.matcher returns, so a match only
                        // counts if onMatcher ran before that.
                        ResultFingerAuthEntity[] authEntity = new ResultFingerAuthEntity[1];
                        Matchers.matcher(Base64Util.decode(body.getFingerData()), BioFinglerFeatures.getInstance().getInfoList(), new MatcherFinglerCall() {
                            @Override
                            public void onMatcher(boolean data, byte[] bitmap, BioFinglerInfo finglerInfo) {
                                if (data) {
                                    FingerRelevance fir = FingerRelevanceDao.getInstance().getFingerUserByUid(finglerInfo.getUser());
                                    if (Obj.notNULL(fir)) {
                                        UserInfo userInfo = UserInfoDao.getInstance().getUserInfoByEmpId(fir.getEmpId());
                                        UserVildHelper.UserVildReason userVildReason = UserVildHelper.isVaildUser(userInfo);
                                        // The message is "指纹比对成功" for a valid user and otherwise
                                        // the validity reason. createFingerAuthEntity then
                                        // replaces the success text with "验证成功".
                                        authEntity[0] = createFingerAuthEntity(body.getIndex(), userInfo.getEmpId(),
                                                (createStr(userInfo.getEmpId())),
                                                Obj.notNULL(userInfo),
                                                Obj.isNULL(userInfo) ? "指纹比对失败" : (userVildReason.isVaild() ? "指纹比对成功" : userVildReason.getReason()),
                                                userVildReason.isVaild());
                                        // If the matched finger is enrolled as a stress finger, a
                                        // ForcePwd event is raised in addition to the normal
                                        // result.
                                        reportFingerStree(fingerStree(fir));

                                    }
                                }
                            }

                            @Override
                            public void onMessage(String message) {

                            }

                            @Override
                            public void onUnOpen() {

                            }

                            @Override
                            public void onBusy() {

                            }

                            @Override
                            public void onImage(byte[] bitmap, int finger) {

                            }
                        });
                        if (Obj.notNULL(authEntity[0])) {
                            return authEntity[0];
                        }
                        break;

                    case fingler:
                        FingerHelper instance = FingerHelper.getInstance(App.getContext());

                        if (FingerDataHelper.getInstance().isInit()) {
                            // Identifies the template using the helper's threshold and count. The
                            // returned uid is resolved to a user through FingerRelevance.
                            String result = FingerDataHelper.getInstance().templateIdentify(Base64Util.decode(body.getFingerData()), instance.getThreshold(), instance.getCount());

                            FingerRelevance fir = FingerRelevanceDao.getInstance().getFingerUserByUid(result);
                            userInfo = UserInfoDao.getInstance().getUserInfoByEmpId(fir.getEmpId());
                            UserVildHelper.UserVildReason userVildReason = UserVildHelper.isVaildUser(userInfo);
                            // The stress event is raised only for users who pass the validity
                            // check.
                            if (userVildReason.isVaild()) {
                                reportFingerStree(fingerStree(fir));
                            } else {
                                System.err.println("");
                            }
                            return createFingerAuthEntity(body.getIndex(), userInfo.getEmpId(),
                                    (createStr(userInfo.getEmpId())),
                                    Obj.notNULL(userInfo),
                                    Obj.isNULL(userInfo) ? "指纹比对失败" : (userVildReason.isVaild() ? "指纹比对成功" : userVildReason.getReason()),
                                    userVildReason.isVaild());
                        } else {
                            // 指纹库未初始化时先初始化再重试
                            if (count < 3) {
                                FingerDataHelper.getInstance().init(instance.getDbUser());
                                Thread.sleep(300);
                                return authFinger(body, ++count);
                            }
                        }
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
                ExceptionLogHalper.INSTANCE.log(e);
            }

        }
        // The failure result keeps the request's index when there is a request, and uses 0
        // otherwise.
        return createFingerAuthEntity(body != null ? body.getIndex() : 0, "", "", false, "指纹比对失败", false);

    }

    /**
     * Returns true if any finger record with the same finger id is enrolled with the stress finger
     * type. With no records it returns false.
     */
    public boolean fingerStree(FingerRelevance fir) {
        boolean stree = false;
        List<FingerInfo> fingerInfos = FingerInfoDao.getInstance().queryByFingerId(fir.getFingerId());
        if (Obj.notNULL(fingerInfos)) {
            for (FingerInfo info : fingerInfos) {
                if (info.getFingerType() == FingerType.stree.getType()) {
                    stree = true;
                    break;
                }
            }

        }
        return stree;
    }

    /**
     * Does nothing unless stress is true. Otherwise it broadcasts the same ForcePwd event that a
     * stress password raises.
     */
    private void reportFingerStree(boolean stree) {
        if (!stree) return;
        BrodEventHelper.getInstance().newEvent(EventTypeEnum.ForcePwd);

    }

    /**
     * Verifies by a finger id that was already matched, not by template data. The id is looked up
     * in the stored index, then the index's employee is looked up. If either lookup finds nothing,
     * the result is a failure with index 0.
     */
    public ResultFingerAuthEntity authFinger(RequestAuthFinglerIdEntity body) {

        try {
            RbFinglerIndex rbFinglerIndex = null;
            UserInfo userInfo = null;
            if (Obj.notNULL(body) && Obj.notNULL(body.getFinglerId())) {
                stree_auth = body.isStree();
                rbFinglerIndex = RbFingerInfoDao.getInstance().queryByfingerId(body.getFinglerId());
                if (Obj.notNULL(rbFinglerIndex) && Obj.notNULL(rbFinglerIndex.getEmpid())) {
                    userInfo = UserInfoDao.getInstance().getUserInfoByEmpId(rbFinglerIndex.getEmpid());
                }
            }
            if (Obj.isNULL(userInfo)) {
                return createFingerAuthEntity(0, "", "", false, "指纹比对失败", false);
            }

            UserVildHelper.UserVildReason userVildReason = UserVildHelper.isVaildUser(userInfo);


            // The stress marker is read from the index record itself, and the event is raised only
            // for valid users.
            if (rbFinglerIndex != null && userVildReason.isVaild()) {
                reportFingerStree(rbFinglerIndex.isStree());
            }

            return createFingerAuthEntity(0, userInfo.getEmpId(),
                    (createStr(userInfo.getEmpId())),
                    Obj.notNULL(userInfo),
                    Obj.isNULL(userInfo) ? "指纹比对失败" : (userVildReason.isVaild() ? "指纹比对成功" : userVildReason.getReason()),
                    userVildReason.isVaild());
        } catch (Exception e) {

            e.printStackTrace();
        }

        return createFingerAuthEntity(0, "", "", false, "指纹比对失败", false);

    }

    /**
     * Builds a one-entry fingerprint result with the same message rules as the face result. On
     * success it fills in the user's mode, name and role, adds the user's face photo or an empty
     * string, and stores the entry in fingerPassMap.
     */
    public ResultFingerAuthEntity createFingerAuthEntity(int time, String number, String faceFeature, boolean status, String msg, boolean uservaild) {
        ResultFingerAuthEntity body = new ResultFingerAuthEntity();
        ArrayList<ResultAuthEntity.AuthEntity> auths = new ArrayList<>();
        ResultAuthEntity.AuthEntity authentity = new ResultAuthEntity.AuthEntity();
        authentity.setStree(stree_auth);
        auths.add(authentity);
        body.setResults(auths);

        if (uservaild) {
            if (status) {
                msg = "验证成功";
            } else {
                if (Obj.isNULL(msg)) {
                    msg = "验证失败";
                }
            }
        }

        authentity.setRsultMsg(msg);
        authentity.setRsultStr(!status ? "" : faceFeature);
        authentity.setNumber(number);
        authentity.setStatus(status ? 1 : 0);
        authentity.setUserVaildTime(uservaild);
        body.setIndex(time);
        body.setTime(System.currentTimeMillis());
        body.setPassCount(1);


        if (status) {
            UserInfo userInfo = UserInfoDao.getInstance().getUserInfoByEmpId(number);
            authentity.setMode(userInfo.getVerifyType());
            authentity.setName(userInfo.getRealname());
            authentity.setUserType(userInfo.getRoleType());
            // On success, the token passed in by the caller is replaced with the session-stable
            // finger token. This keeps repeated fingerprint checks by one user to a single token
            // in getAuthStr.
            authentity.setRsultStr(Obj.isNULL(authentity.getNumber()) ? "" : getFingerStr(userInfo.getEmpId()));

            FaceInfo faceInfoBiEmid = FaceInfoDao.getInstance().getFaceInfoBiEmid(number);

            body.setUserPic(Obj.notNULL(faceInfoBiEmid) ? faceInfoBiEmid.getPhotoData() : "");

            fingerPassMap.put(authentity.getNumber(), authentity);
        }
        // Every attempt is reported with type 5, whether it succeeded or failed. The employee
        // number is sent only on success.
        HttpInterfaceHelper.addInOrOutData(5, status, status ? number : "", "隔离门验证");
        return body;
    }


    /**
     * A request with no body returns an empty result. Otherwise status starts true and is set
     * false when the password, the user or the stored password is missing. For example, with
     * stored password "1234" and security code "9999", sending "9999" raises ForcePwd and still
     * succeeds, while "1234" succeeds normally.
     */
    public ResultPasswordAuthEntity authPassword(RequestPasswordEntity body) {
        boolean staus = true;
        if (Obj.isNULL(body)) return new ResultPasswordAuthEntity();
        stree_auth = body.isStree();
        UserInfo userInfo = UserInfoDao.getInstance().getUserInfoByEmpId(body.number);

        if (!Obj.notNULL(body) ||
                !Obj.notNULL(body.password) ||
                !Obj.notNULL(userInfo) ||
                !Obj.notNULL(userInfo.getPassword())) {
            staus = false;
        } else {
            // The security code is checked before the normal password. A match raises the stress
            // event and leaves status true, so the person still appears to pass.
            if (body.password.equals(userInfo.getSecurityCode())) {
                IsoLogHelper.INSTANCE.log("触发胁迫密码：" + userInfo.getEmpId());
                BrodEventHelper.getInstance().newEvent(EventTypeEnum.ForcePwd);
            } else {
                staus = body.password.equals(userInfo.getPassword());
            }
        }


        UserVildHelper.UserVildReason userVildReason = UserVildHelper.isVaildUser(userInfo);

        // For a valid user the message is left empty, so createPasswordAuthEntity supplies "验证成功"
        // or "验证失败". For an invalid user the validity reason is passed through.
        return createPasswordAuthEntity(body.number, staus, userVildReason.isVaild() ? "" : userVildReason.getReason(), userVildReason.isVaild());
    }

    /**
     * Builds a password result with index always 0. On success it adds the user's details, the
     * session password token and the photo, and stores the entry in passwordPassMap. Every attempt
     * is reported with type 8 and the submitted number, whether it succeeded or failed.
     */
    public ResultPasswordAuthEntity createPasswordAuthEntity(String number, boolean status, String msg, boolean uservaild) {
        ResultPasswordAuthEntity body = new ResultPasswordAuthEntity();
        ArrayList<ResultAuthEntity.AuthEntity> auths = new ArrayList<>();
        ResultAuthEntity.AuthEntity authentity = new ResultAuthEntity.AuthEntity();
        authentity.setStree(stree_auth);
        auths.add(authentity);
        body.setResults(auths);

        if (uservaild) {
            if (status) {
                msg = "验证成功";
            } else {
                if (Obj.isNULL(msg)) {
                    msg = "验证失败";
                }
            }
        }

        authentity.setRsultMsg(msg);
        authentity.setNumber(number);
        authentity.setStatus(status ? 1 : 0);
        authentity.setUserVaildTime(uservaild);
        body.setIndex(0);
        body.setTime(System.currentTimeMillis());
        body.setPassCount(1);
        if (status) {
            FaceInfo faceInfo = FaceInfoDao.getInstance().getFaceInfoBiEmid(number);
            UserInfo userInfo = UserInfoDao.getInstance().getUserInfoByEmpId(number);
            authentity.setMode(userInfo.getVerifyType());
            authentity.setName(userInfo.getRealname());
            authentity.setUserType(userInfo.getRoleType());
            authentity.setRsultStr(Obj.isNULL(authentity.getNumber()) ? "" : getPasswordStr(userInfo.getEmpId()));
            body.setUserPic(Obj.notNULL(faceInfo) ? faceInfo.getPhotoData() : "");
            passwordPassMap.put(authentity.getNumber(), authentity);
        }

        HttpInterfaceHelper.addInOrOutData(8, status, number, "隔离门验证");
        return body;
    }


    /**
     * Turns a face engine result into an employee-level result and pushes it to every WebSocket
     * client. The engine's user name is a face id, which is mapped to an employee number through
     * FaceRelevance.
     */
    private class MyRecognizeCall implements RecognizeCallback {

        @Override
        public void onRecognized(SceneFaceInfo sceneFaceInfo, CompareResult compareResult, Integer maskInfo, boolean isDeal) {
            Logger.e("onRecognized " + compareResult.toString());
            // The pass decision starts from the engine's isDeal flag. It is cleared when the face
            // id has no relation record; in that case uid keeps the engine's user name.
            boolean passed = isDeal;
            String uid = "";
            try {
                uid = compareResult.getFaceEntity().getUserName();
                FaceRelevance faceRelevance = FaceRelevanceDao.getInstance().getFaceRelevanceByFaceId(uid);
                if (Obj.isNULL(faceRelevance)) {
                    passed = false;

                }
                uid = faceRelevance.getEmpId();
            } catch (Exception e) {
                e.printStackTrace();
            }


            UserInfo userInfo = UserInfoDao.getInstance().getUserInfoByEmpId(uid);
            UserVildHelper.UserVildReason userVildReason = UserVildHelper.isVaildUser(userInfo);


            // A token is attached only when an employee id was resolved. The validity reason and
            // flag decide the final message, as described for createFaceAuthEntity.
            ResultFaceAuthEntity faceAuth = createFaceAuthEntity(0, uid,
                    (Obj.isNULL(uid) ? "" : getFaceStr(uid)),
                    passed,
                    userVildReason.getReason(), userVildReason.isVaild());

            // The outcome is broadcast to all connected clients with "验证通过" or "验证失败", because
            // authFace has no caller waiting for a return value.
            WebSocketMessageHelper.getInstance().repetAll(WebSocketMessageHelper.getInstance().getResultFaceAutData(faceAuth, passed ? "验证通过" : "验证失败"));

        }

        /**
         * Camera events are not used for gate verification.
         */
        @Override
        public void onCameraOpen(int cameraId) {
        }
    }

}
