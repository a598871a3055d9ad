package com.milavan.wireless.sendpackage.data.api.response;

import com.milavan.wireless.mtop.response.MtopResponse;
import com.milavan.wireless.mtop.response.data.PictureAddressInfo;

/**
 * What was read from the picture.
 */
public class MtopCnwirelessCNPictureServiceExtractAddressResponse extends MtopResponse<PictureAddressInfo> {

}
