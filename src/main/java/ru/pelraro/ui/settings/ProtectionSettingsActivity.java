/*
 * Builds its preference screen in code with two checkboxes: a PIN toggle that is not saved as a
 * preference but is reread from AccountManagerPinStorage on every resume, and a screenshots toggle
 * saved in the default shared preferences under KEY_ALLOW_SCREENSHOTS. Turning the PIN on opens
 * PinChangeActivity and leaves the box unchecked until a later resume finds a stored PIN. Turning
 * it off clears the PIN at once.
 */
package ru.pelraro.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.my.mail.R;

import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.pin.PinChangeActivity;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;

/**
 * Turns the PIN protection of the app on and off, and says whether screenshots of the app are
 * allowed while it is on.
 */
public class ProtectionSettingsActivity extends BaseSettingsActivity {

    static final String KEY_ALLOW_SCREENSHOTS = "prefs_key_allow_screenshots";

    private CheckBoxPreference pinPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.pin_protection);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        pinPreference = new CheckBoxPreference(this);
        // Not persistent because the stored PIN, not a saved flag, is the truth, and onResume
        // copies it into the box.
        pinPreference.setPersistent(false);
        pinPreference.setTitle(R.string.pin_protection);
        pinPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            if ((Boolean) newValue) {
                startActivity(new Intent(this, PinChangeActivity.class).setAction("action_set_pin")
                        .putExtra("pin_change_extra_key_title", R.string.pin_protection));
                // Returning false keeps the box unchecked for now, so backing out of
                // PinChangeActivity without a PIN leaves protection shown as off.
                return false;
            }
            new AccountManagerPinStorage(getApplicationContext()).clearPin();
            // True lets the box show unchecked, since the PIN is already gone.
            return true;
        });
        screen.addPreference(pinPreference);
        CheckBoxPreference screenshots = new CheckBoxPreference(this);
        // The key and the false default must match what isScreenshotAllowed reads.
        screenshots.setKey(KEY_ALLOW_SCREENSHOTS);
        screenshots.setDefaultValue(false);
        screenshots.setTitle(R.string.prefs_allow_screenshots);
        screen.addPreference(screenshots);
        setPreferenceScreen(screen);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on return from PinChangeActivity, so the box catches up with whatever PIN
        // was stored.
        pinPreference.setChecked(isPinEnabled(this));
    }

    public static boolean isPinEnabled(Context context) {
        return new AccountManagerPinStorage(context.getApplicationContext()).hasPin();
    }

    public static boolean isScreenshotAllowed(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_ALLOW_SCREENSHOTS, false);
    }
}
