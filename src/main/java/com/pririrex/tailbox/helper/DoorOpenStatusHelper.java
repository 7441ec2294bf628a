/*
 * Waits for the chest door to report open or for a timeout, and hands the one result to every
 * callback waiting at that time. waitDoorOpen registers a callback and, unless a wait is already
 * running, starts a timer of waitTime seconds and asks DoReadChestStatus for the lock state, which
 * MyReadStatus receives. Whichever comes first, an open report or the timer, notifies the
 * callbacks, cancels the timer and clears both the callback list and the readDoor flag so the next
 * call starts a new wait.
 */
package com.pririrex.tailbox.helper;

import com.pririrex.tailbox.device.chest.BaseChestCall;
import com.pririrex.tailbox.device.chest.aland.DoReadChestStatus;
import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.mvp.base.BaseObserver;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.Obj;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DoorOpenStatusHelper {
    static DoorOpenStatusHelper doorOpenStatusHelper= new DoorOpenStatusHelper();
    Disposable waitDoorOpenDisposable;
    private Disposable timeOutDisposable;
    private final DoReadChestStatus doReadChestStatus;
    List<DoorStatusCall> callList = new ArrayList<>();
    /**
     * Millisecond timestamp of the last status request, used by readDoorOpenstatus to space
     * requests at least 1000 ms apart.
     */
    long readDoorTime ;
    /**
     * True while a wait is running; it makes later waitDoorOpen calls join the current wait and
     * gates door reports in MyReadStatus.
     */
    boolean readDoor = false;

    /**
     * Duplicate and null callbacks are skipped, so each callback is notified once per wait.
     */
    private void addCall(DoorStatusCall call) {
        if (callList.contains(call))
            return;
        if (Obj.isNULL(call))
            return;
        callList.add(call);
    }

    private void clearCall() {
        callList.clear();
        readDoor = false;
    }

    private DoorOpenStatusHelper() {
        doReadChestStatus = new DoReadChestStatus(new MyReadStatus());

    }

    public void removeCall(DoorStatusCall call) {
        if (callList.contains(call)) {
            callList.remove(call);
        }
    }

    public static DoorOpenStatusHelper getInstance() {
        return doorOpenStatusHelper;
    }

    /**
     * 等待锁具回调
     */
    public void waitDoorOpen(int waitTime, DoorStatusCall call) {
        Logger.e("等待门锁打开");
        addCall(call);
        // A second caller during a running wait keeps the first caller's timer; its own waitTime
        // is not applied.
        if (readDoor){
           return;
        }
        waitTimeOut(waitTime);
        doorStatus();
    }

    private void doorStatus() {
        readDoor = true;
        readDoorTime =     System.currentTimeMillis();
        doReadChestStatus.readLuckStatus();
    }

    private void waitTimeOut(int waitTime) {
        // Cancels any pending timer first, so at most one timeout is outstanding.
        closeTimeOut();
        RxUtils.toSubscribe(Observable.timer(waitTime, TimeUnit.SECONDS), new TimeOutObser());
    }

    private void closeTimeOut() {
        if (timeOutDisposable != null && !timeOutDisposable.isDisposed()) {
            timeOutDisposable.dispose();
        }
    }

    public void closeWait() {
        if (waitDoorOpenDisposable != null && !waitDoorOpenDisposable.isDisposed()) {
            waitDoorOpenDisposable.dispose();
        }
    }

    private class TimeOutObser extends BaseObserver<Long> {
        @Override
        public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
            // Keeps the timer's disposable so closeTimeOut can cancel it.
            timeOutDisposable = d;
        }

        @Override
        protected void accept(Long value) {
            callTimeOut();
        }

    }

    /**
     * 1000ms 以上 读取一次锁具状态
     */
    private void readDoorOpenstatus() {
        // Example: a call 400 ms after the last request returns early, while one at 1200 ms sends
        // a new read.
        if (readDoor && System.currentTimeMillis() - readDoorTime < 1000)
            return;
        readDoor = true;
        readDoorTime = System.currentTimeMillis();
        SerilalDataSendHelper.readDeviceStatus(1);
    }

    /**
     * 门锁状态回调 true 开锁
     *
     * @param status
     */
    private void callDoorStatus(boolean status) {
        // Iterates over a copy so callbacks may call removeCall without disturbing the loop.
        for (DoorStatusCall call : new ArrayList<>(callList)) {
            call.onDoorOpen(status);
        }
        closeWait();
        closeTimeOut();
        clearCall();
    }

    private void callTimeOut() {
        Logger.e("等待开门超时");
        for (DoorStatusCall call : new ArrayList<>(callList)) {
            call.onWaitTimeOut();
        }
        closeTimeOut();
        closeWait();
        clearCall();
    }

    public interface DoorStatusCall {
        void onDoorOpen(boolean isOpen);

        void onWaitTimeOut();
    }

    private class MyReadStatus extends BaseChestCall {
        @Override
        public void onChestDoorOpend(boolean isOpen) {
            if(readDoor) {
                // Closed reports are ignored and the wait keeps running until the door opens or
                // the timer fires; reports outside a wait are dropped too.
                if (isOpen) {
                    callDoorStatus(isOpen);
                }
            }
        }

    }
}
