/*
 * Wraps one humidity byte from the interface board's status frame and keeps it as an int;
 * createDetail supplies the field's description text.
 */
package com.pririrex.protocol.readinfo.interfacebord;

import com.pririrex.protocol.base.BaseBitStatusInfo;

public class InterfaceBordHumidityBitInfo extends BaseBitStatusInfo {
    int hunidity;
    public InterfaceBordHumidityBitInfo(byte bytes) {
        super();
        getHum(bytes);
    }

    @Override
    public String[] createDetail() {
        return new String[]{"湿度整数部分温湿度值为0表示传感器未接\n"};
    }

    private void getHum(byte bytes) {
        // The signed byte is widened, so 0x32 gives 50 and any byte above 0x7F becomes negative.
        hunidity = bytes;
    }

    public int getHunidity() {
        return hunidity;
    }

    @Override
    public String toString() {
        return "InterfaceBordHumidityBitInfo{" +
                "hunidity=" + hunidity +
                '}';
    }
}
