/*
 * Holds the template count read from the device and converts its data bytes into that number.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;

public class ResultTemplateNumPackage extends ParamPackage {
    public ResultTemplateNumPackage(){
        setLen(2);
        setName("读取模板数量结果");
    }
    public ResultTemplateNumPackage(byte[] bytes){
         // this() sets the length and name first, then setData stores the given bytes.
         this();
         setData(bytes);
    }
    public int getTempLateNum(){

        return IntgerByteUtils.bytes2Int(getData(),0,getData().length);
    }
}
