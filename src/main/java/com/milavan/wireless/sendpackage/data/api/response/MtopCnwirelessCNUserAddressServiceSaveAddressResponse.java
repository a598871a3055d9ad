/*
 * Response body of the address-save call: `Data` wraps a single `UserAddressInfoData` that the
 * `MtopResponse` base carries as its payload.
 */
package com.milavan.wireless.sendpackage.data.api.response;

import com.milavan.commonlibrary.net.dto.UserAddressInfoData;
import com.milavan.wireless.mtop.response.MtopResponse;

/**
 * The address as saved, with the id the server gave it.
 */
public class MtopCnwirelessCNUserAddressServiceSaveAddressResponse extends MtopResponse<MtopCnwirelessCNUserAddressServiceSaveAddressResponse.Data> {

    public static class Data {
        public UserAddressInfoData address;
    }
}
