/*
 * Plain holder of a POI result; the coordinates are primitive doubles, so a missing point reads as
 * 0.
 */
package com.milavan.wireless.mtop.datamodel;

/**
 * A detail-address suggestion from the POI search.
 */
public class DetailAddressInfo {

    public String poiName;
    public String poiAddress;
    public String provinceName;
    public String cityName;
    public String districtName;
    public String areaId;
    public double longitude;
    public double latitude;
}
