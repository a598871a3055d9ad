/*
 * Receives the single outcome of a request started by CNLocationManager.startLocating.
 */
package com.milavan.wireless.location;

/**
 * How a locating request ended; exactly one method is called, on the main thread.
 */
public interface CNLocationListener {

    void onLocateSuccess(CNGeoLocation2D geo2D);

    void onLocateTimeout();

    void onLocateFail(CNLocateError error);
}
