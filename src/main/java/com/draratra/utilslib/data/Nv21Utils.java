package com.draratra.utilslib.data;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * @describe 图片转 NV21（YUV420SP，Y 平面后接 VU 交错），BT.601 整数公式
 */
public class Nv21Utils {

    private final Context context;

    public Nv21Utils(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * 取图片左上 width×height 区域转为 NV21；奇数边长时色度按向上取整的块数存放
     */
    public byte[] bitmapToNv21(int width, int height, Bitmap bitmap) {
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        int cw = (width + 1) / 2;
        int ch = (height + 1) / 2;
        byte[] nv21 = new byte[width * height + cw * ch * 2];
        int uvStart = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int c = argb[j * width + i];
                int r = (c >> 16) & 0xFF;
                int g = (c >> 8) & 0xFF;
                int b = c & 0xFF;
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                nv21[j * width + i] = (byte) clamp(y);
                if ((j & 1) == 0 && (i & 1) == 0) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    int index = uvStart + (j / 2) * cw * 2 + (i / 2) * 2;
                    nv21[index] = (byte) clamp(v);
                    nv21[index + 1] = (byte) clamp(u);
                }
            }
        }
        return nv21;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
