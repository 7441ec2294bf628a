/*
 * Drives face registration and recognition through the shared Helper under Robolectric, with
 * camera ids 0 and 1 fed NV21 frames the test draws itself. The activation check in initEngine
 * fails, so the first test puts three FaceEngine instances into Helper's private fields by
 * reflection. It then pushes frames through the shadow cameras' preview callbacks until the
 * recognize callback calls registerReady and a registration result arrives. After that it checks
 * that face A is matched at a new position and face B stays under the threshold. The cameras list
 * and the two result lists are filled from callbacks and read by the polling loop; the second test
 * reads the recognize area FaceHelper was given.
 */
package com.arcsoft.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.arcsoft.arcfacedemo1.ui.model.CompareResult;
import com.arcsoft.core.callback.OnRegisterFinishedCallback;
import com.arcsoft.core.data.RegisterFaceInfo;
import com.arcsoft.core.data.SceneFaceInfo;
import com.arcsoft.core.facedb.dao.FaceDao;
import com.arcsoft.core.facedb.entity.FaceEntity;
import com.arcsoft.core.faceserver.FaceServer;
import com.arcsoft.core.util.ConfigUtil;
import com.arcsoft.core.util.face.FaceHelper;
import com.arcsoft.core.util.face.RecognizeCallback;
import com.arcsoft.core.util.face.model.FacePreviewInfo;
import com.arcsoft.core.widget.FaceRectView;
import com.arcsoft.face.ErrorInfo;
import com.arcsoft.face.FaceEngine;
import com.arcsoft.face.enums.DetectFaceOrientPriority;
import com.arcsoft.face.enums.DetectMode;
import com.draratra.camera.BaseCameraListener;
import com.draratra.camera.CameraOpHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * 人脸注册与识别，走 FaceFeaturePersenter / AuthCenterPersenter 用的 Helper 流程：
 * 两个摄像头（RGB 0、IR 1）经 CameraOpHelper 打开，测试造的 NV21 帧经摄像头预览回调送入。
 */
@RunWith(RobolectricTestRunner.class)
public class HelperFaceRegisterRecognizeTest {
    /**
     * Frame width and height, also passed as the camera preview size and the view size. An NV21
     * frame of this size takes 640*480*3/2 = 460800 bytes.
     */
    public static final int W = 640;
    public static final int H = 480;
    /**
     * Registration stores the name with a "user_" prefix, so the entity for this id is looked up
     * as "user_E1001".
     */
    private static final String EMP_ID = "E1001";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * CameraRecorder fills this with add(cameraId, camera), so the index equals the camera id.
     * Camera 0 must open before camera 1, or add(1, ...) on an empty list throws
     * IndexOutOfBoundsException.
     */
    private final List<Camera> cameras = new ArrayList<>(2);
    /**
     * Copy-on-write lists, because callbacks append to them while feedUntil reads them.
     */
    private final List<RegisterFaceInfo> registered = new CopyOnWriteArrayList<>();
    /**
     * Each entry is {CompareResult, Boolean similarPass}; recognise and the asserts read the last
     * one.
     */
    private final List<Object[]> recognized = new CopyOnWriteArrayList<>();
    /**
     * Volatile so the callback sees the test switch it off; while true, every recognition that
     * fails the similarity check asks for registration.
     */
    private volatile boolean registering = true;

    @After
    public void tearDown() {
        // Helper.getInstant() gives the same object to every test, so it is released here and each
        // test starts from fresh cameras and engines.
        Helper.getInstant().release();
    }

