/*
 * One row of the local address cache as plain public fields, which DataTranslator turns into
 * UserAddressInfoData.
 */
package com.milavan.wireless.components.dao.db;

/**
 * A row of the local address cache. options is the address type, 0 sender and 1 receiver.
 */
public class GuoguoAddress {

    /**
     * Name of the cache's table in the local database.
     */
    public static final String TABLE = "guoguo_address";

    public String addressId;
    /**
     * userId and gmtModified stay in the cache only; DataTranslator copies neither.
     */
    public String userId;
    public int options;
    public String name;
    public String mobilePhone;
    public String telePhone;
    public String provName;
    public String cityName;
    public String areaName;
    public String areaId;
    public String streetId;
    public String streetName;
    public String address;
    public long gmtModified;
}
