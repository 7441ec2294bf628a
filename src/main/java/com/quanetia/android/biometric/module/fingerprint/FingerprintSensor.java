/*
 * Drives a fingerprint module over the inherited transport device by exchanging command packets.
 * Each operation fills the shared request object mInData with a command byte and an optional flag,
 * param or payload. controlDevice sends that packet and reads replies through readData until one
 * carries the same command, then turns the reply flag into a status: 0 done, 1 no data, 2 no
 * reply, or -21000 minus the flag on failure. Images arrive as numbered extended packets that
 * readDataExt reads and acknowledges one by one. All request, reply and scratch buffers are fields
 * shared by every command, so public methods take deviceLock, and the private helpers expect the
 * caller to hold it. open must succeed before other commands; continuous capture runs through
 * FingerprintCaptureThreadPool and needs at least one registered listener.
 */
package com.quanetia.android.biometric.module.fingerprint;

import android.content.Context;

import com.quanetia.android.biometric.core.device.BiometricDevice;
import com.quanetia.android.biometric.core.device.TransportType;
import com.quanetia.android.biometric.core.exception.BiometricTransportException;
import com.quanetia.android.biometric.core.utils.LogHelper;
import com.quanetia.android.biometric.core.utils.ToolUtils;
import com.quanetia.android.biometric.module.fingerprint.exception.FingerprintSensorException;
import com.quanetia.android.biometric.module.fingerprint.meta.FingerprintData;
import com.quanetia.android.biometric.module.fingerprint.meta.FingerprintDataExt;
import com.quanetia.android.biometric.module.fingerprint.meta.FingerprintImage;

import java.util.HashMap;
import java.util.Map;

/**
 * FingerprintSensor Class Instantiate FingerprintSensor
 */
public class FingerprintSensor extends BiometricDevice implements FingerprintInterface {
    // internal use
    public static final String KEY_CAPTURE_LISTENER_PREFIX = "key.capture.listener.";

    /**
     * Status controlDevice returns when a matching reply carries flag 0x63, 0x6D or 0x69; image
     * and template readers treat it as "nothing available" and return 0.
     */
    private static final int STATUS_NO_DATA = 1;
    /**
     * Status returned when readData got no bytes at all within its timeout; setSysOption_imp
     * treats it as a failure, while the readers return 0.
     */
    private static final int STATUS_NO_REP = 2;

    /** Module Version Information */
    private static final String gVersion = "2.0.30\t20200903";

    /**
     * Byte length of the last template that acquireTemplate copied out; a call that returns early
     * with status 1 or 2 leaves the previous value in place.
     */
    private int lastTempLen = 0;
    private String strSerialNumber = "";
    private String firmwareVersion = "";
    private boolean mbNIDFPModule = false;

    private boolean mbClose = false;                        ///< true when the sensor is closed
    private int mCaptureInterval = 100;                     ///< capture interval in ms, >= 100
    /**
     * Header decoder for the first image packet, created on first use by retrieveLastImage and
     * then reused for every later image.
     */
    private FingerprintImage mImgInfo = null;
    /**
     * Cleared to 0 by open and close and returned by getExceptStatus.
     */
    private int mExceptStatus = 0;

    /**
     * Staging area for every single transport read and for the packet controlDevice sends; it is
     * 16384 bytes, so no single read may request more than that.
     */
    private byte[] mTransferBuffer = new byte[16384];
    /**
     * Scratch buffer shared by readData callers, sendCMDData, the serial-number decoder, the image
     * header and firmware chunks; any of these calls overwrites what an earlier one left here.
     */
    private byte[] mTempBuffer = new byte[131072];  // extend buffer for large data
    private byte[] mInExtBuffer = new byte[131072]; // extend buffer for large data
    private byte[] mOutExtBuffer = new byte[131072]; // extend buffer for large data
    private byte[] mInBuffer = new byte[16384];
    private byte[] mOutBuffer = new byte[16384];
    /**
     * Request and reply wrappers over fixed buffers, reused by every command after init();
     * readData also decodes each reply head into mInData, so after a read it no longer holds the
     * outgoing request.
     */
    private FingerprintData mInData = new FingerprintData(mInBuffer);
    private FingerprintData mOutData = new FingerprintData(mOutBuffer);
    /**
     * Extended-packet wrappers used only by the image path: mInExtData is the acknowledgement sent
     * back, and mOutExtData receives each image packet.
     */
    private FingerprintDataExt mInExtData = new FingerprintDataExt(mInExtBuffer);// extend data for large data
    private FingerprintDataExt mOutExtData = new FingerprintDataExt(mOutExtBuffer);// extend data for large data
    // <key.capture.listener. + device Index, listener>
    private Map<String, FingerprintCaptureListener> fingerprintCaptureListenerList = new HashMap<>();

    /**
     * Optional callback that enrollByScan notifies once per intermediate capture; null means no
     * notification.
     */
    private NIDFPModuleListener mNIDModuleListener = null;

    /**
     * FingerprintSensor Constructor
     */
    public FingerprintSensor() {
        super();
    }

    /**
     * FingerprintSensor Constructor
     *
     * @param context       Android Application #Context
     * @param transportType Transport Type
     * @param params        Connect Params
     */
    public FingerprintSensor(Context context, TransportType transportType, Map<String, Object> params) {
        // Passes the transport choice and connection parameters up to the superclass;
        // transportDevice and deviceLock used throughout this class are inherited from there.
        super(context, transportType, params);
    }

