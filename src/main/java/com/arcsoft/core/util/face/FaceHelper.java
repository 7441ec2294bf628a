/*
 * Runs face processing for camera frames in three stages. onPreviewFrame detects and tracks faces
 * on the caller's thread with the ft engine, maps boxes to screen coordinates and offsets face ids
 * into trackIds. Per face it may then queue a liveness job on the fl executor and a recognition
 * job on the fr executor. Each executor is a single daemon thread with a bounded queue, and each
 * engine is locked while in use, since the ft engine is also used from the recognition thread.
 * Per-trackId state lives in concurrent maps that every frame prunes to the faces still visible.
 */
package com.arcsoft.core.util.face;

import android.graphics.Rect;
import android.util.Log;

import com.arcsoft.arcfacedemo1.ui.model.CompareResult;
import com.arcsoft.core.callback.OnFaceNumCountCall;
import com.arcsoft.core.data.SceneFaceInfo;
import com.arcsoft.core.faceserver.FaceServer;
import com.arcsoft.core.util.FaceRectTransformer;
import com.arcsoft.core.util.face.model.FacePreviewInfo;
import com.arcsoft.core.util.face.model.RecognizeConfiguration;
import com.arcsoft.face.ErrorInfo;
import com.arcsoft.face.FaceEngine;
import com.arcsoft.face.FaceFeature;
import com.arcsoft.face.FaceInfo;
import com.arcsoft.face.ImageQualitySimilar;
import com.arcsoft.face.LivenessInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @describe 预览帧的人脸流程：ft 引擎在调用线程上逐帧检测跟踪；fl 引擎（活体）与 fr 引擎（特征、1:N 搜索）
 * 各在一个线程上按 trackId 处理，结果以 trackId 缓存。
 * 识别结果经 RecognizeCallback 报出（识别线程上）：相似度达阈值且（开活体时）为活体才算通过；
 * 未通过的人脸隔 FAIL_RETRY_INTERVAL 再试并再报；通过的人脸在 clearRecognize 之前不再报。
 * 开启活体而活体尚未得出时不报，下一帧再试。needReFeature 时每帧都重新识别（外部送来的图片）
 */
public class FaceHelper {
    private static final String TAG = "FaceHelper";
    /**
     * Per-trackId states: SEARCHING means a job is queued or running; TO_RETRY allows a new
     * request on the next frame; FAILED waits FAIL_RETRY_INTERVAL unless needReFeature is set; no
     * entry means never tried.
     */
    public static final int SEARCHING = 0;
    public static final int SUCCEED = 1;
    public static final int FAILED = 2;
    public static final int TO_RETRY = 3;
    /** 识别失败后再试的间隔（毫秒） */
    private static final long FAIL_RETRY_INTERVAL = 1000;

    private final FaceEngine ftEngine;
    private final FaceEngine frEngine;
    private final FaceEngine flEngine;
    private final RecognizeConfiguration recognizeConfiguration;
    private final IDualCameraFaceInfoTransformer dualCameraFaceInfoTransformer;
    /**
     * Added to every engine face id so trackIds continue from an earlier FaceHelper instead of
     * restarting at 0.
     */
    private final int trackedFaceCount;
    private volatile PicInfo previewSize;
    private volatile RecognizeCallback recognizeCallback;
    private volatile OnFaceNumCountCall onFaceNumCountCall;
    private volatile FaceRectTransformer rgbFaceRectTransformer;
    private volatile FaceRectTransformer irFaceRectTransformer;
    private volatile Rect recognizeArea;
    private volatile boolean needReFeature;
    /**
     * Largest raw face id seen, -1 before any face.
     */
    private volatile int currentMaxFaceId = -1;

