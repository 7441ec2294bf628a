/*
 * Runs the device side of a call to a management center and, after an approval, the opening of a
 * chest or box lock. A connectMangerCenter tag picks one of three HTTP request flows. Each flow
 * sends a request and then polls the server once a second through one shared poll subscription
 * until it succeeds or the checkTime counter runs out. The audio and video exchange goes through
 * AVSocketHelper and is driven by ConnectBean JSON messages in MyReceiver. The connect and
 * connectTag flags gate every recorder, camera and receiver callback, so media flows only between
 * sendData and closeAv. Lock and chest results come back through the MyCHestCall and MyBoxCall
 * callbacks and are posted to the fragment on the UI thread.
 */
package com.pririrex.tailbox.mvp.persenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.AudioTrack;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;

import com.pririrex.avlibrary.tao.ConnectBean;
import com.pririrex.avlibrary.tao.audio.AudioRecorder;
import com.pririrex.avlibrary.tao.audio.RecordStreamListener;
import com.pririrex.avlibrary.tao.audio.format.G711;
import com.pririrex.avlibrary.tao.camera.ImageUtil;
import com.pririrex.avlibrary.tao.socket.AVSocketHelper;
import com.pririrex.avlibrary.tao.socket.OnSocketReceiver;
import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.db.bean.BoxStatusInfo;
import com.pririrex.tailbox.db.bean.DevicesSyncInfo;
import com.pririrex.tailbox.db.dao.DevicesSyncInfoDao;
import com.pririrex.tailbox.device.FactoryType;
import com.pririrex.tailbox.device.op.ChestOp;
import com.pririrex.tailbox.helper.BoxLuckHelper;
import com.pririrex.tailbox.helper.BoxLuckStatusHelper;
import com.pririrex.tailbox.helper.CallServerHellper;
import com.pririrex.tailbox.helper.UserOpHelper;
import com.pririrex.tailbox.http.EventApiHelper;
import com.pririrex.tailbox.http.entity.CenterOfValidationForOpenDevRequestEntity;
import com.pririrex.tailbox.log.OperateLogHalper;
import com.pririrex.tailbox.ui.fragment.CallCenterFragment;
import com.pririrex.tailbox.utils.CameraLogUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.torrozo.tailbox.db.dao.EventIdDao;
import com.torrozo.tailbox.db.dao.FaceSettingInfoDao;
import com.torrozo.tailbox.helper.TextSpeak;
import com.torrozo.tailbox.helper.WebApiHelper;
import com.torrozo.tailbox.http.entity.BaseResultEntity;
import com.torrozo.tailbox.http.entity.CheckCallCenterResultRequestEntity;
import com.torrozo.tailbox.http.entity.CheckCenterOfValidationResultByUserEmpIdRequestEntity;
import com.torrozo.tailbox.http.entity.CheckExigencyOpenBoxRequestEntity;
import com.torrozo.tailbox.http.entity.ReqCallOutRequestEntity;
import com.torrozo.tailbox.http.entity.ReqExigencyOpenBoxRequestEntity;
import com.torrozo.tailbox.mvp.persenter.base.ManBasePersenter;
import com.draratra.aland_public_module.event.EventTypeEnum;
import com.draratra.camera.BaseCameraListener;
import com.draratra.camera.CameraOpHelper;
import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.basic.RxHtteResultObserver;
import com.draratra.mvpbaselibrary.mvp.base.BaseObserver;
import com.draratra.mvplibrary.mvp.IModle;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.os.NetworkInfoUtil;
import com.draratra.utilslib.ui.BitmapUtils;
import com.draratra.utilslib.ui.ToastTools;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Every call into the fragment through getV() is wrapped in try/catch, so an exception there is
 * only printed and does not stop the timer, poll, socket or lock callback that made the call.
 */
public class CallCenterPersenter<M extends IModle> extends ManBasePersenter<CallCenterFragment, M> {
    /**
     * The recorder, track and socket helper are created in init and set to null in release, so
     * after closeAv they are null until init runs again through attachView.
     */
    private AudioRecorder audioRecorder;
    private AudioTrack audioTrack;
    private AVSocketHelper avSocketHelper;
    /**
     * A poll counter shared by all three poll flows and raised only by checkTimeOut.
     * cancelCheckCall leaves it unchanged, so a new poll starts from whatever count earlier polls
     * reached, unless checkTime is assigned from outside.
     */
    public int checkTime = 0;
    /**
     * The limit compared against checkTime. With 60 and a one-second interval, polls are sent on
     * ticks 1 to 61 and the timeout fires on tick 62.
     */
    public int checkTimeOut = 60;
    private DevicesSyncInfoDao devicesSyncInfoDao;
    /**
     * Set to 2 by sendData and back to 0 by closeAll. The audio, video and preview callbacks act
     * only while it is 2 and connect is also true.
     */
    private int connectTag = 0;
    /**
     * One listener instance is kept, so removeCameraListener in release can remove the same object
     * that initCamera added.
     */
    private CallCenterPersenter<M>.MyCACall myCACall = new MyCACall();
    private BoxStatusInfo boxStatusInfo;
    private ChestOp chestOp;
    private int cameraId;
    /**
     * Holds the single active poll. Each poll observer keeps its own Disposable and compares it
     * with this field, so responses from a replaced or cancelled poll are ignored.
     */
    private Disposable checkCallResultDisposable;
    /**
     * Stays 0 until openLuck sets it to 1. While it is 0, an end-of-call message from the peer
     * also shows the call-end dialog.
     */
    int status = 0;
    /**
     * delyReset posts on this handler. Any incoming audio or video calls cancelDely, which removes
     * the pending reset.
     */
    Handler delyHandler = new Handler();
    /**
     * Delay in milliseconds before delyReset tears the call down: 20000 means 20 seconds without
     * media.
     */
    int timeOut = 20000;
    /**
     * True from sendData until closeAv. In onJson a peer request starts streaming only while this
     * is false.
     */
    boolean connect = false;
    /**
     * The peer last registered by recodeClient; delyReset clears it.
     */
    ConnectBean lastConnect;
    long startOpenDoor = System.currentTimeMillis();
    long endOpenDoor = System.currentTimeMillis();

