/*
 * Encodes and decodes a frame like FingerprintData's, except that the 4-byte param is replaced by
 * two 2-byte little-endian fields, packetNumber and packetIndex, giving a 15-byte header. A
 * payload is again followed by a 4-byte little-endian sum of its bytes, and the size field counts
 * the payload plus that sum. Sending runs the setters and setBuffer, then packet, which sets the
 * markers and both checksums. Receiving runs unpacket, then isDataValid, then getBuffer or
 * getBufferExt. getBufferExt copies a payload to a chosen offset, so a caller can place payloads
 * from successive frames in one array.
 */
package com.quanetia.android.biometric.module.fingerprint.meta;

import com.quanetia.android.biometric.core.utils.LogHelper;

// 扩展类
public class FingerprintDataExt {

    /**
     * Header layout: start, command, packetNumber (2), packetIndex (2), size (4), flag, checksum
     * and end, totalling 15 bytes.
     */
    private static final int HEAD_SIZE = 1 + 1 + 2 + 2 + 4 + 1 + 1 + 1;

    // 指令头尾
    private byte start = 0;
    private byte command = 0;

    /**
     * Each is sent and read as 2 little-endian bytes, and both bytes of each enter the header
     * checksum.
     */
    private short packetNumber = 0;
    private short packetIndex = 0;

    /**
     * Counts the payload plus the 4-byte data check; 0 means no payload.
     */
    private int bufferSize = 0;
    private byte flag = 0;
    private byte checkSum = 0;
    private byte end = 0;
    private byte[] buffer = null;
    // 数据校验
    private int dataCheck = 0;

    /**
     * The payload array is kept by reference and reused; setBuffer and unpacket copy into it
     * without growing it.
     */
    public FingerprintDataExt(byte[] buffer) {
        this.buffer = buffer;
    }

