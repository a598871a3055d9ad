/*
 * Sends a delete for one address id when an action is triggered, then posts AddressChangeEvent
 * with the outcome and that id. The one shared instance hears its own replies through
 * BaseMtopApi's registration. The local address cache is not touched here.
 */
package unnamed;

import com.milavan.wireless.mvp.model.impl.mtop.common.ECNMtopRequestType;
import com.milavan.wireless.sendpackage.data.api.request.MtopCnwirelessCNUserAddressServiceDeleteAddressRequest;
import com.milavan.wireless.sendpackage.data.api.response.MtopCnwirelessCNUserAddressServiceDeleteAddressResponse;

/**
 * Deletes an address on the server, then posts AddressChangeEvent with its id.
 */
public class DeleteAddressApi extends BaseMtopApi implements ActionListener {

    private static DeleteAddressApi sInstance;

    /**
     * Holds the id of the latest request only. Each reply or error reports whichever id is held
     * when it arrives.
     */
    private String mPendingAddressId;

    public static synchronized DeleteAddressApi getInstance() {
        if (sInstance == null) {
            sInstance = new DeleteAddressApi();
        }
        return sInstance;
    }

    @Override
    public void onActionTriggered(String userId, String addressId, String type) {
        // The id is stored before sending so the reply handler can attach it.
        mPendingAddressId = addressId;
        MtopCnwirelessCNUserAddressServiceDeleteAddressRequest request = new MtopCnwirelessCNUserAddressServiceDeleteAddressRequest();
        request.addressId = addressId;
        mMtopUtil.request(request, getRequestType(), MtopCnwirelessCNUserAddressServiceDeleteAddressResponse.class);
    }

    public void onEvent(MtopCnwirelessCNUserAddressServiceDeleteAddressResponse response) {
        // The delete counts only when the reply has data and its result is true. A missing body
        // counts as a failure.
        boolean deleted = response.getData() != null && response.getData().result;
        mEventBus.post(new AddressChangeEvent(deleted, mPendingAddressId));
    }

    public void onEvent(ApiError error) {
        // Errors of other request types belong to other listeners and are ignored.
        if (error.getRequestType() == getRequestType()) {
            mEventBus.post(new AddressChangeEvent(false, mPendingAddressId));
        }
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_DELETE_ADDRESS.ordinal();
    }
}
