/*
 * Reads and writes one private preferences file. The file is looked up through the application
 * instance on every call, so any class can use it without a Context.
 */
package com.milavan.wireless.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.milavan.wireless.MilavanApplication;

/**
 * The app's preferences file.
 */
public class SharedPreUtils {

    public static final String PREFS_NAME = "guoguo_prefs";

    public static final String KEY_AREA_CODE = "area_code";

    private static final SharedPreUtils sInstance = new SharedPreUtils();

    public static SharedPreUtils getInstance() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        return MilavanApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBooleanStorage(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public void saveStorage(String key, boolean value) {
        // apply writes to disk in the background, but the new value can be read back at once.
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * The district code saved for the user's own area, or null.
     */
    public String getAreaCode() {
        return prefs().getString(KEY_AREA_CODE, null);
    }
}
