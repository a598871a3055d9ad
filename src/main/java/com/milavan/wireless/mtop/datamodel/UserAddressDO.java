/*
 * Plain holder of the server's proposed correction; the coordinates arrive as strings and must be
 * parsed before they are used as numbers.
 */
package com.milavan.wireless.mtop.datamodel;

/**
 * The server's correction when it refuses an address: the message to show and the street, point
 * and place it proposes.
 */
public class UserAddressDO {

    public String msgTip;
    public String streetId;
    public String streetName;
    public String longitude;
    public String latitude;
    public String poiName;
}
