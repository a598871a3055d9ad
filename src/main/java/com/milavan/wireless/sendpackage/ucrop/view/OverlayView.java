/*
 * Lays out and draws the crop rect. `setupCropBounds` fits the largest rect of the target ratio
 * into the padded view whenever layout changes or the ratio is set. It passes the rect to the
 * listener (the crop image view inside `UCropView`) and redraws. `onDraw` dims everything outside
 * the rect or its inscribed oval, then draws grid lines and the frame on top.
 */
package com.milavan.wireless.sendpackage.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import unnamed.CropRectListener;

/**
 * Draws the crop rect over the image: the dimmed layer outside it (round when asked), its frame
 * and its grid. The rect is the largest one of the target aspect ratio inside the view's padding.
 */
public class OverlayView extends View {

    /**
     * Returned live by `getCropViewRect` and passed as the same object to the listener, so
     * receivers copy it rather than keep it.
     */
    private final RectF mCropViewRect = new RectF();
    private final Paint mDimmedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mTargetAspectRatio;
    private boolean mFreestyleCropEnabled;
    private boolean mCircleDimmedLayer;
    private boolean mShowCropFrame = true;
    private boolean mShowCropGrid = true;
    private int mCropGridRowCount = 2;
    private int mCropGridColumnCount = 2;
    private CropRectListener mCropRectListener;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke style makes the frame and grid outlines instead of filled shapes.
        mFramePaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStyle(Paint.Style.STROKE);
    }

    public void setCropRectListener(CropRectListener listener) {
        mCropRectListener = listener;
    }

    /**
     * The returned rect is the overlay's own instance and changes on the next layout.
     */
    public RectF getCropViewRect() {
        return mCropViewRect;
    }

    public void setFreestyleCropEnabled(boolean enabled) {
        mFreestyleCropEnabled = enabled;
    }

    public boolean isFreestyleCropEnabled() {
        return mFreestyleCropEnabled;
    }

    public void setDimmedColor(int color) {
        mDimmedPaint.setColor(color);
    }

    public void setCircleDimmedLayer(boolean circle) {
        mCircleDimmedLayer = circle;
    }

    public void setShowCropFrame(boolean show) {
        mShowCropFrame = show;
    }

    public void setCropFrameColor(int color) {
        mFramePaint.setColor(color);
    }

    public void setCropFrameStrokeWidth(int width) {
        mFramePaint.setStrokeWidth(width);
    }

    public void setShowCropGrid(boolean show) {
        mShowCropGrid = show;
    }

    public void setCropGridRowCount(int count) {
        mCropGridRowCount = count;
    }

    public void setCropGridColumnCount(int count) {
        mCropGridColumnCount = count;
    }

    public void setCropGridColor(int color) {
        mGridPaint.setColor(color);
    }

    public void setCropGridStrokeWidth(int width) {
        mGridPaint.setStrokeWidth(width);
    }

    /**
     * Sets the crop rect's width to height ratio and places the rect again.
     */
    public void setTargetAspectRatio(float ratio) {
        mTargetAspectRatio = ratio;
        // The rect is placed only if the view already has a size; otherwise `onLayout` places it
        // later with this ratio.
        setupCropBounds();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a change in size or position moves the rect; a plain relayout keeps it.
        if (changed) {
            setupCropBounds();
        }
    }

    private void setupCropBounds() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A view without room, or a ratio not yet set, keeps the previous rect and notifies no
        // one.
        if (width <= 0 || height <= 0 || mTargetAspectRatio <= 0) {
            return;
        }
        // The rect is fitted by whichever dimension runs out first. Example: in a 1080x1000 area,
        // ratio 1.5 gives height min(1000, 720) = 720, a width of 1080 and top 140; ratio 0.5
        // gives height 1000, width 500 and left 290.
        float rectHeight = Math.min(height, width / mTargetAspectRatio);
        float rectWidth = rectHeight * mTargetAspectRatio;
        float left = getPaddingLeft() + (width - rectWidth) / 2;
        float top = getPaddingTop() + (height - rectHeight) / 2;
        mCropViewRect.set(left, top, left + rectWidth, top + rectHeight);
        if (mCropRectListener != null) {
            mCropRectListener.onCropRectChanged(mCropViewRect);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Save and restore keep the clip to the dimming step only, so the grid and frame are not
        // clipped away.
        canvas.save();
        Path hole = new Path();
        if (mCircleDimmedLayer) {
            hole.addOval(mCropViewRect, Path.Direction.CW);
        } else {
            hole.addRect(mCropViewRect, Path.Direction.CW);
        }
        // `DIFFERENCE` excludes the hole, so `drawPaint` dims only the area outside the rect or
        // oval.
        canvas.clipPath(hole, Region.Op.DIFFERENCE);
        canvas.drawPaint(mDimmedPaint);
        canvas.restore();
        if (mShowCropGrid) {
            // N rows draw N lines at equal steps; for example, 2 rows put lines at 1/3 and 2/3 of
            // the height, dividing the rect into thirds.
            for (int i = 1; i < mCropGridRowCount + 1; i++) {
                float y = mCropViewRect.top + mCropViewRect.height() * i / (mCropGridRowCount + 1);
                canvas.drawLine(mCropViewRect.left, y, mCropViewRect.right, y, mGridPaint);
            }
            for (int i = 1; i < mCropGridColumnCount + 1; i++) {
                float x = mCropViewRect.left + mCropViewRect.width() * i / (mCropGridColumnCount + 1);
                canvas.drawLine(x, mCropViewRect.top, x, mCropViewRect.bottom, mGridPaint);
            }
        }
        if (mShowCropFrame) {
            canvas.drawRect(mCropViewRect, mFramePaint);
        }
    }
}
