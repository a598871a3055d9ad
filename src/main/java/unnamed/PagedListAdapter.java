/*
 * Abstract BaseAdapter keeping the accumulated rows plus end, error and empty flags, which
 * subclasses read in getCount and getView to pick between data rows and the status views that the
 * protected get*View methods build. getListSize and getItem absorb the offset that cached mode
 * adds for the leading status row. bindData and retry notify the list; clearData, setIsEnd and
 * setIsError only change state and leave the refresh to the caller.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milavan.wireless.ggsend.R;
import com.milavan.wireless.widget.view.LoadingErrorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the paged lists: the rows of mList plus one status row (loading, error, empty or end of
 * list). Without the cached flag the status row follows the rows; with it the status row comes
 * first and row i + 1 shows mList item i, and an empty list has no rows at all.
 */
public abstract class PagedListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected OnLoadNewPageListener mPageLoader;
    /**
     * When true every position is shifted by one for the status row in front.
     */
    protected boolean mIsListCached;
    protected List<T> mList = new ArrayList<T>();
    /**
     * Derived by updateEmpty: true only when the last page is reached with no rows.
     */
    protected boolean mIsEmpty;
    protected boolean mShowEndFooter = true;
    private boolean mIsEnd;
    private boolean mIsError;

    public PagedListAdapter(Context context, OnLoadNewPageListener pageLoader, boolean isListCached) {
        mContext = context;
        mPageLoader = pageLoader;
        mIsListCached = isListCached;
    }

    public PagedListAdapter(Context context, OnLoadNewPageListener pageLoader) {
        this(context, pageLoader, false);
    }

    public PagedListAdapter(Context context) {
        this(context, null, false);
    }

    public void setIsListCached(boolean isListCached) {
        mIsListCached = isListCached;
    }

    /**
     * Shows the given rows in place of the current ones. isCachedData says they come from a cache
     * that a refresh will replace, which puts the list in cached mode.
     */
    public void bindData(List<T> data, boolean isCachedData) {
        // Each bind sets the mode, so binding fresh server data leaves cached mode.
        mIsListCached = isCachedData;
        mList.clear();
        if (data != null) {
            mList.addAll(data);
        }
        updateEmpty();
        notifyDataSetChanged();
    }

    public void clearData() {
        mList.clear();
        updateEmpty();
    }

    public void setIsEnd(boolean isEnd) {
        mIsEnd = isEnd;
        updateEmpty();
    }

    public boolean isEnd() {
        return mIsEnd;
    }

    public void setIsError(boolean isError) {
        mIsError = isError;
    }

    public boolean isError() {
        return mIsError;
    }

    private void updateEmpty() {
        // An empty list before the end doesn't count as empty, since later pages may still fill
        // it.
        mIsEmpty = mIsEnd && mList.isEmpty();
    }

    /**
     * Rows that the list and, in cached mode, its leading status row take.
     */
    public int getListSize() {
        if (mIsListCached) {
            // Cached: 3 rows give 4, and no rows give 0 with no status row. Uncached: 3 rows give
            // 3, the trailing status row left to the subclass.
            return mList.isEmpty() ? 0 : mList.size() + 1;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Cached: position 0 is the status row, index -1, null; position 1 is item 0. Positions
        // past the list also give null.
        int index = mIsListCached ? position - 1 : position;
        return index >= 0 && index < mList.size() ? mList.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when rows change.
        return position;
    }

    /**
     * Clears the error and shows the loading row again, which asks for the page.
     */
    public void retry() {
        // mPageLoader isn't called here; the redraw alone brings the loading row back.
        mIsError = false;
        notifyDataSetChanged();
    }

    protected View getLoadingView(int position, ViewGroup parent, View convertView) {
        // convertView is ignored; each call builds a fresh row.
        LinearLayout row = new LinearLayout(mContext);
        row.setGravity(Gravity.CENTER);
        row.addView(new ProgressBar(mContext, null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(mContext);
        text.setText(R.string.loading);
        row.addView(text);
        return row;
    }

    protected View getErrorView(String text, LoadingErrorView.OnRetryListener listener, ViewGroup parent, View convertView) {
        LoadingErrorView view = new LoadingErrorView(mContext);
        view.show(text, listener);
        return view;
    }

    protected View getEmptyView(ViewGroup parent, View convertView) {
        return statusText(R.string.empty_data_tip_text);
    }

    protected View getEndView(ViewGroup parent) {
        return statusText(R.string.list_end);
    }

    private View statusText(int textRes) {
        TextView text = new TextView(mContext);
        text.setGravity(Gravity.CENTER);
        // Padding is raw pixels, 32 above and below, not density-scaled.
        text.setPadding(0, 32, 0, 32);
        text.setText(textRes);
        return text;
    }
}
