package ru.pelraro.mailapp;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Every value is paired with a flag that records whether it was set explicitly.
public class DTOConfigurationImpl implements DTOConfiguration {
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
     * The nested class is static, so a ConfigImpl can be built on its own without an enclosing
     * DTOConfigurationImpl. Its flags work independently of the outer flags.
     */
    public static class ConfigImpl implements Config {

        private boolean accountSettingsSet = false;
        /**
         * Collections.emptyList() is immutable, so calling add on the list from getTags throws
         * UnsupportedOperationException until setTags supplies a modifiable list. The same holds
         * for every field defaulted with emptyList.
         */
        private List<String> tags = Collections.emptyList();
        private boolean tagsSet = false;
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

    }
}
