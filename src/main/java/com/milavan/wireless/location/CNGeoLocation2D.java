/*
 * Latitude and longitude in degrees, as CNLocationManager copies them from an Android Location.
 */
package com.milavan.wireless.location;

/**
 * A located point.
 */
public class CNGeoLocation2D {

    public double latitude;

    public double longitude;

    public CNGeoLocation2D(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
