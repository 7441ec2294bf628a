/*
 * Turns payloads into cipher text and back through one shared instance, using AES or SM4 with a
 * static 16-character key. encrypt serializes with Gson and then ciphers the JSON. decrypt
 * deciphers, can pass the text through a StrHandler, and parses it. It then refuses packets more
 * than a minute off the service clock or whose plaintext MD5 was already seen. Seen hashes live in
 * sessionPackageInfoMap, which is pruned after each accepted packet, beside a local counter and a
 * running maximum of remote counters.
 */
package com.draratra.aland_public_module.encryption;

import com.google.gson.Gson;
import com.draratra.aland_public_module.TimerManager;
import com.draratra.aland_public_module.utils.SM4Utils;
import com.draratra.logger.log.Logger;
import com.draratra.utils.TimeSimpleUtil;
import com.draratra.utilslib.data.AesBase64EncryptUtils;
import com.draratra.utilslib.data.MD5Util;
import com.draratra.utilslib.data.Obj;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 加密辅助类
 */
public class EncryptionHelper {

    static EncryptionHelper encryptionHelper = new EncryptionHelper();

    private EncryptionHelper() {
    }


    public static EncryptionHelper getInstance() {
        return encryptionHelper;
    }

    /**
     * 加密密钥 16 字节
     */
    public static String publicKey = "1234567890000123";

    public static int SM4 = 1, AES = 0;

    public void setArithmetic(int arithmetic) {
        this.arithmetic = arithmetic;
    }

    /**
     * Every branch tests only for AES, so any value other than 0, not just 1, selects SM4.
     */
    int arithmetic = AES;//默认AES

    /**
     * 加密密钥 只能是16字节
     */
    public boolean setPublicKey(String key) {
        // A key of any other length is refused and the previous key stays in use; a null key
        // throws NullPointerException here. Because the key is static, a change affects all later
        // encrypt and decrypt calls.
        if (key.length() != 16)
            return false;
        publicKey = key;
        return true;
    }


    /**
     * Keyed by the MD5 of the decrypted JSON text; holds each accepted packet until
     * clearSessionData ages it out.
     */
    Map<String, SessionPackageInfo> sessionPackageInfoMap = new HashMap<>();//已映射的解包后的数据

    /**
     * Keeps the larger value, so the counter only moves forward: with 5 stored, passing 3 leaves 5
     * and passing 8 stores 8.
     */
    public void setRemoteDataCount(long remoteDataCount) {
        this.remoteDataCount = Math.max(remoteDataCount, this.remoteDataCount);
    }

    long localDataCount = 0;
    long remoteDataCount = 0;

    private synchronized long addDataCount() {
        return ++localDataCount;
    }

    /**
     * Every call advances the counter before reading it, including the call made by each
     * BaseEncryptData field initializer, so merely building a payload consumes a number.
     */
    public long getLocalDataCount() {
        addDataCount();
        return localDataCount;
    }


    public <T extends BaseEncryptData> String encrypt(T encryptData) throws Exception {
        return encrypt(new Gson().toJson(encryptData));
    }

    public String encrypt(String encryptDataStr) throws Exception {
        String encrypt = encryptDataStr;
        if (arithmetic == AES)
            encrypt = AesBase64EncryptUtils.aesEncrypt(encrypt, publicKey);
        else
            encrypt = SM4Utils.aesEncrypt(encrypt, publicKey);
        return encrypt;
    }

