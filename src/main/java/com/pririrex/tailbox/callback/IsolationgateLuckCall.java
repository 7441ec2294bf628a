/*
 * Callback interfaces for door events: one reports an open flag, one reports status codes with an
 * opening flag through two overloads plus an open flag, one reports luck success or failure, one
 * unluck success or failure; all but the unluck one also report a timeout.
 */
package com.pririrex.tailbox.callback;

public interface IsolationgateLuckCall {
    //门开信号
    public interface OnDoorOpenCall{
        public void onDoorStatus(boolean open);
        public void onTimeOut();
    }
    //门关锁信号
    public interface OnDoorStatusCall{
        public void onDoorStatus(int status,int statusServerNullOrWarm,int doorType,boolean opening);
        public void onDoorStatus(int status,boolean opening);
        public void onDoorOpen(boolean open);
        public void onTimeOut();
    }
    //关锁相关
    public interface OnDoorLuckCall {
        public void onluckSuccess();
        public void onluckFailed();
        public void onTimeOut();
    }
    //开锁相关
    public interface OnDoorUnluckCall {
        public void onUnluckSuccess();
        public void onUnluckFailed();
    }
}
