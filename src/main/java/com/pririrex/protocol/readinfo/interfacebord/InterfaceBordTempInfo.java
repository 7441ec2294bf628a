/*
 * Formats a two-byte temperature as text by joining the first byte and the second byte with a dot.
 */
package com.pririrex.protocol.readinfo.interfacebord;

import com.pririrex.protocol.base.BaseBitStatusInfo;

public class InterfaceBordTempInfo extends BaseBitStatusInfo {
    String temp;

    public InterfaceBordTempInfo(byte[] bytes) {
       getTemp(bytes);
    }

    private void getTemp(byte[] bytes) {
        if (bytes.length<2)return;
        // The signed bytes are printed as they are, so {25, 5} gives "25.5". An array with fewer
        // than two bytes leaves temp null.
        temp = bytes[0]+"."+bytes[1];
    }

    public String getTemp() {
        return temp;
    }

    @Override
    public String[] createDetail() {
        return new String[]{"温度 \n"};
    }
}
