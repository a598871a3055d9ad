/*
 * Sends the address form's save requests and division lookups through MtopUtil, each tagged with
 * an ECNMtopRequestType ordinal, and hands the replies to the AddressView. Replies arrive as
 * onEvent calls, and failures come as ApiError, told apart by that same ordinal. Per-request state
 * sits in fields that are set when a request goes out and read when its reply comes back.
 * Overlapping requests of one kind therefore share that state. Every onEvent dereferences mView
 * without a check, so setView must run before any reply can arrive.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.milavan.commonlibrary.net.dto.UserAddressInfoData;
import com.milavan.wireless.mtop.datamodel.UserAddressDO;
import com.milavan.wireless.mtop.response.data.FormatAddressResponseData;
import com.milavan.wireless.mvp.model.impl.mtop.common.ECNMtopRequestType;
import com.milavan.wireless.sendpackage.data.api.request.MtopCnwirelessCNDivisionServiceFormatAddressRequest;
import com.milavan.wireless.sendpackage.data.api.request.MtopCnwirelessCNDivisionServiceQueryIntersectDivisionRequest;
import com.milavan.wireless.sendpackage.data.api.request.MtopCnwirelessCNDivisionServiceQueryStreetsRequest;
import com.milavan.wireless.sendpackage.data.api.request.MtopCnwirelessCNUserAddressServiceSaveAddressRequest;
import com.milavan.wireless.sendpackage.data.api.response.MtopCnwirelessCNDivisionServiceFormatAddressResponse;
import com.milavan.wireless.sendpackage.data.api.response.MtopCnwirelessCNDivisionServiceQueryIntersectDivisionResponse;
import com.milavan.wireless.sendpackage.data.api.response.MtopCnwirelessCNDivisionServiceQueryStreetsResponse;
import com.milavan.wireless.sendpackage.data.api.response.MtopCnwirelessCNUserAddressServiceSaveAddressResponse;
import com.milavan.wireless.utils.RuntimeUtils;

import de.greenrobot.event.EventBus;

/**
 * Saves the form's address and answers its lookups: a district's streets, the division at a
 * point and the parts of an address text.
 */
public class AddressPresenter extends BasePresenter {

    /**
     * Refusal codes whose data is the server's correction.
     */
    public static final String CODE_STREET_CONFIRM = "STREET_CONFIRM";
    /**
     * The refusal code checked second in onEvent(ApiError), and only when the refusal carried
     * data.
     */
    public static final String CODE_STREET_AND_POI = "STREET_AND_POI_ERROR";

    private AddressView mView;
    private MtopUtil mMtopUtil = new MtopUtil();
    /**
     * Read and cleared by the next intersect-division reply or error, so one setIntersecting(true)
     * affects a single lookup.
     */
    private boolean mIntersecting;
    /**
     * Holds the flag of the latest send. The save reply reads it to decide whether to write the
     * cache, so a second save sent before the first reply overwrites it.
     */
    private boolean mNotSaveToBook;
    /**
     * Holds the text of the latest queryArea call, handed back to the view with the parse result.
     */
    private String mQueryAreaText;

    public void setView(AddressView view) {
        mView = view;
    }

    /**
     * Passes the caller's flags through unchanged. The other three entry points differ only in the
     * method name: edit sends force false, while both creates send force true, and none of them
     * keeps the address out of the book.
     */
    public void saveAddress(UserAddressInfoData info, boolean notSaveToBook, boolean force) {
        send("saveAddress", info, notSaveToBook, force);
    }

    public void editAddress(UserAddressInfoData info) {
        send("editAddress", info, false, false);
    }

    public void createAddress(UserAddressInfoData info) {
        send("createAddress", info, false, true);
    }

    public void createDefaultAddress(UserAddressInfoData info) {
        send("createDefaultAddress", info, false, true);
    }

    /**
     * The method name picks the server operation in the request constructor, and fastjson
     * serialises the whole UserAddressInfoData into the request's address field.
     */
    private void send(String method, UserAddressInfoData info, boolean notSaveToBook, boolean force) {
        MtopCnwirelessCNUserAddressServiceSaveAddressRequest request = new MtopCnwirelessCNUserAddressServiceSaveAddressRequest(method);
        request.address = JSON.toJSONString(info);
        request.notSaveToBook = notSaveToBook;
        request.force = force;
        // The flag is stored before the request leaves so that the reply handler can see it.
        mNotSaveToBook = notSaveToBook;
        mMtopUtil.request(request, ECNMtopRequestType.API_SAVE_ADDRESS.ordinal(),
                MtopCnwirelessCNUserAddressServiceSaveAddressResponse.class);
    }

    /**
     * Writes the saved address to the cache (unless it stays out of the book) and tells the
     * address book.
     */
    public void onEvent(MtopCnwirelessCNUserAddressServiceSaveAddressResponse response) {
        mView.showProgressMask(false);
        // Missing data or a missing address counts as a failure, reported with neither a corrected
        // address nor a message.
        UserAddressInfoData saved = response.getData() == null ? null : response.getData().address;
        if (saved == null) {
            mView.doAfterFailed(null, null);
            return;
        }
        // The cache is written only when the address stays in the book and a user id is known.
        // Otherwise the address is still announced but not cached.
        if (!mNotSaveToBook && RuntimeUtils.getInstance().getUserId() != null) {
            AddressCacheManager.getInstance().saveAddress(RuntimeUtils.getInstance().getUserId(), saved);
        }
        // Both events are posted before the view's success callback, so listeners such as the
        // address book reload first.
        EventBus.getDefault().post(new AreaEvent(saved.areaId));
        EventBus.getDefault().post(new AddressChangedEvent());
        mView.doAfterSuccess(saved);
    }

