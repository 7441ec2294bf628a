/*
 * Validates phone strings against one precompiled pattern.
 */
package com.torrozo.tailbox.utils;

import java.util.regex.Pattern;

/**
 * @describe 手机号格式校验
 */
public class PhoneFormatCheckUtils {

    /**
     * 中国大陆手机号：11 位，1 开头，第二位 3-9
     */
    private static final Pattern CHINA_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isChinaPhoneLegal(String phone) {
        // Null returns false, and matches() needs the whole string, so spaces or a +86 prefix
        // fail.
        return phone != null && CHINA_PHONE.matcher(phone).matches();
    }
}
