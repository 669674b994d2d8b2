package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.request.ProgressStep;
import ru.pelraro.mailbox.cmd.ProgressObservable;
import ru.pelraro.registration.ui.CustomProgress;

/**
 * Base of the sign-in screens. A screen asks its activity (the AuthMessageCallback) to sign in and
 * hears back, as messages, how the sign-in goes: started (with its progress), failed (the server
 * refused the credentials), ended in an error, or succeeded.
 */
public abstract class BaseAuthFragment extends Fragment implements AuthMessageCallback {

    private CustomProgress progress;

    public AuthMessageCallback getMessageHandler() {
        return (AuthMessageCallback) getActivity();
    }

    public AuthMessageCallback getAuthCallBack() {
        return getMessageHandler();
    }

    /**
     * Asks the activity to sign the login in the given way.
     */
    public void authenticate(String login, String password, Authenticator.Type type) {
        Bundle params = new Bundle();
        params.putString(AccountManager.KEY_ACCOUNT_NAME, login);
        params.putString(AccountManager.KEY_PASSWORD, password);
        params.putString("mailru_accountType", type.toString());
        getMessageHandler().onMessageHandle(new Message(Message.Id.AUTHENTICATE, params));
    }

    @Override
    public void onMessageHandle(Message message) {
        message.dispatch(new BaseMessageVisitor() {
            @Override
            @SuppressWarnings("unchecked")
            public void onAuthStarted(Message msg) {
                onPrepareLogin();
                setProgress((ProgressObservable<ProgressStep>) msg.getExtra());
            }

            @Override
            public void onAuthSucceeded2(Message msg) {
                dismissProgress();
            }

            @Override
            public void onAuthCancelled(Message msg) {
                dismissProgress();
            }

            @Override
            public void onAuthFailed(Message msg) {
                dismissProgress();
                Bundle failed = msg.getBundle();
                if (failed != null && Authenticator.Type.SMS.toString().equals(failed.getString("mailru_accountType"))) {
                    onInvalidCodeError();
                } else {
                    onLoginFailed();
                }
            }

            @Override
            public void onAuthError(Message msg) {
                dismissProgress();
                Bundle error = msg.getBundle();
                BaseAuthFragment.this.onAuthError(error == null ? null : error.getString(AccountManager.KEY_ERROR_MESSAGE),
                        error == null ? 0 : error.getInt(AccountManager.KEY_ERROR_CODE));
            }
        });
    }

    protected void onPrepareLogin() {
    }

    /**
     * The server refused the login and password.
     */
    public void onLoginFailed() {
        onError(getString(R.string.auth_invalid_login));
    }

    /**
     * The sign-in could not be done (no network, a server error); a null message is the network's.
     */
    protected void onAuthError(String message, int errorCode) {
        onError(message != null ? message : getString(R.string.network_error));
    }

    /**
     * The server refused the code of a sign-in by SMS.
     */
    public void onInvalidCodeError() {
    }

    public void onError(String message) {
        displayError(message);
    }

    protected void displayError(String errorMessage) {
        dismissProgress();
    }

    protected void showError(String errorMessage) {
        showMessage(errorMessage, Toast.LENGTH_SHORT);
    }

    protected void showMessage(String message, int duration) {
        Toast.makeText(getActivity(), message, duration).show();
    }

    /**
     * Opens the sign-in screen of the mail service with this screen's arguments.
     */
    protected void navigateToSignIn() {
        getMessageHandler().onMessageHandle(new Message(Message.Id.START_LOGIN_SCREEN_FOR_BIND, getArguments()));
    }

    public void showProgress(ProgressObservable<ProgressStep> observable) {
        setProgress(observable);
    }

    /**
     * Shows the progress dialog, which tells the steps of the observable; null hides it.
     */
    public void setProgress(ProgressObservable<ProgressStep> observable) {
        if (observable == null) {
            dismissProgress();
            return;
        }
        if (progress == null && getActivity() != null) {
            progress = new CustomProgress(getActivity());
            progress.show();
        }
        if (progress != null) {
            observable.addObserver(new CustomProgress.Listener(progress));
        }
    }

    public void dismissProgress() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    @Override
    public void onDestroyView() {
        dismissProgress();
        super.onDestroyView();
    }

    /**
     * The activity that shows the sign-in's errors in its own place.
     */
    public interface ErrorDisplay {
        void hideError();
    }

    /**
     * Tells whether a login already has an account of the app's type.
     */
    public interface LoginChecker {
        boolean isLoggedIn(Context context, String login, String accountType);

        boolean isAlreadyLoggedIn(Context context, String login, String accountType);
    }

    /**
     * A login has an account when AccountManager holds one of the type under that name (any case)
     * that is not being removed.
     */
    public static class DefaultLoginChecker implements LoginChecker {
        @Override
        public boolean isLoggedIn(Context context, String login, String accountType) {
            if (login == null) {
                return false;
            }
            AccountManagerWrapper manager = Authenticator.getAccountManager(context);
            for (Account account : manager.getAccountsByType(accountType)) {
                if (account.name.equalsIgnoreCase(login) && !Authenticator.isInvalidAccount(manager, account)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean isAlreadyLoggedIn(Context context, String login, String accountType) {
            return isLoggedIn(context, login, accountType);
        }
    }
}
