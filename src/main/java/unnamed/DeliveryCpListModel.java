/*
 * Singleton that sends the carrier aging list request for a sender and receiver area. It turns the
 * response, or an ApiError carrying this request's type, into a DeliveryCpListEvent posted on
 * mEventBus. The type ordinal lets this model ignore errors from other requests.
 */
package unnamed;

import com.milavan.wireless.mvp.model.impl.mtop.common.ECNMtopRequestType;
import com.milavan.wireless.sendpackage.data.api.request.MtopCnwirelessCNSenderServiceObtainCPAgingListRequest;
import com.milavan.wireless.sendpackage.data.api.response.MtopCnwirelessCNSenderServiceObtainCPAgingListResponse;

/**
 * 承运商时效查询model
 */
public class DeliveryCpListModel extends BaseMtopApi {

    private static DeliveryCpListModel instance;

    /**
     * Lazily created under the class lock, so concurrent callers share one instance.
     */
    public static synchronized DeliveryCpListModel getInstance() {
        if (instance == null) {
            instance = new DeliveryCpListModel();
        }
        return instance;
    }

    private DeliveryCpListModel() {
    }

    //查询承运商时效列表
    public void queryAgingList(long sendAreaId, long receiveAreaId) {
        MtopCnwirelessCNSenderServiceObtainCPAgingListRequest request=new MtopCnwirelessCNSenderServiceObtainCPAgingListRequest();
        // setReceiveAreadId is called as the request class names it.
        request.setReceiveAreadId(receiveAreaId);
        request.setSendAreaId(sendAreaId);
        mMtopUtil.request(request, getRequestType(),
                MtopCnwirelessCNSenderServiceObtainCPAgingListResponse.class);
    }

    /**
     * Every response counts as success. When getData() is null, the event's list stays null.
     */
    public void onEvent(MtopCnwirelessCNSenderServiceObtainCPAgingListResponse response) {
        DeliveryCpListEvent event = new DeliveryCpListEvent(true);
        if (response.getData() != null) {
            event.setData(response.getData().getData());
        }
        mEventBus.post(event);
    }

    public void onEvent(ApiError errorEvent) {
        // Only errors tagged with this model's request type produce a failure event.
        if (errorEvent.getRequestType() == getRequestType()) {
            DeliveryCpListEvent event = new DeliveryCpListEvent(false);
            mEventBus.post(event);
        }
    }

    @Override
    protected int getRequestType() {
        return ECNMtopRequestType.API_GET_CPAGING_LIST.ordinal();
    }
}
