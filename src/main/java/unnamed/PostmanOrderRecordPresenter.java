/*
 * Keeps the accumulated order list and the last page the server confirmed, sending requests
 * through MtopUtil and receiving replies as EventBus onEvent calls on the main thread. attachView
 * must come before any reply, since the handlers write to mView. mLoading allows one page request
 * at a time; reset restarts from page 1 and is also how a confirmed hide reloads the list.
 * queryOrderDetail walks the same list, in the order it was handed to the view.
 */
package unnamed;

import com.milavan.wireless.mvp.model.impl.mtop.common.ECNMtopRequestType;
import com.milavan.wireless.sendpackage.data.api.entity.PostmanOrderInfoEntity;
import com.milavan.wireless.sendpackage.data.api.request.MtopNborderfrontNbSenderOrderServiceQueryOrderJumpTypeRequest;
import com.milavan.wireless.sendpackage.data.api.request.MtopNborderfrontNbSenderOrderServiceQueryOrderRecordsRequest;
import com.milavan.wireless.sendpackage.data.api.request.MtopNborderfrontNbSenderOrderServiceUpdateOrderHideModeByIdRequest;
import com.milavan.wireless.sendpackage.data.api.response.MtopCnwirelessCNSenderServiceQueryOrderRecordResponseData;
import com.milavan.wireless.sendpackage.data.api.response.MtopNborderfrontNbSenderOrderServiceQueryOrderJumpTypeResponse;
import com.milavan.wireless.sendpackage.data.api.response.MtopNborderfrontNbSenderOrderServiceQueryOrderRecordsResponse;
import com.milavan.wireless.sendpackage.data.api.response.MtopNborderfrontNbSenderOrderServiceUpdateOrderHideModeByIdResponse;
import com.milavan.wireless.sendpackage.presentation.view.fragment.PostmanOrderRecordFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the signed-in user's send orders (unfinished, then finished, of each page),
 * hides an order on request, and asks which page a tapped rush order calls for.
 */
public class PostmanOrderRecordPresenter extends BasePresenter {

    private static final int PAGE_SIZE = 10;

    private PostmanOrderView mView;
    private MtopUtil mMtopUtil = new MtopUtil();
    private final List<PostmanOrderInfoEntity> mOrders = new ArrayList<PostmanOrderInfoEntity>();
    /**
     * 0 means nothing loaded yet, which showError uses to pick the full-screen error.
     */
    private int mCurrentPage;
    /**
     * While a page request is out, further loadNextPage calls are dropped until its reply or error
     * clears this.
     */
    private boolean mLoading;

    public void attachView(PostmanOrderView view) {
        mView = view;
    }

    /**
     * Loads again from the first page.
     */
    public void reset() {
        mCurrentPage = 0;
        // Clearing the flag lets a refresh start even while an older page request is still out.
        mLoading = false;
        loadNextPage();
    }

    public void loadNextPage() {
        if (mLoading) {
            return;
        }
        mLoading = true;
        MtopNborderfrontNbSenderOrderServiceQueryOrderRecordsRequest request = new MtopNborderfrontNbSenderOrderServiceQueryOrderRecordsRequest();
        // Server pages are 1-based: with page 2 loaded this asks for 3.
        request.currentPage = mCurrentPage + 1;
        request.pageSize = PAGE_SIZE;
        mMtopUtil.request(request, ECNMtopRequestType.API_QUERY_ORDER_RECORDS.ordinal(),
                MtopNborderfrontNbSenderOrderServiceQueryOrderRecordsResponse.class);
    }

