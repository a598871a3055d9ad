/*
 * List adapter for postman order records that follows the order rows with at most one status row.
 * Whether that row exists, and what it shows, comes from the paging state inherited from
 * PagedListAdapter. An error shows a retry view, and an unfinished list shows a loading view that
 * requests the next page each time it is drawn. A finished, non-empty list may show an end footer.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.wireless.ggsend.R;
import com.milavan.wireless.sendpackage.data.api.entity.PostmanOrderInfoEntity;
import com.milavan.wireless.sendpackage.presentation.view.fragment.PostmanOrderRecordFragment;
import com.milavan.wireless.widget.view.LoadingErrorView;

/**
 * The postman order rows, then the status row: loading (which asks for the next page), error with
 * retry, or the end of the list.
 */
public class SendRushRecordAdapter extends PagedListAdapter<PostmanOrderInfoEntity> {

    public SendRushRecordAdapter(Context context, OnLoadNewPageListener pageLoader) {
        super(context, pageLoader);
    }

    /**
     * A status row exists while an error is pending or more pages remain; once the end is reached,
     * it stays only for a non-empty list with mShowEndFooter set, so an empty finished list has
     * zero rows.
     */
    private boolean hasStatusRow() {
        return isError() || !isEnd() || (!mList.isEmpty() && mShowEndFooter);
    }

    @Override
    public int getCount() {
        return mList.size() + (hasStatusRow() ? 1 : 0);
    }

    public PostmanOrderInfoEntity getOrderInfo(int position) {
        return (PostmanOrderInfoEntity) getItem(position);
    }

    /**
     * The order's index among the rush orders of the list, or -1 when it is no rush order.
     */
    public int getRushIndex(int position) {
        PostmanOrderInfoEntity order = getOrderInfo(position);
        if (order == null || order.orderType != PostmanOrderRecordFragment.ORDER_TYPE_RUSH) {
            return -1;
        }
        // Counts the rush orders before this position, so for types rush, other, rush the order at
        // position 2 gets index 1.
        int index = 0;
        for (int i = 0; i < position; i++) {
            if (mList.get(i).orderType == PostmanOrderRecordFragment.ORDER_TYPE_RUSH) {
                index++;
            }
        }
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < mList.size()) {
            // A recycled view is reused only when it carries an order as its tag, which every
            // order row gets below; any other recycled view is replaced by a fresh inflation.
            View row = convertView != null && convertView.getTag() instanceof PostmanOrderInfoEntity ? convertView
                    : LayoutInflater.from(mContext).inflate(R.layout.list_item_send_rush_record, parent, false);
            PostmanOrderInfoEntity order = mList.get(position);
            row.setTag(order);
            ((TextView) row.findViewById(R.id.rush_record_address)).setText(order.receiverAddress);
            ((TextView) row.findViewById(R.id.rush_record_status)).setText(order.orderStatusDesc);
            ((TextView) row.findViewById(R.id.rush_record_cp)).setText(order.packageCpName);
            return row;
        }
        // Error is checked before the loading case, so no further page is requested until retry()
        // runs.
        if (isError()) {
            return getErrorView(mContext.getString(R.string.list_error), new LoadingErrorView.OnRetryListener() {
                @Override
                public void loadRetry(View view) {
                    retry();
                }
            }, parent, convertView);
        }
        if (!isEnd()) {
            mPageLoader.onLoadNewPage();
            return getLoadingView(position, parent, convertView);
        }
        return getEndView(parent);
    }
}
