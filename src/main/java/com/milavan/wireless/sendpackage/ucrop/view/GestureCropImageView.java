/*
 * Turns touch input into image-matrix changes and produces the cropped file. `OverlayView` reports
 * its crop rect through `onCropRectChanged`, and `placeImage` then fits the bitmap to it and sets
 * `mMinScale`, the lower bound for pinching. A one-finger drag moves the matrix, a pinch scales it
 * and a two-finger turn rotates it. On release, `wrapCropBounds` animates the image back over the
 * rect. `cropImage` copies the rect and matrix on the main thread, renders on a worker thread and
 * answers on the main thread through `mHandler`.
 */
package com.milavan.wireless.sendpackage.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.io.OutputStream;

import unnamed.CropRectListener;
import unnamed.CropSnapshot;
import unnamed.Easings;
import unnamed.ImageLoadListener;

/**
 * The image under the crop rect: it scales (pinch) and rotates (two-finger turn) as enabled,
 * moves with one finger, springs back to cover the crop rect when a gesture ends, and crops the
 * image area under the crop rect into the output uri.
 */
public class GestureCropImageView extends TransformImageView implements CropRectListener {

    /**
     * Copy of the overlay's crop rect in view coordinates; it stays empty until the overlay first
     * reports one, and `placeImage` does nothing while it is empty.
     */
    private final RectF mCropRect = new RectF();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ScaleGestureDetector mScaleDetector;
    private boolean mScaleEnabled = true;
    private boolean mRotateEnabled = true;
    private float mMaxScaleMultiplier = 10.0f;
    private long mWrapAnimDuration = 500;
    private float mTargetAspectRatio;
    private int mMaxResultImageSizeX;
    private int mMaxResultImageSizeY;
    /**
     * Scale at which the bitmap just covers the crop rect; it is 0 until `placeImage` runs, so
     * `getMaxScale` is also 0 until then.
     */
    private float mMinScale;
    private float mLastX;
    private float mLastY;
    /**
     * NaN means no earlier two-finger angle is known, so the next two-finger event only records an
     * angle and does not rotate.
     */
    private float mLastAngle = Float.NaN;
    /**
     * Non-null while a wrap animation is scheduled; `stopAnimations` uses it to cancel that
     * animation.
     */
    private Runnable mWrapAnimation;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the target scale, not the factor. Example: with `mMinScale` 0.5 and a
                // multiplier of 10 the maximum is 5; at scale 4.8 a factor of 1.1 wants 5.28, is
                // clamped to 5, and `postScale` gets 5/4.8. Before `placeImage` has run, the
                // target clamps to 0 and the zero delta is ignored by `postScale`.
                float target = Math.max(mMinScale, Math.min(getMaxScale(), getCurrentScale() * detector.getScaleFactor()));
                postScale(target / getCurrentScale(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setRotateEnabled(boolean enabled) {
        mRotateEnabled = enabled;
    }

    public void setMaxScaleMultiplier(float multiplier) {
        mMaxScaleMultiplier = multiplier;
    }

    /**
     * The maximum follows `mMinScale`, so it changes whenever the crop rect or bitmap is placed
     * again.
     */
    public float getMaxScale() {
        return mMinScale * mMaxScaleMultiplier;
    }

    public void setImageToWrapCropBoundsAnimDuration(long duration) {
        mWrapAnimDuration = duration;
    }

    /**
     * The crop rect's width to height; 0 takes the loaded image's own ratio.
     */
    public void setTargetAspectRatio(float ratio) {
        mTargetAspectRatio = ratio;
        // The overlay may report a new crop rect in response, which reaches `onCropRectChanged`
        // and places the image again.
        applyAspectRatio();
    }

    public float getTargetAspectRatio() {
        return mTargetAspectRatio;
    }

    public void setMaxResultImageSizeX(int size) {
        mMaxResultImageSizeX = size;
    }

    public void setMaxResultImageSizeY(int size) {
        mMaxResultImageSizeY = size;
    }

    @Override
    protected void onImageLaidOut() {
        // The ratio goes first so the overlay can report its rect before the image is fitted;
        // `placeImage` then fits to whatever rect is current.
        applyAspectRatio();
        placeImage();
    }

    private void applyAspectRatio() {
        // Only a `UCropView` parent gives access to the overlay; under any other parent the ratio
        // is stored but the crop rect is not changed.
        if (mBitmap != null && getParent() instanceof UCropView) {
            float ratio = mTargetAspectRatio > 0 ? mTargetAspectRatio : (float) mBitmap.getWidth() / mBitmap.getHeight();
            ((UCropView) getParent()).getOverlayView().setTargetAspectRatio(ratio);
        }
    }

    @Override
    public void onCropRectChanged(RectF cropRect) {
        mCropRect.set(cropRect);
        placeImage();
    }

    /**
     * Scales the image to just cover the crop rect and centres it there.
     */
    private void placeImage() {
        if (mBitmap == null || mCropRect.isEmpty()) {
            return;
        }
        // The larger of the two ratios makes the image cover the rect on both axes. Example: for a
        // 600x400 rect and a 1200x1200 bitmap the scale is max(0.5, 0.333) = 0.5, giving a 600x600
        // image that extends 100 px beyond the rect at the top and bottom.
        mMinScale = Math.max(mCropRect.width() / mBitmap.getWidth(), mCropRect.height() / mBitmap.getHeight());
        // The reset drops any earlier pan, zoom or rotation, so every new crop rect starts from an
        // unrotated, centred image.
        mCurrentImageMatrix.reset();
        mCurrentImageMatrix.postScale(mMinScale, mMinScale);
        mCurrentImageMatrix.postTranslate(mCropRect.centerX() - mBitmap.getWidth() * mMinScale / 2,
                mCropRect.centerY() - mBitmap.getHeight() * mMinScale / 2);
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new touch cancels a running wrap animation, so the finger moves the image from
            // where it is on screen.
            stopAnimations();
        }
        if (mScaleEnabled) {
            mScaleDetector.onTouchEvent(event);
        }
        // The angle of the line from pointer 0 to pointer 1 is measured, and rotation is by the
        // change since the previous event, about the crop rect's centre. Dropping below two
        // pointers clears `mLastAngle`, so a later turn does not jump by the difference.
        if (event.getPointerCount() >= 2 && mRotateEnabled) {
            float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
            if (!Float.isNaN(mLastAngle) && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                postRotate(angle - mLastAngle, mCropRect.centerX(), mCropRect.centerY());
            }
            mLastAngle = angle;
        } else {
            mLastAngle = Float.NaN;
        }
        // Panning only happens with a single pointer, relative to the previous event's position.
        if (event.getPointerCount() == 1 && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            postTranslate(event.getX() - mLastX, event.getY() - mLastY);
        }
        // The position is stored on every event, including `ACTION_DOWN` and multi-pointer events,
        // so the first one-finger move after them does not jump.
        mLastX = event.getX();
        mLastY = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            wrapCropBounds();
        }
        return true;
    }

