/*
 * Drives a vein sensor through the BioVein native library as a single process-wide instance. init
 * stores the application context, prepares the feature store and a single-thread executor, and
 * listens for USB attach and detach. open picks an enumerated device path, initialises it
 * natively, obtains Android USB permission for a device with a supported VendorId/ProductId, and
 * hands the connection's file descriptor to FV_OpenDevice, which marks the helper open and idle.
 * Registration and matching tasks are queued on the same executor only when the device is open and
 * devStatus is idle, while clearing checks only idle. is_open, selectDev, devStatus and mUsbDevice
 * are shared by the caller's thread, the executor thread and the broadcast receivers.
 */
package com.draratra.biofinglerlibrary;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.draratra.biofinglerlibrary.call.GetUsbPerMissionCall;
import com.draratra.biofinglerlibrary.call.ImagerCall;
import com.draratra.biofinglerlibrary.call.MatcherFinglerCall;
import com.draratra.biofinglerlibrary.call.OpenDevCall;
import com.draratra.biofinglerlibrary.call.RegisterCall;
import com.draratra.biofinglerlibrary.date.BioFinglerDao;
import com.draratra.biofinglerlibrary.date.BioFinglerInfo;
import com.draratra.biofinglerlibrary.task.ClearFinglerTask;
import com.draratra.biofinglerlibrary.task.MatcherFinglerTask;
import com.draratra.biofinglerlibrary.task.RegisterTask;
import com.draratra.utilslib.data.Obj;
import com.calroro.BioVein;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BioVenHelper implements IBioVenHelper {
    /**
     * Created eagerly and the constructor is private, so getInstance is the only way to reach the
     * helper.
     */
    static BioVenHelper venHelper = new BioVenHelper();
    Context mContext;

    /**
     * Device path chosen from FV_EnumDevice and passed as bytes to every native call; null until
     * open assigns it, and set back to null by release.
     */
    String selectDev = null;

    public static boolean onlyFeature = true;
    static int dbVersion=0;

    public static BioVenHelper getInstance() {
        return venHelper;
    }

    /**
     * Moves to init while open runs, to idle once FV_OpenDevice succeeds, and back to none on any
     * failure, close or release; tasks start only from idle.
     */
    public DevStatus devStatus = DevStatus.none;
    /**
     * One worker thread, so permission waits, registration, matching and clearing run one at a
     * time in submission order; created in init, shut down and set to null by release.
     */
    private ExecutorService executor;
    private UsbStatusReceiver mUsbStatusReceiver;
    /**
     * Set only in openDevFd after the native open succeeds; cleared by close, release and the
     * detach handler.
     */
    private boolean is_open;

    private BioVenHelper() {
    }

    public boolean isOpen() {
        // Also requires mUsbDevice, which postOpen sets only after Android returns a connection;
        // startMatchFingler uses this stricter check, while registerFingler checks is_open alone.
        return is_open&&mUsbDevice!=null;
    }

    public static void setDbVersion(int MaxVersion) {
        dbVersion = MaxVersion;
    }

    public static String getSdkVer() {
        // The native call writes into a 64-byte buffer; trim() strips the trailing zero bytes
        // along with whitespace, so a short version string comes back without padding.
        byte[] ver = new byte[64];
        BioVein.FV_GetSdkVersion(ver);
        String s = new String(ver).trim();
        Log.e(tag, "软件库版本号：" + s);
        return s;
    }
    public String getSelectDev(){
        return selectDev;
    }
    public BioFinglerDao getBioFinglerDao() {
        return BioFinglerFeatures.getInstance().getBioFinglerDao();
    }

    @Override
    public void init(Context context) {
        Log.e(tag, "init ");
        // Keeps the application context, so receivers registered here are tied to the application
        // rather than to the component that called init.
        mContext = context.getApplicationContext();
        BioFinglerFeatures.getInstance().init(mContext);
        // A repeated init keeps the existing executor, and registerUsbReceiver returns early once
        // a receiver exists, so calling init twice adds no second worker or receiver.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        registerUsbReceiver(mContext);
    }

    /**
     * 设置需要比较的数据
     */
    public void setDatas(List<BioFinglerInfo> list) {
        // Without a DAO the records are dropped silently.
        if (getBioFinglerDao() == null) {
            return;
        }
        getBioFinglerDao().add(list);
        // Reloads the in-memory copy after the write so later matching sees the new records.
        BioFinglerFeatures.getInstance().database2Memory();

    }

    public void reSyncDatabase() {
        BioFinglerFeatures.getInstance().database2Memory();
    }

    private void registerUsbReceiver(Context context) {
        if (mUsbStatusReceiver != null) return;
        Log.e(tag, "registerUsbReceiver ");
        // mUsbManager is static and is assigned again in __tryGetUsbPermission__ before each
        // permission lookup.
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        mUsbStatusReceiver = new UsbStatusReceiver();
        context.registerReceiver(mUsbStatusReceiver, filter);
    }

    static String tag = "BioVenHelper";

    /**
     * 获取第一个可用usb设备上打开，若该设备没有使用权限就获取，取到后再打开
     */
    @Override
    public void open(final OpenDevCall call) {
        // Already open: reports success with code 0 without enumerating again.
        if (is_open) {
            if (call != null) {
                call.onOpen(true, selectDev, 0, "设备已开启");
            }
            return;
        }
        // An open is still in progress: reports true with code 10 so a second caller does not
        // start another native init.
        if (devStatus == DevStatus.init) {
            if (call != null) {
                call.onOpen(true, selectDev, 10, "设备初始化中..");
            }
            return;
        }
        // The first enumerated path is taken; with an empty list selectDev keeps its previous
        // value, and when that is null the call below ends with code 1.
        final List<String> list = listDev();
        if (list.size() > 0) {
            selectDev = list.get(0);
            if (call != null) {
                call.onDevList(list);
            }
        } else if (call != null) {
            call.onDevList(new ArrayList<String>());
        }
        open(selectDev, call);
    }

    /**
     * 根据设置名称获取usb设备上打开，若该设备没有使用权限就获取，取到后再打开
     *
     * @param devName 设备名
     */
    public void open(String devName, final OpenDevCall call) {
        // Same device already open: reports code 0 and does nothing else.
        if (Obj.notNULL(devName) && devName.equals(selectDev) && is_open) {
            if (call != null) {
                call.onOpen(true, selectDev, 0, "设备已开启");
            }
            return;
        }
        // Assigned before the null check, so passing null also clears the selection.
        this.selectDev = devName;
        if (selectDev == null) {
            if (call != null) {
                call.onOpen(false, selectDev, 1, "设备列表为空");
            }
            return;
        }
        // Marked init before the native calls so open(call) answers code 10 while this runs.
        beginInitStatus();
        // 初始化设备
        int ret = BioVein.FV_InitDevice(selectDev.getBytes());

        if (ret != 0) {
            Log.e(tag, "初始化设备失败， ret：" + ret);
            noneStatus();
            if (call != null) {
                call.onOpen(false, selectDev, 2, "SDK_初始化设备失败");
            }
            return;
        }
        // Only names starting this way continue to the permission step; any other name ends with
        // code 5 after the native init has already returned 0.
        if (selectDev.getBytes()[0] == 66) {// 设备名以“B”开头

            // The callback runs on the executor thread from postOpen, or on this thread with false
            // when no supported USB device is found.
            __tryGetUsbPermission__(selectDev, new GetUsbPerMissionCall() {
                @Override
                public void onGetUsbPerMission(boolean isSuccess, UsbDevice usbDevice, int fd) {
                    if (isSuccess) {
                        // Success and failure of the native open both report code 3 and differ
                        // only in the flag and message; code 4 means permission was not granted.
                        int result = openDevFd(fd);
                        if (call != null) {
                            call.onOpen(result == 0, selectDev, 3, "初始化设备" + (result == 0 ? "成功" : "失败：ret:" + result));
                        }
                    } else {
                        // Returning to none keeps the init guard in open(call) from blocking a
                        // later attempt.
                        noneStatus();
                        if (call != null) {
                            call.onOpen(false, selectDev, 4, "初始化设备失败，权限未通过");
                        }
                    }
                }
            });
        } else {
            noneStatus();
            if (call != null) {
                call.onOpen(false, selectDev, 5, "设备名称非“B”开头");
            }
        }

    }

    private void noneStatus() {
        devStatus = DevStatus.none;
    }

    private int openDevFd(int fd) {
        int ret;
        // Opens the native device with the Android file descriptor, then sets is_open, idle and
        // beep pattern 0; the native return code is passed back unchanged.
        ret = BioVein.FV_OpenDevice(selectDev.getBytes(), fd);
        if (ret != 0) {
            Log.e(tag, "打开设备失败， ret：" + ret);
            noneStatus();
            return ret;
        }
        is_open = true;
        resetDevStatus();
        // beep does nothing unless is_open is true, so it has to follow the assignment above.
        getInstance().beep(0);
        return ret;
    }

    private void beginInitStatus() {
        devStatus = DevStatus.init;
    }

    public void resetDevStatus() {
        devStatus = DevStatus.idle;
    }

    /**
     * 关闭设备
     */
    @Override
    public void close() {
        // The open and status flags are reset even when the native close fails; selectDev is kept
        // so open(devName) can reopen it and release can remove it.
        int ret = 0;
        if (selectDev != null) {
            ret = BioVein.FV_CloseDevice(selectDev.getBytes());
            if (ret != 0) {

                Log.e(tag, "设备关闭失败， ret：" + ret);
            }
        }
        is_open = false;
        devStatus = DevStatus.none;
        Log.e(tag, "设备关闭 ");
    }

    @Override
    public void release() {
        // Order is close, native removal, state reset, executor shutdown and receiver removal;
        // shutdownNow interrupts a running task, and init must run again before tasks can be
        // queued.
        close();
        if (selectDev != null)
            BioVein.FV_RemoveDevice(selectDev.getBytes());
        Log.e(tag, "设备卸载成功");
        selectDev = null;
        is_open = false;
        devStatus = DevStatus.none;
        if (executor != null)
            executor.shutdownNow();
        executor = null;
        if (mContext != null && mUsbStatusReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so the error is logged instead of propagated.
            try {
                mContext.unregisterReceiver(mUsbStatusReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mUsbStatusReceiver = null;
    }

    /**
     * 获取设备列表
     */
    @Override
    public List<String> listDev() {
        List<String> devList = new ArrayList<>();
        // Room for up to 10 device paths of 64 bytes each; a nonzero native return gives an empty
        // list.
        byte[][] devicePaths = new byte[10][64];

        int ret = BioVein.FV_EnumDevice(devicePaths);
        if (0 != ret) {
            return devList;
        }
        // Unused slots are all zero bytes, trim to an empty string and are skipped; one attached
        // device gives a single-entry list.
        for (int i = 0; i < 10; i++) {
            String s = new String(devicePaths[i]).trim();
            if (s.length() > 0)
                devList.add(s);
        }
        Log.e(tag, "枚举设备：" + devList.toString());
        return devList;
    }

    @Override
    public IOperate registerFingler(RegisterCall call) {
        // Default of three captures, the same count that DownloadFeatureInfo.featureCnt defaults
        // to.
        return registerFingler(3, call);
    }

    /**
     * 注册指纹采集
     */
    public IOperate registerFingler(int times, final RegisterCall call) {
        Log.e(tag, "registerFingler " + devStatus);
        // The task is built first and returned in every branch, so callers always get a handle;
        // onUnOpen or onBusy tells them it was never queued.
        RegisterTask register = new RegisterTask(times, call, this);
        if (!is_open) {
            if (call != null) call.onUnOpen();
            return register;
        }
        // notIdle() returns true when the device is NOT idle, so this branch is the busy case.
        if (notIdle()) {
            Log.e(tag, "设备非空闲状态，无法执行任务 " + devStatus);
            if (call != null) call.onBusy();
            return register;
        }
        executor.execute(register);
        return register;
    }

    private boolean notIdle() {
        return devStatus != DevStatus.idle;
    }

    @Override
    public IOperate startMatchFingler(final MatcherFinglerCall call) {
        Log.e(tag, "startMatchFingler ");
        // Captures selectDev at creation, so the task keeps using the device selected at this
        // moment.
        MatcherFinglerTask matcher = new MatcherFinglerTask(selectDev, call, this);
        if (!isOpen()) {
            if (call != null) call.onUnOpen();
            return matcher;
        }
        if (notIdle()) {
            Log.e(tag, "设备非空闲状态，无法执行任务 " + devStatus);
            if (call != null) call.onBusy();
            return matcher;
        }

        if (executor != null) {
            Log.e(tag, "  执行任务 ");
            executor.execute(matcher);
        }
        return matcher;
    }

    @Override
    public void clearFingler() {
        // The in-memory features are cleared even when the device is busy; only the queued
        // ClearFinglerTask is skipped in that case.
        BioFinglerFeatures.getInstance().clearAll();
        if (notIdle()) {
            Log.e(tag, "设备非空闲状态，无法执行任务 " + devStatus);
            return;
        }
        if (executor != null) {
            executor.execute(new ClearFinglerTask());
        }
    }
    /**
     * Set by postOpen after the USB connection is obtained; read by isOpen and by the detach
     * handler to compare device names.
     */
    UsbDevice mUsbDevice=null;
    private static UsbManager mUsbManager;
    /**
     * Action of the PendingIntent handed to requestPermission; the receiver from registerPerLister
     * filters on it.
     */
    private static final String ACTION_USB_PERMISSION = "com.template.USB_PERMISSION";
    private BroadcastReceiver mUsbPermissionActionReceiver;

    private class UsbStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "device" is the key of UsbManager.EXTRA_DEVICE in attach and detach broadcasts.
            final UsbDevice device = intent.getParcelableExtra("device");
            if (device == null) {
                return;
            }
            if (intent.getAction().equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                Log.e("UsbStatusReceiver", "usb断开连接:" + device);
                // Reacts only when the detached device is a supported one with the same name as
                // the opened device; close() clears is_open again and resets devStatus.
                if (is_open&&isDevice(device) && device.getDeviceName().equals(mUsbDevice.getDeviceName())) {
                    is_open = false;
                    close();
                }

            } else if (intent.getAction().equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                Log.e("UsbStatusReceiver", "usb连接:" + device);
                // Opens automatically on attach with no callback; an empty string rather than null
                // is passed when enumeration finds nothing.
                if (!is_open) {
                    List<String> usblist =listDev();
                    open(usblist.size() == 0 ? "" : usblist.get(0), null);
                }

            }
        }
    }

    /**
     * 尝试获取usb设备权限
     */
    private void __tryGetUsbPermission__(String devname, GetUsbPerMissionCall perMissionCall) {
        // Each supported device found gets a permission request when needed and its own postOpen
        // job; with none found the callback gets false and fd -1.
        mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        boolean isFind = false;
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), 0);

        for (UsbDevice device : mUsbManager.getDeviceList().values()) {
            if (isDevice(device)) { // 筛选设备
                // 已找到设备
                isFind = true;
                Log.e("TryGetUsbPermission", device.getDeviceName() + "已找到USB");
                if (mUsbManager.hasPermission(device)) {
                    Log.e("TryGetUsbPermission", device.getDeviceName() + "已获取过USB权限");
                } else {
                    Log.e("TryGetUsbPermission", device.getDeviceName() + "请求获取USB权限");
                    // The one-shot receiver only logs the user's answer; opening does not depend
                    // on it because postOpen polls hasPermission.
                    registerPerLister();
                    mUsbManager.requestPermission(device, mPermissionIntent);
                }
                // Queued whether or not permission was already held, since postOpen re-checks it
                // before opening.
                postOpen(devname, perMissionCall, device);
            }
        }
        if (!isFind) {
            Log.e("TryGetUsbPermission", "未找到身份证USB");
            if (perMissionCall != null) perMissionCall.onGetUsbPerMission(false, null, -1);
        }
    }

    private void postOpen(final String devname, final GetUsbPerMissionCall perMissionCall, final UsbDevice usbDevice) {
        // Runs on the executor so the permission wait does not block the caller, but it occupies
        // the single worker, so later tasks wait behind it.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                waitPermission(usbDevice);
                // 判断有无权限，无权限直接返回false
                if (!isPermiss(usbDevice)) {
                    if (perMissionCall != null) perMissionCall.onGetUsbPerMission(false, null, -1);
                } else { // 有权限则打开设备，返回true
                    UsbDeviceConnection usbDeviceConnection = mUsbManager.openDevice(usbDevice);
                    if (usbDeviceConnection != null) {
                        int fd = usbDeviceConnection.getFileDescriptor();
                        Log.e("postOpen", "UsbManager openDevice Success, fd:" + fd
                                + ", devname:" + devname.substring(0, 11));
                        // Stored before the callback so isOpen can turn true as soon as openDevFd
                        // sets is_open.
                        mUsbDevice=usbDevice;
                        if (perMissionCall != null) {
                            perMissionCall.onGetUsbPerMission(true, mUsbDevice, fd);
                        }

                    } else {
                        Log.e("postOpen", "UsbManager openDevice failed");
                        if (perMissionCall != null) perMissionCall.onGetUsbPerMission(false, null, -1);
                    }
                }
            }
        });
    }

    /**
     * 等待权限通过,超过5s后退出
     */
    void waitPermission(UsbDevice usbDevice) {
        // Polls every 100 ms for at most 5000 ms, about 50 checks, and returns early once
        // permission is granted; the caller checks again afterwards.
        long st = System.currentTimeMillis();
        while (!isPermiss(usbDevice) && System.currentTimeMillis() - st < 5000) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断是否通过权限
     */
    private boolean isPermiss(UsbDevice usbDevice) {
        return mUsbManager.hasPermission(usbDevice);
    }


    private void registerPerLister() {
        mUsbPermissionActionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ACTION_USB_PERMISSION.equals(intent.getAction())) {
                    // Unregisters itself on the first permission broadcast, so each
                    // registerPerLister call yields a receiver that fires once.
                    context.unregisterReceiver(this);
                    synchronized (this) {
                        UsbDevice usbDevice = intent.getParcelableExtra("device");
                        if (intent.getBooleanExtra("permission", false)) {
                            if (usbDevice != null)
                                Log.e("requestPer", usbDevice.getDeviceName() + "已获取USB权限.");
                        } else {
                            Log.e("requestPer", "USB权限已被拒绝，" + "Permission denied for device" + usbDevice);
                        }
                    }
                }
            }
        };
        IntentFilter permissionFilter = new IntentFilter(ACTION_USB_PERMISSION);
        if (mUsbPermissionActionReceiver != null) mContext.registerReceiver(mUsbPermissionActionReceiver, permissionFilter);
    }

    // 按 VendorId/ProductId 判断是否为支持的设备
    private boolean isDevice(UsbDevice usbDevice) {

        // Exactly two VendorId/ProductId pairs are accepted; the same test selects devices for
        // permission and for detach handling.
        return (usbDevice.getVendorId() == 1153 && usbDevice.getProductId() == 22081) ||
                (usbDevice.getVendorId() == 1611 && usbDevice.getProductId() == 30755);
    }

    /**
     * 设备指示灯、蜂鸣器提示
     */
    public void beep(int d) {
        // No effect unless the device is open; values 0 to 3 pick fixed FV_SetLedBeep arguments
        // and any other value does nothing. Pattern 3 sends the command twice 200 ms apart and
        // blocks the calling thread meanwhile.
        if (is_open) {
            switch (d) {
                case 0:
                    BioVein.FV_SetLedBeep(selectDev.getBytes(), (short) 2, 1000, 500);
                    break;
                case 1:
                    BioVein.FV_SetLedBeep(selectDev.getBytes(), (short) 2, 500, 200);
                    break;
                case 2:
                    BioVein.FV_SetLedBeep(selectDev.getBytes(), (short) 3, 500, 200);
                    break;
                case 3:
                    BioVein.FV_SetLedBeep(selectDev.getBytes(), (short) 3, 500, 100);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    BioVein.FV_SetLedBeep(selectDev.getBytes(), (short) 3, 500, 100);
                    break;
            }
        }

    }

    /**
     * 抓取指纹图片
     */
    public int gabImageFeature(String devName, byte[] feature, ImagerCall call) {
        // The one-element arrays serve as out parameters for the native call; the callback runs
        // only when it returns 0 and receives the whole image buffer with a fixed length value.
        byte[] imageBuf = new byte[85558];
        long[] retArray = new long[1];
        int[] grabLen = new int[1];
        int[] imageLen = new int[1];
        short[] brightness_mean = new short[1];

        int ret = BioVein.FV_GrabFeatureAndImage(devName.getBytes(), feature, imageBuf, retArray, grabLen, imageLen,
                6, brightness_mean);
        if(ret==0){
            if(call!=null)call.onImage(imageBuf,77878);
        }
        return ret;

    }


}
