package com.draratra.seriallib;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * @describe 串口：打开后提供输入输出流，供 {@link com.draratra.seriallib.serial3.SerialHelper3} 收发
 */
public interface ISerial {

    /**
     * 打开串口
     */
    void init() throws Exception;

    boolean isOpen();

    InputStream getInputStream();

    OutputStream getOutputStream();

    void close();
}
