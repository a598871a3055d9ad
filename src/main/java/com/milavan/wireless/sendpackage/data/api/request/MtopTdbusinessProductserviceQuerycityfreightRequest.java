/*
 * Request object for the city-freight query API, version 1.0, sent without ecode or session.
 * Unlike the postman-entry request, it sends coordinates as doubles, and any numeric field that is
 * never set goes out as zero.
 */
package com.milavan.wireless.sendpackage.data.api.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTdbusinessProductserviceQuerycityfreightRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.tdbusiness.productservice.querycityfreight";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;

    //来源
    public long orderSource = 0;

    //当前定位详细地址
    public String address = null;

    //当前定位地址纬度，用于查询定位地城市
    public double latitude = 0.0d;

    //当前定位
    public long divisionId = 0l;

    //当前定位地址经度，用于查询定位地城市
    public double longitude = 0.0d;
}
