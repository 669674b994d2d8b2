package ru.pelraro.util.push;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

/**
 * How a new-mail notification sounds and lights, from the sound chosen in the settings
 * (NotificationSound).
 */
public class NotificationConfiguration {
    private final Context mContext;

    public NotificationConfiguration(Context context) {
        mContext = context;
    }

    public int getLightColor() {
        return ContextCompat.getColor(mContext, R.color.notification_light);
    }

    /**
     * The uri of the chosen sound; null when it is silent or the picked file is gone.
     */
    public Uri getSoundUri() {
        NotificationSound notificationSound = new NotificationSound();
        switch (notificationSound.getSound(mContext)) {
            case DEFAULT:
                return Settings.System.DEFAULT_NOTIFICATION_URI;
            case FILE:
                return notificationSound.verifySoundFile(mContext) ? notificationSound.getSoundFile(mContext) : null;
            default:
                return null;
        }
    }
}
