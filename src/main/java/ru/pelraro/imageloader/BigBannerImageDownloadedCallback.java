/*
 * Banner target that shows a companion TextView only while the image is missing. A loaded image
 * hides the text, and a failed load shows the text and clears the image. The TextView is held
 * weakly so this callback does not keep it alive; once it is collected, only the image part runs.
 */
package ru.pelraro.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;

public class BigBannerImageDownloadedCallback extends BaseBitmapDownloadedCallback {

    private WeakReference<TextView> textViewRef;

    public BigBannerImageDownloadedCallback(ImageView view, TextView textView) {
        super(view);
        this.textViewRef = new WeakReference<>(textView);
    }

    @Override
    public void showBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
        TextView textView = textViewRef.get();
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
        // Display then follows the base routing; this constructor sets neither delegate nor
        // mapper, so the default target path shows the bitmap.
        super.showBitmap(bitmap, transition);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        TextView textView = textViewRef.get();
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
        }
        // A failure skips the base handling and clears the image instead of showing any error
        // drawable.
        getView().setImageDrawable(null);
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        showBitmap(resource, transition);
    }
}
