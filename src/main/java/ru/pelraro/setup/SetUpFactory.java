/*
 * Builds the full, ordered list of application start-up steps. Each provide method returns a new
 * instance of one SetUp implementation, and createAllSetUps collects them into an
 * insertion-ordered set, with addBaseSetUps inserting a small group in the middle. The factory
 * holds no fields, so every call to createAllSetUps yields a fresh, independent set of step
 * objects. The order of the add calls is the only place the sequence is written down. Steps that
 * look up services in the Locator, or attach listeners to configuration loading, sit after the
 * steps those services come from, so moving a line may change what a later step finds.
 */
package ru.pelraro.setup;

import java.util.LinkedHashSet;
import java.util.Set;

public class SetUpFactory {

    /**
     * Each provider returns a new setup object on every call and caches nothing, so a second
     * createAllSetUps builds a second, separate set of steps.
     */
    SetUp provideRequestArbiter() {
        return new SetUpRequestArbiter();
    }

    SetUp provideSafetyVerifyManager() {
        return new SetUpSafetyVerifyManager();
    }

    SetUp provideApplicationEventAnalytics() {
        return new SetUpApplicationEventAnalytics();
    }

    SetUp provideSendMessageStatusReceiver() {
        return new SetUpSendMessageStatusReceiver();
    }

    SetUp provideAsyncTaskHandlers() {
        return new SetUpAsyncTaskHandlers();
    }

    SetUp provideAccountManager() {
        return new SetUpAccountManager();
    }

    SetUp provideApplicationLogging() {
        return new SetUpApplicationLogging();
    }

    SetUp provideBetaStateKeeper() {
        return new SetUpBetaStateKeeper();
    }

    SetUp provideHtmlFormatter() {
        return new SetUpHtmlFormatter();
    }

    SetUp provideShrinkReceiver() {
        return new SetUpShrinkReceiver();
    }

    SetUp provideCrashManager() {
        return new SetUpCrashManager();
    }

    SetUp provideDataManager() {
        return new SetUpDataManager();
    }

    SetUp provideSyncBuilder() {
        return new SetUpSyncBuilder();
    }

    SetUp provideDistributorsParams() {
        return new SetUpDistributorsParams();
    }

    SetUp provideLimits() {
        return new SetUpLimits();
    }

    /**
     * The lifecycle step locates PinValidationService when it creates its handler. It therefore
     * needs the pin validation step to have run first.
     */
    SetUp provideLifecycleCallbacks() {
        return new SetUpLifecycleCallbacks();
    }

    SetUp provideUpgradesConfig() {
        return new SetUpUpgradesConfig();
    }

    SetUp providePermissionHistory() {
        return new SetUpPermissionHistory();
    }

    SetUp provideStrictMode() {
        return new SetUpStrictMode();
    }

    SetUp provideAppUpdateManager() {
        return new SetUpAppUpdateManager();
    }

    SetUp providePrefetcher() {
        return new SetUpPrefetcher();
    }

    /**
     * Its step installs a bounded, exception-swallowing thread pool as the Facebook SDK executor.
     */
    SetUp provideFacebookSdk() {
        return new SetUpFacebookSdk();
    }

    SetUp provideCookieManager() {
        return new SetUpCookieManager();
    }

    SetUp providePushUpdater() {
        return new SetUpPushUpdater();
    }

    SetUp provideConnectionClassManager() {
        return new SetUpConnectionClassManager();
    }

    SetUp provideDetachableEntryRegistry() {
        return new SetUpDetachableEntryRegistry();
    }

    SetUp provideNetworkStateProvider() {
        return new SetUpNetworkStateProvider();
    }

    SetUp provideWebViewClientFactory() {
        return new SetUpWebViewClientFactory();
    }

    SetUp provideDesignManager() {
        return new SetUpDesignManager();
    }

    SetUp provideMyTargetAdsManager() {
        return new SetUpMyTargetAdsManager();
    }

    SetUp providePushTransport() {
        return new SetUpPushTransport();
    }

    SetUp provideShowNotificationTaskListener() {
        return new SetUpShowNotificationTaskListener();
    }

