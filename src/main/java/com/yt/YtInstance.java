/*
 * A process-wide singleton around the USB device returned by mD8.FindPort(0). open() requests USB
 * permission, and OnUsbPermission records the grant and attach/detach broadcasts in flags that
 * gate EEPROM access. Reads and writes pack a 208-byte command buffer, pass it to mD8 at 0x9c and
 * run a named function. Fixed EEPROM offsets hold pc info (0, 8 bytes), logical device id (8),
 * lock id (18), next open code (22), a 16-byte password (26) and length-prefixed sign data (300).
 * The first 14 hex chars of pc info act as the pin for SM2 signing and decryption, so open() and
 * EEPROM initialization must come first.
 */
package com.yt;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.draratra.utilslib.log.LogUtil;
import com.yt.buffercodec.Covert;
import com.yt.CD8.D8;
import com.yt.model.RegModel;

/**
 * @Description: 加密狗实体类
 */
public class YtInstance {
    /**
     * Created eagerly at class load; every caller shares this object's flags and mD8.
     */
    private static YtInstance instance = new YtInstance();

    private YtInstance() {
    }

    /**
     * 有加密狗插拔时回调
     */
    public interface DogCall {
        /**
         * Called from OnUsbPermission.onReceive: true on an attach broadcast, false on a detach,
         * and only if a callback is set.
         */
        void onDogAttach(boolean attach);
    }

    private D8 mD8;
    private UsbManager mUsbManager;
    /**
     * The permission PendingIntent and the receiver's filter use this same string; the grant
     * result arrives only if they match.
     */
    private static String ACTION_USB_PERMISSION = "YTINSTANCE_ACTION_USB_PERMISSION";
    /**
     * Set by open() and by the permission broadcast; EEPROM reads and writes check only this flag,
     * not isOpened().
     */
    private boolean opened;

    /**
     * 尝试是否可以打开加密狗
     */
    boolean hasPermission = false;
    boolean dogAttach = false;

    Context context;

    /**
     * Registered at most once, on the first open() that has to request permission.
     */
    private OnUsbPermission receiver;

    DogCall dogCall;

    public void setDogCall(DogCall dogCall) {
        this.dogCall = dogCall;
    }


    public static YtInstance getInstance() {
        return instance;
    }

    /**
     * 验证设备是否正确
     */
    public boolean matchId(String id) {
        // The id's default-charset bytes are CRC64-hashed to 16 hex chars and must equal pc info;
        // null (not opened) or "" (unwritten) pc info never matches.
        String instance = getInstance().getPcInfo();

        if ((android.text.TextUtils.isEmpty(instance)) || (!instance
                .equals(com.yt.TextUtils
                        .getEightBYtes(id
                                .getBytes())))) {
            return false;
        }
        return true;
    }


    public class OnUsbPermission extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            // Broadcasts are ignored unless FindPort(0) returns a device whose vendor and product
            // ids equal those of the broadcast's device.
            int pid = usbDevice.getProductId();
            int vid = usbDevice.getVendorId();
            //只处理当前加密狗的广播

            if (mD8.FindPort(0)==null||vid != mD8.FindPort(0).getVendorId() || pid != mD8.FindPort(0).getProductId()) {
                return;
            }

            if (ACTION_USB_PERMISSION.equals(action)) {
                // A grant sets hasPermission and opened together, so a permission requested in
                // open() can later make isOpened() true; a denial clears both.
                boolean granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                if (granted) {//用户允许权限申请
                    YtInstance.this.hasPermission = true;
                    Log.e("usb", "申请权限成功");
                    opened = true;
                } else { //用户不允许权限申请
                    YtInstance.this.hasPermission = false;
                    Log.e("usb", "申请权限失败");
                    opened = false;
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                Log.e("usb", "USB拔出  ");
                dogAttach = false;
                if (dogCall != null) {
                    dogCall.onDogAttach(dogAttach);
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                Log.e("usb", "USB插入  ");
                dogAttach = true;
                if (dogCall != null) {
                    dogCall.onDogAttach(dogAttach);
                }
            }
        }

    }

    public String sign(String findStr) {
        String sourceText = findStr;
        String pin = getPcInfo();
        // The pin is the first 14 hex chars of pc info, i.e. its first 7 bytes; null or shorter pc
        // info makes substring throw.
        String dtSign = mD8.YtSign(sourceText, pin.substring(0, 14), mD8.FindPort(0));
        return dtSign;
    }

