/*
 * Plain holder of parsed address parts; the two codes are primitive longs, so a code that was not
 * found reads as 0, not null.
 */
package com.milavan.wireless.mtop.response.data;

/**
 * The parts the server found in an address text; a part it didn't find is null.
 */
public class FormatAddressResponseData {

    public String name;
    public String mobile;
    public String provinceName;
    public String cityName;
    public String districtName;
    public long districtCode;
    public String streetName;
    public long streetCode;
    public String addrDetail;
}
