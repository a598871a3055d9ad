/*
 * Plain holder of the intersect-division reply; unlike FormatAddressResponseData, its codes are
 * strings.
 */
package com.milavan.wireless.postman.data.api.entity;

/**
 * The division and street at a point.
 */
public class IntersectDivisionEntity {

    public String provinceName;
    public String cityName;
    public String districtName;
    public String districtCode;
    public String streetName;
    public String streetCode;
}
