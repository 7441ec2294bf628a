/*
 * Singleton that captures 8 kHz mono 16-bit PCM from the default microphone and plays PCM through
 * an AudioTrack on the same audio session, with an echo canceler bound to that session. ready()
 * builds the AudioRecord, the echo canceler and the AudioTrack together. startRecord() then
 * submits a task to a single-thread executor that reads fixed-size chunks and hands copies to a
 * RecordStreamListener. The shared status field drives the read loop: pauseRecord and stopRecord
 * change it so the loop ends, and the task's finally block stops capture and, on STOP, releases
 * everything.
 */
package com.pririrex.avlibrary.tao.audio;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 音频播放、录制
 */
public class AudioRecorder {
    /**
     * 音频采样率
     */
    private static final int AUDIO_SAMPLE_RATE = 8000;
    /**
     * 声道
     */
    private static final int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    /**
     * 字节位数
     */
    private static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * 音频输入-默认
     */
    private static final int AUDIO_INPUT = MediaRecorder.AudioSource.DEFAULT;

    /**
     * Session id of the latest AudioRecord made by ready(); getAudioTrack() reads it, so playback
     * and the echo canceler share the recorder's session only after ready() has set it.
     */
    private static int sessionid;

    private int bufferSizeInBytes = 0;
    private AudioRecord audioRecord;

    private Status status = Status.STATUS_NO_READY;


    /**
     * 录音文件列表
     */
    private List<String> filesName = new ArrayList<>();
    /**
     * 文件名
     */
    private String fileName;

    private String TAG = this.getClass().getSimpleName();

    /**
     * Bytes per read: 8000 samples/s × 2 bytes mono is 16000 bytes/s, so 320 bytes is 160 samples,
     * about 20 ms of audio per chunk.
     */
    private int readBuffSize = 320;

    private RecordStreamListener listener;
    private Future<?> recodeFuture;
    private AudioTrack audioTrack = null;

    /**
     * A single worker, so record tasks run one at a time in submission order.
     */
    private final ExecutorService threadPool = Executors.newSingleThreadExecutor();

    public void pausePlayerAudio() {
        if (null != audioTrack) {
            audioTrack.pause();
        }
    }

    public void startPlayerAudio() {
        if (null != audioTrack) {
            audioTrack.play();
        }
    }

    /**
     * Data is dropped unless a track exists and is in the playing state, so startPlayerAudio()
     * must follow ready() before anything is heard.
     */
    public void playerAudio(byte[] audioData) {
        if (null != audioData && null != audioTrack
                && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            audioTrack.write(audioData, 0, audioData.length);
        }
    }

    public void setListener(RecordStreamListener listener) {
        this.listener = listener;
    }

    public static AudioRecorder getInstance() {
        return AudioRecorderHolder.instance;
    }

    /**
     * Holder idiom: the instance is created the first time getInstance() touches this class, and
     * class initialization guarantees exactly one instance even when the first calls run
     * concurrently.
     */
    private static class AudioRecorderHolder {
        private static AudioRecorder instance = new AudioRecorder();
    }


    private AudioRecorder() {
    }


    /**
     * Each call creates a new track; only the one stored in audioTrack by ready() is released by
     * cancelReady().
     */
    public AudioTrack getAudioTrack() {
        int bufSize = AudioTrack.getMinBufferSize(AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        return new AudioTrack(AudioManager.STREAM_MUSIC, AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufSize, AudioTrack.MODE_STREAM, sessionid);
    }

    /**
     * @param filePath     保存路径
     * @param audioSource  音频输入源
     * @param sampleRateIn 音频采样率
     * @param channelIn    声道
     * @param encoding     字节位数
     */
    public void createAudio(String filePath, int audioSource, int sampleRateIn, int channelIn, int encoding) {
        // 获得缓冲区字节大小
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateIn,
                channelIn, encoding);
        // Only audioRecord, the buffer size and fileName change here; status, the echo canceler
        // and audioTrack stay as they were.
        audioRecord = new AudioRecord(audioSource, sampleRateIn, channelIn,
                encoding, bufferSizeInBytes);
        this.fileName = filePath;
    }

    @SuppressLint("MissingPermission")
    public void ready() {
        bufferSizeInBytes = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE,
                AUDIO_CHANNEL, AUDIO_ENCODING);
        // Releases any existing recorder, track and canceler and resets status before building new
        // ones, so calling ready() again starts from scratch; the buffer size computed above is
        // not touched by it.
        cancelReady();
        audioRecord = new AudioRecord(AUDIO_INPUT, AUDIO_SAMPLE_RATE,
                AUDIO_CHANNEL, AUDIO_ENCODING, bufferSizeInBytes);