    public void onEvent(MtopNborderfrontNbSenderOrderServiceQueryOrderRecordsResponse response) {
        mLoading = false;
        MtopCnwirelessCNSenderServiceQueryOrderRecordResponseData data = response.getData();
        if (data == null) {
            showError();
            return;
        }
        // A first-page reply replaces the list; later pages append, each adding its unfinished
        // orders before its finished ones.
        if (data.currentPage <= 1) {
            mOrders.clear();
        }
        if (data.unfinishOrders != null) {
            mOrders.addAll(data.unfinishOrders);
        }
        if (data.finishedOrders != null) {
            mOrders.addAll(data.finishedOrders);
        }
        // Taken from the reply, so the next request follows the page the server actually returned.
        mCurrentPage = data.currentPage;
        mView.setListError(false);
        // currentPage 3 of totalPage 3 marks the end; totalPage 0 does too.
        mView.setListEnd(data.currentPage >= data.totalPage);
        // A copy, so later appends to mOrders don't reach the view's list.
        mView.swapData(new ArrayList<PostmanOrderInfoEntity>(mOrders), false);
        if (mOrders.isEmpty()) {
            mView.showEmptyNormalLayout();
        }
        mView.pullRefreshComplete();
    }

    public void onEvent(ApiError error) {
        // Only order-records errors end loading; hide and jump-type errors are ignored here.
        if (error.getRequestType() == ECNMtopRequestType.API_QUERY_ORDER_RECORDS.ordinal()) {
            mLoading = false;
            showError();
        }
    }

    private void showError() {
        // Nothing loaded yet: the list empties and the error layout covers it. Otherwise loaded
        // rows stay and only the status row shows the error.
        if (mCurrentPage == 0) {
            mOrders.clear();
            mView.swapData(new ArrayList<PostmanOrderInfoEntity>(), false);
            mView.showEmptyErrorLayout();
        } else {
            mView.setListError(true);
            mView.notifyDataChanged();
        }
        mView.pullRefreshComplete();
    }

    /**
     * Hides the order; the list loads again once the server confirms.
     */
    public void deleteRecord(String orderId) {
        MtopNborderfrontNbSenderOrderServiceUpdateOrderHideModeByIdRequest request = new MtopNborderfrontNbSenderOrderServiceUpdateOrderHideModeByIdRequest();
        request.orderId = orderId;
        request.status = 1L;
        mMtopUtil.request(request, ECNMtopRequestType.API_UPDATE_ORDER_HIDE_MODE.ordinal(),
                MtopNborderfrontNbSenderOrderServiceUpdateOrderHideModeByIdResponse.class);
    }

    public void onEvent(MtopNborderfrontNbSenderOrderServiceUpdateOrderHideModeByIdResponse response) {
        // Only a true result reloads from page 1, dropping the hidden order; anything else leaves
        // the list unchanged.
        if (response.getData() != null && response.getData().result) {
            reset();
        }
    }

    /**
     * Asks which page the rushIndex-th rush order of the list calls for; the answer goes to jump.
     */
    public void queryOrderDetail(int outOrderType, int rushIndex) {
        // index counts rush orders only, because && skips the increment for others: with rows
        // normal, rush, normal, rush, rushIndex 1 picks the fourth row.
        int index = 0;
        for (PostmanOrderInfoEntity order : mOrders) {
            if (order.orderType == PostmanOrderRecordFragment.ORDER_TYPE_RUSH && index++ == rushIndex) {
                MtopNborderfrontNbSenderOrderServiceQueryOrderJumpTypeRequest request = new MtopNborderfrontNbSenderOrderServiceQueryOrderJumpTypeRequest();
                request.orderId = order.orderId;
                request.outOrderType = outOrderType;
                mMtopUtil.request(request, ECNMtopRequestType.API_QUERY_ORDER_JUMP_TYPE.ordinal(),
                        MtopNborderfrontNbSenderOrderServiceQueryOrderJumpTypeResponse.class);
                // At most one request per call; a rushIndex beyond the rush orders sends none.
                return;
            }
        }
    }

    public void onEvent(MtopNborderfrontNbSenderOrderServiceQueryOrderJumpTypeResponse response) {
        // A reply without data or jump prefix does nothing.
        if (response.getData() != null && response.getData().jumpPrefix != null) {
            mView.jump(response.getData().type, response.getData().jumpPrefix);
        }
    }
}
