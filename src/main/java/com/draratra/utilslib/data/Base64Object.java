package com.draratra.utilslib.data;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * @describe 字符串、图片转 Base64
 */
public class Base64Object {

    /**
     * 字符串（UTF-8）转 Base64，null 视为空串
     */
    public static String stringToBase64(String str) {
        return Base64Util.encode((str == null ? "" : str).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 图片按 PNG 压缩后转 Base64；空或已回收的图片返回 null
     */
    public static String bitmapToBase641(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64Util.encode(out.toByteArray());
    }
}
