package com.milavan.wireless.sendpackage.data.api.response;

import com.milavan.wireless.mtop.response.MtopResponse;
import com.milavan.wireless.sendpackage.data.api.entity.ResultModel;

/**
 * Whether the address was deleted.
 */
public class MtopCnwirelessCNUserAddressServiceDeleteAddressResponse extends MtopResponse<ResultModel> {

}
