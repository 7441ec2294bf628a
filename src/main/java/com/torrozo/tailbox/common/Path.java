package com.torrozo.tailbox.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 *
 * alarm   告警多媒体存储路径
 * box     储物柜多媒体存储路径
 * door    门多媒体存储路径
 * face    人脸照片存储路径
 * fp      指纹多媒体存储路径
 * log     日志文件存储路径
 * person  人员照片存储路径
 * system  系统文件存储路径
 * video   视频多媒体存储路径
 *
 */

public class Path {

    /**
     * Evaluated once when the class loads, so a later change of external storage is not picked up.
     */
    public static final String rootExternalPath = Environment.getExternalStorageDirectory() + File.separator+ "aland"+ File.separator;

    //缓存路径
    public static String getRootCachePath(Context mContext){
        // The directory is concatenated as an object, so a null cache dir yields the text "null"
        // followed by the separator rather than failing.
        StringBuilder  builder =  new StringBuilder();
        builder.append(mContext.getExternalCacheDir() + File.separator);
        return builder.toString();
    }

    //存储路径
    public static String getRootFilePath(Context mContext){
        // Passing null asks for the app's top-level external files directory rather than a typed
        // subdirectory; a null result turns into "null/" here.
        StringBuilder  builder =  new StringBuilder();
        builder.append(mContext.getExternalFilesDir(null) + File.separator);
        return builder.toString();
    }
}
