/*
 * Drives a USB fingerprint reader together with the FingerDataHelper matching engine. Start looks
 * for the reader by vendor id, then gets USB permission and opens the sensor on a single worker
 * thread. close and a detach tear it down on that same thread, so open and close always run in
 * call order. While register is active, each captured template goes to enrollment, which merges
 * three matching presses into one stored template; otherwise it goes to identification. Results
 * reach the FingerCallBack, and users are kept as id to Base64 template rows in a local SQLite
 * table that is mirrored into the engine.
 */
package com.pririrex.fingerlibrary;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.pririrex.fingerlibrary.ZKUSBManager.ZKUSBManagerListener;
import com.quanetia.android.biometric.core.device.TransportType;
import com.quanetia.android.biometric.core.utils.ParameterHelper;
import com.quanetia.android.biometric.core.utils.ToolUtils;
import com.quanetia.android.biometric.module.fingerprint.FingerprintCaptureListener;
import com.quanetia.android.biometric.module.fingerprint.FingerprintFactory;
import com.quanetia.android.biometric.module.fingerprint.FingerprintSensor;
import com.quanetia.android.biometric.module.fingerprint.exception.FingerprintSensorException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @describe ZK USB 指纹仪：找设备、取 USB 权限、打开并采集；每次采到的模板在注册时连按三次合并入库，
 * 否则在算法引擎中比对，结果经 FingerCallBack 回调。用户指纹（id → Base64 模板）存本地库，
 * 由 FingerDataHelper 装入引擎。
 */
public class FingerHelper implements ZKUSBManagerListener {
    private static final String TAG = "FingerHelper";
    /** ZK 指纹仪 USB VID */
    private static final int ZK_VID = 6997;
    /**
     * Sensor index passed to every open, listener, capture and close call. Each sensor object is
     * built for the one reader found, so index 0 addresses it.
     */
    private static final int DEVICE_INDEX = 0;
    /** 注册需按压次数 */
    private static final int ENROLL_COUNT = 3;
    /**
     * Size of the buffer the three enrollment templates are merged into. merge returns the real
     * length, and the result is trimmed to it before saving.
     */
    private static final int TEMPLATE_SIZE = 2048;
    /**
     * Action of the permission-result broadcast. The PendingIntent targets this package, and the
     * receiver registered in the constructor listens for it.
     */
    private static final String ACTION_USB_PERMISSION = "com.pririrex.fingerlibrary.USB_PERMISSION";

    /**
     * Created once by getInstance and kept for the life of the process, together with its
     * receiver, worker thread and database helper.
     */
    private static FingerHelper instance;

    /** 设备已打开并在采集 */
    public volatile boolean openDevice = false;

    private final Context context;
    private final UsbManager usbManager;
    private final FingerDb db;
    /** 打开、关闭设备按调用顺序在此线程执行 */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Open sensor, or null while closed. It is assigned only after open and startCapture succeed,
     * and closeDevice clears it before stopping, so captures arriving during a close are dropped.
     */
    private FingerprintSensor sensor;
    /**
     * Reader chosen by Start or onUSBArrived. onCheckPermission reads its vendor and product id,
     * possibly later when the permission broadcast arrives.
     */
    private UsbDevice usbDevice;
    /**
     * Every use copies this to a local first, so a concurrent setFingerCallBack(null) cannot clear
     * it between the null check and the call.
     */
    private volatile FingerCallBack callBack;
    /**
     * Score threshold shared by identification, the duplicate check at enrollment and the
     * press-to-press comparison. It is read on each capture, so a change applies from the next
     * press.
     */
    private volatile int threshold = 80;

    // 注册状态，采集线程与调用方共用，取 this 锁
    private boolean registering = false;
    /**
     * Id of the registration in progress. endEnroll only ends the run whose id still matches, so a
     * register call for another id made meanwhile keeps running.
     */
    private String registerId;
    /**
     * Number of presses accepted so far, from 0 to 3. It is also the slot in enrollTemplates that
     * the next press fills.
     */
    private int enrollIndex = 0;
    private final byte[][] enrollTemplates = new byte[ENROLL_COUNT][];

