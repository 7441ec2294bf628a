/*
 * Binds a lock to a hardware dongle, registers the dongle with a server, and builds the encrypted
 * codes that the lock and server exchange. A single shared YtInstance handle provides EEPROM
 * access and crypto. Most public methods lock on that handle so that EEPROM reads, writes and
 * crypto calls from different threads cannot interleave, and they report results through
 * LockerAjax as a success flag, a message and a payload. Static binding (getStaticBindingCode then
 * saveStaticBandingInfo) fills offsets 18 and 22. Server registration (getRegModel,
 * getRegSignInfo, saveServerInfo) fills offsets 8, 42, 46 and 50. Dynamic opening runs
 * getTempCodeServer, getTempCodeDevice, getDynamicOpenCodeServer and getDynamicOpenCodeDevice in
 * that order, alternating server and device payloads. Device payloads are SM4-encrypted with the
 * key from getLockerPwd, while server payloads are JSON encrypted either by SecurityHandler or
 * with the server SM2 public key stored at offset 50.
 */
package com.yt;

import android.content.Context;
import android.util.Log;

import com.pririrex.EncryptJNI;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draratra.seriallib.StringUtils;
import com.draratra.utilslib.log.CrashUtil;
import com.draratra.utilslib.log.LogUtil;
import com.draratra.utilslib.log.logsave.LogSaveManager;
import com.yt.model.GetOpenCodeRequest;
import com.yt.model.GetOpenCodeResponse;
import com.yt.model.GetTempCodeRequest;
import com.yt.model.GetTempCodeResponse;
import com.yt.model.RegModel;
import com.yt.model.RegResult;
import com.yt.model.SecurityModel;
import com.yt.model.SignServerInfo;
import com.yt.model.UpdateLockIdRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AlandLocker {

    /**
     * Created eagerly; because the constructor is private, getInstance hands every caller this
     * same object and therefore the same YtInstance.
     */
    private static AlandLocker instance = new AlandLocker();
    /**
     * Serves both as the dongle handle and as the monitor for every synchronized block. Java
     * monitors are re-entrant, so methods such as validDog can call checkStaticBindingALready
     * while already holding the lock.
     */
    private YtInstance ytInstance = YtInstance.getInstance();

    private AlandLocker() {
    }

    public static AlandLocker getInstance() {
        return instance;
    }

    public String getDeviceId() {

        // Taking the lock keeps this read from overlapping a write made by another synchronized
        // method, such as the device ID write at offset 8.
        synchronized (ytInstance) {
            return ytInstance.getLogicDeviceId();
        }

    }

    public void setDogCall(YtInstance.DogCall call) {
        ytInstance.setDogCall(call);
    }


    public void openLocker(Context context) throws Exception {
        synchronized (ytInstance) {
            // Opening is serialized with all other dongle access, and any exception thrown by open
            // reaches the caller unchanged.
            ytInstance.open(context);
        }
    }

    public boolean isOpened() {
        // Not synchronized; it simply reports the handle's current state.
        return ytInstance.isOpened();
    }

    /**
     * 对硬件编码进行加密
     *
     * @param bytes 硬件编码，至少8个字节，否则返回空字符串
     * @return
     */
    public String encryptString(byte[] bytes) {
        synchronized (ytInstance) {
            String pwd = "";
            if (bytes != null && bytes.length >= 8) {
                // The input is turned into hex first and that hex string is what gets encrypted.
                // Null input or input shorter than 8 bytes skips encryption and returns the empty
                // string.
                pwd = ConfigSecurityHandler.ConfigEncrypt(TextUtils.bytesToHex(bytes));
            }
            return pwd;
        }
    }

    public boolean IsDynamicModel() {

        synchronized (ytInstance) {
            // Offset 114 holds a one-byte mode flag that updateLockerId sets to 1. A value of 1
            // means dynamic mode; any other value, or a null read, means static.
            byte[] data = ytInstance.readEepRomBytes(114, 1);
            if (data != null && data[0] == (byte) 1) {
                return true;
            }
            return false;
        }
    }

    /**
     * 检测是否已经静态认证完毕
     */
    public boolean checkStaticBindingALready() {
        synchronized (ytInstance) {
            // Offsets 18 to 21 hold the 4-byte static code that saveStaticBandingInfo writes, so
            // an empty read there means static binding has not been done.
            if (Utils.IsEmpty(ytInstance.readEepRomString(18, 4))) {
                return false;
            }
            return true;
        }
    }

    /**
     * 初始化加密狗
     * <p/>
     * 重置加密狗后，将加密后的硬件编码（首字节为长度）写入加密狗
     *
     * @param deviceIdbytes 设备唯一ID值 至少8个bytes
     */
    public LockerAjax<String> initDog(byte[] deviceIdbytes) {
        synchronized (ytInstance) {
            LockerAjax<String> ajax = new LockerAjax<>();
            String pcinfo = ytInstance.getPcInfo();

            // The length check runs before reset, so bad input never wipes the dongle.
            if (deviceIdbytes == null || deviceIdbytes.length < 8) {
                ajax.setMsg("参数错误，硬件编码小于8个字节！");
                return ajax;
            }

            // Reset has to succeed before anything is written; if it fails, the method returns at
            // once with the reset-failure message.
            if (ytInstance.reset()) {

                String pwd = ConfigSecurityHandler.ConfigEncrypt(TextUtils.bytesToHex(deviceIdbytes));

                byte[] pwdByte = TextUtils.hexStr2Byte(pwd);

                // The EEPROM record is length-prefixed. For example, a 16-byte ciphertext becomes
                // 17 bytes whose first byte is 0x10, followed by the 16 ciphertext bytes.
                byte[] finalByte = new byte[pwdByte.length + 1];
                finalByte[0] = (byte) pwdByte.length;
                System.arraycopy(pwdByte, 0, finalByte, 1, pwdByte.length);

                // If this write fails, control falls through to the shared write-failure message
                // below, after the reset has already happened.
                if (ytInstance.writeInitEeprom(finalByte)) {
                    ajax.setSuccess(true);
                    ajax.setMsg("初始化成功");
                    ajax.setObj(pwd);
                    return ajax;
                }
            } else {
                ajax.setMsg("重置加密狗失败");
                return ajax;
            }

            ajax.setMsg("写入信息失败");
            return ajax;
        }

    }

    /**
     * 验证加密狗。利用传入的密码和Pcinfo作对比。来判断是否锁具正确
     *
     * @param deviceIdbytes
     * @return
     */
    public LockerAjax<Void> validDog(byte[] deviceIdbytes) {
        synchronized (ytInstance) {
            LockerAjax<Void> ajax = new LockerAjax<>();
            String pcinfo = ytInstance.getPcInfo();
            if (deviceIdbytes == null || deviceIdbytes.length < 8) {
                ajax.setMsg("参数错误，硬件编码小于8个字节！");
                return ajax;
            }
            // The checks run in a fixed order: static binding first, then server verification,
            // which is demanded only when the dynamic-mode flag is 1.
            if (!checkStaticBindingALready()) {
                ajax.setMsg("请先静态绑定锁具");
                return ajax;
            }
            if (IsDynamicModel() && !checkServerVerifyAlready()) {
                ajax.setMsg("请先后台动态认证。");
                return ajax;
            }

            // The dongle's PcInfo string must exactly equal the value TextUtils.getEightBYtes
            // derives from the input bytes. An empty PcInfo is reported separately as a dongle
            // that may not be initialized.
            String deviceCode = TextUtils.getEightBYtes(deviceIdbytes);
            if (!Utils.IsEmpty(pcinfo)) {
                if (pcinfo.equals(deviceCode)) {
                    ajax.setMsg("验证成功");
                    ajax.setSuccess(true);
                } else {
                    ajax.setMsg("加密狗不匹配");
                }
            } else {
                ajax.setMsg("加密狗可能未初始化！");
            }

            return ajax;
        }
    }

    /**
     * 检测是否已经服务器验证过
     *
     * @return
     */
    public boolean checkServerVerifyAlready() {
        synchronized (ytInstance) {
            // Offsets 42 and 46 are both written by saveServerInfo; verification counts as done
            // only when both read back non-empty.
            String humanUserName = ytInstance.readEepRomString(46, 4);
            if (Utils.IsEmpty(ytInstance.readEepRomString(42, 4)) ||
                    Utils.IsEmpty(humanUserName) ) {
                return false;
            }
            return true;
        }
    }

    /**
     * 获取报错信息
     *
     * @return
     */
    public int getLastError() {
        // Not synchronized, so the code returned may come from another thread's most recent dongle
        // call.
        return ytInstance.LastErr1;
    }


    /**
     * 解密字符串并转换为对应的业务实体
     *
     * @param msg
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> T getObjectBySecurityData(String msg, Class<T> clazz) {

        synchronized (ytInstance) {

            // Decryption is done by SecurityHandler; an empty or null result returns null instead
            // of being handed to the JSON parser.
            String deCode = SecurityHandler.getDecrptyString(msg); //解密字符串

            if (Utils.IsEmpty(deCode)) {
                return null;
            }

            return JSON.parseObject(deCode, clazz);

        }

    }

    /**
     * @param jsonString 有的接口 无需加密，直接用此方法转实体
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> T getObject(String jsonString, Class<T> clazz) {
        // Parses the input directly with fastjson and does no decryption or locking.
        return JSON.parseObject(jsonString, clazz);
    }

    /**
     * 有的接口返回 也需要加密
     *
     * @param jsonString
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> T getObjectByOpenlcokData(String jsonString, Class<T> clazz) {
        synchronized (ytInstance) {
            // The dongle performs the SM2 decryption; as above, an empty result yields null rather
            // than a parse attempt.
            String deCode = ytInstance.sm2_DecString(jsonString);

            if (Utils.IsEmpty(deCode)) {
                return null;
            }

            return JSON.parseObject(deCode, clazz);
        }

    }


    /**
     * 发送服务器的加密方法,使用加密狗上保存的服务器公钥进行加密
     *
     * @return
     */
    private String encryptServerInfo(String original) {
        synchronized (ytInstance) {
            // Reads the 64-byte server public key that saveServerInfo stored at offset 50. The
            // first 64 characters and the next 64 characters are passed as the two halves of the
            // key. A read shorter than 128 characters makes substring throw.
            String data = ytInstance.readEepRomString(50, 64);
            String base64Data = ytInstance.sm2_softEncString(original, data.substring(0, 64), data.substring(64, 128));
            return base64Data;
        }
    }


    /*                             静态加密                   */

    /**
     * 自动获取静态绑定的加密狗信息(锁具密钥与加密狗PcInfo组合得到）
     * 发送服务器，更新锁具信息
     *
     * @return
     */
    public byte[] getStaticBindingCode() {
        synchronized (ytInstance) {
            // The 16-byte locker key; a null key ends the method with null.
            byte[] key16bytes = ytInstance.getLockerPwd(); //获取秘钥

            if (key16bytes == null) {
                return null;
            }

            LogUtil.e("getStaticBindingCode PcInfo: " + ytInstance.getPcInfo());
            byte[] pcinfoBytes = ytInstance.getPcInfoBytes();

            if (pcinfoBytes == null) {
                return null;
            }

            // The buffer is sized for a 16-byte key plus 8 PcInfo bytes. arraycopy uses the actual
            // array lengths, so shorter arrays leave trailing zeros and longer ones throw.
            byte[] finalBytes = new byte[16 + 8];

            System.arraycopy(key16bytes, 0, finalBytes, 0, key16bytes.length);
            System.arraycopy(pcinfoBytes, 0, finalBytes, key16bytes.length, pcinfoBytes.length);

            return finalBytes;
        }

    }

    /**
     * 保存静态绑定成功的数据.(口令+锁具ID（组合一起，保存于加密狗上）)
     * <p/>
     *
     * @param zipData 口令+锁具ID 组合一起的字节数据
     * @return 是否保存成功
     */
    public boolean saveStaticBandingInfo(byte[] zipData) {
        synchronized (ytInstance) {

            //必须为8个字节
            if (zipData != null && zipData.length == 8) {
                byte[] staticCodeBytes = new byte[4];//口令4个字节
                byte[] lockerIdBytes = new byte[4];//锁具ID 4个字节

                System.arraycopy(zipData, 0, staticCodeBytes, 0, 4);
                System.arraycopy(zipData, 4, lockerIdBytes, 0, 4);

                // Because of short-circuiting, the second write is skipped if the first fails. If
                // the second write fails, the first stays written and false is returned.
                if (ytInstance.writeEepRomBytes(staticCodeBytes, 18) == 0 &&
                        ytInstance.writeEepRomBytes(lockerIdBytes, 22) == 0) {
                    return true;
                }
            }
            return false;
        }
    }


    public void getDogStr() {
        synchronized (ytInstance) {
            // Reads 180 bytes starting at offset 0 and discards the result.
            ytInstance.readEepRomString(0, 180);


        }
    }


    /*                             静态开锁                   */

    /**
     * 获取静态开锁码
     *
     * @return 16个字节，
     */
    public byte[] getStaticOpenCode() {
        synchronized (ytInstance) {
            // The block is built by concatenating lock ID, PcInfo and the next open code as hex,
            // decoding that to bytes and SM4-encrypting it with the locker key. For example, a
            // 4-byte ID, 8-byte PcInfo and 4-byte code give one 16-byte block.
            String name = ytInstance.getNextOpenCode();
            byte[] originBytes = TextUtils.hexStr2Byte(ytInstance.getLockId() + ytInstance.getPcInfo() + name);
            // The log only compares against lastCode kept in memory by saveNextOpenCode. Until
            // that method has run in this process, lastCode is null and the message suffix is
            // empty.
            Log.d("闭锁码", "获取闭锁码" + (android.text.TextUtils.isEmpty(lastCode) ? "" :
                    lastCode.equals(name) ? "闭锁码一致" : "保存与读取的闭锁码不一致"));
            return EncryptJNI.sm4_byte16_encrypt(originBytes, ytInstance.getLockerPwd());
        }
    }


    /**
     * 保存下次闭锁码
     *
     * @param name 4byte
     */
    String lastCode;

    /**
     * Decrypts the 16-byte block with the locker key and keeps its first 4 bytes as the next close
     * code. It remembers them as hex in lastCode and writes them to offset 22, the same slot
     * saveStaticBandingInfo uses for the lock ID.
     */
    public boolean saveNextOpenCode(byte[] name) {
        synchronized (ytInstance) {
            byte[] codeBytes = new byte[4];
            byte[] originBytes = EncryptJNI.sm4_byte16_decrypt(name, ytInstance.getLockerPwd());
            System.arraycopy(originBytes, 0, codeBytes, 0, 4);
            lastCode = TextUtils.bytesToHex(codeBytes);
            Log.d("闭锁码", "保存闭锁码");
            if (ytInstance.writeEepRomBytes(codeBytes, 22) == 0) {
                return true;
            }
            return false;
        }
    }

    /**********SM2                    以下为加密狗交互方法 ************/

    /**
     * 生成新的设备ID号,格式为 B + 时间戳 + 随机十六进制，共20位
     *
     * @return
     */
    private String getNewDeviceId() {

        // 8 random bytes give 16 hex characters. Together with "B" and the 17-digit
        // yyyyMMddHHmmssSSS timestamp that makes 34 characters, and the cut to 20 keeps "B", the
        // whole timestamp and only the first 2 random hex characters.
        String rundom = TextUtils.bytesToHex(TextUtils.randomBytes(8));

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String format = sdf.format(new Date());

        String newId = "B" + format + rundom;

        newId = newId.substring(0, 20);

        // Uppercasing affects only the random hex letters. The result consists only of hex digits,
        // which lets getRegModel pass it through hexStr2Byte.
        return newId.toUpperCase();
    }


    /**
     * 获取SM2 对接时需要用到的设备描述model
     *
     * @return
     */
    public LockerAjax<SecurityModel> getRegModel() {
        synchronized (ytInstance) {
            LockerAjax<SecurityModel> ajax = new LockerAjax<>();
            // The registration model is available only after static binding.
            if (!checkStaticBindingALready()) {
                ajax.setMsg("请先静态绑定锁具");
                return ajax;
            }

            LockerAjax<RegModel> modelLockerAjax = ytInstance.getRegModel();

            if (!modelLockerAjax.isSuccess()) {
                ajax.setMsg(modelLockerAjax.getMsg());
                return ajax;
            }

            //如果无设备ID,生成新的设备ID并写入加密狗
            if (Utils.IsEmpty(modelLockerAjax.getObj().getDevId())) {
                String newDevId = getNewDeviceId();

                if (ytInstance.writeEepRomBytes(TextUtils.hexStr2Byte(newDevId), 8) != 0) {
                    ajax.setMsg("写入设备ID失败!");
                    ajax.setSuccess(false);
                    return ajax;
                }
                modelLockerAjax.getObj().setDevId(newDevId);
            }

            ajax.setSuccess(true);
            SecurityModel securityModel = new SecurityModel();
            // The model is serialized to JSON with fastjson and then encrypted by SecurityHandler.
            securityModel.setData(SecurityHandler.encryptString(JSONObject.toJSONString(modelLockerAjax.getObj())));
            ajax.setObj(securityModel);

            return ajax;
        }
    }

    /**
     * 签名服务器给的随机数，获取加密后的 签名和设备Model
     *
     * @return
     */
    public LockerAjax<SecurityModel> getRegSignInfo(RegResult regResult) {
        synchronized (ytInstance) {
            LockerAjax<SecurityModel> ajax = new LockerAjax<>();
            // Only dynamic registrations continue past this check; a null regResult throws here.
            if (!regResult.isDynamic()) {
                ajax.setMsg("静态加密不需要再次签名认证");
                return ajax;
            }

            // The dongle signs the server's random code, and an empty signature counts as failure.
            String signInfo = ytInstance.sign(regResult.getRandomCode());
            if (Utils.IsEmpty(signInfo)) {
                ajax.setMsg("设备签名失败");
                return ajax;
            }

            String publicKey = ytInstance.getPublickKey();
            String deviceID = this.getDeviceId();

            RegModel regModel = new RegModel();
            String pcifno = ytInstance.getPcInfo();
            // The reply carries the device ID, PcInfo and signature, not the full model that
            // getRegModel sends.
            regModel.setDevId(deviceID);
            regModel.setPcInfo(pcifno);
            regModel.setSignedString(signInfo);

            ajax.setSuccess(true);
            SecurityModel securityModel = new SecurityModel();
            securityModel.setData(SecurityHandler.encryptString(JSONObject.toJSONString(regModel)));

            ajax.setObj(securityModel);

            return ajax;
        }
    }


    /**
     * 保存服务器发来的加密数据
     *
     * @param signServerInfo
     * @return
     */
    public LockerAjax<Void> saveServerInfo(SignServerInfo signServerInfo) {
        synchronized (ytInstance) {
            LockerAjax<Void> ajax = new LockerAjax<>();
            // Every field is validated before any write, so a missing field leaves the dongle
            // untouched. Once writing begins, a later failure leaves the earlier writes in place.
            if (Utils.IsEmpty(signServerInfo.getServerPcInfo())) {
                ajax.setMsg("加密主机ID获取失败");
                return ajax;
            }
            if (Utils.IsEmpty(signServerInfo.getOrgId())) {
                ajax.setMsg("加密主机组织机构代码获取失败");
                return ajax;
            }
            if (Utils.IsEmpty(signServerInfo.getPublicKey())) {
                ajax.setMsg("加密主机SM2公钥获取失败");
                return ajax;
            }
            if (Utils.IsEmpty(signServerInfo.getPriKey())) {
                ajax.setMsg("本机私钥钥获取失败");
                return ajax;
            }
            if (Utils.IsEmpty(signServerInfo.getPublicKeyx()) || Utils.IsEmpty(signServerInfo.getPublicKeyy())) {
                ajax.setMsg("本机公钥获取失败");
                return ajax;
            }

            // The server's device ID is used only when the dongle has none, so an existing ID at
            // offset 8 is never replaced here.
            if (Utils.IsEmpty(getDeviceId())) {
                if (Utils.IsEmpty(signServerInfo.getDevId())) {
                    ajax.setMsg("设备ID不可为空！");
                    return ajax;
                }
                if (ytInstance.writeEepRomBytes(TextUtils.hexStr2Byte(signServerInfo.getDevId()),
                        8) != 0) {
                    ajax.setMsg("设备ID写入失败");
                    return ajax;
                }
            }

            // Offsets 42 and 46 are the two fields that checkServerVerifyAlready later requires to
            // be non-empty.
            if (ytInstance.writeEepRomBytes(TextUtils.hexStr2Byte(signServerInfo.getServerPcInfo()),
                    42) != 0) {
                ajax.setMsg("加密主机ID存储失败");
                return ajax;
            }

            if (ytInstance.writeEepRomBytes(TextUtils.hexStr2Byte(signServerInfo.getOrgId()),
                    46) != 0) {
                ajax.setMsg("加密主机组织机构代码存储失败");
                return ajax;
            }

            if (ytInstance.writeEepRomBytes(TextUtils.hexStr2Byte(signServerInfo.getPublicKey()),
                    50) != 0) {
                ajax.setMsg("加密主机SM2公钥存储失败");
                return ajax;
            }
            // The current PIN is taken as the first 14 characters of PcInfo and replaced with the
            // PIN sent by the server. A PcInfo shorter than 14 characters throws.
            if (ytInstance.setPin(ytInstance.getPcInfo().substring(0, 14), signServerInfo.getPin()) != 0) {
                ajax.setMsg("设置Pin失败");
                return ajax;
            }
            // The local private key, both public-key coordinates and the user name are handed to
            // the dongle together, and a nonzero return counts as failure.
            if (ytInstance.savePubKey(signServerInfo.getPriKey(), signServerInfo.getPublicKeyx(), signServerInfo
                    .getPublicKeyy(), signServerInfo.getUserName()) != 0) {
                ajax.setMsg("本机公钥信息存储失败");
                return ajax;
            }
            LogUtil.e("设置成功");
            ajax.setMsg("保存成功");
            ajax.setSuccess(true);
            return ajax;
        }
    }

    /**
     * 更换加密狗时，使用新的加密狗获取新加密狗的SM2 对接时需要用到的设备描述model
     * <p/>
     * 如果有设备ID,返回错误，不可以重复替换加密狗
     *
     * @return
     */
    public LockerAjax<SecurityModel> getExchangeRegModel() {
        synchronized (ytInstance) {
            LockerAjax<SecurityModel> ajax = new LockerAjax<>();
            if (!checkStaticBindingALready()) {
                ajax.setMsg("请先静态绑定锁具");
                return ajax;
            }

            LockerAjax<RegModel> modelLockerAjax = ytInstance.getRegModel();

            if (!modelLockerAjax.isSuccess()) {
                ajax.setMsg(modelLockerAjax.getMsg());
                return ajax;
            }


            // This is the opposite rule to getRegModel: a dongle that already has a device ID is
            // rejected, and no new ID is generated here.
            if (!Utils.IsEmpty(modelLockerAjax.getObj().getDevId())) {
                ajax.setMsg("该加密狗已经被使用，不允许重复更换!");
                return ajax;
            }

            ajax.setSuccess(true);
            SecurityModel securityModel = new SecurityModel();
            securityModel.setData(SecurityHandler.encryptString(JSONObject.toJSONString(modelLockerAjax.getObj())));
            ajax.setObj(securityModel);

            return ajax;
        }
    }

    /**********动态开锁                    以下为动态开锁时，与设备端交互方法 ************/


    /**
     * 获取组合的16byte 字节数据，内容为 人员机构代码+PC信息 进行 SM4加密
     *
     * @return
     */
    public LockerAjax<byte[]> getDynamicBindingCode() {

        synchronized (ytInstance) {
            LockerAjax<byte[]> ajax = new LockerAjax<>();

            if (!checkServerVerifyAlready()) {
                ajax.setMsg("请先后台认证后，再来开锁");
            }

            if (!checkStaticBindingALready()) {
                ajax.setMsg("请先静态绑定锁具");
                return ajax;
            }

            // Offsets 46 (org ID) and 42 (server PcInfo) are read as 4 bytes each, joined in that
            // order as hex, decoded and SM4-encrypted with the locker key.
            String humanUserName = ytInstance.readEepRomString(46, 4);

            String pcInfo = ytInstance.readEepRomString(42, 4);

            byte[] data = TextUtils.hexStr2Byte(humanUserName + pcInfo);

            ajax.setObj(EncryptJNI.sm4_byte16_encrypt(data, ytInstance.getLockerPwd()));
            ajax.setSuccess(true);

            return ajax;
        }
    }


    /**
     * 更新锁具ID，此方法发送的加密字符，服务器端可以获取到相关信息。
     *
     * @param key16bytes 获取到的锁具ID 密文 16个字节
     */
    public LockerAjax<SecurityModel> updateLockerId(byte[] key16bytes) {

        synchronized (ytInstance) {

            LockerAjax<SecurityModel> ajax = new LockerAjax<>();

            // The first call switches the dongle to dynamic mode by writing 1 to offset 114, which
            // makes validDog require server verification afterwards.
            if (!IsDynamicModel()) {
                ytInstance.writeEepRomBytes(new byte[]{(byte) 1},
                        114);
            }

            //前4个字节为锁具ID
            byte[] originBytes = EncryptJNI.sm4_byte16_decrypt(key16bytes, ytInstance.getLockerPwd());
            // Only the first 4 bytes of the decrypted 16-byte block are used, taken as the lock ID
            // and sent as hex.
            byte[] lockerBytes = new byte[4];

            System.arraycopy(originBytes, 0, lockerBytes, 0, lockerBytes.length);

            String lockId = TextUtils.bytesToHex(lockerBytes);

            UpdateLockIdRequest request = new UpdateLockIdRequest();
            request.setLockId(lockId);
            request.setPcInfo(ytInstance.getPcInfo());
            request.setId(ytInstance.getLogicDeviceId());

            SecurityModel model = new SecurityModel();
            // Unlike the registration payloads, this request is encrypted with the server public
            // key stored on the dongle rather than with SecurityHandler.
            model.setData(encryptServerInfo(JSONObject.toJSONString(request)));

            ajax.setObj(model);
            ajax.setSuccess(true);
            return ajax;
        }
    }


    /**
     * 生成发给服务器的加密数据，从服务器拿到临时码
     *
     * @return
     */
    public LockerAjax<SecurityModel> getTempCodeServer() {
        synchronized (ytInstance) {

            LockerAjax<SecurityModel> ajax = new LockerAjax<>();


            if (!checkServerVerifyAlready()) {
                ajax.setMsg("请先后台认证后，再来开锁");
            }

            if (!checkStaticBindingALready()) {
                ajax.setMsg("请先静态绑定锁具");
                return ajax;
            }

            GetTempCodeRequest request = new GetTempCodeRequest();
            // The request carries the device ID and PcInfo and is encrypted for the server in the
            // same way as the lock ID update.
            request.setDeviceId(getDeviceId());
            request.setPcInfo(ytInstance.getPcInfo());

            SecurityModel model = new SecurityModel();
            model.setData(encryptServerInfo(JSONObject.toJSONString(request)));
            ajax.setObj(model);
            ajax.setSuccess(true);
            return ajax;
        }
    }

    /**
     * 获取设备端 临时码+有效期时间
     *
     * @return
     */
    public LockerAjax<byte[]> getTempCodeDevice(GetTempCodeResponse response) {

        synchronized (ytInstance) {
            LockerAjax<byte[]> ajax = new LockerAjax<>();


            if (!checkServerVerifyAlready()) {
                ajax.setMsg("请先后台认证后，再来开锁");
            }

            if (!checkStaticBindingALready()) {
                ajax.setMsg("请先静态绑定锁具");
                return ajax;
            }

            if (response == null) {
                ajax.setMsg("参数为空");
                return ajax;
            }

            if (Utils.IsEmpty(response.getTempCode())) {
                ajax.setMsg("参数错误，临时码为空");
                return ajax;
            }
            if (Utils.IsEmpty(response.getTime())) {
                ajax.setMsg("参数错误，时间为空");
                return ajax;
            }

            // The buffer always holds 16 bytes: the decoded temp code and time go at the front and
            // the rest stays zero. For example, 4 bytes of code plus 4 bytes of time leave 8 zero
            // bytes, while more than 16 decoded bytes makes arraycopy throw.
            byte[] originBytes = new byte[16];
            byte[] originDataBytes = TextUtils.hexStr2Byte(response.getTempCode() + response.getTime());
            System.arraycopy(originDataBytes, 0, originBytes, 0, originDataBytes.length);
            ajax.setObj(EncryptJNI.sm4_byte16_encrypt(originBytes, ytInstance.getLockerPwd()));
            ajax.setSuccess(true);

            return ajax;
        }

    }


    /**
     * 用服务器数据和 获取到的临时码，生成发给服务器的开锁密文
     *
     * @param key16bytes 获取到的临时码 密文
     * @param response   上面方法获取到的临时码解密model
     * @return 发给服务器的加密信息
     */
    public LockerAjax<SecurityModel> getDynamicOpenCodeServer(byte[] key16bytes, GetTempCodeResponse response) {

        synchronized (ytInstance) {

            LockerAjax<SecurityModel> ajax = new LockerAjax<>();


            //前4个字节为下次开锁码
            byte[] originBytes = EncryptJNI.sm4_byte16_decrypt(key16bytes, ytInstance.getLockerPwd());
            // The device's 16-byte reply is decrypted with the locker key, and its first 4 bytes
            // are sent as the next open code in hex.
            byte[] lockerBytes = new byte[4];

            System.arraycopy(originBytes, 0, lockerBytes, 0, lockerBytes.length);

            String nextOpenCode = TextUtils.bytesToHex(lockerBytes);

            //发给服务器的加密信息model

            GetOpenCodeRequest getOpenCodeRequest = new GetOpenCodeRequest();
            getOpenCodeRequest.setNextOpenCode(nextOpenCode);
            getOpenCodeRequest.setDeviceId(getDeviceId());
            getOpenCodeRequest.setPcInfo(ytInstance.getPcInfo());
            // The temp code comes from the server response obtained earlier, so a null response
            // throws here.
            getOpenCodeRequest.setTempCode(response.getTempCode());


            SecurityModel model = new SecurityModel();
            model.setData(encryptServerInfo(JSONObject.toJSONString(getOpenCodeRequest)));
            ajax.setObj(model);
            ajax.setSuccess(true);
            return ajax;
        }
    }


    /**
     * 获取动态开锁加密数据（开锁码+临时码）
     *
     * @return
     */
    public LockerAjax<byte[]> getDynamicOpenCodeDevice(GetOpenCodeResponse response) {

        synchronized (ytInstance) {
            LockerAjax<byte[]> ajax = new LockerAjax<>();

            if (!checkServerVerifyAlready()) {
                ajax.setMsg("请先后台认证后，再来开锁");
            }

            if (!checkStaticBindingALready()) {
                ajax.setMsg("请先静态绑定锁具");
                return ajax;
            }

            if (response == null) {
                ajax.setMsg("参数为空");
                return ajax;
            }

            if (Utils.IsEmpty(response.getTempCode())) {
                ajax.setMsg("参数错误，临时码为空");
                return ajax;
            }
            if (Utils.IsEmpty(response.getOpenCode())) {
                ajax.setMsg("参数错误，开锁码为空");
                return ajax;
            }

            byte[] originBytes = new byte[16];
            // The order here is open code first and then temp code, the reverse of the order used
            // in getTempCodeDevice. Padding to 16 bytes works the same way.
            byte[] originDataBytes = TextUtils.hexStr2Byte(response.getOpenCode() + response.getTempCode());
            System.arraycopy(originDataBytes, 0, originBytes, 0, originDataBytes.length);
            ajax.setObj(EncryptJNI.sm4_byte16_encrypt(originBytes, ytInstance.getLockerPwd()));
            ajax.setSuccess(true);
            return ajax;
        }

    }

    public void writerDevidPcInfo(String msg) {
        // Not synchronized. PcInfo is read before and after 8 bytes derived from msg are written
        // at offset 0, and the PIN is then rekeyed from the first 14 characters of the old PcInfo
        // to the first 14 of the new one.
        String oldPc = ytInstance.getPcInfo();
        LogUtil.e("oldPc " + oldPc);
        try {
            if (0 == ytInstance.writeEepRomBytes(TextUtils.getEightBYtes(msg.getBytes()), 0)) {
                String newPic = ytInstance.getPcInfo();
                LogUtil.e("newPic " + newPic);
                int callBack = ytInstance.setPin(oldPc.substring(0, 14), newPic.substring(0, 14));
                LogUtil.e("设置pin  " + (callBack == 0 ? "成功" : "失败"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a PcInfo shorter than 14 characters, is caught and appended
            // to dog.txt under the log path rather than thrown.
            LogSaveManager.instance().logServer(LogUtil.getLogPath() + "dog.txt").log("加密狗异常：" + CrashUtil.getErrorMessages(ytInstance.context, e));
        }
    }

    /**
     * The PcInfo value that isNewDog compares against.
     */
    String defaultID = "04D4ADD36772F899";

    public boolean isNewDog() {
        String pcinfo = ytInstance.getPcInfo();
        Log.e("isNewDog pcInfo", pcinfo);
        // An exact string comparison; a null PcInfo throws instead of returning false.
        return pcinfo.equals(defaultID);
    }


    /**
     * 写入厂家代码
     * 115 存储串长度，116 起存储串
     *
     * @param origin 厂家代码
     */
    public boolean writerFactoryCode(String origin) {

        // The length is written as a hex string turned into bytes. For example, a 16-character
        // code gives "10", which is one byte 0x10 at offset 115, and the text bytes follow from
        // offset 116.
        String len = Integer.toHexString(origin.length());
        LogUtil.e("len:" + len);
        byte[] lenByte = StringUtils.hexString2Bytes(len);
        if (ytInstance.writeEepRomBytes(lenByte, 115) != 0) {
            return false;
        }

        if (ytInstance.writeEepRomBytes(origin.getBytes(), 116) != 0) {
            return false;
        }

        return true;
    }

    /**
     * 从第一字节读取内容 eeprom
     * 116 存储串
     * 115 存储串长度
     * 读取厂家代码
     */
    public LockerAjax<String> readFactoryCode() {

        LockerAjax<String> ajax = new LockerAjax<>();

        // The length stored at offset 115 decides how many bytes are read from offset 116. The
        // bytes are decoded with the platform default charset, and success is never set on the
        // result.
        byte[] oriData = ytInstance.readEepRomBytes(116, readFacCodeLen());

        ajax.setObj(new String(oriData));
        ajax.setMsg("厂商代码");
        return ajax;
    }

    /**
     * 读取厂家代码长度，读取失败时默认16
     */
    int readFacCodeLen() {

        int loncount = 16;
        try {
            // The length byte at 115 is read as a string and parsed as hex, so "10" gives 16. Any
            // failure, such as an unparseable or null read, keeps the default of 16.
            String code = ytInstance.readEepRomString(115, 1);
            loncount = Integer.parseInt(code, 16);
        } catch (Exception e) {
        }
        return loncount;

    }


}
