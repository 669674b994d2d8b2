/*
 * Holds the app's active configuration and loads fresh ones. The constructor builds the initial
 * configuration synchronously: it loads the bundled etalon from assets, then the locally stored
 * configuration, and falls back to the etalon and finally to a built-in default. loadConfiguration
 * fetches from the network, fills in types the server omitted using local storage, merges
 * everything by type priority with the etalon merged last, saves the result locally and makes it
 * active when the status is OK. Per-type outdating checkers, rebuilt from what was loaded locally,
 * are sent with each network request.
 */
package ru.pelraro.config;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.logic.plates.StorageProviderImpl;
import ru.pelraro.mailapp.DTOConfigurationImpl;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.NullCheckMapper;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.util.ApplicationUpgradeChecker;
import ru.pelraro.util.PreferencesChecker;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.TimeUtils;

@LogConfig(logLevel = Level.D, logTag = "ConfigurationRepository")
public class ConfigurationRepositoryImpl extends ConfigurationRepository implements ActualConfigurationLoader {
    private static final Log log = Log.getLog(ConfigurationRepositoryImpl.class);

    private final Context context;
    private final ConfigStorageFactory storageFactory;
    private final RequestArbiter requestArbiter;
    private final ApplicationUpgradeChecker upgradeChecker;

    /**
     * Volatile because it is written inside a future's mapper and read by getConfiguration and by
     * request building, possibly on different threads; the constructor sets it before any other
     * method can run.
     */
    private volatile Configuration configuration;
    /**
     * Set only by the etalon load's mapper and merged last into every local and server
     * configuration; it stays null if the asset could not be loaded.
     */
    private DTOConfigurationImpl etalonDto;

    /**
     * Holds one checker per downloadable type and is passed with each network request; the local
     * load replaces the entries for the types it finds.
     */
    private Map<ConfigurationType, ConfigurationOutdatingChecker> outdatingCheckers = new HashMap<>();

    public ConfigurationRepositoryImpl(Context context, ConfigStorageFactory storageFactory) {
        this(context, storageFactory, new PreferencesChecker());
    }

    ConfigurationRepositoryImpl(Context context, ConfigStorageFactory storageFactory, ApplicationUpgradeChecker upgradeChecker) {
        this.context = context.getApplicationContext();
        this.storageFactory = storageFactory;
        requestArbiter = Locator.locate(this.context, RequestArbiter.class);
        this.upgradeChecker = upgradeChecker;
        // The checkers must exist before the initial load, because the local-load mapper
        // overwrites entries in this map.
        initOutdatingCheckers();
        setConfiguration(resolveInitialConfiguration());
    }

    private TimeProvider getTimeProvider() {
        return TimeUtils.Time.from(context);
    }

    private void initOutdatingCheckers() {
        for (ConfigurationType type : ConfigurationType.values()) {
            if (type.isDownloadable()) {
                outdatingCheckers.put(type, new ConfigurationOutdatingChecker.ConfigurationOutdatedChecker());
            }
        }
    }

    public static ConfigurationRepository getInstance(Context context) {
        return from(context);
    }

