/*
 * Null-tolerant string checks, where blank means empty after trimming.
 */
package com.milavan.wireless.utils;

/**
 * String checks shared by the app.
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * "  " is blank but not empty; trim also removes tabs and line breaks.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    /**
     * The trimmed text, or "" for null.
     */
    public static String trimNull2Blank(String s) {
        return s == null ? "" : s.trim();
    }
}
