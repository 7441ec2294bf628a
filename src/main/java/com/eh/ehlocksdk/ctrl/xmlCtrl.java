/*
 * Turns XML requests from the upper layer into lock protocol frames. requestLock extracts the
 * inner XML value and reads LockID and FunctionCode from it. It then either hands off to
 * CommandSender or fills a Packet with a per-code command byte and payload, packs it, and queues
 * the frame on UsbCtrl tagged with the lock id. Every packet built here uses the same header and
 * address, zeroes the other fields, and draws a fresh eight-digit random value. After an unlock
 * code is queued, sendTimeSync follows 100 ms later with a frame carrying the current local date
 * and time.
 */
package com.eh.ehlocksdk.ctrl;

import app.protocol.util.CommandSender;
import app.protocol.util.FileLogger;
import app.protocol.util.HexUtils;
import app.protocol.util.Packet;

import android.text.TextUtils;
import android.util.Log;

import com.eh.ehlocksdk.utils.xmlUtils;

import java.util.Calendar;

/**
 * Holds no state beyond the shared instance. Request handling runs on the caller's thread, which
 * code 5007 blocks for 100 ms.
 */
public class xmlCtrl {
    /**
     * Being public, the shared instance can also be read or replaced directly.
     */
    public static xmlCtrl _instance;
    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static xmlCtrl getInstance() {
        if (_instance != null) return _instance;
        _instance = new xmlCtrl();
        return _instance;
    }

