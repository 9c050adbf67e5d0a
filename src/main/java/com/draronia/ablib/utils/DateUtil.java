/*
 * Converts between server time strings and formatted dates using SimpleDateFormat with the China
 * locale, creating a new formatter on each call.
 */
package com.draronia.ablib.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

    private DateUtil() {
    }

    /**
     * 服务器时间（秒，字符串）按pattern格式化；为空或非法返回""
     */
    public static String formatDate(String seconds, String pattern) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        try {
            // Seconds become milliseconds, so "1" gives 1000 ms; formatting uses the device's
            // default time zone.
            return getSomeDay(Long.parseLong(seconds.trim()) * 1000, pattern);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static String getSomeDay(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static long getTimeMillis(String time) {
        return getTimeMillis(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static long getTimeMillis(String time, String pattern) {
        try {
            // Null or unparseable input returns 0, the epoch, instead of throwing.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
