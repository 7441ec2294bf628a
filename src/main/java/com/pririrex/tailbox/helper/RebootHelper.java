/*
 * Reboots the device once a day, at the hour stored in the basic settings. initRobootTime starts a
 * timer that calls checkReboot every 30 seconds. checkReboot skips if the last recorded reboot was
 * under an hour ago; otherwise it compares the current hour with the configured one and calls
 * prepareReboot. The last reboot time lives in the "config" shared preferences and is written
 * before the reboot attempt. rebootNow restores it if the reboot command fails, so the next tick
 * can try again.
 */
package com.pririrex.tailbox.helper;

import android.content.Context;

import com.pririrex.tailbox.http.HttpInterfaceHelper;
import com.pririrex.tailbox.log.InitLogHalper;
import com.blankj.utilcode.util.GsonUtils;
import com.torrozo.tailbox.db.dao.BascSettingInfoDao;
import com.torrozo.tailbox.http.entity.BaseResultEntity;
import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.basic.RxHtteResultObserver;
import com.draratra.mvpbaselibrary.basic.utils.RootUtils;
import com.draratra.mvpbaselibrary.mvp.base.BaseObserver;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utils.SharedUtlis;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class RebootHelper {

    static RebootHelper rebootHelper=null;
    public static RebootHelper getInstance(Context context){
        // Locked on the class so concurrent first calls create only one instance; the context from
        // the first call is the one kept.
        synchronized (RebootHelper.class){
            if(rebootHelper==null){
                rebootHelper=new RebootHelper(context);
            }
        }
        return rebootHelper;
    }
    private final SharedUtlis sharedUtlis;
    private RebootHelper(Context context){
        sharedUtlis = new SharedUtlis(context, "config");
    }
    Disposable rebootDisposable;
    public void initRobootTime(){
        // Disposes any earlier timer so that repeated initialisation does not run two checks in
        // parallel.
        close();
        // The initial delay is 0, so the first check runs immediately and then every 30 seconds.
        RxUtils.toSubscribe(Observable.interval(0,30,TimeUnit.SECONDS),new BaseObserver<Long>(){
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                rebootDisposable=d;
            }

            @Override
            protected void accept(Long aLong) {
                checkReboot();
            }
        });
    }

    private void checkReboot() {
        long lase_reboot=sharedUtlis.getLong("last_reboot_time",0);
        // Example: a reboot recorded at 02:10 makes every tick until 03:10 return here. By then
        // the hour is 3, so a reboot hour of 2 does not fire again that day.
        if(System.currentTimeMillis()-lase_reboot<60*60*1000){///一小时内不重复重启
            return;
        }
        Calendar calendar=Calendar.getInstance();
        Date date=new Date(System.currentTimeMillis());
        calendar.setTime(date);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH");
        // Hour of day from 0 to 23, in the default time zone.
        int hour =Integer.parseInt(simpleDateFormat.format(new Date(System.currentTimeMillis())));
        int reboot_time=0;
        try{
            reboot_time = BascSettingInfoDao.getInstance().getSettingInfo().getRebootTime();
        }catch (Exception ec){
            ec.printStackTrace();
        }
        if(hour==reboot_time){
            prepareReboot(lase_reboot);
        }
    }

    private void prepareReboot(long lase_reboot) {
        // Written before the restart request, so ticks arriving during the HTTP call see a fresh
        // time and do not start a second reboot.
        sharedUtlis.putLong("last_reboot_time",System.currentTimeMillis());
        // The reboot goes ahead whether the restart request succeeds or fails.
        HttpInterfaceHelper.serviceLibraryRestart(new RxHtteResultObserver<BaseResultEntity>() {
            @Override
            public void onFault(String err, Throwable e) {
                Logger.e(" onFault "+err);
                rebootNow(lase_reboot);
            }

            @Override
            public void onSuccess(BaseResultEntity result) {
                Logger.e(" onSuccess "+GsonUtils.toJson(result));
                rebootNow(lase_reboot);
            }
        });
    }

    public void rebootNow(long lase_reboot){
        Logger.e(" rebootNow ");
        int res=RootUtils.reboot();
        InitLogHalper.INSTANCE.log("rebootNow:"+res);
        // A non-zero result is treated as failure; the previous time is put back so the one-hour
        // guard does not block a retry on the next tick.
        if(res!=0){
            sharedUtlis.putLong("last_reboot_time",lase_reboot);
            Logger.e(" 重启失败 ");
            InitLogHalper.INSTANCE.log("重启失败");
        }
    }
    public void close(){
        if(rebootDisposable==null||rebootDisposable.isDisposed()){
            return;
        }
        rebootDisposable.dispose();
        rebootDisposable=null;
    }
    /**
     * Standalone check of Calendar leniency. It sets month and hour to i for i up to 27 and prints
     * the result, showing months past 11 rolling into later years and hours past 23 into the next
     * day.
     */
    public static void main(String[] args) {
        Calendar calendar=Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int secound = calendar.get(Calendar.SECOND);
        int millisecound = calendar.get(Calendar.MILLISECOND);
        for (int i = 0; i < 28; i++) {
            calendar.set(year,i,day,i,minute,secound);
             year = calendar.get(Calendar.YEAR);
             month = calendar.get(Calendar.MONTH);
             day = calendar.get(Calendar.DATE);

             hour = calendar.get(Calendar.HOUR_OF_DAY);
             minute = calendar.get(Calendar.MINUTE);
             secound = calendar.get(Calendar.SECOND);
             millisecound = calendar.get(Calendar.MILLISECOND);
            System.err.println("i= "+i+" "+year+" "+month+" "+day+" "+hour+" "+minute+" "+secound+" "+millisecound);
        }
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
