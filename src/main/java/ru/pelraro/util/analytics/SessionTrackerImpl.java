/*
 * Counts per-session user errors, crashes and bytes sent and received by API, ad slot and ad link
 * traffic, and reports them as bucketed analytics events. Counters start in an in-memory bundle;
 * the first flush switches storage to shared preferences, sends the values an earlier session left
 * there as an in-UI or background event, and then overwrites them with the in-memory ones. After
 * that, updates go straight to preferences. App-level traffic is read from network stats, not
 * stored, and the public accessors lock the instance because each add is a read-modify-write.
 */
package ru.pelraro.util.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.util.NetworkStatsHelper;
import ru.pelraro.util.analytics.traffic.AppTxRxBucketEvaluator;
import ru.pelraro.utils.SdkUtils;
import ru.pelraro.utils.analytics.SessionTracker;

public class SessionTrackerImpl extends SessionTracker {

    private static final String WAS_IN_UI_KEY = "was_in_ui";
    private static final String ERRORS_SEEN_BY_USER_KEY = "errors_seen_by_user";
    private static final String APP_CRASHED_KEY = "app_crashed";
    private static final String API_RX_KEY = "api_rx";
    private static final String AD_SLOT_RX_KEY = "ad_slot_rx";
    private static final String AD_LINK_RX_KEY = "ad_link_rx";
    private static final String API_TX_SEND_KEY = "api_tx_send";
    private static final String API_TX_KEY = "api_tx";
    private static final String AD_SLOT_TX_KEY = "ad_slot_tx";
    private static final String AD_LINK_TX_KEY = "ad_link_tx";

    /**
     * Swapped exactly once, from InMemory to Preferences, inside flush; every read and write goes
     * through whichever mode is current.
     */
    private StorageMode storage = new StorageMode.InMemory();
    /**
     * Start time in epoch milliseconds; 0 means the duration has already been taken and sent.
     */
    private long sessionStart;
    private final Context context;

    /**
     * startInUiTime is later subtracted from System.currentTimeMillis, so it must be in the same
     * epoch milliseconds.
     */
    public SessionTrackerImpl(Context ctx, long startInUiTime) {
        this.context = ctx;
        this.sessionStart = startInUiTime;
    }

    public synchronized boolean wasInUi(){
        return storage.getBoolean(WAS_IN_UI_KEY);
    }

    @Override
    public synchronized void onEnteredUi(){
        // The flag is carried into preferences by the first flush and decides, at the next
        // session's flush, whether this session is sent as in-UI or background.
        storage.putBoolean(WAS_IN_UI_KEY, true);
    }

    public synchronized int getErrorsSeenByUser(){
        return storage.getInt(ERRORS_SEEN_BY_USER_KEY);
    }

    @Override
    public synchronized void onErrorSeenByUser(){
        addToIntStat(ERRORS_SEEN_BY_USER_KEY, 1);
    }

    public synchronized int getAppCrashed(){
        return storage.getInt(APP_CRASHED_KEY);
    }

    @Override
    public void onAppCrashed() {
        // Flush runs before the crash is counted, so the increment below is written to preferences
        // rather than to the bundle.
        flush();//flush all analytics if error happens
        synchronized (this) {
            // The lock is needed here because addToIntStat does not take it; flush takes the same
            // lock on its own.
            addToIntStat(APP_CRASHED_KEY, 1);
        }
    }

    public synchronized long getApiRx(){
        return storage.getLong(API_RX_KEY);
    }

    public synchronized long getAppRx(){
        // Where network stats are not supported, app traffic counts as 0; otherwise each call
        // builds a new helper and computes the delta afresh.
        if (SdkUtils.isNetworkStatsSupported()) {
            long rxDelta = new NetworkStatsHelper(context).computeRxDelta();
            return rxDelta;
        } else {
            return 0;
        }
    }

    public synchronized long getAppTx(){
        if(SdkUtils.isNetworkStatsSupported()) {
            long txDelta = new NetworkStatsHelper(context).computeTxDelta();
            return txDelta;
        } else {
            return 0;
        }
    }

    public synchronized long getApiTx(){
        return storage.getLong(API_TX_KEY);
    }

