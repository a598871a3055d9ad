/*
 * Reply whose Data gives the server url to pass on to the extract-address request.
 */
package com.milavan.wireless.sendpackage.data.api.response;

import com.milavan.wireless.mtop.response.MtopResponse;

/**
 * The uploaded picture's address on the server, with the local path it came from.
 */
public class MtopCnwirelessCNPictureServiceUploadResponse extends MtopResponse<MtopCnwirelessCNPictureServiceUploadResponse.Data> {

    public static class Data {
        public String url;
        /**
         * Returns the path sent in the request, so a caller can match the reply to its picture.
         */
        public String localPath;
    }
}
