package ru.pelraro.ui.auth;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.LoginSuggestFragment;
import ru.pelraro.config.Configuration;

/**
 * The sign-in suggestions as the configuration sets them: Smart Lock, the accounts of the
 * AccountManager, and which domains and account types they offer. The values are copied, so the
 * settings can be kept in a bundle.
 */
public class LoginSuggestSettingsImpl implements LoginSuggestFragment.LoginSuggestSettings {

    private static final long serialVersionUID = 1L;

    private final boolean smartLockEnabled;
    private final boolean accountManagerEnabled;
    private final ArrayList<String> domains;
    private final ArrayList<String> accountTypes;

    public LoginSuggestSettingsImpl(Configuration configuration) {
        smartLockEnabled = configuration.isSmartlockEnabled();
        accountManagerEnabled = configuration.isAmEnabled();
        domains = copy(configuration.getAccountManagerDomains());
        accountTypes = copy(configuration.getAccountTypesForSuggests());
    }

    private static ArrayList<String> copy(List<String> list) {
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    @Override
    public boolean isSmartLockEnabled() {
        return smartLockEnabled;
    }

    @Override
    public boolean isAccountManagerEnabled() {
        return accountManagerEnabled;
    }

    @Override
    public List<String> getDomainsForSignInSuggests() {
        return domains;
    }

    @Override
    public List<String> getAccountManagerTypesForSignInSuggests() {
        return accountTypes;
    }
}
