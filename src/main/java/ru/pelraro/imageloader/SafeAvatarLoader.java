package ru.pelraro.imageloader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import ru.pelraro.mailbox.cmd.Command;

/**
 * Avatar loading entry points. The loadDrawable variants return a BitmapDrawable, while the others
 * load into an ImageView or a BaseBitmapDownloadedCallback.
 */
public interface SafeAvatarLoader {
    /**
     * Each SuccessRequestListener parameter receives success notifications for that request.
     */
    BitmapDrawable loadDrawableWithTimeout(String url, Context context, long timeout, ImageLoader.SuccessRequestListener successRequestListener);

    BitmapDrawable loadDrawable(String url, Context context);

    BitmapDrawable loadDrawableWithListener(String url, Context context, ImageLoader.SuccessRequestListener successRequestListener);

    /**
     * The name the shortcut updater loads the avatar drawable by.
     */
    default BitmapDrawable loadAvatarDrawable(String url, Context context, ImageLoader.SuccessRequestListener successRequestListener) {
        return loadDrawableWithListener(url, context, successRequestListener);
    }

    /**
     * The name the sign-in service loads an account's avatar drawable by.
     */
    default BitmapDrawable loadAvatar(String url, Context context, ImageLoader.SuccessRequestListener successRequestListener) {
        return loadDrawableWithListener(url, context, successRequestListener);
    }

    Command createLoadCommand(Context context);

    /**
     * After the account's avatar changed: the command that drops the cached one, so it is loaded
     * again.
     */
    default Command createRefreshCommand(Context context) {
        return createLoadCommand(context);
    }

    void showAvatar(ImageView imageView, String url, Context context, ImageLoader.SuccessRequestListener successRequestListener);

    /**
     * The name the mail footer loads the sender's avatar by; the avatar shows the image at url.
     */
    default void load(ImageView imageView, String name, Context context, String url, ImageLoader.SuccessRequestListener successRequestListener) {
        showAvatar(imageView, url, context, successRequestListener);
    }

    /**
     * Loads the avatar into the view, with the name as the default avatar.
     */
    default void loadAvatar(ImageView imageView, String name, Context context, ImageLoader.SuccessRequestListener successRequestListener) {
        loadImageWithListener(imageView, name, context, successRequestListener);
    }

    void loadImageInto(ImageView imageView, String url, Context context, String notifyFor, ImageLoader.SuccessRequestListener successRequestListener);

    /**
     * The account's own avatar for the bound email.
     */
    default void load(ImageView imageView, String name, Context context, ImageLoader.SuccessRequestListener successRequestListener) {
        showAvatar(imageView, name, context, successRequestListener);
    }

    default void load(BaseBitmapDownloadedCallback bitmapCallback, String name, String notifyFor, boolean forceUpdate, ImageLoader.SuccessRequestListener successRequestListener) {
        loadAndNotify(bitmapCallback, name, notifyFor, forceUpdate, successRequestListener);
    }

    void loadImageWithListener(ImageView imageView, String url, Context context, ImageLoader.SuccessRequestListener successRequestListener);

    /**
     * sizeMapper is passed with the view so the implementation can map the requested size.
     */
    void loadImageIntoWithMapper(ImageView imageView, String url, Context context, BaseBitmapDownloadedCallback.Mapper sizeMapper, ImageLoader.SuccessRequestListener successRequestListener);

    void loadWithCallback(String url, Context context, BaseBitmapDownloadedCallback bitmapCallback, ImageLoader.SuccessRequestListener successRequestListener);

    void loadAndNotify(BaseBitmapDownloadedCallback bitmapCallback, String url, final String notifyFor, boolean forceUpdate, ImageLoader.SuccessRequestListener successRequestListener);

    default void loadAvatar(BaseBitmapDownloadedCallback bitmapCallback, String name, String notifyFor, boolean forceUpdate, ImageLoader.SuccessRequestListener successRequestListener) {
        loadAndNotify(bitmapCallback, name, notifyFor, forceUpdate, successRequestListener);
    }

    int getPlaceholderSize();
}
