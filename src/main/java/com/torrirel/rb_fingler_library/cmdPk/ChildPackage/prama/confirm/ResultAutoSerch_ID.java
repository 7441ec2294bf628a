/*
 * Holds the template id that an auto-search returns. The id is built from every byte of the array
 * handed to the constructor.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;

/**
 *================================================
 * 类描述：指令——自动搜索（结果—ID）
 *================================================
 */

public class ResultAutoSerch_ID extends ParamPackage{

    public ResultAutoSerch_ID(byte[] data) {
        setData(data);
        setName("自动搜索—结果—Id");
    }

    public int getId(){
        // Passes the whole data array, from offset 0 to its full length, to
        // IntgerByteUtils.bytes2Int. The id's width therefore follows the length of the received
        // array.
        return IntgerByteUtils.bytes2Int(getData(),0,getData().length);
    }


}
