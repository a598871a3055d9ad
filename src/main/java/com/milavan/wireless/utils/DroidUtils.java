/*
 * Converts dp to pixels, rounding half up: 3 dp at density 1.5 is 4.5 + 0.5, which gives 5.
 */
package com.milavan.wireless.utils;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public class DroidUtils {

    public static int convertDipToPixel(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
