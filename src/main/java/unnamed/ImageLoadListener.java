package unnamed;

import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * Receives the result of a crop: the URI of the saved image plus the crop's offset and size.
 */
public interface ImageLoadListener {

    void onImageLoaded(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    /**
     * Called with the cause of a failed load.
     */
    void onError(@NonNull Throwable t);
}
