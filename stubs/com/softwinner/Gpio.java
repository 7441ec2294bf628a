// Stand-in for com.softwinner.Gpio, the Allwinner board vendor's GPIO access (natives over /sys/class/gpio_sw); keeps each pin's function and level in memory.
package com.softwinner;

import java.util.HashMap;
import java.util.Map;

/**
 * GPIO pins by group letter and number (PO1 is group 'O', number 1). setMulSel chooses the pin's
 * function (0 input, 1 output); writeGpio sets its level; readGpio gives the level last written,
 * 0 for a pin never written. A test drives an input by writing its level. The calls return 0 (done)
 * as the vendor class does.
 */
public class Gpio {

    private static final Map<String, Integer> mulSel = new HashMap<>();
    private static final Map<String, Integer> level = new HashMap<>();

    private static String pin(char group, int num) {
        return "P" + Character.toUpperCase(group) + num;
    }

    public static synchronized int setMulSel(char group, int num, int value) {
        mulSel.put(pin(group, num), value);
        return 0;
    }

    public static synchronized int getMulSel(char group, int num) {
        Integer v = mulSel.get(pin(group, num));
        return v == null ? 0 : v;
    }

    public static synchronized int writeGpio(char group, int num, int value) {
        level.put(pin(group, num), value == 0 ? 0 : 1);
        return 0;
    }

    public static synchronized int readGpio(char group, int num) {
        Integer v = level.get(pin(group, num));
        return v == null ? 0 : v;
    }
}
