/*
 * Reads a search command's reply: data byte 0 holds the confirm code, bytes 1–2 the matched
 * template number and bytes 3–4 the match score, each pair turned into an int by
 * IntgerByteUtils.bytes2Int.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;

/**
 * 搜索指令的应答参数包
 */
public class ResultSerchConfirmPackage extends ParamPackage {

    public ResultSerchConfirmPackage(){
        setLen(3);
    }


    //第1、2字节为搜索到的模板号
    public int getNumber(){
        // Copies data[1] and data[2] into a new two-byte array so that bytes2Int converts exactly
        // that pair.
        byte[]bys = new byte[2];
        bys[0]=getData()[1];
        bys[1]=getData()[2];
        return IntgerByteUtils.bytes2Int(bys,0,2);
    }

    //第3、4字节为比对得分
    public int getScore(){
        byte[]bys = new byte[2];
        bys[0]=getData()[3];
        bys[1]=getData()[4];
        return IntgerByteUtils.bytes2Int(bys,0,2);
    }

    public static class ConFirmCode{
        public static final byte Ok =0;
        public static final byte error=1;//收包有错
        public static final byte unSerch=9;//没搜索到
    }

    /**
     * Codes not listed in ConFirmCode, such as 5, fall through the switch and give an empty
     * string.
     */
    public String getConfirmStr(){
        switch (getConfirmCode()){
            case ConFirmCode.Ok:
                return "生成特征成功";
            case ConFirmCode.error:
                return "收包有错";
            case ConFirmCode.unSerch:
                return "没搜索到";
        }
        return "";
    }
}
