/*
 * Drives one box unlock cycle for a stow (operateTag 1) or a retrieval (operateTag 2) and reports
 * how it ended. openLuck registers the inner MyBoxOutPutLuckCall on the shared BoxLuckHelper and
 * asks it to open the box. The lock events that come back move luckStatus from 1 up to 6 and are
 * forwarded to the OnLuckStatusCall the caller set. After the door is closed and locked,
 * waitBoxRfid waits a few seconds, reads the box's RFID, writes the box record through
 * boxDoorClose and reports success or failure. It also returns luckStatus to 0 so the box can be
 * opened again.
 */
package com.pririrex.tailbox.helper;

import android.content.Context;

import com.pririrex.tailbox.db.bean.BoxStatusInfo;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.http.EventApiHelper;
import com.pririrex.tailbox.log.DevLogHalper;
import com.blankj.utilcode.util.GsonUtils;
import com.torrozo.tailbox.bean.EventBordInfo;
import com.torrozo.tailbox.db.dao.BoxStatusInfoDao;
import com.torrozo.tailbox.helper.DevicesUseHelper;
import com.draratra.aland_public_module.event.EventTypeEnum;
import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.mvp.base.BaseObserver;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.Obj;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class BoxLuckStatusHelper {

    /**
     * Events relayed to the owner of the helper; every call site checks luckStatusCall for null
     * first, so after removeCall nothing reaches the owner.
     */
    public interface OnLuckStatusCall {
        //箱子已经入柜
        void onBoxin(BoxLuckHelper.BoxBordInfo info);
        //箱子未取出
        void onBoxUnOut(int faile,int boxid);
        //箱子已经出柜
        void onBoxOut(BoxLuckHelper.BoxBordInfo info);
        void onWaitReadRfid(BoxLuckHelper.BoxBordInfo info);
        //箱子未放入
        void onBoxUnIn(int faile);
        //开锁超时
        void onTimeOut(int faile);
        void onBoxLuckExcute(boolean result);
        void onBoxDoorOpen(BoxLuckHelper.BoxBordInfo info);
        void onBoxLuckDoorClose(BoxLuckHelper.BoxBordInfo info);
        void onBoxLuckOpen(BoxLuckHelper.BoxBordInfo info);

    }

    public Map<String, UserInfo> getUserInfoMap() {
        return userInfoMap;
    }

    UserInfo userInfo;
    Map<String,UserInfo> userInfoMap;
    BoxStatusInfo boxStatusInfo;
    OnLuckStatusCall luckStatusCall;
    private MyBoxOutPutLuckCall onBoxLuckCall;
    int time=4;
    /**
     * Cycle progress: 0 idle, 1 open requested, 2 unlock command succeeded, 3 lock open, 4 door
     * open, 5 door closed and locked, 6 waiting for RFID; only 0 lets openLuck start a cycle.
     */
    private int luckStatus=0;
    private int operateTag = 1;

    /**
     * @param operateTag  1=入柜 2=出柜
     */
    public BoxLuckStatusHelper(Context context, Map<String, UserInfo> userInfoMap, BoxStatusInfo boxStatusInfo,int operateTag){
        Logger.e(GsonUtils.toJson(userInfoMap));
        this.userInfoMap=userInfoMap;
        this.boxStatusInfo=boxStatusInfo;
        this.context=context.getApplicationContext();
        onBoxLuckCall=new MyBoxOutPutLuckCall();
        // Whichever user the map's iterator yields first becomes userInfo, whose employee id and
        // name go into the box record; an empty map makes next() throw NoSuchElementException.
        Iterator<String> it = userInfoMap.keySet().iterator();
        userInfo=userInfoMap.get(it.next());
        this.operateTag = operateTag;
    }

    public int getLuckStatus() {
        return luckStatus;
    }

    Context context;

    public OnLuckStatusCall getLuckStatusCall() {
        return luckStatusCall;
    }

    public void setLuckStatusCall(OnLuckStatusCall luckStatusCall) {
        this.luckStatusCall = luckStatusCall;
    }

    public UserInfo getUserInfo(){
        return userInfo;
    }

    public BoxStatusInfo getBoxStatusInfo() {
        return boxStatusInfo;
    }

    /**
     * 开锁前检查
     */
    public boolean openLuck(){
        // Any non-zero status means a cycle is still running, so the call returns false without
        // touching the lock.
        if(luckStatus!=0){
            return false;
        }
        DevicesUseHelper.changeBoxStatus(true);
        // BoxLuckHelper holds a single callback, so registering here replaces any helper that was
        // listening before.
        BoxLuckHelper.getInstance().setOnBoxLuckCall(onBoxLuckCall);
        BoxLuckHelper.getInstance().openBox(boxStatusInfo.getBoxSequence());
        luckStatus=1;
        return true;
    }

    /**
     * luckStatus is not reset here, so unless a pending RFID wait resets it, openLuck on this
     * instance keeps returning false.
     */
    public void removeCall(){
        luckStatusCall=null;
        BoxLuckHelper.getInstance().setOnBoxLuckCall(null);
    }


    //开锁过程回调
    private class MyBoxOutPutLuckCall implements BoxLuckHelper.OnBoxLuckCall{
        @Override
        public void onTimeout(int faile) {
            Logger.e("onTimeout "+faile);
            if(Obj.notNULL(luckStatusCall)) {
                luckStatusCall.onTimeOut(faile);
            }
            luckStatus = 0;
        }

        @Override
        public void onBoxLuckExcute(boolean result) {
            Logger.e("onBoxLuckExcute "+(result?"执行开锁成功":"执行开锁失败"));
            if(!result){
                luckStatus=0;
            }else {
                luckStatus = 2;
            }
            if(Obj.notNULL(luckStatusCall)) {
                luckStatusCall.onBoxLuckExcute(result);
            }
        }

        @Override
        public void onBoxDoorOpen(BoxLuckHelper.BoxBordInfo info) {
            Logger.e("onBoxDoorOpen"+"  "+"箱门已打开");
            luckStatus=4;
            if(Obj.notNULL(luckStatusCall)) {
                luckStatusCall.onBoxDoorOpen(info);
            }
            luckStatus=4;
        }

        @Override
        public void onBoxLuckOpen(BoxLuckHelper.BoxBordInfo info) {
            Logger.e("onBoxLuckOpen"+"  "+"箱锁已打开");
            luckStatus=3;
            if(Obj.notNULL(luckStatusCall)) {
                luckStatusCall.onBoxLuckOpen(info);
            }
        }

        @Override
        public void onBoxLuckDoorClose(BoxLuckHelper.BoxBordInfo info) {
            Logger.e("箱子门已上锁且关闭"+"  "+operateTag);
            luckStatus=5;
            if(Obj.notNULL(luckStatusCall)) {
                luckStatusCall.onBoxLuckDoorClose(info);
            }
            waitBoxRfid();
            luckStatus=6;
        }

        @Override
        public void onBoxRfid(BoxLuckHelper.BoxBordInfo info) {

        }

        @Override
        public void onLuckClose(BoxLuckHelper.BoxBordInfo info) {
            try {
                EventTypeEnum box_lock_close = EventTypeEnum.box_Lock_close;
                box_lock_close.setBoxNum(info.getBoxId());
                EventApiHelper.addOperationSubEvent(box_lock_close, EventApiHelper.getUsers(getUserInfoMap()));
            }catch (Exception ex){
                ex.printStackTrace();;
            }
        }

        @Override
        public void onDoorClose(BoxLuckHelper.BoxBordInfo info) {
            EventTypeEnum box_doorClosed = EventTypeEnum.box_DoorClosed;
            box_doorClosed.setBoxNum(info.getBoxId());
            EventApiHelper.addOperationSubEvent(box_doorClosed, EventApiHelper.getUsers(getUserInfoMap()));
        }

    }



    /**
     * Runs once after `time` seconds (4 unless changed), reading the board info for this box's
     * sequence; an RFID above 0 counts as a box being present.
     */
    private void waitBoxRfid(){
        RxUtils.toSubscribe(Observable.timer(time, TimeUnit.SECONDS), new BaseObserver<Long>() {
            @Override
            protected void accept(Long aLong) {
                int boxSequence = boxStatusInfo.getBoxSequence();
                EventBordInfo.ChildBordInfo board = ReadBoxInfoHelper.getInstance().getBoxInfo(boxSequence);
                BoxLuckHelper.BoxBordInfo info=new BoxLuckHelper.BoxBordInfo();
                info.setBoxId(board.getBordId());
                info.setRfid(board.getRfid());
                info.setTime(System.currentTimeMillis());
                Logger.e(info.toString());
                // The reset happens before the outcome is reported, so the failure callbacks below
                // receive 0 as their faile argument and the owner may start a new cycle at once.
                luckStatus=0;
                // When stowing, a tag gives onBoxin and no tag gives onBoxUnIn; when retrieving,
                // the meaning flips: a tag still present gives onBoxUnOut with the board id, none
                // gives onBoxOut. Any other operateTag writes and reports nothing.
                if(operateTag == 1){//入柜
                    // The record is written from the reading whether or not the operation
                    // succeeded.
                    boxDoorClose(boxSequence, board.getRfid());
                    if(info.getRfid()>0){//标签存在
                        Logger.e("箱子已经入柜 "+GsonUtils.toJson(board));
                        //入柜成功
                        if(Obj.notNULL(luckStatusCall)) {
                            luckStatusCall.onBoxin(info);
                        }
                    }else {
                        Logger.e("箱子未放入"+GsonUtils.toJson(board));
                        //入柜失败
                        if(Obj.notNULL(luckStatusCall)) {
                            luckStatusCall.onBoxUnIn(luckStatus);
                        }
                    }
                }else if(operateTag == 2){
                    boxDoorClose(boxSequence,board.getRfid());
                    if(info.getRfid()>0){//标签存在
                        Logger.e("箱子未取出"+GsonUtils.toJson(board));
                        //出柜失败
                        if(Obj.notNULL(luckStatusCall)) {
                            luckStatusCall.onBoxUnOut(luckStatus,board.getBordId());
                        }
                    }else {
                        Logger.e("箱子已经出柜"+GsonUtils.toJson(board));
                        //出柜成功
                        if(Obj.notNULL(luckStatusCall)) {
                            luckStatusCall.onBoxOut(info);
                        }
                    }
                }
            }
        });
    }

    /**
     * Writes the reading into the stored record for the box sequence: with rfid 12345 the label
     * becomes "12345", both status fields 1 and the employee fields come from userInfo; with rfid
     * 0 or less they are cleared to "" and 0. The in-put time becomes now either way, and a
     * missing record only logs an error.
     */
    private void boxDoorClose(int boxSequemce, long rfid) {
        //更新柜子数据
        BoxStatusInfo boxStatusInfoByBVoxId = BoxStatusInfoDao.getInstance().getBoxStatusInfoByBVoxId(boxSequemce);
        if(Obj.notNULL(boxStatusInfoByBVoxId)){
            boxStatusInfoByBVoxId.setBoxLabel(rfid>0?""+rfid:"");
            boxStatusInfoByBVoxId.setBoxStatus_ui(rfid>0?1:0);
            boxStatusInfoByBVoxId.setBoxStatus(rfid>0?1:0);
            boxStatusInfoByBVoxId.setCurrentEmpId(rfid>0?getUserInfo().getEmpId():"");
            boxStatusInfoByBVoxId.setCurrentEmpName(rfid>0?getUserInfo().getRealname():"");
            boxStatusInfoByBVoxId.setInPutTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
            Logger.e("boxDoorClose:"+GsonUtils.toJson(boxStatusInfoByBVoxId));
            DevLogHalper.INSTANCE.log("出入库数据> 款箱数据："+ GsonUtils.toJson(boxStatusInfoByBVoxId)+
                    "\n 用户数据:"+ (Obj.isNULL(getUserInfo())?"null":GsonUtils.toJson(getUserInfo())));
            BoxStatusInfoDao.getInstance().update(boxStatusInfoByBVoxId);
        }else {
            Logger.e("数据异常");
            DevLogHalper.INSTANCE.log("出入库数据> 款箱数据："+ "数据异常" );
        }
    }
}