    /**
     * Scales the image as it stands (turned or not), when too small, until it covers the crop
     * rect, and moves it back over the whole crop rect, eased out over the wrap duration, one
     * step a frame.
     */
    public void wrapCropBounds() {
        final RectF image = getCurrentImageRect();
        // A value of 1 means the image is already big enough. Example: a 600x400 rect and an image
        // rect of 600x300 give max(1, 1, 1.333) = 1.333.
        final float scaleBy = Math.max(1f, Math.max(mCropRect.width() / image.width(), mCropRect.height() / image.height()));
        Matrix scaled = new Matrix();
        scaled.setScale(scaleBy, scaleBy, mCropRect.centerX(), mCropRect.centerY());
        // The image rect is scaled about the rect centre before `dx` and `dy` are measured, so the
        // shift is computed for the image as it will be after scaling.
        scaled.mapRect(image);
        // Each term is non-zero only on the side where a gap is open. Example: with rect x 0..600
        // and image x 50..650, `dx` = 50 + 0, so the image moves 50 px left. With a gap on neither
        // side, `dx` is 0.
        final float dx = Math.max(0, image.left - mCropRect.left) + Math.min(0, image.right - mCropRect.right);
        final float dy = Math.max(0, image.top - mCropRect.top) + Math.min(0, image.bottom - mCropRect.bottom);
        // Nothing to fix, so no animation is posted and `mWrapAnimation` keeps its value.
        if (dx == 0 && dy == 0 && scaleBy == 1f) {
            return;
        }
        final long start = SystemClock.uptimeMillis();
        final Matrix startMatrix = new Matrix(mCurrentImageMatrix);
        mWrapAnimation = new Runnable() {
            @Override
            public void run() {
                // Capping `elapsed` at the duration makes the last frame land exactly on the end
                // values.
                float elapsed = Math.min(mWrapAnimDuration, SystemClock.uptimeMillis() - start);
                // Each frame starts again from the matrix at the start, with scale eased from 1 by
                // `scaleBy - 1` and shift eased from 0 by `-dx` and `-dy`. Rounding errors
                // therefore do not build up between frames.
                mCurrentImageMatrix.set(startMatrix);
                postScale(Easings.easeInOutCubic(elapsed, 1f, scaleBy - 1, mWrapAnimDuration), mCropRect.centerX(), mCropRect.centerY());
                postTranslate(Easings.easeOutCubic(elapsed, 0, -dx, mWrapAnimDuration),
                        Easings.easeOutCubic(elapsed, 0, -dy, mWrapAnimDuration));
                if (elapsed < mWrapAnimDuration) {
                    postOnAnimation(this);
                } else {
                    mWrapAnimation = null;
                }
            }
        };
        postOnAnimation(mWrapAnimation);
    }

