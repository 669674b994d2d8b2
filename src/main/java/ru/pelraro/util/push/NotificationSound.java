package ru.pelraro.util.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.my.mail.R;

import java.io.InputStream;

/**
 * The sound of new-mail notifications, kept in the default shared preferences under the key of
 * the settings' sound list (NotificationSoundPreference), by the name of its Sound constant. A
 * sound picked on the device is FILE; its uri is kept under a key of its own.
 */
public class NotificationSound {
    static final String PREF_KEY_SOUND = "notification_sound";
    static final String PREF_KEY_SOUND_FILE = "notification_sound_file";

    public enum Sound {
        DEFAULT,
        EMPTY,
        FILE;

        public String getSummary(Context context) {
            switch (this) {
                case EMPTY:
                    return context.getString(R.string.sound_no);
                case FILE:
                    return new NotificationSound().getSoundName(context);
                default:
                    return context.getString(R.string.sound_default);
            }
        }
    }

    public Sound getSound(Context context) {
        String value = getPreferences(context).getString(PREF_KEY_SOUND, null);
        return value == null ? getDefaultSound(context) : Sound.valueOf(value);
    }

    public Sound getDefaultSound(Context context) {
        return Sound.DEFAULT;
    }

    public void applySound(Context context, Sound sound) {
        getPreferences(context).edit().putString(PREF_KEY_SOUND, sound.toString()).apply();
    }

    /**
     * The file name of the sound picked on the device, empty when there is none.
     */
    public String getSoundName(Context context) {
        Uri uri = getSoundFile(context);
        String name = uri == null ? null : uri.getLastPathSegment();
        return name == null ? "" : name;
    }

    /**
     * True when the sound picked on the device can still be read.
     */
    public boolean verifySoundFile(Context context) {
        Uri uri = getSoundFile(context);
        if (uri == null) {
            return false;
        }
        try {
            InputStream stream = context.getContentResolver().openInputStream(uri);
            if (stream == null) {
                return false;
            }
            stream.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    Uri getSoundFile(Context context) {
        String path = getPreferences(context).getString(PREF_KEY_SOUND_FILE, null);
        return TextUtils.isEmpty(path) ? null : Uri.parse(path);
    }

    private SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
