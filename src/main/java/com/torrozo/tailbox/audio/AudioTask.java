/*
 * Speaks one string through MyLocalTTSUtils as a blocking Runnable. run starts speech with this
 * object as the listener, then polls playEnd every millisecond until onEnd sets it. Its finally
 * block calls the callback's onSpeackOver whether speech ended, failed or was interrupted. split
 * chooses speakClear over speakFLUSH.
 */
package com.torrozo.tailbox.audio;

import com.torrozo.tailbox.callback.IAudioSpeackCallBack;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.log.LogUtil;

public class AudioTask implements Runnable  , MyLocalTTSUtils.SpeakStatueListener{
    private String tag = getClass().getSimpleName() ;
    boolean playEnd = false;
    boolean split =false ;
    String str ;
    IAudioSpeackCallBack speackCallBack ;
    public AudioTask(String  str, IAudioSpeackCallBack speackCallBack ,boolean split ) {
        this.split = split ;
        this.str = str ;
        this.speackCallBack = speackCallBack ;
    }

    @Override
    public void run() {
        try {
            LogUtil.e(tag, "播放音频：" + str);
            play(str);
            // Interrupting the worker makes sleep throw, which ends the wait and still reaches the
            // finally callback.
            while (playEnd != true) {
                Thread.sleep(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (Obj.notNULL(speackCallBack)) speackCallBack.onSpeackOver();
        }

    }

    public void setPlayEnd(boolean playEnd) {
        this.playEnd = playEnd;
    }

    private void end() {
        playEnd = true;
    }

    private void play(String audioPath) {
        if ( split ){
            MyLocalTTSUtils.getInstance().speakClear(audioPath , this );
        }else {
            MyLocalTTSUtils.getInstance().speakFLUSH(audioPath , this );
        }

    }

    @Override
    public void onEnd(String utteranceId) {
         end();
    }

    @Override
    public void onStart(String utteranceId) {

    }
}
