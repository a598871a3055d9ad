package com.milavan.wireless.sendpackage.data.api.response;

import com.milavan.wireless.mtop.response.MtopResponse;
import com.milavan.wireless.mtop.response.data.FormatAddressResponseData;

/**
 * The parts found in the address text.
 */
public class MtopCnwirelessCNDivisionServiceFormatAddressResponse extends MtopResponse<FormatAddressResponseData> {

}
