/*
 * Holds the bitmap and the one matrix that positions it. `setImageUri` decodes on a worker thread,
 * then on the main thread stores the bitmap and output uri, shows it, calls `onImageLaidOut` for
 * subclasses and notifies the listener. The `post*` methods change `mCurrentImageMatrix` in place
 * and push a copy to the `ImageView` through `applyMatrix`. Scale and rotate changes are reported
 * to the listener; translations are not.
 */
package com.milavan.wireless.sendpackage.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

import unnamed.BitmapLoadCallback;
import unnamed.ImageSize;

/**
 * An image view that loads its bitmap from a uri (sampled down to the max bitmap size) and shows
 * it through a matrix that can be scaled, rotated and moved; it reports the load and every scale
 * and angle change.
 */
public class TransformImageView extends ImageView {

    /**
     * All transforms are applied to this matrix; the `ImageView` only shows what `applyMatrix`
     * last handed it.
     */
    protected final Matrix mCurrentImageMatrix = new Matrix();
    protected Bitmap mBitmap;
    protected Uri mOutputUri;
    protected TransformImageListener mTransformImageListener;
    private int mMaxBitmapSize;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // `MATRIX` scale type makes the view draw the bitmap with the matrix set through
        // `applyMatrix`.
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        mTransformImageListener = listener;
    }

    /**
     * The longest side a loaded bitmap may have; 0 or less leaves it at 2048.
     */
    public void setMaxBitmapSize(int maxBitmapSize) {
        mMaxBitmapSize = maxBitmapSize;
    }

    public int getMaxBitmapSize() {
        // This is also read from the worker thread during decoding.
        return mMaxBitmapSize > 0 ? mMaxBitmapSize : 2048;
    }

    /**
     * Loads the image off the main thread; the result is shown, or reported as a failure, on the
     * main thread.
     */
    public void setImageUri(@NonNull final Uri imageUri, @Nullable final Uri outputUri) {
        final BitmapLoadCallback callback = new BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(@NonNull Bitmap bitmap, @NonNull ImageSize loadedImageSize,
                                       @NonNull String imageInputPath, @Nullable String imageOutputPath) {
                // The output uri and bitmap are set before `onImageLaidOut`, because subclasses
                // read both there.
                mOutputUri = outputUri;
                mBitmap = bitmap;
                setImageBitmap(bitmap);
                onImageLaidOut();
                if (mTransformImageListener != null) {
                    mTransformImageListener.onLoadComplete();
                }
            }

            @Override
            public void onFailure(@NonNull Exception bitmapWorkerException) {
                if (mTransformImageListener != null) {
                    mTransformImageListener.onLoadFailure(bitmapWorkerException);
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = decode(imageUri);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onBitmapLoaded(bitmap, new ImageSize(0, bitmap.getWidth(), bitmap.getHeight()),
                                    imageUri.toString(), outputUri == null ? null : outputUri.toString());
                        }
                    });
                } catch (final Exception e) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        }).start();
    }

    private Bitmap decode(Uri uri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass reads only the image dimensions; the stream is opened again for the
        // second pass because the first one has been consumed.
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        // The sample size doubles until the longest side fits. Example: 5000x3000 with a limit of
        // 2048 gives 5000 → 2500 → 1250, so `inSampleSize` is 4 and the bitmap is about 1250x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > getMaxBitmapSize()) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            // A stream that cannot be decoded yields null, which is turned into an exception so
            // that it reaches `onFailure`.
            if (bitmap == null) {
                throw new IllegalArgumentException("not an image: " + uri);
            }
            return bitmap;
        }
    }

    /**
     * Called once a loaded bitmap is set; subclasses place it.
     */
    protected void onImageLaidOut() {
    }

    public float getCurrentScale() {
        float[] values = new float[9];
        mCurrentImageMatrix.getValues(values);
        // The length of the matrix's first column gives the scale regardless of rotation. Example:
        // scale 2 rotated 90° has `MSCALE_X` 0 and `MSKEW_Y` 2, giving 2.
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    public float getCurrentAngle() {
        float[] values = new float[9];
        mCurrentImageMatrix.getValues(values);
        // For rotation θ, `MSKEW_X` is -s·sinθ and `MSCALE_X` is s·cosθ, so the negated atan2
        // gives θ in degrees. Example: at 90°, atan2(-2, 0) = -90, which is reported as 90.
        return (float) -(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]) * (180 / Math.PI));
    }

    /**
     * The bitmap's bounds as shown on the view.
     */
    public RectF getCurrentImageRect() {
        // Without a bitmap this returns an empty rect at the matrix's mapped origin. For a rotated
        // image it returns the axis-aligned bounding box.
        RectF rect = new RectF(0, 0, mBitmap == null ? 0 : mBitmap.getWidth(), mBitmap == null ? 0 : mBitmap.getHeight());
        mCurrentImageMatrix.mapRect(rect);
        return rect;
    }

    public void postScale(float deltaScale, float px, float py) {
        // A zero delta changes nothing and sends no listener callback.
        if (deltaScale != 0) {
            mCurrentImageMatrix.postScale(deltaScale, deltaScale, px, py);
            applyMatrix();
            if (mTransformImageListener != null) {
                mTransformImageListener.onScaleChanged(getCurrentScale());
            }
        }
    }

    public void postRotate(float deltaAngle, float px, float py) {
        if (deltaAngle != 0) {
            mCurrentImageMatrix.postRotate(deltaAngle, px, py);
            applyMatrix();
            if (mTransformImageListener != null) {
                mTransformImageListener.onAngleChanged(getCurrentAngle());
            }
        }
    }

    public void postTranslate(float deltaX, float deltaY) {
        if (deltaX != 0 || deltaY != 0) {
            mCurrentImageMatrix.postTranslate(deltaX, deltaY);
            applyMatrix();
        }
    }

    protected void applyMatrix() {
        // The view gets a fresh copy each time, separate from the working matrix that the `post*`
        // methods keep changing.
        setImageMatrix(new Matrix(mCurrentImageMatrix));
    }

    public interface TransformImageListener {

        void onLoadComplete();

        void onLoadFailure(@NonNull Exception e);

        void onScaleChanged(float currentScale);

        void onAngleChanged(float currentAngle);
    }
}
