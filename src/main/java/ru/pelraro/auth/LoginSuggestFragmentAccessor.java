/*
 * Holds a fragment and its suggest settings, and removes that fragment when neither Smart Lock nor
 * AccountManager suggestions are enabled, or when settings are null.
 */
package ru.pelraro.auth;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class LoginSuggestFragmentAccessor implements LoginSuggestFragment.FragmentAccessor {

    private final LoginSuggestFragment.LoginSuggestSettings settings;
    private final Fragment fragment;

    public LoginSuggestFragmentAccessor(Fragment fragment, LoginSuggestFragment.LoginSuggestSettings settings) {
        this.fragment = fragment;
        this.settings = settings;
    }

    /**
     * Returns true when there is nothing to remove. Otherwise it commits allowing state loss and
     * returns whether executePendingTransactions ran anything.
     */
    public boolean removeFragment() {
        if (isSuggestDisabled() && fragment != null) {
            FragmentManager fragmentManager = fragment.getFragmentManager();
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            return fragmentManager.executePendingTransactions();
        }
        return true;
    }

    public boolean isSuggestDisabled() {
        return !isSuggestEnabled();
    }

    public boolean isSuggestEnabled() {
        return settings != null && (settings.isSmartLockEnabled() ||
                settings.isAccountManagerEnabled());
    }

}
