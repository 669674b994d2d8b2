/*
 * Do-not-disturb settings screen built from an XML preference resource with a switch. The
 * preference list is hidden while the switch is off. Turning the switch and changing the disturb
 * mode both send analytics events, and opening the screen sends a view event.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.preference.Preference;
import android.view.View;
import android.widget.CompoundButton;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "PushDontDisturbSettingsActivity")
public class PushDontDisturbSettingsActivity extends SwitchActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.push_dont_disturb_preference);
        setTitle(R.string.mapp_set_notif_dont_disturb);
        setupSwitch();
        // The initial visibility follows the saved switch state, so an off switch opens with the
        // list hidden.
        setListVisible(isSwitchChecked());

        // The key must exist in push_dont_disturb_preference, or findPreference returns null and
        // the next call throws.
        final Preference pushDisturbModePref = findPreference("prefs_key_push_disturb_mode");
        pushDisturbModePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                MailAppDependencies.analytics(getApplicationContext()).notificationsDoNotDisturbAction(newValue.toString());
                // Returning true lets the preference store the new value; the listener only
                // observes the change.
                return true;
            }
        });

        MailAppDependencies.analytics(getApplicationContext()).notificationsDoNotDisturbView();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The superclass handles the switch first, then the list visibility follows the new state.
        super.onCheckedChanged(buttonView, isChecked);
        setListVisible(isChecked);
        MailAppDependencies.analytics(getApplicationContext()).notificationsDoNotDisturbAction(Boolean.toString(isChecked));
    }

    private void setListVisible(boolean isVisible) {
        if (isVisible) {
            getListView().setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the list's space in the layout, unlike GONE.
            getListView().setVisibility(View.INVISIBLE);
        }
    }
}
