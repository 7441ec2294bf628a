package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;

/**
 * 把指定缓冲区中的指纹特征保存到指定指纹库位置 <br>
 * 载荷	缓冲区号，存储位置序号 <br>
 * 模组由“存储区号（BufferID）”指定的 CHAR BUFFER 中 读取特征文件并将该特征文件存 到 FLASH 指纹库中的 “位置序号（PageID）”指定的位置。<br>
 *
 */
public class StoreCharIdPackage extends ParamPackage {

    public StoreCharIdPackage() {
        super();
        setName("自动搜索—参数—Id");
        // Default id 0 as two bytes, so the package always carries a payload.
        setId(0);
    }

    public StoreCharIdPackage(int id) {
        this();
        setId(id);
    }

    public void setId(int id) {
        // Two-byte payload, so the id must fit in 16 bits.
        setData(IntgerByteUtils.int2Bytes(id, 2));
    }
}
