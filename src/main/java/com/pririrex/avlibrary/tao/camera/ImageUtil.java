/*
 * Converts an NV21 frame to packed ARGB ints using integer arithmetic with 10 fractional bits.
 */
package com.pririrex.avlibrary.tao.camera;

/**
 * @describe 图像格式转换
 */
public class ImageUtil {

    /**
     * NV21（YUV420SP，Y 平面后接交错的 VU）转 ARGB 像素，长度 width*height
     */
    public static int[] decodeYUV420SP(byte[] yuv420sp, int width, int height) {
        int frameSize = width * height;
        int[] rgb = new int[frameSize];
        for (int j = 0, yp = 0; j < height; j++) {
            // Each chroma row serves two luma rows, and each V,U pair read at an even column is
            // reused for the odd column after it.
            int uvp = frameSize + (j >> 1) * width, u = 0, v = 0;
            for (int i = 0; i < width; i++, yp++) {
                int y = (0xff & yuv420sp[yp]) - 16;
                if (y < 0) y = 0;
                if ((i & 1) == 0) {
                    v = (0xff & yuv420sp[uvp++]) - 128;
                    u = (0xff & yuv420sp[uvp++]) - 128;
                }
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                // Clamping to 262143 keeps each channel within 18 bits, so these shifts move bits
                // 10 to 17 of r, g and b into the red, green and blue bytes.
                rgb[yp] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
        return rgb;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 262143);
    }
}
