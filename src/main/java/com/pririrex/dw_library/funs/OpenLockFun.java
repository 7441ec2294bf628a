/*
 * Opens a lock in stages that alternate between server and lock. start fetches a temporary user id
 * from the server and sends it to the lock; the server turns the lock's random code into an OTC
 * code, and that code is sent to the lock. After that, a close code or a delay timer ends the run.
 * Listener operations for the random code, close code and online state are created in the
 * constructors of the send callbacks, before the matching send. Two shared timers guard the waits:
 * recTimeOutUtils for the ten-second stages and outUtils after the OTC code.
 */
package com.pririrex.dw_library.funs;

import com.pririrex.dw_library.DwLuckHelper;
import com.pririrex.dw_library.LockEventCartridge;
import com.pririrex.dw_library.event.OpenLockEvent;
import com.pririrex.dw_library.funs.base.BaseLockFun;
import com.pririrex.dw_library.funs.bean.OnlineStateResult;
import com.pririrex.dw_library.funs.bean.OpenLockResult;
import com.pririrex.dw_library.funs.bean.ReceiverCloseCodeResult;
import com.pririrex.dw_library.funs.bean.ReceiverRandomCodeResult;
import com.pririrex.dw_library.funs.bean.SendOTCCodeResult;
import com.pririrex.dw_library.funs.bean.SendTempUserIDResult;
import com.pririrex.dw_library.funs.call.OnlineStateFunCall;
import com.pririrex.dw_library.funs.call.OpenLockCall;
import com.pririrex.dw_library.funs.call.ReceiverCloseCodeCall;
import com.pririrex.dw_library.funs.call.ReceiverRandomCodeCall;
import com.pririrex.dw_library.funs.call.ResultRandomCodeCall;
import com.pririrex.dw_library.funs.call.SendOTCCodeCall;
import com.pririrex.dw_library.funs.call.SendTempUserIDCall;
import com.pririrex.dw_library.netty.ServerCommPackage;
import com.pririrex.dw_library.netty.ServerCtrl;
import com.pririrex.dw_library.utils.L;
import com.pririrex.dw_library.utils.TimeOutUtils;
import com.eh.ehlocksdk.modeVo.openPointBeanList;
import com.eh.ehlocksdk.utils.ICallbackListener;

import java.util.concurrent.TimeUnit;

public class OpenLockFun extends BaseLockFun<OpenLockEvent, OpenLockCall> {
    /**
     * Listens for the close code after the OTC send starts; cancelReceiverFun does not release it,
     * but the OTC and close-code paths do.
     */
    ReceiverCloseCodeFun receiverCloseCodeFun;
    /**
     * Listens for the lock's random code after the temporary user id is sent.
     */
    private ReceiverRandomCodeFun receiverRandomCodeFun;
    /**
     * Listens for lock state reports during the wait after the OTC code.
     */
    private OnlineStateFun onlineStateFun;

    public OpenLockFun(LockEventCartridge eventCartridge) {
        super(new OpenLockEvent(), eventCartridge);
        setTimeout(10 * 1000);
    }

    /**
     * Uses "1" as the type sent with the temporary user id request.
     */
    public void start(final String luckId) {
        start(luckId, "1");
    }

    public void start(final String luckid, final String type) {
        if (!super.start()) {
            return;
        }

        if (!checkLuckId(luckid)) {
            return;
        }

        runOnNewTherad(new Runnable() {
            @Override
            public void run() {
                // Runs on a new thread; the reply supplies LockID, TmpUserID and OpenLogID for the
                // lock.
                ServerCtrl.getInstance().ApplyTmpUserID(luckid, type, new ICallbackListener<String>() {
                    @Override
                    public void onRespSuccess(String o) {
                        try {
                            L.e(this, "申请临时身份码成功：" + o);
                            ServerCommPackage scp = new ServerCommPackage(o);
                            String lockid = scp.getData().getString("LockID");
                            String tmpUserID = scp.getData().getString("TmpUserID");
                            String openLogID = scp.getData().getString("OpenLogID");
                            // The base timeout covers only this server request; later stages use
                            // recTimeOutUtils and outUtils.
                            localCancelTimeOut();
                            DwLuckHelper.getInstance().sendTempUserID(lockid, openLogID, tmpUserID, new MySendTempUserIDCall());
                        } catch (Exception e) {
                            e.printStackTrace();
                            callFaile(e.toString(), true);
                        }
                    }

                    @Override
                    public void onRespFailed(String s) {
                        L.e(this, "申请临时身份码失败");
                        callFaile(s, true);
                    }
                });
            }
        });
    }


    private class MySendTempUserIDCall extends SendTempUserIDCall {
        /**
         * Builds the random-code listener when this callback is created, which is before
         * sendTempUserID is called; a cancelled run skips this and leaves the field as it was.
         */
        public MySendTempUserIDCall() {
            if (isCancel()) {
                return;
            }
            receiverRandomCodeFun = new ReceiverRandomCodeFun(luckEventCartridge, new MyReceiverRandomCodeCall());
        }

