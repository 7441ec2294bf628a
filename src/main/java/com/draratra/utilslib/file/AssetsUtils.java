/*
 * Copies bundled Android assets into the local file system, either one asset to a target file or a
 * whole asset folder tree. A single copy opens the asset stream and hands it to
 * FileUtil.copyStream2File. A folder copy lists the asset path and recurses into each entry.
 */
package com.draratra.utilslib.file;

import android.content.Context;

import com.draratra.utilslib.log.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Assets相关方法
 */
public class AssetsUtils {


    /**
     * 获取Assets文件并写入本地目录
     *
     * @param context
     * @param assetsPath
     * @param targetPath 目标保存路径，带文件名
     * @return
     */
    public static boolean copyAssets2Path(Context context, String assetsPath, String targetPath) {
        try {
            InputStream is = context.getAssets().open(assetsPath);
            // The stream is closed by FileUtil's writer whether or not the copy succeeds; false is
            // returned for a missing asset or any write error.
            return FileUtil.copyStream2File(is, targetPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String[] listPath(Context context, String path) {
        try {
            // Returns names relative to path, not full paths.
            return context.getAssets().list(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An I/O failure yields an empty array, which callers treat the same as a leaf file.
        return new String[0];
    }

    public static void copyAssetsFilder(Context context, String assetsPath, String targetPath) {
        String[] lists = listPath(context, assetsPath);
        try {
            LogUtil.e(assetsPath, "   ", targetPath, " copyAssetsFilder:", lists == null ? "" : Arrays.toString(lists));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty listing means the path is a file (or an empty or missing folder), so it is
        // copied as a single file. An empty asset folder therefore leads to a failed file copy
        // rather than an empty directory.
        if (lists == null || lists.length == 0) {
            copyAssets2Path(context, assetsPath, targetPath);
            return;
        }
        for (String path : lists) {
            LogUtil.e(" path:", path);
            // Each child path is joined with "/" on both sides so the target tree mirrors the
            // asset tree; the copy creates parent folders as needed.
            copyAssetsFilder(context, assetsPath + "/" + path, targetPath + "/" + path);
        }
    }
}
