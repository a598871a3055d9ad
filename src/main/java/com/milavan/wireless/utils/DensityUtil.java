/*
 * Reads the platform's status bar height dimension in pixels. getIdentifier gives 0 when the
 * resource is absent, and the result is then 0.
 */
package com.milavan.wireless.utils;

import android.content.Context;

/**
 * Sizes of the system's bars.
 */
public class DensityUtil {

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