    /**
     * wait fingerprint module ready
     *
     * @param time Time <br>
     *             内部接口
     */
    private void wait(int time) {
        // Pauses the calling thread for one millisecond; the read loops call it between polls so
        // they do not spin on the transport. An interrupt is printed and swallowed, so the
        // thread's interrupt flag is not restored.
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live map itself, keyed by KEY_CAPTURE_LISTENER_PREFIX plus the device index, so
     * callers see and can change the registered listeners directly.
     */
    public Map<String, FingerprintCaptureListener> getFingerprintCaptureListenerList() {
        return fingerprintCaptureListenerList;
    }

    /**
     * 当前状态
     *
     * @param index = 0 - sensor 0
     * @return 如果未连接返回 -1，如果已连接返回 -2，如果打开返回 1
     */
    public int getDeviceStatus(int index) {
        // Probes the module by reading option 110 under the lock: it returns -1 when that query
        // throws, -2 when it reads 0, and 1 for any other value.
        synchronized (deviceLock) {
            int[] value = new int[1];
            try {
                getSysOption_imp(index, (byte) 110, value);
            } catch (FingerprintSensorException e) {
                e.printStackTrace();
                return -1;
            }
            if (0 == value[0]) {
                return -2;
            }

            // 如果已打开返回 1
            return STATUS_NO_DATA;
        }
    }

    /**
     * 获取上一条错误返回包数值
     *
     * @return the error
     */
    public int getExceptStatus() {
        return mExceptStatus;
    }

    /**
     * 设置captureImage调取接口的时间间隔,
     * 若不设置,接口将按 == 100ms 定时调用采集<br>
     * fps = 1000/Interval;
     *
     * @param interval 时间间隔. >= 100
     */
    public void setCaptureInterval(int interval) {
        // Values below 100 are ignored without error and keep the previous interval, so 50 leaves
        // 100 in place; 200 is stored and gives 1000/200 = 5 captures per second.
        if (interval < 100) {
            return;
        }

        mCaptureInterval = interval;
    }

    /**
     * 获取 captureImage调取接口的时间间隔,
     * 若不设置,接口将按 == 100ms 定时调用采集<br>
     * fps = 1000/Interval;
     *
     * @return 时间间隔.
     */
    public int getCaptureInterval() {
        return mCaptureInterval;
    }

    /**
     * true: the sensor has been closed
     *
     * @return the closed
     */
    public boolean isClosed() {
        return mbClose;
    }

    /**
     * Stores the listener that enrollByScan calls; passing null turns the progress callbacks off.
     */
    @Override
    public void setNIDFPModuleListener(NIDFPModuleListener listener) {
        mNIDModuleListener = listener;
    }

    /**
     * get last template len
     *
     * @return the lastTempLen
     */
    @Override
    public int getLastTempLen() {
        // Reflects only the most recent acquireTemplate call that reached the copy step.
        return lastTempLen;
    }

    /**
     * get firmware Version
     *
     * @return the firmwareVersion
     */
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * Set fingerprint device to sleep mode
     *
     * @param index = 0 - sensor 0
     * @see #wakeUp(int)
     */
    @Override
    public void sleep(int index) {
        // Writes option 0xA5 = 49 and then sends command 0x98 with a 2000 ms read timeout; any
        // failure is only printed, so callers cannot tell whether the module went to sleep.
        synchronized (deviceLock) {
            try {
                setSysOption_imp(index, (byte) 0xA5, 49);

                mInData.init();
                mOutData.init();
                mInData.setCommand((byte) 0x98);
                controlDevice(index, mInData, mOutData, 2000);
            } catch (FingerprintSensorException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * wakeup fingerprint device from sleep mode
     *
     * @param index = 0 - sensor 0
     * @see #sleep(int)
     */
    @Override
    public void wakeUp(int index) {
        // Sends command 0x99 with a 2000 ms read timeout under the lock; as with sleep, a failure
        // is printed and swallowed.
        synchronized (deviceLock) {
            try {
                mInData.init();
                mOutData.init();
                mInData.setCommand((byte) 0x99);
                controlDevice(index, mInData, mOutData, 2000);
            } catch (FingerprintSensorException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * set Template format
     *
     * @param index = 0 - sensor 0
     * @param fmt   template format
     */
    public void setTemplateFmt(int index, int fmt) {
        // Writes option 0x51 with the given format value; errors are printed rather than thrown.
        synchronized (deviceLock) {
            try {
                setSysOption_imp(index, (byte) 0x51, fmt);
            } catch (FingerprintSensorException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * set usb mode
     *
     * @param index = 0 - sensor 0
     * @param mode  = 1 or 2, switches the USB mode option and saves it
     */
    public void setUSBMode(int index, int mode) {
        try {
            // Reads option 0xA7 and flips it only when it holds the other mode's value: mode 1
            // turns 50 into 49, and mode 2 turns 49 into 50, each followed by saveSysOption. Any
            // other reading, or a mode other than 1 or 2, changes nothing. Each of these calls
            // takes deviceLock on its own.
            if (1 == mode) {
                int[] value = new int[1];

                getSysOption(index, (byte) 0xA7, value);
                if (value[0] == 50) {
                    setSysOption(index, (byte) 0xA7, 49);
                    saveSysOption(index);
                }
            } else if (2 == mode) {
                int[] value = new int[1];
                getSysOption(index, (byte) 0xA7, value);

                if (value[0] == 49) {
                    setSysOption(index, (byte) 0xA7, 50);
                    saveSysOption(index);
                }
            }
        } catch (FingerprintSensorException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by open to put the characters of the firmware-version bytes in the order they are
     * stored.
     */
    private static String reverseString(String source) {
        return new StringBuilder(source).reverse().toString();
    }

    /**
     * open fingerprint device
     *
     * @throws FingerprintSensorException Fingerprint sensor exception
     */
    @Override
    public void open(int index) throws FingerprintSensorException {
        synchronized (deviceLock) {
            try {
                // Order matters here: the transport is initialised and opened, given 100 ms, and
                // then set to retry control transfers before the first option query is sent.
                mExceptStatus = 0;

                this.transportDevice.init();
                this.transportDevice.open(index);

                try {
                    // An interrupt during this pause is printed and the open continues.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                transportDevice.setCtlRetryFlag(true);

                try {
                    int[] value = new int[1];

                    // determine whether is nid module
                    getSysOption_imp(index, (byte) 0xAA, value);
                    LogHelper.d("alg version:" + value[0]);
                    // An algorithm-version reading of 63 or 15 marks the module as NID firmware;
                    // this flag later skips the default option writes below.
                    if (value[0] == 63 || value[0] == 15) {
                        LogHelper.i("It's nidfp module firmware");
                        mbNIDFPModule = true;
                    }

                    // get firmware version
                    int[] value1 = new int[1];
                    getSysOption_imp(index, (byte) 110, value1);
                    LogHelper.d("firmware version:" + value1[0]);
                    // The option 110 value is split into bytes, decoded as characters and reversed
                    // to form the version string, so it holds whatever characters the module
                    // packed into that integer.
                    byte[] bytes = ToolUtils.intToByteArray(value1[0]);
                    firmwareVersion = reverseString(new String(bytes));

                } catch (FingerprintSensorException e) {
                    // If either query fails, option 0x62 is written with 0x3A and the open goes
                    // on; a failure of this write is a sensor exception and propagates to the
                    // caller without the transport being closed.
                    setSysOption_imp(index, (byte) 0x62, 0x3A);
                }

                // Serial
                strSerialNumber = getDeviceSerialNumber(index);
                LogHelper.d("strSerialNumber:" + strSerialNumber);

                // Only non-NID modules receive the defaults 0x82 = 48 and 0x50 = 50.
                if (!mbNIDFPModule) {
                    setSysOption_imp(index, (byte) 0x82, 48);
                    setSysOption_imp(index, (byte) 0x50, 50);
                }

                mbClose = false;
            } catch (BiometricTransportException e) {
                // On a transport failure the device is closed and freed before the error is
                // rethrown, so a failed open does not leave the port held; errors from this
                // cleanup are only printed.
                try {
                    this.transportDevice.close(index);
                    this.transportDevice.free(index);
                } catch (BiometricTransportException e2) {
                    e2.printStackTrace();
                }

                LogHelper.e("Open fingerprint sensor " + index + " failed!Reason: " + e.getMessage()
                        + "Internal error code: " + e.getErrorCode());
                throw FingerprintSensorException.openFingerprintSensorFailed(e.getInternalErrorCode());
            }
        }
    }

    /**
     * close fingerprint device
     *
     * @throws FingerprintSensorException Fingerprint sensor exception
     */
    @Override
    public void close(int index) throws FingerprintSensorException {
        synchronized (deviceLock) {
            try {
                // mbClose and mExceptStatus change only after both close and free succeed; a
                // transport error leaves them as they were and surfaces as
                // closeFingerprintSensorFailed.
                this.transportDevice.close(index);
                this.transportDevice.free(index);
                mbClose = true;
                mExceptStatus = 0;
            } catch (BiometricTransportException e) {
                LogHelper.e("Close fingerprint sensor " + index + " failed!Reason: " + e.getMessage()
                        + "Internal error code: " + e.getErrorCode());
                throw FingerprintSensorException.closeFingerprintSensorFailed(e.getInternalErrorCode());
            }
        }
    }

    /**
     * read data from fingerprint device
     *
     * @param bufferSize Fingerprint buffer size
     * @param timeOut    Operation time out
     * @return Read fingerprint data size
     * @throws FingerprintSensorException Fingerprint sensor exception
     */
    private int readData(int index, byte[] buffer, int bufferSize, int timeOut) throws FingerprintSensorException {
        try {
            int readRet;
            int readResult = 0;
            // Every packet starts with a 13-byte head; nDataLen stays 13 until the head says a
            // payload follows.
            int nDataLen = 13;

            mInData.init();

            long start = System.currentTimeMillis();
            // Phase one polls until the 13-byte head is in, or until timeOut ms pass with fewer
            // bytes.
            while (Math.abs(System.currentTimeMillis() - start) <= timeOut) {
                wait(1);

                // USB reads ask for a full 16384-byte chunk, so the head and payload may arrive
                // together; other transports ask only for the bytes still missing from the head,
                // for example 13 - 5 = 8 after a 5-byte read.
                if (this.transportDevice.getType() == TransportType.USB) { // read 16384 every times
                    readRet = this.transportDevice.read(index, mTransferBuffer, 16384, timeOut);
                } else {
                    readRet = this.transportDevice.read(index, mTransferBuffer,
                            13 - readResult, timeOut);
                }

                if (readRet > 0) {
                    System.arraycopy(mTransferBuffer, 0, buffer, readResult, readRet);
                    readResult += readRet;
                }

                // 13-byte packet head received
                if (readResult >= 13) {
                    LogHelper.i("read head succ!");
                    break;
                }
            }

            // Zero bytes within the timeout is not an error here; controlDevice and readCMDData
            // map it to STATUS_NO_REP.
            if (readResult == 0) {
                return 0;
            }

            // The head is decoded into mInData, which replaces any request it held; a head that
            // fails validation aborts the read.
            mInData.unpacketHeadData(buffer);
            if (!mInData.isVaildHeadData()) {
                throw FingerprintSensorException.invalidFingerprintData();
            }

            readResult += 0;
            // The total length is head + payload + 4 trailing bytes, except for command 0x72,
            // whose reply is read as a bare head; for example a 1000-byte payload gives 1000 + 13
            // + 4 = 1017 bytes.
            if (mInData.getBufferSize() > 0 && mInData.getCommand() != 0x72) {
                // length of the head, the buffer and the trailing 4 bytes.
                nDataLen = mInData.getBufferSize() + 13 + 4;
            }

            // The caller's bufferSize bounds the whole packet: controlDevice passes 16384 and
            // readDataExt passes 131072, so a 20000-byte packet fails only on the first path.
            if (nDataLen > bufferSize) {
                throw FingerprintSensorException.bufferNotEnoughWhenReadData();
            }

            // Phase two reads the rest in chunks of at most 16384 bytes with a 2000 ms transport
            // timeout per read.
            start = System.currentTimeMillis();
            while (readResult < nDataLen) {
                if (Math.abs(System.currentTimeMillis() - start) >= timeOut) {
                    break;
                }

                wait(1);

                int size = nDataLen - readResult;
                if (16384 <= size) {
                    size = 16384;
                }

                readRet = this.transportDevice.read(index, mTransferBuffer, size, 2000);

                System.arraycopy(mTransferBuffer, 0, buffer, readResult, readRet);
                readResult += readRet;

                // The clock restarts whenever bytes arrive, so timeOut acts as an idle limit
                // rather than a total one; a slow but steady transfer can run past timeOut.
                if (readRet > 0) {
                    start = System.currentTimeMillis();
                }
            }

            // The count can be below nDataLen if the idle limit ended phase two; callers get the
            // partial length and decode whatever was filled.
            return readResult;

        } catch (BiometricTransportException e) {
            LogHelper.e("Read fingerprint data " + index + " failed!Reason: " + e.getMessage() + "Internal error code: "
                    + e.getErrorCode());
            throw FingerprintSensorException.readFingerprintDataFailed(e.getInternalErrorCode());
        }
    }

    /**
     * response data to fingerprint device
     *
     * @param data Fingerprint data
     * @throws FingerprintSensorException Fingerprint sensor exception
     */
    private void responseDataExt(int index, FingerprintDataExt data) throws FingerprintSensorException {
        try {
            // The acknowledgement is packed into a freshly sized array; serial ports get a plain
            // write and other transports a control transfer, both with a 500 ms timeout.
            int packetLen = data.getPacketLength();
            byte[] packet = new byte[packetLen];
            data.packet(packet);

            if (this.transportDevice.getType() == TransportType.SERIALPORT) {
                this.transportDevice.write(index, packet, packetLen, 500);
            } else {
                this.transportDevice.control(index, packet, packetLen, 500);
            }
        } catch (BiometricTransportException e) {
            LogHelper.e("responseDataExt " + index + " failed!Reason: " + e.getMessage() + "Internal error code: "
                    + e.getErrorCode());
            throw FingerprintSensorException.responseDataFailed(e.getInternalErrorCode());
        }
    }

    /**
     * read data from fingerprint device extend
     *
     * @param command      Fingerprint command
     * @param packetNumber packet number
     * @param packetIndex  packet index
     * @param data         Fingerprint data
     * @param timeOut      Operation time out
     * @throws FingerprintSensorException Fingerprint sensor exception
     */
    private void readDataExt(int index, byte command, short packetNumber, short packetIndex,
                             FingerprintDataExt data, int timeOut) throws FingerprintSensorException {
        try {
            // mInExtData is prepared as the reply to the device: flag 0x82 is sent for a rejected
            // packet, and flag 0x83 for an accepted one.
            int times = 0;
            mInExtData.init();
            mInExtData.setFlag((byte) 0x82);
            mInExtData.setCommand(command);

            // At most three packets are read per call; a packet whose command differs from the
            // requested one is skipped and read again.
            while (times++ < 3) {
                wait(1);
                readData(index, mTempBuffer, 131072, timeOut);

                data.unpacket(mTempBuffer);
                // An invalid packet is still answered with the 0x82 acknowledgement before the
                // capture failure (-20008) is thrown, so the device is told the packet was not
                // taken.
                if (!data.isDataValid()) {
                    responseDataExt(index, mInExtData);

                    LogHelper.e("readDataExt invalid Data");
                    throw FingerprintSensorException.captureFingerprintImageFailed(-20008); //-20008 is data invalid error
                }

                if (data.getCommand() != command) {
                    LogHelper.w("readDataExt sendcommand = " + command + "but recive command="
                            + data.getCommand());
                    continue;
                }

                byte flagvalue = data.getFlag();
                data.setPacketIndex(data.getPacketIndex());
                data.setPacketNumber(data.getPacketNumber());
                // Flags 0, 0x83 and 0x61 are accepted; any other flag is answered with 0x82 and
                // reported as -21000 minus the signed flag byte, so flag 0x05 gives -21005 and
                // flag 0x90 (byte -112) gives -20888.
                if (0 != flagvalue && (byte) 0x83 != flagvalue && 0x61 != flagvalue) {
                    responseDataExt(index, mInExtData);

                    LogHelper.e("controlDevice operate fail,flag = " + flagvalue);
                    throw FingerprintSensorException
                            .closeFingerprintSensorFailed(-21000 - flagvalue);
                }

                // times has already been incremented to 3 on the third pass, so a matching packet
                // that needs all three reads is acknowledged with 0x82 and reported as a timeout;
                // only the first or second read can succeed.
                if (times >= 3) {
                    responseDataExt(index, mInExtData);

                    LogHelper.e("readDataExt read data timeout");
                    throw FingerprintSensorException.operationTimeout();
                }

                // The accepted packet is acknowledged with 0x83 so the device moves on to the next
                // one.
                mInExtData.setFlag((byte) 0x83);
                responseDataExt(index, mInExtData);
                return;
            }

        } catch (FingerprintSensorException e) {
            LogHelper.e("readDataExt " + index + " failed!Reason: " + e.getMessage() + "Error code: "
                    + e.getErrorCode() + "Internal error code: " + e.getInternalErrorCode());
            throw e;
        }
    }

    /**
     * control fingerprint device
     *
     * @param inData  Fingerprint data
     * @param outData Fingerprint data
     * @param timeOut Operation time out
     * @return Operate result flag
     * @throws FingerprintSensorException Fingerprint sensor exception
     */
    private int controlDevice(int index, FingerprintData inData, FingerprintData outData, int timeOut)
            throws FingerprintSensorException {
        try {
            int readResult;
            int ret = 0;
            int currentInt = 0;
            int flagvalue = 0xff;

            // The request is packed into mTransferBuffer and sent in one transfer; serial ports
            // use write with 500 ms, and other transports use control with 100 ms.
            int packetLen = inData.getPacketLength();
            inData.packetData(mTransferBuffer);

            if (this.transportDevice.getType() == TransportType.SERIALPORT) {
                this.transportDevice.write(index, mTransferBuffer, packetLen, 500);
            } else {
                this.transportDevice.control(index, mTransferBuffer, packetLen, 100);
            }

            // currentInt counts reads: a break after the first read leaves it at 1, after the
            // second at 2, and after the third at 3, while running out of reads leaves 4.
            while (currentInt++ < 3) {
                // receive data
                readResult = readData(index, mTempBuffer, 16384, timeOut);
                // A read that returns nothing ends the exchange with STATUS_NO_REP instead of
                // retrying.
                if (0 == readResult) {
                    ret = STATUS_NO_REP;
                    break;
                }

                // get device instruction
                outData.unpacketData(mTempBuffer);

                // A corrupt reply stops the exchange at once with -20008; it is not retried.
                if (!outData.isDataValid()) {
                    LogHelper.e("controlDevice invalid Data");
                    throw FingerprintSensorException.controlFingerprintDeviceFailed(-20008);
                }
                // Replies to another command, such as leftovers from an earlier operation, are
                // skipped and the next one is read. Because readData decodes each head into
                // mInData, this comparison sees whatever mInData holds after the read.
                if (outData.getCommand() != inData.getCommand()) {
                    LogHelper.w("controlDevice sendcommand = " + inData.getCommand() + "but recive command="
                            + outData.getCommand());
                    continue;
                }
                // A flag of 0x63, 0x6D or 0x69 reports STATUS_NO_DATA, a cancel reply (command
                // 0x78) or flag 0, 0x83 or 0x61 reports 0, and any other flag gives -21000 minus
                // the flag.
                flagvalue = outData.getFlag();

                // flags 0x63, 0x6D and 0x69 are reported as result 1
                if ((byte) 0x63 == flagvalue || (byte) 0x6D == flagvalue || (byte) 0x69 == flagvalue) {
                    ret = STATUS_NO_DATA;
                    break;
                }

                if (0x78 == outData.getCommand()) {
                    break; // cancel command
                }

                if (0 == flagvalue || (byte) 0x83 == flagvalue || 0x61 == flagvalue) {
                    break;
                }

                LogHelper.e("controlDevice operate fail,flag = " + flagvalue);
                ret = -21000 - flagvalue;
                break;
            }

            // The check uses >= 3, so an exchange that needed a third read is thrown as a timeout
            // even when that read matched; callers therefore see success only within two reads.
            if (currentInt >= 3) {
                LogHelper.e("controlDevice read data timeout");
                throw FingerprintSensorException.operationTimeout();
            }

            return ret;
        } catch (BiometricTransportException e) {
            LogHelper.e("controlDevice " + index + " failed!Reason: " + e.getMessage() + "Internal error code: "
                    + e.getErrorCode());
            throw FingerprintSensorException.controlFingerprintDeviceFailed(e.getInternalErrorCode());
        }
    }

    /**
     * cancel current Operation
     *
     * @throws FingerprintSensorException Fingerprint sensor exception
     */
    private void cancelOperate(int index) throws FingerprintSensorException {
        try {
            mInData.init();
            mOutData.init();

            mInData.setCommand((byte) 0x78);
            // Cancel waits up to 10000 ms for the reply; any negative status becomes
            // cancelOperationFailed carrying that status.
            int ret = controlDevice(index, mInData, mOutData, 10000);
            if (ret < 0) {
                throw FingerprintSensorException.cancelOperationFailed(ret);
            }
        } catch (FingerprintSensorException e) {
            LogHelper.e("cancelOperate " + index + " failed!Reason: " + e.getMessage() + "Error code: "
                    + e.getErrorCode() + "Internal error code: " + e.getInternalErrorCode());
            throw e;
        }
    }

    /**
     * set system option
     *
     * @param flag   system option flag
     * @param value  system option value
     * @throws FingerprintSensorException Fingerprint sensor exception
     */
    private void setSysOption_imp(int index, byte flag, int value) throws FingerprintSensorException {
        try {
            // Sends command 0x11 with the option id in the flag and the new value in the param. A
            // missing reply (2) or a negative status is thrown, while status 1 counts as accepted.
            mInData.init();
            mOutData.init();
            mInData.setCommand((byte) 0x11);
            mInData.setFlag(flag);
            mInData.setParam(value);
            int ret = controlDevice(index, mInData, mOutData, 500);
            if (ret < 0 || STATUS_NO_REP == ret) {
                throw FingerprintSensorException.cancelOperationFailed(ret);
            }
        } catch (FingerprintSensorException e) {
            LogHelper.e("setSysOption " + index + " failed!Reason: " + e.getMessage() + "Error code: "
                    + e.getErrorCode() + "Internal error code: " + e.getInternalErrorCode());
            throw e;
        }
    }

    /**
     * Public entry point that takes deviceLock around the write; code already holding the lock
     * calls setSysOption_imp directly.
     */
    public void setSysOption(int index, byte flag, int value) throws FingerprintSensorException {
        synchronized (deviceLock) {
            setSysOption_imp(index, flag, value);
        }
    }

    /**
     * get system option
     *
     * @param flag   system option flag
     * @param value  system option value
     * @throws FingerprintSensorException Fingerprint sensor exception
     */
    private void getSysOption_imp(int index, byte flag, int[] value) throws FingerprintSensorException {
        try {
            // Command 0x13 with the option id in the flag asks for one option; the answer comes
            // back in the reply param.
            mInData.init();
            mOutData.init();
            mInData.setCommand((byte) 0x13);
            mInData.setFlag(flag);
            // Serial links get 2000 ms for the reply instead of 200 ms.
            int nTimeout = 200;
            if (this.transportDevice.getType() == TransportType.SERIALPORT) {
                nTimeout = 2000;
            }

            // Only negative codes are rejected, so with result 2 value[0] is set to whatever
            // param mOutData holds.
            int ret = controlDevice(index, mInData, mOutData, nTimeout);
            if (ret < 0) {
                throw FingerprintSensorException.cancelOperationFailed(ret);
            }
            value[0] = mOutData.getParam();
        } catch (FingerprintSensorException e) {
            LogHelper.e("getSysOption_imp " + index + " failed!Reason: " + e.getMessage() + "Error code: "
                    + e.getErrorCode() + "Internal error code: " + e.getInternalErrorCode());
            throw e;
        }
    }

    /**
     * Locked wrapper; value must have at least one element, because only value[0] is written.
     */
    public void getSysOption(int index, byte flag, int[] value) throws FingerprintSensorException {
        synchronized (deviceLock) {
            getSysOption_imp(index, flag, value);
        }
    }

    /**
     * Reads option 0x6F through command 0x13, but takes the answer from the reply payload rather
     * than the param. On any sensor error it logs and returns an empty string instead of throwing.
     * It takes no lock, so callers must hold deviceLock, as open does.
     */
    private String getDeviceSerialNumber(int index) {
        String serial = "";

        try {
            mInData.init();
            mOutData.init();
            mInData.setCommand((byte) 0x13);
            mInData.setFlag((byte) 0x6F);

            int nTimeout = 200;
            if (this.transportDevice.getType() == TransportType.SERIALPORT) {
                nTimeout = 2000;
            }

            int ret = controlDevice(index, mInData, mOutData, nTimeout);
            if (ret < 0) {
                throw FingerprintSensorException.cancelOperationFailed(ret);
            }
            // The payload is copied into the shared scratch buffer, then getBufferSize bytes are
            // decoded with the platform charset and surrounding whitespace is trimmed.
            mOutData.getBuffer(mTempBuffer);

            serial = new String(mTempBuffer, 0, mOutData.getBufferSize()).trim();

        } catch (FingerprintSensorException e) {
            LogHelper.e("getdevice serialnumber " + index + " failed!Reason: " + e.getMessage() + "Error code: "
                    + e.getErrorCode() + "Internal error code: " + e.getInternalErrorCode());
        }

        return serial;
    }

    /**
     * Returns the value cached by the last open; it is an empty string before open or when the
     * serial read failed.
     */
    public String getSerialNumber() {
        return strSerialNumber;
    }

    /**
     * save system option
     *
     * @throws FingerprintSensorException Fingerprint sensor exception
     */
    public void saveSysOption(int index) throws FingerprintSensorException {
        // Command 0x12 stores the current option values on the module; setUSBMode relies on it to
        // keep a mode change.
        synchronized (deviceLock) {
            try {
                mInData.init();
                mOutData.init();
                mInData.setCommand((byte) 0x12);
                int nTimeout = 200;
                if (this.transportDevice.getType() == TransportType.SERIALPORT) {
                    nTimeout = 2000;
                }
                int ret = controlDevice(index, mInData, mOutData, nTimeout);
                if (ret < 0) {
                    throw FingerprintSensorException.cancelOperationFailed(ret);
                }
            } catch (FingerprintSensorException e) {
                LogHelper.e("saveSysOption " + index + " failed!Reason: " + e.getMessage() + "Error code: "
                        + e.getErrorCode() + "Internal error code: " + e.getInternalErrorCode());
                throw e;
            }
        }
    }


    /**
     * reboot fingerprint device
     *
     * @throws FingerprintSensorException Fingerprint sensor exception
     */
    public void rebootDevice(int index) throws FingerprintSensorException {
        // Sends the reset command and only prints a failure, so this method never actually throws
        // despite its signature.
        synchronized (deviceLock) {
            try {
                reset(index);
            } catch (FingerprintSensorException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 重启而且重新连接一次 设备
     *
     * @throws FingerprintSensorException Fingerprint sensor exception
     */
    public void rebootDeviceEx(int index) throws FingerprintSensorException {
        synchronized (deviceLock) {
            try {
                // init device
                this.transportDevice.init();
                // The transport is opened, the module is reset, and the transport is closed and
                // freed again, all in one call; it does not update mbClose or the cached serial
                // and version. Any failure is printed and stops the remaining steps.
                this.transportDevice.open(index);

                // reset device
                reset(index);
                this.transportDevice.close(index);
                this.transportDevice.free(index);
            } catch (BiometricTransportException e) {
                e.printStackTrace();
            } catch (FingerprintSensorException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * reset fingerprint device
     *
     * @throws FingerprintSensorException Fingerprint sensor exception
     */
    public void reset(int index) throws FingerprintSensorException {
        synchronized (deviceLock) {
            try {
                // Command 0xD0 with a 200 ms reply timeout (2000 ms on serial); a negative status
                // is thrown.
                mInData.init();
                mOutData.init();
                mInData.setCommand((byte) 0xD0);
                int timeout = 200;
                if (this.transportDevice.getType() == TransportType.SERIALPORT) {
                    timeout = 2000;
                }
                int ret = controlDevice(index, mInData, mOutData, timeout);
                if (ret < 0) {
                    throw FingerprintSensorException.cancelOperationFailed(ret);
                }
            } catch (FingerprintSensorException e) {
                LogHelper.e("reset " + index + " failed!Reason: " + e.getMessage() + "Error code: " + e.getErrorCode()
                        + "Internal error code: " + e.getInternalErrorCode());
                throw e;
            }
        }
    }

    /**
     * 前端 扩展命令: retrieve the last captured image
     */
    @Override
    public int retrieveLastImage(int index, byte[] imgBuf, int[] imgBufLen)
            throws FingerprintSensorException {
        // Command 0x83 asks for the last image: a status of 1 or 2 returns 0, meaning no image,
        // and any negative status is thrown. The image then arrives as extended packets, where
        // packet 0 carries the image header and the rest carry pixel data.
        synchronized (deviceLock) {
            try {
                mInData.init();
                mOutData.init();
                mInData.setCommand((byte) 0x83);

                int timeout = 1000;
                if (this.transportDevice.getType() == TransportType.SERIALPORT) {
                    timeout = 2000;
                }

                int ret = controlDevice(index, mInData, mOutData, timeout);
                if (STATUS_NO_REP == ret) {
                    return 0;
                }
                if (STATUS_NO_DATA == ret) {
                    return 0;
                }

                if (ret < 0) {
                    throw FingerprintSensorException.captureFingerprintImageFailed(ret);
                }

                mOutExtData.init();
                // Packet 0 is read into mOutExtData; its payload is the image header, and its
                // packet count sets how many data packets follow.
                readDataExt(index, (byte) 0x83, (short) 0, (short) 0, mOutExtData, 2000);

                if (!mOutExtData.isDataValid()) {
                    LogHelper.e("captureImage invalid Data");
                    throw FingerprintSensorException.invalidFingerprintData();
                }

                mOutExtData.getBuffer(mTempBuffer);

                if (mImgInfo == null) {
                    mImgInfo = new FingerprintImage();
                }
                // The header is decoded from the shared scratch buffer; an invalid header aborts
                // before any pixels are read.
                mImgInfo.unpacket(mTempBuffer);
                if (mImgInfo.isDataValid() == false) {
                    LogHelper.e("captureImage invalid image");
                    throw FingerprintSensorException.invalidFingerprintImage();
                }
                // imgBufLen must have room for two entries: it receives the width and height, not
                // a byte count.
                imgBufLen[0] = mImgInfo.getWidth();
                imgBufLen[1] = mImgInfo.getHeight();

                int bufferIndex = 0;
                short packetNumber = mOutExtData.getPacketNumber();

                // Data packets are numbered from 1 up to packetNumber - 1; for packetNumber 4,
                // packets 1, 2 and 3 are appended to imgBuf in order, and an empty or invalid
                // packet aborts.
                for (int i = 1; i < packetNumber; i++) {
                    mOutExtData.init();
                    readDataExt(index, (byte) 0x83, packetNumber, (short) i, mOutExtData, 2000);
                    if (!mOutExtData.isDataValid() || mOutExtData.getBufferSize() <= 0) {
                        throw FingerprintSensorException.invalidFingerprintData();
                    }
                    // Each payload is copied at the running offset, so imgBuf must hold the sum of
                    // all packet sizes.
                    mOutExtData.getBufferExt(imgBuf, bufferIndex);
                    bufferIndex += mOutExtData.getBufferSize();

                    wait(1);
                }

                // The return value is the number of pixel bytes written to imgBuf.
                return bufferIndex;
            } catch (FingerprintSensorException e) {
                LogHelper.e("Fingerprint sensor " + index + " capture FP image failed!Reason: " + e.getMessage()
                        + "Error code: " + e.getErrorCode() + "Internal error code: " + e.getInternalErrorCode());
                // Every failure in this method, including a bad header, is rethrown as
                // captureFingerprintImageFailed carrying the original internal code.
                throw FingerprintSensorException.captureFingerprintImageFailed(e.getInternalErrorCode());
            }
        }
    }

    /**
     * Retrieve fingerprint template
     *
     * @param template     Output template buffer
     * @return template length
     * @throws FingerprintSensorException Fingerprint sensor exception
     */
    @Override
    public int acquireTemplate(int index, byte[] template)
            throws FingerprintSensorException {

        // Command 0xFC fetches the template; a status of 1 or 2 returns 0 at once, and a negative
        // status is thrown.
        synchronized (deviceLock) {
            int nFeatureLen = 0;

            try {

                mInData.init();
                mOutData.init();

                mInData.setCommand((byte) 0xFC);
                int timeout = 1000;
                if (this.transportDevice.getType() == TransportType.SERIALPORT) {
                    timeout = 2000;
                }

                int ret = controlDevice(index, mInData, mOutData, timeout);
                if (STATUS_NO_REP == ret) {
                    return 0;
                }
                if (STATUS_NO_DATA == ret) {
                    return 0;
                }

                if (ret < 0) {
                    throw FingerprintSensorException.retrieveFingerprintTemplateFailed(ret);
                }

                // The template length is the reply payload size; template must be large enough,
                // because the payload is copied into it whole.
                nFeatureLen = mOutData.getBufferSize();

                if (nFeatureLen > 0) {
                    mOutData.getBuffer(template);
                }

                lastTempLen = nFeatureLen;

            } catch (FingerprintSensorException e) {
                LogHelper.e("retrieveLastTemplate " + index + " failed!Reason: " + e.getMessage() + "Error code: "
                        + e.getErrorCode() + "Internal error code: " + e.getInternalErrorCode());
                // Every sensor error is rethrown as retrieveFingerprintTemplateFailed with the
                // original internal code.
                throw FingerprintSensorException.retrieveFingerprintTemplateFailed(e.getInternalErrorCode());
            }

            LogHelper.d("Retrieve fingerprint template ret is " + nFeatureLen);
            return nFeatureLen;
        }
    }

    /**
     * set fingerprint capture listener
     *
     * @param index    - Device Index, start at 0
     * @param listener Fingerprint capture listener
     */
    @Override
    public void setFingerprintCaptureListener(int index, FingerprintCaptureListener listener) {
        // Registers one listener per device index; registering again for the same index replaces
        // the earlier one, and null is stored as given.
        fingerprintCaptureListenerList.put(KEY_CAPTURE_LISTENER_PREFIX + index, listener);
    }

    /**
     * Set fingerprint capture mode
     *
     * @param index - Device Index, start at 0
     */
    @Override
    public void setFingerprintCaptureMode(int index, int mode) {
        // A negative index, or no registered listener for any device, returns without error or
        // log; the check counts listeners for all indexes, not just this one.
        if (index < 0) {
            return;
        }

        if (fingerprintCaptureListenerList.size() <= 0) {
            return;
        }

        FingerprintCaptureThreadPool.setCaptureMode(this, index, mode);
        LogHelper.d("setFingerprintCaptureMode " + index + " OK");
    }

    /**
     * FPCaptureThread start
     *
     * @param index - Device Index, start at 0
     * @throws FingerprintSensorException Fingerprint sensor exception
     */
    @Override
    public void startCapture(int index) throws FingerprintSensorException {

        // Any template already pending on the module is read and discarded before capture starts.
        // This runs before deviceLock is taken here, because acquireTemplate takes the lock
        // itself.
        clearLastBuffer(index);

        synchronized (deviceLock) {
            if (index < 0) {
                LogHelper.e("Start fingerprint capture thread failed!");
                throw FingerprintSensorException.startCaptureThreadFailed();
            }

            // Starting fails if no listener at all is registered, because the capture threads
            // would have no one to deliver results to.
            if (fingerprintCaptureListenerList.size() <= 0) {
                LogHelper.e("Start fingerprint capture thread failed!");
                throw FingerprintSensorException.startCaptureThreadFailed();
            }

            FingerprintCaptureThreadPool.start(this, index);
            LogHelper.d("Start fingerprint capture thread " + index + " OK");
        }
    }

    private void clearLastBuffer(int index) throws FingerprintSensorException {
        // Drains into the shared scratch buffer; any failure, including a missing reply being
        // thrown, turns into clearLastFPBuffer and stops startCapture.
        try {
            acquireTemplate(index, mTempBuffer);
        } catch (FingerprintSensorException e) {
            LogHelper.e("Clear last fingerprint buffer failed");
            throw FingerprintSensorException.clearLastFPBuffer();
        }

    }

    /**
     * FPCaptureThread stop
     *
     * @param index - Device Index, start at 0
     * @throws FingerprintSensorException Fingerprint sensor exception
     */
    @Override
    public void stopCapture(int index) throws FingerprintSensorException {
        // Uses the same index and listener checks as startCapture but throws
        // stopCaptureThreadFailed; it does not take deviceLock.
        if (index < 0) {
            LogHelper.e("Stop fingerprint capture thread failed!");
            throw FingerprintSensorException.stopCaptureThreadFailed();
        }

        if (fingerprintCaptureListenerList.size() <= 0) {
            LogHelper.e("Stop fingerprint capture thread failed!");
            throw FingerprintSensorException.stopCaptureThreadFailed();
        }

        FingerprintCaptureThreadPool.cancel(this, index);
        LogHelper.d("Stop fingerprint capture thread " + index + " OK");
    }

    /**
     * send a command to device
     */
    private void sendCMDData(int index, FingerprintData data) throws FingerprintSensorException {
        try {
            int packetLen = data.getPacketLength();
            // Send-only half of an exchange: the packet is staged in mTempBuffer and written
            // without waiting for a reply, so the caller must follow up with readCMDData.
            data.packetData(mTempBuffer);

            if (this.transportDevice.getType() == TransportType.SERIALPORT) {
                this.transportDevice.write(index, mTempBuffer, packetLen, 500);
            } else {
                this.transportDevice.control(index, mTempBuffer, packetLen, 500);
            }
        } catch (BiometricTransportException e) {
            LogHelper.e("responseDataExt " + index + " failed!Reason: " + e.getMessage() + "Internal error code: "
                    + e.getErrorCode());
            throw FingerprintSensorException.responseDataFailed(e.getInternalErrorCode());
        }
    }


    /**
     * Receive-only half of an exchange, paired with sendCMDData, for commands where the device
     * sends several replies to one request (enrollment progress, firmware chunks).
     */
    private int readCMDData(int index, int command, FingerprintData outData, int timeOut) throws FingerprintSensorException {
        try {
            int ret = 0;
            int readResult = 0;
            int currentInt = 0;
            int flagvalue = 0xff;

            while (currentInt++ < 3) {
                readResult = readData(index, mTempBuffer, 16384, timeOut);
                if (0 == readResult) {
                    ret = STATUS_NO_REP;
                    break;
                }

                outData.unpacketData(mTempBuffer);

                if (!outData.isDataValid()) {
                    LogHelper.e("controlDevice invalid Data");
                    throw FingerprintSensorException.controlFingerprintDeviceFailed(-20008);
                }
                // The expected command is passed in explicitly, because mInData may already have
                // been replaced by an earlier read.
                if (outData.getCommand() != command) {
                    LogHelper.w("controlDevice sendcommand = " + command + "but recive command="
                            + outData.getCommand());
                    continue;
                }
                flagvalue = outData.getFlag();


                // flags 0x63 and 0x6D are reported as result 1
                if ((byte) 0x63 == flagvalue || (byte) 0x6D == flagvalue) {
                    ret = STATUS_NO_DATA;
                    break;
                }

                if (0x78 == outData.getCommand()) {
                    break; // cancel command
                }

                // Unlike controlDevice, flag 0x69 is not mapped to STATUS_NO_DATA here; it falls
                // through to the -21000 failure code.
                if (0 == flagvalue || (byte) 0x83 == flagvalue || 0x61 == flagvalue) {
                    break;
                }

                LogHelper.e("controlDevice operate fail,flag = " + flagvalue);
                ret = -21000 - flagvalue;
                break;
            }
            // Uses the same three-read counting as controlDevice: a match found only on the third
            // read is thrown as a timeout.
            if (currentInt >= 3) {
                LogHelper.e("controlDevice read data timeout");
                throw FingerprintSensorException.operationTimeout();
            }

            return ret;
        } catch (FingerprintSensorException e) {
            LogHelper.e("controlDevice " + index + " failed!Reason: " + e.getMessage() + "Internal error code: "
                    + e.getErrorCode());
            // All sensor errors, timeouts included, are rewrapped as
            // controlFingerprintDeviceFailed with the original internal code.
            throw FingerprintSensorException.controlFingerprintDeviceFailed(e.getInternalErrorCode());
        }
    }


    /**
     * upload feature to do verify operation and got verify result later
     */
    public int uploadFeature(int index, byte[] featureBuffer, int featureSize, int nPos) {
        // Command 0x93 uploads featureSize bytes with nPos as the param. The controlDevice status
        // is ignored, and the reply flag decides the result.
        synchronized (deviceLock) {
            mInData.init();
            mOutData.init();

            mInData.setCommand((byte) 0x93);
            mInData.setParam(nPos);
            mInData.setBuffer(featureBuffer, featureSize);

            int ret = -1;

            try {
                int timeout = 500;
                if (this.transportDevice.getType() == TransportType.SERIALPORT) {
                    timeout = 3000;
                }

                controlDevice(index, mInData, mOutData, timeout);
                // Flag 0x61 gives 1, and any other flag is negated, so flag 0x0A gives -10; an
                // exception leaves the initial -1.
                ret = mOutData.getFlag() == 0x61 ? 1 : -mOutData.getFlag();
            } catch (FingerprintSensorException e) {
                e.printStackTrace();
            }

            return ret;
        }
    }

    /**
     * upload feature to do verify operation and got verify result later
     */
    public int uploadFeature(int index, byte[] featureBytes) {
        synchronized (deviceLock) {
            mInData.init();
            mOutData.init();

            int size;
            // The array length picks the upload: 1024 bytes or more sends the first 1024 with nPos
            // 2, and 512 to 1023 sends the first 512 with nPos 1.
            int nPos = 1;
            size = 512;
            mInData.setCommand((byte) 0x93);

            int ret = -1;

            // Arrays shorter than 512 bytes are sent as command 0x93 with no param or payload set.
            if (featureBytes.length >= 1024) {
                nPos = 2;
                size = 1024;

                mInData.setParam(nPos);
                mInData.setBuffer(featureBytes, size);
            } else if (featureBytes.length >= 512) {
                nPos = 1;
                size = 512;

                mInData.setParam(nPos);
                mInData.setBuffer(featureBytes, size);
            }

            try {
                int timeout = 500;
                if (this.transportDevice.getType() == TransportType.SERIALPORT) {
                    timeout = 3000;
                }

                controlDevice(index, mInData, mOutData, timeout);
                // Uses the same flag mapping as the other overload: 0x61 gives 1, and any other
                // flag gives its negation.
                ret = mOutData.getFlag() == 0x61 ? 1 : -mOutData.getFlag();
            } catch (FingerprintSensorException e) {
                e.printStackTrace();
            }

            return ret;
        }
    }


    /**
     * get feature verify result
     */
    public int getVerifyResult(int index) {
        // Command 0x90 polls for the outcome of the last upload; 1 means the device reports 0x61,
        // and other flags come back negated.
        synchronized (deviceLock) {
            mInData.init();
            mOutData.init();

            mInData.setCommand((byte) 0x90);

            int ret = -1;
            try {
                int timeout = 500;
                if (this.transportDevice.getType() == TransportType.SERIALPORT) {
                    timeout = 3000;
                }

                controlDevice(index, mInData, mOutData, timeout);
                ret = mOutData.getFlag() == 0x61 ? 1 : -mOutData.getFlag();
            } catch (FingerprintSensorException e) {
                e.printStackTrace();
            }

            return ret;
        }
    }

    /**
     * feature template 1:1
     *
     * @param featureBytes feature template
     * @return result
     * @throws FingerprintSensorException Fingerprint exception
     */
    public int verifyByFeature(int index, byte[] featureBytes, int timeOut) throws FingerprintSensorException {
        // Stops at once if the upload is not acknowledged with 1 and returns that upload result.
        int ret = uploadFeature(index, featureBytes);
        if (ret != 1) {
            return ret;
        }

        long start = System.currentTimeMillis();
        // Polls without pausing until a result of 1 or until timeOut ms pass; on timeout it
        // returns the last poll result, which is -1 or a negated flag.
        while (Math.abs(System.currentTimeMillis() - start) < timeOut) {
            ret = getVerifyResult(index);
            if (1 == ret) {
                break;
            }
        }

        return ret;
    }

    /**
     * feature template 1:1
     *
     * @param featureBytes feature template
     * @return result
     * @throws FingerprintSensorException Fingerprint exception
     */
    public int verifyByFeature(int index, byte[] featureBytes) throws FingerprintSensorException {
        // Uses a default 10000 ms wait for the verification result.
        return verifyByFeature(index, featureBytes, 10000);
    }

    /**
     * enroll Template by scan
     *
     * @param index      device index
     * @param enrollTemp output template buffer
     * @param bufferSize receives the template length
     * @return true if the template was enrolled
     * @throws FingerprintSensorException Fingerprint sensor exception
     */
    public boolean enrollByScan(int index, byte[] enrollTemp, int[] bufferSize) throws FingerprintSensorException {
        synchronized (deviceLock) {
            try {
                // Writes option 0x82 = 49, sends command 0x88 and then collects replies until the
                // device stops sending flag 98. Any sensor error returns false instead of
                // throwing.
                setSysOption_imp(index, (byte) 0x82, 49);

                mInData.init();
                mInData.setCommand((byte) 0x88);
                sendCMDData(index, mInData);

                int counter = 1;
                while (true) {
                    mOutData.init();
                    // Each reply is read with a 10000 ms timeout; its status is not checked, and
                    // the reply flag alone drives the loop.
                    readCMDData(index, (byte) 0x88, mOutData, 10000);

                    // Flag 98 marks an intermediate capture: the listener gets a counter that
                    // starts at 1 and goes up by one per capture, and reading continues.
                    if (mOutData.getFlag() == 98) {
                        if (mNIDModuleListener != null) {
                            mNIDModuleListener.OnCapture(counter++);
                        }

                        continue;
                    }

                    break;
                }

                // Flag 97 on the final reply means the template is ready; its payload is copied
                // into enrollTemp and its length goes into bufferSize[0].
                if (mOutData.getFlag() == 97) {
                    bufferSize[0] = mOutData.getBuffer(enrollTemp);

                    return true;
                }

                return false;
            } catch (FingerprintSensorException e) {
                return false;
            }
        }
    }

    /**
     * firmware upgrade
     *
     * @param index    device index
     * @param firData  firmware data
     * @param fileSize firmware size
     * @throws FingerprintSensorException Fingerprint sensor exception
     */
    public void upgrade(int index, byte[] firData, int fileSize) throws FingerprintSensorException {
        synchronized (deviceLock) {
            // Command 0x72 with the file size announces the upgrade; the device must answer 0x61,
            // and any other flag aborts with -21000 minus the flag.
            mInData.init();
            mOutData.init();

            mInData.setCommand((byte) 0x72); // begin upgrade firmware command
            mInData.setParam(fileSize);

            controlDevice(index, mInData, mOutData, 3000);
            if (mOutData.getFlag() == 0x61) {
            } else {
                throw FingerprintSensorException.responseDataFailed(-21000 - mOutData.getFlag());
            }

            // The param format: packetNumber in the low 16 bits, packetIndex in the high 16 bits.
            int onePacketSize = 2 * 1024;
            int remainderSize = fileSize;

            // The file is cut into 2048-byte packets with one more for any remainder; 5000 bytes
            // gives 5000 / 2048 = 2 full packets, plus 1 for the remainder, for 3 packets.
            int packetNumber = fileSize / onePacketSize;

            if (fileSize % onePacketSize != 0) {
                packetNumber++;
            }

            int offset = 0;
            int length;
            for (int packetIndex = 0; packetIndex < packetNumber; packetIndex++) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (remainderSize < onePacketSize) {
                    length = remainderSize;
                } else {
                    length = onePacketSize;
                }
                // The offset is derived from what is left to send: for 5000 bytes, packets start
                // at 0, 2048 and 4096, with lengths 2048, 2048 and 904.
                offset = fileSize - remainderSize;
                System.arraycopy(firData, offset, mTempBuffer, 0, length);

                mInData.setBuffer(mTempBuffer, length);
                // The param for packet 1 of 3 is 3 | (1 << 16) = 0x00010003; counts and indexes
                // above 65535 do not fit in their 16-bit halves.
                mInData.setParam((0x0000FFFF & packetNumber) | ((packetIndex << 16) & 0xFFFF0000));

                sendCMDData(index, mInData);

                // The flag is preset to 0xFF, so a read that leaves it untouched cannot pass the
                // check for the 0x83 chunk acknowledgement.
                mOutData.setFlag((byte) 0xFF);
                readCMDData(index, 0x72, mOutData, 3000);

                if (mOutData.getFlag() == (byte) 0x83) {

                } else {
                    throw FingerprintSensorException.responseDataFailed(-21000 - mOutData.getFlag());
                }

                remainderSize -= length;
            }

            // send finish release
            mOutData.setFlag((byte) 0xFF);

            // After the last chunk the device gets up to 100000 ms to finish and must answer 0x61;
            // any other flag aborts with -21000 minus the flag.
            readCMDData(index, 0x72, mOutData, 100000);
            if (mOutData.getFlag() == 0x61) {

            } else {
                throw FingerprintSensorException.responseDataFailed(-21000 - mOutData.getFlag());
            }
        }
    }

    /**
     * destroy resources
     *
     */
    @Override
    public void destroy() {
        synchronized (deviceLock) {
            // Shuts down the capture thread pool before the transport, under the lock, so no
            // capture thread is left using a destroyed transport.
            FingerprintCaptureThreadPool.destroy();

            this.transportDevice.destroy();
        }

    }

    /**
     * 获取设备 —— 是否上次操作发生异常
     *
     * @return true if the last operation raised a connection exception
     */
    public boolean isConnectExcepted() {
        // Delegates to the transport, which records whether its last operation hit a connection
        // error.
        return this.transportDevice.isConnectExcepted();
    }

    /**
     * get module version
     *
     * @return module version
     */
    public String version() {
        // Returns the fixed module version string, which holds a version number and a build tag
        // separated by a tab.
        return gVersion;
    }

}
