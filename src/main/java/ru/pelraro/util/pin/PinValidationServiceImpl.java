/*
 * Tracks in a volatile flag whether the PIN was entered recently, using a last-entered time kept
 * in default shared preferences and a lock timeout read from the app settings. startValidation
 * sets the flag and starts a timer that stores the current time every 30 seconds.
 * onValidationSuccess stops that timer, stores the time once more and schedules the flag to clear
 * when the timeout ends. onValidationFailed compares the stored time with the timeout, then either
 * restarts validation or clears the flag. Timer tasks run on their own threads, so the flag is
 * read and written across threads.
 */
package ru.pelraro.util.pin;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.my.mail.R;

import java.util.Timer;
import java.util.TimerTask;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.pin.PinValidationService;
import ru.pelraro.utils.TimeUtils;

public class PinValidationServiceImpl implements PinValidationService {
    /**
     * Each option pairs a label string resource with a lock delay in milliseconds; for example,
     * MIN5 is 5 * 60 * 1000 = 300000.
     */
    public enum PinExpiredTimeout {
        IMMEDIATELY(R.string.lock_immediately, 0),
        MIN1(R.string.lock_1min, 60 * 1000),
        MIN5(R.string.lock_5min, 5 * 60 * 1000),
        MIN15(R.string.lock_15min, 15 * 60 * 1000),
        MIN30(R.string.lock_30min, 30 * 60 * 1000);

        private final int mStringId;
        private final long mTimeout;

        PinExpiredTimeout(int stringId, long timeout) {
            mStringId = stringId;
            mTimeout = timeout;
        }

        public String getSummary(Context context) {
            return context.getString(R.string.pin_lock_timeout_summary, context.getString(mStringId).toLowerCase());
        }

        public long getTimeout() {
            return mTimeout;
        }
    }

    private Context appContext;
    private Timer saveTimer;
    private Timer expiryTimer;
    private volatile boolean pinValidated;
    private TimeUtils.Time clock;

    public PinValidationServiceImpl(Context context) {
        appContext = context.getApplicationContext();
        clock = new TimeUtils.Time();
    }

    @Override
    public void onValidationFailed() {
        boolean needWarn = true;
        PinExpiredTimeout timeout = getPinExpiredTimeout(appContext);
        long lastEnteredTime = getLastEnteredTime(appContext);
        long currentTimeMillis = clock.currentTimeMillis();
        if (timeout != PinExpiredTimeout.IMMEDIATELY) {
            // Example with MIN1 (60000 ms): a stored time of 1000000 and a current time of 1030000
            // fall inside the window 1000000..1060000, so the flag is not cleared and validation
            // restarts. At exactly 1060000 neither branch acts, and the flag keeps its value. The
            // default of -99 places any real clock reading past the window, so the flag is
            // cleared.
            if (currentTimeMillis >= lastEnteredTime) {
                if (currentTimeMillis <= lastEnteredTime + timeout.getTimeout()) {
                    needWarn = false;
                    if (currentTimeMillis < (lastEnteredTime + timeout.getTimeout())) {
                        startValidation();
                    }
                }
            }
        }
        if (needWarn) {
            pinValidated = false;
        }
    }

    @Override
    public boolean isPinBlocked() {
        // Returns the same flag that startValidation sets and that the expiry task and
        // onValidationFailed clear.
        return pinValidated;
    }

    @Override
    public void startValidation() {
        pinValidated = true;
        startPeriodicSave();
    }

    /**
     * Saves the PIN-entered time periodically, so that onValidationFailed can
     * compare it with the configured timeout.
     */
    private void startPeriodicSave() {
        // Old timers are cancelled first so that only one save task runs. The task fires at once
        // and then every 30 seconds, so the stored time trails the clock by at most about 30
        // seconds.
        cancelTimers();
        saveTimer = new Timer();
        saveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                setLastEnteredTime(appContext, clock.currentTimeMillis());
            }
        }, 0, 30 * 1000);
    }

    @Override
    public void onValidationSuccess() {
        cancelTimers();
        // If the flag is already false, nothing is stored or scheduled, and both timers stay
        // cancelled.
        if (!isPinBlocked()) {
            return;
        }
        setLastEnteredTime(appContext, clock.currentTimeMillis());
        expiryTimer = new Timer();
        PinExpiredTimeout pinTimeout = getPinExpiredTimeout(appContext);
        // With IMMEDIATELY the flag clears at once instead of through the timer.
        if (pinTimeout == PinExpiredTimeout.IMMEDIATELY) {
            pinValidated = false;
        } else {
            expiryTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    pinValidated = false;
                }
            }, pinTimeout.getTimeout());
        }
    }

    private void cancelTimers() {
        if (saveTimer != null) {
            saveTimer.cancel();
            saveTimer = null;
        }
        if (expiryTimer != null) {
            expiryTimer.cancel();
            expiryTimer = null;
        }
    }

    public static PinExpiredTimeout getPinExpiredTimeout(Context context) {
        String fromAdvDataManager = CommonDataManager.from(context).getSettings().getPinLockTimeout();
        // A missing setting falls back to one minute. A stored name that matches no constant makes
        // valueOf throw IllegalArgumentException.
        if (fromAdvDataManager == null) {
            return PinExpiredTimeout.MIN1;
        } else {
            return PinExpiredTimeout.valueOf(fromAdvDataManager);
        }
    }

    public static long getLastEnteredTime(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns -99 when no time has been stored yet.
        return prefs.getLong("app_protection_pin_last_entered_time", -99);
    }

    public static void setLastEnteredTime(Context context, long value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("app_protection_pin_last_entered_time", value);
        edit.apply();
    }
}
