package ru.pelraro.logic.content;

import android.content.Context;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * Resolves a refused authorization: an auth event shows its own sign-in dialog; otherwise the
 * account is let go (the logout observers are told) and the app starts again, at the sign-in
 * screen when no account is left.
 */
public class AuthAccessProcessor extends AccessProcessor<AuthAccessProcessor.Host> {

    private static final long serialVersionUID = -3372407826301941437L;

    public void onAuthAccessDenied(AccessCallBack accessCallBack, MailboxProfile profile) {
        if (accessCallBack instanceof AuthAccessEvent) {
            ((AuthAccessEvent<?>) accessCallBack).onAuthAccessDenied(accessCallBack, profile);
            return;
        }
        addAccessCallback(accessCallBack);
        if (!isStateGoodEnoughForProblemResolve()) {
            retryAccess();
            return;
        }
        Host host = getHost();
        for (LogoutObserver observer : host.createLogoutObservers()) {
            observer.onLogout(host.getContext(), profile);
        }
        cancelAccess();
        if (host.obtainAccountManager().getAccountsByType("com.my.mail").length > 0) {
            host.restartApp();
        } else {
            host.startClearTask();
        }
    }

    @Override
    protected boolean isStateGoodEnoughForProblemResolve() {
        return super.isStateGoodEnoughForProblemResolve() && !getHost().isHostInBackground() && !getHost().isHostFinishing();
    }

    /**
     * Told when an account is let go after its authorization was refused.
     */
    public interface LogoutObserver {

        void onLogout(Context context, MailboxProfile profile);
    }

    public interface Host {

        Context getContext();

        boolean isHostInBackground();

        boolean isHostFinishing();

        AccountManagerWrapper obtainAccountManager();

        java.util.Collection<LogoutObserver> createLogoutObservers();

        void restartApp();

        void startClearTask();
    }
}