    /**
     * SM2验签
     */
    public boolean verify(String userId, String data, String sign, String pubKey) {
        // pubKey needs at least 128 chars: 0–63 become x and 64–127 become y.
        String pubx = pubKey.substring(0, 64);
        String puby = pubKey.substring(64, 128);
        return SM2SM3.YtVerfiy(userId, data, pubx, puby, sign);
    }

    /**
     * sm2 加密
     */
    public String sm2_softEncString(String pubKeyx, String pubKeyy, String data) {
        return SM2SM3.SM2_EncStringBySoft(pubKeyx, pubKeyy, data);
    }

    /**
     * sm2 加密
     */
    public String sm2_EncString(String data) {
        return mD8.SM2_EncString(data, mD8.FindPort(0));
    }

    public String sm2_DecString(String data) {
        String pin = getPcInfo().substring(0, 14);
        return mD8.SM2_DecString(data, pin, mD8.FindPort(0));
    }


    /**
     * 获取 公钥 和 加密后的数字证书
     */
    public LockerAjax<RegModel> getRegModel() {
        LockerAjax<RegModel> lockerAjax = new LockerAjax<>();

        RegModel regModel = new RegModel();
        //无 pcinfo 锁有问题
        String pcInfo = getPcInfo();
        // Each guard returns with only a message set; success becomes true only after every field
        // is filled.
        if (Utils.IsEmpty(pcInfo)) {
            lockerAjax.setMsg("获取身份码失败，请确认该加密狗已经初始化!");
            return lockerAjax;
        }
        //无签名内容也有问题
        String unSignedString = "";
        String signedString = getSignInfo();
        if (Utils.IsEmpty(signedString)) {
            lockerAjax.setMsg("获取签名内容失败,请确认该加密狗已经初始化!");
            return lockerAjax;
        }
        regModel.setDevId(getLogicDeviceId());
        regModel.setPcInfo(pcInfo);
        // getPublickKey gives null when not opened and "" on a nonzero status, and that value goes
        // into the string as is.
        unSignedString = generateDigitalCerti(getDogId(), getPublickKey());
        regModel.setUnSignedString(unSignedString);
        regModel.setSignedString(signedString);
        lockerAjax.setObj(regModel);
        lockerAjax.setSuccess(true);
        return lockerAjax;
    }

    /**
     * 生成数字证书
     */
    public String generateDigitalCerti(String dogId, String publickKey) {
        // Joins both parts with underscores and appends a fixed suffix.
        return String.format("%s_%s_ALAND-YZS-CLIENT", dogId, publickKey);
    }

    /**
     * 对由签名内容生成的数字证书签名
     */
    public String saveSigin(String signInfo) {

        // Same certificate form with signInfo in place of the public key, signed with the 14-char
        // pc info pin.
        String signText = generateDigitalCerti(getDogId(), signInfo);
        LogUtil.e("saveSigin: " + signText);
        return mD8.YtSign(signText, getPcInfo().substring(0, 14), mD8.FindPort(0));
    }


    /**
     * Status of the last Covert or mD8 step; 0 is success, and the EEPROM helpers also accept
     * -8000 from Covert and RunFuntion.
     */
    public int LastErr1 = 0;

    /**
     * 打开加密狗
     */
    public void open(Context context) throws Exception {

        if (context == null) {
            throw new Exception("context not bee null");
        }

        if (context != null) {
            this.context = context.getApplicationContext();
        }


        // Returns early while isOpened() holds; otherwise the UsbManager and mD8 are created
        // again.
        if (isOpened()) {
            return;
        }

        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        mD8 = new D8(mUsbManager);

        /**
         * 查找设备连接
         */

        UsbDevice usbDevice = mD8.FindPort(0);
        if (usbDevice != null) {
            dogAttach = true;
            // The permission request is answered asynchronously through OnUsbPermission, so opened
            // stays false until that broadcast arrives.
            if (!mUsbManager.hasPermission(usbDevice)) {

                if (receiver == null) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(ACTION_USB_PERMISSION);
                    filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
                    filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
                    //广播监听
                    receiver = new OnUsbPermission();
                    context.registerReceiver(receiver, filter);
                }

                Intent intent = new Intent(ACTION_USB_PERMISSION);
                PendingIntent mPermissionIntent = PendingIntent.getBroadcast(
                        context, 0, intent, 0);

                //权限申请
                mUsbManager.requestPermission(usbDevice, mPermissionIntent);
                Log.e("usb", "申请权限");
            } else {
                Log.e("usb", "权限通过");
                hasPermission = true;
            }
        }

