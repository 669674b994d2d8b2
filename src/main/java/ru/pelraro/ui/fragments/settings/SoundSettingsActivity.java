package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.preference.PreferenceScreen;

import com.my.mail.R;

/**
 * The notification sound alone. It is a PushSettingsActivity, which NotificationSoundPreference
 * needs to pick a sound file on the device.
 */
public class SoundSettingsActivity extends PushSettingsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mapp_set_sound);
    }

    @Override
    protected void addPreferences(PreferenceScreen screen) {
        addSoundPreference(screen);
    }
}
