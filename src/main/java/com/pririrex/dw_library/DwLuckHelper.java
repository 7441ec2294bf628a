/*
 * Singleton front end for a USB-attached lock. It asks UsbCtrl for permission and a connection,
 * and builds one command object per lock operation. All of those objects share a single
 * LockEventCartridge that carries lock replies back to them. Each public operation checks the
 * connection, rejects the call while the same command is still running, then installs the caller's
 * callback and starts the command. init must run first because it creates the cartridge and
 * commands. The cached lock status and the connection flags are shared with two inner callbacks,
 * which update them from online-state reports and close codes.
 */
package com.pririrex.dw_library;

import android.app.Activity;
import android.content.Context;

import com.pririrex.dw_library.call.LockLineCall;
import com.pririrex.dw_library.call.UsbCallBack;
import com.pririrex.dw_library.funs.ExchangePublicKeyFun;
import com.pririrex.dw_library.funs.GetLockList;
import com.pririrex.dw_library.funs.InitalLockFun;
import com.pririrex.dw_library.funs.OnlineStateFun;
import com.pririrex.dw_library.funs.OpenLockFun;
import com.pririrex.dw_library.funs.QueryLockStatusFun;
import com.pririrex.dw_library.funs.ReceiverCloseCodeFun;
import com.pririrex.dw_library.funs.ResultCloseFun;
import com.pririrex.dw_library.funs.ResultRandomCodeFun;
import com.pririrex.dw_library.funs.SendOTCCodeFun;
import com.pririrex.dw_library.funs.SendTempUserIDFun;
import com.pririrex.dw_library.funs.SetBackLockTimeFun;
import com.pririrex.dw_library.funs.SetCommonKeyFun;
import com.pririrex.dw_library.funs.SetOTCKeyFun;
import com.pririrex.dw_library.funs.base.BaseFunCall;
import com.pririrex.dw_library.funs.base.BaseLockFun;
import com.pririrex.dw_library.funs.bean.LockStatusResult;
import com.pririrex.dw_library.funs.bean.OnlineStateResult;
import com.pririrex.dw_library.funs.bean.ReceiverCloseCodeResult;
import com.pririrex.dw_library.funs.call.ExchangePublicKeyCall;
import com.pririrex.dw_library.funs.call.GetLockListCall;
import com.pririrex.dw_library.funs.call.InitalLuckCall;
import com.pririrex.dw_library.funs.call.OnlineStateFunCall;
import com.pririrex.dw_library.funs.call.OpenLockCall;
import com.pririrex.dw_library.funs.call.QueryLuckStatusCall;
import com.pririrex.dw_library.funs.call.ReceiverCloseCodeCall;
import com.pririrex.dw_library.funs.call.ResultCloseCall;
import com.pririrex.dw_library.funs.call.ResultRandomCodeCall;
import com.pririrex.dw_library.funs.call.SendOTCCodeCall;
import com.pririrex.dw_library.funs.call.SendTempUserIDCall;
import com.pririrex.dw_library.funs.call.SetBackLuckTimeCall;
import com.pririrex.dw_library.funs.call.SetCommonKeyCall;
import com.pririrex.dw_library.funs.call.SetOTCKeyCall;
import com.pririrex.dw_library.netty.ServerCtrl;
import com.pririrex.dw_library.utils.L;
import com.eh.ehlocksdk.ctrl.UsbCtrl;
import com.eh.ehlocksdk.modeVo.openPointBeanList;
import com.eh.ehlocksdk.utils.ICallbackListener;

import java.util.List;

