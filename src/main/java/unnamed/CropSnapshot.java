/*
 * Holds one crop state: the crop rectangle, the image rectangle, the scale and the angle. All four
 * are set in the constructor and read through getters, and there are no setters.
 */
package unnamed;

import android.graphics.RectF;

public class CropSnapshot {

    private RectF mCropRect;
    private RectF mCurrentImageRect;
    private float mCurrentScale;
    private float mCurrentAngle;

    /**
     * Only references to the rectangles are stored, so later changes to the RectF objects passed
     * in show through the getters.
     */
    public CropSnapshot(RectF cropRect, RectF currentImageRect, float currentScale, float currentAngle) {
        mCropRect = cropRect;
        mCurrentImageRect = currentImageRect;
        mCurrentScale = currentScale;
        mCurrentAngle = currentAngle;
    }

    public RectF getCropRect() {
        return mCropRect;
    }

    public RectF getCurrentImageRect() {
        return mCurrentImageRect;
    }

    public float getCurrentScale() {
        return mCurrentScale;
    }

    public float getCurrentAngle() {
        return mCurrentAngle;
    }

}
