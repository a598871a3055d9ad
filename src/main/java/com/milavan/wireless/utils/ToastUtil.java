/*
 * Shows short toasts and ignores calls made without a Context.
 */
package com.milavan.wireless.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, int resId) {
        // The resource is resolved to text and passed to the String overload.
        if (context != null) {
            show(context, context.getString(resId));
        }
    }
}
