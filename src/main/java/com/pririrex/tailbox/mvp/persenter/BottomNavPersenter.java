/*
 * Feeds the bottom navigation view from timers, network callbacks and EventBus messages. init
 * registers for network changes and starts three repeating tasks with periods 1, 3 and 10 as
 * passed to interval. These update the clock, then the heartbeat state plus the protection report,
 * then the time-scheme text plus the isolation door rule check. Main-thread EventBus handlers
 * forward settings, readings, lock-out times, sync progress and warning text to the view.
 * Exceptions from view calls are printed and not rethrown. lastIsoOpenRule is the one piece of
 * state carried between ticks.
 */
package com.pririrex.tailbox.mvp.persenter;

import android.content.Context;

import com.pririrex.isogateServer.socket.DeploymentRequest;
import com.pririrex.protocol.control.IsolationgateLuckRequest;
import com.pririrex.protocol.readinfo.controlbord.ControlBordTempratureAndHumidityResult;
import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.app.service.WorkService;
import com.pririrex.tailbox.bean.eventbean.EventDataSync;
import com.pririrex.tailbox.bean.eventbean.EventDeploymentChange;
import com.pririrex.tailbox.bean.eventbean.EventDeviceSync;
import com.pririrex.tailbox.bean.eventbean.EventSettingChange;
import com.pririrex.tailbox.callback.IsolationgateLuckCall;
import com.pririrex.tailbox.db.bean.TimeEntityType;
import com.pririrex.tailbox.db.dao.StyleSettingInfoDao;
import com.pririrex.tailbox.helper.BrodEventHelper;
import com.pririrex.tailbox.helper.EventServerOperateHelper;
import com.pririrex.tailbox.helper.FinglerCountHelper;
import com.pririrex.tailbox.helper.IsoUserEnterHelper;
import com.pririrex.tailbox.helper.IsogateDoorPageHelper;
import com.pririrex.tailbox.helper.IsolationgateLuckHelper;
import com.pririrex.tailbox.helper.ReOpenChestHelper;
import com.pririrex.tailbox.helper.SerilalDataSendHelper;
import com.pririrex.tailbox.helper.TimeOpSetHelper;
import com.pririrex.tailbox.http.HttpInterfaceHelper;
import com.pririrex.tailbox.log.EventWarningLogHalper;
import com.pririrex.tailbox.ui.fragment.BottomNavFragment;
import com.blankj.utilcode.util.GsonUtils;
import com.torrozo.tailbox.bean.eventbean.EventFingerCount;
import com.torrozo.tailbox.bean.eventbean.EventPasswordCount;
import com.torrozo.tailbox.bean.eventbean.EventServerDataChange;
import com.torrozo.tailbox.bean.eventbean.EventWarningStrChang;
import com.torrozo.tailbox.db.dao.BascSettingInfoDao;
import com.torrozo.tailbox.helper.WebApiHelper;
import com.torrozo.tailbox.http.entity.BaseResultEntity;
import com.draratra.aland_public_module.dbBean.TimeOpSetInfo;
import com.draratra.aland_public_module.event.EventTypeEnum;
import com.draratra.aland_public_module.helper.TimeCheckHelper;
import com.draratra.aland_public_module.plugs.ProtectionResult;
import com.draratra.aland_public_module.web_entity.ResultDoorOpenRule;
import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.basic.network.BaseRxHttpConsumer;
import com.draratra.mvpbaselibrary.basic.network.NetType;
import com.draratra.mvpbaselibrary.basic.network.NetWork;
import com.draratra.mvpbaselibrary.basic.network.NetworkManager;
import com.draratra.mvplibrary.mvp.IModle;
import com.draratra.mvplibrary.mvp.base.BasePresenter;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.os.NetworkInfoUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BottomNavPersenter<M extends IModle> extends BasePresenter<BottomNavFragment.MyView, M> {
    /**
     * Called for network changes once init has registered this presenter with NetworkManager. When
     * the OS reports a connection, looperRepushEvent runs first. The view indicator is then set
     * from the heartbeat check, posted through runOnUI.
     */
    @NetWork
    public void net(NetType netType) {
        Logger.e("" + netType);
        if (NetworkInfoUtil.isConnected(App.getContext())) {
            EventServerOperateHelper.getObj().looperRepushEvent();
        }
        runOnUI(new Runnable() {
            @Override
            public void run() {
                try {
                    getV().onNetUsed(isConnected(App.getContext()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The context is only checked for null. The answer comes from isHeartBeat, so a device with a
     * link but no heartbeat reports false.
     */
    private boolean isConnected(Context context) {
        if (Obj.isNULL(context)) {
            return false;
        }
        return HttpInterfaceHelper.isHeartBeat();
    }

    /**
     * Pairs with registerObserver in init.
     */
    @Override
    public void deattachView() {
        //反注册网络广播
        NetworkManager.getInstance().unRegisterObserver(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStyleSettingInfo(EventSettingChange eventStyleChange) {
        try {
            // The event payload is ignored, and the current style is reloaded from
            // StyleSettingInfoDao.
            getV().onStyle(StyleSettingInfoDao.getInstance().getSettingInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param children 温湿度信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTempHumidity(ControlBordTempratureAndHumidityResult children) {
        if (Obj.isNULL(children)) {
            return;
        }
        try {
            getV().onTempHunmidity(children);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init() {
        //注册网络广播，开启定时器
        NetworkManager.getInstance().registerObserver(this);

        //时间线程循环
        interval(1, new Runnable() {
            @Override
            public void run() {
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(System.currentTimeMillis());
                    getV().onTime(simpleDateFormat.format(date));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //网络状态刷新
        interval(3, new Runnable() {
            @Override
            public void run() {
                try {
                    getV().onNetUsed(isConnected(App.getContext()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //管控状态定时上报
                reportDeploy();
            }
        });

        interval(10, new Runnable() {
            @Override
            public void run() {
                //访问时间设置
                getTimeOpSet();
                //隔离门策略刷新
                try {
                    // checkIsoDpprOpset declares Exception, so it is wrapped here, while
                    // getTimeOpSet catches its own errors.
                    checkIsoDpprOpset();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rule found at the previous 10-period check. It is null until the first check and becomes
     * null again whenever the check finds no rule.
     */
    private ResultDoorOpenRule.OpenRule lastIsoOpenRule;

    /**
     * 隔离门时间方案检测
     */
    private void checkIsoDpprOpset() throws Exception {
        // Combines the isolation door page rules with the special time settings to pick the rule
        // in force now. The result can be null.
        ResultDoorOpenRule.OpenRule curTimeOpRuls = TimeCheckHelper.checkRuls(
                new ResultDoorOpenRule(
                        IsogateDoorPageHelper.getOpenRules(),
                        TimeOpSetHelper.getInstance().getSpecialOpset()));
        // The first check, and the one after a null result, only records the rule, so no door
        // action fires on startup.
        if (Obj.isNULL(lastIsoOpenRule)) {
            lastIsoOpenRule = curTimeOpRuls;
            return;
        }
        // Acts only on a change out of open mode 100. Previous 100 and now 2 reads the door
        // status. Previous 2 and now 2, or previous 100 and now 100, does nothing.
        if (Obj.notNULL(curTimeOpRuls) && curTimeOpRuls.getOpenMode() != 100 && lastIsoOpenRule.getOpenMode() == 100) {
            IsolationgateLuckHelper.getInstance().readDoorStatus(new IsolationgateLuckCall.OnDoorStatusCall() {
                @Override
                public void onDoorStatus(int luckSize, boolean doorLucols) {
                    // A luckSize other than 4 sends the close command, unless isSjVersion is true.
                    if (luckSize != 4) {
                        if (!AppConfig.isSjVersion()) {
                            //发送关闭指令
                            SerilalDataSendHelper.isoOperate(IsolationgateLuckRequest.IsolationgateOperate.close);
                        }
                    }
                }

                @Override
                public void onDoorStatus(int cashInLuck, int cashInDoor, int cashOutDoor, boolean doorLucols) {
                    // When isSjVersion is true, a cashOutDoor of 0 releases the door lock.
                    if (cashOutDoor == 0 && AppConfig.isSjVersion()) {
                        //发送解锁指令
                        IsolationgateLuckHelper.getInstance().releaseDoorLuck();
                    }
                }

                @Override
                public void onDoorOpen(boolean isOppen) {

                }

                @Override
                public void onTimeOut() {

                }
            });
        }
        //赋值本次检测记录
        lastIsoOpenRule = curTimeOpRuls;
    }

    private void getTimeOpSet() {
        // Skipped while App.isDevicesUsed() is false.
        if (!App.isDevicesUsed()) {
            return;
        }

        try {
            TimeOpSetHelper.TimeOpInfo curProtection = TimeOpSetHelper.getInstance().getCurProtection();
            getV().setTimeUse(getTimeStr(curProtection));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getTimeStr(TimeOpSetHelper.TimeOpInfo timeOpInfo) {
        // Maps the current protection to text. No info gives now_unno, fortify gives the type's
        // own str(), special_timer and openChest give now_use_time_set, and any other type falls
        // through to now_unno.
        if (Obj.isNULL(timeOpInfo)) {
            return getContext().getString(R.string.now_unno);
        }
        TimeOpSetInfo timeOpSetInfo = timeOpInfo.getTimeOpSetInfo();
        if (Obj.isNULL(timeOpInfo) || Obj.isNULL(timeOpSetInfo)) {
            return getContext().getString(R.string.now_unno);
        }
        TimeEntityType.Type type = TimeEntityType.Type.getType(timeOpSetInfo.getOperateType());
        switch (type) {
            //当前正在禁闭
            case fortify:
                return type.str();
            case special_timer:
            case openChest:
                return getContext().getString(R.string.now_use_time_set);
        }
        return getContext().getString(R.string.now_unno);
    }


    /**
     * 定时上报
     */
    private void reportDeploy() {
        try {
            //获取最新管控实体
            final ProtectionResult finalProtectionResult = DeploymentRequest.getProtectionInfo();
            // Nothing is sent when there is no protection record or its mode is already 1.
            // Otherwise the record is uploaded on every 3-period tick until the server accepts it.
            if (Obj.isNULL(finalProtectionResult) || finalProtectionResult.getMode() == 1) {
                return;
            }
            Logger.e(GsonUtils.toJson(finalProtectionResult));
            RxUtils.toSubscribe(WebApiHelper.getWebApi().protectionOperation(finalProtectionResult), new BaseRxHttpConsumer<BaseResultEntity<ProtectionResult>>() {

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                }

                @Override
                protected void onRespons(BaseResultEntity<ProtectionResult> protectionResultBaseResultEntity) {
                    Logger.e(GsonUtils.toJson(protectionResultBaseResultEntity));
                    if (protectionResultBaseResultEntity.isSuccess()) {
                        //保存最后已经同步过的解除管控数据
                        finalProtectionResult.setMode(1);
                        DeploymentRequest.putProtectInfo(finalProtectionResult);
                    } else {
                        // A response without success takes the same onError path as a transport
                        // failure. The stored record keeps its mode and is sent again on the next
                        // tick.
                        onError(new Exception("false"));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFingerCount(EventFingerCount eventFingerCount) {
        //发送警告
        EventTypeEnum fingerAuthError = EventTypeEnum.FingerAuthError;
        // FingerAuthError is an enum constant, so setEventT changes its single instance before
        // newEvent.
        fingerAuthError.setEventT(1);
        BrodEventHelper.getInstance().newEvent(fingerAuthError);
        try {
            long l = FinglerCountHelper.getInstance().surplusTime();
            Logger.e("onEventFingerCount:" + l);
            // surplusTime is passed unchanged, while the password handler below multiplies a
            // seconds setting by 1000.
            getV().onSystemLuck(l);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPasswordCount(EventPasswordCount eventPasswordCount) {
        try {
            long l = BascSettingInfoDao.getInstance().getSystemLuckSecond();
            Logger.e("onEventPasswordCount:" + l);
            // A setting of 30 gives onSystemLuck(30000).
            getV().onSystemLuck(l * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventServerDataChange(EventServerDataChange eventServerDataChange) {
        boolean main;
        try {
            // Only a view whose isMain() is true reacts. If asking fails, the event is dropped.
            main = getV().isMain();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (!main) {
            return;
        }

        try {
            getV().showLoadDialog("数据发生更改，正在加载...");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The configuration sync starts 500 ms after the loading dialog is requested.
        RxUtils.delyRun(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpInterfaceHelper.syncDevicesConfig(WorkService.getBaseInfoRequestEntity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }


    /**
     * EventBus tells these onEventServerDataChange overloads apart by parameter type.
     * EventDeviceSync shows the loading dialog, and EventDataSync below hides it with the sync
     * result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventServerDataChange(EventDeviceSync eventDeviceSync) {
        if (Obj.isNULL(eventDeviceSync)) {
            return;
        }

        try {
            getV().showLoadDialog("正在加载数据");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventServerDataChange(EventDataSync eventDataSync) {
        if (Obj.isNULL(eventDataSync)) {
            return;
        }

        try {
            getV().hideLoadDialog(eventDataSync.isSuccess());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWarningStrChang(EventWarningStrChang eventWarningStrChang) {
        EventWarningLogHalper.INSTANCE.log("收到报警更新UI事件：" + eventWarningStrChang.getEventStr());
        try {
            // A text that Obj.isNULL treats as absent hides the warning, and any other text is
            // shown.
            if (Obj.isNULL(eventWarningStrChang.getEventStr())) {
                getV().hideWarning();
            } else {
                getV().showWarning(eventWarningStrChang.getEventStr());
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventWarningLogHalper.INSTANCE.log("事件显示异常：" + e.toString());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeploymentChange(EventDeploymentChange eventDeploymentChange) {
        //访问时间设置
        getTimeOpSet();
    }

    public void repeatRecode() {
        IsoUserEnterHelper.getInstance().report();
    }

    public void reOpenChest() {
        ReOpenChestHelper.getInstance().openChest();
    }
}
