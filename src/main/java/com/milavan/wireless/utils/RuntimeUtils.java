/*
 * Thin wrapper over the Login class: static session checks and sign-in calls, plus the user id
 * read through the shared instance.
 */
package com.milavan.wireless.utils;

import com.taobao.login4android.Login;

/**
 * The signed-in user, and the calls that start sign-in.
 */
public class RuntimeUtils {

    private static final RuntimeUtils sInstance = new RuntimeUtils();

    public static RuntimeUtils getInstance() {
        return sInstance;
    }

    public static boolean isLogin() {
        return Login.checkSessionValid();
    }

    /**
     * Starts sign-in with its screen; the result arrives as a login broadcast.
     */
    public static void login() {
        Login.login(true);
    }

    /**
     * Signs in again with the saved account, without a screen.
     */
    public static void autoLogin() {
        Login.login(false);
    }

    /**
     * This is an instance method, so callers reach it through getInstance.
     */
    public String getUserId() {
        return Login.getUserId();
    }
}
