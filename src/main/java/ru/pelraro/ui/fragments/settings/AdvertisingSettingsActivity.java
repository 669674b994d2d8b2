/*
 * Loads the advertising preference screen from XML and reports each change of the ads preference
 * to analytics, passing the new value as a string.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.preference.Preference;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;

public class AdvertisingSettingsActivity extends BaseSettingsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.advertising_preference);
        setupAdsPreference();
    }

    private void setupAdsPreference() {
        Preference adsPrefernce = findPreference("dont_use_this_password_jgeVjtimgjvjxm");
        // The preference is absent when the XML has no such key, and then changes are not
        // reported.
        if(adsPrefernce != null) {
            adsPrefernce.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object o) {
                    MailAppDependencies.analytics(AdvertisingSettingsActivity.this.getApplicationContext()).settingsAdsAction(o.toString());
                    // Returning true accepts the change, so the preference stores the new value.
                    return true;
                }
            });
        }
    }
}
