/*
 * Handles the messages that isolation-gate clients send over a WebSocket and answers them on the
 * same connection. Each incoming text may be un-zipped from Base64 and decrypted, then has its
 * command prefix stripped. It is parsed into a BaseEntity and routed by msgType to a handler,
 * which reparses the text into its own typed body and replies through sendStr. Two maps hold the
 * shared state: clientMap links each connection to the device code it registered with, and
 * delyEventMap holds the timers that report a device offline after its connection drops. Each
 * reply is built by a getResult… method that wraps a body in a BaseEntity carrying the msgType of
 * the request. Door operations answer later, from the callbacks of asynchronous lock and
 * door-status reads, on the connection captured at request time.
 */
package com.pririrex.isogateServer.socket;

import android.graphics.Bitmap;

import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.app.config.SharedKey;
import com.pririrex.tailbox.app.service.WorkService;
import com.pririrex.tailbox.bean.IsoPerpareRebootInfo;
import com.pririrex.tailbox.bean.eventbean.EventServerDataSend;
import com.pririrex.tailbox.callback.IsolationgateLuckCall;
import com.pririrex.tailbox.connect.websocket.webEntity.ServerWebEntityType;
import com.pririrex.tailbox.db.bean.DevicesSyncInfo;
import com.pririrex.tailbox.db.bean.StyleSettingInfo;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.db.dao.DevicesSyncInfoDao;
import com.pririrex.tailbox.db.dao.RbFingerInfoDao;
import com.pririrex.tailbox.db.dao.StyleSettingInfoDao;
import com.pririrex.tailbox.db.dao.UserInfoDao;
import com.pririrex.tailbox.helper.BrodEventHelper;
import com.pririrex.tailbox.helper.CallServerHellper;
import com.pririrex.tailbox.helper.IsoUserEnterHelper;
import com.pririrex.tailbox.helper.IsogateDoorPageHelper;
import com.pririrex.tailbox.helper.IsolationGateAuthHelper;
import com.pririrex.tailbox.helper.IsolationgateLuckHelper;
import com.pririrex.tailbox.helper.TimeOpSetHelper;
import com.pririrex.tailbox.helper.UserOpHelper;
import com.pririrex.tailbox.helper.UserVildHelper;
import com.pririrex.tailbox.helper.WarningStrHelper;
import com.pririrex.tailbox.http.HttpInterfaceHelper;
import com.pririrex.tailbox.log.WebSocket2IsoLogHelper;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrozo.isogateServer.WebCommHead;
import com.torrozo.tailbox.bean.deviceInfoEntity.WgxContainmentDoorPage;
import com.torrozo.tailbox.callback.CallServiceCallback;
import com.torrozo.tailbox.db.dao.BascSettingInfoDao;
import com.torrozo.tailbox.helper.WebApiHelper;
import com.torrozo.tailbox.http.entity.BaseResultEntity;
import com.torrozo.tailbox.http.entity.ReqCallOutRequestEntity;
import com.torrozo.tailbox.plugIn.theme.base.ImageLruCache;
import com.torrozo.tailbox.plugIn.theme.base.ThemeLoader;
import com.torrozo.tailbox.plugIn.theme.base.themeset.TextInfo;
import com.torrozo.tailbox.ui.theme.ThemeConstant;
import com.draratra.aland_public_module.dbBean.TimeOpSetInfo;
import com.draratra.aland_public_module.encryption.EncryptionHelper;
import com.draratra.aland_public_module.event.EventTypeEnum;
import com.draratra.aland_public_module.helper.TimeCheckHelper;
import com.draratra.aland_public_module.iso.bean.UserAuthPassBean;
import com.draratra.aland_public_module.iso.db.dao.EventInfoEntityDao;
import com.draratra.aland_public_module.iso.db.entity.EventInfoEntity;
import com.draratra.aland_public_module.iso.db.entity.RbFinglerIndex;
import com.draratra.aland_public_module.status.ModifyUserStatus;
import com.draratra.aland_public_module.types.CallCenterType;
import com.draratra.aland_public_module.web_entity.BaseEntity;
import com.draratra.aland_public_module.web_entity.BaseRequestEntity;
import com.draratra.aland_public_module.web_entity.ClientPullUpdataInfoEntity;
import com.draratra.aland_public_module.web_entity.RequestAuthFinglerIdEntity;
import com.draratra.aland_public_module.web_entity.RequestCallEntity;
import com.draratra.aland_public_module.web_entity.RequestCheckAuthEntity;
import com.draratra.aland_public_module.web_entity.RequestDeploymentEntity;
import com.draratra.aland_public_module.web_entity.RequestDeploymentStatusEntity;
import com.draratra.aland_public_module.web_entity.RequestEventInfoEntity;
import com.draratra.aland_public_module.web_entity.RequestFaceAuthEntity;
import com.draratra.aland_public_module.web_entity.RequestFingerAuthEntity;
import com.draratra.aland_public_module.web_entity.RequestOpenDoorEntity;
import com.draratra.aland_public_module.web_entity.RequestPasswordEntity;
import com.draratra.aland_public_module.web_entity.RequestPerpareRebootEntity;
import com.draratra.aland_public_module.web_entity.RequestQueryDoorStatusEntity;
import com.draratra.aland_public_module.web_entity.RequestResetDeploymentEntity;
import com.draratra.aland_public_module.web_entity.RequestSettingEntity;
import com.draratra.aland_public_module.web_entity.RequestStreePasswordEntity;
import com.draratra.aland_public_module.web_entity.RequestUserPassEntity;
import com.draratra.aland_public_module.web_entity.ResultCallEntity;
import com.draratra.aland_public_module.web_entity.ResultCheckAuthEntity;
import com.draratra.aland_public_module.web_entity.ResultDeploymentEntity;
import com.draratra.aland_public_module.web_entity.ResultDeploymentStatusEntity;
import com.draratra.aland_public_module.web_entity.ResultDoorOpenRule;
import com.draratra.aland_public_module.web_entity.ResultDoorOpenStatusEntity;
import com.draratra.aland_public_module.web_entity.ResultEventInfoEntity;
import com.draratra.aland_public_module.web_entity.ResultFaceAuthEntity;
import com.draratra.aland_public_module.web_entity.ResultFingerAuthEntity;
import com.draratra.aland_public_module.web_entity.ResultHeartBeatEntity;
import com.draratra.aland_public_module.web_entity.ResultNumalOpenEntity;
import com.draratra.aland_public_module.web_entity.ResultOpenDoorEntity;
import com.draratra.aland_public_module.web_entity.ResultPasswordAuthEntity;
import com.draratra.aland_public_module.web_entity.ResultPerpareRebootEntity;
import com.draratra.aland_public_module.web_entity.ResultRbFinglersEntity;
import com.draratra.aland_public_module.web_entity.ResultRegisterEntity;
import com.draratra.aland_public_module.web_entity.ResultResetDeploymentEntity;
import com.draratra.aland_public_module.web_entity.ResultSettingEntity;
import com.draratra.aland_public_module.web_entity.ResultStreePasswordEntity;
import com.draratra.aland_public_module.web_entity.ResultUiEntity;
import com.draratra.aland_public_module.web_entity.ServerUpdataResultEntity;
import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.basic.RxHtteResultObserver;
import com.draratra.mvpbaselibrary.mvp.base.BaseObserver;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.Base64Object;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.data.StringZipUtils;
import com.draratra.utilslib.storage.SharedUtlis;
import com.draratra.utilslib.ui.ToastTools;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.WebSocket;

/*
*
* 服务socket消息处理器
*
**/
public class WebSocketMessageHelper {

    //    自动关闭门的时间
    private int autoCloseDoorTime = 10;
    /**
     * Lazily created single instance that getInstance returns. Both maps below live on this one
     * object, so every caller shares the same registration and timer state.
     */
    static WebSocketMessageHelper messageHelper;
    /**
     * Registered connections, each mapped to the device code it registered with. Only registerIso
     * adds entries. removeClient, closeSocketClient, removeAll and clearOtherIsoClient remove
     * them. It is a plain HashMap, so the loops that send or close while iterating work on a copy
     * of the key set.
     */
    Map<WebSocket, String> clientMap = new HashMap<>();
    /**
     * Delay between losing a registered connection and raising the offline event. For example,
     * with 20, a drop at t=0 raises iso_device_unline at t=20 s. If the same device code registers
     * again before then, the timer is cancelled and no event is raised.
     */
    int delyEventTime = 20;//设备掉线提示间隔 单位 ：秒
    /**
     * Holds at most one pending offline timer per device code. delyEvent disposes any earlier
     * timer before storing the new one, and cancelDelyEvent disposes and removes it.
     */
    Map<String, Disposable> delyEventMap = new HashMap<>();//设备掉线事件map

    /**
     * Double-checked creation under the class lock. Every call after the first returns the same
     * instance, so all WebSocket callbacks share clientMap and delyEventMap.
     */
    public static WebSocketMessageHelper getInstance() {
        if (Obj.isNULL(messageHelper)) {
            synchronized (WebSocketMessageHelper.class) {
                if (Obj.isNULL(messageHelper)) {
                    messageHelper = new WebSocketMessageHelper();
                }
            }
        }
        return messageHelper;
    }

    /**
     * Shared parser that the handlers use with a TypeToken to read each message into its own
     * generic body type.
     */
    private Gson gson = new Gson();

    /**
     * Entry point for every received text. The layers are undone in the reverse of the order
     * sendStr applies them. Base64 zip is removed first, then encryption, then the command prefix.
     * This first parse only needs msgType and deviceCode. Each handler later reparses
     * getDecryptStr into its own typed entity.
     */
    public void distribute(WebSocket conn, String message) throws Exception {
        if (App.isZipData()) {
            // Zipping is the outermost layer, because sendStr zips after encrypting. It must
            // therefore be undone before decryption can read the text.
            message = StringZipUtils.unzipBase64(message);
        }
        BaseEntity data = null;
        if (App.isEncrypt()) {//加密服务开放了 则解密实体
            // In encrypted mode the entity comes straight out of decryption. removeHead is handed
            // over as the string handler so that command prefixes are stripped in this mode as
            // well.
            data = EncryptionHelper.getInstance().decrypt(message, BaseEntity.class, new EncryptionHelper.StrHandler() {
                @Override
                public String handlerStr(String text) {
                    return removeHead(text);
                }
            });

        } else {
            // Strips a known command prefix so the rest parses as JSON. Text that starts with none
            // of the listed prefixes passes through unchanged.
            message = removeHead(message);
            data = new Gson().fromJson(message, BaseEntity.class);
            // Stores the stripped JSON in the same field the encrypted path fills. This lets every
            // handler read its input through getDecryptStr whichever mode is active.
            data.setDecryptStr(message);
        }
        // A message that yields no entity is dropped without any reply.
        if (Obj.isNULL(data)) {
            return;
        }
        // A failure while logging is swallowed so that it cannot stop the message from being
        // dispatched.
        try {
            WebSocket2IsoLogHelper.INSTANCE.logReceiver(conn, data.getDecryptStr());
        } catch (Exception e) {
        }

        // Registration gate. Type 1 always passes. Any other type passes only if checkClient finds
        // this connection, or its declared device code, in clientMap. An unregistered client may
        // still ask for the time (type 19). Every other type gets a heartbeat-shaped failure
        // reply, so an unregistered type 7 request is answered as msgType 3 with status 0.
        if (!(data.getMsgType() == 1 || checkClient(conn, data))) {
            if (data.getMsgType() == 19) {//无注册信息 可以支持同步设备时间
                syncTime(conn,data.getDecryptStr());
            } else {
                sendStr(conn, getResultHeartbeatData(false, "设备未注册！"));
            }
            return;
        }
        // Maps msgType to its handler. Type 17, and any value outside 1–27, matches no case and is
        // dropped silently. Most handlers then re-check with isClientRegister, which is stricter
        // than the gate. The connection itself must be a key in clientMap, so a connection that
        // passed the gate only through its device code fails there.
        switch (data.getMsgType()) {
            case 1:
                registerDevice(conn, data.getDecryptStr());
                break;
            case 2:
                uidata(conn, data.getDecryptStr());
                break;
            case 3:
                heartBeat(conn, data.getDecryptStr());
                break;
            case 4:
                audioVideoCall(conn, data.getDecryptStr());
                break;
            case 5:
                faceAuth(conn, data.getDecryptStr());
                break;
            case 6:
                fingleAuth(conn, data.getDecryptStr());
                break;
            case 7:
                opeTheDoor(conn, data.getDecryptStr());
                break;
            case 8:
                cancelAuth(conn, data.getDecryptStr());
                break;
            case 9:
                checkDoorStatus(conn, data.getDecryptStr());
                break;
            case 10:
                doorOpenRule(conn, data.getDecryptStr());
                break;
            case 11:
                passwordAuth(conn, data.getDecryptStr());
                break;

            case 12:
                checkAuth(conn, data.getDecryptStr());
                break;
            case 13:
                numorOpen(conn, data.getDecryptStr());
                break;
            case 14:
                streePassword(conn, data.getDecryptStr());
                break;
            case 15:
                syncSetting(conn, data.getDecryptStr());
                break;
            case 16:
                eventPush(conn, data.getDecryptStr());
                break;
            case 18:
                userPass(conn, data.getDecryptStr());
                break;

            case 19:
                syncTime(conn, data.getDecryptStr());
                break;
            case 20:
                finglerId(conn, data.getDecryptStr());
                break;
            case 21:
                rbfinglers(conn, data.getDecryptStr());
                break;
            case 22:
                rbfinglerFiled(conn, data.getDecryptStr());
                break;
            case 23:
                isoPerpareReboot(conn, data.getDecryptStr());
                break;
            case 24:
                checkUpdataIso(conn, data.getDecryptStr());
                break;
            case 25:
                setDeployment(conn, data.getDecryptStr());
                break;
            case 26:
                resetDeployment(conn, data.getDecryptStr());
                break;
            case 27:
                deploymentStatus(conn, data.getDecryptStr());
                break;

        }
    }

