/*
 * Static string helpers for slicing, number checks, reversing, upper-casing, int conversion,
 * URL-encoding of wide characters and trimming repeated affixes.
 */
package com.quaralia.core.app;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串帮助类
 *
 */
public class StringUtil {


    /**
     * 截取两个字符串中的字符串
     *
     * @param original      字符串
     * @param beforeString  字符串1
     * @param afterSting    字符串2
     */
    public static String substringBetween(String original, String beforeString, String afterSting) {
        try {
            // Uses the first occurrence of each marker, so ("a[b]c", "[", "]") gives "b". A
            // missing beforeString makes the start 0, so ("abc]", "[", "]") gives "abc". Null
            // input, or an end marker before the start, throws, and the catch returns "".
            original = original.substring(original.indexOf(beforeString) + beforeString.length(), original.indexOf(afterSting));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return original;
    }

    /**
     * 判断字符串是否是数字
     */
    public static boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }
        // At least one digit is required, so the empty string, "-" and "+" are not numeric.
        // "12a" and "1.5" are not either.
        Pattern pattern = Pattern.compile("^[-+]?[0-9]+");
        // matches() needs the whole string to fit and length is unbounded, so "99999999999" counts
        // as numeric even though it overflows int.
        return pattern.matcher(str).matches();
    }

    /**
     * 字符串逆序  reverse
     */
    public static String reverse(String string) {
        return new StringBuilder(string).reverse().toString();
    }

    /**
     * 判断字符串不为空的情况下转大写
     *
     * @param upper 待转换的大写
     */
    public static String toUpperCase(String upper) {
        // Locale.ENGLISH keeps the result independent of the device locale; Turkish rules, for
        // example, would map "i" to a dotted capital.
        return !TextUtils.isEmpty(upper) ? upper.toUpperCase(Locale.ENGLISH) : upper;
    }

    public static int toInt(Object o) {
        return toIntOrDefault(o, 0);
    }

    public static int toIntOrDefault(Object o, int defaultInt) {
        // Types not handled below, such as Byte, and strings like "1.5" that fail to parse leave
        // defaultInt.
        int intValue = defaultInt;
        if (o == null) {
            return intValue;
        }
        try {
            if (o instanceof Integer) {
                intValue = ((Integer) o).intValue();
            } else if (o instanceof Double) {
                // Doubles and floats truncate toward zero, so 3.9 becomes 3 and -3.9 becomes -3.
                intValue = (int) Double.class.cast(o).doubleValue();
            } else if (o instanceof String) {
                intValue = Integer.parseInt(String.class.cast(o));
            } else if (o instanceof Long) {
                // A Long above Integer.MAX_VALUE, such as 5000000000, keeps defaultInt. One below
                // Integer.MIN_VALUE passes this check but fails in parseInt, which also leaves
                // defaultInt.
                if (Long.class.cast(o) <= Integer.MAX_VALUE) {
                    intValue = Integer.parseInt(o + "");
                }
            } else if (o instanceof Float) {
                intValue = (int) Float.class.cast(o).floatValue();
            } else if (o instanceof Boolean) {
                intValue = Boolean.class.cast(o) ? 1 : 0;
            } else if (o instanceof Short) {
                intValue = Short.class.cast(o);
            }
        } catch (Exception e) {

        }
        return intValue;
    }

    /**
     * 字符串中所有非单字节（0x00-0xff以外）字符全部通过URLEncoder转义
     */
    public static String encodeNonAscii(String string) {
        try {
            Pattern pattern = Pattern.compile("[^\\x00-\\xff]");
            Matcher matcher = pattern.matcher(string);
            while (matcher.find()) {
                String target = matcher.group();
                // The matcher keeps scanning the unchanged input while replaceAll rewrites every
                // copy of the character, so "a中" becomes "a%E4%B8%AD" and later repeats of the
                // same character are already replaced.
                string = string.replaceAll(target, URLEncoder.encode(target, "utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * 在字符串首尾均移除指定字符串
     */
    public static String trimPrefixAndSuffix(String string, String trim) {
        // Repeats are stripped from both ends, so ("//a//", "/") gives "a" and ("///", "/") gives
        // "". A null or empty argument returns string unchanged.
        if (!TextUtils.isEmpty(string) && !TextUtils.isEmpty(trim)) {
            // 移除头部
            while (string.startsWith(trim)) {
                string = string.substring(trim.length());
            }
            // 移除尾部
            while (string.endsWith(trim)) {
                string = string.substring(0, string.length() - trim.length());
            }
        }
        return string;
    }
}
