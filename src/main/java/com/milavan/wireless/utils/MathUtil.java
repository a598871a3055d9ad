/*
 * Single positivity check; zero, negatives and NaN all give false.
 */
package com.milavan.wireless.utils;

/**
 * Number checks.
 */
public class MathUtil {

    public static boolean bigThanZero(double value) {
        return value > 0;
    }
}
