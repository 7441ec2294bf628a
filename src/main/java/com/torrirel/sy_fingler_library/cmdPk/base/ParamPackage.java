/*
 * Holds a parameter payload and reads fields from it. getLocationValue copies len bytes starting
 * at location and converts them with IntgerByteUtils, and byte 0 is read as the confirm code.
 */
package com.torrirel.sy_fingler_library.cmdPk.base;

import com.draratra.protocal.datapk.BasePackage;
import com.draratra.utilslib.data.IntgerByteUtils;
import com.draratra.utilslib.data.StringUtils;

public class ParamPackage extends BasePackage<ParamPackage> {

    public ParamPackage() {
        super(0x04, 0x01, "参数包");
    }

    /**
     * Optional nested packages; the constructor doesn't set them, so this stays null until
     * setParamPackageList is called.
     */
    ParamPackage[] paramPackageList;

    public ParamPackage[] getParamPackageList() {
        return paramPackageList;
    }

    public void setParamPackageList(ParamPackage[] paramPackageList) {
        this.paramPackageList = paramPackageList;
    }


    public String toString() {
        return StringUtils.bytesToHexString(getData());
    }

    protected int getLocationValue(int location) {
        return getLocationValue(location, 1);
    }

    protected int getLocationValue(int location, int len) {
        byte[] vs = new byte[len];
        // Throws if location plus len exceeds the data length. For example, location 12 with len 2
        // needs at least 14 bytes.
        System.arraycopy(getData(), location, vs, 0, len);
        return IntgerByteUtils.bytes2Int(vs, 0, vs.length);

    }

    /**
     * 获取包表示的confirm码
     */
    public byte getConfirmCode() {
        return getData()[0];
    }
}
