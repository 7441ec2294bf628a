/*
 * Decodes a Bitmap from a path inside the app's assets; if opening or decoding throws, the stack
 * trace is printed and null is returned.
 */
package com.pririrex.tailbox.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * 读取 assets 目录中的图片
 */
public class AssetResHelper {

    public static Bitmap getImgBitmap(Context context,String path){

        Bitmap bitmap = null;
        try {
            InputStream open = context.getAssets().open(path);
            // decodeStream also returns null for data it cannot decode.
            bitmap =  BitmapFactory.decodeStream(open);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }


}
