/*
 * Renders one small portal entry. onFinishInflate finds the icon and title views.
 * setPortalSmallItemInfo then sets the title and, for a non-empty icon URL, loads the icon
 * asynchronously and posts the bitmap to the UI thread through the hosting Activity.
 */
package com.milavan.wireless.sendpackage.presentation.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.wireless.adapter.img.ILoadCallback;
import com.milavan.wireless.ggsend.R;
import com.milavan.wireless.sendpackage.data.api.entity.SendPackagePortalItem;

import unnamed.ImageLoaderManager;

public class SendPortalSmallItemView extends LinearLayout {

    private ImageView itemPicView;

    private TextView titleView;

    /**
     * Used only to reach an Activity for runOnUiThread; with any other context, the loaded icon is
     * never shown.
     */
    private Context mContext;

    public SendPortalSmallItemView(Context context) {
        super(context);
        this.mContext = context;
    }

    public SendPortalSmallItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public SendPortalSmallItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        itemPicView = (ImageView) findViewById(R.id.small_item_pic);
        titleView = (TextView) findViewById(R.id.small_item_title);
    }

    public void setPortalSmallItemInfo(SendPackagePortalItem item) {
        titleView.setText(item.title);
        // A null or empty URL, or a failed load, leaves the image the view already holds. If the
        // view is reused for another item, it keeps showing the earlier icon.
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

}
