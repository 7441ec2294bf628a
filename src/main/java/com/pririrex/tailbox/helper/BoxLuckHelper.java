/*
 * Runs one box-unlock cycle as a singleton state machine and keeps the latest board status
 * snapshot. openBox sends the unlock command, arms a timeout and waits for the command reply.
 * EventBus then delivers that reply and board status updates on the main thread. The reply either
 * advances the cycle or ends it, and each status update becomes a list of per-box records stored
 * as the newest snapshot. That snapshot drives the lock-open, door-open and closed stages for the
 * target box. Progress and timeouts go to one registered OnBoxLuckCall listener, and getBoxInfo
 * reads a box's record from a snapshot that is under two seconds old.
 */
package com.pririrex.tailbox.helper;

import com.pririrex.protocol.control.interfacebrod.InterfaceBordOutReturn;
import com.pririrex.protocol.readinfo.extendbord.ExpansionDoorLockBitInfo;
import com.pririrex.protocol.readinfo.extendbord.ReadExtendStatusReturn;
import com.pririrex.protocol.readinfo.interfacebord.InterfaceBordHumidityBitInfo;
import com.pririrex.protocol.readinfo.interfacebord.InterfaceBordReadProtocal;
import com.pririrex.protocol.readinfo.interfacebord.InterfaceBordRfidInfo;
import com.pririrex.protocol.readinfo.interfacebord.InterfaceBordTempInfo;
import com.pririrex.protocol.readinfo.interfacebord.InterfaceBordWaringBitInfo;
import com.pririrex.tailbox.bean.eventbean.EventBoxBordInfo;
import com.torrozo.tailbox.bean.eventbean.EventBoxinfoUpdata;
import com.torrozo.tailbox.db.dao.BascSettingInfoDao;
import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.mvp.base.BaseObserver;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.Obj;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoxLuckHelper {

    /**
     * Created by getInstance. Its constructor registers it with EventBus, so building the instance
     * is what starts event delivery to the handlers below.
     */
    private static BoxLuckHelper helper;
    private int status = 0;//开箱执行状态 0-空闲； 1-开锁；2-开锁成功；3-箱锁已打开；4-箱门已打开；
    /**
     * In seconds and read each time waitTime starts a timer, so a change through setTimeOut only
     * affects timers started afterwards. The constructor replaces the default with the stored
     * open-box timeout.
     */
    private int timeOut = 10;//超时时间

    private BoxLuckHelper() {
        EventBus.getDefault().register(this);
        setTimeOut(BascSettingInfoDao.getInstance().getOpenBoxTimeOut());
    }

    /**
     * Only one listener is held, and a new set replaces the old one. Every call helper checks it
     * for null, so with no listener the events still update state.
     */
    private OnBoxLuckCall onBoxLuckCall;

    public void setOnBoxLuckCall(OnBoxLuckCall onBoxLuckCall) {
        this.onBoxLuckCall = onBoxLuckCall;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static BoxLuckHelper getInstance() {
        if (helper == null) {
            synchronized (BoxLuckHelper.class) {
                if (helper == null) {
                    helper = new BoxLuckHelper();
                }
            }
        }
        return helper;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * luckId is the 1-based box number that later snapshots are matched against. Setting status to
     * 1 is what lets onBoxLuckStatus accept the command reply.
     */
    public void openBox(int luckId) {
        Logger.e(" 开锁 " + luckId);
        this.luckId = luckId;
        SerilalDataSendHelper.openBoxLuck(luckId);
        status = 1;
        waitTime();
        callOnOpenBoxLuck(luckId);
    }

    /**
     * Handle of the pending timeout, kept so a later waitTime or a finished stage can cancel it
     * before it fires.
     */
    Disposable timeOutDisposable;

    /**
     * Cancels any pending timer first so only one timeout is ever armed. If nothing cancels the
     * new timer, the listener gets onTimeout with the stage reached and the state drops to idle.
     * For example, 3 means the lock opened but the door never did.
     */
    private void waitTime() {
        cancelTimeOut();
        RxUtils.toSubscribe(Observable.timer(timeOut, TimeUnit.SECONDS), new BaseObserver<Long>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                // Captured at subscription so cancelTimeOut can stop this timer before it emits.
                BoxLuckHelper.this.timeOutDisposable = disposable;
            }

            @Override
            protected void accept(Long aLong) {
                // The listener sees the state before it is reset, which tells it which stage
                // stalled.
                callontimeOut();
                status = 0;
            }
        });
    }

    private void cancelTimeOut() {
        if (Obj.notNULL(timeOutDisposable) && !timeOutDisposable.isDisposed()) {
            timeOutDisposable.dispose();
        }
        // Cleared even when already disposed, so the next null check starts fresh.
        timeOutDisposable = null;
    }

    private void callontimeOut() {
        if (Obj.notNULL(onBoxLuckCall)) {
            onBoxLuckCall.onTimeout(status);
        }
    }

    /*********************
     * 开锁指令执行回复
     **********************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBoxLuckStatus(InterfaceBordOutReturn returnInfo) {
        // Replies count only while waiting for one (state 1), so a late reply after a timeout or a
        // finished cycle changes nothing.
        if (Obj.isNULL(returnInfo) || status != 1) return;
        int i = returnInfo.executeStatus();
        String detail = returnInfo.getStatusStr(i);
        Logger.e(detail);
        // Execute status 0 means success. On success the timer keeps running and now covers the
        // wait for the lock to report open.
        if (i == 0) {
            status = 2;
            callOnBoxLuckExcute(true);
            Logger.e("开锁指令执行成功");
        } else {
            status = 0;
            callOnBoxLuckExcute(false);
            // Failure ends the cycle here, so the pending timer is cancelled to avoid a second
            // report through onTimeout.
            cancelTimeOut();
            Logger.e("开锁指令执行失败");
        }
    }

    private void callOnBoxLuckExcute(boolean isSuccess) {
        if (Obj.notNULL(onBoxLuckCall)) {
            onBoxLuckCall.onBoxLuckExcute(isSuccess);
        }
    }

    private void callOnBoxDoorOpen(BoxBordInfo info) {
        if (Obj.notNULL(onBoxLuckCall)) {
            onBoxLuckCall.onBoxDoorOpen(info);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBoxBordInfo(EventBoxBordInfo eventBoxBordInfo) {
        // Only null checks are made; a non-null event has no further effect.
        if (Obj.isNULL(eventBoxBordInfo)) return;
        if (Obj.isNULL(eventBoxBordInfo.getBoxBordInfos())) return;

    }


    /*******************
     * 箱子门锁状态变更
     *********************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBordStatus(EventBoxinfoUpdata updata) {
        ReadExtendStatusReturn statusReturn = updata.getStatusReturn();
        if (Obj.isNULL(statusReturn) || Obj.isNULL(statusReturn.getInterfaceProtocals())) return;
        List<InterfaceBordReadProtocal> interfaceProtocals = statusReturn.getInterfaceProtocals();
        List<BoxBordInfo> infos = new ArrayList<>();
        // One timestamp is shared by every record of this snapshot and serves as its map key.
        long time = System.currentTimeMillis();
        bordBoxInfos(interfaceProtocals, infos, time);
        // Clearing before the put keeps only the newest snapshot.
        boxStatusMap.clear();
        boxStatusMap.put(time, infos);

        // The snapshot is stored first either way. The stages advance only after the command
        // succeeded and the snapshot covers the target box. With luckId 5 and four boxes reported,
        // this returns early.
        if (status == 0 || status == 1 || infos.size() < luckId)
            return;//空闲或等待开锁指令回复;箱子数量小于需要开锁的箱号--》仅对所有箱子状态进行更新
        // bordBoxInfos numbers boxes from 1 in list order, so box n sits at index n-1.
        BoxBordInfo boxBordInfo = infos.get(luckId - 1);
        if (Obj.isNULL(boxBordInfo)) return;//事件对应的目标箱子信息为空则不处理任何业务
        ExpansionDoorLockBitInfo doorLock = boxBordInfo.getDoor_luck();
        // Door-lock bit 0 is read as the door and bit 1 as the lock. The checks below treat 1 as
        // open and 0 as closed.
        int boxDoorStatus = doorLock.getStatus(0);
        int boxLuckStatus = doorLock.getStatus(1);
        if (status == 2) {     //开锁指令执行成功-- 监测箱子锁是否开启--》只要箱子锁已打开则启动计时器 监测箱子门状态
            if (boxLuckStatus == 1) {//打开
                Logger.e("箱锁已打开");
                // Restarting the timer gives a full timeOut, counted from the moment the lock
                // opened, for the door to be opened.
                waitTime();
                status = 3;
                callOnBoxLuckOpen(boxBordInfo);
            }
        } else if (status == 3) {//箱子门是否打开 --》 门或锁任一为打开 则认为箱门已打开
            if (boxDoorStatus == 1 || boxLuckStatus == 1) {//打开
                Logger.e("箱子门已打开");
                status = 4;
                cancelTimeOut();
                callOnBoxDoorOpen(boxBordInfo);
            } else {
                // The state stays 3 and the timer from the lock-open stage keeps running, so the
                // next snapshot checks again.
                Logger.e("箱子门未打开");
            }
        } else if (status == 4) {//箱子锁是否上锁 箱门是否关闭---》门与锁都关闭则认为关闭箱子
            // Door-closed and lock-closed are each reported once per cycle. State 4 has no timeout
            // because the timer was cancelled on door open. Example: door closed in one snapshot
            // and lock closed in a later one gives onDoorClose, then onLuckClose, then the final
            // close. If both are closed in the same snapshot, all three fire in that one call.
            if (!doorChange && boxDoorStatus == 0) {
                doorChange = true;
                callOnDoorClose(boxBordInfo);
            }

            if (!luckChange && boxLuckStatus == 0) {
                luckChange = true;
                callOnLuckClose(boxBordInfo);
            }
            // Resetting the flags here lets the next cycle report both closes again.
            if (boxDoorStatus == 0 && boxLuckStatus == 0) {//门的状态与箱子锁的状态都为关闭时认为箱子结束操作
                status = 0;
                doorChange = false;
                luckChange = false;
                cancelTimeOut();
                Logger.e("箱子门已上锁且关闭");
                callOnBoxDoorClose(boxBordInfo);
            }
        }
    }

    /**
     * Per-cycle flags used only in state 4, cleared once the door and lock are both seen closed.
     */
    boolean doorChange = false;
    boolean luckChange = false;


    /**
     * Builds one record per board entry in list order, with boxId i+1 and the shared snapshot
     * time. Work/fault and door-lock values come from getStatus, and temperature and RFID from
     * getValueDetail.
     */
    private void bordBoxInfos(List<InterfaceBordReadProtocal> interfaceBordReads, List<BoxBordInfo> infos, long time) {
        // Null or empty input leaves infos empty. The stored snapshot is then an empty list, and
        // onBordStatus returns early for any positive luckId.
        if (interfaceBordReads == null || interfaceBordReads.size() == 0)
            return;
        for (int i = 0; i < interfaceBordReads.size(); i++) {
            InterfaceBordReadProtocal interfaceBordReadProtocal = interfaceBordReads.get(i);
            InterfaceBordWaringBitInfo boxLuck = (InterfaceBordWaringBitInfo) interfaceBordReadProtocal.getStatus(InterfaceBordReadProtocal.InterfaceBordDeviceType.work_and_waring);//工作与故障状态
            ExpansionDoorLockBitInfo doorLock = (ExpansionDoorLockBitInfo) interfaceBordReadProtocal.getStatus(InterfaceBordReadProtocal.InterfaceBordDeviceType.door_lock_status);//箱门锁状态、门
            InterfaceBordHumidityBitInfo hunidityInfo = (InterfaceBordHumidityBitInfo) interfaceBordReadProtocal.getStatus(InterfaceBordReadProtocal.InterfaceBordDeviceType.humidity);//湿度
            int hunidity = hunidityInfo.getHunidity();
            InterfaceBordTempInfo interfaceBordTempInfo = (InterfaceBordTempInfo) interfaceBordReadProtocal.getValueDetail(InterfaceBordReadProtocal.InterfaceBordDeviceType.temprature);//温度
            String temp = interfaceBordTempInfo.getTemp();

            InterfaceBordRfidInfo interfaceBordRfidInfo = (InterfaceBordRfidInfo) interfaceBordReadProtocal.getValueDetail(InterfaceBordReadProtocal.InterfaceBordDeviceType.rfid_);//rfid
            long rfid = interfaceBordRfidInfo.getRfid();

            BoxBordInfo boxBordInfo = new BoxBordInfo();
            boxBordInfo.setBoxId(i + 1);
            boxBordInfo.setDoor_luck(doorLock);
            boxBordInfo.setWaring(boxLuck);
            boxBordInfo.setHunidity(hunidity);
            boxBordInfo.setTemp(temp);
            boxBordInfo.setRfid(rfid);
            boxBordInfo.setTime(time);
            infos.add(boxBordInfo);
        }
    }

    private void callOnLuckClose(BoxBordInfo boxBordInfo) {
        if (Obj.notNULL(onBoxLuckCall)) {
            onBoxLuckCall.onLuckClose(boxBordInfo);
        }
    }

    private void callOnDoorClose(BoxBordInfo boxBordInfo) {
        if (Obj.notNULL(onBoxLuckCall)) {
            onBoxLuckCall.onDoorClose(boxBordInfo);
        }
    }

    /**
     * Returns the live field itself. It holds at most one snapshot at a time and is cleared on
     * each status update.
     */
    public Map<Long, List<BoxBordInfo>> getBoxStatusMap() {
        return boxStatusMap;
    }


    /**
     * Keyed by snapshot time in milliseconds.
     */
    Map<Long, List<BoxBordInfo>> boxStatusMap = new HashMap<>();

    /**
     * Matches by box number and accepts a record only if its snapshot is under 2000 ms old, so
     * both an unknown box and stale data give null. A snapshot taken at t is returned for a call
     * at t+1500 but not at t+2500. The age is recomputed and logged for each record scanned.
     */
    public BoxBordInfo getBoxInfo(int boxId) {
        Set<Long> longs = boxStatusMap.keySet();
        for (Long key :
                longs) {
            List<BoxBordInfo> infos = boxStatusMap.get(key);
            if (Obj.isNULL(infos)) continue;
            for (BoxBordInfo info :
                    infos) {
                if (Obj.isNULL(info)) continue;
                long interval = System.currentTimeMillis() - key;
                Logger.e(" 时间：" + interval);
                if (boxId == info.getBoxId() && interval < 2000)
                    return info;
            }
        }
        return null;
    }


    /**
     * 1-based box number of the current cycle, set by openBox. It is 0 until the first open.
     */
    int luckId;

    private void callOnBoxDoorClose(BoxBordInfo boxBordInfo) {
        if (Obj.notNULL(onBoxLuckCall)) {
            onBoxLuckCall.onBoxLuckDoorClose(boxBordInfo);
        }
    }

    private void callOnBoxLuckOpen(BoxBordInfo boxBordInfo) {
        if (Obj.notNULL(onBoxLuckCall)) {
            onBoxLuckCall.onBoxLuckOpen(boxBordInfo);
        }
    }

    private void callOnOpenBoxLuck(int luckId) {

    }

    /**
     * Listener for cycle progress. In a full cycle the calls come in this order: onBoxLuckExcute,
     * onBoxLuckOpen, onBoxDoorOpen, then onDoorClose and onLuckClose, then onBoxLuckDoorClose.
     * onTimeout comes from the timer and can only report state 1, 2 or 3, since the timer is
     * cancelled on entering 4.
     */
    public interface OnBoxLuckCall {
        void onBoxLuckDoorClose(BoxBordInfo boxBordInfo);

        public void onBoxLuckOpen(BoxBordInfo boxBordInfo);

        public void onBoxRfid(BoxBordInfo boxBordInfo);

        void onTimeout(int status);

        void onBoxDoorOpen(BoxBordInfo boxBordInfo);

        void onLuckClose(BoxBordInfo boxBordInfo);

        void onDoorClose(BoxBordInfo boxBordInfo);

        void onBoxLuckExcute(boolean isOk);
    }

    /**
     * Record of one box in one snapshot: its number, capture time, and the fault, door-lock,
     * humidity, temperature and RFID values. toString leaves out the capture time.
     */
    public static class BoxBordInfo {
        int boxId;
        long time;//状态获取时间的 时间戳
        private InterfaceBordWaringBitInfo waring;//故障

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public int getBoxId() {
            return boxId;
        }

        public void setBoxId(int boxId) {
            this.boxId = boxId;
        }

        public InterfaceBordWaringBitInfo getWaring() {
            return waring;
        }

        public void setWaring(InterfaceBordWaringBitInfo waring) {
            this.waring = waring;
        }

        public ExpansionDoorLockBitInfo getDoor_luck() {
            return door_luck;
        }

        public void setDoor_luck(ExpansionDoorLockBitInfo door_luck) {
            this.door_luck = door_luck;
        }

        private ExpansionDoorLockBitInfo door_luck;//门 锁
        private int hunidity;//湿度
        private String temp;//温度
        private long rfid;

        public int getHunidity() {
            return hunidity;
        }

        public void setHunidity(int hunidity) {
            this.hunidity = hunidity;
        }

        public String getTemp() {
            return temp;
        }

        public void setTemp(String temp) {
            this.temp = temp;
        }

        public long getRfid() {
            return rfid;
        }

        public void setRfid(long rfid) {
            this.rfid = rfid;
        }

        @Override
        public String toString() {
            return "BoxBordInfo{" +
                    "boxId=" + boxId +
                    ", waring=" + waring +
                    ", door_luck=" + door_luck +
                    ", hunidity=" + hunidity +
                    ", temp='" + temp + '\'' +
                    ", rfid=" + rfid +
                    '}';
        }
    }
}
