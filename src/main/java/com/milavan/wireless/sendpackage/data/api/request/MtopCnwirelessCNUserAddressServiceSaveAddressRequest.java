/*
 * Request whose API name is built from the method passed in, so one class serves every save
 * variant.
 */
package com.milavan.wireless.sendpackage.data.api.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Saves an address (method saveAddress, editAddress, createAddress or createDefaultAddress). The
 * address travels as JSON; notSaveToBook keeps the book unchanged and force skips the street
 * check.
 */
public class MtopCnwirelessCNUserAddressServiceSaveAddressRequest implements IMTOPDataObject {

    public MtopCnwirelessCNUserAddressServiceSaveAddressRequest(String method) {
        // For example, createAddress gives mtop.cnwireless.CNUserAddressService.createAddress; the
        // string is appended as given, without any check.
        this.API_NAME = "mtop.cnwireless.CNUserAddressService." + method;
    }

    public String API_NAME;

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = true;

    /**
     * JSON text of the address, null until the caller sets it.
     */
    public String address = null;

    public boolean notSaveToBook = false;

    public boolean force = false;
}