        // The session id must be read before initAEC and getAudioTrack, which both use it.
        sessionid = audioRecord.getAudioSessionId();
        //回声消除
        initAEC(sessionid);
        //播放
        audioTrack = getAudioTrack();
        status = Status.STATUS_READY;
    }

    AcousticEchoCanceler canceler;

    //回声消除
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public boolean initAEC(int audioSession) {
        // Only one canceler exists at a time; cancelReady() releases it so the next ready() can
        // attach a new one to the new session.
        if (canceler != null) return false;
        try {

            if (AcousticEchoCanceler.isAvailable()) {
                if (canceler == null) {
                    canceler = AcousticEchoCanceler.create(audioSession);
                    Log.d(TAG, "initAEC: ---->\t" + audioSession);
                    if (canceler == null) {
                        Log.e(TAG, "initAEC: ----->AcousticEchoCanceler create fail.");
                    } else {
                        canceler.setEnabled(true);
                    }
                }
            } else {
                Log.e(TAG, "initAEC:  系统不支持.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure part-way drops any canceler that was already created.
            releaseAcousticEchoCanceler();
        }
        return false;
    }


    //设置回声消除是否可用
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public boolean setAECEnabled(boolean enabled) {
        if (canceler == null) return false;
        canceler.setEnabled(enabled);
        // Returns the state the effect reports after the change, which need not match the request;
        // returns false when no canceler exists.
        return canceler.getEnabled();
    }

    //释放资源
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public boolean releaseAcousticEchoCanceler() {
        if (canceler == null) return false;
        canceler.setEnabled(false);
        canceler.release();
        canceler = null;
        return true;
    }

    @SuppressLint("MissingPermission")
    public void startRecord() throws Exception {
        // Prepares lazily: NO_READY with no AudioRecord (never prepared, or released) runs
        // ready(); NO_READY with a recorder still present, as after createAudio, is refused.
        if (status == Status.STATUS_NO_READY) {
            if (null != audioRecord) {
                throw new IllegalStateException("录音尚未初始化,请检查是否禁止了录音权限~");
            }
            ready();
        }
        // STATUS_START is set by the worker once reading begins, so this sees only a loop already
        // running; from READY or PAUSE a new task is submitted, and it calls startRecording()
        // again on the same AudioRecord.
        if (status == Status.STATUS_START) {
            throw new IllegalStateException("正在录音");
        }
        Log.d("AudioRecorder", "===startRecord===" + audioRecord.getState());
        cancelRecodeTask();
        recodeFuture = threadPool.submit(new RecodeAudoTask(listener));
    }

    public void pauseRecord() {
        Log.d("AudioRecorder", "===pauseRecord===");
        // Setting PAUSE ends the read loop, and the task's finally block then stops the
        // AudioRecord but keeps it, so a later startRecord() resumes on it.
        if (status != Status.STATUS_START) {
            Log.d("AudioRecorder", "没有在录音");
        } else {
            status = Status.STATUS_PAUSE;
        }
        cancelRecodeTask();
    }

    public void stopRecord() {
        Log.d("AudioRecorder", "===stopRecord===");
        if (status == Status.STATUS_NO_READY || status == Status.STATUS_READY) {
            Log.d("AudioRecorder", "录音尚未开始");
        } else {
            // STOP ends the loop, and the task's finally block then calls release(), freeing the
            // recorder, track and canceler and clearing the listener.
            status = Status.STATUS_STOP;
            cancelRecodeTask();
        }
    }

    private void cancelRecodeTask() {
        if (recodeFuture != null && !recodeFuture.isDone()) {
            // cancel(true) interrupts the worker, but the loop condition tests only status, so
            // changing status is what ends the loop.
            recodeFuture.cancel(true);
        }
    }

    public void release() {
        Log.d("AudioRecorder", "===release===");
        cancelReady();
        listener = null;
    }

    /**
     * Tears down the task, recorder, track and canceler, then resets status to NO_READY; the
     * recorder and track releases are each wrapped, so a failure in one still lets the next run.
     */
    void cancelReady() {
        cancelRecodeTask();

        try {
            if (null != audioRecord) {
                audioRecord.release();
                audioRecord = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (null != audioTrack) {
                audioTrack.release();
                audioTrack = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        releaseAcousticEchoCanceler();
        status = Status.STATUS_NO_READY;
    }

    public Status getStatus() {
        return status;
    }


    public enum Status {
        //未开始
        STATUS_NO_READY,
        //预备
        STATUS_READY,
        //录音
        STATUS_START,
        //暂停
        STATUS_PAUSE,
        //停止
        STATUS_STOP
    }

    /**
     * Non-static inner class: it reads the outer recorder's audioRecord and status, and keeps its
     * own listener, so setListener() during a recording does not change where chunks go.
     */
    public class RecodeAudoTask implements Runnable {

        RecordStreamListener listener;

        public RecodeAudoTask(RecordStreamListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            audioRecord.startRecording();
            writeDataTOFile(listener);
        }

        // 读取录音数据并交给监听器
        public void writeDataTOFile(RecordStreamListener streamListener) {
            // new一个byte数组用来存一些字节数据，大小为读取缓冲区大小
            byte[] audiodata = new byte[readBuffSize];
            int readSize;
            // Recording is marked only after startRecording() in run() has returned, and that is
            // what lets startRecord() detect a running loop.
            status = Status.STATUS_START;
            try {
                //使用循环将输入流的数据写入到字节数组中
                Log.e("AudioRecorder", "录音中:");
                while (status == Status.STATUS_START) {
                    readSize = audioRecord.read(audiodata, 0, audiodata.length);
                    // Results equal to ERROR_INVALID_OPERATION are skipped; every delivered chunk
                    // is a new array of exactly readSize bytes (normally 320), so the listener may
                    // keep it while audiodata is reused.
                    if (AudioRecord.ERROR_INVALID_OPERATION != readSize && null != streamListener) {
                        try {
                            byte[] audioArray = new byte[readSize];
                            System.arraycopy(audiodata, 0, audioArray, 0, readSize);
                            if (null == streamListener) {
                                continue;
                            }
                            streamListener.recordOfByte(audioArray);
                        } catch (Exception ie) {
                            ie.printStackTrace();
                            if (ie instanceof InterruptedException) {
                                return;
                            }
                            Log.e("AudioRecorder", ie.toString());
                        }
                    }
                }
            } catch (Exception t) {
                t.printStackTrace();
                Log.e("AudioRecorder", t.getMessage());
            } finally {
                // Capture is stopped on every exit; only STOP also releases resources, so after
                // PAUSE the recorder is kept for resuming.
                if (null != audioRecord) {
                    audioRecord.stop();
                }
                if (status == Status.STATUS_STOP) {
                    release();
                }
            }
        }
    }
}
