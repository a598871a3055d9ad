/*
 * Request for address deletion; NEED_SESSION true ties it to the signed-in user's session.
 */
package com.milavan.wireless.sendpackage.data.api.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Deletes one address of the signed-in user.
 */
public class MtopCnwirelessCNUserAddressServiceDeleteAddressRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.cnwireless.CNUserAddressService.deleteAddress";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = true;

    /**
     * Id of the address to delete, as in UserAddressInfoData.addressId.
     */
    public String addressId = null;
}
