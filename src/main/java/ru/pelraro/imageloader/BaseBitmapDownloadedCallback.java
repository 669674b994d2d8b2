/*
 * Glide ImageView target that sends each loaded bitmap down one of three paths. With a delegate,
 * the bitmap goes to the delegate. With a Mapper, it becomes a drawable set on the view. Otherwise
 * BitmapImageViewTarget displays it. Each constructor sets at most one of delegate and mapper, and
 * delegate is checked first. Load failures go to the delegate when there is one, otherwise to the
 * default target handling. Corner radius and margin are only stored and returned for callers.
 */
package ru.pelraro.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.transition.Transition;

public class BaseBitmapDownloadedCallback extends BitmapDownloadedCallback {

    private Mapper mapper;
    private BitmapDownloadedCallbackDelegate delegate;
    private int cornerRadius;
    private int margin;

    public BaseBitmapDownloadedCallback(ImageView view) {
        super(view);
    }

    public BaseBitmapDownloadedCallback(ImageView view, Mapper mapper) {
        super(view);
        this.mapper = mapper;
    }

    public BaseBitmapDownloadedCallback(ImageView view, BitmapDownloadedCallbackDelegate delegate) {
        super(view);
        this.delegate = delegate;
    }


    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    /**
     * Reached through onResourceReady; subclasses override it to act before or after the chosen
     * display path.
     */
    public void showBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
        if (delegate != null) {
            delegate.onBitmapReady(bitmap);
        } else if (mapper != null) {
            Drawable drawable = mapper.map(bitmap);
            this.getView().setImageDrawable(drawable);
        } else {
            // Calls super.onResourceReady rather than this.onResourceReady, which would loop back
            // into showBitmap.
            super.onResourceReady(bitmap, transition);
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        if (delegate != null) {
            // The delegate gets the error drawable as is, which Glide may pass as null.
            delegate.onDrawableReady(errorDrawable);
        } else {
            super.onLoadFailed(errorDrawable);
        }
    }

    public int getMargin() {
        return margin;
    }

    /**
     * Turns each loaded bitmap into the drawable that showBitmap puts into the view.
     */
    public interface Mapper {
        Drawable map(Bitmap bitmap);
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        showBitmap(resource, transition);
    }
}
