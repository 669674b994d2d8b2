/*
 * Builds one category per mailbox profile handed to addProfileCategory, holding a single signature
 * editor for that profile. The editor gets the profile's login three times: to build its value, as
 * its dialog title, and through buildSubscriptKey as its storage key.
 */
package ru.pelraro.ui.fragments.settings;

import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.my.mail.R;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * The signature of each account, edited in one AccountSubscriptPreference per account under the
 * key that BaseSettingsActivity.getSignature reads.
 */
public class SubscriptPreferenceActivity extends BaseAccountPreferenceActivity {

    @Override
    protected String getActivityTitle() {
        return getString(R.string.mapp_set_other_subscript);
    }

    @Override
    protected void addProfileCategory(PreferenceScreen preferenceScreen, MailboxProfile profile, int index) {
        PreferenceCategory category = addAccountCategory(preferenceScreen, profile);
        AccountSubscriptPreference preference = new AccountSubscriptPreference(this, profile.getLogin());
        // The key comes from buildSubscriptKey so the stored signature sits where
        // AccountSubscriptPreference expects to find it for this login.
        preference.setKey(AccountSubscriptPreference.buildSubscriptKey(profile.getLogin()));
        preference.setTitle(R.string.mapp_set_other_subscript);
        preference.setDialogTitle(profile.getLogin());
        category.addPreference(preference);
    }
}
