/*
 * Collects count samples of one finger into reg_feature, placing each 512-byte feature at offset
 * 512 × i. For each sample it waits for a finger, grabs a feature, beeps and, after the first
 * sample, checks with FV_IsSameFinger that the new sample matches the earlier ones. It then passes
 * the buffer to Matchers.matcher against the stored records so that a finger already on file is
 * refused. A refused sample decrements i, so the same slot is retried. When registCount reaches
 * count, the task beeps and sends the whole buffer to onRegisterFrature. devStatus is set to
 * register during the run and reset in finally, and cancel works the same way as in
 * MatcherFinglerTask.
 */
package com.draratra.biofinglerlibrary.task;

import android.util.Log;

import com.draratra.biofinglerlibrary.BioFinglerFeatures;
import com.draratra.biofinglerlibrary.BioVenHelper;
import com.draratra.biofinglerlibrary.DevStatus;
import com.draratra.biofinglerlibrary.FinglerStatus;
import com.draratra.biofinglerlibrary.IOperate;
import com.draratra.biofinglerlibrary.Matchers;
import com.draratra.biofinglerlibrary.call.RegisterCall;
import com.draratra.biofinglerlibrary.date.BioFinglerInfo;
import com.calroro.BioVein;

import java.util.List;

public class RegisterTask implements Runnable , IOperate , FinglerStatus.FinglerStatusCall {
    RegisterCall call ;
    BioVenHelper bioVenHelper ;
    private Thread thread ;
    boolean isCancel = false ;
    /**
     * Taken from the helper's selected device when the task is built, not when run starts.
     */
    String devName = "";
    /**
     * The number of samples required; it also sets the buffer size, so for example count 3 gives
     * 1536 bytes.
     */
    int count ;
    boolean onlyFeature = BioVenHelper.onlyFeature;
    byte[] reg_feature ;
    /**
     * Cleared when run starts and set only after all count samples have been accepted.
     */
    boolean is_reg = false ;

    public RegisterTask(int count , RegisterCall call , BioVenHelper bioVenHelper) {
        this.count = count;
        this.call = call;
        this.bioVenHelper = bioVenHelper;
        this.devName = bioVenHelper.getSelectDev();
        reg_feature= new byte[512 * count];
    }

    /** 为 true 时只提取特征，否则提取特征时同时回调图片数据 */
    public void setOnlyFeature(boolean onlyFeature) {
        this.onlyFeature = onlyFeature;
    }

    @Override
    public void run() {
        Log.e("MatcherFinglerTask","  \u5f00\u59cb\u6ce8\u518c ");
        this.thread = Thread.currentThread();
        bioVenHelper.devStatus = DevStatus.register;
        try {
            byte feature[] = new byte[512];
            int ret = 0 ;
            is_reg = false ;
            int registCount = 0 ;
            // The first prompt goes out before the loop, and later prompts only after a sample is
            // accepted, so onStep sees 0, 1, and so on up to count − 1.
            nextFingler(registCount);
            // i is the slot index, and every refusal path decrements it before the loop's
            // increment. For example, with count 3, a refusal at i = 1 sets i to 0 and the
            // increment brings it back to 1, so the loop keeps going until count samples are
            // accepted or the task is cancelled.
            for (int i = 0; i < count; i++) {
                // Cancellation is checked here only once per pass; a blocked wait is ended by
                // cancel's interrupt and cancelDely.
                if(isCancel){
                    break;
                }
                // If the wait does not report a finger, the branch below decrements i so the same
                // slot is tried again.
                if(FinglerStatus.getInstance().blockingCheckFinger(devName , "on" , this)){
                    long t1 = System.currentTimeMillis();
                    threadShowText("\u63d0\u53d6\u7279\u5f81\u8017\u65f6:" + (System.currentTimeMillis() - t1));
                    t1 = System.currentTimeMillis();
                    if(onlyFeature){
                        ret = BioVein.FV_GrabFeature(devName.getBytes(),feature , 0);
                    }else {
                        ret = bioVenHelper.gabImageFeature(devName , feature ,this.call);
                    }
                    threadShowText("\u83b7\u53d6\u56fe\u7247\u8017\u65f6:" + (System.currentTimeMillis() - t1));
                    // A failed grab retries the same slot straight away, without waiting for the
                    // finger to lift.
                    if(ret != 0){
                        threadShowText("FV_GrabFeature:"+ret);
                        i--;
                        continue;
                    }
                    bioVenHelper.beep(1);
                    // The first i filled slots are copied out, for example 1024 bytes when i is 2,
                    // and FV_IsSameFinger compares the new feature against those i templates. A
                    // nonzero result triggers the same-finger prompt and decrements i, and because
                    // ret stays nonzero, the storage and duplicate checks below are skipped.
                    if(i > 0){
                        byte[] olds = new byte[512 * i];
                        System.arraycopy(reg_feature , 0 , olds , 0 , olds.length);
                        ret = BioVein.FV_IsSameFinger(feature , olds , i , 3);
                        if(ret != 0){
                            //使用相同的手指
                            useingTheSame();
                            i--;
                        }
                    }
                    // The sample is written into slot i before the duplicate check, so
                    // Matchers.matcher sees the whole buffer, including slots not yet filled. When
                    // a stored record matches, ret is set to -1 and i is decremented, and the slot
                    // is overwritten on the retry.
                    if(ret == 0){
                        System.arraycopy(feature , 0 , reg_feature , 512 * i  , 512);
                        threadShowText("\u7279\u5f81\u63d0\u53d6\u6210\u529f");
                        List<BioFinglerInfo> infos = BioFinglerFeatures.getInstance().getInfoList();
                        if(Matchers.matcher(reg_feature ,infos ,null)){
                            finglerExist();
                            ret = -1 ;
                            i--;
                        }
                    }
                    // After an accepted sample that is not the last, the task gives the next
                    // prompt and waits for the finger to lift; after the last sample it does not
                    // wait.
                    if(ret == 0){
                        registCount++;
                        if(registCount < count){
                            nextFingler(registCount);
                            FinglerStatus.getInstance().blockingCheckFinger(devName , "off" , this);
                        }
                    }else {
                        // Any refused sample waits for the finger to lift, so the retry uses a new
                        // placement.
                        FinglerStatus.getInstance().blockingCheckFinger(devName , "off" , this);
                    }
                    Thread.sleep(10);
                }else {
                    i--;
                }
            }
            // Success depends only on the number of accepted samples; if the loop was left by
            // cancel, the short count leads to the cancel branch.
            if(registCount == count){
                is_reg = true ;
                threadShowText("\u91c7\u96c6\u6ce8\u518c\u6570\u636e\u6210\u529f");
                bioVenHelper.beep(0);
                onRegisterSuccess(reg_feature);
            }else {
                if(isCancel){
                    threadShowText("\u53d6\u6d88\u6ce8\u518c\u6570\u636e");
                    bioVenHelper.beep(2);
                }
            }


        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Runs on every exit path, so devStatus does not stay set to register.
            bioVenHelper.resetDevStatus();
            threadShowText(" \u6ce8\u518c\u6570\u636e\u7ed3\u675f");
        }
    }

