/*
 * Fetches the user's address list when a sync topic named guoguo_address arrives. It replaces the
 * user's cached rows and posts the list as UserAddressListResponse, then AddressChangedEvent. The
 * one instance is created on first use, which also registers it on the bus through BaseMtopApi, so
 * replies reach it only after initTopics has asked for them.
 */
package unnamed;

import com.milavan.commonlibrary.net.dto.UserAddressInfoData;
import com.milavan.wireless.cdss.Topic;
import com.milavan.wireless.mvp.model.impl.mtop.common.ECNMtopRequestType;
import com.milavan.wireless.sendpackage.data.api.request.MtopCnwirelessCNUserAddressServiceQueryAddressListRequest;
import com.milavan.wireless.sendpackage.data.api.response.MtopCnwirelessCNUserAddressServiceQueryAddressListResponse;
import com.milavan.wireless.utils.RuntimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Syncs data topics with the server. The "guoguo_address" topic fetches the user's addresses,
 * refreshes the address cache and posts UserAddressListResponse, then AddressChangedEvent.
 */
public class CdssManager extends BaseMtopApi {

    public static final String TOPIC_ADDRESS = "guoguo_address";

    private static CdssManager sInstance;

    private static synchronized CdssManager getInstance() {
        if (sInstance == null) {
            sInstance = new CdssManager();
        }
        return sInstance;
    }

    public static void initTopics(Topic[] topics) {
        for (Topic topic : topics) {
            // Topics with other names are ignored. Each matching topic in the array sends its own
            // request.
            if (TOPIC_ADDRESS.equals(topic.name)) {
                getInstance().mMtopUtil.request(new MtopCnwirelessCNUserAddressServiceQueryAddressListRequest(),
                        getInstance().getRequestType(), MtopCnwirelessCNUserAddressServiceQueryAddressListResponse.class);
            }
        }
    }

    public void onEvent(MtopCnwirelessCNUserAddressServiceQueryAddressListResponse response) {
        // A missing body or list is treated as empty. The user's cached rows are then all removed.
        List<UserAddressInfoData> addresses = response.getData() == null || response.getData().addressList == null
                ? new ArrayList<UserAddressInfoData>() : response.getData().addressList;
        String userId = RuntimeUtils.getInstance().getUserId();
        // With no signed-in user the cache is left alone, but both events are still posted.
        if (userId != null) {
            AddressCacheManager.getInstance().replaceAddresses(userId, addresses);
        }
        mEventBus.post(new UserAddressListResponse(true, addresses));
        mEventBus.post(new AddressChangedEvent());
    }

    public void onEvent(ApiError error) {
        if (error.getRequestType() == getRequestType()) {
            // The payload is an empty list when the session expired and null for any other
            // failure, with success false in both cases.
            mEventBus.post(new UserAddressListResponse(false,
                    error.isSessionInvalid() ? new ArrayList<UserAddressInfoData>() : null));
        }
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_QUERY_ADDRESS_LIST.ordinal();
    }
}
