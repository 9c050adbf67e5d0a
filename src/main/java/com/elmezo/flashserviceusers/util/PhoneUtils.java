/*
 * Validates by regex: exactly 11 digits starting with 1, so "12345678901" passes, any "+" prefix
 * fails, and null gives false.
 */
package com.elmezo.flashserviceusers.util;

import java.util.regex.Pattern;

public class PhoneUtils {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /**
     * 大陆手机号：1开头的11位数字
     */
    public static boolean checkPhoneNum(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
