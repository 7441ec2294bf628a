/*
 * Decodes images from bytes or files, rotates them, and saves them compressed. Missing or
 * undecodable input gives null or false instead of an exception, and rotation hands a null bitmap
 * straight back.
 */
package com.draratra.utilslib.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * @describe 图片解码、旋转与保存
 */
public class BitmapUtils {

    /**
     * 字节数组解码为图片，无法解码返回 null
     */
    public static Bitmap decodeBitmap(byte[] data) {
        if (data == null || data.length == 0) return null;
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * 文件解码为图片，文件不存在或无法解码返回 null
     */
    public static Bitmap decodeBitmapPath(String path) {
        if (path == null || !new File(path).isFile()) return null;
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 顺时针旋转 degrees 度，返回新图片；角度为 360 的整数倍时原样返回
     */
    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        // Java's remainder keeps the sign, so -360 and 720 both give 0 and return the same object.
        // Angles such as 90 or -90 produce a rotated copy and leave the source bitmap as it is.
        if (bitmap == null || degrees % 360 == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 按 JPEG（质量 100）保存
     */
    public static boolean saveBitmap2Local(String path, Bitmap bitmap) {
        return saveBitmap2Local(path, bitmap, Bitmap.CompressFormat.JPEG);
    }

    /**
     * 保存图片到文件（覆盖，自动建目录）；图片为空或写入失败返回 false
     */
    public static boolean saveBitmap2Local(String path, Bitmap bitmap, Bitmap.CompressFormat format) {
        if (path == null || bitmap == null || bitmap.isRecycled()) return false;
        File file = new File(path);
        // Missing parent folders are created first; if that fails, opening the stream throws and
        // false is returned.
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // try-with-resources closes the stream even when compress returns false.
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