public class DwLuckHelper {
    private Context context;
    /**
     * Created eagerly when the class loads; the constructor is private, so getInstance always
     * returns this one object.
     */
    private static DwLuckHelper dwLuckHelper = new DwLuckHelper();
    /**
     * 设备未连接
     */
    public static String DEV_UNCONNECT = "DEV_UNCONNECT";
    /**
     * 未获得权限
     */
    public static String DEV_UNPERMISSION = "DEV_UNPERMISSION";
    /**
     * 设备未发现
     */
    public static String DEV_UNFIND = "DEV_UNFIND";
    public static String SER_CENTERPUBLICKEYFAILD = "SER_CENTERPUBLICKEYFAILD";
    /**
     * Shared by every command object built in perpareEventObj and by the UsbCallBack given to
     * UsbCtrl, so a lock reply reaches all registered commands.
     */
    private LockEventCartridge cartridge;
    private GetLockList getLockListFun;
    private InitalLockFun initalLuckFun;
    private OnlineStateFun onlineStateFun;
    private SetBackLockTimeFun setBackLockTimeFun;
    private SetBackLockTimeFun setBackLuckTimeFun;
    private SetCommonKeyFun setCommonKeyFun;
    private SetOTCKeyFun setOTCKeyFun;
    private ExchangePublicKeyFun exchangePublicKeyFun;
    private OpenLockFun openLockFun;
    private SendTempUserIDFun sendTempUserIDFun;
    private ResultRandomCodeFun sendRandomCodeFun;
    private SendOTCCodeFun sendOTCCodeFun;
    private ResultCloseFun resultCloseFun;
    private ReceiverCloseCodeFun receiverCloseCodeFun;
    private QueryLockStatusFun queryLuckStatus;
    /**
     * Id of the first lock returned by the device list in init; isOpen and the two-argument
     * setBackLuckTime act on it, and it stays null until a non-empty list arrives.
     */
    private String lockId;

    /**
     * Optional listener told of online and offline reports by MyOnlineStateFunCall; while it is
     * null no one is notified.
     */
    private LockLineCall lockLineCall = null;

    private DwLuckHelper() {
    }

    public static DwLuckHelper getInstance() {
        return dwLuckHelper;
    }

    public void setLockLineCall(LockLineCall lockLineCall) {
        this.lockLineCall = lockLineCall;
    }

    /**
     * Keeps the application context rather than the Activity because this singleton outlives it.
     * The order matters: the cartridge must exist before UsbCallBack is built, and connectDev must
     * set the flags before getDevicelist passes checkConnect. A backCloseTime of 0 or less falls
     * back to BaseLockFun.getCloseTime(), while 30 is sent as 30.
     */
    public void init(Activity context, final int backCloseTime) {
        this.context = context.getApplicationContext();
        perpareEventObj();
        UsbCtrl.getInstance().initUsb(context, new UsbCallBack(this.context, cartridge));
        connectDev();
        getDevicelist(new GetLockListCall() {
            @Override
            public void onSuccess(String[] lockIDs) {
                super.onSuccess(lockIDs);
                // Only the first listed lock is used; an empty or null list leaves lockId and the
                // close time untouched.
                if (lockIDs != null && lockIDs.length > 0) {
                    lockId = lockIDs[0];
                    // Queries the state only while it is still unknown, since an online-state
                    // report may already have filled it in.
                    if (status == LockStatus.unkonw) {
                        getLockStatus(lockIDs[0]);
                    }
                    setBackLuckTime(lockIDs[0], backCloseTime <= 0 ? BaseLockFun.getCloseTime() : backCloseTime, new SetBackLuckTimeCall());
                }
            }
        });
    }

    /**
     * Asynchronous: status changes only when the reply arrives, with "0" meaning open and any
     * other value meaning closed. A null result, or a rejection because a status query is already
     * running, leaves status as it was.
     */
    private void getLockStatus(String lockID) {
        queryLuckStatus(lockID, new QueryLuckStatusCall() {
            @Override
            public void onSuccess(LockStatusResult result) {
                super.onSuccess(result);
                if (result != null) {
                    status = "0".equals(result.getLockState()) ? LockStatus.open : LockStatus.close;
                }
            }
        });
    }

    /**
     * When the state is unknown, this starts a query and blocks the calling thread for up to 700
     * ms waiting for it. If no reply arrives in time, status is still unknown and the method
     * returns false.
     */
    public boolean isOpen() {
        if (status == LockStatus.unkonw) {
            getLockStatus(lockId);
            waitStatus(700);
        }
        return status == LockStatus.open;
    }

    /**
     * Spins on the clock until timeout milliseconds pass or status leaves unknown. With timeout
     * 700 and a reply after 200 ms, it returns after about 200 ms.
     */
    private void waitStatus(int timeout) {
        long startTime = System.currentTimeMillis();
        while (System.currentTimeMillis() - startTime < timeout && status == LockStatus.unkonw) {
        }
    }

    public LockEventCartridge getCartridge() {
        return cartridge;
    }

    /**
     * Requests permission before connecting; both results are stored in the flags that isConnect
     * combines.
     */
    public void connectDev() {
        permission();
        connectLuck();
        L.e("获取权限：" + permission);
        L.e("连接锁具：" + connect);
    }

