/*
 * Queues event snapshots and writes each returned JPEG into the picture directory. tackPic runs on
 * the single-thread executor: it appends {type, eventId} to pending, registers picListener and
 * triggers a shot. Each onTakePic callback takes the oldest pending request, so the Nth picture
 * delivered is paired with the Nth request, and passes the bytes to save. save builds the file
 * name on the callback thread and writes the file on the executor. When the queue is empty the
 * listener is removed, also on the executor, so the check runs after any tackPic task already
 * queued.
 */
package com.pririrex.tailbox.helper.camera;

import android.util.Log;

import com.draratra.camera.BaseCameraListener;
import com.draratra.camera.CameraOpHelper;
import com.pririrex.tailbox.app.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @describe 事件抓拍：用 RGB 摄像头拍一张 JPEG，存为 image/photos/<eventId>_<type>_<时间>.jpg。
 * type：1 开仓，2 开柜，3 设备事件，4 放入，5 取出。
 * 拍照在单独线程上排队（CameraManager 拍照前会静音并等待），照片按请求的先后对应
 */
public class PictureTakeHelper {
    private static final String TAG = "PictureTakeHelper";
    private static volatile PictureTakeHelper instance;
    /**
     * One worker thread orders requests, file writes and listener removal, and a task runs only
     * after every task submitted before it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** 已发出、还没收到照片的请求：{type, eventId} */
    private final Queue<int[]> pending = new ConcurrentLinkedQueue<>();

    private final BaseCameraListener picListener = new BaseCameraListener() {
        @Override
        public void onTakePic(byte[] data, int width, int height) {
            super.onTakePic(data, width, height);
            // A picture that arrives with no pending request, for example after a failed request
            // cleared the queue, is dropped without saving.
            int[] request = pending.poll();
            if (request != null) {
                save(data, request[0], request[1]);
            }
            // Removal is posted to the executor instead of done here, so a tackPic task already
            // queued adds its request first and the listener stays registered for that shot.
            executor.execute(() -> {
                if (pending.isEmpty()) {
                    CameraOpHelper.instance().removeCameraListener(true, this);
                }
            });
        }
    };

    private PictureTakeHelper() {
    }

    public static PictureTakeHelper getInstance() {
        if (instance == null) {
            synchronized (PictureTakeHelper.class) {
                if (instance == null) {
                    instance = new PictureTakeHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 抓拍一张
     *
     * @param type    抓拍类型 1~5
     * @param eventId 事件 id，照片以它命名
     */
    public void tackPic(int type, int eventId) {
        executor.execute(() -> {
            pending.add(new int[]{type, eventId});
            try {
                CameraOpHelper.instance().addCameraListener(true, picListener);
                CameraOpHelper.instance().takePic(true);
            } catch (Exception e) {
                Log.e(TAG, "tackPic " + type + " " + eventId + ": " + e);
                // Clears every outstanding request, not only this one; a picture that still
                // arrives afterwards is discarded by the listener.
                pending.clear();
            }
        });
    }

    private void save(byte[] jpeg, int type, int eventId) {
        if (jpeg == null || jpeg.length == 0) {
            Log.w(TAG, "empty picture " + type + " " + eventId);
            return;
        }
        File dir = new File(AppConfig.getPicImagePath());
        // The time is taken when the picture arrives, not when it was requested; e.g. event 12 of
        // type 4 becomes 12_4_ plus the 14-digit local time plus .jpg, and two shots with the same
        // event and type in the same second share one name, so the later write replaces the
        // earlier file.
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date());
        File file = new File(dir, eventId + "_" + type + "_" + time + ".jpg");
        executor.execute(() -> {
            // The directory is created on the first write that needs it; if it cannot be made, the
            // picture is discarded.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                Log.e(TAG, "can not create " + dir);
                return;
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(jpeg);
            } catch (Exception e) {
                Log.e(TAG, "save " + file + ": " + e);
            }
        });
    }
}
