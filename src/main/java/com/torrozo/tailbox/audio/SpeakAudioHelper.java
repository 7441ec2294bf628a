/*
 * Serializes speech requests through an executor with no core thread, one worker and a one-slot
 * queue, which drops any task it cannot take. runSize counts submitted tasks not yet finished. The
 * helper passes itself to each AudioTask as the callback, so onSpeackOver decrements the count
 * before forwarding to the caller's callback.
 */
package com.torrozo.tailbox.audio;

import com.torrozo.tailbox.callback.IAudioSpeackCallBack;
import com.draratra.utilslib.data.Obj;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SpeakAudioHelper  implements IAudioSpeackCallBack {
    private static SpeakAudioHelper speakAudioHelper ;
    // 单线程执行语音任务，队列满时丢弃
    private ThreadPoolExecutor executor ;
    private int runSize = 0 ;
    private Future<?> submit;
    IAudioSpeackCallBack speackCallBack ;
    private SpeakAudioHelper(){

          executor = new ThreadPoolExecutor( 0 , 1 ,
                1, TimeUnit.SECONDS , new ArrayBlockingQueue<>(1) );
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy() );

    }

    public static SpeakAudioHelper getInstance(){

        synchronized (SpeakAudioHelper.class){
            if (speakAudioHelper == null ) {
                synchronized (SpeakAudioHelper.class){
                    speakAudioHelper = new SpeakAudioHelper() ;
                }
            }
            return speakAudioHelper ;
        }
    }

    public synchronized  void speakString(String str ,  IAudioSpeackCallBack back){
        // Both two-argument variants give up while anything is pending, so only the three-argument
        // form can interrupt.
        if ( runSize > 0  )   return ;
        speakString(str ,false , back);
    }

    public synchronized  void speakStringSplit(String str , IAudioSpeackCallBack back){
        if ( runSize > 0  )   return ;
        speakString(str ,true ,back);
    }

    /**
     * The split argument also means interrupt: the running task is cancelled. A cancelled running task's
     * finally block still calls onSpeackOver, which decrements runSize; a queued one is removed and uncounted here.
     */
    public synchronized  void  speakString(String str , boolean split , IAudioSpeackCallBack speackCallBack){
        if ( runSize > 0  ){
            // 非打断模式直接返回，打断模式取消当前播放
            if ( !split  ) return ;
            if ( executor.remove( (Runnable) submit ) ) runSize -=1 ;
            submit.cancel(true);
        }

        // A null callback keeps the previous one, which will then receive this task's
        // onSpeackOver.
        if ( Obj.notNULL( speackCallBack ) ) {
            speackCallBack.propareSpeak();
            this.speackCallBack = speackCallBack ;
        }

        submit = executor.submit(new AudioTask(str , this ,split ) )  ;
        // Counted after submission. For example, a split request while one task is running cancels
        // that task, submits the new one and leaves runSize at 2 until the cancelled task's
        // finally decrements it to 1.
        runSize +=1 ;

    }

    @Override
    public void propareSpeak() {

    }

    @Override
    public void onSpeackOver() {
        runSize -=1 ;
        if ( Obj.notNULL( speackCallBack )  )
        speackCallBack.onSpeackOver();
    }
}
