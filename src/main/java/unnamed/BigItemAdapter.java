/*
 * Feeds a grid of portal items in two columns. Each cell is told its row, its column and the
 * grid's size so it can draw its own divider lines.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.milavan.wireless.ggsend.R;
import com.milavan.wireless.sendpackage.data.api.entity.SendPackagePortalItem;
import com.milavan.wireless.sendpackage.presentation.view.widget.SendPortalBigItemView;

import java.util.List;

/**
 * The portal's big items, two to a row, with dividers between cells.
 */
public class BigItemAdapter extends BaseAdapter {

    private static final int COLUMNS = 2;

    private final Context mContext;
    private final List<SendPackagePortalItem> mItems;

    public BigItemAdapter(Context context, List<SendPackagePortalItem> items) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is already a SendPortalBigItemView. Anything else
        // leads to inflating a new cell.
        SendPortalBigItemView view = convertView instanceof SendPortalBigItemView ? (SendPortalBigItemView) convertView
                : (SendPortalBigItemView) LayoutInflater.from(mContext).inflate(R.layout.send_portal_big_item, parent, false);
        view.setPortalBigItemInfo(mItems.get(position));
        // Rows are counted by rounding up. With 5 items there are (5-1)/2+1 = 3 rows, and position
        // 4 lands in row 2, column 0.
        view.setDividerLine(position / COLUMNS, position % COLUMNS, (mItems.size() - 1) / COLUMNS + 1, COLUMNS);
        return view;
    }
}