    /**
     * -1 means no successful save has been recorded yet; this value becomes the local
     * configuration's issue time and the RB checker's reference time.
     */
    public static long getLastConfigurationRequestTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(
                "prefs_key_last_configuration_request", -1);
    }

    public static void setLastConfigurationRequestTime(Context context, long value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(
                "prefs_key_last_configuration_request", value).apply();
    }

    private Configuration resolveInitialConfiguration() {
        // The etalon is loaded first because its mapper sets etalonDto, which the local load then
        // merges in; swapping these two calls would leave the etalon out of the local
        // configuration.
        Configuration etalonConfiguration = loadEtalonConfiguration();
        Configuration localConfiguration = loadLocalConfiguration();
        // The local configuration wins when present; the etalon is used only when nothing local
        // could be built, and the default only when both are null.
        if (localConfiguration != null) {
            return localConfiguration;
        }
        if (etalonConfiguration != null) {
            return etalonConfiguration;
        }
        return MailAppConfiguration.createDefault(StorageProviderImpl.from(context), getTimeProvider());
    }

    private Configuration loadLocalConfiguration() {
        try {
            log.d("Configuration loaded in started");

            long start = System.nanoTime();
            // Waits at most 2 seconds; a timeout is logged and reported to analytics, and the
            // etalon or the default is used instead.
            Configuration configuration = (Configuration) storageFactory.createLocalStorage()
                    .createLoadCommand()
                    .execute(requestArbiter)
                    .map(new NullCheckMapper<Object, Object>() {
                        @Override
                        public Object mapNonNull(Object data) {
                            return mapLocalResult(data);
                        }

                        public Configuration mapLocalResult(Object result) {
                            if (result instanceof LoadConfigurationResult) {
                                LoadConfigurationResult loadResult = (LoadConfigurationResult) result;
                                MailAppConfiguration config = new MailAppConfiguration(
                                        mergeConfigurations(loadResult.getConfigurations(), etalonDto),
                                        loadResult.getConfigurations(),
                                        StorageProviderImpl.from(context),
                                        getTimeProvider()
                                );
                                // The issue time is the last recorded request time, or -1 if none
                                // was saved.
                                config.setIssueTime(getLastConfigurationRequestTime(context));
                                // Replaces the checkers for the loaded types, so an RB
                                // configuration brings its own outdating period.
                                updateOutdatingCheckers(loadResult.getConfigurations());
                                return config;
                            } else if (result instanceof CommandStatus.ERROR || result instanceof CommandStatus.CANCELLED) {
                                reportStatusError((CommandStatus) result, "Unable to load local configuration");
                            }
                            return null;
                        }
                    })
                    .getOrThrow(2, TimeUnit.SECONDS);

            long loadTimeNanos = System.nanoTime() - start;
            long loadTimeMillis = TimeUnit.NANOSECONDS.toMillis(loadTimeNanos);
            log.d("Configuration loaded in ms: " + loadTimeMillis);
            return configuration;
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            log.e("Unable to load local configuration", e);
            MailAppDependencies.analytics(context).localConfigurationLoadError();
            return null;
        }
    }

    private void updateOutdatingCheckers(List<Pair<ConfigurationType, DTORawConfiguration>> configs) {
        for (Pair<ConfigurationType, DTORawConfiguration> pair : configs) {
            // RB gets a checker built from the last request time and the outdating period in its
            // own RB settings; every other loaded type gets a default checker.
            if (pair.first == ConfigurationType.RB) {
                outdatingCheckers.put(ConfigurationType.RB, new ConfigurationOutdatingChecker.RbConfigurationOutdatingChecker(
                        context,
                        upgradeChecker,
                        getLastConfigurationRequestTime(context),
                        pair.second.getConfiguration().getRbSettings().getOutdatingPeriod()
                        ));
            } else {
                outdatingCheckers.put(pair.first, new ConfigurationOutdatingChecker.ConfigurationOutdatedChecker());
            }
        }
    }

    /**
     * Sorts the list in place by ascending type priority and merges each non-null configuration
     * into a fresh object in that order, then merges the etalon so it is always applied last.
     * Example: types with priorities 2 and 1 are merged as 1 then 2, followed by the etalon.
     */
    public static DTOConfigurationImpl mergeConfigurations(List<Pair<ConfigurationType, DTORawConfiguration>> configs,
                                                           DTOConfigurationImpl etalonDto) {
        DTOConfigurationImpl configuration = new DTOConfigurationImpl();
        Collections.sort(configs, new Comparator<Pair<ConfigurationType, DTORawConfiguration>>() {
            @Override
            public int compare(Pair<ConfigurationType, DTORawConfiguration> lhs, Pair<ConfigurationType, DTORawConfiguration> rhs) {

                if (lhs.first.getPriority() == rhs.first.getPriority()) {
                    // Equal priorities compare as 0; Collections.sort is stable, so such entries
                    // keep their order in the list.
                    return 0;
                }

                return lhs.first.getPriority() < rhs.first.getPriority() ? -1 : 1;
            }
        });
        for (Pair<ConfigurationType, DTORawConfiguration> config : configs) {
            // Entries whose raw or parsed configuration is null, such as a local fill that failed,
            // are skipped.
            if (config.second != null && config.second.getConfiguration() != null) {
                configuration.merge(config.second.getConfiguration());
            }

        }
        if (etalonDto != null) {
            configuration.merge(etalonDto);
        }
        return configuration;
    }

    private Configuration loadEtalonConfiguration() {
        try {
            return (Configuration) storageFactory.createAssetsStorage()
                    .createLoadCommand()
                    .execute(requestArbiter)
                    .map(new NullCheckMapper<Object, Object>() {
                        @Override
                        public Object mapNonNull(Object data) {
                            return mapEtalonResult(data);
                        }

                        public Configuration mapEtalonResult(Object result) {
                            if (result instanceof LoadConfigurationResult) {
                                LoadConfigurationResult loadResult = (LoadConfigurationResult) result;
                                // Merged without an etalon, since this is the etalon itself; the
                                // result is kept for later merges.
                                etalonDto = mergeConfigurations(loadResult.getConfigurations(), null);

                                MailAppConfiguration mailAppConfiguration = new MailAppConfiguration(
                                        etalonDto,
                                        loadResult.getConfigurations(),
                                        StorageProviderImpl.from(context),
                                        getTimeProvider()
                                );
                                // Issue time 0, unlike the current time given to server results
                                // and the stored request time given to local ones.
                                mailAppConfiguration.setIssueTime(0);
                                return mailAppConfiguration;
                            } else if (result instanceof CommandStatus.ERROR || result instanceof CommandStatus.CANCELLED) {
                                reportStatusError((CommandStatus) result, "Unable to load etalon configuration");
                            }
                            return null;
                        }
                    })
                    .getOrThrow();
        } catch (InterruptedException | ExecutionException e) {
            log.e("Unable to load etalon configuration", e);
            Assertions.from(context).reportError("Unable to load etalon configuration", e, Descriptions.create(context));
            return null;
        }
    }

    /**
     * Only statuses whose data is an exception are reported; an IllegalStateException from
     * getData, logged as null data, is caught so that reporting never breaks loading.
     */
    private void reportStatusError(CommandStatus status, String message) {
        try {
            if (status.getData() instanceof Exception) {
                Assertions.from(context).reportError(message, (Exception) status.getData(), Descriptions.create(context));
            }
        } catch (IllegalStateException e) {
            log.e("Data in result null", e);
        }
    }

    /**
     * Builds the request from the active configuration, then maps the result in two steps: it
     * first fills downloadable types missing from the response, then merges them into a
     * configuration. Any result that is not a LoadConfigurationResult ends as ERROR.
     */
    private ObservableFuture<CommandStatus<Configuration>> loadConfigurationFromServer(List<String> mailServers, String instanceId) {
        ConfigStorageFactory.NetworkStorageParams params = createNetworkStorageParams(mailServers, instanceId);
        return storageFactory.createNetworkStorage(params)
                .createLoadCommand()
                .execute(requestArbiter)
                .map(new NullCheckMapper<Object, Object>() {
                    @Override
                    public Object mapNonNull(Object data) {
                        if (data instanceof LoadConfigurationResult) {
                            fillMissingConfigurationTypes((LoadConfigurationResult) data);
                        }
                        return data;
                    }
                })
                .map(new NullCheckMapper<Object, CommandStatus<Configuration>>() {
                    @Override
                    public CommandStatus<Configuration> mapNonNull(Object data) {
                        return mapServerResult(data);
                    }

                    public CommandStatus<Configuration> mapServerResult(Object result) {
                        if (result instanceof LoadConfigurationResult) {
                            LoadConfigurationResult loadResult = (LoadConfigurationResult) result;
                            DTOConfigurationImpl configuration = mergeConfigurations(loadResult.getConfigurations(), etalonDto);
                            MailAppConfiguration mailAppConfiguration = new MailAppConfiguration(
                                    configuration,
                                    loadResult.getConfigurations(),
                                    StorageProviderImpl.from(context),
                                    getTimeProvider()
                            );
                            // The issue time is now; once the configuration is saved locally, this
                            // becomes the stored request time and so the next local
                            // configuration's issue time.
                            mailAppConfiguration.setIssueTime(System.currentTimeMillis());
                            return new CommandStatus.OK<>(mailAppConfiguration);
                        } else if (result instanceof CommandStatus.ERROR || result instanceof CommandStatus.CANCELLED) {
                            reportStatusError((CommandStatus) result, "Unable to load configuration from server");
                        }
                        return new CommandStatus.ERROR<>();
                    }
                });
    }

    protected ConfigStorageFactory.NetworkStorageParams createNetworkStorageParams(List<String> mailServers, String instanceId) {
        // Server and client params come from the configuration active at call time, not from the
        // one being loaded. The configuration holds no current segment (its extra params are a map
        // of other values), so none is sent.
        return new ConfigStorageFactory.NetworkStorageParams(outdatingCheckers, mailServers, instanceId,
                configuration.getServerParams(), configuration.getClientParams(), null);
    }

    /**
     * For each downloadable type the server left out, the locally stored raw configuration is
     * added so the merged result keeps every type; a failed local read adds null, which the merge
     * skips.
     */
    private void fillMissingConfigurationTypes(LoadConfigurationResult result) {
        for (ConfigurationType type : ConfigurationType.values()) {
            if (!type.isDownloadable()) {
                continue;
            }
            if (!containsType(result.getConfigurations(), type)) {
                result.put(type, loadLocalRawConfiguration(type));
            }
        }
    }

    private boolean containsType(List<Pair<ConfigurationType, DTORawConfiguration>> pairs, ConfigurationType type) {
        for (Pair<ConfigurationType, DTORawConfiguration> pair : pairs) {
            if (pair.first == type) {
                return true;
            }
        }

        return false;
    }

    private DTORawConfiguration loadLocalRawConfiguration(ConfigurationType type) {
        log.d("Loading local configuration for " + type);
        try {
            // Loads just this one type and takes the first entry's raw configuration; any failure,
            // including an empty result, is logged and returns null.
            return ((LoadConfigurationResult) storageFactory.createLocalStorage()
                    .createLoadTypesCommand(Collections.singletonList(type))
                    .execute(requestArbiter)
                    .getOrThrow())
                    .getConfigurations()
                    .get(0)
                    .second;
        } catch (Exception e) {
            log.w("Loading local configuration for " + type + " failed", e);
            return null;
        }
    }

    /**
     * Adds a save step: when onActualConfigurationLoaded fires, the raw configurations are stored
     * locally, and the issue time is recorded as the last request time only when the save reports
     * Boolean true, so a failed save leaves the old time in place.
     */
    private ObservableFuture<CommandStatus<Configuration>> persistOnLoad(ObservableFuture<CommandStatus<Configuration>> future) {
        PerformanceMonitor performanceMonitor = PerformanceMonitor.from(context);
        return future.observe(Schedulers.immediate(), new ActualConfigurationObserver(performanceMonitor) {
            @Override
            void onActualConfigurationLoaded(final Configuration configuration) {
                storageFactory.createLocalStorage()
                        .createSaveCommand(configuration.getRawConfigurations())
                        .execute(requestArbiter)
                        .observe(Schedulers.immediate(), new SuccessObserver<Object>() {

                            @Override
                            public void onDone(Object result) {
                                if (result instanceof Boolean && (boolean) result) {
                                    setLastConfigurationRequestTime(context, configuration.getIssueTime());
                                }
                            }
                        });
            }
        }
        );
    }

    /**
     * Returns its argument unchanged.
     */
    private ObservableFuture<CommandStatus<Configuration>> identity(ObservableFuture<CommandStatus<Configuration>> future) {
        return future;
    }

    @Override
    public Configuration getConfiguration() {
        return configuration;
    }

    private void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    @Override
    public ObservableFuture<CommandStatus<Configuration>> loadConfiguration() {
        // Only an OK status replaces the active configuration; the status is passed on unchanged
        // either way, so callers still see failures.
        return startActualConfigurationLoad().map(new ObservableFuture.Mapper<CommandStatus<Configuration>, CommandStatus<Configuration>>() {
            @Override
            public CommandStatus<Configuration> map(CommandStatus<Configuration> status) {
                if (ServerCommandBase.statusOK(status)) {
                    configuration = status.getData();
                }
                return status;
            }
        });
    }

    private ObservableFuture<CommandStatus<Configuration>> startActualConfigurationLoad() {
        PerformanceMonitor.from(context).getActualConfigLoadTimer().start();
        // Servers and instance id come from the configuration active at call time, so each load
        // uses the settings of the previously active configuration.
        return persistOnLoad(
                identity(
                        loadConfigurationFromServer(
                                new ArrayList<>(configuration.getServers().values()),
                                configuration.getInstanceId()
                        )
                )
        );
    }
}
