/*
 * Failure code and message passed to onLocateFail.
 */
package com.milavan.wireless.location;

/**
 * Why locating failed.
 */
public class CNLocateError {

    /**
     * NO_PERMISSION is set on a SecurityException, NO_PROVIDER when no provider is enabled.
     */
    public static final int NO_PERMISSION = 1;
    public static final int NO_PROVIDER = 2;

    public int code;

    public String message;

    public CNLocateError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
