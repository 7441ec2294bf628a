/*
 * Process-wide entry point that runs fingerprint-module commands one at a time over either a
 * serial port or a USB serial device. init picks and builds the transport, and open connects it
 * and marks the link idle. Each command method checks the shared status, builds a helper for that
 * command with a wrapping callback, stores the helper in dataHelper and marks the link busy. The
 * wrapping callbacks set the status back to idle in onOver, which lets the next command start.
 * cancel and close tear down the current helper, and close also tears down the transport;
 * automatic search repeats itself through a main-thread handler until it is cancelled.
 */
package com.torrirel.rb_fingler_library.serial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.usbserial.helper.DeviceCallBack;
import android.usbserial.helper.DeviceInfo;
import android.usbserial.helper.UsbDeviceHelper;

import android_serialport_api.SerialPort;

import com.torrirel.rb_fingler_library.cmdPk.ControlBLNPackage;
import com.torrirel.rb_fingler_library.serial.callback.AutoLoginCall;
import com.torrirel.rb_fingler_library.serial.callback.AutoSerchCall;
import com.torrirel.rb_fingler_library.serial.callback.ControlBLNCall;
import com.torrirel.rb_fingler_library.serial.callback.DeleteCall;
import com.torrirel.rb_fingler_library.serial.callback.DownCharCall;
import com.torrirel.rb_fingler_library.serial.callback.EmptyCall;
import com.torrirel.rb_fingler_library.serial.callback.GetEchoCall;
import com.torrirel.rb_fingler_library.serial.callback.GetImageCall;
import com.torrirel.rb_fingler_library.serial.callback.IResultCall;
import com.torrirel.rb_fingler_library.serial.callback.Img2TzCall;
import com.torrirel.rb_fingler_library.serial.callback.LoadCharCall;
import com.torrirel.rb_fingler_library.serial.callback.PsCancelCall;
import com.torrirel.rb_fingler_library.serial.callback.ReadConListCall;
import com.torrirel.rb_fingler_library.serial.callback.ReadSysparaCall;
import com.torrirel.rb_fingler_library.serial.callback.SerchCall;
import com.torrirel.rb_fingler_library.serial.callback.SetSysparaCall;
import com.torrirel.rb_fingler_library.serial.callback.StoreCharCall;
import com.torrirel.rb_fingler_library.serial.callback.TemplateCall;
import com.torrirel.rb_fingler_library.serial.callback.UpCharCall;
import com.torrirel.rb_fingler_library.serial.callback.VfyCall;
import com.torrirel.sy_fingler_library.serial.AutoLoginHelper;
import com.torrirel.sy_fingler_library.serial.AutoSerchHelper;
import com.torrirel.sy_fingler_library.serial.BaseDataHelper;
import com.torrirel.sy_fingler_library.serial.DeleteHelper;
import com.torrirel.sy_fingler_library.serial.DownCharHelper;
import com.torrirel.sy_fingler_library.serial.EmptyDataHelper;
import com.torrirel.sy_fingler_library.serial.GetEchoHelper;
import com.torrirel.sy_fingler_library.serial.GetImageHelper;
import com.torrirel.sy_fingler_library.serial.Img2TzHelper;
import com.torrirel.sy_fingler_library.serial.LoadCharHelper;
import com.torrirel.sy_fingler_library.serial.PsCancelHelper;
import com.torrirel.sy_fingler_library.serial.ReadCoListHelper;
import com.torrirel.sy_fingler_library.serial.ReadSysparaHelper;
import com.torrirel.sy_fingler_library.serial.SerchHelper;
import com.torrirel.sy_fingler_library.serial.TemplateNumHelper;
import com.torrirel.sy_fingler_library.serial.UpCharHelper;
import com.torrirel.sy_fingler_library.serial.VfyDataHelper;
import com.draratra.Idev;
import com.draratra.seriallib.serial3.SerialHelper3;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.data.StringUtils;
import com.draratra.utilslib.log.LogUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 指纹串口操作类
 */

