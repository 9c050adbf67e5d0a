/*
 * Formats the current device time as year-month-day hours:minutes text, building a new formatter
 * on each call.
 */
package com.elmezo.flashserviceusers.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AgeUtils {

    /**
     * 当前时间，用于“最后更新”
     */
    public static String getNowTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }
}
