package com.taobao.login4android;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.taobao.login4android.broadcast.LoginAction;

/**
 * Plain stand-in for the sign-in service, which is not rebuilt here. login signs in the account
 * that the system property "login.account" names (no account: sign-in fails) and broadcasts the
 * result, as the real service does once its own screen has finished.
 */
public class Login {

    public static final String ACCOUNT_PROPERTY = "login.account";

    private static String sUserId;

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static String getUserId() {
        return sUserId;
    }

    /**
     * This stub checks only that a user id is set, whereas the real SDK also checks that the
     * session has not expired.
     */
    public static boolean checkSessionValid() {
        return sUserId != null;
    }

    /**
     * Signs in the configured account; showUI only says whether a real service would show its
     * screen.
     */
    public static void login(boolean showUI) {
        final String account = System.getProperty(ACCOUNT_PROPERTY);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sUserId = (account == null || account.length() == 0) ? null : account;
                broadcast(sUserId != null ? LoginAction.NOTIFY_LOGIN_SUCCESS : LoginAction.NOTIFY_LOGIN_FAILED);
            }
        });
    }

    public static void logout() {
        sUserId = null;
        broadcast(LoginAction.NOTIFY_LOGOUT);
    }

    private static void broadcast(LoginAction action) {
        if (sContext != null) {
            sContext.sendBroadcast(new Intent(action.name()).setPackage(sContext.getPackageName()));
        }
    }
}