    public synchronized long getApiTxSend(){
        return storage.getLong(API_TX_SEND_KEY);
    }

    @Override
    public synchronized void addApiTx(long bytes){
        addToLongStat(API_TX_KEY, bytes);
    }

    @Override
    public synchronized void addApiTxSend(long bytes){
        addToLongStat(API_TX_SEND_KEY, bytes);
    }

    @Override
    public synchronized void addApiRx(long bytes){
        addToLongStat(API_RX_KEY, bytes);
    }

    public synchronized long getAdSlotRx() {
        return storage.getLong(AD_SLOT_RX_KEY);
    }

    public synchronized long getAdSlotTx() {
        return storage.getLong(AD_SLOT_TX_KEY);
    }

    @Override
    public synchronized void addAdSlotTx(long bytes){
        addToLongStat(AD_SLOT_TX_KEY, bytes);
    }

    @Override
    public synchronized void addAdSlotRx(long bytes){
        addToLongStat(AD_SLOT_RX_KEY, bytes);
    }

    public synchronized long getAdLinkRx() {
        return storage.getLong(AD_LINK_RX_KEY);
    }

    public synchronized long getAdLinkTx() {
        return storage.getLong(AD_LINK_TX_KEY);
    }

    @Override
    public synchronized void addAdLinkTx(long bytes){
        addToLongStat(AD_LINK_TX_KEY, bytes);
    }

    @Override
    public synchronized void addAdLinkRx(long bytes){
        addToLongStat(AD_LINK_RX_KEY, bytes);
    }

    @Override
    public void onEnteredSlideStackActivity() {
        // Only the first of the two entry events reports a duration, because takeSessionDuration
        // clears sessionStart; a tracker built with 0 reports none.
        if (sessionStart != 0) {
            final String timeInMsg = takeSessionDuration();
            MailAppDependencies.analytics(context).sendOnEnteredInSlideStackActivity(timeInMsg);
        }
    }

    @Override
    public void onEnteredMailPortalActivity() {
        if (sessionStart != 0) {
            final String timeInMsg = takeSessionDuration();
            MailAppDependencies.analytics(context).sendOnEnteredInMailPortalActivity(timeInMsg);
        }
    }

    private String takeSessionDuration() {
        // E.g. start 1,000 ms and now 4,500 ms give 3,500 ms, which LoadAppTimeEvaluator formats;
        // sessionStart is then zeroed so no later call repeats the report.
        final long duration = now() - sessionStart;
        sessionStart = 0;
        return new LoadAppTimeEvaluator().formatDuration(duration);
    }

    private long now() {
        return System.currentTimeMillis();
    }

    /**
     * Not synchronized itself: callers hold the instance lock so the read and the write stay
     * together. A missing key reads as 0.
     */
    private void addToLongStat(String key, long bytes) {
        final long current = storage.getLong(key);
        storage.putLong(key, current + bytes);
    }

    private void addToIntStat(String key, int val) {
        final int current = storage.getInt(key);
        storage.putInt(key, current + val);
    }

    @Override
    public synchronized void flush() {
        // After the switch storage is no longer InMemory, so every flush after the first returns
        // without doing anything.
        if(storage instanceof StorageMode.InMemory) {
            StorageMode oldData = storage;
            storage = new StorageMode.Preferences(context);
            // The stored counters checked here now come from preferences, that is, from an earlier
            // session, not from this session's bundle.
            if(hasStoredData()) {
                if(wasInUi()) {
                    sendInUiSession();
                } else {
                    sendBackgroundSession();
                }
            }
            // The copy replaces every stored key with this session's values, so the counters just
            // reported are overwritten.
            storage.copyFrom(oldData);
        }
    }

    private boolean hasStoredData() {
        // True if any value is nonzero; app rx/tx come from network stats, so they can make this
        // true even when every stored counter is 0.
        return getApiTx() != 0 || getApiTxSend() != 0 || getApiRx() != 0 ||
                getAppRx() != 0 || getAppTx() != 0 || getAdSlotTx() != 0 ||
                getAdSlotRx() != 0 || getAdLinkRx() != 0 || getAdLinkTx() != 0 ||
                getAppCrashed() != 0 || getErrorsSeenByUser() != 0;
    }

