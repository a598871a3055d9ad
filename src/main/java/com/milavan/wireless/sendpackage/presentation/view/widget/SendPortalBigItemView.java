/*
 * Renders one big portal entry. onFinishInflate looks up the child views in the inflated layout.
 * setPortalBigItemInfo fills the title and description and starts asynchronous loads of the corner
 * icon and the main icon. setDividerLine shows or hides the right and bottom dividers based on the
 * item's grid position. Both setters rely on onFinishInflate having run first, and each loaded
 * bitmap is posted back through the hosting Activity.
 */
package com.milavan.wireless.sendpackage.presentation.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.wireless.adapter.img.ILoadCallback;
import com.milavan.wireless.ggsend.R;
import com.milavan.wireless.sendpackage.data.api.entity.SendPackagePortalItem;

import unnamed.ImageLoaderManager;

public class SendPortalBigItemView extends RelativeLayout {

    private ImageView cornerPicView;

    private ImageView itemPicView;

    private TextView titleView;

    private TextView descriptionView;

    private View bottomLineView;

    private View rightLineView;

    /**
     * Kept so that image-load callbacks can reach the Activity's UI thread. If the view was built
     * with a context that is not an Activity, loaded bitmaps are dropped.
     */
    private Context mContext;

    public SendPortalBigItemView(Context context) {
        super(context);
        this.mContext = context;
    }

    public SendPortalBigItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public SendPortalBigItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        cornerPicView = (ImageView) findViewById(R.id.corner_pic);
        itemPicView = (ImageView) findViewById(R.id.item_pic);
        titleView = (TextView) findViewById(R.id.item_title);
        descriptionView = (TextView) findViewById(R.id.item_description);
        bottomLineView = findViewById(R.id.bottom_line);
        rightLineView = findViewById(R.id.right_line);
    }

    /**
     * A null or empty icon URL skips its load, and a failed load does nothing. In both cases the
     * image view keeps whatever bitmap it held before.
     */
    public void setPortalBigItemInfo(SendPackagePortalItem item) {
        titleView.setText(item.title);
        descriptionView.setText(item.desc);
        if (!TextUtils.isEmpty(item.cornerIconUrl)) {
            ImageLoaderManager.getInstance().loadImage(item.cornerIconUrl, new ILoadCallback() {
                @Override
                public void onCompleted(final Bitmap bitmap, String url) {
                    // The bitmap is applied through runOnUiThread, because Android views may be
                    // changed only on the UI thread.
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cornerPicView.setImageBitmap(bitmap);
                            }
                        });
                    }
                }

                @Override
                public void onFailed(Throwable throwable) {

                }
            });
        }
        if (!TextUtils.isEmpty(item.iconUrl)) {
            ImageLoaderManager.getInstance().loadImage(item.iconUrl, new ILoadCallback() {
                @Override
                public void onCompleted(final Bitmap bitmap, String url) {
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                itemPicView.setImageBitmap(bitmap);
                            }
                        });
                    }
                }

                @Override
                public void onFailed(Throwable throwable) {

                }
            });
        }
    }

    /**
     * @param rowIndex 第几行
     * @param colIndex 第几列
     */
    public void setDividerLine(int rowIndex, int colIndex, int rowCount, int colCount) {
        // The last column hides its right divider and the last row hides its bottom divider. For
        // example, in a grid of 3 rows and 2 columns, cell (2,1) shows neither divider, while cell
        // (0,0) shows both.
        rightLineView.setVisibility(colIndex == colCount - 1 ? GONE : VISIBLE);
        bottomLineView.setVisibility(rowIndex == rowCount - 1 ? GONE : VISIBLE);
    }
}
