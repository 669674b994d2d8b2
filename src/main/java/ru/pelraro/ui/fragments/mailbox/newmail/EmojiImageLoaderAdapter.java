/*
 * Adapts the app's stickers image loader, located through Locator, to the emojicon
 * EmojiImageLoader interface. One overload of a loads an image straight into an ImageView at the
 * given size and reports the loaded size before showing it. The other loads a drawable and hands
 * the result, or a failure, to the caller's callback. It posts these callbacks on the main thread
 * through a handler tied to the main looper.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import github.ankushsachdeva.emojicon.EmojiImageLoader;

import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.StickersImageLoader;
import ru.pelraro.utils.Locator;

class EmojiImageLoaderAdapter implements EmojiImageLoader {

    private final StickersImageLoader imageLoader;

    /**
     * The load callbacks are posted through this handler, so they run on the main looper whatever
     * thread the request listener is called on.
     */
    private final Handler mainHandler;

    EmojiImageLoaderAdapter(Context context) {
        imageLoader = Locator.from(context).locate(ImageLoaderRepository.class).getStickersImageLoader();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void a(int imageWidth, int imageHeight, final String url, ImageView imageView, final DimensionResolvedCallback dimensionCallback) {
        // The loaded BitmapWithDimensions is itself set as the view's drawable, with no
        // conversion.
        ImageViewTarget<StickersImageLoader.BitmapWithDimensions> target = new ImageViewTarget<StickersImageLoader.BitmapWithDimensions>(imageView) {
            protected void setBitmapResource(StickersImageLoader.BitmapWithDimensions resource) {
                getView().setImageDrawable(resource);
            }
            @Override
            protected void setResource(StickersImageLoader.BitmapWithDimensions resource) {
                setBitmapResource(resource);
            }

            @Override
            public void onResourceReady(StickersImageLoader.BitmapWithDimensions resource, Transition<? super StickersImageLoader.BitmapWithDimensions> transition) {
                // The size is reported before the parent target shows the image; a null callback
                // is skipped.
                if (dimensionCallback != null) {
                    dimensionCallback.a(resource.getSize());
                }
                super.onResourceReady(resource, transition);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }
        };
        // Width and height go to the loader as the requested target size for this image.
        imageLoader.loadInto(new ImageParameters(url), target, imageWidth, imageHeight);
    }

    @Override
    public void a(String url, final StickerLoadCallback callback, View view) {
        imageLoader.loadDrawable(new ImageParameters(url), new RequestListener() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a();
                        }
                    });
                }
                // Returning true tells Glide this listener has handled the event, so no target is
                // notified.
                return true;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                // Relies on loadDrawable delivering a BitmapDrawable; any other resource type
                // makes this cast throw ClassCastException.
                return onStickerReady((BitmapDrawable) resource, model, target, dataSource, isFirstResource);
            }

            public boolean onStickerReady(final BitmapDrawable resource, Object model, Target<BitmapDrawable> target, DataSource dataSource, boolean isFirstResource) {
                // A null callback is ignored, but the result is still marked as handled.
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(resource);
                        }
                    });
                }
                return true;
            }
        });
    }
}
