/*
 * Holds one countdown at a time: startTimeOut cancels any previous TimeOutUtils and starts a new
 * one for getTimeOut() seconds with this object as callback, and subclasses override getTimeOut
 * and onTimeOut to set the length and react.
 */
package com.pririrex.tailbox.device.chest.aland;

import com.pririrex.tailbox.utils.TimeOutUtils;
import com.draratra.utilslib.data.Obj;

import java.util.concurrent.TimeUnit;

public class BaseTimeout implements TimeOutUtils.TimeOutCall {
    private TimeOutUtils timeOutUtils;

    public  void startTimeOut(){
        cancelTimeOut();
        timeOutUtils = new TimeOutUtils(getTimeOut(), TimeUnit.SECONDS,this);
        timeOutUtils.start();
    }

    protected  void setTime(int time){
        // the timer only exists once startTimeOut has run
        if(Obj.notNULL(timeOutUtils)){
            timeOutUtils.setTime(time);
        }
    }

    public  void cancelTimeOut(){
        if(Obj.notNULL(timeOutUtils)){
            timeOutUtils.cancelTimeOut();
        }
    }

    public  int getTimeOut(){
        // Default length in seconds when a subclass does not override it.
        return 60;
    }

    @Override
    public void onTimeOut() {

    }
}
