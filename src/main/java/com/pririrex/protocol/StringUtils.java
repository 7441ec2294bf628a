package com.pririrex.protocol;

/**
 * @describe 协议帧的十六进制与整数转换，见 {@link com.draratra.utilslib.data.StringUtils}
 */
public class StringUtils extends com.draratra.utilslib.data.StringUtils {
}
