/*
 * Encodes and decodes one fingerprint device frame. The frame is a 13-byte header (start marker
 * 0x70, command, 4-byte little-endian param, 4-byte little-endian size, flag, header checksum, end
 * marker 0x0A), followed, when there is a payload, by the payload and a 4-byte little-endian sum
 * of its bytes. To send, a caller sets command, param, flag and the payload via setBuffer, then
 * packetData writes the frame and fills in both checksums. To receive, unpacketData (or
 * unpacketHeadData for the header alone) fills the fields from raw bytes. isDataValid (or
 * isVaildHeadData) then checks them, and getBuffer copies the payload out. The payload array comes
 * from the constructor and is reused across frames.
 */
package com.quanetia.android.biometric.module.fingerprint.meta;

import com.quanetia.android.biometric.core.utils.LogHelper;

public class FingerprintData {

    /**
     * Header layout: start, command, 4 param bytes, 4 size bytes, flag, checksum and end,
     * totalling 13.
     */
    private static final int HEAD_SIZE = 1 + 1 + 4 + 4 + 1 + 1 + 1;

    // 指令头尾
    private byte start = 0;
    private byte command = 0;
    private int param = 0;
    /**
     * Counts the payload plus the 4-byte data check, so a 10-byte payload gives 14; 0 means no
     * payload and no data check.
     */
    private int bufferSize = 0;
    private byte flag = 0;
    private byte checkSum = 0;
    private byte end = 0;
    private byte[] buffer = null;
    // 数据校验
    private int dataCheck = 0;

    /**
     * The array is kept by reference and holds the payload in both directions; copies into it
     * never grow it, so it must fit the largest payload.
     */
    public FingerprintData(byte[] buffer) {
        this.buffer = buffer;
    }

    /**
     * Clears every header field but not the payload array; run it before reusing the object, since
     * setBuffer with length 0 does not reset the size.
     */
    public void init() {
        start = 0;
        command = 0;
        param = 0;
        bufferSize = 0;
        flag = 0;
        checkSum = 0;
        end = 0;
        // 数据校验
        dataCheck = 0;
    }

    public byte getStart() {
        return start;
    }

    public byte getCommand() {
        return command;
    }

    public void setCommand(byte command) {
        this.command = command;
    }

    public int getParam() {
        return param;
    }

    public void setParam(int param) {
        this.param = param;
    }

