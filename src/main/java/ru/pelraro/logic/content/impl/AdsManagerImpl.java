/*
 * Builds the ad trackers, link trackers, ad loaders and per-location providers that the rest of
 * the app uses, all bound to the data manager's application context. Every tracker shares one
 * single-thread executor, so their tracking and sync commands run one at a time in submission
 * order. They also share a selector that runs immediate commands in place and takes named
 * executors from the request arbiter. Screen visit state lives in one private preferences file
 * that each Screen reads and writes itself. Providers are cached per location type under this
 * manager's lock until released, and the loader refreshes ad parameters and content through data
 * manager callbacks.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.NamedThreadFactory;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.data.entities.AdvertisingParameters;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.logic.cmd.OpenAdsLinkCmd;
import ru.pelraro.logic.cmd.SyncAdvertisingCmd;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AdsLinkTracker;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.logic.content.AdsTracker;
import ru.pelraro.logic.content.Advertising;
import ru.pelraro.logic.content.AdvertisingContent;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.SimpleCallback;
import ru.pelraro.logic.content.StubCallback;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ImmediateExecutor;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public class AdsManagerImpl implements AdsManager {

    /**
     * Shared with every tracker and loader created here; its application is the context all of
     * them receive.
     */
    private final CommonDataManager dataManager;
    /**
     * One worker thread, named after AdsTracker, shared by all trackers and link trackers, so
     * their commands run sequentially in the order they were queued.
     */
    private final ExecutorService executor;
    /**
     * Passed to every command the trackers execute; see AdsTrackerExecutorSelector for how it
     * picks executors.
     */
    private final ExecutorSelector selector;
    /**
     * Keyed by location type and read or written only inside the synchronized getAdsProvider and
     * releaseProvider, which lock this manager.
     */
    private final Map<AdLocation.Type, AdsProvider> providers = new EnumMap<>(AdLocation.Type.class);

    public AdsManagerImpl(DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
        this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(AdsTracker.class.getSimpleName()));
        // getContext() reads dataManager, so this line has to stay after the dataManager
        // assignment.
        this.selector = new AdsTrackerExecutorSelector(Locator.locate(getContext(), RequestArbiter.class));
    }

    /**
     * Each call makes a new tracker; only the executor and selector are shared between trackers.
     */
    @Override
    public AdsTracker<? extends AdsTracker<?>> createTracker(AdLocation.Type location) {
        return new AdsTrackerImpl(getContext(), dataManager, location, executor, selector);
    }

    @Override
    public AdsTracker<? extends AdsTracker<?>> createCardTracker(AdLocation.Type location) {
        return new AdsCardTrackerImpl(getContext(), dataManager, location, executor, selector);
    }

    @Override
    public AdsTracker<? extends AdsTracker<?>> createStatTracker(List<AdsStatistic> statistic) {
        return new AdsTrackerStat(getContext(), dataManager, executor, selector, statistic);
    }

    @Override
    public AdsLinkTracker createLinkTracker(String url) {
        // Unlike the other trackers, the link tracker gets no data manager, only the context, the
        // link and the shared executor and selector.
        return new AdsLinkTrackerImpl(getContext(), url, executor, selector);
    }

    @Override
    public void markVisited(Screen screen) {
        // The Screen writes its visit into the shared preferences, and shouldShow later reads the
        // same file, so both must use getPreferences().
        screen.visited(getPreferences());
    }

    @Override
    public boolean shouldShow(Screen screen, BannersContent content) {
        return screen.shouldShow(getPreferences(), content);
    }

    /**
     * Every call opens the same private file by a fixed name, so what markVisited stores is what
     * shouldShow reads.
     */
    private SharedPreferences getPreferences() {
        return getContext().getSharedPreferences("ads_manager_shared", Context.MODE_PRIVATE);
    }

    /**
     * Overridable; by default it is the data manager's application, which is the context every
     * object built here receives.
     */
    protected Context getContext() {
        return dataManager.getApplication();
    }

    @Override
    public AdsLoader<Void, ?> createLoader(AdvertisingContentInfo info) {
        // A new loader per call; nothing is loaded until refresh() is called on it.
        return new RefreshAds(getContext(), dataManager, info);
    }

    @Override
    public synchronized AdsProvider getAdsProvider(AdLocation.Type location) {
        // One provider per location, made on first use and kept until it is released.
        AdsProvider provider = providers.get(location);
        if (provider == null) {
            // Example: two calls for the same type return the same object; after that object's
            // release(), the next call makes a new one.
            provider = new LocationAdsProvider(location);
            providers.put(location, provider);
        }
        return provider;
    }

    /**
     * Uses the same monitor as getAdsProvider, so a release cannot interleave with a lookup or
     * insertion.
     */
    private synchronized void releaseProvider(AdLocation.Type location, AdsProvider provider) {
        // A provider released twice, or after a newer one took its place, leaves the newer one.
        if (providers.get(location) == provider) {
            providers.remove(location);
        }
    }

    /**
     * Non-static so release() can reach the owning manager's map; it stores only its location.
     */
    private class LocationAdsProvider implements AdsProvider {
        private final AdLocation.Type location;

        LocationAdsProvider(AdLocation.Type location) {
            this.location = location;
        }

        @Override
        public void release() {
            releaseProvider(location, this);
        }
    }

    /**
     * Resolves an ad link with OpenAdsLinkCmd on the shared executor, then on the main thread
     * opens the store link it returns, or a store page for the given package when the command
     * fails or returns no data.
     */
    private static class AdsLinkTrackerImpl implements AdsLinkTracker {
        private final Context context;
        private final String link;
        private final ExecutorService executor;
        private final ExecutorSelector selector;

        public AdsLinkTrackerImpl(Context context, String link, ExecutorService executor, ExecutorSelector selector) {
            this.context = context;
            this.link = link;
            this.executor = executor;
            this.selector = selector;
        }

        @Override
        public AdsLinkTracker track(final String packageName) {
            // The command is built on the calling thread; only its execution is queued, and
            // track() returns before the link is resolved.
            final OpenAdsLinkCmd cmd = new OpenAdsLinkCmd(context, link);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    cmd.execute(selector)
                            .observe(Schedulers.mainThread(), new CompleteObserver<Object>() {
                                @Override
                                public void onComplete() {
                                    handleResult(cmd, packageName);
                                }
                            });
                }
            });
            return this;
        }

        private void handleResult(OpenAdsLinkCmd cmd, final String packageName) {
            // Success needs both an OK status and non-null data, and that data is cast to the
            // market link string.
            CommandStatus result = (CommandStatus) cmd.getResult();
            if (ServerCommandBase.statusOK(result) && result.getData() != null) {
                openPlayMarket((String) result.getData());
            } else {
                // Any other outcome falls back to a store page built from the package name passed
                // to track().
                openPlayMarketFallback(packageName);
            }
        }

        private void openPlayMarket(String marketLink) {
            Intent intent = new PlayMarketIntentCreator(context).createMarketIntent(marketLink);
            startIfResolvable(intent);
        }

        private void openPlayMarketFallback(String fallbackAppId) {
            Intent rawMarketIntent = new PlayMarketIntentCreator(context).createPackageIntent(fallbackAppId);
            startIfResolvable(rawMarketIntent);
            // The failed-redirect analytics event is sent whether or not the fallback activity
            // could be started.
            MailAppDependencies.analytics(context).sendBannerTrackingRedirectFailedAnalytics();
        }

        private void startIfResolvable(Intent intent) {
            // The intent is started only when the package manager lists at least one activity for
            // it; an empty list, which is also the withDefault value, starts nothing.
            if (!((List) PackageManagerUtil.from(context).queryIntentActivities(intent, 0)
                    .withDefault(new ArrayList<android.content.pm.ResolveInfo>()).execute()).isEmpty()) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Wraps the arbiter's selector: immediate commands get a new ImmediateExecutor on each call,
     * while named executors come from the delegate.
     */
    private static class AdsTrackerExecutorSelector implements ExecutorSelector {
        private ExecutorSelector delegate;

        private AdsTrackerExecutorSelector(ExecutorSelector delegate) {
            this.delegate = delegate;
        }

        @Override
        public CommandExecutor getImmediateExecutor() {
            return new ImmediateExecutor();
        }

        @Override
        public CommandExecutor getExecutor(String executorName) {
            return delegate.getExecutor(executorName);
        }
    }

    /**
     * Base of the trackers that run commands on the shared executor and selector, with an optional
     * completion callback; T is the concrete tracker type, so the fluent setters return it.
     */
    public static abstract class AbstractAdsTrackerImpl<T extends AbstractAdsTrackerImpl<?>>
            extends ActionBuilderImpl<T> implements AdsTracker {

        private final ExecutorService executor;
        private final ExecutorSelector selector;
        private DataManager.Callback<DataManager.OnCompleteListener> callback;

        public AbstractAdsTrackerImpl(Context context, CommonDataManager dataManager, ExecutorService executor, ExecutorSelector selector) {
            super(context, dataManager);
            this.executor = executor;
            this.selector = selector;
        }

        public T submitSync() {
            // Queues a SyncAdvertisingCmd and returns at once; the sync runs later on the worker
            // thread.
            submit(new SyncAdvertisingCmd(getContext()));
            return thisImpl();
        }

        protected void submit(final Command command) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The returned future is not observed here, so callers learn nothing about
                    // completion or failure from submit().
                    command.execute(selector);
                }
            });
        }

        @Override
        public AdsTracker withCallback(DataManager.Callback callback) {
            // Bridges the raw-typed interface method to the typed setCallback.
            return setCallback(callback);
        }

        @Override
        public AdsTracker syncAdvertising() {
            return submitSync();
        }

        public T setCallback(DataManager.Callback<DataManager.OnCompleteListener> callback) {
            this.callback = callback;
            return thisImpl();
        }

        protected DataManager.Callback<DataManager.OnCompleteListener> getCallback() {
            // Never null: with no callback set, a new StubCallback is returned on each call, so
            // subclasses can call it without a check.
            return callback != null ? callback : new StubCallback<DataManager.OnCompleteListener>();
        }

    }

    /**
     * Loads ads for one content info: when advertising is enabled in settings, it starts a
     * parameter check and a server load, and each reports to the listener through data manager
     * callbacks.
     */
    private static class RefreshAds extends ActionBuilderImpl<RefreshAds> implements AdsLoader<Void, RefreshAds> {
        private final AdvertisingContentInfo info;
        private final CommonDataManager dataManager;
        /**
         * Read when a result arrives, not when refresh() starts; while it is null, results are
         * dropped.
         */
        private AdsLoadListener listener;

        public RefreshAds(Context context, CommonDataManager dataManager, AdvertisingContentInfo info) {
            super(context, dataManager);
            this.info = info;
            this.dataManager = dataManager;
        }

        @Override
        public Void refresh() throws AccessibilityException {
            if (isSettingsEnabled()) {
                // Both loads are started one after the other, and neither waits for the other.
                loadRemoteParameters();
                loadServerAds();
            }

            return null;
        }

        @Override
        public RefreshAds setListener(AdsLoadListener listener) {
            this.listener = listener;
            return this;
        }

        private void loadRemoteParameters() {
            dataManager.loadAdsParameters(new SimpleCallback() {
                @Override
                protected Object provideValue() {
                    return createParametersListener();
                }

                protected DataManager.GetAdsParametersListener createParametersListener() {
                    return new DataManager.GetAdsParametersListener() {
                        @Override
                        public void onParametersLoaded(AdvertisingParameters adsParameters) {
                            // Local ads are used only when parameters exist and are under an hour
                            // old; otherwise this path does nothing and only the server load can
                            // report.
                            if (!isRefreshNeeded(adsParameters)) {
                                loadLocalAds();
                            }
                        }
                    };
                }
            });
        }

        private void loadLocalAds() {
            dataManager.loadLocalAds(info, new SimpleCallback() {
                @Override
                protected Object provideValue() {
                    return createLocalAdsListener();
                }

                protected DataManager.LoadLocalAdsListener createLocalAdsListener() {
                    return new DataManager.LoadLocalAdsListener() {
                        @Override
                        public void onLocalAdsLoaded(AdvertisingContent<?> content) {
                            // Content rejected by isAcceptable is dropped without a success or an
                            // error.
                            if (isAcceptable(content)) {
                                notifySuccess(content);
                            }
                        }

                        @Override
                        public void onLocalAdsError() {
                            notifyError();
                        }
                    };
                }
            });
        }

        private void loadServerAds() {
            dataManager.loadServerAds(info, new SimpleCallback() {
                @Override
                protected Object provideValue() {
                    return createServerAdsListener();
                }

                protected DataManager.LoadServerAdsListener createServerAdsListener() {
                    return new DataManager.LoadServerAdsListener() {
                        @Override
                        public void onServerAdsLoaded(AdsConfiguration ads) {
                            // Only the first content in the configuration is considered.
                            AdvertisingContent<?> content = (AdvertisingContent<?>) ads.getContents().iterator().next();
                            // Example: fresh parameters with interstitial content report success;
                            // banners for a disallowed folder, banners without foreground reload,
                            // or stale or missing parameters report nothing.
                            boolean shouldReload = !isRefreshNeeded(ads.getParameters()) && isAcceptable(content) && isReloadEnabled(content);
                            if (shouldReload) {
                                notifySuccess(content);
                            }
                        }

                        @Override
                        public void onServerAdsError() {
                            notifyError();
                        }
                    };
                }
            });
        }

        private void notifySuccess(AdvertisingContent<?> content) {
            // The field is read once into a local, so the null check and the call see the same
            // listener.
            AdsLoadListener listener = this.listener;
            if (listener != null) {
                listener.onSuccess(content);
            }
        }

        private void notifyError() {
            AdsLoadListener listener = this.listener;
            if (listener != null) {
                listener.onError();
            }
        }

        private boolean isAcceptable(AdvertisingContent<?> content) {
            // Any non-banner content is accepted; banners also need the current folder to be
            // allowed by their settings.
            return content.getType() != Advertising.Type.BANNERS ||
                    isFolderAllowed((BannersContent) content);
        }

        private boolean isReloadEnabled(AdvertisingContent<?> content) {
            // && binds tighter than ||, so interstitials always qualify, banners only with
            // foreground reload on, and no other type ever does.
            return content.getType() == Advertising.Type.INTERSTITIAL ||
                    content.getType() == Advertising.Type.BANNERS && ((BannersContent) content).getSettings().isForegroundReloadEnabled();
        }

        private boolean isFolderAllowed(BannersContent content) {
            return content.getSettings().isFolderAllowed(dataManager.getFolderId());
        }

        private boolean isRefreshNeeded(AdvertisingParameters parameters) {
            // Missing parameters count as needing a refresh, the same as expired ones.
            return parameters == null ||
                    isExpired(parameters.getLastRefresh());
        }

        // Parameters older than one hour are considered expired
        private boolean isExpired(long lastUpdateTimestamp) {
            // Example: last refresh at 1000000 and now 4600001 gives 3600001 > 3600000, so
            // expired; exactly one hour later is not expired yet.
            return System.currentTimeMillis() - lastUpdateTimestamp > 3600000L;
        }

        private boolean isSettingsEnabled() {
            return BaseSettingsActivity.isAdvertisingEnabled(getContext());
        }
    }

}
