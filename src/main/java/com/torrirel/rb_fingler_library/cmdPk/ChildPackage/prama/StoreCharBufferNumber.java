package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;

/**
 * 把指定缓冲区中的指纹特征保存到指定指纹库位置 <br>
 * 载荷	缓冲区号，存储位置序号 <br>
 * 模组由“存储区号（BufferID）”指定的 CHAR BUFFER 中 读取特征文件并将该特征文件存 到 FLASH 指纹库中的 “位置序号（PageID）”指定的位置。<br>
 *
 */
public class StoreCharBufferNumber extends ParamPackage {

    public StoreCharBufferNumber() {
        super();
        // Default buffer number is 2 until setCount replaces it.
        setData(new byte[]{(byte) 0x02});
        setName("存储特征—参数—缓冲区号");
    }

    public StoreCharBufferNumber(int count) {
        this();
        setCount(count);
    }

    /**
     * One-byte payload, so the buffer number must fit in one byte.
     */
    public void setCount(int count) {
        setData(IntgerByteUtils.int2Bytes(count, 1));
    }
}
