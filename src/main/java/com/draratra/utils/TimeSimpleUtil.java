package com.draratra.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @describe 时间格式化与解析，默认格式 yyyy-MM-dd HH:mm:ss，本地时区
 */
public class TimeSimpleUtil {

    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String TimeNowWithFormat() {
        return TimeNowWithFormat(DEFAULT_FORMAT);
    }

    public static String TimeNowWithFormat(String pattern) {
        return timeStamp2Date(System.currentTimeMillis(), pattern);
    }

    /**
     * 毫秒时间戳转默认格式
     */
    public static String timeStamp2Date(long time) {
        return timeStamp2Date(time, DEFAULT_FORMAT);
    }

    public static String timeStamp2Date(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 按默认格式解析
     */
    public static Date parse(String time) throws ParseException {
        if (time == null) throw new ParseException("time is null", 0);
        return new SimpleDateFormat(DEFAULT_FORMAT, Locale.getDefault()).parse(time);
    }
}
