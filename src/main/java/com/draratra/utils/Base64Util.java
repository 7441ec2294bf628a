package com.draratra.utils;

/**
 * @describe 同 {@link com.draratra.utilslib.data.Base64Util}
 */
public class Base64Util extends com.draratra.utilslib.data.Base64Util {
}
