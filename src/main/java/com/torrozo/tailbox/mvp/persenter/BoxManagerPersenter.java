/*
 * Presenter for the box-management screen, which follows one box as it is stored or taken out.
 * Device events come in through an EventBus subscriber on a background thread. For the box shown
 * in the view, it records sub-events with a photo, speaks a prompt, checks a stored box's RFID
 * against its bound label and clears that box's article records when the box leaves.
 * perpareLuckStatus must run first: it keeps the lock helper and registers MyBoxCall, whose lock,
 * door and box callbacks post the box binding to the web API, close dialogs and either go back or
 * open a user selection.
 */
package com.torrozo.tailbox.mvp.persenter;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.bean.eventbean.EventDeviceEventChange;
import com.pririrex.tailbox.db.bean.BoxStatusInfo;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.db.dao.UserInfoDao;
import com.pririrex.tailbox.helper.BoxLuckHelper;
import com.pririrex.tailbox.helper.BoxLuckStatusHelper;
import com.pririrex.tailbox.helper.BrodEventHelper;
import com.pririrex.tailbox.helper.ReadBoxInfoHelper;
import com.pririrex.tailbox.helper.camera.PictureTakeHelper;
import com.pririrex.tailbox.http.EventApiHelper;
import com.pririrex.tailbox.ui.fragment.BoxManagerFragment;
import com.google.gson.Gson;
import com.torrozo.tailbox.audio.MyLocalTTSUtils;
import com.torrozo.tailbox.bean.EventBordInfo;
import com.torrozo.tailbox.db.bean.EventIdInfo;
import com.torrozo.tailbox.db.dao.ArticleContentDao;
import com.torrozo.tailbox.db.dao.BoxStatusInfoDao;
import com.torrozo.tailbox.db.dao.EventIdDao;
import com.torrozo.tailbox.helper.WebApiHelper;
import com.torrozo.tailbox.http.entity.BaseResultEntity;
import com.torrozo.tailbox.http.entity.ReqExigencyOpenBoxRequestEntity;
import com.torrozo.tailbox.http.entity.UserBindBoxRequestEntyty;
import com.torrozo.tailbox.http.entity.UserBindBoxResultEntyty;
import com.torrozo.tailbox.mvp.persenter.base.ManBasePersenter;
import com.draratra.aland_public_module.event.EventTypeEnum;
import com.draratra.aland_public_module.iso.db.entity.DevicesEventInfo;
import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.basic.RxHtteResultObserver;
import com.draratra.mvplibrary.mvp.base.BaseModle;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.ui.ToastTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoxManagerPersenter<M extends BaseModle> extends ManBasePersenter<BoxManagerFragment, M> {

    /**
     * Set only by perpareLuckStatus; MyBoxCall's door-open callback and backOrSelect read users
     * from it, while the event handlers use the view's own helper instead.
     */
    BoxLuckStatusHelper boxLuckStatusHelper;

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
     * 清除指定款箱的记录并刷新列表
     *
     * @param outBoxSequence
     */
    public void clearRecodeData(int outBoxSequence) {
        // Deletes first and then reloads, so the view receives the now-empty record list for that
        // box sequence.
        ArticleContentDao.getInstance().deleteByBoxSqueue(outBoxSequence);
        loadRecodes(outBoxSequence);
    }

    /**
     * Takes the sequence from the view's helper, so a failure in getV or a missing helper reaches
     * the caller; each caller in this class wraps it in a try.
     */
    public void clearRecodeData() throws Exception {
        ArticleContentDao.getInstance().deleteByBoxSqueue(getV().boxLuckStatusHelper.getBoxStatusInfo().getBoxSequence());
        loadRecodes(getV().boxLuckStatusHelper.getBoxStatusInfo().getBoxSequence());
    }




    public void loadRecodes(final int boxSequence) {
        // Posted to the UI thread because onRecodes updates the view, while callers such as the
        // BACKGROUND event handler run off the main thread.
        runOnUI(new Runnable() {
            @Override
            public void run() {
                try {
                    getV().onRecodes(ArticleContentDao.getInstance().queryByBoxSqueue(boxSequence));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * ThreadMode.BACKGROUND keeps the DAO, photo and network work below off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventChange(EventDeviceEventChange eventDeviceEventChange) {
        List<DevicesEventInfo> evenrInfos = eventDeviceEventChange.getEventInfos();

        Logger.e( " onEventChange  " +  eventDeviceEventChange.toString());
        // A batch without an event list is ignored.
        if (Obj.isNULL(evenrInfos)) {
            return;
        }

        try {
            // Sub-events and photos are recorded before the status checks; both share one try, so
            // an exception in addInOrOutEvent skips uplageBoxStatus for the whole batch.
            addInOrOutEvent(evenrInfos);
            uplageBoxStatus(evenrInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 当前款箱入库/出库时的语音提示，入库时检查标签是否与绑定标签一致
     *
     * @param evenrInfos
     * @throws Exception
     */

    private void uplageBoxStatus(List<DevicesEventInfo> evenrInfos) throws Exception {
        // Read once before the loop so the delayed task can capture it; the BoxOut branch reads
        // the sequence again from the helper.
        int boxSequence = getV().boxLuckStatusHelper.getBoxStatusInfo().getBoxSequence();
        for (final DevicesEventInfo eventInfo : evenrInfos) {
            // Each event id is mapped to an EventTypeEnum; only BoxIn and BoxOut lead to any
            // action.
            EventTypeEnum eventTypeEnum = EventTypeEnum.type(eventInfo.getEventId());
            switch (eventTypeEnum) {
                case BoxIn:
                    if (eventInfo.getBoxNum() == boxSequence) {
                        // The check runs 100 ms later, so the board info and stored status are
                        // read at that moment rather than at event time.
                        RxUtils.delyRun(new Runnable() {
                            @Override
                            public void run() {
                                EventBordInfo.ChildBordInfo childBordInfo = ReadBoxInfoHelper.getInstance().getBoxInfo(boxSequence);
                                MyLocalTTSUtils.speakF("款箱入库");
                                BoxStatusInfo boxStatusInfo = BoxStatusInfoDao.getInstance().getBoxStatusInfo(eventInfo.getBoxNum());
                                // With no bound label there is nothing to compare against, so only
                                // the spoken prompt takes effect.
                                if (!Obj.notNULL(boxStatusInfo.getBindingBoxLabel())) {
                                    return;
                                }
                                // The RFID is turned into a string for the comparison: an RFID of
                                // 1234 becomes "1234" and must equal the bound label exactly, or a
                                // boxDepositError event is raised.
                                boolean isRight = boxStatusInfo.getBindingBoxLabel().equals(childBordInfo.getRfid() + "");
                                if (!isRight) {
                                    Logger.e( "款箱误存: " + childBordInfo.getRfid() + "  getBindingBoxLabel:" + boxStatusInfo.getBindingBoxLabel());
                                    BrodEventHelper.getInstance().newEvent(EventTypeEnum.boxDepositError);
                                }
                            }
                        }, 100);
                    }
                    break;
                case BoxOut:
                    if (eventInfo.getBoxNum() == getV().boxLuckStatusHelper.getBoxStatusInfo().getBoxSequence()) {
                        MyLocalTTSUtils.speakF("款箱出库");
                        // The stored article records for the shown box are deleted once it leaves,
                        // and the view reloads the empty list.
                        clearRecodeData();
                    }
                    break;
            }

        }
    }

    /**
     * For events on the shown box, logs a sub-event naming the helper's users and then takes a
     * picture tagged with a new event id, using type 4 for a box put in and 5 for a box taken out.
     */
    private void addInOrOutEvent(List<DevicesEventInfo> evenrInfos) throws Exception {
        for (final DevicesEventInfo item : evenrInfos) {
            EventTypeEnum eventTypeEnum = EventTypeEnum.type(item.getEventId());
            switch (eventTypeEnum) {
                case BoxIn:
                    if (item.getBoxNum() == getV().boxLuckStatusHelper.getBoxStatusInfo().getBoxSequence()) {
                        try {
                            EventTypeEnum boxIn = EventTypeEnum.BoxIn;
                            // BoxIn is an enum constant, so setBoxNum writes to the single shared
                            // instance and the number stays until some other code sets it again.
                            boxIn.setBoxNum(item.getBoxNum());
                            EventApiHelper.addOperationSubEvent(boxIn, EventApiHelper.getUsers(getV().boxLuckStatusHelper.getUserInfoMap()));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Outside the try, so the picture is still taken when recording the
                        // sub-event fails.
                        PictureTakeHelper.getInstance().tackPic(4, EventIdDao.getInstance().getNewId().getEventId());

                    }
                    break;
                case BoxOut:
                    if (item.getBoxNum() == getV().boxLuckStatusHelper.getBoxStatusInfo().getBoxSequence()) {
                        try {
                            EventTypeEnum boxOut = EventTypeEnum.BoxOut;
                            boxOut.setBoxNum(item.getBoxNum());
                            EventApiHelper.addOperationSubEvent(boxOut, EventApiHelper.getUsers(getV().boxLuckStatusHelper.getUserInfoMap()));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        PictureTakeHelper.getInstance().tackPic(5, EventIdDao.getInstance().getNewId().getEventId());

                    }
                    break;
            }
        }
    }


    /**
     * Receives the stages of one lock and door cycle from BoxLuckStatusHelper; the box callbacks
     * end by closing the wait dialog and leaving the screen or offering a user choice.
     */
    private class MyBoxCall implements BoxLuckStatusHelper.OnLuckStatusCall {

        @Override
        public void onTimeOut(int timeOutType) {
            Logger.e( "onTimeOut " + timeOutType);
            switch (timeOutType) {

                case 1:
                    Logger.e( "等待开锁执行结果超时");
                    ToastTools.showShort(getContext(), "等待开锁执行结果超时");
                    break;
                case 2:
                    Logger.e( "等待锁状态结果超时");
                    ToastTools.showShort(getContext(), "等待锁状态结果超时");
                    break;
                case 3:
                    Logger.e( "等待门打开状态结果超时");
                    ToastTools.showShort(getContext(), "等待门打开状态结果超时");
                    break;
                case 4:
                    Logger.e( "等待箱门关闭超时");
                    ToastTools.showShort(getContext(), "等待箱门关闭超时");
                    break;
                case 5:
                    Logger.e( "读取标签超时");
                    ToastTools.showShort(getContext(), "读取标签超时");
                    break;
            }
            try {
                getV().goBack(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBoxLuckExcute(boolean isExcuting) {
            // A failed unlock is only logged; this callback leaves the screen and dialogs
            // unchanged.
            if (!isExcuting) {
                Logger.e( "执行开锁失败");
            }

        }

        @Override
        public void onBoxDoorOpen(BoxLuckHelper.BoxBordInfo boardInfo) {
            Logger.e( " 门已打开");
            //记录开门事件
            EventTypeEnum eventTypeEnum = EventTypeEnum.box_DoorOpened;
            // The door-open sub-event takes its box number from the board info and its users from
            // the presenter's helper field, so perpareLuckStatus must have run.
            eventTypeEnum.setBoxNum(boardInfo.getBoxId());
            EventApiHelper.addOperationSubEvent(eventTypeEnum, EventApiHelper.getUsers(boxLuckStatusHelper.getUserInfoMap()));
        }

        @Override
        public void onBoxLuckOpen(BoxLuckHelper.BoxBordInfo boardInfo) {
            Logger.e( " 锁已打开");
        }

        @Override
        public void onBoxLuckDoorClose(BoxLuckHelper.BoxBordInfo boardInfo) {
            ToastTools.showShort(getContext(), "仓门关闭中，请稍后。。。");

            try {
                // The wait dialog stays up until one of onBoxin, onBoxOut, onBoxUnIn or onBoxUnOut
                // cancels it.
                getV().showWaitDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBoxin(BoxLuckHelper.BoxBordInfo boardInfo) {
            Logger.e( " 箱子已放入 " + boardInfo.toString());

            // A stored box is posted with its current employee as the user.
            postBoxStatus(boardInfo, true);
            try {
                getV().cancelDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The box number from the board decides which box the user selection is for.
            backOrSelect(boardInfo.getBoxId());


        }


        @Override
        public void onWaitReadRfid(BoxLuckHelper.BoxBordInfo boardInfo) {
        }

        @Override
        public void onBoxOut(BoxLuckHelper.BoxBordInfo boardInfo) {
            Logger.e( " 箱子已取出 " + boardInfo.toString());
            // A removed box is posted with an empty current user.
            postBoxStatus(boardInfo, false);
            try {
                // clearRecodeData and cancelDialog share one try, so if clearing throws, the
                // dialog is not cancelled here.
                clearRecodeData();
                getV().cancelDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }

            goBack();
        }

        @Override
        public void onBoxUnIn(int boxId) {
            Logger.e( " 箱子未放入 ");
            try {
                clearRecodeData();
                getV().cancelDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }

            goBack();
        }

        @Override
        public void onBoxUnOut(int boxId, int inBoxId) {
            Logger.e( " 箱子未取出 ");
            try {
                getV().cancelDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The selection uses inBoxId, the box reported as stored, not boxId.
            backOrSelect(inBoxId);

        }



    }

    /**
     * Loads every user from the database, not only the helper's users. With more than one distinct
     * employee id, for example three users, the selection dialog opens for inBoxId; with one user
     * or none, it simply goes back.
     */
    void backOrSelect(int inBoxId) {
        List<UserInfo> userInfos = UserInfoDao.getInstance().queryAll();
        //多人协作
        Map<String, UserInfo> selectedUserMap = user2Maps(userInfos);
        if (selectedUserMap.size() > 1) {
            try {

                getV().showSelectUserDialog(inBoxId, selectedUserMap, boxLuckStatusHelper.getUserInfo());

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            goBack();

    }

    /**
     * A null user list gives an empty map. Users that share an employee id collapse into one
     * entry, the last one winning, so they count once in backOrSelect.
     */
    private Map<String, UserInfo> user2Maps(List<UserInfo> userInfos) {
        Map<String, UserInfo> maps = new HashMap<>();
        if (Obj.isNULL(userInfos)) {
            return maps;
        }
        for (UserInfo userInfo : userInfos) {

            maps.put(userInfo.getEmpId(), userInfo);
        }
        return maps;
    }

    /**
     * Must be called before any lock activity; each call registers a new MyBoxCall on the given
     * helper.
     */
    public void perpareLuckStatus(BoxLuckStatusHelper boxLuckStatusHelper) {
        this.boxLuckStatusHelper = boxLuckStatusHelper;
        boxLuckStatusHelper.setLuckStatusCall(new MyBoxCall());
    }


    /**
     * Gives false when the view call throws.
     */
    private boolean morUsers() {
        try {
            return getV().morUsers();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Exceptions from the view are printed and dropped, so callbacks carry on.
     */
    private void goBack() {
        try {
            getV().goBack();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the stored status by the board's box id; if none is found, nothing is built or
     * sent.
     */
    private void postBoxStatus(BoxLuckHelper.BoxBordInfo boardInfo, boolean isIn) {
        BoxStatusInfo boxStatusInfo = BoxStatusInfoDao.getInstance().getBoxStatusInfoByBVoxId(boardInfo.getBoxId());
        if (!Obj.isNULL(boxStatusInfo)) {

            ReqExigencyOpenBoxRequestEntity boxEntity = new ReqExigencyOpenBoxRequestEntity();
            EventIdInfo newEventId = EventIdDao.getInstance().getNewId();
            // The unique id is the new event id as a string, or "0" when no id is returned.
            boxEntity.setUniqueId("" + (!Obj.isNULL(newEventId) ? newEventId.getEventId() : 0));
            boxEntity.setBoxLabel("" + boardInfo.getRfid());
            boxEntity.setBoxSequence("" + boardInfo.getBoxId());
            boxEntity.setDevId("" + App.getDeviceId_2());

            UserBindBoxRequestEntyty requestEntyty = new UserBindBoxRequestEntyty();
            requestEntyty.setCurrentUser(isIn ? boxStatusInfo.getCurrentEmpId() : "");
            requestEntyty.setDeviceId(App.getDeviceId_2());
            try {
                // If reading the operation type from the view throws, the request is still sent
                // without it set.
                requestEntyty.setOptType(getV().getOptType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The label sent is the stored box label, not the RFID just read from the board.
            requestEntyty.setLabelId(boxStatusInfo.getBoxLabel());
            requestEntyty.setBoxSequence(boardInfo.getBoxId());
            requestEntyty.setId(boardInfo.getBoxId());
            Logger.e(new Gson().toJson(requestEntyty));

            // The call runs asynchronously; both outcomes defer to the base observer, and success
            // only logs the reply, with no local state changed.
            RxUtils.toSubscribe(WebApiHelper.getWebApi().userBindBox(requestEntyty),
                    new RxHtteResultObserver<BaseResultEntity<UserBindBoxResultEntyty>>() {
                        @Override
                        public void onFault(String errorInfo, Throwable e) {
                            super.onFault(errorInfo, e);
                        }

                        @Override
                        public void onSuccess(BaseResultEntity<UserBindBoxResultEntyty> userBindBoxResultEntyty) {
                            super.onSuccess(userBindBoxResultEntyty);
                            Logger.e(new Gson().toJson(userBindBoxResultEntyty));
                        }
                    });


        }
    }

}
