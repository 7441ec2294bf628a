/*
 * Handles the main menu's isolation gate lock and the events the menu listens to. checDoorLuck
 * runs a chain of asynchronous callbacks: unlock the gate, read the door state, then lock the gate
 * again only if the door is closed. The chain ends in either checkDooLuckSuccess or
 * checkDooLuckFailed with a numeric failure tag. relieveLuck sends an unlock when the door status
 * is not 4. Two EventBus subscribers hand an authenticated user to the view and report box lock
 * and door changes to the event API, together with the currently authorised users.
 */
package com.pririrex.tailbox.mvp.persenter;

import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.bean.eventbean.EventDeviceEventChange;
import com.pririrex.tailbox.callback.IsolationgateLuckCall;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.helper.BrodEventHelper;
import com.pririrex.tailbox.helper.IsolationgateLuckHelper;
import com.pririrex.tailbox.helper.UserOpHelper;
import com.pririrex.tailbox.http.EventApiHelper;
import com.pririrex.tailbox.ui.fragment.MainMenuFragment;
import com.torrozo.tailbox.audio.MyLocalTTSUtils;
import com.torrozo.tailbox.bean.eventbean.EventAuthStress;
import com.torrozo.tailbox.mvp.persenter.base.ManBasePersenter;
import com.draratra.aland_public_module.event.EventTypeEnum;
import com.draratra.aland_public_module.iso.db.entity.DevicesEventInfo;
import com.draratra.logger.log.Logger;
import com.draratra.mvplibrary.mvp.IModle;
import com.draratra.utilslib.data.Obj;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainMenuPersenter<M extends IModle> extends ManBasePersenter<MainMenuFragment, M> {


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
     * Failure tags passed to the view: 0 status read timed out, 1 door found open, 2 lock timed
     * out, 3 unlock failed, 4 lock failed, 5 status read threw. On success the view gets the
     * caller's tag instead of a fixed code.
     */
    public void checDoorLuck(final int tag) {

        IsolationgateLuckHelper.getInstance().doorUnluckd(new IsolationgateLuckCall.OnDoorUnluckCall() {
            @Override
            public void onUnluckSuccess() {
                Logger.e("onUnluckSuccess");
                try {
                    IsolationgateLuckHelper.getInstance().readDoorStatus(new IsolationgateLuckCall.OnDoorStatusCall() {
                        @Override
                        public void onTimeOut() {
                            Logger.e("onTimeOut");
                            // On a status timeout, sendLuckLuck is called before failure tag 0 is
                            // reported.
                            IsolationgateLuckHelper.getInstance().sendLuckLuck();
                            checkDooLuckFailed("解除隔离门锁止超时", 0);
                        }

                        @Override
                        public void onDoorOpen(boolean isOpen) {
                            System.err.println("onDoorOpen " + isOpen);
                            // Which callback carries the door state depends on isSjVersion. This
                            // one acts for other versions and the four-argument onDoorStatus acts
                            // for Sj versions, so only one of them reaches onIsoDoorOpen.
                            if (!AppConfig.isSjVersion()) {
                                onIsoDoorOpen(isOpen);
                            }
                        }

                        // An open door fails with tag 1. A closed door triggers doorLuck, whose
                        // result decides between success (passing the caller's tag) and failure
                        // tag 2 or 4.
                        public void onIsoDoorOpen(boolean isOpen) {
                            Logger.e(" open " + isOpen);
                            if (isOpen) {
                                Logger.e(" 当前门锁打开 禁止开柜 ");
                                checkDooLuckFailed("当前隔离门锁开启 禁止开柜", 1);
                            } else {
                                Logger.e(" 当前门锁关闭  锁止门锁 ");
                                IsolationgateLuckHelper.getInstance().doorLuck(new IsolationgateLuckCall.OnDoorLuckCall() {
                                    @Override
                                    public void onTimeOut() {
                                        Logger.e("onTimeOut");
                                        checkDooLuckFailed("隔离门锁止超时", 2);
                                    }

                                    @Override
                                    public void onluckSuccess() {
                                        Logger.e("onluckSuccess");
                                        checkDooLuckSuccess("锁止成功", 6, tag);
                                    }

                                    @Override
                                    public void onluckFailed() {
                                        Logger.e("onluckFailed");
                                        checkDooLuckFailed("隔离门锁止失败", 4);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onDoorStatus(int status, boolean isOpen) {
                        }

                        @Override
                        public void onDoorStatus(int status, int line, int code, boolean isOpen) {
                            if (AppConfig.isSjVersion()) {
                                Logger.e(" status " + status);
                                // On Sj versions a status of 1 is taken as open; any other status
                                // is treated as closed.
                                onIsoDoorOpen(status == 1);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    checkDooLuckFailed("解除锁定异常", 5);
                }

            }

            @Override
            public void onUnluckFailed() {
                Logger.e(" 解除锁定失败");
                checkDooLuckFailed("解除锁定失败", 3);
            }
        });

    }

    /**
     * Only type reaches the view; msg and tag are unused. The view is called directly rather than
     * through runOnUI.
     */
    private void checkDooLuckSuccess(final String msg, final int tag, int type) {
        try {
            getV().onDooLuckSuccess(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a DeviceFree event first, then delivers the message and tag to the view on the UI
     * thread.
     */
    private void checkDooLuckFailed(final String msg, final int tag) {
        BrodEventHelper.getInstance().newEvent(EventTypeEnum.DeviceFree);
        runOnUI(new Runnable() {
            @Override
            public void run() {

                try {
                    getV().onDooLuckFailed(msg, tag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Sends the unlock command when the status is anything but 4, using the status callback that
     * matches isSjVersion. Timeouts and door-open reports are ignored here.
     */
    public void relieveLuck() {
        IsolationgateLuckHelper.getInstance().readDoorStatus(new IsolationgateLuckCall.OnDoorStatusCall() {
            @Override
            public void onDoorStatus(int status, boolean isOpen) {
                if (status != 4 && !AppConfig.isSjVersion()) {
                    IsolationgateLuckHelper.getInstance().sendUnLuckLuck();
                }
            }

            @Override
            public void onDoorStatus(int status, int line, int code, boolean isOpen) {
                if (status != 4 && AppConfig.isSjVersion()) {
                    IsolationgateLuckHelper.getInstance().sendUnLuckLuck();
                }
            }

            @Override
            public void onDoorOpen(boolean isOpen) {

            }

            @Override
            public void onTimeOut() {

            }
        });

    }

    /**
     * Delivered on the main thread. A null event or user gets a spoken prompt and never reaches
     * the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthStressEvent(EventAuthStress event) {

        if (Obj.isNULL(event) || Obj.isNULL(event.getUserInfo())) {
            MyLocalTTSUtils.speakF("获取人员信息失败，请重试");
            return;
        }
        try {
            getV().onAuthStree(event.getUserInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the default EventBus mode, so this runs on the posting thread. Each unlock, lock,
     * door-opened or door-closed entry is sent to the event API with its box number, the current
     * time and the users in the current authorisation map. Other event ids are skipped.
     */
    @Subscribe
    public void onEvent(EventDeviceEventChange event) {
        List<DevicesEventInfo> eventInfos = event.getEventInfos();
        // None gets the current time even when the list holds no handled entries.
        EventTypeEnum.None.setTime(System.currentTimeMillis());
        for (DevicesEventInfo eventInfo : eventInfos) {
            switch (EventTypeEnum.type(eventInfo.getEventId())) {
                case Unlock: {
                    // The enum constant itself carries the box number and time. Both are set just
                    // before each submission and overwritten by the next entry of the same type.
                    EventTypeEnum etm = EventTypeEnum.Unlock;
                    etm.setBoxNum(eventInfo.getBoxNum());
                    etm.setTime(System.currentTimeMillis());
                    EventApiHelper.addOperationSubEvent(etm, EventApiHelper.getUsers(UserOpHelper.getInstance().getAuthUserMap()));
                }
                break;
                case Lock: {
                    EventTypeEnum etm = EventTypeEnum.Lock;
                    etm.setBoxNum(eventInfo.getBoxNum());
                    etm.setTime(System.currentTimeMillis());
                    EventApiHelper.addOperationSubEvent(etm, EventApiHelper.getUsers(UserOpHelper.getInstance().getAuthUserMap()));
                }
                break;
                case DoorOpened: {
                    EventTypeEnum etm = EventTypeEnum.DoorOpened;
                    etm.setBoxNum(eventInfo.getBoxNum());
                    etm.setTime(System.currentTimeMillis());
                    EventApiHelper.addOperationSubEvent(etm, EventApiHelper.getUsers(UserOpHelper.getInstance().getAuthUserMap()));
                }
                break;
                case DoorClosed: {
                    EventTypeEnum etm = EventTypeEnum.DoorClosed;
                    etm.setBoxNum(eventInfo.getBoxNum());
                    etm.setTime(System.currentTimeMillis());
                    EventApiHelper.addOperationSubEvent(etm, EventApiHelper.getUsers(UserOpHelper.getInstance().getAuthUserMap()));
                }
                break;
            }
        }

    }
}
