/*
 * Request for the address list call; it carries no parameters, and NEED_SESSION true lets the
 * session tell the server whose book to return.
 */
package com.milavan.wireless.sendpackage.data.api.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The signed-in user's address book.
 */
public class MtopCnwirelessCNUserAddressServiceQueryAddressListRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.cnwireless.CNUserAddressService.queryAddressList";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = true;
}
