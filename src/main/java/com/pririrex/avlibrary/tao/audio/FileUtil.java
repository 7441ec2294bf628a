/*
 * Builds paths for PCM and WAV recordings under fixed folders on external storage, creating the
 * folders when needed, and lists what those folders hold. Both path builders refuse a missing name
 * or an unmounted card and add the matching extension when it is absent.
 */
package com.pririrex.avlibrary.tao.audio;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
    private static String rootPath = "pauseRecordDemo";

    private static void setRootPath(String path) {
        rootPath = path;
    }

    /**
     * 音频文件路径
     */
    private static final String AUDIO_PCM_BASEPATH = "/" + rootPath + "/pcm/";
    /**
     * Both base paths are computed once at class initialization from rootPath's initial value,
     * giving /pauseRecordDemo/pcm/ and /pauseRecordDemo/wav/; later changes to rootPath do not
     * reach them.
     */
    private static final String AUDIO_WAV_BASEPATH = "/" + rootPath + "/wav/";

    public static String getPcmFileAbsolutePath(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            throw new NullPointerException("fileName isEmpty");
        }
        if (!isSdcardExit()) {
            throw new IllegalStateException("sd card no found");
        }
        String mAudioRawPath = "";
        if (isSdcardExit()) {
            // For example "take1" becomes <external storage>/pauseRecordDemo/pcm/take1.pcm, while
            // a name already ending in .pcm is kept as it is.
            if (!fileName.endsWith(".pcm")) {
                fileName = fileName + ".pcm";
            }
            String fileBasePath = Environment.getExternalStorageDirectory().getAbsolutePath() + AUDIO_PCM_BASEPATH;
            File file = new File(fileBasePath);
            //创建目录
            if (!file.exists()) {
                file.mkdirs();
            }
            mAudioRawPath = fileBasePath + fileName;
        }
        return mAudioRawPath;
    }

    public static String getWavFileAbsolutePath(String fileName) {
        // Unlike the PCM variant, only null is rejected, so an empty name yields a file named just
        // ".wav" in the folder.
        if (fileName == null) {
            throw new NullPointerException("fileName can't be null");
        }
        if (!isSdcardExit()) {
            throw new IllegalStateException("sd card no found");
        }
        String mAudioWavPath = "";
        if (isSdcardExit()) {
            if (!fileName.endsWith(".wav")) {
                fileName = fileName + ".wav";
            }
            String fileBasePath = Environment.getExternalStorageDirectory().getAbsolutePath() + AUDIO_WAV_BASEPATH;
            File file = new File(fileBasePath);
            //创建目录
            if (!file.exists()) {
                file.mkdirs();
            }
            mAudioWavPath = fileBasePath + fileName;
        }
        return mAudioWavPath;
    }

    // 判断是否有外部存储设备sdcard
    public static boolean isSdcardExit() {
        // Only a read-write mount counts; MEDIA_MOUNTED_READ_ONLY and every other state return
        // false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    public static List<File> getPcmFiles() {
        List<File> files = new ArrayList<>();
        String fileBasePath = Environment.getExternalStorageDirectory().getAbsolutePath() + AUDIO_PCM_BASEPATH;
        File file = new File(fileBasePath);
        // Returns an empty list when the folder does not exist yet; entries come in whatever order
        // listFiles gives and include any subfolders.
        if (file.exists()) {
            for (File f : file.listFiles()) {
                files.add(f);
            }
        }
        return files;
    }

    public static List<File> getWavFiles() {
        List<File> files = new ArrayList<>();
        String fileBasePath = Environment.getExternalStorageDirectory().getAbsolutePath() + AUDIO_WAV_BASEPATH;
        File file = new File(fileBasePath);
        if (file.exists()) {
            for (File f : file.listFiles()) {
                files.add(f);
            }
        }
        return files;
    }

}