    public void stopAnimations() {
        if (mWrapAnimation != null) {
            removeCallbacks(mWrapAnimation);
            mWrapAnimation = null;
        }
    }

    /**
     * Draws the image area under the crop rect, at the image's own resolution (within the max
     * result size), into the output uri, off the main thread; the listener hears the output uri,
     * the area's offset in the image and its size.
     */
    public void cropImage(final Bitmap.CompressFormat format, final int quality, @NonNull final ImageLoadListener listener) {
        // A running wrap animation would keep changing the matrix while the snapshot is taken.
        stopAnimations();
        // The crop rect, matrix, bitmap and output uri are copied here on the main thread, so
        // gestures after this call do not change the result.
        final CropSnapshot snapshot = new CropSnapshot(new RectF(mCropRect), getCurrentImageRect(), getCurrentScale(), getCurrentAngle());
        final Matrix matrix = new Matrix(mCurrentImageMatrix);
        final Bitmap source = mBitmap;
        final Uri output = mOutputUri;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Missing input is thrown as an exception so that it reaches
                    // `listener.onError` through the same path as any other failure.
                    if (source == null || output == null || snapshot.getCropRect().isEmpty()) {
                        throw new IllegalStateException("no image to crop");
                    }
                    RectF crop = snapshot.getCropRect();
                    // One over the display scale maps crop-rect pixels back to bitmap pixels.
                    // Example: a 600x400 rect at scale 0.5 gives 2.0 and a 1200x800 result; with
                    // limits of 1000x1000 the factor becomes min(2, 1.667, 2.5), giving 1000x667.
                    // Both limits must be positive for the cap to apply.
                    float resultScale = 1f / snapshot.getCurrentScale();
                    if (mMaxResultImageSizeX > 0 && mMaxResultImageSizeY > 0) {
                        resultScale = Math.min(resultScale, Math.min(mMaxResultImageSizeX / crop.width(), mMaxResultImageSizeY / crop.height()));
                    }
                    final int width = Math.round(crop.width() * resultScale);
                    final int height = Math.round(crop.height() * resultScale);
                    Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(result);
                    // The view matrix, then a shift that puts the rect's top-left at the origin,
                    // then the result scale. This draws the rotated and zoomed image exactly as it
                    // sits under the rect.
                    Matrix draw = new Matrix(matrix);
                    draw.postTranslate(-crop.left, -crop.top);
                    draw.postScale(resultScale, resultScale);
                    canvas.drawBitmap(source, draw, null);
                    try (OutputStream out = getContext().getContentResolver().openOutputStream(output)) {
                        result.compress(format, quality, out);
                    }
                    // The offset is the distance from the image bounds to the crop rect in view
                    // pixels, divided by scale to give bitmap pixels. When the image is rotated,
                    // these bounds are the rotated image's bounding box.
                    final int offsetX = Math.round((crop.left - snapshot.getCurrentImageRect().left) / snapshot.getCurrentScale());
                    final int offsetY = Math.round((crop.top - snapshot.getCurrentImageRect().top) / snapshot.getCurrentScale());
                    // Both the success and failure callbacks are posted to the main thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onImageLoaded(output, offsetX, offsetY, width, height);
                        }
                    });
                } catch (final Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }
}
