/*
 * Sends a PushAuthInfoRequest for a login and turns the result into listener callbacks on the main
 * thread. checkPushAuth reports only when code auth is both enabled and allowed, and ignores
 * errors and cancellation. checkSecondStep picks one next login step from the result, or reports
 * onRequestFailed on error. Listeners are passed to the observers through weak references.
 */
package ru.pelraro.auth;

import android.content.Context;

import java.lang.ref.WeakReference;

import ru.pelraro.auth.bind.SocialLoginInfoHolder;
import ru.pelraro.auth.request.AuthType;
import ru.pelraro.auth.request.OAuthProvider;
import ru.pelraro.auth.request.PushAuthInfoRequest;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.registration.ui.AuthResponseObserver;

public class CodeAuthDelegate {

    private final Context context;

    public CodeAuthDelegate(Context context) {
        // Keeps the application context, so a delegate held across requests does not hold an
        // Activity.
        this.context = context.getApplicationContext();
    }

    public void checkPushAuth(String login, CodeAuthAvailabilityListener listener) {
        new PushAuthInfoRequest(context, new PushAuthInfoRequest.Params(login)).execute(
                ExecutorSelectors.defaultSelector())
                .observe(Schedulers.mainThread(),
                        new AuthCodeObserver(new WeakReference<>(listener)));
    }

    public void checkSecondStep(String login, boolean fromLogin,
            SecondStepAvailabilityListener listener) {
        // With a social token, a social-domain login that did not come from the login screen goes
        // to onSocialLogin without any request.
        if (SocialLoginInfoHolder.hasSocialToken() && !fromLogin && DomainUtils.isSocialDomain(login)) {
            listener.onSocialLogin();
        } else {
            new PushAuthInfoRequest(context, new PushAuthInfoRequest.Params(login)).execute(
                    ExecutorSelectors.defaultSelector())
                    .observe(Schedulers.mainThread(),
                            new SecStepObserver(login, fromLogin, new WeakReference<>(listener)));
        }
    }

    private static class SecStepObserver extends AuthResponseObserver {

        private final String email;

        private final boolean fromLogin;

        @Override
        protected void handleCancelled(Object listener) {
            ignoreCancelled((SecondStepAvailabilityListener) listener);
        }

        protected void ignoreCancelled(SecondStepAvailabilityListener listener) {
        }

        @Override
        protected void handleErrorResponse(Object listener, Object errorResult) {
            notifyRequestFailed((SecondStepAvailabilityListener) listener, (CommandStatus<?>) errorResult);
        }

        SecStepObserver(String email, boolean fromLogin,
                WeakReference<SecondStepAvailabilityListener> ref) {
            super(ref);
            this.email = email;
            this.fromLogin = fromLogin;
        }

        @Override
        protected void handleOkResult(Object listener, CommandStatus.OK ok) {
            dispatchResult((SecondStepAvailabilityListener) listener, ok);
        }

        protected void dispatchResult(SecondStepAvailabilityListener listener, CommandStatus.OK ok) {
            // Assumes the OK data is a PushAuthInfoRequest.Result; other data would fail this
            // cast.
            final PushAuthInfoRequest.Result result = (PushAuthInfoRequest.Result) ok.getData();
            final OAuthProvider oAuthProvider = result.getProvider();
            // Any provider other than the compared one goes to onProviderAvailable with its type.
            // Otherwise checks run in order: social, unregistered domain, SMS or PUSH, code.
            // Example: a registered domain account with a non-push auth type and code auth enabled
            // but not allowed gets onRecoveryAvailable.
            if (oAuthProvider != OAuthProvider.MAILRU) {
                listener.onProviderAvailable(oAuthProvider.getType());
            } else {
                final boolean isDomainAccountByResult = DomainUtils.isDomainAccount(email);
                if (requiresSocialLogin(result)) {
                    listener.onSocialLogin();
                } else if (!result.isRegistered() && isDomainAccountByResult) {
                    listener.onDomainLogin();
                } else if (result.getAuthType() == AuthType.SMS || result.getAuthType() == AuthType.PUSH) {
                    listener.onPushRequired();
                } else if(result.isCodeAuthEnabled() && result.isCodeAuthAllowed()) {
                    listener.onCodeRequired();
                } else {
                    if (isDomainAccountByResult) {
                        listener.onRecoveryAvailable();
                    } else {
                        listener.onPasswordRequired();
                    }
                }
            }
        }

        private boolean requiresSocialLogin(PushAuthInfoRequest.Result result) {
            // All three conditions are needed: a stored social token, a call not from the login
            // screen, and a result marked as a social account.
            return SocialLoginInfoHolder.hasSocialToken() && !fromLogin && result.isSocialAccount();
        }

        protected void notifyRequestFailed(SecondStepAvailabilityListener listener, CommandStatus<?> errorResult) {
            // The error status is not inspected; every failure maps to the same callback.
            listener.onRequestFailed();
        }
    }

    private static class AuthCodeObserver extends AuthResponseObserver {
        @Override
        protected void handleCancelled(Object listener) {
            ignoreCancelled((CodeAuthAvailabilityListener) listener);
        }

        protected void ignoreCancelled(CodeAuthAvailabilityListener listener) {
        }

        @Override
        protected void handleErrorResponse(Object listener, Object errorResult) {
            ignoreError((CodeAuthAvailabilityListener) listener, (CommandStatus<?>) errorResult);
        }

        protected void ignoreError(CodeAuthAvailabilityListener listener, CommandStatus<?> errorResult) {
        }

        AuthCodeObserver(WeakReference<CodeAuthAvailabilityListener> ref) {
            super(ref);
        }

        @Override
        protected void handleOkResult(Object listener, CommandStatus.OK ok) {
            notifyAvailable((CodeAuthAvailabilityListener) listener, ok);
        }

        protected void notifyAvailable(CodeAuthAvailabilityListener listener, CommandStatus.OK ok) {
            final PushAuthInfoRequest.Result result = (PushAuthInfoRequest.Result) ok.getData();
            // Both flags must be true; otherwise no callback is made, so the listener never hears
            // "unavailable".
            if (result.isCodeAuthEnabled() && result.isCodeAuthAllowed()) {
                listener.onAuthCodeAvailable();
            }
        }
    }

    public interface CodeAuthAvailabilityListener {

        void onAuthCodeAvailable();
    }

    /**
     * checkSecondStep calls exactly one of these per request.
     */
    public interface SecondStepAvailabilityListener {

        void onCodeRequired();

        void onPasswordRequired();

        void onRecoveryAvailable();

        void onDomainLogin();

        void onProviderAvailable(Authenticator.Type type);

        void onPushRequired();

        void onRequestFailed();

        void onSocialLogin();
    }
}