    /**
     * The early return makes a second init reuse the existing cartridge and commands. The
     * online-state and close-code commands get fixed inner callbacks here, while the others
     * receive the caller's callback on each start.
     */
    private void perpareEventObj() {
        if (cartridge != null) {
            return;
        }
        cartridge = new LockEventCartridge<>();
        getLockListFun = new GetLockList(cartridge);
        queryLuckStatus = new QueryLockStatusFun(cartridge);
        onlineStateFun = new OnlineStateFun(cartridge, new MyOnlineStateFunCall());
        setBackLuckTimeFun = new SetBackLockTimeFun(cartridge);
        initalLuckFun = new InitalLockFun(cartridge);
        setCommonKeyFun = new SetCommonKeyFun(cartridge);
        setOTCKeyFun = new SetOTCKeyFun(cartridge);
        exchangePublicKeyFun = new ExchangePublicKeyFun(cartridge);
        openLockFun = new OpenLockFun(cartridge);
        sendTempUserIDFun = new SendTempUserIDFun(cartridge);
        sendRandomCodeFun = new ResultRandomCodeFun(cartridge);
        sendOTCCodeFun = new SendOTCCodeFun(cartridge);
        resultCloseFun = new ResultCloseFun(cartridge);
        receiverCloseCodeFun = new ReceiverCloseCodeFun(cartridge, new MReceiverCloseCodeCall());
    }

    /**
     * Same pattern as the command methods below: fail fast when not connected, fail with
     * command_starting if this command is mid-run, and otherwise set the callback before start so
     * the reply goes to this caller.
     */
    public void getDevicelist(GetLockListCall call) {
        if (!checkConnect(call)) return;
        if (getLockListFun != null) {
            if (getLockListFun.isStartIng()) {
                call.onFaile(BaseLockFun.command_starting);
                return;
            }
            getLockListFun.setFunCall(call);
            getLockListFun.start();
        }
    }

    public void queryLuckStatus(String lockId, QueryLuckStatusCall call) {
        if (!checkConnect(call)) return;
        if (queryLuckStatus != null) {
            if (queryLuckStatus.isStartIng()) {
                call.onFaile(BaseLockFun.command_starting);
                return;
            }
            queryLuckStatus.setFunCall(call);
            queryLuckStatus.start(lockId);
        }
    }

    /**
     * Reports DEV_UNPERMISSION while permission is false, and DEV_UNCONNECT when permission was
     * granted but the connection was not.
     */
    private boolean checkConnect(BaseFunCall call) {
        if (!isConnect()) {
            call.onFaile(permission ? DEV_UNCONNECT : DEV_UNPERMISSION);
            return false;
        }
        return true;
    }

    /**
     * Set by permission() and cleared by an offline report; connect below follows the same rules.
     */
    boolean permission = false;

    /**
     * Assigns the flag and returns the same value.
     */
    public boolean connectLuck() {
        return connect = UsbCtrl.getInstance().getConnection(context);
    }

    boolean connect = false;

    public boolean permission() {
        return permission = UsbCtrl.getInstance().requestPermission(context);
    }

    public boolean isConnect() {
        return permission && connect;
    }

    /**
     * Drops every listener from the cartridge first, then calls release on the command objects
     * listed below.
     */
    public void release() {
        if (cartridge != null) {
            cartridge.release();
        }
        releaseFun(getLockListFun);
        releaseFun(queryLuckStatus);
        releaseFun(initalLuckFun);
        releaseFun(onlineStateFun);
        releaseFun(setBackLuckTimeFun);
        releaseFun(setCommonKeyFun);
        releaseFun(setOTCKeyFun);
        releaseFun(exchangePublicKeyFun);
        releaseFun(sendTempUserIDFun);
        releaseFun(sendRandomCodeFun);
        releaseFun(sendOTCCodeFun);
        releaseFun(resultCloseFun);
        releaseFun(receiverCloseCodeFun);
    }

    private void releaseFun(BaseLockFun funs) {
        if (funs != null) {
            funs.release();
        }
    }

    /**
     * Targets the lock found during init; lockId is null if no lock was listed.
     */
    public void setBackLuckTime(int closeTime, SetBackLuckTimeCall call) {
        setBackLuckTime(lockId, closeTime, call);
    }

    public void setBackLuckTime(String lockID, int closeTime, SetBackLuckTimeCall call) {
        if (!checkConnect(call)) return;
        if (setBackLuckTimeFun != null) {
            if (setBackLuckTimeFun.isStartIng()) {
                call.onFaile(BaseLockFun.command_starting);
                return;
            }
            setBackLuckTimeFun.setFunCall(call);
            setBackLuckTimeFun.start(lockID, closeTime);
        }
    }

