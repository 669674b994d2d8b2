/*
 * Wraps Firebase instance-id registration as a push transport. It reports whether Google Play
 * services can be used, obtains or deletes a messaging token on a background AsyncTask, and
 * reports the outcome through the base class notify callbacks from onPostExecute. The current
 * token is cached in mToken and mirrored in TokenStorage, and it is updated only while holding
 * mTokenLock. Only one register or unregister task may run at a time; a call made while
 * mPerformingRequest is set is dropped and reported as failed with CallDroppedException. Each
 * platform call runs through PackageManagerUtil, with ThrowableExceptionHandler turning a thrown
 * Throwable into an Exception.
 */
package ru.pelraro.util.push.gcm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.PushType;
import ru.pelraro.util.push.TokenStorage;
import ru.pelraro.utils.safeutils.Handler;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

@SuppressWarnings("WeakerAccess")
@LogConfig(logLevel = Level.D, logTag = "GcmPushTransport")
public class GcmPushTransport extends PushMessagesTransport {
    private static final Log LOG = Log.getLog(GcmPushTransport.class);

    /**
     * Runs the availability check and both background operations.
     */
    private final PackageManagerUtil.RequestInitiator mPackageManager;
    /**
     * Holds the current token and, separately, the previous one kept as expired.
     */
    private final TokenStorage mTokenStorage;
    /**
     * Held around every update of mToken after construction and around the matching TokenStorage
     * calls.
     */
    private final Object mTokenLock = new Object();
    private String mToken;
    /**
     * Set in a task's onPreExecute and cleared in its onPostExecute; register and unregister
     * refuse to start a task while it is true.
     */
    private volatile boolean mPerformingRequest;

    public GcmPushTransport(Context context, TokenStorage tokenStorage) {
        super(context);
        mTokenStorage = tokenStorage;
        // Starting from the stored token lets getToken answer before any registration in this
        // process.
        mToken = mTokenStorage.loadToken();
        mPackageManager = PackageManagerUtil.from(context);
    }

    @Override
    public AvailabilityCheckResult getAvailability() {
        // PlayServicesNotAvailableResult is the fallback, reporting unavailable and not
        // recoverable.
        return mPackageManager
                .call(new AvailabilityCheckHandler())
                .withDefault(new PlayServicesNotAvailableResult())
                .execute();
    }

    @Override
    public String getToken() {
        synchronized (mTokenLock) {
            return mToken;
        }
    }

    @Override
    public String getExpiredToken() {
        // Reads from storage rather than memory; performRegister calls saveExpiredToken just
        // before it replaces the token.
        synchronized (mTokenLock) {
            return mTokenStorage.loadExpiredToken();
        }
    }

    @Override
    public void clearToken() {
        // Wipes both the current and the expired token, in memory and in storage, under one lock.
        synchronized (mTokenLock) {
            mToken = null;
            mTokenStorage.clearExpiredToken();
            mTokenStorage.clearToken();
        }
    }

    @Override
    public synchronized boolean register() {
        if (!mPerformingRequest) {
            String senderId = getContext().getString(com.my.mail.R.string.push_sender_id);
            new RegisterAsyncTask().execute(senderId);
            return true;
        } else {
            notifyCannotRegister(new CallDroppedException());
            return false;
        }
    }

    @Override
    public synchronized void unregister() {
        // Unlike register, a dropped call is reported only through notifyCannotUnregister, since
        // nothing is returned.
        if (!mPerformingRequest) {
            new UnregisterAsyncTask().execute();
        } else {
            notifyCannotUnregister(new CallDroppedException());
        }
    }

    @Override
    public PushType getPushMessageType() {
        return PushType.GCM;
    }

    @LogConfig(logLevel = Level.D, logTag = "RegisterAsyncTask")
    private class RegisterAsyncTask extends AsyncTask<String, Void, Exception> {
        @Override
        protected void onPreExecute() {
            mPerformingRequest = true;
        }

        @Override
        protected Exception doInBackground(String... params) {
            return mPackageManager
                    .call(new RegisterHandler(params))
                    .onError(new ThrowableExceptionHandler())
                    .execute();
        }

