/*
 * Builds a preference screen in code with one category per account from the data manager. onCreate
 * sets the subclass's title, installs an empty screen, then calls addProfileCategory once per
 * account with its position in the list. Subclasses typically start with addAccountCategory to get
 * the login-titled category they then fill.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import java.util.List;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * A settings screen with one category of preferences per signed-in account.
 */
public abstract class BaseAccountPreferenceActivity extends BaseSettingsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getActivityTitle());
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        setPreferenceScreen(screen);
        List<MailboxProfile> accounts = getDataManager().getAccounts();
        // With no accounts the screen stays empty; index is the account's position in getAccounts,
        // 0 for the first.
        for (int i = 0; i < accounts.size(); i++) {
            addProfileCategory(screen, accounts.get(i), i);
        }
    }

    protected CommonDataManager getDataManager() {
        return CommonDataManager.from(getApplicationContext());
    }

    protected abstract String getActivityTitle();

    protected abstract void addProfileCategory(PreferenceScreen preferenceScreen, MailboxProfile profile, int index);

    /** Adds the account's category, titled with its login, to the screen; answers the category. */
    protected PreferenceCategory addAccountCategory(PreferenceScreen preferenceScreen, MailboxProfile profile) {
        PreferenceCategory category = new PreferenceCategory(this);
        category.setTitle(profile.getLogin());
        preferenceScreen.addPreference(category);
        return category;
    }
}
