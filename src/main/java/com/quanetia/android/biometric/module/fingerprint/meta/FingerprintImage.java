/*
 * Decodes a 28-byte header into seven 32-bit integers: width, height, the compressed, encrypted
 * and binary values, image length and template length. unpacket fills every field from one buffer,
 * and the getters and isDataValid read what it stored. The fields stay zero until unpacket
 * succeeds. A null or short buffer is logged and leaves the earlier values untouched.
 */
package com.quanetia.android.biometric.module.fingerprint.meta;

import com.quanetia.android.biometric.core.utils.LogHelper;

public class FingerprintImage {
    private int compressed;
    private int encrypted;
    private int binary;
    private int templateLength;
    private int width, height, imageLength;

    public int getCompressed() {
        return compressed;
    }

    public int getEncrypted() {
        return encrypted;
    }

    public int getBinary() {
        return binary;
    }

    public int getTemplateLength() {
        return templateLength;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getImageLength() {
        return imageLength;
    }

    /**
     * True only when width, height and imageLength are all positive, so it is false before any
     * successful unpacket because every field starts at 0.
     */
    public boolean isDataValid() {
        return width > 0 && height > 0 && imageLength > 0 ? true : false;
    }

    public void unpacket(byte[] buffer) {
        // Seven fields of four bytes each need at least 28 bytes. Extra bytes past offset 27 are
        // ignored.
        if (buffer == null || buffer.length < 28) {
            LogHelper.e("Fingerprint image unpacket, invalid buffer");
            return;
        }

        // Each field is little-endian. Bytes widen to int with sign extension, so each shifted
        // value is masked to its own byte lane before adding. For example, bytes
        // 0x80,0x02,0x00,0x00 give 0x80 + 0x200 = 640. A high bit set in the fourth byte yields a
        // negative int.
        width = (buffer[0] & 0xFF);
        width += ((buffer[1] << 8) & 0xFF00);
        width += ((buffer[2] << 16) & 0xFF0000);
        width += ((buffer[3] << 24) & 0xFF000000);
        LogHelper.d("Fingerprint image unpacket, width=" + width);

        height = (buffer[4] & 0xFF);
        height += ((buffer[5] << 8) & 0xFF00);
        height += ((buffer[6] << 16) & 0xFF0000);
        height += ((buffer[7] << 24) & 0xFF000000);
        LogHelper.d("Fingerprint image unpacket, height=" + height);

        // The same little-endian decoding continues at offsets 8, 12, 16, 20 and 24 for the
        // remaining five fields. Only width, height and imageLength are logged.
        compressed = (buffer[8] & 0xFF);
        compressed += ((buffer[9] << 8) & 0xFF00);
        compressed += ((buffer[10] << 16) & 0xFF0000);
        compressed += ((buffer[11] << 24) & 0xFF000000);

        encrypted = (buffer[12] & 0xFF);
        encrypted += ((buffer[13] << 8) & 0xFF00);
        encrypted += ((buffer[14] << 16) & 0xFF0000);
        encrypted += ((buffer[15] << 24) & 0xFF000000);

        binary = (buffer[16] & 0xFF);
        binary += ((buffer[17] << 8) & 0xFF00);
        binary += ((buffer[18] << 16) & 0xFF0000);
        binary += ((buffer[19] << 24) & 0xFF000000);

        imageLength = (buffer[20] & 0xFF);
        imageLength += ((buffer[21] << 8) & 0xFF00);
        imageLength += ((buffer[22] << 16) & 0xFF0000);
        imageLength += ((buffer[23] << 24) & 0xFF000000);
        LogHelper.d("Fingerprint image unpacket, imageLength=" + imageLength);

        templateLength = (buffer[24] & 0xFF);
        templateLength += ((buffer[25] << 8) & 0xFF00);
        templateLength += ((buffer[26] << 16) & 0xFF0000);
        templateLength += ((buffer[27] << 24) & 0xFF000000);
    }
}