    public void init() {
        start = 0;
        command = 0;
        packetNumber = 0;
        packetIndex = 0;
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

    public byte getFlag() {
        return flag;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public short getPacketNumber() {
        return packetNumber;
    }

    public void setPacketNumber(short packetNumber) {
        this.packetNumber = packetNumber;
    }

    public short getPacketIndex() {
        return packetIndex;
    }

    public void setPacketIndex(short packetIndex) {
        this.packetIndex = packetIndex;
    }

    public int getBufferSize() {
        return 4 >= this.bufferSize ? 0 : this.bufferSize - 4;
    }

    /**
     * Length 0 leaves bufferSize unchanged, so run init first when reusing the object for an empty
     * frame.
     */
    public void setBuffer(byte[] data, int length) {
        if (length > 0) {
            this.bufferSize = length;
            this.bufferSize += 4;
        }
        System.arraycopy(data, 0, this.buffer, 0, length);
    }

    public int getBuffer(byte[] out) {
        if (0 < this.bufferSize && out.length >= this.bufferSize - 4) {

            System.arraycopy(this.buffer, 0, out, 0, this.bufferSize - 4);
            return this.bufferSize - 4;
        }

        LogHelper.e("FingerprintDataExt getBuffer(), buffer length is not enough");
        return 0;
    }

    /**
     * Copies the payload into out starting at start; for example, a 200-byte payload with start
     * 400 fills indices 400 to 599. If out.length - start is smaller than the payload, it logs and
     * returns 0.
     */
    public int getBufferExt(byte[] out, int start) {
        if (0 < this.bufferSize && out.length - start >= this.bufferSize - 4) {

            System.arraycopy(this.buffer, 0, out, start, this.bufferSize - 4);
            return this.bufferSize - 4;
        }

        LogHelper.e("FingerprintDataExt getBuffer(), buffer length is not enough");
        return 0;
    }

    private void setChecksum() {
        checkSum = calcCheckSum();
    }

    public byte getCheckSum() {
        return checkSum;
    }

    public byte calcCheckSum() {

        int sum = 0;
        // Same scheme as FingerprintData: start, command and flag are added as signed bytes, plus
        // both bytes of each short and all four size bytes. Only the low byte of the result is
        // kept.
        sum = start + command + (packetNumber & 0x00FF) + ((packetNumber & 0xFF00) >> 8)
                + (packetIndex & 0x00FF) + ((packetIndex & 0xFF00) >> 8) + (bufferSize & 0x000000FF)
                + ((bufferSize & 0x0000FF00) >> 8) + ((bufferSize & 0x00FF0000) >> 16)
                + ((bufferSize & 0xFF000000) >> 24) + (flag);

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
     * Unsigned sum of the first size bytes, kept as a full int and sent as 4 bytes.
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
     * 15 with no payload, otherwise 15 + payload + 4, for example 219 for a 200-byte payload.
     */
    public int getPacketLength() {
        return FingerprintDataExt.HEAD_SIZE + bufferSize;
    }

    /**
     * Runs on decoded fields: markers first, then the recomputed header checksum, then the size
     * range, then the payload sum; the first mismatch logs and returns false.
     */
    public boolean isDataValid() {
        if (0x70 != this.start || 0x0A != this.end) {
            LogHelper.e(
                    "FingerprintDataExt isDataValid(), invalid buffer, start code or end code is wrong");
            return false;
        }

        if (calcCheckSum() != this.checkSum) {
            LogHelper.e(
                    "FingerprintDataExt isDataValid(), invalid header,crc check fail");
            return false;
        }

        // Sizes 1 to 3 cannot contain the data check and are rejected before the payload sum would
        // read size - 4 bytes.
        if (0 < this.bufferSize && this.bufferSize < 4) {
            LogHelper.e("FingerprintDataExt isDataValid(), invalid data buffer length");
            return false;
        }

        if (0 < this.bufferSize
                && calcDataCheckSum(this.buffer, this.bufferSize - 4) != this.dataCheck) {
            LogHelper.e("FingerprintDataExt isDataValid(), invalid data ,crc check fail");
            return false;
        }

        return true;
    }

    public int packet(byte[] data) {

        // Returns 0 with no field changed when data cannot hold the full frame.
        if (data.length < getPacketLength()) {
            LogHelper.e("FingerprintDataExt packet(), buffer length is not enough");
            return 0;
        }

        int length = getPacketLength();
        start = 0x70;
        end = 0x0A;
        // The checksums are computed after the markers are assigned, because start enters the
        // header sum.
        setChecksum();
        setDataCheck();
        int index = 0;
        data[index] = this.start;

        ++index;
        data[index] = this.command;
        ++index;
        data[index] = (byte) (this.packetNumber & 0x00FF);
        ++index;
        data[index] = (byte) ((this.packetNumber & 0xFF00) >> 8);

        ++index;
        data[index] = (byte) (this.packetIndex & 0x00FF);
        ++index;
        data[index] = (byte) ((this.packetIndex & 0xFF00) >> 8);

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
        // No data check is written when there is no payload.
        if (0 < this.bufferSize) {

            System.arraycopy(this.buffer, 0, data, index, this.bufferSize - 4);
            index += this.bufferSize - 4;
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
     * Fills the fields and the payload array without checking markers or sums, so isDataValid must
     * follow.
     */
    public boolean unpacket(byte[] data) {

        if (data.length < FingerprintDataExt.HEAD_SIZE) {
            LogHelper
                    .e("FingerprintDataExt unpackte(), buffer length is less than head size");
            return false;
        }

        int i = 0;
        start = data[i];

        ++i;
        command = data[i];

        ++i;
        packetNumber = (short) (data[i] & 0xFF);

        ++i;
        // The high byte is shifted, masked to 0xFF00 and cast to short, which may turn it
        // negative. The 16-bit sum still has the right bits; for example, bytes 0x34 and 0x12 give
        // 0x1234.
        packetNumber += (short) ((data[i] << 8) & 0x0000FF00);

        ++i;
        packetIndex = (short) (data[i] & 0xFF);

        ++i;
        packetIndex += (short) ((data[i] << 8) & 0x0000FF00);

        ++i;
        bufferSize = data[i] & 0xFF;

        ++i;
        bufferSize += ((data[i] << 8) & 0x0000FF00);

        ++i;
        bufferSize += ((data[i] << 16) & 0x00FF0000);

        ++i;
        bufferSize += ((data[i] << 24) & 0xFF000000);

        // Needs the whole frame in data and a size of 0, negative, or at least 4; for example,
        // size 204 requires at least 219 bytes.
        if (FingerprintDataExt.HEAD_SIZE + bufferSize <= data.length
                && (bufferSize <= 0 || bufferSize >= 4)) {
            // i sits on the last size byte (9), so these read bytes 10 to 12 and the payload
            // starts at 13.
            flag = data[++i];
            checkSum = data[++i];
            end = data[++i];
            ++i;
            if (bufferSize > 0) {
                System.arraycopy(data, i, buffer, 0, bufferSize - 4);
                i += (bufferSize - 4);
                // The 4-byte data check is read right after the payload, low byte first.
                dataCheck = data[i] & 0xFF;

                ++i;
                dataCheck += ((data[i] << 8) & 0x0000FF00);

                ++i;
                dataCheck += ((data[i] << 16) & 0x00FF0000);

                ++i;
                dataCheck += ((data[i] << 24) & 0xFF000000);
            }
        } else {
            LogHelper.e("FingerprintDataExt unpacket(), buffer length invalid");
            return false;
        }

        return true;
    }

}
