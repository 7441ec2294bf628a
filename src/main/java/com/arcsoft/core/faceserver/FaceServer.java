/*
 * Keeps a face library for 1:N search. Registration extracts a feature with an image-mode engine,
 * saves an enlarged face crop as a JPEG, and writes the entry by user name to an in-memory list
 * and to the optional FaceDao. init must run first: it builds the engine once and reloads the list
 * from the DAO. Every public mutator and the search hold the instance lock, so both stores change
 * together. getTopOfFaceLib scans only the list, so entries added to the DAO by other code are
 * seen only after the next init.
 */
package com.arcsoft.core.faceserver;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import com.arcsoft.arcfacedemo1.ui.model.CompareResult;
import com.arcsoft.core.facedb.dao.FaceDao;
import com.arcsoft.core.facedb.entity.FaceEntity;
import com.arcsoft.face.ErrorInfo;
import com.arcsoft.face.FaceEngine;
import com.arcsoft.face.FaceFeature;
import com.arcsoft.face.FaceInfo;
import com.arcsoft.face.FaceSimilar;
import com.arcsoft.face.enums.DetectFaceOrientPriority;
import com.arcsoft.face.enums.DetectMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @describe 人脸库：注册（提特征、存人脸小图、按名字写库）、1:N 搜索、增删。
 * 库存于应用给的 FaceDao，内存里另存一份用于搜索，两者同步增删
 */
public class FaceServer {
    private static final String TAG = "FaceServer";
    /** 人脸小图存放目录（在应用文件目录下） */
    private static final String IMAGE_DIR = "register" + File.separator + "imgs";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile FaceServer faceServer;

    private FaceEngine faceEngine;
    private FaceDao faceDao;
    private Context context;
    /**
     * Search copy of the library, guarded by the instance lock; putFace keeps one entry per user
     * name.
     */
    private final List<FaceEntity> faceList = new ArrayList<>();

    private FaceServer() {
    }

    public static FaceServer getInstance() {
        if (faceServer == null) {
            synchronized (FaceServer.class) {
                if (faceServer == null) {
                    faceServer = new FaceServer();
                }
            }
        }
        return faceServer;
    }

    /**
     * 建比对用的引擎，并把库中全部人脸读入内存
     *
     * @param faceDao 人脸库存储；为 null 时只存内存
     * @return 引擎可用时为 true
     */
    public synchronized boolean init(Context context, FaceDao faceDao) {
        // context must be non-null; the application context is preferred so the long-lived
        // singleton does not keep the caller's context.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.faceDao = faceDao;
        // The engine is created only once; a repeated init keeps it and only swaps the DAO and
        // reloads the list.
        if (faceEngine == null) {
            FaceEngine engine = new FaceEngine();
            int code = engine.init(this.context, DetectMode.ASF_DETECT_MODE_IMAGE, DetectFaceOrientPriority.ASF_OP_0_ONLY,
                    32, 1, FaceEngine.ASF_FACE_RECOGNITION);
            Log.i(TAG, "init: " + code);
            // On failure the list is left untouched and faceEngine stays null, so registration
            // returns false and search returns null; faceDao has already been replaced.
            if (code != ErrorInfo.MOK) {
                return false;
            }
            faceEngine = engine;
        }
        // Clearing before the reload means a null DAO or a null getAllFaces result leaves an empty
        // library.
        faceList.clear();
        if (faceDao != null) {
            List<FaceEntity> all = faceDao.getAllFaces();
            if (all != null) {
                faceList.addAll(all);
            }
        }
        return true;
    }

    /**
     * After this, init must be called again before registering or searching.
     */
    public synchronized void release() {
        if (faceEngine != null) {
            faceEngine.unInit();
            faceEngine = null;
        }
        faceList.clear();
    }

    public FaceDao getFaceDatabase(Context context) {
        return faceDao;
    }

    /**
     * 注册一张人脸：提特征，存人脸小图，按名字覆盖或新增到库与内存
     *
     * @return 提不到特征时为 false；小图存不下仍算成功（imagePath 为 null）
     */
    public synchronized boolean registerNv21(Context context, byte[] nv21, int width, int height, FaceInfo faceInfo, String name) {
        // width and height must describe the nv21 buffer; the face rect in faceInfo drives both
        // the extraction and the saved crop.
        if (faceEngine == null || nv21 == null || faceInfo == null || name == null) {
            return false;
        }
        FaceFeature feature = new FaceFeature();
        int code = faceEngine.extractFaceFeature(nv21, width, height, FaceEngine.CP_PAF_NV21, faceInfo, feature);
        if (code != ErrorInfo.MOK) {
            Log.e(TAG, "registerNv21 extract: " + code);
            return false;
        }
        // Runs only after a successful extraction; a failed save gives a null path, but the entry
        // is still stored.
        String imagePath = saveFaceImage(context, nv21, width, height, faceInfo.getRect(), name);
        FaceEntity faceEntity = new FaceEntity(name, imagePath, feature.getFeatureData());
        faceEntity.setRegisterTime(System.currentTimeMillis());
        putFace(faceEntity);
        return true;
    }

