/*
 * Shows one category per account with a list for choosing that account's transport type, and
 * applies the choice to the stored account. Each list offers every MailboxProfile.TransportType
 * constant by name, starts at the profile's current type and is keyed by the login.
 * onPreferenceChange maps the chosen name back to the enum, finds the profile through that key,
 * saves the switched profile through the data manager and updates the summary.
 */
package ru.pelraro.ui.fragments.settings;

import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.my.mail.R;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "TransportPreferenceActivity")
public class TransportPreferenceActivity extends BaseAccountPreferenceActivity implements Preference.OnPreferenceChangeListener {

    @Override
    protected String getActivityTitle() {
        return getString(R.string.transport);
    }

    @Override
    protected void addProfileCategory(PreferenceScreen preferenceScreen, MailboxProfile profile, int index) {
        PreferenceCategory category = new PreferenceCategory(this);
        // Only the first category (index 0) gets the pref_category_without_top layout.
        if (index == 0) {
            category.setLayoutResource(R.layout.pref_category_without_top);
        }
        category.setTitle(profile.getLogin());
        preferenceScreen.addPreference(category);

        ListPreference pref = new ListPreference(this);
        final CharSequence[] transportTypeNames = transportTypeNames();
        // Not persisted to shared preferences; the choice is saved into the account profile
        // instead.
        pref.setPersistent(false);
        pref.setEntries(transportTypeNames);
        // Entries and values are both the enum names, so the selected value can be turned back
        // with valueOf.
        pref.setEntryValues(transportTypeNames);
        pref.setValue(profile.getTransportType().name());
        pref.setOnPreferenceChangeListener(this);
        pref.setTitle(getString(R.string.transport_type));
        pref.setDialogTitle(R.string.transport_type);
        // The login is the key, and onPreferenceChange uses it to find the profile again.
        pref.setKey(profile.getLogin());
        pref.setSummary(profile.getTransportType().name());
        category.addPreference(pref);
    }

    private CharSequence[] transportTypeNames() {
        MailboxProfile.TransportType[] types = MailboxProfile.TransportType.values();
        CharSequence[] names = new CharSequence[types.length];
        for (int i = 0; i < types.length; i++) {
            names[i] = types[i].name();
        }
        return names;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The value is always one of the enum names offered as entry values, so valueOf finds a
        // matching constant.
        MailboxProfile.TransportType officialTransport = MailboxProfile.TransportType.valueOf(newValue.toString());
        MailboxProfile mail = getDataManager().findProfileByLogin(preference.getKey());
        // switchTransport's result is what gets saved, and the summary then shows the new type
        // name.
        getDataManager().updateAccount(mail.switchTransport(officialTransport));
        preference.setSummary(officialTransport.name());
        // Returning true accepts the change, so the list's selected value moves to the new type.
        return true;
    }
}
