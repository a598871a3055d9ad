/*
 * Package-private state that CNLocationManager sets and reads; callers only hold the token.
 */
package com.milavan.wireless.location;

import android.location.LocationListener;

/**
 * Names one locating request, to ask whether it finished or to cancel it.
 */
public class CNLocateToken {

    boolean finished;

    LocationListener listener;
}
