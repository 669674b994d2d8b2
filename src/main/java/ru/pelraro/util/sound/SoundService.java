package ru.pelraro.util.sound;

import android.content.Context;
import android.media.AudioManager;

import ru.pelraro.utils.Locator;

/**
 * Plays the app's feedback sounds, unless the user turned them off or the phone is not in normal
 * ringer mode. The app's service is found through Locator.
 */
public class SoundService {

    private final Context mContext;
    private volatile boolean mEnabled = true;

    public SoundService(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SoundService from(Context context) {
        return Locator.locate(context, SoundService.class);
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * Plays the sound; false when it was not played.
     */
    public boolean play(Sound sound) {
        if (sound == null || !mEnabled) {
            return false;
        }
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null || audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            return false;
        }
        audioManager.playSoundEffect(sound.getEffect(), sound.getVolume());
        return true;
    }
}
