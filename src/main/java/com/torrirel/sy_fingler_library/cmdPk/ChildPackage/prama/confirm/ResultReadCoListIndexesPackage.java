/*
 * Decodes a bitmap of index use states from the reply data into three maps. setData is overridden
 * to rebuild the maps from each new array before passing it to the base class, so the maps follow
 * the latest array given. statuesMap holds every decoded index, while useMap and unUseMap split
 * them by state. The getters return these internal maps themselves, not copies.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

import java.util.HashMap;
import java.util.Map;

public class ResultReadCoListIndexesPackage extends ParamPackage {

    /**
     * Each index lands in exactly one of useMap or unUseMap, and in statuesMap with the same flag.
     */
    Map<Integer, Boolean> useMap = new HashMap<>();
    Map<Integer, Boolean> unUseMap = new HashMap<>();
    Map<Integer, Boolean> statuesMap = new HashMap<>();

    public ResultReadCoListIndexesPackage(byte[] data) {
        super();
        setName("系统参数结果包");
        setData(data);
    }

    @Override
    public ParamPackage setData(byte[] data) {
        // This runs before super.setData, so a null array throws in the loop before the base class
        // sees it, and an empty array leaves all three maps empty.
        reFlashData(data);
        return super.setData(data);
    }

    private void reFlashData(byte[] data) {
        useMap.clear();
        unUseMap.clear();
        statuesMap.clear();
        for (int i = 0; i < data.length; i++) {
            byteIndex(data, i);
        }
    }

    public Map<Integer, Boolean> getUseIndexs() {
        return useMap;
    }

    public Map<Integer, Boolean> getUnUseIndexs() {
        return unUseMap;
    }

    public Map<Integer, Boolean> getStatuesMap() {
        return statuesMap;
    }


    // each bit of a byte is the use state of one index
    private void byteIndex(byte[] data, int dataIndex) {
        byte dt = data[dataIndex];
        for (int i = 0; i < 8; i++) {
            // Bits are read lowest first: for data {0x03, 0x80}, indexes 0 and 1 are used from
            // byte 0 and index 15 from byte 1, while the other 13 of the 16 indexes are unused.
            int index = (dataIndex * 8 + i);
            // dt is sign-extended to int, but masking with one bit below bit 8 keeps the result
            // non-negative, so bit 7 of 0x80 still reads as set.
            boolean isUsed = (dt & (1 << i)) > 0;
            if (isUsed) {
                useMap.put(index, isUsed);
            } else {
                unUseMap.put(index, isUsed);
            }
            statuesMap.put(index, isUsed);
        }
    }

    /**
     * Prints which bits of 0x03 are set, giving 1 and 2 for bits 0 and 1 and 0 for the rest; <<
     * binds tighter than &, so each line tests one bit.
     */
    public static void main(String[] args) {
        byte dt = 0x03;
        for (int i = 0; i < 8; i++) {
            System.err.println(" j："+i+" 值："+(1 << i & dt));
        }
    }

}
