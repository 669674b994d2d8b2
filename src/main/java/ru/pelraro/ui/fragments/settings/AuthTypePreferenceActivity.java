/*
 * Fills the per-account screen of the base class. For each profile it adds the account's category
 * and one non-selectable entry whose summary names the sign-in type.
 */
package ru.pelraro.ui.fragments.settings;

import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.my.mail.R;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * Shows, per account, the way the account signs in.
 */
public class AuthTypePreferenceActivity extends BaseAccountPreferenceActivity {

    @Override
    protected String getActivityTitle() {
        return getString(R.string.auth_type_preference_title);
    }

    @Override
    protected void addProfileCategory(PreferenceScreen preferenceScreen, MailboxProfile profile, int index) {
        PreferenceCategory category = addAccountCategory(preferenceScreen, profile);
        Preference preference = new Preference(this);
        preference.setTitle(R.string.auth_type_preference_title);
        Authenticator.Type type = profile.getType();
        // A stored type takes precedence; without one, the type is resolved from the login alone.
        // String.valueOf gives the enum's string form and would print "null" if resolution
        // returned null.
        preference.setSummary(String.valueOf(type != null ? type : Authenticator.resolveType(profile.getLogin(), null)));
        preference.setSelectable(false);
        category.addPreference(preference);
    }
}