    /**
     * Keeps the application context rather than the caller's, because the instance outlives any
     * single activity. It is synchronized so two first callers cannot build two helpers with two
     * receivers.
     */
    public static synchronized FingerHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FingerHelper(context.getApplicationContext());
        }
        return instance;
    }

    private FingerHelper(Context context) {
        this.context = context;
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        db = new FingerDb(context);
        // One receiver handles the permission result as well as the system attach and detach
        // broadcasts.
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // From API 33 an export flag is passed explicitly. The receiver is exported because the
        // attach, detach and permission broadcasts come from the system rather than from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(usbReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(usbReceiver, filter);
        }
    }

    public void setFingerCallBack(FingerCallBack callBack) {
        this.callBack = callBack;
    }

    public int getThreshold() {
        return threshold;
    }

    /**
     * 比对阈值（分数），空值不改
     */
    public void setThreshold(Integer threshold) {
        // A null leaves the current threshold unchanged, so callers can pass an unset value
        // straight through.
        if (threshold != null) {
            this.threshold = threshold;
        }
    }

    /**
     * 找指纹仪并打开采集；已打开时先关闭再重开
     */
    public void Start() {
        // Runs on the worker so it is ordered with close and with permission results. For example,
        // Start followed by close opens and then closes, never the reverse.
        worker.execute(() -> {
            // Closes any sensor left from an earlier Start, so calling Start twice reopens the
            // reader rather than holding two sensors.
            closeDevice();
            usbDevice = findDevice();
            FingerCallBack call = callBack;
            if (usbDevice == null) {
                Log.e(TAG, "未找到指纹仪");
                if (call != null) call.onDeviceNotFund();
                return;
            }
            // Called on the worker thread. When permission is already held, the sensor opens right
            // here; otherwise the result comes back through usbReceiver.
            onUSBArrived(usbDevice);
        });
    }

    /**
     * 停止采集并关闭设备，注册中断
     */
    public void close() {
        // Cleared at once rather than on the worker, so the attach handler and other readers of
        // openDevice see the reader as closed immediately. The real close waits behind any queued
        // work.
        openDevice = false;
        synchronized (this) {
            // Aborts an enrollment in progress, so a capture already in flight takes the identify
            // path.
            registering = false;
        }
        worker.execute(this::closeDevice);
    }

    /**
     * 开始注册：之后三次按压同一手指，合并后以 id 入库
     */
    public synchronized void register(String id) {
        // Starting again discards a run in progress. The count returns to 0 and the next three
        // presses overwrite the earlier slots.
        registerId = id;
        enrollIndex = 0;
        registering = true;
    }

    /**
     * 新增一个用户指纹（Base64 模板），入库并装入引擎
     */
    public void addFinger(String id, String feature) {
        // A null id or template is ignored without touching the database or the engine.
        if (id == null || feature == null) {
            return;
        }
        byte[] template;
        try {
            // Decoded before anything is written, so text that is not Base64 is never stored.
            template = Base64.decode(feature, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "addFinger " + id + " 模板不是 Base64");
            return;
        }
        // The row is stored first, and an engine failure is only logged, so a template the engine
        // rejects stays in the table. An existing id gets the new template.
        db.put(id, feature);
        int ret = FingerDataHelper.getInstance().save(template, id);
        if (ret != 0) {
            Log.e(TAG, "addFinger " + id + " 装入引擎失败 ret=" + ret);
        }
    }

    public void delete(String id) {
        // Removes both the table row and the engine entry. An unknown id removes no row.
        db.delete(id);
        FingerDataHelper.getInstance().del(id);
    }

    /**
     * 清空本地库与引擎
     */
    public void clear() {
        db.clear();
        FingerDataHelper.getInstance().clear();
    }

    /**
     * Reads a new map from the table on each call, mapping id to Base64 template; getDbUser
     * returns the same thing.
     */
    public HashMap<String, String> getAllRegister() {
        return db.all();
    }

    public HashMap<String, String> getDbUser() {
        return db.all();
    }

    public int getCount() {
        // Row count of the local table, which identify also uses as the engine's candidate limit.
        return db.count();
    }

    private UsbDevice findDevice() {
        // Returns null when the USB service or its device list is missing, which Start reports as
        // device not found.
        if (usbManager == null || usbManager.getDeviceList() == null) {
            return null;
        }
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            // The first attached device with the reader's vendor id is used. When several match,
            // the map's iteration order decides.
            if (device.getVendorId() == ZK_VID) {
                return device;
            }
        }
        return null;
    }

    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The permission branch does not use this device; onCheckPermission works with the one
            // stored by onUSBArrived.
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                boolean granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                // Moved to the worker so it runs after the Start that asked for permission. A
                // missing grant extra counts as denied and becomes -1.
                worker.execute(() -> onCheckPermission(granted ? 0 : -1));
            } else if (device != null && device.getVendorId() == ZK_VID) {
                if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                    // A detach closes the sensor and aborts enrollment through close.
                    onUSBRemoved(device);
                } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action) && callBack != null && !openDevice) {
                    // 有人在用指纹时设备插上，重新开始
                    Start();
                }
            }
        }
    };

    /**
     * 有权限直接打开，否则申请，结果回到 onCheckPermission
     */
    @Override
    public void onUSBArrived(UsbDevice device) {
        // Stored for onCheckPermission, which may run later from the permission broadcast.
        usbDevice = device;
        if (usbManager.hasPermission(device)) {
            onCheckPermission(0);
            return;
        }
        // The explicit package means only this app's receiver gets the result.
        Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
        // From API 31 a mutability flag is required. The intent is mutable because the system adds
        // the device and the grant flag to it.
        int flags = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0;
        usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0, intent, flags));
    }

    @Override
    public void onUSBRemoved(UsbDevice device) {
        Log.e(TAG, "指纹仪拔出 " + device.getDeviceName());
        // Only logs and closes here. Reopening happens when the attach broadcast calls Start.
        close();
    }

    /**
     * @param result 0 已授权，其它为拒绝
     */
    @Override
    public void onCheckPermission(int result) {
        FingerCallBack call = callBack;
        // A denied permission and a result with no reader chosen both end in onUsbPermissionFailed
        // and leave the sensor closed.
        if (result != 0 || usbDevice == null) {
            if (call != null) call.onUsbPermissionFailed();
            return;
        }
        // The sensor is created for this reader's vendor and product id.
        Map<String, Object> params = new HashMap<>();
        params.put(ParameterHelper.PARAM_KEY_VID, usbDevice.getVendorId());
        params.put(ParameterHelper.PARAM_KEY_PID, usbDevice.getProductId());
        FingerprintSensor opening = FingerprintFactory.createFingerprintSensor(context, TransportType.USB, params);
        try {
            // The listener is set before capture starts, so no capture goes unreported.
            opening.open(DEVICE_INDEX);
            opening.setFingerprintCaptureListener(DEVICE_INDEX, captureListener);
            opening.startCapture(DEVICE_INDEX);
        } catch (FingerprintSensorException e) {
            Log.e(TAG, "打开指纹仪失败 " + e);
            // A sensor that failed to open or start is destroyed and never published, so sensor
            // and openDevice stay as closeDevice left them.
            opening.destroy();
            if (call != null) call.onFingerConnectFailed();
            return;
        }
        // Published only after capture has started, and onFingerStart follows.
        sensor = opening;
        openDevice = true;
        if (call != null) call.onFingerStart();
    }

    private void closeDevice() {
        openDevice = false;
        // Taken and cleared before stopping, so the capture listener sees null and drops callbacks
        // from the closing sensor. A second close finds null and returns.
        FingerprintSensor closing = sensor;
        sensor = null;
        if (closing == null) {
            return;
        }
        try {
            closing.stopCapture(DEVICE_INDEX);
            closing.close(DEVICE_INDEX);
        } catch (FingerprintSensorException e) {
            Log.e(TAG, "关闭指纹仪 " + e);
        }
        // Destroyed even when stopCapture or close threw.
        closing.destroy();
    }

    private final FingerprintCaptureListener captureListener = new FingerprintCaptureListener() {
        @Override
        public void captureOK(int captureMode, byte[] image, int[] imageInfo, byte[] template) {
            // Null means the sensor is closed or closing, so the capture is discarded.
            FingerprintSensor current = sensor;
            FingerCallBack call = callBack;
            if (current == null) {
                return;
            }
            if (call != null && image != null && imageInfo != null) {
                // The preview image goes to the callback before matching. It is skipped when the
                // image or its info array is absent.
                call.onCaptureImage(ToolUtils.renderCroppedGreyScaleBitmap(image, imageInfo[0], imageInfo[1]));
            }
            // 采集线程复用模板缓冲，先取出本次的
            byte[] temp = Arrays.copyOf(template, current.getLastTempLen());
            String id;
            synchronized (FingerHelper.this) {
                // Read under the same lock as register and endEnroll, so a capture sees either a
                // whole registration or none.
                id = registering ? registerId : null;
            }
            if (id != null) {
                enroll(id, temp);
            } else {
                identify(temp);
            }
        }

        @Override
        public void captureError(FingerprintSensorException e) {
            FingerCallBack call = callBack;
            if (call != null) call.onCaptureError(e);
        }
    };

    /**
     * 一次注册按压：已存在的指纹、与上次不一致都结束注册；满三次合并、装入引擎、入库
     */
    private void enroll(String id, byte[] temp) {
        FingerDataHelper engine = FingerDataHelper.getInstance();
        String inUser;
        try {
            // Checks the new press against everyone already in the engine, with a candidate limit
            // of 1. An exception ends the registration as otherExpection.
            inUser = engine.templateIdentify(temp, threshold, 1);
        } catch (Exception e) {
            Log.e(TAG, "注册比对失败 " + e);
            endEnroll(id, FingerErrorCode.otherExpection, null, null);
            return;
        }
        // A non-empty id means this finger already belongs to that user. The run ends, and the
        // user's id is passed back as inUser.
        if (!inUser.isEmpty()) {
            endEnroll(id, FingerErrorCode.fingerUserExits, inUser, null);
            return;
        }
        int index;
        synchronized (this) {
            index = enrollIndex;
            // Each press after the first must verify against the previous one at the threshold, or
            // the run ends as fingerBreak. For example, with threshold 80, scores of 85 and then
            // 70 end the run at the third press.
            if (index > 0 && engine.verify(enrollTemplates[index - 1], temp) < threshold) {
                index = -1;
            } else {
                enrollTemplates[index] = temp;
                // index becomes the number of accepted presses: 1, 2 or 3.
                enrollIndex = ++index;
            }
        }
        if (index < 0) {
            endEnroll(id, FingerErrorCode.fingerBreak, null, null);
            return;
        }
        if (index < ENROLL_COUNT) {
            // After press 1 the callback gets step 2, and after press 2 it gets step 1: the
            // presses still needed.
            notifyEnroll(id, FingerErrorCode.fingerNeedAgain, ENROLL_COUNT - index, null, null);
            return;
        }
        byte[] merged = new byte[TEMPLATE_SIZE];
        // The three accepted templates are merged in press order. A length of 0 or less means the
        // merge failed.
        int len = engine.merge(enrollTemplates[0], enrollTemplates[1], enrollTemplates[2], merged);
        if (len <= 0) {
            endEnroll(id, FingerErrorCode.fingermargFaild, null, null);
            return;
        }
        merged = Arrays.copyOf(merged, len);
        // Loaded into the engine before the table, so a template the engine refuses is never
        // stored.
        if (engine.save(merged, id) != 0) {
            endEnroll(id, FingerErrorCode.fingerSaveTempFaild, null, null);
            return;
        }
        // The same Base64 text that is stored is also returned to the caller as feature in the
        // success callback.
        String feature = Base64.encodeToString(merged, Base64.NO_WRAP);
        db.put(id, feature);
        endEnroll(id, FingerErrorCode.fingerOk, null, feature);
    }

    /**
     * 注册结束后回调，回调里可再次 register
     */
    private void endEnroll(String id, int code, String inUser, String feature) {
        synchronized (this) {
            // Only the run for this id is ended. The state is cleared before the callback, so
            // calling register from onEnroll starts a clean run.
            if (id.equals(registerId)) {
                registering = false;
                Arrays.fill(enrollTemplates, null);
            }
        }
        // Final results always report step 3.
        notifyEnroll(id, code, ENROLL_COUNT, inUser, feature);
    }

    private void notifyEnroll(String id, int code, int step, String inUser, String feature) {
        FingerCallBack call = callBack;
        if (call != null) call.onEnroll(id, code, step, inUser, feature);
    }

    /**
     * 比对：引擎返回 "id\t分数"
     */
    private void identify(byte[] temp) {
        // Buffer for the engine's text result, of which only the first line is used.
        byte[] ids = new byte[256];
        // The candidate limit is the number of stored users, raised to 1 for an empty library.
        int ret = FingerDataHelper.getInstance().identify(temp, ids, threshold, Math.max(1, getCount()));
        String id = "";
        int score = 0;
        if (ret > 0) {
            // For example, text u7, tab, 92 gives id u7 and score 92. trim also drops the zero
            // padding left in the unused part of the buffer.
            String[] result = new String(ids).trim().split("\n")[0].split("\t");
            id = result[0].trim();
            // A result without a score field reports score 0.
            score = result.length > 1 ? Integer.parseInt(result[1].trim()) : 0;
        }
        FingerCallBack call = callBack;
        // Called for every capture outside enrollment. On no match, id is empty, score is 0 and
        // ret is the engine's raw code.
        if (call != null) call.onIdentifyState(ret > 0, temp, id, score, ret);
    }

    /**
     * 本地指纹库：用户 id → Base64 模板
     */
    private static class FingerDb extends SQLiteOpenHelper {
        private static final String TABLE = "finger_user";

        FingerDb(Context context) {
            super(context, "zk_finger.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // id is the primary key, so each user has exactly one template.
            db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, feature TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /**
         * Every method is synchronized on this helper, so writes and reads from the capture thread
         * and from callers do not interleave.
         */
        synchronized void put(String id, String feature) {
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("feature", feature);
            // An existing row for the id is replaced rather than duplicated.
            getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        synchronized void delete(String id) {
            getWritableDatabase().delete(TABLE, "id = ?", new String[]{id});
        }

        synchronized void clear() {
            getWritableDatabase().delete(TABLE, null, null);
        }

        synchronized HashMap<String, String> all() {
            HashMap<String, String> users = new HashMap<>();
            // The cursor is closed by try-with-resources even if reading fails. An empty table
            // gives an empty map.
            try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"id", "feature"}, null, null, null, null, null)) {
                while (c.moveToNext()) {
                    users.put(c.getString(0), c.getString(1));
                }
            }
            return users;
        }

        synchronized int count() {
            try (Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE, null)) {
                // Returns 0 when the query returns no row.
                return c.moveToFirst() ? c.getInt(0) : 0;
            }
        }
    }
}
