package ru.pelraro.mailapp;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Arrays;

/**
 * Each value is paired with a flag recording whether a setter was called. This lets mergeFrom tell
 * "never set" apart from "set to null" or "set to empty". Only the setters raise the flags, and
 * nothing in this class lowers them, so a field stays set once set.
 */
public class DTOConfigurationImpl implements DTOConfiguration {

    /**
     * url, token and region all start null and unset, so a merge can fill each of them.
     */
    private String _url = null;
    private boolean _isUrlSet = false;
    /**
     * The default empty map is not flagged as set, so mergeFrom will still replace it. getHeaders
     * hands out this map object itself, so changes made by callers land here.
     */
    private Map<String, String> _headers = new HashMap<>();
    private boolean _isHeadersSet = false;
    private String _token = null;
    private boolean _isTokenSet = false;
    private String _region = null;
    private boolean _isRegionSet = false;
    /**
     * A non-null default that is not flagged as set. getConfig therefore returns an instance even
     * if setConfig was never called, and isConfigSet reports false.
     */
    private Config _config = new ConfigImpl();
    private boolean _isConfigSet = false;

    @Override
    public String getUrl() {
        return _url;
    }

    @Override
    public boolean isUrlSet() {
        return _isUrlSet;
    }

    public void setUrl(String url) {
        // The flag is raised even when url is null, so setUrl(null) marks the field as set and
        // stops a later merge from filling it.
        _isUrlSet = true;
        _url = url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return _headers;
    }

    @Override
    public boolean isHeadersSet() {
        return _isHeadersSet;
    }

    public void setHeaders(Map<String, String> headers) {
        // The given map is stored by reference without a copy, so later changes by the caller show
        // up here. A null or empty map still counts as set.
        _isHeadersSet = true;
        _headers = headers;
    }

    @Override
    public String getToken() {
        return _token;
    }

    @Override
    public boolean isTokenSet() {
        return _isTokenSet;
    }

    public void setToken(String token) {
        _isTokenSet = true;
        _token = token;
    }

    @Override
    public String getRegion() {
        return _region;
    }

    @Override
    public boolean isRegionSet() {
        return _isRegionSet;
    }

    public void setRegion(String region) {
        _isRegionSet = true;
        _region = region;
    }

    @Override
    public Config getConfig() {
        return _config;
    }

    @Override
    public boolean isConfigSet() {
        return _isConfigSet;
    }

    public void setConfig(Config config) {
        _isConfigSet = true;
        // Replaces the whole instance. Later mergeFrom calls merge into the instance given here,
        // and a null here leaves nothing for mergeFrom to merge into.
        _config = config;
    }

    // Takes over every value that is set in the given configuration but not yet set here.
    public void mergeFrom(DTOConfiguration cfg) {
        // A field is copied only when it is unset here and set in cfg, so values already held here
        // win. A field set here to null still counts as set and keeps cfg's value out. The copy
        // goes through the setter, so the field also becomes set here. cfg must not be null, and
        // its getters are called only for fields it reports as set.
        if (!_isUrlSet && cfg.isUrlSet()) {
            setUrl(cfg.getUrl());
        }

        if (!_isHeadersSet && cfg.isHeadersSet()) {
            // The map returned by cfg is stored as is, so afterwards both configurations may hold
            // the same map object.
            setHeaders(cfg.getHeaders());
        }

        if (!_isTokenSet && cfg.isTokenSet()) {
            setToken(cfg.getToken());
        }

        if (!_isRegionSet && cfg.isRegionSet()) {
            setRegion(cfg.getRegion());
        }

        // Config is merged on every call, with no check of either set flag, and _isConfigSet is
        // left as it was. The values are merged into the existing _config instance, which is not
        // replaced. This step needs _config to be non-null; it starts as a fresh ConfigImpl.
        _config.mergeFrom(cfg.getConfig());
    }

    public void merge(DTOConfiguration cfg) {
        mergeFrom(cfg);
    }

    /**
     * Stores nested configuration values using the same value-plus-flag pairing. Booleans and
     * numbers are boxed so that a field can hold null. All flags start false, and every value
     * starts null except _accountSettings.
     */
    public static class ConfigImpl implements Config {

        /**
         * This is the only default that is not null. It is an immutable empty list, so adding to
         * it throws UnsupportedOperationException. Its flag still starts false, so the empty list
         * counts as unset.
         */
        private List<AccountSettings> _accountSettings = Collections.emptyList();
        private boolean _isAccountSettingsSet;

        /**
         * From here on each value defaults to null with its flag false. A null read from one of
         * these fields alone cannot tell unset from set to null; the paired flag decides that.
         */
        private List<String> _hashtagsList;
        private boolean _isHashtagsListSet;

        private Prebid _prebid;
        private boolean _isPrebidSet;

        private Boolean _hasPromoBlock;
        private boolean _isHasPromoBlockSet;

        private Long _timeOut;
        private boolean _isTimeOutSet;

        private Boolean _isDark;
        private boolean _isDarkSet;

        private Boolean _showAds;
        private boolean _showAdsSet;

        private Boolean _backup;
        private boolean _isBackupSet;

        private Boolean _areHistoryLinksEnabled;
        private boolean _areHistoryLinksEnabledSet;

        private Boolean _isSocLoginEnabled;
        private boolean _isSocLoginEnabledSet;

        private ClickerConfig _clickerConfig;
        private boolean _isClickerConfigSet;

        private DarkTheme _darkTheme;
        private boolean _isDarkThemeSet;

        private OrderStatus _orderStatus;
        private boolean _isOrderStatusSet;

        private Boolean _isLoginSuggestEnabled;
        private boolean _isLoginSuggestEnabledSet;

        private RestoreAuthFlowConfig _restoreAuthFlowConfig;
        private boolean _isRestoreAuthFlowConfigSet;

        private Boolean _areLogsEnabled;
        private boolean _areLogsEnabledSet;

        private List<String> _pushesStoppedAccounts;
        private boolean _isPushesStoppedAccountsSet;

        private List<String> _pushesResumedAccounts;
        private boolean _isPushesResumedAccountsSet;

        private String _reactNativeCookieDomain;
        private boolean _isReactNativeCookieDomainSet;

        private String _angularCookieDomain;
        private boolean _isAngularCookieDomainSet;

        private Integer _timeoutSeconds;
        private boolean _isTimeoutSecondsSet;

        private RedesignPaymentPlates _redesignPaymentPlates;
        private boolean _isRedesignPaymentPlatesSet;

        private MailsListPaymentPlates _mailsListPaymentPlates;
        private boolean _isMailsListPaymentPlatesSet;

        private String _itunesTrackingId;
        private boolean _isItunesTrackingIdSet;

        private Map<String, String> _itunesLinkParams;
        private boolean _isItunesLinkParamsSet;

        private Map<String, String> _promoNes;
        private boolean _isPromoNesSet;

        private List<PushCategoryMap> _pushCategoryMaps;
        private boolean _isPushCategoryMapsSet;

        private List<PushTypes> _pushTypes;
        private boolean _isPushTypesSet;

        private NotificationSmartReplies _notificationSmartReplies;
        private boolean _isNotificationSmartRepliesSet;

        private TechStats _techStats;
        private boolean _isTechStatsSet;

        private QrAuth _qrAuth;
        private boolean _isQrAuthSet;

        private SocialLogin _socialLogin;
        private boolean _isSocialLoginSet;

        private AuthFlow _authFlow;
        private boolean _isAuthFlowSet;

        private Promo _promo;
        private boolean _promoSet;

        private Resources _resources;
        private boolean _isResourcesSet;

        private List<DynamicStrings> _dynamicStringsList;
        private boolean _isDynamicStringsListSet;

        private List<StickerPack> _stickerPackList;
        private boolean _stickerPackListSet;

        private Boolean _showZeroBalancePromo;
        private boolean _showZeroBalancePromoSet;

        private Boolean _mailsListOptions;
        private boolean _mailsListOptionsSet;

        private Boolean _updatePopup;
        private boolean _updatePopupSet;

        private String _shareUrl;
        private boolean _shareUrlSet;

        private String _privacyUrl;
        private boolean _privacyUrlSet;

        private String _screenshotAuth;
        private boolean _screenshotAuthSet;

        private String _helpUrl;
        private boolean _helpUrlSet;

        private String _paymentCenterText;
        private boolean _paymentCenterTextSet;

        private PaymentCenterSettings _paymentCenterSettings;
        private boolean _paymentCenterSettingsSet;

        private String _paymentCenterWebviewUrl;
        private boolean _paymentCenterWebviewUrlSet;

        private Boolean _promoTgAccount;
        private boolean _promoTgAccountSet;

        private Boolean _showMarketingPopup;
        private boolean _showMarketingPopupSet;

        private Boolean _autoSaveAttachesAsDraft;
        private boolean _autoSaveAttachesAsDraftSet;

        private Boolean _isOfflineModeEnabled;
        private boolean _isOfflineModeEnabledSet;

        private Boolean _biometric;
        private boolean _biometricSet;

        private Boolean _byHumanWarningOnStart;
        private boolean _byHumanWarningOnStartSet;

        private String _paymentsSupportLink;
        private boolean _paymentsSupportLinkSet;

        private String _todoOauthType;
        private boolean _todoOauthTypeSet;

        private Boolean _byHumanWarningOnRecipientsChanged;
        private boolean _byHumanWarningOnRecipientsChangedSet;

        private Boolean _byHumanWarningOnSubjChanged;
        private boolean _byHumanWarningOnSubjChangedSet;

        private Boolean _showCarouselForTca;
        private boolean _showCarouselForTcaSet;

        private Boolean _linkRulesFlag;
        private boolean _linkRulesFlagSet;

        private List<LinksReplacementRule> _linksReplacementRules;
        private boolean _linksReplacementRulesSet;

        private List<AppendingQueryParamsRule> _appendingQueryParamsRules;
        private boolean _appendingQueryParamsRulesSet;

        private List<MailAppDeepLink> _mailAppDeepLinks;
        private boolean _mailAppDeepLinksSet;

        private Boolean _firstDeepLinksFlag;
        private boolean _firstDeepLinksFlagSet;

        private Boolean _secondDeepLinksFlag;
        private boolean _secondDeepLinksFlagSet;

        private Boolean _thirdDeepLinksFlag;
        private boolean _thirdDeepLinksFlagSet;

        private Boolean _fourthDeepLinksFlag;
        private boolean _fourthDeepLinksFlagSet;

        private Boolean _fifthDeepLinksFlag;
        private boolean _fifthDeepLinksFlagSet;

        private Boolean _sixthDeepLinksFlag;
        private boolean _sixthDeepLinksFlagSet;

        private Integer _deepLinksNumber;
        private boolean _deepLinksNumberSet;

        private List<String> _firstDeepLinksItems;
        private boolean _firstDeepLinksItemsSet;

        private List<String> _secondDeepLinksItems;
        private boolean _secondDeepLinksItemsSet;

        private Boolean _seventhDeepLinksFlag;
        private boolean _seventhDeepLinksFlagSet;

        private Boolean _eighthDeepLinksFlag;
        private boolean _eighthDeepLinksFlagSet;

        private Boolean _ninthDeepLinksFlag;
        private boolean _ninthDeepLinksFlagSet;

        private Boolean _tenthDeepLinksFlag;
        private boolean _tenthDeepLinksFlagSet;

        private ChangeCategoryConfig _changeCategoryConfig;
        private boolean _changeCategoryConfigSet;

        private ScheduleSendConfig _scheduleSendConfig;
        private boolean _scheduleSendConfigSet;

        private AppSyncConfig _appSyncConfig;
        private boolean _appSyncConfigSet;

        private List<String> _localLinks;
        private boolean _localLinksSet;

        private List<String> _extLinks;
        private boolean _extLinksSet;

        private Boolean _firstAppSyncFlag;
        private boolean _firstAppSyncFlagSet;

        private Boolean _secondAppSyncFlag;
        private boolean _secondAppSyncFlagSet;

        private Boolean _thirdAppSyncFlag;
        private boolean _thirdAppSyncFlagSet;

        private String _firstAppSyncText;
        private boolean _firstAppSyncTextSet;

        private Boolean _fourthAppSyncFlag;
        private boolean _fourthAppSyncFlagSet;

        private Boolean _fifthAppSyncFlag;
        private boolean _fifthAppSyncFlagSet;

        private Boolean _sixthAppSyncFlag;
        private boolean _sixthAppSyncFlagSet;

        private String _secondAppSyncText;
        private boolean _secondAppSyncTextSet;

        private String _thirdAppSyncText;
        private boolean _thirdAppSyncTextSet;

        private Boolean _seventhAppSyncFlag;
        private boolean _seventhAppSyncFlagSet;

        private FastReply _fastReply;
        private boolean _fastReplySet;

        private Boolean _firstFastReplyFlag;
        private boolean _firstFastReplyFlagSet;

        private Integer _firstFastReplyNumber;
        private boolean _firstFastReplyNumberSet;

        private Integer _secondFastReplyNumber;
        private boolean _secondFastReplyNumberSet;

        private Boolean _secondFastReplyFlag;
        private boolean _secondFastReplyFlagSet;

        private Boolean _thirdFastReplyFlag;
        private boolean _thirdFastReplyFlagSet;

        private Boolean _fourthFastReplyFlag;
        private boolean _fourthFastReplyFlagSet;

        private List<AppWallSectionInfo> _appWallSections;
        private boolean _appWallSectionsSet;

        private CalendarTodo calendarTodo;
        private boolean calendarTodoSet;

        private LicenseAgreement licenseAgreement;
        private boolean licenseAgreementSet;

        private Integer _firstLicenseAgreementNumber;
        private boolean _firstLicenseAgreementNumberSet;

        private Integer _secondLicenseAgreementNumber;
        private boolean _secondLicenseAgreementNumberSet;

        private Long _thirdLicenseAgreementNumber;
        private boolean _thirdLicenseAgreementNumberSet;

        private Integer _fourthLicenseAgreementNumber;
        private boolean _fourthLicenseAgreementNumberSet;

        private Integer _fifthLicenseAgreementNumber;
        private boolean _fifthLicenseAgreementNumberSet;

        private Integer _sixthLicenseAgreementNumber;
        private boolean _sixthLicenseAgreementNumberSet;

        private Integer _seventhLicenseAgreementNumber;
        private boolean _seventhLicenseAgreementNumberSet;

        private String _licenseAgreementText;
        private boolean _licenseAgreementTextSet;

        private List<String> _licenseAgreementItems;
        private boolean _licenseAgreementItemsSet;

        private AmpConfig _ampConfig;
        private boolean _ampConfigSet;

        private Boolean _firstAmpFlag;
        private boolean _firstAmpFlagSet;

        private Boolean _secondAmpFlag;
        private boolean _secondAmpFlagSet;

        private Boolean _thirdAmpFlag;
        private boolean _thirdAmpFlagSet;

        private Boolean _fourthAmpFlag;
        private boolean _fourthAmpFlagSet;

        private List<String> _firstAmpItems;
        private boolean _firstAmpItemsSet;

        private List<String> _secondAmpItems;
        private boolean _secondAmpItemsSet;

        private List<String> _thirdAmpItems;
        private boolean _thirdAmpItemsSet;

        private List<DistributorAnchores> _distributorAnchores;
        private boolean _distributorAnchoresSet;

        private OAuthButtonConfig _oAuthButtonConfig;
        private boolean _oAuthButtonConfigSet;

        private MetaThreadConfig _metaThreadConfig;
        private boolean _metaThreadConfigSet;

        private ToMyselfMetaThreadConfig _toMyselfMetaThreadConfig;
        private boolean _toMyselfMetaThreadConfigSet;

        private List<MassOperationsMetaThread> _massOperationsMetaThreads;
        private boolean _massOperationsMetaThreadsSet;

        private MassOperationsAnyFolder _massOperationsAnyFolder;
        private boolean _massOperationsAnyFolderSet;

        private MassOperationsSearch _massOperationsSearch;
        private boolean _massOperationsSearchSet;

        private Boolean _firstMassOperationsFlag;
        private boolean _firstMassOperationsFlagSet;

        private Boolean _secondMassOperationsFlag;
        private boolean _secondMassOperationsFlagSet;

        private Boolean _thirdMassOperationsFlag;
        private boolean _thirdMassOperationsFlagSet;

        private EditModeTutorial _editModeTutorial;
        private boolean _editModeTutorialSet;

        private String _firstEditModeTutorialText;
        private boolean _firstEditModeTutorialTextSet;

        private Boolean _firstEditModeTutorialFlag;
        private boolean _firstEditModeTutorialFlagSet;

        private Boolean _secondEditModeTutorialFlag;
        private boolean _secondEditModeTutorialFlagSet;

        private String _secondEditModeTutorialText;
        private boolean _secondEditModeTutorialTextSet;

        private Highlights _highlights;
        private boolean _highlightsSet;

        private BarActions _barActions;
        private boolean _barActionsSet;

        private QuickActionsTutorial _quickActionsTutorial;
        private boolean _quickActionsTutorialSet;

        private List<String> _quickActionsTutorialItems;
        private boolean _quickActionsTutorialItemsSet;

        private Boolean _firstQuickActionsTutorialFlag;
        private boolean _firstQuickActionsTutorialFlagSet;

        private Integer _firstQuickActionsTutorialNumber;
        private boolean _firstQuickActionsTutorialNumberSet;

        private Integer _secondQuickActionsTutorialNumber;
        private boolean _secondQuickActionsTutorialNumberSet;

        private Integer _thirdQuickActionsTutorialNumber;
        private boolean _thirdQuickActionsTutorialNumberSet;

        private Boolean _secondQuickActionsTutorialFlag;
        private boolean _secondQuickActionsTutorialFlagSet;

        private Integer _fourthQuickActionsTutorialNumber;
        private boolean _fourthQuickActionsTutorialNumberSet;

        private NotificationFilterPromo _notificationFilterPromo;
        private boolean _notificationFilterPromoSet;

        private Boolean _notificationFilterPromoFlag;
        private boolean _notificationFilterPromoFlagSet;

        private ImportantLetterReminder _importantLetterReminder;
        private boolean _importantLetterReminderSet;

        private MenuItemPromo _menuItemPromo;
        private boolean _menuItemPromoSet;

        private List<PromoFeatureConfig> promoFeatureConfigs;
        private boolean promoFeatureConfigsSet;

        private List<InstalledPackages> _installedPackages;
        private boolean _installedPackagesSet;

        private BonusOffline _bonusOffline;
        private boolean _bonusOfflineSet;

        private SenderKarmaSettings _senderKarmaSettings;
        private boolean _senderKarmaSettingsSet;

        private AppUpdate _appUpdate;
        private boolean _appUpdateSet;

        private Boolean _appUpdateFlag;
        private boolean _appUpdateFlagSet;

        private List<TaxiV2> _taxiV2;
        private boolean _taxiV2Set;

        private Boolean _taxiV2Flag;
        private boolean _taxiV2FlagSet;

        private WelcomeLoginScreen _welcomeLoginScreen;
        private boolean _welcomeLoginScreenSet;

        private LeelooDesign _leelooDesign;
        private boolean _leelooDesignSet;

        private UserThemes _userThemes;
        private boolean _userThemesSet;

        private Boolean _firstUserThemesFlag;
        private boolean _firstUserThemesFlagSet;

        private Boolean _secondUserThemesFlag;
        private boolean _secondUserThemesFlagSet;

        private Boolean _thirdUserThemesFlag;
        private boolean _thirdUserThemesFlagSet;

        private EmailToMyselfSuggestions _emailToMyselfSuggestions;
        private boolean _emailToMyselfSuggestionsSet;

        private NewEmailPopup _newEmailPopup;
        private boolean newEmailPopupSet;

        private AccountsPopup accountsPopup;
        private boolean accountsPopupSet;

        private SuggestsFromClipboard suggestsFromClipboard;
        private boolean suggestsFromClipboardSet;

        private MailsListAttachesPreview mailsListAttachesPreview;
        private boolean mailsListAttachesPreviewSet;

        private MailsListPrefetcherDelay mailsListPrefetcherDelay;
        private boolean mailsListPrefetcherDelaySet;

        private ContactsExport contactsExport;
        private boolean contactsExportSet;

        private Marusia marusia;
        private boolean marusiaSet;

        private Calls calls;
        private boolean callsSet;

        private CallerIdentification callerIdentification;
        private boolean callerIdentificationSet;

        private Integer _callerIdentificationNumber;
        private boolean _callerIdentificationNumberSet;

        private GooglePay googlePay;
        private boolean googlePaySet;

        private Portal portal;
        private boolean portalSet;

        private AdditionalAppSizeTracking additionalAppSizeTracking;
        private boolean additionalAppSizeTrackingSet;

        private LastSeen lastSeen;
        private boolean lastSeenSet;

        private Boolean _lastSeenFlag;
        private boolean _lastSeenFlagSet;

        private WebviewConfig webviewConfig;
        private boolean webviewConfigSet;

        private Boolean _webviewConfigFlag;
        private boolean _webviewConfigFlagSet;

        private Pulse pulse;
        private boolean pulseSet;

        private Search search;
        private boolean searchSet;

        private boolean accountSettingsSet = false;

        /**
         * Collections.emptyList() is immutable, so calling add on the list from getTags throws
         * UnsupportedOperationException until setTags supplies a modifiable list. The same holds
         * for every field defaulted with emptyList.
         */
        private List<String> tags = Collections.emptyList();

        private boolean tagsSet = false;

        private List<String> adsSubscriptions = Collections.emptyList();

        private boolean adsSubscriptionsSet = false;

        private String allowedAdsManagement;

        private boolean allowedAdsManagementSet = false;

        private Map<String, String> trustedUrls = Collections.emptyMap();

        private boolean trustedUrlsSet = false;

        /**
         * Nested sections start as fresh default objects, so their getters never return null
         * unless a setter was given null. Each ConfigImpl gets its own instances, so changing one
         * config's defaults does not touch another's.
         */
        private Prebid prebid = new PrebidImpl();

        private boolean prebidSet = false;

        /**
         * These settings are boxed Booleans. A setter may store null, after which the getter
         * returns null, and unboxing it into a boolean throws NullPointerException. Integer and
         * Long fields such as timeout and paymentPlatesLimit behave the same way.
         */
        private Boolean promoEnabled = false;

        /**
         * This flag pairs with promoEnabled on the line above. setPrebidEnabled is the only shown
         * code that raises it.
         */
        private boolean prebidEnabledSet = false;

        /**
         * The default is 0L with timeoutSet false. A stored 0 can come from either the default or
         * an explicit setTimeout(0L), and only the flag tells them apart.
         */
        private Long timeout = 0L;

        private boolean timeoutSet = false;

        private Boolean darkThemeEnabled = false;

        /**
         * adsEnabledSet is the set-marker for darkThemeEnabled, declared just above. It is
         * separate from adsSet, which tracks ads.
         */
        private boolean adsEnabledSet = false;

        private Boolean showAds = false;

        /**
         * autoSyncChanged is the set-marker for showAds. Only setShowAds raises it.
         */
        private boolean autoSyncChanged = false;

        private Boolean betaEnabled = false;

        /**
         * notificationsChanged is the set-marker for betaEnabled. Only setBetaEnabled raises it.
         */
        private boolean notificationsChanged = false;

        /**
         * ads and darkMode default to true while their flags stay false. A true reading alone
         * therefore does not show that the value was sent explicitly; the flag has to be checked.
         */
        private Boolean ads = true;

        private boolean adsSet = false;

        private Boolean darkMode = true;

        private boolean darkModeChanged = false;

        private ClickerConfig clickerConfig = new ClickerConfigImpl();

        private boolean clickerConfigSet = false;

        private DarkTheme darkTheme = new DarkThemeImpl();

        private boolean darkThemeSet = false;

        private OrderStatus orderStatus = new OrderStatusImpl();

        private boolean orderStatusSet = false;

        private Boolean accountSettingsList = false;

        private boolean accountSettingsListSet = false;

        private RestoreAuthFlowConfig restoreAuthFlow = new RestoreAuthFlowConfigImpl();

        private boolean restoreAuthFlowSet = false;

        private Boolean closeOnBack = false;

        private boolean closeOnBackSet = false;

        private List<String> blockedIds = Collections.emptyList();

        private boolean blockedIdsSet = false;

        private List<String> allowedIds = Collections.emptyList();

        private boolean allowedIdsSet = false;

        private String hostName = "extended";

        private boolean hostNameSet = false;

        private String cookieDomain = "https://e.post.example/fines/documents?openStatus=1";
        private boolean cookieDomainSet = false;

        /**
         * The default is 4 with the flag false. An explicit setPaymentPlatesLimit(4) reads the
         * same and differs only in paymentPlatesLimitSet.
         */
        private Integer paymentPlatesLimit = 4;

        private boolean paymentPlatesLimitSet = false;

        private RedesignPaymentPlates redesignPaymentPlates = new RedesignPaymentPlatesImpl();

        private boolean redesignPaymentPlatesSet = false;

        private MailsListPaymentPlates mailsListPaymentPlates = new MailsListPaymentPlatesImpl();

        private boolean mailsListPaymentPlatesSet = false;

        private String analyticsId = "withoutname";

        private boolean analyticsIdSet = false;

        /**
         * getLinkParams hands out this same HashMap. Entries put through it change the config
         * without raising linkParamsSet, so the flag reflects only calls to setLinkParams. headers
         * follows the same rule.
         */
        private Map<String, String> linkParams = new HashMap<>();

        private boolean linkParamsSet = false;

        private Map<String, String> headers = new HashMap<>();

        private boolean headersSet = false;

        private List<PushCategoryMap> pushCategoryMaps = Collections.emptyList();

        private boolean pushCategoryMapsSet = false;

        private List<PushTypes> pushTypes = Collections.emptyList();

        private boolean pushTypesSet = false;

        private NotificationSmartReplies notificationSmartReplies = new NotificationSmartRepliesImpl();

        private boolean notificationSmartRepliesSet = false;

        private TechStats techStats = new TechStatsImpl();

        private boolean techStatsSet = false;

        private QrAuth qrAuth = new QrAuthImpl();

        private boolean qrAuthSet = false;

        private SocialLogin socialLogin = new SocialLoginImpl();

        private boolean socialLoginSet = false;

        private AuthFlow authFlow = new AuthFlowImpl();

        private boolean authFlowSet = false;

        private Promo promo = new PromoImpl();

        private boolean promoSet = false;

        private Resources resources = new ResourcesImpl();

        private boolean resourcesSet = false;

        private List<DynamicStrings> dynamicStrings = Collections.emptyList();

        /**
         * The flag name ends in ListSet, while the field is dynamicStrings. Both refer to the same
         * value, and the pairing follows the declaration order.
         */
        private boolean dynamicStringsListSet = false;

        private List<StickerPack> stickerPackList = Collections.emptyList();

        private boolean stickerPackListSet = false;

        /**
         * Several switches, including this one, start true while the flag is false. Code that
         * needs to tell a default from a choice must read the Set flag as well as the value.
         */
        private Boolean stickersEnabled = true;

        private boolean stickersEnabledSet = false;

        private Boolean stickerSuggestionsEnabled = false;

        private boolean stickerSuggestionsEnabledSet = false;

        private Boolean feedbackEnabled = true;

        private boolean feedbackEnabledSet = false;

        private String feedbackUrl = "";

        private boolean feedbackUrlSet = false;

        private String termsUrl = "";

        private boolean termsUrlSet = false;

        private String privacyUrl = "";

        private boolean privacyUrlSet = false;

        private String supportUrl = "";

        private boolean supportUrlSet = false;

        private String helpUrl = "";

        private boolean helpUrlSet = false;

        private PaymentCenterSettings paymentCenterSettings = new PaymentCenterSettingsImpl();

        private boolean paymentCenterSettingsSet = false;

        private String paymentCenterUrl = "";

        private boolean paymentCenterUrlSet = false;

        private Boolean paymentCenterEnabled = false;

        private boolean paymentCenterEnabledSet = false;

        private Boolean attachPreviewEnabled = true;

        private boolean attachPreviewEnabledSet = false;

        private Boolean offlineModeEnabled = false;

        private boolean offlineModeEnabledSet = false;

        private Boolean prefetchEnabled = true;

        private boolean prefetchEnabledSet = false;

        private Boolean debugEnabled = false;

        private boolean debugEnabledSet = false;

        private Boolean trackingEnabled = false;

        private boolean trackingEnabledSet = false;

        private String deepLinkHost = "";

        private boolean deepLinkHostSet = false;

        private String deepLinkPrefix = ".*";

        private boolean deepLinkPrefixSet = false;

        private Boolean linksReplacementEnabled = false;

        private boolean linksReplacementEnabledSet = false;

        private Boolean queryParamsAppendingEnabled = false;

        private boolean queryParamsAppendingEnabledSet = false;

        private Boolean deepLinksEnabled = true;

        private boolean deepLinksEnabledSet = false;

        private Boolean mailAppLinksEnabled = true;

        private boolean mailAppLinksEnabledSet = false;

        private List<LinksReplacementRule> linksReplacementRuleList = Collections.emptyList();

        private boolean linksReplacementRuleListSet = false;

        private List<AppendingQueryParamsRule> appendingQueryParamsRuleList = Collections.emptyList();

        private boolean appendingQueryParamsRuleListSet = false;

        private List<MailAppDeepLink> mailAppDeepLinkList = Collections.emptyList();

        private boolean mailAppDeepLinkListSet = false;

        private Boolean bannersEnabled = true;

        private boolean bannersEnabledSet = false;

        private Boolean promoBannersEnabled = true;

        private boolean promoBannersEnabledSet = false;

        private Boolean announcementsEnabled = true;

        private boolean announcementsEnabledSet = false;

        private Boolean pushGroupingEnabled = false;

        private boolean pushGroupingEnabledSet = false;

        private Boolean onboardingEnabled = false;

        private boolean onboardingEnabledSet = false;

        private Boolean smartSortingEnabled = false;

        private boolean smartSortingEnabledSet = false;

        /**
         * The default limit is 0, paired with categoriesEnabled defaulting to false. The limit
         * alone does not show whether the limit was configured, since categoriesLimitSet stays
         * false until setCategoriesLimit is called.
         */
        private Integer categoriesLimit = 0;

        private boolean categoriesLimitSet = false;

        /**
         * Arrays.asList gives a fixed-size list. set works, but add and remove throw
         * UnsupportedOperationException. A replacement list from the setter is needed to change
         * its length.
         */
        private List<String> excludedFolders = Arrays.asList("order", "finance", "registration", "travel", "event", "fees");

        private boolean excludedFoldersSet = false;

        private List<String> includedFolders = Collections.emptyList();

        private boolean includedFoldersSet = false;

        private Boolean categoriesEnabled = false;

        private boolean categoriesEnabledSet = false;

        private Boolean autoReplyEnabled = false;

        private boolean autoReplyEnabledSet = false;

        private Boolean mutedThreadsEnabled = false;

        private boolean mutedThreadsEnabledSet = false;

        private Boolean bulkActionsEnabled = false;

        private boolean bulkActionsEnabledSet = false;

        private ChangeCategoryConfig changeCategoryConfig = new ChangeCategoryConfigImpl();

        private boolean changeCategoryConfigSet = false;

        private ScheduleSendConfig scheduleSendConfig = new ScheduleSendConfigImpl();

        private boolean scheduleSendConfigSet = false;

        private AppSyncConfig appSyncConfig = new AppSyncConfigImpl();

        private boolean appSyncConfigSet = false;

        private List<String> allowedDomains = Collections.emptyList();

        private boolean allowedDomainsSet = false;

        private List<String> blockedDomains = Collections.emptyList();

        private boolean blockedDomainsSet = false;

        private Boolean domainsCheckEnabled = false;

        private boolean domainsCheckEnabledSet = false;

        private Boolean layoutSwitcherEnabled = false;

        private boolean layoutSwitcherEnabledSet = false;

        private String defaultLocale = "5";
        private Boolean animationsEnabled;
        private boolean animationsEnabledSet;
        private String animationsUrl;
        private boolean animationsUrlSet;
        private Boolean appUpdateEnabled;
        private boolean appUpdateEnabledSet;
        private Boolean attachPreviewEnabled2;
        private boolean attachPreviewEnabledSet2;
        private Boolean barActionsEnabled;
        private boolean barActionsEnabledSet;
        private Integer barActionsLimit;
        private boolean barActionsLimitSet;
        private Integer barActionsMaxItems;
        private boolean barActionsMaxItemsSet;
        private Integer barActionsMinItems;
        private boolean barActionsMinItemsSet;
        private Integer cacheSizeKb;
        private boolean cacheSizeKbSet;
        private Boolean calendarEnabled;
        private boolean calendarEnabledSet;
        private Integer callerIdentificationLimit;
        private boolean callerIdentificationLimitSet;
        private Integer checkIntervalMillis;
        private boolean checkIntervalMillisSet;
        private boolean defaultLocaleSet;
        private Boolean emailToMyselfEnabled;
        private boolean emailToMyselfEnabledSet;
        private Boolean fastReplyEnabled2;
        private boolean fastReplyEnabledSet2;
        private Integer fastReplyLimit;
        private boolean fastReplyLimitSet;
        private Integer fastReplyTimeout;
        private boolean fastReplyTimeoutSet;
        private Boolean hapticEnabled;
        private boolean hapticEnabledSet;
        private Integer integerCS;
        private boolean integerCSSet;
        private Integer integerCU;
        private boolean integerCUSet;
        private Integer integerCY;
        private boolean integerCYSet;
        private Integer integerDa;
        private boolean integerDaSet;
        private Integer integerDc;
        private boolean integerDcSet;
        private Boolean lastSeenEnabled;
        private boolean lastSeenEnabledSet;
        private Boolean licenseEnabled;
        private boolean licenseEnabledSet;
        private Long licenseTimestamp;
        private boolean licenseTimestampSet;
        private Long longCW;
        private boolean longCWSet;
        private Integer longDelay;
        private boolean longDelaySet;
        private String lottieUrl;
        private boolean lottieUrlSet;
        private Integer mediumDelay;
        private boolean mediumDelaySet;
        private Boolean notificationFilterEnabled;
        private boolean notificationFilterEnabledSet;
        private Boolean offlineModeEnabled2;
        private boolean offlineModeEnabledSet2;
        private Integer shortDelay;
        private boolean shortDelaySet;
        private Integer stickerCount;
        private boolean stickerCountSet;
        private List<TaxiV2> taxiV2Configs;
        private boolean taxiV2ConfigsSet;
        private Boolean webviewEnabled;
        private boolean webviewEnabledSet;

        /**
         * Every value gets its default here, and every paired flag is forced to false. A freshly
         * built config therefore reports nothing as explicitly set, even where the default is true
         * or non-empty. The flags become true only through the setters.
         */
        public ConfigImpl() {
            // These locals box each constant once, and the assignments below share those
            // instances. Boolean and Integer are immutable, so the sharing cannot leak a change
            // from one field to another.
            Integer zero = 0;
            Boolean off = false;
            Boolean on = true;
            densityEnabled = off;
            densityEnabledSet = false;
            defaultLocaleSet = false;
            localeSwitchEnabled = off;
            localeSwitchEnabledSet = false;
            fontScaleEnabled = off;
            fontScaleEnabledSet = false;
            animationsEnabled = off;
            animationsEnabledSet = false;
            animationsUrl = "off";
            animationsUrlSet = false;
            lottieUrl = "";
            lottieUrlSet = false;
            hapticEnabled = off;
            hapticEnabledSet = false;
            fastReply = new FastReplyImpl();
            fastReplySet = false;
            fastReplyEnabled = off;
            fastReplyEnabledSet = false;
            // The chained assignment gives fastReplyLimit the value 100 and keeps the same boxed
            // Integer in hundred. barActionsMaxItems reuses it further down, so both start at 100.
            // Changing this literal changes both defaults.
            Integer hundred = fastReplyLimit = 100;
            fastReplyLimitSet = false;
            fastReplyTimeout = 45;
            fastReplyTimeoutSet = false;
            calendarEnabled = off;
            calendarEnabledSet = false;
            calendarSyncEnabled = off;
            calendarSyncEnabledSet = false;
            licenseEnabled = off;
            licenseEnabledSet = false;
            appWallSectionInfoList = Collections.emptyList();
            appWallSectionInfoListSet = false;
            calendarTodo = new CalendarTodoImpl();
            calendarTodoSet = false;
            licenseAgreement = new LicenseAgreementImpl();
            licenseAgreementSet = false;
            // 86,400,000 ms is 24 × 60 × 60 × 1000, which is one day. An int holds it, because the
            // value is far below 2,147,483,647.
            checkIntervalMillis = 86400000;
            checkIntervalMillisSet = false;
            // 30,720 KB is 30 × 1024 KB.
            cacheSizeKb = 30720;
            cacheSizeKbSet = false;
            // The long literal keeps this value typed as Long for licenseTimestamp, with the flag
            // false like the rest.
            licenseTimestamp = 864000L;
            licenseTimestampSet = false;
            shortDelay = 150;
            shortDelaySet = false;
            mediumDelay = 550;
            mediumDelaySet = false;
            longDelay = 2000;
            longDelaySet = false;
            badgeCount = zero;
            badgeCountSet = false;
            notificationSound = "can_disable";
            notificationSoundSet = false;
            hiddenFolders = Collections.emptyList();
            hiddenFoldersSet = false;
            ampConfig = new AmpConfigImpl();
            ampConfigSet = false;
            ampEnabled = off;
            ampEnabledSet = false;
            ampPreviewEnabled = off;
            ampPreviewEnabledSet = false;
            ampDebugEnabled = off;
            ampDebugEnabledSet = false;
            ampCacheEnabled = off;
            ampCacheEnabledSet = false;
            ampAllowedOrigins = Collections.emptyList();
            ampAllowedOriginsSet = false;
            // This is a fixed-size Arrays.asList list, like ampHeaders below. Elements can be
            // replaced, but the list cannot grow or shrink in place.
            ampBlockedOrigins = Arrays.asList("virgilio.it");
            ampBlockedOriginsSet = false;
            ampHeaders = Arrays.asList("libero.it", "iol.it", "blu.it", "giallo.it", "inwind.it");
            ampHeadersSet = false;
            distributorAnchores = Collections.emptyList();
            distributorAnchoresSet = false;
            oauthButtonConfig = new OAuthButtonConfigImpl();
            oauthButtonConfigSet = false;
            metaThreadConfig = new MetaThreadConfigImpl();
            metaThreadConfigSet = false;
            toMyselfMetaThreadConfig = new ToMyselfMetaThreadConfigImpl();
            toMyselfMetaThreadConfigSet = false;
            massOperationsMetaThread = Collections.emptyList();
            massOperationsMetaThreadSet = false;
            massOperationsAnyFolder = new MassOperationsAnyFolderImpl();
            massOperationsAnyFolderSet = false;
            massOperationsSearch = new MassOperationsSearchImpl();
            massOperationsSearchSet = false;
            attachPreviewEnabled2 = off;
            attachPreviewEnabledSet2 = false;
            contactSyncEnabled = off;
            contactSyncEnabledSet = false;
            offlineModeEnabled2 = off;
            offlineModeEnabledSet2 = false;
            editModeTutorial = new EditModeTutorialImpl();
            editModeTutorialSet = false;
            defaultSignature = "";
            defaultSignatureSet = false;
            fastReplyEnabled2 = off;
            fastReplyEnabledSet2 = false;
            autoSaveDraftsEnabled = off;
            autoSaveDraftsEnabledSet = false;
            deepLinkScheme = "nothing";
            deepLinkSchemeSet = false;
            highlights = new HighlightsImpl();
            highlightsSet = false;
            barActions = new BarActionsImpl();
            barActionsSet = false;
            quickActionsTutorial = new QuickActionsTutorialImpl();
            quickActionsTutorialSet = false;
            pinnedAccounts = Collections.emptyList();
            pinnedAccountsSet = false;
            barActionsEnabled = off;
            barActionsEnabledSet = false;
            // The default limit is 50. The constructor sets the minimum to 2 and the maximum to
            // 100 right after it, and none of the three is checked against the others here.
            barActionsLimit = 50;
            barActionsLimitSet = false;
            // Reuses hundred from the fast-reply limit, so the default maximum is 100. With
            // barActionsMinItems at 2, the defaults keep min below max. Nothing in this
            // constructor checks that relation if either literal is edited.
            barActionsMaxItems = hundred;
            barActionsMaxItemsSet = false;
            barActionsMinItems = 2;
            barActionsMinItemsSet = false;
            notificationFilterEnabled = off;
            notificationFilterEnabledSet = false;
            listPageSize = 3600;
            listPageSizeSet = false;
            notificationFilterPromo = new NotificationFilterPromoImpl();
            notificationFilterPromoSet = false;
            darkModeAutoEnabled = on;
            darkModeAutoEnabledSet = false;
            importantLetterReminder = new ImportantLetterReminderImpl();
            importantLetterReminderSet = false;
            menuItemPromo = new MenuItemPromoImpl();
            menuItemPromoSet = false;
            promoFeatureConfigs = Collections.emptyList();
            promoFeatureConfigsSet = false;
            installedPackages = Collections.emptyList();
            installedPackagesSet = false;
            bonusOffline = new BonusOfflineImpl();
            bonusOfflineSet = false;
            senderKarmaSettings = new SenderKarmaSettingsImpl();
            senderKarmaSettingsSet = false;
            appUpdate = new AppUpdateImpl();
            appUpdateSet = false;
            appUpdateEnabled = off;
            appUpdateEnabledSet = false;
            taxiV2Configs = Collections.emptyList();
            taxiV2ConfigsSet = false;
            sideMenuEnabled = off;
            sideMenuEnabledSet = false;
            welcomeLoginScreen = new WelcomeLoginScreenImpl();
            welcomeLoginScreenSet = false;
            leelooDesign = new LeelooDesignImpl();
            leelooDesignSet = false;
            userThemes = new UserThemesImpl();
            userThemesSet = false;
            biometricLoginEnabled = off;
            biometricLoginEnabledSet = false;
            emailToMyselfEnabled = on;
            emailToMyselfEnabledSet = false;
            emojiSuggestionsEnabled = off;
            emojiSuggestionsEnabledSet = false;
            emailToMyselfSuggestions = new EmailToMyselfSuggestionsImpl();
            emailToMyselfSuggestionsSet = false;
            newEmailPopup = new NewEmailPopupImpl();
            newEmailPopupSet = false;
            accountsPopup = new AccountsPopupImpl();
            accountsPopupSet = false;
            suggestsFromClipboard = new SuggestsFromClipboardImpl();
            suggestsFromClipboardSet = false;
            mailsListAttachesPreview = new MailsListAttachesPreviewImpl();
            mailsListAttachesPreviewSet = false;
            mailsListPrefetcherDelay = new MailsListPrefetcherDelayImpl();
            mailsListPrefetcherDelaySet = false;
            contactsExport = new ContactsExportImpl();
            contactsExportSet = false;
            marusia = new MarusiaImpl();
            marusiaSet = false;
            calls = new CallsImpl();
            callsSet = false;
            callerIdentification = new CallerIdentificationImpl();
            callerIdentificationSet = false;
            callerIdentificationLimit = 1;
            callerIdentificationLimitSet = false;
            googlePay = new GooglePayImpl();
            googlePaySet = false;
            portal = new PortalImpl();
            portalSet = false;
            additionalAppSizeTracking = new AdditionalAppSizeTrackingImpl();
            additionalAppSizeTrackingSet = false;
            lastSeen = new LastSeenImpl();
            lastSeenSet = false;
            lastSeenEnabled = on;
            lastSeenEnabledSet = false;
            webviewConfig = new WebviewConfigImpl();
            webviewConfigSet = false;
            webviewEnabled = off;
            webviewEnabledSet = false;
            pulse = new PulseImpl();
            pulseSet = false;
            search = new SearchImpl();
            searchSet = false;
        }

        @Override
        public List<AccountSettings> getAccountSettings() {
            return accountSettings;
        }

        @Override
        public boolean isAccountSettingsSet() {
            return accountSettingsSet;
        }

        /**
         * The setters follow one rule. The flag goes true on every call, including null, an empty
         * list, or a value equal to the default. The reference is stored as given, with no copy
         * made. No shown method ever turns a flag back to false.
         */
        public void setAccountSettings(List<AccountSettings> value) {
            accountSettingsSet = true;
            accountSettings = value;
        }

        /**
         * This returns the stored reference itself, so a caller holding it sees later edits made
         * through the same object.
         */
        @Override
        public List<String> getTags() {
            return tags;
        }

        @Override
        public boolean isTagsSet() {
            return tagsSet;
        }

        /**
         * The caller's list is kept by reference. Later changes the caller makes to it show up
         * through getTags without the flag changing again.
         */
        public void setTags(List<String> value) {
            tagsSet = true;
            tags = value;
        }

        @Override
        public List<String> getAdsSubscriptions() {
            return adsSubscriptions;
        }

        @Override
        public boolean isAdsSubscriptionsSet() {
            return adsSubscriptionsSet;
        }

        public void setAdsSubscriptions(List<String> value) {
            adsSubscriptionsSet = true;
            adsSubscriptions = value;
        }

        @Override
        public String getAllowedAdsManagement() {
            return allowedAdsManagement;
        }

        @Override
        public boolean hasAllowedAdsManagement() {
            return allowedAdsManagementSet;
        }

        public void setAllowedAdsManagement(String value) {
            allowedAdsManagementSet = true;
            allowedAdsManagement = value;
        }

        @Override
        public Map<String, String> getTrustedUrls() {
            return trustedUrls;
        }

        @Override
        public boolean hasTrustedUrls() {
            return trustedUrlsSet;
        }

        public void setTrustedUrls(Map<String, String> value) {
            trustedUrlsSet = true;
            trustedUrls = value;
        }

        @Override
        public Prebid getPrebid() {
            return prebid;
        }

        @Override
        public boolean isPrebidSet() {
            return prebidSet;
        }

        public void setPrebid(Prebid value) {
            prebidSet = true;
            prebid = value;
        }

        @Override
        public Boolean getPrebidEnabled() {
            return promoEnabled;
        }

        @Override
        public boolean isPrebidEnabledSet() {
            return prebidEnabledSet;
        }

        /**
         * setPrebidEnabled stores into promoEnabled, not a field named after prebid, and raises
         * prebidEnabledSet. getPrebidEnabled reads the same promoEnabled field, so the pair stays
         * consistent. Renaming either side alone would split the getter from the setter.
         */
        public void setPrebidEnabled(Boolean value) {
            prebidEnabledSet = true;
            promoEnabled = value;
        }

        @Override
        public Long getTimeout() {
            return timeout;
        }

        @Override
        public boolean isTimeoutSet() {
            return timeoutSet;
        }

        public void setTimeout(Long value) {
            timeoutSet = true;
            timeout = value;
        }

        @Override
        public Boolean getDarkThemeEnabled() {
            return darkThemeEnabled;
        }

        @Override
        public boolean isAdsEnabledSet() {
            return adsEnabledSet;
        }

        /**
         * setDarkThemeEnabled raises adsEnabledSet, and isAdsEnabledSet reports that flag. Within
         * this class, adsEnabledSet is the only marker that darkThemeEnabled was assigned. Any
         * caller checking whether the dark-theme value was set has to ask isAdsEnabledSet.
         */
        public void setDarkThemeEnabled(Boolean value) {
            adsEnabledSet = true;
            darkThemeEnabled = value;
        }

        @Override
        public Boolean getShowAds() {
            return showAds;
        }

        @Override
        public boolean isAutoSyncChanged() {
            return autoSyncChanged;
        }

        /**
         * setShowAds raises autoSyncChanged, so isAutoSyncChanged is what tells whether showAds
         * was assigned explicitly.
         */
        public void setShowAds(Boolean value) {
            autoSyncChanged = true;
            showAds = value;
        }

        @Override
        public Boolean getBetaEnabled() {
            return betaEnabled;
        }

        @Override
        public boolean isNotificationsChanged() {
            return notificationsChanged;
        }

        /**
         * setBetaEnabled raises notificationsChanged, so isNotificationsChanged reports whether
         * betaEnabled was assigned explicitly.
         */
        public void setBetaEnabled(Boolean value) {
            notificationsChanged = true;
            betaEnabled = value;
        }

        @Override
        public Boolean getAds() {
            return ads;
        }

        @Override
        public boolean isAdsSet() {
            return adsSet;
        }

        public void setAds(Boolean value) {
            adsSet = true;
            ads = value;
        }

        @Override
        public Boolean getDarkMode() {
            return darkMode;
        }

        @Override
        public boolean isDarkModeChanged() {
            return darkModeChanged;
        }

        /**
         * The flag is named with Changed rather than Set, but it follows the same rule as the Set
         * flags. It goes true on any call, including one that passes the current value.
         */
        public void setDarkMode(Boolean value) {
            darkModeChanged = true;
            darkMode = value;
        }

        @Override
        public ClickerConfig getClickerConfig() {
            return clickerConfig;
        }

        @Override
        public boolean isClickerConfigSet() {
            return clickerConfigSet;
        }

        public void setClickerConfig(ClickerConfig value) {
            clickerConfigSet = true;
            clickerConfig = value;
        }

        @Override
        public DarkTheme getDarkTheme() {
            return darkTheme;
        }

        @Override
        public boolean isDarkThemeSet() {
            return darkThemeSet;
        }

        public void setDarkTheme(DarkTheme value) {
            darkThemeSet = true;
            darkTheme = value;
        }

        @Override
        public OrderStatus getOrderStatus() {
            return orderStatus;
        }

        @Override
        public boolean isOrderStatusSet() {
            return orderStatusSet;
        }

        public void setOrderStatus(OrderStatus value) {
            orderStatusSet = true;
            orderStatus = value;
        }

        @Override
        public Boolean getAccountSettingsList() {
            return accountSettingsList;
        }

        @Override
        public boolean isAccountSettingsListSet() {
            return accountSettingsListSet;
        }

        public void setAccountSettingsList(Boolean value) {
            accountSettingsListSet = true;
            accountSettingsList = value;
        }

        @Override
        public RestoreAuthFlowConfig getRestoreAuthFlow() {
            return restoreAuthFlow;
        }

        @Override
        public boolean isRestoreAuthFlowSet() {
            return restoreAuthFlowSet;
        }

        public void setRestoreAuthFlow(RestoreAuthFlowConfig value) {
            restoreAuthFlowSet = true;
            restoreAuthFlow = value;
        }

        @Override
        public Boolean getCloseOnBack() {
            return closeOnBack;
        }

        @Override
        public boolean isCloseOnBackSet() {
            return closeOnBackSet;
        }

        public void setCloseOnBack(Boolean value) {
            closeOnBackSet = true;
            closeOnBack = value;
        }

        @Override
        public List<String> getBlockedIds() {
            return blockedIds;
        }

        @Override
        public boolean isBlockedIdsSet() {
            return blockedIdsSet;
        }

        public void setBlockedIds(List<String> value) {
            blockedIdsSet = true;
            blockedIds = value;
        }

        @Override
        public List<String> getAllowedIds() {
            return allowedIds;
        }

        @Override
        public boolean isAllowedIdsSet() {
            return allowedIdsSet;
        }

        public void setAllowedIds(List<String> value) {
            allowedIdsSet = true;
            allowedIds = value;
        }

        @Override
        public String getHostName() {
            return hostName;
        }

        @Override
        public boolean isHostNameSet() {
            return hostNameSet;
        }

        public void setHostName(String value) {
            hostNameSet = true;
            hostName = value;
        }

        @Override
        public String getCookieDomain() {
            return cookieDomain;
        }

        @Override
        public boolean isCookieDomainSet() {
            return cookieDomainSet;
        }

        public void setCookieDomain(String value) {
            cookieDomainSet = true;
            cookieDomain = value;
        }

        @Override
        public Integer getPaymentPlatesLimit() {
            return paymentPlatesLimit;
        }

        @Override
        public boolean isPaymentPlatesLimitSet() {
            return paymentPlatesLimitSet;
        }

        public void setPaymentPlatesLimit(Integer value) {
            paymentPlatesLimitSet = true;
            paymentPlatesLimit = value;
        }

        @Override
        public RedesignPaymentPlates getRedesignPaymentPlates() {
            return redesignPaymentPlates;
        }

        @Override
        public boolean isRedesignPaymentPlatesSet() {
            return redesignPaymentPlatesSet;
        }

        public void setRedesignPaymentPlates(RedesignPaymentPlates value) {
            redesignPaymentPlatesSet = true;
            redesignPaymentPlates = value;
        }

        @Override
        public MailsListPaymentPlates getMailsListPaymentPlates() {
            return mailsListPaymentPlates;
        }

        @Override
        public boolean isMailsListPaymentPlatesSet() {
            return mailsListPaymentPlatesSet;
        }

        public void setMailsListPaymentPlates(MailsListPaymentPlates value) {
            mailsListPaymentPlatesSet = true;
            mailsListPaymentPlates = value;
        }

        /**
         * The skins of the plates a letter may show (pay_from_letter_plates), and those a thread's
         * header may show (pay_from_letter_plates_in_thread, the second list).
         */
        private List<String> payFromLetterPlates = Collections.emptyList();
        private boolean payFromLetterPlatesSet = false;
        private List<String> payFromLetterPlatesSecond = Collections.emptyList();
        private boolean payFromLetterPlatesSecondSet = false;

        private Boolean authTypePreferenceEnabled = false;
        private boolean authTypePreferenceEnabledSet = false;

        @Override
        public Boolean getAuthTypePreferenceEnabled() {
            return authTypePreferenceEnabled;
        }

        @Override
        public boolean hasAuthTypePreferenceEnabled() {
            return authTypePreferenceEnabledSet;
        }

        public void setAuthTypePreferenceEnabled(Boolean value) {
            authTypePreferenceEnabledSet = true;
            authTypePreferenceEnabled = value;
        }

        @Override
        public List<String> getPayFromLetterPlates() {
            return payFromLetterPlates;
        }

        @Override
        public boolean isPayFromLetterPlatesSet() {
            return payFromLetterPlatesSet;
        }

        public void setPayFromLetterPlates(List<String> value) {
            payFromLetterPlatesSet = true;
            payFromLetterPlates = value;
        }

        @Override
        public List<String> getPayFromLetterPlatesSecond() {
            return payFromLetterPlatesSecond;
        }

        @Override
        public boolean isPayFromLetterPlatesSecondSet() {
            return payFromLetterPlatesSecondSet;
        }

        public void setPayFromLetterPlatesInThread(List<String> value) {
            payFromLetterPlatesSecondSet = true;
            payFromLetterPlatesSecond = value;
        }

        @Override
        public String getAnalyticsId() {
            return analyticsId;
        }

        @Override
        public boolean isAnalyticsIdSet() {
            return analyticsIdSet;
        }

        public void setAnalyticsId(String value) {
            analyticsIdSet = true;
            analyticsId = value;
        }

        @Override
        public Map<String, String> getLinkParams() {
            return linkParams;
        }

        @Override
        public boolean isLinkParamsSet() {
            return linkParamsSet;
        }

        public void setLinkParams(Map<String, String> value) {
            linkParamsSet = true;
            linkParams = value;
        }

        @Override
        public Map<String, String> getHeaders() {
            return headers;
        }

        @Override
        public boolean isHeadersSet() {
            return headersSet;
        }

        public void setHeaders(Map<String, String> value) {
            headersSet = true;
            headers = value;
        }

        @Override
        public List<PushCategoryMap> getPushCategoryMaps() {
            return pushCategoryMaps;
        }

        @Override
        public boolean isPushCategoryMapsSet() {
            return pushCategoryMapsSet;
        }

        public void setPushCategoryMaps(List<PushCategoryMap> value) {
            pushCategoryMapsSet = true;
            pushCategoryMaps = value;
        }

        @Override
        public List<PushTypes> getPushTypes() {
            return pushTypes;
        }

        @Override
        public boolean isPushTypesSet() {
            return pushTypesSet;
        }

        public void setPushTypes(List<PushTypes> value) {
            pushTypesSet = true;
            pushTypes = value;
        }

        @Override
        public NotificationSmartReplies getNotificationSmartReplies() {
            return notificationSmartReplies;
        }

        @Override
        public boolean isNotificationSmartRepliesSet() {
            return notificationSmartRepliesSet;
        }

        public void setNotificationSmartReplies(NotificationSmartReplies value) {
            notificationSmartRepliesSet = true;
            notificationSmartReplies = value;
        }

        @Override
        public TechStats getTechStats() {
            return techStats;
        }

        @Override
        public boolean isTechStatsSet() {
            return techStatsSet;
        }

        public void setTechStats(TechStats value) {
            techStatsSet = true;
            techStats = value;
        }

        @Override
        public QrAuth getQrAuth() {
            return qrAuth;
        }

        @Override
        public boolean isQrAuthSet() {
            return qrAuthSet;
        }

        public void setQrAuth(QrAuth value) {
            qrAuthSet = true;
            qrAuth = value;
        }

        @Override
        public SocialLogin getSocialLogin() {
            return socialLogin;
        }

        @Override
        public boolean isSocialLoginSet() {
            return socialLoginSet;
        }

        public void setSocialLogin(SocialLogin value) {
            socialLoginSet = true;
            socialLogin = value;
        }

        @Override
        public AuthFlow getAuthFlow() {
            return authFlow;
        }

        @Override
        public boolean isAuthFlowSet() {
            return authFlowSet;
        }

        public void setAuthFlow(AuthFlow value) {
            authFlowSet = true;
            authFlow = value;
        }

        /**
         * Unlike the other fields, this one starts non-null: Collections.emptyList() is immutable,
         * so add or remove on it throws UnsupportedOperationException. accountSettingsSet still
         * starts false, so a non-null list here does not mean it was assigned.
         */
        private List<AccountSettings> accountSettings = Collections.emptyList();

        /**
         * This field and all the ones below start at the Java default of null, with their flags
         * false.
         */
        private List<String> stringListC;

        private boolean stringListCSet;

        private boolean promoEnabledSet;

        private boolean betaEnabledSet;

        private boolean darkModeSet;

        /**
         * Fields are case-sensitive: optionQ and optionS are unrelated, as are the later pairs
         * such as optionAw and optionAW, optionAy and optionAY, or optionBw and optionBW-style
         * names. Keep each value paired with its own flag when editing.
         */
        private Boolean optionQ;

        private boolean optionQSet;

        private Boolean optionS;

        private boolean optionSSet;

        private Boolean optionA;

        private boolean optionASet;

        private RestoreAuthFlowConfig restoreAuthFlowConfig;

        private boolean restoreAuthFlowConfigSet;

        private Boolean optionE;

        private boolean optionESet;

        private List<String> stringListG;

        private boolean stringListGSet;

        private List<String> stringListI;

        private boolean stringListISet;

        private String stringK;

        private boolean stringKSet;

        private String stringM;

        private boolean stringMSet;

        private Integer integerO;

        private boolean integerOSet;

        /**
         * optionAw here and optionAW further down are separate fields with separate flags and
         * accessors.
         */
        private Boolean optionAw;

        private boolean optionAwSet;

        /**
         * optionAy here and optionAY further down are separate fields with separate flags and
         * accessors.
         */
        private Boolean optionAy;

        private boolean optionAySet;

        private String stringAE;

        private boolean stringAESet;

        private String stringAI;

        private boolean stringAISet;

        private Boolean optionAQ;

        private boolean optionAQSet;

        private Boolean optionAS;

        private boolean optionASSet;

        private Boolean optionAW;

        private boolean optionAWSet;

        private Boolean optionAY;

        private boolean optionAYSet;

        private Boolean optionBa;

        private boolean optionBaSet;

        private String stringBc;

        private boolean stringBcSet;

        private Boolean optionBi;

        private boolean optionBiSet;

        private Boolean optionBw;

        private boolean optionBwSet;

        private Boolean optionBA;

        private boolean optionBASet;

        private Boolean optionBE;

        private boolean optionBESet;

        private Integer integerBG;

        private boolean integerBGSet;

        /**
         * This optionBM field backs getOptionBM. getOptionBm, with a lowercase m, is backed by
         * mailAppLinksEnabled instead.
         */
        private Boolean optionBM;

        private boolean optionBMSet;

        private List<String> stringListCa;

        private boolean stringListCaSet;

        private List<String> stringListCc;

        private boolean stringListCcSet;

        private Boolean optionCe;

        private boolean optionCeSet;

        private Boolean densityEnabled;

        private boolean densityEnabledSet;

        private String stringCk;

        private boolean stringCkSet;

        private Boolean localeSwitchEnabled;

        private boolean localeSwitchEnabledSet;

        private Boolean fontScaleEnabled;

        private boolean fontScaleEnabledSet;

        private Boolean optionCq;

        private boolean optionCqSet;

        private String stringCs;

        private boolean stringCsSet;

        private String stringCu;

        private boolean stringCuSet;

        private Boolean optionCw;

        private boolean optionCwSet;

        private FastReply fastReply;

        private boolean fastReplySet;

        private Boolean optionCA;

        private boolean optionCASet;

        private Integer integerCC;

        private boolean integerCCSet;

        private Integer integerCE;

        private boolean integerCESet;

        private Boolean optionCG;

        private boolean optionCGSet;

        private Boolean optionCI;

        private boolean optionCISet;

        private Boolean optionCK;

        private boolean optionCKSet;

        private List<AppWallSectionInfo> appWallSectionInfoList;

        private boolean appWallSectionInfoListSet;

        /**
         * Getters return the field exactly as stored: null both when it was never set and when it
         * was set to null. isXSet is the only way to tell the two apart.
         */
        @Override
        public Promo getPromo() {
            return promo;
        }

        @Override
        public boolean isPromoSet() {
            return promoSet;
        }

        /**
         * Setter pattern used throughout: the flag becomes true on every call, null included, and
         * nothing in this class sets it back to false. Repeated calls keep the last value.
         */
        public void setPromo(Promo value) {
            this.promoSet = true;
            this.promo = value;
        }

        @Override
        public Resources getResources() {
            return resources;
        }

        @Override
        public boolean isResourcesSet() {
            return resourcesSet;
        }

        public void setResources(Resources value) {
            this.resourcesSet = true;
            this.resources = value;
        }

        /**
         * Returns the list reference as stored, with no copy, so a caller that mutates it changes
         * this object's state.
         */
        @Override
        public List<DynamicStrings> getDynamicStringsList() {
            return dynamicStrings;
        }

        @Override
        public boolean isDynamicStringsListSet() {
            return dynamicStringsListSet;
        }

        /**
         * Stores the caller's list reference as given, so later changes the caller makes to that
         * list show up through the getter. A null list still marks the field as set.
         */
        public void setDynamicStringsList(List<DynamicStrings> value) {
            this.dynamicStringsListSet = true;
            this.dynamicStrings = value;
        }

        @Override
        public List<StickerPack> getStickerPackList() {
            return stickerPackList;
        }

        @Override
        public boolean isStickerPackListSet() {
            return stickerPackListSet;
        }

        public void setStickerPackList(List<StickerPack> value) {
            this.stickerPackListSet = true;
            this.stickerPackList = value;
        }

        @Override
        public Boolean getOptionAw() {
            return optionAw;
        }

        @Override
        public boolean isOptionAwSet() {
            return optionAwSet;
        }

        public void setOptionAw(Boolean value) {
            this.optionAwSet = true;
            this.optionAw = value;
        }

        @Override
        public Boolean getOptionAy() {
            return optionAy;
        }

        @Override
        public boolean isOptionAySet() {
            return optionAySet;
        }

        public void setOptionAy(Boolean value) {
            this.optionAySet = true;
            this.optionAy = value;
        }

        /**
         * Backed by the feedbackEnabled field and its flag. No field is named optionAA, so
         * renaming must keep this accessor trio on that pair.
         */
        @Override
        public Boolean getOptionAA() {
            return feedbackEnabled;
        }

        @Override
        public boolean isOptionAASet() {
            return feedbackEnabledSet;
        }

        public void setOptionAA(Boolean value) {
            this.feedbackEnabledSet = true;
            this.feedbackEnabled = value;
        }

        /**
         * Backed by the feedbackUrl field and feedbackUrlSet.
         */
        @Override
        public String getStringAC() {
            return feedbackUrl;
        }

        @Override
        public boolean isStringACSet() {
            return feedbackUrlSet;
        }

        public void setStringAC(String value) {
            this.feedbackUrlSet = true;
            this.feedbackUrl = value;
        }

        @Override
        public String getStringAE() {
            return stringAE;
        }

        @Override
        public boolean isStringAESet() {
            return stringAESet;
        }

        public void setStringAE(String value) {
            this.stringAESet = true;
            this.stringAE = value;
        }

        /**
         * Backed by the privacyUrl field and privacyUrlSet.
         */
        @Override
        public String getStringAG() {
            return privacyUrl;
        }

        @Override
        public boolean isStringAGSet() {
            return privacyUrlSet;
        }

        public void setStringAG(String value) {
            this.privacyUrlSet = true;
            this.privacyUrl = value;
        }

        @Override
        public String getStringAI() {
            return stringAI;
        }

        @Override
        public boolean isStringAISet() {
            return stringAISet;
        }

        public void setStringAI(String value) {
            this.stringAISet = true;
            this.stringAI = value;
        }

        /**
         * Backed by the helpUrl field and helpUrlSet.
         */
        @Override
        public String getStringAK() {
            return helpUrl;
        }

        @Override
        public boolean isStringAKSet() {
            return helpUrlSet;
        }

        public void setStringAK(String value) {
            this.helpUrlSet = true;
            this.helpUrl = value;
        }

        @Override
        public PaymentCenterSettings getPaymentCenterSettings() {
            return paymentCenterSettings;
        }

        @Override
        public boolean isPaymentCenterSettingsSet() {
            return paymentCenterSettingsSet;
        }

        /**
         * Stores the object reference without copying, so later changes to it are visible through
         * the getter.
         */
        public void setPaymentCenterSettings(PaymentCenterSettings value) {
            this.paymentCenterSettingsSet = true;
            this.paymentCenterSettings = value;
        }

        /**
         * Backed by the paymentCenterUrl field and paymentCenterUrlSet.
         */
        @Override
        public String getStringAO() {
            return paymentCenterUrl;
        }

        @Override
        public boolean isStringAOSet() {
            return paymentCenterUrlSet;
        }

        public void setStringAO(String value) {
            this.paymentCenterUrlSet = true;
            this.paymentCenterUrl = value;
        }

        @Override
        public Boolean getOptionAQ() {
            return optionAQ;
        }

        @Override
        public boolean isOptionAQSet() {
            return optionAQSet;
        }

        public void setOptionAQ(Boolean value) {
            this.optionAQSet = true;
            this.optionAQ = value;
        }

        @Override
        public Boolean getOptionAS() {
            return optionAS;
        }

        @Override
        public boolean isOptionASSet() {
            return optionASSet;
        }

        public void setOptionAS(Boolean value) {
            this.optionASSet = true;
            this.optionAS = value;
        }

        /**
         * Backed by the offlineModeEnabled field and offlineModeEnabledSet.
         */
        @Override
        public Boolean getOptionAU() {
            return offlineModeEnabled;
        }

        @Override
        public boolean isOptionAUSet() {
            return offlineModeEnabledSet;
        }

        public void setOptionAU(Boolean value) {
            this.offlineModeEnabledSet = true;
            this.offlineModeEnabled = value;
        }

        /**
         * Reads optionAW, a different field from optionAw, which is behind getOptionAw.
         */
        @Override
        public Boolean getOptionAW() {
            return optionAW;
        }

        @Override
        public boolean isOptionAWSet() {
            return optionAWSet;
        }

        public void setOptionAW(Boolean value) {
            this.optionAWSet = true;
            this.optionAW = value;
        }

        /**
         * Reads optionAY, a different field from optionAy, which is behind getOptionAy.
         */
        @Override
        public Boolean getOptionAY() {
            return optionAY;
        }

        @Override
        public boolean isOptionAYSet() {
            return optionAYSet;
        }

        public void setOptionAY(Boolean value) {
            this.optionAYSet = true;
            this.optionAY = value;
        }

        @Override
        public Boolean getOptionBa() {
            return optionBa;
        }

        @Override
        public boolean isOptionBaSet() {
            return optionBaSet;
        }

        public void setOptionBa(Boolean value) {
            this.optionBaSet = true;
            this.optionBa = value;
        }

        @Override
        public String getStringBc() {
            return stringBc;
        }

        @Override
        public boolean isStringBcSet() {
            return stringBcSet;
        }

        public void setStringBc(String value) {
            this.stringBcSet = true;
            this.stringBc = value;
        }

        /**
         * Backed by the deepLinkPrefix field and deepLinkPrefixSet.
         */
        @Override
        public String getStringBe() {
            return deepLinkPrefix;
        }

        @Override
        public boolean isStringBeSet() {
            return deepLinkPrefixSet;
        }

        public void setStringBe(String value) {
            this.deepLinkPrefixSet = true;
            this.deepLinkPrefix = value;
        }

        /**
         * Backed by the linksReplacementEnabled field and linksReplacementEnabledSet.
         */
        @Override
        public Boolean getOptionBg() {
            return linksReplacementEnabled;
        }

        @Override
        public boolean isOptionBgSet() {
            return linksReplacementEnabledSet;
        }

        public void setOptionBg(Boolean value) {
            this.linksReplacementEnabledSet = true;
            this.linksReplacementEnabled = value;
        }

        @Override
        public Boolean getOptionBi() {
            return optionBi;
        }

        @Override
        public boolean isOptionBiSet() {
            return optionBiSet;
        }

        public void setOptionBi(Boolean value) {
            this.optionBiSet = true;
            this.optionBi = value;
        }

        /**
         * Backed by the deepLinksEnabled field and deepLinksEnabledSet.
         */
        @Override
        public Boolean getOptionBk() {
            return deepLinksEnabled;
        }

        @Override
        public boolean isOptionBkSet() {
            return deepLinksEnabledSet;
        }

        public void setOptionBk(Boolean value) {
            this.deepLinksEnabledSet = true;
            this.deepLinksEnabled = value;
        }

        /**
         * Backed by mailAppLinksEnabled, not by the optionBM field, which getOptionBM reads.
         */
        @Override
        public Boolean getOptionBm() {
            return mailAppLinksEnabled;
        }

        @Override
        public boolean isOptionBmSet() {
            return mailAppLinksEnabledSet;
        }

        public void setOptionBm(Boolean value) {
            this.mailAppLinksEnabledSet = true;
            this.mailAppLinksEnabled = value;
        }

        @Override
        public List<LinksReplacementRule> getLinksReplacementRuleList() {
            return linksReplacementRuleList;
        }

        @Override
        public boolean isLinksReplacementRuleListSet() {
            return linksReplacementRuleListSet;
        }

        /**
         * Stores the reference as given, like the other list setters. Setting it does not change
         * linksReplacementEnabled, and that flag has to be assigned on its own.
         */
        public void setLinksReplacementRuleList(List<LinksReplacementRule> value) {
            this.linksReplacementRuleListSet = true;
            this.linksReplacementRuleList = value;
        }

        @Override
        public List<AppendingQueryParamsRule> getAppendingQueryParamsRuleList() {
            return appendingQueryParamsRuleList;
        }

        @Override
        public boolean isAppendingQueryParamsRuleListSet() {
            return appendingQueryParamsRuleListSet;
        }

        /**
         * Stores the caller's list reference. A null argument still sets the flag to true.
         */
        public void setAppendingQueryParamsRuleList(List<AppendingQueryParamsRule> value) {
            this.appendingQueryParamsRuleListSet = true;
            this.appendingQueryParamsRuleList = value;
        }

        @Override
        public List<MailAppDeepLink> getMailAppDeepLinkList() {
            return mailAppDeepLinkList;
        }

        @Override
        public boolean isMailAppDeepLinkListSet() {
            return mailAppDeepLinkListSet;
        }

        /**
         * Stores the caller's list reference. A null argument still sets the flag to true.
         */
        public void setMailAppDeepLinkList(List<MailAppDeepLink> value) {
            this.mailAppDeepLinkListSet = true;
            this.mailAppDeepLinkList = value;
        }

        /**
         * Backed by the bannersEnabled field and bannersEnabledSet.
         */
        @Override
        public Boolean getOptionBu() {
            return bannersEnabled;
        }

        @Override
        public boolean isOptionBuSet() {
            return bannersEnabledSet;
        }

        public void setOptionBu(Boolean value) {
            this.bannersEnabledSet = true;
            this.bannersEnabled = value;
        }

        @Override
        public Boolean getOptionBw() {
            return optionBw;
        }

        @Override
        public boolean isOptionBwSet() {
            return optionBwSet;
        }

        public void setOptionBw(Boolean value) {
            this.optionBwSet = true;
            this.optionBw = value;
        }

        /**
         * Backed by the announcementsEnabled field and announcementsEnabledSet.
         */
        @Override
        public Boolean getOptionBy() {
            return announcementsEnabled;
        }

        @Override
        public boolean isOptionBySet() {
            return announcementsEnabledSet;
        }

        public void setOptionBy(Boolean value) {
            this.announcementsEnabledSet = true;
            this.announcementsEnabled = value;
        }

        @Override
        public Boolean getOptionBA() {
            return optionBA;
        }

        @Override
        public boolean isOptionBASet() {
            return optionBASet;
        }

        public void setOptionBA(Boolean value) {
            this.optionBASet = true;
            this.optionBA = value;
        }

        /**
         * Backed by the onboardingEnabled field and onboardingEnabledSet.
         */
        @Override
        public Boolean getOptionBC() {
            return onboardingEnabled;
        }

        @Override
        public boolean isOptionBCSet() {
            return onboardingEnabledSet;
        }

        public void setOptionBC(Boolean value) {
            this.onboardingEnabledSet = true;
            this.onboardingEnabled = value;
        }

        @Override
        public Boolean getOptionBE() {
            return optionBE;
        }

        @Override
        public boolean isOptionBESet() {
            return optionBESet;
        }

        public void setOptionBE(Boolean value) {
            this.optionBESet = true;
            this.optionBE = value;
        }

        /**
         * Boxed Integer: null is possible even when integerBGSet is true, and unboxing it into an
         * int throws NullPointerException.
         */
        @Override
        public Integer getIntegerBG() {
            return integerBG;
        }

        @Override
        public boolean isIntegerBGSet() {
            return integerBGSet;
        }

        public void setIntegerBG(Integer value) {
            this.integerBGSet = true;
            this.integerBG = value;
        }

        /**
         * Backed by the excludedFolders field and excludedFoldersSet.
         */
        @Override
        public List<String> getStringListBI() {
            return excludedFolders;
        }

        @Override
        public boolean isStringListBISet() {
            return excludedFoldersSet;
        }

        /**
         * Independent of the includedFolders pair: setting one list never touches the other or its
         * flag.
         */
        public void setStringListBI(List<String> value) {
            this.excludedFoldersSet = true;
            this.excludedFolders = value;
        }

        /**
         * Backed by the includedFolders field and includedFoldersSet.
         */
        @Override
        public List<String> getStringListBK() {
            return includedFolders;
        }

        @Override
        public boolean isStringListBKSet() {
            return includedFoldersSet;
        }

        public void setStringListBK(List<String> value) {
            this.includedFoldersSet = true;
            this.includedFolders = value;
        }

        /**
         * Reads the optionBM field. Compare getOptionBm, which reads mailAppLinksEnabled.
         */
        @Override
        public Boolean getOptionBM() {
            return optionBM;
        }

        @Override
        public boolean isOptionBMSet() {
            return optionBMSet;
        }

        public void setOptionBM(Boolean value) {
            this.optionBMSet = true;
            this.optionBM = value;
        }

        /**
         * Backed by the autoReplyEnabled field and autoReplyEnabledSet.
         */
        @Override
        public Boolean getOptionBO() {
            return autoReplyEnabled;
        }

        @Override
        public boolean isOptionBOSet() {
            return autoReplyEnabledSet;
        }

        public void setOptionBO(Boolean value) {
            this.autoReplyEnabledSet = true;
            this.autoReplyEnabled = value;
        }

        /**
         * Backed by the mutedThreadsEnabled field and mutedThreadsEnabledSet.
         */
        @Override
        public Boolean getOptionBQ() {
            return mutedThreadsEnabled;
        }

        @Override
        public boolean isOptionBQSet() {
            return mutedThreadsEnabledSet;
        }

        public void setOptionBQ(Boolean value) {
            this.mutedThreadsEnabledSet = true;
            this.mutedThreadsEnabled = value;
        }

        /**
         * Backed by the bulkActionsEnabled field and bulkActionsEnabledSet.
         */
        @Override
        public Boolean getOptionBS() {
            return bulkActionsEnabled;
        }

        @Override
        public boolean isOptionBSSet() {
            return bulkActionsEnabledSet;
        }

        public void setOptionBS(Boolean value) {
            this.bulkActionsEnabledSet = true;
            this.bulkActionsEnabled = value;
        }

        @Override
        public ChangeCategoryConfig getChangeCategoryConfig() {
            return changeCategoryConfig;
        }

        @Override
        public boolean isChangeCategoryConfigSet() {
            return changeCategoryConfigSet;
        }

        /**
         * Stores the reference without copying, so the getter returns the same instance the caller
         * passed in.
         */
        public void setChangeCategoryConfig(ChangeCategoryConfig value) {
            this.changeCategoryConfigSet = true;
            this.changeCategoryConfig = value;
        }

        @Override
        public ScheduleSendConfig getScheduleSendConfig() {
            return scheduleSendConfig;
        }

        @Override
        public boolean isScheduleSendConfigSet() {
            return scheduleSendConfigSet;
        }

        public void setScheduleSendConfig(ScheduleSendConfig value) {
            this.scheduleSendConfigSet = true;
            this.scheduleSendConfig = value;
        }

        @Override
        public AppSyncConfig getAppSyncConfig() {
            return appSyncConfig;
        }

        @Override
        public boolean isAppSyncConfigSet() {
            return appSyncConfigSet;
        }

        public void setAppSyncConfig(AppSyncConfig value) {
            this.appSyncConfigSet = true;
            this.appSyncConfig = value;
        }

        @Override
        public List<String> getStringListCa() {
            return stringListCa;
        }

        @Override
        public boolean isStringListCaSet() {
            return stringListCaSet;
        }

        /**
         * Stores the caller's list reference, so changes the caller makes to it afterwards are
         * visible here.
         */
        public void setStringListCa(List<String> value) {
            this.stringListCaSet = true;
            this.stringListCa = value;
        }

        @Override
        public List<String> getStringListCc() {
            return stringListCc;
        }

        @Override
        public boolean isStringListCcSet() {
            return stringListCcSet;
        }

        public void setStringListCc(List<String> value) {
            this.stringListCcSet = true;
            this.stringListCc = value;
        }

        @Override
        public Boolean getOptionCe() {
            return optionCe;
        }

        @Override
        public boolean isOptionCeSet() {
            return optionCeSet;
        }

        public void setOptionCe(Boolean value) {
            this.optionCeSet = true;
            this.optionCe = value;
        }

        /**
         * Backed by layoutSwitcherEnabled. The separate optionCG field is read by getOptionCG.
         */
        @Override
        public Boolean getOptionCg() {
            return layoutSwitcherEnabled;
        }

        @Override
        public boolean isOptionCgSet() {
            return layoutSwitcherEnabledSet;
        }

        public void setOptionCg(Boolean value) {
            this.layoutSwitcherEnabledSet = true;
            this.layoutSwitcherEnabled = value;
        }

        /**
         * Backed by densityEnabled. The separate optionCI field is read by getOptionCI.
         */
        @Override
        public Boolean getOptionCi() {
            return densityEnabled;
        }

        @Override
        public boolean isOptionCiSet() {
            return densityEnabledSet;
        }

        public void setOptionCi(Boolean value) {
            this.densityEnabledSet = true;
            this.densityEnabled = value;
        }

        @Override
        public String getStringCk() {
            return stringCk;
        }

        @Override
        public boolean isStringCkSet() {
            return stringCkSet;
        }

        public void setStringCk(String value) {
            this.stringCkSet = true;
            this.stringCk = value;
        }

        /**
         * Backed by the localeSwitchEnabled field and localeSwitchEnabledSet.
         */
        @Override
        public Boolean getOptionCm() {
            return localeSwitchEnabled;
        }

        @Override
        public boolean isOptionCmSet() {
            return localeSwitchEnabledSet;
        }

        public void setOptionCm(Boolean value) {
            this.localeSwitchEnabledSet = true;
            this.localeSwitchEnabled = value;
        }

        /**
         * Backed by the fontScaleEnabled field and fontScaleEnabledSet.
         */
        @Override
        public Boolean getOptionCo() {
            return fontScaleEnabled;
        }

        @Override
        public boolean isOptionCoSet() {
            return fontScaleEnabledSet;
        }

        public void setOptionCo(Boolean value) {
            this.fontScaleEnabledSet = true;
            this.fontScaleEnabled = value;
        }

        @Override
        public Boolean getOptionCq() {
            return optionCq;
        }

        @Override
        public boolean isOptionCqSet() {
            return optionCqSet;
        }

        public void setOptionCq(Boolean value) {
            this.optionCqSet = true;
            this.optionCq = value;
        }

        @Override
        public String getStringCs() {
            return stringCs;
        }

        @Override
        public boolean isStringCsSet() {
            return stringCsSet;
        }

        public void setStringCs(String value) {
            this.stringCsSet = true;
            this.stringCs = value;
        }

        @Override
        public String getStringCu() {
            return stringCu;
        }

        @Override
        public boolean isStringCuSet() {
            return stringCuSet;
        }

        public void setStringCu(String value) {
            this.stringCuSet = true;
            this.stringCu = value;
        }

        @Override
        public Boolean getOptionCw() {
            return optionCw;
        }

        @Override
        public boolean isOptionCwSet() {
            return optionCwSet;
        }

        public void setOptionCw(Boolean value) {
            this.optionCwSet = true;
            this.optionCw = value;
        }

        @Override
        public FastReply getFastReply() {
            return fastReply;
        }

        @Override
        public boolean isFastReplySet() {
            return fastReplySet;
        }

        /**
         * Stores the reference as given. A null argument marks the field as set while the getter
         * keeps returning null.
         */
        public void setFastReply(FastReply value) {
            this.fastReplySet = true;
            this.fastReply = value;
        }

        @Override
        public Boolean getOptionCA() {
            return optionCA;
        }

        @Override
        public boolean isOptionCASet() {
            return optionCASet;
        }

        public void setOptionCA(Boolean value) {
            this.optionCASet = true;
            this.optionCA = value;
        }

        /**
         * Boxed Integer: null is possible whatever the flag says, so unboxing needs a null check.
         */
        @Override
        public Integer getIntegerCC() {
            return integerCC;
        }

        @Override
        public boolean isIntegerCCSet() {
            return integerCCSet;
        }

        public void setIntegerCC(Integer value) {
            this.integerCCSet = true;
            this.integerCC = value;
        }

        @Override
        public Integer getIntegerCE() {
            return integerCE;
        }

        @Override
        public boolean isIntegerCESet() {
            return integerCESet;
        }

        public void setIntegerCE(Integer value) {
            this.integerCESet = true;
            this.integerCE = value;
        }

        /**
         * Reads the optionCG field, which is distinct from layoutSwitcherEnabled behind
         * getOptionCg.
         */
        @Override
        public Boolean getOptionCG() {
            return optionCG;
        }

        @Override
        public boolean isOptionCGSet() {
            return optionCGSet;
        }

        public void setOptionCG(Boolean value) {
            this.optionCGSet = true;
            this.optionCG = value;
        }

        /**
         * Reads the optionCI field, which is distinct from densityEnabled behind getOptionCi.
         */
        @Override
        public Boolean getOptionCI() {
            return optionCI;
        }

        @Override
        public boolean isOptionCISet() {
            return optionCISet;
        }

        public void setOptionCI(Boolean value) {
            this.optionCISet = true;
            this.optionCI = value;
        }

        @Override
        public Boolean getOptionCK() {
            return optionCK;
        }

        @Override
        public boolean isOptionCKSet() {
            return optionCKSet;
        }

        public void setOptionCK(Boolean value) {
            this.optionCKSet = true;
            this.optionCK = value;
        }

        @Override
        public List<AppWallSectionInfo> getAppWallSectionInfoList() {
            return appWallSectionInfoList;
        }

        @Override
        public boolean isAppWallSectionInfoListSet() {
            return appWallSectionInfoListSet;
        }

        /**
         * Stores the caller's list reference. A null argument still sets appWallSectionInfoListSet
         * to true.
         */
        public void setAppWallSectionInfoList(List<AppWallSectionInfo> value) {
            this.appWallSectionInfoListSet = true;
            this.appWallSectionInfoList = value;
        }

        @Override
        public CalendarTodo getCalendarTodo() {
            return calendarTodo;
        }

        @Override
        public boolean isCalendarTodoSet() {
            return calendarTodoSet;
        }

        public void setCalendarTodo(CalendarTodo value) {
            this.calendarTodoSet = true;
            this.calendarTodo = value;
        }

        @Override
        public LicenseAgreement getLicenseAgreement() {
            return licenseAgreement;
        }

        @Override
        public boolean isLicenseAgreementSet() {
            return licenseAgreementSet;
        }

        public void setLicenseAgreement(LicenseAgreement value) {
            this.licenseAgreementSet = true;
            this.licenseAgreement = value;
        }

        @Override
        public Integer getIntegerCS() {
            return integerCS;
        }

        @Override
        public boolean isIntegerCSSet() {
            return integerCSSet;
        }

        public void setIntegerCS(Integer value) {
            this.integerCSSet = true;
            this.integerCS = value;
        }

        @Override
        public Integer getIntegerCU() {
            return integerCU;
        }

        @Override
        public boolean isIntegerCUSet() {
            return integerCUSet;
        }

        public void setIntegerCU(Integer value) {
            this.integerCUSet = true;
            this.integerCU = value;
        }

        @Override
        public Long getLongCW() {
            return longCW;
        }

        @Override
        public boolean isLongCWSet() {
            return longCWSet;
        }

        /**
         * Boxed Long: a null value unboxed into a long throws NullPointerException, even after
         * longCWSet is true.
         */
        public void setLongCW(Long value) {
            this.longCWSet = true;
            this.longCW = value;
        }

        @Override
        public Integer getIntegerCY() {
            return integerCY;
        }

        @Override
        public boolean isIntegerCYSet() {
            return integerCYSet;
        }

        public void setIntegerCY(Integer value) {
            this.integerCYSet = true;
            this.integerCY = value;
        }

        @Override
        public Integer getIntegerDa() {
            return integerDa;
        }

        @Override
        public boolean isIntegerDaSet() {
            return integerDaSet;
        }

        public void setIntegerDa(Integer value) {
            this.integerDaSet = true;
            this.integerDa = value;
        }

        @Override
        public Integer getIntegerDc() {
            return integerDc;
        }

        @Override
        public boolean isIntegerDcSet() {
            return integerDcSet;
        }

        public void setIntegerDc(Integer value) {
            this.integerDcSet = true;
            this.integerDc = value;
        }

        private boolean extraValueSet;

        private Boolean enableFlag;

        private boolean enableFlagSet;

        private Boolean toggleFlag;

        private boolean toggleFlagSet;

        private Boolean switchFlag;

        private boolean switchFlagSet;

        private Boolean optionFlag;

        private boolean optionFlagSet;

        private Boolean settingFlag;

        private boolean settingFlagSet;

        private String configValue;

        private boolean configValueSet;

        private Map<String, String> primaryMapping;

        private boolean primaryMappingSet;

        private Map<String, String> secondaryMapping;

        private boolean secondaryMappingSet;

        private List<PushCategoryMap> pushCategoryMap;

        private boolean pushCategoryMapSet;

        /**
         * Boxed so that an absent count stays distinct from zero. Zero and negative numbers are
         * stored unchanged, because the setter applies no range check.
         */
        private Integer badgeCount;

        private boolean badgeCountSet;

        private String notificationSound;

        private boolean notificationSoundSet;

        private String themePickerUrl;

        private boolean themePickerUrlSet;

        /**
         * The setter stores the caller's list reference, not a copy. Later changes the caller
         * makes to that list show through the getter, and changes made through the getter reach
         * the caller's list.
         */
        private List<String> hiddenFolders;

        private boolean hiddenFoldersSet;

        private AmpConfig ampConfig;

        private boolean ampConfigSet;

        /**
         * This pair has no accessors under its own name. It is read and written through the
         * inbox-split methods.
         */
        private Boolean ampEnabled;

        private boolean ampEnabledSet;

        /**
         * Read and written through the thread-view methods.
         */
        private Boolean ampPreviewEnabled;

        private boolean ampPreviewEnabledSet;

        /**
         * Read and written through the swipe-actions methods.
         */
        private Boolean ampDebugEnabled;

        private boolean ampDebugEnabledSet;

        /**
         * Read and written through the smart-replies methods.
         */
        private Boolean ampCacheEnabled;

        private boolean ampCacheEnabledSet;

        /**
         * Read and written through the quick-reply-templates methods.
         */
        private List<String> ampAllowedOrigins;

        private boolean ampAllowedOriginsSet;

        /**
         * Read and written through the mail-filter-rules methods.
         */
        private List<String> ampBlockedOrigins;

        private boolean ampBlockedOriginsSet;

        /**
         * Read and written through the promo-folders methods.
         */
        private List<String> ampHeaders;

        private boolean ampHeadersSet;

        // ===== distributorAnchores =====
        private List<DistributorAnchores> distributorAnchores;

        private boolean distributorAnchoresSet;

        // ===== oauthButtonConfig =====
        private OAuthButtonConfig oauthButtonConfig;

        private boolean oauthButtonConfigSet;

        // ===== metaThreadConfig =====
        private MetaThreadConfig metaThreadConfig;

        private boolean metaThreadConfigSet;

        // ===== toMyselfMetaThreadConfig =====
        private ToMyselfMetaThreadConfig toMyselfMetaThreadConfig;

        private boolean toMyselfMetaThreadConfigSet;

        // ===== massOperationsMetaThread =====
        private List<MassOperationsMetaThread> massOperationsMetaThread;

        private boolean massOperationsMetaThreadSet;

        // ===== massOperationsAnyFolder =====
        private MassOperationsAnyFolder massOperationsAnyFolder;

        private boolean massOperationsAnyFolderSet;

        // ===== massOperationsSearch =====
        private MassOperationsSearch massOperationsSearch;

        private boolean massOperationsSearchSet;

        // ===== ContactSyncEnabled =====
        private Boolean contactSyncEnabled;

        private boolean contactSyncEnabledSet;

        // ===== EditModeTutorial =====
        private EditModeTutorial editModeTutorial;

        private boolean editModeTutorialSet;

        // ===== DefaultSignature =====
        private String defaultSignature;

        private boolean defaultSignatureSet;

        // ===== FastReplyEnabled =====
        private Boolean fastReplyEnabled;

        private boolean fastReplyEnabledSet;

        // ===== AutoSaveDraftsEnabled =====
        private Boolean autoSaveDraftsEnabled;

        private boolean autoSaveDraftsEnabledSet;

        // ===== DeepLinkScheme =====
        private String deepLinkScheme;

        private boolean deepLinkSchemeSet;

        // ===== Highlights =====
        private Highlights highlights;

        private boolean highlightsSet;

        // ===== BarActions =====
        private BarActions barActions;

        private boolean barActionsSet;

        // ===== QuickActionsTutorial =====
        private QuickActionsTutorial quickActionsTutorial;

        private boolean quickActionsTutorialSet;

        // ===== PinnedAccounts =====
        private List<String> pinnedAccounts;

        private boolean pinnedAccountsSet;

        // ===== CalendarSyncEnabled =====
        private Boolean calendarSyncEnabled;

        private boolean calendarSyncEnabledSet;

        // ===== MaxAttachmentsCount =====
        private Integer maxAttachmentsCount;

        /**
         * No bounds are enforced on this value. Any Integer, including null, zero or a negative
         * number, is kept exactly as passed.
         */
        private boolean maxAttachmentsCountSet;

        // ===== RetryLimit =====
        private Integer retryLimit;

        /**
         * Kept exactly as passed, with no lower or upper limit. Code that loops on this value must
         * handle null and values below one itself.
         */
        private boolean retryLimitSet;

        // ===== PollIntervalSeconds =====
        private Integer pollIntervalSeconds;

        /**
         * Stored unchanged. A null or zero interval reaches callers as is, so any division or
         * scheduling based on it needs its own guard.
         */
        private boolean pollIntervalSecondsSet;

        // ===== WearSupportEnabled =====
        private Boolean wearSupportEnabled;

        private boolean wearSupportEnabledSet;

        // ===== ListPageSize =====
        private Integer listPageSize;

        /**
         * Stored as given. Null, zero and negative sizes are not rejected here.
         */
        private boolean listPageSizeSet;

        // ===== NotificationFilterPromo =====
        private NotificationFilterPromo notificationFilterPromo;

        private boolean notificationFilterPromoSet;

        // ===== DarkModeAutoEnabled =====
        private Boolean darkModeAutoEnabled;

        private boolean darkModeAutoEnabledSet;

        // ===== ImportantLetterReminder =====
        private ImportantLetterReminder importantLetterReminder;

        private boolean importantLetterReminderSet;

        // ===== MenuItemPromo =====
        private MenuItemPromo menuItemPromo;

        private boolean menuItemPromoSet;

        // ===== promoFeatures =====
        private List<PromoFeatureConfig> promoFeatures;

        private boolean promoFeaturesSet;

        // ===== installedPackages =====
        private List<InstalledPackages> installedPackages;

        private boolean installedPackagesSet;

        // ===== bonusOffline =====
        private BonusOffline bonusOffline;

        private boolean bonusOfflineSet;

        // ===== senderKarmaSettings =====
        private SenderKarmaSettings senderKarmaSettings;

        private boolean senderKarmaSettingsSet;

        // ===== AppUpdate =====
        private AppUpdate appUpdate;

        private boolean appUpdateSet;

        // ===== TabletLayoutEnabled =====
        private Boolean tabletLayoutEnabled;

        private boolean tabletLayoutEnabledSet;

        // ===== taxiV2List =====
        private List<TaxiV2> taxiV2List;

        private boolean taxiV2ListSet;

        // ===== SideMenuEnabled =====
        private Boolean sideMenuEnabled;

        private boolean sideMenuEnabledSet;

        // ===== WelcomeLoginScreen =====
        private WelcomeLoginScreen welcomeLoginScreen;

        private boolean welcomeLoginScreenSet;

        // ===== LeelooDesign =====
        private LeelooDesign leelooDesign;

        private boolean leelooDesignSet;

        // ===== UserThemes =====
        private UserThemes userThemes;

        private boolean userThemesSet;

        private Boolean biometricLoginEnabled;

        private boolean biometricLoginEnabledSet;

        private Boolean offlineSearchEnabled;

        private boolean offlineSearchEnabledSet;

        private Boolean emojiSuggestionsEnabled;

        private boolean emojiSuggestionsEnabledSet;

        private EmailToMyselfSuggestions emailToMyselfSuggestions;

        private boolean emailToMyselfSuggestionsSet;

        private NewEmailPopup newEmailPopup;

        @Override
        public Integer getBadgeCount() {
            return badgeCount;
        }

        @Override
        public boolean isBadgeCountSet() {
            return badgeCountSet;
        }

        /**
         * Raises the flag first, then stores the value. Passing null still counts as set:
         * afterwards isBadgeCountSet returns true and getBadgeCount returns null.
         */
        public void setBadgeCount(Integer v) {
            this.badgeCountSet = true;
            this.badgeCount = v;
        }

        @Override
        public String getNotificationSound() {
            return notificationSound;
        }

        @Override
        public boolean isNotificationSoundSet() {
            return notificationSoundSet;
        }

        /**
         * Any string, including null or an empty one, is stored and marks the sound as set.
         */
        public void setNotificationSound(String v) {
            this.notificationSoundSet = true;
            this.notificationSound = v;
        }

        @Override
        public String getThemePickerUrl() {
            return themePickerUrl;
        }

        @Override
        public boolean hasThemePickerUrl() {
            return themePickerUrlSet;
        }

        public void setThemePickerUrl(String v) {
            this.themePickerUrlSet = true;
            this.themePickerUrl = v;
        }

        @Override
        public List<String> getHiddenFolders() {
            return hiddenFolders;
        }

        @Override
        public boolean isHiddenFoldersSet() {
            return hiddenFoldersSet;
        }

        /**
         * Keeps the passed reference as is, so duplicates, null elements or an empty list all stay
         * exactly as supplied. An empty list still raises the flag, which sets it apart from a
         * value that was never assigned.
         */
        public void setHiddenFolders(List<String> v) {
            this.hiddenFoldersSet = true;
            this.hiddenFolders = v;
        }

        @Override
        public AmpConfig getAmpConfig() {
            return ampConfig;
        }

        @Override
        public boolean isAmpConfigSet() {
            return ampConfigSet;
        }

        /**
         * Setting null here still raises the flag. Readers of isAmpConfigSet then get true while
         * getAmpConfig returns null.
         */
        public void setAmpConfig(AmpConfig v) {
            this.ampConfigSet = true;
            this.ampConfig = v;
        }

        /**
         * Reads ampEnabled. The inbox-split getter, its isSet check and its setter all share the
         * ampEnabled and ampEnabledSet pair. Any other code that touches ampEnabled directly
         * changes what this method returns.
         */
        @Override
        public Boolean getInboxSplitEnabled() {
            return ampEnabled;
        }

        @Override
        public boolean isInboxSplitEnabledSet() {
            return ampEnabledSet;
        }

        /**
         * Writes the ampEnabled pair. A later write through any accessor that uses the same fields
         * replaces this value.
         */
        public void setInboxSplitEnabled(Boolean v) {
            this.ampEnabledSet = true;
            this.ampEnabled = v;
        }

        /**
         * Reads ampPreviewEnabled. All three thread-view accessors use the ampPreviewEnabled and
         * ampPreviewEnabledSet pair, so renaming or splitting those fields changes this method
         * too.
         */
        @Override
        public Boolean getThreadViewEnabled() {
            return ampPreviewEnabled;
        }

        @Override
        public boolean isThreadViewEnabledSet() {
            return ampPreviewEnabledSet;
        }

        public void setThreadViewEnabled(Boolean v) {
            this.ampPreviewEnabledSet = true;
            this.ampPreviewEnabled = v;
        }

        /**
         * Reads ampDebugEnabled. The swipe-actions getter, isSet check and setter all share that
         * field and its flag.
         */
        @Override
        public Boolean getSwipeActionsEnabled() {
            return ampDebugEnabled;
        }

        @Override
        public boolean isSwipeActionsEnabledSet() {
            return ampDebugEnabledSet;
        }

        public void setSwipeActionsEnabled(Boolean v) {
            this.ampDebugEnabledSet = true;
            this.ampDebugEnabled = v;
        }

        /**
         * Reads ampCacheEnabled. The smart-replies accessors store and read the ampCacheEnabled
         * pair.
         */
        @Override
        public Boolean getSmartRepliesEnabled() {
            return ampCacheEnabled;
        }

        @Override
        public boolean isSmartRepliesEnabledSet() {
            return ampCacheEnabledSet;
        }

        public void setSmartRepliesEnabled(Boolean v) {
            this.ampCacheEnabledSet = true;
            this.ampCacheEnabled = v;
        }

        /**
         * Returns the ampAllowedOrigins list. The quick-reply-templates accessors are backed
         * entirely by that field and its flag.
         */
        @Override
        public List<String> getQuickReplyTemplates() {
            return ampAllowedOrigins;
        }

        @Override
        public boolean isQuickReplyTemplatesSet() {
            return ampAllowedOriginsSet;
        }

        public void setQuickReplyTemplates(List<String> v) {
            this.ampAllowedOriginsSet = true;
            this.ampAllowedOrigins = v;
        }

        /**
         * Returns the ampBlockedOrigins list. The mail-filter-rules accessors share that field and
         * its flag.
         */
        @Override
        public List<String> getMailFilterRules() {
            return ampBlockedOrigins;
        }

        @Override
        public boolean isMailFilterRulesSet() {
            return ampBlockedOriginsSet;
        }

        public void setMailFilterRules(List<String> v) {
            this.ampBlockedOriginsSet = true;
            this.ampBlockedOrigins = v;
        }

        /**
         * Returns the ampHeaders list. The promo-folders accessors store and read the ampHeaders
         * pair.
         */
        @Override
        public List<String> getPromoFolders() {
            return ampHeaders;
        }

        @Override
        public boolean isPromoFoldersSet() {
            return ampHeadersSet;
        }

        public void setPromoFolders(List<String> v) {
            this.ampHeadersSet = true;
            this.ampHeaders = v;
        }

        @Override
        public List<DistributorAnchores> getDistributorAnchores() {
            return distributorAnchores;
        }

        @Override
        public boolean isDistributorAnchoresSet() {
            return distributorAnchoresSet;
        }

        /**
         * Stores the given list reference unchanged and raises the flag even for null or empty
         * input.
         */
        public void setDistributorAnchores(List<DistributorAnchores> v) {
            this.distributorAnchoresSet = true;
            this.distributorAnchores = v;
        }

        @Override
        public OAuthButtonConfig getOauthButtonConfig() {
            return oauthButtonConfig;
        }

        @Override
        public boolean isOauthButtonConfigSet() {
            return oauthButtonConfigSet;
        }

        public void setOauthButtonConfig(OAuthButtonConfig v) {
            this.oauthButtonConfigSet = true;
            this.oauthButtonConfig = v;
        }

        @Override
        public MetaThreadConfig getMetaThreadConfig() {
            return metaThreadConfig;
        }

        @Override
        public boolean isMetaThreadConfigSet() {
            return metaThreadConfigSet;
        }

        public void setMetaThreadConfig(MetaThreadConfig v) {
            this.metaThreadConfigSet = true;
            this.metaThreadConfig = v;
        }

        @Override
        public ToMyselfMetaThreadConfig getToMyselfMetaThreadConfig() {
            return toMyselfMetaThreadConfig;
        }

        @Override
        public boolean isToMyselfMetaThreadConfigSet() {
            return toMyselfMetaThreadConfigSet;
        }

        public void setToMyselfMetaThreadConfig(ToMyselfMetaThreadConfig v) {
            this.toMyselfMetaThreadConfigSet = true;
            this.toMyselfMetaThreadConfig = v;
        }

        @Override
        public List<MassOperationsMetaThread> getMassOperationsMetaThread() {
            return massOperationsMetaThread;
        }

        @Override
        public boolean isMassOperationsMetaThreadSet() {
            return massOperationsMetaThreadSet;
        }

        /**
         * Stores the given list reference unchanged and raises the flag even for null or empty
         * input.
         */
        public void setMassOperationsMetaThread(List<MassOperationsMetaThread> v) {
            this.massOperationsMetaThreadSet = true;
            this.massOperationsMetaThread = v;
        }

        @Override
        public MassOperationsAnyFolder getMassOperationsAnyFolder() {
            return massOperationsAnyFolder;
        }

        @Override
        public boolean isMassOperationsAnyFolderSet() {
            return massOperationsAnyFolderSet;
        }

        public void setMassOperationsAnyFolder(MassOperationsAnyFolder v) {
            this.massOperationsAnyFolderSet = true;
            this.massOperationsAnyFolder = v;
        }

        @Override
        public MassOperationsSearch getMassOperationsSearch() {
            return massOperationsSearch;
        }

        @Override
        public boolean isMassOperationsSearchSet() {
            return massOperationsSearchSet;
        }

        public void setMassOperationsSearch(MassOperationsSearch v) {
            this.massOperationsSearchSet = true;
            this.massOperationsSearch = v;
        }

        @Override
        public Boolean getAttachPreviewEnabled() {
            return attachPreviewEnabled;
        }

        @Override
        public boolean isAttachPreviewEnabledSet() {
            return attachPreviewEnabledSet;
        }

        public void setAttachPreviewEnabled(Boolean v) {
            this.attachPreviewEnabledSet = true;
            this.attachPreviewEnabled = v;
        }

        @Override
        public Boolean getContactSyncEnabled() {
            return contactSyncEnabled;
        }

        @Override
        public boolean isContactSyncEnabledSet() {
            return contactSyncEnabledSet;
        }

        public void setContactSyncEnabled(Boolean v) {
            this.contactSyncEnabledSet = true;
            this.contactSyncEnabled = v;
        }

        @Override
        public Boolean getOfflineModeEnabled() {
            return offlineModeEnabled;
        }

        @Override
        public boolean isOfflineModeEnabledSet() {
            return offlineModeEnabledSet;
        }

        public void setOfflineModeEnabled(Boolean v) {
            this.offlineModeEnabledSet = true;
            this.offlineModeEnabled = v;
        }

        @Override
        public EditModeTutorial getEditModeTutorial() {
            return editModeTutorial;
        }

        @Override
        public boolean isEditModeTutorialSet() {
            return editModeTutorialSet;
        }

        public void setEditModeTutorial(EditModeTutorial v) {
            this.editModeTutorialSet = true;
            this.editModeTutorial = v;
        }

        @Override
        public String getDefaultSignature() {
            return defaultSignature;
        }

        @Override
        public boolean isDefaultSignatureSet() {
            return defaultSignatureSet;
        }

        /**
         * An empty string and null are both stored as given and both mark the signature as set.
         * Only the flag tells them apart from "never assigned".
         */
        public void setDefaultSignature(String v) {
            this.defaultSignatureSet = true;
            this.defaultSignature = v;
        }

        @Override
        public Boolean getFastReplyEnabled() {
            return fastReplyEnabled;
        }

        @Override
        public boolean isFastReplyEnabledSet() {
            return fastReplyEnabledSet;
        }

        public void setFastReplyEnabled(Boolean v) {
            this.fastReplyEnabledSet = true;
            this.fastReplyEnabled = v;
        }

        @Override
        public Boolean getAutoSaveDraftsEnabled() {
            return autoSaveDraftsEnabled;
        }

        @Override
        public boolean isAutoSaveDraftsEnabledSet() {
            return autoSaveDraftsEnabledSet;
        }

        public void setAutoSaveDraftsEnabled(Boolean v) {
            this.autoSaveDraftsEnabledSet = true;
            this.autoSaveDraftsEnabled = v;
        }

        @Override
        public String getDeepLinkScheme() {
            return deepLinkScheme;
        }

        @Override
        public boolean isDeepLinkSchemeSet() {
            return deepLinkSchemeSet;
        }

        /**
         * No format check is made on the scheme. Whatever string is passed, including null or an
         * empty one, is kept and marks the field as set.
         */
        public void setDeepLinkScheme(String v) {
            this.deepLinkSchemeSet = true;
            this.deepLinkScheme = v;
        }

        @Override
        public Highlights getHighlights() {
            return highlights;
        }

        @Override
        public boolean isHighlightsSet() {
            return highlightsSet;
        }

        public void setHighlights(Highlights v) {
            this.highlightsSet = true;
            this.highlights = v;
        }

        @Override
        public BarActions getBarActions() {
            return barActions;
        }

        @Override
        public boolean isBarActionsSet() {
            return barActionsSet;
        }

        public void setBarActions(BarActions v) {
            this.barActionsSet = true;
            this.barActions = v;
        }

        @Override
        public QuickActionsTutorial getQuickActionsTutorial() {
            return quickActionsTutorial;
        }

        @Override
        public boolean isQuickActionsTutorialSet() {
            return quickActionsTutorialSet;
        }

        public void setQuickActionsTutorial(QuickActionsTutorial v) {
            this.quickActionsTutorialSet = true;
            this.quickActionsTutorial = v;
        }

        @Override
        public List<String> getPinnedAccounts() {
            return pinnedAccounts;
        }

        @Override
        public boolean isPinnedAccountsSet() {
            return pinnedAccountsSet;
        }

        /**
         * The list reference is stored directly. Duplicate or null entries are kept, and an empty
         * list still counts as set.
         */
        public void setPinnedAccounts(List<String> v) {
            this.pinnedAccountsSet = true;
            this.pinnedAccounts = v;
        }

        @Override
        public Boolean getCalendarSyncEnabled() {
            return calendarSyncEnabled;
        }

        @Override
        public boolean isCalendarSyncEnabledSet() {
            return calendarSyncEnabledSet;
        }

        public void setCalendarSyncEnabled(Boolean v) {
            this.calendarSyncEnabledSet = true;
            this.calendarSyncEnabled = v;
        }

        @Override
        public Integer getMaxAttachmentsCount() {
            return maxAttachmentsCount;
        }

        @Override
        public boolean isMaxAttachmentsCountSet() {
            return maxAttachmentsCountSet;
        }

        public void setMaxAttachmentsCount(Integer v) {
            this.maxAttachmentsCountSet = true;
            this.maxAttachmentsCount = v;
        }

        @Override
        public Integer getRetryLimit() {
            return retryLimit;
        }

        @Override
        public boolean isRetryLimitSet() {
            return retryLimitSet;
        }

        public void setRetryLimit(Integer v) {
            this.retryLimitSet = true;
            this.retryLimit = v;
        }

        @Override
        public Integer getPollIntervalSeconds() {
            return pollIntervalSeconds;
        }

        @Override
        public boolean isPollIntervalSecondsSet() {
            return pollIntervalSecondsSet;
        }

        public void setPollIntervalSeconds(Integer v) {
            this.pollIntervalSecondsSet = true;
            this.pollIntervalSeconds = v;
        }

        @Override
        public Boolean getWearSupportEnabled() {
            return wearSupportEnabled;
        }

        @Override
        public boolean isWearSupportEnabledSet() {
            return wearSupportEnabledSet;
        }

        public void setWearSupportEnabled(Boolean v) {
            this.wearSupportEnabledSet = true;
            this.wearSupportEnabled = v;
        }

        @Override
        public Integer getListPageSize() {
            return listPageSize;
        }

        @Override
        public boolean isListPageSizeSet() {
            return listPageSizeSet;
        }

        public void setListPageSize(Integer v) {
            this.listPageSizeSet = true;
            this.listPageSize = v;
        }

        @Override
        public NotificationFilterPromo getNotificationFilterPromo() {
            return notificationFilterPromo;
        }

        @Override
        public boolean isNotificationFilterPromoSet() {
            return notificationFilterPromoSet;
        }

        public void setNotificationFilterPromo(NotificationFilterPromo v) {
            this.notificationFilterPromoSet = true;
            this.notificationFilterPromo = v;
        }

        @Override
        public Boolean getDarkModeAutoEnabled() {
            return darkModeAutoEnabled;
        }

        @Override
        public boolean isDarkModeAutoEnabledSet() {
            return darkModeAutoEnabledSet;
        }

        public void setDarkModeAutoEnabled(Boolean v) {
            this.darkModeAutoEnabledSet = true;
            this.darkModeAutoEnabled = v;
        }

        @Override
        public ImportantLetterReminder getImportantLetterReminder() {
            return importantLetterReminder;
        }

        @Override
        public boolean isImportantLetterReminderSet() {
            return importantLetterReminderSet;
        }

        public void setImportantLetterReminder(ImportantLetterReminder v) {
            this.importantLetterReminderSet = true;
            this.importantLetterReminder = v;
        }

        @Override
        public MenuItemPromo getMenuItemPromo() {
            return menuItemPromo;
        }

        @Override
        public boolean isMenuItemPromoSet() {
            return menuItemPromoSet;
        }

        public void setMenuItemPromo(MenuItemPromo v) {
            this.menuItemPromoSet = true;
            this.menuItemPromo = v;
        }

        @Override
        public List<PromoFeatureConfig> getPromoFeatures() {
            return promoFeatures;
        }

        @Override
        public boolean isPromoFeaturesSet() {
            return promoFeaturesSet;
        }

        /**
         * Stores the given list without copying or filtering it, and raises the flag even for
         * null.
         */
        public void setPromoFeatures(List<PromoFeatureConfig> v) {
            this.promoFeaturesSet = true;
            this.promoFeatures = v;
        }

        @Override
        public List<InstalledPackages> getInstalledPackages() {
            return installedPackages;
        }

        @Override
        public boolean isInstalledPackagesSet() {
            return installedPackagesSet;
        }

        /**
         * Stores the given list reference unchanged and raises the flag even for null or empty
         * input.
         */
        public void setInstalledPackages(List<InstalledPackages> v) {
            this.installedPackagesSet = true;
            this.installedPackages = v;
        }

        @Override
        public BonusOffline getBonusOffline() {
            return bonusOffline;
        }

        @Override
        public boolean isBonusOfflineSet() {
            return bonusOfflineSet;
        }

        public void setBonusOffline(BonusOffline v) {
            this.bonusOfflineSet = true;
            this.bonusOffline = v;
        }

        @Override
        public SenderKarmaSettings getSenderKarmaSettings() {
            return senderKarmaSettings;
        }

        @Override
        public boolean isSenderKarmaSettingsSet() {
            return senderKarmaSettingsSet;
        }

        public void setSenderKarmaSettings(SenderKarmaSettings v) {
            this.senderKarmaSettingsSet = true;
            this.senderKarmaSettings = v;
        }

        @Override
        public AppUpdate getAppUpdate() {
            return appUpdate;
        }

        @Override
        public boolean isAppUpdateSet() {
            return appUpdateSet;
        }

        public void setAppUpdate(AppUpdate v) {
            this.appUpdateSet = true;
            this.appUpdate = v;
        }

        @Override
        public Boolean getTabletLayoutEnabled() {
            return tabletLayoutEnabled;
        }

        @Override
        public boolean isTabletLayoutEnabledSet() {
            return tabletLayoutEnabledSet;
        }

        public void setTabletLayoutEnabled(Boolean v) {
            this.tabletLayoutEnabledSet = true;
            this.tabletLayoutEnabled = v;
        }

        @Override
        public List<TaxiV2> getTaxiV2List() {
            return taxiV2List;
        }

        @Override
        public boolean isTaxiV2ListSet() {
            return taxiV2ListSet;
        }

        /**
         * Stores the given list reference unchanged. The flag turns true even when the list is
         * empty or null.
         */
        public void setTaxiV2List(List<TaxiV2> v) {
            this.taxiV2ListSet = true;
            this.taxiV2List = v;
        }

        @Override
        public Boolean getSideMenuEnabled() {
            return sideMenuEnabled;
        }

        @Override
        public boolean isSideMenuEnabledSet() {
            return sideMenuEnabledSet;
        }

        public void setSideMenuEnabled(Boolean v) {
            this.sideMenuEnabledSet = true;
            this.sideMenuEnabled = v;
        }

        @Override
        public WelcomeLoginScreen getWelcomeLoginScreen() {
            return welcomeLoginScreen;
        }

        @Override
        public boolean isWelcomeLoginScreenSet() {
            return welcomeLoginScreenSet;
        }

        public void setWelcomeLoginScreen(WelcomeLoginScreen v) {
            this.welcomeLoginScreenSet = true;
            this.welcomeLoginScreen = v;
        }

        @Override
        public LeelooDesign getLeelooDesign() {
            return leelooDesign;
        }

        @Override
        public boolean isLeelooDesignSet() {
            return leelooDesignSet;
        }

        public void setLeelooDesign(LeelooDesign v) {
            this.leelooDesignSet = true;
            this.leelooDesign = v;
        }

        @Override
        public UserThemes getUserThemes() {
            return userThemes;
        }

        @Override
        public boolean isUserThemesSet() {
            return userThemesSet;
        }

        public void setUserThemes(UserThemes v) {
            this.userThemesSet = true;
            this.userThemes = v;
        }

        @Override
        public Boolean getBiometricLoginEnabled() {
            return biometricLoginEnabled;
        }

        @Override
        public boolean isBiometricLoginEnabledSet() {
            return biometricLoginEnabledSet;
        }

        public void setBiometricLoginEnabled(Boolean v) {
            this.biometricLoginEnabledSet = true;
            this.biometricLoginEnabled = v;
        }

        @Override
        public Boolean getOfflineSearchEnabled() {
            return offlineSearchEnabled;
        }

        @Override
        public boolean isOfflineSearchEnabledSet() {
            return offlineSearchEnabledSet;
        }

        public void setOfflineSearchEnabled(Boolean v) {
            this.offlineSearchEnabledSet = true;
            this.offlineSearchEnabled = v;
        }

        @Override
        public Boolean getEmojiSuggestionsEnabled() {
            return emojiSuggestionsEnabled;
        }

        @Override
        public boolean isEmojiSuggestionsEnabledSet() {
            return emojiSuggestionsEnabledSet;
        }

        public void setEmojiSuggestionsEnabled(Boolean v) {
            this.emojiSuggestionsEnabledSet = true;
            this.emojiSuggestionsEnabled = v;
        }

        @Override
        public EmailToMyselfSuggestions getEmailToMyselfSuggestions() {
            return emailToMyselfSuggestions;
        }

        @Override
        public boolean isEmailToMyselfSuggestionsSet() {
            return emailToMyselfSuggestionsSet;
        }

        public void setEmailToMyselfSuggestions(EmailToMyselfSuggestions v) {
            this.emailToMyselfSuggestionsSet = true;
            this.emailToMyselfSuggestions = v;
        }

        @Override
        public NewEmailPopup getNewEmailPopup() {
            return newEmailPopup;
        }

        @Override
        public boolean isNewEmailPopupSet() {
            return newEmailPopupSet;
        }

        public void setNewEmailPopup(NewEmailPopup v) {
            this.newEmailPopupSet = true;
            this.newEmailPopup = v;
        }

        @Override
        public AccountsPopup getAccountsPopup() {
            return accountsPopup;
        }

        @Override
        public boolean isAccountsPopupSet() {
            return accountsPopupSet;
        }

        public void setAccountsPopup(AccountsPopup v) {
            this.accountsPopupSet = true;
            this.accountsPopup = v;
        }

        @Override
        public SuggestsFromClipboard getSuggestsFromClipboard() {
            return suggestsFromClipboard;
        }

        @Override
        public boolean isSuggestsFromClipboardSet() {
            return suggestsFromClipboardSet;
        }

        public void setSuggestsFromClipboard(SuggestsFromClipboard v) {
            this.suggestsFromClipboardSet = true;
            this.suggestsFromClipboard = v;
        }

        @Override
        public MailsListAttachesPreview getMailsListAttachesPreview() {
            return mailsListAttachesPreview;
        }

        @Override
        public boolean isMailsListAttachesPreviewSet() {
            return mailsListAttachesPreviewSet;
        }

        public void setMailsListAttachesPreview(MailsListAttachesPreview v) {
            this.mailsListAttachesPreviewSet = true;
            this.mailsListAttachesPreview = v;
        }

        @Override
        public MailsListPrefetcherDelay getMailsListPrefetcherDelay() {
            return mailsListPrefetcherDelay;
        }

        @Override
        public boolean isMailsListPrefetcherDelaySet() {
            return mailsListPrefetcherDelaySet;
        }

        public void setMailsListPrefetcherDelay(MailsListPrefetcherDelay v) {
            this.mailsListPrefetcherDelaySet = true;
            this.mailsListPrefetcherDelay = v;
        }

        @Override
        public ContactsExport getContactsExport() {
            return contactsExport;
        }

        @Override
        public boolean isContactsExportSet() {
            return contactsExportSet;
        }

        public void setContactsExport(ContactsExport v) {
            this.contactsExportSet = true;
            this.contactsExport = v;
        }

        @Override
        public Marusia getMarusia() {
            return marusia;
        }

        @Override
        public boolean isMarusiaSet() {
            return marusiaSet;
        }

        public void setMarusia(Marusia v) {
            this.marusiaSet = true;
            this.marusia = v;
        }

        @Override
        public Calls getCalls() {
            return calls;
        }

        @Override
        public boolean isCallsSet() {
            return callsSet;
        }

        public void setCalls(Calls v) {
            this.callsSet = true;
            this.calls = v;
        }

        @Override
        public CallerIdentification getCallerIdentification() {
            return callerIdentification;
        }

        @Override
        public boolean isCallerIdentificationSet() {
            return callerIdentificationSet;
        }

        public void setCallerIdentification(CallerIdentification v) {
            this.callerIdentificationSet = true;
            this.callerIdentification = v;
        }

        @Override
        public Integer getStickerCount() {
            return stickerCount;
        }

        @Override
        public boolean isStickerCountSet() {
            return stickerCountSet;
        }

        /**
         * Holds thread ids plus the actions for both unread states. An instance that receives no
         * data still answers with default actions.
         */
        public static class MassOperationsMetaThreadImpl implements MassOperationsMetaThread {
            /**
             * Immutable empty list until setIds is called. The setter stores the caller's list as
             * given, so later changes by the caller show through getIds.
             */
            private List<Long> ids = Collections.emptyList();
            private boolean idsChanged = false;
            /**
             * Non-null by default. setActions(null) is accepted and makes getActions return null
             * afterwards.
             */
            private MassOperationsMetaThread.Actions actions = new ActionsImpl();
            private boolean actionsChanged = false;

            @Override
            public List<Long> getIds() {
                return this.ids;
            }

            public void setIds(List<Long> ids) {
                this.idsChanged = true;
                this.ids = ids;
            }

            @Override
            public MassOperationsMetaThread.Actions getActions() {
                return this.actions;
            }

            public void setActions(MassOperationsMetaThread.Actions actions) {
                this.actionsChanged = true;
                this.actions = actions;
            }

            /**
             * Both branches start with their own default objects, so getHasUnreadMail and
             * getNoUnreadMail return non-null until a setter replaces them.
             */
            public static class ActionsImpl
            implements MassOperationsMetaThread.Actions {
                private MassOperationsMetaThread.Actions.HasUnreadMail hasUnreadMail = new HasUnreadMailImpl();
                private boolean hasUnreadMailChanged = false;
                private MassOperationsMetaThread.Actions.NoUnreadMail noUnreadMail = new NoUnreadMailImpl();
                private boolean noUnreadMailChanged = false;

                @Override
                public MassOperationsMetaThread.Actions.HasUnreadMail getHasUnreadMail() {
                    return this.hasUnreadMail;
                }

                public void setHasUnreadMail(MassOperationsMetaThread.Actions.HasUnreadMail hasUnreadMail) {
                    this.hasUnreadMailChanged = true;
                    this.hasUnreadMail = hasUnreadMail;
                }

                @Override
                public MassOperationsMetaThread.Actions.NoUnreadMail getNoUnreadMail() {
                    return this.noUnreadMail;
                }

                public void setNoUnreadMail(MassOperationsMetaThread.Actions.NoUnreadMail noUnreadMail) {
                    this.noUnreadMailChanged = true;
                    this.noUnreadMail = noUnreadMail;
                }

                public static class NoUnreadMailImpl
                implements MassOperationsMetaThread.Actions.NoUnreadMail {
                    private String text = "just_text";
                    private boolean textChanged = false;
                    /**
                     * Arrays.asList gives a fixed-size list backed by an array: set works, but add
                     * and remove throw UnsupportedOperationException. The initializer runs per
                     * instance, so each object gets its own list and a set on one does not affect
                     * another.
                     */
                    private List<String> options = Arrays.asList("mark_all_read", "select_all", "delete_all", "mute_unmute_notifications");
                    private boolean optionsChanged = false;

                    @Override
                    public String getText() {
                        return this.text;
                    }

                    public void setText(String text) {
                        this.textChanged = true;
                        this.text = text;
                    }

                    @Override
                    public List<String> getOptions() {
                        return this.options;
                    }

                    public void setOptions(List<String> options) {
                        this.optionsChanged = true;
                        this.options = options;
                    }
                }

                public static class HasUnreadMailImpl
                implements MassOperationsMetaThread.Actions.HasUnreadMail {
                    private String editMode = "edit";
                    private boolean editModeChanged = false;
                    /**
                     * Same four default options and the same fixed-size behaviour as
                     * NoUnreadMailImpl. The two lists are separate objects, so editing one leaves
                     * the other unchanged.
                     */
                    private List<String> options = Arrays.asList("mark_all_read", "select_all", "delete_all", "mute_unmute_notifications");
                    private boolean optionsChanged = false;

                    @Override
                    public String getEditMode() {
                        return this.editMode;
                    }

                    public void setEditMode(String editMode) {
                        this.editModeChanged = true;
                        this.editMode = editMode;
                    }

                    @Override
                    public List<String> getOptions() {
                        return this.options;
                    }

                    public void setOptions(List<String> options) {
                        this.optionsChanged = true;
                        this.options = options;
                    }
                }
            }
        }

        /**
         * appName and buildInfo start null, so both getters can return null until set.
         * distributorVariables starts as an immutable empty list.
         */
        public static class DistributorAnchoresImpl implements DistributorAnchores {
            private String appName;
            private boolean appNameChanged = false;
            private DistributorAnchores.BuildInfo buildInfo = null;
            private boolean buildInfoChanged = false;
            private List<DistributorAnchores.DistributorVariables> distributorVariables = Collections.emptyList();
            private boolean distributorVariablesChanged = false;

            @Override
            public String getAppName() {
                return this.appName;
            }

            public void setAppName(String appName) {
                this.appNameChanged = true;
                this.appName = appName;
            }

            @Override
            public DistributorAnchores.BuildInfo getBuildInfo() {
                return this.buildInfo;
            }

            public void setBuildInfo(DistributorAnchores.BuildInfo buildInfo) {
                this.buildInfoChanged = true;
                this.buildInfo = buildInfo;
            }

            @Override
            public List<DistributorAnchores.DistributorVariables> getDistributorVariables() {
                return this.distributorVariables;
            }

            public void setDistributorVariables(List<DistributorAnchores.DistributorVariables> distributorVariables) {
                this.distributorVariablesChanged = true;
                this.distributorVariables = distributorVariables;
            }

            /**
             * Name and value both start null and are set independently. A caller can see a name
             * with a null value, or the reverse.
             */
            public static class DistributorVariablesImpl
            implements DistributorAnchores.DistributorVariables {
                private String variableName;
                private String variableValue;
                private boolean variableNameChanged = false;
                private boolean variableValueChanged = false;

                @Override
                public String getVariableName() {
                    return this.variableName;
                }

                public void setVariableName(String variableName) {
                    this.variableNameChanged = true;
                    this.variableName = variableName;
                }

                @Override
                public String getVariableValue() {
                    return this.variableValue;
                }

                public void setVariableValue(String variableValue) {
                    this.variableValueChanged = true;
                    this.variableValue = variableValue;
                }
            }

            /**
             * Every field starts null and stays null until its own setter runs, so each getter
             * must be treated as nullable. versionCode is a String, so ordering by code needs
             * parsing; comparing the strings gives "10" < "9".
             */
            public static class BuildInfoImpl implements DistributorAnchores.BuildInfo {
                private String versionName = null;
                private boolean versionNameChanged = false;
                private String versionCode = null;
                private boolean versionCodeChanged = false;
                private String buildType = null;
                private boolean buildTypeChanged = false;
                private String flavor = null;
                private boolean flavorChanged = false;
                private String packageName = null;
                private boolean packageNameChanged = false;
                private String signature = null;
                private boolean signatureChanged = false;
                private String installer = null;
                private boolean installerChanged = false;
                private String deviceModel = null;
                private boolean deviceModelChanged = false;
                private String osVersion = null;
                private boolean osVersionChanged = false;
                private String locale = null;
                private boolean localeChanged = false;
                private String region = null;
                private boolean regionChanged = false;

                @Override
                public String getVersionName() {
                    return this.versionName;
                }

                public void setVersionName(String versionName) {
                    this.versionNameChanged = true;
                    this.versionName = versionName;
                }

                @Override
                public String getVersionCode() {
                    return this.versionCode;
                }

                public void setVersionCode(String versionCode) {
                    this.versionCodeChanged = true;
                    this.versionCode = versionCode;
                }

                @Override
                public String getBuildType() {
                    return this.buildType;
                }

                public void setBuildType(String buildType) {
                    this.buildTypeChanged = true;
                    this.buildType = buildType;
                }

                @Override
                public String getFlavor() {
                    return this.flavor;
                }

                public void setFlavor(String flavor) {
                    this.flavorChanged = true;
                    this.flavor = flavor;
                }

                @Override
                public String getPackageName() {
                    return this.packageName;
                }

                public void setPackageName(String packageName) {
                    this.packageNameChanged = true;
                    this.packageName = packageName;
                }

                @Override
                public String getSignature() {
                    return this.signature;
                }

                public void setSignature(String signature) {
                    this.signatureChanged = true;
                    this.signature = signature;
                }

                @Override
                public String getInstaller() {
                    return this.installer;
                }

                public void setInstaller(String installer) {
                    this.installerChanged = true;
                    this.installer = installer;
                }

                @Override
                public String getDeviceModel() {
                    return this.deviceModel;
                }

                public void setDeviceModel(String deviceModel) {
                    this.deviceModelChanged = true;
                    this.deviceModel = deviceModel;
                }

                @Override
                public String getOsVersion() {
                    return this.osVersion;
                }

                public void setOsVersion(String osVersion) {
                    this.osVersionChanged = true;
                    this.osVersion = osVersion;
                }

                @Override
                public String getLocale() {
                    return this.locale;
                }

                public void setLocale(String locale) {
                    this.localeChanged = true;
                    this.locale = locale;
                }

                @Override
                public String getRegion() {
                    return this.region;
                }

                public void setRegion(String region) {
                    this.regionChanged = true;
                    this.region = region;
                }
            }
        }

        /**
         * Title and URL start null. sectionPosition is an Integer with no default, so unboxing it
         * into an int before it is set throws NullPointerException.
         */
        public static class AppWallSectionInfoImpl
        implements AppWallSectionInfo {
            private String sectionTitle = null;
            private boolean sectionTitleChanged = false;
            private String sectionUrl = null;
            private boolean sectionUrlChanged = false;
            private Integer sectionPosition;
            private boolean sectionPositionChanged = false;

            @Override
            public String getSectionTitle() {
                return this.sectionTitle;
            }

            public void setSectionTitle(String sectionTitle) {
                this.sectionTitleChanged = true;
                this.sectionTitle = sectionTitle;
            }

            @Override
            public String getSectionUrl() {
                return this.sectionUrl;
            }

            public void setSectionUrl(String sectionUrl) {
                this.sectionUrlChanged = true;
                this.sectionUrl = sectionUrl;
            }

            @Override
            public Integer getSectionPosition() {
                return this.sectionPosition;
            }

            public void setSectionPosition(Integer sectionPosition) {
                this.sectionPositionChanged = true;
                this.sectionPosition = sectionPosition;
            }
        }

        /**
         * deepLinkScheme starts null while host, path and query start as "". A consumer joining
         * these parts must handle a null scheme separately from empty parts.
         */
        public static class MailAppDeepLinkImpl
        implements MailAppDeepLink {
            private String deepLinkScheme;
            private boolean deepLinkSchemeChanged = false;
            private String deepLinkHost = "";
            private boolean deepLinkHostChanged = false;
            private String deepLinkPath = "";
            private boolean deepLinkPathChanged = false;
            /**
             * A mutable HashMap returned live by the getter. Puts made through getDeepLinkParams
             * change this object without raising deepLinkParamsChanged.
             */
            private Map<String, String> deepLinkParams = new HashMap<>();
            private boolean deepLinkParamsChanged = false;
            private String deepLinkQuery = "";
            private boolean deepLinkQueryChanged = false;

            @Override
            public String getDeepLinkScheme() {
                return this.deepLinkScheme;
            }

            public void setDeepLinkScheme(String deepLinkScheme) {
                this.deepLinkSchemeChanged = true;
                this.deepLinkScheme = deepLinkScheme;
            }

            @Override
            public String getDeepLinkHost() {
                return this.deepLinkHost;
            }

            public void setDeepLinkHost(String deepLinkHost) {
                this.deepLinkHostChanged = true;
                this.deepLinkHost = deepLinkHost;
            }

            @Override
            public String getDeepLinkPath() {
                return this.deepLinkPath;
            }

            public void setDeepLinkPath(String deepLinkPath) {
                this.deepLinkPathChanged = true;
                this.deepLinkPath = deepLinkPath;
            }

            @Override
            public Map<String, String> getDeepLinkParams() {
                return this.deepLinkParams;
            }

            public void setDeepLinkParams(Map<String, String> deepLinkParams) {
                this.deepLinkParamsChanged = true;
                this.deepLinkParams = deepLinkParams;
            }

            @Override
            public String getDeepLinkQuery() {
                return this.deepLinkQuery;
            }

            public void setDeepLinkQuery(String deepLinkQuery) {
                this.deepLinkQueryChanged = true;
                this.deepLinkQuery = deepLinkQuery;
            }
        }

        /**
         * ruleName starts as "" and ruleHosts as an immutable empty list. queryKey and queryValue
         * start null and are set independently. queryParams is a live mutable map, like the
         * deep-link params.
         */
        public static class AppendingQueryParamsRuleImpl implements AppendingQueryParamsRule {
            private String ruleName = "";
            private boolean ruleNameChanged = false;
            private List<String> ruleHosts = Collections.emptyList();
            private boolean ruleHostsChanged = false;
            private String queryKey;
            private String queryValue;
            private boolean queryKeyChanged = false;
            private boolean queryValueChanged = false;
            private Map<String, String> queryParams = new HashMap<>();
            private boolean queryParamsChanged = false;

            @Override
            public String getRuleName() {
                return this.ruleName;
            }

            public void setRuleName(String ruleName) {
                this.ruleNameChanged = true;
                this.ruleName = ruleName;
            }

            @Override
            public List<String> getRuleHosts() {
                return this.ruleHosts;
            }

            public void setRuleHosts(List<String> ruleHosts) {
                this.ruleHostsChanged = true;
                this.ruleHosts = ruleHosts;
            }

            @Override
            public String getQueryKey() {
                return this.queryKey;
            }

            public void setQueryKey(String queryKey) {
                this.queryKeyChanged = true;
                this.queryKey = queryKey;
            }

            @Override
            public String getQueryValue() {
                return this.queryValue;
            }

            public void setQueryValue(String queryValue) {
                this.queryValueChanged = true;
                this.queryValue = queryValue;
            }

            @Override
            public Map<String, String> getQueryParams() {
                return this.queryParams;
            }

            public void setQueryParams(Map<String, String> queryParams) {
                this.queryParamsChanged = true;
                this.queryParams = queryParams;
            }
        }

        /**
         * replacementTarget has no default and stays null until set. conditions is an immutable
         * empty list, while replacements is a mutable map returned by reference.
         */
        public static class LinksReplacementRuleImpl
        implements LinksReplacementRule {
            private String replacementName = "";
            private boolean replacementNameChanged = false;
            private Map<String, String> replacements = new HashMap<>();
            private boolean replacementsChanged = false;
            private List<LinksReplacementRule.LinksReplacementRuleConditions> conditions = Collections.emptyList();
            private boolean conditionsChanged = false;
            private String replacementTarget;
            private boolean replacementTargetChanged = false;

            @Override
            public String getReplacementName() {
                return this.replacementName;
            }

            public void setReplacementName(String replacementName) {
                this.replacementNameChanged = true;
                this.replacementName = replacementName;
            }

            @Override
            public Map<String, String> getReplacements() {
                return this.replacements;
            }

            public void setReplacements(Map<String, String> replacements) {
                this.replacementsChanged = true;
                this.replacements = replacements;
            }

            @Override
            public List<LinksReplacementRule.LinksReplacementRuleConditions> getConditions() {
                return this.conditions;
            }

            public void setConditions(List<LinksReplacementRule.LinksReplacementRuleConditions> conditions) {
                this.conditionsChanged = true;
                this.conditions = conditions;
            }

            @Override
            public String getReplacementTarget() {
                return this.replacementTarget;
            }

            public void setReplacementTarget(String replacementTarget) {
                this.replacementTargetChanged = true;
                this.replacementTarget = replacementTarget;
            }

            /**
             * Key, value and pattern all start null. Any subset may be set, so each must be
             * checked before use.
             */
            public static class LinksReplacementRuleConditionsImpl
            implements LinksReplacementRule.LinksReplacementRuleConditions {
                private String conditionKey;
                private String conditionValue;
                private String conditionPattern;
                private boolean conditionKeyChanged = false;
                private boolean conditionValueChanged = false;
                private boolean conditionPatternChanged = false;

                @Override
                public String getConditionKey() {
                    return this.conditionKey;
                }

                public void setConditionKey(String conditionKey) {
                    this.conditionKeyChanged = true;
                    this.conditionKey = conditionKey;
                }

                @Override
                public String getConditionValue() {
                    return this.conditionValue;
                }

                public void setConditionValue(String conditionValue) {
                    this.conditionValueChanged = true;
                    this.conditionValue = conditionValue;
                }

                @Override
                public String getConditionPattern() {
                    return this.conditionPattern;
                }

                public void setConditionPattern(String conditionPattern) {
                    this.conditionPatternChanged = true;
                    this.conditionPattern = conditionPattern;
                }
            }
        }

        /**
         * Unlike most lists here, stickers starts null rather than empty. Iterating getStickers()
         * before setStickers throws NullPointerException.
         */
        public static class StickerPackImpl
        implements StickerPack {
            private String packName;
            private String packTitle;
            private List<StickerPack.StickerEntry> stickers;
            private boolean packNameChanged = false;
            private boolean packTitleChanged = false;
            private boolean stickersChanged = false;

            @Override
            public String getPackName() {
                return this.packName;
            }

            public void setPackName(String packName) {
                this.packNameChanged = true;
                this.packName = packName;
            }

            @Override
            public String getPackTitle() {
                return this.packTitle;
            }

            public void setPackTitle(String packTitle) {
                this.packTitleChanged = true;
                this.packTitle = packTitle;
            }

            @Override
            public List<StickerPack.StickerEntry> getStickers() {
                return this.stickers;
            }

            public void setStickers(List<StickerPack.StickerEntry> stickers) {
                this.stickersChanged = true;
                this.stickers = stickers;
            }

            public static class StickerEntryImpl
            implements StickerPack.StickerEntry {
                private String stickerId;
                private boolean stickerIdChanged = false;

                @Override
                public String getStickerId() {
                    return this.stickerId;
                }

                public void setStickerId(String stickerId) {
                    this.stickerIdChanged = true;
                    this.stickerId = stickerId;
                }
            }
        }

        /**
         * All three strings default to "" and the collections to empty, so getters return non-null
         * until a setter is given null.
         */
        public static class DynamicStringsImpl implements DynamicStrings {
            private List<String> stringList = Collections.emptyList();
            private boolean stringListChanged = false;
            private String firstString = "";
            private boolean firstStringChanged = false;
            private String secondString = "";
            private boolean secondStringChanged = false;
            private String thirdString = "";
            private boolean thirdStringChanged = false;
            private Map<String, String> stringMap = new HashMap<>();
            private boolean stringMapChanged = false;

            @Override
            public List<String> getStringList() {
                return this.stringList;
            }

            public void setStringList(List<String> stringList) {
                this.stringListChanged = true;
                this.stringList = stringList;
            }

            @Override
            public String getFirstString() {
                return this.firstString;
            }

            public void setFirstString(String firstString) {
                this.firstStringChanged = true;
                this.firstString = firstString;
            }

            @Override
            public String getSecondString() {
                return this.secondString;
            }

            public void setSecondString(String secondString) {
                this.secondStringChanged = true;
                this.secondString = secondString;
            }

            @Override
            public String getThirdString() {
                return this.thirdString;
            }

            public void setThirdString(String thirdString) {
                this.thirdStringChanged = true;
                this.thirdString = thirdString;
            }

            @Override
            public Map<String, String> getStringMap() {
                return this.stringMap;
            }

            public void setStringMap(Map<String, String> stringMap) {
                this.stringMapChanged = true;
                this.stringMap = stringMap;
            }
        }

        /**
         * pushType starts null, while the three lists start as immutable empty lists. Adding to
         * them requires assigning a new list.
         */
        public static class PushTypesImpl
        implements PushTypes {
            private String pushType = null;
            private boolean pushTypeChanged = false;
            private List<String> pushTypeList = Collections.emptyList();
            private boolean pushTypeListChanged = false;
            private List<String> silentPushTypes = Collections.emptyList();
            private boolean silentPushTypesChanged = false;
            private List<String> bannerPushTypes = Collections.emptyList();
            private boolean bannerPushTypesChanged = false;

            @Override
            public String getPushType() {
                return this.pushType;
            }

            public void setPushType(String pushType) {
                this.pushTypeChanged = true;
                this.pushType = pushType;
            }

            @Override
            public List<String> getPushTypeList() {
                return this.pushTypeList;
            }

            public void setPushTypeList(List<String> pushTypeList) {
                this.pushTypeListChanged = true;
                this.pushTypeList = pushTypeList;
            }

            @Override
            public List<String> getSilentPushTypes() {
                return this.silentPushTypes;
            }

            public void setSilentPushTypes(List<String> silentPushTypes) {
                this.silentPushTypesChanged = true;
                this.silentPushTypes = silentPushTypes;
            }

            @Override
            public List<String> getBannerPushTypes() {
                return this.bannerPushTypes;
            }

            public void setBannerPushTypes(List<String> bannerPushTypes) {
                this.bannerPushTypesChanged = true;
                this.bannerPushTypes = bannerPushTypes;
            }
        }

        /**
         * categoryIds holds Integer objects. Unboxing an element that is null throws, and the
         * default immutable list cannot be appended to.
         */
        public static class PushCategoryMapImpl
        implements PushCategoryMap {
            private String categoryName = "";
            private boolean categoryNameChanged = false;
            private List<Integer> categoryIds = Collections.emptyList();
            private boolean categoryIdsChanged = false;

            @Override
            public String getCategoryName() {
                return this.categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryNameChanged = true;
                this.categoryName = categoryName;
            }

            @Override
            public List<Integer> getCategoryIds() {
                return this.categoryIds;
            }

            public void setCategoryIds(List<Integer> categoryIds) {
                this.categoryIdsChanged = true;
                this.categoryIds = categoryIds;
            }
        }

        public static class AccountSettingsImpl
        implements AccountSettings {
            private String accountEmail;
            private boolean accountEmailChanged = false;
            private String accountDomain = "";
            private boolean accountDomainChanged = false;
            /**
             * The optional "corp." prefix applies only to the first alternative inside the group,
             * and the ".ru" suffix applies to the whole group. The alternative after the final "|"
             * stands on its own. The string is stored and returned as is; nothing in this class
             * compiles it.
             */
            private String accountDomainPattern = "((?:corp\\.)?mail|bk|inbox|list)\\.ru|mail\\.ua";
            private boolean accountDomainPatternChanged = false;
            private String typeName;
            private String url;

            @Override
            public String getTypeName() {
                return this.typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            @Override
            public String getUrl() {
                return this.url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            @Override
            public String getAccountEmail() {
                return this.accountEmail;
            }

            public void setAccountEmail(String accountEmail) {
                this.accountEmailChanged = true;
                this.accountEmail = accountEmail;
            }

            @Override
            public String getAccountDomain() {
                return this.accountDomain;
            }

            public void setAccountDomain(String accountDomain) {
                this.accountDomainChanged = true;
                this.accountDomain = accountDomain;
            }

            @Override
            public String getAccountDomainPattern() {
                return this.accountDomainPattern;
            }

            public void setAccountDomainPattern(String accountDomainPattern) {
                this.accountDomainPatternChanged = true;
                this.accountDomainPattern = accountDomainPattern;
            }
        }

        /**
         * searchEnabled defaults to false with its flag unset. A default false is therefore
         * distinguishable from an explicit setSearchEnabled(false), and mergeFrom relies on that.
         */
        public static class SearchImpl
        implements Search {
            private Boolean searchEnabled = false;
            private boolean searchEnabledChanged = false;

            @Override
            public Boolean getSearchEnabled() {
                return this.searchEnabled;
            }

            /**
             * Reports whether setSearchEnabled has ever been called, not whether the value differs
             * from the default.
             */
            @Override
            public boolean isSearchEnabledChanged() {
                return this.searchEnabledChanged;
            }

            /**
             * Raises the flag even for null, so an explicit null is kept through later merges.
             */
            public void setSearchEnabled(Boolean searchEnabled) {
                this.searchEnabledChanged = true;
                this.searchEnabled = searchEnabled;
            }

            /**
             * Fills gaps only: the source value is copied when this object was never set and the
             * source was. Values set here always win. A null source throws NullPointerException.
             */
            @Override
            public void mergeFrom(Search source) {
                if (!this.searchEnabledChanged && source.isSearchEnabledChanged()) {
                    // Copying through the setter raises this object's flag. A second merge from
                    // another source leaves the value alone, so when merging several sources the
                    // first one that set the field wins.
                    this.setSearchEnabled(source.getSearchEnabled());
                }
            }
        }

        public static class PulseImpl
        implements Pulse {
            private String pulseTag = " mail-superapp";
            private boolean pulseTagChanged = false;

            @Override
            public String getPulseTag() {
                return this.pulseTag;
            }

            @Override
            public boolean isPulseTagChanged() {
                return this.pulseTagChanged;
            }

            public void setPulseTag(String pulseTag) {
                this.pulseTagChanged = true;
                this.pulseTag = pulseTag;
            }

            /**
             * Same fill-gaps rule as SearchImpl.mergeFrom. A local pulseTag set by the setter is
             * never overwritten, and a source whose tag was never set contributes nothing, even if
             * its value differs.
             */
            @Override
            public void mergeFrom(Pulse source) {
                if (!this.pulseTagChanged && source.isPulseTagChanged()) {
                    this.setPulseTag(source.getPulseTag());
                }
            }
        }

        /**
         * Four flags with fixed defaults: A true, B false, C true, D false. The defaults live only
         * here, so another implementation passed as a merge source may report different unset
         * values. Those values are ignored anyway, because merging consults the flags.
         */
        public static class WebviewConfigImpl
        implements WebviewConfig {
            /**
             * Owned per instance and merged in place by mergeFrom rather than replaced.
             */
            private WebviewEvent webviewEvent = new WebviewEventImpl();
            private boolean webviewEventChanged = false;
            private Boolean webviewFlagA = true;
            private boolean webviewFlagAChanged = false;
            private Boolean webviewFlagB = false;
            private boolean webviewFlagBChanged = false;
            private Boolean webviewFlagC = true;
            private boolean webviewFlagCChanged = false;
            private Boolean webviewFlagD = false;
            private boolean webviewFlagDChanged = false;
            private List<String> webviewList = Collections.emptyList();
            private boolean webviewListChanged = false;
            private Map<String, List<String>> webviewMap = new HashMap<>();
            private boolean webviewMapChanged = false;

            @Override
            public WebviewEvent getWebviewEvent() {
                return this.webviewEvent;
            }

            @Override
            public boolean isWebviewEventChanged() {
                return this.webviewEventChanged;
            }

            public void setWebviewEvent(WebviewEvent webviewEvent) {
                this.webviewEventChanged = true;
                this.webviewEvent = webviewEvent;
            }

            @Override
            public Boolean getWebviewFlagA() {
                return this.webviewFlagA;
            }

            @Override
            public boolean isWebviewFlagAChanged() {
                return this.webviewFlagAChanged;
            }

            public void setWebviewFlagA(Boolean webviewFlagA) {
                this.webviewFlagAChanged = true;
                this.webviewFlagA = webviewFlagA;
            }

            @Override
            public Boolean getWebviewFlagB() {
                return this.webviewFlagB;
            }

            @Override
            public boolean isWebviewFlagBChanged() {
                return this.webviewFlagBChanged;
            }

            public void setWebviewFlagB(Boolean webviewFlagB) {
                this.webviewFlagBChanged = true;
                this.webviewFlagB = webviewFlagB;
            }

            @Override
            public Boolean getWebviewFlagC() {
                return this.webviewFlagC;
            }

            @Override
            public boolean isWebviewFlagCChanged() {
                return this.webviewFlagCChanged;
            }

            public void setWebviewFlagC(Boolean webviewFlagC) {
                this.webviewFlagCChanged = true;
                this.webviewFlagC = webviewFlagC;
            }

            @Override
            public Boolean getWebviewFlagD() {
                return this.webviewFlagD;
            }

            @Override
            public boolean isWebviewFlagDChanged() {
                return this.webviewFlagDChanged;
            }

            public void setWebviewFlagD(Boolean webviewFlagD) {
                this.webviewFlagDChanged = true;
                this.webviewFlagD = webviewFlagD;
            }

            @Override
            public List<String> getWebviewList() {
                return this.webviewList;
            }

            @Override
            public boolean isWebviewListChanged() {
                return this.webviewListChanged;
            }

            public void setWebviewList(List<String> webviewList) {
                this.webviewListChanged = true;
                this.webviewList = webviewList;
            }

            @Override
            public Map<String, List<String>> getWebviewMap() {
                return this.webviewMap;
            }

            @Override
            public boolean isWebviewMapChanged() {
                return this.webviewMapChanged;
            }

            public void setWebviewMap(Map<String, List<String>> webviewMap) {
                this.webviewMapChanged = true;
                this.webviewMap = webviewMap;
            }

            /**
             * Field-by-field fill of gaps. For example, suppose this object has flag A unset
             * (default true) and the source has called setWebviewFlagA(false). After the merge, A
             * is false and its flag is raised. If the source had never called the setter, A stays
             * true whatever the source returns. A null source throws NullPointerException.
             */
            @Override
            public void mergeFrom(WebviewConfig source) {
                // Runs on every merge and ignores webviewEventChanged on both sides. The source's
                // event object is never adopted; only its individually set fields are copied into
                // this object's event. If setWebviewEvent(null) was called here, this call throws
                // NullPointerException.
                this.webviewEvent.mergeFrom(source.getWebviewEvent());
                // Each check touches its own field and flag, so the steps are independent and
                // their order does not affect the result.
                if (!this.webviewFlagAChanged && source.isWebviewFlagAChanged()) {
                    this.setWebviewFlagA(source.getWebviewFlagA());
                }
                if (!this.webviewFlagBChanged && source.isWebviewFlagBChanged()) {
                    this.setWebviewFlagB(source.getWebviewFlagB());
                }
                if (!this.webviewFlagCChanged && source.isWebviewFlagCChanged()) {
                    this.setWebviewFlagC(source.getWebviewFlagC());
                }
                if (!this.webviewFlagDChanged && source.isWebviewFlagDChanged()) {
                    this.setWebviewFlagD(source.getWebviewFlagD());
                }
                // The list and map are stored by reference from the source getter, with no copy
                // made here. If both objects end up holding the same instance, a mutation through
                // either one is visible in both.
                if (!this.webviewListChanged && source.isWebviewListChanged()) {
                    this.setWebviewList(source.getWebviewList());
                }
                if (!this.webviewMapChanged && source.isWebviewMapChanged()) {
                    this.setWebviewMap(source.getWebviewMap());
                }
            }

            /**
             * Defaults are false, "" and an immutable empty list, with all flags unset, so a fresh
             * event contributes nothing when used as a merge source.
             */
            public static class WebviewEventImpl
            implements WebviewEvent {
                private Boolean eventFlag = false;
                private boolean eventFlagChanged = false;
                private String eventName = "";
                private boolean eventNameChanged = false;
                private List<String> eventTags = Collections.emptyList();
                private boolean eventTagsChanged = false;

                @Override
                public Boolean getEventFlag() {
                    return this.eventFlag;
                }

                @Override
                public boolean isEventFlagChanged() {
                    return this.eventFlagChanged;
                }

                public void setEventFlag(Boolean eventFlag) {
                    this.eventFlagChanged = true;
                    this.eventFlag = eventFlag;
                }

                @Override
                public String getEventName() {
                    return this.eventName;
                }

                @Override
                public boolean isEventNameChanged() {
                    return this.eventNameChanged;
                }

                public void setEventName(String eventName) {
                    this.eventNameChanged = true;
                    this.eventName = eventName;
                }

                @Override
                public List<String> getEventTags() {
                    return this.eventTags;
                }

                @Override
                public boolean isEventTagsChanged() {
                    return this.eventTagsChanged;
                }

                public void setEventTags(List<String> eventTags) {
                    this.eventTagsChanged = true;
                    this.eventTags = eventTags;
                }

                /**
                 * Same fill-gaps rule as the enclosing config. It is called from
                 * WebviewConfigImpl.mergeFrom with whatever the source's getter returns, so a null
                 * there throws here.
                 */
                @Override
                public void mergeFrom(WebviewEvent source) {
                    if (!this.eventFlagChanged && source.isEventFlagChanged()) {
                        this.setEventFlag(source.getEventFlag());
                    }
                    if (!this.eventNameChanged && source.isEventNameChanged()) {
                        this.setEventName(source.getEventName());
                    }
                    if (!this.eventTagsChanged && source.isEventTagsChanged()) {
                        this.setEventTags(source.getEventTags());
                    }
                }
            }
        }

        private boolean showAdsSet;

        private boolean darkThemeEnabledSet;

        /**
         * Both lists default to the immutable empty list until a setter or merge replaces them.
         */
        public static class AdditionalAppSizeTrackingImpl implements AdditionalAppSizeTracking {

            private List<String> ignoredApps = Collections.emptyList();
            private boolean ignoredAppsSet = false;
            private List<String> trackedApps = Collections.emptyList();
            private boolean trackedAppsSet = false;

            @Override
            public List<String> getIgnoredApps() {
                return ignoredApps;
            }

            @Override
            public boolean isIgnoredAppsSet() {
                return ignoredAppsSet;
            }

            /**
             * Setting null still marks the property as set. The null is then treated as an
             * explicit value and blocks any later merge into this field.
             */
            public void setIgnoredApps(List<String> value) {
                ignoredAppsSet = true;
                ignoredApps = value;
            }

            @Override
            public List<String> getTrackedApps() {
                return trackedApps;
            }

            @Override
            public boolean isTrackedAppsSet() {
                return trackedAppsSet;
            }

            public void setTrackedApps(List<String> value) {
                trackedAppsSet = true;
                trackedApps = value;
            }

            // Takes over only the values set on the other instance and not yet set here.
            @Override
            public void mergeFrom(AdditionalAppSizeTracking other) {
                // Only the list reference is copied, not its contents, so after the merge both
                // instances hold the same list object.
                if (!ignoredAppsSet && other.isIgnoredAppsSet()) setIgnoredApps(other.getIgnoredApps());
                if (!trackedAppsSet && other.isTrackedAppsSet()) setTrackedApps(other.getTrackedApps());
            }
        }

        public static class MarusiaImpl implements Marusia {

            /**
             * Getters return these defaults while the flag is false. Use isXSet to tell a default
             * from an explicit false or true. proactive is the only one that defaults to true.
             */
            private Boolean marusiaEnabled = false;
            private boolean marusiaEnabledSet = false;
            private Boolean voiceReplies = false;
            private boolean voiceRepliesSet = false;
            private Boolean wakeWord = false;
            private boolean wakeWordSet = false;
            private Boolean proactive = true;
            private boolean proactiveSet = false;

            @Override
            public Boolean getMarusiaEnabled() {
                return marusiaEnabled;
            }

            @Override
            public boolean isMarusiaEnabledSet() {
                return marusiaEnabledSet;
            }

            /**
             * The flag is raised even when the value equals the default, so
             * setMarusiaEnabled(false) still blocks a later merge of true.
             */
            public void setMarusiaEnabled(Boolean value) {
                marusiaEnabledSet = true;
                marusiaEnabled = value;
            }

            @Override
            public Boolean getVoiceReplies() {
                return voiceReplies;
            }

            @Override
            public boolean isVoiceRepliesSet() {
                return voiceRepliesSet;
            }

            public void setVoiceReplies(Boolean value) {
                voiceRepliesSet = true;
                voiceReplies = value;
            }

            @Override
            public Boolean getWakeWord() {
                return wakeWord;
            }

            @Override
            public boolean isWakeWordSet() {
                return wakeWordSet;
            }

            public void setWakeWord(Boolean value) {
                wakeWordSet = true;
                wakeWord = value;
            }

            @Override
            public Boolean getProactive() {
                return proactive;
            }

            @Override
            public boolean isProactiveSet() {
                return proactiveSet;
            }

            public void setProactive(Boolean value) {
                proactiveSet = true;
                proactive = value;
            }

            @Override
            public void mergeFrom(Marusia other) {
                // Each line is decided on its own, so the result can mix fields from this instance
                // and from other. other must not be null, or the first isXSet call throws
                // NullPointerException.
                if (!marusiaEnabledSet && other.isMarusiaEnabledSet()) setMarusiaEnabled(other.getMarusiaEnabled());
                if (!voiceRepliesSet && other.isVoiceRepliesSet()) setVoiceReplies(other.getVoiceReplies());
                if (!wakeWordSet && other.isWakeWordSet()) setWakeWord(other.getWakeWord());
                if (!proactiveSet && other.isProactiveSet()) setProactive(other.getProactive());
            }
        }

        public static class CallerIdentificationImpl implements CallerIdentification {

            private Boolean showCallerId = false;
            private boolean showCallerIdSet = false;
            /**
             * 168 is returned until setDisplayHours or a merge supplies a value.
             */
            private Integer displayHours = 168;
            private boolean displayHoursSet = false;

            @Override
            public Boolean getShowCallerId() {
                return showCallerId;
            }

            @Override
            public boolean isShowCallerIdSet() {
                return showCallerIdSet;
            }

            public void setShowCallerId(Boolean value) {
                showCallerIdSet = true;
                showCallerId = value;
            }

            @Override
            public Integer getDisplayHours() {
                return displayHours;
            }

            @Override
            public boolean isDisplayHoursSet() {
                return displayHoursSet;
            }

            public void setDisplayHours(Integer value) {
                displayHoursSet = true;
                displayHours = value;
            }

            @Override
            public void mergeFrom(CallerIdentification other) {
                if (!showCallerIdSet && other.isShowCallerIdSet()) setShowCallerId(other.getShowCallerId());
                // If displayHours is unset here and other has it set to 24, this becomes 24 and is
                // marked set. If it was already set here to 48, it stays 48 whatever other holds.
                if (!displayHoursSet && other.isDisplayHoursSet()) setDisplayHours(other.getDisplayHours());
            }
        }

        public static class CallsImpl implements Calls {

            private Boolean autoCall = false;
            private boolean autoCallSet = false;
            private Boolean recordCalls = false;
            private boolean recordCallsSet = false;
            private Boolean spamFilter = false;
            private boolean spamFilterSet = false;
            private Boolean callerNotify = true;
            private boolean callerNotifySet = false;
            /**
             * Default reason string, returned until set explicitly or by a merge.
             */
            private String reportReason = "bad_quality";
            private boolean reportReasonSet = false;
            private Boolean voiceMail = false;
            private boolean voiceMailSet = false;
            private Boolean blockUnknown = false;
            private boolean blockUnknownSet = false;
            private Boolean muteRing = true;
            private boolean muteRingSet = false;
            private Boolean callBack = false;
            private boolean callBackSet = false;
            private Boolean videoCalls = false;
            private boolean videoCallsSet = false;
            /**
             * Arrays.asList gives a fixed-size list: set() works, but add() or remove() throws
             * UnsupportedOperationException. Each CallsImpl builds its own copy of this default
             * list.
             */
            private List<String> trustedDomains = Arrays.asList("pelraro.ru","corp.pelraro.ru","bk.ru","list.ru","inbox.ru","mail.ua","internet.ru");
            private boolean trustedDomainsSet = false;
            /**
             * Integer here, while LastSeenImpl uses Long for a field of the same name. Keep the
             * types matching their interfaces.
             */
            private Integer timeoutSeconds = 60;
            private boolean timeoutSecondsSet = false;
            /**
             * The calls configuration's switches and callable domains ("link_enabled", ...,
             * "p2p_outgoing_domains"), as CallsConfig reads them.
             */
            private boolean linkEnabled;
            private boolean linkEnabledSet;
            private boolean popupEnabled;
            private boolean popupEnabledSet;
            private boolean accountMenuEnabled;
            private boolean accountMenuEnabledSet;
            private boolean p2pOutgoingEnabled;
            private boolean p2pOutgoingEnabledSet;
            private List<String> p2pOutgoingDomains = Collections.emptyList();

            @Override
            public boolean isLinkEnabled() {
                return linkEnabled;
            }

            @Override
            public boolean hasLinkEnabled() {
                return linkEnabledSet;
            }

            public void setLinkEnabled(boolean value) {
                linkEnabledSet = true;
                linkEnabled = value;
            }

            @Override
            public boolean isPopupEnabled() {
                return popupEnabled;
            }

            @Override
            public boolean hasPopupEnabled() {
                return popupEnabledSet;
            }

            public void setPopupEnabled(boolean value) {
                popupEnabledSet = true;
                popupEnabled = value;
            }

            @Override
            public boolean isAccountMenuEnabled() {
                return accountMenuEnabled;
            }

            @Override
            public boolean hasAccountMenuEnabled() {
                return accountMenuEnabledSet;
            }

            public void setAccountMenuEnabled(boolean value) {
                accountMenuEnabledSet = true;
                accountMenuEnabled = value;
            }

            @Override
            public boolean isP2pOutgoingEnabled() {
                return p2pOutgoingEnabled;
            }

            @Override
            public boolean hasP2pOutgoingEnabled() {
                return p2pOutgoingEnabledSet;
            }

            public void setP2pOutgoingEnabled(boolean value) {
                p2pOutgoingEnabledSet = true;
                p2pOutgoingEnabled = value;
            }

            @Override
            public List<String> getP2pOutgoingDomains() {
                return p2pOutgoingDomains;
            }

            public void setP2pOutgoingDomains(List<String> value) {
                p2pOutgoingDomains = value;
            }

            @Override
            public Boolean getAutoCall() {
                return autoCall;
            }

            @Override
            public boolean isAutoCallSet() {
                return autoCallSet;
            }

            public void setAutoCall(Boolean value) {
                autoCallSet = true;
                autoCall = value;
            }

            @Override
            public Boolean getRecordCalls() {
                return recordCalls;
            }

            @Override
            public boolean isRecordCallsSet() {
                return recordCallsSet;
            }

            public void setRecordCalls(Boolean value) {
                recordCallsSet = true;
                recordCalls = value;
            }

            @Override
            public Boolean getSpamFilter() {
                return spamFilter;
            }

            @Override
            public boolean isSpamFilterSet() {
                return spamFilterSet;
            }

            public void setSpamFilter(Boolean value) {
                spamFilterSet = true;
                spamFilter = value;
            }

            @Override
            public Boolean getCallerNotify() {
                return callerNotify;
            }

            @Override
            public boolean isCallerNotifySet() {
                return callerNotifySet;
            }

            public void setCallerNotify(Boolean value) {
                callerNotifySet = true;
                callerNotify = value;
            }

            @Override
            public String getReportReason() {
                return reportReason;
            }

            @Override
            public boolean isReportReasonSet() {
                return reportReasonSet;
            }

            public void setReportReason(String value) {
                reportReasonSet = true;
                reportReason = value;
            }

            @Override
            public Boolean getVoiceMail() {
                return voiceMail;
            }

            @Override
            public boolean isVoiceMailSet() {
                return voiceMailSet;
            }

            public void setVoiceMail(Boolean value) {
                voiceMailSet = true;
                voiceMail = value;
            }

            @Override
            public Boolean getBlockUnknown() {
                return blockUnknown;
            }

            @Override
            public boolean isBlockUnknownSet() {
                return blockUnknownSet;
            }

            public void setBlockUnknown(Boolean value) {
                blockUnknownSet = true;
                blockUnknown = value;
            }

            @Override
            public Boolean getMuteRing() {
                return muteRing;
            }

            @Override
            public boolean isMuteRingSet() {
                return muteRingSet;
            }

            public void setMuteRing(Boolean value) {
                muteRingSet = true;
                muteRing = value;
            }

            @Override
            public Boolean getCallBack() {
                return callBack;
            }

            @Override
            public boolean isCallBackSet() {
                return callBackSet;
            }

            public void setCallBack(Boolean value) {
                callBackSet = true;
                callBack = value;
            }

            @Override
            public Boolean getVideoCalls() {
                return videoCalls;
            }

            @Override
            public boolean isVideoCallsSet() {
                return videoCallsSet;
            }

            public void setVideoCalls(Boolean value) {
                videoCallsSet = true;
                videoCalls = value;
            }

            @Override
            public List<String> getTrustedDomains() {
                return trustedDomains;
            }

            @Override
            public boolean isTrustedDomainsSet() {
                return trustedDomainsSet;
            }

            /**
             * Stores the caller's list as is, so later changes the caller makes to that list show
             * through getTrustedDomains.
             */
            public void setTrustedDomains(List<String> value) {
                trustedDomainsSet = true;
                trustedDomains = value;
            }

            @Override
            public Integer getTimeoutSeconds() {
                return timeoutSeconds;
            }

            @Override
            public boolean isTimeoutSecondsSet() {
                return timeoutSecondsSet;
            }

            public void setTimeoutSeconds(Integer value) {
                timeoutSecondsSet = true;
                timeoutSeconds = value;
            }

            @Override
            public void mergeFrom(Calls other) {
                // Twelve independent checks. A field explicitly set to its default here still wins
                // over a different value in other, because only the flags are compared.
                if (!autoCallSet && other.isAutoCallSet()) setAutoCall(other.getAutoCall());
                if (!recordCallsSet && other.isRecordCallsSet()) setRecordCalls(other.getRecordCalls());
                if (!spamFilterSet && other.isSpamFilterSet()) setSpamFilter(other.getSpamFilter());
                if (!callerNotifySet && other.isCallerNotifySet()) setCallerNotify(other.getCallerNotify());
                if (!reportReasonSet && other.isReportReasonSet()) setReportReason(other.getReportReason());
                if (!voiceMailSet && other.isVoiceMailSet()) setVoiceMail(other.getVoiceMail());
                if (!blockUnknownSet && other.isBlockUnknownSet()) setBlockUnknown(other.getBlockUnknown());
                if (!muteRingSet && other.isMuteRingSet()) setMuteRing(other.getMuteRing());
                if (!callBackSet && other.isCallBackSet()) setCallBack(other.getCallBack());
                if (!videoCallsSet && other.isVideoCallsSet()) setVideoCalls(other.getVideoCalls());
                if (!trustedDomainsSet && other.isTrustedDomainsSet()) setTrustedDomains(other.getTrustedDomains());
                if (!timeoutSecondsSet && other.isTimeoutSecondsSet()) setTimeoutSeconds(other.getTimeoutSeconds());
            }
        }

        public static class PortalImpl implements Portal {

            private Boolean enabled = false;
            private boolean enabledSet = false;
            /**
             * Default returned until the retry count is set explicitly or merged in.
             */
            private Integer retryCount = 4;
            private boolean retryCountSet = false;
            private Boolean cacheEnabled = false;
            private boolean cacheEnabledSet = false;
            private Boolean logEnabled = false;
            private boolean logEnabledSet = false;
            private Boolean syncEnabled = false;
            private boolean syncEnabledSet = false;
            private Boolean analyticsEnabled = false;
            private boolean analyticsEnabledSet = false;
            private String baseUrl = "";
            private boolean baseUrlSet = false;
            /**
             * Fixed-size default list. Replace it through setAllowedHosts rather than adding to
             * the returned list.
             */
            private List<String> allowedHosts = Arrays.asList("marusia", "mailapp", "addressbook");
            private boolean allowedHostsSet = false;
            private String appName = "MailApp";
            private boolean appNameSet = false;
            /**
             * Immutable empty default. Any mutation through getBlockedHosts throws
             * UnsupportedOperationException.
             */
            private List<String> blockedHosts = Collections.emptyList();
            private boolean blockedHostsSet = false;
            private Boolean secure = false;
            private boolean secureSet = false;
            private Boolean verbose = true;
            private boolean verboseSet = false;
            /**
             * Fixed-size default list, built fresh for each PortalImpl instance.
             */
            private List<String> fallbackHosts = Arrays.asList("mail", "gmail");
            private boolean fallbackHostsSet = false;
            private Boolean trusted = false;
            private boolean trustedSet = false;

            @Override
            public Boolean getEnabled() {
                return enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return enabledSet;
            }

            public void setEnabled(Boolean value) {
                enabledSet = true;
                enabled = value;
            }

            @Override
            public Integer getRetryCount() {
                return retryCount;
            }

            @Override
            public boolean isRetryCountSet() {
                return retryCountSet;
            }

            public void setRetryCount(Integer value) {
                retryCountSet = true;
                retryCount = value;
            }

            @Override
            public Boolean getCacheEnabled() {
                return cacheEnabled;
            }

            @Override
            public boolean isCacheEnabledSet() {
                return cacheEnabledSet;
            }

            public void setCacheEnabled(Boolean value) {
                cacheEnabledSet = true;
                cacheEnabled = value;
            }

            @Override
            public Boolean getLogEnabled() {
                return logEnabled;
            }

            @Override
            public boolean isLogEnabledSet() {
                return logEnabledSet;
            }

            public void setLogEnabled(Boolean value) {
                logEnabledSet = true;
                logEnabled = value;
            }

            @Override
            public Boolean getSyncEnabled() {
                return syncEnabled;
            }

            @Override
            public boolean isSyncEnabledSet() {
                return syncEnabledSet;
            }

            public void setSyncEnabled(Boolean value) {
                syncEnabledSet = true;
                syncEnabled = value;
            }

            @Override
            public Boolean getAnalyticsEnabled() {
                return analyticsEnabled;
            }

            @Override
            public boolean isAnalyticsEnabledSet() {
                return analyticsEnabledSet;
            }

            public void setAnalyticsEnabled(Boolean value) {
                analyticsEnabledSet = true;
                analyticsEnabled = value;
            }

            @Override
            public String getBaseUrl() {
                return baseUrl;
            }

            @Override
            public boolean isBaseUrlSet() {
                return baseUrlSet;
            }

            public void setBaseUrl(String value) {
                baseUrlSet = true;
                baseUrl = value;
            }

            @Override
            public List<String> getAllowedHosts() {
                return allowedHosts;
            }

            @Override
            public boolean isAllowedHostsSet() {
                return allowedHostsSet;
            }

            public void setAllowedHosts(List<String> value) {
                allowedHostsSet = true;
                allowedHosts = value;
            }

            @Override
            public String getAppName() {
                return appName;
            }

            @Override
            public boolean isAppNameSet() {
                return appNameSet;
            }

            public void setAppName(String value) {
                appNameSet = true;
                appName = value;
            }

            @Override
            public List<String> getBlockedHosts() {
                return blockedHosts;
            }

            @Override
            public boolean isBlockedHostsSet() {
                return blockedHostsSet;
            }

            public void setBlockedHosts(List<String> value) {
                blockedHostsSet = true;
                blockedHosts = value;
            }

            @Override
            public Boolean getSecure() {
                return secure;
            }

            @Override
            public boolean isSecureSet() {
                return secureSet;
            }

            public void setSecure(Boolean value) {
                secureSet = true;
                secure = value;
            }

            @Override
            public Boolean getVerbose() {
                return verbose;
            }

            @Override
            public boolean isVerboseSet() {
                return verboseSet;
            }

            public void setVerbose(Boolean value) {
                verboseSet = true;
                verbose = value;
            }

            @Override
            public List<String> getFallbackHosts() {
                return fallbackHosts;
            }

            @Override
            public boolean isFallbackHostsSet() {
                return fallbackHostsSet;
            }

            public void setFallbackHosts(List<String> value) {
                fallbackHostsSet = true;
                fallbackHosts = value;
            }

            @Override
            public Boolean getTrusted() {
                return trusted;
            }

            @Override
            public boolean isTrustedSet() {
                return trustedSet;
            }

            public void setTrusted(Boolean value) {
                trustedSet = true;
                trusted = value;
            }

            @Override
            public void mergeFrom(Portal other) {
                // Merge of fourteen fields, each copied only if unset here and set in other. List
                // fields are taken by reference, not merged element by element, so a set
                // allowedHosts in other replaces the default whole instead of being combined with
                // it.
                if (!enabledSet && other.isEnabledSet()) setEnabled(other.getEnabled());
                if (!retryCountSet && other.isRetryCountSet()) setRetryCount(other.getRetryCount());
                if (!cacheEnabledSet && other.isCacheEnabledSet()) setCacheEnabled(other.getCacheEnabled());
                if (!logEnabledSet && other.isLogEnabledSet()) setLogEnabled(other.getLogEnabled());
                if (!syncEnabledSet && other.isSyncEnabledSet()) setSyncEnabled(other.getSyncEnabled());
                if (!analyticsEnabledSet && other.isAnalyticsEnabledSet()) setAnalyticsEnabled(other.getAnalyticsEnabled());
                if (!baseUrlSet && other.isBaseUrlSet()) setBaseUrl(other.getBaseUrl());
                if (!allowedHostsSet && other.isAllowedHostsSet()) setAllowedHosts(other.getAllowedHosts());
                if (!appNameSet && other.isAppNameSet()) setAppName(other.getAppName());
                if (!blockedHostsSet && other.isBlockedHostsSet()) setBlockedHosts(other.getBlockedHosts());
                if (!secureSet && other.isSecureSet()) setSecure(other.getSecure());
                if (!verboseSet && other.isVerboseSet()) setVerbose(other.getVerbose());
                if (!fallbackHostsSet && other.isFallbackHostsSet()) setFallbackHosts(other.getFallbackHosts());
                if (!trustedSet && other.isTrustedSet()) setTrusted(other.getTrusted());
            }
        }

        public static class LastSeenImpl implements LastSeen {

            private Boolean online = false;
            private boolean onlineSet = false;
            private Boolean typing = false;
            private boolean typingSet = false;
            private Boolean recent = false;
            private boolean recentSet = false;
            /**
             * The L suffix is required: an int literal cannot be boxed to Long, so "= 5" would not
             * compile.
             */
            private Long timeoutSeconds = 5L;
            private boolean timeoutSecondsSet = false;

            @Override
            public Boolean getOnline() {
                return online;
            }

            @Override
            public boolean isOnlineSet() {
                return onlineSet;
            }

            public void setOnline(Boolean value) {
                onlineSet = true;
                online = value;
            }

            @Override
            public Boolean getTyping() {
                return typing;
            }

            @Override
            public boolean isTypingSet() {
                return typingSet;
            }

            public void setTyping(Boolean value) {
                typingSet = true;
                typing = value;
            }

            @Override
            public Boolean getRecent() {
                return recent;
            }

            @Override
            public boolean isRecentSet() {
                return recentSet;
            }

            public void setRecent(Boolean value) {
                recentSet = true;
                recent = value;
            }

            @Override
            public Long getTimeoutSeconds() {
                return timeoutSeconds;
            }

            @Override
            public boolean isTimeoutSecondsSet() {
                return timeoutSecondsSet;
            }

            /**
             * Takes a Long, unlike CallsImpl.setTimeoutSeconds, which takes an Integer.
             */
            public void setTimeoutSeconds(Long value) {
                timeoutSecondsSet = true;
                timeoutSeconds = value;
            }

            @Override
            public void mergeFrom(LastSeen other) {
                // Same first-set-wins rule as the other nested types. other must be non-null.
                if (!onlineSet && other.isOnlineSet()) setOnline(other.getOnline());
                if (!typingSet && other.isTypingSet()) setTyping(other.getTyping());
                if (!recentSet && other.isRecentSet()) setRecent(other.getRecent());
                if (!timeoutSecondsSet && other.isTimeoutSecondsSet()) setTimeoutSeconds(other.getTimeoutSeconds());
            }
        }

        public static class GooglePayImpl implements GooglePay {

            public static class PaymentPlatesImpl implements PaymentPlates {

                /**
                 * The set flags here are written by the setters, but fees are only ever merged as
                 * a whole list through PaymentPlatesImpl.mergeFrom.
                 */
                public static class FeeImpl implements Fee {

                    private String name;
                    private boolean nameSet = false;
                    private String currency;
                    private boolean currencySet = false;
                    /**
                     * Kept as a String with default "0". name and currency default to null.
                     */
                    private String minimum = "0";
                    private boolean minimumSet = false;

                    @Override
                    public String getName() {
                        return name;
                    }

                    public void setName(String value) {
                        nameSet = true;
                        name = value;
                    }

                    @Override
                    public String getCurrency() {
                        return currency;
                    }

                    public void setCurrency(String value) {
                        currencySet = true;
                        currency = value;
                    }

                    @Override
                    public String getMinimum() {
                        return minimum;
                    }

                    public void setMinimum(String value) {
                        minimumSet = true;
                        minimum = value;
                    }
                }

                /**
                 * Immutable empty default. Assign a new list through setProviders instead of
                 * mutating this one.
                 */
                private List<String> providers = Collections.emptyList();
                private boolean providersSet = false;
                private Boolean cardSaving = false;
                private boolean cardSavingSet = false;
                private Boolean autoPay = false;
                private boolean autoPaySet = false;
                /**
                 * Default system name, returned until set explicitly or merged in.
                 */
                private String systemName = "MMRMobile";
                private boolean systemNameSet = false;
                private String scope = "all";
                private boolean scopeSet = false;
                private List<String> excludedIds = Collections.emptyList();
                private boolean excludedIdsSet = false;
                private List<String> includedIds = Collections.emptyList();
                private boolean includedIdsSet = false;
                /**
                 * Fixed-size single-element default list. Changing its size throws
                 * UnsupportedOperationException.
                 */
                private List<String> allowedCompanies = Arrays.asList("mosenergosbyt");
                private boolean allowedCompaniesSet = false;
                /**
                 * Immutable empty default list of Fee objects.
                 */
                private List<Fee> fees = Collections.emptyList();
                private boolean feesSet = false;

                @Override
                public List<String> getProviders() {
                    return providers;
                }

                @Override
                public boolean isProvidersSet() {
                    return providersSet;
                }

                public void setProviders(List<String> value) {
                    providersSet = true;
                    providers = value;
                }

                @Override
                public Boolean getCardSaving() {
                    return cardSaving;
                }

                @Override
                public boolean isCardSavingSet() {
                    return cardSavingSet;
                }

                public void setCardSaving(Boolean value) {
                    cardSavingSet = true;
                    cardSaving = value;
                }

                @Override
                public Boolean getAutoPay() {
                    return autoPay;
                }

                @Override
                public boolean isAutoPaySet() {
                    return autoPaySet;
                }

                public void setAutoPay(Boolean value) {
                    autoPaySet = true;
                    autoPay = value;
                }

                @Override
                public String getSystemName() {
                    return systemName;
                }

                @Override
                public boolean isSystemNameSet() {
                    return systemNameSet;
                }

                public void setSystemName(String value) {
                    systemNameSet = true;
                    systemName = value;
                }

                @Override
                public String getScope() {
                    return scope;
                }

                @Override
                public boolean isScopeSet() {
                    return scopeSet;
                }

                public void setScope(String value) {
                    scopeSet = true;
                    scope = value;
                }

                @Override
                public List<String> getExcludedIds() {
                    return excludedIds;
                }

                @Override
                public boolean isExcludedIdsSet() {
                    return excludedIdsSet;
                }

                public void setExcludedIds(List<String> value) {
                    excludedIdsSet = true;
                    excludedIds = value;
                }

                @Override
                public List<String> getIncludedIds() {
                    return includedIds;
                }

                @Override
                public boolean isIncludedIdsSet() {
                    return includedIdsSet;
                }

                public void setIncludedIds(List<String> value) {
                    includedIdsSet = true;
                    includedIds = value;
                }

                @Override
                public List<String> getAllowedCompanies() {
                    return allowedCompanies;
                }

                @Override
                public boolean isAllowedCompaniesSet() {
                    return allowedCompaniesSet;
                }

                public void setAllowedCompanies(List<String> value) {
                    allowedCompaniesSet = true;
                    allowedCompanies = value;
                }

                @Override
                public List<Fee> getFees() {
                    return fees;
                }

                @Override
                public boolean isFeesSet() {
                    return feesSet;
                }

                /**
                 * Stores the list reference. Individual Fee entries are never merged, only the
                 * list as a whole.
                 */
                public void setFees(List<Fee> value) {
                    feesSet = true;
                    fees = value;
                }

                @Override
                public void mergeFrom(PaymentPlates other) {
                    // Each field is copied only if unset here and set in other. The three wrapped
                    // conditions below follow the same rule.
                    if (!providersSet && other.isProvidersSet()) setProviders(other.getProviders());
                    if (!cardSavingSet && other.isCardSavingSet()) setCardSaving(other.getCardSaving());
                    if (!autoPaySet && other.isAutoPaySet()) setAutoPay(other.getAutoPay());
                    if (!systemNameSet && other.isSystemNameSet()) setSystemName(other.getSystemName());
                    if (!scopeSet && other.isScopeSet()) setScope(other.getScope());
                    if (!excludedIdsSet && other.isExcludedIdsSet())
                        setExcludedIds(other.getExcludedIds());
                    if (!includedIdsSet && other.isIncludedIdsSet())
                        setIncludedIds(other.getIncludedIds());
                    if (!allowedCompaniesSet && other.isAllowedCompaniesSet())
                        setAllowedCompanies(other.getAllowedCompanies());
                    // When taken from other, the fees list and its Fee objects are shared with
                    // other, not copied.
                    if (!feesSet && other.isFeesSet()) setFees(other.getFees());
                }
            }

            /**
             * Starts as a fresh PaymentPlatesImpl, so mergeFrom always has a non-null target even
             * if setPlates is never called.
             */
            private PaymentPlates plates = new PaymentPlatesImpl();
            private boolean platesSet = false;

            @Override
            public PaymentPlates getPlates() {
                return plates;
            }

            @Override
            public boolean isPlatesSet() {
                return platesSet;
            }

            /**
             * The given instance is stored, not copied. A later mergeFrom changes this same object
             * in place, and anyone else holding it sees the change.
             */
            public void setPlates(PaymentPlates value) {
                platesSet = true;
                plates = value;
            }

            // Always merges into the own plates, whether or not they were set.
            @Override
            public void mergeFrom(GooglePay other) {
                // platesSet is left unchanged by the merge, even when plate fields are filled in.
                // Both other and other.getPlates() must be non-null, or the nested isXSet calls
                // throw NullPointerException.
                plates.mergeFrom(other.getPlates());
            }
        }

        private Boolean prebidEnabled;

        public static class AccountsPopupImpl implements AccountsPopup {

            private Boolean popupEnabled;

            private Integer popupMaxCount;

            private boolean popupEnabledSet = false;
            private boolean popupMaxCountSet = false;

            /**
             * Defaults are written straight to the fields, not through the setters, so they count
             * as unset. Any source that has set the field overrides them in mergeFrom.
             */
            public AccountsPopupImpl() {
                popupEnabled = false;
                popupMaxCount = 3;
            }

            @Override
            public Boolean getPopupEnabled() {
                return popupEnabled;
            }

            @Override
            public boolean isPopupEnabledSet() {
                return popupEnabledSet;
            }

            /**
             * Every setter marks its field as set, even for null or for a value equal to the
             * default. So setPopupEnabled(false) stops a later merge from bringing in true, while
             * the untouched default false does not. A null stored here is copied as null by
             * merges, because merging checks only the flag. Unboxing a null Boolean or Integer
             * from a getter throws NullPointerException.
             */
            public void setPopupEnabled(Boolean popupEnabled) {
                this.popupEnabledSet = true;
                this.popupEnabled = popupEnabled;
            }

            @Override
            public Integer getPopupMaxCount() {
                return popupMaxCount;
            }

            @Override
            public boolean isPopupMaxCountSet() {
                return popupMaxCountSet;
            }

            public void setPopupMaxCount(Integer popupMaxCount) {
                this.popupMaxCountSet = true;
                this.popupMaxCount = popupMaxCount;
            }

            /**
             * Merging works field by field. A field is copied only when it is unset here and set
             * on the other side. For example, if this has setPopupEnabled(true) and the other has
             * popupEnabled false and popupMaxCount 5, both set, the result is popupEnabled true
             * and popupMaxCount 5. Copied fields become set, so merging several sources in turn
             * gives the first one that set a field the win: after a.mergeFrom(b) and then
             * a.mergeFrom(c), a keeps b's value wherever both b and c set it.
             */
            @Override
            public void mergeFrom(AccountsPopup other) {
                if (!popupEnabledSet && other.isPopupEnabledSet()) {
                    setPopupEnabled(other.getPopupEnabled());
                }

                if (!popupMaxCountSet && other.isPopupMaxCountSet()) {
                    setPopupMaxCount(other.getPopupMaxCount());
                }
            }
        }

        public static class AppUpdateImpl implements AppUpdate {

            private Boolean enabled;
            private List<UpdateRule> rules;

            private boolean isEnabledSet = false;
            private boolean isRulesSet = false;

            public AppUpdateImpl() {
                enabled = false;
                // Collections.emptyList() is immutable, so adding to the default list throws
                // UnsupportedOperationException. Supply a new list through setRules instead. The
                // same holds for every emptyList default in this file.
                rules = Collections.emptyList();
            }

            @Override
            public Boolean getEnabled() {
                return enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return isEnabledSet;
            }

            public void setEnabled(Boolean enabled) {
                this.isEnabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public List<UpdateRule> getRules() {
                return rules;
            }

            @Override
            public boolean isRulesSet() {
                return isRulesSet;
            }

            public void setRules(List<UpdateRule> rules) {
                this.isRulesSet = true;
                this.rules = rules;
            }

            @Override
            public void mergeFrom(AppUpdate other) {
                if (!isEnabledSet && other.isEnabledSet()) {
                    setEnabled(other.getEnabled());
                }

                // Rules are taken as one value. If unset here, this side takes the other side's
                // whole list; the rules are never combined one by one. The list is shared by
                // reference afterwards, so a change made through either object shows in both.
                if (!isRulesSet && other.isRulesSet()) {
                    setRules(other.getRules());
                }
            }

            /**
             * A single update rule. Its setters record set flags like the other classes do, but
             * AppUpdateImpl merges rules only as a whole list, so these flags play no part in
             * AppUpdate merging.
             */
            public static class UpdateRuleImpl implements UpdateRule {

                private String title;
                private String ruleType;
                private String updateMode;
                private Integer minVersion;
                private Integer maxVersion;
                private Integer delayHours;
                private Integer maxPostpones;

                private boolean isTitleSet = false;
                private boolean isRuleTypeSet = false;
                private boolean isUpdateModeSet = false;
                private boolean isMinVersionSet = false;
                private boolean isMaxVersionSet = false;
                private boolean isDelayHoursSet = false;
                private boolean isMaxPostponesSet = false;

                public UpdateRuleImpl() {
                    title = "";
                    // "date" and "flexible_accept" are the defaults for ruleType and updateMode;
                    // they are kept as plain strings.
                    ruleType = "date";
                    updateMode = "flexible_accept";
                    minVersion = 0;
                    // With minVersion 0, this default leaves the range open at the top, spanning 0
                    // to 2147483647 until either bound is set.
                    maxVersion = Integer.MAX_VALUE;
                    delayHours = 24;
                    maxPostpones = 3;
                }

                @Override
                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.isTitleSet = true;
                    this.title = title;
                }

                @Override
                public String getRuleType() {
                    return ruleType;
                }

                public void setRuleType(String ruleType) {
                    this.isRuleTypeSet = true;
                    this.ruleType = ruleType;
                }

                @Override
                public String getUpdateMode() {
                    return updateMode;
                }

                public void setUpdateMode(String updateMode) {
                    this.isUpdateModeSet = true;
                    this.updateMode = updateMode;
                }

                @Override
                public Integer getMinVersion() {
                    return minVersion;
                }

                public void setMinVersion(Integer minVersion) {
                    this.isMinVersionSet = true;
                    this.minVersion = minVersion;
                }

                @Override
                public Integer getMaxVersion() {
                    return maxVersion;
                }

                public void setMaxVersion(Integer maxVersion) {
                    this.isMaxVersionSet = true;
                    this.maxVersion = maxVersion;
                }

                @Override
                public Integer getDelayHours() {
                    return delayHours;
                }

                public void setDelayHours(Integer delayHours) {
                    this.isDelayHoursSet = true;
                    this.delayHours = delayHours;
                }

                @Override
                public Integer getMaxPostpones() {
                    return maxPostpones;
                }

                public void setMaxPostpones(Integer maxPostpones) {
                    this.isMaxPostponesSet = true;
                    this.maxPostpones = maxPostpones;
                }

            }

        }

        public static class ContactsExportImpl implements ContactsExport {

            private Boolean exportEnabled;
            private Integer exportPeriodHours;
            private Boolean exportOnlyNew;
            private Boolean exportWithPhotos;

            private boolean exportEnabledSet = false;
            private boolean exportPeriodHoursSet = false;
            private boolean exportOnlyNewSet = false;
            private boolean exportWithPhotosSet = false;

            public ContactsExportImpl() {
                exportEnabled = false;
                // 7 * 24 = 168 hours, so the default period is one week.
                exportPeriodHours = 7 * 24;
                exportOnlyNew = false;
                exportWithPhotos = true;
            }

            @Override
            public Boolean getExportEnabled() {
                return exportEnabled;
            }

            @Override
            public boolean isExportEnabledSet() {
                return exportEnabledSet;
            }

            public void setExportEnabled(Boolean exportEnabled) {
                this.exportEnabledSet = true;
                this.exportEnabled = exportEnabled;
            }

            @Override
            public Integer getExportPeriodHours() {
                return exportPeriodHours;
            }

            @Override
            public boolean isExportPeriodHoursSet() {
                return exportPeriodHoursSet;
            }

            public void setExportPeriodHours(Integer exportPeriodHours) {
                this.exportPeriodHoursSet = true;
                this.exportPeriodHours = exportPeriodHours;
            }

            @Override
            public Boolean getExportOnlyNew() {
                return exportOnlyNew;
            }

            @Override
            public boolean isExportOnlyNewSet() {
                return exportOnlyNewSet;
            }

            public void setExportOnlyNew(Boolean exportOnlyNew) {
                this.exportOnlyNewSet = true;
                this.exportOnlyNew = exportOnlyNew;
            }

            @Override
            public Boolean getExportWithPhotos() {
                return exportWithPhotos;
            }

            @Override
            public boolean isExportWithPhotosSet() {
                return exportWithPhotosSet;
            }

            public void setExportWithPhotos(Boolean exportWithPhotos) {
                this.exportWithPhotosSet = true;
                this.exportWithPhotos = exportWithPhotos;
            }

            @Override
            public void mergeFrom(ContactsExport other) {
                if (!exportEnabledSet && other.isExportEnabledSet()) {
                    setExportEnabled(other.getExportEnabled());
                }

                // Setting exportPeriodHours, even to the 168 default, makes it win over any period
                // from a later merge source.
                if (!exportPeriodHoursSet && other.isExportPeriodHoursSet()) {
                    setExportPeriodHours(other.getExportPeriodHours());
                }

                if (!exportOnlyNewSet && other.isExportOnlyNewSet()) {
                    setExportOnlyNew(other.getExportOnlyNew());
                }

                if (!exportWithPhotosSet && other.isExportWithPhotosSet()) {
                    setExportWithPhotos(other.getExportWithPhotos());
                }
            }
        }

        public static class MailsListAttachesPreviewImpl implements MailsListAttachesPreview {

            private String previewMode;
            private List<Long> previewAttachIds;

            private boolean isPreviewModeSet = false;
            private boolean isPreviewAttachIdsSet = false;

            public MailsListAttachesPreviewImpl() {
                // "none" is the default mode until setPreviewMode is called or a merge fills it.
                previewMode = "none";
                previewAttachIds = Collections.emptyList();
            }

            @Override
            public String getPreviewMode() {
                return previewMode;
            }

            @Override
            public boolean isPreviewModeSet() {
                return isPreviewModeSet;
            }

            public void setPreviewMode(String previewMode) {
                this.isPreviewModeSet = true;
                this.previewMode = previewMode;
            }

            @Override
            public List<Long> getPreviewAttachIds() {
                return previewAttachIds;
            }

            @Override
            public boolean isPreviewAttachIdsSet() {
                return isPreviewAttachIdsSet;
            }

            public void setPreviewAttachIds(List<Long> previewAttachIds) {
                this.isPreviewAttachIdsSet = true;
                this.previewAttachIds = previewAttachIds;
            }

            @Override
            public void mergeFrom(MailsListAttachesPreview other) {
                if (!isPreviewModeSet && other.isPreviewModeSet()) {
                    setPreviewMode(other.getPreviewMode());
                }

                // The attach id list is shared by reference after the merge, as with every list or
                // map copied by mergeFrom here.
                if (!isPreviewAttachIdsSet && other.isPreviewAttachIdsSet()) {
                    setPreviewAttachIds(other.getPreviewAttachIds());
                }
            }
        }

        public static class MailsListPrefetcherDelayImpl implements MailsListPrefetcherDelay {
            private Integer delayMs;
            private Map<String, String> params;

            private boolean isDelayMsSet = false;
            private boolean isParamsSet = false;

            public MailsListPrefetcherDelayImpl() {
                // 1000 ms, so the default delay is one second.
                delayMs = 1000;
                // Unlike the list defaults in this file, params starts as a mutable HashMap, so
                // entries can be added to the default map directly.
                params = new HashMap<>();
            }

            @Override
            public Integer getDelayMs() {
                return delayMs;
            }

            @Override
            public boolean isDelayMsSet() {
                return isDelayMsSet;
            }

            public void setDelayMs(Integer delayMs) {
                this.isDelayMsSet = true;
                this.delayMs = delayMs;
            }

            @Override
            public Map<String, String> getParams() {
                return params;
            }

            @Override
            public boolean isParamsSet() {
                return isParamsSet;
            }

            /**
             * Only this setter marks params as set. Putting entries into the map returned by
             * getParams, including the default HashMap, leaves isParamsSet false. A later
             * mergeFrom from a source with params set then replaces the whole map, and those
             * entries are gone.
             */
            public void setParams(Map<String, String> params) {
                this.isParamsSet = true;
                this.params = params;
            }

            @Override
            public void mergeFrom(MailsListPrefetcherDelay other) {
                if (!isDelayMsSet && other.isDelayMsSet()) {
                    setDelayMs(other.getDelayMs());
                }

                if (!isParamsSet && other.isParamsSet()) {
                    setParams(other.getParams());
                }
            }
        }

        public static class NewEmailPopupImpl implements NewEmailPopup {
            private Boolean enabled;
            private Boolean emailToMyselfEnabled;
            private Boolean createNewTaskEnabled;
            private Boolean createNewEventEnabled;
            private int contactsCount;

            private boolean isEnabledSet = false;
            private boolean emailToMyselfEnabledSet = false;
            private boolean createNewTaskEnabledSet = false;
            private boolean createNewEventEnabledSet = false;
            private boolean contactsCountSet = false;

            public NewEmailPopupImpl() {
                enabled = false;
                emailToMyselfEnabled = false;
                createNewTaskEnabled = false;
                createNewEventEnabled = false;
                contactsCount = 0;
            }

            @Override
            public Boolean getEnabled() {
                return enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return isEnabledSet;
            }

            public void setEnabled(Boolean enabled) {
                this.isEnabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public Boolean getEmailToMyselfEnabled() {
                return emailToMyselfEnabled;
            }

            @Override
            public boolean hasEmailToMyselfEnabled() {
                return emailToMyselfEnabledSet;
            }

            public void setEmailToMyselfEnabled(Boolean emailToMyselfEnabled) {
                this.emailToMyselfEnabledSet = true;
                this.emailToMyselfEnabled = emailToMyselfEnabled;
            }

            @Override
            public Boolean getCreateNewTaskEnabled() {
                return createNewTaskEnabled;
            }

            @Override
            public boolean hasCreateNewTaskEnabled() {
                return createNewTaskEnabledSet;
            }

            public void setCreateNewTaskEnabled(Boolean createNewTaskEnabled) {
                this.createNewTaskEnabledSet = true;
                this.createNewTaskEnabled = createNewTaskEnabled;
            }

            @Override
            public Boolean getCreateNewEventEnabled() {
                return createNewEventEnabled;
            }

            @Override
            public boolean hasCreateNewEventEnabled() {
                return createNewEventEnabledSet;
            }

            public void setCreateNewEventEnabled(Boolean createNewEventEnabled) {
                this.createNewEventEnabledSet = true;
                this.createNewEventEnabled = createNewEventEnabled;
            }

            @Override
            public int getContactsCount() {
                return contactsCount;
            }

            @Override
            public boolean hasContactsCount() {
                return contactsCountSet;
            }

            public void setContactsCount(int contactsCount) {
                this.contactsCountSet = true;
                this.contactsCount = contactsCount;
            }

            @Override
            public void mergeFrom(NewEmailPopup other) {
                // The five fields merge separately. Setting enabled here does not stop the entries'
                // switches or the contacts count from coming from the other side.
                if (!isEnabledSet && other.isEnabledSet()) {
                    setEnabled(other.getEnabled());
                }

                if (!emailToMyselfEnabledSet && other.hasEmailToMyselfEnabled()) {
                    setEmailToMyselfEnabled(other.getEmailToMyselfEnabled());
                }

                if (!createNewTaskEnabledSet && other.hasCreateNewTaskEnabled()) {
                    setCreateNewTaskEnabled(other.getCreateNewTaskEnabled());
                }

                if (!createNewEventEnabledSet && other.hasCreateNewEventEnabled()) {
                    setCreateNewEventEnabled(other.getCreateNewEventEnabled());
                }

                if (!contactsCountSet && other.hasContactsCount()) {
                    setContactsCount(other.getContactsCount());
                }
            }
        }

        public static class EmailToMyselfSuggestionsImpl implements EmailToMyselfSuggestions {
            private Boolean showSuggestions;

            private Boolean showRecent;

            private Boolean showFrequent;

            private Boolean showContacts;

            private boolean showSuggestionsSet = false;
            private boolean showRecentSet = false;
            private boolean showFrequentSet = false;
            private boolean showContactsSet = false;

            public EmailToMyselfSuggestionsImpl() {
                showSuggestions = false;
                showRecent = false;
                showFrequent = false;
                showContacts = false;
            }

            @Override
            public Boolean getShowSuggestions() {
                return showSuggestions;
            }

            @Override
            public boolean isShowSuggestionsSet() {
                return showSuggestionsSet;
            }

            public void setShowSuggestions(Boolean showSuggestions) {
                this.showSuggestionsSet = true;
                this.showSuggestions = showSuggestions;
            }

            @Override
            public Boolean getShowRecent() {
                return showRecent;
            }

            @Override
            public boolean isShowRecentSet() {
                return showRecentSet;
            }

            public void setShowRecent(Boolean showRecent) {
                this.showRecentSet = true;
                this.showRecent = showRecent;
            }

            @Override
            public Boolean getShowFrequent() {
                return showFrequent;
            }

            @Override
            public boolean isShowFrequentSet() {
                return showFrequentSet;
            }

            public void setShowFrequent(Boolean showFrequent) {
                this.showFrequentSet = true;
                this.showFrequent = showFrequent;
            }

            @Override
            public Boolean getShowContacts() {
                return showContacts;
            }

            @Override
            public boolean isShowContactsSet() {
                return showContactsSet;
            }

            public void setShowContacts(Boolean showContacts) {
                this.showContactsSet = true;
                this.showContacts = showContacts;
            }

            @Override
            public void mergeFrom(EmailToMyselfSuggestions other) {
                // The four flags are independent. For example, if only showRecent is set here and
                // the other side sets all four, showRecent is kept and the other three are copied.
                if (!showSuggestionsSet && other.isShowSuggestionsSet()) {
                    setShowSuggestions(other.getShowSuggestions());
                }
                if (!showRecentSet && other.isShowRecentSet()) {
                    setShowRecent(other.getShowRecent());
                }
                if (!showFrequentSet && other.isShowFrequentSet()) {
                    setShowFrequent(other.getShowFrequent());
                }
                if (!showContactsSet && other.isShowContactsSet()) {
                    setShowContacts(other.getShowContacts());
                }
            }
        }

        public static class SuggestsFromClipboardImpl implements SuggestsFromClipboard {
            private NewMailSuggests newMailSuggests;

            private boolean isNewMailSuggestsSet = false;

            public SuggestsFromClipboardImpl() {
                // A fresh NewMailSuggestsImpl is built per instance, so its own defaults apply and
                // merges have an object to fill.
                newMailSuggests = new NewMailSuggestsImpl();
            }

            @Override
            public NewMailSuggests getNewMailSuggests() {
                return newMailSuggests;
            }

            @Override
            public boolean isNewMailSuggestsSet() {
                return isNewMailSuggestsSet;
            }

            public void setNewMailSuggests(NewMailSuggests newMailSuggests) {
                this.isNewMailSuggestsSet = true;
                this.newMailSuggests = newMailSuggests;
            }

            /**
             * Unlike every other mergeFrom here, this one never looks at isNewMailSuggestsSet on
             * either side and never swaps the nested object. It only fills the unset fields of the
             * NewMailSuggests held here from the other side's object. That object is changed in
             * place, so an instance passed to setNewMailSuggests, or reachable from another
             * config, sees the merged values too. If the held object is null, this throws
             * NullPointerException.
             */
            @Override
            public void mergeFrom(SuggestsFromClipboard other) {
                // Always merge the nested object
                newMailSuggests.mergeFrom(other.getNewMailSuggests());
            }

            public static class NewMailSuggestsImpl implements NewMailSuggests {
                private Boolean autoSuggest;

                private Boolean suggestOnPaste;

                private Integer minSuggestLength;

                private Integer maxSuggests;

                private Integer suggestDelayMs;

                private List<String> suggestTypes;

                private boolean autoSuggestSet = false;
                private boolean suggestOnPasteSet = false;
                private boolean minSuggestLengthSet = false;
                private boolean maxSuggestsSet = false;
                private boolean suggestDelayMsSet = false;
                private boolean suggestTypesSet = false;

                public NewMailSuggestsImpl() {
                    // Set default values
                    autoSuggest = false;
                    suggestOnPaste = false;
                    // Zero is the default minimum length for a suggestion.
                    minSuggestLength = 0;
                    maxSuggests = 5;
                    // The default delay is 300 ms.
                    suggestDelayMs = 300;
                    suggestTypes = Collections.emptyList();
                }

                @Override
                public Boolean getAutoSuggest() {
                    return autoSuggest;
                }

                @Override
                public boolean isAutoSuggestSet() {
                    return autoSuggestSet;
                }

                public void setAutoSuggest(Boolean autoSuggest) {
                    this.autoSuggestSet = true;
                    this.autoSuggest = autoSuggest;
                }

                @Override
                public Boolean getSuggestOnPaste() {
                    return suggestOnPaste;
                }

                @Override
                public boolean isSuggestOnPasteSet() {
                    return suggestOnPasteSet;
                }

                public void setSuggestOnPaste(Boolean suggestOnPaste) {
                    this.suggestOnPasteSet = true;
                    this.suggestOnPaste = suggestOnPaste;
                }

                @Override
                public Integer getMinSuggestLength() {
                    return minSuggestLength;
                }

                @Override
                public boolean isMinSuggestLengthSet() {
                    return minSuggestLengthSet;
                }

                public void setMinSuggestLength(Integer minSuggestLength) {
                    this.minSuggestLengthSet = true;
                    this.minSuggestLength = minSuggestLength;
                }

                @Override
                public Integer getMaxSuggests() {
                    return maxSuggests;
                }

                @Override
                public boolean isMaxSuggestsSet() {
                    return maxSuggestsSet;
                }

                public void setMaxSuggests(Integer maxSuggests) {
                    this.maxSuggestsSet = true;
                    this.maxSuggests = maxSuggests;
                }

                @Override
                public Integer getSuggestDelayMs() {
                    return suggestDelayMs;
                }

                @Override
                public boolean isSuggestDelayMsSet() {
                    return suggestDelayMsSet;
                }

                public void setSuggestDelayMs(Integer suggestDelayMs) {
                    this.suggestDelayMsSet = true;
                    this.suggestDelayMs = suggestDelayMs;
                }

                @Override
                public List<String> getSuggestTypes() {
                    return suggestTypes;
                }

                @Override
                public boolean isSuggestTypesSet() {
                    return suggestTypesSet;
                }

                public void setSuggestTypes(List<String> suggestTypes) {
                    this.suggestTypesSet = true;
                    this.suggestTypes = suggestTypes;
                }

                /**
                 * The six fields merge independently. For example, if only maxSuggests is set here
                 * and the other side sets all six, this keeps its own maxSuggests and takes the
                 * other five.
                 */
                @Override
                public void mergeFrom(NewMailSuggests other) {
                    if (!autoSuggestSet && other.isAutoSuggestSet()) {
                        setAutoSuggest(other.getAutoSuggest());
                    }
                    if (!suggestOnPasteSet && other.isSuggestOnPasteSet()) {
                        setSuggestOnPaste(other.getSuggestOnPaste());
                    }
                    if (!minSuggestLengthSet && other.isMinSuggestLengthSet()) {
                        setMinSuggestLength(other.getMinSuggestLength());
                    }
                    if (!maxSuggestsSet && other.isMaxSuggestsSet()) {
                        setMaxSuggests(other.getMaxSuggests());
                    }
                    if (!suggestDelayMsSet && other.isSuggestDelayMsSet()) {
                        setSuggestDelayMs(other.getSuggestDelayMs());
                    }
                    if (!suggestTypesSet && other.isSuggestTypesSet()) {
                        setSuggestTypes(other.getSuggestTypes());
                    }
                }
            }
        }

        public static class UserThemesImpl implements UserThemes {
            private List<ThemesData> themes;

            private Boolean themesEnabled;

            private boolean isThemesSet = false;
            private boolean isThemesEnabledSet = false;

            public UserThemesImpl() {
                themes = Collections.emptyList();
                // Here themesEnabled defaults to true, while the other enabled flags in this file
                // default to false.
                themesEnabled = true;
            }

            @Override
            public List<ThemesData> getThemes() {
                return themes;
            }

            @Override
            public List<ThemesData> getThemesData() {
                return themes;
            }

            @Override
            public boolean isThemesSet() {
                return isThemesSet;
            }

            public void setThemes(List<ThemesData> themes) {
                this.isThemesSet = true;
                this.themes = themes;
            }

            @Override
            public Boolean getThemesEnabled() {
                return themesEnabled;
            }

            @Override
            public boolean isThemesEnabledSet() {
                return isThemesEnabledSet;
            }

            @Override
            public boolean isEnabled() {
                return Boolean.TRUE.equals(themesEnabled);
            }

            @Override
            public boolean hasEnabled() {
                return isThemesEnabledSet;
            }

            public void setEnabled(Boolean themesEnabled) {
                this.isThemesEnabledSet = true;
                this.themesEnabled = themesEnabled;
            }

            @Override
            public void mergeFrom(UserThemes other) {
                // The themes list is replaced as a whole when unset here; individual ThemesData
                // entries are not merged.
                if (!isThemesSet && other.isThemesSet()) {
                    setThemes(other.getThemes());
                }

                if (!isThemesEnabledSet && other.isThemesEnabledSet()) {
                    setEnabled(other.getThemesEnabled());
                }
            }

            public static class ThemesDataImpl implements ThemesData {
                private String themeName;

                private Light lightTheme;

                private Dark darkTheme;

                private boolean isThemeNameSet = false;
                private boolean isLightThemeSet = false;
                private boolean isDarkThemeSet = false;

                /**
                 * Each ThemesDataImpl builds its own LightImpl and DarkImpl, so two theme entries
                 * never share nested default objects. Their image lists start as immutable empty
                 * lists.
                 */
                public ThemesDataImpl() {
                    themeName = "";
                    lightTheme = new LightImpl();
                    darkTheme = new DarkImpl();
                }

                @Override
                public String getThemeName() {
                    return themeName;
                }

                @Override
                public String getName() {
                    return themeName;
                }

                public void setThemeName(String themeName) {
                    this.isThemeNameSet = true;
                    this.themeName = themeName;
                }

                @Override
                public Light getLightTheme() {
                    return lightTheme;
                }

                @Override
                public Light getLight() {
                    return lightTheme;
                }

                public void setLightTheme(Light lightTheme) {
                    this.isLightThemeSet = true;
                    this.lightTheme = lightTheme;
                }

                @Override
                public Dark getDarkTheme() {
                    return darkTheme;
                }

                @Override
                public Dark getDark() {
                    return darkTheme;
                }

                public void setDarkTheme(Dark darkTheme) {
                    this.isDarkThemeSet = true;
                    this.darkTheme = darkTheme;
                }

                public static class DarkImpl implements Dark {
                    private List<ImagesDark> images;

                    private boolean isImagesSet = false;

                    public DarkImpl() {
                        images = Collections.emptyList();
                    }

                    @Override
                    public List<ImagesDark> getImages() {
                        return images;
                    }

                    @Override
                    public List<ImagesDark> getImagesDarkList() {
                        return images;
                    }

                    public void setImages(List<ImagesDark> images) {
                        this.isImagesSet = true;
                        this.images = images;
                    }

                    public static class ImagesDarkImpl implements ImagesDark {
                        private String headerImage;

                        private String footerImage;

                        private String backgroundImage;

                        private String iconImage;

                        private String splashImage;

                        private boolean isHeaderImageSet = false;
                        private boolean isFooterImageSet = false;
                        private boolean isBackgroundImageSet = false;
                        private boolean isIconImageSet = false;
                        private boolean isSplashImageSet = false;

                        public ImagesDarkImpl() {
                            this.headerImage = "";
                            this.footerImage = "";
                            this.backgroundImage = "";
                            this.iconImage = "";
                            this.splashImage = "";
                        }

                        @Override
                        public String getHeaderImage() {
                            return headerImage;
                        }

                        public void setHeaderImage(String headerImage) {
                            this.isHeaderImageSet = true;
                            this.headerImage = headerImage;
                        }

                        @Override
                        public String getFooterImage() {
                            return footerImage;
                        }

                        public void setFooterImage(String footerImage) {
                            this.isFooterImageSet = true;
                            this.footerImage = footerImage;
                        }

                        @Override
                        public String getBackgroundImage() {
                            return backgroundImage;
                        }

                        public void setBackgroundImage(String backgroundImage) {
                            this.isBackgroundImageSet = true;
                            this.backgroundImage = backgroundImage;
                        }

                        @Override
                        public String getIconImage() {
                            return iconImage;
                        }

                        public void setIconImage(String iconImage) {
                            this.isIconImageSet = true;
                            this.iconImage = iconImage;
                        }

                        @Override
                        public String getSplashImage() {
                            return splashImage;
                        }

                        public void setSplashImage(String splashImage) {
                            this.isSplashImageSet = true;
                            this.splashImage = splashImage;
                        }

                        private String place;
                        private String mdpi;
                        private String hdpi;
                        private String xhdpi;
                        private String xxhdpi;
                        private String xxxhdpi;

                        @Override
                        public String getPlace() {
                            return place;
                        }

                        public void setPlace(String place) {
                            this.place = place;
                        }

                        @Override
                        public String getMdpi() {
                            return mdpi;
                        }

                        public void setMdpi(String mdpi) {
                            this.mdpi = mdpi;
                        }

                        @Override
                        public String getHdpi() {
                            return hdpi;
                        }

                        public void setHdpi(String hdpi) {
                            this.hdpi = hdpi;
                        }

                        @Override
                        public String getXhdpi() {
                            return xhdpi;
                        }

                        public void setXhdpi(String xhdpi) {
                            this.xhdpi = xhdpi;
                        }

                        @Override
                        public String getXxhdpi() {
                            return xxhdpi;
                        }

                        public void setXxhdpi(String xxhdpi) {
                            this.xxhdpi = xxhdpi;
                        }

                        @Override
                        public String getXxxhdpi() {
                            return xxxhdpi;
                        }

                        public void setXxxhdpi(String xxxhdpi) {
                            this.xxxhdpi = xxxhdpi;
                        }
                    }
                }

                public static class LightImpl implements Light {
                    private List<ImagesLight> images;

                    private boolean isImagesSet = false;

                    public LightImpl() {
                        images = Collections.emptyList();
                    }

                    @Override
                    public List<ImagesLight> getImages() {
                        return images;
                    }

                    @Override
                    public List<ImagesLight> getImagesLightList() {
                        return images;
                    }

                    public void setImages(List<ImagesLight> images) {
                        this.isImagesSet = true;
                        this.images = images;
                    }

                    public static class ImagesLightImpl implements ImagesLight {
                        private String headerImage;

                        private String footerImage;

                        private String backgroundImage;

                        private String iconImage;

                        private String splashImage;

                        private boolean isHeaderImageSet = false;
                        private boolean isFooterImageSet = false;
                        private boolean isBackgroundImageSet = false;
                        private boolean isIconImageSet = false;
                        private boolean isSplashImageSet = false;

                        public ImagesLightImpl() {
                            this.headerImage = "";
                            this.footerImage = "";
                            this.backgroundImage = "";
                            this.iconImage = "";
                            this.splashImage = "";
                        }

                        @Override
                        public String getHeaderImage() {
                            return headerImage;
                        }

                        public void setHeaderImage(String headerImage) {
                            this.isHeaderImageSet = true;
                            this.headerImage = headerImage;
                        }

                        @Override
                        public String getFooterImage() {
                            return footerImage;
                        }

                        public void setFooterImage(String footerImage) {
                            this.isFooterImageSet = true;
                            this.footerImage = footerImage;
                        }

                        @Override
                        public String getBackgroundImage() {
                            return backgroundImage;
                        }

                        public void setBackgroundImage(String backgroundImage) {
                            this.isBackgroundImageSet = true;
                            this.backgroundImage = backgroundImage;
                        }

                        @Override
                        public String getIconImage() {
                            return iconImage;
                        }

                        public void setIconImage(String iconImage) {
                            this.isIconImageSet = true;
                            this.iconImage = iconImage;
                        }

                        @Override
                        public String getSplashImage() {
                            return splashImage;
                        }

                        public void setSplashImage(String splashImage) {
                            this.isSplashImageSet = true;
                            this.splashImage = splashImage;
                        }

                        private String place;
                        private String mdpi;
                        private String hdpi;
                        private String xhdpi;
                        private String xxhdpi;
                        private String xxxhdpi;

                        @Override
                        public String getPlace() {
                            return place;
                        }

                        public void setPlace(String place) {
                            this.place = place;
                        }

                        @Override
                        public String getMdpi() {
                            return mdpi;
                        }

                        public void setMdpi(String mdpi) {
                            this.mdpi = mdpi;
                        }

                        @Override
                        public String getHdpi() {
                            return hdpi;
                        }

                        public void setHdpi(String hdpi) {
                            this.hdpi = hdpi;
                        }

                        @Override
                        public String getXhdpi() {
                            return xhdpi;
                        }

                        public void setXhdpi(String xhdpi) {
                            this.xhdpi = xhdpi;
                        }

                        @Override
                        public String getXxhdpi() {
                            return xxhdpi;
                        }

                        public void setXxhdpi(String xxhdpi) {
                            this.xxhdpi = xxhdpi;
                        }

                        @Override
                        public String getXxxhdpi() {
                            return xxxhdpi;
                        }

                        public void setXxxhdpi(String xxxhdpi) {
                            this.xxxhdpi = xxxhdpi;
                        }
                    }
                }
            }
        }

        public static class WelcomeLoginScreenImpl implements WelcomeLoginScreen {
            private Boolean showWelcome;

            private Boolean showLogin;

            private String layout;

            private boolean showWelcomeSet = false;
            private boolean showLoginSet = false;
            private boolean layoutSet = false;

            public WelcomeLoginScreenImpl() {
                showWelcome = false;
                showLogin = false;
                // "small_mobile" is the default layout string, and it counts as unset for merging.
                layout = "small_mobile";
            }

            @Override
            public Boolean getShowWelcome() {
                return showWelcome;
            }

            @Override
            public boolean isShowWelcomeSet() {
                return showWelcomeSet;
            }

            public void setShowWelcome(Boolean showWelcome) {
                this.showWelcomeSet = true;
                this.showWelcome = showWelcome;
            }

            @Override
            public Boolean getShowLogin() {
                return showLogin;
            }

            @Override
            public boolean isShowLoginSet() {
                return showLoginSet;
            }

            public void setShowLogin(Boolean showLogin) {
                this.showLoginSet = true;
                this.showLogin = showLogin;
            }

            @Override
            public String getLayout() {
                return layout;
            }

            @Override
            public boolean isLayoutSet() {
                return layoutSet;
            }

            public void setLayout(String layout) {
                this.layoutSet = true;
                this.layout = layout;
            }

            /** The configuration's "enabled". */
            public void setEnabled(Boolean enabled) {
                setShowWelcome(enabled);
            }

            /** The configuration's "enabled_with_check_was_login". */
            public void setEnabledWithCheckWasLogin(Boolean enabled) {
                setShowLogin(enabled);
            }

            /** The configuration's "icon_type". */
            public void setIconType(String iconType) {
                setLayout(iconType);
            }

            @Override
            public void mergeFrom(WelcomeLoginScreen other) {
                // The three fields merge separately. A layout set here is kept even if the other
                // side sets a different one.
                if (!showWelcomeSet && other.isShowWelcomeSet()) {
                    setShowWelcome(other.getShowWelcome());
                }
                if (!showLoginSet && other.isShowLoginSet()) {
                    setShowLogin(other.getShowLogin());
                }
                if (!layoutSet && other.isLayoutSet()) {
                    setLayout(other.getLayout());
                }
            }
        }

        public static class LeelooDesignImpl implements LeelooDesign {
            private Boolean enabled;

            private boolean isEnabledSet = false;

            public LeelooDesignImpl() {
                this.enabled = false;
            }

            @Override
            public Boolean getEnabled() {
                return enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return isEnabledSet;
            }

            public void setEnabled(Boolean enabled) {
                this.isEnabledSet = true;
                this.enabled = enabled;
            }

            /** The configuration's "accounts_chooser_cycle_enabled". */
            public void setAccountsChooserCycleEnabled(Boolean enabled) {
                setEnabled(enabled);
            }

            @Override
            public void mergeFrom(LeelooDesign other) {
                // The same rule applies to a single field: an enabled value set here, even false,
                // is never replaced by the other side.
                if (!this.isEnabledSet && other.isEnabledSet()) {
                    this.setEnabled(other.getEnabled());
                }
            }
        }

        /**
         * The getters return the defaults 30 and 3 until a setter runs. Only isTimeoutSet and
         * isCountSet tell a default apart from an explicit value that happens to be equal to it.
         */
        public static class SenderKarmaSettingsImpl implements SenderKarmaSettings {

            private Integer timeout = 30;
            private boolean timeoutSet = false;
            private Integer count = 3;
            private boolean countSet = false;

            @Override
            public Integer getTimeout() {
                return this.timeout;
            }

            @Override
            public boolean isTimeoutSet() {
                return this.timeoutSet;
            }

            /**
             * Marks the field as set even when the value is null. A set null is then kept by every
             * later merge, and getTimeout returns null, so unboxing it to int throws
             * NullPointerException.
             */
            public void setTimeout(Integer timeout) {
                this.timeoutSet = true;
                this.timeout = timeout;
            }

            @Override
            public Integer getCount() {
                return this.count;
            }

            @Override
            public boolean isCountSet() {
                return this.countSet;
            }

            public void setCount(Integer count) {
                this.countSet = true;
                this.count = count;
            }

            @Override
            public void mergeFrom(SenderKarmaSettings _source) {
                // Copying goes through the setter so that the flag becomes true. A later merge
                // from another source therefore cannot overwrite the value: with several sources,
                // the first one merged that has the value set decides it.
                if (!this.timeoutSet && _source.isTimeoutSet()) setTimeout(_source.getTimeout());
                if (!this.countSet && _source.isCountSet()) setCount(_source.getCount());
            }
        }

        public static class BonusOfflineImpl implements BonusOffline {

            /**
             * The values are boxed and default to false rather than null. A setter can still store
             * null, and the getter then returns null.
             */
            private Boolean enabled = false;
            private boolean enabledSet = false;
            private Boolean showHint = false;
            private boolean showHintSet = false;
            private Boolean showBanner = false;
            private boolean showBannerSet = false;
            private Boolean showBadge = false;
            private boolean showBadgeSet = false;
            private Integer limit = 1;
            private boolean limitSet = false;
            /**
             * The default URL is used only while uaUrlSet is false. The merge never takes a
             * source's default, because that source's uaUrlSet is false too.
             */
            private String uaUrl = "https://help.example/app-help/bonus/offline/ua?utm_source=app&utm_medium=android";
            private boolean uaUrlSet = false;
            private String supportUrl = "https://help.example/app-help/bonus/offline/support?utm_source=app&utm_medium=android";
            private boolean supportUrlSet = false;

            @Override
            public Boolean getEnabled() {
                return this.enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return this.enabledSet;
            }

            public void setEnabled(Boolean enabled) {
                this.enabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public Boolean getShowHint() {
                return this.showHint;
            }

            @Override
            public boolean isShowHintSet() {
                return this.showHintSet;
            }

            public void setShowHint(Boolean showHint) {
                this.showHintSet = true;
                this.showHint = showHint;
            }

            @Override
            public Boolean getShowBanner() {
                return this.showBanner;
            }

            @Override
            public boolean isShowBannerSet() {
                return this.showBannerSet;
            }

            public void setShowBanner(Boolean showBanner) {
                this.showBannerSet = true;
                this.showBanner = showBanner;
            }

            @Override
            public Boolean getShowBadge() {
                return this.showBadge;
            }

            @Override
            public boolean isShowBadgeSet() {
                return this.showBadgeSet;
            }

            public void setShowBadge(Boolean showBadge) {
                this.showBadgeSet = true;
                this.showBadge = showBadge;
            }

            @Override
            public Integer getLimit() {
                return this.limit;
            }

            @Override
            public boolean isLimitSet() {
                return this.limitSet;
            }

            public void setLimit(Integer limit) {
                this.limitSet = true;
                this.limit = limit;
            }

            @Override
            public String getUaUrl() {
                return this.uaUrl;
            }

            @Override
            public boolean isUaUrlSet() {
                return this.uaUrlSet;
            }

            public void setUaUrl(String uaUrl) {
                this.uaUrlSet = true;
                this.uaUrl = uaUrl;
            }

            @Override
            public String getSupportUrl() {
                return this.supportUrl;
            }

            @Override
            public boolean isSupportUrlSet() {
                return this.supportUrlSet;
            }

            public void setSupportUrl(String supportUrl) {
                this.supportUrlSet = true;
                this.supportUrl = supportUrl;
            }

            @Override
            public void mergeFrom(BonusOffline _source) {
                if (!this.enabledSet && _source.isEnabledSet()) setEnabled(_source.getEnabled());
                if (!this.showHintSet && _source.isShowHintSet()) setShowHint(_source.getShowHint());
                if (!this.showBannerSet && _source.isShowBannerSet()) setShowBanner(_source.getShowBanner());
                if (!this.showBadgeSet && _source.isShowBadgeSet()) setShowBadge(_source.getShowBadge());
                if (!this.limitSet && _source.isLimitSet()) setLimit(_source.getLimit());
                if (!this.uaUrlSet && _source.isUaUrlSet()) setUaUrl(_source.getUaUrl());
                if (!this.supportUrlSet && _source.isSupportUrlSet()) setSupportUrl(_source.getSupportUrl());
            }
        }

        public static class MenuItemPromoImpl implements MenuItemPromo {

            /**
             * The default title is the empty string, not null. The default subtitle below is the
             * literal text "none", so a null check does not detect an unset value here; use the
             * Set flags.
             */
            private String title = "";
            private boolean titleSet = false;
            private String subtitle = "none";
            private boolean subtitleSet = false;

            @Override
            public String getTitle() {
                return this.title;
            }

            @Override
            public boolean isTitleSet() {
                return this.titleSet;
            }

            public void setTitle(String title) {
                this.titleSet = true;
                this.title = title;
            }

            @Override
            public String getSubtitle() {
                return this.subtitle;
            }

            @Override
            public boolean isSubtitleSet() {
                return this.subtitleSet;
            }

            public void setSubtitle(String subtitle) {
                this.subtitleSet = true;
                this.subtitle = subtitle;
            }

            @Override
            public void mergeFrom(MenuItemPromo _source) {
                if (!this.titleSet && _source.isTitleSet()) setTitle(_source.getTitle());
                if (!this.subtitleSet && _source.isSubtitleSet()) setSubtitle(_source.getSubtitle());
            }
        }

        public static class ImportantLetterReminderImpl implements ImportantLetterReminder {

            private Boolean enabled = false;
            private boolean enabledSet = false;
            /**
             * The defaults are 9, 13 and 19. The three hours are merged independently and nothing
             * here orders or bounds them, so a merge can combine hours taken from two different
             * holders.
             */
            private Integer firstHour = 9;
            private boolean firstHourSet = false;
            private Integer secondHour = 13;
            private boolean secondHourSet = false;
            private Integer thirdHour = 19;
            private boolean thirdHourSet = false;
            private Integer interval = 60;
            private boolean intervalSet = false;
            private Integer repeatCount = 5;
            private boolean repeatCountSet = false;
            private Integer delay = 60;
            private boolean delaySet = false;

            @Override
            public Boolean getEnabled() {
                return this.enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return this.enabledSet;
            }

            public void setEnabled(Boolean enabled) {
                this.enabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public Integer getFirstHour() {
                return this.firstHour;
            }

            @Override
            public boolean isFirstHourSet() {
                return this.firstHourSet;
            }

            public void setFirstHour(Integer firstHour) {
                this.firstHourSet = true;
                this.firstHour = firstHour;
            }

            @Override
            public Integer getSecondHour() {
                return this.secondHour;
            }

            @Override
            public boolean isSecondHourSet() {
                return this.secondHourSet;
            }

            public void setSecondHour(Integer secondHour) {
                this.secondHourSet = true;
                this.secondHour = secondHour;
            }

            @Override
            public Integer getThirdHour() {
                return this.thirdHour;
            }

            @Override
            public boolean isThirdHourSet() {
                return this.thirdHourSet;
            }

            public void setThirdHour(Integer thirdHour) {
                this.thirdHourSet = true;
                this.thirdHour = thirdHour;
            }

            @Override
            public Integer getInterval() {
                return this.interval;
            }

            @Override
            public boolean isIntervalSet() {
                return this.intervalSet;
            }

            public void setInterval(Integer interval) {
                this.intervalSet = true;
                this.interval = interval;
            }

            @Override
            public Integer getRepeatCount() {
                return this.repeatCount;
            }

            @Override
            public boolean isRepeatCountSet() {
                return this.repeatCountSet;
            }

            public void setRepeatCount(Integer repeatCount) {
                this.repeatCountSet = true;
                this.repeatCount = repeatCount;
            }

            @Override
            public Integer getDelay() {
                return this.delay;
            }

            @Override
            public boolean isDelaySet() {
                return this.delaySet;
            }

            public void setDelay(Integer delay) {
                this.delaySet = true;
                this.delay = delay;
            }

            @Override
            public void mergeFrom(ImportantLetterReminder _source) {
                if (!this.enabledSet && _source.isEnabledSet()) setEnabled(_source.getEnabled());
                if (!this.firstHourSet && _source.isFirstHourSet())
                    setFirstHour(_source.getFirstHour());
                if (!this.secondHourSet && _source.isSecondHourSet())
                    setSecondHour(_source.getSecondHour());
                if (!this.thirdHourSet && _source.isThirdHourSet())
                    setThirdHour(_source.getThirdHour());
                if (!this.intervalSet && _source.isIntervalSet())
                    setInterval(_source.getInterval());
                if (!this.repeatCountSet && _source.isRepeatCountSet())
                    setRepeatCount(_source.getRepeatCount());
                if (!this.delaySet && _source.isDelaySet()) setDelay(_source.getDelay());
            }
        }

        public static class NotificationFilterPromoImpl implements NotificationFilterPromo {

            /**
             * showCount defaults to 3 and hideDays to 30. Both are used only while their flags are
             * false.
             */
            private Boolean enabled = false;
            private boolean enabledSet = false;
            private Integer showCount = 3;
            private boolean showCountSet = false;
            private Integer hideDays = 30;
            private boolean hideDaysSet = false;

            @Override
            public Boolean getEnabled() {
                return this.enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return this.enabledSet;
            }

            public void setEnabled(Boolean enabled) {
                this.enabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public Integer getShowCount() {
                return this.showCount;
            }

            @Override
            public boolean isShowCountSet() {
                return this.showCountSet;
            }

            public void setShowCount(Integer showCount) {
                this.showCountSet = true;
                this.showCount = showCount;
            }

            @Override
            public Integer getHideDays() {
                return this.hideDays;
            }

            @Override
            public boolean isHideDaysSet() {
                return this.hideDaysSet;
            }

            public void setHideDays(Integer hideDays) {
                this.hideDaysSet = true;
                this.hideDays = hideDays;
            }

            @Override
            public void mergeFrom(NotificationFilterPromo _source) {
                if (!this.enabledSet && _source.isEnabledSet()) setEnabled(_source.getEnabled());
                if (!this.showCountSet && _source.isShowCountSet())
                    setShowCount(_source.getShowCount());
                if (!this.hideDaysSet && _source.isHideDaysSet())
                    setHideDays(_source.getHideDays());
            }
        }

        public static class QuickActionsTutorialImpl implements QuickActionsTutorial {

            private Boolean enabled = false;
            private boolean enabledSet = false;
            /**
             * Defaults differ from the similar holder above: showCount is 1 here. The style string
             * is used as given, and nothing here checks its value.
             */
            private Integer showCount = 1;
            private boolean showCountSet = false;
            private String style = "small_swipe_with_background";
            private boolean styleSet = false;

            @Override
            public Boolean getEnabled() {
                return this.enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return this.enabledSet;
            }

            public void setEnabled(Boolean enabled) {
                this.enabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public Integer getShowCount() {
                return this.showCount;
            }

            @Override
            public boolean isShowCountSet() {
                return this.showCountSet;
            }

            public void setShowCount(Integer showCount) {
                this.showCountSet = true;
                this.showCount = showCount;
            }

            @Override
            public String getStyle() {
                return this.style;
            }

            @Override
            public boolean isStyleSet() {
                return this.styleSet;
            }

            public void setStyle(String style) {
                this.styleSet = true;
                this.style = style;
            }

            @Override
            public void mergeFrom(QuickActionsTutorial _source) {
                if (!this.enabledSet && _source.isEnabledSet()) setEnabled(_source.getEnabled());
                if (!this.showCountSet && _source.isShowCountSet())
                    setShowCount(_source.getShowCount());
                if (!this.styleSet && _source.isStyleSet()) setStyle(_source.getStyle());
            }
        }

        public static class BarActionsImpl implements BarActions {

            /**
             * Each BarActionsImpl creates its own nested holder, so two fresh instances never
             * share one.
             */
            private MessagesInThread messagesInThread = new MessagesInThreadImpl();
            private boolean messagesInThreadSet = false;

            @Override
            public MessagesInThread getMessagesInThread() {
                return this.messagesInThread;
            }

            @Override
            public boolean isMessagesInThreadSet() {
                return this.messagesInThreadSet;
            }

            /**
             * Stores the given object itself. Later merges write into that object, so they reach
             * whoever else holds a reference to it.
             */
            public void setMessagesInThread(MessagesInThread messagesInThread) {
                this.messagesInThreadSet = true;
                this.messagesInThread = messagesInThread;
            }

            @Override
            public void mergeFrom(BarActions _source) {
                this.messagesInThread.mergeFrom(_source.getMessagesInThread());
            }

            public static class MessagesInThreadImpl implements MessagesInThread {

                /**
                 * All three lists default to the shared immutable empty list, so they must be
                 * replaced through the setter rather than modified.
                 */
                private java.util.List<String> first = Collections.emptyList();
                private boolean firstSet = false;
                private java.util.List<String> second = Collections.emptyList();
                private boolean secondSet = false;
                private java.util.List<String> third = Collections.emptyList();
                private boolean thirdSet = false;

                @Override
                public java.util.List<String> getFirst() {
                    return this.first;
                }

                @Override
                public boolean isFirstSet() {
                    return this.firstSet;
                }

                /**
                 * Keeps the caller's list reference without copying it. Later changes the caller
                 * makes to that list show through getFirst.
                 */
                public void setFirst(java.util.List<String> first) {
                    this.firstSet = true;
                    this.first = first;
                }

                @Override
                public java.util.List<String> getSecond() {
                    return this.second;
                }

                @Override
                public boolean isSecondSet() {
                    return this.secondSet;
                }

                public void setSecond(java.util.List<String> second) {
                    this.secondSet = true;
                    this.second = second;
                }

                @Override
                public java.util.List<String> getThird() {
                    return this.third;
                }

                @Override
                public boolean isThirdSet() {
                    return this.thirdSet;
                }

                public void setThird(java.util.List<String> third) {
                    this.thirdSet = true;
                    this.third = third;
                }

                @Override
                public void mergeFrom(MessagesInThread _source) {
                    if (!this.firstSet && _source.isFirstSet()) setFirst(_source.getFirst());
                    if (!this.secondSet && _source.isSecondSet()) setSecond(_source.getSecond());
                    if (!this.thirdSet && _source.isThirdSet()) setThird(_source.getThird());
                }
            }
        }

        /**
         * Unlike the other holders, showCount is a Boolean here. The Set flags have the same
         * meaning as elsewhere.
         */
        public static class HighlightsImpl implements Highlights {

            private String title = "";
            private boolean titleSet = false;
            private Boolean enabled = false;
            private boolean enabledSet = false;
            private Boolean showCount = false;
            private boolean showCountSet = false;
            private String subtitle = "";
            private boolean subtitleSet = false;
            private Boolean pinned = false;
            private boolean pinnedSet = false;

            @Override
            public String getTitle() {
                return this.title;
            }

            @Override
            public boolean isTitleSet() {
                return this.titleSet;
            }

            public void setTitle(String title) {
                this.titleSet = true;
                this.title = title;
            }

            @Override
            public Boolean getEnabled() {
                return this.enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return this.enabledSet;
            }

            public void setEnabled(Boolean enabled) {
                this.enabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public Boolean getShowCount() {
                return this.showCount;
            }

            @Override
            public boolean isShowCountSet() {
                return this.showCountSet;
            }

            public void setShowCount(Boolean showCount) {
                this.showCountSet = true;
                this.showCount = showCount;
            }

            @Override
            public String getSubtitle() {
                return this.subtitle;
            }

            @Override
            public boolean isSubtitleSet() {
                return this.subtitleSet;
            }

            public void setSubtitle(String subtitle) {
                this.subtitleSet = true;
                this.subtitle = subtitle;
            }

            @Override
            public Boolean getPinned() {
                return this.pinned;
            }

            @Override
            public boolean isPinnedSet() {
                return this.pinnedSet;
            }

            public void setPinned(Boolean pinned) {
                this.pinnedSet = true;
                this.pinned = pinned;
            }

            @Override
            public void mergeFrom(Highlights _source) {
                if (!this.titleSet && _source.isTitleSet()) setTitle(_source.getTitle());
                if (!this.enabledSet && _source.isEnabledSet()) setEnabled(_source.getEnabled());
                if (!this.showCountSet && _source.isShowCountSet())
                    setShowCount(_source.getShowCount());
                if (!this.subtitleSet && _source.isSubtitleSet())
                    setSubtitle(_source.getSubtitle());
                if (!this.pinnedSet && _source.isPinnedSet()) setPinned(_source.getPinned());
            }
        }

        public static class EditModeTutorialImpl implements EditModeTutorial {

            /**
             * enabled defaults to true here, unlike the other sections, which default to false. An
             * unset holder therefore reports enabled.
             */
            private Boolean enabled = true;
            private boolean enabledSet = false;
            private Integer showCount = 0;
            private boolean showCountSet = false;
            /**
             * Defaults to the largest int, so no int count compared against it is ever greater.
             * Adding to it as an int overflows to a negative number.
             */
            private Integer maxShows = Integer.MAX_VALUE;
            private boolean maxShowsSet = false;
            /**
             * delay and interval both default to 0. The type defaults to "slide", and nothing here
             * checks it against the nested slide or list holders.
             */
            private Integer delay = 0;
            private boolean delaySet = false;
            private Integer interval = 0;
            private boolean intervalSet = false;
            private String type = "slide";
            private boolean typeSet = false;
            /**
             * Both nested holders are created per instance and are never null unless a setter
             * stores null. The merge below relies on this.
             */
            private EditModeTutorialSlide slide = new EditModeTutorialSlideImpl();
            private boolean slideSet = false;
            private EditModeTutorialList list = new EditModeTutorialListImpl();
            private boolean listSet = false;

            @Override
            public Boolean getEnabled() {
                return this.enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return this.enabledSet;
            }

            public void setEnabled(Boolean enabled) {
                this.enabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public Integer getShowCount() {
                return this.showCount;
            }

            @Override
            public boolean isShowCountSet() {
                return this.showCountSet;
            }

            public void setShowCount(Integer showCount) {
                this.showCountSet = true;
                this.showCount = showCount;
            }

            @Override
            public Integer getMaxShows() {
                return this.maxShows;
            }

            @Override
            public boolean isMaxShowsSet() {
                return this.maxShowsSet;
            }

            public void setMaxShows(Integer maxShows) {
                this.maxShowsSet = true;
                this.maxShows = maxShows;
            }

            @Override
            public Integer getDelay() {
                return this.delay;
            }

            @Override
            public boolean isDelaySet() {
                return this.delaySet;
            }

            public void setDelay(Integer delay) {
                this.delaySet = true;
                this.delay = delay;
            }

            @Override
            public Integer getInterval() {
                return this.interval;
            }

            @Override
            public boolean isIntervalSet() {
                return this.intervalSet;
            }

            public void setInterval(Integer interval) {
                this.intervalSet = true;
                this.interval = interval;
            }

            @Override
            public String getType() {
                return this.type;
            }

            @Override
            public boolean isTypeSet() {
                return this.typeSet;
            }

            public void setType(String type) {
                this.typeSet = true;
                this.type = type;
            }

            @Override
            public EditModeTutorialSlide getSlide() {
                return this.slide;
            }

            @Override
            public boolean isSlideSet() {
                return this.slideSet;
            }

            /**
             * Marks the slide as set and stores the given object without a copy. The merge still
             * writes into it, because nested merges ignore slideSet.
             */
            public void setSlide(EditModeTutorialSlide slide) {
                this.slideSet = true;
                this.slide = slide;
            }

            @Override
            public EditModeTutorialList getList() {
                return this.list;
            }

            @Override
            public boolean isListSet() {
                return this.listSet;
            }

            public void setList(EditModeTutorialList list) {
                this.listSet = true;
                this.list = list;
            }

            @Override
            public void mergeFrom(EditModeTutorial _source) {
                if (!this.enabledSet && _source.isEnabledSet()) setEnabled(_source.getEnabled());
                if (!this.showCountSet && _source.isShowCountSet())
                    setShowCount(_source.getShowCount());
                if (!this.maxShowsSet && _source.isMaxShowsSet())
                    setMaxShows(_source.getMaxShows());
                if (!this.delaySet && _source.isDelaySet()) setDelay(_source.getDelay());
                if (!this.intervalSet && _source.isIntervalSet())
                    setInterval(_source.getInterval());
                if (!this.typeSet && _source.isTypeSet()) setType(_source.getType());
                // Throws NullPointerException if either this slide or the source's slide is null.
                this.slide.mergeFrom(_source.getSlide());
                this.list.mergeFrom(_source.getList());
            }

            public static class EditModeTutorialSlideImpl implements EditModeTutorialSlide {

                private Boolean enabled = false;
                private boolean enabledSet = false;
                /**
                 * showCount and hideDelay default to true while enabled defaults to false. An
                 * unset slide is therefore disabled but reports both options on.
                 */
                private Boolean showCount = true;
                private boolean showCountSet = false;
                private Boolean hideDelay = true;
                private boolean hideDelaySet = false;

                @Override
                public Boolean getEnabled() {
                    return this.enabled;
                }

                @Override
                public boolean isEnabledSet() {
                    return this.enabledSet;
                }

                public void setEnabled(Boolean enabled) {
                    this.enabledSet = true;
                    this.enabled = enabled;
                }

                @Override
                public Boolean getShowCount() {
                    return this.showCount;
                }

                @Override
                public boolean isShowCountSet() {
                    return this.showCountSet;
                }

                public void setShowCount(Boolean showCount) {
                    this.showCountSet = true;
                    this.showCount = showCount;
                }

                @Override
                public Boolean getHideDelay() {
                    return this.hideDelay;
                }

                @Override
                public boolean isHideDelaySet() {
                    return this.hideDelaySet;
                }

                public void setHideDelay(Boolean hideDelay) {
                    this.hideDelaySet = true;
                    this.hideDelay = hideDelay;
                }

                @Override
                public void mergeFrom(EditModeTutorialSlide _source) {
                    if (!this.enabledSet && _source.isEnabledSet())
                        setEnabled(_source.getEnabled());
                    if (!this.showCountSet && _source.isShowCountSet())
                        setShowCount(_source.getShowCount());
                    if (!this.hideDelaySet && _source.isHideDelaySet())
                        setHideDelay(_source.getHideDelay());
                }
            }

            public static class EditModeTutorialListImpl implements EditModeTutorialList {

                /**
                 * The default sound name is used only while soundSet is false. A merge copies the
                 * source's sound only when the source has it set.
                 */
                private String sound = "pulsar";
                private boolean soundSet = false;

                @Override
                public String getSound() {
                    return this.sound;
                }

                @Override
                public boolean isSoundSet() {
                    return this.soundSet;
                }

                public void setSound(String sound) {
                    this.soundSet = true;
                    this.sound = sound;
                }

                @Override
                public void mergeFrom(EditModeTutorialList _source) {
                    if (!this.soundSet && _source.isSoundSet()) setSound(_source.getSound());
                }
            }
        }

        /**
         * Mirrors MassOperationsAnyFolderImpl field for field. The two share no code, so a change
         * to one does not reach the other.
         */
        public static class MassOperationsSearchImpl implements DTOConfiguration.Config.MassOperationsSearch {
            private Boolean enabled = false;
            private boolean enabledSet = false;
            /**
             * Created eagerly because mergeFrom calls actions.mergeFrom with no null check.
             */
            private DTOConfiguration.Config.MassOperationsSearch.SearchActions actions = new SearchActionsImpl();
            private boolean actionsSet = false;

            @Override
            public Boolean getEnabled() {
                return enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return enabledSet;
            }

            /**
             * Marks the field as set even when enabled is null. A later mergeFrom then keeps the
             * null, and merging this object into another copies the null across.
             */
            public void setEnabled(Boolean enabled) {
                enabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public DTOConfiguration.Config.MassOperationsSearch.SearchActions getActions() {
                return actions;
            }

            @Override
            public boolean isActionsSet() {
                return actionsSet;
            }

            public void setActions(DTOConfiguration.Config.MassOperationsSearch.SearchActions actions) {
                actionsSet = true;
                this.actions = actions;
            }

            /**
             * Copies into this object only the fields it has not set, and only from fields the
             * other object has set. A field already set here keeps its value even when the other
             * also set it. Example: this enabled is unset and the other holds true, so after the
             * call getEnabled() is true and isEnabledSet() is true. A later merge from a third
             * object holding false then leaves it true. A null argument throws
             * NullPointerException.
             */
            @Override
            public void mergeFrom(DTOConfiguration.Config.MassOperationsSearch search) {
                if (!enabledSet && search.isEnabledSet()) {
                    setEnabled(search.getEnabled());
                }
                // The actions object is merged field by field whatever actionsSet says on either
                // side, and actionsSet itself is not changed here. If setActions was given null,
                // or the other returns null from getActions, this line throws
                // NullPointerException.
                actions.mergeFrom(search.getActions());
            }

            /**
             * Holds one action object per unread state. Both start non-null because mergeFrom
             * recurses into them without a null check.
             */
            public static class SearchActionsImpl implements DTOConfiguration.Config.MassOperationsSearch.SearchActions {
                private DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchHasUnreadMail hasUnreadMail = new SearchHasUnreadMailImpl();
                private boolean hasUnreadMailSet = false;
                private DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchNoUnreadMail noUnreadMail = new SearchNoUnreadMailImpl();
                private boolean noUnreadMailSet = false;

                @Override
                public DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchHasUnreadMail getHasUnreadMail() {
                    return hasUnreadMail;
                }

                @Override
                public boolean isHasUnreadMailSet() {
                    return hasUnreadMailSet;
                }

                /**
                 * Replacing the child also replaces whatever a later merge would fill. Passing
                 * null makes the next mergeFrom on this object throw.
                 */
                public void setHasUnreadMail(DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchHasUnreadMail hasUnreadMail) {
                    hasUnreadMailSet = true;
                    this.hasUnreadMail = hasUnreadMail;
                }

                @Override
                public DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchNoUnreadMail getNoUnreadMail() {
                    return noUnreadMail;
                }

                @Override
                public boolean isNoUnreadMailSet() {
                    return noUnreadMailSet;
                }

                public void setNoUnreadMail(DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchNoUnreadMail noUnreadMail) {
                    noUnreadMailSet = true;
                    this.noUnreadMail = noUnreadMail;
                }

                /**
                 * Both children are merged unconditionally. The two set flags are neither read nor
                 * changed, and a null child on either side throws NullPointerException.
                 */
                @Override
                public void mergeFrom(DTOConfiguration.Config.MassOperationsSearch.SearchActions actions) {
                    hasUnreadMail.mergeFrom(actions.getHasUnreadMail());
                    noUnreadMail.mergeFrom(actions.getNoUnreadMail());
                }

                /**
                 * Starts with a different default text from its has-unread sibling. The any-folder
                 * classes use the same pair of defaults.
                 */
                public static class SearchNoUnreadMailImpl
                        implements DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchNoUnreadMail {
                    private String text = "just_text";
                    private boolean textSet = false;
                    /**
                     * Until setOptions runs, this is the immutable empty list from Collections, so
                     * callers must not add to what getOptions returns on an unset object.
                     */
                    private List<String> options = Collections.emptyList();
                    private boolean optionsSet = false;

                    @Override
                    public String getText() {
                        return text;
                    }

                    @Override
                    public boolean isTextSet() {
                        return textSet;
                    }

                    public void setText(String text) {
                        textSet = true;
                        this.text = text;
                    }

                    @Override
                    public List<String> getOptions() {
                        return options;
                    }

                    @Override
                    public boolean isOptionsSet() {
                        return optionsSet;
                    }

                    /**
                     * Stores the list as given, with no copy. The flag turns true even for null or
                     * an empty list, and either of those then stops a merge from filling this
                     * field.
                     */
                    public void setOptions(List<String> options) {
                        optionsSet = true;
                        this.options = options;
                    }

                    /**
                     * Text and options are filled independently, so this object may end up with
                     * its own text and the other's options.
                     */
                    @Override
                    public void mergeFrom(DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchNoUnreadMail mail) {
                        // A source whose text was set to null still counts as set and passes the
                        // null across.
                        if (!textSet && mail.isTextSet()) {
                            setText(mail.getText());
                        }
                        if (!optionsSet && mail.isOptionsSet()) {
                            setOptions(mail.getOptions());
                        }
                    }
                }

                public static class SearchHasUnreadMailImpl
                        implements DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchHasUnreadMail {
                    private String text = "select_all";
                    private boolean textSet = false;
                    private List<String> options = Collections.emptyList();
                    private boolean optionsSet = false;

                    @Override
                    public String getText() {
                        return text;
                    }

                    @Override
                    public boolean isTextSet() {
                        return textSet;
                    }

                    public void setText(String text) {
                        textSet = true;
                        this.text = text;
                    }

                    @Override
                    public List<String> getOptions() {
                        return options;
                    }

                    @Override
                    public boolean isOptionsSet() {
                        return optionsSet;
                    }

                    public void setOptions(List<String> options) {
                        optionsSet = true;
                        this.options = options;
                    }

                    /**
                     * Same rules as the no-unread variant: each field is filled on its own, and a
                     * field set here is never overwritten.
                     */
                    @Override
                    public void mergeFrom(DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchHasUnreadMail mail) {
                        if (!textSet && mail.isTextSet()) {
                            setText(mail.getText());
                        }
                        if (!optionsSet && mail.isOptionsSet()) {
                            setOptions(mail.getOptions());
                        }
                    }
                }
            }
        }

        /**
         * Same shape and merge rules as MassOperationsSearchImpl, with separate interface types.
         * An object of one cannot be merged into the other.
         */
        public static class MassOperationsAnyFolderImpl implements DTOConfiguration.Config.MassOperationsAnyFolder {
            private Boolean enabled = false;
            private boolean enabledSet = false;
            /**
             * Created eagerly because mergeFrom calls actions.mergeFrom with no null check.
             */
            private DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions actions = new AnyFolderActionsImpl();
            private boolean actionsSet = false;

            @Override
            public Boolean getEnabled() {
                return enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return enabledSet;
            }

            public void setEnabled(Boolean enabled) {
                enabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions getActions() {
                return actions;
            }

            @Override
            public boolean isActionsSet() {
                return actionsSet;
            }

            public void setActions(DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions actions) {
                actionsSet = true;
                this.actions = actions;
            }

            /**
             * Fills enabled only when unset here and set there, then always recurses into actions,
             * whatever actionsSet says.
             */
            @Override
            public void mergeFrom(DTOConfiguration.Config.MassOperationsAnyFolder folder) {
                if (!enabledSet && folder.isEnabledSet()) {
                    setEnabled(folder.getEnabled());
                }
                actions.mergeFrom(folder.getActions());
            }

            public static class AnyFolderActionsImpl
                    implements DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions {
                private DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderHasUnreadMail hasUnreadMail = new AnyFolderHasUnreadMailImpl();
                private boolean hasUnreadMailSet = false;
                private DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderNoUnreadMail noUnreadMail = new AnyFolderNoUnreadMailImpl();
                private boolean noUnreadMailSet = false;

                @Override
                public DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderHasUnreadMail getHasUnreadMail() {
                    return hasUnreadMail;
                }

                @Override
                public boolean isHasUnreadMailSet() {
                    return hasUnreadMailSet;
                }

                public void setHasUnreadMail(DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderHasUnreadMail hasUnreadMail) {
                    hasUnreadMailSet = true;
                    this.hasUnreadMail = hasUnreadMail;
                }

                @Override
                public DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderNoUnreadMail getNoUnreadMail() {
                    return noUnreadMail;
                }

                @Override
                public boolean isNoUnreadMailSet() {
                    return noUnreadMailSet;
                }

                public void setNoUnreadMail(DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderNoUnreadMail noUnreadMail) {
                    noUnreadMailSet = true;
                    this.noUnreadMail = noUnreadMail;
                }

                @Override
                public void mergeFrom(DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions actions) {
                    // Both children are merged unconditionally. Neither set flag is read or
                    // changed here.
                    hasUnreadMail.mergeFrom(actions.getHasUnreadMail());
                    noUnreadMail.mergeFrom(actions.getNoUnreadMail());
                }

                public static class AnyFolderNoUnreadMailImpl
                        implements DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderNoUnreadMail {
                    private String text = "just_text";
                    private boolean textSet = false;
                    private List<String> options = Collections.emptyList();
                    private boolean optionsSet = false;

                    @Override
                    public String getText() {
                        return text;
                    }

                    @Override
                    public boolean isTextSet() {
                        return textSet;
                    }

                    public void setText(String text) {
                        textSet = true;
                        this.text = text;
                    }

                    @Override
                    public List<String> getOptions() {
                        return options;
                    }

                    @Override
                    public boolean isOptionsSet() {
                        return optionsSet;
                    }

                    public void setOptions(List<String> options) {
                        optionsSet = true;
                        this.options = options;
                    }

                    /**
                     * Text and options are copied independently, and a null set on the source is
                     * copied as a set null.
                     */
                    @Override
                    public void mergeFrom(DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderNoUnreadMail mail) {
                        if (!textSet && mail.isTextSet()) {
                            setText(mail.getText());
                        }
                        if (!optionsSet && mail.isOptionsSet()) {
                            setOptions(mail.getOptions());
                        }
                    }
                }

                public static class AnyFolderHasUnreadMailImpl
                        implements DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderHasUnreadMail {
                    private String text = "select_all";
                    private boolean textSet = false;
                    private List<String> options = Collections.emptyList();
                    private boolean optionsSet = false;

                    @Override
                    public String getText() {
                        return text;
                    }

                    @Override
                    public boolean isTextSet() {
                        return textSet;
                    }

                    public void setText(String text) {
                        textSet = true;
                        this.text = text;
                    }

                    @Override
                    public List<String> getOptions() {
                        return options;
                    }

                    @Override
                    public boolean isOptionsSet() {
                        return optionsSet;
                    }

                    public void setOptions(List<String> options) {
                        optionsSet = true;
                        this.options = options;
                    }

                    /**
                     * Each field is copied only when unset here and set on the source; a field set
                     * here always wins.
                     */
                    @Override
                    public void mergeFrom(DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderHasUnreadMail mail) {
                        if (!textSet && mail.isTextSet()) {
                            setText(mail.getText());
                        }
                        if (!optionsSet && mail.isOptionsSet()) {
                            setOptions(mail.getOptions());
                        }
                    }
                }
            }
        }

        /**
         * All three fields are boxed types. A setter may store null, which then counts as set and
         * is copied by merges.
         */
        public static class ToMyselfMetaThreadConfigImpl implements DTOConfiguration.Config.ToMyselfMetaThreadConfig {
            private Boolean enabled = false;
            private boolean enabledSet = false;
            /**
             * 1000 and 3 are what the getters return before anything is set. isLimitSet and
             * isDepthSet stay false until a setter or a merge runs, so these defaults never pass
             * to another object through mergeFrom.
             */
            private Integer limit = 1000;
            private boolean limitSet = false;
            private Integer depth = 3;
            private boolean depthSet = false;

            @Override
            public Boolean getEnabled() {
                return enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return enabledSet;
            }

            public void setEnabled(Boolean enabled) {
                enabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public Integer getLimit() {
                return limit;
            }

            @Override
            public boolean isLimitSet() {
                return limitSet;
            }

            public void setLimit(Integer limit) {
                limitSet = true;
                this.limit = limit;
            }

            @Override
            public Integer getDepth() {
                return depth;
            }

            @Override
            public boolean isDepthSet() {
                return depthSet;
            }

            public void setDepth(Integer depth) {
                depthSet = true;
                this.depth = depth;
            }

            /**
             * The three fields are filled independently. A result can hold its own enabled value
             * with the limit and depth of the source.
             */
            @Override
            public void mergeFrom(DTOConfiguration.Config.ToMyselfMetaThreadConfig config) {
                if (!enabledSet && config.isEnabledSet()) {
                    setEnabled(config.getEnabled());
                }
                if (!limitSet && config.isLimitSet()) {
                    setLimit(config.getLimit());
                }
                if (!depthSet && config.isDepthSet()) {
                    setDepth(config.getDepth());
                }
            }
        }

        /**
         * Every field is given a default in the constructor with its flag false, so getters never
         * return null until a setter or merge stores one.
         */
        public static class MetaThreadConfigImpl implements DTOConfiguration.Config.MetaThreadConfig {
            private Boolean enabled;
            private boolean enabledSet;
            private List<Long> threadIds;
            private boolean threadIdsSet;
            private DTOConfiguration.Config.MetaThreadConfig.Status status;
            private boolean statusSet;
            private Boolean groupingEnabled;
            private boolean groupingEnabledSet;
            private Boolean collapsedEnabled;
            private boolean collapsedEnabledSet;
            private Boolean expandedEnabled;
            private boolean expandedEnabledSet;

            public MetaThreadConfigImpl() {
                // One Boolean false is shared by four fields. Boolean is immutable and the setters
                // replace the reference, so the sharing cannot make one field change another.
                Boolean defaultValue = false;
                enabled = defaultValue;
                this.enabledSet = false;
                // Immutable empty list by default; callers must not add to it before setThreadIds
                // runs.
                threadIds = Collections.emptyList();
                threadIdsSet = false;
                // Created here because mergeFrom calls status.mergeFrom with no null check.
                // Passing null to setStatus makes a later merge throw.
                status = new StatusImpl();
                statusSet = false;
                groupingEnabled = defaultValue;
                groupingEnabledSet = false;
                collapsedEnabled = defaultValue;
                collapsedEnabledSet = false;
                expandedEnabled = defaultValue;
                expandedEnabledSet = false;
            }

            @Override
            public Boolean getEnabled() {
                return enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return enabledSet;
            }

            public void setEnabled(Boolean enabled) {
                enabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public List<Long> getThreadIds() {
                return threadIds;
            }

            @Override
            public boolean isThreadIdsSet() {
                return threadIdsSet;
            }

            public void setThreadIds(List<Long> threadIds) {
                threadIdsSet = true;
                this.threadIds = threadIds;
            }

            @Override
            public DTOConfiguration.Config.MetaThreadConfig.Status getStatus() {
                return status;
            }

            @Override
            public boolean isStatusSet() {
                return statusSet;
            }

            /**
             * statusSet becomes true, but mergeFrom does not read it, so a merge still fills unset
             * texts inside the new status.
             */
            public void setStatus(DTOConfiguration.Config.MetaThreadConfig.Status status) {
                statusSet = true;
                this.status = status;
            }

            @Override
            public Boolean getGroupingEnabled() {
                return groupingEnabled;
            }

            @Override
            public boolean isGroupingEnabledSet() {
                return groupingEnabledSet;
            }

            public void setGroupingEnabled(Boolean groupingEnabled) {
                groupingEnabledSet = true;
                this.groupingEnabled = groupingEnabled;
            }

            @Override
            public Boolean getCollapsedEnabled() {
                return collapsedEnabled;
            }

            @Override
            public boolean isCollapsedEnabledSet() {
                return collapsedEnabledSet;
            }

            public void setCollapsedEnabled(Boolean collapsedEnabled) {
                collapsedEnabledSet = true;
                this.collapsedEnabled = collapsedEnabled;
            }

            @Override
            public Boolean getExpandedEnabled() {
                return expandedEnabled;
            }

            @Override
            public boolean isExpandedEnabledSet() {
                return expandedEnabledSet;
            }

            public void setExpandedEnabled(Boolean expandedEnabled) {
                expandedEnabledSet = true;
                this.expandedEnabled = expandedEnabled;
            }

            @Override
            public void mergeFrom(DTOConfiguration.Config.MetaThreadConfig config) {
                if (!enabledSet && config.isEnabledSet()) {
                    setEnabled(config.getEnabled());
                }
                // The list is taken by reference, so after the merge both objects hold the same
                // list and a change through either one shows in both.
                if (!threadIdsSet && config.isThreadIdsSet()) {
                    setThreadIds(config.getThreadIds());
                }
                // status is always merged into recursively, not guarded by statusSet. Its four
                // texts can therefore combine from both objects one by one, and statusSet is left
                // as it was.
                status.mergeFrom(config.getStatus());
                if (!groupingEnabledSet && config.isGroupingEnabledSet()) {
                    setGroupingEnabled(config.getGroupingEnabled());
                }
                if (!collapsedEnabledSet && config.isCollapsedEnabledSet()) {
                    setCollapsedEnabled(config.getCollapsedEnabled());
                }
                if (!expandedEnabledSet && config.isExpandedEnabledSet()) {
                    setExpandedEnabled(config.getExpandedEnabled());
                }
            }

            /**
             * Each text counts as unset until its setter runs, whatever its default holds. Only
             * set texts travel through mergeFrom.
             */
            public static class StatusImpl implements DTOConfiguration.Config.MetaThreadConfig.Status {
                private String enabledText = "";
                private boolean enabledTextSet = false;
                private String disabledText = "";
                private boolean disabledTextSet = false;
                private String forcedText = "";
                private boolean forcedTextSet = false;
                private String forceDisabledText = "force_disabled";
                private boolean forceDisabledTextSet = false;

                @Override
                public String getEnabledText() {
                    return enabledText;
                }

                @Override
                public boolean isEnabledTextSet() {
                    return enabledTextSet;
                }

                public void setEnabledText(String enabledText) {
                    enabledTextSet = true;
                    this.enabledText = enabledText;
                }

                @Override
                public String getDisabledText() {
                    return disabledText;
                }

                @Override
                public boolean isDisabledTextSet() {
                    return disabledTextSet;
                }

                public void setDisabledText(String disabledText) {
                    disabledTextSet = true;
                    this.disabledText = disabledText;
                }

                @Override
                public String getForcedText() {
                    return forcedText;
                }

                @Override
                public boolean isForcedTextSet() {
                    return forcedTextSet;
                }

                public void setForcedText(String forcedText) {
                    forcedTextSet = true;
                    this.forcedText = forcedText;
                }

                @Override
                public String getForceDisabledText() {
                    return forceDisabledText;
                }

                @Override
                public boolean isForceDisabledTextSet() {
                    return forceDisabledTextSet;
                }

                public void setForceDisabledText(String forceDisabledText) {
                    forceDisabledTextSet = true;
                    this.forceDisabledText = forceDisabledText;
                }

                /**
                 * The four texts are filled one by one, so the result can mix texts from this
                 * object and the source.
                 */
                @Override
                public void mergeFrom(DTOConfiguration.Config.MetaThreadConfig.Status status) {
                    if (!enabledTextSet && status.isEnabledTextSet()) {
                        setEnabledText(status.getEnabledText());
                    }
                    if (!disabledTextSet && status.isDisabledTextSet()) {
                        setDisabledText(status.getDisabledText());
                    }
                    if (!forcedTextSet && status.isForcedTextSet()) {
                        setForcedText(status.getForcedText());
                    }
                    if (!forceDisabledTextSet && status.isForceDisabledTextSet()) {
                        setForceDisabledText(status.getForceDisabledText());
                    }
                }
            }
        }

        /**
         * Both values start false and unset. Each is filled separately by mergeFrom.
         */
        public static class OAuthButtonConfigImpl implements DTOConfiguration.Config.OAuthButtonConfig {
            private Boolean enabled;
            private boolean enabledSet;
            private Boolean visible;
            private boolean visibleSet;

            public OAuthButtonConfigImpl() {
                // The chained assignment sets enabled to false and keeps that value in
                // defaultValue, so visible also starts false. Both flags stay false, so a merge
                // can still replace both values.
                Boolean defaultValue = enabled = false;
                this.enabledSet = false;
                visible = defaultValue;
                visibleSet = false;
            }

            @Override
            public Boolean getEnabled() {
                return enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return enabledSet;
            }

            public void setEnabled(Boolean enabled) {
                enabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public Boolean getVisible() {
                return visible;
            }

            @Override
            public boolean isVisibleSet() {
                return visibleSet;
            }

            public void setVisible(Boolean visible) {
                visibleSet = true;
                this.visible = visible;
            }

            /**
             * enabled and visible are independent. A source that set only visible leaves enabled
             * unset here.
             */
            @Override
            public void mergeFrom(DTOConfiguration.Config.OAuthButtonConfig config) {
                if (!enabledSet && config.isEnabledSet()) {
                    setEnabled(config.getEnabled());
                }
                if (!visibleSet && config.isVisibleSet()) {
                    setVisible(config.getVisible());
                }
            }
        }

        /**
         * All defaults come from the constructor and are marked unset, so any source with a field
         * set replaces that default on merge.
         */
        public static class AmpConfigImpl implements DTOConfiguration.Config.AmpConfig {
            private Boolean enabled;
            private boolean enabledSet;
            private String viewerUrl;
            private boolean viewerUrlSet;
            private String libraryPath;
            private boolean libraryPathSet;
            private String proxyUrl;
            private boolean proxyUrlSet;
            private Boolean preferred;
            private boolean preferredSet;
            private Integer timeout;
            private boolean timeoutSet;
            private String viewerName;
            private boolean viewerNameSet;

            public AmpConfigImpl() {
                // Same chained assignment: enabled and preferred both start false. Every default
                // set below stays marked unset, so a merge from an object that set any of them
                // replaces it.
                Boolean defaultValue = enabled = false;
                this.enabledSet = false;
                viewerUrl = "https://iframe.static.example/pkgs/amp.viewer/2.3.1/iframe.html";
                viewerUrlSet = false;
                libraryPath = "amp-lib/";
                libraryPathSet = false;
                proxyUrl = "https://amproxy.static.example/";
                proxyUrlSet = false;
                preferred = defaultValue;
                preferredSet = false;
                // 5000 is what getTimeout returns before any setter runs. Because timeoutSet stays
                // false, a merge source with its timeout set overwrites it.
                timeout = 5000;
                timeoutSet = false;
                viewerName = "AmpViewer";
                viewerNameSet = false;
            }

            @Override
            public Boolean getEnabled() {
                return enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return enabledSet;
            }

            public void setEnabled(Boolean enabled) {
                enabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public String getViewerUrl() {
                return viewerUrl;
            }

            @Override
            public boolean isViewerUrlSet() {
                return viewerUrlSet;
            }

            public void setViewerUrl(String viewerUrl) {
                viewerUrlSet = true;
                this.viewerUrl = viewerUrl;
            }

            @Override
            public String getLibraryPath() {
                return libraryPath;
            }

            @Override
            public boolean isLibraryPathSet() {
                return libraryPathSet;
            }

            public void setLibraryPath(String libraryPath) {
                libraryPathSet = true;
                this.libraryPath = libraryPath;
            }

            @Override
            public String getProxyUrl() {
                return proxyUrl;
            }

            @Override
            public boolean isProxyUrlSet() {
                return proxyUrlSet;
            }

            public void setProxyUrl(String proxyUrl) {
                proxyUrlSet = true;
                this.proxyUrl = proxyUrl;
            }

            @Override
            public Boolean getPreferred() {
                return preferred;
            }

            @Override
            public boolean isPreferredSet() {
                return preferredSet;
            }

            public void setPreferred(Boolean preferred) {
                preferredSet = true;
                this.preferred = preferred;
            }

            @Override
            public Integer getTimeout() {
                return timeout;
            }

            @Override
            public boolean isTimeoutSet() {
                return timeoutSet;
            }

            public void setTimeout(Integer timeout) {
                timeoutSet = true;
                this.timeout = timeout;
            }

            @Override
            public String getViewerName() {
                return viewerName;
            }

            @Override
            public boolean isViewerNameSet() {
                return viewerNameSet;
            }

            public void setViewerName(String viewerName) {
                viewerNameSet = true;
                this.viewerName = viewerName;
            }

            /**
             * The seven fields are filled independently, so viewer and proxy addresses can come
             * from different sources. A field set here, even to null, is never replaced.
             */
            @Override
            public void mergeFrom(DTOConfiguration.Config.AmpConfig config) {
                if (!enabledSet && config.isEnabledSet()) {
                    setEnabled(config.getEnabled());
                }
                if (!viewerUrlSet && config.isViewerUrlSet()) {
                    setViewerUrl(config.getViewerUrl());
                }
                if (!libraryPathSet && config.isLibraryPathSet()) {
                    setLibraryPath(config.getLibraryPath());
                }
                if (!proxyUrlSet && config.isProxyUrlSet()) {
                    setProxyUrl(config.getProxyUrl());
                }
                if (!preferredSet && config.isPreferredSet()) {
                    setPreferred(config.getPreferred());
                }
                if (!timeoutSet && config.isTimeoutSet()) {
                    setTimeout(config.getTimeout());
                }
                if (!viewerNameSet && config.isViewerNameSet()) {
                    setViewerName(config.getViewerName());
                }
            }
        }

        /**
         * All four texts start unset. A merge fills each one separately, so a title from one
         * source can pair with a body from another.
         */
        public static class LicenseAgreementImpl implements DTOConfiguration.Config.LicenseAgreement {
            private String title = "";
            private boolean titleSet = false;
            private String body = "";
            private boolean bodySet = false;
            private String acceptText = "";
            private boolean acceptTextSet = false;
            private String declineText = "";
            private boolean declineTextSet = false;

            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public boolean isTitleSet() {
                return titleSet;
            }

            public void setTitle(String title) {
                titleSet = true;
                this.title = title;
            }

            @Override
            public String getBody() {
                return body;
            }

            @Override
            public boolean isBodySet() {
                return bodySet;
            }

            public void setBody(String body) {
                bodySet = true;
                this.body = body;
            }

            @Override
            public String getAcceptText() {
                return acceptText;
            }

            @Override
            public boolean isAcceptTextSet() {
                return acceptTextSet;
            }

            public void setAcceptText(String acceptText) {
                acceptTextSet = true;
                this.acceptText = acceptText;
            }

            @Override
            public String getDeclineText() {
                return declineText;
            }

            @Override
            public boolean isDeclineTextSet() {
                return declineTextSet;
            }

            public void setDeclineText(String declineText) {
                declineTextSet = true;
                this.declineText = declineText;
            }

            /**
             * Fields already set here win. A source field set to null is copied as a set null.
             */
            @Override
            public void mergeFrom(DTOConfiguration.Config.LicenseAgreement agreement) {
                if (!titleSet && agreement.isTitleSet()) {
                    setTitle(agreement.getTitle());
                }
                if (!bodySet && agreement.isBodySet()) {
                    setBody(agreement.getBody());
                }
                if (!acceptTextSet && agreement.isAcceptTextSet()) {
                    setAcceptText(agreement.getAcceptText());
                }
                if (!declineTextSet && agreement.isDeclineTextSet()) {
                    setDeclineText(agreement.getDeclineText());
                }
            }
        }

    private Boolean adsEnabled;

    private boolean configApplied;

    public static class CalendarTodoImpl implements DTOConfiguration.Config.CalendarTodo {
      private Boolean enabled;
      private boolean enabledChanged;

      private String calendarUrl;
      private boolean calendarUrlChanged;

      private String touchCalendarUrl;
      private boolean touchCalendarUrlChanged;

      private String createUrl;
      private boolean createUrlChanged;

      private Boolean syncEnabled;
      private boolean syncEnabledChanged;

      private Boolean autoClose;
      private boolean autoCloseChanged;

      private String todoUrl;
      private boolean todoUrlChanged;

      private String sourceUrl;
      private boolean sourceUrlChanged;

      private Boolean showBadge;
      private boolean showBadgeChanged;

      private List<String> allowedHosts;
      private boolean allowedHostsChanged;

      private List<String> touchAllowedHosts;
      private boolean touchAllowedHostsChanged;

      /**
       * Defaults are assigned without raising any changed flag. A freshly built instance therefore
       * reports every field as unchanged and contributes nothing when it is merged into another
       * instance.
       */
      public CalendarTodoImpl() {
        enabled = false;
        enabledChanged = false;
        calendarUrl = "https://m.calendar.corp.example/";
        calendarUrlChanged = false;
        touchCalendarUrl = "https://touch.calendar.corp.example/";
        touchCalendarUrlChanged = false;
        createUrl = "https://touch.calendar.corp.example/create";
        createUrlChanged = false;
        syncEnabled = true;
        syncEnabledChanged = false;
        autoClose = false;
        autoCloseChanged = false;
        todoUrl = "https://todo.corp.example/?source=webview";
        todoUrlChanged = false;
        sourceUrl = "https://todo.corp.example/?source=superapp";
        sourceUrlChanged = false;
        showBadge = true;
        showBadgeChanged = false;
        // Arrays.asList returns a fixed-size list: elements can be replaced with set, but add or
        // remove throws UnsupportedOperationException. The getter hands out this same list, so
        // editing it changes this instance without raising allowedHostsChanged.
        allowedHosts = Arrays.asList(".*calendar.corp.*", ".*todo.corp.*");
        allowedHostsChanged = false;
        touchAllowedHosts = Arrays.asList(".*touch.calendar.corp.*", ".*todo.corp.*");
        touchAllowedHostsChanged = false;
      }

      @Override
      public Boolean getEnabled() {
        return enabled;
      }

      @Override
      public boolean isEnabledChanged() {
        return enabledChanged;
      }

      public void setEnabled(Boolean enabled) {
        // The flag is raised on every call, even when the new value equals the default or is null.
        // So setEnabled(false) still makes this instance win over any source in mergeFrom. Only
        // setters raise flags, and no method here lowers one again.
        enabledChanged = true;
        this.enabled = enabled;
      }

      @Override
      public String getCalendarUrl() {
        return calendarUrl;
      }

      @Override
      public boolean isCalendarUrlChanged() {
        return calendarUrlChanged;
      }

      public void setCalendarUrl(String calendarUrl) {
        calendarUrlChanged = true;
        this.calendarUrl = calendarUrl;
      }

      @Override
      public String getTouchCalendarUrl() {
        return touchCalendarUrl;
      }

      @Override
      public boolean isTouchCalendarUrlChanged() {
        return touchCalendarUrlChanged;
      }

      public void setTouchCalendarUrl(String touchCalendarUrl) {
        touchCalendarUrlChanged = true;
        this.touchCalendarUrl = touchCalendarUrl;
      }

      @Override
      public String getCreateUrl() {
        return createUrl;
      }

      @Override
      public boolean isCreateUrlChanged() {
        return createUrlChanged;
      }

      public void setCreateUrl(String createUrl) {
        createUrlChanged = true;
        this.createUrl = createUrl;
      }

      @Override
      public Boolean getSyncEnabled() {
        return syncEnabled;
      }

      @Override
      public boolean isSyncEnabledChanged() {
        return syncEnabledChanged;
      }

      public void setSyncEnabled(Boolean syncEnabled) {
        syncEnabledChanged = true;
        this.syncEnabled = syncEnabled;
      }

      @Override
      public Boolean getAutoClose() {
        return autoClose;
      }

      @Override
      public boolean isAutoCloseChanged() {
        return autoCloseChanged;
      }

      public void setAutoClose(Boolean autoClose) {
        autoCloseChanged = true;
        this.autoClose = autoClose;
      }

      @Override
      public String getTodoUrl() {
        return todoUrl;
      }

      @Override
      public boolean isTodoUrlChanged() {
        return todoUrlChanged;
      }

      public void setTodoUrl(String todoUrl) {
        todoUrlChanged = true;
        this.todoUrl = todoUrl;
      }

      @Override
      public String getSourceUrl() {
        return sourceUrl;
      }

      @Override
      public boolean isSourceUrlChanged() {
        return sourceUrlChanged;
      }

      public void setSourceUrl(String sourceUrl) {
        sourceUrlChanged = true;
        this.sourceUrl = sourceUrl;
      }

      @Override
      public Boolean getShowBadge() {
        return showBadge;
      }

      @Override
      public boolean isShowBadgeChanged() {
        return showBadgeChanged;
      }

      public void setShowBadge(Boolean showBadge) {
        showBadgeChanged = true;
        this.showBadge = showBadge;
      }

      @Override
      public List<String> getAllowedHosts() {
        return allowedHosts;
      }

      @Override
      public boolean isAllowedHostsChanged() {
        return allowedHostsChanged;
      }

      public void setAllowedHosts(List<String> allowedHosts) {
        allowedHostsChanged = true;
        this.allowedHosts = allowedHosts;
      }

      @Override
      public List<String> getTouchAllowedHosts() {
        return touchAllowedHosts;
      }

      @Override
      public boolean isTouchAllowedHostsChanged() {
        return touchAllowedHostsChanged;
      }

      public void setTouchAllowedHosts(List<String> touchAllowedHosts) {
        touchAllowedHostsChanged = true;
        this.touchAllowedHosts = touchAllowedHosts;
      }

      // Takes over only the values that were set on the other instance and not yet set here.
      @Override
      public void mergeFrom(DTOConfiguration.Config.CalendarTodo other) {
        // A field already marked changed here is never overwritten, and a field the other instance
        // never set is never read, so defaults on either side play no part. Example: here enabled
        // was set to true, and the other set enabled to false and calendarUrl to "x". Afterwards
        // enabled is still true and calendarUrl is "x". The copy goes through the setter, so the
        // copied field becomes marked changed here. When several sources are merged in turn, the
        // first one that set a field therefore wins, and repeating a merge changes nothing. A null
        // other throws NullPointerException on the first call to it.
        if (!enabledChanged && other.isEnabledChanged()) {
          setEnabled(other.getEnabled());
        }
        if (!calendarUrlChanged && other.isCalendarUrlChanged()) {
          setCalendarUrl(other.getCalendarUrl());
        }
        if (!touchCalendarUrlChanged && other.isTouchCalendarUrlChanged()) {
          setTouchCalendarUrl(other.getTouchCalendarUrl());
        }
        if (!createUrlChanged && other.isCreateUrlChanged()) {
          setCreateUrl(other.getCreateUrl());
        }
        if (!syncEnabledChanged && other.isSyncEnabledChanged()) {
          setSyncEnabled(other.getSyncEnabled());
        }
        if (!autoCloseChanged && other.isAutoCloseChanged()) {
          setAutoClose(other.getAutoClose());
        }
        if (!todoUrlChanged && other.isTodoUrlChanged()) {
          setTodoUrl(other.getTodoUrl());
        }
        if (!sourceUrlChanged && other.isSourceUrlChanged()) {
          setSourceUrl(other.getSourceUrl());
        }
        if (!showBadgeChanged && other.isShowBadgeChanged()) {
          setShowBadge(other.getShowBadge());
        }
        if (!allowedHostsChanged && other.isAllowedHostsChanged()) {
          // The list reference is assigned, not copied. With these implementations both instances
          // hold the same list object after the merge, so an in-place edit through one is seen by
          // the other.
          setAllowedHosts(other.getAllowedHosts());
        }
        if (!touchAllowedHostsChanged && other.isTouchAllowedHostsChanged()) {
          setTouchAllowedHosts(other.getTouchAllowedHosts());
        }
      }
    }

    public static class FastReplyImpl implements DTOConfiguration.Config.FastReply {
      private Boolean enabled;
      private boolean enabledChanged;

      private Boolean appendEnabled;
      private boolean appendEnabledChanged;

      private String editMode;
      private boolean editModeChanged;

      private Boolean sendOnEnter;
      private boolean sendOnEnterChanged;

      private Integer maxCount;
      private boolean maxCountChanged;

      /**
       * The fast-reply defaults are disabled, with editMode "append_fast_edit" and maxCount 3.
       * None of them is marked changed, so a merge source that set any of these fields replaces
       * them.
       */
      public FastReplyImpl() {
        enabled = false;
        enabledChanged = false;
        appendEnabled = false;
        appendEnabledChanged = false;
        editMode = "append_fast_edit";
        editModeChanged = false;
        sendOnEnter = false;
        sendOnEnterChanged = false;
        maxCount = 3;
        maxCountChanged = false;
      }

      @Override
      public Boolean getEnabled() {
        return enabled;
      }

      @Override
      public boolean isEnabledChanged() {
        return enabledChanged;
      }

      public void setEnabled(Boolean enabled) {
        enabledChanged = true;
        this.enabled = enabled;
      }

      @Override
      public Boolean getAppendEnabled() {
        return appendEnabled;
      }

      @Override
      public boolean isAppendEnabledChanged() {
        return appendEnabledChanged;
      }

      public void setAppendEnabled(Boolean appendEnabled) {
        appendEnabledChanged = true;
        this.appendEnabled = appendEnabled;
      }

      @Override
      public String getEditMode() {
        return editMode;
      }

      @Override
      public boolean isEditModeChanged() {
        return editModeChanged;
      }

      public void setEditMode(String editMode) {
        editModeChanged = true;
        this.editMode = editMode;
      }

      @Override
      public Boolean getSendOnEnter() {
        return sendOnEnter;
      }

      @Override
      public boolean isSendOnEnterChanged() {
        return sendOnEnterChanged;
      }

      public void setSendOnEnter(Boolean sendOnEnter) {
        sendOnEnterChanged = true;
        this.sendOnEnter = sendOnEnter;
      }

      @Override
      public Integer getMaxCount() {
        return maxCount;
      }

      @Override
      public boolean isMaxCountChanged() {
        return maxCountChanged;
      }

      /**
       * Null is accepted and still marks the field changed. getMaxCount then returns null, and a
       * caller that unboxes it to int gets a NullPointerException. mergeFrom copies such a null as
       * well.
       */
      public void setMaxCount(Integer maxCount) {
        maxCountChanged = true;
        this.maxCount = maxCount;
      }

      @Override
      public void mergeFrom(DTOConfiguration.Config.FastReply other) {
        if (!enabledChanged && other.isEnabledChanged()) {
          setEnabled(other.getEnabled());
        }
        if (!appendEnabledChanged && other.isAppendEnabledChanged()) {
          setAppendEnabled(other.getAppendEnabled());
        }
        if (!editModeChanged && other.isEditModeChanged()) {
          setEditMode(other.getEditMode());
        }
        if (!sendOnEnterChanged && other.isSendOnEnterChanged()) {
          setSendOnEnter(other.getSendOnEnter());
        }
        if (!maxCountChanged && other.isMaxCountChanged()) {
          setMaxCount(other.getMaxCount());
        }
      }
    }

    public static class AppSyncConfigImpl implements DTOConfiguration.Config.AppSyncConfig {
      private Integer pollInterval;
      private boolean pollIntervalChanged;

      private Integer retryCount;
      private boolean retryCountChanged;

      private Integer timeout;
      private boolean timeoutChanged;

      private Integer batchSize;
      private boolean batchSizeChanged;

      private Integer maxItems;
      private boolean maxItemsChanged;

      private Integer syncDelay;
      private boolean syncDelayChanged;

      private Integer cacheSize;
      private boolean cacheSizeChanged;

      /**
       * Every value starts at 1 except maxItems, which starts at 10. No unit or range is enforced
       * here, and the setters store zero, negatives and null as given.
       */
      public AppSyncConfigImpl() {
        pollInterval = 1;
        pollIntervalChanged = false;
        retryCount = 1;
        retryCountChanged = false;
        timeout = 1;
        timeoutChanged = false;
        batchSize = 1;
        batchSizeChanged = false;
        maxItems = 10;
        maxItemsChanged = false;
        syncDelay = 1;
        syncDelayChanged = false;
        cacheSize = 1;
        cacheSizeChanged = false;
      }

      @Override
      public Integer getPollInterval() {
        return pollInterval;
      }

      @Override
      public boolean isPollIntervalChanged() {
        return pollIntervalChanged;
      }

      public void setPollInterval(Integer pollInterval) {
        pollIntervalChanged = true;
        this.pollInterval = pollInterval;
      }

      @Override
      public Integer getRetryCount() {
        return retryCount;
      }

      @Override
      public boolean isRetryCountChanged() {
        return retryCountChanged;
      }

      public void setRetryCount(Integer retryCount) {
        retryCountChanged = true;
        this.retryCount = retryCount;
      }

      @Override
      public Integer getTimeout() {
        return timeout;
      }

      @Override
      public boolean isTimeoutChanged() {
        return timeoutChanged;
      }

      public void setTimeout(Integer timeout) {
        timeoutChanged = true;
        this.timeout = timeout;
      }

      @Override
      public Integer getBatchSize() {
        return batchSize;
      }

      @Override
      public boolean isBatchSizeChanged() {
        return batchSizeChanged;
      }

      public void setBatchSize(Integer batchSize) {
        batchSizeChanged = true;
        this.batchSize = batchSize;
      }

      @Override
      public Integer getMaxItems() {
        return maxItems;
      }

      @Override
      public boolean isMaxItemsChanged() {
        return maxItemsChanged;
      }

      public void setMaxItems(Integer maxItems) {
        maxItemsChanged = true;
        this.maxItems = maxItems;
      }

      @Override
      public Integer getSyncDelay() {
        return syncDelay;
      }

      @Override
      public boolean isSyncDelayChanged() {
        return syncDelayChanged;
      }

      public void setSyncDelay(Integer syncDelay) {
        syncDelayChanged = true;
        this.syncDelay = syncDelay;
      }

      @Override
      public Integer getCacheSize() {
        return cacheSize;
      }

      @Override
      public boolean isCacheSizeChanged() {
        return cacheSizeChanged;
      }

      public void setCacheSize(Integer cacheSize) {
        cacheSizeChanged = true;
        this.cacheSize = cacheSize;
      }

      /**
       * Worked example: here setPollInterval(5) was called, and the other called
       * setPollInterval(30) and setRetryCount(0). After the merge pollInterval is 5 and retryCount
       * is 0. Zero, negative and null values are copied like any other value.
       */
      @Override
      public void mergeFrom(DTOConfiguration.Config.AppSyncConfig other) {
        if (!pollIntervalChanged && other.isPollIntervalChanged()) {
          setPollInterval(other.getPollInterval());
        }
        if (!retryCountChanged && other.isRetryCountChanged()) {
          setRetryCount(other.getRetryCount());
        }
        if (!timeoutChanged && other.isTimeoutChanged()) {
          setTimeout(other.getTimeout());
        }
        if (!batchSizeChanged && other.isBatchSizeChanged()) {
          setBatchSize(other.getBatchSize());
        }
        if (!maxItemsChanged && other.isMaxItemsChanged()) {
          setMaxItems(other.getMaxItems());
        }
        if (!syncDelayChanged && other.isSyncDelayChanged()) {
          setSyncDelay(other.getSyncDelay());
        }
        if (!cacheSizeChanged && other.isCacheSizeChanged()) {
          setCacheSize(other.getCacheSize());
        }
      }
    }

    /**
     * Defaults here come from field initializers rather than a constructor body. The resulting
     * state is the same: every changed flag is false after construction.
     */
    public static class ScheduleSendConfigImpl implements DTOConfiguration.Config.ScheduleSendConfig {
      private Boolean enabled = false;
      private boolean enabledChanged = false;

      private String mode = "time";
      private boolean modeChanged = false;

      private Integer delay = 10;
      private boolean delayChanged = false;

      @Override
      public Boolean getEnabled() {
        return enabled;
      }

      @Override
      public boolean isEnabledChanged() {
        return enabledChanged;
      }

      public void setEnabled(Boolean enabled) {
        enabledChanged = true;
        this.enabled = enabled;
      }

      @Override
      public String getMode() {
        return mode;
      }

      @Override
      public boolean isModeChanged() {
        return modeChanged;
      }

      public void setMode(String mode) {
        modeChanged = true;
        this.mode = mode;
      }

      @Override
      public Integer getDelay() {
        return delay;
      }

      @Override
      public boolean isDelayChanged() {
        return delayChanged;
      }

      public void setDelay(Integer delay) {
        delayChanged = true;
        this.delay = delay;
      }

      @Override
      public void mergeFrom(DTOConfiguration.Config.ScheduleSendConfig other) {
        if (!enabledChanged && other.isEnabledChanged()) {
          setEnabled(other.getEnabled());
        }
        if (!modeChanged && other.isModeChanged()) {
          setMode(other.getMode());
        }
        if (!delayChanged && other.isDelayChanged()) {
          setDelay(other.getDelay());
        }
      }
    }

    public static class ChangeCategoryConfigImpl implements DTOConfiguration.Config.ChangeCategoryConfig {
      /**
       * Collections.emptyList() is immutable. Adding to the list returned by getCategories before
       * setCategories has been called throws UnsupportedOperationException.
       */
      private List<String> categories = Collections.emptyList();
      private boolean categoriesChanged = false;

      private List<String> excludedCategories = Collections.emptyList();
      private boolean excludedCategoriesChanged = false;

      private Boolean notify = true;
      private boolean notifyChanged = false;

      /**
       * Fixed-size list from Arrays.asList: entries can be replaced in place but not added or
       * removed. Replacing an entry through the getter does not raise defaultCategoriesChanged.
       */
      private List<String> defaultCategories = Arrays.asList("order", "finance", "registration", "travel", "event", "fees");
      private boolean defaultCategoriesChanged = false;

      @Override
      public List<String> getCategories() {
        return categories;
      }

      @Override
      public boolean isCategoriesChanged() {
        return categoriesChanged;
      }

      public void setCategories(List<String> categories) {
        categoriesChanged = true;
        this.categories = categories;
      }

      @Override
      public List<String> getExcludedCategories() {
        return excludedCategories;
      }

      @Override
      public boolean isExcludedCategoriesChanged() {
        return excludedCategoriesChanged;
      }

      public void setExcludedCategories(List<String> excludedCategories) {
        excludedCategoriesChanged = true;
        this.excludedCategories = excludedCategories;
      }

      @Override
      public Boolean getNotify() {
        return notify;
      }

      @Override
      public boolean isNotifyChanged() {
        return notifyChanged;
      }

      public void setNotify(Boolean notify) {
        notifyChanged = true;
        this.notify = notify;
      }

      @Override
      public List<String> getDefaultCategories() {
        return defaultCategories;
      }

      @Override
      public boolean isDefaultCategoriesChanged() {
        return defaultCategoriesChanged;
      }

      public void setDefaultCategories(List<String> defaultCategories) {
        defaultCategoriesChanged = true;
        this.defaultCategories = defaultCategories;
      }

      @Override
      public void mergeFrom(DTOConfiguration.Config.ChangeCategoryConfig other) {
        if (!categoriesChanged && other.isCategoriesChanged()) {
          setCategories(other.getCategories());
        }
        if (!excludedCategoriesChanged && other.isExcludedCategoriesChanged()) {
          setExcludedCategories(other.getExcludedCategories());
        }
        if (!notifyChanged && other.isNotifyChanged()) {
          setNotify(other.getNotify());
        }
        if (!defaultCategoriesChanged && other.isDefaultCategoriesChanged()) {
          setDefaultCategories(other.getDefaultCategories());
        }
      }
    }

    public static class PaymentCenterSettingsImpl implements DTOConfiguration.Config.PaymentCenterSettings {
      /**
       * This field initializer runs before the constructor body. The constructor only clears
       * urlChanged, so url keeps this default and is not marked changed.
       */
      private String url = "https://e.corp.example/payment/center";
      private boolean urlChanged;

      private Boolean enabled;
      private boolean enabledChanged;

      private Boolean showBanner;
      private boolean showBannerChanged;

      private Integer limit;
      private boolean limitChanged;

      private Integer priority;
      private boolean priorityChanged;

      private Boolean testMode;
      private boolean testModeChanged;

      private String source;
      private boolean sourceChanged;

      /**
       * enabled, showBanner and testMode start false, limit and priority start at 99, and source
       * starts as "none". All of them count as unchanged until a setter runs.
       */
      public PaymentCenterSettingsImpl() {
        urlChanged = false;
        enabled = false;
        enabledChanged = false;
        showBanner = false;
        showBannerChanged = false;
        limit = 99;
        limitChanged = false;
        priority = 99;
        priorityChanged = false;
        testMode = false;
        testModeChanged = false;
        source = "none";
        sourceChanged = false;
      }

      @Override
      public String getUrl() {
        return url;
      }

      @Override
      public boolean isUrlChanged() {
        return urlChanged;
      }

      public void setUrl(String url) {
        urlChanged = true;
        this.url = url;
      }

      @Override
      public Boolean getEnabled() {
        return enabled;
      }

      @Override
      public boolean isEnabledChanged() {
        return enabledChanged;
      }

      public void setEnabled(Boolean enabled) {
        enabledChanged = true;
        this.enabled = enabled;
      }

      @Override
      public Boolean getShowBanner() {
        return showBanner;
      }

      @Override
      public boolean isShowBannerChanged() {
        return showBannerChanged;
      }

      public void setShowBanner(Boolean showBanner) {
        showBannerChanged = true;
        this.showBanner = showBanner;
      }

      /**
       * The payment center's values, in the order the settings name them: enabled_in_account_menu
       * is the one this section holds as enabled, unpaid_bills_counter_enabled as showBanner,
       * fines_limit as limit, bills_limit as priority, qr_scanner_enabled as testMode and
       * refresh_webview_after_scanner as source.
       */
      @Override
      public int getFinesLimit() {
        return limit;
      }

      @Override
      public int getBillsLimit() {
        return priority;
      }

      @Override
      public boolean isQrScannerEnabled() {
        return Boolean.TRUE.equals(testMode);
      }

      @Override
      public String getRefreshWebviewAfterScanner() {
        return source;
      }

      @Override
      public boolean isEnabledInAccountMenu() {
        return Boolean.TRUE.equals(enabled);
      }

      @Override
      public boolean hasEnabledInAccountMenu() {
        return enabledChanged;
      }

      public void setEnabledInAccountMenu(Boolean value) {
        setEnabled(value);
      }

      @Override
      public boolean isUnpaidBillsCounterEnabled() {
        return Boolean.TRUE.equals(showBanner);
      }

      @Override
      public boolean hasUnpaidBillsCounterEnabled() {
        return showBannerChanged;
      }

      public void setUnpaidBillsCounterEnabled(Boolean value) {
        setShowBanner(value);
      }

      @Override
      public Integer getLimit() {
        return limit;
      }

      @Override
      public boolean isLimitChanged() {
        return limitChanged;
      }

      public void setLimit(Integer limit) {
        limitChanged = true;
        this.limit = limit;
      }

      @Override
      public Integer getPriority() {
        return priority;
      }

      @Override
      public boolean isPriorityChanged() {
        return priorityChanged;
      }

      public void setPriority(Integer priority) {
        priorityChanged = true;
        this.priority = priority;
      }

      @Override
      public Boolean getTestMode() {
        return testMode;
      }

      @Override
      public boolean isTestModeChanged() {
        return testModeChanged;
      }

      public void setTestMode(Boolean testMode) {
        testModeChanged = true;
        this.testMode = testMode;
      }

      @Override
      public String getSource() {
        return source;
      }

      @Override
      public boolean isSourceChanged() {
        return sourceChanged;
      }

      public void setSource(String source) {
        sourceChanged = true;
        this.source = source;
      }

      @Override
      public void mergeFrom(DTOConfiguration.Config.PaymentCenterSettings other) {
        if (!urlChanged && other.isUrlChanged()) {
          setUrl(other.getUrl());
        }
        if (!enabledChanged && other.isEnabledChanged()) {
          setEnabled(other.getEnabled());
        }
        if (!showBannerChanged && other.isShowBannerChanged()) {
          setShowBanner(other.getShowBanner());
        }
        if (!limitChanged && other.isLimitChanged()) {
          setLimit(other.getLimit());
        }
        if (!priorityChanged && other.isPriorityChanged()) {
          setPriority(other.getPriority());
        }
        if (!testModeChanged && other.isTestModeChanged()) {
          setTestMode(other.getTestMode());
        }
        if (!sourceChanged && other.isSourceChanged()) {
          setSource(other.getSource());
        }
      }
    }

    public static class ResourcesImpl implements DTOConfiguration.Config.Resources {
      private Boolean enabled = false;
      private boolean enabledChanged = false;

      /**
       * Both lists start as immutable empty lists, so adding to them through the getters throws
       * until a setter installs another list.
       */
      private List<DTOConfiguration.Config.Resources.Drawable> drawables = Collections.emptyList();
      private boolean drawablesChanged = false;

      private List<DTOConfiguration.Config.Resources.Strings> strings = Collections.emptyList();
      private boolean stringsChanged = false;

      @Override
      public Boolean getEnabled() {
        return enabled;
      }

      @Override
      public boolean isEnabledChanged() {
        return enabledChanged;
      }

      public void setEnabled(Boolean enabled) {
        enabledChanged = true;
        this.enabled = enabled;
      }

      @Override
      public List<DTOConfiguration.Config.Resources.Drawable> getDrawables() {
        return drawables;
      }

      @Override
      public boolean isDrawablesChanged() {
        return drawablesChanged;
      }

      public void setDrawables(List<DTOConfiguration.Config.Resources.Drawable> drawables) {
        drawablesChanged = true;
        this.drawables = drawables;
      }

      @Override
      public List<DTOConfiguration.Config.Resources.Strings> getStrings() {
        return strings;
      }

      @Override
      public boolean isStringsChanged() {
        return stringsChanged;
      }

      public void setStrings(List<DTOConfiguration.Config.Resources.Strings> strings) {
        stringsChanged = true;
        this.strings = strings;
      }

      @Override
      public void mergeFrom(DTOConfiguration.Config.Resources other) {
        if (!enabledChanged && other.isEnabledChanged()) {
          setEnabled(other.getEnabled());
        }
        if (!drawablesChanged && other.isDrawablesChanged()) {
          setDrawables(other.getDrawables());
        }
        if (!stringsChanged && other.isStringsChanged()) {
          setStrings(other.getStrings());
        }
      }

      public static class DrawableImpl implements DTOConfiguration.Config.Resources.Drawable {
        /**
         * name has no default and stays null until setName is called, while values starts as an
         * immutable empty list.
         */
        private String name;
        private List<DTOConfiguration.Config.Resources.Drawable.DrawableValue> values = Collections.emptyList();
        private boolean valuesChanged = false;

        private boolean nameChanged = false;

        @Override
        public List<DTOConfiguration.Config.Resources.Drawable.DrawableValue> getValues() {
          return values;
        }

        public void setValues(List<DTOConfiguration.Config.Resources.Drawable.DrawableValue> values) {
          valuesChanged = true;
          this.values = values;
        }

        @Override
        public String getName() {
          return name;
        }

        public void setName(String name) {
          nameChanged = true;
          this.name = name;
        }

        public static class DrawableValueImpl implements DTOConfiguration.Config.Resources.Drawable.DrawableValue {
          /**
           * key and value both start null. Only setKey and setValue assign them.
           */
          private String key;
          private String value;
          private boolean keyChanged = false;

          private boolean valueChanged = false;

          @Override
          public String getKey() {
            return key;
          }

          public void setKey(String key) {
            keyChanged = true;
            this.key = key;
          }

          @Override
          public String getValue() {
            return value;
          }

          public void setValue(String value) {
            valueChanged = true;
            this.value = value;
          }
        }
      }

      public static class StringsImpl implements DTOConfiguration.Config.Resources.Strings {
        private List<String> values = Collections.emptyList();
        private boolean valuesChanged = false;

        /**
         * The text fields default to the empty string rather than null. getTitle, getSubtitle and
         * getFooter return non-null until a setter is passed null.
         */
        private String title = "";
        private boolean titleChanged = false;

        private String subtitle = "";
        private boolean subtitleChanged = false;

        private String footer = "";
        private boolean footerChanged = false;

        /**
         * Unlike the list defaults, this map is a mutable HashMap. Putting entries through
         * getTranslations changes the instance without raising translationsChanged.
         */
        private Map<String, String> translations = new HashMap<>();
        private boolean translationsChanged = false;

        @Override
        public List<String> getValues() {
          return values;
        }

        public void setValues(List<String> values) {
          valuesChanged = true;
          this.values = values;
        }

        @Override
        public String getTitle() {
          return title;
        }

        public void setTitle(String title) {
          titleChanged = true;
          this.title = title;
        }

        @Override
        public String getSubtitle() {
          return subtitle;
        }

        public void setSubtitle(String subtitle) {
          subtitleChanged = true;
          this.subtitle = subtitle;
        }

        @Override
        public String getFooter() {
          return footer;
        }

        public void setFooter(String footer) {
          footerChanged = true;
          this.footer = footer;
        }

        @Override
        public Map<String, String> getTranslations() {
          return translations;
        }

        public void setTranslations(Map<String, String> translations) {
          translationsChanged = true;
          this.translations = translations;
        }
      }
    }

    public static class PromoImpl implements DTOConfiguration.Config.Promo {
      private List<DTOConfiguration.Config.Promo.CommonRulesBase> rules = Collections.emptyList();
      private boolean rulesChanged = false;

      private List<DTOConfiguration.Config.Promo.PromoPlate> plates = Collections.emptyList();
      private boolean platesChanged = false;

      @Override
      public List<DTOConfiguration.Config.Promo.CommonRulesBase> getRules() {
        return rules;
      }

      @Override
      public boolean isRulesChanged() {
        return rulesChanged;
      }

      public void setRules(List<DTOConfiguration.Config.Promo.CommonRulesBase> rules) {
        rulesChanged = true;
        this.rules = rules;
      }

      @Override
      public List<DTOConfiguration.Config.Promo.PromoPlate> getPlates() {
        return plates;
      }

      @Override
      public boolean isPlatesChanged() {
        return platesChanged;
      }

      public void setPlates(List<DTOConfiguration.Config.Promo.PromoPlate> plates) {
        platesChanged = true;
        this.plates = plates;
      }

      /**
       * Rules and plates are taken over as whole lists and never combined element by element. If
       * plates here was set to one plate and the other set three, the result keeps the single
       * plate.
       */
      @Override
      public void mergeFrom(DTOConfiguration.Config.Promo other) {
        if (!rulesChanged && other.isRulesChanged()) {
          setRules(other.getRules());
        }
        if (!platesChanged && other.isPlatesChanged()) {
          setPlates(other.getPlates());
        }
      }

      public static class CommonRulesHelperImpl implements DTOConfiguration.Config.Promo.CommonRulesHelper {
        /**
         * minVersion, maxVersion and weight have no defaults and are null until set. Nothing here
         * checks that minVersion is not above maxVersion.
         */
        private Integer minVersion;
        private boolean minVersionChanged = false;

        private Integer maxVersion;
        private boolean maxVersionChanged = false;

        private Integer weight;
        private boolean weightChanged = false;

        @Override
        public Integer getMinVersion() {
          return minVersion;
        }

        public void setMinVersion(Integer minVersion) {
          minVersionChanged = true;
          this.minVersion = minVersion;
        }

        @Override
        public Integer getMaxVersion() {
          return maxVersion;
        }

        public void setMaxVersion(Integer maxVersion) {
          maxVersionChanged = true;
          this.maxVersion = maxVersion;
        }

        @Override
        public <T> T accept(DTOConfiguration.Config.Promo.CommonRulesBase.Visitor<T> visitor) {
          // The call hands this instance to the visitor and returns the visitor's result
          // unchanged. A null visitor throws NullPointerException.
          return visitor.visitCommonRulesHelper(this);
        }

        @Override
        public Integer getWeight() {
          return weight;
        }

        public void setWeight(Integer weight) {
          weightChanged = true;
          this.weight = weight;
        }
      }

            public static class CommonRulesConditionImpl implements DTOConfiguration.Config.Promo.CommonRulesCondition {
                private List<CommonRulesConditions> conditions = Collections.emptyList();
                private boolean conditionsSet = false;
                /**
                 * field, operator and value are kept as raw strings. Nothing in this class checks
                 * that operator is recognised or that value fits field.
                 */
                public static class CommonRulesConditionsImpl implements CommonRulesConditions {
                    private String field;
                    private boolean fieldSet = false;
                    private String operator;
                    private boolean operatorSet = false;
                    private String value;
                    private boolean valueSet = false;

                    @Override
                    public String getField() {
                        return field;
                    }

                    /**
                     * Every setter in this file follows one order: mark the flag, then store the
                     * value. Passing null still sets fieldSet, so only the flag tells an explicit
                     * null apart from a field that was never assigned; the getter returns null in
                     * both cases.
                     */
                    public void setField(String field) {
                        this.fieldSet = true;
                        this.field = field;
                    }

                    @Override
                    public String getOperator() {
                        return operator;
                    }

                    public void setOperator(String operator) {
                        this.operatorSet = true;
                        this.operator = operator;
                    }

                    @Override
                    public String getValue() {
                        return value;
                    }

                    public void setValue(String value) {
                        this.valueSet = true;
                        this.value = value;
                    }
                }

                @Override
                public List<CommonRulesConditions> getConditions() {
                    return conditions;
                }

                /**
                 * Stores the caller's list reference itself, with no copy. Later changes the
                 * caller makes to that list show through getConditions(). Passing null leaves
                 * getConditions() returning null with conditionsSet true.
                 */
                public void setConditions(List<CommonRulesConditions> conditions) {
                    this.conditionsSet = true;
                    this.conditions = conditions;
                }

                @Override
                public <T> T accept(CommonRulesBase.Visitor<T> visitor) {
                    return visitor.visit(this);
                }
            }

            public static class CommonRulesExpressionImpl implements DTOConfiguration.Config.Promo.CommonRulesExpression {
                /**
                 * The expression is stored as given and is not parsed or evaluated here, so a
                 * malformed string is accepted.
                 */
                private String expression;
                private boolean expressionSet = false;

                @Override
                public String getExpression() {
                    return expression;
                }

                public void setExpression(String expression) {
                    this.expressionSet = true;
                    this.expression = expression;
                }

                @Override
                public <T> T accept(CommonRulesBase.Visitor<T> visitor) {
                    return visitor.visit(this);
                }
            }

            public static class CommonRulesDaySequenceImpl implements DTOConfiguration.Config.Promo.CommonRulesDaySequence {
                /**
                 * days starts as null, not as an empty list. Code iterating getDays() needs a null
                 * check when setDays was never called. startDay and endDay also start as null.
                 */
                private List<Integer> days;
                private boolean daysSet = false;
                private Integer startDay;
                private boolean startDaySet = false;
                private Integer endDay;
                private boolean endDaySet = false;

                @Override
                public List<Integer> getDays() {
                    return days;
                }

                public void setDays(List<Integer> days) {
                    this.daysSet = true;
                    this.days = days;
                }

                @Override
                public Integer getStartDay() {
                    return startDay;
                }

                public void setStartDay(Integer startDay) {
                    this.startDaySet = true;
                    this.startDay = startDay;
                }

                @Override
                public Integer getEndDay() {
                    return endDay;
                }

                public void setEndDay(Integer endDay) {
                    this.endDaySet = true;
                    this.endDay = endDay;
                }

                @Override
                public <T> T accept(CommonRulesBase.Visitor<T> visitor) {
                    return visitor.visit(this);
                }
            }

            /**
             * startDate and endDate are raw strings. Nothing in this class parses or orders them,
             * so an end before the start is stored as given.
             */
            public static class CommonRulesCalendarRangeImpl implements DTOConfiguration.Config.Promo.CommonRulesCalendarRange {
                private String startDate;
                private boolean startDateSet = false;
                private String endDate;
                private boolean endDateSet = false;

                @Override
                public String getStartDate() {
                    return startDate;
                }

                public void setStartDate(String startDate) {
                    this.startDateSet = true;
                    this.startDate = startDate;
                }

                @Override
                public String getEndDate() {
                    return endDate;
                }

                public void setEndDate(String endDate) {
                    this.endDateSet = true;
                    this.endDate = endDate;
                }

                @Override
                public <T> T accept(CommonRulesBase.Visitor<T> visitor) {
                    return visitor.visit(this);
                }
            }

            public static class CommonRulesCounterImpl implements DTOConfiguration.Config.Promo.CommonRulesCounter {
                private String counterName;
                private boolean counterNameSet = false;
                private String counterType;
                private boolean counterTypeSet = false;
                /**
                 * With neither setter called, the bounds span 0 to Integer.MAX_VALUE. A counter
                 * given only setMaxValue(5) reads back 0..5, and one given only setMinValue(3)
                 * reads back 3..Integer.MAX_VALUE. setMinValue(null) replaces the 0 with null
                 * while still marking the bound set, and unboxing that result into an int throws
                 * NullPointerException.
                 */
                private Integer minValue = 0;
                private boolean minValueSet = false;
                private Integer maxValue = Integer.MAX_VALUE;
                private boolean maxValueSet = false;

                @Override
                public String getCounterName() {
                    return counterName;
                }

                public void setCounterName(String counterName) {
                    this.counterNameSet = true;
                    this.counterName = counterName;
                }

                @Override
                public String getCounterType() {
                    return counterType;
                }

                public void setCounterType(String counterType) {
                    this.counterTypeSet = true;
                    this.counterType = counterType;
                }

                @Override
                public Integer getMinValue() {
                    return minValue;
                }

                public void setMinValue(Integer minValue) {
                    this.minValueSet = true;
                    this.minValue = minValue;
                }

                @Override
                public Integer getMaxValue() {
                    return maxValue;
                }

                public void setMaxValue(Integer maxValue) {
                    this.maxValueSet = true;
                    this.maxValue = maxValue;
                }

                @Override
                public <T> T accept(CommonRulesBase.Visitor<T> visitor) {
                    return visitor.visit(this);
                }
            }

            /**
             * Each plate keeps its own rule list and statistics list. Plates share nothing with
             * each other except the immutable empty-list default instance.
             */
            public static class PromoPlateImpl implements PromoPlate {
                private String plateId;
                private boolean plateIdSet = false;
                private String title = "";
                private boolean titleSet = false;
                private String description = "";
                private boolean descriptionSet = false;
                /**
                 * rules and statistics start as the immutable Collections.emptyList(). Their
                 * setters store the given list reference without copying it.
                 */
                private List<RulesBase> rules = Collections.emptyList();
                private boolean rulesSet = false;
                /**
                 * displayMode starts as "auto", and title, description, imageUrl and tag start as
                 * empty strings. Their getters return non-null values until a setter passes null.
                 * backgroundColor, iconUrl, subtitle, footer, legalText and the three buttons
                 * start as null.
                 */
                private String displayMode = "auto";
                private boolean displayModeSet = false;
                private String imageUrl = "";
                private boolean imageUrlSet = false;
                private String backgroundColor = null;
                private boolean backgroundColorSet = false;
                private String iconUrl = null;
                private boolean iconUrlSet = false;
                private String tag = "";
                private boolean tagSet = false;
                private String subtitle = null;
                private boolean subtitleSet = false;
                private String footer = null;
                private boolean footerSet = false;
                private String legalText = null;
                private boolean legalTextSet = false;
                private PrimaryPlateButton primaryButton = null;
                private boolean primaryButtonSet = false;
                private SecondaryPlateButton secondaryButton = null;
                private boolean secondaryButtonSet = false;
                private CloseButton closeButton = null;
                private boolean closeButtonSet = false;
                private List<Statistics> statistics = Collections.emptyList();
                private boolean statisticsSet = false;
                public static class RulesCounterImpl implements DTOConfiguration.Config.Promo.PromoPlate.RulesCounter {
                    private String counterName;
                    private boolean counterNameSet = false;
                    private String counterType;
                    private boolean counterTypeSet = false;
                    /**
                     * Same defaults as CommonRulesCounterImpl: 0 and Integer.MAX_VALUE while
                     * unset. A null passed to either setter replaces the default, so code that
                     * unboxes getMinValue() or getMaxValue() needs a null check once a setter has
                     * run.
                     */
                    private Integer minValue = 0;
                    private boolean minValueSet = false;
                    private Integer maxValue = Integer.MAX_VALUE;
                    private boolean maxValueSet = false;

                    @Override
                    public String getCounterName() {
                        return counterName;
                    }

                    public void setCounterName(String counterName) {
                        this.counterNameSet = true;
                        this.counterName = counterName;
                    }

                    @Override
                    public String getCounterType() {
                        return counterType;
                    }

                    public void setCounterType(String counterType) {
                        this.counterTypeSet = true;
                        this.counterType = counterType;
                    }

                    @Override
                    public Integer getMinValue() {
                        return minValue;
                    }

                    public void setMinValue(Integer minValue) {
                        this.minValueSet = true;
                        this.minValue = minValue;
                    }

                    @Override
                    public Integer getMaxValue() {
                        return maxValue;
                    }

                    public void setMaxValue(Integer maxValue) {
                        this.maxValueSet = true;
                        this.maxValue = maxValue;
                    }

                    @Override
                    public <T> T accept(RulesBase.Visitor<T> visitor) {
                        // The plate-level rules take a RulesBase.Visitor, a separate type from the
                        // CommonRulesBase.Visitor used by the Promo-level rule classes. A visitor
                        // written for one family cannot be passed to the other.
                        return visitor.visit(this);
                    }
                }

                public static class RulesHelperImpl implements DTOConfiguration.Config.Promo.PromoPlate.RulesHelper {
                    /**
                     * Unlike the counter rules, these bounds and the step start as null. All three
                     * getters return null until their setters run, so unboxing them on a fresh
                     * instance throws NullPointerException.
                     */
                    private Integer minValue;
                    private boolean minValueSet = false;
                    private Integer maxValue;
                    private boolean maxValueSet = false;
                    private Integer stepValue;
                    private boolean stepValueSet = false;

                    @Override
                    public Integer getMinValue() {
                        return minValue;
                    }

                    public void setMinValue(Integer minValue) {
                        this.minValueSet = true;
                        this.minValue = minValue;
                    }

                    @Override
                    public Integer getMaxValue() {
                        return maxValue;
                    }

                    public void setMaxValue(Integer maxValue) {
                        this.maxValueSet = true;
                        this.maxValue = maxValue;
                    }

                    @Override
                    public Integer getStepValue() {
                        return stepValue;
                    }

                    public void setStepValue(Integer stepValue) {
                        this.stepValueSet = true;
                        this.stepValue = stepValue;
                    }

                    @Override
                    public <T> T accept(RulesBase.Visitor<T> visitor) {
                        return visitor.visit(this);
                    }
                }

                public static class RulesConditionImpl implements DTOConfiguration.Config.Promo.PromoPlate.RulesCondition {
                    private List<RulesConditions> conditions = Collections.emptyList();
                    private boolean conditionsSet = false;
                    /**
                     * As with the Promo-level conditions, field, operator and value are stored
                     * unchecked as raw strings.
                     */
                    public static class RulesConditionsImpl implements RulesConditions {
                        private String field;
                        private boolean fieldSet = false;
                        private String operator;
                        private boolean operatorSet = false;
                        private String value;
                        private boolean valueSet = false;

                        @Override
                        public String getField() {
                            return field;
                        }

                        public void setField(String field) {
                            this.fieldSet = true;
                            this.field = field;
                        }

                        @Override
                        public String getOperator() {
                            return operator;
                        }

                        public void setOperator(String operator) {
                            this.operatorSet = true;
                            this.operator = operator;
                        }

                        @Override
                        public String getValue() {
                            return value;
                        }

                        public void setValue(String value) {
                            this.valueSet = true;
                            this.value = value;
                        }
                    }

                    @Override
                    public List<RulesConditions> getConditions() {
                        return conditions;
                    }

                    /**
                     * Keeps the caller's list reference as is, with no copy. A null argument makes
                     * getConditions() return null instead of the empty-list default.
                     */
                    public void setConditions(List<RulesConditions> conditions) {
                        this.conditionsSet = true;
                        this.conditions = conditions;
                    }

                    @Override
                    public <T> T accept(RulesBase.Visitor<T> visitor) {
                        return visitor.visit(this);
                    }
                }

                public static class RulesExpressionImpl implements DTOConfiguration.Config.Promo.PromoPlate.RulesExpression {
                    private String expression;
                    private boolean expressionSet = false;

                    @Override
                    public String getExpression() {
                        return expression;
                    }

                    public void setExpression(String expression) {
                        this.expressionSet = true;
                        this.expression = expression;
                    }

                    @Override
                    public <T> T accept(RulesBase.Visitor<T> visitor) {
                        return visitor.visit(this);
                    }
                }

                public static class RulesDaySequenceImpl implements DTOConfiguration.Config.Promo.PromoPlate.RulesDaySequence {
                    /**
                     * As in CommonRulesDaySequenceImpl, days, startDay and endDay all start as
                     * null. getDays() on a fresh instance returns null rather than an empty list.
                     */
                    private List<Integer> days;
                    private boolean daysSet = false;
                    private Integer startDay;
                    private boolean startDaySet = false;
                    private Integer endDay;
                    private boolean endDaySet = false;

                    @Override
                    public List<Integer> getDays() {
                        return days;
                    }

                    public void setDays(List<Integer> days) {
                        this.daysSet = true;
                        this.days = days;
                    }

                    @Override
                    public Integer getStartDay() {
                        return startDay;
                    }

                    public void setStartDay(Integer startDay) {
                        this.startDaySet = true;
                        this.startDay = startDay;
                    }

                    @Override
                    public Integer getEndDay() {
                        return endDay;
                    }

                    public void setEndDay(Integer endDay) {
                        this.endDaySet = true;
                        this.endDay = endDay;
                    }

                    @Override
                    public <T> T accept(RulesBase.Visitor<T> visitor) {
                        return visitor.visit(this);
                    }
                }

                /**
                 * These dates are stored as plain strings, with no parsing or range check, exactly
                 * like CommonRulesCalendarRangeImpl.
                 */
                public static class RulesCalendarRangeImpl implements DTOConfiguration.Config.Promo.PromoPlate.RulesCalendarRange {
                    private String startDate;
                    private boolean startDateSet = false;
                    private String endDate;
                    private boolean endDateSet = false;

                    @Override
                    public String getStartDate() {
                        return startDate;
                    }

                    public void setStartDate(String startDate) {
                        this.startDateSet = true;
                        this.startDate = startDate;
                    }

                    @Override
                    public String getEndDate() {
                        return endDate;
                    }

                    public void setEndDate(String endDate) {
                        this.endDateSet = true;
                        this.endDate = endDate;
                    }

                    @Override
                    public <T> T accept(RulesBase.Visitor<T> visitor) {
                        return visitor.visit(this);
                    }
                }

                @Override
                public String getPlateId() {
                    return plateId;
                }

                public void setPlateId(String plateId) {
                    this.plateIdSet = true;
                    this.plateId = plateId;
                }

                @Override
                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.titleSet = true;
                    this.title = title;
                }

                @Override
                public String getDescription() {
                    return description;
                }

                public void setDescription(String description) {
                    this.descriptionSet = true;
                    this.description = description;
                }

                @Override
                public List<RulesBase> getRules() {
                    return rules;
                }

                public void setRules(List<RulesBase> rules) {
                    this.rulesSet = true;
                    this.rules = rules;
                }

                @Override
                public String getDisplayMode() {
                    return displayMode;
                }

                public void setDisplayMode(String displayMode) {
                    this.displayModeSet = true;
                    this.displayMode = displayMode;
                }

                @Override
                public String getImageUrl() {
                    return imageUrl;
                }

                public void setImageUrl(String imageUrl) {
                    this.imageUrlSet = true;
                    this.imageUrl = imageUrl;
                }

                /**
                 * getBackgroundUrl and setBackgroundUrl read and write the backgroundColor field
                 * under the BackgroundUrl name. A value passed to the setter comes back only from
                 * getBackgroundUrl(). It starts as null, unlike the empty-string defaults of
                 * title, description, imageUrl and tag.
                 */
                @Override
                public String getBackgroundUrl() {
                    return backgroundColor;
                }

                public void setBackgroundUrl(String backgroundColor) {
                    this.backgroundColorSet = true;
                    this.backgroundColor = backgroundColor;
                }

                @Override
                public String getIconUrl() {
                    return iconUrl;
                }

                public void setIconUrl(String iconUrl) {
                    this.iconUrlSet = true;
                    this.iconUrl = iconUrl;
                }

                @Override
                public String getTag() {
                    return tag;
                }

                public void setTag(String tag) {
                    this.tagSet = true;
                    this.tag = tag;
                }

                @Override
                public String getSubtitle() {
                    return subtitle;
                }

                public void setSubtitle(String subtitle) {
                    this.subtitleSet = true;
                    this.subtitle = subtitle;
                }

                @Override
                public String getFooter() {
                    return footer;
                }

                public void setFooter(String footer) {
                    this.footerSet = true;
                    this.footer = footer;
                }

                @Override
                public String getLegalText() {
                    return legalText;
                }

                public void setLegalText(String legalText) {
                    this.legalTextSet = true;
                    this.legalText = legalText;
                }

                @Override
                public PrimaryPlateButton getPrimaryButton() {
                    return primaryButton;
                }

                public void setPrimaryButton(PrimaryPlateButton primaryButton) {
                    primaryButtonSet = true;
                    this.primaryButton = primaryButton;
                }

                @Override
                public SecondaryPlateButton getSecondaryButton() {
                    return secondaryButton;
                }

                public void setSecondaryButton(SecondaryPlateButton secondaryButton) {
                    this.secondaryButtonSet = true;
                    this.secondaryButton = secondaryButton;
                }

                @Override
                public CloseButton getCloseButton() {
                    return closeButton;
                }

                public void setCloseButton(CloseButton closeButton) {
                    closeButtonSet = true;
                    this.closeButton = closeButton;
                }

                @Override
                public List<Statistics> getStatistics() {
                    return statistics;
                }

                public void setStatistics(List<Statistics> statistics) {
                    statisticsSet = true;
                    this.statistics = statistics;
                }

                /**
                 * name and value start as null and are stored unchecked. Duplicate names in the
                 * statistics list are kept as separate entries.
                 */
                public static class StatisticsImpl implements Statistics {
                    private String name;
                    private boolean nameSet = false;
                    private String value;
                    private boolean valueSet = false;

                    @Override
                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.nameSet = true;
                        this.name = name;
                    }

                    @Override
                    public String getValue() {
                        return value;
                    }

                    public void setValue(String value) {
                        this.valueSet = true;
                        this.value = value;
                    }
                }

                /**
                 * One CloseButtonImpl holds one ClosePayload, and that payload may carry a plain
                 * url, a ClosePlateButtonLink and a ClosePlateButtonIntent.
                 */
                public static class CloseButtonImpl implements CloseButton {
                    public static class ClosePayloadImpl implements ClosePayload {
                        public static class ClosePlateButtonLinkImpl implements ClosePlateButtonLink {
                            private String url = null;
                            private boolean urlSet = false;
                            /**
                             * closeOnOpen starts as Boolean.FALSE rather than null. Unboxing
                             * getCloseOnOpen() does not throw until setCloseOnOpen(null) is
                             * called.
                             */
                            private Boolean closeOnOpen = false;
                            private boolean closeOnOpenSet = false;

                            @Override
                            public String getUrl() {
                                return url;
                            }

                            public void setUrl(String url) {
                                this.urlSet = true;
                                this.url = url;
                            }

                            @Override
                            public Boolean getCloseOnOpen() {
                                return closeOnOpen;
                            }

                            public void setCloseOnOpen(Boolean closeOnOpen) {
                                this.closeOnOpenSet = true;
                                this.closeOnOpen = closeOnOpen;
                            }
                        }

                        public static class ClosePlateButtonIntentImpl implements ClosePlateButtonIntent {
                            /**
                             * action has no default and stays null until setAction runs. target,
                             * url, title, subtitle and packageName start as empty strings, and
                             * extras starts as an immutable empty list.
                             */
                            private String action;
                            private boolean actionSet = false;
                            private String target = "";
                            private boolean targetSet = false;
                            private String url = "";
                            /**
                             * This url's flag is urlSetIntent, and setUrl below is its only
                             * writer.
                             */
                            private boolean urlSetIntent = false;
                            private String title = "";
                            private boolean titleSet = false;
                            private String subtitle = "";
                            private boolean subtitleSet = false;
                            private String packageName = "";
                            private boolean packageNameSet = false;
                            /**
                             * Each list element is its own map. Because the default list is
                             * immutable, new maps can only be added after setExtras has stored a
                             * list the caller can modify.
                             */
                            private List<Map<String, String>> extras = Collections.emptyList();
                            private boolean extrasSet = false;

                            @Override
                            public String getAction() {
                                return action;
                            }

                            public void setAction(String action) {
                                this.actionSet = true;
                                this.action = action;
                            }

                            @Override
                            public String getTarget() {
                                return target;
                            }

                            public void setTarget(String target) {
                                this.targetSet = true;
                                this.target = target;
                            }

                            @Override
                            public String getUrl() {
                                return url;
                            }

                            public void setUrl(String url) {
                                this.urlSetIntent = true;
                                this.url = url;
                            }

                            @Override
                            public String getTitle() {
                                return title;
                            }

                            public void setTitle(String title) {
                                this.titleSet = true;
                                this.title = title;
                            }

                            @Override
                            public String getSubtitle() {
                                return subtitle;
                            }

                            public void setSubtitle(String subtitle) {
                                this.subtitleSet = true;
                                this.subtitle = subtitle;
                            }

                            @Override
                            public String getPackageName() {
                                return packageName;
                            }

                            public void setPackageName(String packageName) {
                                this.packageNameSet = true;
                                this.packageName = packageName;
                            }

                            @Override
                            public List<Map<String, String>> getExtras() {
                                return extras;
                            }

                            public void setExtras(List<Map<String, String>> extras) {
                                this.extrasSet = true;
                                this.extras = extras;
                            }
                        }

                        /**
                         * url, link and intent all start as null. A payload built without setters
                         * returns null from every getter, and nothing in this class requires
                         * exactly one of the three to be set.
                         */
                        private String url = null;
                        private boolean urlSet = false;
                        private ClosePlateButtonLink link = null;
                        private boolean linkSet = false;
                        private ClosePlateButtonIntent intent = null;
                        private boolean intentSet = false;

                        @Override
                        public String getUrl() {
                            return url;
                        }

                        public void setUrl(String url) {
                            this.urlSet = true;
                            this.url = url;
                        }

                        @Override
                        public ClosePlateButtonLink getLink() {
                            return link;
                        }

                        public void setLink(ClosePlateButtonLink link) {
                            this.linkSet = true;
                            this.link = link;
                        }

                        @Override
                        public ClosePlateButtonIntent getIntent() {
                            return intent;
                        }

                        public void setIntent(ClosePlateButtonIntent intent) {
                            this.intentSet = true;
                            this.intent = intent;
                        }
                    }

                    /**
                     * payload starts as null, so getPayload() on a new close button returns null
                     * until setPayload runs.
                     */
                    private ClosePayload payload = null;
                    private boolean payloadSet = false;

                    @Override
                    public ClosePayload getPayload() {
                        return payload;
                    }

                    public void setPayload(ClosePayload payload) {
                        this.payloadSet = true;
                        this.payload = payload;
                    }
                }

				public static class PrimaryPlateButtonImpl implements PrimaryPlateButton {

					public static class PrimaryPayloadImpl implements PrimaryPayload {

						/**
						 * url starts as null, so callers must handle a link that has no url.
						 */
						public static class PrimaryPlateButtonLinkImpl implements PrimaryPlateButtonLink {
							private String url = null;
							private boolean urlSet = false;

							@Override
							public String getUrl() {
								return url;
							}

							public void setUrl(String url) {
								this.urlSet = true;
								this.url = url;
							}

							/**
							 * Starts as false, but the setter accepts null, so the getter can
							 * return null. Unboxing the result into a boolean then throws
							 * NullPointerException.
							 */
							private Boolean openInBrowser = false;
							private boolean openInBrowserSet = false;

							@Override
							public Boolean getOpenInBrowser() {
								return openInBrowser;
							}

							public void setOpenInBrowser(Boolean openInBrowser) {
								this.openInBrowserSet = true;
								this.openInBrowser = openInBrowser;
							}
						}

						/**
						 * action starts as null, while every other string here starts as "".
						 */
						public static class PrimaryPlateButtonIntentImpl implements PrimaryPlateButtonIntent {
							private String action;
							private boolean actionSet = false;

							@Override
							public String getAction() {
								return action;
							}

							public void setAction(String action) {
								this.actionSet = true;
								this.action = action;
							}

							private String deepLink = "";
							private boolean deepLinkSet = false;

							@Override
							public String getDeepLink() {
								return deepLink;
							}

							public void setDeepLink(String deepLink) {
								this.deepLinkSet = true;
								this.deepLink = deepLink;
							}

							private String target = "";
							private boolean targetSet = false;

							@Override
							public String getTarget() {
								return target;
							}

							public void setTarget(String target) {
								this.targetSet = true;
								this.target = target;
							}

							private String category = "";
							private boolean categorySet = false;

							@Override
							public String getCategory() {
								return category;
							}

							public void setCategory(String category) {
								this.categorySet = true;
								this.category = category;
							}

							private String label = "";
							private boolean labelSet = false;

							@Override
							public String getLabel() {
								return label;
							}

							public void setLabel(String label) {
								this.labelSet = true;
								this.label = label;
							}

							private String campaign = "";
							private boolean campaignSet = false;

							@Override
							public String getCampaign() {
								return campaign;
							}

							public void setCampaign(String campaign) {
								this.campaignSet = true;
								this.campaign = campaign;
							}

							/**
							 * The default is immutable. A list given to the setter is stored by
							 * reference, without copying it.
							 */
							private List<Map<String, String>> parameters = Collections.emptyList();
							private boolean parametersSet = false;

							@Override
							public List<Map<String, String>> getParameters() {
								return parameters;
							}

							public void setParameters(List<Map<String, String>> parameters) {
								this.parametersSet = true;
								this.parameters = parameters;
							}
						}

						private String text = null;
						private boolean textSet = false;

						@Override
						public String getText() {
							return text;
						}

						public void setText(String text) {
							this.textSet = true;
							this.text = text;
						}

						/**
						 * getLink returns null until setLink runs, and getIntent below does the
						 * same. Check for null before using either one.
						 */
						private PrimaryPlateButtonLink link = null;
						private boolean linkSet = false;

						@Override
						public PrimaryPlateButtonLink getLink() {
							return link;
						}

						public void setLink(PrimaryPlateButtonLink link) {
							this.linkSet = true;
							this.link = link;
						}

						private PrimaryPlateButtonIntent intent = null;
						private boolean intentSet = false;

						@Override
						public PrimaryPlateButtonIntent getIntent() {
							return intent;
						}

						public void setIntent(PrimaryPlateButtonIntent intent) {
							this.intentSet = true;
							this.intent = intent;
						}
					}

					private String title = "";
					private boolean titleSet = false;

					@Override
					public String getTitle() {
						return title;
					}

					public void setTitle(String title) {
						this.titleSet = true;
						this.title = title;
					}

					private String subtitle = "";
					private boolean subtitleSet = false;

					@Override
					public String getSubtitle() {
						return subtitle;
					}

					public void setSubtitle(String subtitle) {
						this.subtitleSet = true;
						this.subtitle = subtitle;
					}

					/**
					 * getPayload returns null until setPayload runs.
					 */
					private PrimaryPayload payload = null;
					private boolean payloadSet = false;

					@Override
					public PrimaryPayload getPayload() {
						return payload;
					}

					public void setPayload(PrimaryPayload payload) {
						this.payloadSet = true;
						this.payload = payload;
					}
				}

				/**
				 * Mirrors PrimaryPlateButtonImpl field for field, with the same defaults and the
				 * same null cases.
				 */
				public static class SecondaryPlateButtonImpl implements SecondaryPlateButton {

					public static class SecondaryPayloadImpl implements SecondaryPayload {

						public static class SecondaryPlateButtonLinkImpl implements SecondaryPlateButtonLink {
							private String url = null;
							private boolean urlSet = false;

							@Override
							public String getUrl() {
								return url;
							}

							public void setUrl(String url) {
								this.urlSet = true;
								this.url = url;
							}

							/**
							 * Same as the primary link: starts as false, but the setter accepts
							 * null, so unboxing can throw.
							 */
							private Boolean openInBrowser = false;
							private boolean openInBrowserSet = false;

							@Override
							public Boolean getOpenInBrowser() {
								return openInBrowser;
							}

							public void setOpenInBrowser(Boolean openInBrowser) {
								this.openInBrowserSet = true;
								this.openInBrowser = openInBrowser;
							}
						}

						public static class SecondaryPlateButtonIntentImpl implements SecondaryPlateButtonIntent {
							private String action;
							private boolean actionSet = false;

							@Override
							public String getAction() {
								return action;
							}

							public void setAction(String action) {
								this.actionSet = true;
								this.action = action;
							}

							private String deepLink = "";
							private boolean deepLinkSet = false;

							@Override
							public String getDeepLink() {
								return deepLink;
							}

							public void setDeepLink(String deepLink) {
								this.deepLinkSet = true;
								this.deepLink = deepLink;
							}

							private String target = "";
							private boolean targetSet = false;

							@Override
							public String getTarget() {
								return target;
							}

							public void setTarget(String target) {
								this.targetSet = true;
								this.target = target;
							}

							private String category = "";
							private boolean categorySet = false;

							@Override
							public String getCategory() {
								return category;
							}

							public void setCategory(String category) {
								this.categorySet = true;
								this.category = category;
							}

							private String label = "";
							private boolean labelSet = false;

							@Override
							public String getLabel() {
								return label;
							}

							public void setLabel(String label) {
								this.labelSet = true;
								this.label = label;
							}

							private String campaign = "";
							private boolean campaignSet = false;

							@Override
							public String getCampaign() {
								return campaign;
							}

							public void setCampaign(String campaign) {
								this.campaignSet = true;
								this.campaign = campaign;
							}

							private List<Map<String, String>> parameters = Collections.emptyList();
							private boolean parametersSet = false;

							@Override
							public List<Map<String, String>> getParameters() {
								return parameters;
							}

							public void setParameters(List<Map<String, String>> parameters) {
								this.parametersSet = true;
								this.parameters = parameters;
							}
						}

						private String text = null;
						private boolean textSet = false;

						@Override
						public String getText() {
							return text;
						}

						public void setText(String text) {
							this.textSet = true;
							this.text = text;
						}

						/**
						 * getLink and getIntent return null until set, as in the primary payload.
						 */
						private SecondaryPlateButtonLink link = null;
						private boolean linkSet = false;

						@Override
						public SecondaryPlateButtonLink getLink() {
							return link;
						}

						public void setLink(SecondaryPlateButtonLink link) {
							this.linkSet = true;
							this.link = link;
						}

						private SecondaryPlateButtonIntent intent = null;
						private boolean intentSet = false;

						@Override
						public SecondaryPlateButtonIntent getIntent() {
							return intent;
						}

						public void setIntent(SecondaryPlateButtonIntent intent) {
							this.intentSet = true;
							this.intent = intent;
						}
					}

					private String title = "";
					private boolean titleSet = false;

					@Override
					public String getTitle() {
						return title;
					}

					public void setTitle(String title) {
						this.titleSet = true;
						this.title = title;
					}

					private String subtitle = "";
					private boolean subtitleSet = false;

					@Override
					public String getSubtitle() {
						return subtitle;
					}

					public void setSubtitle(String subtitle) {
						this.subtitleSet = true;
						this.subtitle = subtitle;
					}

					private SecondaryPayload payload = null;
					private boolean payloadSet = false;

					@Override
					public SecondaryPayload getPayload() {
						return payload;
					}

					public void setPayload(SecondaryPayload payload) {
						this.payloadSet = true;
						this.payload = payload;
					}
				}
			
            }
        
    }

		public static class AuthFlowImpl implements AuthFlow {

			/**
			 * Each field is paired with a Set flag. The getter returns the current value, which
			 * may be the constructor default, while has... reports only whether a setter ran.
			 * Merging reads only the flags, never compares values.
			 */
			public static class TwoStepAuthImpl implements TwoStepAuth {
				private Boolean enabled;
				private boolean enabledSet = false;

				@Override
				public Boolean getEnabled() {
					return enabled;
				}

				@Override
				public boolean hasEnabled() {
					return enabledSet;
				}

				/**
				 * Marks the field as set even when the argument is null. A null stored this way
				 * stops merge from filling the field later.
				 */
				public void setEnabled(Boolean enabled) {
					this.enabledSet = true;
					this.enabled = enabled;
				}

				private Boolean backupCodes;
				private boolean backupCodesSet = false;

				@Override
				public Boolean getBackupCodes() {
					return backupCodes;
				}

				@Override
				public boolean hasBackupCodes() {
					return backupCodesSet;
				}

				public void setBackupCodes(Boolean backupCodes) {
					this.backupCodesSet = true;
					this.backupCodes = backupCodes;
				}

				private String position;
				private boolean positionSet = false;

				@Override
				public String getPosition() {
					return position;
				}

				@Override
				public boolean hasPosition() {
					return positionSet;
				}

				public void setPosition(String position) {
					this.positionSet = true;
					this.position = position;
				}

				private Boolean skippable;
				private boolean skippableSet = false;

				@Override
				public Boolean getSkippable() {
					return skippable;
				}

				@Override
				public boolean hasSkippable() {
					return skippableSet;
				}

				public void setSkippable(Boolean skippable) {
					this.skippableSet = true;
					this.skippable = skippable;
				}

				private Boolean remindLater;
				private boolean remindLaterSet = false;

				@Override
				public Boolean getRemindLater() {
					return remindLater;
				}

				@Override
				public boolean hasRemindLater() {
					return remindLaterSet;
				}

				public void setRemindLater(Boolean remindLater) {
					this.remindLaterSet = true;
					this.remindLater = remindLater;
				}

				/** The configuration's "code_auth_enabled". */
				public void setCodeAuthEnabled(Boolean enabled) {
					setRemindLater(enabled);
				}

				private String helpUrl;
				private boolean helpUrlSet = false;

				@Override
				public String getHelpUrl() {
					return helpUrl;
				}

				@Override
				public boolean hasHelpUrl() {
					return helpUrlSet;
				}

				public void setHelpUrl(String helpUrl) {
					this.helpUrlSet = true;
					this.helpUrl = helpUrl;
				}

				private Boolean required;
				private boolean requiredSet = false;

				@Override
				public Boolean getRequired() {
					return required;
				}

				@Override
				public boolean hasRequired() {
					return requiredSet;
				}

				public void setRequired(Boolean required) {
					this.requiredSet = true;
					this.required = required;
				}

				/**
				 * Assigns defaults but leaves every flag false, so defaults count as unset. Merge
				 * still replaces them with values the other object set, and an object merging from
				 * this one never copies them. Example: position is "top" here and the other object
				 * called setPosition("bottom"); after merge, position is "bottom".
				 */
				public TwoStepAuthImpl() {
					enabledSet = false;
					enabled = false;
					backupCodesSet = false;
					backupCodes = false;
					positionSet = false;
					position = "top";
					skippableSet = false;
					skippable = false;
					remindLaterSet = false;
					remindLater = false;
					helpUrlSet = false;
					// AuthFlowImpl uses this same string as its loginUrl default.
					helpUrl = "https://account.service.example/login?opener=androidapp";
					requiredSet = false;
					required = false;
				}

				// Takes each value that the other object has set, unless it is already set here.
				@Override
				public void merge(TwoStepAuth twoStepAuth) {
					// The argument is dereferenced only for fields not yet set here. A null
					// argument therefore throws NullPointerException unless all seven fields are
					// already set.
					if (!this.enabledSet) {
						if (twoStepAuth.hasEnabled()) {
							this.setEnabled(twoStepAuth.getEnabled());
						}
					}
					if (!this.backupCodesSet) {
						if (twoStepAuth.hasBackupCodes()) {
							this.setBackupCodes(twoStepAuth.getBackupCodes());
						}
					}
					if (!this.positionSet) {
						if (twoStepAuth.hasPosition()) {
							this.setPosition(twoStepAuth.getPosition());
						}
					}
					if (!this.skippableSet) {
						if (twoStepAuth.hasSkippable()) {
							this.setSkippable(twoStepAuth.getSkippable());
						}
					}
					if (!this.remindLaterSet) {
						if (twoStepAuth.hasRemindLater()) {
							this.setRemindLater(twoStepAuth.getRemindLater());
						}
					}
					if (!this.helpUrlSet) {
						if (twoStepAuth.hasHelpUrl()) {
							this.setHelpUrl(twoStepAuth.getHelpUrl());
						}
					}
					if (!this.requiredSet) {
						if (twoStepAuth.hasRequired()) {
							this.setRequired(twoStepAuth.getRequired());
						}
					}
				}
			}

			/**
			 * Starts as a default instance so merge can call into it. twoStepAuthSet stays false
			 * until setTwoStepAuth runs.
			 */
			private TwoStepAuth twoStepAuth = new TwoStepAuthImpl();
			private boolean twoStepAuthSet = false;

			@Override
			public TwoStepAuth getTwoStepAuth() {
				return twoStepAuth;
			}

			@Override
			public boolean hasTwoStepAuth() {
				return twoStepAuthSet;
			}

			/**
			 * Stores the given object itself. Later merges on this flow modify that object in
			 * place, and so does anyone else holding it.
			 */
			public void setTwoStepAuth(TwoStepAuth twoStepAuth) {
				this.twoStepAuthSet = true;
				this.twoStepAuth = twoStepAuth;
			}

			private Boolean autoLogin;
			private boolean autoLoginSet = false;

			@Override
			public Boolean getAutoLogin() {
				return autoLogin;
			}

			@Override
			public boolean hasAutoLogin() {
				return autoLoginSet;
			}

			public void setAutoLogin(Boolean autoLogin) {
				this.autoLoginSet = true;
				this.autoLogin = autoLogin;
			}

			private Boolean rememberMe;
			private boolean rememberMeSet = false;

			@Override
			public Boolean getRememberMe() {
				return rememberMe;
			}

			@Override
			public boolean hasRememberMe() {
				return rememberMeSet;
			}

			public void setRememberMe(Boolean rememberMe) {
				this.rememberMeSet = true;
				this.rememberMe = rememberMe;
			}

			private String loginUrl;
			private boolean loginUrlSet = false;

			@Override
			public String getLoginUrl() {
				return loginUrl;
			}

			@Override
			public boolean hasLoginUrl() {
				return loginUrlSet;
			}

			public void setLoginUrl(String loginUrl) {
				this.loginUrlSet = true;
				this.loginUrl = loginUrl;
			}

			private Boolean guestMode;
			private boolean guestModeSet = false;

			@Override
			public Boolean getGuestMode() {
				return guestMode;
			}

			@Override
			public boolean hasGuestMode() {
				return guestModeSet;
			}

			public void setGuestMode(Boolean guestMode) {
				this.guestModeSet = true;
				this.guestMode = guestMode;
			}

			private Boolean biometric;
			private boolean biometricSet = false;

			@Override
			public Boolean getBiometric() {
				return biometric;
			}

			@Override
			public boolean hasBiometric() {
				return biometricSet;
			}

			public void setBiometric(Boolean biometric) {
				this.biometricSet = true;
				this.biometric = biometric;
			}

			private String redirectPattern;
			private boolean redirectPatternSet = false;

			@Override
			public String getRedirectPattern() {
				return redirectPattern;
			}

			@Override
			public boolean hasRedirectPattern() {
				return redirectPatternSet;
			}

			public void setRedirectPattern(String redirectPattern) {
				this.redirectPatternSet = true;
				this.redirectPattern = redirectPattern;
			}

			private String callbackPattern;
			private boolean callbackPatternSet = false;

			@Override
			public String getCallbackPattern() {
				return callbackPattern;
			}

			@Override
			public boolean hasCallbackPattern() {
				return callbackPatternSet;
			}

			public void setCallbackPattern(String callbackPattern) {
				this.callbackPatternSet = true;
				this.callbackPattern = callbackPattern;
			}

			/**
			 * Same set-flag pattern as TwoStepAuthImpl, with a single field.
			 */
			public static class SmartlockImpl implements Smartlock {
				private Boolean autoFill;
				private boolean autoFillSet = false;

				@Override
				public Boolean getAutoFill() {
					return autoFill;
				}

				@Override
				public boolean hasAutoFill() {
					return autoFillSet;
				}

				public void setAutoFill(Boolean autoFill) {
					this.autoFillSet = true;
					this.autoFill = autoFill;
				}

				/** The configuration's "enable". */
				public void setEnable(Boolean enable) {
					setAutoFill(enable);
				}

				{
					// This instance initializer runs after the field initializers and repeats
					// them. The flag stays false, so merge can still replace the default.
					autoFillSet = false;
					autoFill = false;
				}

				@Override
				public void merge(Smartlock smartlock) {
					if (!this.autoFillSet) {
						if (smartlock.hasAutoFill()) {
							this.setAutoFill(smartlock.getAutoFill());
						}
					}
				}
			}

			private Smartlock smartlock = new SmartlockImpl();
			private boolean smartlockSet = false;

			@Override
			public Smartlock getSmartlock() {
				return smartlock;
			}

			@Override
			public boolean hasSmartlock() {
				return smartlockSet;
			}

			public void setSmartlock(Smartlock smartlock) {
				this.smartlockSet = true;
				this.smartlock = smartlock;
			}

			public static class AccountManagerImpl implements AccountManager {
				private Boolean autoSync;
				private boolean autoSyncSet = false;

				@Override
				public Boolean getAutoSync() {
					return autoSync;
				}

				@Override
				public boolean hasAutoSync() {
					return autoSyncSet;
				}

				public void setAutoSync(Boolean autoSync) {
					this.autoSyncSet = true;
					this.autoSync = autoSync;
				}

				/** The configuration's "enable". */
				public void setEnable(Boolean enable) {
					setAutoSync(enable);
				}

				/** The configuration's "domains". */
				public void setDomains(List<String> domains) {
					setAccountNames(domains);
				}

				/**
				 * Default is the immutable empty list, the same as accountTypes below.
				 */
				private List<String> accountNames = Collections.emptyList();
				private boolean accountNamesSet = false;

				@Override
				public List<String> getAccountNames() {
					return accountNames;
				}

				@Override
				public boolean hasAccountNames() {
					return accountNamesSet;
				}

				/**
				 * Stores the caller's list as given, without copying it.
				 */
				public void setAccountNames(List<String> accountNames) {
					this.accountNamesSet = true;
					this.accountNames = accountNames;
				}

				private List<String> accountTypes = Collections.emptyList();
				private boolean accountTypesSet = false;

				@Override
				public List<String> getAccountTypes() {
					return accountTypes;
				}

				@Override
				public boolean hasAccountTypes() {
					return accountTypesSet;
				}

				public void setAccountTypes(List<String> accountTypes) {
					this.accountTypesSet = true;
					this.accountTypes = accountTypes;
				}

				{
					// Repeats the field initializers. All three flags stay false, so every default
					// here can be replaced by merge.
					autoSyncSet = false;
					autoSync = false;
					accountNamesSet = false;
					accountNames = Collections.emptyList();
					accountTypesSet = false;
					accountTypes = Collections.emptyList();
				}

				@Override
				public void merge(AccountManager accountManager) {
					if (!this.autoSyncSet) {
						if (accountManager.hasAutoSync()) {
							this.setAutoSync(accountManager.getAutoSync());
						}
					}
					if (!this.accountNamesSet) {
						if (accountManager.hasAccountNames()) {
							// After this, both objects refer to the same list instance, so a
							// change made through either one shows in both.
							this.setAccountNames(accountManager.getAccountNames());
						}
					}
					if (!this.accountTypesSet) {
						if (accountManager.hasAccountTypes()) {
							this.setAccountTypes(accountManager.getAccountTypes());
						}
					}
				}
			}

			private AccountManager accountManager = new AccountManagerImpl();
			private boolean accountManagerSet = false;

			@Override
			public AccountManager getAccountManager() {
				return accountManager;
			}

			@Override
			public boolean hasAccountManager() {
				return accountManagerSet;
			}

			public void setAccountManager(AccountManager accountManager) {
				this.accountManagerSet = true;
				this.accountManager = accountManager;
			}

			private Boolean oauthEnabled;
			private boolean oauthEnabledSet = false;

			@Override
			public Boolean getOauthEnabled() {
				return oauthEnabled;
			}

			@Override
			public boolean hasOauthEnabled() {
				return oauthEnabledSet;
			}

			public void setOauthEnabled(Boolean oauthEnabled) {
				this.oauthEnabledSet = true;
				this.oauthEnabled = oauthEnabled;
			}

			public AuthFlowImpl() {
				twoStepAuthSet = false;
				autoLoginSet = false;
				autoLogin = false;
				rememberMeSet = false;
				rememberMe = false;
				loginUrlSet = false;
				loginUrl = "https://account.service.example/login?opener=androidapp";
				guestModeSet = false;
				guestMode = false;
				biometricSet = false;
				// biometric is the only default in this flow that is true. Since biometricSet
				// stays false, merging from a flow that set it to false turns it off.
				biometric = true;
				// "^(?!.*)$" matches no input at all
				redirectPatternSet = false;
				redirectPattern = "^(?!.*)$";
				callbackPatternSet = false;
				callbackPattern = "^(?!.*)$";
				smartlockSet = false;
				accountManagerSet = false;
			}

			// Takes each value that the other flow has set, unless it is already set here;
			// the nested settings are merged the same way.
			@Override
			public void merge(AuthFlow authFlow) {
				// The nested object is merged on every call, whether or not twoStepAuthSet or the
				// other flow's hasTwoStepAuth is true. The other flow's untouched default instance
				// contributes nothing, because its flags are all false. This flow's twoStepAuth
				// must be non-null here.
				this.twoStepAuth.merge(authFlow.getTwoStepAuth());
				if (!this.autoLoginSet) {
					if (authFlow.hasAutoLogin()) {
						this.setAutoLogin(authFlow.getAutoLogin());
					}
				}
				if (!this.rememberMeSet) {
					if (authFlow.hasRememberMe()) {
						this.setRememberMe(authFlow.getRememberMe());
					}
				}
				if (!this.loginUrlSet) {
					if (authFlow.hasLoginUrl()) {
						this.setLoginUrl(authFlow.getLoginUrl());
					}
				}
				if (!this.guestModeSet) {
					if (authFlow.hasGuestMode()) {
						this.setGuestMode(authFlow.getGuestMode());
					}
				}
				if (!this.biometricSet) {
					if (authFlow.hasBiometric()) {
						this.setBiometric(authFlow.getBiometric());
					}
				}
				if (!this.redirectPatternSet) {
					if (authFlow.hasRedirectPattern()) {
						this.setRedirectPattern(authFlow.getRedirectPattern());
					}
				}
				if (!this.callbackPatternSet) {
					if (authFlow.hasCallbackPattern()) {
						this.setCallbackPattern(authFlow.getCallbackPattern());
					}
				}
				if (!this.oauthEnabledSet && authFlow.hasOauthEnabled()) {
					this.setOauthEnabled(authFlow.getOauthEnabled());
				}
				// Same as for twoStepAuth: smartlock and accountManager are merged unconditionally
				// and must be non-null on this side.
				this.smartlock.merge(authFlow.getSmartlock());
				this.accountManager.merge(authFlow.getAccountManager());
			}
		}

		/**
		 * The enabled default comes from the field initializer and both ids from the constructor.
		 * None of the three counts as set.
		 */
		public static class PrebidImpl implements Prebid {
			
			private Boolean enabled = false;
			private boolean enabledSet = false;
			private String bidderId;
			private boolean bidderIdSet = false;
			private String placementId;
			private boolean placementIdSet = false;
			
			/**
			 * These defaults leave the set flags false. A later mergeFrom replaces them with
			 * whatever the other section set, and merging this instance into another never copies
			 * them across.
			 */
			public PrebidImpl() {
				bidderId = "YOUR_PREBID_BIDDER_ID";
				placementId = "YOUR_PREBID_PLACEMENT_ID";
			}
			
			@Override
			public Boolean getEnabled() {
				return enabled;
			}
			
			@Override
			public boolean isEnabledSet() {
				return enabledSet;
			}
			
			/**
			 * Passing null still raises the flag. A null set here therefore blocks any merged
			 * value and is itself copied out by mergeFrom, so a caller unboxing getEnabled must
			 * allow for null after such a call.
			 */
			public void setEnabled(Boolean _enabled) {
				enabledSet = true;
				enabled = _enabled;
			}
			
			@Override
			public String getBidderId() {
				return bidderId;
			}
			
			@Override
			public boolean isBidderIdSet() {
				return bidderIdSet;
			}
			
			public void setBidderId(String _bidderId) {
				bidderIdSet = true;
				bidderId = _bidderId;
			}
			
			@Override
			public String getPlacementId() {
				return placementId;
			}
			
			@Override
			public boolean isPlacementIdSet() {
				return placementIdSet;
			}
			
			public void setPlacementId(String _placementId) {
				placementIdSet = true;
				placementId = _placementId;
			}
			
			/**
			 * A value already set here always wins. With a.mergeFrom(b) then a.mergeFrom(c), a
			 * field set in both b and c keeps b's value, so merge the highest-priority source
			 * first. A null otherPrebid throws NullPointerException unless all three fields are
			 * already set here, because then it is never read.
			 */
			@Override
			public void mergeFrom(Prebid otherPrebid) {
				if (!enabledSet && otherPrebid.isEnabledSet()) {
					setEnabled(otherPrebid.getEnabled());
				}
				if (!bidderIdSet && otherPrebid.isBidderIdSet()) {
					setBidderId(otherPrebid.getBidderId());
				}
				if (!placementIdSet && otherPrebid.isPlacementIdSet()) {
					setPlacementId(otherPrebid.getPlacementId());
				}
			}
		}
		

		/**
		 * All six defaults are assigned without raising a flag, so an untouched instance reports
		 * false from every isXxxSet.
		 */
		public static class SocialLoginImpl implements SocialLogin {
			
			private Boolean enabled;
			private boolean enabledSet = false;
			private Boolean autoLogin;
			private boolean autoLoginSet = false;
			private Boolean showButton;
			private boolean showButtonSet = false;
			private Boolean useSdk;
			private boolean useSdkSet = false;
			private Boolean rememberMe;
			private boolean rememberMeSet = false;
			private String scope;
			private boolean scopeSet = false;
			
			public SocialLoginImpl() {
				enabled = false;
				autoLogin = false;
				showButton = false;
				useSdk = false;
				rememberMe = false;
				// Scope is one comma-separated string, not a list. A merge replaces it whole
				// rather than joining scopes.
				scope = "email,phone,offline";
			}
			
			@Override
			public Boolean getEnabled() {
				return enabled;
			}
			
			@Override
			public boolean isEnabledSet() {
				return enabledSet;
			}
			
			public void setEnabled(Boolean _enabled) {
				enabledSet = true;
				enabled = _enabled;
			}
			
			@Override
			public Boolean getAutoLogin() {
				return autoLogin;
			}
			
			@Override
			public boolean isAutoLoginSet() {
				return autoLoginSet;
			}
			
			public void setAutoLogin(Boolean _autoLogin) {
				autoLoginSet = true;
				autoLogin = _autoLogin;
			}

			/** The configuration's "vkconnect_signup_enabled". */
			public void setVkconnectSignupEnabled(Boolean enabled) {
				setEnabled(enabled);
			}

			/** The configuration's "vkconnect_login_enabled". */
			public void setVkconnectLoginEnabled(Boolean enabled) {
				setAutoLogin(enabled);
			}
			
			@Override
			public Boolean getShowButton() {
				return showButton;
			}
			
			@Override
			public boolean isShowButtonSet() {
				return showButtonSet;
			}
			
			public void setShowButton(Boolean _showButton) {
				showButtonSet = true;
				showButton = _showButton;
			}
			
			@Override
			public Boolean getUseSdk() {
				return useSdk;
			}
			
			@Override
			public boolean isUseSdkSet() {
				return useSdkSet;
			}
			
			public void setUseSdk(Boolean _useSdk) {
				useSdkSet = true;
				useSdk = _useSdk;
			}
			
			@Override
			public Boolean getRememberMe() {
				return rememberMe;
			}
			
			@Override
			public boolean isRememberMeSet() {
				return rememberMeSet;
			}
			
			public void setRememberMe(Boolean _rememberMe) {
				rememberMeSet = true;
				rememberMe = _rememberMe;
			}
			
			@Override
			public String getScope() {
				return scope;
			}
			
			@Override
			public boolean isScopeSet() {
				return scopeSet;
			}
			
			public void setScope(String _scope) {
				scopeSet = true;
				scope = _scope;
			}
			
			/**
			 * Each block reads and writes a single field, so reordering the blocks does not change
			 * the result.
			 */
			@Override
			public void mergeFrom(SocialLogin otherSocialLogin) {
				if (!enabledSet && otherSocialLogin.isEnabledSet()) {
					setEnabled(otherSocialLogin.getEnabled());
				}
				if (!autoLoginSet && otherSocialLogin.isAutoLoginSet()) {
					setAutoLogin(otherSocialLogin.getAutoLogin());
				}
				if (!showButtonSet && otherSocialLogin.isShowButtonSet()) {
					setShowButton(otherSocialLogin.getShowButton());
				}
				if (!useSdkSet && otherSocialLogin.isUseSdkSet()) {
					setUseSdk(otherSocialLogin.getUseSdk());
				}
				if (!rememberMeSet && otherSocialLogin.isRememberMeSet()) {
					setRememberMe(otherSocialLogin.getRememberMe());
				}
				if (!scopeSet && otherSocialLogin.isScopeSet()) {
					setScope(otherSocialLogin.getScope());
				}
			}
		}
		

		public static class QrAuthImpl implements QrAuth {
			
			private Boolean enabled;
			private boolean enabledSet = false;
			private Boolean rememberDevice;
			private boolean rememberDeviceSet = false;
			private Boolean autoConfirm;
			private boolean autoConfirmSet = false;
			private String helpUrl;
			private boolean helpUrlSet = false;
			
			/**
			 * Unlike most sections, QrAuth starts with all three Booleans true. They are still
			 * unset, so merging from a section that set them false turns them off.
			 */
			public QrAuthImpl() {
				enabled = true;
				rememberDevice = true;
				autoConfirm = true;
				helpUrl = "https://help.example/account/login/qr#noaccount";
			}
			
			@Override
			public Boolean getEnabled() {
				return enabled;
			}
			
			/**
			 * The web sign-in by QR code is this section's enabled flag.
			 */
			@Override
			public boolean isWebAuthEnabled() {
				return Boolean.TRUE.equals(enabled);
			}
			
			@Override
			public boolean isEnabledSet() {
				return enabledSet;
			}
			
			public void setEnabled(Boolean _enabled) {
				enabledSet = true;
				enabled = _enabled;
			}
			
			@Override
			public Boolean getRememberDevice() {
				return rememberDevice;
			}
			
			@Override
			public boolean isRememberDeviceSet() {
				return rememberDeviceSet;
			}
			
			public void setRememberDevice(Boolean _rememberDevice) {
				rememberDeviceSet = true;
				rememberDevice = _rememberDevice;
			}
			
			@Override
			public Boolean getAutoConfirm() {
				return autoConfirm;
			}
			
			@Override
			public boolean isAutoConfirmSet() {
				return autoConfirmSet;
			}
			
			public void setAutoConfirm(Boolean _autoConfirm) {
				autoConfirmSet = true;
				autoConfirm = _autoConfirm;
			}
			
			@Override
			public String getHelpUrl() {
				return helpUrl;
			}
			
			@Override
			public boolean isHelpUrlSet() {
				return helpUrlSet;
			}
			
			public void setHelpUrl(String _helpUrl) {
				helpUrlSet = true;
				helpUrl = _helpUrl;
			}
			
			@Override
			public void mergeFrom(QrAuth otherQrAuth) {
				if (!enabledSet && otherQrAuth.isEnabledSet()) {
					setEnabled(otherQrAuth.getEnabled());
				}
				if (!rememberDeviceSet && otherQrAuth.isRememberDeviceSet()) {
					setRememberDevice(otherQrAuth.getRememberDevice());
				}
				if (!autoConfirmSet && otherQrAuth.isAutoConfirmSet()) {
					setAutoConfirm(otherQrAuth.getAutoConfirm());
				}
				if (!helpUrlSet && otherQrAuth.isHelpUrlSet()) {
					setHelpUrl(otherQrAuth.getHelpUrl());
				}
			}
		}
		

		public static class TechStatsImpl implements TechStats {
			
			private Integer maxRetries;
			private boolean maxRetriesSet = false;
			private Integer flushInterval;
			private boolean flushIntervalSet = false;
			private List<String> ignoredPatterns;
			private boolean ignoredPatternsSet = false;
			
			public TechStatsImpl() {
				// By value alone, a default of -1 cannot be told apart from an explicitly set -1.
				// Only isMaxRetriesSet and isFlushIntervalSet tell them apart.
				maxRetries = -1;
				flushInterval = -1;
				// Arrays.asList gives a fixed-size list, so add or remove on this default throws
				// UnsupportedOperationException, while set on an element writes through.
				ignoredPatterns = Arrays.asList("access_callback_.*", "serialization_detector_.*", "android:support:fragments");
			}
			
			@Override
			public Integer getMaxRetries() {
				return maxRetries;
			}
			
			@Override
			public boolean isMaxRetriesSet() {
				return maxRetriesSet;
			}
			
			public void setMaxRetries(Integer _maxRetries) {
				maxRetriesSet = true;
				maxRetries = _maxRetries;
			}
			
			@Override
			public Integer getFlushInterval() {
				return flushInterval;
			}
			
			@Override
			public boolean isFlushIntervalSet() {
				return flushIntervalSet;
			}
			
			public void setFlushInterval(Integer _flushInterval) {
				flushIntervalSet = true;
				flushInterval = _flushInterval;
			}
			
			@Override
			public List<String> getIgnoredPatterns() {
				return ignoredPatterns;
			}
			
			@Override
			public boolean isIgnoredPatternsSet() {
				return ignoredPatternsSet;
			}
			
			/**
			 * The list is kept by reference, and mergeFrom passes that same reference on. After a
			 * merge, two sections share one list object, and a change made through either is seen
			 * by both.
			 */
			public void setIgnoredPatterns(List<String> _ignoredPatterns) {
				ignoredPatternsSet = true;
				ignoredPatterns = _ignoredPatterns;
			}
			
			@Override
			public void mergeFrom(TechStats otherTechStats) {
				if (!maxRetriesSet && otherTechStats.isMaxRetriesSet()) {
					setMaxRetries(otherTechStats.getMaxRetries());
				}
				if (!flushIntervalSet && otherTechStats.isFlushIntervalSet()) {
					setFlushInterval(otherTechStats.getFlushInterval());
				}
				if (!ignoredPatternsSet && otherTechStats.isIgnoredPatternsSet()) {
					setIgnoredPatterns(otherTechStats.getIgnoredPatterns());
				}
			}
		}
		

		/**
		 * Defaults here come from field initializers rather than a constructor. None of them is
		 * marked set. timeoutMs starts at 5000, which is five seconds when read as milliseconds.
		 */
		public static class NotificationSmartRepliesImpl implements NotificationSmartReplies {
			
			private Boolean enabled = false;
			private boolean enabledSet = false;
			private Boolean autoShow = true;
			private boolean autoShowSet = false;
			private String replyAction = "edit";
			private boolean replyActionSet = false;
			private Integer maxReplies = 3;
			private boolean maxRepliesSet = false;
			private Integer maxLength = 10;
			private boolean maxLengthSet = false;
			private Long timeoutMs = 5000L;
			private boolean timeoutMsSet = false;
			
			@Override
			public Boolean getEnabled() {
				return enabled;
			}
			
			@Override
			public boolean isEnabledSet() {
				return enabledSet;
			}
			
			public void setEnabled(Boolean _enabled) {
				enabledSet = true;
				enabled = _enabled;
			}
			
			@Override
			public Boolean getAutoShow() {
				return autoShow;
			}
			
			@Override
			public boolean isAutoShowSet() {
				return autoShowSet;
			}
			
			public void setAutoShow(Boolean _autoShow) {
				autoShowSet = true;
				autoShow = _autoShow;
			}
			
			@Override
			public String getReplyAction() {
				return replyAction;
			}
			
			@Override
			public boolean isReplyActionSet() {
				return replyActionSet;
			}
			
			public void setReplyAction(String _replyAction) {
				replyActionSet = true;
				replyAction = _replyAction;
			}
			
			@Override
			public Integer getMaxReplies() {
				return maxReplies;
			}
			
			@Override
			public boolean isMaxRepliesSet() {
				return maxRepliesSet;
			}
			
			public void setMaxReplies(Integer _maxReplies) {
				maxRepliesSet = true;
				maxReplies = _maxReplies;
			}
			
			@Override
			public Integer getMaxLength() {
				return maxLength;
			}
			
			@Override
			public boolean isMaxLengthSet() {
				return maxLengthSet;
			}
			
			public void setMaxLength(Integer _maxLength) {
				maxLengthSet = true;
				maxLength = _maxLength;
			}
			
			@Override
			public Long getTimeoutMs() {
				return timeoutMs;
			}
			
			@Override
			public boolean isTimeoutMsSet() {
				return timeoutMsSet;
			}
			
			public void setTimeoutMs(Long _timeoutMs) {
				timeoutMsSet = true;
				timeoutMs = _timeoutMs;
			}
			
			@Override
			public void mergeFrom(NotificationSmartReplies otherSmartReplies) {
				if (!enabledSet && otherSmartReplies.isEnabledSet()) {
					setEnabled(otherSmartReplies.getEnabled());
				}
				if (!autoShowSet && otherSmartReplies.isAutoShowSet()) {
					setAutoShow(otherSmartReplies.getAutoShow());
				}
				if (!replyActionSet && otherSmartReplies.isReplyActionSet()) {
					setReplyAction(otherSmartReplies.getReplyAction());
				}
				if (!maxRepliesSet && otherSmartReplies.isMaxRepliesSet()) {
					setMaxReplies(otherSmartReplies.getMaxReplies());
				}
				if (!maxLengthSet && otherSmartReplies.isMaxLengthSet()) {
					setMaxLength(otherSmartReplies.getMaxLength());
				}
				if (!timeoutMsSet && otherSmartReplies.isTimeoutMsSet()) {
					setTimeoutMs(otherSmartReplies.getTimeoutMs());
				}
			}
		}
		

		public static class OrderStatusImpl implements OrderStatus {
			
			private Boolean enabled = false;
			private boolean enabledSet = false;
			
			@Override
			public Boolean getEnabled() {
				return enabled;
			}
			
			@Override
			public boolean isEnabledSet() {
				return enabledSet;
			}
			
			public void setEnabled(Boolean _enabled) {
				enabledSet = true;
				enabled = _enabled;
			}
			
			@Override
			public void mergeFrom(OrderStatus otherOrderStatus) {
				if (!enabledSet && otherOrderStatus.isEnabledSet()) {
					setEnabled(otherOrderStatus.getEnabled());
				}
			}
		}
		

		public static class MailsListPaymentPlatesImpl implements MailsListPaymentPlates {
			
			private List<String> hiddenPlates;
			private boolean hiddenPlatesSet = false;
			private Boolean showPlates;
			private boolean showPlatesSet = false;
			private Boolean showAll;
			private boolean showAllSet = false;
			private Integer expiryDays;
			private boolean expiryDaysSet = false;
			private String mapUrl;
			private boolean mapUrlSet = false;
			private List<String> allowedRegions;
			private boolean allowedRegionsSet = false;
			private List<String> blockedRegions;
			private boolean blockedRegionsSet = false;
			private Boolean enabled;
			private boolean enabledSet = false;
			
			/**
			 * The expiryDays and mapUrl defaults repeat the ones in RedesignPaymentPlatesImpl.
			 * Each class holds its own copy, so editing one leaves the other unchanged.
			 */
			public MailsListPaymentPlatesImpl() {
				// All three list defaults are immutable empty lists. Adding to any of them throws
				// UnsupportedOperationException.
				hiddenPlates = Collections.emptyList();
				showPlates = true;
				showAll = true;
				expiryDays = 14;
				mapUrl = "https://aj.example/api/v1/gibdd/gmap";
				allowedRegions = Collections.emptyList();
				blockedRegions = Collections.emptyList();
				enabled = false;
			}
			
			@Override
			public List<String> getHiddenPlates() {
				return hiddenPlates;
			}
			
			@Override
			public boolean isHiddenPlatesSet() {
				return hiddenPlatesSet;
			}
			
			public void setHiddenPlates(List<String> _hiddenPlates) {
				hiddenPlatesSet = true;
				hiddenPlates = _hiddenPlates;
			}
			
			@Override
			public Boolean getShowPlates() {
				return showPlates;
			}
			
			@Override
			public boolean isShowPlatesSet() {
				return showPlatesSet;
			}
			
			public void setShowPlates(Boolean _showPlates) {
				showPlatesSet = true;
				showPlates = _showPlates;
			}
			
			@Override
			public Boolean getShowAll() {
				return showAll;
			}
			
			@Override
			public boolean isShowAllSet() {
				return showAllSet;
			}
			
			public void setShowAll(Boolean _showAll) {
				showAllSet = true;
				showAll = _showAll;
			}
			
			@Override
			public Integer getExpiryDays() {
				return expiryDays;
			}
			
			@Override
			public boolean isExpiryDaysSet() {
				return expiryDaysSet;
			}
			
			public void setExpiryDays(Integer _expiryDays) {
				expiryDaysSet = true;
				expiryDays = _expiryDays;
			}
			
			@Override
			public String getMapUrl() {
				return mapUrl;
			}
			
			@Override
			public boolean isMapUrlSet() {
				return mapUrlSet;
			}
			
			public void setMapUrl(String _mapUrl) {
				mapUrlSet = true;
				mapUrl = _mapUrl;
			}
			
			@Override
			public List<String> getAllowedRegions() {
				return allowedRegions;
			}
			
			@Override
			public boolean isAllowedRegionsSet() {
				return allowedRegionsSet;
			}
			
			public void setAllowedRegions(List<String> _allowedRegions) {
				allowedRegionsSet = true;
				allowedRegions = _allowedRegions;
			}
			
			@Override
			public List<String> getBlockedRegions() {
				return blockedRegions;
			}
			
			@Override
			public boolean isBlockedRegionsSet() {
				return blockedRegionsSet;
			}
			
			public void setBlockedRegions(List<String> _blockedRegions) {
				blockedRegionsSet = true;
				blockedRegions = _blockedRegions;
			}
			
			@Override
			public Boolean getEnabled() {
				return enabled;
			}
			
			@Override
			public boolean isEnabledSet() {
				return enabledSet;
			}
			
			public void setEnabled(Boolean _enabled) {
				enabledSet = true;
				enabled = _enabled;
			}

			// The configuration's keys, read into the values above.
			public void setEnabled(List<String> plates) {
				setHiddenPlates(plates);
			}

			public void setPreviewImageEnabled(Boolean previewImageEnabled) {
				setShowPlates(previewImageEnabled);
			}

			public void setMapEnabled(Boolean mapEnabled) {
				setShowAll(mapEnabled);
			}

			public void setMapZoom(Integer mapZoom) {
				setExpiryDays(mapZoom);
			}

			public void setAllowedMerchants(List<String> merchants) {
				setAllowedRegions(merchants);
			}

			public void setExcludedMerchants(List<String> merchants) {
				setBlockedRegions(merchants);
			}

			public void setCloseButtonEnabled(Boolean closeButtonEnabled) {
				setEnabled(closeButtonEnabled);
			}
			
			/**
			 * Enabled is checked last here and first elsewhere. Each block touches only its own
			 * field, so the position has no effect.
			 */
			@Override
			public void mergeFrom(MailsListPaymentPlates otherMailsListPaymentPlates) {
				if (!hiddenPlatesSet && otherMailsListPaymentPlates.isHiddenPlatesSet()) {
					setHiddenPlates(otherMailsListPaymentPlates.getHiddenPlates());
				}
				if (!showPlatesSet && otherMailsListPaymentPlates.isShowPlatesSet()) {
					setShowPlates(otherMailsListPaymentPlates.getShowPlates());
				}
				if (!showAllSet && otherMailsListPaymentPlates.isShowAllSet()) {
					setShowAll(otherMailsListPaymentPlates.getShowAll());
				}
				if (!expiryDaysSet && otherMailsListPaymentPlates.isExpiryDaysSet()) {
					setExpiryDays(otherMailsListPaymentPlates.getExpiryDays());
				}
				if (!mapUrlSet && otherMailsListPaymentPlates.isMapUrlSet()) {
					setMapUrl(otherMailsListPaymentPlates.getMapUrl());
				}
				if (!allowedRegionsSet && otherMailsListPaymentPlates.isAllowedRegionsSet()) {
					setAllowedRegions(otherMailsListPaymentPlates.getAllowedRegions());
				}
				if (!blockedRegionsSet && otherMailsListPaymentPlates.isBlockedRegionsSet()) {
					setBlockedRegions(otherMailsListPaymentPlates.getBlockedRegions());
				}
				if (!enabledSet && otherMailsListPaymentPlates.isEnabledSet()) {
					setEnabled(otherMailsListPaymentPlates.getEnabled());
				}
			}
		}
		

		public static class ClickerConfigImpl implements ClickerConfig {
			
			private Boolean enabled = false;
			private boolean enabledSet = false;
			private String urlPattern;
			private boolean urlPatternSet = false;
			private String proxyUrl;
			private boolean proxyUrlSet = false;
			
			public ClickerConfigImpl() {
				// Group 1 captures the scheme, either http or https. Group 2 captures everything
				// after "://".
				urlPattern = "^(https?)://(click.example/redir.*)";
				proxyUrl = "https://clicker.example/api/v1/clickerproxy/mobile";
			}
			
			@Override
			public Boolean getEnabled() {
				return enabled;
			}
			
			@Override
			public boolean isEnabledSet() {
				return enabledSet;
			}
			
			public void setEnabled(Boolean _enabled) {
				enabledSet = true;
				enabled = _enabled;
			}
			
			@Override
			public String getUrlPattern() {
				return urlPattern;
			}
			
			@Override
			public boolean isUrlPatternSet() {
				return urlPatternSet;
			}
			
			public void setUrlPattern(String _urlPattern) {
				urlPatternSet = true;
				urlPattern = _urlPattern;
			}
			
			@Override
			public String getProxyUrl() {
				return proxyUrl;
			}
			
			@Override
			public boolean isProxyUrlSet() {
				return proxyUrlSet;
			}
			
			public void setProxyUrl(String _proxyUrl) {
				proxyUrlSet = true;
				proxyUrl = _proxyUrl;
			}
			
			@Override
			public void mergeFrom(ClickerConfig otherClickerConfig) {
				if (!enabledSet && otherClickerConfig.isEnabledSet()) {
					setEnabled(otherClickerConfig.getEnabled());
				}
				if (!urlPatternSet && otherClickerConfig.isUrlPatternSet()) {
					setUrlPattern(otherClickerConfig.getUrlPattern());
				}
				if (!proxyUrlSet && otherClickerConfig.isProxyUrlSet()) {
					setProxyUrl(otherClickerConfig.getProxyUrl());
				}
			}
		}
		

		public static class RedesignPaymentPlatesImpl implements RedesignPaymentPlates {
			
			private List<String> plateTypes;
			private boolean plateTypesSet = false;
			private Boolean enabled;
			private boolean enabledSet = false;
			private Integer expiryDays;
			private boolean expiryDaysSet = false;
			private String mapUrl;
			private boolean mapUrlSet = false;
			private String promoMode;
			private boolean promoModeSet = false;
			
			public RedesignPaymentPlatesImpl() {
				plateTypes = Collections.emptyList();
				enabled = false;
				expiryDays = 14;
				mapUrl = "https://aj.example/api/v1/gibdd/gmap";
				promoMode = "disabled";
			}
			
			@Override
			public List<String> getPlateTypes() {
				return plateTypes;
			}
			
			@Override
			public boolean isPlateTypesSet() {
				return plateTypesSet;
			}
			
			public void setPlateTypes(List<String> _plateTypes) {
				plateTypesSet = true;
				plateTypes = _plateTypes;
			}
			
			@Override
			public Boolean getEnabled() {
				return enabled;
			}
			
			@Override
			public boolean isEnabledSet() {
				return enabledSet;
			}
			
			public void setEnabled(Boolean _enabled) {
				enabledSet = true;
				enabled = _enabled;
			}
			
			@Override
			public Integer getExpiryDays() {
				return expiryDays;
			}
			
			@Override
			public boolean isExpiryDaysSet() {
				return expiryDaysSet;
			}
			
			public void setExpiryDays(Integer _expiryDays) {
				expiryDaysSet = true;
				expiryDays = _expiryDays;
			}
			
			@Override
			public String getMapUrl() {
				return mapUrl;
			}
			
			@Override
			public boolean isMapUrlSet() {
				return mapUrlSet;
			}
			
			public void setMapUrl(String _mapUrl) {
				mapUrlSet = true;
				mapUrl = _mapUrl;
			}
			
			@Override
			public String getPromoMode() {
				return promoMode;
			}
			
			@Override
			public boolean isPromoModeSet() {
				return promoModeSet;
			}
			
			public void setPromoMode(String _promoMode) {
				promoModeSet = true;
				promoMode = _promoMode;
			}
			
			@Override
			public void mergeFrom(RedesignPaymentPlates otherRedesignPaymentPlates) {
				if (!plateTypesSet && otherRedesignPaymentPlates.isPlateTypesSet()) {
					setPlateTypes(otherRedesignPaymentPlates.getPlateTypes());
				}
				if (!enabledSet && otherRedesignPaymentPlates.isEnabledSet()) {
					setEnabled(otherRedesignPaymentPlates.getEnabled());
				}
				if (!expiryDaysSet && otherRedesignPaymentPlates.isExpiryDaysSet()) {
					setExpiryDays(otherRedesignPaymentPlates.getExpiryDays());
				}
				if (!mapUrlSet && otherRedesignPaymentPlates.isMapUrlSet()) {
					setMapUrl(otherRedesignPaymentPlates.getMapUrl());
				}
				if (!promoModeSet && otherRedesignPaymentPlates.isPromoModeSet()) {
					setPromoMode(otherRedesignPaymentPlates.getPromoMode());
				}
			}
		}
		

		public static class DarkThemeImpl implements DarkTheme {
			
			private Boolean enabled;
			private boolean enabledSet = false;
			private Boolean followSystem;
			private boolean followSystemSet = false;
			private String defaultTheme;
			private boolean defaultThemeSet = false;
			
			public DarkThemeImpl() {
				enabled = false;
				followSystem = false;
				defaultTheme = "light";
			}
			
			@Override
			public Boolean getEnabled() {
				return enabled;
			}
			
			@Override
			public boolean isEnabledSet() {
				return enabledSet;
			}
			
			public void setEnabled(Boolean _enabled) {
				enabledSet = true;
				enabled = _enabled;
			}
			
			@Override
			public Boolean getFollowSystem() {
				return followSystem;
			}
			
			@Override
			public boolean isFollowSystemSet() {
				return followSystemSet;
			}
			
			public void setFollowSystem(Boolean _followSystem) {
				followSystemSet = true;
				followSystem = _followSystem;
			}
			
			@Override
			public String getDefaultTheme() {
				return defaultTheme;
			}
			
			@Override
			public boolean isDefaultThemeSet() {
				return defaultThemeSet;
			}
			
			public void setDefaultTheme(String _defaultTheme) {
				defaultThemeSet = true;
				defaultTheme = _defaultTheme;
			}
			
			@Override
			public void mergeFrom(DarkTheme otherDarkTheme) {
				if (!enabledSet && otherDarkTheme.isEnabledSet()) {
					setEnabled(otherDarkTheme.getEnabled());
				}
				if (!followSystemSet && otherDarkTheme.isFollowSystemSet()) {
					setFollowSystem(otherDarkTheme.getFollowSystem());
				}
				if (!defaultThemeSet && otherDarkTheme.isDefaultThemeSet()) {
					setDefaultTheme(otherDarkTheme.getDefaultTheme());
				}
			}
		}
		

		public static class RestoreAuthFlowConfigImpl implements RestoreAuthFlowConfig {
			
			private Boolean enabled;
			private boolean enabledSet = false;
			private Integer timeoutSec;
			private boolean timeoutSecSet = false;
			private List<Integer> reminderDays;
			private boolean reminderDaysSet = false;
			private Boolean skipAllowed;
			private boolean skipAllowedSet = false;
			private Integer maxAttempts;
			private boolean maxAttemptsSet = false;
			
			public RestoreAuthFlowConfigImpl() {
				enabled = false;
				// 180 seconds is three minutes.
				timeoutSec = 180;
				// A fixed-size list of four values. Replacing an element works, but adding or
				// removing one throws.
				reminderDays = Arrays.asList(9, 12, 15, 18);
				skipAllowed = false;
				maxAttempts = 1;
			}
			
			@Override
			public Boolean getEnabled() {
				return enabled;
			}
			
			@Override
			public boolean isEnabledSet() {
				return enabledSet;
			}
			
			public void setEnabled(Boolean _enabled) {
				enabledSet = true;
				enabled = _enabled;
			}
			
			@Override
			public Integer getTimeoutSec() {
				return timeoutSec;
			}
			
			@Override
			public boolean isTimeoutSecSet() {
				return timeoutSecSet;
			}
			
			public void setTimeoutSec(Integer _timeoutSec) {
				timeoutSecSet = true;
				timeoutSec = _timeoutSec;
			}
			
			@Override
			public List<Integer> getReminderDays() {
				return reminderDays;
			}
			
			@Override
			public boolean isReminderDaysSet() {
				return reminderDaysSet;
			}
			
			public void setReminderDays(List<Integer> _reminderDays) {
				reminderDaysSet = true;
				reminderDays = _reminderDays;
			}
			
			@Override
			public Boolean getSkipAllowed() {
				return skipAllowed;
			}
			
			@Override
			public boolean isSkipAllowedSet() {
				return skipAllowedSet;
			}
			
			public void setSkipAllowed(Boolean _skipAllowed) {
				skipAllowedSet = true;
				skipAllowed = _skipAllowed;
			}
			
			@Override
			public Integer getMaxAttempts() {
				return maxAttempts;
			}
			
			@Override
			public boolean isMaxAttemptsSet() {
				return maxAttemptsSet;
			}
			
			public void setMaxAttempts(Integer _maxAttempts) {
				maxAttemptsSet = true;
				maxAttempts = _maxAttempts;
			}
			
			/**
			 * This parameter plays the same role as the other section's argument in the other
			 * mergeFrom methods, despite lacking the "other" prefix.
			 */
			@Override
			public void mergeFrom(RestoreAuthFlowConfig restoreAuthFlowConfig) {
				if (!enabledSet && restoreAuthFlowConfig.isEnabledSet()) {
					setEnabled(restoreAuthFlowConfig.getEnabled());
				}
				if (!timeoutSecSet && restoreAuthFlowConfig.isTimeoutSecSet()) {
					setTimeoutSec(restoreAuthFlowConfig.getTimeoutSec());
				}
				if (!reminderDaysSet && restoreAuthFlowConfig.isReminderDaysSet()) {
					setReminderDays(restoreAuthFlowConfig.getReminderDays());
				}
				if (!skipAllowedSet && restoreAuthFlowConfig.isSkipAllowedSet()) {
					setSkipAllowed(restoreAuthFlowConfig.getSkipAllowed());
				}
				if (!maxAttemptsSet && restoreAuthFlowConfig.isMaxAttemptsSet()) {
					setMaxAttempts(restoreAuthFlowConfig.getMaxAttempts());
				}
			}
		}
		
	

        @Override
        public RestoreAuthFlowConfig getRestoreAuthFlowConfig() {
            return restoreAuthFlowConfig;
        }

        @Override
        public GooglePay getGooglePay() {
            return googlePay;
        }

        @Override
        public Portal getPortal() {
            return portal;
        }

        @Override
        public AdditionalAppSizeTracking getAdditionalAppSizeTracking() {
            return additionalAppSizeTracking;
        }

        @Override
        public LastSeen getLastSeen() {
            return lastSeen;
        }

        @Override
        public WebviewConfig getWebviewConfig() {
            return webviewConfig;
        }

        @Override
        public Pulse getPulse() {
            return pulse;
        }

        @Override
        public Search getSearch() {
            return search;
        }

        /**
         * Field by field, as the sections do: a value is copied only where it is unset here and set
         * on the other side, so the first source that set a field keeps it.
         */
        @Override
        public void mergeFrom(Config other) {
            if (!isAccountSettingsSet() && other.isAccountSettingsSet()) {
                setAccountSettings(other.getAccountSettings());
            }

            if (!isTagsSet() && other.isTagsSet()) {
                setTags(other.getTags());
            }

            if (!isAdsSubscriptionsSet() && other.isAdsSubscriptionsSet()) {
                setAdsSubscriptions(other.getAdsSubscriptions());
            }

            if (!hasAllowedAdsManagement() && other.hasAllowedAdsManagement()) {
                setAllowedAdsManagement(other.getAllowedAdsManagement());
            }

            if (!hasTrustedUrls() && other.hasTrustedUrls()) {
                setTrustedUrls(other.getTrustedUrls());
            }

            if (!isPrebidSet() && other.isPrebidSet()) {
                setPrebid(other.getPrebid());
            }

            if (!isPrebidEnabledSet() && other.isPrebidEnabledSet()) {
                setPrebidEnabled(other.getPrebidEnabled());
            }

            if (!isTimeoutSet() && other.isTimeoutSet()) {
                setTimeout(other.getTimeout());
            }

            if (!isAdsEnabledSet() && other.isAdsEnabledSet()) {
                setDarkThemeEnabled(other.getDarkThemeEnabled());
            }

            if (!isAutoSyncChanged() && other.isAutoSyncChanged()) {
                setShowAds(other.getShowAds());
            }

            if (!isNotificationsChanged() && other.isNotificationsChanged()) {
                setBetaEnabled(other.getBetaEnabled());
            }

            if (!isAdsSet() && other.isAdsSet()) {
                setAds(other.getAds());
            }

            if (!isDarkModeChanged() && other.isDarkModeChanged()) {
                setDarkMode(other.getDarkMode());
            }

            if (!isClickerConfigSet() && other.isClickerConfigSet()) {
                setClickerConfig(other.getClickerConfig());
            }

            if (!isDarkThemeSet() && other.isDarkThemeSet()) {
                setDarkTheme(other.getDarkTheme());
            }

            if (!isOrderStatusSet() && other.isOrderStatusSet()) {
                setOrderStatus(other.getOrderStatus());
            }

            if (!isAccountSettingsListSet() && other.isAccountSettingsListSet()) {
                setAccountSettingsList(other.getAccountSettingsList());
            }

            if (!isRestoreAuthFlowSet() && other.isRestoreAuthFlowSet()) {
                setRestoreAuthFlow(other.getRestoreAuthFlow());
            }

            if (!isCloseOnBackSet() && other.isCloseOnBackSet()) {
                setCloseOnBack(other.getCloseOnBack());
            }

            if (!isBlockedIdsSet() && other.isBlockedIdsSet()) {
                setBlockedIds(other.getBlockedIds());
            }

            if (!isAllowedIdsSet() && other.isAllowedIdsSet()) {
                setAllowedIds(other.getAllowedIds());
            }

            if (!isHostNameSet() && other.isHostNameSet()) {
                setHostName(other.getHostName());
            }

            if (!isCookieDomainSet() && other.isCookieDomainSet()) {
                setCookieDomain(other.getCookieDomain());
            }

            if (!isPaymentPlatesLimitSet() && other.isPaymentPlatesLimitSet()) {
                setPaymentPlatesLimit(other.getPaymentPlatesLimit());
            }

            if (!isRedesignPaymentPlatesSet() && other.isRedesignPaymentPlatesSet()) {
                setRedesignPaymentPlates(other.getRedesignPaymentPlates());
            }

            if (!isMailsListPaymentPlatesSet() && other.isMailsListPaymentPlatesSet()) {
                setMailsListPaymentPlates(other.getMailsListPaymentPlates());
            }

            if (!isPayFromLetterPlatesSet() && other.isPayFromLetterPlatesSet()) {
                setPayFromLetterPlates(other.getPayFromLetterPlates());
            }

            if (!isPayFromLetterPlatesSecondSet() && other.isPayFromLetterPlatesSecondSet()) {
                setPayFromLetterPlatesInThread(other.getPayFromLetterPlatesSecond());
            }

            if (!hasAuthTypePreferenceEnabled() && other.hasAuthTypePreferenceEnabled()) {
                setAuthTypePreferenceEnabled(other.getAuthTypePreferenceEnabled());
            }

            if (!isAnalyticsIdSet() && other.isAnalyticsIdSet()) {
                setAnalyticsId(other.getAnalyticsId());
            }

            if (!isLinkParamsSet() && other.isLinkParamsSet()) {
                setLinkParams(other.getLinkParams());
            }

            if (!isHeadersSet() && other.isHeadersSet()) {
                setHeaders(other.getHeaders());
            }

            if (!isPushCategoryMapsSet() && other.isPushCategoryMapsSet()) {
                setPushCategoryMaps(other.getPushCategoryMaps());
            }

            if (!isPushTypesSet() && other.isPushTypesSet()) {
                setPushTypes(other.getPushTypes());
            }

            if (!isNotificationSmartRepliesSet() && other.isNotificationSmartRepliesSet()) {
                setNotificationSmartReplies(other.getNotificationSmartReplies());
            }

            if (!isTechStatsSet() && other.isTechStatsSet()) {
                setTechStats(other.getTechStats());
            }

            if (!isQrAuthSet() && other.isQrAuthSet()) {
                setQrAuth(other.getQrAuth());
            }

            if (!isSocialLoginSet() && other.isSocialLoginSet()) {
                setSocialLogin(other.getSocialLogin());
            }

            if (!isAuthFlowSet() && other.isAuthFlowSet()) {
                setAuthFlow(other.getAuthFlow());
            }

            if (!isPromoSet() && other.isPromoSet()) {
                setPromo(other.getPromo());
            }

            if (!isResourcesSet() && other.isResourcesSet()) {
                setResources(other.getResources());
            }

            if (!isDynamicStringsListSet() && other.isDynamicStringsListSet()) {
                setDynamicStringsList(other.getDynamicStringsList());
            }

            if (!isStickerPackListSet() && other.isStickerPackListSet()) {
                setStickerPackList(other.getStickerPackList());
            }

            if (!isOptionAwSet() && other.isOptionAwSet()) {
                setOptionAw(other.getOptionAw());
            }

            if (!isOptionAySet() && other.isOptionAySet()) {
                setOptionAy(other.getOptionAy());
            }

            if (!isOptionAASet() && other.isOptionAASet()) {
                setOptionAA(other.getOptionAA());
            }

            if (!isStringACSet() && other.isStringACSet()) {
                setStringAC(other.getStringAC());
            }

            if (!isStringAESet() && other.isStringAESet()) {
                setStringAE(other.getStringAE());
            }

            if (!isStringAGSet() && other.isStringAGSet()) {
                setStringAG(other.getStringAG());
            }

            if (!isStringAISet() && other.isStringAISet()) {
                setStringAI(other.getStringAI());
            }

            if (!isStringAKSet() && other.isStringAKSet()) {
                setStringAK(other.getStringAK());
            }

            if (!isPaymentCenterSettingsSet() && other.isPaymentCenterSettingsSet()) {
                setPaymentCenterSettings(other.getPaymentCenterSettings());
            }

            if (!isStringAOSet() && other.isStringAOSet()) {
                setStringAO(other.getStringAO());
            }

            if (!isOptionAQSet() && other.isOptionAQSet()) {
                setOptionAQ(other.getOptionAQ());
            }

            if (!isOptionASSet() && other.isOptionASSet()) {
                setOptionAS(other.getOptionAS());
            }

            if (!isOptionAUSet() && other.isOptionAUSet()) {
                setOptionAU(other.getOptionAU());
            }

            if (!isOptionAWSet() && other.isOptionAWSet()) {
                setOptionAW(other.getOptionAW());
            }

            if (!isOptionAYSet() && other.isOptionAYSet()) {
                setOptionAY(other.getOptionAY());
            }

            if (!isOptionBaSet() && other.isOptionBaSet()) {
                setOptionBa(other.getOptionBa());
            }

            if (!isStringBcSet() && other.isStringBcSet()) {
                setStringBc(other.getStringBc());
            }

            if (!isStringBeSet() && other.isStringBeSet()) {
                setStringBe(other.getStringBe());
            }

            if (!isOptionBgSet() && other.isOptionBgSet()) {
                setOptionBg(other.getOptionBg());
            }

            if (!isOptionBiSet() && other.isOptionBiSet()) {
                setOptionBi(other.getOptionBi());
            }

            if (!isOptionBkSet() && other.isOptionBkSet()) {
                setOptionBk(other.getOptionBk());
            }

            if (!isOptionBmSet() && other.isOptionBmSet()) {
                setOptionBm(other.getOptionBm());
            }

            if (!isLinksReplacementRuleListSet() && other.isLinksReplacementRuleListSet()) {
                setLinksReplacementRuleList(other.getLinksReplacementRuleList());
            }

            if (!isAppendingQueryParamsRuleListSet() && other.isAppendingQueryParamsRuleListSet()) {
                setAppendingQueryParamsRuleList(other.getAppendingQueryParamsRuleList());
            }

            if (!isMailAppDeepLinkListSet() && other.isMailAppDeepLinkListSet()) {
                setMailAppDeepLinkList(other.getMailAppDeepLinkList());
            }

            if (!isOptionBuSet() && other.isOptionBuSet()) {
                setOptionBu(other.getOptionBu());
            }

            if (!isOptionBwSet() && other.isOptionBwSet()) {
                setOptionBw(other.getOptionBw());
            }

            if (!isOptionBySet() && other.isOptionBySet()) {
                setOptionBy(other.getOptionBy());
            }

            if (!isOptionBASet() && other.isOptionBASet()) {
                setOptionBA(other.getOptionBA());
            }

            if (!isOptionBCSet() && other.isOptionBCSet()) {
                setOptionBC(other.getOptionBC());
            }

            if (!isOptionBESet() && other.isOptionBESet()) {
                setOptionBE(other.getOptionBE());
            }

            if (!isIntegerBGSet() && other.isIntegerBGSet()) {
                setIntegerBG(other.getIntegerBG());
            }

            if (!isStringListBISet() && other.isStringListBISet()) {
                setStringListBI(other.getStringListBI());
            }

            if (!isStringListBKSet() && other.isStringListBKSet()) {
                setStringListBK(other.getStringListBK());
            }

            if (!isOptionBMSet() && other.isOptionBMSet()) {
                setOptionBM(other.getOptionBM());
            }

            if (!isOptionBOSet() && other.isOptionBOSet()) {
                setOptionBO(other.getOptionBO());
            }

            if (!isOptionBQSet() && other.isOptionBQSet()) {
                setOptionBQ(other.getOptionBQ());
            }

            if (!isOptionBSSet() && other.isOptionBSSet()) {
                setOptionBS(other.getOptionBS());
            }

            if (!isChangeCategoryConfigSet() && other.isChangeCategoryConfigSet()) {
                setChangeCategoryConfig(other.getChangeCategoryConfig());
            }

            if (!isScheduleSendConfigSet() && other.isScheduleSendConfigSet()) {
                setScheduleSendConfig(other.getScheduleSendConfig());
            }

            if (!isAppSyncConfigSet() && other.isAppSyncConfigSet()) {
                setAppSyncConfig(other.getAppSyncConfig());
            }

            if (!isStringListCaSet() && other.isStringListCaSet()) {
                setStringListCa(other.getStringListCa());
            }

            if (!isStringListCcSet() && other.isStringListCcSet()) {
                setStringListCc(other.getStringListCc());
            }

            if (!isOptionCeSet() && other.isOptionCeSet()) {
                setOptionCe(other.getOptionCe());
            }

            if (!isOptionCgSet() && other.isOptionCgSet()) {
                setOptionCg(other.getOptionCg());
            }

            if (!isOptionCiSet() && other.isOptionCiSet()) {
                setOptionCi(other.getOptionCi());
            }

            if (!isStringCkSet() && other.isStringCkSet()) {
                setStringCk(other.getStringCk());
            }

            if (!isOptionCmSet() && other.isOptionCmSet()) {
                setOptionCm(other.getOptionCm());
            }

            if (!isOptionCoSet() && other.isOptionCoSet()) {
                setOptionCo(other.getOptionCo());
            }

            if (!isOptionCqSet() && other.isOptionCqSet()) {
                setOptionCq(other.getOptionCq());
            }

            if (!isStringCsSet() && other.isStringCsSet()) {
                setStringCs(other.getStringCs());
            }

            if (!isStringCuSet() && other.isStringCuSet()) {
                setStringCu(other.getStringCu());
            }

            if (!isOptionCwSet() && other.isOptionCwSet()) {
                setOptionCw(other.getOptionCw());
            }

            if (!isFastReplySet() && other.isFastReplySet()) {
                setFastReply(other.getFastReply());
            }

            if (!isOptionCASet() && other.isOptionCASet()) {
                setOptionCA(other.getOptionCA());
            }

            if (!isIntegerCCSet() && other.isIntegerCCSet()) {
                setIntegerCC(other.getIntegerCC());
            }

            if (!isIntegerCESet() && other.isIntegerCESet()) {
                setIntegerCE(other.getIntegerCE());
            }

            if (!isOptionCGSet() && other.isOptionCGSet()) {
                setOptionCG(other.getOptionCG());
            }

            if (!isOptionCISet() && other.isOptionCISet()) {
                setOptionCI(other.getOptionCI());
            }

            if (!isOptionCKSet() && other.isOptionCKSet()) {
                setOptionCK(other.getOptionCK());
            }

            if (!isAppWallSectionInfoListSet() && other.isAppWallSectionInfoListSet()) {
                setAppWallSectionInfoList(other.getAppWallSectionInfoList());
            }

            if (!isCalendarTodoSet() && other.isCalendarTodoSet()) {
                setCalendarTodo(other.getCalendarTodo());
            }

            if (!isLicenseAgreementSet() && other.isLicenseAgreementSet()) {
                setLicenseAgreement(other.getLicenseAgreement());
            }

            if (!isIntegerCSSet() && other.isIntegerCSSet()) {
                setIntegerCS(other.getIntegerCS());
            }

            if (!isIntegerCUSet() && other.isIntegerCUSet()) {
                setIntegerCU(other.getIntegerCU());
            }

            if (!isLongCWSet() && other.isLongCWSet()) {
                setLongCW(other.getLongCW());
            }

            if (!isIntegerCYSet() && other.isIntegerCYSet()) {
                setIntegerCY(other.getIntegerCY());
            }

            if (!isIntegerDaSet() && other.isIntegerDaSet()) {
                setIntegerDa(other.getIntegerDa());
            }

            if (!isIntegerDcSet() && other.isIntegerDcSet()) {
                setIntegerDc(other.getIntegerDc());
            }

            if (!isBadgeCountSet() && other.isBadgeCountSet()) {
                setBadgeCount(other.getBadgeCount());
            }

            if (!isNotificationSoundSet() && other.isNotificationSoundSet()) {
                setNotificationSound(other.getNotificationSound());
            }

            if (!hasThemePickerUrl() && other.hasThemePickerUrl()) {
                setThemePickerUrl(other.getThemePickerUrl());
            }

            if (!isHiddenFoldersSet() && other.isHiddenFoldersSet()) {
                setHiddenFolders(other.getHiddenFolders());
            }

            if (!isAmpConfigSet() && other.isAmpConfigSet()) {
                setAmpConfig(other.getAmpConfig());
            }

            if (!isInboxSplitEnabledSet() && other.isInboxSplitEnabledSet()) {
                setInboxSplitEnabled(other.getInboxSplitEnabled());
            }

            if (!isThreadViewEnabledSet() && other.isThreadViewEnabledSet()) {
                setThreadViewEnabled(other.getThreadViewEnabled());
            }

            if (!isSwipeActionsEnabledSet() && other.isSwipeActionsEnabledSet()) {
                setSwipeActionsEnabled(other.getSwipeActionsEnabled());
            }

            if (!isSmartRepliesEnabledSet() && other.isSmartRepliesEnabledSet()) {
                setSmartRepliesEnabled(other.getSmartRepliesEnabled());
            }

            if (!isQuickReplyTemplatesSet() && other.isQuickReplyTemplatesSet()) {
                setQuickReplyTemplates(other.getQuickReplyTemplates());
            }

            if (!isMailFilterRulesSet() && other.isMailFilterRulesSet()) {
                setMailFilterRules(other.getMailFilterRules());
            }

            if (!isPromoFoldersSet() && other.isPromoFoldersSet()) {
                setPromoFolders(other.getPromoFolders());
            }

            if (!isDistributorAnchoresSet() && other.isDistributorAnchoresSet()) {
                setDistributorAnchores(other.getDistributorAnchores());
            }

            if (!isOauthButtonConfigSet() && other.isOauthButtonConfigSet()) {
                setOauthButtonConfig(other.getOauthButtonConfig());
            }

            if (!isMetaThreadConfigSet() && other.isMetaThreadConfigSet()) {
                setMetaThreadConfig(other.getMetaThreadConfig());
            }

            if (!isToMyselfMetaThreadConfigSet() && other.isToMyselfMetaThreadConfigSet()) {
                setToMyselfMetaThreadConfig(other.getToMyselfMetaThreadConfig());
            }

            if (!isMassOperationsMetaThreadSet() && other.isMassOperationsMetaThreadSet()) {
                setMassOperationsMetaThread(other.getMassOperationsMetaThread());
            }

            if (!isMassOperationsAnyFolderSet() && other.isMassOperationsAnyFolderSet()) {
                setMassOperationsAnyFolder(other.getMassOperationsAnyFolder());
            }

            if (!isMassOperationsSearchSet() && other.isMassOperationsSearchSet()) {
                setMassOperationsSearch(other.getMassOperationsSearch());
            }

            if (!isAttachPreviewEnabledSet() && other.isAttachPreviewEnabledSet()) {
                setAttachPreviewEnabled(other.getAttachPreviewEnabled());
            }

            if (!isContactSyncEnabledSet() && other.isContactSyncEnabledSet()) {
                setContactSyncEnabled(other.getContactSyncEnabled());
            }

            if (!isOfflineModeEnabledSet() && other.isOfflineModeEnabledSet()) {
                setOfflineModeEnabled(other.getOfflineModeEnabled());
            }

            if (!isEditModeTutorialSet() && other.isEditModeTutorialSet()) {
                setEditModeTutorial(other.getEditModeTutorial());
            }

            if (!isDefaultSignatureSet() && other.isDefaultSignatureSet()) {
                setDefaultSignature(other.getDefaultSignature());
            }

            if (!isFastReplyEnabledSet() && other.isFastReplyEnabledSet()) {
                setFastReplyEnabled(other.getFastReplyEnabled());
            }

            if (!isAutoSaveDraftsEnabledSet() && other.isAutoSaveDraftsEnabledSet()) {
                setAutoSaveDraftsEnabled(other.getAutoSaveDraftsEnabled());
            }

            if (!isDeepLinkSchemeSet() && other.isDeepLinkSchemeSet()) {
                setDeepLinkScheme(other.getDeepLinkScheme());
            }

            if (!isHighlightsSet() && other.isHighlightsSet()) {
                setHighlights(other.getHighlights());
            }

            if (!isBarActionsSet() && other.isBarActionsSet()) {
                setBarActions(other.getBarActions());
            }

            if (!isQuickActionsTutorialSet() && other.isQuickActionsTutorialSet()) {
                setQuickActionsTutorial(other.getQuickActionsTutorial());
            }

            if (!isPinnedAccountsSet() && other.isPinnedAccountsSet()) {
                setPinnedAccounts(other.getPinnedAccounts());
            }

            if (!isCalendarSyncEnabledSet() && other.isCalendarSyncEnabledSet()) {
                setCalendarSyncEnabled(other.getCalendarSyncEnabled());
            }

            if (!isMaxAttachmentsCountSet() && other.isMaxAttachmentsCountSet()) {
                setMaxAttachmentsCount(other.getMaxAttachmentsCount());
            }

            if (!isRetryLimitSet() && other.isRetryLimitSet()) {
                setRetryLimit(other.getRetryLimit());
            }

            if (!isPollIntervalSecondsSet() && other.isPollIntervalSecondsSet()) {
                setPollIntervalSeconds(other.getPollIntervalSeconds());
            }

            if (!isWearSupportEnabledSet() && other.isWearSupportEnabledSet()) {
                setWearSupportEnabled(other.getWearSupportEnabled());
            }

            if (!isListPageSizeSet() && other.isListPageSizeSet()) {
                setListPageSize(other.getListPageSize());
            }

            if (!isNotificationFilterPromoSet() && other.isNotificationFilterPromoSet()) {
                setNotificationFilterPromo(other.getNotificationFilterPromo());
            }

            if (!isDarkModeAutoEnabledSet() && other.isDarkModeAutoEnabledSet()) {
                setDarkModeAutoEnabled(other.getDarkModeAutoEnabled());
            }

            if (!isImportantLetterReminderSet() && other.isImportantLetterReminderSet()) {
                setImportantLetterReminder(other.getImportantLetterReminder());
            }

            if (!isMenuItemPromoSet() && other.isMenuItemPromoSet()) {
                setMenuItemPromo(other.getMenuItemPromo());
            }

            if (!isPromoFeaturesSet() && other.isPromoFeaturesSet()) {
                setPromoFeatures(other.getPromoFeatures());
            }

            if (!isInstalledPackagesSet() && other.isInstalledPackagesSet()) {
                setInstalledPackages(other.getInstalledPackages());
            }

            if (!isBonusOfflineSet() && other.isBonusOfflineSet()) {
                setBonusOffline(other.getBonusOffline());
            }

            if (!isSenderKarmaSettingsSet() && other.isSenderKarmaSettingsSet()) {
                setSenderKarmaSettings(other.getSenderKarmaSettings());
            }

            if (!isAppUpdateSet() && other.isAppUpdateSet()) {
                setAppUpdate(other.getAppUpdate());
            }

            if (!isTabletLayoutEnabledSet() && other.isTabletLayoutEnabledSet()) {
                setTabletLayoutEnabled(other.getTabletLayoutEnabled());
            }

            if (!isTaxiV2ListSet() && other.isTaxiV2ListSet()) {
                setTaxiV2List(other.getTaxiV2List());
            }

            if (!isSideMenuEnabledSet() && other.isSideMenuEnabledSet()) {
                setSideMenuEnabled(other.getSideMenuEnabled());
            }

            if (!isWelcomeLoginScreenSet() && other.isWelcomeLoginScreenSet()) {
                setWelcomeLoginScreen(other.getWelcomeLoginScreen());
            }

            if (!isLeelooDesignSet() && other.isLeelooDesignSet()) {
                setLeelooDesign(other.getLeelooDesign());
            }

            if (!isUserThemesSet() && other.isUserThemesSet()) {
                setUserThemes(other.getUserThemes());
            }

            if (!isBiometricLoginEnabledSet() && other.isBiometricLoginEnabledSet()) {
                setBiometricLoginEnabled(other.getBiometricLoginEnabled());
            }

            if (!isOfflineSearchEnabledSet() && other.isOfflineSearchEnabledSet()) {
                setOfflineSearchEnabled(other.getOfflineSearchEnabled());
            }

            if (!isEmojiSuggestionsEnabledSet() && other.isEmojiSuggestionsEnabledSet()) {
                setEmojiSuggestionsEnabled(other.getEmojiSuggestionsEnabled());
            }

            if (!isEmailToMyselfSuggestionsSet() && other.isEmailToMyselfSuggestionsSet()) {
                setEmailToMyselfSuggestions(other.getEmailToMyselfSuggestions());
            }

            if (!isNewEmailPopupSet() && other.isNewEmailPopupSet()) {
                setNewEmailPopup(other.getNewEmailPopup());
            }

            if (!isAccountsPopupSet() && other.isAccountsPopupSet()) {
                setAccountsPopup(other.getAccountsPopup());
            }

            if (!isSuggestsFromClipboardSet() && other.isSuggestsFromClipboardSet()) {
                setSuggestsFromClipboard(other.getSuggestsFromClipboard());
            }

            if (!isMailsListAttachesPreviewSet() && other.isMailsListAttachesPreviewSet()) {
                setMailsListAttachesPreview(other.getMailsListAttachesPreview());
            }

            if (!isMailsListPrefetcherDelaySet() && other.isMailsListPrefetcherDelaySet()) {
                setMailsListPrefetcherDelay(other.getMailsListPrefetcherDelay());
            }

            if (!isContactsExportSet() && other.isContactsExportSet()) {
                setContactsExport(other.getContactsExport());
            }

            if (!isMarusiaSet() && other.isMarusiaSet()) {
                setMarusia(other.getMarusia());
            }

            if (!isCallsSet() && other.isCallsSet()) {
                setCalls(other.getCalls());
            }

            if (!isCallerIdentificationSet() && other.isCallerIdentificationSet()) {
                setCallerIdentification(other.getCallerIdentification());
            }
        }
    }

    private boolean statusSet = false;

    /**
     * This mutable map starts empty rather than null. Entries added through it directly do not
     * raise extrasSet.
     */
    private Map<String, String> extras = new HashMap<>();

    private boolean extrasSet = false;

    private String locale = null;

    private boolean localeSet = false;

    private String name = null;

    private boolean nameSet = false;

    /**
     * The nested config starts as a default ConfigImpl, so the field is non-null from
     * construction, while configSet stays false.
     */
    private Config config = new ConfigImpl();

    private boolean configSet = false;

    /**
     * Starts null with serverUrlSet false. A null here does not show whether a null was ever
     * assigned, so check the flag.
     */
    private String serverUrl = null;

    private boolean serverUrlSet = false;

    private String region = null;

    private boolean regionSet = false;

    /**
     * Starts as null. Nothing in this class assigns it afterwards.
     */
    private String configString = null;

    /**
     * Starts as false. Nothing in this class assigns it afterwards.
     */
    private boolean configFlag = false;

    private boolean accessTokenSet = false;

    private String locale2 = null;

    /**
     * accessToken, region and lang start as null rather than empty strings. Each has a matching
     * flag below that starts false.
     */
    private String accessToken = null;

    private String lang = null;

    private boolean langSet = false;

  private String label = null;

  private String description = null;

  private boolean descriptionSet = false;
}
