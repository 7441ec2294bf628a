/*
 * Wraps Android TextToSpeech as a single shared instance bound to the engine package named by
 * AppConfig. init checks that the package is installed; if so, it creates the engine on a new
 * thread, otherwise it installs the bundled engine APK in the background and calls init again on
 * success. Every speak variant funnels into speak, which applies a per-call rate and pitch, queues
 * the text with a timestamp utterance id and reports start and end to a listener. After each
 * utterance, config restores the default Chinese locale, rate and pitch.
 */
package com.torrozo.tailbox.audio;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.app.config.AppConfig;
import com.torrozo.tailbox.callback.IintsallApkCall;
import com.draratra.logger.log.Logger;
import com.draratra.utilslib.data.Obj;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

public class MyLocalTTSUtils {
    private TextToSpeech tts;

    Context context ;
    private MyLocalTTSUtils() {
    }


    private static MyLocalTTSUtils ttsUtils = null;


    /**
     * Default speech rate and pitch, where 1 means normal; config reapplies them after every
     * utterance, and setRate or setPitch change them for later calls.
     */
    float rate = 1f;
    float pitch = 1f;


    /**
     * The null check and the creation both sit inside the class lock, so concurrent callers get
     * one instance.
     */
    public static MyLocalTTSUtils getInstance() {
        synchronized (MyLocalTTSUtils.class){
            if (ttsUtils == null) {
                synchronized (MyLocalTTSUtils.class){
                    ttsUtils = new MyLocalTTSUtils();
                }
            }
            return ttsUtils;
        }

    }
    public void init( Context context   ) {
        // Kept for speak, which retries init with it when the engine is missing.
        this.context  = context.getApplicationContext() ;
        if ( Obj.isNULL( this.context ) ) return;
         if(  checkInstallxunfei( AppConfig.getTtsPackageName() )     ){
             enqueueInit();
         }else {
             installTTsApk();
         }


    }

    private void enqueueInit() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // On success the locale is set to Chinese and the defaults are applied only when
                // the language is available; a failed init shuts the engine down and nulls it, so
                // the next speak retries init.
                tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {

                    @Override
                    public void onInit(int status) {
                        if (status == TextToSpeech.SUCCESS) {
                            int result = tts.setLanguage(Locale.CHINA);

                            if (result == TextToSpeech.LANG_COUNTRY_AVAILABLE|| result == TextToSpeech.LANG_AVAILABLE) {
                                config();
                            }
                        } else {
                            destory();
                        }
                    }
                }, AppConfig.getTtsPackageName());

            }
        }).start();
    }

    /**
     *  未安装语音引擎时，从 assets 安装，成功后重新初始化
     */
    private void installTTsApk(  ){
        // Each install runs on a fresh single-thread executor; a failed install does nothing
        // further, so speech stays unavailable until init is called again.
        Executors.newSingleThreadExecutor().execute(new InstallTTssTask(new IintsallApkCall() {
            @Override
            public void onSuccess() {
                init(App.getContext());
            }

            @Override
            public void onFailure() {

            }
        }) );

    }
    private boolean checkInstallxunfei(String pkg){
        boolean installed = false ;
        List<PackageInfo> packageInfoList = App
                .getContext()
                .getPackageManager()
                .getInstalledPackages(0);
        // A null or empty package list counts as not installed.
        if (packageInfoList == null || packageInfoList.size() == 0) {
            return installed;
        }
        for (PackageInfo info :  packageInfoList ) {
            if (info.packageName.equals(pkg)) {
                installed = true  ;
                break;
            }
        }
        return installed;
    }

    private void config() {
        if (tts == null) return;
        tts.setLanguage( Locale.CHINA );
        tts.setSpeechRate(rate);
        tts.setPitch(pitch);
    }

    //关闭
    private void destory() {
        if (tts != null) {
            tts.shutdown();
        }
        tts = null;
    }

    public interface SpeakStatueListener {
        /**
         * 开始
         *
         * @param utteranceId
         */
        void onStart(String utteranceId);

        /**
         * 结束
         *
         * @param utteranceId
         */
        void onEnd(String utteranceId);
    }

    /**
     * mergeout is the queue mode handed to TextToSpeech.speak, such as QUEUE_ADD or QUEUE_FLUSH.
     */
    public   void speak(final String content, final SpeakStatueListener listener , float rate , float pitch , int mergeout) throws Exception {
        // With no engine, the listener is told at once that the utterance ended, so a caller
        // waiting on onEnd, such as AudioTask, is released; then init is retried.
        if (tts == null  ){
            if ( Obj.notNULL(listener) )   listener.onEnd(System.currentTimeMillis()+"");
            this.init(context);
            return ;
        }
        // These per-call values last until config runs in onDone or onError.
        tts.setSpeechRate(rate);
        tts.setPitch(pitch);
        tts.speak(content, mergeout, null, System.currentTimeMillis()+ "");

        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                if (Obj.notNULL( listener  )) listener.onStart(utteranceId);
            }

            @Override
            public void onDone(String utteranceId) {
                if ( Obj.notNULL(listener ) )  listener.onEnd(utteranceId);
                //播完恢复默认语言、语速和音调
                config();
            }

            @Override
            public void onError(String utteranceId) {
                // Errors also report onEnd, so a waiting caller never depends on a successful
                // finish.
                if (  Obj.notNULL(listener )) listener.onEnd(utteranceId);
                config();
            }

            @Override
            public void onError(String utteranceId, int errorCode) {
                if (   Obj.notNULL(listener )) listener.onEnd(utteranceId);
                config();
            }
        });
    }



    public void speakAdd(String  content , SpeakStatueListener listener) {
        try {
            speak( content , listener , rate , pitch , TextToSpeech.QUEUE_ADD  );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void speakFLUSH(String  content , SpeakStatueListener listener) {
        try {
            speak( content , listener , rate , pitch , TextToSpeech.QUEUE_FLUSH  );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void speakClear(String  content , SpeakStatueListener listener) {
        try {
            // 2：清空所有队列后播放
            speak( content , listener , rate , pitch , 2 );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public void speakClear(String  content   ) {
        speakClear( content ,null  );
    }

    public void speakFLUSH(String  content    ) {
        speakFLUSH( content ,null  );

    }

    public void speakAdd(String  content   ) {
        speakAdd( content ,null  );
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }


    //静态便捷方法
    public static void  speakF(String  str  ){
        // Ignores a null string; otherwise speaks it in flush mode on the shared instance.
        if ( Obj.isNULL(str) )  return ;
        Logger.e("speakF:" + str );
        getInstance().speakFLUSH(  str  );
    }

}
