/*
 * Measures the app's storage and reports it to analytics as size-range labels, then returns an OK
 * status. logStorage scans the data directory and every external cache directory into one size
 * tree cut to three levels. It then flattens that tree into two maps, using the tracked paths from
 * configuration. After that, device total and free space labels are logged. The command asks for
 * the executor named FILE_IO, where the directory walking takes place.
 */
package ru.pelraro.util.analytics.storage;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepositoryImpl;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "StorageAnalyticsCommandV3", logLevel = Level.D)
public class StorageAnalyticsCommandV3 extends Command {

    private static final Log LOG = Log.getLog(StorageAnalyticsCommandV3.class);

    private final Context context;

    public StorageAnalyticsCommandV3(Context context) {
        super(null);
        this.context = context;
    }

    @Override
    protected Object onExecute(ExecutorSelector executorSelector) {
        return logStorageStatus(executorSelector);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("FILE_IO");
    }

    protected CommandStatus<?> logStorageStatus(ExecutorSelector executorSelector) {
        MailAppAnalytics analytics = MailAppDependencies.analytics(context);
        logStorage(analytics);
        analytics.logFreeSpaceInfo(getStorageState());
        return new CommandStatus.OK<>();
    }

    private void logStorage(MailAppAnalytics analytics) {
        // Starts as a pair of nulls so that when the data directory is unavailable both maps are
        // still logged, empty, through the fallbacks below.
        Pair<Map<String, String>, Map<String, String>> trackedEntries = new Pair<>(null, null);
        File dataDir = ContextCompat.getDataDir(context);

        if (dataDir != null) {
            Node root = TreeConstructor.buildRoot(
                    dataDir,
                    context.getExternalCacheDirs(),
                    3);
            trackedEntries = TreeRepresentator.representTree(root, collectTrackedPaths(), new StorageEvaluator());
        }
        analytics.logStorageInfo(trackedEntries.first != null ? trackedEntries.first : new HashMap<String, String>());
        analytics.logStorageInfoOther(trackedEntries.second != null ? trackedEntries.second : new HashMap<String, String>());
    }

    private List<String> collectTrackedPaths() {
        List<String> trackedEntries = new ArrayList<>();
        Configuration.AdditionalAppSizeTrackingConfig config = ConfigurationRepositoryImpl.getInstance(context).getConfiguration()
                .getAdditionalAppSizeTrackingConfig();
        // Copies the configured lists before adding "files_only", so the configuration's own lists
        // stay untouched and the loose-file totals under both data and caches always land in the
        // first map.
        List<String> caches = new ArrayList<>(config.getTrackedCacheDirs());
        caches.add("files_only");
        List<String> data = new ArrayList<>(config.getTrackedDataDirs());
        data.add("files_only");
        for (String cache : caches) {
            // Keys must match the '>'-joined paths TreeRepresentator builds, e.g. "files_only"
            // gives "root>caches>files_only", a third-level key.
            trackedEntries.add("root>caches>" + cache);
        }
        for (String d : data) {
            trackedEntries.add("root>data>" + d);
        }
        return trackedEntries;
    }

    private Map<String, String> getStorageState() {
        return new StorageStateEvaluator(context).getStorageInfo();
    }
}
