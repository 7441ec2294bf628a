/*
 * Collects incoming serial bytes in a buffer, cuts the buffer into protocol frames and dispatches
 * each frame to the subclass's onResult(param, result). read2Buffer appends data, and the
 * byte-level onResult parses the request and calls splitData on the buffer. splitData drops
 * consumed bytes, so the next call starts after the last parsed frame. Every buffer access shown
 * here holds one static lock.
 */
package com.torrirel.sy_fingler_library.serial;

import com.torrirel.rb_fingler_library.serial.callback.IResultCall;
import com.torrirel.sy_fingler_library.utils.ProtocalUtils;
import com.draratra.Idev;
import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.seriallib.serial3.SerialHelper3;
import com.draratra.utilslib.data.Obj;

import java.util.ArrayList;
import java.util.List;

public abstract class SyBaseDataHelper<C extends IResultCall> extends BaseDataHelper<C> {
    /**
     * Simple class name, used by subclasses as their log tag.
     */
    protected String tag = getClass().getSimpleName();
    /**
     * Because this lock is static, appends and splits are serialized across every instance of
     * every subclass, not just within one helper.
     */
    private static final Object BUFF_LOCK = new Object();

    public SyBaseDataHelper() {
    }

    public SyBaseDataHelper(Idev iDev, C resultCall) throws Exception {
        super(iDev, resultCall);
    }

    public SyBaseDataHelper(SerialHelper3 iDev, C resultCall) throws Exception {
        super(iDev, resultCall);
    }

    @Override
    public void onResult(byte[] send, byte[] receiverData) {
        // When bufferAndCheckHelper returns true, no frame is parsed or dispatched.
        if (bufferAndCheckHelper(send, receiverData)) return;
        // The request is parsed from send, or from sendData when send is null; if parsing
        // fails, sendpackage is used.
        BaseDataPackage param = ProtocalUtils.resultPackages(Obj.isNULL(send) ? sendData : send);
        if (param == null) param = sendpackage;
        //从buffer中获取可以的报文
        List<BaseDataPackage> basePackages;
        synchronized (BUFF_LOCK) {
            // splitData also replaces buff, dropping the bytes up to the end of the last frame it
            // parsed.
            basePackages = splitData(buff);
        }
        if (Obj.notNULL(basePackages)) {
            for (BaseDataPackage basePackage : basePackages) {
                try {
                    // paramOP receives the reply's packages together with the first data byte of
                    // the request's fifth sub-package. It runs in its own try, so a failure here
                    // still lets onResult see the frame, and one failing frame does not stop the
                    // next.
                    ProtocalUtils.paramOP(basePackage.getPackages(), param.getPackages()[4].getData()[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    onResult(param, basePackage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void read2Buffer(byte[] newData) {
        // Null or empty input leaves buff unchanged.
        if (newData == null || newData.length == 0) return;
        synchronized (BUFF_LOCK) {
            // Example: a 3-byte buff plus 2 new bytes gives a 5-byte array, with the new bytes at
            // offsets 3 and 4.
            byte[] data = new byte[buff.length + newData.length];
            System.arraycopy(buff, 0, data, 0, buff.length);
            System.arraycopy(newData, 0, data, buff.length, newData.length);
            buff = data;
        }
    }

    @Override
    public List<BaseDataPackage> splitData(byte[] buff) {
        // Java monitors are reentrant, so this call from onResult, which already holds the lock,
        // does not block.
        synchronized (BUFF_LOCK) {
            List<BaseDataPackage> packages = new ArrayList<>();
            // Stops before the last byte because each match also reads buff[i + 1], so buffers of
            // 0 or 1 bytes yield an empty list. The loop reads the array passed in, while
            // this.buff is replaced after each parsed frame.
            for (int i = 0; i < buff.length - 1; i++) {
                byte[] getData = new byte[buff.length - i];
                System.arraycopy(buff, i, getData, 0, getData.length);

                // A frame start is the two-byte marker 0xEF 0x01; a null from
                // ProtocalUtils.resultPackages means the bytes from there could not be parsed, and
                // the scan moves on.
                if (buff[i] == (byte) 0xEF && buff[i + 1] == (byte) 0x01) {
                    BaseDataPackage param = ProtocalUtils.resultPackages(getData);
                    if (param != null) {
                        packages.add(param);
                        if (i >= buff.length - 1) {
                            this.buff = new byte[0];
                        } else {
                            // Example: 17 bytes with a 12-byte frame at offset 2 leave the last 3
                            // bytes (17 - 2 - 12) in this.buff; the bytes before the frame are
                            // dropped as well.
                            byte[] bytes = new byte[buff.length - i - param.getData().length];
                            System.arraycopy(buff, i + param.getData().length, bytes, 0, bytes.length);
                            this.buff = bytes;
                        }

                        // Skips ahead by the frame's length so its inner bytes are not rescanned;
                        // the loop's i++ supplies the last step.
                        i += param.getLen() - 1;
                    }
                }
            }
            return packages;
        }
    }

}
