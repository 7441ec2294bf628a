/*
 * Runs a repeating match loop on the thread that calls run. Each pass waits through FinglerStatus
 * for a finger on the named device, takes a 512-byte feature either straight from BioVein or
 * through BioVenHelper.gabImageFeature, beeps, and compares it with the record list from
 * BioFinglerFeatures using Matchers.matcher. It then waits for the finger to lift. The loop ends
 * on a match, on cancel or on any exception. While it runs, the helper's devStatus is set to
 * matcher and it is reset in finally. cancel, called from another thread, sets a flag, interrupts
 * the running thread and calls FinglerStatus.cancelDely to release a blocked wait.
 */
package com.draratra.biofinglerlibrary.task;

import android.util.Log;

import com.draratra.biofinglerlibrary.BioFinglerFeatures;
import com.draratra.biofinglerlibrary.BioVenHelper;
import com.draratra.biofinglerlibrary.DevStatus;
import com.draratra.biofinglerlibrary.FinglerStatus;
import com.draratra.biofinglerlibrary.IOperate;
import com.draratra.biofinglerlibrary.Matchers;
import com.draratra.biofinglerlibrary.call.MatcherFinglerCall;
import com.draratra.biofinglerlibrary.date.BioFinglerInfo;
import com.calroro.BioVein;

import java.util.List;

public class MatcherFinglerTask implements Runnable, IOperate, FinglerStatus.FinglerStatusCall {
    String m_onDevName ;
    MatcherFinglerCall call ;
    BioVenHelper bioVenHelper ;
    /**
     * Set by cancel from another thread and checked at the top of each pass of the run loop.
     */
    boolean cancel = false ;
    /**
     * Copied from the static BioVenHelper.onlyFeature when the task is built, so setOnlyFeature
     * must be called before run to take effect.
     */
    boolean onlyFeature = BioVenHelper.onlyFeature;
    /**
     * Recorded when run starts so that cancel can interrupt it; cancel clears it again.
     */
    private Thread thread;
    /**
     * Fetched once when run starts and reused for every comparison.
     */
    private List<BioFinglerInfo> infoList;


    public MatcherFinglerTask(String onDevName, MatcherFinglerCall call , BioVenHelper helper) {
        this.m_onDevName = onDevName ;
        this.bioVenHelper = helper;
        this.call = call;
    }

    /** 为 true 时只提取特征，否则提取特征时同时回调图片数据 */
    public void setOnlyFeature(boolean onlyFeature) {
        this.onlyFeature = onlyFeature;
    }

    @Override
    public void run() {
        Log.e("MatcherFinglerTask","  \u5f00\u59cb\u5339\u914d ");
        infoList = BioFinglerFeatures.getInstance().getInfoList();
        // The thread is stored before the first blocking wait so that a cancel during that wait
        // can interrupt it.
        this.thread = Thread.currentThread();
        bioVenHelper.devStatus = DevStatus.matcher;
        try {
            while (!cancel){
                // When this returns false, no feature is taken and the loop goes back to its
                // cancel check.
                if(FinglerStatus.getInstance().blockingCheckFinger(m_onDevName , "on" , this)){
                    byte feature[] = new byte[512];
                    int ret = -1 ;
                    if(onlyFeature){
                        ret = BioVein.FV_GrabFeature(m_onDevName.getBytes(), feature, 0);
                    }else {
                        ret = bioVenHelper.gabImageFeature(m_onDevName , feature ,this.call);
                    }
                    // A nonzero return means the grab failed; the task waits for the finger to
                    // lift so that the same placement is not read again, then tries again.
                    if (ret != 0) {
                        onMessage("\u83b7\u53d6\u7279\u5f81\u5931\u8d25");
                        FinglerStatus.getInstance().blockingCheckFinger(m_onDevName , "off" , this);
                        continue;
                    }
                    bioVenHelper.beep(2);
                    // The listener is passed in so Matchers.matcher can report the result itself;
                    // a return of true ends the task.
                    boolean marcherOk = Matchers.matcher(feature, infoList , call);
                    // The task waits for the finger to lift whether or not the match succeeded, so
                    // the next pass needs a fresh placement.
                    FinglerStatus.getInstance().blockingCheckFinger(m_onDevName , "off" , this);
                    if(marcherOk){
                        break ;
                    }
                    Thread.sleep(10);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Runs on every exit path, so devStatus does not stay set to matcher after a match, a
            // cancel or an error.
            bioVenHelper.resetDevStatus();
            Log.e("MatcherFinglerTask","\u5339\u914d\u7ed3\u675f");
        }
    }

    /**
     * Grabs a raw image with width and height output arrays and passes the buffer to callOnImage
     * only when BioVein returns 0.
     */
    private void gabImage() {
        byte imgData[] = new byte[85558];
        long timeStamp[] = new long[1];
        int imgWidth[] = new int[]{0};
        int imgHeight[] = new int[]{0};
        int result = BioVein.FV_GrabImage(m_onDevName.getBytes(), imgData, timeStamp, imgWidth, imgHeight);
        if (result == 0) {
            callOnImage(imgData);
        }
    }

    private void callOnImage(byte[] imgData) {
        // The field is read once into a local so the null check and the call use the same
        // reference.
        MatcherFinglerCall call = this.call;
        if(call != null){
            call.onImage(imgData , 77878);
        }
    }

    @Override
    public void cancel() {
        this.cancel = true ;
        Thread thread = this.thread;
        if(thread != null){
            thread.interrupt();
        }
        this.thread = null ;
        FinglerStatus.getInstance().cancelDely();
    }

    @Override
    public boolean isCancel() {
        return cancel;
    }

    @Override
    public void onWaitTouch(boolean on, String msg) {
        onMessage(msg);
    }

    private void onMessage(String msg) {
        MatcherFinglerCall call = this.call;
        if(call != null){
            call.onMessage(msg);
        }
    }
}