    /**
     * 通过解密文本 解析数据
     *
     * @param decrypt 解密秘文
     * @param clazz   数据类对象
     * @param <T>     泛型
     * @return 返回解析为java对象的数据实体
     * @throws Exception
     */
    public <T extends BaseEncryptData> T decrypt(String decrypt, Class<T> clazz,StrHandler strHandler) throws Exception {
        String decrypt2 = decrypt;
        if (arithmetic == AES)
            decrypt2 = AesBase64EncryptUtils.aesDecrypt(decrypt2, publicKey);
        else
            decrypt2 = SM4Utils.aesDecrypt(decrypt2, publicKey);

        // The handler sees the plaintext and must return JSON for clazz; passing false stops the
        // core overload from deciphering a second time.
        T t = decrypt(strHandler.handlerStr(decrypt2), clazz, false);
        return t;
    }
    /**
     * 通过解密文本 解析数据
     *
     * @param decrypt 解密秘文
     * @param clazz   数据类对象
     * @param <T>     泛型
     * @return 返回解析为java对象的数据实体
     * @throws Exception
     */
    public <T extends BaseEncryptData> T decrypt(String decrypt, Class<T> clazz) throws Exception {
        return decrypt(decrypt, clazz,true);
    }
    /**
     * 通过解密文本 解析数据
     *
     * @param decrypt 解密秘文
     * @param clazz   数据类对象
     * @param <T>     泛型
     * @return 返回解析为java对象的数据实体
     * @throws Exception
     */
    public <T extends BaseEncryptData> T decrypt(String decrypt, Class<T> clazz, boolean needDecrypt) throws Exception {
        String str = decrypt;
        if (needDecrypt == true)
            if (arithmetic == AES)
                str = AesBase64EncryptUtils.aesDecrypt(str, publicKey);
            else
                str = SM4Utils.aesDecrypt(str, publicKey);

        T t = new Gson().fromJson(str, clazz);
        // The exact parsed text is kept here and hashed below, so a payload differing by one
        // character counts as a new packet.
        t.setDecryptStr(str);
        if (t.getTag() == 1) {
            // 1000 * 60 * 1 is 60000 ms. A timestamp of 100000 checked at service time 170000
            // differs by 70000 and is refused. So is one 70000 ms in the future, because the
            // difference is taken as absolute.
            if (Math.abs(t.getTimestamp() - TimerManager.getInstance().serviceCurrentTime()) > 1000 * 60 * 1) {
                System.err.println(" 拒绝数据 " + TimeSimpleUtil.timeStamp2Date(t.getTimestamp(), "yyyy-MM-dd HH:mm:ss.S")
                        + "   " + TimeSimpleUtil.timeStamp2Date(TimerManager.getInstance().serviceCurrentTime(), "yyyy-MM-dd HH:mm:ss.S"));
                return null;//时间相差一分钟之外 数据不处理
            }
            String s = MD5Util.md5(str);//计算出数据Md5
            // For tag 1, any earlier sighting of the same hash refuses the packet, however old, as
            // long as clearSessionData has not yet removed it.
            if (sessionPackageInfoMap.containsKey(s)) {
                this.unvaildData(2);
                return null;
            }
            sessionPackageInfoMap.put(s, new SessionPackageInfo(t.getTimestamp(), t.getDataCount(), s));
            //重置远端计数
            this.setRemoteDataCount(t.getDataCount());
            clearSessionData();//清楚已过期数据
            return t;
        } else {

            // Unlike the tag 1 path, a stale packet here still raises the remote counter before
            // being refused.
            if (Math.abs(t.getTimestamp() - TimerManager.getInstance().serviceCurrentTime()) > 1000 * 60 * 1) {
                System.err.println(" 拒绝数据 " + TimeSimpleUtil.timeStamp2Date(t.getTimestamp(), "yyyy-MM-dd HH:mm:ss.S")
                        + "   " + TimeSimpleUtil.timeStamp2Date(TimerManager.getInstance().serviceCurrentTime(), "yyyy-MM-dd HH:mm:ss.S"));
                //重置远端计数
                this.setRemoteDataCount(t.getDataCount());
                return null;//时间相差一分钟之外 数据不处理
            }
            String s = MD5Util.md5(str);//计算出数据Md5
            SessionPackageInfo sessionPackageInfo = sessionPackageInfoMap.get(s);
            // A first sighting is recorded and accepted; a repeat goes through three checks in
            // turn against the stored entry.
            if (sessionPackageInfo == null) {
                SessionPackageInfo sessionPackageInfo1 = new SessionPackageInfo(t.getTimestamp(), t.getDataCount(), s);
                sessionPackageInfoMap.put(s, sessionPackageInfo1);
            } else {
                // 判定是否 属于重发 指令
                //判定 时间
                long vaildTime = TimerManager.getInstance().serviceCurrentTime() - sessionPackageInfo.timestamp;
                // Age is taken from the stored packet's own timestamp, not from when it was first
                // seen. With vaildTime 10000, a repeat whose first copy is stamped 12 s before now
                // is refused with code 1.
                if (Math.abs(vaildTime) > sessionPackageInfo.vaildTime) {// 判断最后规定时间  超过此值数据无效
                    //数据无效。
                    Logger.d("时间相差在指定值之外");
                    this.unvaildData(1);
                    return null;
                }
                // opCount is 1 from SessionPackageInfo and nothing here lowers it, so a repeat
                // inside 10 s is refused with code 2.
                if (sessionPackageInfo.opCount > 0) {// 判断轮询次数  超过此值数据无效
                    //数据无效。
                    this.unvaildData(2);
                    return null;
                }
                // Measures how far the largest remote counter seen has moved past the stored
                // packet's counter; more than allowCount, which is 10, refuses with code 3.
                long dataCount = this.remoteDataCount - sessionPackageInfo.dataCount;
                if (dataCount > sessionPackageInfo.allowCount) {
                    Logger.d("客户端之间的计数器相差超过指定值");
                    this.unvaildData(3);
                    return null;
                }
            }
            //数据正常处理
            clearSessionData();//清楚已过期数据
            return t;
        }
    }

