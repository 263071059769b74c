package com.caltario.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具类
 */
public class DateTimeUtils {
    /**
     * @param pattern 日期格式，如 yyyy-MM-dd HH:mm
     * @return 按格式输出的当前时间
     */
    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