    private final ExecutorService frExecutor;
    private final ExecutorService flExecutor;
    /**
     * Replaced, never mutated, once per frame; worker threads read it to drop results for faces
     * that have left.
     */
    private volatile Set<Integer> currentTrackIds = Collections.emptySet();
    private final Map<Integer, Integer> recognizeStatusMap = new ConcurrentHashMap<>();
    private final Map<Integer, Long> failTimeMap = new ConcurrentHashMap<>();
    private final Map<Integer, String> nameMap = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> livenessMap = new ConcurrentHashMap<>();
    /**
     * trackIds with a liveness job queued or running, so one face never has two such jobs at once.
     */
    private final Set<Integer> livenessPending = ConcurrentHashMap.newKeySet();

    private FaceHelper(Builder builder) {
        ftEngine = builder.ftEngine;
        frEngine = builder.frEngine;
        flEngine = builder.flEngine;
        previewSize = builder.previewSize;
        recognizeCallback = builder.recognizeCallback;
        recognizeConfiguration = builder.recognizeConfiguration;
        trackedFaceCount = builder.trackedFaceCount;
        dualCameraFaceInfoTransformer = builder.dualCameraFaceInfoTransformer;
        frExecutor = newExecutor(builder.frQueueSize, "fr");
        flExecutor = newExecutor(builder.flQueueSize, "fl");
        // Liveness parameters are pushed to the fl engine once, at construction, under its lock.
        if (flEngine != null && recognizeConfiguration != null && recognizeConfiguration.getLivenessParam() != null) {
            synchronized (flEngine) {
                flEngine.setLivenessParam(recognizeConfiguration.getLivenessParam());
            }
        }
    }