    private void sendInUiSession() {
        BucketEvaluator errorsBucketEvaluator = new BucketEvaluator();
        TxRxBucketEvaluator txRxBucketEvaluator = new TxRxBucketEvaluator();
        AppTxRxBucketEvaluator appTxRxBucketEvaluator = new AppTxRxBucketEvaluator();
        // Counts go through BucketEvaluator, stored byte totals through TxRxBucketEvaluator and
        // app traffic through AppTxRxBucketEvaluator.
        MailAppDependencies.analytics(context).sendUserSessionEventAnalytics(errorsBucketEvaluator.formatCount(getErrorsSeenByUser()), errorsBucketEvaluator.formatCount(getAppCrashed()), txRxBucketEvaluator.formatBytes(getApiRx()),
                txRxBucketEvaluator.formatBytes(getApiTx()), txRxBucketEvaluator.formatBytes(getApiTxSend()), txRxBucketEvaluator.formatBytes(getAdSlotRx()), txRxBucketEvaluator.formatBytes(getAdSlotTx()), txRxBucketEvaluator.formatBytes(getAdLinkRx()),
                txRxBucketEvaluator.formatBytes(getAdLinkTx()), appTxRxBucketEvaluator.toBucketLabel(getAppRx()), appTxRxBucketEvaluator.toBucketLabel(getAppTx()));
    }

    private void sendBackgroundSession() {
        BucketEvaluator errorsBucketEvaluator = new BucketEvaluator();
        TxRxBucketEvaluator txRxBucketEvaluator = new TxRxBucketEvaluator();
        AppTxRxBucketEvaluator appTxRxBucketEvaluator = new AppTxRxBucketEvaluator();
        // Same values as the in-UI event, sent as a background session when the stored session
        // never entered the UI.
        MailAppDependencies.analytics(context).sendBackgroundSessionEventAnalytics(errorsBucketEvaluator.formatCount(getErrorsSeenByUser()), errorsBucketEvaluator.formatCount(getAppCrashed()), txRxBucketEvaluator.formatBytes(getApiRx()),
                txRxBucketEvaluator.formatBytes(getApiTx()), txRxBucketEvaluator.formatBytes(getApiTxSend()), txRxBucketEvaluator.formatBytes(getAdSlotRx()), txRxBucketEvaluator.formatBytes(getAdSlotTx()), txRxBucketEvaluator.formatBytes(getAdLinkRx()),
                txRxBucketEvaluator.formatBytes(getAdLinkTx()), appTxRxBucketEvaluator.toBucketLabel(getAppRx()), appTxRxBucketEvaluator.toBucketLabel(getAppTx()));
    }

    /**
     * Key-value store with the same keys in both modes; absent keys read as 0 or false.
     */
    private interface StorageMode {
        void putInt(String key, int value);
        int getInt(String key);
        void putLong(String key, long value);
        long getLong(String key);
        void putBoolean(String key, boolean val);
        boolean getBoolean(String key);
        void copyFrom(StorageMode oldMode);

        class Preferences implements StorageMode {

            private final SharedPreferences prefs;

            Preferences(Context context) {
                // Every Preferences instance uses the same session_tracker_prefs file, so values
                // persist across processes until a put or copyFrom overwrites them.
                this.prefs = context.getSharedPreferences("session_tracker_prefs", Context.MODE_PRIVATE);
            }

            @Override
            public void putInt(String key, int value) {
                // apply() commits asynchronously, so each put returns without waiting for the disk
                // write.
                prefs.edit().putInt(key, value).apply();
            }

            @Override
            public int getInt(String key) {
                return prefs.getInt(key, 0);
            }

            @Override
            public void putLong(String key, long value) {
                prefs.edit().putLong(key, value).apply();
            }

            @Override
            public long getLong(String key) {
                return prefs.getLong(key, 0l);
            }

            @Override
            public void putBoolean(String key, boolean val) {
                prefs.edit().putBoolean(key, val).apply();
            }

            @Override
            public boolean getBoolean(String key) {
                return prefs.getBoolean(key, false);
            }

