package ru.pelraro.ui.settings;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.my.mail.R;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * The accounts that can be deleted here: those that the visibility controller named by the
 * intent enables. A row asks for its account's deletion (AccountPhoneActivity: confirmed by a code
 * sent to the account's phone).
 */
public class DeleteAccountActivity extends AccountsVisibilityActivity {

    @Override
    protected String getActivityTitle() {
        return getString(R.string.delete_account);
    }

    @Override
    protected void addProfileCategory(PreferenceScreen preferenceScreen, MailboxProfile profile, int index) {
        PreferenceCategory category = addAccountCategory(preferenceScreen, profile);
        Preference preference = new Preference(this);
        preference.setTitle(R.string.delete_account);
        preference.setEnabled(isAccountEnabled(profile.getLogin()));
        preference.setIntent(new Intent(this, AccountPhoneActivity.class)
                .putExtra("account_name", profile.getLogin()).putExtra("delete_account", true));
        category.addPreference(preference);
    }
}
