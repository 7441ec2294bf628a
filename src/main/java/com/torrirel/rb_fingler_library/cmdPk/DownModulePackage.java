/*
 * Splits firmware bytes into chunks of at most size bytes and wraps each chunk in its own
 * DownModulePackage, built by prepareDownCharModulePackages. The outer object holds only that
 * ordered list; its own array is the base default. Every chunk but the last is marked Data_packet,
 * and the last is marked End_Data_packet.
 */
package com.torrirel.rb_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.cmdPk.base.FlagePackage;
import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;

import java.util.ArrayList;
import java.util.List;

/**
 * 升级模块的固件
 */

public class DownModulePackage extends BaseAutoCheckPackage {
    byte[] moduleData;
    int size;
    int buffId;

    List<BaseAutoCheckPackage> baseAutoCheckPackageList = new ArrayList<>();

    public DownModulePackage() {

    }

    /**
     * 更新固件
     *
     * @param size       每次处理数据的大小
     * @param moduleData 升级的数据
     */
    public DownModulePackage(int size, byte[] moduleData) {
        this();
        this.moduleData = moduleData;
        this.size = size;
        this.buffId = buffId;
        int curent = 0;
        // For 10 bytes and size 4, chunks start at 0, 4 and 8 with lengths 4, 4 and 2. Only the
        // third, where 8 + 2 >= 10, is End_Data_packet. size must be positive for curent to
        // advance, and empty data leaves the list empty.
        while (curent < moduleData.length) {
            int endpis = curent + size;
            int transLenth = 0;
            if (endpis >= moduleData.length) {
                transLenth = moduleData.length - curent;
            } else {
                transLenth = size;
            }
            byte[] temp = new byte[transLenth];
            System.arraycopy(moduleData, curent, temp, 0, transLenth);
            FlagePackage.FlageType type = FlagePackage.FlageType.Data_packet;
            if (curent + transLenth >= moduleData.length) {
                type = FlagePackage.FlageType.End_Data_packet;
            }
            BasePackage[] basePackages = DataPackageUtils.prepareDownCharModulePackages(temp, type);
            DownModulePackage downModulePackage = new DownModulePackage();
            downModulePackage.setPackages(basePackages);
            baseAutoCheckPackageList.add(downModulePackage);
            curent = endpis;
        }
    }

    public List<BaseAutoCheckPackage> getPackageList() {
        // Returns the list itself, so callers share it with this object.
        return baseAutoCheckPackageList;
    }
}