    SetUp provideLocalPushStrategy() {
        return new SetUpLocalPushStrategy();
    }

    SetUp provideSendMailService() {
        return new SetUpSendMailService();
    }

    SetUp provideThumbnailSource() {
        return new SetUpThumbnailSource();
    }

    SetUp providePresenterFactory() {
        return new SetUpPresenterFactory();
    }

    SetUp provideFirebaseApp() {
        return new SetUpFirebaseApp();
    }

    SetUp provideDistributorStore() {
        return new SetUpDistributorStore();
    }

    SetUp provideFacebookAppChecker() {
        return new SetUpFacebookAppChecker();
    }

    SetUp provideUpdatePushTransport() {
        return new SetUpUpdatePushTransport();
    }

    /**
     * Its step comes before the pin validation step, which reads Authenticator.from(application).
     */
    SetUp provideAuthenticator() {
        return new SetUpAuthenticator();
    }

    SetUp provideAdditionalAnalyticsParamsProvider() {
        return new SetUpAdditionalAnalyticsParamsProvider();
    }

    /**
     * Its step is added after the init configuration repo manager and before the notification and
     * network analytics steps, which both read configuration.
     */
    SetUp provideConfigurationRepository() {
        return new SetUpConfigurationRepository();
    }

    /**
     * Placed near the end of createAllSetUps, after nearly every other step.
     */
    SetUp providePostAllSetUpersActions() {
        return new SetUpPostAllSetUpersActions();
    }

    SetUp provideSuperAppKit() {
        return new SetUpSuperAppKit();
    }

    SetUp provideTranslations() {
        return new SetUpTranslations();
    }

    SetUp provideCrashlytics() {
        return new SetUpCrashlytics();
    }

    SetUp provideAppCenter() {
        return new SetUpAppCenter();
    }

    /**
     * That step runs asynchronously and acts only below Android O. It reads
     * ConfigurationRepository and InitConfigurationRepoManager from the Locator.
     */
    SetUp provideNetworkAnalytics() {
        return new SetUpNetworkAnalytics();
    }

    SetUp provideUiTaskSchedular() {
        return new SetUpUiTaskSchedular();
    }

    SetUp provideSoundService() {
        return new SetUpSoundService();
    }

    SetUp provideNavigator() {
        return new SetUpNavigator();
    }

    SetUp provideTutorialManager() {
        return new SetUpTutorialManager();
    }

    /**
     * Its step is the final entry added to the set.
     */
    SetUp provideExceptionHandler() {
        return new SetUpExceptionHandler();
    }

    SetUp provideDirectoryRepository() {
        return new SetupDirectoryRepository();
    }

    SetUp provideImageLoaderRepo() {
        return new SetUpImageLoaderRepo();
    }

    /**
     * That step adds a listener to InitConfigurationRepoManager at once. It reads
     * ConfigurationRepository and CommonDataManager only when the listener fires.
     */
    SetUp provideNotification() {
        return new SetUpNotification();
    }

    SetUp provideCancelTransactions() {
        return new SetUpCancelTransactions();
    }

    SetUp provideSendRadarLogs() {
        return new SetUpSendRadarLogs();
    }

    SetUp provideInstalledPackagesChecker() {
        return new SetUpInstalledPackagesChecker();
    }

    SetUp provideNielsenAnalytics() {
        return new SetUpNielsenAnalytics();
    }

    SetUp provideSubscriptions() {
        return new SetUpSubscriptions();
    }

    SetUp provideInitializedDataManager() {
        return new SetUpInitializedDataManager();
    }

    /**
     * Its step precedes both steps in this set that attach configuration-loaded listeners to
     * InitConfigurationRepoManager.
     */
    SetUp provideInitConfigurationRepoManager() {
        return new SetUpInitConfigurationRepoManager();
    }

    SetUp provideInitThirdPartyLibrariesManager() {
        return new SetUpInitThirdPartyLibrariesManager();
    }

    SetUp provideLicenseAgreementManager() {
        return new SetUpLicenseAgreementManager();
    }

