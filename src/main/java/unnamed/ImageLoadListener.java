package unnamed;

import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * Receives the result of loading an image: its URI plus original width, height, angle and EXIF
 * orientation.
 */
public interface ImageLoadListener {

    void onImageLoaded(@NonNull Uri imageUri, int originalImageWidth, int originalImageHeight, int originalImageAngle, int originalImageExifOrientation);

    /**
     * Called with the cause of a failed load.
     */
    void onError(@NonNull Throwable t);
}
