/*
 * Turns raw RFID bytes into a long card number. The public constructor reads the bytes
 * little-endian unless their hex text is made only of F characters, which gives -1; any exception
 * gives -2. ByteArrayTo5CardId is a separate five-byte decoder that maps an all-0xFF card to 0.
 */
package com.pririrex.protocol.readinfo.interfacebord;

import com.pririrex.protocol.StringUtils;
import com.pririrex.protocol.base.BaseBitStatusInfo;

public class InterfaceBordRfidInfo extends BaseBitStatusInfo {
    long rfid;


    private InterfaceBordRfidInfo() {
    }

    private InterfaceBordRfidInfo(byte bytes) {
    }
    public InterfaceBordRfidInfo(byte[] b){
        rfid = peraseRfid(b);
    }

    private long peraseRfid(byte[] b) {
        try {
            String hexString = StringUtils.bytes2HexString(b);
            // cgeckF is true when at least one hex character is not F, so a tag whose bytes are
            // all 0xFF skips decoding and falls through to -1.
            if (cgeckF(hexString)){
                // Little-endian, low byte first, so {0x01,0x02,0x03,0x04} gives 0x04030201.
                long id = 0;
                for (int i = b.length - 1; i >= 0; i--)
                    id = (id << 8) | (b[i] & 0xFF);
                return id;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -2;
        }
        return -1;
    }

    private boolean cgeckF(String hexString) {
        // Null or empty text counts as all F and returns false.
        if (hexString==null||hexString.length()==0)
            return false;
        char[] chars = hexString.toCharArray();
        for (char b : chars) {
            // Each character is upper-cased first, so 'f' also counts as F.
            if (!String.valueOf(b).toUpperCase().equals("F"))
                return true;
        }
        return false;
    }

    public long getRfid() {
        return rfid;
    }

    @Override
    public String toString() {
        return "InterfaceBordRfidInfo{" +
                "rfid='" + rfid + '\'' +
                '}';
    }

    /**
     * Returns 0 for a null buffer, for a buffer of four bytes or fewer, and for an offset that
     * leaves fewer than five bytes.
     */
    public long ByteArrayTo5CardId(byte[] srcBuf, int offset)
    {
        // five bytes are read starting at offset
        if (srcBuf == null || srcBuf.length <= 4 || offset > srcBuf.length - 5)
            return  0;
        long iRet = 0l;
        // The bytes are read unsigned and shifted as long values.
        iRet = ((long) (srcBuf[offset] & 0xFF)) + // 低字节
                ((long) (srcBuf[offset + 1] & 0xFF) << 8) +
                ((long) (srcBuf[offset + 2] & 0xFF) << 16) +
                ((long) (srcBuf[offset + 3] & 0xFF) << 24) +
                ((long) (srcBuf[offset + 4] & 0xFF) << 32);

        // The value 0xFFFFFFFFFF (five 0xFF bytes) is mapped to 0, the same result as invalid
        // input.
        if (iRet == 0xFFFFFFFFFFL) return 0;
        return iRet;
    }

    public static void main(String[] args) {
        String cardID="FFFFFFFFFF";
        // Parses the all-F card text to 1099511627775, which is the value ByteArrayTo5CardId turns
        // into 0.
        long iRet = Long.parseLong(cardID,16);
        System.err.println(iRet);
    }


    @Override
    public String[] createDetail() {
        return new String[0];
    }
}
