/*
 * Base for fragment listeners that react only to the per-account thread, meta-thread and to-myself
 * preference keys, passing the login parsed from the key to onThreadPreferenceChanged.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.SharedPreferences;
import android.text.TextUtils;

import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore;

public abstract class ThreadPreferenceChangeListener<T extends AbstractAccessFragmentCore> extends FragmentPrefChangeListener<T> {

    protected ThreadPreferenceChangeListener(T core) {
        super(core);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key == null) {
            return;
        }
        // Any other key gives null, and a bare prefix gives an empty login; both are ignored.
        final String login = ThreadPreferenceActivity.loginFromPrefKey(key);
        if (!TextUtils.isEmpty(login)) {
            onThreadPreferenceChanged(login);
        }
    }

    protected abstract void onThreadPreferenceChanged(String login);
}
