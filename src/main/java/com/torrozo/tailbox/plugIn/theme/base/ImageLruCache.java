/*
 * A process-wide bitmap cache keyed by URL or path string, with a budget of one eighth of the
 * maximum heap, counted in bytes. loadBitmap checks the cache and, on a miss, decodes through
 * ImageUtils and stores the result. It then returns a mutable ARGB_8888 copy, so callers never
 * change the cached bitmap. Recycled bitmaps count as misses everywhere.
 */
package com.torrozo.tailbox.plugIn.theme.base;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.View;

import com.draratra.utils.ImageUtils;
import com.draratra.utilslib.data.Obj;

public class ImageLruCache {

    private ImageLruCache() {
        // For example, a 256 MB max heap gives a 32 MB budget. sizeOf also counts bytes, so the
        // units match.
        long memCacheSize = Runtime.getRuntime().maxMemory() / 8;
        int maxSize = (int) memCacheSize;
        mLrc = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                if (Obj.isNULL(value)) return 0;
                // Size in bytes. For example, a 100x100 ARGB_8888 bitmap has 400 bytes per row,
                // giving 40,000.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    static ImageLruCache lruCache;

    public static ImageLruCache getInstance() {
        // The whole check runs under the class lock, so at most one instance is ever created.
        synchronized (ImageLruCache.class) {
            if (lruCache == null) {
                synchronized (ImageLruCache.class) {
                    lruCache = new ImageLruCache();
                }
            }
            return lruCache;
        }
    }

    private LruCache<String, Bitmap> mLrc;

    public Bitmap getBitMap(String url) {
        synchronized (mLrc) {
            if (Obj.isNULL(url)) return null;
            Bitmap bitmap = mLrc.get(url);
            if (Obj.notNULL(bitmap) && !bitmap.isRecycled()) {
                return bitmap;
            }
        }
        return null;
    }

    public void putBitMap(String url, Bitmap bitmap) {
        if (Obj.isNULL(url) || Obj.isNULL(bitmap) || bitmap.isRecycled()) return;
        synchronized (mLrc) {
            mLrc.remove(url);
            mLrc.put(url, bitmap);
        }
    }

    public Bitmap loadBitmap(String url){
        return loadBitmap(url,null);
    }

    public Bitmap loadBitmap(String url, View heightView) {
        // A null view gives 0 for both width and height, which falls through to the default decode
        // size.
        return loadBitmap(url, Obj.isNULL(heightView)? 0 : heightView.getMeasuredWidth(), Obj.isNULL(heightView)? 0 : heightView.getMeasuredHeight());
    }

    public Bitmap loadBitmap(String url, int width, int Height) {
        Bitmap bitmap = getBitMap(url);

        if (Obj.isNULL(bitmap) || bitmap.isRecycled()) {
            // A size of zero or less is replaced by 1920 for width and 1080 for height. A failed
            // decode yields null, which putBitMap ignores.
            bitmap = ImageUtils.getBitmap(url,width <= 0? 1920 : width,Height<= 0? 1080 :Height );
            putBitMap(url, bitmap);
        }

        //拷贝
        Bitmap bitmapCopy = null;
        try {

            if (Obj.notNULL(bitmap)&&!bitmap.isRecycled()) {
                // If the copy fails, the error is printed and null is returned.
                bitmapCopy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmapCopy;
    }
}
