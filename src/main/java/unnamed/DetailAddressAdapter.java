/*
 * Lists detail-address suggestions in Android's two-line list row, place name on the first line
 * and address on the second. setData and clear change the adapter's own list and then notify the
 * list view to redraw.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milavan.wireless.mtop.datamodel.DetailAddressInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail-address suggestions: the place's name over its address.
 */
public class DetailAddressAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<DetailAddressInfo> mData = new ArrayList<DetailAddressInfo>();

    public DetailAddressAdapter(Context context) {
        mContext = context;
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list
     * don't show until setData runs again. A null list makes addAll throw.
     */
    public void setData(List<DetailAddressInfo> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any recycled row is reused as it is, because this adapter inflates only
        // simple_list_item_2.
        View row = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(mData.get(position).poiName);
        ((TextView) row.findViewById(android.R.id.text2)).setText(mData.get(position).poiAddress);
        return row;
    }
}