    /**
     * 收到上层发送过来的指令
     */
    public void requestLock(String xmlStr){
        // Nothing happens when the extracted value is null or empty, since TextUtils.isEmpty
        // treats both as empty. Every other path reads its fields from this inner string, not from
        // xmlStr.
        String str=xmlUtils.getInstance().getXmlValue(xmlStr);
        if (!TextUtils.isEmpty(str)){
            String lockId = xmlUtils.getInstance().GetMarkValue(str, "LockID");
            // A missing or non-numeric FunctionCode makes parseInt throw NumberFormatException
            // before anything is logged or sent.
            int functionCode = Integer.parseInt(xmlUtils.getInstance().GetMarkValue(str, "FunctionCode"));
            // For codes 5004 and 5005 only the function code is written to the file log. Every
            // other request is logged as the full original XML string, filed under the lock id.
            FileLogger.writeLog("页面发送--->" + ((functionCode == 5004 || functionCode == 5005) ? "FunctionCode=" + functionCode : xmlStr), lockId);
            // frame length is 28 plus the payload size
            switch (functionCode) {
                // Sets the lock number. The header lockId stays 0 and the number travels in the
                // payload instead.
                case 5000:{
                    Log.d("eh_lock_sdk", "去发送设置锁号：" + lockId);
                    Packet packet = new Packet();
                    packet.header = -1;
                    packet.command = 96;
                    packet.sequence = 0;
                    packet.status = 0;
                    packet.reserved = 0;
                    packet.lockId = 0L;
                    packet.sourceId = 0;
                    packet.targetId = 0;
                    packet.address = 4294967280L;
                    packet.random = HexUtils.randomDigits(8);
                    packet.time = 0L;
                    byte[] payload = new byte[8];
                    // lock number as eight ASCII digits
                    String lockNo = String.format("%08d", Integer.valueOf(Integer.parseInt(lockId)));
                    for (int i = 0; i < 8; i++) {
                        payload[i] = (byte) Integer.parseInt("3" + lockNo.charAt(i), 16);
                    }
                    // 28 header bytes plus the 8 digit bytes.
                    packet.length = 36;
                    packet.payload = payload;
                    packet.pack();
                    UsbCtrl.getInstance().addData(packet.getFrame(), lockId);
                    break;
                }

                // Codes 5001 and 5002 build no packet here. They pass an empty string or the lock
                // id to CommandSender.
                case 5001:{
                    CommandSender.getInstance().sendData("");
                    break;
                }

                case 5002:{
                    CommandSender.getInstance().sendData(lockId);
                    break;
                }

                case 5003:{
                    String centerPublicKey = xmlUtils.getInstance().GetMarkValue(str, "CenterPublicKey");
                    Log.d("eh_lock_sdk", "去交换公钥：" + centerPublicKey);
                    Packet packet = new Packet();
                    packet.header = -1;
                    packet.command = 97;
                    packet.sequence = 0;
                    packet.status = 0;
                    packet.reserved = 0;
                    // Long.parseLong throws on a non-numeric LockID. The same holds for every
                    // later case that sets packet.lockId, including sendTimeSync.
                    packet.lockId = Long.parseLong(lockId);
                    packet.sourceId = 0;
                    packet.targetId = 0;
                    packet.address = 4294967280L;
                    packet.random = HexUtils.randomDigits(8);
                    packet.time = 0L;
                    // Each pair of hex characters becomes one byte, so a 128-character key gives
                    // 64 bytes and a length of 92.
                    byte[] payload = HexUtils.hexToBytes(centerPublicKey);
                    packet.length = payload.length + 28;
                    packet.payload = payload;
                    packet.pack();
                    UsbCtrl.getInstance().addData(packet.getFrame(), lockId);
                    break;
                }

                case 5004:{
                    String commonKey = xmlUtils.getInstance().GetMarkValue(str, "CommonKey");
                    String kcv = xmlUtils.getInstance().GetMarkValue(str, "KCV");
                    String kcvOld = xmlUtils.getInstance().GetMarkValue(str, "KCVOld");
                    String priSigniture = xmlUtils.getInstance().GetMarkValue(str, "PriSigniture");
                    Log.d("eh_lock_sdk", "设置通讯密钥");
                    Packet packet = new Packet();
                    packet.header = -1;
                    packet.command = 98;
                    packet.sequence = 0;
                    packet.status = 0;
                    packet.reserved = 0;
                    packet.lockId = Long.parseLong(lockId);
                    packet.sourceId = 0;
                    packet.targetId = 0;
                    packet.address = 4294967280L;
                    packet.random = HexUtils.randomDigits(8);
                    packet.time = 0L;
                    // The four hex fields are joined in this fixed order before conversion, so the
                    // payload carries CommonKey, KCV, KCVOld and PriSigniture back to back.
                    byte[] payload = HexUtils.hexToBytes(commonKey + kcv + kcvOld + priSigniture);
                    packet.length = payload.length + 28;
                    packet.payload = payload;
                    packet.pack();
                    UsbCtrl.getInstance().addData(packet.getFrame(), lockId);
                    break;
                }

                case 5005:{
                    String otcKey = xmlUtils.getInstance().GetMarkValue(str, "OTCKey");
                    String kcv = xmlUtils.getInstance().GetMarkValue(str, "KCV");
                    String keyVer = xmlUtils.getInstance().GetMarkValue(str, "KeyVer");
                    Log.d("eh_lock_sdk", "设置OTC密钥");
                    Packet packet = new Packet();
                    packet.header = -1;
                    packet.command = 99;
                    packet.sequence = 0;
                    packet.status = 0;
                    packet.reserved = 0;
                    packet.lockId = Long.parseLong(lockId);
                    packet.sourceId = 0;
                    packet.targetId = 0;
                    packet.address = 4294967280L;
                    packet.random = HexUtils.randomDigits(8);
                    packet.time = 0L;
                    // The payload is OTCKey, KCV and KeyVer back to back, in that order, with the
                    // length following the decoded byte count.
                    byte[] payload = HexUtils.hexToBytes(otcKey + kcv + keyVer);
                    packet.length = payload.length + 28;
                    packet.payload = payload;
                    packet.pack();
                    UsbCtrl.getInstance().addData(packet.getFrame(), lockId);
                    break;
                }

                case 5006:{
                    String tmpId = xmlUtils.getInstance().GetMarkValue(str, "TmpUserID");
                    Log.d("eh_lock_sdk", "去发送临时身份码：" + tmpId);
                    Packet packet = new Packet();
                    packet.header = -1;
                    packet.command = 101;
                    packet.sequence = 0;
                    packet.status = 0;
                    packet.reserved = 0;
                    packet.lockId = Long.parseLong(lockId);
                    packet.sourceId = 0;
                    packet.targetId = 0;
                    packet.address = 4294967280L;
                    packet.random = HexUtils.randomDigits(8);
                    packet.time = 0L;
                    byte[] payload = new byte[8];
                    // temporary id as eight ASCII digits
                    String digits = String.format("%08d", Integer.valueOf(Integer.parseInt(tmpId)));
                    for (int i = 0; i < 8; i++) {
                        payload[i] = (byte) Integer.parseInt("3" + digits.charAt(i), 16);
                    }
                    packet.length = 36;
                    packet.payload = payload;
                    packet.pack();
                    UsbCtrl.getInstance().addData(packet.getFrame(), lockId);
                    break;
                }

                case 5007:{
                    String otcCode = xmlUtils.getInstance().GetMarkValue(str, "OTCCode");
                    Log.d("eh_lock_sdk", "去发送开锁码：" + otcCode);
                    Packet packet = new Packet();
                    packet.header = -1;
                    packet.command = 102;
                    packet.sequence = 0;
                    packet.status = 0;
                    packet.reserved = 0;
                    packet.lockId = Long.parseLong(lockId);
                    packet.sourceId = 0;
                    packet.targetId = 0;
                    packet.address = 4294967280L;
                    packet.random = HexUtils.randomDigits(8);
                    packet.time = 0L;
                    byte[] payload = new byte[8];
                    // unlock code as eight ASCII digits
                    String digits = String.format("%08d", Integer.valueOf(Integer.parseInt(otcCode)));
                    for (int i = 0; i < 8; i++) {
                        payload[i] = (byte) Integer.parseInt("3" + digits.charAt(i), 16);
                    }
                    packet.length = 36;
                    packet.payload = payload;
                    packet.pack();
                    UsbCtrl.getInstance().addData(packet.getFrame(), lockId);
                    // Blocks the calling thread for 100 ms before queueing the time sync frame. If
                    // the sleep is interrupted, the stack trace is printed and no time sync is
                    // sent, although the unlock frame is already queued.
                    try {
                        Thread.sleep(100);
                        sendTimeSync(lockId);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                }

                case 5008:{
                    String lockTimeOut = xmlUtils.getInstance().GetMarkValue(str, "LockTimeOut");
                    Log.d("eh_lock_sdk", "去发送设置参数：" + lockTimeOut);
                    // A non-numeric LockTimeOut throws here, before any packet is built.
                    int timeOut = Integer.parseInt(lockTimeOut);
                    Packet packet = new Packet();
                    packet.header = -1;
                    packet.command = 100;
                    packet.sequence = 0;
                    packet.status = 0;
                    packet.reserved = 0;
                    packet.lockId = Long.parseLong(lockId);
                    packet.sourceId = 0;
                    packet.targetId = 0;
                    packet.address = 4294967280L;
                    packet.random = HexUtils.randomDigits(8);
                    packet.time = 0L;
                    // The cast keeps only the low eight bits of the timeout, so 30 is sent as 30
                    // but 300 would be sent as 44.
                    byte[] payload = {1, 18, (byte) timeOut};
                    // 28 plus the three payload bytes.
                    packet.length = 31;
                    packet.payload = payload;
                    packet.pack();
                    UsbCtrl.getInstance().addData(packet.getFrame(), lockId);
                    break;
                }

                case 6001:{
                    Log.d("eh_lock_sdk", "去发送通知锁具收到随机数：" + lockId);
                    Packet packet = new Packet();
                    packet.header = -1;
                    packet.command = 112;
                    packet.sequence = 0;
                    packet.status = 0;
                    packet.reserved = 0;
                    packet.lockId = Long.parseLong(lockId);
                    packet.sourceId = 0;
                    packet.targetId = 0;
                    packet.address = 4294967280L;
                    packet.random = HexUtils.randomDigits(8);
                    packet.time = 0L;
                    // Sends 23 zero bytes, giving a length of 51. Code 6002 builds the same frame
                    // with command 113.
                    byte[] payload = new byte[23];
                    packet.length = 51;
                    packet.payload = payload;
                    packet.pack();
                    UsbCtrl.getInstance().addData(packet.getFrame(), lockId);
                    break;
                }

                case 6002:{
                    Log.d("eh_lock_sdk", "去发送通知锁具收到闭锁码：" + lockId);
                    Packet packet = new Packet();
                    packet.header = -1;
                    packet.command = 113;
                    packet.sequence = 0;
                    packet.status = 0;
                    packet.reserved = 0;
                    packet.lockId = Long.parseLong(lockId);
                    packet.sourceId = 0;
                    packet.targetId = 0;
                    packet.address = 4294967280L;
                    packet.random = HexUtils.randomDigits(8);
                    packet.time = 0L;
                    byte[] payload = new byte[23];
                    packet.length = 51;
                    packet.payload = payload;
                    packet.pack();
                    UsbCtrl.getInstance().addData(packet.getFrame(), lockId);
                    break;
                }

                // Only logs; no frame is sent for 6003.
                case 6003:
                    Log.d("eh_lock_sdk", "去发送通知锁具收到锁具状态：" + lockId);
                    break;

                default:
                    // Any code not listed throws, so callers must handle IllegalStateException for
                    // unsupported requests.
                    throw new IllegalStateException("Unexpected value: " + functionCode);
            }
        }
    }

    /**
     * Builds a command-103 frame holding the current date and time from the default Calendar, one
     * byte per field, and queues it the same way as the request frames.
     */
    public final void sendTimeSync(String lockId) {
        Calendar instance=Calendar.getInstance();
        int day=instance.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so March reads 2 and is sent as 3.
        int month=instance.get(Calendar.MONTH)+1;
        // Only the last two digits of the year are kept: 2024 becomes 24.
        int year=instance.get(Calendar.YEAR)%2000;
        int hour=instance.get(Calendar.HOUR_OF_DAY);
        int minute=instance.get(Calendar.MINUTE);
        int second=instance.get(Calendar.SECOND);
        Log.d("eh_lock_sdk","去发同步时间："+year+"-"+month+"-"+day+" "+hour+"-"+minute+"-"+second);
        Packet packet = new Packet();
        packet.header = -1;
        packet.command = 103;
        packet.sequence = 0;
        packet.status = 0;
        packet.reserved = 0;
        packet.lockId = Long.parseLong(lockId);
        packet.sourceId = 0;
        packet.targetId = 0;
        packet.address = 4294967280L;
        packet.random = HexUtils.randomDigits(8);
        packet.time = 0L;
        // Each field contributes the first byte of its little-endian array. The order is year,
        // month, day, hour, minute, second, and every value stays below 100, so it fits in one
        // byte.
        byte[] payload = {HexUtils.intToLittleEndianBytes(year)[0], HexUtils.intToLittleEndianBytes(month)[0], HexUtils.intToLittleEndianBytes(day)[0],
                HexUtils.intToLittleEndianBytes(hour)[0], HexUtils.intToLittleEndianBytes(minute)[0], HexUtils.intToLittleEndianBytes(second)[0]};
        // 28 plus the six date and time bytes.
        packet.length = 34;
        packet.payload = payload;
        packet.pack();
        UsbCtrl.getInstance().addData(packet.getFrame(), lockId);
    }
}
