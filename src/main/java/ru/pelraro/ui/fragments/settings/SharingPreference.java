/*
 * Looks up the drawable of the chosen share button through its context. The enum keeps each
 * button's resource id private, so create is the only way to get an icon out of it.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

/**
 * The icons of the buttons that share the app with friends.
 */
public class SharingPreference {

    public enum ShareButtons {
        APPS(R.drawable.ic_share_apps),
        SMS(R.drawable.ic_share_sms),
        EMAIL(R.drawable.ic_share_email);

        private final int iconRes;

        ShareButtons(int iconRes) {
            this.iconRes = iconRes;
        }
    }

    public static Drawable create(Context context, ShareButtons button) {
        return ContextCompat.getDrawable(context, button.iconRes);
    }
}
