// Stand-in for the ZK fingerprint module (com.zkteco.android.biometric.module.fingerprint, renamed here to com.quanetia; not served by any registry): one capture thread per sensor and device index.
package com.quanetia.android.biometric.module.fingerprint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FingerprintCaptureThreadPool {
    private static final Map<String, FingerprintCaptureThread> threads = new HashMap<>();
    /** Modes set before the thread of that sensor and index starts. */
    private static final Map<String, Integer> modes = new HashMap<>();

    private FingerprintCaptureThreadPool() {
    }

    private static String key(FingerprintSensor sensor, int index) {
        return System.identityHashCode(sensor) + ":" + index;
    }

    public static void setCaptureMode(FingerprintSensor sensor, int index, int mode) {
        FingerprintCaptureThread thread;
        synchronized (threads) {
            modes.put(key(sensor, index), mode);
            thread = threads.get(key(sensor, index));
        }
        if (thread != null) {
            thread.setCaptureMode(mode);
        }
    }

    /** Starts a capture thread, replacing one already running for that sensor and index. */
    public static void start(FingerprintSensor sensor, int index) {
        cancel(sensor, index);
        FingerprintCaptureThread capture = new FingerprintCaptureThread(sensor, index);
        synchronized (threads) {
            Integer mode = modes.get(key(sensor, index));
            if (mode != null) {
                capture.setCaptureMode(mode);
            }
            threads.put(key(sensor, index), capture);
        }
        Thread thread = new Thread(capture, "FingerprintCapture-" + index);
        thread.setDaemon(true);
        thread.start();
    }

    public static void cancel(FingerprintSensor sensor, int index) {
        FingerprintCaptureThread capture;
        synchronized (threads) {
            capture = threads.remove(key(sensor, index));
        }
        if (capture != null) {
            capture.cancel();
        }
    }

    public static void destroy() {
        List<FingerprintCaptureThread> all;
        synchronized (threads) {
            all = new ArrayList<>(threads.values());
            threads.clear();
            modes.clear();
        }
        for (FingerprintCaptureThread capture : all) {
            capture.cancel();
        }
    }
}
