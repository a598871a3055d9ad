/*
 * Request object for the mtop API named in API_NAME, version 1.0, sent without ecode or session.
 * It carries a position-validity flag and the latitude and longitude as strings, which stay false
 * and null unless set.
 */
package com.milavan.wireless.sendpackage.data.api.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCnwirelessIsShowPostmanEntryRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.cnwireless.showpostmanentryservice.isshowpostmanentry";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;

    //定位是否有效
    public boolean validPosition = false;

    //纬度
    public String latitude = null;

    //经度
    public String longitude = null;

}