        // When no device is found, hasPermission keeps its earlier value and opened copies it.
        opened = hasPermission;

    }

    /**
     * 判断是否已经打开
     */
    public boolean isOpened() {

        if (mD8 == null) {
            return false;
        }

        UsbDevice usbDevice = mD8.FindPort(0);

        // All five must hold, and OpenMydivece is called on every check.
        return dogAttach && opened && hasPermission && (usbDevice != null) && (mD8.OpenMydivece(usbDevice) != null);

    }


    /**
     * 读取 eeprom
     */
    public byte[] readEepRomBytes(int addr, int stride) {


        if (opened) {

            int readLenth = 200;

            byte[] useRegAddress = new byte[readLenth];
            // Layout: bytes 0–199 a zeroed area, 200–203 the address, 204–207 the stride, each
            // number written by Covert with size 4.
            byte[] cmdBuffer = new byte[208];

            Covert.varArray2Buf(cmdBuffer, 0, useRegAddress, useRegAddress.length, 1);
            LastErr1 = Covert.LastErr;
            // A Covert step fails when LastErr is nonzero and not -8000; the same test follows
            // each write into cmdBuffer.
            if ((Covert.LastErr != 0) && (LastErr1 != -8000)) {
                return null;
            }

            Covert.var2Buf(cmdBuffer, readLenth, addr, 4);
            LastErr1 = Covert.LastErr;
            if ((Covert.LastErr != 0) && (LastErr1 != -8000)) {
                return null;
            }

            Covert.var2Buf(cmdBuffer, readLenth + 4, stride, 4);
            LastErr1 = Covert.LastErr;
            if ((Covert.LastErr != 0) && (LastErr1 != -8000)) {
                return null;
            }

            UsbDevice usbDevice = mD8.FindPort(0);

            LastErr1 = mD8.SetVar(cmdBuffer, 0x9c, cmdBuffer.length, usbDevice);
            if (LastErr1 != 0) {
                return null;
            }

            LastErr1 = mD8.RunFuntion("readEepRomBytes", usbDevice);
            if ((LastErr1 != 0) && (LastErr1 != -8000)) {
                return null;
            }

            // 200 bytes come back from 0x9c, and only the first stride of them are kept, e.g. 8
            // for pc info.
            byte[] resultBuf = mD8.GetVar(0x9c, readLenth, usbDevice);
            LastErr1 = mD8.get_LastError();
            if (LastErr1 != 0) {
                return null;
            }

            byte[] buffer = new byte[stride];
            Covert.buf2VarArray(buffer, resultBuf, 0, stride, 1);

            return buffer;
        }

        return null;

    }

    public boolean reset() {
        int ret = mD8.ReSet(mD8.FindPort(0));
        return ret == 0;
    }

    /**
     * 读取 eeprom
     */
    public String readEepRomString(int addr, int stride) {

        // null means not opened, while "" covers a failed read and a field whose bytes are all
        // 0x00 or 0xFF.
        if (!opened) {
            return null;
        }
        byte[] buffer = readEepRomBytes(addr, stride);

        if (buffer != null) {
            boolean hasNotEmpty = false;
            for (byte b : buffer) {
                if (b != (byte) 0xFF && b != (byte) 0x00) {
                    hasNotEmpty = true;
                    break;
                }
            }
            if (!hasNotEmpty) {
                return "";
            }

            // Otherwise two uppercase hex chars per byte, e.g. stride 8 gives 16 chars.
            return TextUtils.bytesToHex(buffer);
        }

        return "";

    }

    public int writeEepRomBytes(byte[] buffer, int addr) {

        if (!opened) {
            return -1;
        }

        // Same layout as the read: data from 0, address at 200, data length at 204; the result is
        // -1 when not opened, else the first failing status or 0.
        byte[] cmdBuffer = new byte[208];
        int writeLenth = buffer.length;
        Covert.varArray2Buf(cmdBuffer, 0, buffer, writeLenth, 1);
        LastErr1 = Covert.LastErr;
        if ((Covert.LastErr != 0) && (LastErr1 != -8000)) {
            return LastErr1;
        }

        Covert.var2Buf(cmdBuffer, 200, addr, 4);
        LastErr1 = Covert.LastErr;
        if ((Covert.LastErr != 0) && (LastErr1 != -8000)) {
            return LastErr1;
        }

        Covert.var2Buf(cmdBuffer, 204, writeLenth, 4);
        LastErr1 = Covert.LastErr;
        if ((Covert.LastErr != 0) && (LastErr1 != -8000)) {
            return LastErr1;
        }

        UsbDevice usbDevice = mD8.FindPort(0);
        LastErr1 = mD8.SetVar(cmdBuffer, 0x9c, cmdBuffer.length, usbDevice);
        if (LastErr1 != 0) {
            return LastErr1;
        }

        LastErr1 = mD8.RunFuntion("writeEepRomBytes", usbDevice);
        if ((LastErr1 != 0) && (LastErr1 != -8000)) {
            return LastErr1;
        }

        return 0;
    }

    public int writeEepRomBytes(String hexStr, int addr) {

        // hexStr needs an even number of hex digits, as hexStr2Byte requires.
        return writeEepRomBytes(TextUtils.hexStr2Byte(hexStr), addr);
    }

    /**
     * 获取逻辑设备代码
     */
    public String getLogicDeviceId() {
        return readEepRomString(8, 10);
    }

    public String getLockId() {
        return readEepRomString(18, 4);
    }


    /**
     * 获取二次加密密码
     */
    public byte[] getLockerPwd() {
        // Bytes 26–41, returned raw rather than as hex.
        return readEepRomBytes(26, 16);
    }

    /**
     * 获取下次开锁码
     */
    public String getNextOpenCode() {
        return readEepRomString(22, 4);
    }


    public boolean writeInitPcInfo() {
        return false;
    }


    public boolean writeInitEeprom(byte[] writePcInfo) {

        if (!opened) {
            return false;
        }

        // Writes from address 0 for the array's length; true only for a status of 0.
        int result = mD8.WriteEprom(writePcInfo, 0, writePcInfo.length, "FFFFFFFF", "FFFFFFFF", mD8.FindPort(0));

        if (result != 0) return false;

        return true;
    }

    public String getPcInfo() {
        // Bytes 0–7 as a 16-char hex string; matchId, sign, sm2_DecString and getRegModel depend
        // on it.
        return readEepRomString(0, 8);
    }

    public byte[] getPcInfoBytes() {
        return readEepRomBytes(0, 8);
    }

    public String getDogId() {
        int idx = 0;
        int sn1, sn2;
        UsbDevice usbDevice = mD8.FindPort(idx);
        sn1 = mD8.GetID_1(usbDevice);
        sn2 = mD8.GetID_2(usbDevice);
        // Each id is packed into 4 big-endian bytes and hex-encoded, e.g. sn1 = 1 and sn2 = 0x1A
        // give "000000010000001A"; no opened check is made.
        String snStr = com.yt.TextUtils.bytesToHex(com.yt.TextUtils.toBytes(sn1)) + com.yt.TextUtils.bytesToHex(com.yt.TextUtils.toBytes(sn2));
        return snStr;
    }

    /**
     * 获取数据签名内容
     */
    public String getSignInfo() {
        byte[] saveLen = readEepRomBytes(300, 2);
        if (saveLen == null) {
            return "";
        }

        // Length bytes at 300–301: first byte plus second times 255, e.g. {0x10, 0x01} gives 16 +
        // 255 = 271.
        int len = (saveLen[0] & 0xFF) + (saveLen[1] & 0xFF) * ((int) Math.pow(255.0D, 1.0D));
        if (len == 0) {
            return "";
        }
        // The sign data starts at 302 and comes back as 2·len hex chars, or "" if unwritten.
        String rs = readEepRomString(302, len);
        return rs;
    }

    /**
     * SM2获取公钥
     */
    public String getPublickKey() {

        if (!opened) {
            return null;
        }
        UsbDevice usbDevice = mD8.FindPort(0);
        LastErr1 = mD8.Get_SM2_PubKey(usbDevice);
        if (LastErr1 == 0) {
            // x comes first, the order in which verify() splits a key.
            return mD8.gPublicX + mD8.gPublicY;
        }

        return "";
    }

    public int savePubKey(String publicX, String publicY, String privateX, String privateY) {
        return mD8.Set_SM2_KeyPair(publicX, publicY, privateX, privateY, mD8.FindPort(0));
    }


    /**
     * 关闭加密狗
     */
    public void closeDevice() {
        if (mD8 != null) {
            mD8.closeDevice();
        }
    }

    /**
     * 设置密钥PIN码
     */
    public int setPin(String adminPin, String userPin) {
        return mD8.YtSetPin(adminPin, userPin, mD8.FindPort(0));
    }

    private void getPin(){

    }


    public static void main(String[] args) {


    }
}