    /**
     * That step registers PinAccountRepository and PinValidationService in the Locator.
     */
    SetUp providePinValidationService() {
        return new SetUpPinValidationService();
    }

    SetUp provideStorageAnalytics() {
        return new SetUpStorageAnalytics();
    }

    SetUp provideSessionTracker() {
        return new SetUpSessionTracker();
    }

    SetUp provideErrorReporter() {
        return new SetUpErrorReporter();
    }

    SetUp provideErrorResolverFactory() {
        return new SetUpErrorResolverFactory();
    }

    SetUp provideExecutorCreator() {
        return new SetUpExecutorCreator();
    }

    SetUp provideAppReporter() {
        return new SetUpAppReporter();
    }

    SetUp provideMarkdownParser() {
        return new SetUpMarkdownParser();
    }

    /**
     * Locates RequestArbiter while creating its service, so it depends on an earlier step
     * providing one.
     */
    SetUp provideHelpersRepository() {
        return new SetUpHelpersRepository();
    }

    SetUp provideSettingsSync() {
        return new SetUpSettingsSync();
    }

    SetUp provideStorageProvider() {
        return new SetUpStorageProvider();
    }

    SetUp provideRefreshUserDataSettings() {
        return new SetUpRefreshUserDataSettings();
    }

    SetUp provideConfigurationReady() {
        return new SetUpConfigurationReady();
    }

    SetUp provideEventFactory() {
        return new SetUpEventFactory();
    }

    SetUp providePromoManager() {
        return new SetUpPromoManager();
    }

    SetUp provideClickerTokenManager() {
        return new SetUpClickerTokenManager();
    }

    SetUp provideUdidParam() {
        return new SetUpUdidParam();
    }

    SetUp provideReferenceTable() {
        return new SetUpReferenceTable();
    }

    SetUp provideAppStart() {
        return new SetUpAppStart();
    }

    SetUp provideNetworkServiceFactory() {
        return new SetUpNetworkServiceFactory();
    }

    SetUp provideImageParametersProvider() {
        return new SetUpImageParametersProvider();
    }

    SetUp provideAvatarUrlCreator() {
        return new SetUpAvatarUrlCreator();
    }

    SetUp provideShortcutUpdater() {
        return new SetUpShortcutUpdater();
    }

    SetUp provideNotificationAnalytics() {
        return new SetUpNotificationAnalytics();
    }

    SetUp provideBonusManager() {
        return new SetUpBonusManager();
    }

    SetUp provideAccountManagerSettings() {
        return new SetUpAccountManagerSettings();
    }

    /**
     * Private, like provideOAuthSettings and provideGlide, so only code in this class can call it.
     */
    private SetUp providePrebid() {
        return new SetUpPrebid();
    }

    SetUp providePlatformInfo() {
        return new SetUpPlatformInfo();
    }

    SetUp provideCookieSanitizedManager() {
        return new SetUpCookieSanitizedManager();
    }

    SetUp provideKarmaManager() {
        return new SetUpKarmaManager();
    }

    /**
     * Private. Its step sits just after the init configuration repo manager step.
     */
    private SetUp provideOAuthSettings() {
        return new SetUpOAuthSettings();
    }

    SetUp provideRequestDurationAnalytics() {
        return new SetUpRequestDurationAnalytics();
    }

    SetUp provideTimeProvider() {
        return new SetUpTimeProvider();
    }

    SetUp provideDiskCache() {
        return new SetUpDiskCache();
    }

    SetUp providePaymentCenterManager() {
        return new SetUpPaymentCenterManager();
    }

    /**
     * Its service is built with no inputs and reads nothing from other steps.
     */
    SetUp providePermissionAccessor() {
        return new SetUpPermissionAccessor();
    }

    SetUp provideDynamicFeatureRepository() {
        return new SetUpDynamicFeatureRepository();
    }

    SetUp provideAnalytics() {
        return new SetUpAnalytics();
    }

    SetUp providePortalWidget() {
        return new SetUpPortalWidget();
    }

