package ru.pelraro.mailapp;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Implements DTOConfiguration. The nested ConfigImpl class holds the values. Each value is paired
 * with a flag that records whether a setter was ever called for it.
 */
public class DTOConfigurationImpl implements DTOConfiguration {

    /**
     * Starts as null. Nothing in this class assigns it afterwards.
     */
    private String configString = null;
    /**
     * Starts as false. Nothing in this class assigns it afterwards.
     */
    private boolean configFlag = false;

    /**
     * Every value here comes as a pair: the value itself and a boolean "Set" flag. The flag lets a
     * reader tell a field that was never touched apart from one that was explicitly given null.
     * Both cases return null from the getter, so callers must check the isXxxSet method rather
     * than compare the getter result with null. Once a flag is raised, nothing in this class
     * lowers it again.
     */
    public static class ConfigImpl implements Config {

        /**
         * Starts as Collections.emptyList() rather than null, so iterating it before any
         * assignment sees zero items instead of throwing. That list is immutable, so adding to it
         * throws UnsupportedOperationException. Replace the whole list instead of adding to it.
         */
        private List<AccountSettings> accountSettings = Collections.emptyList();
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

        private ClickerConfig clickerConfig;
        private boolean clickerConfigSet;

        private DarkTheme darkTheme;
        private boolean darkThemeSet;

        private OrderStatus orderStatus;
        private boolean orderStatusSet;

        private RedesignPaymentPlates redesignPaymentPlates;
        private boolean redesignPaymentPlatesSet;

        private MailsListPaymentPlates mailsListPaymentPlates;
        private boolean mailsListPaymentPlatesSet;

        private String configValue;
        private boolean configValueSet;

        private Map<String, String> primaryMapping;
        private boolean primaryMappingSet;

        private Map<String, String> secondaryMapping;
        private boolean secondaryMappingSet;

        private List<PushCategoryMap> pushCategoryMap;
        private boolean pushCategoryMapSet;

        private List<PushTypes> pushTypes;
        private boolean pushTypesSet;

        private NotificationSmartReplies notificationSmartReplies;
        private boolean notificationSmartRepliesSet;

        private TechStats techStats;

        /**
         * Boxed so that an absent count stays distinct from zero. Zero and negative numbers are
         * stored unchanged, because the setter applies no range check.
         */
        private Integer badgeCount;
        private boolean badgeCountSet;

        private String notificationSound;
        private boolean notificationSoundSet;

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

        // ===== AttachPreviewEnabled =====
        private Boolean attachPreviewEnabled;
        private boolean attachPreviewEnabledSet;

        // ===== ContactSyncEnabled =====
        private Boolean contactSyncEnabled;
        private boolean contactSyncEnabledSet;

        // ===== OfflineModeEnabled =====
        private Boolean offlineModeEnabled;
        private boolean offlineModeEnabledSet;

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

    }
}
