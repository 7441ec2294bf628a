/*
 * Holds the match score that an auto-search returns. The score is built from every byte of the
 * array given to the constructor.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;

/**
 *================================================
 * 类描述：指令——自动搜索（结果—分数）
 *================================================
 */

public class ResultAutoSerch_Score extends ParamPackage{

    public ResultAutoSerch_Score(byte[] data) {
        setData(data);
        setName("自动搜索—结果—分数");
    }

    public int getScore(){
        // Converts the full data array, from offset 0 to its length, into one int with
        // IntgerByteUtils.bytes2Int. The score's width follows the received array.
        return IntgerByteUtils.bytes2Int(getData(), 0, getData().length);
    }


}