    /**
     * Arming request (type 25). A parse failure or an unregistered client gets a type 25 reply
     * with status 0. Otherwise the connection and body go to DeploymentRequest.setDeploymen, and
     * this method sends nothing itself.
     */
    private void setDeployment(WebSocket conn, String message) {
        BaseEntity<RequestDeploymentEntity> data = null;
        try {
            data = gson.fromJson(message, new TypeToken<BaseEntity<RequestDeploymentEntity>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e(GsonUtils.toJson(data));
        if (Obj.isNULL(data)) {
            sendStr(conn, getResultSetDeploymenEntity(message, false, "数据解析失败！"));
            return;
        } else if (!isClientRegister(conn, data)) {
            sendStr(conn, getResultSetDeploymenEntity(message, false, "设备未注册！"));
            return;
        } else {
            DeploymentRequest.setDeploymen(conn, data.getBody());
        }
    }

    /**
     * Builds the type 25 reply. Status is 1 or 0. The message is the fixed text for armed
     * successfully when result is true, and reason otherwise.
     */
    public String getResultSetDeploymenEntity(String message, boolean result, String reason) {
        BaseEntity<ResultDeploymentEntity> entity = new BaseEntity<>(25, new ResultDeploymentEntity());
        entity.setMsg(result ? "布防成功" : reason);
        entity.getBody().setStatus(result ? 1 : 0);
        return GsonUtils.toJson(entity);
    }

    /**
     * Disarming request (type 26). It is checked the same way as arming, but
     * DeploymentRequest.resetDeploymen receives only the connection, not the parsed body.
     */
    public void resetDeployment(WebSocket conn, String message) {
        Logger.e("撤防");
        BaseEntity<RequestResetDeploymentEntity> data = null;
        try {
            data = gson.fromJson(message, new TypeToken<BaseEntity<RequestResetDeploymentEntity>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e(GsonUtils.toJson(data));
        if (Obj.isNULL(data)) {
            sendStr(conn, getResultResetDeploymentEntity(message, false, "数据解析失败！"));
            return;
        } else if (!isClientRegister(conn, data)) {
            sendStr(conn, getResultResetDeploymentEntity(message, false, "设备未注册！"));
            return;
        } else {
            DeploymentRequest.resetDeploymen(conn);
        }
    }

    /**
     * Arming-status query (type 27). Failures are answered with status -1. A valid request goes to
     * DeploymentRequest.statusDeploymen with the connection.
     */
    private void deploymentStatus(WebSocket conn, String message) {
        BaseEntity<RequestDeploymentStatusEntity> data = null;
        try {
            data = gson.fromJson(message, new TypeToken<BaseEntity<RequestDeploymentStatusEntity>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e(GsonUtils.toJson(data));
        if (Obj.isNULL(data)) {
            sendStr(conn, getResultDeploymentStatusEntity(message, -1, "数据解析失败！"));
            return;
        } else if (!isClientRegister(conn, data)) {
            sendStr(conn, getResultDeploymentStatusEntity(message, -1, "设备未注册！"));
            return;
        } else {
            DeploymentRequest.statusDeploymen(conn);
        }
    }

    /**
     * Builds the type 27 reply with status copied from result. When result is -1, msg is always
     * the fixed status-query-failed text and the reason argument is not used. For example, (-1,
     * "数据解析失败！") produces msg "状态查询失败" and status -1. For any other result, msg is reason.
     */
    public String getResultDeploymentStatusEntity(String message, int result, String reason) {
        Logger.e("布防状态：" + result);
        BaseEntity<ResultDeploymentStatusEntity> entity = new BaseEntity<>(27, new ResultDeploymentStatusEntity());
        entity.setMsg(result == -1 ? "状态查询失败" : reason);
        entity.getBody().setStatus(result);
        return GsonUtils.toJson(entity);
    }

    /**
     * Builds the type 26 reply. Status is 1 or 0, and msg is the fixed disarmed-successfully text
     * or reason.
     */
    public String getResultResetDeploymentEntity(String message, boolean result, String reason) {
        BaseEntity<ResultResetDeploymentEntity> entity = new BaseEntity<>(26, new ResultResetDeploymentEntity());
        entity.setMsg(result ? "撤防成功" : reason);
        entity.getBody().setStatus(result ? 1 : 0);
        return GsonUtils.toJson(entity);
    }

    /**
     * Update-check request (type 24). Failures are answered with the pre-reboot reply shape,
     * msgType 23. A valid request is not answered here. The same entity is re-tagged with the
     * updata type and this device's own id, then posted on EventBus as an EventServerDataSend for
     * a subscriber to forward.
     */
    private void checkUpdataIso(WebSocket conn, String message) {
        BaseEntity<ClientPullUpdataInfoEntity> data = null;
        try {
            data = gson.fromJson(message, new TypeToken<BaseEntity<ClientPullUpdataInfoEntity>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e(GsonUtils.toJson(data));
        if (Obj.isNULL(data)) {
            sendStr(conn, getResultIsoRebootEntity(message, false, "数据解析失败！"));
            return;
        } else if (!isClientRegister(conn, data)) {
            sendStr(conn, getResultIsoRebootEntity(message, false, "设备未注册！"));
            return;
        } else {
//            转发为更新请求
            data.setMsgType(ServerWebEntityType.updata.getType());
            // Replaces the client's device code with App.getDeviceId_2, so the forwarded request
            // identifies this device rather than the gate.
            data.setDeviceCode(App.getDeviceId_2());
            EventBus.getDefault().post(new EventServerDataSend(data));
        }
    }


    /*
*
* 设备预备重启
*
* */
    private void isoPerpareReboot(WebSocket conn, String message) {
        // Pre-reboot notice (type 23). A valid, registered request is acknowledged through the
        // body-typed overload of getResultIsoRebootEntity. That overload also stores the reboot
        // window that keeps the coming disconnect from being reported.
        BaseEntity<RequestPerpareRebootEntity> data = null;
        try {
            data = gson.fromJson(message, new TypeToken<BaseEntity<RequestPerpareRebootEntity>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e(GsonUtils.toJson(data));
        if (Obj.isNULL(data)) {
            sendStr(conn, getResultIsoRebootEntity(message, false, "数据解析失败！"));
            return;
        } else if (!isClientRegister(conn, data)) {
            sendStr(conn, getResultIsoRebootEntity(message, false, "设备未注册！"));
            return;
        } else {
//            接受重启数据。
            sendStr(conn, getResultIsoRebootEntity(data.getBody(), true, ""));
        }
    }

    /**
     * Builds the type 23 acknowledgement and records the reboot window. A null body falls back to
     * the String overload, which records nothing. Otherwise the reply sets receive to true and
     * echoes lase_reboot. Building the reply also saves rebootTime and the current time as JSON
     * under SharedKey.isoPerpareReboot in the "config" preferences, and unCheckedUnline reads that
     * entry back later.
     */
    private String getResultIsoRebootEntity(RequestPerpareRebootEntity requestPerpareRebootEntity, boolean result, String reason) {
        if (Obj.isNULL(requestPerpareRebootEntity)) return getResultIsoRebootEntity("", false, reason);
        BaseEntity<ResultPerpareRebootEntity> entity = new BaseEntity<ResultPerpareRebootEntity>(23);
        ResultPerpareRebootEntity resultAuthEntity = new ResultPerpareRebootEntity();
        resultAuthEntity.setReceive(true);
        resultAuthEntity.setLase_reboot(requestPerpareRebootEntity.getLase_reboot());
        entity.setBody(resultAuthEntity);
        entity.setMsg(result
                ? "接收重启数据成功"
                : reason);
        IsoPerpareRebootInfo isoPerpareRebootInfo = new IsoPerpareRebootInfo();
        isoPerpareRebootInfo.setRebootTime(requestPerpareRebootEntity.getRebootTime());
        // The window starts at the local time of receipt, not at any time the client supplied.
        // unCheckedUnline compares rebootTime against the milliseconds elapsed since this moment.
        isoPerpareRebootInfo.setExecuteTime(System.currentTimeMillis());
        // The save happens whatever the result flag is. A later notice overwrites the earlier
        // window, because only one value is kept under this key.
        SharedUtlis.putString(App.getContext(), "config", SharedKey.isoPerpareReboot, GsonUtils.toJson(isoPerpareRebootInfo));

        Logger.e(GsonUtils.toJson(entity));
        return GsonUtils.toJson(entity);
    }

    /**
     * Failure form of the type 23 reply. It has an empty body with receive left at its default,
     * msg set to reason, and nothing persisted.
     */
    private String getResultIsoRebootEntity(String msg , boolean result, String reason) {
        BaseEntity<ResultPerpareRebootEntity> entity = new BaseEntity<ResultPerpareRebootEntity>(23);
        ResultPerpareRebootEntity resultAuthEntity = new ResultPerpareRebootEntity();
        entity.setBody(resultAuthEntity);
        entity.setMsg(result
                ? "接收重启数据成功"
                : reason);

                return GsonUtils.toJson(entity);
    }


    /**
     * Fingerprint-failure notice (type 22). No reply is ever sent. Parse failures and unregistered
     * clients are ignored. A valid notice records a failed in/out entry of kind 5, with an empty
     * id, through HttpInterfaceHelper.addInOrOutData.
     */
    private void rbfinglerFiled(WebSocket conn, String message) {
        BaseEntity data = null;
        try {
            data = gson.fromJson(message, new TypeToken<BaseEntity>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Obj.isNULL(data)) {
            return;
        } else if (!isClientRegister(conn, data)) {
            return;
        } else {
            HttpInterfaceHelper.addInOrOutData(5, false, "", "隔离门验证");
        }
    }

    /**
     * Fingerprint-list request (type 21). The request is read as an untyped BaseEntity because
     * only deviceCode is needed for the check.
     */
    private void rbfinglers(WebSocket conn, String message) {
        BaseEntity data = null;
        try {
            data = gson.fromJson(message, new TypeToken<BaseEntity>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Obj.isNULL(data)) {
            sendStr(conn, getResultRbfinglersEntity(message, false, "数据解析失败！"));
            return;
        } else if (!isClientRegister(conn, data)) {
            sendStr(conn, getResultRbfinglersEntity(message, false, "设备未注册！"));
            return;
        } else {
//            获取指纹数据
            sendStr(conn, getResultRbfinglersEntity(message, true, ""));
        }
    }

    /**
     * Builds the type 21 reply. The body is filled only on success, from
     * RbFingerInfoDao.queryVailds. On failure the body stays unset and msg carries the reason.
     */
    public String getResultRbfinglersEntity(String message, boolean b, String reason) {
        BaseEntity<ResultRbFinglersEntity> entity = new BaseEntity<ResultRbFinglersEntity>(21);
        if (b) {
            List<RbFinglerIndex> vailds = RbFingerInfoDao.getInstance().queryVailds();
            entity.setBody(new ResultRbFinglersEntity(vailds));
        }
        entity.setMsg(b ? "获取指纹数据成功" : reason);

        return GsonUtils.toJson(entity);
    }

    /**
     * Fingerprint-id check (type 20). It runs the same authFinger path as fingleAuth, but the
     * answer is formatted by getResultfingleAutData, so the reply has msgType 6 rather than 20.
     * Failures send an empty finger-auth entity with status false and the reason.
     */
    private void finglerId(WebSocket conn, String message) {
        BaseEntity<RequestAuthFinglerIdEntity> data = null;
        try {
            data = gson.fromJson(message, new TypeToken<BaseEntity<RequestAuthFinglerIdEntity>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();

        }
        if (Obj.isNULL(data)) {
            sendStr(conn, getResultfingleAutData(IsolationGateAuthHelper.getInstance().createFingerAuthEntity(0, "", "", false, "数据解析失败", false), "数据解析失败！"));
            return;
        } else if (!isClientRegister(conn, data)) {
            sendStr(conn, getResultfingleAutData(IsolationGateAuthHelper.getInstance().createFingerAuthEntity(0, "", "", false, "设备未注册", false), "设备未注册！"));
            return;
        } else {
            sendStr(conn, getResultfingleAutData(IsolationGateAuthHelper.getInstance().authFinger(data.getBody()), ""));
        }
    }


    /**
     * Time sync (type 19). The request content is never read, and distribute routes unregistered
     * clients here too. The reply comes from getTimeResult.
     */
    private void syncTime(WebSocket conn, String message) {

            sendStr(conn, getTimeResult("获取时间成功！"));
    }

    /**
     * Builds the type 19 reply. Only msg and tag (1) are set, and no body is attached.
     */
    public String getTimeResult(String msg) {
        BaseEntity<ResultDeploymentStatusEntity> entity = new BaseEntity<ResultDeploymentStatusEntity>(19);
        entity.setMsg(msg);
        entity.setTag(1);
        return GsonUtils.toJson(entity);
    }

    /*
*
*   提交验证数据
*
* */
    private void userPass(WebSocket conn, String message) {
        // Final verification commit (type 18). The request is parsed as RequestEventInfoEntity
        // only for the checks. getResultUserPassEntity then reparses the same text as
        // RequestUserPassEntity to read the pass bean.
        BaseEntity<RequestEventInfoEntity> data = null;
        try {
            data = gson.fromJson(message, new TypeToken<BaseEntity<RequestEventInfoEntity>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Obj.isNULL(data)) {
            sendStr(conn, getResultUserPassEntity(message, false, "数据解析失败！"));
            return;
        } else if (!isClientRegister(conn, data)) {
            sendStr(conn, getResultUserPassEntity(message, false, "设备未注册！"));
            return;
        } else {
//          最后的验证结果
            sendStr(conn, getResultUserPassEntity(message, true, ""));
        }
    }

    /**
     * Applies proof-of-tracking for the committed user. The emp id in the pass bean selects the
     * local user. If that user exists and either the device-wide or the user's own proofOfTracking
     * flag is 1, the user is pushed upstream and an event is raised. For example, device flag 1
     * with user flag 0 pushes and raises iso_devices_trce_warning, while user flag 1 raises
     * iso_voucher_warning. The reply is always type 18 with "commit over" and an empty body.
     */
    private String getResultUserPassEntity(String message, boolean b, String reason) {
        BaseEntity<RequestUserPassEntity> data = null;
        try {
            data = gson.fromJson(message, new TypeToken<BaseEntity<RequestUserPassEntity>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        UserAuthPassBean authPassBean = data.getBody().getAuthPassBean();
        DevicesSyncInfo devicesxSyncInfo = DevicesSyncInfoDao.getInstance().getDevicesxSyncInfo();
        UserInfo userInfoByEmpId = UserInfoDao.getInstance().getUserInfoByEmpId(authPassBean.getNumber());
        if (Obj.notNULL(userInfoByEmpId) && (devicesxSyncInfo.getProofOfTracking() == 1
                || userInfoByEmpId.getProofOfTracking() == 1)) {
            HttpInterfaceHelper.pushProofTrackingUser(userInfoByEmpId);
            BrodEventHelper.getInstance()
                    .newEvent(userInfoByEmpId.getProofOfTracking() == 1 ?
                            EventTypeEnum.iso_voucher_warning :
                            EventTypeEnum.iso_devices_trce_warning);
        }


        BaseEntity<String> entity = new BaseEntity<String>(18);
        entity.setMsg("commit over");
        entity.setBody("");

        return GsonUtils.toJson(entity);
    }

    /*
*
* 上报设备数据
*
* */
    private void eventPush(WebSocket conn, String message) {
        // Event upload (type 16). Every outcome is answered through getResultEventInfoEntity with
        // the same text, which also broadcasts and stores the event.
        BaseEntity<RequestEventInfoEntity> data = null;
        try {
            data = gson.fromJson(message, new TypeToken<BaseEntity<RequestEventInfoEntity>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Obj.isNULL(data)) {
            sendStr(conn, getResultEventInfoEntity(message, false, "数据解析失败！"));
            return;
        } else if (!isClientRegister(conn, data)) {
            sendStr(conn, getResultEventInfoEntity(message, false, "设备未注册！"));
            return;
        } else {
            sendStr(conn, getResultEventInfoEntity(message, true, ""));
        }
    }

    /**
     * Reparses the message and handles the carried event. Its eventId is mapped to an
     * EventTypeEnum, which is stamped with the event's time and msg and then broadcast. The event
     * is then stored with addOrUpdateInfo. receive becomes true only when storage returns an
     * entity. Any exception inside this block leaves receive false, and the original entity is
     * echoed back.
     */
    private String getResultEventInfoEntity(String message, boolean b, String reason) {
        Logger.e(" getResultEventInfoEntity " + message);
        BaseEntity<RequestEventInfoEntity> data = null;
        try {
            data = new Gson().fromJson(message, new TypeToken<BaseEntity<RequestEventInfoEntity>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventInfoEntity eventInfoEntity = data.getBody().getEventInfoEntity();
        ResultEventInfoEntity resultEventInfoEntity = new ResultEventInfoEntity();
        resultEventInfoEntity.setEventInfoEntity(eventInfoEntity);
        if (Obj.notNULL(eventInfoEntity)) {
            try {
                EventTypeEnum eventTypeEnum = EventTypeEnum.type(eventInfoEntity.getEventId());
                // setTime and setMsg write to the single shared enum constant. The values stay on
                // it until the next event of the same type overwrites them.
                eventTypeEnum.setTime(eventInfoEntity.getEventTime());
                eventTypeEnum.setMsg(eventInfoEntity.getMsg());
                BrodEventHelper.getInstance().newEvent(eventTypeEnum);
                eventInfoEntity = EventInfoEntityDao.getInstance().addOrUpdateInfo(eventInfoEntity);
                if (Obj.notNULL(eventInfoEntity)) {
                    resultEventInfoEntity.setReceive(true);
                    resultEventInfoEntity.setEventInfoEntity(eventInfoEntity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        BaseEntity<ResultEventInfoEntity> resultEntity = new BaseEntity<>(16, resultEventInfoEntity);
        // When b is true, the outcome of caching replaces the reason in msg. When b is false, the
        // caller's reason is kept.
        if (b) {
            if (resultEventInfoEntity.isReceive()) {
                reason = "数据缓存成功";
            } else {
                reason = " 数据缓存失败";
            }
        }
        resultEntity.setMsg(reason);

        return GsonUtils.toJson(resultEntity);
    }

    /*
*
* 同步设置
*
* */
    private void syncSetting(WebSocket conn, String message) {
        // Settings request (type 15). A valid, registered request gets the full settings. Failures
        // reach getResultSettingEntity with b false, which sets dataUsed to false in the body.
        BaseEntity<RequestSettingEntity> data = null;
        try {
            data = gson.fromJson(message, new TypeToken<BaseEntity<RequestSettingEntity>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Obj.isNULL(data)) {
            sendStr(conn, getResultSettingEntity(false, "数据解析失败！"));
            return;
        } else if (!isClientRegister(conn, data)) {
            sendStr(conn, getResultSettingEntity(false, "设备未注册！"));
            return;
        } else {
            sendStr(conn, getResultSettingEntity(true, ""));
        }
    }


    /**
     * Collects the local limits that the client applies. These are the password error limit, the
     * fingerprint attempt count, the fingerprint counting window and the system lock time, with
     * both times converted from seconds to milliseconds. It also includes the global video-call
     * switch. If any read throws, the fields after it keep their defaults, and the rest is still
     * sent.
     */
    public String getResultSettingEntity(boolean b, String reason) {
        ResultSettingEntity data = new ResultSettingEntity();
        try {
            BascSettingInfoDao bascSettingInfoDao = BascSettingInfoDao.getInstance();
//设置密码最大允许锁定次数
            data.setSetPsErrorCount(bascSettingInfoDao.getSettingInfo()
                    .getSetPsErrorCount());
            int fingerCount = bascSettingInfoDao.getfinglerCount();
            long astrictTime = bascSettingInfoDao.getFingerCountSecond();
            // astrictTime is a long, so this multiplication is done in long. For example, 30 s
            // becomes 30000 ms.
            long astrictTimeMillis = astrictTime * 1000;

            // The 1000L literal forces long arithmetic whatever type the DAO returns. For example,
            // 60 s becomes 60000 ms.
            long luckMillis = bascSettingInfoDao.getSystemLuckSecond() * 1000L;
            data.setAstrictCount(fingerCount);
            // The two times cross over in name: the lock time is stored in astrictTime, and the
            // fingerprint counting window is stored in finglerCountTime.
            data.setAstrictTime(luckMillis);
            data.setFinglerCountTime(astrictTimeMillis);
            data.setDataUsed(b);
            data.setGlobalVideoCallconfig(AppConfig.isUseShowCallVideo());
        } catch (Exception e) {
            e.printStackTrace();
        }

//指纹类型
        data.setFinglerType(BascSettingInfoDao.getInstance()
                .getSettingInfo().getFinglerType());
        BaseEntity<ResultSettingEntity> resultEntity = new BaseEntity<>(15, data);


        if (Obj.isNULL(data)) {
            resultEntity.setMsg(b ? "获取设置失败" : reason);
        } else {
            resultEntity.setMsg("获取设置成功");
        }

        return GsonUtils.toJson(resultEntity);
    }

    /*
    *
    *   胁迫验证
    **/
    private void streePassword(WebSocket conn, String message) {
        // Duress-password check (type 14). Parse and registration failures are answered in the
        // check-auth shape, msgType 12. If matching throws, the reply is built as if no user
        // matched.
        Logger.e("streePassword " + message);
        BaseEntity<RequestStreePasswordEntity> data = null;
        try {
            data = gson.fromJson(message, new TypeToken<BaseEntity<RequestStreePasswordEntity>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Obj.isNULL(data)) {
            sendStr(conn, getResultCheckAuthData("", false, "数据解析失败！"));
            return;
        } else if (!isClientRegister(conn, data)) {
            sendStr(conn, getResultCheckAuthData("", false, "设备未注册！"));
            return;
        } else {
          /*
          *
          *   密码匹配
          *
          * */
            try {
                sendStr(conn, matchStressPassword(data.getBody().getPassword()));
            } catch (Exception e) {
                e.printStackTrace();
                sendStr(conn, getResultAuthStree(data.getBody().getPassword(), null));
            }
        }
    }


    /**
     * 匹配密码
     */
    public static String matchStressPassword(String psw) throws Exception {

        //    本地用户验证
        List<UserInfo> list = UserInfoDao.getInstance().queryAll();
        // Scans every local user and takes the first whose securityCode equals psw exactly. Later
        // duplicates are never reached. A null psw makes equals throw, and streePassword catches
        // that and answers as a non-match.
        UserInfo userInfo = null;
        if (Obj.notNULL(list)) {
            for (UserInfo info :
                    list) {
                if (Obj.notNULL(info) && psw.equals(info.getSecurityCode())) {
                    userInfo = info;
                    break;
                }
            }
        }

        if (Obj.notNULL(userInfo)) {
            return getResultAuthStree(psw, userInfo);
        } else {
            return getResultAuthStree(psw, null);
        }
    }

    /**
     * Builds the type 14 reply and its side effects. auth is true only when a user matched and
     * UserVildHelper judges that user valid. The message is "verification succeeded" when auth is
     * true. It is "verification failed" when the user is judged valid but auth is false. Otherwise
     * it is the validator's reason.
     */
    private static  String getResultAuthStree(String psw, UserInfo userInfo) {
//        准备反馈对象
        ResultStreePasswordEntity resultAuthEntity = new ResultStreePasswordEntity();
        resultAuthEntity.setPassword(psw);
        UserVildHelper.UserVildReason userVildReason = UserVildHelper.isVaildUser(userInfo);
        resultAuthEntity.setAuth(Obj.notNULL(userInfo) && userVildReason.isVaild());
        resultAuthEntity.setEmpid(Obj.notNULL(userInfo) ? userInfo.getEmpId() : "");

        BaseEntity<ResultStreePasswordEntity> resultEntity = new BaseEntity<>(14, resultAuthEntity);
        if (userVildReason.isVaild()) {
            if (resultAuthEntity.isAuth()) {
                resultEntity.setMsg("验证成功");
            } else {
                if (userVildReason.isVaild()) {
                    resultEntity.setMsg("验证失败");
                } else {
                    resultEntity.setMsg(userVildReason.getReason());
                }
            }
        } else {
            resultEntity.setMsg(userVildReason.getReason());
        }
//     验证成功
        if (resultAuthEntity.isAuth()) {

            // A successful duress match raises iso_stress_warning with the user's emp id. This
            // writes to the shared enum constant, like the other event setters.
            EventTypeEnum eventTypeEnum = EventTypeEnum.iso_stress_warning;
            eventTypeEnum.setMsg(userInfo.getEmpId());
            BrodEventHelper.getInstance().newEvent(eventTypeEnum);
        }
        // The in/out record of kind 8 is written on every call. Its success flag depends on
        // whether a user matched, not on auth. For example, a matched but invalid user is recorded
        // as true.
        if (Obj.isNULL(userInfo)) {
            HttpInterfaceHelper.addInOrOutData(8, false, "", "隔离门胁迫验证");
        } else {
            HttpInterfaceHelper.addInOrOutData(8, true, userInfo.getEmpId(), "隔离门胁迫验证");
        }
        return GsonUtils.toJson(resultEntity);
    }

    /**
     * Drops a connection that never registered. It sends a plain-text notice and closes the
     * socket. Registered connections are left alone.
     */
    public void clearOtherIsoClient(WebSocket conn) {
        if (!getRegisterClient().contains(conn)) {
            conn.send(" Service disconnected because of you are an invalid connection ");
            conn.close();
        }

    }

    /*
*
* 验证authStr
*
**/

    private void checkAuth(WebSocket conn, String message) {
        // Auth-string check (type 12). On a match the reply carries the new string from
        // getNewAuthStr(authStr) with status 1. On a mismatch it echoes the original string with
        // status 0.
        BaseEntity<RequestCheckAuthEntity> data = null;
        try {
            data = gson.fromJson(message, new TypeToken<BaseEntity<RequestCheckAuthEntity>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Obj.isNULL(data)) {
            sendStr(conn, getResultCheckAuthData("", false, "数据解析失败！"));
            return;
        } else if (!isClientRegister(conn, data)) {
            sendStr(conn, getResultCheckAuthData("", false, "设备未注册！"));
            return;
        } else {
          /*
          *
          *  authStr验证
          *
          * */
            String authStr = data.getBody().getAuthStr();
            boolean check = IsolationGateAuthHelper.getInstance().matchAuthStr(authStr);
            if (check) {

                sendStr(conn, getResultCheckAuthData(IsolationGateAuthHelper.getInstance().getNewAuthStr(authStr), true, "验证成功！"));
            } else {
                sendStr(conn, getResultCheckAuthData(authStr, false, "验证失败！"));
            }
        }
    }

    /**
     * Picks one emp id per pass bean. Each lookup sits in its own try, and later ones overwrite
     * earlier ones, so password beats face and face beats fingerprint. For example, finger "A", a
     * missing face entity and password "C" give "C". A bean with no readable result is skipped,
     * and a null list returns at once.
     */
    private void recodeAuthUser(List<UserAuthPassBean> list) {
        if (Obj.isNULL(list)) return;
        List<String> userEmpIds = new ArrayList<>();
        for (UserAuthPassBean authPassBean : list
             ) {
            ResultFaceAuthEntity faceAuthEntity = authPassBean.getFaceAuthEntity();
            ResultFingerAuthEntity fingerAuthEntity = authPassBean.getFingerAuthEntity();
            ResultPasswordAuthEntity passwordAuthEntity = authPassBean.getPasswordAuthEntity();
            String s = null;
            try {
                s = fingerAuthEntity.getResults().get(0).getNumber();
            } catch (Exception e) {

            }
            try {
                s = faceAuthEntity.getResults().get(0).getNumber();
            } catch (Exception e) {

            }
            try {
                s = passwordAuthEntity.getResults().get(0).getNumber();
            } catch (Exception e) {

            }
            if (Obj.isNULL(s)) continue;
            userEmpIds.add(s);
        }
    }

    /**
     * Builds the type 12 reply. The status code, the auth string and the message go in the body,
     * and the same message is also set on the envelope.
     */
    private String getResultCheckAuthData(String s, int result, String statusMsg) {
        ResultCheckAuthEntity checkAuthEntity = new ResultCheckAuthEntity();
        checkAuthEntity.setStatus(result);
        checkAuthEntity.setStatusStr(s);
        checkAuthEntity.setStatusMsg(statusMsg);
        BaseEntity<ResultCheckAuthEntity> checkAuthEntityBaseEntity = new BaseEntity<>(12, checkAuthEntity);
        checkAuthEntityBaseEntity.setMsg(statusMsg);
        return GsonUtils.toJson(checkAuthEntityBaseEntity);
    }

    /**
     * Boolean form that maps true to status 1 and false to status 0.
     */
    private String getResultCheckAuthData(String s, boolean result, String statusMsg) {
        return getResultCheckAuthData(s, result ? 1 : 0, statusMsg);
    }

    /**
     * Password check (type 11). On the success path, IsolationGateAuthHelper.authPassword produces
     * the result entity, and the envelope message is left empty.
     */
    private void passwordAuth(WebSocket conn, String message) {

        BaseEntity<RequestPasswordEntity> data = null;
        try {
            data = gson.fromJson(message, new TypeToken<BaseEntity<RequestPasswordEntity>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Obj.isNULL(data)) {
            sendStr(conn, getResultPasswordAutData(IsolationGateAuthHelper.getInstance().createPasswordAuthEntity(data.getBody().number, false, "数据解析失败", false), "数据解析失败"));
            return;
        } else if (!isClientRegister(conn, data)) {
            sendStr(conn, getResultPasswordAutData(IsolationGateAuthHelper.getInstance().createPasswordAuthEntity(data.getBody().number, false, "设备未注册", false), "设备未注册"));
            return;
        } else {
            sendStr(conn, getResultPasswordAutData(IsolationGateAuthHelper.getInstance().authPassword(data.getBody()), ""));
        }
    }

    /**
     * Wraps a password-auth result as msgType 11 with the given message.
     */
    private String getResultPasswordAutData(ResultPasswordAuthEntity resultAuthEntity, String msg) {
        BaseEntity<ResultPasswordAuthEntity> fingleAuth = new BaseEntity<>(11, resultAuthEntity);
        fingleAuth.setMsg(msg);
        return GsonUtils.toJson(fingleAuth);
    }

    /*
    *
    *   非业务时段开门
    *
    **/
    private void numorOpen(WebSocket conn, String message) {
        // Door opening outside business hours (type 13). It is allowed only while
        // checkIsoGateIsUnUseTime reports the unused period. The lock is opened with a delayed
        // close after getIsoDelyReleaseTime. When the lock reports open, checkAutoCloseDoor waits
        // for the door and sends the final reply. Lock failure or timeout is answered immediately.
        BaseEntity<RequestQueryDoorStatusEntity> data = null;
        try {
            data = gson.fromJson(message, new TypeToken<BaseEntity<RequestQueryDoorStatusEntity>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Obj.isNULL(data)) {
            sendStr(conn, getResultNumoralData(false, "数据解析失败！"));
            return;
        } else if (!isClientRegister(conn, data)) {
            sendStr(conn, getResultNumoralData(false, "设备未注册！"));
            return;
        } else {
            if (IsolationgateLuckHelper.checkIsoGateIsUnUseTime()) {
                //            非业务操作

                IsolationgateLuckHelper.getInstance().openLuckDelyClose(new IsolationgateLuckCall.OnDoorOpenCall() {
                    @Override
                    public void onTimeOut() {
                        sendStr(conn, getResultNumoralData(false, " 隔离门开启超时"));
                        // On a lock timeout, only the Sj variant also raises iso_luck_open_faild.
                        // Every variant still gets the failure reply above.
                        if (AppConfig.isSjVersion()) {
                            EventTypeEnum eventTypeEnum = EventTypeEnum.iso_luck_open_faild;

                            BrodEventHelper.getInstance().newEvent(eventTypeEnum);
                        }
                    }

                    @Override
                    public void onDoorStatus(boolean b) {
                        //                    开起门锁成功  并 延时关门
                        if (b) {
                            checkAutoCloseDoor(conn, 0);
                        } else {
                            sendStr(conn, getResultNumoralData(false, " 隔离执行开启失败"));
                        }
                    }
                }, getIsoDelyReleaseTime());
            } else {
                sendStr(conn, getResultNumoralData(false, "当前隔离门时段非“不启用”，或当前无时段规则！"));
            }
        }
    }

    /**
     * The same release time serves both as the lock's delayed-close time and as the wait for the
     * door-open reading.
     */
    private long getIsoDelyReleaseTime() {
        return IsogateDoorPageHelper.getIsoRelTime();
    }

    /**
     * Builds the type 13 reply, with status 1 or 0 and the message set both in the body and on the
     * envelope.
     */
    private String getResultNumoralData(boolean b, String msg) {
        ResultNumalOpenEntity resultNumalOpenEntity = new ResultNumalOpenEntity();
        resultNumalOpenEntity.setStatus(b ? 1 : 0);
        resultNumalOpenEntity.setStatusMsg(msg);
        BaseEntity<ResultNumalOpenEntity> resultNumalOpenEntityBaseEntity = new BaseEntity<>(13, resultNumalOpenEntity);
        resultNumalOpenEntityBaseEntity.setMsg(msg);
        return GsonUtils.toJson(resultNumalOpenEntityBaseEntity);
    }

    /*
    *   开门请求
    **/
    private void opeTheDoor(WebSocket conn, String message) {
        // Business door opening (type 7). Three checks must pass in order: the auth string
        // matches, the time rules pass, and nobody is currently exiting. Only then do the pass
        // beans go to enterUser with pass checking enabled. Each failed check is answered with
        // msgType 7 and status 0.
        BaseEntity<RequestOpenDoorEntity> data = null;
        try {
            data = gson.fromJson(message, new TypeToken<BaseEntity<RequestOpenDoorEntity>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Obj.isNULL(data)) {
            sendStr(conn, getResultDoorOpenData(false, null, "数据解析失败！"));
            return;
        } else if (!isClientRegister(conn, data)) {
            sendStr(conn, getResultDoorOpenData(false, null, "设备未注册！"));
            return;
        } else {
          /*
          *
          *  业务开门
          *
          * */
            String authStr = data.getBody().getAuthStr();
            if (IsolationGateAuthHelper.getInstance().matchAuthStr(authStr)) {
                if (IsolationGateAuthHelper.getInstance().checkRulePass()) {
                    //                    登记入室
                    if (IsoUserEnterHelper.getInstance().isOuterIng())
                        sendStr(conn, getResultDoorOpenData(false, null, "人员出门中，请稍后重试！"));
                    else {
                        enterUser(conn, data.getBody().getPassBeanList());
                    }
                } else {
                    sendStr(conn, getResultDoorOpenData(false, null, "规则校验失败！"));
                }
            } else {
                sendStr(conn, getResultDoorOpenData(false, null, "验证失败！"));
            }
        }
    }

    /**
     * Pass checking is enabled on this path because the beans come from the client's own
     * verification results.
     */
    private void enterUser(WebSocket conn, List<UserAuthPassBean> passBeanList) {

        enterUser(conn, passBeanList, true);
    }

    /**
     * Hands the entry decision to IsoUserEnterHelper and turns each outcome into a reply. If entry
     * is allowed, the users are recorded as authorised and the lock is opened. If re-entry is
     * refused, the reply text comes from the ModifyUserStatus. A check error, or someone currently
     * exiting, sends a failure reply. onUerEnter and onTimeOut send nothing.
     */
    private void enterUser(WebSocket conn, List<UserAuthPassBean> passBeanList, boolean isPassCheck) {
        Logger.e(" enterUser " + GsonUtils.toJson(passBeanList));
        IsoUserEnterHelper.getInstance().enterUser(passBeanList, isPassCheck, new IsoUserEnterHelper.EnterCall() {
            @Override
            public void onUerCheckError(String s) {
                sendStr(conn, getResultDoorOpenData(false, null, "人员状态检测失败，请重试！"));
            }

            @Override
            public void onUerEnter() {

            }

            @Override
            public void onUerUnAllowEnter(List<UserAuthPassBean> userBeans, ModifyUserStatus status) {
                sendStr(conn, getResultDoorOpenData(false, status, "人员禁止重入！"));
            }

            @Override
            public void onUerAllowEnter(List<UserAuthPassBean> userBeans) {
                UserOpHelper.getInstance().addIsoAutherUser(userBeans);

                Logger.e("onUerAllowEnter");
                openIsoLuck(conn);
            }

            @Override
            public void onUerOuterIng() {
                sendStr(conn, getResultDoorOpenData(false, null, "人员出门中,请稍后！"));

            }

            @Override
            public void onTimeOut() {

            }
        });
    }

    /**
     * Path used after a call-center approval. The users are rebuilt from the emp ids linked to the
     * auth string, and pass checking is skipped.
     */
    private void enterUser(WebSocket conn, String authStr) {
        enterUser(conn, getUserBeansByAuthStr(authStr), false);
    }

    private List<UserAuthPassBean> getUserBeansByAuthStr(String authStr) {
        Logger.e(" getUserBeansByAuthStr1 " + authStr);

        String usersByNewAuthStr = IsolationGateAuthHelper.getInstance().getUsersByNewAuthStr(authStr);
        Logger.e(" getUserBeansByAuthStr2 " + usersByNewAuthStr);

        return creatrUsenEntitysByEmpids(usersByNewAuthStr);
    }

    /**
     * Splits a comma-separated emp-id list into pass beans that carry only the number. For
     * example, "E1,E2" gives two beans. A null list gives an empty list. Because String.split
     * drops trailing empty pieces, "E1,E2," also gives two beans.
     */
    private List<UserAuthPassBean> creatrUsenEntitysByEmpids(String betterArry) {
        List<UserAuthPassBean> usersArr = new ArrayList<>();
        if (Obj.isNULL(betterArry)) return usersArr;
        String[] betters = betterArry.split(",");
        UserAuthPassBean userSummaryEntity = null;
        for (String empid : betters
        ) {
            userSummaryEntity = new UserAuthPassBean();
            userSummaryEntity.setNumber(empid);
            usersArr.add(userSummaryEntity);
        }
        return usersArr;
    }

    /**
     * Opens the lock for an allowed entry. Each callback first unregisters itself from
     * IsolationgateLuckHelper so that a later lock event cannot reach it again. A successful open
     * goes on to checkAutoCloseDoor. A failure or timeout sends a type 7 failure and raises
     * iso_luck_open_faild.
     */
    void openIsoLuck(WebSocket conn) {
        IsolationgateLuckHelper.getInstance().openLuckDelyClose(new IsolationgateLuckCall.OnDoorOpenCall() {
            @Override
            public void onTimeOut() {
                IsolationgateLuckHelper
                        .getInstance()
                        .removeOpenLuckCall(this);
                sendStr(conn, getResultDoorOpenData(false, null, "开门请求超时！"));
                BrodEventHelper.getInstance().newEvent(EventTypeEnum.iso_luck_open_faild);
            }

            @Override
            public void onDoorStatus(boolean b) {
                IsolationgateLuckHelper
                        .getInstance()
                        .removeOpenLuckCall(this);
                //                    开起门锁成功  并 延时关门
                if (b) {
                    checkAutoCloseDoor(conn, 1);
                } else {
                    sendStr(conn, getResultDoorOpenData(false, null, "执行开门失败！"));
                    BrodEventHelper.getInstance().newEvent(EventTypeEnum.iso_luck_open_faild);
                }
            }
        }, getIsoDelyReleaseTime());
    }

    /**
     * Waits for the door to actually open and sends the final reply. The rule in force now, from
     * the open rules and the special time sets, chooses the reply shape. Open mode 100 answers in
     * the non-business shape (msgType 13), and any other mode answers in the door-open shape
     * (msgType 7).
     */
    private void checkAutoCloseDoor(WebSocket conn, int type) {
        ResultDoorOpenRule doorOpenRule = new ResultDoorOpenRule(IsogateDoorPageHelper.getOpenRules(), TimeOpSetHelper.getInstance().getSpecialOpset());
        ResultDoorOpenRule.OpenRule openRule = TimeCheckHelper.checkRuls(doorOpenRule);
        IsolationgateLuckHelper.getInstance().readDoorOpenWaitTime(new IsolationgateLuckCall.OnDoorStatusCall() {
            @Override
            public void onTimeOut() {
                IsolationgateLuckHelper
                        .getInstance()
                        .removeReadDoorStatusCall(this);
                // 开门模式 100 以非业务开门结果回复
                if (Obj.notNULL(openRule) && openRule.getOpenMode() != 100) {
                    sendStr(conn, getResultDoorOpenData(false, null, "开门执行超时！"));
                } else {
                    sendStr(conn, getResultNumoralData(false, "开门执行超时"));
                }

                if (AppConfig.isSjVersion()) {
                    EventTypeEnum eventTypeEnum = EventTypeEnum.iso_luck_open_faild;

                    BrodEventHelper.getInstance().newEvent(eventTypeEnum);
                }
            }

            @Override
            public void onDoorOpen(boolean b) {
                // Non-Sj devices report through this callback. The Sj variant returns here before
                // unregistering and leaves its removal to the four-argument callback.
                if (AppConfig.isSjVersion()) return;
                IsolationgateLuckHelper
                        .getInstance()
                        .removeReadDoorStatusCall(this);
                if (Obj.notNULL(openRule) && openRule.getOpenMode() == 100) {
                    if (b) {

                        sendStr(conn, getResultNumoralData(true, " 隔离门开启成功,请进入"));
                    } else {
                        sendStr(conn, getResultNumoralData(false, " 隔离门开启失败"));
                    }
                } else {
                    if (b) {

                        sendStr(conn, getResultDoorOpenData(true, null, " 隔离门开启成功,请进入"));
                    } else {
                        sendStr(conn, getResultDoorOpenData(false, null, " 隔离门开启失败"));
                    }
                }
            }

            @Override
            public void onDoorStatus(int i, int i1, int i2, boolean b) {
                // Sj devices report through this four-argument callback, and it is ignored for
                // every other variant.
                if (!AppConfig.isSjVersion()) return;
                IsolationgateLuckHelper
                        .getInstance()
                        .removeReadDoorStatusCall(this);


                // The second argument decides the outcome. In checkDoorStatus's listener that
                // position is named lockState. A value of 1 raises iso_luck_open_success, and any
                // other value raises iso_luck_open_faild before the reply is sent.
                if (i1 == 1) {//成功
                    EventTypeEnum eventTypeEnum = EventTypeEnum.iso_luck_open_success;

                    BrodEventHelper.getInstance().newEvent(eventTypeEnum);
                } else {//失败
                    EventTypeEnum eventTypeEnum = EventTypeEnum.iso_luck_open_faild;

                    BrodEventHelper.getInstance().newEvent(eventTypeEnum);
                }

                if (Obj.notNULL(openRule) && openRule.getOpenMode() == 100) {
                    if (i1 == 1) {

                        sendStr(conn, getResultNumoralData(true, " 隔离门开启成功,请进入"));
                    } else {
                        sendStr(conn, getResultNumoralData(false, " 隔离门开启失败"));
                    }
                } else {
                    if (i1 == 1) {

                        sendStr(conn, getResultDoorOpenData(true, null, " 隔离门开启成功,请进入"));
                    } else {
                        sendStr(conn, getResultDoorOpenData(false, null, " 隔离门开启失败"));
                    }
                }
            }

            @Override
            public void onDoorStatus(int i, boolean b) {

            }
        }, getIsoDelyReleaseTime());
    }


    /**
     * Builds the type 7 reply. When a ModifyUserStatus is given, its message replaces msg in both
     * the body's status text and the envelope.
     */
    private String getResultDoorOpenData(boolean b, ModifyUserStatus modifyUserStatus, String msg) {
        ResultOpenDoorEntity resultOpenDoorEntity = new ResultOpenDoorEntity();
        resultOpenDoorEntity.setStatus(b ? 1 : 0);
        resultOpenDoorEntity.setStatusMsg(Obj.isNULL(modifyUserStatus) ? msg : modifyUserStatus.getMsg());

        BaseEntity<ResultOpenDoorEntity> resultOpenDoorEntityBaseEntity = new BaseEntity<>(7, resultOpenDoorEntity);
        resultOpenDoorEntityBaseEntity.setMsg(Obj.isNULL(modifyUserStatus) ? msg : modifyUserStatus.getMsg());
        return GsonUtils.toJson(resultOpenDoorEntityBaseEntity);
    }

    /*
    *
    * 视频通话
    *
    * */
    private void audioVideoCall(WebSocket conn, String message) {
        // Audio/video call (type 4), routed by body.flag. normal places a direct call-out over
        // HTTP. callCenter and nonOperatingCall ask the call center for approval, and
        // nonOperatingCall also shows a toast on the UI thread. Any other flag gets no reply.
        Logger.e("音视频通话 ：" + message);
        BaseEntity<RequestCallEntity> data = null;
        try {
            data = gson.fromJson(message, new TypeToken<BaseEntity<RequestCallEntity>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Obj.isNULL(data)) {
            sendStr(conn, getResultCallData(false, "数据解析失败！"));
            return;
        } else if (!isClientRegister(conn, data)) {
            sendStr(conn, getResultCallData(false, "设备未注册！"));
            return;
        } else {
          /*
          *
          *   按类型发起通话
          *
          * */
            RequestCallEntity body = data.getBody();
            if (body.flag == CallCenterType.normal.getType()) {
                callNormal(conn, body, CallCenterType.normal);
            } else if (body.flag == CallCenterType.callCenter.getType()) {
              callCenterAuth(conn, body, CallCenterType.callCenter);
            } else if (body.flag == CallCenterType.nonOperatingCall.getType()) {
                callCenterAuth(conn, body, CallCenterType.nonOperatingCall);
                RxUtils.runOnui(() -> {
                    ToastTools.showLong("收到非营业通话请求");
                });
            }
        }

    }

    /**
     * Asks the call center to decide. On failure a type 4 reply carries its message. On approval
     * the request goes through enterUser with the caller's auth string and ends in a door-open
     * reply. On refusal a type 7 "open request refused" reply is sent.
     */
    private void callCenterAuth(WebSocket conn, RequestCallEntity body, CallCenterType flag) {
        CallServerHellper.getInstance().httpRequestCenterCall(body,flag.getTemp(),flag.getStr(), new CallServiceCallback.OnCenterOpenCall() {
            @Override
            public void onFailed(String s) {
                sendStr(conn, getResultCallData(false, s));
            }

            @Override
            public void onLuckAllow(Boolean b) {
                if (b) {
                    enterUser(conn, body.getAuthStr());
                } else {
                    sendStr(conn, getResultDoorOpenData(false, null, "拒绝开门请求"));
                }
            }
        });
    }

    /**
     * Builds and posts the call-out request. It uses the local time as yyyy-MM-dd HH:mm:ss, the
     * call type's temp and title, and the client's ip and port. When the device sync info or its
     * id is missing, the device id falls back to the literal "string" and the device name to "".
     */
    private void callNormal(WebSocket conn, RequestCallEntity body, CallCenterType type) {
        DevicesSyncInfo devicesxSyncInfo = DevicesSyncInfoDao.getInstance().getDevicesxSyncInfo();
        ReqCallOutRequestEntity reqCallOutRequestEntity = new ReqCallOutRequestEntity();
        reqCallOutRequestEntity.setDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        reqCallOutRequestEntity.setTemp(type.getTemp());
        reqCallOutRequestEntity.setIp(body.getIp());
        reqCallOutRequestEntity.setPort(body.getPort());
        reqCallOutRequestEntity.setUserName("");
        reqCallOutRequestEntity.setTitle(type.getStr());
        reqCallOutRequestEntity.setDevId(Obj.notNULL(devicesxSyncInfo) && Obj.notNULL(devicesxSyncInfo.getDeviceId()) ? devicesxSyncInfo
                .getDeviceId() : "string");
        reqCallOutRequestEntity.setDevName(Obj.notNULL(devicesxSyncInfo) ? devicesxSyncInfo.getDevName() : "");
        Logger.e("httpRequestCall  " + new Gson().toJson(reqCallOutRequestEntity));
        RxUtils.toSubscribe(
                WebApiHelper.getWebApi()
                        .reqCallOut(reqCallOutRequestEntity),
                new RxHtteResultObserver<BaseResultEntity>() {
                    @Override
                    public void onSuccess(BaseResultEntity baseResultEntity) {
                        super.onSuccess(baseResultEntity);
                        Logger.e("onSuccess  " + baseResultEntity);
                        if (Obj.notNULL(baseResultEntity) && baseResultEntity.isSuccess()) {
                            sendStr(conn, getResultCallData(true, "请求通话成功"));
                        } else {
                            // A response that arrives but isn't a success is sent through onFault,
                            // so both kinds of failure are logged and answered the same way.
                            onFault("请求通话失败", new Exception("请求通话失败"));
                        }
                    }

                    @Override
                    public void onFault(String errorMsg, Throwable throwable) {
                        super.onFault(errorMsg, throwable);
                        Logger.e("onFault  " + errorMsg);
                        sendStr(conn, getResultCallData(false, errorMsg));
                    }
                }
        );

    }

    /*
*
* 指纹验证  利用前端回传的 指纹 匹配已存在的 指纹
*
* */
    private void fingleAuth(WebSocket conn, String message) {

        // Fingerprint check (type 6). authFinger returns its result synchronously, so the reply is
        // sent straight away with an empty message.
        BaseEntity<RequestFingerAuthEntity> data = null;
        try {
            data = gson.fromJson(message, new TypeToken<BaseEntity<RequestFingerAuthEntity>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Obj.isNULL(data)) {
            sendStr(conn, getResultfingleAutData(IsolationGateAuthHelper.getInstance().createFingerAuthEntity(0, "", "", false, "数据解析失败", false), "数据解析失败！"));
            return;
        } else if (!isClientRegister(conn, data)) {
            sendStr(conn, getResultfingleAutData(IsolationGateAuthHelper.getInstance().createFingerAuthEntity(0, "", "", false, "设备未注册", false), "设备未注册！"));
            return;
        } else {
          /*
           *   指纹比对
           * */

            sendStr(conn, getResultfingleAutData(IsolationGateAuthHelper.getInstance().authFinger(data.getBody()), ""));
        }
    }

    /**
     * Wraps a fingerprint result as msgType 6. finglerId uses it as well, so its replies also
     * carry 6.
     */
    public String getResultfingleAutData(ResultFingerAuthEntity resultFingerAuthEntity, String msg) {
        BaseEntity<ResultFingerAuthEntity> fingleAuth = new BaseEntity<>(6, resultFingerAuthEntity);
        fingleAuth.setMsg(msg);
        return GsonUtils.toJson(fingleAuth);
    }

    /*
    *
    *    取消验证 前端发送
    *
    **/
    private void cancelAuth(WebSocket conn, String message) {

        // Cancel-verification request (type 8). It is read with the face-auth body type only for
        // the checks. A valid request calls cancelAuth, and no reply is sent on that path.
        BaseEntity<RequestFaceAuthEntity> data = null;
        try {
            data = gson.fromJson(message, new TypeToken<BaseEntity<RequestFaceAuthEntity>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Obj.isNULL(data)) {
            sendStr(conn, getResultCancelAutData(false, "数据解析失败！"));
            return;
        } else if (!isClientRegister(conn, data)) {
            sendStr(conn, getResultCancelAutData(false, "设备未注册！"));
            return;
        } else {
          /*
          *
          *   取消验证
          *
          * */
            Logger.e("cancelAuth");
            IsolationGateAuthHelper.getInstance().cancelAuth();
        }

    }

    private String getResultCancelAutData(boolean b, String reason) {
        return "";
    }

    /*
    *
    *   读取门状态
    *
    **/
    private void checkDoorStatus(WebSocket conn, String message) {
        // Door-state query (type 9). Every callback unregisters itself before doing anything else.
        // A timeout replies with all states set to -1. Non-Sj devices answer through the
        // two-argument callback and Sj devices through the four-argument one, and each ignores the
        // other variant after unregistering.
        BaseEntity<RequestQueryDoorStatusEntity> data = null;
        try {
            data = gson.fromJson(message, new TypeToken<BaseEntity<RequestQueryDoorStatusEntity>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Obj.isNULL(data)) {
            sendStr(conn, getResultIsoDoorStatusData("数据解析失败！"));
            return;
        } else if (!isClientRegister(conn, data)) {
            sendStr(conn, getResultIsoDoorStatusData("设备未注册！"));
            return;
        } else {
          /*
          *
          *   获取门开闭状态
          *
          * */
            IsolationgateLuckHelper.getInstance().readDoorStatus(new IsolationgateLuckCall.OnDoorStatusCall() {
                @Override
                public void onTimeOut() {
                    IsolationgateLuckHelper
                            .getInstance()
                            .removeReadDoorStatusCall(this);
                    sendStr(conn, getResultIsoDoorStatusData("获取状态超时！"));
                }

                @Override
                public void onDoorStatus(int i, boolean b) {
                    IsolationgateLuckHelper
                            .getInstance()
                            .removeReadDoorStatusCall(this);
                    if (AppConfig.isSjVersion()) return;
                    sendStr(conn, getResultIsoDoorStatusData(i, b, "获取状态成功！"));
                }

                @Override
                public void onDoorStatus(int controlStatus, int lockState, int doorState, boolean inductorStatus) {
                    IsolationgateLuckHelper
                            .getInstance()
                            .removeReadDoorStatusCall(this);
                    if (!AppConfig.isSjVersion()) return;
                    sendStr(conn, getResultIsoDoorStatusData(controlStatus, lockState, doorState, inductorStatus, "获取状态成功！"));
                }

                @Override
                public void onDoorOpen(boolean b) {

                }
            });
        }
    }

    /**
     * Failure form of the reply, with every state set to -1. Through the mapping below, a non-Sj
     * device then reports controlStatus 2. An Sj device reports controlStatus 1 and
     * controlLuckStatus 6.
     */
    private String getResultIsoDoorStatusData(String msg) {
        return getResultIsoDoorStatusData(-1, -1, -1, false, msg);
    }

    /**
     * Translates raw states into the reply codes. Sj: controlStatus is 2 when the control state is
     * 1 and 1 otherwise, and controlLuckStatus is 5 when the lock state is 1, else 4 when the door
     * state is 1, else 6. Non-Sj: 1 when control and door are both 0, 4 when control is 0 and door
     * is not, and 2 otherwise. For example, control 0 with door 1 gives 4.
     */
    public String getResultIsoDoorStatusData(int controlStatus, int lockState, int doorState, boolean inductorStatus, String _rmsg) {
        ResultDoorOpenStatusEntity resultDoorOpenStatusEntity = new ResultDoorOpenStatusEntity();
        if (AppConfig.isSjVersion()) {
            resultDoorOpenStatusEntity.setVaultDoorStatus(inductorStatus ? 1 : 0);
            //            门状态
            resultDoorOpenStatusEntity.setControlStatus(controlStatus == 1 ? 2 : 1);
            //            锁状态
            resultDoorOpenStatusEntity.setControlLuckStatus(lockState == 1 ? 5 : doorState == 1 ? 4 : 6);
        } else {
            resultDoorOpenStatusEntity.setControlStatus(controlStatus == 0 ? doorState == 0 ? 1 : 4 : 2);
            resultDoorOpenStatusEntity.setVaultDoorStatus(inductorStatus?1:0);
        }
        BaseEntity<ResultDoorOpenStatusEntity> resultDoorOpenStatusEntityBaseEntity = new BaseEntity<>(9, resultDoorOpenStatusEntity);
        resultDoorOpenStatusEntityBaseEntity.setMsg(_rmsg);
        return GsonUtils.toJson(resultDoorOpenStatusEntityBaseEntity);
    }

    /**
     * Reply for the two-argument callback. controlStatus is passed through unchanged, and the
     * envelope code is 400 when it is -1 and 200 otherwise.
     */
    public String getResultIsoDoorStatusData(int controlStatus, boolean inductorStatus, String _rmsg) {


        ResultDoorOpenStatusEntity resultDoorOpenStatusEntity = new ResultDoorOpenStatusEntity();
        resultDoorOpenStatusEntity.setControlStatus(controlStatus);
        resultDoorOpenStatusEntity.setVaultDoorStatus(inductorStatus ? 1 : 0);
        BaseEntity<ResultDoorOpenStatusEntity> resultDoorOpenStatusEntityBaseEntity = new BaseEntity<>(9, resultDoorOpenStatusEntity);
        resultDoorOpenStatusEntityBaseEntity.setCode(controlStatus == -1 ? 400 : 200);
        resultDoorOpenStatusEntityBaseEntity.setMsg(_rmsg);
        return GsonUtils.toJson(resultDoorOpenStatusEntityBaseEntity);
    }


    /*
*
* 下发开门规则
*
* */
    private void doorOpenRule(WebSocket conn, String message) {
        // Door-rule request (type 10). A registered client gets the open rules, the special time
        // sets and the non-operating period through getResultDoorOpenRuleData.
        BaseEntity<BaseRequestEntity> data = null;
        try {
            data = gson.fromJson(message, new TypeToken<BaseEntity<BaseRequestEntity>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Obj.isNULL(data)) {
            sendStr(conn, getResultDoorOpenRuleData(false, "数据解析失败！"));
            return;
        } else if (!isClientRegister(conn, data)) {
            sendStr(conn, getResultDoorOpenRuleData(false, "设备未注册！"));
            return;
        } else {
            /*
  *
  *   校验成功
  *
  * */
            if (isClientRegister(conn, data)) {

                sendStr(conn, getResultDoorOpenRuleData(true, "数据获取成功！"));
            } else {
                sendStr(conn, getResultDoorOpenRuleData(false, "设备未注册！"));
            }
        }

    }


/*
*
* 处理心跳
*
**/


    private void heartBeat(WebSocket conn, String message) {
        // Heartbeat (type 3). A parsed message gets status 1 when isClientRegister passes and 0
        // otherwise, so a client learns from this reply whether it is still registered.
        BaseEntity<BaseRequestEntity> data = null;
        try {
            data = gson.fromJson(message, new TypeToken<BaseEntity<BaseRequestEntity>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Obj.isNULL(data)) {
            sendStr(conn, getResultHeartbeatData(false, "数据解析失败！"));
        } else {
            /*
          *
          *   校验成功
          *
          * */
            if (isClientRegister(conn, data)) {

                sendStr(conn, getResultHeartbeatData(true, "心跳成功！"));
            } else {
                sendStr(conn, getResultHeartbeatData(false, "设备未注册！"));
            }

        }

    }

/*
*
* 人脸验证
*
* */
    private void faceAuth(WebSocket conn, String message) {
        // Face check (type 5). On the success path, authFace receives the body and nothing is sent
        // from here. getResultFaceAutData is public so that whoever later holds a face result can
        // format it as msgType 5.
        BaseEntity<RequestFaceAuthEntity> data = null;
        try {
            data = gson.fromJson(message, new TypeToken<BaseEntity<RequestFaceAuthEntity>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Obj.isNULL(data)) {
            sendStr(conn, getResultFaceAutData(IsolationGateAuthHelper.getInstance().createFaceAuthEntity(data.getBody().getIndex(), "数据解析失败！"), "数据解析失败！"));
            return;
        } else if (!isClientRegister(conn, data)) {
            sendStr(conn, getResultFaceAutData(IsolationGateAuthHelper.getInstance().createFaceAuthEntity(data.getBody().getIndex(), "设备未注册！"), "设备未注册!"));
            return;
        } else {
          /*
          *
          *   人脸识别验证
          *
          * */
            IsolationGateAuthHelper.getInstance().authFace(data.getBody());
        }
    }


    /**
     * Wraps a face-auth result as msgType 5 with the given message.
     */
    public String getResultFaceAutData(ResultFaceAuthEntity resultFaceAuthEntity, String msg) {
        BaseEntity<ResultFaceAuthEntity> faceAuth = new BaseEntity<>(5, resultFaceAuthEntity);
        faceAuth.setMsg(msg);
        return GsonUtils.toJson(faceAuth);
    }


    /*
    *
    * 移除头部
    *
    * */
    private String removeHead(String text) {
        // Checks the known command prefixes in this fixed order, and only the first match is
        // stripped. String.replace removes every occurrence of that prefix in the text, not just
        // the leading one.
        if (text.startsWith(WebCommHead.DeviceRegisterComm)) {
            return text.replace(WebCommHead.DeviceRegisterComm, "");
        } else if (text.startsWith(WebCommHead.TakeUIDataComm)) {
            return text.replace(WebCommHead.TakeUIDataComm, "");

        } else if (text.startsWith(WebCommHead.ReqDoorStatusComm)) {
            return text.replace(WebCommHead.ReqDoorStatusComm, "");

        } else if (text.startsWith(WebCommHead.CancelVerifyComm)) {
            return text.replace(WebCommHead.CancelVerifyComm, "");

        } else if (text.startsWith(WebCommHead.FaceDiscernComm)) {
            return text.replace(WebCommHead.FaceDiscernComm, "");

        } else if (text.startsWith(WebCommHead.FingerDiscernComm)) {
            return text.replace(WebCommHead.FingerDiscernComm, "");

        } else if (text.startsWith(WebCommHead.HeartBeatComm)) {
            return text.replace(WebCommHead.HeartBeatComm, "");

        } else if (text.startsWith(WebCommHead.IdentityVerifyComm)) {
            return text.replace(WebCommHead.IdentityVerifyComm, "");

        } else if (text.startsWith(WebCommHead.PwdVerifyComm)) {
            return text.replace(WebCommHead.PwdVerifyComm, "");

        } else if (text.startsWith(WebCommHead.ReqDoorNormallyOpenComm)) {
            return text.replace(WebCommHead.ReqDoorNormallyOpenComm, "");

        } else if (text.startsWith(WebCommHead.ReqDoorStrategyComm)) {
            return text.replace(WebCommHead.ReqDoorStrategyComm, "");

        } else if (text.startsWith(WebCommHead.ReqMediaComm)) {
            return text.replace(WebCommHead.ReqMediaComm, "");
        } else if (text.startsWith(WebCommHead.ReqOpenDoorComm)) {
            return text.replace(WebCommHead.ReqOpenDoorComm, "");
        } else {
            return text;
        }
    }


    /*
*
* uidata
*
* */
    private void uidata(WebSocket conn, String data) {
        // UI-data request (type 2). The message is parsed with the reply's own body type, because
        // only deviceCode matters for the check. A registered client gets the full UI description.
        BaseEntity<ResultUiEntity> deviceRegist = null;
        try {
            deviceRegist = gson.fromJson(data, new TypeToken<BaseEntity<ResultUiEntity>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Obj.isNULL(deviceRegist)) {
            sendStr(conn, getResultUiData(false, "数据解析失败！"));
        } else {
            /*
          *
          *   校验成功
          *
          * */
            if (isClientRegister(conn, deviceRegist)) {

                sendStr(conn, getResultUiData(true, "成功！"));
            } else {
                sendStr(conn, getResultUiData(false, "设备未注册！"));
            }

        }

    }

    /**
     * Both conditions must hold. The connection must itself be registered, and the declared device
     * code must belong to some registered connection, not necessarily this one. For example, if A
     * is registered as D1 and B as D2, then B sending D1 passes.
     */
    private boolean isClientRegister(WebSocket conn, BaseEntity deviceRegist) {
        return clientMap.containsKey(conn) && checkDevice(deviceRegist.getDeviceCode());
    }

    /**
     * Builds the type 10 reply. On success it holds the open rules, the special time sets and the
     * non-operating period, which is read as JSON from the "iso" preference "wgxTimeInfo". If that
     * JSON fails to parse, only the non-operating period is left out.
     */
    private String getResultDoorOpenRuleData(boolean b, String msg) {
        ResultDoorOpenRule result = new ResultDoorOpenRule();
        if (b) {
            result.setDoorOpenRule(IsogateDoorPageHelper.getOpenRules());
            result.setHolyDayTimeSetInfos(TimeOpSetHelper.getInstance().getSpecialOpset());
            String timeInfo = SharedUtlis.getString(App.getContext(), "iso", "wgxTimeInfo", "");
            if (Obj.notNULL(timeInfo)) {
                try {
                    TimeOpSetInfo timeOpSetInfo = GsonUtils.fromJson(timeInfo, TimeOpSetInfo.class);
                    result.setIsoNonOperating(timeOpSetInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        BaseEntity<ResultDoorOpenRule> resultUiEntityBaseEntity = new BaseEntity<>(10, result);
        resultUiEntityBaseEntity.setMsg(msg);
        return GsonUtils.toJson(resultUiEntityBaseEntity);
    }

    /**
     * Builds the type 4 call reply, with result 1 or 0 and the message both in the body and on the
     * envelope.
     */
    private String getResultCallData(boolean b, String msg) {

        ResultCallEntity resultUiEntity = new ResultCallEntity();
        resultUiEntity.setResult(b ? 1 : 0);
        resultUiEntity.setMsg(msg);
        BaseEntity<ResultCallEntity> resultUiEntityBaseEntity = new BaseEntity<>(4, resultUiEntity);
        resultUiEntityBaseEntity.setMsg(msg);
        return GsonUtils.toJson(resultUiEntityBaseEntity);
    }

    /**
     * Builds the type 3 reply. distribute also uses it to refuse any unregistered message other
     * than time sync.
     */
    private String getResultHeartbeatData(boolean b, String msg) {

        ResultHeartBeatEntity resultUiEntity = new ResultHeartBeatEntity();
        resultUiEntity.setStatus(b ? 1 : 0);
        resultUiEntity.setStatusMsg(msg);
        BaseEntity<ResultHeartBeatEntity> resultUiEntityBaseEntity = new BaseEntity<>(3, resultUiEntity);
        resultUiEntityBaseEntity.setMsg(msg);
        return GsonUtils.toJson(resultUiEntityBaseEntity);

    }

    /**
     * Wraps an update result as msgType 24, with no message set.
     */
    public String getResultUpdataEntyty(ServerUpdataResultEntity updataResultEntity) {
        BaseEntity<ServerUpdataResultEntity> serverUpdataResultEntityBaseEntity = new BaseEntity<>(24, updataResultEntity);
        return GsonUtils.toJson(serverUpdataResultEntityBaseEntity);
    }

    /**
     * Describes the local screen for the client. It includes the company logo from theme path type
     * 1 as Base64, theme text colours (0 when no theme text exists), and the device name and
     * footer text when their show flags are set. It also includes the banner title, the current
     * warning, and 20 skin images.
     */
    public String getResultUiData(boolean b, String msg) {

        ResultUiEntity resultUiEntity = new ResultUiEntity();
        StyleSettingInfo styleSettingInfo = StyleSettingInfoDao.getInstance().getSettingInfo();
        /*
         *
         * 公司Logo  1
         * */
        String compamyLogoStr = "";
        try {
            Bitmap bitmap = ImageLruCache.getInstance().loadBitmap(ThemeLoader.getInstance().findUsePath(1, ThemeConstant.companyLogo.getFileName()));
            // A logo that fails to load or encode leaves the field as the empty string set above,
            // and the rest of the description is still built.
            compamyLogoStr = Base64Object.bitmapToBase641(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        resultUiEntity.setCompamyLogo(compamyLogoStr);
        /*
         * 公司信息  2
         * */
        TextInfo textInfo = ThemeLoader.getInstance().loadTextInfo(ThemeConstant.tv_technical.getName());
        // The footer text is sent only when the theme text exists and the bottom-info flag is on,
        // and is empty otherwise.
        resultUiEntity.setCompamyInfomation(!Obj.isNULL(textInfo) ? styleSettingInfo.isBottominfoShow() ? textInfo.getText() : "" : "");
        /*
         * 公司信息颜色  3
         * */
        resultUiEntity.setCompamyInfomationColor(Obj.isNULL(textInfo) ? 0 : textInfo.getTextColor());
        /*
         * 公司名称  4
         * */
        resultUiEntity.setCompamyName("");
        /*
         * 设备名称  5
         * */
        resultUiEntity.setDeviceName(styleSettingInfo.isDeviceNameShow()
                ? DevicesSyncInfoDao.getInstance().getDevName() : "");
        /*
         * 设备名称颜色  6
         * */
        textInfo = ThemeLoader.getInstance().loadTextInfo(ThemeConstant.tv_branch_name.getName());
        resultUiEntity.setDeviceNameColor(Obj.isNULL(textInfo) ? 0 : textInfo.getTextColor());
        /*
         *Banner 标题  7
         * */
        textInfo = ThemeLoader.getInstance().loadTextInfo(ThemeConstant.tv_hint_center.getName());
        String bannerTitle = "";
        if (styleSettingInfo.isToptitelShow()) {

            if (Obj.isNULL(textInfo) || Obj.isNULL(textInfo.getText())) {
                // When the top title is shown but the theme supplies no text, the title falls back
                // to the app's welcome string resource.
                bannerTitle = App.getContext().getResources().getString(R.string.welcome_use);
            } else {
                bannerTitle = textInfo.getText();
            }
        }
        resultUiEntity.setBannerTitle(bannerTitle);
        /*
         *  Banner标题颜色 8
         * */

        resultUiEntity.setBannerTitleColor(Obj.isNULL(textInfo) ? 0 : textInfo.getTextColor());
        /*
         *  告警信息颜色 9
         * */
        textInfo = ThemeLoader.getInstance().loadTextInfo(ThemeConstant.tv_wring_text.getName());
        resultUiEntity.setWrangMessageColor(Obj.isNULL(textInfo) ? 0 : textInfo.getTextColor());
        /*
         *  告警信息文本 10
         * */
        String wrangMessage = WarningStrHelper.getInstance().eventStr();

        // The warning status is 1 whenever a warning string exists and 0 when eventStr returns
        // null.
        resultUiEntity.setWrangStatus(Obj.isNULL(wrangMessage) ? 0 : 1);
        resultUiEntity.setWrangMessage(wrangMessage);
        /*
         *  hellerinfo信息颜色 11
         * */
        textInfo = ThemeLoader.getInstance().loadTextInfo(ThemeConstant.sv_helper.getName());
        // The helper colours cross over: the info colour takes the theme's background colour, and
        // the background colour takes its text colour.
        resultUiEntity.setHelperInfoColor(Obj.isNULL(textInfo) ? 0 : textInfo.getBackgroundColor());
        /*
         *  hellerinfo信息背景颜色 12
         * */
        resultUiEntity.setHelperInfBgColor(Obj.isNULL(textInfo) ? 0 : textInfo.getTextColor());
        /*
         *  MenuItemText颜色 13
         * */
        textInfo = ThemeLoader.getInstance().loadTextInfo(ThemeConstant.tv_menu.getName());
        resultUiEntity.setMenMenuItemTextColor(Obj.isNULL(textInfo) ? 0 : textInfo.getTextColor());
    /*
         *   皮肤 14
         * */
        List<ResultUiEntity.Skin> skinList = new ArrayList<>();
        resultUiEntity.setSkins(skinList);
        resultUiEntity.setGlobalIsolationGateLinkage(DevicesSyncInfoDao.getInstance().getDevicesxSyncInfo()
                .getGlobalIsolationGateLinkage());
        // Orientation 0 is filled before orientation 1, so a skin's list index is orientation × 10
        // + location. For example, index 13 is orientation 1, location 3.
        prepareSkin(styleSettingInfo, skinList, 0);
        prepareSkin(styleSettingInfo, skinList, 1);

        BaseEntity<ResultUiEntity> resultUiEntityBaseEntity = new BaseEntity<>(2, resultUiEntity);
        resultUiEntityBaseEntity.setMsg(msg);
        return GsonUtils.toJson(resultUiEntityBaseEntity);
    }

    /**
     * Appends ten skins for one orientation, one for each location from 0 to 9 inclusive.
     */
    private void prepareSkin(StyleSettingInfo styleSettingInfo, List<ResultUiEntity.Skin> skinList, int oriention) {
        for (int i = 0; i <= 9; i++) {
            skinList.add(
                    getSkin(
                            styleSettingInfo,
                            oriention,
                            i
                    )
            );
        }
    }

    /**
     * Builds one skin. Each location maps to one theme image, and the theme path type is 1 for
     * orientation 0 and 2 otherwise. Locations 2 and 3 load their logo only when the matching
     * bottom-logo flag is on. When the bitmap is null or recycled, the image stays unset.
     */
    private ResultUiEntity.Skin getSkin(StyleSettingInfo styleSettingInfo, int oriention, int location) {
        ResultUiEntity.Skin skin = new ResultUiEntity.Skin();
        skin.setOriention(oriention);
        skin.setLocation(location);
        // 主题路径类型：方向 0 对应 1，其余对应 2
        int pathType = oriention != 0 ? 2 : 1;
        Bitmap bitmap = null;
        switch (location) {
            case 0:
                bitmap = getBitmap(pathType, ThemeConstant.iv_top_bg);
                break;
            case 1:
                bitmap = getBitmap(pathType, ThemeConstant.bottomBg);
                break;
            case 2:
//                底部logo
                if (styleSettingInfo.isBottomLogo1Show()) {
                    bitmap = getBitmap(pathType, ThemeConstant.iv_cloud);
                }else{
                    bitmap = null;
                }
                break;
            case 3:
//                底部logo2
                if (styleSettingInfo.isBottomLogo2Show()) {
                    bitmap = getBitmap(pathType, ThemeConstant.iv_land);
                }else{
                    bitmap = null;
                }
                break;
            case 4:
                bitmap = getBitmap(pathType, ThemeConstant.companyLogo);
                break;
            case 5:
                bitmap = getBitmap(pathType, ThemeConstant.rl_titel_contaner);
                break;
            case 6:
//                告警容器
                bitmap = getBitmap(pathType, ThemeConstant.ll_wring_contaner);
                break;
            case 7:
                bitmap = getBitmap(pathType, ThemeConstant.ll_Info_contaner);
                break;
            case 8:
                bitmap = getBitmap(pathType, ThemeConstant.rl_menu_contaner);
                break;
            case 9:
                bitmap = getBitmap(pathType, ThemeConstant.mainBg);
                break;
        }


        try {
            // A null bitmap makes isRecycled throw, and the empty catch below absorbs it, so the
            // skin goes out without an image.
            if(!bitmap.isRecycled()) {
                skin.setImage(
                        Base64Object.bitmapToBase641(
                                bitmap
                        ));
            }
        } catch (Exception e) {

        }
        return skin;
    }

    /**
     * Returns null whenever the path lookup or the loading throws, and getSkin treats null as no
     * image.
     */
    private Bitmap getBitmap(int pathType, ThemeConstant themeConstant) {
        Bitmap bitmap = null;
        try{
        bitmap = ImageLruCache.getInstance().loadBitmap(ThemeLoader.getInstance().findUsePath(pathType, themeConstant.getFileName()));
        }catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Linear scan of the registered device codes. It returns true if any connection registered
     * with deviceCode.
     */
    private boolean checkDevice(String deviceCode) {
        boolean flag = false;
        for (WebSocket conn : clientMap.keySet()) {
            if (clientMap.get(conn).equals(deviceCode)) {
                flag = true;
                break;
            }
        }

        return flag;

    }

    /**
     * Registration (type 1). A new device goes on to registerIso. Because checkClient also matches
     * by device code, a second connection with a code that is already registered gets "device
     * already exists", and the first connection stays registered.
     */
    private void registerDevice(WebSocket conn, String message) {
        BaseEntity<BaseRequestEntity> deviceRegist = null;
        try {
            deviceRegist = gson.fromJson(message, new TypeToken<BaseEntity<BaseRequestEntity>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Obj.isNULL(deviceRegist)) {
            sendStr(conn, getRegisterMsg(false, "数据解析失败"));
        } else if (!checkClient(conn, deviceRegist)) {//未注册状态
            registerIso(conn, deviceRegist);
        } else {//重复注册
            sendStr(conn, getRegisterMsg(false, "设备已存在"));
        }
    }

    /*
    *
    * 注册隔离门
    *
    * */
    private void registerIso(WebSocket conn, BaseEntity<BaseRequestEntity> deviceRegist) {
        // Needs the door data configured on the back end, and replies with a failure when there is
        // none. If that data has a devUnique, the device code must equal it exactly. Otherwise the
        // gate is authorised over HTTP, and a success also triggers a device config sync.
        WgxContainmentDoorPage isoData = IsogateDoorPageHelper.getIsoData();
        if (Obj.notNULL(isoData)) {
            Logger.e(new Gson().toJson(isoData));

            /*
            *
            *   编号为空 不校验编号
            *
            * */
            if (Obj.notNULL(isoData.getDevUnique())) {
//            校验编号
                if (deviceRegist.getDeviceCode().equals(isoData.getDevUnique())) {
                    //                  注册设备
                    cancelDelyEvent(deviceRegist.getDeviceCode());
                    clientMap.put(conn, deviceRegist.getDeviceCode());

                    sendStr(conn, getRegisterMsg(true, "设备注册成功！"));
                } else {
                    sendStr(conn, getRegisterMsg(false, "设备编号不正确"));
                }
            } else {
                //        授权门禁
                HttpInterfaceHelper.authIsolation(isoData, deviceRegist, new HttpInterfaceHelper.OnAuthIsoCall() {
                    @Override
                    public void onResult(boolean b, String s) {
                        if (b) {
                            // The same cancel-then-register order as the direct path, followed
                            // here by the HTTP authorisation's success message.
                            cancelDelyEvent(deviceRegist.getDeviceCode());
                            clientMap.put(conn, deviceRegist.getDeviceCode());
                            sendStr(conn, getRegisterMsg(true, s));
                            try {
                                // A failure of the config sync is logged only, and the
                                // registration that has just succeeded stays in place.
                                HttpInterfaceHelper.syncDevicesConfig(WorkService.getBaseInfoRequestEntity());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            sendStr(conn, getRegisterMsg(false, s));
                        }

                    }
                });

            }
        } else {
            sendStr(conn, getRegisterMsg(false, "后端未添加防控隔离门"));

        }
    }

    /**
     * True only while no connection is registered.
     */
    public boolean allowRegister() {
        Logger.e(" clientMap.size() " + clientMap.size());
        return clientMap.size() <= 0;
    }

    /**
     * Sends one reply, applying the layers in the reverse order that distribute removes them. The
     * plain text is logged first, then encrypted, then zipped. A connection that is null, closing,
     * closed or not open is removed as a client instead, which starts its offline timer if it was
     * registered.
     */
    public void sendStr(WebSocket webSocket, String s) {
        if (Obj.isNULL(webSocket)
                || webSocket.isClosed()
                || webSocket.isClosing()
                || webSocket.isFlushAndClose()
                || !webSocket.isOpen()) {
            removeClient(webSocket);
            return;
        }
        try {
            WebSocket2IsoLogHelper.INSTANCE.logSend(webSocket, s);


            // 加密服务开放了 则加密实体
            if (App.isEncrypt()) {
                s = EncryptionHelper.getInstance().encrypt(s);
            }
            try {
                if (App.isZipData()) {
                    s = StringZipUtils.zipBase64(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // 日志或加密失败时不发送原文
            s = null;
        }
        // Any exception from send, including one caused by a null s after a failure above, is
        // logged and the connection is dropped through removeClient.
        try {
            webSocket.send(s);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(" 发送失败  " + e.toString());
            removeClient(webSocket);
        }
    }

    /**
     * Looser than isClientRegister: it is true when this connection is registered, or when any
     * registered connection holds the same device code. distribute uses it as its gate and
     * registerDevice uses it to refuse duplicates.
     */
    private boolean checkClient(WebSocket conn, BaseEntity deviceRegist) {
        boolean contains = clientMap.containsKey(conn);
        if (contains) {
            return true;
        }
        for (WebSocket socket : clientMap.keySet()) {
            if (clientMap.get(socket).equals(deviceRegist.getDeviceCode())) {
                contains = true;
                break;
            }
        }
        return contains;
    }


    /**
     * Builds the type 1 reply with a registration status of 1 or 0, the message and tag 1.
     */
    public String getRegisterMsg(boolean b, String msg) {
        //        响应body
        ResultRegisterEntity resultRegisterEntity = new ResultRegisterEntity();
        resultRegisterEntity.setRegisterStatus(b ? 1 : 0);
        resultRegisterEntity.setStatusMsg(msg);
        resultRegisterEntity.setTag(1);
        return GsonUtils.toJson(new BaseEntity(1, resultRegisterEntity));
    }


    /**
     * Only a registered connection triggers anything. Its mapping is removed and the offline timer
     * for its device code is started. Unknown connections are ignored.
     */
    public void removeClient(WebSocket conn) {
        String deviceCode = null;
        if (clientMap.containsKey(conn)) {
            deviceCode = this.clientMap.get(conn);
            this.clientMap.remove(conn);
            delyEvent(deviceCode);
        }

    }

    /*
    *
    * 断连事件延时处理
    *
    * */
    private void delyEvent(String devices) {
        // Starts the offline timer for a device. onSubscribe disposes any earlier timer for the
        // same code and stores the new one, so only the latest drop counts. After delyEventTime
        // seconds, onIsoDevicesUnline runs unless registerIso has cancelled the timer first.
        RxUtils.toSubscribe(
                Observable
                        .timer(delyEventTime, TimeUnit.SECONDS)
                , new BaseObserver<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        cancelDelyEvent(devices);
                        delyEventMap.put(devices,d);
                    }

                    @Override
                    protected void accept(Long l) {
                           onIsoDevicesUnline(devices);
                    }
                }
        );

    }

    /*
    *
    * 设备掉线
    * */
    private void onIsoDevicesUnline(String deviceCode) {
//        校验设备是否在重启预备时间范围
        if (unCheckedUnline(deviceCode)) return;

        // Reports a device offline unless it is inside a reboot window. When the code matches a
        // configured devUnique, that entry's reserved field replaces the code in the event
        // message. Otherwise the raw code is used.
        List<WgxContainmentDoorPage> isoDataS = IsogateDoorPageHelper.getIsoDataS();
        if (Obj.notNULL(isoDataS)) {
            for (WgxContainmentDoorPage info: isoDataS
                 ) {
                if (deviceCode.equals(info.getDevUnique())) {
                deviceCode = info.getReserved();
                break;

                }
            }
        }
        EventTypeEnum eventTypeEnum = EventTypeEnum.iso_device_unline;
        // As with the other events, the message is written onto the shared enum constant before it
        // is broadcast.
        eventTypeEnum.setMsg(deviceCode);
        BrodEventHelper.getInstance().newEvent(eventTypeEnum);
    }

    /**
     * True while the last stored reboot window is still open. For example, with executeTime T and
     * rebootTime 60000, a drop reported at T+45000 is suppressed and one at T+70000 is not.
     */
    private boolean unCheckedUnline(String deviceCode) {
        String isoPerpareReboot = SharedUtlis.getString(App.getContext(), "config", SharedKey.isoPerpareReboot, "");
        IsoPerpareRebootInfo isoPerpareRebootInfo = GsonUtils.fromJson(isoPerpareReboot, IsoPerpareRebootInfo.class);
        if (Obj.notNULL(isoPerpareRebootInfo)) {
            long l = System.currentTimeMillis() - isoPerpareRebootInfo.getExecuteTime();
            if (l < isoPerpareRebootInfo.getRebootTime()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Disposes the timer if it is still pending, and always removes the entry, so a timer that has
     * already fired is cleared as well.
     */
    private void cancelDelyEvent(String deviceCode) {
        if (delyEventMap.containsKey(deviceCode)) {
            Disposable disposable = delyEventMap.get(deviceCode);
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            delyEventMap.remove(deviceCode);
        }
    }

    /**
     * Empties clientMap only. The sockets stay open, pending timers keep running, and no offline
     * timers are started.
     */
    public void removeAll() {
        clientMap.clear();
    }

    /**
     * Standalone check that parses a fixed sample registration message into a raw BaseEntity and
     * prints it. It touches no instance state.
     */
    public static void main(String[] args) {
        BaseEntity<ResultUiEntity> deviceRegist = null;
        deviceRegist = new Gson().fromJson("    {\n" +
                "        \"body\":{\n" +
                "        \"ip\":\"192.168.0.104\",\n" +
                "                \"mac\":\"42_AA_56_29_7E_29\"\n" +
                "    },\n" +
                "        \"code\":0,\n" +
                "            \"deviceCode\":\"NDJfQUFfNTZfMjlfN0VfMjk=\",\n" +
                "            \"msg\":\"\",\n" +
                "            \"msgType\":1,\n" +
                "            \"time\":1612599252319\n" +
                "    }\n", BaseEntity.class);

        System.err.println(deviceRegist);
    }

    /**
     * Pushes the door rules to one connection only, the first in HashMap iteration order. It does
     * nothing when no client is registered.
     */
    public void pushOpenRuls() {
        if (clientMap.size() == 0) {
            return;
        }
        Iterator<WebSocket> iterator = clientMap.keySet().iterator();
        if (iterator.hasNext()) {
            WebSocket next = iterator.next();
            sendStr(next, getResultDoorOpenRuleData(true, "数据获取成功"));
        }
    }

    /**
     * Returns the live key-set view of clientMap, so it reflects later registrations and removals.
     */
    public Set<WebSocket> getRegisterClient() {
        return clientMap.keySet();
    }

    /**
     * Broadcasts one message to every registered connection. Iterating over a copy means that when
     * sendStr drops a dead connection from clientMap, the loop is not disturbed.
     */
    public synchronized void repetAll(String message) {
        for (WebSocket conn : new ArrayList<>(clientMap.keySet())) {

            try {
                sendStr(conn, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps only the connections whose device code is still in the configured door list. When
     * there is no list, every connection is closed and every pending offline timer is cancelled.
     * Closed connections are removed directly, not through removeClient, so no offline event
     * follows.
     */
    public void clearOtherIsoClient() {

        List<WgxContainmentDoorPage> isoDataS = IsogateDoorPageHelper.getIsoDataS();

        if (Obj.isNULL(isoDataS)) {
            Logger.e("隔离门数据为空 关闭所有连接");
//            关闭所有连接
            for (WebSocket conn : new ArrayList<>(clientMap.keySet())) {
                closeSocketClient(conn);
            }

            for (String deviceCode : new ArrayList<>(delyEventMap.keySet())){
                cancelDelyEvent(deviceCode);
            }
            return;
        }

        for (WebSocket conn : new ArrayList<>(clientMap.keySet())) {
            String deviceCode = clientMap.get(conn);
            boolean contains = false;
            for (WgxContainmentDoorPage wg : isoDataS
            ) {
                if (wg.getDevUnique().equals(deviceCode)) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                Logger.e("隔离门不在列表中 关闭该连接 " + deviceCode);
                closeSocketClient(conn);
                cancelDelyEvent(deviceCode);
            }
        }
    }

    /**
     * Sends a plain-text notice, closes the socket and forgets its mapping. Unlike removeClient,
     * it starts no offline timer.
     */
    private void closeSocketClient(WebSocket conn) {
        Logger.e("clearOtherIsoClient " + conn);
        conn.send(" Service disconnected because of you are an invalid connection ");
        conn.close();

        if (clientMap.containsKey(conn)) {
            clientMap.remove(conn);
        }
    }
}
