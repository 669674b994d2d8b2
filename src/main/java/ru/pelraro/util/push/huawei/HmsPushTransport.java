/*
 * Provides push messaging through Huawei Mobile Services with the same flow as the Firebase
 * transport. An app id is read from the AGConnect config at construction and used both to fetch
 * and to delete the "HCM" token. Registration and unregistration each run on an AsyncTask, guarded
 * by mPerformingRequest so that only one runs at a time. Results reach listeners through the base
 * class notify methods in onPostExecute. The token is cached in mToken, persisted in TokenStorage
 * and updated under mTokenLock.
 */
package ru.pelraro.util.push.huawei;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.common.ApiException;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.PushType;
import ru.pelraro.util.push.TokenStorage;
import ru.pelraro.utils.safeutils.Handler;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

@SuppressWarnings("WeakerAccess")
@LogConfig(logLevel = Level.D, logTag = "HmsPushTransport")
public class HmsPushTransport extends PushMessagesTransport {
    private static final Log LOG = Log.getLog(HmsPushTransport.class);

    /**
     * Runs the availability check and both background operations.
     */
    private final PackageManagerUtil.RequestInitiator mPackageManager;
    /**
     * Stores the current token and a separate expired copy.
     */
    private final TokenStorage mTokenStorage;
    /**
     * Guards every post-construction write of mToken together with the TokenStorage calls that go
     * with it.
     */
    private final Object mTokenLock = new Object();
    private String mToken;
    /**
     * Read once from the "client/app_id" config key; both getToken and deleteToken use it.
     */
    private String mAppId;
    /**
     * True between a task's onPreExecute and onPostExecute; while it is set, register and
     * unregister report CallDroppedException instead of starting work.
     */
    private volatile boolean mPerformingRequest;

    public HmsPushTransport(Context context, TokenStorage tokenStorage) {
        super(context);
        mTokenStorage = tokenStorage;
        // Loading here lets getToken return the last persisted token before any new registration.
        mToken = mTokenStorage.loadToken();
        mPackageManager = PackageManagerUtil.from(context);
        mAppId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
    }

    @Override
    public AvailabilityCheckResult getAvailability() {
        // HuaweiMobileServicesNotAvailableResult serves as the fallback, unavailable and not
        // recoverable.
        return mPackageManager
                .call(new AvailabilityCheckHandler())
                .withDefault(new HuaweiMobileServicesNotAvailableResult())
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
        // Comes from storage; performRegister calls saveExpiredToken before it overwrites the
        // current token.
        synchronized (mTokenLock) {
            return mTokenStorage.loadExpiredToken();
        }
    }

    @Override
    public void clearToken() {
        // Removes the current and expired tokens from memory and storage together.
        synchronized (mTokenLock) {
            mToken = null;
            mTokenStorage.clearExpiredToken();
            mTokenStorage.clearToken();
        }
    }

    @Override
    public synchronized boolean register() {
        // No sender id is passed here, unlike the Firebase transport; the task uses mAppId
        // instead. True means only that a task was queued.
        if (!mPerformingRequest) {
            new RegisterAsyncTask().execute();
            return true;
        } else {
            notifyCannotRegister(new CallDroppedException());
            return false;
        }
    }

    @Override
    public synchronized void unregister() {
        // A call that arrives while another task runs is reported through notifyCannotUnregister
        // and does nothing else.
        if (!mPerformingRequest) {
            new UnregisterAsyncTask().execute();
        } else {
            notifyCannotUnregister(new CallDroppedException());
        }
    }

    @Override
    public PushType getPushMessageType() {
        return PushType.HMS;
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
                    .call(new RegisterHandler())
                    .onError(new ThrowableExceptionHandler())
                    .execute();
        }

        /**
         * Fetches a token for mAppId with scope "HCM", then under the lock keeps the old token as
         * expired, stores the new one in memory and persists it. SecurityException and
         * ApiException are returned, leaving both tokens as they were.
         */
        private Exception performRegister() {
            try {
                String tokenFromServer = HmsInstanceId.getInstance(getContext())
                        .getToken(mAppId, "HCM");

                synchronized (mTokenLock) {
                    mTokenStorage.saveExpiredToken();
                    mToken = tokenFromServer;
                    LOG.d("New token = " + mToken);
                    mTokenStorage.saveToken(mToken);
                }
                return null;
            } catch (SecurityException | ApiException e) {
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
         * The PackageManager argument is unused; the call only delegates to performRegister.
         */
        private class RegisterHandler implements Handler<PackageManager, Exception> {
            @Override
            public Exception call(PackageManager packageManager) {
                return performRegister();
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

        /**
         * The token is cleared locally before deleteToken runs, so a failed deletion still leaves
         * no local token and only returns the exception.
         */
        private Exception performUnregister() {
            try {
                clearToken();
                HmsInstanceId.getInstance(getContext())
                        .deleteToken(mAppId, "HCM");
                return null;
            } catch (SecurityException | ApiException e) {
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
     * Turns anything thrown inside the wrapped call into an Exception, so onPostExecute receives
     * it as a failure.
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
            HuaweiApiAvailability availability = HuaweiApiAvailability.getInstance();
            // The status code is stored so the result object can later check recoverability and
            // show the recovery notification.
            int resultCode = availability.isHuaweiMobileServicesAvailable(getContext());
            return new HuaweiMobileServicesAvailabilityCheckResult(resultCode);
        }
    }

    /**
     * Handed to the notify methods, never thrown, when a request overlaps a running task.
     */
    private static class CallDroppedException extends RuntimeException {
        public CallDroppedException() {
            super("Call dropped because of another request being performed");
        }
    }

    private static class HuaweiMobileServicesAvailabilityCheckResult implements AvailabilityCheckResult {
        private final int mResultCode;

        private HuaweiMobileServicesAvailabilityCheckResult(int resultCode) {
            mResultCode = resultCode;
        }

        @Override
        public boolean isAvailable() {
            // Only result code 0 counts as available; any other code is unavailable, even when it
            // is user-resolvable.
            return mResultCode == 0;
        }

        @Override
        public boolean isUserRecoverable() {
            HuaweiApiAvailability availability = HuaweiApiAvailability.getInstance();
            return availability.isUserResolvableError(mResultCode);
        }

        @Override
        public void showUserRecoveryNotification(Context context) {
            HuaweiApiAvailability availability = HuaweiApiAvailability.getInstance();
            availability.showErrorNotification(context, mResultCode);
        }
    }

    /**
     * Fallback result for getAvailability: reports neither availability nor recoverability and
     * shows nothing.
     */
    private static class HuaweiMobileServicesNotAvailableResult implements AvailabilityCheckResult {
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