    private static ExecutorService newExecutor(int queueSize, String name) {
        // One thread plus a queue of at least one slot. The default abort policy throws
        // RejectedExecutionException when the queue is full or after shutdown, and the request
        // methods catch it; with 5 jobs waiting and the thread busy, the next job is refused.
        return new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(Math.max(1, queueSize)),
                r -> {
                    Thread thread = new Thread(r, "FaceHelper-" + name);
                    thread.setDaemon(true);
                    return thread;
                });
    }

    /**
     * 处理一帧
     *
     * @param rgbNv21 RGB 帧
     * @param irNv21  IR 帧（同样大小）；为 null 时活体用可见光
     * @return 这一帧的人脸；ft 引擎不可用时为空
     */
    public List<FacePreviewInfo> onPreviewFrame(byte[] rgbNv21, byte[] irNv21, boolean doRecognize) {
        List<FacePreviewInfo> previewInfoList = new ArrayList<>();
        PicInfo size = previewSize;
        // Read once into size, so a concurrent setPicSize cannot change the dimensions partway
        // through a frame.
        if (ftEngine == null || rgbNv21 == null || size == null || recognizeConfiguration == null) {
            return previewInfoList;
        }
        List<FaceInfo> faceInfoList = new ArrayList<>();
        int code;
        // Locked because recognize calls imageQualityDetect on this engine from the fr thread.
        synchronized (ftEngine) {
            code = ftEngine.detectFaces(rgbNv21, size.width, size.height, FaceEngine.CP_PAF_NV21, faceInfoList);
        }
        if (code != ErrorInfo.MOK) {
            Log.w(TAG, "detectFaces: " + code);
            return previewInfoList;
        }
        // Keeps only the largest box by area; on equal areas the earlier face wins.
        if (recognizeConfiguration.isKeepMaxFace() && faceInfoList.size() > 1) {
            FaceInfo max = faceInfoList.get(0);
            for (FaceInfo faceInfo : faceInfoList) {
                if (area(faceInfo.getRect()) > area(max.getRect())) {
                    max = faceInfo;
                }
            }
            faceInfoList = Collections.singletonList(max);
        }
        Set<Integer> trackIds = new HashSet<>();
        for (FaceInfo faceInfo : faceInfoList) {
            // Uses the raw id before the offset, so getTrackedFaceCount adds the offset only once.
            currentMaxFaceId = Math.max(currentMaxFaceId, faceInfo.getFaceId());
            int trackId = faceInfo.getFaceId() + trackedFaceCount;
            // Without a dual-camera transformer, the IR face info is a copy of the RGB one.
            FaceInfo irFaceInfo = dualCameraFaceInfoTransformer != null
                    ? dualCameraFaceInfoTransformer.transformFaceInfo(faceInfo) : new FaceInfo(faceInfo);
            FaceRectTransformer rgbTransformer = rgbFaceRectTransformer;
            FaceRectTransformer irTransformer = irFaceRectTransformer;
            Rect rgbRect = rgbTransformer != null ? rgbTransformer.adjustRect(faceInfo.getRect()) : new Rect(faceInfo.getRect());
            Rect irRect = irTransformer != null ? irTransformer.adjustRect(irFaceInfo.getRect()) : new Rect(irFaceInfo.getRect());
            previewInfoList.add(new FacePreviewInfo(faceInfo, irFaceInfo, rgbRect, irRect, trackId));
            trackIds.add(trackId);
        }
        // Pruned before any job is queued, so new requests see only the state of current faces.
        clearLeftFace(trackIds);

        OnFaceNumCountCall numCall = onFaceNumCountCall;
        // The count callback is skipped when no face is found; returning false skips recognition
        // for this frame only.
        if (numCall != null && !previewInfoList.isEmpty() && !numCall.onFaceNum(previewInfoList.size())) {
            doRecognize = false;
        }
        if (doRecognize) {
            int count = 0;
            for (FacePreviewInfo info : previewInfoList) {
                // A limit below 1 is treated as 1, and faces skipped by the area check still use a
                // slot. Example: with a limit of 1 and the first face outside the area, no face is
                // recognised in that frame.
                if (count++ >= Math.max(1, recognizeConfiguration.getMaxDetectFaces())) {
                    break;
                }
                Rect area = recognizeArea;
                // Rect.contains needs the whole box inside the area; touching an edge still
                // counts.
                if (area != null && !area.contains(info.getRgbTransformedRect())) {
                    continue;
                }
                // Liveness is queued first; recognize uses whatever liveness result exists when
                // its own job runs.
                if (livenessRequired()) {
                    requestLiveness(rgbNv21, irNv21, size, info);
                }
                requestRecognize(rgbNv21, size, info);
            }
        }
        return previewInfoList;
    }

    private static int area(Rect rect) {
        return rect.width() * rect.height();
    }

    /**
     * 离开画面的人脸，丢掉它的结果
     */
    private void clearLeftFace(Set<Integer> trackIds) {
        currentTrackIds = trackIds;
        for (Map<Integer, ?> map : new Map[]{recognizeStatusMap, failTimeMap, nameMap, livenessMap}) {
            // Drops every entry whose trackId is not in this frame; livenessPending is left alone
            // because each job removes its own id.
            map.keySet().retainAll(trackIds);
        }
    }

    private boolean livenessRequired() {
        return recognizeConfiguration.isEnableLiveness() && flEngine != null;
    }

    private void requestLiveness(byte[] rgbNv21, byte[] irNv21, PicInfo size, FacePreviewInfo info) {
        int trackId = info.getTrackId();
        Integer liveness = livenessMap.get(trackId);
        // Skipped when the face is already ALIVE (unless needReFeature) or a job is pending; add
        // both checks and marks the id in one step. A non-alive or UNKNOWN result is requested
        // again on later frames.
        if ((liveness != null && liveness == LivenessInfo.ALIVE && !needReFeature) || !livenessPending.add(trackId)) {
            return;
        }
        boolean ir = irNv21 != null;
        // The frame is copied because the job runs later on another thread; when an IR frame
        // exists, liveness uses it with the IR-mapped face info.
        byte[] frame = (ir ? irNv21 : rgbNv21).clone();
        FaceInfo faceInfo = ir ? info.getFaceInfoIr() : info.getFaceInfoRgb();
        try {
            flExecutor.execute(() -> {
                try {
                    int result = detectLiveness(frame, size, faceInfo, ir);
                    // Results for faces that left during the job are dropped.
                    if (currentTrackIds.contains(trackId)) {
                        livenessMap.put(trackId, result);
                    }
                } finally {
                    // The finally block clears the pending mark even if detection throws, so the
                    // face can be tried again.
                    livenessPending.remove(trackId);
                }
            });
        } catch (RejectedExecutionException e) {
            // A full queue or a shut-down executor only leaves the face unmarked for the next
            // frame.
            livenessPending.remove(trackId);
        }
    }

    private int detectLiveness(byte[] frame, PicInfo size, FaceInfo faceInfo, boolean ir) {
        List<FaceInfo> faces = Collections.singletonList(faceInfo);
        List<LivenessInfo> result = new ArrayList<>();
        int code;
        // process and the result read happen under one lock, so another caller cannot run between
        // them and replace the results.
        synchronized (flEngine) {
            if (ir) {
                code = flEngine.processIr(frame, size.width, size.height, FaceEngine.CP_PAF_NV21, faces, FaceEngine.ASF_IR_LIVENESS);
                if (code == ErrorInfo.MOK) {
                    code = flEngine.getIrLiveness(result);
                }
            } else {
                code = flEngine.process(frame, size.width, size.height, FaceEngine.CP_PAF_NV21, faces, FaceEngine.ASF_LIVENESS);
                if (code == ErrorInfo.MOK) {
                    code = flEngine.getLiveness(result);
                }
            }
        }
        // Any error or empty result becomes UNKNOWN, which recognize treats as not ready.
        if (code != ErrorInfo.MOK || result.isEmpty()) {
            Log.w(TAG, "liveness: " + code);
            return LivenessInfo.UNKNOWN;
        }
        return result.get(0).getLiveness();
    }

    private void requestRecognize(byte[] nv21, PicInfo size, FacePreviewInfo info) {
        int trackId = info.getTrackId();
        Integer status = recognizeStatusMap.get(trackId);
        if (status != null) {
            // SEARCHING always blocks a second job; SUCCEED blocks it unless needReFeature is set.
            // TO_RETRY and an expired FAILED fall through.
            if (status == SEARCHING || (status == SUCCEED && !needReFeature)) {
                return;
            }
            Long failTime = failTimeMap.get(trackId);
            // Example: after a failure at 5000 ms, a frame at 5600 is skipped and one at 6000 or
            // later retries.
            if (status == FAILED && !needReFeature && failTime != null
                    && System.currentTimeMillis() - failTime < FAIL_RETRY_INTERVAL) {
                return;
            }
        }
        // Without an fr engine the status map is never touched, so getRecognizeStatus stays null.
        if (frEngine == null) {
            return;
        }
        // Marked before queuing so the next frame does not queue a duplicate while this job waits.
        recognizeStatusMap.put(trackId, SEARCHING);
        byte[] frame = nv21.clone();
        try {
            frExecutor.execute(() -> recognize(frame, size, info));
        } catch (RejectedExecutionException e) {
            // TO_RETRY lets the next frame request again.
            recognizeStatusMap.put(trackId, TO_RETRY);
        }
    }

    /**
     * 质量检测、提特征、1:N 搜索、看活体，然后回调
     */
    private void recognize(byte[] nv21, PicInfo size, FacePreviewInfo info) {
        int trackId = info.getTrackId();
        FaceInfo faceInfo = info.getFaceInfoRgb();
        if (recognizeConfiguration.isEnableImageQuality()) {
            ImageQualitySimilar quality = new ImageQualitySimilar();
            int code;
            // The ft engine is also used by onPreviewFrame on the caller's thread, hence the lock.
            synchronized (ftEngine) {
                code = ftEngine.imageQualityDetect(nv21, size.width, size.height, FaceEngine.CP_PAF_NV21, faceInfo, 0, quality);
            }
            // 引擎未开质量检测（返回码非 MOK）时不做这一关
            if (code == ErrorInfo.MOK && quality.getScore() < recognizeConfiguration.getImageQualityThreshold()) {
                retry(trackId);
                return;
            }
        }
        FaceFeature feature = new FaceFeature();
        int code;
        synchronized (frEngine) {
            code = frEngine.extractFaceFeature(nv21, size.width, size.height, FaceEngine.CP_PAF_NV21, faceInfo, feature);
        }
        if (code != ErrorInfo.MOK) {
            Log.w(TAG, "extractFaceFeature: " + code);
            retry(trackId);
            return;
        }
        // The search holds the FaceServer lock, so a registration and a recognition wait for each
        // other.
        CompareResult compareResult = FaceServer.getInstance().getTopOfFaceLib(feature);
        if (compareResult == null) {
            // With an empty library, a result with no entry and a score of 0 is still reported, as
            // a failure.
            compareResult = new CompareResult(null, 0f);
        }
        compareResult.setTrackId(trackId);

        // Read after extraction, so a liveness job that finished in the meantime still counts.
        Integer liveness = getLiveness(trackId);
        boolean live = true;
        if (livenessRequired()) {
            if (liveness == LivenessInfo.UNKNOWN) {
                // 活体还没有结果，下一帧再识别
                retry(trackId);
                return;
            }
            // With liveness off, live stays true and the callback still gets the stored liveness
            // value.
            live = liveness == LivenessInfo.ALIVE;
        }
        boolean pass = live && compareResult.getFaceEntity() != null
                && compareResult.getSimilar() >= recognizeConfiguration.getSimilarThreshold();
        // If the face left while the job ran, its status is dropped and no callback is made.
        if (!currentTrackIds.contains(trackId)) {
            recognizeStatusMap.remove(trackId);
            return;
        }
        // FAILED faces are reported again on each retry; SUCCEED faces are not requested again
        // until clearRecognize or clearResult, unless needReFeature is set.
        if (pass) {
            nameMap.put(trackId, compareResult.getFaceEntity().getUserName());
            recognizeStatusMap.put(trackId, SUCCEED);
        } else {
            failTimeMap.put(trackId, System.currentTimeMillis());
            recognizeStatusMap.put(trackId, FAILED);
        }
        RecognizeCallback callback = recognizeCallback;
        if (callback != null) {
            callback.onRecognized(new SceneFaceInfo(nv21, size, faceInfo, trackId), compareResult, liveness, pass);
        }
    }

    private void retry(int trackId) {
        // For a face that has left, the entry is removed instead of marked, which keeps the maps
        // limited to visible faces.
        if (currentTrackIds.contains(trackId)) {
            recognizeStatusMap.put(trackId, TO_RETRY);
        } else {
            recognizeStatusMap.remove(trackId);
        }
    }

    public void setRecognizeCallback(RecognizeCallback recognizeCallback) {
        this.recognizeCallback = recognizeCallback;
    }

    public void setFaceNumCount(OnFaceNumCountCall onFaceNumCountCall) {
        this.onFaceNumCountCall = onFaceNumCountCall;
    }

    public void setRgbFaceRectTransformer(FaceRectTransformer rgbFaceRectTransformer) {
        this.rgbFaceRectTransformer = rgbFaceRectTransformer;
    }

    public void setIrFaceRectTransformer(FaceRectTransformer irFaceRectTransformer) {
        this.irFaceRectTransformer = irFaceRectTransformer;
    }

    /**
     * @param recognizeArea 界面坐标中的识别区域；人脸框须整个在内才识别，null 为不限
     */
    public void setRecognizeArea(Rect recognizeArea) {
        // Copied, so later changes to the caller's Rect do not move the area.
        this.recognizeArea = recognizeArea == null ? null : new Rect(recognizeArea);
    }

    public void setNeedReFeature(boolean needReFeature) {
        this.needReFeature = needReFeature;
    }

    /**
     * Takes effect from the next frame; queued jobs keep the size they captured.
     */
    public void setPicSize(int width, int height) {
        this.previewSize = new PicInfo(width, height);
    }

    /**
     * @return 识别通过的人脸在库中的名字，否则为 null
     */
    public String getName(int trackId) {
        return nameMap.get(trackId);
    }

    /**
     * @return 活体结果；尚未得出时为 LivenessInfo.UNKNOWN
     */
    public Integer getLiveness(int trackId) {
        Integer liveness = livenessMap.get(trackId);
        return liveness == null ? LivenessInfo.UNKNOWN : liveness;
    }

    /**
     * @return SUCCEED、FAILED 等识别状态；未识别过为 null
     */
    public Integer getRecognizeStatus(int trackId) {
        return recognizeStatusMap.get(trackId);
    }

    /**
     * @return 已跟踪过的人脸数（下一个 FaceHelper 从这里接着编 trackId）
     */
    public int getTrackedFaceCount() {
        // Example: an offset of 5 and a largest raw id of 2 give 8, the next free trackId; with no
        // face seen, it returns the offset unchanged.
        return trackedFaceCount + currentMaxFaceId + 1;
    }

    /**
     * 丢掉全部人脸的识别与活体结果
     */
    public void clearResult() {
        // livenessPending is not cleared, so jobs in flight still finish and may refill
        // livenessMap.
        recognizeStatusMap.clear();
        failTimeMap.clear();
        nameMap.clear();
        livenessMap.clear();
    }

    /**
     * 丢掉识别结果，在画面中的人脸重新识别（活体结果保留）
     */
    public void clearRecognize() {
        // livenessMap is kept, so faces already ALIVE skip another liveness check.
        recognizeStatusMap.clear();
        failTimeMap.clear();
        nameMap.clear();
    }

    public void release() {
        // shutdownNow interrupts running jobs and drops queued ones; later requests are rejected
        // and caught. The engines are not uninitialised here.
        frExecutor.shutdownNow();
        flExecutor.shutdownNow();
        clearResult();
        recognizeCallback = null;
        onFaceNumCountCall = null;
    }

    public static final class Builder {
        private FaceEngine ftEngine;
        private FaceEngine frEngine;
        private FaceEngine flEngine;
        private int frQueueSize = 5;
        private int flQueueSize = 5;
        private PicInfo previewSize;
        private RecognizeCallback recognizeCallback;
        private RecognizeConfiguration recognizeConfiguration;
        private int trackedFaceCount;
        private IDualCameraFaceInfoTransformer dualCameraFaceInfoTransformer;

        public Builder ftEngine(FaceEngine ftEngine) {
            this.ftEngine = ftEngine;
            return this;
        }

        public Builder frEngine(FaceEngine frEngine) {
            this.frEngine = frEngine;
            return this;
        }

        public Builder flEngine(FaceEngine flEngine) {
            this.flEngine = flEngine;
            return this;
        }

        public Builder frQueueSize(int frQueueSize) {
            this.frQueueSize = frQueueSize;
            return this;
        }

        public Builder flQueueSize(int flQueueSize) {
            this.flQueueSize = flQueueSize;
            return this;
        }

        public Builder previewSize(PicInfo previewSize) {
            this.previewSize = previewSize;
            return this;
        }

        public Builder recognizeCallback(RecognizeCallback recognizeCallback) {
            this.recognizeCallback = recognizeCallback;
            return this;
        }

        public Builder recognizeConfiguration(RecognizeConfiguration recognizeConfiguration) {
            this.recognizeConfiguration = recognizeConfiguration;
            return this;
        }

        public Builder trackedFaceCount(int trackedFaceCount) {
            this.trackedFaceCount = trackedFaceCount;
            return this;
        }

        public Builder dualCameraFaceInfoTransformer(IDualCameraFaceInfoTransformer dualCameraFaceInfoTransformer) {
            this.dualCameraFaceInfoTransformer = dualCameraFaceInfoTransformer;
            return this;
        }

        /**
         * A null ftEngine or recognizeConfiguration makes onPreviewFrame return empty lists; the
         * executor threads start only with the first queued job.
         */
        public FaceHelper build() {
            return new FaceHelper(this);
        }
    }
}
