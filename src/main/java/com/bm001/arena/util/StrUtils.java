/*
 * Checks strings for blankness and for an 11-digit mobile number format.
 */
package com.bm001.arena.util;

import java.util.regex.Pattern;

/**
 * 字符串判断。
 */
public class StrUtils {

    /**
     * 中国大陆手机号：1 开头，第二位 3-9，共 11 位数字。
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * null、空串或只有空白时为 true。
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotNull(String str) {
        return !isNull(str);
    }

    /**
     * 是否为手机号（去掉首尾空白后判断）。
     */
    public static boolean checkPhone(String phone) {
        // Surrounding spaces are ignored, so " 13812345678 " matches, while "12812345678" fails on
        // its second digit.
        return phone != null && PHONE_PATTERN.matcher(phone.trim()).matches();
    }
}
