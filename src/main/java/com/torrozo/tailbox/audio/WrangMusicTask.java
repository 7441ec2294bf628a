/*
 * Plays one alarm sound file on the ring stream as a Runnable, then notifies the callback and
 * frees the player. If the file is missing, run() first copies the bundled asset to that path.
 * play() then sets up the player and prepares it without blocking. Its listeners start playback
 * and set isEnd, and run() polls that flag before it finishes. The finally block runs on every
 * exit, including an empty path or a failed copy, so onSpeackOver() is always called.
 */
package com.torrozo.tailbox.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.pririrex.tailbox.app.App;
import com.torrozo.tailbox.callback.IAudioSpeackCallBack;
import com.draratra.utils.FileUtils;
import com.draratra.utilslib.log.LogUtil;

import java.io.File;

public class WrangMusicTask implements  Runnable {
    private String tag = getClass().getSimpleName();
    private MediaPlayer mediaPlayer;
    String path;
    /**
     * Set by the completion or error listener; run() polls it to know playback has ended.
     */
    boolean isEnd = false;

     IAudioSpeackCallBack speackCallBack;

    public WrangMusicTask(String path,IAudioSpeackCallBack speackCallBack) {
        this.speackCallBack = speackCallBack;
        this.path = path;
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public void run() {
        try{
            LogUtil.e(tag,"播放警报音 "+path);
            // With a null or empty path nothing plays, but the finally block still calls the
            // callback and releases the player.
            if(!TextUtils.isEmpty(path)){
                File file  = new File(path);
                if(!file.exists()){
                    // copy the bundled alarm sound to the target path before playing
                    try {
                        FileUtils.copyAssiets(App.getContext().getAssets().open("ring/alerm.mp3"),path);
                        play(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Returning here still runs the outer finally, so the callback fires even
                        // when the copy or player setup fails.
                        return;
                    }
                }else {
                    play(path);
                }
                while (!isEnd){
                    Thread.sleep(1);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            speackCallBack.onSpeackOver();
            release();
        }
    }

    private void release(){
        if(mediaPlayer != null){
            try {
                // stop() throws IllegalStateException if the player never got prepared, as with an
                // empty path; catching it lets release() still run.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
        }
    }

    private void play(String path) throws Exception {

        LogUtil.e(tag," play ");
        mediaPlayer.setDataSource(path);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                LogUtil.e(tag," onCompletion ");
                    isEnd = true;
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                isEnd = true;
                // Returning false makes MediaPlayer also call the completion listener.
                return false;
            }
        });
        mediaPlayer.prepareAsync();
    }
}
