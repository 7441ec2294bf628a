/*
 * Blocks the calling thread until the sensor reports a finger placed or removed, polling
 * FV_FingerDetect every 20 ms. A Handler on the main looper schedules a prompt, beep pattern 3
 * followed by onWaitTouch, once the wait passes time milliseconds. All checks share the
 * singleton's Handler, so starting a check or reaching the wanted status removes any prompt still
 * pending.
 */
package com.draratra.biofinglerlibrary;

import android.os.Handler;
import android.os.Looper;

import com.calroro.BioVein;

public class FinglerStatus {

    private FinglerStatus() {
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Delay in milliseconds before the placement or removal prompt fires; defaults to 2000.
     */
    long time=2000;
    static FinglerStatus finglerStatus=new FinglerStatus();
    public static FinglerStatus getInstance(){
        return finglerStatus;
    }

    public boolean blockingCheckFinger(String dev,String statusTxt, FinglerStatusCall statusCall) throws InterruptedException {
        // "on" waits for status 3 and any other text waits for 0. Returns true once that status is
        // reached, and false on cancellation or a detection error. statusCall must be non-null
        // because isCancel is called on it directly.
        int toStatus=0;
        if("on".equals(statusTxt)){
            toStatus=3;
        }
        byte[] status = new byte[1];
        int ret;
        boolean isCanel=false;
        delyTouch(statusCall,toStatus == 3,time);
        while (true) {
            if(statusCall.isCancel()){
                isCanel=true;
                break;
            }
            ret = BioVein.FV_FingerDetect(dev.getBytes(), status);
            if (ret != 0) {
                threadShowText("获取手指状态错误:"+ret);
                return false;
            }
            if (status[0] == toStatus) {
                cancelDely();
                break;
            }
            Thread.sleep(20);

        }
        return !isCanel;
    }

    private void threadShowText(String msg) {
    }

    /**
     * Bound to the main looper, so the prompt and its beep run on the UI thread, not on the
     * polling thread.
     */
    private Handler handler=new Handler(Looper.getMainLooper());

    public void cancelDely(){
        handler.removeCallbacksAndMessages(null);
    }
    private void delyTouch(FinglerStatusCall statusCall,boolean type,long time){
        cancelDely();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BioVenHelper.getInstance().beep(3);
                if(statusCall!=null)statusCall.onWaitTouch(type,"请"+(type?"放置":"移开")+"手指");
            }
        }, time);
    }
    public interface FinglerStatusCall extends IOperate{
        void onWaitTouch(boolean type,String status);
    }
}