    /**
     * Requests the streets of the given area. The reply goes to the QueryStreets onEvent, and a
     * failure goes to cannotGetStreets.
     */
    public void formatAddress(String areaId) {
        MtopCnwirelessCNDivisionServiceQueryStreetsRequest request = new MtopCnwirelessCNDivisionServiceQueryStreetsRequest();
        request.areaId = areaId;
        mMtopUtil.request(request, ECNMtopRequestType.API_QUERY_STREETS.ordinal(),
                MtopCnwirelessCNDivisionServiceQueryStreetsResponse.class);
    }

    public void onEvent(MtopCnwirelessCNDivisionServiceQueryStreetsResponse response) {
        // A missing reply body, a null list and an empty list all count as having no streets. Only
        // a transport or server failure reaches cannotGetStreets.
        if (response.getData() == null || response.getData().streets == null || response.getData().streets.isEmpty()) {
            mView.noStreets();
        } else {
            mView.setStreetData(response.getData().streets);
        }
    }

    /**
     * The next division lookup fills the form over what the user chose.
     */
    public void setIntersecting(boolean intersecting) {
        mIntersecting = intersecting;
    }

    public void locateStreets(double longitude, double latitude) {
        MtopCnwirelessCNDivisionServiceQueryIntersectDivisionRequest request = new MtopCnwirelessCNDivisionServiceQueryIntersectDivisionRequest();
        request.longitude = longitude;
        request.latitude = latitude;
        mMtopUtil.request(request, ECNMtopRequestType.API_QUERY_INTERSECT_DIVISION.ordinal(),
                MtopCnwirelessCNDivisionServiceQueryIntersectDivisionResponse.class);
    }

    public void onEvent(MtopCnwirelessCNDivisionServiceQueryIntersectDivisionResponse response) {
        // The flag is copied and cleared before the view runs. A setIntersecting(true) made inside
        // the view's callback therefore survives for the next lookup.
        boolean autoFill = mIntersecting;
        mIntersecting = false;
        mView.setIntersectDivision(response.getData(), autoFill);
    }

    /**
     * The text is stored first so that the reply can pass it back alongside the parsed parts.
     */
    public void queryArea(String text) {
        mQueryAreaText = text;
        MtopCnwirelessCNDivisionServiceFormatAddressRequest request = new MtopCnwirelessCNDivisionServiceFormatAddressRequest();
        request.content = text;
        mMtopUtil.request(request, ECNMtopRequestType.API_FORMAT_ADDRESS.ordinal(),
                MtopCnwirelessCNDivisionServiceFormatAddressResponse.class);
    }

    public void onEvent(MtopCnwirelessCNDivisionServiceFormatAddressResponse response) {
        FormatAddressResponseData data = response.getData();
        // A reply counts only if at least one of the five parts is present. Otherwise the view
        // hears nothing, and a failed parse is not handled in onEvent(ApiError) either.
        if (data != null && (data.name != null || data.mobile != null || data.districtName != null
                || data.streetName != null || data.addrDetail != null)) {
            mView.fillAddressInfo(data, mQueryAreaText);
        }
    }

    /**
     * This handler hears every ApiError on the bus, so it acts only on the request types this
     * presenter sends.
     */
    public void onEvent(ApiError error) {
        if (error.getRequestType() == ECNMtopRequestType.API_SAVE_ADDRESS.ordinal()) {
            mView.showProgressMask(false);
            // A refusal may carry the server's corrected address as JSON. Without that data, the
            // view gets a plain failure with the message, whatever the code.
            UserAddressDO addressDo = error.getData() == null ? null : JSON.parseObject(error.getData(), UserAddressDO.class);
            if (addressDo == null) {
                mView.doAfterFailed(null, error.getErrorMsg());
            } else if (CODE_STREET_CONFIRM.equals(error.getErrorCode())) {
                mView.doStreetConfirmFailed(addressDo, error.getErrorMsg());
            } else if (CODE_STREET_AND_POI.equals(error.getErrorCode())) {
                mView.doStreetAndPoiFailed(addressDo, error.getErrorMsg());
            } else {
                mView.doAfterFailed(addressDo, error.getErrorMsg());
            }
        } else if (error.getRequestType() == ECNMtopRequestType.API_QUERY_STREETS.ordinal()) {
            mView.cannotGetStreets();
        } else if (error.getRequestType() == ECNMtopRequestType.API_QUERY_INTERSECT_DIVISION.ordinal()) {
            boolean autoFill = mIntersecting;
            mIntersecting = false;
            // A failed lookup reaches the view as a null division, with the same one-shot autofill
            // flag as a reply.
            mView.setIntersectDivision(null, autoFill);
        }
    }
}
