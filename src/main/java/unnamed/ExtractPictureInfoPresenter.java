/*
 * Sends a picture's network path to the extract-address API through MtopUtil and answers with a
 * PictureAddressEvent on the default EventBus. The presenter registers itself on the bus before
 * each request and unregisters as soon as its reply or its own error arrives, both delivered on
 * the main thread.
 */
package unnamed;

import com.milavan.wireless.mvp.model.impl.mtop.common.ECNMtopRequestType;
import com.milavan.wireless.sendpackage.data.api.request.MtopCnwirelessCNPictureServiceExtractAddressRequest;
import com.milavan.wireless.sendpackage.data.api.response.MtopCnwirelessCNPictureServiceExtractAddressResponse;

import de.greenrobot.event.EventBus;

/**
 * Asks the server what address an uploaded picture shows and posts PictureAddressEvent. Its
 * callers only fire the request, so it listens for the one reply itself.
 */
public class ExtractPictureInfoPresenter extends BasePresenter {

    private MtopUtil mMtopUtil = new MtopUtil();

    public void requestExtractPictureInfo(String networkPath) {
        // EventBus rejects registering the same subscriber twice, so a second request before the
        // reply reuses the existing registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        MtopCnwirelessCNPictureServiceExtractAddressRequest request = new MtopCnwirelessCNPictureServiceExtractAddressRequest();
        request.url = networkPath;
        mMtopUtil.request(request, ECNMtopRequestType.API_EXTRACT_PICTURE_ADDRESS.ordinal(),
                MtopCnwirelessCNPictureServiceExtractAddressResponse.class);
    }

    public void onEvent(MtopCnwirelessCNPictureServiceExtractAddressResponse response) {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new PictureAddressEvent(true, response.getData()));
    }

    public void onEvent(ApiError error) {
        // Every ApiError reaches every subscriber, so errors of other request types are ignored
        // and the presenter stays registered.
        if (error.getRequestType() == ECNMtopRequestType.API_EXTRACT_PICTURE_ADDRESS.ordinal()) {
            EventBus.getDefault().unregister(this);
            EventBus.getDefault().post(new PictureAddressEvent(false, null));
        }
    }
}
