package com.draratra.seriallib;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * @describe 串口：init 打开后提供输入输出流，SerialHelper3 在其上收发
 */
public interface ISerial {

    void init() throws Exception;

    boolean isOpen();

    InputStream getInputStream();

    OutputStream getOutputStream();

    void close();
}
