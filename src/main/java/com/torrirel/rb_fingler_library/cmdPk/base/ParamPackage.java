/*
 * Base for reply parameter packages: data byte 0 holds the confirm code, toString prints the data
 * as hex, and getLocationValue reads integer fields at given offsets.
 */
package com.torrirel.rb_fingler_library.cmdPk.base;

import com.draratra.protocal.datapk.BasePackage;
import com.draratra.utilslib.data.IntgerByteUtils;
import com.draratra.utilslib.data.StringUtils;

public class ParamPackage extends BasePackage<ParamPackage>{
    public ParamPackage(){
        super(4,1,"参数包");
    }


    @Override
    public String toString() {
        return StringUtils.bytesToHexString(getData());
    }
    protected int getLocationValue(int n){return getLocationValue(n,1);}
    /**
     * Copies len bytes starting at offset n before converting them; if n plus len runs past the
     * data, System.arraycopy throws.
     */
    protected int getLocationValue(int n,int len){
        byte[]bytes=new byte[len];
        System.arraycopy(getData(),n,bytes,0,len);
        return IntgerByteUtils.bytes2Int(bytes,0,len);
    }

    public byte getConfirmCode(){
        return getData()[0];
    }

    /**
     * Null until setParamPackageList is called; the setter keeps a reference to the array it is
     * given.
     */
    ParamPackage[] paramPackageList;

    public ParamPackage[] getParamPackageList() {
        return paramPackageList;
    }

    public void setParamPackageList(ParamPackage[] pps) {
        this.paramPackageList=pps;
    }

}
