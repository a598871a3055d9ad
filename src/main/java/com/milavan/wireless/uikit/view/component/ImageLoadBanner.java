/*
 * A `ViewPager` whose adapter builds one `ImageView` per url. Each page shows the placeholder,
 * then the bitmap from `ImageLoaderManager` once it arrives on the main thread. Taps report the
 * page position. `mScrollTask` advances one page every 3 seconds while auto scroll is on, and is
 * removed when the view is detached.
 */
package com.milavan.wireless.uikit.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.milavan.wireless.adapter.img.ILoadCallback;

import unnamed.ImageLoaderManager;

/**
 * A banner carousel: one page an image, loaded through ImageLoaderManager with the placeholder
 * shown while loading or after a failure; it can scroll on its own and reports page taps.
 */
public class ImageLoadBanner extends ViewPager {

    private static final long AUTO_SCROLL_INTERVAL = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String[] mImageUrls = new String[0];
    private int mPlaceholder;
    private boolean mAutoScroll;
    private OnPageClickListener mOnPageClickListener;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            // The task stops for good here, without reposting, when auto scroll is off or there
            // are fewer than two pages. After new urls arrive, `setAutoScroll(true)` must be
            // called again to restart it.
            if (mAutoScroll && mImageUrls.length > 1) {
                // The modulo wraps the last page back to page 0. Example: with 3 urls, page 2 goes
                // to 0.
                setCurrentItem((getCurrentItem() + 1) % mImageUrls.length, true);
                mHandler.postDelayed(this, AUTO_SCROLL_INTERVAL);
            }
        }
    };

    public ImageLoadBanner(Context context) {
        this(context, null);
    }

    public ImageLoadBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrls(String[] imageUrls, int placeholder) {
        mImageUrls = imageUrls;
        mPlaceholder = placeholder;
        // A new adapter rebuilds all pages from the new array.
        setAdapter(new BannerAdapter());
    }

    public void setAutoScroll(boolean autoScroll) {
        mAutoScroll = autoScroll;
        // Removing the pending task first keeps repeated calls from starting several chains that
        // would scroll faster.
        mHandler.removeCallbacks(mScrollTask);
        if (autoScroll) {
            mHandler.postDelayed(mScrollTask, AUTO_SCROLL_INTERVAL);
        }
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        mOnPageClickListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the task stops it from moving a view that is no longer shown.
        mHandler.removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The placeholder is shown until a bitmap arrives. It stays when the url is null or
            // the load fails, because `onFailed` does nothing.
            page.setImageResource(mPlaceholder);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPageClickListener != null) {
                        // The position is captured when the page is built, so it is the index in
                        // `mImageUrls` at that time.
                        mOnPageClickListener.onPageClick(position);
                    }
                }
            });
            if (mImageUrls[position] != null) {
                ImageLoaderManager.getInstance().loadImage(mImageUrls[position], new ILoadCallback() {
                    @Override
                    public void onCompleted(final Bitmap bitmap, String url) {
                        // The bitmap is posted to the main thread before it touches the page view.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                page.setImageBitmap(bitmap);
                            }
                        });
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                    }
                });
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page is removed from the pager, but its load request is not cancelled.
            container.removeView((View) object);
        }
    }

    public interface OnPageClickListener {
        void onPageClick(int position);
    }
}
