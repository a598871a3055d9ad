/*
 * Keeps a static reference to the running Application, set in onCreate, and initialises the login
 * library there.
 */
package com.milavan.wireless;

import android.app.Application;

import com.taobao.login4android.Login;

/**
 * The app's Application; the module reaches the application context through getInstance.
 */
public class MilavanApplication extends Application {

    /**
     * Null until onCreate has run.
     */
    private static MilavanApplication sInstance;

    public static MilavanApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Login.init(this);
    }
}
