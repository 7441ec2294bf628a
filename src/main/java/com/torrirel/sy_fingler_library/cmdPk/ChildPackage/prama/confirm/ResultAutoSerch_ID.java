/*
 * Keeps the raw bytes of the ID reported by an automatic search, and getId turns the whole array,
 * from offset 0 to its length, into one int with bytes2Int.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;

public class ResultAutoSerch_ID extends ParamPackage {
    public ResultAutoSerch_ID(byte[] data) {
        setData(data);
        setName("自动搜索—结果—Id");
    }

    public int getId(){
        return IntgerByteUtils.bytes2Int(getData(),0,getData().length);
    }

}