    SetUp provideWorkScheduler() {
        return new SetUpWorkScheduler();
    }

    SetUp provideContactsBackup() {
        return new SetUpContactsBackup();
    }

    /**
     * That step builds a PlatesNavigatorImpl from the application context.
     */
    SetUp providePaymentPlatesNavigator() {
        return new SetUpPaymentPlatesNavigator();
    }

    SetUp providePortalKit() {
        return new SetUpPortalKit();
    }

    SetUp provideLastSeenManager() {
        return new SetUpLastSeenManager();
    }

    SetUp provideWebView() {
        return new SetUpWebView();
    }

    SetUp provideRoom() {
        return new SetUpRoom();
    }

    SetUp providePortalManager() {
        return new SetUpPortalManager();
    }

    SetUp provideCustomTabs() {
        return new SetUpCustomTabs();
    }

    /**
     * Private and reached only from createAllSetUps, where its step follows the disk cache step.
     */
    private SetUp provideGlide() {
        return new SetUpGlide();
    }

    /**
     * Mutates the given set in place and returns nothing. With a LinkedHashSet, the six entries
     * keep this order at the point where the method is called.
     */
    private void addBaseSetUps(Set<SetUp> setUps) {
        setUps.add(provideHelpersRepository());
        setUps.add(provideAdditionalAnalyticsParamsProvider());
        setUps.add(provideApplicationEventAnalytics());
        setUps.add(provideSessionTracker());
        setUps.add(provideStorageProvider());
        setUps.add(provideDistributorStore());
    }

