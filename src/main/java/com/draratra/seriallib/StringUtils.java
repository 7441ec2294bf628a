package com.draratra.seriallib;

/**
 * @describe 串口数据的十六进制转换，见 {@link com.draratra.utilslib.data.StringUtils}
 */
public class StringUtils extends com.draratra.utilslib.data.StringUtils {
}
