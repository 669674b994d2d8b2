/*
 * Each getter returns the same shared Sound object on every call. That does no harm, because
 * Sound's fields are final.
 */
package ru.pelraro.util.sound;

import android.media.AudioManager;

/**
 * The sounds of the app: selecting, moving to spam, an error.
 */
public final class Sounds {

    private static final Sound SELECTION = new Sound("selection", AudioManager.FX_KEY_CLICK, 0.5f);
    private static final Sound SPAM = new Sound("spam", AudioManager.FX_KEYPRESS_DELETE, 0.7f);
    /**
     * The error sound is the loudest of the three, at 0.8 against 0.5 and 0.7.
     */
    private static final Sound ERROR = new Sound("error", AudioManager.FX_KEYPRESS_INVALID, 0.8f);

    private Sounds() {
    }

    public static Sound selectionSound() {
        return SELECTION;
    }

    public static Sound spamSound() {
        return SPAM;
    }

    public static Sound errorSound() {
        return ERROR;
    }
}
