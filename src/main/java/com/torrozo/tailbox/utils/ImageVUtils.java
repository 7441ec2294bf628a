/*
 * Loads a bitmap for a path through the shared ImageLruCache and applies it either as an
 * ImageView's image or as any view's background. Both setters do nothing for a null view, skip a
 * bitmap that is already recycled, and print and swallow any exception. The two-argument forms
 * pass 70 as defaultTime.
 */
package com.torrozo.tailbox.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.torrozo.tailbox.plugIn.theme.base.ImageLruCache;
import com.draratra.utilslib.data.Obj;

import java.lang.ref.WeakReference;

public class ImageVUtils {
    public static void setImg(ImageView imageView, String urlPath, int defaultTime) {
        if (Obj.notNULL(imageView)) {
            WeakReference<ImageView> view = new WeakReference<>(imageView);
            try {
                Bitmap bitmap = ImageLruCache.getInstance().loadBitmap(urlPath, imageView);
                // Drawing a recycled bitmap throws, so the view keeps its current image. A null
                // bitmap is not stopped here and goes on to setImageBitmap.
                if (Obj.notNULL(bitmap) && bitmap.isRecycled()) {
                    return;
                }
                ImageView vv = view.get();
                if (vv == null) {
                    return;
                }
                vv.setImageBitmap(bitmap);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }


    }

    public static void setImg(ImageView imageView, String urlPath) {
        setImg(imageView, urlPath, 70);
    }

    public static void setBg(View imageView, String urlPath, int defaultTime) {
        if (Obj.notNULL(imageView)) {
            WeakReference<View> view = new WeakReference<>(imageView);
            long defalut = System.currentTimeMillis();
            try {
                Bitmap bitmap = ImageLruCache.getInstance().loadBitmap(urlPath, imageView);
                if (Obj.notNULL(bitmap) && bitmap.isRecycled()) {
                    return;
                }
                View vv = view.get();
                if (vv == null) {
                    return;
                }
                // Wraps the bitmap with the view's resources so the drawable takes the screen
                // density; a null bitmap still yields a drawable that is set as the background.
                BitmapDrawable bgDrawable = new BitmapDrawable(vv.getResources(), bitmap);
                vv.setBackground(bgDrawable);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    public static void setBg(View imageView, String urlPath) {
        setBg(imageView, urlPath, 70);
    }


}
