package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.provider.Settings;

/**
 * Tells whether the system plays animations: they are off when the animator duration scale is
 * set to 0 in the developer settings (or by accessibility).
 */
public final class Animations {

    private Animations() {
    }

    public static boolean areAnimationsEnabled(Context context) {
        float scale = Settings.Global.getFloat(context.getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f);
        return scale != 0.0f;
    }
}
