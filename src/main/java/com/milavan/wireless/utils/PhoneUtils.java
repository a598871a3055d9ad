/*
 * Normalises phone numbers written with separators or a country prefix.
 */
package com.milavan.wireless.utils;

/**
 * Phone number clean-up.
 */
public class PhoneUtils {

    /**
     * Drops spaces, dashes and brackets and the +86 or 0086 country prefix: "+86 138-0013-8000"
     * gives "13800138000". Null stays null.
     */
    public static String formatPhone(String phone) {
        if (phone == null) {
            return null;
        }
        // Separators are removed first, so a prefix followed by a space is still found; full-width
        // brackets are removed too.
        String digits = phone.replaceAll("[\\s\\-()（）]", "");
        if (digits.startsWith("+86")) {
            digits = digits.substring(3);
        } else if (digits.startsWith("0086")) {
            digits = digits.substring(4);
        }
        return digits;
    }
}
