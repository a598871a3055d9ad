/*
 * Reply whose Data wraps the address list as UserAddressInfoData objects, the same type
 * DataTranslator builds from cache rows.
 */
package com.milavan.wireless.sendpackage.data.api.response;

import com.milavan.commonlibrary.net.dto.UserAddressInfoData;
import com.milavan.wireless.mtop.response.MtopResponse;
import java.util.List;

/**
 * The user's addresses.
 */
public class MtopCnwirelessCNUserAddressServiceQueryAddressListResponse extends MtopResponse<MtopCnwirelessCNUserAddressServiceQueryAddressListResponse.Data> {

    public static class Data {
        public List<UserAddressInfoData> addressList;
    }
}
