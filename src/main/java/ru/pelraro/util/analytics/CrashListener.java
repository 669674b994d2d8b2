/*
 * Supplies the crash manager with metadata for each report: the stored account login as contact, a
 * device id as user id and, when the configuration allows it, the collected log lines as
 * description; it also asks for crashes to be uploaded without prompting. The configuration
 * repository and log collector are looked up once in the constructor, while the context is held
 * weakly, so each getter falls back to a fixed string or the parent's description once the context
 * is gone.
 */
package ru.pelraro.util.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import net.hockeyapp.android.CrashManagerListener;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.deviceinfo.DeviceId;
import ru.pelraro.util.LogCollector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "CrashListener")
public final class CrashListener extends CrashManagerListener {

    private static final Log log = Log.getLog(CrashListener.class);

    /**
     * Weak so this listener does not keep the context alive; every getter checks it for null
     * before using it.
     */
    private final WeakReference<Context> contextRef;
    private final ConfigurationRepository configurationRepository;
    private final LogCollector logCollector;

    public CrashListener(Context context) {
        final Locator locator = Locator.from(context);
        configurationRepository = locator.locate(ConfigurationRepository.class);
        logCollector = locator.locate(LogCollector.class);
        contextRef = new WeakReference<>(context);
    }

    @Override
    public String getContact() {
        final Context context = contextRef.get();
        if (context != null) {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            final String login = prefs.getString("cur_account_login", "Unknown");
            final int runsAfterUpdate = prefs.getInt("runs_count_after_update_imm", 0);

            // Each call also lowers the stored runs counter by one as a side effect; with no
            // stored value it goes from the default 0 to -1.
            prefs.edit().putInt("runs_count_after_update_imm", runsAfterUpdate - 1).apply();
            return login;
        }
        return "Leaked crashListener";
    }

    @Override
    public String getUserID() {
        final Context context = contextRef.get();
        if (context != null) {
            return new DeviceId().getDeviceId(context);
        }
        return "Context not found";
    }

    @Override
    public String getDescription() {
        // Log lines are attached only while the context is still reachable and the configuration
        // flag is on; otherwise the parent's default description is returned.
        if (contextRef.get() != null && configurationRepository.getConfiguration().isLogsInCrashReportEnabled()) {
            List<String> entries = logCollector.getLogEntries();
            String description = TextUtils.join("\n", entries);
            log.i(entries.size() + " log entries added to crash description");
            return description;
        } else {
            return super.getDescription();
        }
    }

    @Override
    public boolean shouldAutoUploadCrashes() {
        return true;
    }
}