    public byte getFlag() {
        return flag;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    /**
     * Length 0 copies nothing and leaves bufferSize at its previous value; a length beyond data or
     * the backing array makes System.arraycopy throw.
     */
    public void setBuffer(byte[] data, int length) {
        if (length > 0) {
            this.bufferSize = length;
            this.bufferSize += 4;
        }
        System.arraycopy(data, 0, this.buffer, 0, length);
    }

    public int getBufferSize() {
        // Returns the payload length without the 4-byte check; a stored size of 4 or less reports
        // 0.
        return 4 >= this.bufferSize ? 0 : this.bufferSize - 4;
    }

    public int getBuffer(byte[] out) {
        // Copies only when out can hold the whole payload; otherwise it logs and returns 0, which
        // is also the result when there is no payload.
        if (0 < this.bufferSize && out.length >= this.bufferSize - 4) {
            System.arraycopy(this.buffer, 0, out, 0, this.bufferSize - 4);
            return this.bufferSize - 4;
        }

        LogHelper.e("FingerprintData getBuffer(), buffer length is not enough");
        return 0;
    }

    private void setCheckSum() {
        checkSum = calcCheckSum();
    }

    public byte getCheckSum() {
        return checkSum;
    }

    public byte calcCheckSum() {

        int sum = 0;
        // Adds start, command and flag as signed byte values, plus each of the four bytes of param
        // and bufferSize. For example, start 0x70 (112), command 1, param 0, size 14 and flag 0
        // give 127, stored as 0x7F.
        sum = start + command + (param & 0x000000FF) + ((param & 0x0000FF00) >> 8) + ((param & 0x00FF0000) >> 16)
                + ((param & 0xFF000000) >> 24) + (bufferSize & 0x000000FF) + ((bufferSize & 0x0000FF00) >> 8)
                + ((bufferSize & 0x00FF0000) >> 16) + ((bufferSize & 0xFF000000) >> 24) + (flag);

        return (byte) (sum % 256);
    }

    private void setDataCheck() {
        if (this.bufferSize > 0) {
            dataCheck = calcDataCheckSum(this.buffer, this.bufferSize - 4);
        }
    }

    public int getDataCheck() {
        return dataCheck;
    }

    /**
     * Sums the first size bytes as unsigned values; for example, 0xFF and 0x01 give 256. The
     * result is stored and sent as a full 4-byte int.
     */
    public int calcDataCheckSum(byte[] data, int size) {
        int check = 0;

        for (int i = 0; i < size; i++) {
            byte byteValue = data[i];
            check += (byteValue & 0xFF);
        }

        return check;
    }

    /**
     * Total frame length: 13 with no payload, otherwise 13 + payload + 4, for example 27 for a
     * 10-byte payload.
     */
    public int getPacketLength() {
        return FingerprintData.HEAD_SIZE + bufferSize;
    }

    /**
     * Works on fields filled by unpacketData. It checks the markers, then the header checksum
     * recomputed from the decoded fields, then the size range, then the payload sum, and stops at
     * the first failure.
     */
    public boolean isDataValid() {
        if (0x70 != this.start || 0x0A != this.end) {
            LogHelper.e(
                    "FingerprintData isDataValid(), invalid buffer, start code or end code is wrong");
            return false;
        }

        byte calcCheckSum = calcCheckSum();
        if (calcCheckSum() != this.checkSum) {
            LogHelper.e(
                    "FingerprintData isDataValid(), invalid header,crc check fail,checkSum="
                            + calcCheckSum + "this.checkSum" + this.checkSum);
            return false;
        }

        // Sizes 1 to 3 cannot hold the 4-byte data check, so they are rejected before bufferSize -
        // 4 could go negative.
        if (0 < this.bufferSize && this.bufferSize < 4) {
            LogHelper.e("FingerprintData isDataValid(), invalid data buffer length");
            return false;
        }

        if (0 < this.bufferSize
                && calcDataCheckSum(this.buffer, this.bufferSize - 4) != this.dataCheck) {
            LogHelper.e("FingerprintData isDataValid(), invalid data ,crc check fail");
            return false;
        }

        return true;
    }

    public int packetData(byte[] data) {

        // Capacity is checked before anything is set, so a too-small array returns 0 and leaves
        // markers and checksums as they were.
        if (data.length < getPacketLength()) {
            LogHelper.e("FingerprintData packetData(), buffer length is not enough");
            return 0;
        }

        int length = getPacketLength();
        start = 0x70;
        end = 0x0A;
        // The checksums are computed only after the markers are assigned, because start is part of
        // the header sum.
        setCheckSum();
        setDataCheck();
        int index = 0;
        data[index] = this.start;

        ++index;
        data[index] = this.command;
        ++index;
        data[index] = (byte) (this.param & 0x000000FF); // 参数
        ++index;
        data[index] = (byte) ((this.param & 0x0000FF00) >> 8); // 参数
        ++index;
        data[index] = (byte) ((this.param & 0x00FF0000) >> 16); // 参数
        ++index;
        data[index] = (byte) ((this.param & 0xFF000000) >> 24); // 参数
        ++index;
        data[index] = (byte) (this.bufferSize & 0x000000FF); // 数据
        ++index;
        data[index] = (byte) ((this.bufferSize & 0x0000FF00) >> 8); // 数据
        ++index;
        data[index] = (byte) ((this.bufferSize & 0x00FF0000) >> 16); // 数据
        ++index;
        data[index] = (byte) ((this.bufferSize & 0xFF000000) >> 24); // 数据
        ++index;
        data[index] = this.flag;
        ++index;
        data[index] = this.checkSum;
        ++index;
        data[index] = this.end;
        ++index;
        // With no payload, the frame ends at the end marker and no data check is written.
        if (0 < this.bufferSize) {

            System.arraycopy(this.buffer, 0, data, index, this.bufferSize - 4);
            index += this.bufferSize - 4;
            // The data check follows the payload in the same little-endian order as param and
            // size.
            data[index] = (byte) (this.dataCheck & 0x000000FF); // 数据
            ++index;
            data[index] = (byte) ((this.dataCheck & 0x0000FF00) >> 8); // 数据
            ++index;
            data[index] = (byte) ((this.dataCheck & 0x00FF0000) >> 16); // 数据
            ++index;
            data[index] = (byte) ((this.dataCheck & 0xFF000000) >> 24); // 数据
            ++index;
        }

        return length;
    }

    /**
     * Decodes into the fields and the constructor's array without checking markers or sums, so
     * isDataValid should follow.
     */
    public boolean unpacketData(byte[] data) {

        if (data.length < FingerprintData.HEAD_SIZE) {
            LogHelper.e(
                    "FingerprintData unpacketData(), buffer length is less than head size");
            return false;
        }

        int index = 0;
        start = data[index];

        ++index;
        command = data[index];

        ++index;
        param = data[index] & 0xFF;

        ++index;
        // Masking after the shift drops the sign bits that a negative byte brings in, so each byte
        // lands in its own 8-bit slot.
        param += ((data[index] << 8) & 0x0000FF00);

        ++index;
        param += ((data[index] << 16) & 0x00FF0000);

        ++index;
        param += ((data[index] << 24) & 0xFF000000);

        ++index;
        bufferSize = data[index] & 0xFF;

        ++index;
        bufferSize += ((data[index] << 8) & 0x0000FF00);

        ++index;
        bufferSize += ((data[index] << 16) & 0x00FF0000);

        ++index;
        bufferSize += ((data[index] << 24) & 0xFF000000);

        // Accepts only when data holds the whole frame and the size is 0, negative, or at least 4;
        // for example, size 14 needs at least 27 bytes. index is still on the last size byte here,
        // which parseData relies on.
        if (FingerprintData.HEAD_SIZE + bufferSize <= data.length
                && (bufferSize <= 0 || bufferSize >= 4)) {
            parseData(data, index);
        } else {
            LogHelper.e("FingerprintData unpacketData(), buffer length invalid");
            return false;
        }

        return true;
    }

    /**
     * Reads only the 13 header bytes, so getPacketLength can report the full frame size before the
     * payload arrives. The payload and data check are left unread.
     */
    public boolean unpacketHeadData(byte[] data) {

        if (data.length < FingerprintData.HEAD_SIZE) {
            LogHelper.e(
                    "FingerprintData unpacketData(), buffer length is less than head size");
            return false;
        }

        int index = 0;
        start = data[index];

        ++index;
        command = data[index];

        ++index;
        param = data[index] & 0xFF;

        ++index;
        param += ((data[index] << 8) & 0x0000FF00);

        ++index;
        param += ((data[index] << 16) & 0x00FF0000);

        ++index;
        param += ((data[index] << 24) & 0xFF000000);

        ++index;
        bufferSize = data[index] & 0xFF;

        ++index;
        bufferSize += ((data[index] << 8) & 0x0000FF00);

        ++index;
        bufferSize += ((data[index] << 16) & 0x00FF0000);

        ++index;
        bufferSize += ((data[index] << 24) & 0xFF000000);

        ++index;
        flag = data[index];
        ++index;
        checkSum = data[index];
        ++index;
        end = data[index];

        return true;
    }

    /**
     * Checks only the two markers, not the header checksum, so it fits a header decoded by
     * unpacketHeadData.
     */
    public boolean isVaildHeadData() {
        if (0x70 != this.start || 0x0A != this.end) {
            LogHelper.e(
                    "FingerprintData isDataValid(), invalid buffer, start code or end code is wrong");
            return false;
        }
        return true;
    }

    /**
     * index arrives on the last size byte (9), so the pre-increments read flag at 10, checksum at
     * 11 and end at 12, and the payload starts at 13.
     */
    private void parseData(byte[] data, int index) {
        flag = data[++index];
        checkSum = data[++index];
        end = data[++index];
        ++index;
        if (bufferSize > 0) {
            System.arraycopy(data, index, buffer, 0, bufferSize - 4);
            index += (bufferSize - 4);
            dataCheck = data[index] & 0xFF;

            ++index;
            dataCheck += ((data[index] << 8) & 0x0000FF00);

            ++index;
            dataCheck += ((data[index] << 16) & 0x00FF0000);

            ++index;
            dataCheck += ((data[index] << 24) & 0xFF000000);
        }
    }
}