public class FinglerSerialOpHelper {
    /**
     * Lazily created single instance returned by getInstance.
     */
    static FinglerSerialOpHelper serialOpHelper;
    Context context;
    /**
     * Helper for the command now in progress; each command replaces it and cancel clears it.
     */
    public BaseDataHelper dataHelper;
    protected SerialHelper3 serialHelper3;
    protected ExecutorService threadExecutor;
    UsbDeviceHelper usbDeviceHelper;
    /**
     * -1 until open succeeds, 0 when idle, 1 while a command runs. Commands start only at 0, so
     * every command reports busy before open().
     */
    protected int status = -1;
    /**
     * Bound to the main looper, so AutoSerchTask runs and repeats on the main thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set while a psCancel request is in flight. It blocks a second psCancel and stops automatic
     * search from rescheduling itself.
     */
    protected boolean cancel = false;
    protected int baudRate = 57600;
    protected int serialType = 1;//0.串口 ，1.USB

    /**
     * 获取硬件实际操作对象
     */
    public SerialHelper3 getSerialHelper3() {
        return serialHelper3;
    }

    String tag = getClass().getSimpleName();

    //防止多线程同步问题
    public static FinglerSerialOpHelper getInstance() {
        // The instance is created at most once because the null check and the creation both run
        // under the class lock.
        synchronized (FinglerSerialOpHelper.class) {
            if (serialOpHelper == null)
                synchronized (FinglerSerialOpHelper.class) {
                    serialOpHelper = new FinglerSerialOpHelper();
                }
            return serialOpHelper;
        }
    }

    //获取数据操作设备对象
    public Idev getIdev() {
        // Type 0 uses the serial-port helper and type 1 the USB helper; any other value also
        // selects the serial-port helper.
        return serialType != 1 ? serialHelper3 : usbDeviceHelper;
    }

    /**
     * serialType must be set before init(context) so that createSerial builds the matching
     * transport.
     */
    public void init(Context context, int serialType) throws Throwable {
        this.serialType = serialType;
        init(context);

    }

    /**
     * 初始化串口
     */
    public void init(Context context) throws Throwable {
        // Only the application context is kept, which outlives any Activity passed in.
        this.context = context.getApplicationContext();
        if (threadExecutor == null)
            threadExecutor = Executors.newSingleThreadExecutor();//单线程，保证执行顺序
        createSerial(context);
    }

    /**
     * 创建串口对象
     */
    private void createSerial(Context context) throws Throwable {
        // Each branch disposes of the previous transport of the same kind first, so calling init
        // again replaces it instead of leaving it open. Values other than 0 and 1 build nothing.
        switch (serialType) {
            case 0:
                if (serialHelper3 != null && serialHelper3.isOpen())
                    serialHelper3.close();
                // Serial mode always uses /dev/ttyS0 at baudRate, 57600 by default.
                serialHelper3 = new SerialHelper3(new SerialPort("/dev/ttyS0", baudRate));
                break;
            case 1:
                if (usbDeviceHelper != null) {
                    usbDeviceHelper.release();
                }
                usbDeviceHelper = new UsbDeviceHelper(context.getApplicationContext());
                break;
        }

    }

