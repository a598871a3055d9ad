package com.taobao.login4android.broadcast;

/**
 * Stand-in for the sign-in SDK's broadcast actions; the name of each is the broadcast's action.
 */
public enum LoginAction {
    NOTIFY_LOGIN_SUCCESS,
    NOTIFY_LOGIN_FAILED,
    NOTIFY_LOGIN_CANCEL,
    NOTIFY_LOGOUT
}
