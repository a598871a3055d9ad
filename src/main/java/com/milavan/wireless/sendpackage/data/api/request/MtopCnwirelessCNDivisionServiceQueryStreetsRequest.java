/*
 * Request for the streets call, sent without a session.
 */
package com.milavan.wireless.sendpackage.data.api.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The streets of one district.
 */
public class MtopCnwirelessCNDivisionServiceQueryStreetsRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.cnwireless.CNDivisionService.queryStreets";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;

    /**
     * The district to list; each AreaItem in the reply is one of its streets.
     */
    public String areaId = null;
}
