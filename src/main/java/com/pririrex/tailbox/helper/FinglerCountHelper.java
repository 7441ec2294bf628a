/*
 * Counts failures reported through onFailedCount within a time window and starts a lockout once a
 * configured limit is reached. Counters and timestamps live in the "config" shared-preference
 * store, the limits come from BascSettingInfoDao, and the lockout flag is held in AppConfig.
 * onFailedCount updates this state, while isUse and surplusTime read it to decide whether an
 * attempt is allowed and how long a lockout has left. Outcomes reach the registered listener as
 * forbid or lockout callbacks.
 */
package com.pririrex.tailbox.helper;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.app.config.AppConfig;
import com.torrozo.tailbox.audio.MyLocalTTSUtils;
import com.torrozo.tailbox.callback.OnFinglerCountCall;
import com.torrozo.tailbox.db.dao.BascSettingInfoDao;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.storage.SharedUtlis;

public class FinglerCountHelper  {

    /**
     * Optional listener. When it is null, the forbid and lockout outcomes are only stored, not
     * reported.
     */
    private        OnFinglerCountCall            onFinglerCountCall;
    private static FinglerCountHelper            finglerCountHelper;
    private        SharedUtlis                   sharedUtlis;
    private final  BascSettingInfoDao            bascSettingInfoDao;

    public FinglerCountHelper(){
         this.sharedUtlis = new SharedUtlis(App.getContext(), "config");
        this.bascSettingInfoDao = BascSettingInfoDao.getInstance();
    }

    /**
     * Lazily creates the shared instance. The second null check inside the lock stops two threads
     * that both passed the first check from each building an instance.
     */
    public static FinglerCountHelper getInstance(){
        if(Obj.isNULL(finglerCountHelper)){
            synchronized (FinglerCountHelper.class){
                if(Obj.isNULL(finglerCountHelper)){
                    finglerCountHelper = new FinglerCountHelper();
                }
            }
        }
        return finglerCountHelper;
    }

    public void resetCount() {

    }

    public void setOnFinglerCountCall(OnFinglerCountCall onFinglerCountCall) {
        this.onFinglerCountCall = onFinglerCountCall;
    }

    public void onFailedCount() {
        onFailedCount("");
    }

    public void onFailedCount(String tts) {
        // Speaks the given text, or a built-in default message when tts is null, before any
        // counting happens.
        MyLocalTTSUtils.speakF(Obj.isNULL(tts) ? "\u6307\u7eb9\u9a8c\u8bc1\u5931\u8d25\u3002" : tts);
        int     count    = sharedUtlis.getInt("finglerFCount",0);
        long    startime = sharedUtlis.getLong("finglerStartTime",0L);
        long    fcststar = sharedUtlis.getLong("finglerAstrictStartTime",0L);

        int  frequency = bascSettingInfoDao.getfinglerCount();
        long relTime   =bascSettingInfoDao.getFingerCountSecond()*1000L;

        // During an active lockout the attempt is not counted. The lockout start moves to now, so
        // each failure restarts the full lockout period, and the listener receives about the whole
        // lock length as the time left.
        if(!isUse()){
            sharedUtlis.putLong("finglerAstrictStartTime",System.currentTimeMillis());
            if(Obj.notNULL(onFinglerCountCall)){
                onFinglerCountCall.onforbid(surplusTime());
            }
            return;
        }

        // A failure inside the window since the first counted failure adds to the count. Otherwise
        // a new window starts at 1: either the window has expired, or the previous window ended in
        // a lockout and the AppConfig flag is still set. Example: with a limit of 3 and a window
        // of 30 s, failures at 0, 10 and 20 s give counts 1, 2 and 3, and the third one triggers a
        // lockout.
        if((System.currentTimeMillis() - startime) <= relTime && !AppConfig.isAstrict()){
            sharedUtlis.putInt("finglerFCount",(count + 1));
        }else {
            AppConfig.setAstrict(false);
            sharedUtlis.putInt("finglerFCount",1);
            sharedUtlis.putLong("finglerStartTime",System.currentTimeMillis());
        }

        // The listener is passed the counting window length, not the lock length from
        // getSystemLuckSecond.
        if(sharedUtlis.getInt("finglerFCount",0) >= frequency){
            sharedUtlis.putLong("finglerAstrictStartTime",System.currentTimeMillis());
            AppConfig.setAstrict(true);
            if(Obj.notNULL(onFinglerCountCall)){
                onFinglerCountCall.onAstrict(relTime);
            }
        }
    }



    /**
     * Returns the milliseconds of lockout left, or 0 when attempts are allowed. Example: a 60 s
     * lock that started 20 s ago gives 60000 − 20000 = 40000.
     */
    public long surplusTime(){
        long fcststar = sharedUtlis.getLong("finglerAstrictStartTime",0L);
        long luck =bascSettingInfoDao.getSystemLuckSecond()*1000L;
        if(isUse()){
            return  0;
        }
        return  luck - (System.currentTimeMillis()-fcststar);
    }

    /**
     * Attempts are allowed while the count is below the limit. At the limit they are allowed only
     * after more than the lock length has passed since the lockout start. The count is not cleared
     * here, so the next failure after a lock restarts counting through the AppConfig flag check.
     */
    public boolean isUse(){
        int     count    = sharedUtlis.getInt("finglerFCount",0);
        int  frequency = bascSettingInfoDao.getfinglerCount();
        long luck =bascSettingInfoDao.getSystemLuckSecond()*1000L;
        if(count < frequency){
            return true;
        }
        long fcststar = sharedUtlis.getLong("finglerAstrictStartTime",0L);
        return (System.currentTimeMillis()-fcststar) > luck;
    }

}
