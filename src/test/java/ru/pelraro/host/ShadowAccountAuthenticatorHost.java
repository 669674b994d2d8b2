/*
 * Stands in for the account manager service when a test adds an account. addAccount finds the
 * authenticator service through the package manager and its XML, builds it with Robolectric and
 * calls it through its binder interface. One Request object is both the future the caller gets
 * back and the response the authenticator calls into, so the authenticator's later answer reaches
 * that future. The Request's latch is the state they share: the first result, error or cancel
 * counts it down, wakes waiters in getResult and posts the callback once. An answer that carries
 * an intent only starts that screen and leaves the request open for the next answer.
 */
package ru.pelraro.host;

import android.Manifest;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowApplication;
import org.xmlpull.v1.XmlPullParser;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The device's account manager service for a request to add an account, which Robolectric keeps
 * pending (it runs no authenticator): it binds the manifest's authenticator of the account type
 * (the service of action android.accounts.AccountAuthenticator whose account-authenticator XML names
 * the type), asks it to add an account, starts the intent it answers from the requesting activity,
 * and hands the answer the authenticator gives later (the sign-in screen's result or its cancel) to
 * the requester's future and callback. Given to a test with @Config(shadows = ...).
 */
@Implements(AccountManager.class)
public class ShadowAccountAuthenticatorHost extends ShadowAccountManager {

    /**
     * Returns the request at once; it stays open until the authenticator answers. With no matching
     * authenticator the returned future is already done, and getResult throws
     * AuthenticatorException.
     */
    @Implementation
    @Override
    protected AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures,
            Bundle addAccountOptions, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        Request request = new Request(activity, callback, handler);
        IAccountAuthenticator authenticator = bindAuthenticator(RuntimeEnvironment.getApplication(), accountType);
        if (authenticator == null) {
            request.onError(AccountManager.ERROR_CODE_BAD_ARGUMENTS, "no authenticator for " + accountType);
            return request;
        }
        // The authenticator takes requests only from the account manager service, which holds
        // ACCOUNT_MANAGER; here that call comes from the app's own process, so it holds it for the call.
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        try {
            // A null options bundle is replaced by an empty one before it goes to the
            // authenticator.
            authenticator.addAccount(request, accountType, authTokenType, requiredFeatures,
                    addAccountOptions == null ? new Bundle() : addAccountOptions);
        } catch (RemoteException e) {
            request.onError(AccountManager.ERROR_CODE_REMOTE_EXCEPTION, e.toString());
        } finally {
            // Revoked in finally, so the grant lasts for this one call only, even when the call
            // throws.
            app.denyPermissions(Manifest.permission.ACCOUNT_MANAGER);
        }
        return request;
    }

    /**
     * Looks only in the app's own package and takes the first service whose XML names the account
     * type. It answers null when none does. The service is created, and the binder from its onBind
     * is wrapped as the authenticator interface.
     */
    private static IAccountAuthenticator bindAuthenticator(Context context, String accountType) {
        Intent intent = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA)) {
            // A service without this meta-data gives 0, for which the resource lookup fails and
            // accountTypeOf throws IllegalStateException.
            int xml = info.serviceInfo.metaData.getInt(AccountManager.AUTHENTICATOR_META_DATA_NAME);
            if (accountType.equals(accountTypeOf(context, xml))) {
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
                    Service service = Robolectric.buildService(type, intent).create().get();
                    return IAccountAuthenticator.Stub.asInterface(service.onBind(intent));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }

    /**
     * Reads up to the first account-authenticator tag and answers its android:accountType. It
     * answers null if there is no such tag or attribute, and any parse failure becomes an
     * IllegalStateException.
     */
    private static String accountTypeOf(Context context, int xml) {
        try (XmlResourceParser parser = context.getResources().getXml(xml)) {
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && "account-authenticator".equals(parser.getName())) {
                    return parser.getAttributeValue("http://schemas.android.com/apk/res/android", "accountType");
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    /** The request as the requester sees it (its future) and as the authenticator answers it. */
    private static class Request extends IAccountAuthenticatorResponse.Stub implements AccountManagerFuture<Bundle> {

        private final Activity activity;
        private final AccountManagerCallback<Bundle> callback;
        private final Handler handler;
        /**
         * Counted down once, by whichever of finish or cancel comes first; isDone, getResult and
         * the guards in finish and cancel read it.
         */
        private final CountDownLatch done = new CountDownLatch(1);
        /**
         * Set before the latch counts down, so a thread released from await sees the values.
         */
        private volatile Bundle result;
        private volatile Exception error;
        private volatile boolean cancelled;

        Request(Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
            this.activity = activity;
            this.callback = callback;
            this.handler = handler;
        }

        /**
         * The intent check comes first: a bundle with KEY_INTENT starts that screen from the
         * requesting activity and keeps the request open. With no activity, that bundle becomes
         * the result itself.
         */
        @Override
        public void onResult(Bundle value) {
            Intent intent = value == null ? null : value.getParcelable(AccountManager.KEY_INTENT);
            if (intent != null && activity != null) {
                activity.startActivity(intent);
                return;
            }
            // For example, a bundle holding KEY_ERROR_CODE = ERROR_CODE_CANCELED turns into an
            // OperationCanceledException from getResult.
            if (value != null && value.containsKey(AccountManager.KEY_ERROR_CODE)) {
                onError(value.getInt(AccountManager.KEY_ERROR_CODE), value.getString(AccountManager.KEY_ERROR_MESSAGE));
                return;
            }
            result = value;
            finish();
        }

        /**
         * The request stays open until a later onResult or onError.
         */
        @Override
        public void onRequestContinued() {
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            // Only the cancel code maps to OperationCanceledException; every other code, bad
            // arguments and remote errors included, maps to AuthenticatorException.
            error = errorCode == AccountManager.ERROR_CODE_CANCELED
                    ? new OperationCanceledException(errorMessage) : new AuthenticatorException(errorMessage);
            finish();
        }

        /**
         * A second answer is dropped here. The callback runs on the given handler, or else on the
         * main looper, so a test sees it only once that looper runs.
         */
        private void finish() {
            if (done.getCount() == 0) {
                return;
            }
            done.countDown();
            if (callback != null) {
                (handler != null ? handler : new Handler(Looper.getMainLooper())).post(() -> callback.run(this));
            }
        }

        /**
         * Cancelling does not call the callback or stop the authenticator. A later answer still
         * stores its values, but finish drops it, and getResult reports the cancel because it
         * checks cancelled first.
         */
        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            if (done.getCount() == 0) {
                return false;
            }
            cancelled = true;
            done.countDown();
            return true;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public boolean isDone() {
            return done.getCount() == 0;
        }

        @Override
        public Bundle getResult() throws OperationCanceledException, AuthenticatorException {
            // A null unit makes the overload below wait with no limit.
            return getResult(0, null);
        }

        @Override
        public Bundle getResult(long timeout, TimeUnit unit) throws OperationCanceledException, AuthenticatorException {
            // A timeout and an interrupt both surface as OperationCanceledException. For example,
            // a 5-second timeout with no answer throws "timed out" after 5 seconds.
            try {
                if (unit == null) {
                    done.await();
                } else if (!done.await(timeout, unit)) {
                    throw new OperationCanceledException("timed out");
                }
            } catch (InterruptedException e) {
                throw new OperationCanceledException(e);
            }
            if (cancelled) {
                throw new OperationCanceledException();
            }
            if (error instanceof OperationCanceledException) {
                throw (OperationCanceledException) error;
            }
            if (error != null) {
                // onError stores only these two exception types, so any error that is not a cancel
                // is an AuthenticatorException.
                throw (AuthenticatorException) error;
            }
            // This is null when the authenticator answered onResult with a null bundle.
            return result;
        }
    }
}
