/*
 * Converts between 16-bit little-endian PCM and 8-bit A-law, one byte per sample, through the
 * per-sample routines linear2alaw and alaw2linear.
 */
package com.pririrex.avlibrary.tao.audio.format;

/**
 * @describe G.711 A 律编解码：16 位小端 PCM（每两个字节一个采样）与每采样一个字节互转
 */
public class G711 {

    private static final short[] SEG_AEND = {0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF};

    /**
     * PCM 16 位小端 -> A 律；奇数长度时最后一个字节不计
     */
    public static byte[] encode(byte[] pcm) {
        if (pcm == null) {
            return null;
        }
        byte[] out = new byte[pcm.length / 2];
        for (int i = 0; i < out.length; i++) {
            // The low byte is masked to stop sign extension, while the high byte keeps its sign,
            // which rebuilds the signed sample.
            short sample = (short) ((pcm[2 * i] & 0xFF) | (pcm[2 * i + 1] << 8));
            out[i] = linear2alaw(sample);
        }
        return out;
    }

    /**
     * A 律 -> PCM 16 位小端
     */
    public static byte[] decode(byte[] alaw) {
        if (alaw == null) {
            return null;
        }
        byte[] out = new byte[alaw.length * 2];
        for (int i = 0; i < alaw.length; i++) {
            short sample = alaw2linear(alaw[i]);
            out[2 * i] = (byte) sample;
            out[2 * i + 1] = (byte) (sample >> 8);
        }
        return out;
    }

    static byte linear2alaw(short pcm) {
        // Dropping three bits leaves a 13-bit value, so pcmVal runs from -4096 to 4095.
        int pcmVal = pcm >> 3;
        int mask;
        if (pcmVal >= 0) {
            mask = 0xD5;
        } else {
            mask = 0x55;
            // Negative values map to -pcmVal - 1, so -1 becomes 0 and -4096 becomes 4095.
            pcmVal = -pcmVal - 1;
        }
        int seg = 0;
        while (seg < 8 && pcmVal > SEG_AEND[seg]) {
            seg++;
        }
        if (seg >= 8) {
            return (byte) (0x7F ^ mask);
        }
        int aval = seg << 4;
        // For pcm 1000: pcmVal is 125, which falls in segment 2, the mantissa is (125 >> 2) & 0x0F
        // = 15, aval is 0x2F, and 0x2F ^ 0xD5 = 0xFA.
        aval |= seg < 2 ? (pcmVal >> 1) & 0x0F : (pcmVal >> seg) & 0x0F;
        return (byte) (aval ^ mask);
    }

    static short alaw2linear(byte alaw) {
        int aVal = (alaw & 0xFF) ^ 0x55;
        int t = (aVal & 0x0F) << 4;
        int seg = (aVal & 0x70) >> 4;
        switch (seg) {
            case 0:
                t += 8;
                break;
            case 1:
                t += 0x108;
                break;
            default:
                // Decoding 0xFA gives 0xAF after the xor and t = 0xF0 + 0x108 = 504, which one
                // shift makes 1008; it is positive because bit 7 is set.
                t += 0x108;
                t <<= seg - 1;
        }
        return (short) ((aVal & 0x80) != 0 ? t : -t);
    }
}
