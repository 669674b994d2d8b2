/*
 * Shows one checkbox per account that decides whether sent messages are saved, with its key built
 * from the account's login. isSaveSentMessagesEnabled reads the same key with the same default,
 * true, so an account never toggled counts as enabled.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.my.mail.R;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * Whether a copy of each sent message is saved to the Sent folder, per account.
 */
public class SentMsgImapSettingsActivity extends BaseAccountPreferenceActivity {

    private static final String KEY_PREFIX = "prefs_key_save_sent_messages_imap_";

    @Override
    protected String getActivityTitle() {
        return getString(R.string.save_sent_messages_imap_setting);
    }

    @Override
    protected void addProfileCategory(PreferenceScreen preferenceScreen, MailboxProfile profile, int index) {
        PreferenceCategory category = addAccountCategory(preferenceScreen, profile);
        CheckBoxPreference preference = new CheckBoxPreference(this);
        // The key is KEY_PREFIX plus the login: login "a" gives
        // prefs_key_save_sent_messages_imap_a. Two accounts with the same login would share one
        // value.
        preference.setKey(saveSentMessagesKey(profile.getLogin()));
        preference.setDefaultValue(true);
        preference.setTitle(R.string.save_sent_messages_imap_setting);
        preference.setSummary(R.string.save_sent_messages_imap_setting_summary);
        category.addPreference(preference);
    }

    public static String saveSentMessagesKey(String login) {
        return KEY_PREFIX + login;
    }

    public static boolean isSaveSentMessagesEnabled(Context context, String login) {
        // The default true matches setDefaultValue(true) on the checkbox, so the stored state and
        // the screen agree before the first toggle.
        return prefs(context).getBoolean(saveSentMessagesKey(login), true);
    }
}