    /**
     * 清楚已过期数据
     */
    private void clearSessionData() {
        Iterator<String> iterator = sessionPackageInfoMap.keySet().iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            // With vaildTime 10000 the limit is max(10000, 60000), so entries live 60000 ms past
            // their timestamp; a null value is dropped as well.
            SessionPackageInfo sessionPackageInfo = sessionPackageInfoMap.get(next);
            // Age is measured with the service clock against the packet's own timestamp, and an
            // entry is kept for as long as the packet could still pass the one-minute window.
            if (Obj.isNULL(sessionPackageInfo) || TimerManager.getInstance().serviceCurrentTime() - sessionPackageInfo.timestamp > Math.max(sessionPackageInfo.vaildTime, 1000 * 60 * 1))
                iterator.remove();
        }
    }

    /**
     * 数据无效处理
     *
     * @param errCode 错误码值 目前支持 1-3
     */
    private void unvaildData(int errCode) {
        // Only prints to stderr; codes outside 1 to 3 print nothing, and the callers return null
        // themselves.
        switch (errCode) {
            case 1://时间过期
                System.err.println(" 数据过期 不处理");
                break;
            case 2://数据已处理
                System.err.println(" 数据已处理 不处理");
                break;
            case 3://数据数值过低
                System.err.println(" 数据编号数值过低 不处理");
                break;
        }
    }

    /**
     * Round-trips one payload, then decrypts the same cipher text again. With tag 0, the first
     * call stores the hash, so the second call, made well within 10 s, meets opCount 1 and prints
     * null.
     */
    public static void main(String[] args) throws Exception {
        BaseEncryptData baseEncryptData = new BaseEncryptData(System.currentTimeMillis(), EncryptionHelper.getInstance().getLocalDataCount());
        String encrypt = EncryptionHelper.getInstance().encrypt(baseEncryptData);
        BaseEncryptData decrypt = EncryptionHelper.getInstance().decrypt(encrypt, BaseEncryptData.class);
        System.err.println(baseEncryptData);
        System.err.println(encrypt);
        System.err.println(decrypt);
        BaseEncryptData decrypt2 = EncryptionHelper.getInstance().decrypt(encrypt, BaseEncryptData.class);
        System.err.println(decrypt2);
    }

    public interface StrHandler{
        String handlerStr(String str);
    }
}
