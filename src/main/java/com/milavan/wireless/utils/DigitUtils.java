/*
 * Trims before parsing, so " 3.5 " gives 3.5, while "", "abc" and null all give null.
 */
package com.milavan.wireless.utils;

/**
 * Number parsing that gives null for text that is no number.
 */
public class DigitUtils {

    public static Double parseDouble(String value) {
        try {
            return value == null ? null : Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
