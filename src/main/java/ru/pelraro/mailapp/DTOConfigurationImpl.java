package ru.pelraro.mailapp;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

        private CalendarTodo _calendarTodo;
        private boolean _calendarTodoSet;

        private LicenseAgreement _licenseAgreement;
        private boolean _licenseAgreementSet;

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

        private List<PromoFeatureConfig> _promoFeatureConfigs;
        private boolean _promoFeatureConfigsSet;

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
        private boolean _newEmailPopupSet;

        private AccountsPopup _accountsPopup;
        private boolean _accountsPopupSet;

        private SuggestsFromClipboard _suggestsFromClipboard;
        private boolean _suggestsFromClipboardSet;

        private MailsListAttachesPreview _mailsListAttachesPreview;
        private boolean _mailsListAttachesPreviewSet;

        private MailsListPrefetcherDelay _mailsListPrefetcherDelay;
        private boolean _mailsListPrefetcherDelaySet;

        private ContactsExport _contactsExport;
        private boolean _contactsExportSet;

        private Marusia _marusia;
        private boolean _marusiaSet;

        private Calls _calls;
        private boolean _callsSet;

        private CallerIdentification _callerIdentification;
        private boolean _callerIdentificationSet;

        private Integer _callerIdentificationNumber;
        private boolean _callerIdentificationNumberSet;

        private GooglePay _googlePay;
        private boolean _googlePaySet;

        private Portal _portal;
        private boolean _portalSet;

        private AdditionalAppSizeTracking _additionalAppSizeTracking;
        private boolean _additionalAppSizeTrackingSet;

        private LastSeen _lastSeen;
        private boolean _lastSeenSet;

        private Boolean _lastSeenFlag;
        private boolean _lastSeenFlagSet;

        private WebviewConfig _webviewConfig;
        private boolean _webviewConfigSet;

        private Boolean _webviewConfigFlag;
        private boolean _webviewConfigFlagSet;

        private Pulse _pulse;
        private boolean _pulseSet;

        private Search _search;
        private boolean _searchSet;
    }
}
