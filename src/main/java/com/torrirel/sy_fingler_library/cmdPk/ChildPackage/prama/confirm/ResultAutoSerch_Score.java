/*
 * Keeps the raw bytes of the match score, and getScore turns the whole array from offset 0 into
 * one int, so the value depends on how many bytes the reply carries.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;

public class ResultAutoSerch_Score extends ParamPackage {
    public ResultAutoSerch_Score(byte[] data) {
        setData(data);
        setName("自动搜索—结果—分数");
    }

    public int getScore(){
        return IntgerByteUtils.bytes2Int(getData(),0,getData().length);
    }

}