        @Override
        public void onSuccess(SendTempUserIDResult data) {
            super.onSuccess(data);
            L.e(this, "onSuccess: " + data.toString());
            // Sending succeeded; the lock now has ten seconds to send its random code, otherwise
            // callTimeOut reports receiverRandomCode.
            waitReceiverCodeTime(OpenLockCall.receiverRandomCode);
        }

        @Override
        public void onFaile(String reason) {
            super.onFaile(reason);
            L.e(this, "onFaile: " + reason);
            cancelReceiverFun();
            resetStartIng();
            callFaile(OpenLockCall.sendTempUserID + ":" + reason, true);
        }

        @Override
        public void onTimeOut() {
            super.onTimeOut();
            resetStartIng();
            if (funCall != null) {
                funCall.onTimeOut(OpenLockCall.sendTempUserID);
            }
            L.e(this, "onTimeOut: ");
            cancelReceiverFun();
        }
    }

    /**
     * Replaces any running wait timer, so at most one ten-second wait is active; msg is the
     * OpenLockCall stage reported if the timer fires.
     */
    private void waitReceiverCodeTime(final String msg) {
        cancelReceiverTime();
        recTimeOutUtils = new TimeOutUtils(10, TimeUnit.SECONDS, new TimeOutUtils.TimeOutCall() {
            @Override
            public void onTimeOut() {
                L.e(this, "waitReceiverRandomCodeTime onTimeOut");
                // A cancelled run stays silent when the timer fires.
                if (isCancel()) {
                    return;
                }

                callTimeOut(msg);
            }
        });
        recTimeOutUtils.start();
    }

    /**
     * Shared ending for both ten-second waits: it releases the listeners, resets the state, then
     * reports the stage.
     */
    private void callTimeOut(String msg) {
        cancelReceiverFun();
        resetStartIng();
        if (funCall != null) {
            funCall.onTimeOut(msg);
        }
    }

    /**
     * Releases the random-code and online-state listeners when they exist; the close-code listener
     * is released by its own paths.
     */
    private void cancelReceiverFun() {
        if (receiverRandomCodeFun != null)
            receiverRandomCodeFun.release();

        if (onlineStateFun != null)
            onlineStateFun.release();
    }

    /**
     * Random code received: the wait timer and listeners are stopped, the code is acknowledged to
     * the lock, a fresh ten-second wait labelled sendOTCCode starts, and the server is asked for
     * the OTC code.
     */
    private class MyReceiverRandomCodeCall extends ReceiverRandomCodeCall {
        @Override
        public void onSuccess(ReceiverRandomCodeResult data) {
            super.onSuccess(data);
            cancelReceiverTime();
            cancelReceiverFun();
            L.e(this, "receiverRandomCodeFun  onSuccess " + data.toString());
            DwLuckHelper.getInstance().resultRandomCode(data.getLockid(), new ResultRandomCodeCall());
            waitReceiverCodeTime(OpenLockCall.sendOTCCode);
            applyBLELockOTC(data.getLockid(), data.getRandom(), data.getKeyVer());
        }

    }

    /**
     * Timer for the ten-second waits, shared by both wait stages and replaced on each wait.
     */
    TimeOutUtils recTimeOutUtils;

    private void cancelReceiverTime() {
        if (recTimeOutUtils != null) {
            recTimeOutUtils.cancelTimeOut();
        }
    }

    private class MSendOTCCodeCall extends SendOTCCodeCall {
        /**
         * Creates the close-code and online-state listeners when this callback is built, before
         * sendOTCCode is called.
         */
        public MSendOTCCodeCall() {
            receiverCloseCodeFun = new ReceiverCloseCodeFun(luckEventCartridge, new MReceiverCloseCodeCall());
            onlineStateFun = new OnlineStateFun(luckEventCartridge, new MyOnlineStateFunCall());
        }

        @Override
        public void onSuccess(SendOTCCodeResult data) {
            super.onSuccess(data);
            L.e(this, "发送开锁码成功 " + data.toString());
            // Success is reported as soon as the OTC code is sent; the run stays active until a
            // close code arrives or delyReset fires.
            if (funCall != null)
                funCall.onSuccess(new OpenLockResult(data.markStr, true));
            // The wait is the close time plus 11 seconds; for example, a close time of 30 gives a
            // wait of 41 seconds.
            delyReset(BaseLockFun.getCloseTime() + 11);
        }

        @Override
        public void onFaile(String reason) {
            super.onFaile(reason);
            resetStartIng();
            if (receiverCloseCodeFun != null)
                receiverCloseCodeFun.release();
            if (onlineStateFun != null)
                onlineStateFun.release();
            callFaile(OpenLockCall.sendOTCCode + ":" + reason, true);
            L.e(this, "发送开锁码失败");
        }