    /**
     * 打开串口
     */
    public void open() {
        try {
            if (serialHelper3 != null)
                serialHelper3.init(0);

            if (usbDeviceHelper != null) {
                // The first device found is opened. With no devices, get(0) throws, the catch only
                // prints it, and changeStatus(0) is skipped, so after a failed first open the
                // status stays -1 and commands keep reporting busy.
                List<DeviceInfo> deviceInfoList = usbDeviceHelper.findDevices();
                usbDeviceHelper.setcAllBack(new MyCall());
                usbDeviceHelper.openUsbSerialDevices(deviceInfoList.get(0), usbDeviceHelper.createDefaultBuild().setBaudRate(baudRate));
            }
            changeStatus(0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消当前操作
     */
    public void cancel() {
        // Removing pending posts stops any scheduled AutoSerchTask repeat, and clearing dataHelper
        // below makes a running search's onOver skip rescheduling.
        handler.removeCallbacksAndMessages(null);
        changeStatus(0);
        if (dataHelper != null) {
            dataHelper.cancel();
        }
            dataHelper =null;
    }

    public void close() {
        // The current command is cancelled before its transport is closed and nulled, so a later
        // command needs init and open again.
        cancel();

        if (serialHelper3 != null) {
            serialHelper3.close();
            serialHelper3 = null;
        }
        if (usbDeviceHelper != null) {
            usbDeviceHelper.release();
            usbDeviceHelper = null;
        }
    }

    /**
     * 发送GetEcho协议
     */
    public synchronized void GetEcho(GetEchoCall resultCall) {
        LogUtil.e("GetEcho:");
        // When the link is busy, the caller is told through onSerialBusy and nothing is sent.
        if (!checkIsure(resultCall))
            return;
        try {
            changeStatus(1);
            // Unlike most commands here, which pass serialHelper3, this one goes through getIdev
            // and so uses whichever transport serialType selected. A failure while the helper is
            // created or sending resets the status and reports -1.
            dataHelper = new GetEchoHelper(getIdev(), new GetEchoCall(resultCall) {
                @Override
                public void onOver() {
                    LogUtil.e("GetEcho: onOver");
                    changeStatus(0);
                }
            }).getecho();
        } catch (Exception e) {
            e.printStackTrace();
            changeStatus(0);
            if (Obj.notNULL(resultCall))
                resultCall.onResult(-1);
        }
    }

    /**
     * VFY：验证密码
     */
    public synchronized void vfyPwd(VfyCall resultCall) throws Exception {
        if (!checkIsure(resultCall))
            return;
        dataHelper = new VfyDataHelper(getIdev(), new VfyCall(resultCall) {
            @Override
            public void onOver() {
                changeStatus(0);
            }
        }).vfy();
        changeStatus(1);
    }

    /**
     * 检查状态可用性
     */
    public synchronized boolean checkIsure(IResultCall checkBusyCall) {
        // Returns true only when the status is 0. Otherwise the caller's onSerialBusy runs and
        // false is returned, so no new helper is created.
        if (isLeisure())
            return true;
        else if (checkBusyCall != null) {
            checkBusyCall.onSerialBusy();
        }
        return false;
    }

    /**
     * 修改状态
     */
    private void changeStatus(int newStatus) {
        // Locks the same monitor as the synchronized command methods, so a status change cannot
        // interleave with a command's check-and-start.
        synchronized (this) {
            status = newStatus;
        }
    }

    /**
     * 判断串口状态
     *
     */
    private boolean isLeisure() {
        synchronized (this) {
            synchronized (this) {
                return status == 0;
            }
        }
    }

    /**
     * READCONLIST：读指纹索引表
     */
    public synchronized void readConList(ReadConListCall resultCall) throws Exception {
        if (!checkIsure(resultCall))
            return;
        // Reads page 0, then the wrapper's onOver starts readConList(1, true, this), which goes on
        // while page < 2. Pages 0, 1 and 2 are read in sequence, and the onOver for page 2 ends
        // the chain.
        dataHelper = new ReadCoListHelper(serialHelper3, new ReadConListCall(resultCall) {
            @Override
            public void onOver() {
                // The status must be idle before the next page is requested, because the nested
                // call goes through checkIsure.
                changeStatus(0);
                try {
                    readConList(1,true, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).readPage(0);
        changeStatus(1);
    }

    /**
     * READCONLIST：读指纹索引表
     *
     * @param page 从0读起
     */
    public void readConList(int page, ReadConListCall resultCall) throws Exception {
        readConList(page,false, resultCall);
    }
    /**
     * READCONLIST：读指纹索引表
     *@param autoNext  是否自动读下一项
     * @param page 从0读起
     */
    public synchronized void readConList(int page,boolean autoNext ,ReadConListCall resultCall) throws Exception {
        // With autoNext false, only the requested page is read.
        if (!checkIsure(resultCall))
            return;
        dataHelper = new ReadCoListHelper(serialHelper3, new ReadConListCall(resultCall) {
            @Override
            public void onOver() {
                changeStatus(0);
                // page is captured per call, so each link of the chain compares its own page
                // number: after page 1 it reads 2, and after page 2 it stops.
                if(autoNext && page<2){
                    try {
                        readConList(page+1,true, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).readPage(page);
        changeStatus(1);
    }

    public synchronized void autoLogin(int pageId, AutoLoginCall loginCall) throws Exception {
        if (!checkIsure(loginCall))
            return;
        dataHelper = new AutoLoginHelper(serialHelper3, new AutoLoginCall(loginCall) {
            @Override
            public void onOver() {
                changeStatus(0);
                super.onOver();
            }
        }).autoLogin(pageId);
        changeStatus(1);
    }

    public synchronized void psCancel(PsCancelCall psCancelCall) {
        try {
            // psCancel does not go through checkIsure, so it can run while another command is
            // busy; only a psCancel already in flight blocks it.
            if (cancel) {
                if (psCancelCall != null)
                    psCancelCall.onSerialBusy();
                return;
            }
            cancel = true;
            PsCancelHelper cancelHelper = new PsCancelHelper(serialHelper3, new PsCancelCall(psCancelCall) {
                @Override
                public void onOver() {
                    changeStatus(0);
                    cancel = false;
                    super.onOver();
                }
            });
            // For automatic login or search, the running helper is given the cancel helper and
            // then dropped through cancel(). That also resets the status and removes pending
            // search repeats before the cancel command is sent.
            if (dataHelper instanceof AutoLoginHelper || dataHelper instanceof AutoSerchHelper) {
                dataHelper.setCancelHelper(cancelHelper);
                cancel();
            }
            // The cancel helper becomes the current command, and the link stays busy until its
            // onOver clears both the status and the cancel flag.
            dataHelper = cancelHelper.psCancel();
            changeStatus(1);
        } catch (Exception e) {
            LogUtil.e(tag, "Exception " + e.toString());
            e.printStackTrace();
            // Resetting the flag after a failure lets a later psCancel try again.
            cancel = false;
        }
    }

    /**
     * 开启自动搜索指纹任务
     */
    public void AutoSerch(AutoSerchCall autoSerchCall) {
        // The idle check is repeated inside AutoSerchTask, because the posted task runs later on
        // the main thread and the status may change in between.
        if (!checkIsure(autoSerchCall))
            return;
        // cancel() also drops any search repeat already posted, so only one search loop stays
        // scheduled.
        cancel();
        handler.post(new AutoSerchTask(autoSerchCall));

    }

    /**
     * empty:删除指纹库
     */
    public synchronized void empty(EmptyCall emptyCall) throws Exception {
        if (!checkIsure(emptyCall))
            return;
        dataHelper = new EmptyDataHelper(serialHelper3, new EmptyCall(emptyCall) {
            @Override
            public void onOver() {
                changeStatus(0);
                super.onOver();
            }
        }).empty();
        changeStatus(1);
    }

    /**
     * readSyspara：读参数
     */
    public synchronized void readSyspara(ReadSysparaCall readSysparaCall) throws Exception {
        if (!checkIsure(readSysparaCall))
            return;
        dataHelper = new ReadSysparaHelper(serialHelper3, new ReadSysparaCall(readSysparaCall) {
            @Override
            public void onOver() {
                changeStatus(0);
                super.onOver();
            }
        }).readSyspara();
        changeStatus(1);
    }

    /**
     * setSyspara：设置参数
     */
    public synchronized void setSyspara(byte paramNumber, int binParam, SetSysparaCall setSysparaCall) throws Exception {
        if (!checkIsure(setSysparaCall))
            return;
        dataHelper = new SetSysparaHelper(serialHelper3, new SetSysparaCall(setSysparaCall) {
            @Override
            public void onOver() {
                changeStatus(0);
            }
        }).setSyspara(paramNumber, binParam);
        changeStatus(1);
    }

    /**
     * TEMPLATENUM：读有效模板个数
     */
    public synchronized void readTemplateNum(TemplateCall templateCall) throws Exception {
        if (!checkIsure(templateCall))
            return;
        dataHelper = new TemplateNumHelper(serialHelper3, new TemplateCall(templateCall) {
            @Override
            public void onOver() {
                changeStatus(0);
                super.onOver();
            }
        }).readTemp();
        changeStatus(1);
    }

    /**
     * loadChar：读模板
     *
     * @param bufferId 缓冲区ID
     * @param pageId   模板库ID
     */
    public synchronized void loadChar(int bufferId, int pageId, LoadCharCall loadCharCall) throws Exception {
        if (!checkIsure(loadCharCall))
            return;
        dataHelper = new LoadCharHelper(serialHelper3, new LoadCharCall(loadCharCall) {
            @Override
            public void onOver() {
                changeStatus(0);
                super.onOver();
            }
        }).loadChar(bufferId, pageId);
        changeStatus(1);
    }

    /**
     * UPCHAR：上传特征
     */
    public void upChar(UpCharCall upCharCall) throws Exception {
        // Uses buffer 1.
        upChar(1, upCharCall);
    }

    /**
     * UPCHAR：上传特征
     *
     * @param bufferId 缓冲区ID
     *
     */
    public synchronized void upChar(int bufferId, UpCharCall upCharCall) throws Exception {
        if (!checkIsure(upCharCall))
            return;
        dataHelper = new UpCharHelper(serialHelper3, new UpCharCall(upCharCall) {
            @Override
            public void onOver() {
                changeStatus(0);
                super.onOver();
            }
        }).upChar(bufferId);
        changeStatus(1);
    }

    /**
     * DOWNCHAR：下载特征
     */
    public synchronized void downChar(int bufferId, byte[] moduleData, DownCharCall downCharCall) {
        // An exception while the helper is built or the command is sent resets the status and
        // reports -400 through onFailed instead of propagating.
        if (!checkIsure(downCharCall)) return;
        try {
            dataHelper = new DownCharHelper(serialHelper3, new DownCharCall(downCharCall) {
                @Override
                public void onOver() {
                    changeStatus(0);
                    super.onOver();
                }
            }).downChar(bufferId, moduleData);
            changeStatus(1);
        } catch (Exception e) {
            e.printStackTrace();
            changeStatus(0);
            if (Obj.notNULL(downCharCall))
                downCharCall.onFailed(-400);
        }
    }

    /**
     * STORECHAR：存储特征
     */
    public synchronized void Store(int bufferId, int pageId, StoreCharCall storeCharCall) {
        // Same pattern as downChar: an exception resets the status and reports -400.
        if (!checkIsure(storeCharCall)) return;
        try {
            dataHelper = new StoreCharHelper(serialHelper3, new StoreCharCall(storeCharCall) {
                @Override
                public void onOver() {
                    changeStatus(0);
                    super.onOver();
                }
            }).storeChar(bufferId, pageId);
            changeStatus(1);
        } catch (Exception e) {
            e.printStackTrace();
            changeStatus(0);
            if (storeCharCall != null)
                storeCharCall.onFailed(-400);
        }

    }

    /**
     * getImage：录入图像
     */
    public synchronized void getImage(GetImageCall getImageCall) throws Exception {
        if (!checkIsure(getImageCall)) return;

        dataHelper = new GetImageHelper(serialHelper3, new GetImageCall(getImageCall) {
            @Override
            public void onOver() {
                changeStatus(0);
                super.onOver();
            }
        }).getImage();
        changeStatus(1);
    }

    /**
     * IMG2TZ：生成特征
     */
    public synchronized void Img2Tz(int bufferId, Img2TzCall call) throws Exception {
        if (!checkIsure(call)) return;

        dataHelper = new Img2TzHelper(serialHelper3, new Img2TzCall(call) {
            @Override
            public void onOver() {
                changeStatus(0);
            }
        }).imageTz(bufferId);
        changeStatus(1);
    }

    /**
     * search：搜索指纹
     */
    public synchronized void Search(int bufferId, SerchCall serchCall) throws Exception {
        if (!checkIsure(serchCall)) return;
        dataHelper = new SerchHelper(serialHelper3, new SerchCall(serchCall) {
            @Override
            public void onOver() {
                changeStatus(0);
            }
        }).serch(bufferId);
        changeStatus(1);
    }

    /**
     * DELETE：删除指纹
     */
    public synchronized void delete(int pageId, DeleteCall deleteCall) {
        // An exception resets the status and reports -400 through onFailed.
        if (!checkIsure(deleteCall)) return;
        try {
            dataHelper = new DeleteHelper(serialHelper3, new DeleteCall(deleteCall) {
                @Override
                public void onOver() {
                    changeStatus(0);
                }
            }).delete(pageId);
            changeStatus(1);
        } catch (Exception e) {
            e.printStackTrace();
            changeStatus(0);
            if (Obj.notNULL(deleteCall))
                deleteCall.onFailed(-400);
        }
    }

    /**
     * ControlBLN：背光灯控制
     */
    public void controlBLN(ControlBLNPackage cblnp, ControlBLNCall controlBLNCall) {
        // Runs without the busy check and without setting the status, but still replaces
        // dataHelper. On an exception the caller gets onFailed(-400) followed by onOver.
        try {
            dataHelper = new ControlBLEHelper(serialHelper3, new ControlBLNCall(controlBLNCall) {

            }).controlBLN(cblnp);
        } catch (Exception e) {
            e.printStackTrace();
            changeStatus(0);
            if (Obj.notNULL(controlBLNCall))
                controlBLNCall.onFailed(-400);
            if (Obj.notNULL(controlBLNCall))
                controlBLNCall.onOver();
        }
    }

    /**
     * Runnable posted to the main-thread handler; it starts one automatic search and, through that
     * search's callback, posts itself again.
     */
    private class AutoSerchTask implements Runnable {
        AutoSerchCall call;

        public AutoSerchTask(AutoSerchCall call) {
            this.call = call;
        }

        @Override
        public void run() {
            // Locks the outer instance so the check and the start cannot interleave with the
            // synchronized command methods.
            synchronized (FinglerSerialOpHelper.this) {
                if (!checkIsure(call))
                    return;
                try {
                    dataHelper = new AutoSerchHelper(serialHelper3, new AutoSerchCall(call) {
                        @Override
                        public void onOver() {
                            changeStatus(0);
                            LogUtil.e(tag, "AutoSerchHelper onOver");
                            // Repeats every 1000 ms while the current helper is still an automatic
                            // search and no psCancel is in flight. cancel() nulling dataHelper, or
                            // another command replacing it, ends the loop.
                            if (dataHelper != null && dataHelper instanceof AutoSerchHelper && !cancel)//取消后不再重复
                                handler.postDelayed(AutoSerchTask.this, 1000);
                        }
                    }).autoSerch();
                    changeStatus(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    changeStatus(0);
                }
            }

        }
    }

    /**
     * Listener set on the USB helper in open. Each event is only logged, with hex dumps of the
     * bytes, and no command result is handled here.
     */
    private class MyCall implements DeviceCallBack{
        @Override
        public void onSendFailed(byte[] data, Exception e) {
            LogUtil.e(tag,"onSendFailed:",StringUtils.bytes2HexString(data),e.toString());
        }

        @Override
        public void onReadFailed(Exception e) {
            LogUtil.e(tag,"onReadFailed:",e.toString());
        }

        @Override
        public void onSerailUnOpen() {
            LogUtil.e(tag,"onSerailUnOpen:");
        }

        @Override
        public void onReceiverData(byte[] receiverData) {
            LogUtil.e(tag,"onReceiverData:",StringUtils.bytes2HexString(receiverData));
        }

        @Override
        public void onReceiverData(byte[] sendData, byte[] receiverData) {
            LogUtil.e(tag,"onReceiverData:", "send:",StringUtils.bytes2HexString(sendData),
                    " receiver:",StringUtils.bytes2HexString(receiverData));
        }

        @Override
        public void onSendSuccess(byte[] data) {
            LogUtil.e(tag,"onSendSuccess:",StringUtils.bytes2HexString(data));
        }

        @Override
        public void onTimeOut(byte[] data) {
            LogUtil.e(tag,"onTimeOut:",StringUtils.bytes2HexString(data));
        }
    }
}