        /**
         * Requests a token for the sender id with scope "FCM", then, under the lock, marks the old
         * token as expired, swaps in the new one and persists it. IOException and
         * SecurityException are returned rather than thrown, and in that case the stored token is
         * left unchanged.
         */
        private Exception performRegister(String[] params) {
            try {
                FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
                String tokenFromServer = instanceId.getToken(params[0], "FCM");

                synchronized (mTokenLock) {
                    mTokenStorage.saveExpiredToken();
                    mToken = tokenFromServer;
                    LOG.d("New token = " + mToken);
                    mTokenStorage.saveToken(mToken);
                }
                return null;
            } catch (IOException | SecurityException e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Exception e) {
            mPerformingRequest = false;
            LOG.d("onPostExecute, new token = " + mToken);
            if (e != null) {
                notifyCannotRegister(e);
            } else if (TextUtils.isEmpty(mToken)) {
                notifyCannotRegister(new BadTokenException());
            } else {
                notifyRegistered();
                LOG.d("onPostExecute, notifyRegistered");
            }
        }

        /**
         * Passes the task's params into the package-manager call; the PackageManager argument is
         * not used.
         */
        private class RegisterHandler implements Handler<PackageManager, Exception> {
            private final String[] mParams;

            public RegisterHandler(String... params) {
                mParams = params;
            }

            @Override
            public Exception call(PackageManager packageManager) {
                return performRegister(mParams);
            }
        }
    }

    @LogConfig(logLevel = Level.D, logTag = "UnregisterAsyncTask")
    private class UnregisterAsyncTask extends AsyncTask<Void, Void, Exception> {
        @Override
        protected void onPreExecute() {
            mPerformingRequest = true;
        }

        @Override
        protected Exception doInBackground(Void... params) {
            return mPackageManager
                    .call(new UnregisterHandler())
                    .onError(new ThrowableExceptionHandler())
                    .execute();
        }

        private Exception performUnregister() {
            // The local token is cleared before the instance id is deleted, so if deletion then
            // fails, the token is already gone locally and the exception is only reported.
            try {
                clearToken();
                FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
                instanceId.deleteInstanceId();
                return null;
            } catch (IOException | SecurityException e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Exception e) {
            mPerformingRequest = false;

            if (e != null) {
                notifyCannotUnregister(e);
            } else {
                notifyUnregistered();
                LOG.d("onPostExecute, notifyUnregistered");
            }
        }

        private class UnregisterHandler implements Handler<PackageManager, Exception> {

            @Override
            public Exception call(PackageManager packageManager) {
                return performUnregister();
            }
        }
    }

    /**
     * Wrapping whatever the call throws lets doInBackground return a single Exception value for
     * onPostExecute.
     */
    private static class ThrowableExceptionHandler implements Handler<Throwable, Exception> {
        @Override
        public Exception call(Throwable throwable) {
            return new Exception(throwable);
        }
    }

    private class AvailabilityCheckHandler implements Handler<PackageManager, AvailabilityCheckResult> {
        @Override
        public AvailabilityCheckResult call(PackageManager packageManager) {
            GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
            // The raw status code is kept so that recoverability and the recovery notification can
            // be derived from it later.
            int resultCode = availability.isGooglePlayServicesAvailable(getContext());
            return new PlayServicesAvailabilityCheckResult(resultCode);
        }
    }

    /**
     * Passed to the notify methods, never thrown, when a second request arrives while a task is
     * running.
     */
    private static class CallDroppedException extends RuntimeException {
        public CallDroppedException() {
            super("Call dropped because of another request being performed");
        }
    }

    private static class PlayServicesAvailabilityCheckResult implements AvailabilityCheckResult {
        private final int mResultCode;

        private PlayServicesAvailabilityCheckResult(int resultCode) {
            mResultCode = resultCode;
        }

        @Override
        public boolean isAvailable() {
            // Only SUCCESS counts as available; every other code, recoverable or not, is treated
            // as unavailable.
            return mResultCode == ConnectionResult.SUCCESS;
        }

        @Override
        public boolean isUserRecoverable() {
            GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
            return availability.isUserResolvableError(mResultCode);
        }

        @Override
        public void showUserRecoveryNotification(Context context) {
            GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
            availability.showErrorNotification(context, mResultCode);
        }
    }

    /**
     * Fallback used by getAvailability: never available and never recoverable, and it shows no
     * notification.
     */
    private static class PlayServicesNotAvailableResult implements AvailabilityCheckResult {
        @Override
        public boolean isAvailable() {
            return false;
        }

        @Override
        public boolean isUserRecoverable() {
            return false;
        }

        @Override
        public void showUserRecoveryNotification(Context context) {
            // do nothing
        }
    }

}