    /**
     * Must be called before connectMangerCenter with tag 5 or 8, because
     * httpExigencyOpenBoxCenterCall reads the box label and sequence from this field without a
     * null check.
     */
    public void setBoxStatusInfo(BoxStatusInfo boxStatusInfo) {
        this.boxStatusInfo = boxStatusInfo;
    }

    @Override
    protected void prepareSetHelper() {
        // When opTag is -11 the helper message is not set at all.
        if (opTag == -11) {
            return;
        }
        try {
            getV().setHelperMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void prepareSetTitel() {
        // When opTag is -11 the title branch is left unchanged, matching prepareSetHelper.
        if (opTag == -11) {
            return;
        }
        try {
            getV().changeTopBranch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachView(CallCenterFragment v) {
        // The base attach runs first and init follows, so the socket is open and the audio objects
        // exist before any call flow starts.
        super.attachView(v);
        init();
    }

    public void init() {
        // Builds fresh objects on every attach, because release set the socket, recorder and track
        // to null the last time a call ended.
        devicesSyncInfoDao = DevicesSyncInfoDao.getInstance();
        new HashMap<>().put(AppConfig.getRemoteIp(), AppConfig.getRemotePort());
        // MyReceiver gets every JSON, audio and video packet that arrives on the local port
        // configured in AppConfig.
        avSocketHelper = new AVSocketHelper(AppConfig.getLoaclPort(), new MyReceiver());
        avSocketHelper.open();
        audioRecorder = AudioRecorder.getInstance();
        // Captured audio goes to MyAudioRecode, which sends it only while a call is connected. The
        // track used for playback comes from the same recorder.
        audioRecorder.setListener(new MyAudioRecode());
        audioTrack = audioRecorder.getAudioTrack();
    }

    /**
     * Emits at once and then every second, calling onTime on each tick. It cancels any earlier
     * ticker first so only one runs; recodeClient, closeAll and onPauseTimeOut stop it.
     */
    public void timeCount() {
        cancelTimeCount();
        RxUtils.toSubscribe(Observable.interval(0, 1, TimeUnit.SECONDS), new BaseObserver<Long>() {

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                timeDisposable = d;
            }

            @Override
            protected void accept(Long aLong) {
                try {
                    getV().onTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, getLifecycle());
    }

    Disposable timeDisposable;

    public void cancelTimeCount() {
        if (timeDisposable != null && !timeDisposable.isDisposed()) {
            timeDisposable.dispose();
        }
    }

    /**
     * Stores the tag in the tag field, which is separate from opTag. -11 and 0 start a plain call,
     * 2 and 4 start a center call with type 7 or 9, 5 and 8 start the emergency box flow with type
     * 8, and any other tag sends the view back.
     */
    public void connectMangerCenter(int tag) {
        this.tag = tag;
        switch (tag) {
            case -11:
            case 0:
                OperateLogHalper.INSTANCE.log("请求通话");
                httpRequestCall();
                break;
            case 2:
                OperateLogHalper.INSTANCE.log("开柜请求操作通话");
                httpRequestCenterCall(7);
                break;
            case 4:
                OperateLogHalper.INSTANCE.log("紧急开柜操作通话");
                httpRequestCenterCall(9);
                break;
            case 5:
            case 8:
                OperateLogHalper.INSTANCE.log("紧急开箱操作通话");
                httpExigencyOpenBoxCenterCall(8);
                break;
            default:
                try {
                    getV().goBack();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Runs in three steps: log an operation event for the managing employee, then send
     * reqExigencyOpenBox only if that event succeeded, then poll checkExigencyOpenBox. A failure
     * at either request reaches requestCallFailed.
     */
    private void httpExigencyOpenBoxCenterCall(int callType) {
        DevicesSyncInfo devicesxSyncInfo = devicesSyncInfoDao.getDevicesxSyncInfo();
        ReqExigencyOpenBoxRequestEntity entity = new ReqExigencyOpenBoxRequestEntity();
        entity.setBoxLabel(boxStatusInfo.getBoxLabel());
        // The integer sequence is turned into a string by concatenating it with an empty string;
        // setTemp does the same with callType.
        entity.setBoxSequence("" + boxStatusInfo.getBoxSequence());
        entity.setTemp(callType + "");
        entity.setIp(NetworkInfoUtil.getLocalIpAddress());
        entity.setPort(AppConfig.getLoaclPort());
        try {
            entity.setUserName(getV().getUserNames());
        } catch (Exception e) {
            e.printStackTrace();
        }
        entity.setTitle("紧急开仓");
        // Each request takes a new event id from EventIdDao, and the poll request copies it, so
        // server and poll refer to the same event.
        entity.setUniqueId("" + EventIdDao.getInstance().getNewId().getEventId());
        try {
            // The managing employee id comes from the fragment's allow-pass map and is also the
            // user passed with the AccessYes event below.
            entity.setManageEmpID(CallCenterFragment.getManageEmpID(getV().getAllowPassMap()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            entity.setOpenEmpId(getV().getEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to an empty device id when the sync record or its id is null.
        entity.setDevId(Obj.notNULL(devicesxSyncInfo) && Obj.notNULL(devicesxSyncInfo.getDeviceId()) ? devicesxSyncInfo.getDeviceId() : "");
        Logger.e("httpRequestCenterCall  " + new Gson().toJson(entity));
        EventApiHelper.addOperationSubEvent(EventTypeEnum.AccessYes, entity.getManageEmpID(), new RxHtteResultObserver<BaseResultEntity>() {
            @Override
            public void onFault(String message, Throwable e) {
                super.onFault(message, e);
                requestCallFailed(message, e);
            }

            @Override
            public void onSuccess(BaseResultEntity entity1) {
                super.onSuccess(entity1);
                if (entity1.isSuccess()) {
                    reqExigencyOpenBox(entity);
                } else {
                    // A reply that is not a success is routed into onFault, so it takes the same
                    // failure path as a transport error.
                    onFault(entity1.getMsg(), new Throwable(entity1.getMsg()));
                }
            }
        });
    }

    /**
     * Sends the emergency open request under the presenter lifecycle. Only a non-null success
     * reply starts polling; anything else is reported as a failed call request.
     */
    private void reqExigencyOpenBox(ReqExigencyOpenBoxRequestEntity entity) {
        RxUtils.toSubscribe(WebApiHelper.getWebApi().reqExigencyOpenBox(entity), new RxHtteResultObserver<BaseResultEntity>() {
            @Override
            public void onFault(String message, Throwable e) {
                super.onFault(message, e);
                Logger.e("onFault  " + message);
                requestCallFailed(message, e);
            }

            @Override
            public void onSuccess(BaseResultEntity entity1) {
                super.onSuccess(entity1);
                Logger.e("onSuccess  " + entity1);
                if (Obj.notNULL(entity1) && entity1.isSuccess()) {
                    checkCallExigencyOpenBoxResult(entity);
                } else {
                    onFault("请求通话失败", new Exception("请求通话失败"));
                }
            }
        }, getLifecycle());
    }

    /**
     * Cancels the previous poll before subscribing, so only one poll owns
     * checkCallResultDisposable. The poll request copies the fields of the sent request, including
     * the unique id.
     */
    private void checkCallExigencyOpenBoxResult(ReqExigencyOpenBoxRequestEntity entity) {
        cancelCheckCall();
        CheckExigencyOpenBoxRequestEntity checkCallResultRequestEntity = new CheckExigencyOpenBoxRequestEntity();
        checkCallResultRequestEntity.setBoxLabel(entity.getBoxLabel());
        checkCallResultRequestEntity.setBoxSequence(entity.getBoxSequence());
        checkCallResultRequestEntity.setTemp(entity.getTemp());
        checkCallResultRequestEntity.setIp(entity.getIp());
        checkCallResultRequestEntity.setPort(entity.getPort());
        checkCallResultRequestEntity.setUserName(entity.getUserName());
        checkCallResultRequestEntity.setTitle(entity.getTitle());
        checkCallResultRequestEntity.setUserName(entity.getUserName());
        checkCallResultRequestEntity.setUniqueId(entity.getUniqueId());
        try {
            checkCallResultRequestEntity.setManageEmpID(entity.getManageEmpID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            checkCallResultRequestEntity.setOpenEmpId(entity.getOpenEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        checkCallResultRequestEntity.setDevId(entity.getDevId());
        Logger.e("httpRequestCenterCall  " + new Gson().toJson(checkCallResultRequestEntity));
        // interval(1, SECONDS) emits first after one second and then once a second, and each tick
        // sends a new check request.
        RxUtils.toSubscribe(Observable.interval(1, TimeUnit.SECONDS), new BaseObserver<Long>() {
            private Disposable ownDisposable;

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // The shared field and ownDisposable get the same Disposable. Replies later
                // compare the two to find out whether this poll is still current.
                checkCallResultDisposable = d;
                ownDisposable = d;
            }

            @Override
            protected void accept(Long aLong) {
                // The timeout is checked before each request. When it trips, the poll is cancelled
                // and onCallTimeOut is called instead of sending another check.
                if (checkTimeOut()) {
                    cancelCheckCall();
                    try {
                        getV().onCallTimeOut();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // Each check request is a separate subscription and is not awaited, so a slow
                // reply can arrive after later ticks have already sent more requests.
                RxUtils.toSubscribe(WebApiHelper.getWebApi().checkExigencyOpenBox(checkCallResultRequestEntity),
                        new RxHtteResultObserver<BaseResultEntity<Integer>>() {
                            @Override
                            public void onFault(String message, Throwable e) {
                                super.onFault(message, e);
                                // A failed check is only logged, and polling goes on until a
                                // success reply or the timeout.
                                Logger.e("onFault  " + message);
                            }

                            @Override
                            public void onSuccess(BaseResultEntity<Integer> entity) {
                                Logger.e("onSuccess  " + entity);
                                // cancelCheckCall sets the shared field to null and a newer poll
                                // replaces it, so in either case this stale reply is dropped.
                                if (ownDisposable != checkCallResultDisposable) {
                                    return;
                                }
                                if (Obj.notNULL(entity) && entity.isSuccess()) {
                                    // A success reply ends the whole session: closeAll stops the
                                    // poll, the ticker and the pending reset and closes the audio
                                    // and video. The view then receives whether the result object
                                    // equals 1.
                                    closeAll();
                                    try {
                                        getV().onBoxOpenAllow(entity.getObj() == 1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, getLifecycle());
            }
        }, getLifecycle());
    }

    /**
     * Asks the server to validate an open operation with the given call type. The title comes from
     * CallServerHellper for that type, and a success reply starts checkCallCenterOperateResult
     * with the same request.
     */
    private void httpRequestCenterCall(final int callType) {
        DevicesSyncInfo devicesxSyncInfo = devicesSyncInfoDao.getDevicesxSyncInfo();
        CenterOfValidationForOpenDevRequestEntity centerOfValidationForOpenDevRequestEntity = new CenterOfValidationForOpenDevRequestEntity();
        // The local time is formatted as year-month-day and 24-hour time, down to the second.
        centerOfValidationForOpenDevRequestEntity.setDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        centerOfValidationForOpenDevRequestEntity.setTemp(callType + "");
        centerOfValidationForOpenDevRequestEntity.setIp(NetworkInfoUtil.getLocalIpAddress());
        centerOfValidationForOpenDevRequestEntity.setPort(AppConfig.getLoaclPort());
        try {
            centerOfValidationForOpenDevRequestEntity.setUserName(getV().getUserNames());
        } catch (Exception e) {
            e.printStackTrace();
        }
        centerOfValidationForOpenDevRequestEntity.setTitle(CallServerHellper.getInstance().getCallTitel(callType));
        centerOfValidationForOpenDevRequestEntity.setUniqueId("" + EventIdDao.getInstance().getNewId().getEventId());
        try {
            centerOfValidationForOpenDevRequestEntity.setEmpID(getV().getEmpId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        centerOfValidationForOpenDevRequestEntity.setDevId(Obj.notNULL(devicesxSyncInfo) && Obj.notNULL(devicesxSyncInfo.getDeviceId()) ? devicesxSyncInfo.getDeviceId() : "");
        // The device name falls back to an empty string only when the sync record is null; a
        // record with a null name passes null through.
        centerOfValidationForOpenDevRequestEntity.setDevName(Obj.notNULL(devicesxSyncInfo) ? devicesxSyncInfo.getDevName() : "");
        Logger.e("httpRequestCenterCall  " + new Gson().toJson(centerOfValidationForOpenDevRequestEntity));
        RxUtils.toSubscribe(WebApiHelper.getWebApi().centerOfValidationForOpenDev(centerOfValidationForOpenDevRequestEntity), new RxHtteResultObserver<BaseResultEntity>() {
            @Override
            public void onFault(String message, Throwable e) {
                super.onFault(message, e);
                Logger.e("onFault  " + message);
                requestCallFailed(message, e);
            }

            @Override
            public void onSuccess(BaseResultEntity entity) {
                super.onSuccess(entity);
                Logger.e("onSuccess  " + entity);
                if (Obj.notNULL(entity) && entity.isSuccess()) {
                    checkCallCenterOperateResult(centerOfValidationForOpenDevRequestEntity);
                } else {
                    onFault("请求通话失败", new Exception("请求通话失败"));
                }
            }
        }, getLifecycle());
    }

    /**
     * Polls for the validation result like the emergency flow. On success, though, it only cancels
     * the poll and does not call closeAll, so the socket and audio set up by init stay open.
     */
    private void checkCallCenterOperateResult(CenterOfValidationForOpenDevRequestEntity entity) {
        cancelCheckCall();
        CheckCenterOfValidationResultByUserEmpIdRequestEntity checkCallResultRequestEntity = new CheckCenterOfValidationResultByUserEmpIdRequestEntity();
        // A new timestamp is made when polling starts, and every tick of this poll sends that same
        // value.
        checkCallResultRequestEntity.setDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        checkCallResultRequestEntity.setTemp(entity.getTemp());
        checkCallResultRequestEntity.setIp(entity.getIp());
        checkCallResultRequestEntity.setPort(entity.getPort());
        checkCallResultRequestEntity.setUserName(entity.getUserName());
        checkCallResultRequestEntity.setDevId(entity.getDevId());
        checkCallResultRequestEntity.setDevName(entity.getDevName());
        checkCallResultRequestEntity.setEmpID(entity.getEmpID());
        checkCallResultRequestEntity.setUniqueId(entity.getUniqueId());
        Logger.e(GsonUtils.toJson(checkCallResultRequestEntity));
        RxUtils.toSubscribe(Observable.interval(1, TimeUnit.SECONDS), new BaseObserver<Long>() {
            private Disposable ownDisposable;

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                checkCallResultDisposable = d;
                ownDisposable = d;
            }

            @Override
            protected void accept(Long aLong) {
                if (checkTimeOut()) {
                    cancelCheckCall();
                    try {
                        getV().onCallTimeOut();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                RxUtils.toSubscribe(WebApiHelper.getWebApi().checkCenterOfValidationResultByUserEmpId(checkCallResultRequestEntity),
                        new RxHtteResultObserver<BaseResultEntity<Integer>>() {
                            @Override
                            public void onFault(String message, Throwable e) {
                                super.onFault(message, e);
                                Logger.e("onFault  " + message);
                            }

                            @Override
                            public void onSuccess(BaseResultEntity<Integer> entity) {
                                Logger.e("onSuccess  " + GsonUtils.toJson(entity));
                                if (ownDisposable != checkCallResultDisposable) {
                                    return;
                                }
                                if (Obj.notNULL(entity) && entity.isSuccess()) {
                                    cancelCheckCall();
                                    try {
                                        // The view receives true only when the result object
                                        // equals 1.
                                        getV().onDoorOpenAllow(entity.getObj() == 1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, getLifecycle());
            }
        }, getLifecycle());
    }

    /**
     * Setting status to 1 stops a later end-of-call message from showing the call-end dialog. A
     * new ChestOp is made on every call, using the factory type from AppConfig, and reports back
     * through MyCHestCall.
     */
    public void openLuck() {
        status = 1;
        startOpenDoor = System.currentTimeMillis();
        endOpenDoor = System.currentTimeMillis();
        chestOp = new ChestOp(getContext(), FactoryType.factoryType(AppConfig.chestFactoryType()), new MyCHestCall());
        chestOp.openChest();
    }

    /**
     * Returns true once checkTime is above checkTimeOut, and raises the counter otherwise. For
     * example, with the limit 60, a count of 60 gives false and becomes 61, and the next call
     * returns true.
     */
    private boolean checkTimeOut() {
        if (checkTime > checkTimeOut) {
            return true;
        }
        checkTime++;
        return false;
    }

    /**
     * Called from network observers, so the report to the view is posted with runOnUI.
     */
    private void requestCallFailed(String message, Throwable e) {
        runOnUI(new Runnable() {
            @Override
            public void run() {
                try {
                    getV().requestCallFailed(message, e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the plain outbound call request. Tag -11 sends temp "2" with the alarm-handling title,
     * and any other tag sends temp "1" with the front-end call title.
     */
    private void httpRequestCall() {
        DevicesSyncInfo devicesxSyncInfo = devicesSyncInfoDao.getDevicesxSyncInfo();
        ReqCallOutRequestEntity reqCallOutRequestEntity = new ReqCallOutRequestEntity();
        reqCallOutRequestEntity.setDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        reqCallOutRequestEntity.setTemp(tag == -11 ? "2" : "1");
        reqCallOutRequestEntity.setIp(NetworkInfoUtil.getLocalIpAddress());
        reqCallOutRequestEntity.setPort(AppConfig.getLoaclPort());
        reqCallOutRequestEntity.setUserName("");
        reqCallOutRequestEntity.setTitle(tag == -11 ? "报警处置-监听喊话" : "前端呼叫");
        // Unlike the other flows, a missing device id falls back to the literal string "string"
        // here.
        reqCallOutRequestEntity.setDevId(Obj.notNULL(devicesxSyncInfo) && Obj.notNULL(devicesxSyncInfo.getDeviceId()) ? devicesxSyncInfo.getDeviceId() : "string");
        reqCallOutRequestEntity.setDevName(Obj.notNULL(devicesxSyncInfo) ? devicesxSyncInfo.getDevName() : "");
        Logger.e("httpRequestCall  " + new Gson().toJson(reqCallOutRequestEntity));
        RxUtils.toSubscribe(WebApiHelper.getWebApi().reqCallOut(reqCallOutRequestEntity), new RxHtteResultObserver<BaseResultEntity>() {
            @Override
            public void onFault(String message, Throwable e) {
                super.onFault(message, e);
                Logger.e("onFault  " + message);
                requestCallFailed(message, e);
            }

            @Override
            public void onSuccess(BaseResultEntity entity) {
                super.onSuccess(entity);
                Logger.e("onSuccess  " + entity);
                if (Obj.notNULL(entity) && entity.isSuccess()) {
                    // A success reply only starts polling. The call itself is set up later, when
                    // checkCallCenterResult reports success to the view.
                    checkCallCenterResult(reqCallOutRequestEntity);
                } else {
                    onFault("请求通话失败", new Exception("请求通话失败"));
                }
            }
        }, getLifecycle());
    }

    /**
     * Polls the call result once a second with the fields of the sent call request. The first
     * success reply cancels the poll and calls onRequestConnectSuccess.
     */
    private void checkCallCenterResult(ReqCallOutRequestEntity reqCallOutRequestEntity) {
        cancelCheckCall();
        CheckCallCenterResultRequestEntity checkCallResultRequestEntity = new CheckCallCenterResultRequestEntity();
        // The poll's timestamp is made once at poll start, not copied from the call request.
        checkCallResultRequestEntity.setDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        checkCallResultRequestEntity.setTemp(reqCallOutRequestEntity.getTemp());
        checkCallResultRequestEntity.setIp(reqCallOutRequestEntity.getIp());
        checkCallResultRequestEntity.setPort(reqCallOutRequestEntity.getPort());
        checkCallResultRequestEntity.setUserName(reqCallOutRequestEntity.getUserName());
        checkCallResultRequestEntity.setDevId(reqCallOutRequestEntity.getDevId());
        checkCallResultRequestEntity.setDevName(reqCallOutRequestEntity.getDevName());
        RxUtils.toSubscribe(Observable.interval(1, TimeUnit.SECONDS), new BaseObserver<Long>() {
            private Disposable ownDisposable;

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                checkCallResultDisposable = d;
                ownDisposable = d;
            }

            @Override
            protected void accept(Long aLong) {
                if (checkTimeOut()) {
                    cancelCheckCall();
                    try {
                        getV().onCallTimeOut();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                RxUtils.toSubscribe(WebApiHelper.getWebApi().checkCallCenterResult(checkCallResultRequestEntity),
                        new RxHtteResultObserver<BaseResultEntity>() {
                            @Override
                            public void onFault(String message, Throwable e) {
                                super.onFault(message, e);
                                Logger.e("onFault  " + message);
                            }

                            @Override
                            public void onSuccess(BaseResultEntity entity) {
                                super.onSuccess(entity);
                                Logger.e("onSuccess  " + entity);
                                // Drops replies that belong to a poll already replaced or
                                // cancelled, as in the other two poll flows.
                                if (ownDisposable != checkCallResultDisposable) {
                                    return;
                                }
                                if (Obj.notNULL(entity) && entity.isSuccess()) {
                                    cancelCheckCall();
                                    try {
                                        getV().onRequestConnectSuccess();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
            }
        });
    }

    /**
     * Setting the field to null after dispose makes every reply still in flight fail its
     * ownDisposable check.
     */
    private void cancelCheckCall() {
        if (checkCallResultDisposable != null && !checkCallResultDisposable.isDisposed()) {
            checkCallResultDisposable.dispose();
        }
        checkCallResultDisposable = null;
    }

    /**
     * Announces this end to the peer with message type 1, using the socket's own IP or, if that is
     * empty, the local address. MyReceiver then handles the reply: type 3 starts streaming and
     * type 2 closes the call.
     */
    public void startTransferData() {
        if (avSocketHelper == null) {
            return;
        }
        avSocketHelper.sendJson(new Gson().toJson(new ConnectBean(1, TextUtils.isEmpty(avSocketHelper.getMyIp()) ? NetworkInfoUtil.getLocalIpAddress() : avSocketHelper.getMyIp(), AppConfig.getLoaclPort())));
    }

    /**
     * Registers the peer as the remote target for audio and video, stops the call ticker, and
     * starts the 20-second reset that incoming media must cancel.
     */
    private void recodeClient(ConnectBean connectBean) {
        lastConnect = connectBean;
        avSocketHelper.addRemoteAddress(connectBean.getIp(), connectBean.getPort());
        cancelTimeCount();
        delyReset();
    }

    /**
     * If no audio or video arrives before timeOut, the peer record is cleared, the audio and video
     * are closed, and the view is told the connection failed.
     */
    private void delyReset() {
        delyHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lastConnect = null;
                Logger.e("delyReset");
                closeAv();
                try {
                    getV().onRequestConnectFailed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, timeOut);
    }

    /**
     * The order matters. connect is cleared first so the recorder and receiver callbacks stop
     * forwarding data. Then the type-4 end message is sent while the socket is still open, and
     * only then does release close it.
     */
    private void closeAv() {
        Logger.e("closeAv");
        connect = false;
        stopRecode();
        if (avSocketHelper != null)
            avSocketHelper.sendJson(new Gson().toJson(new ConnectBean(4, TextUtils.isEmpty(avSocketHelper.getMyIp()) ? NetworkInfoUtil.getLocalIpAddress() : avSocketHelper.getMyIp(), AppConfig.getLoaclPort())));
        release();
        try {
            getV().onAvOver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the preview listener, then releases and sets to null the recorder, track and socket.
     * Later calls see null and skip their work.
     */
    private void release() {
        CameraOpHelper.instance().removeCameraListener(true, myCACall);
        if (audioRecorder != null) {
            audioRecorder.release();
        }
        if (audioTrack != null) {
            audioTrack.release();
        }
        if (avSocketHelper != null) {
            avSocketHelper.close();
        }
        audioRecorder = null;
        audioTrack = null;
        avSocketHelper = null;
    }

    /**
     * The listener is cleared before pausing, so no further captured frames reach MyAudioRecode.
     * Each step has its own try so a failure in one does not skip the other.
     */
    private void stopRecode() {
        try {
            if (Obj.notNULL(audioRecorder)) {
                audioRecorder.setListener(null);
                audioRecorder.pauseRecord();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (Obj.notNULL(audioTrack)) {
                audioTrack.pause();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns streaming on: the two flags allow the recorder, camera and receiver paths, recording
     * starts, the in-call screen is posted to the UI thread, and the track plays. If the objects
     * were already released, the exception is caught and printed.
     */
    private void sendData() {
        Logger.e("sendData");
        connect = true;
        connectTag = 2;
        try {
            audioRecorder.startRecord();
            runOnUI(new Runnable() {
                @Override
                public void run() {
                    try {
                        getV().showInaCall();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            audioTrack.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendStatus(ConnectBean connectBean) {
        if (avSocketHelper != null) {
            // Replies with type 2 while a call is connected and type 3 when free. The reply goes
            // to the requesting peer's own IP and port, which need not be registered yet.
            String sendMsg = new Gson().toJson(new ConnectBean(connect ? 2 : 3, TextUtils.isEmpty(avSocketHelper.getMyIp()) ? NetworkInfoUtil.getLocalIpAddress() : avSocketHelper.getMyIp(), AppConfig.getLoaclPort()));
            byte[] data = sendMsg.getBytes();
            Log.e("sendStatus", "sendStatus " + sendMsg + "  " + connectBean.toString());
            avSocketHelper.send(data, 1, connectBean.getIp(), connectBean.getPort());
        }
    }

    /**
     * Writes decoded samples to the track in one blocking write of the whole buffer; a null buffer
     * is skipped.
     */
    private void playerAudio(byte[] data) {
        if (data == null) {
            return;
        }
        audioTrack.write(data, 0, data.length);
    }

    /**
     * Cancels the poll, the ticker and the pending reset before closeAv, so none of them can fire
     * during or after teardown. connectTag is reset here because closeAv only clears connect.
     */
    public void closeAll() {
        cancelCheckCall();
        cancelTimeCount();
        cancelDely();
        closeAv();
        connect = false;
        connectTag = 0;
    }

    @Override
    public void onDeattachView() {
        super.onDeattachView();
        Logger.e("onDeattachView");
        closeAv();
        closeAll();
        cancelCheckCall();
    }

    /**
     * Reads the camera switch setting into cameraId, starts the preview on the given surface only
     * if none is running, and attaches the listener that streams frames.
     */
    public void initCamera(SurfaceView sfV_camera) {
        FaceSettingInfoDao faceSettingInfoDao = new FaceSettingInfoDao();
        boolean b = faceSettingInfoDao.getSettingInfo().isSwitch_camera();
        cameraId = b ? 1 : 0;
        if (!CameraOpHelper.instance().isPerviewIng(true)) {
            CameraOpHelper.instance().switchCameraPerviewView(sfV_camera, true);
        }
        CameraOpHelper.instance().addCameraListener(true, myCACall);
    }

    /**
     * Maps the tag to the lock helper's mode: tags 8 and 6 give 1, tags 7 and 5 give 2, and any
     * other tag gives -1. For example, tag 5 gives mode 2. The helper is kept in a field because
     * MyBoxCall reads its user map.
     */
    public void openBox(BoxStatusInfo boxStatusInfo, int tag) {
        try {
            startOpenDoor = System.currentTimeMillis();
            UserOpHelper.getInstance().setBoxId(boxStatusInfo.getBoxSequence());
            // The allow-pass map from the view is passed whole to BoxLuckStatusHelper, and
            // MyBoxCall later reads users back from that helper.
            Map getMap = getV().getAllowPassMap();
            Logger.e("getMap " + GsonUtils.toJson(getMap));
            boxLuckStatusHelper = new BoxLuckStatusHelper(getContext(), getMap, boxStatusInfo, tag == 8 || tag == 6 ? 1 : tag == 7 || tag == 5 ? 2 : -1);
            boxLuckStatusHelper.setLuckStatusCall(new MyBoxCall());
            boxLuckStatusHelper.openLuck();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set through setTag and checked by the title, helper and box-open speech code. It is separate
     * from the tag field, which connectMangerCenter sets.
     */
    int opTag;

    public void setTag(int tag) {
        this.opTag = tag;
    }

    @Override
    public void dettachView() {
        // Ends any call and poll and cancels a chest operation still in progress, because that
        // operation's callbacks would otherwise still reach this presenter.
        super.dettachView();
        closeAll();
        if (Obj.notNULL(chestOp)) {
            chestOp.cancel();
        }
    }

    /**
     * Receives ChestOp results and forwards each one to the view on the UI thread.
     */
    private class MyCHestCall implements ChestOp.ChestOpCall {

        @Override
        public void onChestOpend() {
            // Two runnables are queued: onLuckOpen(true) first and then onChestDoorOpen through
            // chestOpend, so the view sees them in that order.
            runOnUI(() -> {
                try {
                    getV().onLuckOpen(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            chestOpend();
        }

        @Override
        public void onChestCancel() {
            Logger.e("onChestCancel");
            runOnUI(() -> {
                try {
                    getV().onCancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        @Override
        public void onChestFailed() {
            runOnUI(() -> {
                try {
                    getV().onLuckOpen(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        @Override
        public void onPauseTimeOut() {
            cancelTimeCount();
        }
    }

    /**
     * Removes every pending runnable, including the reset posted by delyReset, and then sets the
     * handler to null.
     */
    private void cancelDely() {
        if (delyHandler != null) {
            delyHandler.removeCallbacksAndMessages(null);
            delyHandler = null;
        }
    }

    private void chestOpend() {
        runOnUI(new Runnable() {
            @Override
            public void run() {
                try {
                    getV().onChestDoorOpen();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Handles packets from AVSocketHelper. Media packets are dropped unless a call is streaming,
     * and JSON control messages drive the call state.
     */
    private class MyReceiver implements OnSocketReceiver {

        @Override
        public void onAudio(byte[] data) {
            // Any audio that arrives during a call cancels the pending 20-second reset. When tag
            // is -11 the audio still cancels it but is not played.
            if (connectTag != 2 || !connect) {
                return;
            }
            cancelDely();
            if (tag != -11) {
                playerAudio(G711.decode(data));
            }
        }

        @Override
        public void onVideo(byte[] data) {
            // A frame that cannot be decoded into a Bitmap is dropped. A good frame still cancels
            // the reset before it is decoded.
            if (connectTag != 2 || data == null || !connect) {
                return;
            }
            cancelDely();
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                return;
            }
            runOnUI(new Runnable() {
                @Override
                public void run() {
                    try {
                        getV().onVideoBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onJson(String json) {
            Logger.e("onJson  " + json);
            // Message types are handled as follows: 4 ends the call, 2 means the peer is busy, 3
            // means the peer is free and streaming starts, and 1 is a call request from the peer.
            ConnectBean connectBean = new Gson().fromJson(json, ConnectBean.class);
            switch (connectBean.getConnType()) {
                case 4:
                    // Types 4, 2 and 3 are acted on only when the sender is already a registered
                    // client, so messages from other addresses are ignored.
                    if (!avSocketHelper.containClient(connectBean)) {
                        return;
                    }
                    OperateLogHalper.INSTANCE.log("通话结束");
                    Logger.e("over_connect");
                    cancelCheckCall();
                    closeAv();
                    // status is still 0 only if openLuck has not run, so the dialog is not shown
                    // once a chest open has started.
                    if (status == 0) {
                        runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    getV().showCallEndDialog();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    break;
                case 2:
                    if (!avSocketHelper.containClient(connectBean)) {
                        return;
                    }
                    Logger.e("besy_bus");
                    OperateLogHalper.INSTANCE.log("通话报忙");
                    // A busy reply tears down the audio and video and tells the view the call
                    // could not be prepared.
                    closeAv();
                    runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                getV().onCallPrepareError();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case 3:
                    OperateLogHalper.INSTANCE.log("通话空闲，开始通话");
                    if (!avSocketHelper.containClient(connectBean)) {
                        return;
                    }
                    sendData();
                    break;
                case 1:
                    OperateLogHalper.INSTANCE.log("请求通话");
                    // The reply is sent before recodeClient and sendData run, so it reflects the
                    // state before this request. An idle device answers type 3, and only then
                    // registers the sender and starts streaming.
                    sendStatus(connectBean);
                    if (!connect) {
                        recodeClient(connectBean);
                        sendData();
                    }
                    break;
            }
        }

        @Override
        public void onReceiverStartError(SocketException e) {
            Logger.e("onReceiverStartError");
            closeAv();
            closeAll();
            try {
                getV().onCallPrepareError();
            } catch (Exception e1) {
                e.printStackTrace();
                e1.printStackTrace();
            }
        }

        @Override
        public void onTomeOut() {
            try {
                getV().onCallTimeOut();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Encodes each captured byte buffer with G711 and sends it only while a call is streaming. The
     * short-array variant ignores its data.
     */
    private class MyAudioRecode implements RecordStreamListener {

        @Override
        public void recordOfByte(byte[] data) {
            if (connectTag != 2 || !connect) {
                return;
            }
            avSocketHelper.sendAudio(G711.encode(data));
        }

        @Override
        public void recordOfByte(short[] data) {

        }
    }

    /**
     * Camera listener that turns preview frames into JPEG packets for the peer while a call is
     * streaming; its other callbacks only log or pass to the base class.
     */
    private class MyCACall extends BaseCameraListener {
        private long lastTime;

        public MyCACall() {

        }

        @Override
        public void onCameraOpened(Camera camera, int cameraId, int previewType, boolean isFront) {
            super.onCameraOpened(camera, cameraId, previewType, isFront);
            CameraLogUtils.log("摄像头打开 - cameraID：" + cameraId);
        }

        @Override
        public void onPreview(byte[] data, Camera camera) {
            if (connectTag != 2 || !connect) {
                return;
            }
            // throttle outgoing video frames to one per 100 ms
            if (System.currentTimeMillis() - lastTime < 100) {
                return;
            }
            // Converts the frame using the camera's picture size. decodeYUV420SP yields one int
            // per pixel, which builds an RGB_565 bitmap.
            Camera.Size size = camera.getParameters().getPictureSize();
            int[] bitmapData = ImageUtil.decodeYUV420SP(data, size.width, size.height);
            Bitmap originBitmap = Bitmap.createBitmap(bitmapData, 0, size.width, size.width, size.height, Bitmap.Config.RGB_565);
            // The configured rotation constant is mapped to degrees before rotating. For example,
            // Surface.ROTATION_90 gives a 90-degree turn.
            int ori = getOri(FaceSettingInfoDao.getInstance().getSettingInfo().getVallCamerOri());
            originBitmap = BitmapUtils.rotateBitmap(ori, originBitmap);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // JPEG quality 40 keeps each frame packet small.
            originBitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
            byte[] datas = stream.toByteArray();
            if (avSocketHelper != null)
                avSocketHelper.sendVideo(datas);
            // lastTime is updated only after a frame is sent, so the 100 ms gap is measured from
            // the last sent frame, not from the last preview callback.
            lastTime = System.currentTimeMillis();
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCameraClosed(int cameraId) {
            super.onCameraClosed(cameraId);
            CameraLogUtils.log("摄像头关闭 - cameraID：" + cameraId);
        }

        @Override
        public void onCameraError(int cameraId, Exception e) {
            super.onCameraError(cameraId, e);
            CameraLogUtils.log("摄像头异常 - cameraID：" + cameraId + "," + e.toString());
        }

        @Override
        public void onCameraConfigurationChanged(int cameraId, int cameraOrientation) {
            super.onCameraConfigurationChanged(cameraId, cameraOrientation);
        }

        @Override
        public void onTakePic(byte[] bytes, int i, int i1) {
            super.onTakePic(bytes, i, i1);
        }

        @Override
        public void onFaceDetection(Camera.Face[] faces, Camera camera) {
            super.onFaceDetection(faces, camera);
        }
    }

    /**
     * Receives lock and door events from BoxLuckStatusHelper. Only lock open, door open, lock
     * execution and timeout are acted on; the other callbacks do nothing.
     */
    private class MyBoxCall implements BoxLuckStatusHelper.OnLuckStatusCall {
        @Override
        public void onBoxLuckOpen(BoxLuckHelper.BoxBordInfo boxBordInfo) {
            Logger.e("onBoxLuckOpen  " + "箱锁已打开");
            // When opTag is -11 the spoken announcement is skipped, but the event is still
            // recorded and the view is still told.
            if (opTag != -11) {
                TextSpeak.speakBoxOpen(boxBordInfo);
            }
            try {
                // The enum constant is shared, so the box number set here stays on it until the
                // next setBoxNum, and it is set just before each event is added.
                EventTypeEnum box_Lock_open = EventTypeEnum.box_Lock_open;
                box_Lock_open.setBoxNum(boxBordInfo.getBoxId());
                EventApiHelper.addOperationSubEvent(box_Lock_open, EventApiHelper.getUsers(boxLuckStatusHelper.getUserInfoMap()));
            } catch (Exception e) {
                e.printStackTrace();
            }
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
        public void onBoxLuckDoorClose(BoxLuckHelper.BoxBordInfo boxBordInfo) {
            Logger.e("箱子门已上锁且关闭");
        }

        @Override
        public void onBoxin(BoxLuckHelper.BoxBordInfo boxBordInfo) {

        }

        @Override
        public void onBoxOut(BoxLuckHelper.BoxBordInfo boxBordInfo) {

        }

        @Override
        public void onBoxUnIn(int i) {

        }

        @Override
        public void onBoxUnOut(int i, int i1) {

        }

        @Override
        public void onWaitReadRfid(BoxLuckHelper.BoxBordInfo boxBordInfo) {

        }

        @Override
        public void onBoxLuckExcute(boolean b) {
            Logger.e("onBoxLuckExcute " + (b ? "执行开锁成功" : "执行开锁失败"));
        }

        @Override
        public void onBoxDoorOpen(BoxLuckHelper.BoxBordInfo boxBordInfo) {
            Logger.e("onBoxDoorOpen  " + "箱门已打开");
            EventTypeEnum box_DoorOpened = EventTypeEnum.box_DoorOpened;
            box_DoorOpened.setBoxNum(boxBordInfo.getBoxId());
            // The users recorded with the door-open event come from the helper's user map, the
            // same map the lock-open event uses.
            EventApiHelper.addOperationSubEvent(box_DoorOpened, EventApiHelper.getUsers(boxLuckStatusHelper.getUserInfoMap()));
        }


        @Override
        public void onTimeOut(int i) {
            // A lock timeout only shows a long toast and does not change the call or chest state.
            ToastTools.showLong(getContext(), "开锁超时,请重试！");
        }
    }

    private BoxLuckStatusHelper boxLuckStatusHelper;

    private int tag;

    /**
     * Maps a Surface rotation constant to degrees, and any other value to 0. For example,
     * Surface.ROTATION_270 gives 270.
     */
    public static int getOri(int this_) {
        switch (this_) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                break;
        }
        return 0;
    }
}
