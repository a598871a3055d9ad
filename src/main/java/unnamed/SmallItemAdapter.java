/*
 * Grid adapter over the portal's small items. It keeps the very list reference passed in, so
 * entries are read straight from that list, and each cell binds one item through
 * setPortalSmallItemInfo.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.milavan.wireless.ggsend.R;
import com.milavan.wireless.sendpackage.data.api.entity.SendPackagePortalItem;
import com.milavan.wireless.sendpackage.presentation.view.widget.SendPortalSmallItemView;

import java.util.List;

/**
 * The portal's small items, four to a row.
 */
public class SmallItemAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<SendPackagePortalItem> mItems;

    public SmallItemAdapter(Context context, List<SendPackagePortalItem> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are plain positions, so an id follows the slot rather than the item if the list
        // is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is already a SendPortalSmallItemView; the inflated
        // layout's root must be that class, or the cast fails.
        SendPortalSmallItemView view = convertView instanceof SendPortalSmallItemView ? (SendPortalSmallItemView) convertView
                : (SendPortalSmallItemView) LayoutInflater.from(mContext).inflate(R.layout.send_portal_small_item, parent, false);
        view.setPortalSmallItemInfo(mItems.get(position));
        return view;
    }
}
