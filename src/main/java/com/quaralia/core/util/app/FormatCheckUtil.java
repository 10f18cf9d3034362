/*
 * Each check needs a non-empty string that fully matches its pattern; null or empty input returns
 * false.
 */
package com.quaralia.core.util.app;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class FormatCheckUtil {

    /**
     * 11位手机号，1开头
     */
    public static boolean isMobile(String text) {
        return matches("^1\\d{10}$", text);
    }

    /**
     * 固定电话：可带区号（3-4位，可用-隔开）和分机号
     */
    public static boolean isTelephone(String text) {
        // Examples: 010-12345678-123 and 12345678 match, but the 9-digit 123456789 does not.
        return matches("^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$", text);
    }

    public static boolean isEmail(String text) {
        // At least one dot is required after @, so user@localhost fails.
        return matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", text);
    }

    public static boolean isNumber(String text) {
        return matches("^\\d+$", text);
    }

    private static boolean matches(String regex, String text) {
        return !TextUtils.isEmpty(text) && Pattern.matches(regex, text);
    }
}