    public void initalLuck(String lockID, InitalLuckCall call) {
        // Uses type "2" when the caller gives none.
        initalLuck(lockID, "2", call);
    }

    public void initalLuck(String lockID, String type, InitalLuckCall call) {
        if (!checkConnect(call)) return;
        if (initalLuckFun != null) {
            if (initalLuckFun.isStartIng()) {
                call.onFaile(BaseLockFun.command_starting);
                return;
            }
            // Resets all four commands of the initialisation sequence, including this one, with
            // cancel(false) before the new run starts.
            resetInit();
            initalLuckFun.setFunCall(call);
            initalLuckFun.start(lockID, type);
        }
    }

    public void setCommonKey(String lockID, String publicKey, SetCommonKeyCall call) {
        if (!checkConnect(call)) return;
        if (setCommonKeyFun != null) {
            if (setCommonKeyFun.isStartIng()) {
                call.onFaile(BaseLockFun.command_starting);
                return;
            }
            setCommonKeyFun.setFunCall(call);
            setCommonKeyFun.start(lockID, publicKey);
        }
    }

    public void applyOTCKey(String lockID, SetOTCKeyCall call) {
        if (!checkConnect(call)) return;
        if (setOTCKeyFun != null) {
            if (setOTCKeyFun.isStartIng()) {
                call.onFaile(BaseLockFun.command_starting);
                return;
            }
            setOTCKeyFun.setFunCall(call);
            setOTCKeyFun.start(lockID);
        }
    }

    public void exchangePublicKey(String lockID, String publicKey, ExchangePublicKeyCall call) {
        if (!checkConnect(call)) return;
        if (exchangePublicKeyFun != null) {
            if (exchangePublicKeyFun.isStartIng()) {
                call.onFaile(BaseLockFun.command_starting);
                return;
            }
            exchangePublicKeyFun.setFunCall(call);
            exchangePublicKeyFun.start(lockID, publicKey);
        }
    }

    public void openLock(String lockID, OpenLockCall call) {
        // Uses type "1" when the caller gives none.
        openLock(lockID, "1", call);
    }

    public void openLock(String lockID, String type, OpenLockCall call) {
        if (!checkConnect(call)) return;
        if (openLockFun != null) {
            if (openLockFun.isStartIng()) {
                call.onFaile(BaseLockFun.command_starting);
                return;
            }
            // Resets all five commands of the open sequence with cancel(false) before a new open
            // begins.
            resetLockOpen();
            openLockFun.setFunCall(call);
            openLockFun.start(lockID, type);
        }
    }

    public void sendTempUserID(String lockID, String openLogID, String tempUserID, SendTempUserIDCall call) {
        if (!checkConnect(call)) return;
        if (sendTempUserIDFun != null) {
            if (sendTempUserIDFun.isStartIng()) {
                call.onFaile(BaseLockFun.command_starting);
                return;
            }
            sendTempUserIDFun.setFunCall(call);
            sendTempUserIDFun.start(lockID, openLogID, tempUserID);
        }
    }

    public void resultRandomCode(String lockID, ResultRandomCodeCall call) {
        if (!checkConnect(call)) return;
        if (sendRandomCodeFun != null) {
            if (sendRandomCodeFun.isStartIng()) {
                call.onFaile(BaseLockFun.command_starting);
                return;
            }
            sendRandomCodeFun.setFunCall(call);
            sendRandomCodeFun.start(lockID);
        }
    }

    /**
     * Linear search of UsbCtrl's open-point list that returns the first entry whose lock id equals
     * lockID, or null when none does. lockID must not be null because equals is called on it.
     */
    public openPointBeanList getOpenPoint(String lockID) {
        List<openPointBeanList> list = UsbCtrl.getInstance().getOpenPointBeanList();
        for (int i = 0; i < list.size(); i++) {
            if (lockID.equals(list.get(i).getLockId())) {
                return list.get(i);
            }
        }
        return null;
    }

    public void sendOTCCode(String lockID, String otcCode, SendOTCCodeCall call) {
        if (!checkConnect(call)) return;
        if (sendOTCCodeFun != null) {
            if (sendOTCCodeFun.isStartIng()) {
                call.onFaile(BaseLockFun.command_starting);
                return;
            }
            sendOTCCodeFun.setFunCall(call);
            sendOTCCodeFun.start(lockID, otcCode);
        }
    }