            @Override
            public void copyFrom(StorageMode oldMode) {
                // Writes all ten session keys in a single edit, replacing whatever the earlier
                // session left.
                prefs.edit()
                        .putBoolean(WAS_IN_UI_KEY, oldMode.getBoolean(WAS_IN_UI_KEY))
                        .putInt(ERRORS_SEEN_BY_USER_KEY, oldMode.getInt(ERRORS_SEEN_BY_USER_KEY))
                        .putInt(APP_CRASHED_KEY, oldMode.getInt(APP_CRASHED_KEY))
                        .putLong(API_RX_KEY, oldMode.getLong(API_RX_KEY))
                        .putLong(API_TX_KEY, oldMode.getLong(API_TX_KEY))
                        .putLong(API_TX_SEND_KEY, oldMode.getLong(API_TX_SEND_KEY))
                        .putLong(AD_SLOT_RX_KEY, oldMode.getLong(AD_SLOT_RX_KEY))
                        .putLong(AD_SLOT_TX_KEY, oldMode.getLong(AD_SLOT_TX_KEY))
                        .putLong(AD_LINK_RX_KEY, oldMode.getLong(AD_LINK_RX_KEY))
                        .putLong(AD_LINK_TX_KEY, oldMode.getLong(AD_LINK_TX_KEY))
                        .apply();
            }
        }

        class InMemory implements StorageMode {

            /**
             * Lives only as long as this tracker, so anything counted before the first flush is
             * lost if the process ends without one.
             */
            private final Bundle bundle = new Bundle();

            @Override
            public void putInt(String key, int value) {
                bundle.putInt(key, value);
            }

            @Override
            public int getInt(String key) {
                return bundle.getInt(key, 0);
            }

            @Override
            public void putLong(String key, long value) {
                bundle.putLong(key, value);
            }

            @Override
            public long getLong(String key) {
                return bundle.getLong(key, 0);
            }

            @Override
            public void putBoolean(String key, boolean val) {
                bundle.putBoolean(key, val);
            }

            @Override
            public boolean getBoolean(String key) {
                return bundle.getBoolean(key, false);
            }

            @Override
            public void copyFrom(StorageMode oldMode) {
                // flush only calls copyFrom on the new Preferences mode, so the in-memory mode is
                // never a copy target.
                throw new RuntimeException("Should not sync memory with preferences");
            }
        }
    }

    /**
     * Also used as a LogEvaluator: evaluate casts its argument to Long, and abort always returns
     * false.
     */
    static class TxRxBucketEvaluator implements LogEvaluator {

        @Override
        public String evaluate(Object computed) {
            return formatBytes((Long)computed);
        }

        /**
         * Buckets of 51,200 bytes labelled in steps of 50, e.g. 120,000 bytes gives bucket 2 and
         * "100-150"; bucket 98 and above gives "> 5 MB", and 0 or negative gives "0".
         */
        public String formatBytes(Long bytes) {
            String result = "0";
            if(bytes > 0) {
                long bucket = bytes / (50*1024);
                if(bucket > 97) {
                    result = "> 5 MB";
                } else {
                    bucket = bucket * 50;
                    result = bucket + "-" + (bucket + 50);
                }
            }
            return result;
        }

        @Override
        public boolean abort() {
            return false;
        }
    }

    /**
     * evaluate expects an Integer and abort always returns false.
     */
    public static class BucketEvaluator implements LogEvaluator {

        @Override
        public String evaluate(Object computed) {
            return formatCount((Integer)computed);
        }

        /**
         * E.g. 7 gives "7", 37 gives "30-40", 450 gives "400-500" and 1000 or more gives "1000+";
         * 0 or negative gives "0".
         */
        public String formatCount(Integer count){
            String result = "0";
            if (count > 0) {
                if (count < 10) {
                    result = count.toString();
                } else if (count < 100) {
                    int bucket = count / 10;
                    result = (bucket*10) + "-" + ((bucket+1) * 10);
                } else if (count < 1000) {
                    int bucket = count / 100;
                    result = (bucket*100) + "-" + ((bucket+1) * 100);
                } else {
                    result = "1000+";
                }
            }
            return result;
        }

        @Override
        public boolean abort() {
            return false;
        }
    }
}
