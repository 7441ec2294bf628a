// Stand-in for the board vendor's com.softwinner.Gpio (Allwinner GPIO, native, not served by any registry); placeholder until the GPIO stand-in of the device issue, which replaces it.
package com.softwinner;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe GPIO 口（组字母 + 序号）的电平；在内存中保存，读回最后写入的电平（未写过为 0）
 */
public class Gpio {
    private static final Map<String, Integer> LEVEL = new HashMap<>();

    private static String key(char group, int num) {
        return group + String.valueOf(num);
    }

    /** 设置功能（0 输入，1 输出）；内存模型里不影响读写 */
    public static void setMulSel(char group, int num, int mulSel) {
    }

    public static synchronized int readGpio(char group, int num) {
        Integer level = LEVEL.get(key(group, num));
        return level == null ? 0 : level;
    }

    public static synchronized void writeGpio(char group, int num, int level) {
        LEVEL.put(key(group, num), level);
    }
}
