/*
 * Serializable value object for one address book entry, whose public fields other code fills
 * directly, as DataTranslator does from cache rows.
 */
package com.milavan.commonlibrary.net.dto;

import java.io.Serializable;

/**
 * One address of the user's book, as the server and the screens pass it. addressType is "sender"
 * or "receiver".
 */
public class UserAddressInfoData implements Serializable {

    public String addressId;
    public String addressType;
    public String name;
    public String mobilePhone;
    public String telePhone;
    public String provName;
    public String cityName;
    public String areaName;
    public String areaId;
    public String areaString;
    public String streetId;
    public String streetName;
    public String address;
    public String poiName;
    public String poiAddress;
    /**
     * Boxed, so an address with no point holds null rather than 0.
     */
    public Double longitude;
    public Double latitude;
    public int source;

    /**
     * Only name and mobilePhone have getters; every other field is read directly.
     */
    public String getName() {
        return name;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }
}
