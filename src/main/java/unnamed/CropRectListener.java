/*
 * Callback with one method that receives the crop rectangle when it changes.
 */
package unnamed;

import android.graphics.RectF;

public interface CropRectListener {

    void onCropRectChanged(RectF cropRect);

}
