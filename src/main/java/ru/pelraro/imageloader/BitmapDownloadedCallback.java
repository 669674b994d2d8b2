/*
 * Abstract base that ties the image callbacks to Glide's BitmapImageViewTarget for one ImageView,
 * adding no behaviour.
 */
package ru.pelraro.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public abstract class BitmapDownloadedCallback extends BitmapImageViewTarget {
    public BitmapDownloadedCallback(ImageView view) {
        super(view);
    }
}