    /**
     * Grabs a raw image and passes the buffer to callOnImage only when BioVein returns 0.
     */
    private void gabImage() {
        byte imgData[] = new byte[85558];
        long timeStamp[] = new long[1];
        int imgWidth[] = new int[]{0};
        int imgHeight[] = new int[]{0};
        int result = BioVein.FV_GrabImage(devName.getBytes(), imgData, timeStamp, imgWidth, imgHeight);
        if (result == 0) {
            callOnImage(imgData);
        }
    }

    private void callOnImage(byte[] imgData) {
        RegisterCall call = this.call;
        if(call != null){
            call.onImage(imgData , 77878);
        }
    }

    private void finglerExist() {
        threadShowText("\u5f53\u524d\u624b\u6307\u5df2\u5b58\u5728");
        RegisterCall call = this.call;
        if(call != null){
            call.onMessage("\u5f53\u524d\u624b\u6307\u5df2\u5b58\u5728");
        }
    }

    /**
     * The full buffer of count × 512 bytes is passed along with count, so the listener can split
     * it into templates.
     */
    private void onRegisterSuccess(byte[] regData) {
        threadShowText("onRegisterSuccess ");
        RegisterCall call = this.call;
        if(call != null){
            call.onRegisterFrature(regData , count);
        }
    }

    /**
     * step is zero-based; the logged prompt shows step + 1, while onStep gets the raw value.
     */
    private void nextFingler(int step) {
        threadShowText("\u8bf7\u7b2c" + (step + 1) + "\u6b21\u653e\u7f6e\u624b\u6307");
        RegisterCall call = this.call;
        if(call != null){
            call.onStep(step);
        }
    }

    private void useingTheSame() {
        threadShowText("\u8bf7\u4f7f\u7528\u76f8\u540c\u7684\u624b\u6307 ");
        RegisterCall call = this.call;
        if(call != null){
            call.onMessage("\u8bf7\u4f7f\u7528\u76f8\u540c\u7684\u624b\u6307");
        }
    }

    @Override
    public void cancel() {
        this.isCancel = true ;
        FinglerStatus.getInstance().cancelDely();
        Thread thread = this.thread;
        if(thread != null){
            thread.interrupt();
        }
    }

    @Override
    public boolean isCancel() {
        return isCancel;
    }

    /**
     * Only writes to the log; it does not reach the listener.
     */
    private void threadShowText(String msg) {
        Log.e("RegisterTask" , msg);
    }

    @Override
    public void onWaitTouch(boolean on, String msg) {
        Log.e("RegisterTask" , msg);
        RegisterCall call = this.call;
        if(call != null){
            call.onMessage(msg);
        }
    }
}
