/*
 * Receiver used instead of an ImageView: it gets the loaded bitmap, or on failure the error
 * drawable.
 */
package ru.pelraro.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface BitmapDownloadedCallbackDelegate {
    void onBitmapReady(Bitmap bitmap);

    void onDrawableReady(Drawable drawable);
}
