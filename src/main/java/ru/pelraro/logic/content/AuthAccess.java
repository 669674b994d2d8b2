/*
 * Checks the account of the mailbox context before an action runs, and throws AuthAccessException
 * when that account is missing or the profile's isValid check fails against the account manager
 * wrapper.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * Lets an action through only when the context's account is signed in on this device.
 */
public class AuthAccess extends ContextualAccess {

    private final Context context;
    private final MailboxContext mailboxContext;

    public AuthAccess(Context context, MailboxContext mailboxContext) {
        super(null);
        this.context = context;
        this.mailboxContext = mailboxContext;
    }

    public void check() throws AuthAccessException {
        MailboxProfile profile = MailboxContextUtil.getProfile(mailboxContext);
        // A missing profile and a profile without a login are treated alike, so the exception
        // carries a null login.
        if (profile == null || profile.getLogin() == null) {
            throw new AuthAccessException(null);
        }
        // Only a profile that has a login reaches this check, so the exception built here always
        // names that login.
        if (!profile.isValid(Authenticator.getAccountManagerWrapper(context))) {
            throw new AuthAccessException(profile.getLogin());
        }
    }

    public static class AuthAccessException extends AccessibilityException {
        private static final long serialVersionUID = -4353525377545391071L;

        private final String login;

        /**
         * login is null when no account is signed in at all.
         */
        public AuthAccessException(String login) {
            // For the login "a@b" the message reads "no authorized account for a@b".
            super("no authorized account" + (login == null ? "" : " for " + login));
            this.login = login;
        }

        public String getLogin() {
            return login;
        }
    }
}
