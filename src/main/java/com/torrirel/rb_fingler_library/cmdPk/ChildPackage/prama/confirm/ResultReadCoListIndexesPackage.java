/*
 * Decodes the occupancy bitmap returned for a read-index-list request into per-slot maps. Every
 * setData call, including the one in the constructor, rebuilds the three maps from the new bytes
 * before storing them. The maps therefore follow the bytes last passed in. Occupied slots go to
 * useMap and empty ones to unUseMap, while statuesMap records every slot.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

import java.util.HashMap;
import java.util.Map;

/**
 *================================================
 * 类描述：指令——读取索引列表包（结果包——44.FF）
 *================================================
 */

public class ResultReadCoListIndexesPackage extends ParamPackage {

    Map<Integer, Boolean> useMap = new HashMap<>();
    Map<Integer, Boolean> unUseMap = new HashMap<>();

    /**
     * Keys are slot numbers and values are true for a stored template.
     */
    Map<Integer, Boolean> statuesMap = new HashMap<>();

    public ResultReadCoListIndexesPackage(byte[] result) {
        setName("系统参数结果包");
        setData(result);
    }

    @Override
    public ParamPackage setData(byte[] data) {
        reFlashData(data);
        return super.setData(data);
    }

    private void reFlashData(byte[] data){
        // Clearing first means slots from an earlier, longer array do not linger. An input of n
        // bytes yields exactly 8n entries in statuesMap.
        useMap.clear();
        unUseMap.clear();
        statuesMap.clear();
        //每个字节 1 个bit代表一个槽位状态，0表示空指纹存储位置，1表示已经存有模板。
        for (int i = 0; i < data.length; i++) {
            byteIndex(data, i);
        }
    }

    public Map<Integer, Boolean> getUseIndexs(){
        // Returns the live internal map, not a copy. Caller changes therefore show up here, and
        // the next setData clears them.
        return useMap;
    }
    public Map<Integer, Boolean> getUnUseIndexs(){
        return unUseMap;
    }


    public Map<Integer, Boolean> getStatuesMap(){
        return statuesMap;
    }

    private void byteIndex(byte[] bytes, int index){
        byte b = bytes[index];

        // 从最低位到最高位依次为第1-8记录单元  真：使用了   假：未使用
        // j代表1个bit（低到高）
        for (int j = 0; j < 8; j++) {
            // Bit j of byte index maps to slot index*8+j. For example, byte 0x03 at index 1 marks
            // slots 8 and 9 used and slots 10 to 15 unused.
            int position = (index * 8) + j;

            // b is widened to int with sign extension, but the mask keeps only bit j. Bit 7 of a
            // negative byte therefore still gives 0x80, which is positive.
            boolean statues = (b & (1<<j)) > 0;

            if (statues){
                useMap.put(position, statues);
            }else{
                unUseMap.put(position, statues);
            }

            //表示 postion 的指纹槽位置的状态   真：使用了   假：未使用
            statuesMap.put(position, statues);
        }
    }


    /**
     * Prints 3 & (1<<j) for each of the eight bits: 1 for j=0, 2 for j=1, and 0 for the rest.
     */
    public static void main(String[] args) {
        for (int j = 0; j < 8; j++) {
            System.err.println(" j："+j +" 值："+ (3&(1<<j) ));
        }
    }

}
