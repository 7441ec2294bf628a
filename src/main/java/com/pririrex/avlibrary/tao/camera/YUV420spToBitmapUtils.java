/*
 * Builds an ARGB_8888 bitmap from an NV21 frame by decoding it with ImageUtil; the byte array must
 * hold at least a full frame of the given size.
 */
package com.pririrex.avlibrary.tao.camera;

import android.graphics.Bitmap;

/**
 * @describe NV21 帧转 Bitmap
 */
public class YUV420spToBitmapUtils {

    /**
     * 宽或高不为正时返回 null
     */
    public static Bitmap yuv420spToBitmap(byte[] nv21, int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        int[] argb = ImageUtil.decodeYUV420SP(nv21, width, height);
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }
}
