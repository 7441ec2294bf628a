/*
 * Detects a repeat click per id. The static map keeps each id's last call time, and checkClick
 * returns true only when that id's previous call came less than one second earlier.
 */
package com.draratra.aland_public_module.helper;

import java.util.HashMap;
import java.util.Map;

public class DoubleClickHelper {

    static Map<Integer, Long> idMap = new HashMap<Integer, Long>();
    static long time = 1000;


    public static boolean checkClick(int id) {
        if (idMap.containsKey(id)) {
            Long lastClick = idMap.get(id);
            idMap.put(id, System.currentTimeMillis());
            if (System.currentTimeMillis() - lastClick < time) return true;
            else return false;
        }
        idMap.put(id, System.currentTimeMillis());
        return false;
    }
}
