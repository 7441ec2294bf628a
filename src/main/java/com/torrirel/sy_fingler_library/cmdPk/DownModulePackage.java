/*
 * Splits a template byte array into consecutive chunks of at most size bytes and gives each chunk
 * its own DownModulePackage, built by DataPackageUtils.prepareDownCharModulePackages and collected
 * for getPackageList in input order; every chunk is flagged Data_packet except the last, which is
 * flagged End_Data_packet. The outer object's own package array stays as the no-argument
 * constructor left it.
 */
package com.torrirel.sy_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.cmdPk.base.FlagePackage;
import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;

import java.util.ArrayList;
import java.util.List;

/**下载模板数据包*/
public class DownModulePackage extends com.torrirel.rb_fingler_library.cmdPk.BaseAutoCheckPackage {
    List<com.torrirel.rb_fingler_library.cmdPk.BaseAutoCheckPackage> baseAutoCheckPackageList=new ArrayList<>();
    byte[] moduleData;
    int buffId,size;
    public DownModulePackage(int size, byte[] moduleData) {
        this();
        this.moduleData=moduleData;
        this.size=size;
        this.buffId=buffId;
        //模版数据拆分：量化每包数据长度为size
        for(int i=0;i<moduleData.length;i+=size){
            // Example: 10 bytes with size 4 give chunks at offsets 0, 4 and 8 of 4, 4 and 2 bytes,
            // and only the third is flagged End_Data_packet; empty input gives no chunks.
            int len=i+size>=moduleData.length?moduleData.length-i:size;
            byte[] newModule=new byte[len];
            System.arraycopy(moduleData,i,newModule,0,len);
            FlagePackage.FlageType flageType=FlagePackage.FlageType.Data_packet;
            if(i+len>=moduleData.length)flageType=FlagePackage.FlageType.End_Data_packet;
            BasePackage[] packages = DataPackageUtils.prepareDownCharModulePackages(newModule,flageType);
            DownModulePackage dmp=new DownModulePackage();
            dmp.setPackages(packages);
            baseAutoCheckPackageList.add(dmp);
        }
    }
    public List<com.torrirel.rb_fingler_library.cmdPk.BaseAutoCheckPackage> getPackageList() {return baseAutoCheckPackageList;}

    public DownModulePackage() {super();}

}