    /**
     * 加入一张已有特征的人脸（同名覆盖）
     */
    public synchronized boolean addFace(Context context, FaceEntity faceEntity) {
        if (faceEntity == null || faceEntity.getUserName() == null || faceEntity.getFeatureData() == null) {
            return false;
        }
        putFace(faceEntity);
        return true;
    }

    /**
     * Memory first: every list entry with the same name is dropped and the new one appended. The
     * DAO gets an update when it already holds that name, otherwise an insert.
     */
    private void putFace(FaceEntity faceEntity) {
        removeFromList(faceEntity.getUserName());
        faceList.add(faceEntity);
        if (faceDao != null) {
            if (faceDao.getFaceByName(faceEntity.getUserName()) != null) {
                faceDao.updateFaceEntity(faceEntity);
            } else {
                faceDao.insert(faceEntity);
            }
        }
    }

    private boolean removeFromList(String name) {
        boolean removed = false;
        Iterator<FaceEntity> iterator = faceList.iterator();
        while (iterator.hasNext()) {
            // Every caller passes a non-null name, so entries whose user name is null never match;
            // all matches are removed, not just the first.
            if (name.equals(iterator.next().getUserName())) {
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }

    /**
     * 按名字从内存与库中删除
     */
    public synchronized boolean removeOneFaceByName(String name) {
        if (name == null) {
            return false;
        }
        boolean removed = removeFromList(name);
        if (faceDao != null) {
            // The non-short-circuit |= makes the DAO delete always run; the result is true if
            // either store lost an entry.
            removed |= faceDao.deleteFaceByName(name) > 0;
        }
        return removed;
    }

    /**
     * 清空内存与库中的全部人脸
     */
    public synchronized void clearAllFaces() {
        faceList.clear();
        if (faceDao != null) {
            faceDao.deleteAll();
        }
    }

    /**
     * 1:N 搜索
     *
     * @return 库中最像的人脸与相似度；库空或无法比对时为 null
     */
    public synchronized CompareResult getTopOfFaceLib(FaceFeature faceFeature) {
        if (faceEngine == null || faceFeature == null || faceList.isEmpty()) {
            return null;
        }
        FaceSimilar faceSimilar = new FaceSimilar();
        FaceEntity best = null;
        // Starting at -1 lets the first successful comparison win even with a score of 0; failed
        // comparisons are skipped, and on equal scores the earlier entry stays.
        float bestScore = -1;
        for (FaceEntity faceEntity : faceList) {
            int code = faceEngine.compareFaceFeature(faceFeature, new FaceFeature(faceEntity.getFeatureData()), faceSimilar);
            if (code == ErrorInfo.MOK && faceSimilar.getScore() > bestScore) {
                bestScore = faceSimilar.getScore();
                best = faceEntity;
            }
        }
        return best == null ? null : new CompareResult(best, bestScore);
    }

    /**
     * 把人脸框（外扩一半，截在画面内）处的画面存为 JPEG
     *
     * @return 文件路径；失败时为 null
     */
    private String saveFaceImage(Context context, byte[] nv21, int width, int height, Rect faceRect, String name) {
        // Falls back to the context kept by init; with neither, no image is written.
        Context ctx = context != null ? context : this.context;
        if (ctx == null) {
            return null;
        }
        Rect crop = new Rect(faceRect);
        // A negative inset grows the box by a quarter of its size on each side. Example: 100x80 at
        // (200,100)-(300,180) becomes (175,80)-(325,200) before clipping.
        crop.inset(-faceRect.width() / 4, -faceRect.height() / 4);
        // intersect clips crop to the frame in place and returns false when the box lies wholly
        // outside it.
        if (!crop.intersect(0, 0, width, height) || crop.isEmpty()) {
            return null;
        }
        int[] pixels = new int[crop.width() * crop.height()];
        // NV21 is a width*height Y plane followed by interleaved V,U bytes at half resolution in
        // both directions, so one VU pair serves a 2x2 block.
        int frameSize = width * height;
        for (int y = crop.top; y < crop.bottom; y++) {
            for (int x = crop.left; x < crop.right; x++) {
                int yy = nv21[y * width + x] & 0xff;
                // (y >> 1) * width starts the chroma row; x & ~1 rounds x down to the even offset
                // of that pixel's V byte, with U right after it.
                int uv = frameSize + (y >> 1) * width + (x & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                // BT.601 YUV to RGB with full-range Y; clamp keeps each channel in 0..255 before
                // packing into opaque ARGB.
                int r = clamp(yy + (int) (1.402f * v));
                int g = clamp(yy - (int) (0.344f * u + 0.714f * v));
                int b = clamp(yy + (int) (1.772f * u));
                pixels[(y - crop.top) * crop.width() + (x - crop.left)] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        File dir = new File(ctx.getFilesDir(), IMAGE_DIR);
        // Characters other than ASCII letters, digits, underscore, dot and hyphen become
        // underscores, so a name cannot add path segments; registering the same name again
        // overwrites the same file.
        File file = new File(dir, name.replaceAll("[^A-Za-z0-9_.-]", "_") + ".jpg");
        Bitmap bitmap = null;
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            bitmap = Bitmap.createBitmap(pixels, crop.width(), crop.height(), Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "saveFaceImage: " + e);
            return null;
        } finally {
            // Recycled on every path, including failed writes, since only the file is kept.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(255, value);
    }
}
