/*
 * Callback for a bitmap load: on success it receives the bitmap, its size, the input path and an
 * optional output path; on failure it receives the exception.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface BitmapLoadCallback {

    void onBitmapLoaded(@NonNull Bitmap bitmap, @NonNull ImageSize loadedImageSize,
                        @NonNull String imageInputPath, @Nullable String imageOutputPath);

    void onFailure(@NonNull Exception bitmapWorkerException);

}
