/*
 * Request object for the format-address call; API_NAME and VERSION name it, and it needs neither a
 * session nor an ecode.
 */
package com.milavan.wireless.sendpackage.data.api.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Parses an address text into name, mobile, area, street and detail.
 */
public class MtopCnwirelessCNDivisionServiceFormatAddressRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.cnwireless.CNDivisionService.formatAddress";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;

    /**
     * The raw text to parse, null until the caller sets it.
     */
    public String content = null;
}
