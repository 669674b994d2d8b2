package ru.pelraro.ui.settings;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.TextUtils;

import com.my.mail.R;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * The phone number of each account, kept as its "phone_number" (an SMS sign-in's phone, then the
 * phone it changed to); a row opens the account's phone screen. The accounts that the visibility
 * controller named by the intent leaves out are shown disabled.
 */
public class AccountPhoneSettingsActivity extends AccountsVisibilityActivity {

    @Override
    protected String getActivityTitle() {
        return getString(R.string.mapp_set_phone);
    }

    @Override
    protected void addProfileCategory(PreferenceScreen preferenceScreen, MailboxProfile profile, int index) {
        PreferenceCategory category = addAccountCategory(preferenceScreen, profile);
        Preference preference = new Preference(this);
        preference.setTitle(R.string.mapp_set_phone);
        preference.setSummary(getPhoneSummary(this, profile.getLogin()));
        preference.setEnabled(isAccountEnabled(profile.getLogin()));
        preference.setIntent(new Intent(this, AccountPhoneActivity.class).putExtra("account_name", profile.getLogin()));
        category.addPreference(preference);
    }

    /**
     * The phone number of the account, or null when it has none.
     */
    public static String getAccountPhone(Context context, String login) {
        if (TextUtils.isEmpty(login)) {
            return null;
        }
        return Authenticator.getAccountManagerWrapper(context).getUserData(new Account(login, "com.my.mail"), "phone_number");
    }

    /**
     * The phone number of the account, or "not set".
     */
    public static String getPhoneSummary(Context context, String login) {
        String phone = getAccountPhone(context, login);
        return TextUtils.isEmpty(phone) ? context.getString(R.string.not_set) : phone;
    }
}
