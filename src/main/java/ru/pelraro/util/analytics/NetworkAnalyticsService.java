/*
 * Measures how long each connection-quality source stays at each quality level and hands the
 * totals on for sending. An "init" start command registers one listener on the composite
 * connection-class manager and one on each of its three sub-managers. Every quality change turns
 * the time spent at the previous level into a message for a low-priority handler thread, whose
 * callback adds it to a SQLite counter. A send_stats command first closes the open interval of
 * every listener and then queues the send message, so all database work runs in order on that one
 * thread.
 */
package ru.pelraro.util.analytics;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.EnumMap;
import java.util.concurrent.TimeUnit;

import ru.pelraro.util.connection_class.CompositeConnectionClassManager;
import ru.pelraro.util.connection_class.ConnectionClassManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "NetworkAnalyticsService", logLevel = Level.D)
public class NetworkAnalyticsService extends Service {
    private static final Log log = Log.getLog(NetworkAnalyticsService.class);
    private Handler handler;
    /**
     * One listener per enum constant; each sample key becomes the manager value that identifies
     * its row in the stats table.
     */
    private final EnumMap<ConnectionListener, ConnectionChangeListener> connectionListeners = new EnumMap<ConnectionListener, ConnectionChangeListener>(ConnectionListener.class){
        {
            put(ConnectionListener.FACEBOOK, new ConnectionChangeListener("facebook_sample"));
            put(ConnectionListener.COMPOSITE, new ConnectionChangeListener("composite_sample"));
            put(ConnectionListener.HARDWARE, new ConnectionChangeListener("hardware_sample"));
            put(ConnectionListener.HTTP, new ConnectionChangeListener("http_sample"));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler built on this thread's looper runs one message at a time in queue order,
        // keeping database writes off the main thread.
        HandlerThread thread = new HandlerThread("network_analytics", Process.THREAD_PRIORITY_LOWEST);
        thread.start();
        handler = new Handler(thread.getLooper(), new HandlerCallback(getApplicationContext()));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void registerConnectionListeners() {
        // The cast assumes the located manager is the composite one, since only that type exposes
        // the three sub-managers used below.
        CompositeConnectionClassManager manager = (CompositeConnectionClassManager) Locator.from(getApplicationContext()).locate(ConnectionClassManager.class);
        manager.addListener(connectionListeners.get(ConnectionListener.COMPOSITE));
        manager.getFacebookManager().addListener(connectionListeners.get(ConnectionListener.FACEBOOK));
        manager.getHttpManager().addListener(connectionListeners.get(ConnectionListener.HTTP));
        manager.getHardwareManager().addListener(connectionListeners.get(ConnectionListener.HARDWARE));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        log.d("on start cmd " + intent);
        if(intent != null) {
            if(TextUtils.equals(intent.getAction(), "init")) {
                registerConnectionListeners();

            } else if(TextUtils.equals(intent.getAction(), "com.my.mail.send_stats")) {
                sendStats();
            }
        }
        // A sticky restart can deliver a null intent, which the null check above ignores.
        return START_STICKY;
    }

    private void sendStats() {
        // Flushing first queues the closing what=0 messages ahead of the what=1 send message, so
        // the last open intervals are counted before the totals are read.
        flushConnectionSamples();
        handler.obtainMessage(1).sendToTarget();
    }

    private void flushConnectionSamples() {
        final long timeNow = SystemClock.elapsedRealtime();
        for(ConnectionChangeListener listener : connectionListeners.values()) {
            listener.reportDuration(timeNow);
            // Restarting each interval at the flush time keeps the next report from counting the
            // same seconds twice.
            listener.lastChangeTime = timeNow;
        }
    }

    @Override
    public void onDestroy() {
        log.d("onDestroy");
        // Stops the worker thread; quit() drops any message still waiting in its queue.
        handler.getLooper().quit();
        super.onDestroy();
    }

    private class ConnectionChangeListener implements ConnectionClassManager.ConnectionClassChangeListener {

        private ConnectionQuality quality = ConnectionQuality.UNKNOWN;
        private long lastChangeTime;
        private String sampleKey;

        ConnectionChangeListener(String sampleKey) {
            this.sampleKey = sampleKey;
        }

        @Override
        public void onQualityChanged(ConnectionQuality newQuality) {
            log.i("new connection quality " + newQuality + " from " + sampleKey);

            final long timeNow = SystemClock.elapsedRealtime();
            // The elapsed time is charged to the quality in effect until now, before the new
            // quality replaces it.
            reportDuration(timeNow);
            this.quality = newQuality;
            lastChangeTime = timeNow;
        }

        private void reportDuration(long timeNow) {
            // UNKNOWN, which is also the starting state, is never recorded, so measuring begins at
            // the first known quality.
            if(quality != ConnectionQuality.UNKNOWN) {
                // Truncated to whole seconds, e.g. 90,500 ms becomes 90; the lower-cased enum name
                // such as "good" names the column to increment.
                long duration = TimeUnit.MILLISECONDS.toSeconds(timeNow - lastChangeTime);
                handler.obtainMessage(0, new QualityStat(sampleKey, quality.name().toLowerCase(), duration)).sendToTarget();
            }
        }

    }

    private static class HandlerCallback implements Handler.Callback {

        private NetworkAnalyticsSqliteHelper helper;

        public HandlerCallback(Context context) {
            helper = new NetworkAnalyticsSqliteHelper(context);
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    handleQualityStat(msg);
                    break;
                case 1:
                    sendSamples();
                    break;
                default:
                    // Only what=0 (a quality stat) and what=1 (send) are posted by this service.
                    throw new IllegalStateException();
            }
            return true;
        }

        private void handleQualityStat(Message msg) {
            QualityStat stat = (QualityStat) msg.obj;
            helper.incrementStat(stat.quality, stat.manager, stat.seconds);
        }

        private void sendSamples() {
            helper.sendSamplings();
        }
    }

    private static class QualityStat {
        final String manager;
        final String quality;
        final long seconds;

        private QualityStat(String manager, String quality, long seconds) {
            this.manager = manager;
            this.quality = quality;
            this.seconds = seconds;
        }
    }

    private enum ConnectionListener {
        FACEBOOK, COMPOSITE, HARDWARE, HTTP
    }
}