    @Test
    public void faceRegisteredFromCameraIsRecognisedAndAnotherFaceIsNot() throws Exception {
        // Both ids get the same back-facing info; ShadowCamera needs an info entry for an id
        // before that camera can be opened.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        ShadowCamera.addCameraInfo(1, info);
        MemoryFaceDao faceDao = new MemoryFaceDao();
        // setFaceDao returns the helper, so the in-memory DAO is in place before FaceServer and
        // the engines use it.
        Helper helper = Helper.getInstant().setFaceDao(faceDao);

        // 激活检查仍有效：替身从不激活，Helper 不建引擎
        assertFalse(helper.initEngine(context, true, false));
        // 检查之后的部分：按 Helper.initEngine 激活后的方式建引擎
        FaceServer.getInstance().init(context, faceDao);
        // The same maximum face count goes to all three engines.
        int max = ConfigUtil.getRecognizeMaxDetectFaceNum(context);
        // The string must match a private field of Helper exactly, or getDeclaredField throws
        // NoSuchFieldException and the test fails here.
        setEngine(helper, "ftEngine", DetectMode.ASF_DETECT_MODE_VIDEO, ConfigUtil.getFtOrient(context), max, 1);
        setEngine(helper, "frEngine", DetectMode.ASF_DETECT_MODE_IMAGE, DetectFaceOrientPriority.ASF_OP_0_ONLY, max, 4);
        setEngine(helper, "flEngine", DetectMode.ASF_DETECT_MODE_IMAGE, DetectFaceOrientPriority.ASF_OP_0_ONLY, max, 1152);

        // AuthCenterFragment 无人脸设置时的配置，WorkService 的摄像头尺寸
        helper.initConfig(context, false, true, ConfigUtil.getImageQualityThreshold(context),
                ConfigUtil.getRecognizeThreshold(context), ConfigUtil.getIrLivenessThreshold(context));
        // The preview size must match W and H, because every frame the test feeds is built for
        // 640x480.
        CameraOpHelper.instance().initCameraPer(context, new Point(W, H));
        TextureView rgbView = textureView();
        TextureView irView = textureView();
        helper.initRgbCamera(rgbView, new FaceRectView(context), 0);
        helper.initIrCamera(irView, new FaceRectView(context), 0);
        // FaceFeaturePersenter：库中没有（相似度未过）就准备注册
        helper.setRecognizeCallback(new RecognizeCallback() {
            // Called for each recognition result; once registering is false it only records.
            @Override
            public void onRecognized(SceneFaceInfo scene, CompareResult result, Integer liveness, boolean similarPass) {
                recognized.add(new Object[]{result, similarPass});
                if (registering && !similarPass) {
                    // Can run on several frames in a row until registration completes; the test
                    // waits only for the first registration result.
                    helper.registerReady(EMP_ID);
                }
            }

            @Override
            public void onCameraOpen(int cameraId) {
            }
        });
        // Only the RegisterFaceInfo overload records anything; feedUntil's stop condition during
        // registration depends on it.
        helper.setOnRegisterFinishedCallback(new OnRegisterFinishedCallback() {
            @Override
            public void onRegisterFinished(FacePreviewInfo facePreviewInfo, boolean success) {
            }

            @Override
            public void onRegisterFinished(RegisterFaceInfo registerFaceInfo) {
                registered.add(registerFaceInfo);
            }
        });

        // 预览画面就绪，两个摄像头打开
        rgbView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), W, H);
        irView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), W, H);
        // true and false select the two cameras; the size check that follows needs both recorders
        // to have stored their camera.
        CameraOpHelper.instance().addCameraListener(true, new CameraRecorder());
        CameraOpHelper.instance().addCameraListener(false, new CameraRecorder());
        assertEquals(2, cameras.size());
        // Runs main-looper work posted during the camera opens before any frame is fed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // 注册：人脸 A 在 (200,120)
        feedUntil(faceFrame(true, 200, 120), irFrame(200, 120), () -> !registered.isEmpty());
        RegisterFaceInfo info0 = registered.get(0);
        assertTrue(info0.isSuccess());
        assertEquals("user_" + EMP_ID, info0.getName());
        assertEquals("user_" + EMP_ID, info0.getFaceEntity().getUserName());
        // Exactly one entity, so repeated registerReady calls did not add duplicates.
        assertEquals(1, faceDao.getFaceCount());
        // Registration also wrote a face image to disk, and the entity points to it.
        assertTrue(new File(info0.getFaceEntity().getImagePath()).isFile());

        // 识别：人脸离开后 A 在另一处出现，认出是该用户
        registering = false;
        // The threshold is lowered by 0.01 so that a score sitting on the float threshold still
        // passes.
        float threshold = ConfigUtil.getRecognizeThreshold(context) - 0.01f;
        // A new position (360,200) keeps the 160x200 face inside the frame: 360+160=520 <= 640 and
        // 200+200=400 <= 480.
        CompareResult a = recognise(faceFrame(true, 360, 200), irFrame(360, 200));
        assertNotNull(a.getFaceEntity());
        assertEquals("user_" + EMP_ID, a.getFaceEntity().getUserName());
        assertTrue(a.getSimilar() >= threshold);
        // The callback's pass flag must agree with the returned score.
        assertTrue((Boolean) recognized.get(recognized.size() - 1)[1]);

        // 另一张脸 B 不被认出
        CompareResult b = recognise(faceFrame(false, 260, 140), irFrame(260, 140));
        assertFalse((Boolean) recognized.get(recognized.size() - 1)[1]);
        // The message includes B's score so a failure shows how close it came.
        assertTrue("B similar " + b.getSimilar(), b.getSimilar() < threshold);
        // registering is now false, so the unmatched face B does not trigger a second
        // registration.
        assertEquals(1, faceDao.getFaceCount());
    }

    @Test
    public void limitedAreaIsLaidOverThePreviewAndHandedToTheFaceHelper() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Only camera 0 exists, because this test opens only the RGB preview.
        ShadowCamera.addCameraInfo(0, info);
        // 人脸设置：只识别划定区域内的人脸
        context.getSharedPreferences("arcface_config", Context.MODE_PRIVATE).edit().putBoolean("recognize_area_limited", true).commit();
        Helper helper = Helper.getInstant();
        helper.initConfig(context, false, true, ConfigUtil.getImageQualityThreshold(context),
                ConfigUtil.getRecognizeThreshold(context), ConfigUtil.getIrLivenessThreshold(context));
        CameraOpHelper.instance().initCameraPer(context, new Point(W, H));
        // 如界面布局：预览和人脸框在同一个 FrameLayout 里
        FrameLayout frame = new FrameLayout(context);
        TextureView rgbView = textureView();
        FaceRectView rects = new FaceRectView(context);
        frame.addView(rgbView);
        frame.addView(rects);
        helper.initRgbCamera(rgbView, rects, 0);
        rgbView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), W, H);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Measuring and laying out the frame gives the views their 640x480 size, from which the
        // preview area is worked out.
        frame.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, W, H);

        // 划定区域（初始居中一半大小）交给了识别
        Field faceHelper = Helper.class.getDeclaredField("faceHelper");
        faceHelper.setAccessible(true);
        Field area = FaceHelper.class.getDeclaredField("recognizeArea");
        area.setAccessible(true);
        // Half-size centered area: (640/4, 480/4, 640*3/4, 480*3/4) = (160, 120, 480, 360). It is
        // read from private fields by reflection.
        assertEquals(new Rect(W / 4, H / 4, W * 3 / 4, H * 3 / 4), area.get(faceHelper.get(helper)));
    }

    /**
     * 先送一帧空背景（人脸离开），再送 rgb/ir 直到有识别结果
     */
    private CompareResult recognise(byte[] rgb, byte[] ir) throws InterruptedException {
        byte[] empty = background(60);
        // The condition is already true, so exactly one dark frame pair is fed; the face
        // disappears before the next one is shown.
        feedUntil(empty, background(30), () -> true);
        // Cleared after the empty frames so that only results for the new face count.
        recognized.clear();
        feedUntil(rgb, ir, () -> !recognized.isEmpty());
        return (CompareResult) recognized.get(recognized.size() - 1)[0];
    }

    private void feedUntil(byte[] rgb, byte[] ir, BooleanSupplier done) throws InterruptedException {
        // Wall-clock deadline of 10 s; the body runs at least once, and the condition is checked
        // only after each round.
        long end = System.currentTimeMillis() + 10_000;
        do {
            // Needs both cameras in the list; in every round the IR frame goes in before the RGB
            // frame.
            shadowOf(cameras.get(1)).invokePreviewCallback(ir);
            shadowOf(cameras.get(0)).invokePreviewCallback(rgb);
            // Gives work running off the test thread time to process the frames before the main
            // looper is drained.
            Thread.sleep(20);
            // Runs callbacks posted to the main looper so that results can reach the lists.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        // Gives both counts on failure, which shows whether registration or recognition stalled.
        throw new AssertionError("timed out; recognized=" + recognized.size() + " registered=" + registered.size());
    }

    private TextureView textureView() {
        TextureView view = new TextureView(context);
        // Layout params of W x H, so that views laid out inside a FrameLayout take the preview
        // size.
        view.setLayoutParams(new FrameLayout.LayoutParams(W, H));
        return view;
    }

    /** 建一个引擎放进 Helper 的字段，如 Helper.initEngine 激活后所做 */
    public static void setEngine(Helper helper, String field, DetectMode mode, DetectFaceOrientPriority orient, int max, int mask) throws Exception {
        FaceEngine engine = new FaceEngine();
        // Fails the test at once if the engine does not initialize, instead of putting a broken
        // engine into Helper.
        assertEquals(ErrorInfo.MOK, engine.init(RuntimeEnvironment.getApplication(), mode, orient, 32, max, mask));
        Field f = Helper.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(helper, engine);
    }

    /**
     * 背景：亮度 base ± 噪声，无色
     */
    public static byte[] background(int base) {
        // NV21 layout: a W*H luma plane first, then W*H/2 bytes of interleaved chroma.
        byte[] nv21 = new byte[W * H * 3 / 2];
        // Seeded with base, so equal bases give identical frames.
        Random random = new Random(base);
        for (int i = 0; i < W * H; i++) {
            // nextInt(11) gives 0..10, so luma is base-5..base+5; base 60 gives 55..65.
            nv21[i] = (byte) (base + random.nextInt(11) - 5);
        }
        for (int i = W * H; i < nv21.length; i++) {
            // 128 is zero chroma, so the frame has no colour.
            nv21[i] = (byte) 128;
        }
        return nv21;
    }

    /**
     * 深色背景上一张 160x200 的椭圆人脸（肤色），A：两眼与嘴；B：横贯的眼镜带与深色下巴
     */
    public static byte[] faceFrame(boolean faceA, int left, int top) {
        byte[] nv21 = background(60);
        // Noise seeded by position, e.g. (200,120) gives seed 200120, so a face at the same spot
        // is redrawn the same way.
        Random noise = new Random(left * 1000L + top);
        int fw = 160, fh = 200;
        for (int y = 0; y < fh; y++) {
            for (int x = 0; x < fw; x++) {
                // Coordinates normalized to the box center; the box corner x=0,y=0 gives ex=ey=-1,
                // sum 2 > 1, so it is skipped.
                double ex = (x - fw / 2.0) / (fw / 2.0), ey = (y - fh / 2.0) / (fh / 2.0);
                if (ex * ex + ey * ey > 1) {
                    continue;
                }
                // Fractions of the box width and height, so the features keep their places
                // wherever the box is drawn.
                double u = x / (double) fw, v = y / (double) fh;
                int luma = 175;
                if (faceA) {
                    // Radius 0.08 in normalized units, so on the 160x200 box each eye spans about
                    // 12.8 px across and 16 px down.
                    if (dist(u, v, 0.33, 0.38) < 0.08 || dist(u, v, 0.67, 0.38) < 0.08) {
                        luma = 45;
                    } else if (Math.abs(v - 0.72) < 0.035 && Math.abs(u - 0.5) < 0.2) {
                        luma = 70;
                    } else if (Math.abs(u - 0.5) < 0.03 && v > 0.42 && v < 0.6) {
                        luma = 120;
                    }
                } else {
                    if (Math.abs(v - 0.45) < 0.06 && Math.abs(u - 0.5) < 0.34) {
                        luma = 40;
                    } else if (v > 0.76) {
                        luma = 95;
                    }
                }
                // No bounds check: callers must keep left+160 <= 640 and top+200 <= 480, or the
                // write leaves the luma plane or throws.
                int px = left + x, py = top + y;
                nv21[py * W + px] = (byte) (luma + noise.nextInt(9) - 4);
                // In NV21 each 2x2 block shares one chroma pair at row py/2 and even column px&~1.
                // For example, px=201, py=121 gives 307200 + 60*640 + 200.
                int uv = W * H + (py >> 1) * W + (px & ~1);
                // NV21 puts V before U, so V=150 and U=110.
                nv21[uv] = (byte) 150;
                nv21[uv + 1] = (byte) 110;
            }
        }
        return nv21;
    }

    private static double dist(double u, double v, double cu, double cv) {
        // Distance in box-relative units, not pixels.
        return Math.hypot(u - cu, v - cv);
    }

    /**
     * 红外帧：人脸处明亮（真人反射红外），背景暗
     */
    public static byte[] irFrame(int left, int top) {
        byte[] nv21 = background(30);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 160; x++) {
                // Same 160x200 ellipse as faceFrame, so the bright IR region covers the RGB face
                // at the same left/top.
                double ex = (x - 80) / 80.0, ey = (y - 100) / 100.0;
                if (ex * ex + ey * ey <= 1) {
                    // Only the luma is changed; the chroma stays at the 128 set by background.
                    nv21[(top + y) * W + left + x] = (byte) 200;
                }
            }
        }
        return nv21;
    }

    private class CameraRecorder extends BaseCameraListener {
        @Override
        public void onCameraOpened(Camera camera, int cameraId, int displayOrientation, boolean isMirror) {
            // Uses the camera id as the list index; see the note on cameras.
            cameras.add(cameraId, camera);
        }
    }

    /**
     * 应用的人脸库 DAO（EngineFaceEntityDao，按 user_name）在内存里的替身
     */
    private static class MemoryFaceDao implements FaceDao {
        /**
         * Copy-on-write, so reads and removals made while iterating work on a snapshot.
         */
        private final List<FaceEntity> faces = new CopyOnWriteArrayList<>();

        @Override
        public List<FaceEntity> getAllFaces() {
            // Returns a copy, so callers cannot change the stored list.
            return new ArrayList<>(faces);
        }

        @Override
        public int updateFaceEntity(FaceEntity faceEntity) {
            // Replaces by user name: all entries with that name are removed, the new one is
            // appended, and the removed count is returned (0 if none existed).
            int n = deleteFaceByName(faceEntity.getUserName());
            faces.add(faceEntity);
            return n;
        }

        @Override
        public int deleteFace(FaceEntity faceEntity) {
            return deleteFaceByName(faceEntity.getUserName());
        }

        @Override
        public long insert(FaceEntity faceEntity) {
            // Appends without checking for an existing name and always reports 1.
            faces.add(faceEntity);
            return 1;
        }

        @Override
        public int getFaceCount() {
            return faces.size();
        }

        @Override
        public List<FaceEntity> getFaces(int offset, int limit) {
            return null;
        }

        @Override
        public FaceEntity getFaceByName(String name) {
            for (FaceEntity face : faces) {
                // getUserName must not be null here, or equals throws NullPointerException.
                if (face.getUserName().equals(name)) {
                    return face;
                }
            }
            return null;
        }

        @Override
        public int deleteFaceByName(String userName) {
            int n = 0;
            // The loop runs over a snapshot, so removing from faces inside it is allowed; each
            // successful remove adds one to the count.
            for (FaceEntity face : faces) {
                if (face.getUserName().equals(userName) && faces.remove(face)) {
                    n++;
                }
            }
            return n;
        }

        @Override
        public int deleteAll() {
            // The size is read before clear so the method can report how many entries it removed.
            int n = faces.size();
            faces.clear();
            return n;
        }
    }
}
