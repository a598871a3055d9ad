/*
 * Request for the intersect-division call, sent without a session; the point goes in longitude and
 * latitude.
 */
package com.milavan.wireless.sendpackage.data.api.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The division and street nearest a point.
 */
public class MtopCnwirelessCNDivisionServiceQueryIntersectDivisionRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.cnwireless.CNDivisionService.queryIntersectDivision";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;

    /**
     * Both default to 0.0, so coordinates left unset send the point 0,0.
     */
    public double longitude = 0.0d;

    public double latitude = 0.0d;
}
