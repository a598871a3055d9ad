/*
 * Decodes bitmaps on a pool of two threads and reports through ILoadCallback; the single eagerly
 * built instance means every caller shares that pool. Callbacks run on the pool thread, not the
 * main thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.milavan.wireless.MilavanApplication;
import com.milavan.wireless.adapter.img.ILoadCallback;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images off the main thread: "asset://name" from the app's assets, any other url through
 * java.net.URL.
 */
public class ImageLoaderManager {

    private static final String ASSET_SCHEME = "asset://";

    private static final ImageLoaderManager sInstance = new ImageLoaderManager();

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);

    public static ImageLoaderManager getInstance() {
        return sInstance;
    }

    public void loadImage(final String url, final ILoadCallback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = url.startsWith(ASSET_SCHEME)
                        ? MilavanApplication.getInstance().getAssets().open(url.substring(ASSET_SCHEME.length()))
                        : new URL(url).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // decodeStream returns null for bytes that aren't an image; that becomes a
                    // failure, so onCompleted never sees a null bitmap.
                    if (bitmap == null) {
                        callback.onFailed(new IllegalArgumentException("not an image: " + url));
                    } else {
                        callback.onCompleted(bitmap, url);
                    }
                } catch (Exception e) {
                    callback.onFailed(e);
                }
            }
        });
    }
}
