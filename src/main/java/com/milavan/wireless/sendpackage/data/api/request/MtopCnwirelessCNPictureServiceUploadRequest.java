/*
 * Request for the picture upload call, sent without a session; the reply returns the server url
 * together with the same localPath.
 */
package com.milavan.wireless.sendpackage.data.api.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Uploads the picture at localPath; the reply gives its address on the server.
 */
public class MtopCnwirelessCNPictureServiceUploadRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.cnwireless.CNPictureService.upload";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;

    /**
     * Path on the device of the picture to send.
     */
    public String localPath = null;
}
