/*
 * Adapter for a paged address list that can place one divider row inside the list. When
 * insertPosition lies inside the list, getCount adds one row. The row at insertPosition shows
 * dividerText, and each later row shows the item one index earlier, drawn in the disable colour.
 * getView asks getItemType for the row's kind and hands it to item binding or to the empty, error,
 * loading or end view; building a loading row also asks the page loader for the next page. mList,
 * mIsEmpty, mIsListCached and mShowEndFooter are read from the paged base class.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.commonlibrary.net.dto.UserAddressInfoData;
import com.milavan.wireless.ggsend.R;
import com.milavan.wireless.widget.view.LoadingErrorView;

public class ReceiverAddressAdapter extends PagedListAdapter<UserAddressInfoData> {

    /**
     * Index of the divider row among the displayed rows. getCount adds the extra row only for
     * values from 0 to list size minus one, so -1 means no divider.
     */
    public int insertPosition = -1;
    /**
     * Text shown in the divider row; when it is empty, the divider keeps the text it already
     * shows.
     */
    public String dividerText = "";

    private boolean mIsFromSender;

    public ReceiverAddressAdapter(Context context, OnLoadNewPageListener pageLoader, boolean isListCached) {
        super(context, pageLoader, isListCached);
    }

    public ReceiverAddressAdapter(Context context, OnLoadNewPageListener pageLoader) {
        super(context, pageLoader);
    }

    public ReceiverAddressAdapter(Context context) {
        super(context);
    }

    public void setIsFromSender(boolean isFromSender) {
        this.mIsFromSender = isFromSender;
    }

    protected View onBindItemViewHolder(int position, View convertView, ViewGroup parent) {
        ReceiverAddressViewHolder holder = null;
        // The row is also rebuilt when the recycled view's tag is not this holder, because
        // convertView may be a non-item row built by another method.
        if (convertView == null || !(convertView.getTag() instanceof ReceiverAddressViewHolder)) {
            holder = new ReceiverAddressViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_receiver_address, null);
            holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.item_receiver_address_info_layout);
            holder.divider = (TextView) convertView.findViewById(R.id.item_receiver_address_info_divider);
            holder.name = (TextView) convertView.findViewById(R.id.item_receiver_address_info_name);
            holder.phone = (TextView) convertView.findViewById(R.id.item_receiver_address_info_phone);
            holder.detailArea = (TextView) convertView.findViewById(R.id.item_receiver_address_info_detail_area);
            convertView.setTag(holder);
        } else {
            holder = (ReceiverAddressViewHolder) convertView.getTag();
        }

        // Divider row: the address block is hidden and only the divider is shown, and the method
        // returns before any item is looked up.
        if (insertPosition == position) {

            holder.infoLayout.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(dividerText)) {
                holder.divider.setText(dividerText);
            }
            return convertView;

        } else {

            Object obj = getItem(position);
            boolean disableTag = false;
            // Rows after the divider shift back by one: with the divider at 2, position 5 shows
            // item 4, and that row gets the disable colour.
            if (insertPosition >= 0 && position > insertPosition) {
                disableTag = true;
                obj = getItem(position - 1);
            }
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
            // If the item is not a UserAddressInfoData, only the visibility changes, and any texts
            // left from a recycled row stay as they were.
            if (obj instanceof UserAddressInfoData) {
                UserAddressInfoData info = (UserAddressInfoData) obj;

                String name = "";
                if (!TextUtils.isEmpty(info.name)) {
                    name = info.name;
                }
                holder.name.setText(name);
                if (disableTag) {
                    holder.name.setTextColor(mContext.getResources().getColor(R.color.address_book_item_disable));
                } else {
                    holder.name.setTextColor(mContext.getResources().getColor(R.color.address_item_grey));
                }

                // The mobile number is preferred, then the telephone number; if both are empty,
                // the text is empty.
                String phone = "";
                if (!TextUtils.isEmpty(info.mobilePhone)) {
                    phone = info.mobilePhone;
                } else if (!TextUtils.isEmpty(info.telePhone)) {
                    phone = info.telePhone;
                }
                holder.phone.setText(phone);
                if (disableTag) {
                    holder.phone.setTextColor(mContext.getResources().getColor(R.color.address_book_item_disable));
                } else {
                    holder.phone.setTextColor(mContext.getResources().getColor(R.color.address_item_grey));
                }

                // areaString is used when present. Otherwise the province, city and area names are
                // joined with no separator, skipping empty ones, and the street address follows
                // after two spaces. For example, "A", "B", "" and the address "X" give "AB  X".
                String area = "";
                if (!TextUtils.isEmpty(info.areaString)) {
                    area += info.areaString;
                } else {
                    String provName = "";
                    if (!TextUtils.isEmpty(info.provName)) {
                        provName = info.provName;
                    }
                    String cityName = "";
                    if (!TextUtils.isEmpty(info.cityName)) {
                        cityName = info.cityName;
                    }
                    String areaName = "";
                    if (!TextUtils.isEmpty(info.areaName)) {
                        areaName = info.areaName;
                    }
                    area += (provName + cityName + areaName);
                }

                if (!TextUtils.isEmpty(info.address)) {
                    area += "  " + info.address;
                }
                // Whatever the source value, the detail text is set to area, in the disable colour
                // after the divider and in the normal colour otherwise.
                if (info.source == 2) {
                    if (disableTag) {
                        holder.detailArea.setTextColor(mContext.getResources().getColor(R.color.address_book_item_disable));
                        holder.detailArea.setText(area);
                    } else {
                        holder.detailArea.setTextColor(mContext.getResources().getColor(R.color.packagelist_select_normal));
                        holder.detailArea.setText(area);
                    }
                } else {
                    holder.detailArea.setText(area);
                    if (disableTag) {
                        holder.detailArea.setTextColor(mContext.getResources().getColor(R.color.address_book_item_disable));
                    } else {
                        holder.detailArea.setTextColor(mContext.getResources().getColor(R.color.packagelist_select_normal));
                    }
                }
            }
            return convertView;
        }

    }

    // 16: list item, 0: loading, 4096: empty, 256: end footer, 1048576: error, -1: none
    public int getItemType(int position) {
        // With a cached list, position 0 is the status row, checked in order: error, then empty,
        // then loading. Positions 1 to list size are items, and anything beyond gives -1.
        if (mIsListCached) {
            if (position == 0) {
                if (isError()) {
                    return 1048576;
                } else if (mIsEmpty) {
                    return 4096;
                } else {
                    return 0;
                }
            } else if (position < mList.size() + 1) {
                return 16;
            }
        } else {
            // Without a cache, positions 0 through list size count as items; with 3 items,
            // positions 0–3 are items and 4 is the status row. The status row is checked in order:
            // error, empty, loading while pages remain, then end.
            if (position < mList.size() + 1){
                return 16;
            } else {
                if (isError()) {
                    return 1048576;
                } else if (mIsEmpty) {
                    return 4096;
                } else {
                    if (!isEnd()) {
                        return 0;
                    } else {
                        // This is reached only after isEnd is true; without mShowEndFooter the row
                        // falls through to -1.
                        if (isEnd() && mShowEndFooter) {
                            return 256;
                        }
                    }

                }
            }
        }
        // -1 matches no case in getView, so getView returns null for that row.
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemType(position)) {
            case 16:
                return onBindItemViewHolder(position, convertView, parent);
            case 4096:
                return getEmptyView(parent, convertView);
            case 1048576:
                return getErrorView(mContext.getResources().getString(R.string.list_error), new LoadingErrorView.OnRetryListener() {
                    public void loadRetry(View view) {
                        ReceiverAddressAdapter.this.retry();
                    }
                }, parent, convertView);
            case 0:
                // The next page is requested each time the list asks for the loading row's view,
                // before that view is returned.
                mPageLoader.onLoadNewPage();
                return getLoadingView(position, parent, convertView);

            case 256:
                return getEndView(parent);

        }
        return null;
    }

    @Override
    public int getCount() {
        // The divider row is added only when insertPosition is inside the list: with 10 items,
        // insertPosition 10 gives 10 rows and no divider row.
        if (insertPosition >= 0 && insertPosition < getListSize()) {
            return getListSize() + 1;
        } else {
            return getListSize();
        }
    }

    class ReceiverAddressViewHolder {
        TextView divider;
        LinearLayout infoLayout;
        TextView name;
        TextView phone;
        TextView detailArea;
    }
}
