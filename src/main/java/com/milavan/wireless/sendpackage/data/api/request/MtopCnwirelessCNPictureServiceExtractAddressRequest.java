/*
 * The step after an upload: the url from the upload reply goes here to get the text read from the
 * picture, and no session is needed.
 */
package com.milavan.wireless.sendpackage.data.api.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Reads the sender or receiver written on an uploaded picture, found by its address.
 */
public class MtopCnwirelessCNPictureServiceExtractAddressRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.cnwireless.CNPictureService.extractAddress";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;

    public String url = null;
}
