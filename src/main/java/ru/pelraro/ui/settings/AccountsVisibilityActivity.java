package ru.pelraro.ui.settings;

import android.accounts.Account;

import com.my.mail.R;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.ui.fragments.settings.BaseAccountPreferenceActivity;

/**
 * A per-account settings screen whose accounts are enabled by the VisibilityController that the
 * intent names under R.string.extra_visibility_controller: "SMS" enables the accounts that sign in
 * by SMS; no name enables all.
 */
public abstract class AccountsVisibilityActivity extends BaseAccountPreferenceActivity {

    static final String CONTROLLER_SMS = "SMS";

    static final VisibilityController SMS = new VisibilityController() {
        @Override
        public boolean isEnabled(AccountManagerWrapper accountManager, String login) {
            String type = accountManager.getUserData(new Account(login, "com.my.mail"), "type");
            if (type != null) {
                return Authenticator.Type.SMS.name().equals(type);
            }
            return Authenticator.resolveType(login, null) == Authenticator.Type.SMS;
        }
    };

    protected VisibilityController getVisibilityController() {
        String name = getIntent().getStringExtra(getString(R.string.extra_visibility_controller));
        return CONTROLLER_SMS.equals(name) ? SMS : VisibilityController.ALL;
    }

    protected boolean isAccountEnabled(String login) {
        return getVisibilityController().isEnabled(Authenticator.getAccountManagerWrapper(this), login);
    }
}
