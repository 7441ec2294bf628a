package com.draratra.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * @describe 按目标尺寸采样解码图片文件
 */
public class ImageUtils {

    /**
     * 以 2 的幂采样，使宽高都不小于 reqWidth×reqHeight 的前提下尽量省内存；文件不存在或无法解码返回 null
     */
    public static Bitmap getBitmap(String path, int reqWidth, int reqHeight) {
        if (path == null || !new File(path).isFile()) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            while (options.outWidth / (sampleSize * 2) >= reqWidth
                    && options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