    /**
     * A LinkedHashSet keeps insertion order, so iterating the result gives exactly the sequence of
     * the add calls below. Adding an element equal to one already present keeps the first
     * position. Whether two setup objects count as equal depends on how the SetUp classes define
     * equals.
     */
    public Set<SetUp> createAllSetUps() {
        // The set is created here and filled only by this method and addBaseSetUps.
        Set<SetUp> setUps = new LinkedHashSet<>();
        setUps.add(provideWebView());
        setUps.add(provideWorkScheduler());
        setUps.add(provideAnalytics());
        setUps.add(provideNotificationAnalytics());
        setUps.add(provideCookieSanitizedManager());
        setUps.add(provideTimeProvider());
        setUps.add(provideDirectoryRepository());
        setUps.add(provideApplicationLogging());
        setUps.add(provideUdidParam());
        setUps.add(provideAccountManagerSettings());
        setUps.add(providePlatformInfo());
        setUps.add(providePermissionHistory());
        setUps.add(provideDistributorsParams());
        setUps.add(provideNetworkStateProvider());
        setUps.add(provideInitializedDataManager());
        // Added before the notification and network analytics steps, both of which register
        // listeners on InitConfigurationRepoManager.
        setUps.add(provideInitConfigurationRepoManager());
        setUps.add(provideOAuthSettings());
        setUps.add(provideNetworkServiceFactory());
        setUps.add(provideRequestDurationAnalytics());
        setUps.add(provideInitThirdPartyLibrariesManager());
        setUps.add(provideLicenseAgreementManager());
        setUps.add(provideCookieManager());
        // Comes before the base group, whose helpers repository step locates a RequestArbiter.
        setUps.add(provideRequestArbiter());
        setUps.add(provideSafetyVerifyManager());
        // The base group lands here, between the safety verify step and the configuration
        // repository step.
        addBaseSetUps(setUps);
        // The notification and network analytics steps both read ConfigurationRepository, and both
        // are added later.
        setUps.add(provideConfigurationRepository());
        setUps.add(provideFirebaseApp());
        setUps.add(provideBetaStateKeeper());
        setUps.add(provideDiskCache());
        setUps.add(provideGlide());
        setUps.add(provideImageLoaderRepo());
        setUps.add(provideReferenceTable());
        setUps.add(provideTranslations());
        setUps.add(provideConfigurationReady());
        setUps.add(provideCrashlytics());
        setUps.add(provideAppCenter());
        setUps.add(provideStrictMode());
        setUps.add(provideAppUpdateManager());
        setUps.add(provideImageParametersProvider());
        setUps.add(provideAvatarUrlCreator());
        // The Facebook step reads nothing from the Locator, so its position is not tied to any
        // earlier step.
        setUps.add(provideFacebookSdk());
        setUps.add(provideSendMessageStatusReceiver());
        // Added before the pin validation step, which builds its account repository from the
        // Authenticator.
        setUps.add(provideAuthenticator());
        setUps.add(provideAsyncTaskHandlers());
        setUps.add(provideAccountManager());
        setUps.add(providePushTransport());
        setUps.add(provideShowNotificationTaskListener());
        setUps.add(provideLocalPushStrategy());
        setUps.add(provideShrinkReceiver());
        setUps.add(provideCrashManager());
        setUps.add(provideClickerTokenManager());
        // Must precede the lifecycle callbacks step, which locates the PinValidationService
        // registered by this step.
        setUps.add(providePinValidationService());
        setUps.add(provideRoom());
        setUps.add(provideDataManager());
        setUps.add(provideShortcutUpdater());
        setUps.add(provideLimits());
        // Registers an activity lifecycle handler with the application. Activity events that occur
        // before this step runs are not reported to that handler.
        setUps.add(provideLifecycleCallbacks());
        setUps.add(provideConnectionClassManager());
        setUps.add(providePrefetcher());
        setUps.add(providePushUpdater());
        setUps.add(provideUpdatePushTransport());
        setUps.add(provideDetachableEntryRegistry());
        setUps.add(provideLastSeenManager());
        setUps.add(provideWebViewClientFactory());
        setUps.add(provideDesignManager());
        setUps.add(provideUpgradesConfig());
        setUps.add(provideSendMailService());
        setUps.add(provideThumbnailSource());
        setUps.add(providePresenterFactory());
        setUps.add(provideMyTargetAdsManager());
        setUps.add(provideFacebookAppChecker());
        setUps.add(provideSyncBuilder());
        // Comes after ConfigurationRepository and InitConfigurationRepoManager, both of which its
        // asynchronous work reads.
        setUps.add(provideNetworkAnalytics());
        setUps.add(provideUiTaskSchedular());
        setUps.add(provideSoundService());
        setUps.add(provideDynamicFeatureRepository());
        // Needs InitConfigurationRepoManager to be present now. Configuration values and
        // CommonDataManager are read only later, inside the listener.
        setUps.add(provideNotification());
        setUps.add(provideHtmlFormatter());
        setUps.add(provideCancelTransactions());
        setUps.add(provideSendRadarLogs());
        setUps.add(provideInstalledPackagesChecker());
        setUps.add(provideNavigator());
        setUps.add(provideTutorialManager());
        setUps.add(provideNielsenAnalytics());
        setUps.add(provideSubscriptions());
        setUps.add(provideStorageAnalytics());
        setUps.add(provideErrorReporter());
        setUps.add(provideErrorResolverFactory());
        setUps.add(provideExecutorCreator());
        setUps.add(provideAppReporter());
        setUps.add(provideMarkdownParser());
        setUps.add(provideSettingsSync());
        setUps.add(provideRefreshUserDataSettings());
        setUps.add(provideEventFactory());
        setUps.add(providePromoManager());
        setUps.add(provideAppStart());
        setUps.add(provideBonusManager());
        setUps.add(provideKarmaManager());
        setUps.add(providePrebid());
        setUps.add(providePaymentCenterManager());
        setUps.add(providePortalWidget());
        // Neither the permission accessor step nor the payment plates step reads other services
        // when creating its own.
        setUps.add(providePermissionAccessor());
        setUps.add(provideContactsBackup());
        setUps.add(provideSuperAppKit());
        setUps.add(providePaymentPlatesNavigator());
        setUps.add(providePortalManager());
        setUps.add(providePortalKit());
        setUps.add(provideCustomTabs());
        // Only the exception handler step is added after this one.
        setUps.add(providePostAllSetUpersActions());
        setUps.add(provideExceptionHandler());
        // The set built here is returned directly, and the factory keeps no other reference to it.
        return setUps;
    }
}