        @Override
        public void onTimeOut() {
            super.onTimeOut();
            resetStartIng();
            if (receiverCloseCodeFun != null)
                receiverCloseCodeFun.release();
            if (onlineStateFun != null)
                onlineStateFun.release();
            L.e(this, "发送开锁码超时");
            if (funCall != null)
                funCall.onTimeOut(OpenLockCall.sendOTCCode);
        }
    }

    private void applyBLELockOTC(final String lockid, final String random, final String keyVer) {
        // The open point for the lock supplies the temporary user id and the open log id that are
        // sent with the OTC request.
        final openPointBeanList openPoint = DwLuckHelper.getInstance().getOpenPoint(lockid);
        ServerCtrl.getInstance().ApplyBLELockOTC(lockid, random, keyVer, openPoint.getTmpUserID(), openPoint.getOpenLogID(), new ICallbackListener<String>() {
            @Override
            public void onRespSuccess(String o) {
                try {
                    L.e(this, "申请开锁码成功：" + o);
                    ServerCommPackage scp = new ServerCommPackage(o);
                    String responseLockid = scp.getData().getString("LockID");
                    String OTCCode = scp.getData().getString("OTCCode");
                    // Stops the sendOTCCode wait before handing the code to the lock; from then
                    // on, the lock send's own callback times it.
                    cancelReceiverTime();
                    DwLuckHelper.getInstance().sendOTCCode(responseLockid, OTCCode, new MSendOTCCodeCall());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse or read errors are reported under ApplyBLELockOTC with the exception
                    // text.
                    cancelReceiverTime();
                    callFaile(OpenLockCall.ApplyBLELockOTC + ":" + e.toString(), true);
                }
            }

            @Override
            public void onRespFailed(String s) {
                L.e(this, "申请开锁码失败");
                cancelReceiverTime();
                callFaile(OpenLockCall.ApplyBLELockOTC + ":" + s, true);
            }
        });
    }

    /**
     * Timer for the wait after the OTC code is sent; the close-code and online-state callbacks
     * cancel it.
     */
    TimeOutUtils outUtils;

    /**
     * time is in seconds. If no close code cancels the timer first, the run is reset, its
     * listeners are released and a timeout is reported.
     */
    private void delyReset(int time) {
        L.e(this, "delyReset " + time);
        outUtils = new TimeOutUtils(time, TimeUnit.SECONDS, new TimeOutUtils.TimeOutCall() {
            @Override
            public void onTimeOut() {
                L.e(this, "等待闭锁码超时 ");
                resetStartIng();
                if (receiverCloseCodeFun != null)
                    receiverCloseCodeFun.release();

                if (onlineStateFun != null)
                    onlineStateFun.release();
                if (funCall != null)
                    funCall.onTimeOut("等待开锁超时");
            }
        });
        outUtils.start();
    }

    /**
     * Close code received: ends the run normally and cancels the delay timer so it cannot also
     * report a timeout.
     */
    private class MReceiverCloseCodeCall extends ReceiverCloseCodeCall {
        @Override
        public void onSuccess(ReceiverCloseCodeResult data) {
            super.onSuccess(data);
            L.e(this, "收到闭锁码 ；" + data.toString());
            resetStartIng();
            if (receiverCloseCodeFun != null)
                receiverCloseCodeFun.release();

            if (onlineStateFun != null)
                onlineStateFun.release();

            if (outUtils != null)
                outUtils.cancelTimeOut();
            if (funCall != null)
                funCall.onLuckClosed();
        }
    }

    /**
     * Acts only when InitState is not "255" and OTCResult is "255": it resets the run, cancels the
     * delay timer and releases this listener, but leaves the close-code listener active.
     */
    private class MyOnlineStateFunCall extends OnlineStateFunCall {
        @Override
        public void onSuccess(OnlineStateResult data) {
            super.onSuccess(data);
            L.e(this, "锁具状态：" + data.toString());
            if ("255".equals(data.getInitState())) {
                switch (data.getOTCResult()) {
                    case "0":
                        break;
                    case "1":
                        break;
                    case "2":
                        break;
                }
            } else if ("255".equals(data.getOTCResult())) {

                resetStartIng();
                if (outUtils != null)
                    outUtils.cancelTimeOut();
                if (onlineStateFun != null)
                    onlineStateFun.release();
                switch (data.getLockState()) {
                    case "0":
                        break;
                    case "1":
                        break;
                }
            }
        }
    }

    /**
     * Beyond the base cancel, a user cancel also releases the listeners and stops both the
     * ten-second wait and the base timeout; other cancels do only the base work.
     */
    @Override
    public void cancel(boolean userCancel) {
        super.cancel(userCancel);
        if(userCancel){
            cancelReceiverFun();
            cancelReceiverTime();
            localCancelTimeOut();
        }
    }
}
