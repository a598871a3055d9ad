/*
 * Receives the outcome of an image load: the bitmap with its url, or the error.
 */
package com.milavan.wireless.adapter.img;

import android.graphics.Bitmap;

/**
 * The end of an image load, called on the loader's thread.
 */
public interface ILoadCallback {

    void onCompleted(Bitmap bitmap, String url);

    void onFailed(Throwable throwable);
}
