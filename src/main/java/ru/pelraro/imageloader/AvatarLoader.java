/*
 * Binds one email address to a shared ImageLoader and forwards each SafeAvatarLoader call to one
 * ImageLoader method. Most calls also pass the stored email. The class keeps no state beyond the
 * two fields set in the constructor, so any result, threading or caching comes from ImageLoader.
 * The methods differ only in which ImageLoader entry point they pick: into a view, into a
 * callback, with a mapper, with a cross-fade, or as a drawable returned to the caller.
 */
package ru.pelraro.imageloader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import ru.pelraro.mailbox.cmd.Command;

public class AvatarLoader implements SafeAvatarLoader {
    /**
     * Address passed to every avatar request except the command and size queries; it is set once
     * and never changed here.
     */
    private String email;
    private ImageLoader imageLoader;

    public AvatarLoader(String email, ImageLoader imageLoader) {
        this.email = email;
        this.imageLoader = imageLoader;
    }

    @Override
    public void loadImageWithListener(ImageView view, String defaultAvatar, Context context, ImageLoader.SuccessRequestListener successRequestListener) {
        // Uses loadAvatar, while showAvatar below goes through loadAccountAvatar with the same
        // arguments.
        imageLoader.loadAvatar(view, email, defaultAvatar, context, successRequestListener);
    }

    @Override
    public void showAvatar(ImageView view, String defaultAvatar, Context context, ImageLoader.SuccessRequestListener successRequestListener) {
        imageLoader.loadAccountAvatar(view, email, defaultAvatar, context, successRequestListener);
    }

    @Override
    public void loadImageInto(ImageView imageView, String defaultAvatar, Context context, String separator, ImageLoader.SuccessRequestListener successRequestListener) {
        // The separator is passed through unchanged to loadAvatarWithSignature.
        imageLoader.loadAvatarWithSignature(imageView, email, defaultAvatar, context, separator, successRequestListener);
    }

    @Override
    public void loadWithCallback(String defaultAvatar, Context context, BaseBitmapDownloadedCallback callback, ImageLoader.SuccessRequestListener successRequestListener) {
        imageLoader.loadAvatarToCallback(email, defaultAvatar, context, callback, successRequestListener);
    }

    @Override
    public void loadImageIntoWithMapper(ImageView view, String defaultAvatar, Context context, BaseBitmapDownloadedCallback.Mapper mapper, ImageLoader.SuccessRequestListener successRequestListener) {
        imageLoader.loadAvatarWithMapper(view, email, defaultAvatar, context, mapper, successRequestListener);
    }

    @Override
    public void loadAndNotify(BaseBitmapDownloadedCallback callback, String defaultAvatar, String theme, boolean isSquadLogo, ImageLoader.SuccessRequestListener successRequestListener) {
        // No Context is taken here; theme and isSquadLogo go straight to the cross-fade loader
        // along with the callback.
        imageLoader.loadAvatarCrossFade(callback, email, defaultAvatar, theme, isSquadLogo, successRequestListener);
    }

    @Override
    public BitmapDrawable loadDrawableWithListener(String defaultAvatar, Context context, ImageLoader.SuccessRequestListener successRequestListener) {
        // Passes a timeout of 0L; loadDrawableWithTimeout makes the same call with a caller-chosen
        // timeout.
        return imageLoader.loadAvatarDrawableAsync(email, defaultAvatar, context, 0L, successRequestListener);
    }

    @Override
    public BitmapDrawable loadDrawableWithTimeout(String defaultAvatar, Context context, long timeout, ImageLoader.SuccessRequestListener successRequestListener) {
        return imageLoader.loadAvatarDrawableAsync(email, defaultAvatar, context, timeout, successRequestListener);
    }

    @Override
    public BitmapDrawable loadDrawable(String defaultAvatar, Context context) {
        return imageLoader.loadAvatarDrawable(email, defaultAvatar, context);
    }

    @Override
    public Command createLoadCommand(Context context) {
        // The email is not used: the command comes from createClearAvatarCommand with only the
        // context.
        return imageLoader.createClearAvatarCommand(context);
    }

    @Override
    public int getPlaceholderSize() {
        // Reports the loader's avatar size, which does not depend on this email.
        return imageLoader.getAvatarSize();
    }
}
