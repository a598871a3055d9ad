/*
 * Slides one content view, and a header above it, as a finger drags down, and starts a refresh
 * when the drag is released past a fixed distance. The intercept handler records the touch-down
 * and decides when a drag becomes a pull. The touch handler then moves both views and, on release,
 * either snaps them back or holds them at that distance. No new pull starts until refreshComplete
 * clears mRefreshing.
 */
package com.milavan.wireless.uikit.view.feature.bird.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milavan.wireless.ggsend.R;

import unnamed.RefreshHandler;

/**
 * Pull-to-refresh frame around one content view. A downward pull starts where the handler's
 * checkCanDoRefresh allows it; released past the header's height it calls onRefreshBegin, and the
 * content stays pulled until refreshComplete.
 */
public class PtrFrameLayout extends FrameLayout {

    private RefreshHandler mPtrHandler;
    private TextView mHeader;
    private final int mTouchSlop;
    /**
     * Serves as both the header height and the release threshold: 60 dp, so 120 px at density 2.
     */
    private final int mRefreshDistance;
    /**
     * Y of the last ACTION_DOWN; every later offset is measured from it.
     */
    private float mDownY;
    private boolean mPulling;
    private boolean mRefreshing;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = new TextView(context);
        mHeader.setText(R.string.pull_to_refresh);
        mHeader.setGravity(Gravity.CENTER);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mRefreshDistance, Gravity.TOP));
        // The header starts a full header height above the top edge, so it stays out of sight
        // until a pull.
        mHeader.setTranslationY(-mRefreshDistance);
    }

    public void setPtrHandler(RefreshHandler handler) {
        mPtrHandler = handler;
    }

    private View getContent() {
        // The header added in the constructor is child 0, so the content is child 1.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    private boolean canPull() {
        return isEnabled() && !mRefreshing && mPtrHandler != null && getContent() != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && event.getY() - mDownY > mTouchSlop
                && mPtrHandler.checkCanDoRefresh(this, getContent(), mHeader)) {
            mPulling = true;
        }
        // A move from y 100 to 110 with a slop of 8 starts a pull; from then on true is returned,
        // which sends the rest of the gesture to onTouchEvent.
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that no child took (the content is hidden, e.g. by its empty view) starts a pull
        // the same way as the intercept path.
        if (!mPulling && !onInterceptTouchEvent(event)) {
            // Claiming the ACTION_DOWN when a pull is possible makes later moves arrive here,
            // where the intercept check can still start the pull.
            return super.onTouchEvent(event) || (event.getAction() == MotionEvent.ACTION_DOWN && canPull());
        }
        // Movement above the touch-down point is clamped to no offset.
        float offset = Math.max(0, event.getY() - mDownY);
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            moveTo(offset);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mPulling = false;
            // With a 120 px threshold, a release at 130 starts a refresh with the views held at
            // 120; a release at 90 slides them back.
            if (offset >= mRefreshDistance) {
                mRefreshing = true;
                mHeader.setText(R.string.refreshing);
                moveTo(mRefreshDistance);
                mPtrHandler.onRefreshBegin(this);
            } else {
                moveTo(0);
            }
        }
        return true;
    }

    private void moveTo(float offset) {
        getContent().setTranslationY(offset);
        // The header trails the content by one header height, so at the full distance it rests at
        // the top edge.
        mHeader.setTranslationY(offset - mRefreshDistance);
    }

    public void refreshComplete() {
        mRefreshing = false;
        mHeader.setText(R.string.pull_to_refresh);
        // moveTo needs the content view, which may be gone by the time the refresh ends.
        if (getContent() != null) {
            moveTo(0);
        }
    }
}