    public void resultCloseCode(String lockID, ResultCloseCall call) {
        if (!checkConnect(call)) return;
        if (resultCloseFun != null) {
            if (resultCloseFun.isStartIng()) {
                call.onFaile(BaseLockFun.command_starting);
                return;
            }
            resultCloseFun.setFunCall(call);
            resultCloseFun.start(lockID);
        }
    }

    /**
     * Covers the same five commands as cancelLockOpen, but passes false to cancel where that
     * method passes true.
     */
    public void resetLockOpen() {
        resetFun(openLockFun);
        resetFun(sendTempUserIDFun);
        resetFun(sendRandomCodeFun);
        resetFun(sendOTCCodeFun);
        resetFun(resultCloseFun);
    }

    public void cancelLockOpen() {
        cancelFun(openLockFun);
        cancelFun(sendTempUserIDFun);
        cancelFun(sendRandomCodeFun);
        cancelFun(sendOTCCodeFun);
        cancelFun(resultCloseFun);
    }

    private void cancelFun(BaseLockFun base) {
        if (base != null) base.cancel(true);
    }

    private void resetFun(BaseLockFun base) {
        if (base != null) base.cancel(false);
    }

    /**
     * Covers the same four commands as cancelInitOpen, but passes false to cancel where that
     * method passes true.
     */
    public void resetInit() {
        resetFun(initalLuckFun);
        resetFun(exchangePublicKeyFun);
        resetFun(setCommonKeyFun);
        resetFun(setOTCKeyFun);
    }

    public void cancelInitOpen() {
        cancelFun(initalLuckFun);
        cancelFun(exchangePublicKeyFun);
        cancelFun(setCommonKeyFun);
        cancelFun(setOTCKeyFun);
    }

    /**
     * Handles the lock's online-state reports. The lock state is copied into status only when the
     * OTC result is "255". An online state of "0" clears status and both connection flags, so
     * later commands fail with DEV_UNPERMISSION. Any other online state reconnects if needed. The
     * listener is called on every report, not only when the state flips.
     */
    private class MyOnlineStateFunCall extends OnlineStateFunCall {
        @Override
        public void onSuccess(OnlineStateResult result) {
            super.onSuccess(result);
            L.e(this, "onSuccess: " + result.toString());
            if ("255".equals(result.getOTCResult())) {
                status = "0".equals(result.getLockState()) ? LockStatus.open : LockStatus.close;
            }
            if ("0".equals(result.getOnlineState())) {
                L.e(this, "设备离线");
                status = LockStatus.unkonw;
                permission = false;
                connect = false;
                if (lockLineCall != null) {
                    lockLineCall.onLineChange(false);
                }
            } else {
                L.e(this, "设备上线");
                if (!isConnect()) {
                    connectDev();
                }
                if (lockLineCall != null) {
                    lockLineCall.onLineChange(true);
                }
            }
        }
    }

    /**
     * Shared cached lock state, written by getLockStatus, MyOnlineStateFunCall and
     * MReceiverCloseCodeCall; it is unknown until one of them reports.
     */
    LockStatus status = LockStatus.unkonw;

    private class MReceiverCloseCodeCall extends ReceiverCloseCodeCall {
        @Override
        public void onSuccess(ReceiverCloseCodeResult result) {
            super.onSuccess(result);
            L.e(this, "收到闭锁码；" + result.toString());
            status = LockStatus.close;
            // Acknowledges the close code to the lock, then forwards it to the server;
            // when no open point matches the lock id the code is not forwarded.
            DwLuckHelper.getInstance().resultCloseCode(result.getLockid(), new ResultCloseCall());
            openPointBeanList openPoint = DwLuckHelper.getInstance().getOpenPoint(result.getLockid());
            if (openPoint == null) {
                L.e(this, "未找到开锁点：" + result.getLockid());
                return;
            }
            // Sends the lock id, the close code, the matching open point's open log id and the
            // vamt value. The server's answer is only logged.
            ServerCtrl.getInstance().CheckCloseCode(result.getLockid(), result.getCloseCode(),
                    openPoint.getOpenLogID()
                    , result.getVamt(), new ICallbackListener<String>() {
                        @Override
                        public void onRespSuccess(String s) {
                            try {
                                L.e(this, "检查闭锁码成功：" + s);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onRespFailed(String s) {
                            L.e(this, "检查闭锁码失败");
                        }
                    });
        }
    }
}
