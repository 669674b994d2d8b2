/*
 * Builds the preference screen in code, with one checkbox per advertising subscription listed in
 * the configuration. The subscription's name serves as both the key and the visible title.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.config.ConfigurationRepository;

/**
 * One switch per advertising subscription that the configuration names, each stored under the
 * subscription's name; a subscription is on until switched off.
 */
public class SubscriptionsActivity extends BaseSettingsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.subscriptions_activity_title);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        setPreferenceScreen(screen);

        List<String> subscriptions = ConfigurationRepository.from(this).getConfiguration().getAdsSubscriptions();
        // A null list from the configuration leaves the screen with no rows.
        if (subscriptions != null) {
            for (String subscription : subscriptions) {
                CheckBoxPreference preference = new CheckBoxPreference(this);
                preference.setKey(subscription);
                preference.setTitle(subscription);
                // The default applies only while nothing is stored under the key, so a
                // subscription reads as on until the user unchecks it.
                preference.setDefaultValue(true);
                screen.addPreference(preference);
            }
        }
    }
}
