/*
 * Declares the app's configuration contract: one interface whose getters the screens and services
 * read for feature switches, addresses, limits and nested settings, together with the value types
 * those getters return. A loaded configuration supplies the abstract getters. The default methods
 * either give a fallback (off, null, zero or an empty collection) or forward to another getter, so
 * several names can yield one value, as getStringsMemcache reaches getDynamicStrings through
 * getStringsCache. Many nested value classes keep their constructor arguments in fixed slots and
 * expose each slot under more than one getter, so the order a caller passes the arguments in
 * decides what every reader sees. A few defaults compute a result: getMetaThreadMassOperations
 * indexes mass operations by folder, getUnpaidBillsConfig and getLogoutShrinkConfig capture a
 * value when they are called, and InternalApiHandler.CALENDAR asks the calendar settings whether
 * to open in a new task.
 */
package ru.pelraro.config;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;

import github.ankushsachdeva.emojicon.StickersGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import ru.pelraro.calleridentification.CallerIdentificationConfig;
import ru.pelraro.calls.model.CallsConfig;
import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.data.cache.StringsMemcache;
import ru.pelraro.logic.appupdates.AppUpdateFlowType;
import ru.pelraro.logic.appupdates.AppUpdateRule;
import ru.pelraro.logic.appupdates.AppUpdateRuleType;
import ru.pelraro.logic.content.BarPlace;
import ru.pelraro.logic.content.Distributor;
import ru.pelraro.logic.content.DrawableResEntry;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.PayFromLetterPlate;
import ru.pelraro.logic.content.StringResEntry;
import ru.pelraro.logic.markdown.Condition;
import ru.pelraro.logic.plates.ShowRule;
import ru.pelraro.mailapp.DTOConfiguration;
import ru.pelraro.ui.auth.welcome.IconType;
import ru.pelraro.ui.calendar.CalendarActivity;
import ru.pelraro.ui.fragments.mailbox.ActionMenu;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.ui.webview.PaymentActivity;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.connection_class.BandwidthConstants;

/**
 * An implementation must supply only the abstract getters; every default may be left as it is or
 * overridden with a real value. Overriding a getter that others forward to changes every name that
 * reads it, while overriding a forwarding getter changes that one name only.
 */
public interface Configuration {

    default List<MailAppDeepLink> getDeepLinks() {
        // Collections.emptyList returns a shared immutable list, so a caller that tries to add to
        // the result gets UnsupportedOperationException; getMailAppDeepLinks reads through this
        // method, so an override here changes both names.
        return Collections.emptyList();
    }

    Collection<Plate> getPlates();

    default Collection<StringResEntry> getStringResEntries() {
        return Collections.emptyList();
    }

    default Collection<DrawableResEntry> getDrawableResEntries() {
        // Reads the abstract getDrawables, so the drawable entries come from the implementation
        // even though this getter is a default; overriding this method instead leaves getDrawables
        // unchanged.
        return getDrawables();
    }

    default StringsMemcache getStringsCache() {
        // First link of a chain: getStringsMemcache calls this method, which calls the abstract
        // getDynamicStrings. Overriding this method changes both this name and getStringsMemcache;
        // overriding getStringsMemcache changes only that name.
        return getDynamicStrings();
    }

    default boolean isAccountsEnabled() {
        return false;
    }

    AdsManagement getAdsManagement();

    default String getDomain() {
        return null;
    }

    default boolean isPortalEnabled() {
        return false;
    }

    default int getTechStatLimit() {
        return 0;
    }

    BandwidthConstants getBandwidthConstants();

    default boolean isCalendarEnabled() {
        return false;
    }

    List<TaxiPlateConfig> getTaxiPlateConfigs();

    default boolean isCalendarSyncEnabled() {
        return false;
    }

    default boolean isMarusiaEnabled() {
        return false;
    }

    default List<MailItemTransactionCategory> getPayFromLetterCategories() {
        return Collections.emptyList();
    }

    default boolean isTaxiEnabled() {
        return false;
    }

    default boolean isContactsEnabled() {
        return false;
    }

    Schedule getSchedule();

    default boolean isDocsEnabled() {
        return false;
    }

    default String getLoginUrl() {
        return null;
    }

    default Set<String> getTrustedHosts() {
        return Collections.emptySet();
    }

    default List<ManufacturerItem> getManufacturerItems() {
        // The manufacturer list is the one the abstract getNotificationManufacturers gives; each
        // ManufacturerItem in it already holds its name lower-cased by its constructor.
        return getNotificationManufacturers();
    }

    default Map<String, Pattern> getPatternsByKey() {
        return Collections.emptyMap();
    }

    default Map<String, InternalApiHandler> getInternalApiHandlers() {
        // Reads the abstract getInternalApiUrls; getInternalApiUrlsHandlers in turn reads this
        // method, so all three names give the same map of handlers keyed by text.
        return getInternalApiUrls();
    }

    default boolean isFilesEnabled() {
        return false;
    }

    default String getHost() {
        return null;
    }

    /**
     * The key is passed through to the implementation unchanged; the answer is one of the three
     * MetaThreadStatus constants.
     */
    MetaThreadStatus getMetaThreadStatus(String mrimKey);

    default boolean isCameraEnabled() {
        return false;
    }

    default boolean isGalleryEnabled() {
        return false;
    }

    default String getPortalUrl() {
        return null;
    }

    default boolean isCallerIdentificationEnabled() {
        return false;
    }

    default boolean isTrustedUrlEnabled() {
        return false;
    }

    default boolean isSearchEnabled() {
        return false;
    }

    default boolean isLinksReplacementEnabled() {
        return false;
    }

    default List<PayFromLetterPlate> getFirstPayFromLetterPlates() {
        // This list has no abstract source, unlike getSecondPayFromLetterPlates, so it stays empty
        // unless an implementation overrides this method.
        return Collections.emptyList();
    }

    default List<PayFromLetterPlate> getSecondPayFromLetterPlates() {
        // Gives the same list as getInsideThreadPlates, since both read the abstract
        // getPayFromLetterPlatesSecond.
        return getPayFromLetterPlatesSecond();
    }

    RedesignPaymentPlatesConfig getRedesignPaymentPlatesConfig();

    /**
     * Where the payment plates show and how their static map is drawn, read from the redesigned
     * payment plates' configuration.
     */
    default PlatesConfig getPlatesConfig() {
        // A new PlatesConfig wraps the result on each call. When getRedesignPaymentPlatesConfig
        // returns null the wrapper still answers: every location off, a null map address, zoom 0
        // and the static map off.
        return new PlatesConfig(getRedesignPaymentPlatesConfig());
    }

    /**
     * The folder chooser's title; none is configured.
     */
    default int getFolderChooserTitle() {
        // A resource id of 0 stands for no title here, so a caller must test for 0 before
        // resolving it.
        return 0;
    }

    GibddPlateSkin getGibddPlateSkin();

    default String getGibddUrl() {
        return null;
    }

    default int getGibddTimeout() {
        return 0;
    }

    MailsListPaymentPlatesConfig getMailsListPaymentPlatesConfig();

    default List<Long> getSkippedFolderIds() {
        return Collections.emptyList();
    }

    default boolean isAppUpdateEnabled() {
        return false;
    }

    default boolean isNotificationsEnabled() {
        return false;
    }

    default boolean isMultiAccountEnabled() {
        return false;
    }

    MetaThreadMassOperationsConfig getMetaThreadMassOperationsConfig();

    /**
     * The in-app subscriptions; the configuration offers none.
     */
    default SubscriptionsConfig getSubscriptionsConfig() {
        // A fresh instance is built per call; SubscriptionsConfig does not override equals, so two
        // results of this method are distinct objects and compare unequal even though both carry
        // false.
        return new SubscriptionsConfig(false);
    }

    /**
     * Holds a single switch, fixed at construction; the default getSubscriptionsConfig builds one
     * carrying false.
     */
    class SubscriptionsConfig {

        private final boolean enabled;

        public SubscriptionsConfig(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * The meta-thread mass operations by folder id; where two entries list a folder, the earlier
     * one wins, as in MetaThreadMassOperationsConfig.findOperation.
     */
    default Map<Long, MetaThreadMassOperation> getMetaThreadMassOperations() {
        // A new HashMap is built on every call and handed to the caller, so changing it affects
        // neither the configuration nor later calls.
        Map<Long, MetaThreadMassOperation> byFolder = new java.util.HashMap<>();
        // A null config gives an empty map rather than a failure, and getOperations already turns
        // a null operations list into an empty one.
        MetaThreadMassOperationsConfig config = getMetaThreadMassOperationsConfig();
        if (config != null) {
            for (MetaThreadMassOperation operation : config.getOperations()) {
                for (Long folderId : operation.getFolderIds()) {
                    // The containsKey check keeps the first operation that names a folder.
                    // Example: operation A with folders [1, 2] then B with [2, 3] give 1→A, 2→A,
                    // 3→B, the same A that findOperation(2) returns.
                    if (!byFolder.containsKey(folderId)) {
                        byFolder.put(folderId, operation);
                    }
                }
            }
        }
        // The map can be empty but is never null, so callers may call get on it directly and treat
        // a null value as no operation for that folder.
        return byFolder;
    }

    default List<String> getAllowedDomains() {
        return Collections.emptyList();
    }

    default Date getUpdateDate() {
        return null;
    }

    QrAuthConfig getQrAuthConfig();

    default String getCalendarUrl() {
        return null;
    }

    default String getMarusiaUrl() {
        return null;
    }

    default String getContactsUrl() {
        return null;
    }

    default long getPushTimeout() {
        return 0;
    }

    default boolean isTechStatEnabled() {
        return false;
    }

    default boolean isLoggingEnabled() {
        return false;
    }

    default boolean isAnalyticsEnabled() {
        return false;
    }

    default List<StickersGroup> getStickersGroups() {
        // Reads the abstract getStickers, so both names give the same list of sticker groups.
        return getStickers();
    }

    DKIMWarning getDkimWarning();

    default String getSearchUrl() {
        return null;
    }

    Collection<SoundKey> getSoundKeys();

    default boolean isCrashReportingEnabled() {
        return false;
    }

    default boolean isWebViewEnabled() {
        return false;
    }

    default boolean isPulseEnabled() {
        return false;
    }

    default int getTutorialStepCount() {
        return 0;
    }

    default boolean isSmartRepliesEnabled() {
        return false;
    }

    default boolean isTwoStepAuthEnabled() {
        return false;
    }

    OAuthButtonAppearance getOAuthButtonAppearance();

    default long getBonusOfflineDelay() {
        return 0;
    }

    AmpConfig getAmpConfig();

    default boolean isReminderEnabled() {
        return false;
    }

    default List<String> getStickerPackIds() {
        return Collections.emptyList();
    }

    List<Distributor> getDistributors();

    default String getTermsUrl() {
        return null;
    }

    default boolean isWelcomeScreenEnabled() {
        return false;
    }

    default boolean isBarEnabled() {
        return false;
    }

    default boolean isPlatesEnabled() {
        return false;
    }

    default boolean isHeaderEnabled() {
        return false;
    }

    default boolean isPushEnabled() {
        return false;
    }

    default boolean isNewFeatureEnabled() {
        return false;
    }

    default String getPrivacyUrl() {
        return null;
    }

    default boolean isCallerIdentificationActive() {
        return false;
    }

    default MassOperationToolBarConfiguration getFirstToolBarConfig() {
        return null;
    }

    default MassOperationToolBarConfiguration getSecondToolBarConfig() {
        return null;
    }

    default boolean isSenderKarmaEnabled() {
        return false;
    }

    default Map<String, String> getActionsByName() {
        return Collections.emptyMap();
    }

    default boolean isAppWallEnabled() {
        return false;
    }

    NotificationSmartReplies getNotificationSmartReplies();

    /**
     * The notification smart-replies settings under the name the prefetch and the reply event read.
     */
    default NotificationSmartReplies getNotificationSmartRepliesSettings() {
        // Returns the same object as the abstract getNotificationSmartReplies; the two names
        // cannot differ unless this one is overridden.
        return getNotificationSmartReplies();
    }

    TwoStepAuth getTwoStepAuth();

    /**
     * Binding a social sign-in to a mailbox; the config carries no value for it: off.
     */
    default BindAccountConfig getBindAccountConfig() {
        // A new BindAccountConfig with false is built on each call; an implementation that offers
        // binding must override this method.
        return new BindAccountConfig(false);
    }

    /**
     * Logins that sign in with their password; the config names none.
     */
    default Pattern getDefaultAuthRules() {
        // The result is null, not an empty Pattern, so a caller must test for null before calling
        // matcher, or a NullPointerException follows.
        return null;
    }

    /**
     * As getDefaultAuthRules, for a login signed in elsewhere; the config names none.
     */
    default Pattern getOtherSessionAuthRules() {
        // Same null rule as getDefaultAuthRules: test for null before matching a login.
        return null;
    }

    /**
     * Where a forgotten password is restored (by a code sent to the user).
     */
    default RestorePasswordConfig getRestorePasswordConfig() {
        // A new holder with a fixed address is built on each call; RestorePasswordConfig has no
        // setter, so overriding this method is the way to change the address.
        return new RestorePasswordConfig("https://account.service.example/login/code");
    }

    /**
     * The config carries no value for it: off.
     */
    default boolean isInternetRuRegistrationEnabled() {
        // A plain false; nothing in this interface reads it, so overriding it affects only its own
        // callers.
        return false;
    }

    /**
     * The config carries no value for it: off.
     */
    default boolean isInternetRuSecurityEnabled() {
        return false;
    }

    /**
     * Holds the binding switch; getBindAccountConfig builds one with false, and its flag cannot
     * change after construction.
     */
    class BindAccountConfig {
        private final boolean enabled;

        public BindAccountConfig(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * Holds one address, fixed at construction and returned as is by getUrl.
     */
    class RestorePasswordConfig {
        private final String url;

        public RestorePasswordConfig(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    default boolean isAmpEnabled() {
        return false;
    }

    default boolean isOAuthEnabled() {
        return false;
    }

    default MassOperationToolBarConfiguration getThirdToolBarConfig() {
        return null;
    }

    default MassOperationToolBarConfiguration getFourthToolBarConfig() {
        return null;
    }

    ThreadViewActionMode getThreadViewActionMode();

    default Map<BarPlace, BarActionsOrder> getBarActionsOrders() {
        // The plural name reads the abstract singular getBarActionsOrder, so both give the same
        // map from each BarPlace to its ordered actions.
        return getBarActionsOrder();
    }

    default boolean isClipboardEnabled() {
        return false;
    }

    default ShowRule getShowRule() {
        // Three names give one rule: this one, getNotificationPromoRule and the abstract
        // getNotificationPromoShowRule that both forward to.
        return getNotificationPromoShowRule();
    }

    default boolean isTutorialEnabled() {
        return false;
    }

    RestoreAuthFlowConfig getRestoreAuthFlowConfig();

    default boolean isCalendarTodoEnabled() {
        return false;
    }

    ReminderConfiguration getReminderConfiguration();

    NewMailClipboardConfig getNewMailClipboardConfig();

    default NewMailClipboardConfig getNewMailClipboardSuggestConfig() {
        // The suggest settings and the plain clipboard settings are the same object;
        // NewMailClipboardConfig exposes the suggest values through its own second set of getters.
        return getNewMailClipboardConfig();
    }

    List<PackageCheckerItem> getPackageCheckerItems();

    PushCategoryMapper getPushCategoryMapper();

    default boolean isBuyPremiumEnabled() {
        return false;
    }

    default long getSyncInterval() {
        return 0;
    }

    default boolean isSyncEnabled() {
        return false;
    }

    default boolean isOfflineEnabled() {
        return false;
    }

    default boolean isBonusOfflineEnabled() {
        return false;
    }

    default boolean isThemeEnabled() {
        return false;
    }

    default boolean isBackgroundSyncEnabled() {
        return false;
    }

    default String getFeedbackUrl() {
        return null;
    }

    default String getHelpUrl() {
        return null;
    }

    PaymentCenterSettings getPaymentCenterSettings();

    default String getCalendarTodoUrl() {
        return null;
    }

    default String getAuthUrl() {
        return null;
    }

    default String getAppVersionName() {
        return null;
    }

    List<AppWallSection> getAppWallSections();

    default boolean isPushNotificationsEnabled() {
        return false;
    }

    default boolean isLocationEnabled() {
        return false;
    }

    default Pattern getTrustedPattern() {
        return null;
    }

    default Pattern getPhonePattern() {
        return null;
    }

    WelcomeLoginScreen getWelcomeLoginScreen();

    /**
     * The welcome screen's settings: the welcome login screen's.
     */
    default WelcomeLoginScreen getWelcomeScreenConfig() {
        // Returns the object the abstract getWelcomeLoginScreen gives, so the welcome screen and
        // the welcome login screen share one set of flags.
        return getWelcomeLoginScreen();
    }

    LeelooDesign getLeelooDesign();

    UserThemeData getUserThemeData();

    /**
     * The themes feature's settings: the user theme data.
     */
    default UserThemeData getThemeConfig() {
        // Same object as getUserThemeData; there is no separate theme configuration.
        return getUserThemeData();
    }

    DTOConfiguration getDtoConfiguration();

    List<Pair<ConfigurationType, DTORawConfiguration>> getRawConfigurations();

    List<PushConfigurationType> getPushConfigurationTypes();

    CategoryChangeBehavior getCategoryChangeBehavior();

    default boolean isSearchSuggestEnabled() {
        return false;
    }

    default boolean isAttachmentsEnabled() {
        return false;
    }

    default Pattern getEmailPattern() {
        return null;
    }

    ClickerSettings getClickerSettings();

    default String getSupportUrl() {
        return null;
    }

    default int getTutorialDelay() {
        return 0;
    }

    PromoteMenuItem getPromoteMenuItem();

    default PromoteMenuItem getPromoteMenuInfo() {
        // Forwards to the abstract getPromoteMenuItem, so both names give one PromoteMenuItem.
        return getPromoteMenuItem();
    }

    default boolean isQrAuthEnabled() {
        return false;
    }

    default long getCacheLifetime() {
        return 0;
    }

    BonusOfflineSettings getBonusOfflineSettings();

    AppUpdateInfo getAppUpdateInfo();

    /**
     * The in-app updates' settings: the app update info.
     */
    default AppUpdateInfo getInAppUpdateConfig() {
        // Same object as the abstract getAppUpdateInfo.
        return getAppUpdateInfo();
    }

    SocialLoginConfig getSocialLoginConfig();

    SenderKarmaSettings getSenderKarmaSettings();

    default List<AccountSettingsItem> getAccountSettingsItems() {
        // Reads the abstract getAccountSettings, as getSecuritySettingsConfig does, so the account
        // settings items and the security settings items are one list.
        return getAccountSettings();
    }

    /**
     * The security settings' items: the account settings.
     */
    default List<AccountSettingsItem> getSecuritySettingsConfig() {
        // Shares its source with getAccountSettingsItems; overriding one of the two leaves the
        // other reading getAccountSettings.
        return getAccountSettings();
    }

    EmailToMyselfSuggestionsConfig getEmailToMyselfSuggestionsConfig();

    default EmailToMyselfSuggestionsConfig getEmailToMySelfSuggestionsConfig() {
        // Differs from getEmailToMyselfSuggestionsConfig only in the capital S and returns its
        // object.
        return getEmailToMyselfSuggestionsConfig();
    }

    ToMyselfMetaThreadConfig getToMyselfMetaThreadConfig();

    MailsListAttachPreviewsConfig getMailsListAttachPreviewsConfig();

    MarusiaConfig getMarusiaConfig();

    ContactsExportConfig getContactsExportConfig();

    GooglePayPaymentPlatesConfig getGooglePayPaymentPlatesConfig();

    Portal getPortal();

    UsersLastSeenConfig getUsersLastSeenConfig();

    default AdditionalAppSizeTrackingConfig getAppSizeTrackingConfig() {
        // Reads the abstract getAdditionalAppSizeTrackingConfig, so both names give the same
        // tracking settings.
        return getAdditionalAppSizeTrackingConfig();
    }

    List<PromoFeatureConfig> getPromoFeatureConfigs();

    default boolean isFoldersEnabled() {
        return false;
    }

    NewEmailPopupConfig getNewEmailPopupConfig();

    AccountPopupConfig getAccountPopupConfig();

    PrefetcherDelayConfig getPrefetcherDelayConfig();

    CallerIdentificationConfig getCallerIdentificationConfig();

    default boolean isLabelsEnabled() {
        return false;
    }

    WebViewConfig getWebViewConfig();

    /**
     * The web view events' settings that the mail view's script interface takes: the web view
     * config's events config.
     */
    default WebEventsConfig getWebEventsConfig() {
        // getWebViewConfig must return non-null here, since its events config is read at once. A
        // new WebEventsConfig is made per call, but the events config inside is the very object
        // the WebViewConfig holds.
        return new WebEventsConfig(getWebViewConfig().getEventsConfig());
    }

    /**
     * Wraps one MailWebViewEventsConfig so the script interface can take it as a single value;
     * getValue returns the wrapped object unchanged.
     */
    class WebEventsConfig {

        private final MailWebViewEventsConfig value;

        public WebEventsConfig(MailWebViewEventsConfig value) {
            this.value = value;
        }

        public MailWebViewEventsConfig getValue() {
            return value;
        }
    }

    default boolean isSocialLoginEnabled() {
        return false;
    }

    default boolean isMassOperationsEnabled() {
        return false;
    }

    default long getPrefetchInterval() {
        return 0;
    }

    default boolean isClickerEnabled() {
        return false;
    }

    default boolean isSoundEnabled() {
        return false;
    }

    TechStatConfig getTechStatConfig();

    PromoHighlightInfo getPromoHighlightInfo();

    QuickActionsTutorial getQuickActionsTutorial();

    EditModeTutorial getEditModeTutorial();

    AppSettingsSyncIntervals getAppSettingsSyncIntervals();

    default List<Pattern> getUrlPatterns() {
        return Collections.emptyList();
    }

    default boolean isSignatureEnabled() {
        return false;
    }

    default int getTutorialVersion() {
        return 0;
    }

    default int getUpdateInterval() {
        return 0;
    }

    default int getRetryCount() {
        return 0;
    }

    CalendarTodoConfig getCalendarTodoConfig();

    default String getPaymentUrl() {
        return null;
    }

    default boolean isMetaThreadEnabled() {
        return false;
    }

    default boolean isPromoEnabled() {
        return false;
    }

    default boolean isSpamEnabled() {
        return false;
    }

    default boolean isArchiveEnabled() {
        return false;
    }

    default boolean isSnoozeEnabled() {
        return false;
    }

    DarkThemeConfig getDarkThemeConfig();

    FastReplyConfig getFastReplyConfig();

    default List<String> getFirstUrlList() {
        return Collections.emptyList();
    }

    default List<String> getSecondUrlList() {
        return Collections.emptyList();
    }

    CallsConfig getCallsConfig();

    default int getMaxAttachCount() {
        return 0;
    }

    default boolean isUndoSendEnabled() {
        return false;
    }

    default boolean isPinEnabled() {
        return false;
    }

    default boolean isAdsEnabled() {
        return false;
    }

    default boolean isSmartSortEnabled() {
        return false;
    }

    default boolean isVoiceInputEnabled() {
        return false;
    }

    default boolean isWidgetEnabled() {
        return false;
    }

    default boolean isShortcutsEnabled() {
        return false;
    }

    default boolean isRateAppEnabled() {
        return false;
    }

    default boolean isTranslateEnabled() {
        return false;
    }

    default boolean isStoriesEnabled() {
        return false;
    }

    default int getMaxMessageCount() {
        return 0;
    }

    List<LinksReplacementRule> getLinksReplacementRules();

    List<AppendingQueryParamsRule> getAppendingQueryParamsRules();

    /*
     * Named settings that the app's screens and services read. Each one has a default here, used
     * while no loaded configuration gives a value for it: a feature is off, an address or text is
     * absent, a list is empty. Where the same value stands under another name of this interface,
     * the default reads it from there.
     */

    default Map<String, Pattern> getTrustedUrls() {
        // An immutable empty map: a lookup by any key gives null, and putting into it throws
        // UnsupportedOperationException.
        return Collections.emptyMap();
    }

    /**
     * Folders the configuration names for the folder chooser before the account's own load; none.
     */
    default List<MailBoxFolder> getFolders() {
        // An immutable empty list, so the folder chooser gets no configured folders until the
        // account's own folders load.
        return Collections.emptyList();
    }

    /**
     * The version of the privacy agreement the user accepts; the configuration gives none.
     */
    default String getAgreementVersion() {
        // Null means no agreement version is known; a caller comparing versions must handle null
        // first.
        return null;
    }

    /**
     * The web view progress feature; off.
     */
    default ProgressConfig getProgressConfig() {
        // OFF is one shared constant, so every call returns the same instance, whose isEnabled
        // default gives false.
        return ProgressConfig.OFF;
    }

    /**
     * The unpaid bills counter: on when the payment center settings' second value (the DTO's
     * unpaid bills counter flag) is.
     */
    default UnpaidBillsConfig getUnpaidBillsConfig() {
        // The flag is read once, when this method runs; the returned object keeps that value even
        // if the payment center settings change later, so a caller wanting a fresh value calls
        // again. getPaymentCenterSettings must return non-null here. Example: settings built with
        // webEnabled true give a counter that reports true.
        final boolean counterEnabled = getPaymentCenterSettings().isWebEnabled();
        // An anonymous class overrides the interface default, which would otherwise answer false;
        // OFF is not used here.
        return new UnpaidBillsConfig() {
            @Override
            public boolean isCounterEnabled() {
                return counterEnabled;
            }
        };
    }

    /**
     * Its one member has a default, so an empty anonymous class such as OFF is a complete
     * implementation that answers false.
     */
    interface ProgressConfig {
        ProgressConfig OFF = new ProgressConfig() {
        };

        default boolean isEnabled() {
            return false;
        }
    }

    interface UnpaidBillsConfig {
        /**
         * The same pattern as ProgressConfig.OFF: a shared instance with the counter off, distinct
         * from the objects getUnpaidBillsConfig builds.
         */
        UnpaidBillsConfig OFF = new UnpaidBillsConfig() {
        };

        default boolean isCounterEnabled() {
            return false;
        }
    }

    default Map<String, String> getExtraParams() {
        return Collections.emptyMap();
    }

    default Collection<StringResEntry> getStrings() {
        // getStrings reads getStringResEntries, whose default is empty; getTranslations has its
        // own empty default and follows neither of them.
        return getStringResEntries();
    }

    default List<MailAppDeepLink> getMailAppDeepLinks() {
        // Forwards to getDeepLinks, so an override of getDeepLinks changes both names.
        return getDeepLinks();
    }

    default StringsMemcache getStringsMemcache() {
        // Last link of the strings chain: this calls getStringsCache, which calls the abstract
        // getDynamicStrings.
        return getStringsCache();
    }

    default AccountPopupConfig getAccountsPopupConfig() {
        // Differs from getAccountPopupConfig only by the plural; both give one object.
        return getAccountPopupConfig();
    }

    default List<PromoFeatureConfig> getAvailablePromo() {
        // The promo list is the abstract getPromoFeatureConfigs list itself, not a filtered copy.
        return getPromoFeatureConfigs();
    }

    default List<PackageCheckerItem> getPackagesToCheck() {
        // Both this and getPackagesToCheckInstalledApp read getPackageCheckerItems, so the two
        // checks see one list of name and package pairs.
        return getPackageCheckerItems();
    }

    default List<PackageCheckerItem> getPackagesToCheckInstalledApp() {
        return getPackageCheckerItems();
    }

    default int getMonetaViewMaxLines() {
        // Integer.MAX_VALUE as a line cap leaves the view's line count effectively unbounded,
        // since no text reaches that many lines.
        return Integer.MAX_VALUE;
    }

    default String getAccessToken() {
        // Null means no token; callers must check for null before putting it into a request.
        return null;
    }

    default ShowRule getNotificationPromoRule() {
        // Same rule object as getShowRule and the abstract getNotificationPromoShowRule.
        return getNotificationPromoShowRule();
    }

    default TechStatConfig getTechStat() {
        // Forwards to the abstract getTechStatConfig.
        return getTechStatConfig();
    }

    default Collection<StringResEntry> getTranslations() {
        // Unlike getStrings, this does not read getStringResEntries; it stays empty unless
        // overridden.
        return Collections.emptyList();
    }

    default boolean isConnectionQualityCheckEnabled() {
        return false;
    }

    default UserAgentConfig getUserAgentConfig() {
        // A new UserAgentConfig with its parameters flag false is built on each call.
        return new UserAgentConfig(false);
    }

    default ToMyselfMetaThreadConfig getMetaThreadToMyselfConfig() {
        // Forwards to getToMyselfMetaThreadConfig, whose second and third slots are the subject
        // length and the line count.
        return getToMyselfMetaThreadConfig();
    }

    default ClickerSettings getClickerConfig() {
        // Same object as getClickerSettings.
        return getClickerSettings();
    }

    default BonusOfflineSettings getBonusOfflineConfig() {
        // Same object as getBonusOfflineSettings.
        return getBonusOfflineSettings();
    }

    default ReminderConfiguration getReminderConfig() {
        // Same object as getReminderConfiguration, whose slots carry hours and periods.
        return getReminderConfiguration();
    }

    default Schedule getScheduleSendConfig() {
        // Same Schedule as getSchedule.
        return getSchedule();
    }

    default List<PushConfigurationType> getPushTypes() {
        // Forwards to the abstract getPushConfigurationTypes.
        return getPushConfigurationTypes();
    }

    default Map<String, InternalApiHandler> getInternalApiUrlsHandlers() {
        // Forwards through getInternalApiHandlers to getInternalApiUrls.
        return getInternalApiHandlers();
    }

    default List<MailItemTransactionCategory> getTransactionCategories() {
        // Independent of getPayFromLetterCategories and of
        // CategoryChangeBehavior.getTransactionCategories; each of the three has its own source.
        return Collections.emptyList();
    }

    default List<PayFromLetterPlate> getPayFromLetterPlates() {
        return Collections.emptyList();
    }

    default List<PayFromLetterPlate> getInsideThreadPlates() {
        // The same list as getSecondPayFromLetterPlates; both read getPayFromLetterPlatesSecond.
        return getPayFromLetterPlatesSecond();
    }

    default Set<String> getEnabledAsserterTags() {
        return Collections.emptySet();
    }

    default List<Long> getMetaThreadIds() {
        return Collections.emptyList();
    }

    default Collection<Long> getConfiguredFolderIds() {
        return Collections.emptyList();
    }

    default String getAddPhoneUrl() {
        return null;
    }

    default Pattern getAddPhoneAccountPattern() {
        return null;
    }

    default String getRestoreAccessUrl() {
        return null;
    }

    default String getOnlineBonusUrl() {
        return null;
    }

    default String getCleanMasterUrl() {
        return null;
    }

    default String getThemePickerUrl() {
        return null;
    }

    default String getCovidUrl() {
        return null;
    }

    default String getManageSubscriptionUrl() {
        return null;
    }

    default String getUserAgreementUrl() {
        return null;
    }

    default String getPrivacyPolicyLink() {
        // Reads getPrivacyPolicyUrl: overriding that method changes both names, while overriding
        // only this one leaves getPrivacyPolicyUrl null.
        return getPrivacyPolicyUrl();
    }

    default String getPrivacyPolicyUrl() {
        return null;
    }

    default String getConfirmDialogTitle() {
        return null;
    }

    default String getConfirmDialogMessage() {
        return null;
    }

    default String getRemoveAfterSpamTitle() {
        return null;
    }

    default String getRemoveAfterSpamDescription() {
        return null;
    }

    /**
     * Kilobytes of disk for cached images (100 MB).
     */
    default int getImageDiskCacheSize() {
        // 100 * 1024 = 102400 KB, which is 100 MB at 1024 KB a megabyte; a caller needing bytes
        // multiplies by 1024 once more, giving 104857600.
        return 100 * 1024;
    }

    /**
     * Kilobytes of a message body below which it is sent with its quote.
     */
    default int getMaxBodySizeKb() {
        // Example: a 60 KB body is below 100 and goes with its quote; a 150 KB body is not.
        return 100;
    }

    /**
     * Seconds between two requests of the cloud's info.
     */
    default long getCloudInfoRequestIntervalSeconds() {
        // 600 seconds is ten minutes; a caller working in milliseconds multiplies by 1000, giving
        // 600000.
        return 600;
    }

    /**
     * Degrees from the horizontal within which a pull opens the drawer.
     */
    default int getDrawerMaxPullAngle() {
        // An angle of 0 degrees accepts only a pull exactly along the horizontal.
        return 0;
    }

    default int getFoldersLimit() {
        return 0;
    }

    default boolean isLogsInCrashReportEnabled() {
        return false;
    }

    default boolean isCrashlyticsAssertsEnabled() {
        return false;
    }

    default boolean isAppCenterAssertsEnabled() {
        return false;
    }

    default boolean isHockeyappAssertsEnabled() {
        return false;
    }

    default boolean isAuthTypeChangeEnabled() {
        return false;
    }

    default boolean isAliasesEnabled() {
        return false;
    }

    default boolean isSanitizeCookiesEnabled() {
        return false;
    }

    default boolean isRemoveAfterSpamEnabled() {
        return false;
    }

    /**
     * Whether marking as spam asks to confirm the removal of the sender's mail: the remove after
     * spam option.
     */
    default boolean isSpamConfirmationEnabled() {
        // Forwards to isRemoveAfterSpamEnabled, so one override turns on both the option and the
        // confirmation.
        return isRemoveAfterSpamEnabled();
    }

    default boolean isOpenMailCloudEnabled() {
        return false;
    }

    default boolean isCommonMailListEnabled() {
        return false;
    }

    default boolean isCommonMailSyncEnabled() {
        return false;
    }

    default boolean isFolderMoveSyncEnabled() {
        return false;
    }

    default boolean isSmartReplyEnabled() {
        return false;
    }

    default boolean isAutoBlockQuoteEnabled() {
        return false;
    }

    default boolean isUnsubscribeEnabled() {
        return false;
    }

    default boolean isMoneyTransferEnabled() {
        return false;
    }

    default boolean isCloudStockEnabled() {
        return false;
    }

    default boolean isAddContactEnabled() {
        return false;
    }

    default boolean isMixedContentAllowed() {
        return false;
    }

    default boolean isMailViewTopBannerEnabled() {
        return false;
    }

    default boolean isMetaThreadsEnabled() {
        return false;
    }

    default boolean isMetaThreadToolbarEnabled() {
        return false;
    }

    default boolean isFormSubmitEnabled() {
        return false;
    }

    default boolean isOrderStatusEnabled() {
        return false;
    }

    default boolean isNewMailsCounterEnabled() {
        return false;
    }

    default boolean isBoldUnreadSenderEnabled() {
        return false;
    }

    default boolean isHmsPushEnabled() {
        return false;
    }

    default boolean isSendRadarLogsEnabled() {
        return false;
    }

    default boolean isTranslationsEnabled() {
        return false;
    }

    default boolean isSenderFiltersEnabled() {
        return false;
    }

    default boolean isTaxiPlateEnabled() {
        return false;
    }

    default boolean isCallsPromoEnabled() {
        return false;
    }

    default boolean isCodeAuthEnabled() {
        return false;
    }

    default boolean isMetaThreadSubjectsEnabled() {
        return false;
    }

    default boolean isMuteSupported() {
        return false;
    }

    default boolean isNotificationConfigEnabled() {
        return false;
    }

    default boolean isNotificationFiltersEnabled() {
        return false;
    }

    default boolean isNotificationPromoEnabled() {
        return false;
    }

    default boolean isPrivacyEnabled() {
        return false;
    }

    default boolean isRequestDurationEnabled() {
        return false;
    }

    default boolean isSoundSettingsEnabled() {
        return false;
    }

    default boolean isUnreadDomainsHighlightEnabled() {
        return false;
    }

    default boolean isBetaStateCheckEnabled() {
        return false;
    }

    default boolean getOauthEnabled() {
        return false;
    }

    default String getGibddPlateCheckFinesUrl() {
        return null;
    }

    default String getRestoreByCodeUrl() {
        return null;
    }

    default String getSecuritySettingsUrl() {
        return null;
    }

    /**
     * The accounts for which the OAuth login is not offered; none.
     */
    default Pattern getOAuthSuppressPattern() {
        // Null rather than a pattern that matches nothing; callers test for null before matching
        // an account.
        return null;
    }

    default Pattern getAccountTypePattern() {
        return null;
    }

    default Pattern getDomainAccountTypePattern() {
        return null;
    }

    default Pattern getAuthConfig() {
        return null;
    }

    default Pattern getAuthTypeConfig() {
        return null;
    }

    default List<String> getDomainsSuggestions() {
        return Collections.emptyList();
    }

    /**
     * Milliseconds that OAuth sign-in may take; 0 leaves the accounts' own value.
     */
    default long getOauthTimeoutMs() {
        // Example: an override returning 30000 gives sign-in thirty seconds; the default 0 keeps
        // the accounts' own timeout.
        return 0;
    }

    default String getServerParams() {
        return null;
    }

    default String getClientParams() {
        return null;
    }

    default Map<String, String> getServers() {
        return Collections.emptyMap();
    }

    /**
     * The configuration's instance on the server, sent back with the next configuration request:
     * the behavior name it came with.
     */
    default String getInstanceId() {
        // Forwards to the abstract getBehaviorName, so the value returned to the server is
        // whatever behavior name the loaded configuration holds.
        return getBehaviorName();
    }

    long getLongSetting();

    boolean isReserveSettingEnabled();

    boolean isAuthFeatureEnabled();

    boolean isMovePushSupported();

    Pattern getCustomPattern();

    boolean isMassOperationsAnyFolderEnabled();

    MassOperationToolBarConfiguration getMassOperationsAnyFolderWithUnread();

    MassOperationToolBarConfiguration getMassOperationsAnyFolderWithoutUnread();

    boolean isAlternateSettingEnabled();

    boolean isMassOperationsSearchEnabled();

    boolean isAuthExtraOptionEnabled();

    MassOperationToolBarConfiguration getMassOperationsSearchWithUnread();

    MassOperationToolBarConfiguration getMassOperationsSearchWithoutUnread();

    /**
     * The mass operations toolbar of a folder's list and of a letter opened from it, and the same
     * for search: the list takes the toolbar built with the unread operations, the view the one
     * built without them (as MetaThreadMassOperation's configuration and view configuration).
     */
    default MassOperationToolBarConfiguration getFolderMassOperations() {
        // These four forward to the abstract getters, two for folders and two for search;
        // overriding a forwarding name leaves its abstract source as it was.
        return getMassOperationsAnyFolderWithUnread();
    }

    default MassOperationToolBarConfiguration getFolderViewMassOperations() {
        return getMassOperationsAnyFolderWithoutUnread();
    }

    default MassOperationToolBarConfiguration getSearchMassOperations() {
        return getMassOperationsSearchWithUnread();
    }

    default MassOperationToolBarConfiguration getSearchViewMassOperations() {
        return getMassOperationsSearchWithoutUnread();
    }

    boolean isExtraSettingEnabled();

    String getConfigurationTag();

    String getConfigurationTitle();

    String getConfigurationLabel();

    boolean isSmartlockEnabled();

    boolean isAmEnabled();

    boolean isLightModeEnabled();

    boolean isAuxiliarySettingEnabled();

    List<String> getAccountManagerDomains();

    List<String> getAccountTypesForSuggests();

    int getLocalPushPeriodSeconds();

    boolean isCheckFacebookInstalled();

    boolean isAuthOptionEnabled();

    boolean isAuthAdditionalOptionEnabled();

    boolean isCrashlyticsEnabled();

    boolean isAppCenterEnabled();

    boolean isHockeyAppEnabled();

    boolean isAddContactFooterEnabled();

    boolean isOptionalFeatureEnabled();

    int getIntSetting();

    /**
     * Backs the default getDrawableResEntries.
     */
    Collection<DrawableResEntry> getDrawables();

    /**
     * Backs getStringsCache and, through it, getStringsMemcache.
     */
    StringsMemcache getDynamicStrings();

    boolean isLibverifyEnabled();

    String getBehaviorName();

    boolean isCloudFlag();

    int getConnectionSamplingPeriodSeconds();

    boolean isSecondaryModeEnabled();

    boolean isToggleEnabled();

    boolean isMsgBodyAdBlockEnabled();

    boolean isUserDataRefreshEnabled();

    boolean isShrinkEnabled();

    String getMinSupportedSbrowserVersion();

    boolean isCloudUploadEnabled();

    boolean isRealSelectAllEnabled();

    boolean isBannerEnabled();

    boolean hasSoundKeys();

    boolean isAnotherSettingEnabled();

    int getDrawerScrollAngle();

    boolean isFirebasePerformanceEnabled();

    boolean isPersonalDataProcessingDenialVisible();

    long getIssueTime();

    boolean isWebviewMixedSourcesEnabled();

    List<String> getAdsSubscriptions();

    Set<String> getEnabledAssertions();

    /**
     * Backs getManufacturerItems.
     */
    List<ManufacturerItem> getNotificationManufacturers();

    /**
     * Backs getInternalApiHandlers and getInternalApiUrlsHandlers.
     */
    Map<String, InternalApiHandler> getInternalApiUrls();

    /**
     * Backs getStickersGroups.
     */
    List<StickersGroup> getStickers();

    String getDefaultDkimMoreUrl();

    /**
     * The read-more address of the unverified sender warning.
     */
    default String getDkimMoreUrl() {
        // Forwards to the abstract getDefaultDkimMoreUrl, so only an override of this method gives
        // the read-more link a value apart from the default one.
        return getDefaultDkimMoreUrl();
    }

    boolean isBackendQuoteEnabled();

    long getServerQuotationThreshold();

    boolean isOptionalSettingEnabled();

    boolean shouldRequestPhonePermissions();

    List<Pattern> getSendHttpRequestAnalyticEventsFilter();

    boolean isSupplementarySettingEnabled();

    int getGlideCacheSizeKb();

    int getShrinkAttachmentsLimitSizeMb();

    int getPrefetchAttachmentsLimitSizeMb();

    /**
     * Read once by getLogoutShrinkConfig each time that method runs.
     */
    int getShrinkSoftModePeriodInDays();

    /**
     * What a logout keeps of the cached mail: the days of the soft shrink.
     */
    default LogoutShrinkConfig getLogoutShrinkConfig() {
        // The days are read when this method runs and captured in the returned object, so a later
        // change to the shrink period reaches only configs built after it. Example: a period of 14
        // gives getDaysToKeep 14.
        final int days = getShrinkSoftModePeriodInDays();
        return new LogoutShrinkConfig() {
            @Override
            public int getDaysToKeep() {
                return days;
            }
        };
    }

    /**
     * Its single abstract method lets an implementation be an anonymous class, as in
     * getLogoutShrinkConfig, or a lambda.
     */
    interface LogoutShrinkConfig {
        int getDaysToKeep();
    }

    String getAgreementUrl();

    boolean isComplementarySettingEnabled();

    boolean isMailCloudSectionEnabled();

    long getCloudSpaceSyncPeriodInSeconds();

    /**
     * Backs both getAccountSettingsItems and getSecuritySettingsConfig.
     */
    List<AccountSettingsItem> getAccountSettings();

    /**
     * Backs getAppSizeTrackingConfig.
     */
    AdditionalAppSizeTrackingConfig getAdditionalAppSizeTrackingConfig();

    boolean isHmsMessageServicesEnabled();

    boolean isCallsPromoInContactsEnabled();

    String getProvidersInfo();

    boolean isUsingJsCalculatedHeight();

    boolean isExtraFeatureEnabled();

    boolean isSubmitFormEnabled();

    boolean isRecaptchaEnabled();

    boolean isJsHeightOptionEnabled();

    boolean isExtendedOptionEnabled();

    boolean isAllowedRegistrationWithoutPhone();

    boolean isSupplementaryOptionEnabled();

    boolean isAlternateOptionEnabled();

    String getOptionalValue();

    boolean isAdditionalFeatureEnabled();

    boolean isResourcesOverridden();

    boolean isPaymentPlatesEnabled();

    boolean isFeatureSwitchEnabled();

    /**
     * Backs getSecondPayFromLetterPlates and getInsideThreadPlates.
     */
    List<PayFromLetterPlate> getPayFromLetterPlatesSecond();

    String getGibddPlateSkinText();

    int getGibddPlateSkinInt();

    List<Long> getMetaThreadsFolderIds();

    default List<Long> getMetaThreadsFolderId() {
        // The singular name gives the plural getter's whole list, not one id.
        return getMetaThreadsFolderIds();
    }

    boolean isMetaThreadsNewCounterEnabled();

    boolean isMetaThreadsBoldDomainsEnabled();

    Date getLicenseDate();

    String getLicenseSecond();

    String getLicenseFirst();

    String getLicenseThird();

    long getSettingValue();

    List<String> getStringValues();

    boolean isRemoveAfterSpamGrantedByDefault();

    boolean isRemoveAfterSpamNewslettersOnly();

    boolean isAdditionalSettingEnabled();

    String getSecondaryUrl();

    String getTertiaryUrl();

    boolean isSafetyVerificationEnabled();

    boolean isRemoveDialogShownInMailView();

    Pattern getExistingLoginSuppressedOauth();

    Pattern getNewLoginSuppressedOauth();

    /**
     * Backs getBarActionsOrders.
     */
    Map<BarPlace, BarActionsOrder> getBarActionsOrder();

    boolean isMetaThreadsOptionEnabled();

    /**
     * Backs getShowRule and getNotificationPromoRule.
     */
    ShowRule getNotificationPromoShowRule();

    boolean isNotificationPromoPlateEnabled();

    boolean isLibverifyPushesPassEnabled();

    boolean isOkHttpNetworkServiceEnabled();

    boolean isFurtherSettingEnabled();

    /**
     * Each constant carries a lower-case text key; findByKey maps a key back to its constant.
     */
    enum SoundKey {
        ERROR("error"),
        SEND("send"),
        SPAM("spam"),
        REMOVE("remove"),
        SELECT("select");

        private final String mJsonKey;

        SoundKey(String key) {
            mJsonKey = key;
        }

        public String getKey() {
            return mJsonKey;
        }

        /**
         * Matching is exact and case-sensitive: "send" finds SEND, while "Send" finds nothing and
         * gives null. A null key also gives null, since equals(null) is false, rather than
         * throwing.
         */
        public static SoundKey findByKey(String key) {
            for (SoundKey value : values()) {
                if (value.getKey().equals(key)) {
                    return value;
                }
            }
            return null;
        }
    }

    /**
     * Three answers for a key: force the feature on, force it off, or leave it to the UI flag.
     */
    enum MetaThreadStatus {
        FORCE_ENABLED, FORCE_DISABLED, USE_UI_FLAG
    }

    enum AdsManagement {
        NONE, CAN_DISABLE, CAN_BUY_SUBSCRIPTION
    }

    enum EditModeTutorialType {
        SLIDE, LIST
    }

    enum ThreadViewActionMode {
        NOTHING,
        FUNCTIONS,
        ALL;

        /**
         * Only ALL shows the flag.
         */
        public boolean needShowFlagOnToolbar() {
            return this == ALL;
        }

        /**
         * ALL shows both the flag and the functions, FUNCTIONS only the functions, NOTHING
         * neither.
         */
        public boolean needShowFunctionOnToolbar() {
            return (this == ALL || this == FUNCTIONS);
        }
    }

    enum MassOperation {
        MARK_ALL_READ,
        EDIT,
        SELECT_ALL,
        DELETE_ALL,
        JUST_TEXT,
        MUTE_UNMUTE_NOTIFICATIONS,
        MUTE_NOTIFICATIONS,
        UNMUTE_NOTIFICATIONS;

        public static MassOperation from(String value) {
            // Upper-casing with the English locale maps "mark_all_read" to MARK_ALL_READ whatever
            // the device locale is; under a Turkish locale plain toUpperCase would turn "edit"
            // into a dotted capital İ and miss EDIT. An unknown name makes valueOf throw
            // IllegalArgumentException, and a null value throws NullPointerException.
            return MassOperation.valueOf(value.toUpperCase(Locale.ENGLISH));
        }
    }

    interface EditModeTutorial {
        /**
         * The type picks SLIDE or LIST; getSlide and getList forward to the two abstract config
         * getters whichever type is set.
         */
        EditModeTutorialType getType();

        default EditModeTutorialSlide getSlide() {
            return getSlideConfig();
        }

        default EditModeTutorialList getList() {
            return getListConfig();
        }

        EditModeTutorialSlide getSlideConfig();

        EditModeTutorialList getListConfig();
    }

    interface EditModeTutorialSlide {
        default boolean isFirst() {
            // The numbered names read the three abstract flags in the order they are declared:
            // first the pulsar, second the close button, third closing on a tap anywhere.
            return isAddPulsarOnEditModeTutorialSlide();
        }

        default boolean isSecond() {
            return isAddCloseOnEditModeTutorialSlide();
        }

        default boolean isThird() {
            return isCloseOnClickEverywhereInEditModeTutorialSlide();
        }

        boolean isAddPulsarOnEditModeTutorialSlide();

        boolean isAddCloseOnEditModeTutorialSlide();

        boolean isCloseOnClickEverywhereInEditModeTutorialSlide();

        /**
         * The close button is added on the slide.
         */
        default boolean isCloseButtonEnabled() {
            // Reads the same flag as isSecond, so both names answer alike.
            return isAddCloseOnEditModeTutorialSlide();
        }

        /**
         * What the slide shows: its own pulsar, close and close-everywhere flags.
         */
        default EditModeTutorialSlide getContent() {
            // Returns the slide itself, so the content's flags are the slide's own flags.
            return this;
        }
    }

    interface EditModeTutorialList {
        default EditModeTutorialListType getType() {
            // Forwards to the abstract getAnimationType, giving PULSAR or ICON.
            return getAnimationType();
        }

        EditModeTutorialListType getAnimationType();
    }

    enum EditModeTutorialListType {
        PULSAR, ICON
    }

    /**
     * OFF shows no warning; FAIL_ONLY and NOT_PASS are the two other levels the configuration can
     * pick.
     */
    enum DKIMWarning {
        OFF,
        FAIL_ONLY,
        NOT_PASS
    }

    interface Schedule {
        boolean isEnabled();

        /**
         * Null means no timezone is configured; callers choose their own.
         */
        default String getTimezone() {
            return null;
        }

        default long getInterval() {
            return 0;
        }

        String getDefaultTab();

        long getDelay();

        /**
         * The delay the send time picker starts from, in minutes: the default delay.
         */
        default long getDefaultDelayMinutes() {
            // No unit conversion happens: getDelay is taken as already in minutes.
            return getDelay();
        }

        /**
         * The tab the send time picker opens on: the default tab.
         */
        default String getDefaultTabName() {
            // The tab name is the abstract getDefaultTab's text unchanged.
            return getDefaultTab();
        }
    }

    /**
     * Its flag is read only by equals and hashCode, so two instances are interchangeable exactly
     * when their flags match.
     */
    class SearchConfig {

        private final boolean enabled;

        public SearchConfig(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            SearchConfig that = (SearchConfig) o;
            return enabled == that.enabled;
        }

        @Override
        public int hashCode() {
            return Objects.hash(enabled);
        }
    }

    class PulseConfig {

        private final String token;

        public PulseConfig(String token) {
            this.token = token;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            PulseConfig that = (PulseConfig) o;
            // Two configs are equal when their tokens hold the same text; the token is
            // dereferenced, so it must be non-null for this to return rather than throw.
            return token.equals(that.token);
        }

        @Override
        public int hashCode() {
            return Objects.hash(token);
        }
    }

    /**
     * Each constant names the activity class that opens for it and decides, from the configuration
     * passed in, whether that activity starts in a new task.
     */
    enum InternalApiHandler {
        PAYMENTS(PaymentActivity.class) {
            @Override
            public boolean shouldOpenInNewTask(Configuration configuration) {
                // Payments open in the current task whatever the configuration holds.
                return false;
            }
        },
        CALENDAR(CalendarActivity.class) {
            @Override
            public boolean shouldOpenInNewTask(Configuration configuration) {
                // A new task only when both the calendar flag (isShowNotification, the slot
                // isCalendarEnabled also reads) and the new-task flag are true; the configuration
                // must give a non-null CalendarTodoConfig. Example: calendar on and new task off
                // gives false.
                CalendarTodoConfig config = configuration.getCalendarTodoConfig();
                return config.isShowNotification() && config.isNewTaskEnabled();
            }
        };

        /**
         * A raw Class, so callers get no compile-time check of the activity type.
         */
        private final Class mActivityClass;

        InternalApiHandler(Class activityClass) {
            mActivityClass = activityClass;
        }

        public Class getActivityClass() {
            return mActivityClass;
        }

        abstract public boolean shouldOpenInNewTask(Configuration configuration);
    }

    class WebViewConfig {

        private final MailWebViewEventsConfig eventsConfig;
        private final boolean trustedUrlsLoadingViewEnabled;
        private final boolean thirdPartyCookiesEnabled;
        private final boolean domStorageEnabled;
        private final boolean disableServiceWorker;
        private final List<String> urlSchemes;
        private final Map<String, List<String>> innerDomains;

        /**
         * All seven values are stored as passed; the list and map are not copied, so later changes
         * to them by the caller show through the getters.
         */
        public WebViewConfig(MailWebViewEventsConfig eventsConfig, boolean trustedUrlsLoadingViewEnabled, boolean thirdPartyCookiesEnabled, boolean domStorageEnabled, boolean disableServiceWorker, List<String> urlSchemes, Map<String, List<String>> innerDomains) {
            this.eventsConfig = eventsConfig;
            this.trustedUrlsLoadingViewEnabled = trustedUrlsLoadingViewEnabled;
            this.thirdPartyCookiesEnabled = thirdPartyCookiesEnabled;
            this.domStorageEnabled = domStorageEnabled;
            this.disableServiceWorker = disableServiceWorker;
            this.urlSchemes = urlSchemes;
            this.innerDomains = innerDomains;
        }

        public MailWebViewEventsConfig getEventsConfig() {
            return eventsConfig;
        }

        public boolean isTrustedUrlsLoadingViewEnabled() {
            return trustedUrlsLoadingViewEnabled;
        }

        public boolean isThirdPartyCookiesEnabled() {
            return thirdPartyCookiesEnabled;
        }

        public boolean isDomStorageEnabled() {
            return domStorageEnabled;
        }

        public boolean isServiceWorkerDisabled() {
            return disableServiceWorker;
        }

        public List<String> getUrlSchemes() {
            return urlSchemes;
        }

        public Map<String, List<String>> getInnerDomains() {
            return innerDomains;
        }

        /**
         * The patterns of the hosts each web view opens outside, by the view's config key; the
         * configuration holds none.
         */
        public Map<String, List<String>> getExternalDomainPatterns() {
            // An immutable empty map: every web view key looks up to null.
            return Collections.emptyMap();
        }

        public List<String> getUrlSchemesForWebview() {
            // Same list as getUrlSchemes.
            return getUrlSchemes();
        }

        public boolean isClearHistoryEnabled() {
            // These two answer false whatever was passed to the constructor.
            return false;
        }

        public boolean isJavaScriptEnabled() {
            return false;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            WebViewConfig that = (WebViewConfig) o;
            // The three reference fields go through Objects.equals, so null on both sides counts
            // as equal and null on one side as unequal.
            return trustedUrlsLoadingViewEnabled == that.trustedUrlsLoadingViewEnabled
                    && thirdPartyCookiesEnabled == that.thirdPartyCookiesEnabled
                    && domStorageEnabled == that.domStorageEnabled
                    && disableServiceWorker == that.disableServiceWorker
                    && Objects.equals(eventsConfig, that.eventsConfig)
                    && Objects.equals(urlSchemes, that.urlSchemes)
                    && Objects.equals(innerDomains, that.innerDomains);
        }

        @Override
        public int hashCode() {
            return Objects.hash(eventsConfig, trustedUrlsLoadingViewEnabled, thirdPartyCookiesEnabled,
                    domStorageEnabled, disableServiceWorker, urlSchemes, innerDomains);
        }

        @Override
        public String toString() {
            return "WebConfig{" +
                    "mMailWebViewEventsConfig=" + eventsConfig +
                    ", mIsTrustedUrlsLoadingViewEnabled=" + trustedUrlsLoadingViewEnabled +
                    ", mIsThirdPartyCookiesEnabled=" + thirdPartyCookiesEnabled +
                    ", mIsWebviewDomStorageEnabled=" + domStorageEnabled +
                    ", mIsDisableServiceWorker=" + disableServiceWorker +
                    ", mUrlSchemesForWebview=" + urlSchemes +
                    ", mInnerDomains=" + innerDomains +
                    '}';
        }
    }

    class PrebidConfig {
        private final boolean enabled;
        private final String accountId;
        private final String adUnit;

        public PrebidConfig(boolean enabled, String accountId, String adUnit) {
            this.enabled = enabled;
            this.accountId = accountId;
            this.adUnit = adUnit;
        }
    }

    class AmpConfig {
        private boolean enabled;

        private final String iFrameSrc;

        private final String cdnHost;
        private final String proxyHost;

        private final boolean debug;
        private final int timeout;
        private final String viewerLogTag;

        public AmpConfig(boolean enabled, String iFrameSrc, String cdnHost, String proxyHost, boolean debug, int timeout, String viewerLogTag) {
            // enabled is the only non-final field, but no method assigns it after construction, so
            // an instance keeps the values it was built with.
            this.enabled = enabled;
            this.iFrameSrc = iFrameSrc;
            this.cdnHost = cdnHost;
            this.proxyHost = proxyHost;
            this.debug = debug;
            this.timeout = timeout;
            this.viewerLogTag = viewerLogTag;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public String getIFrameSrc() {
            return iFrameSrc;
        }

        public String getCdnHost() {
            return cdnHost;
        }

        public String getProxyHost() {
            return proxyHost;
        }

        public boolean isDebug() {
            return debug;
        }

        public int getTimeout() {
            return timeout;
        }

        public String getViewerLogTag() {
            return viewerLogTag;
        }

        /**
         * The log tag the AMP viewer writes under: the viewer log tag.
         */
        public String getLogTag() {
            // Same field as getViewerLogTag.
            return viewerLogTag;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            AmpConfig ampConfig = (AmpConfig) o;
            // Every field takes part; the strings go through Objects.equals, so nulls compare
            // without throwing.
            return enabled == ampConfig.enabled &&
                    debug == ampConfig.debug &&
                    timeout == ampConfig.timeout &&
                    Objects.equals(iFrameSrc, ampConfig.iFrameSrc) &&
                    Objects.equals(cdnHost, ampConfig.cdnHost) &&
                    Objects.equals(proxyHost, ampConfig.proxyHost) &&
                    Objects.equals(viewerLogTag, ampConfig.viewerLogTag);
        }

        @Override
        public int hashCode() {
            return Objects.hash(enabled, iFrameSrc, cdnHost, proxyHost, debug, timeout, viewerLogTag);
        }

        @Override
        public String toString() {
            return "AmpConfig{" +
                    "mEnabled=" + enabled +
                    ", mIFrameSrc='" + iFrameSrc + '\'' +
                    ", mCdnHost='" + cdnHost + '\'' +
                    ", mProxyHost='" + proxyHost + '\'' +
                    ", mDebug=" + debug +
                    ", mTimeout=" + timeout +
                    ", mViewerLogTag='" + viewerLogTag + '\'' +
                    '}';
        }
    }

    class MarusiaConfig {

        private final boolean marusiaEnabled;
        private final boolean anonSessionEnabled;
        private final boolean vendorSkillEnabled;
        private final boolean authEnabled;

        public MarusiaConfig(boolean marusiaEnabled, boolean anonSessionEnabled, boolean vendorSkillEnabled, boolean authEnabled) {
            this.marusiaEnabled = marusiaEnabled;
            this.anonSessionEnabled = anonSessionEnabled;
            this.vendorSkillEnabled = vendorSkillEnabled;
            this.authEnabled = authEnabled;
        }

        public boolean isMarusiaEnabled() {
            return marusiaEnabled;
        }

        public boolean isEnabled() {
            // Forwards to isMarusiaEnabled; the other three flags have no getters and are read
            // only by equals and hashCode.
            return isMarusiaEnabled();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            MarusiaConfig that = (MarusiaConfig) o;
            return marusiaEnabled == that.marusiaEnabled
                    && anonSessionEnabled == that.anonSessionEnabled
                    && vendorSkillEnabled == that.vendorSkillEnabled
                    && authEnabled == that.authEnabled;
        }

        @Override
        public int hashCode() {
            return Objects.hash(marusiaEnabled, anonSessionEnabled, vendorSkillEnabled, authEnabled);
        }

        @Override
        public String toString() {
            return "MarusiaConfig{" +
                    "mMarusiaEnabled=" + marusiaEnabled +
                    ", mAnonSessionEnabled=" + anonSessionEnabled +
                    ", mVendorSkillEnabled=" + vendorSkillEnabled +
                    '}';
        }
    }

    class ToMyselfMetaThreadConfig {

        private final boolean enabled;
        private final int minCount;
        private final int maxCount;

        /**
         * Each count slot answers to two getters: the second argument comes back from getMinCount
         * and getSubjectMaxLength, the third from getMaxCount and getMaxLines, so a caller passes
         * the subject limit second and the line count third; swapping them compiles and moves each
         * value to the other meaning.
         */
        public ToMyselfMetaThreadConfig(boolean enabled, int minCount, int maxCount) {
            this.enabled = enabled;
            this.minCount = minCount;
            this.maxCount = maxCount;
        }

        /**
         * The lines of the snippet: the third value (the DTO's subjects max lines).
         */
        public int getMaxLines() {
            return maxCount;
        }

        /**
         * The length each subject is cut to: the second value (the DTO's subject limit in symbols).
         */
        public int getSubjectMaxLength() {
            return minCount;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public int getMinCount() {
            return minCount;
        }

        public int getMaxCount() {
            return maxCount;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ToMyselfMetaThreadConfig that = (ToMyselfMetaThreadConfig) o;
            return enabled == that.enabled
                    && minCount == that.minCount
                    && maxCount == that.maxCount;
        }

        @Override
        public int hashCode() {
            return Objects.hash(enabled, minCount, maxCount);
        }
    }

    class MetaThreadMassOperationsConfig {

        private final List<MetaThreadMassOperation> operations;

        public MetaThreadMassOperationsConfig(List<MetaThreadMassOperation> operations) {
            this.operations = operations;
        }

        public List<MetaThreadMassOperation> getOperations() {
            // A null list becomes an immutable empty one, so findOperation and hasOperation can
            // loop without a null check and the caller cannot add to the list.
            return operations != null ? operations : Collections.<MetaThreadMassOperation>emptyList();
        }

        public MetaThreadMassOperation findOperation(long folderId) {
            // The first operation in list order whose folder ids contain the id wins; a later one
            // naming the same folder is never returned. The long is boxed to Long for contains, so
            // ids match by value. Null when no operation names the folder.
            for (MetaThreadMassOperation operation : getOperations()) {
                if (operation.getFolderIds().contains(folderId)) {
                    return operation;
                }
            }

            return null;
        }

        public boolean hasOperation(long folderId) {
            // The same scan as findOperation, giving true exactly when findOperation would give
            // non-null.
            for (MetaThreadMassOperation operation : getOperations()) {
                if (operation.getFolderIds().contains(folderId)) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Whether the folder has its own mass operations: as hasOperation.
         */
        public boolean isEnabledForFolder(long folderId) {
            return hasOperation(folderId);
        }
    }

    /**
     * The payment plates' places and static map, over the redesigned payment plates' values (their
     * mapper passes the map flag, zoom and key into the enabled, limit and title slots).
     */
    class PlatesConfig {

        /**
         * May be null; each getter below checks for null first and then falls back to off, null or
         * 0.
         */
        private final RedesignPaymentPlatesConfig config;

        public PlatesConfig(RedesignPaymentPlatesConfig config) {
            this.config = config;
        }

        public boolean isEnabled(PlateLocation location) {
            // A null config, or a location missing from its set, gives false.
            return config != null && config.isInLocations(location);
        }

        /**
         * The static map's address pattern: the fourth value (the DTO's map key).
         */
        public String getMapUrl() {
            return config != null ? config.getTitle() : null;
        }

        /**
         * The static map's zoom level: the third value (the DTO's map zoom).
         */
        public int getGoogleMapsKey() {
            // Zero when there is no config, which a caller must read as no zoom.
            return config != null ? config.getLimit() : 0;
        }

        /**
         * The second value (the DTO's map flag).
         */
        public boolean isStaticMapEnabled() {
            return config != null && config.isEnabled();
        }
    }

    class RedesignPaymentPlatesConfig {

        private final Set<PlateLocation> plateLocations;
        private final boolean enabled;
        private final int limit;
        private final String title;
        private final PhotosConfig photosConfig;

        public RedesignPaymentPlatesConfig(Set<PlateLocation> plateLocations, boolean enabled, int limit, String title, PhotosConfig photosConfig) {
            // The locations set is kept as passed, not copied; isInLocations dereferences it, so
            // it must be non-null.
            this.plateLocations = plateLocations;
            this.enabled = enabled;
            this.limit = limit;
            this.title = title;
            this.photosConfig = photosConfig;
        }

        public boolean isInLocations(PlateLocation location) {
            // Set membership by enum value. Example: locations {MAILS_LIST} answer true for
            // MAILS_LIST and false for MAIL_READ.
            return plateLocations.contains(location);
        }

        public boolean isEnabled() {
            return enabled;
        }

        public int getLimit() {
            return limit;
        }

        public String getTitle() {
            return title;
        }

        public PhotosConfig getPhotosConfig() {
            return photosConfig;
        }

        public String getMapUrl() {
            // An empty string whatever was passed; the static map's address reaches readers
            // through PlatesConfig.getMapUrl, which reads the title slot instead.
            return "";
        }

        public int getZoom() {
            // Same slot as getLimit, which PlatesConfig.getGoogleMapsKey also reads as the zoom.
            return limit;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            RedesignPaymentPlatesConfig that = (RedesignPaymentPlatesConfig) o;
            // plateLocations and title are dereferenced, so both must be non-null for this to
            // return; photosConfig is an enum, so == compares it correctly, nulls included.
            return enabled == that.enabled
                    && limit == that.limit
                    && plateLocations.equals(that.plateLocations)
                    && title.equals(that.title)
                    && photosConfig == that.photosConfig;
        }

        @Override
        public int hashCode() {
            return Objects.hash(plateLocations, enabled, limit, title, photosConfig);
        }

        public enum PhotosConfig {
            DISABLED, NO_AUTH, WITH_AUTH
        }
    }

    /**
     * The three places where a payment plate can show; configs hold a set of these.
     */
    enum PlateLocation {
        MAILS_LIST, MAIL_READ, INSIDE_THREAD
    }

    /**
     * How the filter patterns of GooglePayPaymentPlatesConfig apply to a merchant id.
     */
    enum MerchantsFilter {
        ALL, WHITE_LIST, BLACK_LIST
    }

    class GooglePayPaymentPlatesConfig {

        private final Set<PlateLocation> plateLocations;
        private final boolean enabled;
        private final boolean autoEnabled;
        private final String merchantId;
        private final MerchantsFilter merchantsFilter;
        private final Set<Pattern> filterPatterns;
        private final Set<Pattern> allowedPatterns;
        private final Set<Pattern> deniedPatterns;
        private final List<Fee> fees;

        public GooglePayPaymentPlatesConfig(Set<PlateLocation> plateLocations, boolean enabled, boolean autoEnabled, String merchantId, MerchantsFilter merchantsFilter, Set<Pattern> filterPatterns, Set<Pattern> allowedPatterns, Set<Pattern> deniedPatterns, List<Fee> fees) {
            this.plateLocations = plateLocations;
            this.enabled = enabled;
            this.autoEnabled = autoEnabled;
            this.merchantId = merchantId;
            this.merchantsFilter = merchantsFilter;
            this.filterPatterns = filterPatterns;
            this.allowedPatterns = allowedPatterns;
            this.deniedPatterns = deniedPatterns;
            // The fees list is copied, so later changes to the caller's list do not reach getFee,
            // and a null list throws NullPointerException here; the pattern sets are kept as
            // passed.
            this.fees = new ArrayList<>(fees);
        }

        public boolean isPaymentAllowed(String merchantId, PlateLocation location) {
            // The location is checked first: a location outside the set refuses every merchant,
            // and only inside it does the filter decide.
            if (plateLocations.contains(location)) {
                return matchesFilter(merchantId);
            }
            return false;
        }

        public boolean isAllowedMerchant(String merchantId) {
            // An empty id is never allowed and a null id throws; the patterns must match the whole
            // id. Example: "shop\d+" matches "shop42" but not "myshop42".
            if (merchantId.isEmpty()) {
                return false;
            }

            for (Pattern pattern : allowedPatterns) {
                if (pattern.matcher(merchantId).matches()) {
                    return true;
                }
            }
            return false;
        }

        public boolean isDeniedMerchant(String merchantId) {
            // Same rules as isAllowedMerchant over the denied patterns; an id can be both allowed
            // and denied, and each method answers on its own.
            if (merchantId.isEmpty()) {
                return false;
            }

            for (Pattern pattern : deniedPatterns) {
                if (pattern.matcher(merchantId).matches()) {
                    return true;
                }
            }
            return false;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isAutoEnabled() {
            return autoEnabled;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public Fee getFee(String merchantId) {
            // The first fee whose code equals the id, in list order; null when none. A null id
            // throws, since equals is called on it.
            for (Fee fee : fees) {
                if (merchantId.equals(fee.getCode())) {
                    return fee;
                }
            }
            return null;
        }

        public boolean hasFee(String merchantId) {
            // True exactly when getFee finds a fee for the id.
            return getFee(merchantId) != null;
        }

        /**
         * This and the three methods after it answer null or false whatever the configuration
         * holds.
         */
        public ru.pelraro.googlepay.repository.GooglePayConfigurationRepository.Fee getMerchantFee(String merchantId) {
            return null;
        }

        public boolean isVisaEnabledFor(String merchantId) {
            return false;
        }

        public boolean isVisaEnabled(String mailId) {
            return false;
        }

        public boolean isTestMode() {
            return false;
        }

        private boolean matchesFilter(String merchantId) {
            // A null filter throws NullPointerException at the switch. ALL accepts any id;
            // WHITE_LIST accepts only ids that match a filter pattern; BLACK_LIST only ids that
            // match none. Example: patterns {"a.*"}: WHITE_LIST passes "abc" and fails "xyz",
            // BLACK_LIST the reverse. With no patterns, WHITE_LIST refuses all and BLACK_LIST
            // accepts all.
            switch (merchantsFilter) {
                case ALL:
                    return true;
                case WHITE_LIST:
                    return matchesAny(filterPatterns, merchantId);
                case BLACK_LIST:
                    return !matchesAny(filterPatterns, merchantId);
            }
            // Reached by no current constant, since each of the three returns inside the switch.
            return false;
        }

        private boolean matchesAny(Set<Pattern> patterns, String string) {
            for (Pattern pattern : patterns) {
                // matches needs the whole string to match, not a part of it.
                if (pattern.matcher(string).matches()) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            GooglePayPaymentPlatesConfig that = (GooglePayPaymentPlatesConfig) o;
            // Pattern does not override equals, so two pattern sets are equal only when they hold
            // the same Pattern objects; configs compiled separately from the same texts compare
            // unequal. autoEnabled and deniedPatterns take no part in equality or the hash.
            return plateLocations.equals(that.plateLocations)
                    && enabled == that.enabled
                    && merchantId.equals(that.merchantId)
                    && merchantsFilter == that.merchantsFilter
                    && filterPatterns.equals(that.filterPatterns)
                    && allowedPatterns.equals(that.allowedPatterns)
                    && fees.equals(that.fees);
        }

        @Override
        public int hashCode() {
            return Objects.hash(plateLocations, enabled, merchantId, merchantsFilter, filterPatterns, allowedPatterns, fees);
        }

        public static class Fee {

            private final String code;
            private final String name;
            private final String description;

            public Fee(String code, String name, String description) {
                this.code = code;
                this.name = name;
                this.description = description;
            }

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (o == null || getClass() != o.getClass()) {
                    return false;
                }
                Fee fee = (Fee) o;
                // All three fields are dereferenced or compared with equals, so a Fee with a null
                // code, name or description throws here.
                return code.equals(fee.code)
                        && name.equals(fee.name)
                        && description.equals(fee.description);
            }

            @Override
            public int hashCode() {
                return Objects.hash(code, name, description);
            }
        }
    }

    class PrefetcherDelayConfig {

        private final long defaultDelay;
        private final Map<Long, Long> delaysById;

        public PrefetcherDelayConfig(long defaultDelay, Map<Long, Long> delaysById) {
            this.defaultDelay = defaultDelay;
            this.delaysById = delaysById;
        }

        public long getDelay(long accountId) {
            // An explicit entry wins over the default. Example: default 30 and entries {7→5}:
            // account 7 gets 5, account 8 gets 30.
            if (delaysById.containsKey(accountId)) {
                return delaysById.get(accountId);
            }
            return defaultDelay;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            PrefetcherDelayConfig that = (PrefetcherDelayConfig) o;
            return defaultDelay == that.defaultDelay
                    && delaysById.equals(that.delaysById);
        }

        @Override
        public int hashCode() {
            return Objects.hash(defaultDelay, delaysById);
        }
    }
    class SocialLoginConfig {

        private final boolean enabled;
        private final boolean registrationEnabled;
        private final boolean oauthEnabled;
        private final String clientId;
        private final boolean trustedOnly;
        private final boolean passwordless;

        public SocialLoginConfig(boolean enabled, boolean registrationEnabled, boolean oauthEnabled, String clientId, boolean trustedOnly, boolean passwordless) {
            this.enabled = enabled;
            this.registrationEnabled = registrationEnabled;
            this.oauthEnabled = oauthEnabled;
            this.clientId = clientId;
            this.trustedOnly = trustedOnly;
            this.passwordless = passwordless;
        }

        public boolean isEnabled() {
            return enabled;
        }

        /**
         * The config carries no scopes: none are asked for.
         */
        public List<String> getVkConnectScopes() {
            // An immutable empty list, so no scopes are requested.
            return java.util.Collections.emptyList();
        }

        public boolean isRegistrationEnabled() {
            return registrationEnabled;
        }

        public boolean isOauthEnabled() {
            return oauthEnabled;
        }

        /**
         * The config carries no value for it: off.
         */
        public boolean getSecondStepSetting() {
            return false;
        }

        /**
         * The config's VK Connect sign-in switch (social_login.vkconnect_login_enabled), which the
         * mapper hands in as the second value.
         */
        public boolean isVkEnabled() {
            // Same slot as isRegistrationEnabled, so the two always answer alike.
            return registrationEnabled;
        }

        public boolean isTrustedOnly() {
            return trustedOnly;
        }

        public boolean isPasswordless() {
            return passwordless;
        }

        public String getClientId() {
            return clientId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            SocialLoginConfig that = (SocialLoginConfig) o;
            // The flags are compared one by one with an early false; the client id last,
            // null-safe, so two null ids count as equal.
            if (enabled != that.enabled) {
                return false;
            }
            if (registrationEnabled != that.registrationEnabled) {
                return false;
            }
            if (oauthEnabled != that.oauthEnabled) {
                return false;
            }
            if (trustedOnly != that.trustedOnly) {
                return false;
            }
            if (passwordless != that.passwordless) {
                return false;
            }
            return clientId != null ? clientId.equals(that.clientId) : that.clientId == null;
        }

        @Override
        public int hashCode() {
            return Objects.hash(enabled, registrationEnabled, oauthEnabled, trustedOnly, clientId, passwordless);
        }
    }

    class ContactsExportConfig {

        private final boolean enabled;
        private final int batchSize;
        private final boolean autoExport;
        private final boolean showProgress;

        public ContactsExportConfig(boolean enabled, int batchSize, boolean autoExport, boolean showProgress) {
            this.enabled = enabled;
            this.batchSize = batchSize;
            this.autoExport = autoExport;
            this.showProgress = showProgress;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public int getBatchSize() {
            return batchSize;
        }

        public boolean isAutoExport() {
            return autoExport;
        }

        public boolean isShowProgress() {
            return showProgress;
        }

        public boolean isExportAllowed() {
            // These three answer false, false and 0 whatever the constructor received.
            return false;
        }

        public boolean isForced() {
            return false;
        }

        public int getBackupPeriod() {
            return 0;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ContactsExportConfig that = (ContactsExportConfig) o;
            return enabled == that.enabled
                    && batchSize == that.batchSize
                    && autoExport == that.autoExport
                    && showProgress == that.showProgress;
        }

        @Override
        public int hashCode() {
            return Objects.hash(enabled, batchSize, autoExport, showProgress);
        }
    }

    class MailsListAttachPreviewsConfig {

        private final EnabledFoldersState foldersState;
        private final Set<Long> folderIds;

        public MailsListAttachPreviewsConfig(EnabledFoldersState enabledFoldersState, Set<Long> folderIds) {
            this.foldersState = enabledFoldersState;
            this.folderIds = folderIds;
        }

        /**
         * A null state throws at the switch. ALL turns previews on for every folder,
         * CUSTOM_FOLDERS only for listed ids, and NONE reaches the final false. Example:
         * CUSTOM_FOLDERS with {0, 5}: folder 5 true, folder 3 false.
         */
        public boolean isEnabledForFolder(long folderId) {
            switch (foldersState) {
                case ALL:
                    return true;
                case CUSTOM_FOLDERS:
                    // The long is boxed to Long for contains, so ids match by value; folderIds
                    // must be non-null here.
                    return folderIds.contains(folderId);
            }
            return false;
        }

        public boolean isAttachPreviewEnabled(long folderId) {
            // Another name for isEnabledForFolder.
            return isEnabledForFolder(folderId);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            MailsListAttachPreviewsConfig that = (MailsListAttachPreviewsConfig) o;
            return foldersState == that.foldersState
                    && folderIds.equals(that.folderIds);
        }

        @Override
        public int hashCode() {
            return Objects.hash(foldersState, folderIds);
        }

        public enum EnabledFoldersState {
            NONE, ALL, CUSTOM_FOLDERS
        }
    }

    class PaymentCenterSettings {

        private final boolean nativeEnabled;
        private final boolean webEnabled;
        private final String url;
        private final int minVersion;
        private final int maxVersion;
        private final boolean debugEnabled;
        private final RefreshWebViewConfig refreshWebViewConfig;

        /**
         * The slots carry more meanings than their names: nativeEnabled is also isEnabled,
         * webEnabled is the unpaid bills counter switch that getUnpaidBillsConfig reads,
         * minVersion is also getMaxFinesCount and maxVersion is also getMaxBillsCount, so the
         * argument order decides each reader's value.
         */
        public PaymentCenterSettings(boolean nativeEnabled, boolean webEnabled, String url, int minVersion, int maxVersion, boolean debugEnabled, RefreshWebViewConfig refreshWebViewConfig) {
            this.nativeEnabled = nativeEnabled;
            this.webEnabled = webEnabled;
            this.url = url;
            this.minVersion = minVersion;
            this.maxVersion = maxVersion;
            this.debugEnabled = debugEnabled;
            this.refreshWebViewConfig = refreshWebViewConfig;
        }

        public boolean isNativeEnabled() {
            return nativeEnabled;
        }

        public boolean isWebEnabled() {
            return webEnabled;
        }

        public String getUrl() {
            return url;
        }

        public int getMinVersion() {
            return minVersion;
        }

        public int getMaxVersion() {
            return maxVersion;
        }

        /**
         * The most fines shown exactly: the third value (the DTO's fines limit).
         */
        public int getMaxFinesCount() {
            return minVersion;
        }

        /**
         * The most bills shown exactly: the fourth value (the DTO's bills limit).
         */
        public int getMaxBillsCount() {
            return maxVersion;
        }

        /**
         * The payment center is on: the first value (the DTO's enabled-in-account-menu flag).
         */
        public boolean isEnabled() {
            return nativeEnabled;
        }

        public boolean isDebugEnabled() {
            return debugEnabled;
        }

        public boolean isNativeRefresh() {
            // NATIVE_ONLY or ALL; NONE and a null mode give false.
            return refreshWebViewConfig == RefreshWebViewConfig.NATIVE_ONLY
                    || refreshWebViewConfig == RefreshWebViewConfig.ALL;
        }

        public boolean isPostMessageRefresh() {
            // POST_MESSAGE_ONLY or ALL, so ALL turns on both kinds of refresh and NONE turns on
            // neither.
            return refreshWebViewConfig == RefreshWebViewConfig.POST_MESSAGE_ONLY
                    || refreshWebViewConfig == RefreshWebViewConfig.ALL;
        }

        public boolean isScannerEnabled() {
            // These two answer false whatever the constructor received.
            return false;
        }

        public boolean isFullReloadRefresh() {
            return false;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            PaymentCenterSettings that = (PaymentCenterSettings) o;
            // url is dereferenced, so it must be non-null for this to return; the refresh mode
            // takes no part in equality or the hash, so settings differing only in it compare
            // equal.
            return nativeEnabled == that.nativeEnabled
                    && webEnabled == that.webEnabled
                    && minVersion == that.minVersion
                    && maxVersion == that.maxVersion
                    && url.equals(that.url)
                    && debugEnabled == that.debugEnabled;
        }

        @Override
        public int hashCode() {
            return Objects.hash(nativeEnabled, webEnabled, minVersion, maxVersion, url, debugEnabled);
        }

        public enum RefreshWebViewConfig {
            NONE, NATIVE_ONLY, POST_MESSAGE_ONLY, ALL
        }
    }

    class AccountPopupConfig {

        private final boolean enabled;
        private final int maxCount;

        public AccountPopupConfig(boolean enabled, int maxCount) {
            this.enabled = enabled;
            this.maxCount = maxCount;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public int getMaxCount() {
            return maxCount;
        }

        /**
         * The popup shows only with at least this many accounts: the second value (the DTO's
         * accounts count).
         */
        public int getMinAccountsCount() {
            return maxCount;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            AccountPopupConfig that = (AccountPopupConfig) o;
            return enabled == that.enabled
                    && maxCount == that.maxCount;
        }

        @Override
        public int hashCode() {
            return Objects.hash(enabled, maxCount);
        }
    }

    class NewEmailPopupConfig {

        private final boolean enabled;
        private final boolean soundEnabled;
        private final boolean vibrationEnabled;
        private final boolean previewEnabled;
        private final int timeout;

        /**
         * Beyond the first flag, each slot answers to two getters: soundEnabled also as
         * isEmailToMyselfEnabled, vibrationEnabled as isCreateTaskEnabled, previewEnabled as
         * isCreateEventEnabled, and timeout as getContactsCount.
         */
        public NewEmailPopupConfig(boolean enabled, boolean soundEnabled, boolean vibrationEnabled, boolean previewEnabled, int timeout) {
            this.enabled = enabled;
            this.soundEnabled = soundEnabled;
            this.vibrationEnabled = vibrationEnabled;
            this.previewEnabled = previewEnabled;
            this.timeout = timeout;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isSoundEnabled() {
            return soundEnabled;
        }

        public boolean isVibrationEnabled() {
            return vibrationEnabled;
        }

        public boolean isPreviewEnabled() {
            return previewEnabled;
        }

        public int getTimeout() {
            return timeout;
        }

        /**
         * The second value (the DTO's email-to-myself flag).
         */
        public boolean isEmailToMyselfEnabled() {
            return soundEnabled;
        }

        /**
         * The third value (the DTO's create-new-task flag).
         */
        public boolean isCreateTaskEnabled() {
            return vibrationEnabled;
        }

        /**
         * The fourth value (the DTO's create-new-event flag).
         */
        public boolean isCreateEventEnabled() {
            return previewEnabled;
        }

        /**
         * How many frequent contacts the popup lists: the fifth value (the DTO's contacts count).
         */
        public int getContactsCount() {
            return timeout;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            NewEmailPopupConfig that = (NewEmailPopupConfig) o;
            return enabled == that.enabled
                    && soundEnabled == that.soundEnabled
                    && vibrationEnabled == that.vibrationEnabled
                    && previewEnabled == that.previewEnabled
                    && timeout == that.timeout;
        }

        @Override
        public int hashCode() {
            return Objects.hash(enabled, soundEnabled, vibrationEnabled, previewEnabled, timeout);
        }
    }

    class EmailToMyselfSuggestionsConfig {

        private final boolean enabled;
        private final boolean showOnCompose;
        private final boolean showOnSearch;
        private final boolean showOnStart;

        /**
         * The fourth argument, showOnStart, is also what isShowInAddressBook returns.
         */
        public EmailToMyselfSuggestionsConfig(boolean enabled, boolean showOnCompose, boolean showOnSearch, boolean showOnStart) {
            this.enabled = enabled;
            this.showOnCompose = showOnCompose;
            this.showOnSearch = showOnSearch;
            this.showOnStart = showOnStart;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isShowOnCompose() {
            return showOnCompose;
        }

        public boolean isShowOnSearch() {
            return showOnSearch;
        }

        public boolean isShowOnStart() {
            return showOnStart;
        }

        /**
         * The email-to-myself line shows in the address book: the fourth value (the DTO's
         * showing-email-in-address-book flag).
         */
        public boolean isShowInAddressBook() {
            return showOnStart;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            EmailToMyselfSuggestionsConfig that = (EmailToMyselfSuggestionsConfig) o;
            return enabled == that.enabled
                    && showOnCompose == that.showOnCompose
                    && showOnSearch == that.showOnSearch
                    && showOnStart == that.showOnStart;
        }

        @Override
        public int hashCode() {
            return Objects.hash(enabled, showOnCompose, showOnSearch, showOnStart);
        }
    }

    class SenderKarmaSettings {
        private final int maxKarma;
        private final int minKarma;

        /**
         * The first argument also comes back as getPeriodDays, widened from int to long, and the
         * second as getThreshold. Example: (7, 3) gives a seven-day period and a threshold of
         * three deletions.
         */
        public SenderKarmaSettings(int maxKarma, int minKarma) {
            this.maxKarma = maxKarma;
            this.minKarma = minKarma;
        }

        public int getMaxKarma() {
            return maxKarma;
        }

        public int getMinKarma() {
            return minKarma;
        }

        /**
         * The days of deletions looked at: the first value (built from the DTO's timeout).
         */
        public long getPeriodDays() {
            return maxKarma;
        }

        /**
         * The deletions from one sender that make it irritating: the second value (built from the
         * DTO's count).
         */
        public int getThreshold() {
            return minKarma;
        }
    }

    class QrAuthConfig {

        private final boolean enabled;
        private final boolean autoLogin;
        private final boolean showHint;
        private final String url;

        public QrAuthConfig(boolean enabled, boolean autoLogin, boolean showHint, String url) {
            this.enabled = enabled;
            this.autoLogin = autoLogin;
            this.showHint = showHint;
            this.url = url;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isAutoLogin() {
            return autoLogin;
        }

        public boolean isShowHint() {
            return showHint;
        }

        public String getUrl() {
            return url;
        }

        /**
         * The config carries no value for these: the target page and the domain warning stay off,
         * the help address empty.
         */
        public boolean isTargetPageVisible() {
            // These three answer false, false and an empty string whatever the constructor
            // received.
            return false;
        }

        public boolean isDomainWarningEnabled() {
            return false;
        }

        public String getHelpUrl() {
            return "";
        }
    }

    class MailsListPaymentPlatesConfig {

        private final Set<PayFromLetterPlate> plates;
        private final boolean enabled;
        private final boolean showInList;
        private final int maxCount;
        private final String title;
        private final boolean compact;
        private final Set<String> allowedSenders;
        private final Set<String> blockedSenders;

        /**
         * The sets are kept as passed, not copied, and each is dereferenced by the methods below,
         * so all three must be non-null.
         */
        public MailsListPaymentPlatesConfig(Set<PayFromLetterPlate> plates, boolean enabled, boolean showInList, int maxCount, String title, boolean compact, Set<String> allowedSenders, Set<String> blockedSenders) {
            this.plates = plates;
            this.enabled = enabled;
            this.showInList = showInList;
            this.maxCount = maxCount;
            this.title = title;
            this.compact = compact;
            this.allowedSenders = allowedSenders;
            this.blockedSenders = blockedSenders;
        }

        public boolean containsPlate(PayFromLetterPlate plate) {
            return plates.contains(plate);
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isShowInList() {
            return showInList;
        }

        public int getMaxCount() {
            return maxCount;
        }

        public String getTitle() {
            return title;
        }

        public boolean isCompact() {
            return compact;
        }
        public boolean isAllowedSender(String addr) {
            // An empty allow set admits every sender. Example: {} admits "a"; {"a"} admits "a" and
            // refuses "b".
            return allowedSenders.isEmpty() || allowedSenders.contains(addr);
        }

        public boolean isBlockedSender(String addr) {
            // An empty block set blocks no one; otherwise only listed addresses are blocked.
            return !blockedSenders.isEmpty() && blockedSenders.contains(addr);
        }

        public boolean isPlateEnabled(PayFromLetterPlate plate) {
            // isPlateEnabled, isMerchantEnabled, isMerchantAllowed and isMerchantBlocked forward
            // to the sender and plate checks above, so merchant ids are tested against the same
            // sender sets.
            return containsPlate(plate);
        }

        public boolean isMerchantEnabled(String merchantId) {
            return isAllowedSender(merchantId);
        }

        public boolean isMerchantAllowed(String merchantId) {
            return isAllowedSender(merchantId);
        }

        public boolean isMerchantBlocked(String merchantId) {
            return isBlockedSender(merchantId);
        }

        public boolean isPreviewImageEnabled() {
            // Same slot as isEnabled; isCloseButtonEnabled likewise reads the compact slot.
            return enabled;
        }

        public boolean isCloseButtonEnabled() {
            return compact;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            MailsListPaymentPlatesConfig that = (MailsListPaymentPlatesConfig) o;
            // title is dereferenced, so it must be non-null for this to return.
            return enabled == that.enabled
                    && showInList == that.showInList
                    && maxCount == that.maxCount
                    && compact == that.compact
                    && title.equals(that.title)
                    && plates.equals(that.plates)
                    && allowedSenders.equals(that.allowedSenders)
                    && blockedSenders.equals(that.blockedSenders);
        }

        @Override
        public int hashCode() {
            return Objects.hash(plates, enabled, compact, showInList, title, maxCount, allowedSenders, blockedSenders);
        }
    }

    class PackageCheckerItem implements Serializable {

        /**
         * A fixed serialVersionUID keeps serialized items readable after class changes that leave
         * the fields compatible; changing it makes earlier serialized forms fail to load.
         */
        private static final long serialVersionUID = -1811252854536761517L;
        private final String mName;
        private final String mPackageName;

        public PackageCheckerItem(String name, String packageName) {
            mName = name;
            mPackageName = packageName;
        }

        public String getName() {
            return mName;
        }

        public String getPackageName() {
            return mPackageName;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            PackageCheckerItem that = (PackageCheckerItem) o;

            // Objects.equals lets null names or package names compare without throwing.
            return Objects.equals(mName, that.mName)
                    && Objects.equals(mPackageName, that.mPackageName);
        }

        @Override
        public int hashCode() {
            return Objects.hash(mName, mPackageName);
        }
    }

    class ManufacturerItem {

        private final String name;

        public ManufacturerItem(String name) {
            // Lower-casing with the English locale at construction makes equality ignore the
            // input's case: "Samsung" and "SAMSUNG" give equal items. A null name throws
            // NullPointerException.
            this.name = name.toLowerCase(Locale.ENGLISH);
        }

        public String getName() {
            return name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ManufacturerItem that = (ManufacturerItem) o;
            return Objects.equals(name, that.name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name);
        }
    }

    class NewMailClipboardConfig {

        private final boolean enabled;
        private final boolean autoPaste;
        private final int minLength;
        private final int maxLength;
        private final int maxItems;
        private final List<Pattern> patterns;

        /**
         * Each slot answers to two getters: enabled also as getTextEnabled, autoPaste as
         * getEmailEnabled, minLength as getEmailDelay, maxLength as getTextDelay, maxItems as
         * getClipRelevanceSeconds, and patterns as getSupportedKeyboards.
         */
        public NewMailClipboardConfig(boolean enabled, boolean autoPaste, int minLength, int maxLength, int maxItems, List<Pattern> patterns) {
            this.enabled = enabled;
            this.autoPaste = autoPaste;
            this.minLength = minLength;
            this.maxLength = maxLength;
            this.maxItems = maxItems;
            this.patterns = patterns;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isAutoPaste() {
            return autoPaste;
        }

        public int getMinLength() {
            return minLength;
        }

        public int getMaxLength() {
            return maxLength;
        }

        public int getMaxItems() {
            return maxItems;
        }

        public List<Pattern> getPatterns() {
            return patterns;
        }

        /**
         * Text suggestions are on: the first value (the DTO's enabled-for-text flag).
         */
        public boolean getTextEnabled() {
            return enabled;
        }

        /**
         * Email suggestions are on: the second value (the DTO's enabled-for-email flag).
         */
        public boolean getEmailEnabled() {
            return autoPaste;
        }

        /**
         * Seconds an email suggestion stays: the third value (the DTO's email suggest TTL).
         */
        public int getEmailDelay() {
            return minLength;
        }

        /**
         * Seconds a text suggestion stays: the fourth value (the DTO's text suggest TTL).
         */
        public int getTextDelay() {
            return maxLength;
        }

        /**
         * Seconds a copied clip stays relevant: the fifth value (the DTO's clipboard expiry time).
         */
        public int getClipRelevanceSeconds() {
            return maxItems;
        }

        /**
         * The keyboards whose clips are suggested: the patterns (the DTO's whitelist).
         */
        public List<Pattern> getSupportedKeyboards() {
            return patterns;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            NewMailClipboardConfig that = (NewMailClipboardConfig) o;
            // patterns must be non-null, and since Pattern does not override equals, lists compare
            // equal only when they hold the same Pattern objects.
            return enabled == that.enabled
                    && autoPaste == that.autoPaste
                    && minLength == that.minLength
                    && maxLength == that.maxLength
                    && maxItems == that.maxItems
                    && patterns.equals(that.patterns);
        }

        @Override
        public int hashCode() {
            return Objects.hash(enabled, autoPaste, minLength, maxLength, maxItems, patterns);
        }
    }

    class ReminderConfiguration {
        private boolean enabled;

        private final int firstDelay;
        private final int secondDelay;
        private final int thirdDelay;
        private final int fourthDelay;
        private long lastShown;
        private long nextShow;

        /**
         * Beyond the first flag, each slot answers to two getters: firstDelay as getMorningHour,
         * secondDelay as getAfternoonHour, thirdDelay as getEveningHour, fourthDelay as
         * getOffsetMinutes, lastShown as getDelayMillis and nextShow as getShiftMillis. Swapping
         * two values of one type compiles and moves a value to another meaning.
         */
        public ReminderConfiguration(final boolean enabled,
                                     final int firstDelay,
                                     final int secondDelay,
                                     final int thirdDelay,
                                     final int fourthDelay,
                                     final long lastShown,
                                     final long nextShow) {
            this.enabled = enabled;
            this.firstDelay = firstDelay;
            this.secondDelay = secondDelay;
            this.thirdDelay = thirdDelay;
            this.fourthDelay = fourthDelay;
            this.lastShown = lastShown;
            this.nextShow = nextShow;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public int getFirstDelay() {
            return firstDelay;
        }

        public int getSecondDelay() {
            return secondDelay;
        }

        public int getThirdDelay() {
            return thirdDelay;
        }

        public int getFourthDelay() {
            return fourthDelay;
        }

        public long getLastShown() {
            return lastShown;
        }

        public long getNextShow() {
            return nextShow;
        }

        /**
         * The hour the morning period starts: the second value (the DTO's morning).
         */
        public int getMorningHour() {
            return firstDelay;
        }

        /**
         * The hour the afternoon period starts: the third value (the DTO's afternoon).
         */
        public int getAfternoonHour() {
            return secondDelay;
        }

        /**
         * The hour the evening period starts: the fourth value (the DTO's evening).
         */
        public int getEveningHour() {
            return thirdDelay;
        }

        /**
         * The fifth value (the DTO's difference in minutes).
         */
        public int getOffsetMinutes() {
            return fourthDelay;
        }

        /**
         * The least delay of a letter reminder, in ms: the sixth value (the DTO's first period).
         */
        public long getDelayMillis() {
            return lastShown;
        }

        /**
         * The shift of the after-a-week period, in ms: the seventh value (the DTO's second period).
         */
        public long getShiftMillis() {
            return nextShow;
        }
    }

    enum GibddPlateSkin {
        COMPACT, EXTENDED;

        public static GibddPlateSkin from(String value) {
            // English-locale upper-casing maps "compact" to COMPACT; an unknown name throws
            // IllegalArgumentException and null throws NullPointerException.
            return GibddPlateSkin.valueOf(value.toUpperCase(Locale.ENGLISH));
        }
    }

    interface MailAppDeepLink {
        Pattern getPattern();

        default String getScheme() {
            return null;
        }

        default String getHost() {
            return null;
        }

        default Map<String, String> getParams() {
            // Forwards to the abstract getParamsMapping; scheme, host and path stay null unless an
            // implementation overrides them.
            return getParamsMapping();
        }

        default String getPath() {
            return null;
        }

        String getAction();

        String getComponent();

        Map<String, String> getParamsMapping();

        String getExtra();
    }

    interface CategoryChangeBehavior {

        Set<ViewType> getPlateViewTypes();

        Set<ViewType> getDotsViewTypes();

        boolean isEnabled();

        List<MailItemTransactionCategory> getCategories();

        default List<MailItemTransactionCategory> getTransactionCategories() {
            // Forwards to the abstract getCategories.
            return getCategories();
        }

        default boolean needsConfirmation() {
            // False, so the category change needs no confirmation unless an implementation
            // overrides this.
            return false;
        }

        /**
         * Where a letter without a category offers the category change (plate, dots menu).
         */
        default Set<ViewType> getNoCategoryViewTypes() {
            return Collections.emptySet();
        }

        /**
         * Where a letter with a category offers the category change (plate, dots menu).
         */
        default Set<ViewType> getCategoryViewTypes() {
            return Collections.emptySet();
        }

        /**
         * As getCategoryViewTypes: a letter with a category (a transaction or a meta thread).
         */
        default Set<ViewType> getCategorizedViewTypes() {
            // Overriding getCategoryViewTypes changes this answer too; getNoCategoryViewTypes
            // stays separate.
            return getCategoryViewTypes();
        }

        enum ViewType {
            PLATE, DOTS
        }
    }

    class UserAgentConfig {

        private final boolean parameters;

        /**
         * Holds one flag, fixed at construction; getUserAgentConfig builds one with false.
         */
        public UserAgentConfig(boolean parameters) {
            this.parameters = parameters;
        }

        public boolean getParameters() {
            return parameters;
        }
    }

    class DarkThemeConfig {

        private final boolean enabled;
        private final boolean autoSwitch;
        private final DarkThemeUtils.DarkThemeSetting setting;

        public DarkThemeConfig(boolean enabled, boolean autoSwitch, DarkThemeUtils.DarkThemeSetting setting) {
            this.enabled = enabled;
            this.autoSwitch = autoSwitch;
            this.setting = setting;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isAutoSwitch() {
            return autoSwitch;
        }

        public DarkThemeUtils.DarkThemeSetting getSetting() {
            return setting;
        }

        /**
         * The setting used until the user approves one.
         */
        public DarkThemeUtils.DarkThemeSetting getDefaultSetting() {
            // Same slot as getSetting; isAutoEnabled likewise reads autoSwitch and
            // isDarkThemeEnabled reads isEnabled.
            return setting;
        }

        /**
         * Whether the automatic (follow the system) mode is allowed.
         */
        public boolean isAutoEnabled() {
            return autoSwitch;
        }

        public boolean isFull() {
            // These two answer false whatever the constructor received.
            return false;
        }

        public boolean isDarkThemeEnabled() {
            return isEnabled();
        }

        public boolean isAutoRecreateEnabled() {
            return false;
        }
    }

    class AccountSettingsItem {

        private final Type type;
        private final String value;
        private final Pattern pattern;

        public AccountSettingsItem(Type type, String value, Pattern pattern) {
            this.type = type;
            this.value = value;
            this.pattern = pattern;
        }

        public Pattern getPattern() {
            return pattern;
        }

        public Type getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        /**
         * The address the item opens: its value.
         */
        public String getUrl() {
            // No conversion: the value text is returned as the address.
            return getValue();
        }

        /**
         * The accounts the item is for: its pattern.
         */
        public Pattern getAccountPattern() {
            return getPattern();
        }

        public enum Type {
            OAUTH, PASSWORD, RECOVERY, GARAGE
        }
    }

    class PromoFeatureConfig {

        private final String name;
        private final Location location;
        private final String promotedViewId;
        private final String promoTextKey;
        private final String iconUrl;
        private final boolean arrowEnabled;
        private final List<Condition> conditions;

        public PromoFeatureConfig(String name, Location location, String promotedViewId, String promoTextKey, String iconUrl, boolean arrowEnabled, List<Condition> conditions) {
            this.name = name;
            this.location = location;
            this.promotedViewId = promotedViewId;
            this.promoTextKey = promoTextKey;
            this.iconUrl = iconUrl;
            this.arrowEnabled = arrowEnabled;
            this.conditions = conditions;
        }

        public String getName() {
            return name;
        }

        public Location getLocation() {
            return location;
        }

        public String getPromotedViewId() {
            return promotedViewId;
        }

        /**
         * Same slot as getPromoTextKey.
         */
        public String getResourceId() {
            return promoTextKey;
        }

        public String getPromoTextKey() {
            return promoTextKey;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public boolean isArrowEnabled() {
            return arrowEnabled;
        }

        public List<Condition> getConditions() {
            return conditions;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            PromoFeatureConfig that = (PromoFeatureConfig) o;
            // All reference fields are dereferenced, so each must be non-null for this to return.
            return arrowEnabled == that.arrowEnabled
                    && name.equals(that.name)
                    && location == that.location
                    && promotedViewId.equals(that.promotedViewId)
                    && promoTextKey.equals(that.promoTextKey)
                    && iconUrl.equals(that.iconUrl)
                    && conditions.equals(that.conditions);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, location, promotedViewId, promoTextKey, iconUrl, arrowEnabled, conditions);
        }

        @Override
        public String toString() {
            // conditions is turned into an array so Arrays.toString can list each condition.
            return "PromoFeatureConfig{" +
                    "mName='" + name + '\'' +
                    ", mLocation=" + location +
                    ", mPromotedViewId='" + promotedViewId + '\'' +
                    ", mPromoTextDynamicStringKey='" + promoTextKey + '\'' +
                    ", mIconUrl='" + iconUrl + '\'' +
                    ", mArrowEnabled=" + arrowEnabled +
                    ", mConditions=" + Arrays.toString(conditions.toArray(new Condition[0])) +
                    '}';
        }

        public enum Location {

            MAILVIEW_FRAGMENT;

            public static Location findByName(String name) {
                // Case-insensitive: "mailview_fragment" finds MAILVIEW_FRAGMENT; a null or unknown
                // name gives null, since equalsIgnoreCase(null) is false.
                for (Location location : values()) {
                    if (location.name().equalsIgnoreCase(name)) {
                        return location;
                    }
                }
                return null;
            }
        }
    }

    class TaxiPlateConfig {

        private List<String> names;
        private String url;
        private List<TemplateParam> params;
        private String subtitle;
        private String title;
        private List<TemplateParam> extraParams;

        /**
         * Fields are not final but nothing assigns them after construction; the lists are kept as
         * passed.
         */
        public TaxiPlateConfig(List<String> names, String url, List<TemplateParam> params, String subtitle, String title, List<TemplateParam> extraParams) {
            this.names = names;
            this.url = url;
            this.params = params;
            this.subtitle = subtitle;
            this.title = title;
            this.extraParams = extraParams;
        }

        public List<String> getNames() {
            return names;
        }

        public List<TemplateParam> getParams() {
            return params;
        }

        public List<TemplateParam> getExtraParams() {
            return extraParams;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getPackageName() {
            // The package name and the locales are empty whatever the constructor received.
            return "";
        }

        public List<String> getLocales() {
            return Collections.emptyList();
        }

        public String getTemplateUrlOrderTaxi() {
            // The order-taxi template is the url slot and its params the params slot; the
            // open-market template and params stay empty.
            return url;
        }

        public List<TemplateParam> getTemplateOrderParams() {
            return params;
        }

        public String getTemplateUrlOpenMarket() {
            return "";
        }

        public List<TemplateParam> getTemplateOpenMarketParams() {
            return Collections.emptyList();
        }

        public enum TemplateParam {
            LATITUDE, LONGITUDE, ADDRESS
        }
    }

    class AppWallSection {

        private final String title;
        private final String url;
        private final int position;

        public AppWallSection(String title, String url, int position) {
            this.title = title;
            this.url = url;
            this.position = position;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public int getPosition() {
            return position;
        }

        /**
         * The myTarget slot of the section; the section holds none.
         */
        public int getSlotId() {
            // 0 whatever the section holds.
            return 0;
        }
    }

    class PromoteMenuItem {
        private String title;
        private String mode;

        public PromoteMenuItem(String title, String mode) {
            this.title = title;
            this.mode = mode;
        }

        public String getTitle() {
            return title;
        }

        public boolean isFullscreen() {
            // TextUtils.equals tolerates null, so a null mode gives false; matching is
            // case-sensitive.
            return TextUtils.equals(mode, "fullscreen");
        }

        public boolean isBadge() {
            // "fullscreen" counts as a badge too: "fullscreen" makes both true, "badge" only this
            // one, and anything else, including "Badge" or null, neither.
            return isFullscreen() || TextUtils.equals(mode, "badge");
        }

        /**
         * The name of the menu item's id: the first value (the DTO's title).
         */
        public String getXmlId() {
            return title;
        }

        /**
         * The item is promoted when it shows a badge.
         */
        public boolean isEnabled() {
            // Both this and isBadgeVisible forward to isBadge, so a fullscreen item counts as
            // promoted.
            return isBadge();
        }

        public boolean isBadgeVisible() {
            return isBadge();
        }
    }

    class UserThemeData {

        private boolean enabled;
        private List<Theme> themes;

        /**
         * The theme list is kept as passed, not copied.
         */
        public UserThemeData(boolean enabled, List<Theme> themes) {
            this.enabled = enabled;
            this.themes = themes;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public List<Theme> getThemes() {
            return themes;
        }
    }

    class Theme {

        private String name;
        private List<ThemeImages> lightImages;
        private List<ThemeImages> darkImages;

        public Theme(String name, List<ThemeImages> lightImages, List<ThemeImages> darkImages) {
            this.name = name;
            this.lightImages = lightImages;
            this.darkImages = darkImages;
        }

        public String getName() {
            return name;
        }

        public List<ThemeImages> getLightImages() {
            return lightImages;
        }

        public List<ThemeImages> getDarkImages() {
            return darkImages;
        }

        /**
         * The images of the light theme.
         */
        public List<ThemeImages> getImages() {
            // Gives the light images only; the dark ones come from getDarkImages.
            return lightImages;
        }
    }

    class ThemeImages {

        private String background;
        private String icon;
        private String logo;
        private String header;
        private String footer;

        /**
         * Each of the first four slots answers to two getters: background as getSmall, icon as
         * getNormal, logo as getLarge and header as getXlarge; footer has no size getter.
         */
        public ThemeImages(String background, String icon, String logo, String header, String footer) {
            this.background = background;
            this.icon = icon;
            this.logo = logo;
            this.header = header;
            this.footer = footer;
        }

        public String getBackground() {
            return background;
        }

        public String getIcon() {
            return icon;
        }

        public String getLogo() {
            return logo;
        }

        public String getHeader() {
            return header;
        }

        public String getFooter() {
            return footer;
        }

        /**
         * The only field set after construction: it stays null until setPlaceName runs, so
         * getPlaceName returns null until then.
         */
        private String placeName;

        /**
         * The place the images are for, as the configuration names it.
         */
        public String getPlaceName() {
            return placeName;
        }

        public void setPlaceName(String placeName) {
            this.placeName = placeName;
        }

        /**
         * The image for a small screen: the first value (mdpi).
         */
        public String getSmall() {
            return background;
        }

        /**
         * The image for a normal screen: the second value (hdpi).
         */
        public String getNormal() {
            return icon;
        }

        /**
         * The image for a large screen: the third value (xhdpi).
         */
        public String getLarge() {
            return logo;
        }

        /**
         * The image for an extra large screen: the fourth value (xxhdpi).
         */
        public String getXlarge() {
            return header;
        }
    }

    class LeelooDesign {
        private boolean enabled;

        public LeelooDesign(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    class SettingsItem {

        private final String key;
        private final String value;

        public SettingsItem(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    class PromoHighlightInfo {

        private final String title;
        private final boolean enabled;
        private final boolean dismissable;
        private final SettingsItem settingsItem;
        private final boolean visible;

        /**
         * All five values are stored as passed; the settings item can be null if the caller passes
         * null, and no getter checks it.
         */
        public PromoHighlightInfo(String title, boolean enabled, boolean dismissable, SettingsItem settingsItem, boolean visible) {
            this.title = title;
            this.enabled = enabled;
            this.dismissable = dismissable;
            this.settingsItem = settingsItem;
            this.visible = visible;
        }

        public String getTitle() {
            return title;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isDismissable() {
            return dismissable;
        }

        public SettingsItem getSettingsItem() {
            return settingsItem;
        }

        public boolean isVisible() {
            return visible;
        }
    }

    interface OAuthButtonAppearance {

        boolean isFilled();

        boolean isRounded();

        /**
         * Whether another app's sign-in button may offer an account while several are signed in.
         */
        default boolean isMultipleAccountsAllowed() {
            // False unless an implementation overrides it; the same holds for isShowLogin below.
            return false;
        }

        /**
         * Whether the button shows the account's login rather than the user's name.
         */
        default boolean isShowLogin() {
            return false;
        }
    }

    class RestoreAuthFlowConfig {

        private final int attemptLimit;
        private final List<Integer> stepCodes;
        private final boolean smsEnabled;
        private final boolean emailEnabled;
        private final int timeout;

        /**
         * Each slot answers to other getters: attemptLimit also as getDelayMinutes, stepCodes as
         * getTimePoints, smsEnabled as isEnabled, timeout as getUsageLimit; emailEnabled has only
         * isEmailEnabled. Example: built with (15, [1, 3], true, false, 2), the flow is on, waits
         * 15 minutes and is offered at most twice.
         */
        public RestoreAuthFlowConfig(int attemptLimit, List<Integer> stepCodes, boolean smsEnabled, boolean emailEnabled, int timeout) {
            this.attemptLimit = attemptLimit;
            this.stepCodes = stepCodes;
            this.smsEnabled = smsEnabled;
            this.emailEnabled = emailEnabled;
            this.timeout = timeout;
        }

        /**
         * The restore flow is on: the third value (the DTO's enabled flag).
         */
        public boolean isEnabled() {
            return smsEnabled;
        }

        /**
         * How many times the restore may be offered: the fifth value (the DTO's max show limit).
         */
        public int getUsageLimit() {
            return timeout;
        }

        /**
         * The least delay before the restore is offered, in minutes: the first value (the DTO's
         * minimum delay).
         */
        public int getDelayMinutes() {
            return attemptLimit;
        }

        /**
         * The times the restore may be offered at: the second value (the DTO's sorted time points).
         */
        public List<Integer> getTimePoints() {
            return stepCodes;
        }

        public boolean isSmsEnabled() {
            return smsEnabled;
        }

        public boolean isEmailEnabled() {
            return emailEnabled;
        }

        public int getAttemptLimit() {
            return attemptLimit;
        }

        public List<Integer> getStepCodes() {
            return stepCodes;
        }

        public int getTimeout() {
            return timeout;
        }
    }

    class TwoStepAuth {

        private final boolean enabled;
        private final boolean skippable;
        private final LoginButtonPosition buttonPosition;
        private final boolean pushConfirmationEnabled;
        private final boolean smsConfirmationEnabled;
        private final boolean backupCodesEnabled;
        private final String url;

        /**
         * The confirmation flags answer to two getters each: pushConfirmationEnabled also as
         * isImmediateCodeAuthEnabled, smsConfirmationEnabled as isSmsPasswordStepEnabled,
         * backupCodesEnabled as isProviderLoginEnabled.
         */
        public TwoStepAuth(boolean enabled, boolean skippable, LoginButtonPosition buttonPosition, boolean pushConfirmationEnabled, boolean smsConfirmationEnabled, boolean backupCodesEnabled, String url) {
            this.enabled = enabled;
            this.skippable = skippable;
            this.buttonPosition = buttonPosition;
            this.pushConfirmationEnabled = pushConfirmationEnabled;
            this.smsConfirmationEnabled = smsConfirmationEnabled;
            this.backupCodesEnabled = backupCodesEnabled;
            this.url = url;
        }

        public boolean isBackupCodesEnabled() {
            return backupCodesEnabled;
        }

        public boolean isSmsConfirmationEnabled() {
            return smsConfirmationEnabled;
        }

        public boolean isPushConfirmationEnabled() {
            return pushConfirmationEnabled;
        }

        public String getUrl() {
            return url;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public LoginButtonPosition getButtonPosition() {
            return buttonPosition;
        }

        public LoginButtonPosition getLoginButtonPosition() {
            // Same slot as getButtonPosition.
            return buttonPosition;
        }

        /**
         * The fourth value the config gives (its immediate code sign-in flag).
         */
        public boolean isImmediateCodeAuthEnabled() {
            return pushConfirmationEnabled;
        }

        /**
         * The sixth value the config gives (whether the login's provider is used).
         */
        public boolean isProviderLoginEnabled() {
            return backupCodesEnabled;
        }

        /**
         * The fifth value the config gives (its two-step code sign-in flag): the password step
         * offers the sign-in by a code.
         */
        public boolean isSmsPasswordStepEnabled() {
            return smsConfirmationEnabled;
        }

        public boolean isSkippable() {
            return skippable;
        }

        public enum LoginButtonPosition {
            TOP,
            BOTTOM
        }
    }

    class AdditionalAppSizeTrackingConfig {

        private final List<String> trackedFolders;
        private final List<String> trackedTypes;

        public AdditionalAppSizeTrackingConfig(List<String> trackedFolders, List<String> trackedTypes) {
            this.trackedFolders = trackedFolders;
            this.trackedTypes = trackedTypes;
            // The list constructor turns tracking on with a period of 0; the flag-and-period
            // constructor tracks no extra folders. The fields are declared below the constructors,
            // and every constructor assigns all four finals.
            this.enabled = true;
            this.period = 0L;
        }

        /**
         * A config from the enabled flag and the period alone tracks no extra folders.
         */
        public AdditionalAppSizeTrackingConfig(boolean enabled, long period) {
            this.trackedFolders = Collections.emptyList();
            this.trackedTypes = Collections.emptyList();
            this.enabled = enabled;
            this.period = period;
        }

        private final boolean enabled;
        private final long period;

        public boolean isEnabled() {
            return enabled;
        }

        public long getPeriod() {
            return period;
        }

        public List<String> getTrackedFolders() {
            return trackedFolders;
        }

        public List<String> getTrackedTypes() {
            return trackedTypes;
        }

        /**
         * The cache folders tracked beside the usual ones (the tracked folders).
         */
        public List<String> getTrackedCacheDirs() {
            // Cache folders are the folders slot and data folders the types slot, under both sets
            // of names.
            return trackedFolders;
        }

        /**
         * The data folders tracked beside the usual ones (the tracked types).
         */
        public List<String> getTrackedDataDirs() {
            return trackedTypes;
        }
    }

    class NotificationSmartReplies {

        private final ActionType actionType;
        private final boolean enabled;
        private final boolean autoReply;
        private final int maxReplies;
        private final int replyCount;
        private final long timeout;

        public NotificationSmartReplies(ActionType actionType, boolean enabled, boolean autoReply, int maxReplies, int replyCount, long timeout) {
            this.actionType = actionType;
            this.enabled = enabled;
            this.autoReply = autoReply;
            this.maxReplies = maxReplies;
            this.replyCount = replyCount;
            this.timeout = timeout;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public ActionType getActionType() {
            return actionType;
        }

        public boolean isAutoReply() {
            return autoReply;
        }

        public int getMaxReplies() {
            return maxReplies;
        }

        public int getReplyCount() {
            return replyCount;
        }

        public long getTimeout() {
            return timeout;
        }

        public boolean isFeatureEnabled() {
            // Same slot as isEnabled.
            return enabled;
        }

        /**
         * The config has no prefetch interval, limit or mark-as-read values: none, none and off.
         */
        public int getIntervalSeconds() {
            // These three answer 0, 0 and false whatever the constructor received.
            return 0;
        }

        public int getLimit() {
            return 0;
        }

        public boolean isMarkAsReadEnabled() {
            return false;
        }

        public enum ActionType {
            EDIT("edit"),
            SEND("send");

            public final String mConfigName;

            ActionType(String name) {
                mConfigName = name;
            }

            public static ActionType forName(String name) {
                for (ActionType type : values()) {
                    // Lower-cases with the English locale on each pass, so "SEND" finds SEND; a
                    // null name throws NullPointerException.
                    if (type.mConfigName.equals(name.toLowerCase(Locale.ENGLISH))) {
                        return type;
                    }
                }
                // An unknown name is logged with an IllegalArgumentException for its stack trace,
                // but nothing is thrown: the caller gets EDIT. Example: "reply" logs an error and
                // gives EDIT.
                Log.e(Configuration.class.getName(), "Failed to resolve enum",
                        new IllegalArgumentException("No type for name = " + name));
                return EDIT;
            }
        }
    }

    class WelcomeLoginScreen {

        private final boolean showLogo;
        private final boolean showButtons;
        private final IconType iconType;

        public WelcomeLoginScreen(boolean showLogo, boolean showButtons, IconType iconType) {
            this.showLogo = showLogo;
            this.showButtons = showButtons;
            this.iconType = iconType;
        }

        public boolean isShowLogo() {
            return showLogo;
        }

        public boolean isShowButtons() {
            return showButtons;
        }

        public IconType getIconType() {
            return iconType;
        }
    }

    class BarActionsOrder {

        private final List<ActionMenu.Action> primaryActions;
        private final List<ActionMenu.Action> secondaryActions;
        private final List<ActionMenu.Action> overflowActions;

        /**
         * The three lists are kept as passed, in the order they are given.
         */
        public BarActionsOrder(List<ActionMenu.Action> primaryActions, List<ActionMenu.Action> secondaryActions, List<ActionMenu.Action> overflowActions) {
            this.primaryActions = primaryActions;
            this.secondaryActions = secondaryActions;
            this.overflowActions = overflowActions;
        }

        public List<ActionMenu.Action> getPrimaryActions() {
            return primaryActions;
        }

        public List<ActionMenu.Action> getSecondaryActions() {
            return secondaryActions;
        }

        public List<ActionMenu.Action> getOverflowActions() {
            return overflowActions;
        }
    }

    class AppUpdateInfo {

        private final boolean enabled;
        private final List<AppUpdateRule> rules;

        public AppUpdateInfo(boolean enabled, List<AppUpdateRule> rules) {
            this.enabled = enabled;
            this.rules = rules;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public List<AppUpdateRule> getRules() {
            return rules;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            AppUpdateInfo that = (AppUpdateInfo) o;
            // rules goes through Objects.equals, so two null rule lists count as equal.
            return enabled == that.enabled
                    && Objects.equals(rules, that.rules);
        }

        @Override
        public int hashCode() {
            return Objects.hash(enabled, rules);
        }
    }

    class ClickerSettings {

        private final boolean enabled;
        private final String first;
        private final String second;

        /**
         * Holds a flag and two texts as passed; nothing here checks them.
         */
        public ClickerSettings(boolean enabled, String first, String second) {
            this.enabled = enabled;
            this.first = first;
            this.second = second;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public String getFirst() {
            return first;
        }

        public String getSecond() {
            return second;
        }
    }

    interface BonusOfflineSettings {

        boolean isEnabled();

        default String getUrl() {
            return null;
        }

        default String getTitle() {
            return null;
        }

        default boolean isAutoShow() {
            return false;
        }

        default boolean isNotify() {
            return false;
        }

        default boolean isCompact() {
            return false;
        }

        String getTermsOfAgreementUrl();

        String getFeedbackUrl();

        boolean isPromoInToolbarEnabled();

        boolean isPromoButtonNewEnabled();

        boolean isPromoStarInSidebarEnabled();

        default boolean isPromoteInToolbarEnabled() {
            // These three forward to the abstract promo getters: toolbar to toolbar, promo view to
            // the new promo button, star to the sidebar star.
            return isPromoInToolbarEnabled();
        }

        /**
         * The bonus promo view's button (the new promo button).
         */
        default boolean isPromoteWithPromoViewEnabled() {
            return isPromoButtonNewEnabled();
        }

        default boolean isPromoteWithStarInSidebarEnabled() {
            return isPromoStarInSidebarEnabled();
        }
    }

    interface AppSettingsSyncIntervals {

        int getMetaThreadInterval();

        int getHelpersInterval();

        int getMailCheckInterval();

        int getFiltersInterval();

        int getAliasesInterval();

        int getUnpaidBillsCounterInterval();

        default int getMetaThreadOptionInterval() {
            // The option interval is the meta-thread interval, and getUnpaidBillsInterval is the
            // unpaid bills counter interval.
            return getMetaThreadInterval();
        }

        default int getUnpaidBillsInterval() {
            return getUnpaidBillsCounterInterval();
        }

        /**
         * The numbered names follow the order the abstract getters are declared in: first meta
         * thread, second helpers, third mail check, fourth filters, fifth aliases, sixth unpaid
         * bills counter.
         */
        default int getFirstInterval() {
            return getMetaThreadInterval();
        }

        default int getSecondInterval() {
            return getHelpersInterval();
        }

        default int getThirdInterval() {
            return getMailCheckInterval();
        }

        default int getFourthInterval() {
            return getFiltersInterval();
        }

        default int getFifthInterval() {
            return getAliasesInterval();
        }

        default int getSixthInterval() {
            return getUnpaidBillsCounterInterval();
        }
    }

    class AppUpdateRuleImpl implements AppUpdateRule {

        private final String name;
        private final AppUpdateRuleType ruleType;
        private final AppUpdateFlowType flowType;
        private final long minVersion;
        private final long maxVersion;
        private final int minCode;
        private final int maxCode;

        /**
         * Every value is stored as passed and returned unchanged by its getter; versions are longs
         * and codes ints, so a code above Integer.MAX_VALUE cannot be held.
         */
        public AppUpdateRuleImpl(String name, AppUpdateRuleType ruleType, AppUpdateFlowType flowType, long minVersion, long maxVersion, int minCode, int maxCode) {
            this.name = name;
            this.ruleType = ruleType;
            this.flowType = flowType;
            this.minVersion = minVersion;
            this.maxVersion = maxVersion;
            this.minCode = minCode;
            this.maxCode = maxCode;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public AppUpdateRuleType getRuleType() {
            return ruleType;
        }

        @Override
        public AppUpdateFlowType getFlowType() {
            return flowType;
        }

        @Override
        public long getMinVersion() {
            return minVersion;
        }

        @Override
        public long getMaxVersion() {
            return maxVersion;
        }

        @Override
        public int getMinCode() {
            return minCode;
        }

        @Override
        public int getMaxCode() {
            return maxCode;
        }
    }

    class PushCategoryMapper {

        private final SparseArray<MailItemTransactionCategory> categoriesByCode;

        public PushCategoryMapper(SparseArray<MailItemTransactionCategory> categoriesByCode) {
            this.categoriesByCode = categoriesByCode;
        }

        public MailItemTransactionCategory getCategory(int code) {
            // A code with no entry gives null, as SparseArray.get does for a missing key.
            return categoriesByCode.get(code);
        }
    }

    class CalendarTodoConfig {

        private final boolean enabled;
        private final String url;
        private final String title;
        private final boolean autoSync;
        private final boolean showNotification;
        private final String token;
        private final String prefix;
        private final String suffix;
        private final boolean newTaskEnabled;
        private final List<Pattern> includePatterns;
        private final List<Pattern> excludePatterns;

        /**
         * Several slots answer to other getters: enabled also as isTodoEnabled, autoSync as
         * isOpenInNewTask, showNotification as isCalendarEnabled, token as getCalendarUrl,
         * includePatterns as getCriticalUrlRegexps. InternalApiHandler.CALENDAR reads
         * showNotification and newTaskEnabled.
         */
        public CalendarTodoConfig(boolean enabled, String url, String title, boolean autoSync, boolean showNotification, String token, String prefix, String suffix, boolean newTaskEnabled, List<Pattern> includePatterns, List<Pattern> excludePatterns) {
            this.enabled = enabled;
            this.url = url;
            this.title = title;
            this.autoSync = autoSync;
            this.showNotification = showNotification;
            this.token = token;
            this.prefix = prefix;
            this.suffix = suffix;
            this.newTaskEnabled = newTaskEnabled;
            this.includePatterns = includePatterns;
            this.excludePatterns = excludePatterns;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public String getUrl() {
            return url;
        }

        public boolean isAutoSync() {
            return autoSync;
        }

        public boolean isShowNotification() {
            return showNotification;
        }

        public String getToken() {
            return token;
        }

        public boolean isNewTaskEnabled() {
            return newTaskEnabled;
        }

        public List<Pattern> getIncludePatterns() {
            return includePatterns;
        }

        /**
         * The critical addresses: the tenth value (the DTO's critical urls).
         */
        public List<Pattern> getCriticalUrlRegexps() {
            return includePatterns;
        }

        /**
         * The tasks open as a separate task: the fourth value (the DTO's flag).
         */
        public boolean isOpenInNewTask() {
            return autoSync;
        }

        /**
         * The calendar's address: the sixth value (the DTO's calendar url).
         */
        public String getCalendarUrl() {
            return token;
        }

        /**
         * The calendar is on: the fifth value (the DTO's calendar flag).
         */
        public boolean isCalendarEnabled() {
            return showNotification;
        }

        /**
         * The tasks are on: the first value (the DTO's tasks flag).
         */
        public boolean isTodoEnabled() {
            return enabled;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            CalendarTodoConfig that = (CalendarTodoConfig) o;
            // Objects.equals makes null fields safe; the pattern lists compare by the Pattern
            // objects they hold, since Pattern does not override equals.
            return enabled == that.enabled
                    && autoSync == that.autoSync
                    && showNotification == that.showNotification
                    && newTaskEnabled == that.newTaskEnabled
                    && Objects.equals(url, that.url)
                    && Objects.equals(title, that.title)
                    && Objects.equals(token, that.token)
                    && Objects.equals(prefix, that.prefix)
                    && Objects.equals(suffix, that.suffix)
                    && Objects.equals(includePatterns, that.includePatterns)
                    && Objects.equals(excludePatterns, that.excludePatterns);
        }

        @Override
        public int hashCode() {
            return Objects.hash(enabled, url, title, autoSync, showNotification, token, prefix, suffix, newTaskEnabled, includePatterns, excludePatterns);
        }
    }

    class Portal {

        private final boolean enabled;
        private final int version;
        private final boolean menuEnabled;
        private final boolean tabBarEnabled;
        private final boolean badgesEnabled;
        private final boolean appsEnabled;
        private final String domain;
        private final List<String> hosts;
        private final String url;
        private final List<String> paths;
        private final boolean preloadEnabled;
        private final boolean analyticsEnabled;
        private final List<String> tags;
        private final boolean debugEnabled;

        /**
         * Several flags answer to other getters: enabled also as isAccountsMenuOptionEnabled,
         * menuEnabled as isPromoDialogEnabled, tabBarEnabled as isLeaveButtonEnabled,
         * badgesEnabled as isEnterButtonEnabled, appsEnabled as isChooseAppsButtonEnabled.
         */
        public Portal(boolean enabled, int version, boolean menuEnabled, boolean tabBarEnabled, boolean badgesEnabled, boolean appsEnabled, String domain, List<String> hosts, String url, List<String> paths, boolean preloadEnabled, boolean analyticsEnabled, List<String> tags, boolean debugEnabled) {
            this.enabled = enabled;
            this.version = version;
            this.menuEnabled = menuEnabled;
            this.tabBarEnabled = tabBarEnabled;
            this.badgesEnabled = badgesEnabled;
            this.appsEnabled = appsEnabled;
            this.domain = domain;
            this.hosts = hosts;
            this.url = url;
            this.paths = paths;
            this.preloadEnabled = preloadEnabled;
            this.analyticsEnabled = analyticsEnabled;
            this.tags = tags;
            this.debugEnabled = debugEnabled;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isMenuEnabled() {
            return menuEnabled;
        }

        public boolean isTabBarEnabled() {
            return tabBarEnabled;
        }

        public boolean isBadgesEnabled() {
            return badgesEnabled;
        }

        public boolean isAppsEnabled() {
            return appsEnabled;
        }

        public boolean isDomainMatch(String host) {
            // An empty domain matches no host. Otherwise the comparison is whole-text and
            // case-insensitive: domain "abc" matches "ABC" but not "abc.def". A null host gives
            // false; a null domain throws.
            return !domain.isEmpty() && domain.equalsIgnoreCase(host);
        }

        /**
         * The portal option shows in the accounts menu: the first value (portal mode enabled).
         */
        public boolean isAccountsMenuOptionEnabled() {
            return enabled;
        }

        /**
         * The third value (the DTO's with-promo-dialog flag).
         */
        public boolean isPromoDialogEnabled() {
            return menuEnabled;
        }

        /**
         * The fourth value (the DTO's leave-button flag).
         */
        public boolean isLeaveButtonEnabled() {
            return tabBarEnabled;
        }

        /**
         * The fifth value (the DTO's enter-button flag).
         */
        public boolean isEnterButtonEnabled() {
            return badgesEnabled;
        }

        /**
         * The sixth value (the DTO's apps-chooser-in-settings flag).
         */
        public boolean isChooseAppsButtonEnabled() {
            return appsEnabled;
        }

        /**
         * The portal holds no secret phrase, so none matches.
         */
        public boolean matchesSecretPhrase(String phrase) {
            // False for any phrase, null included; isPrimaryAppsMode likewise is false whatever
            // was passed.
            return false;
        }

        /**
         * The portal holds no primary apps mode: off.
         */
        public boolean isPrimaryAppsMode() {
            return false;
        }

        public boolean isDebugEnabled() {
            return debugEnabled;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Portal portal = (Portal) o;
            // domain, hosts and paths are dereferenced, so each must be non-null; analyticsEnabled
            // and tags take no part in equality or the hash.
            return enabled == portal.enabled
                    && version == portal.version
                    && menuEnabled == portal.menuEnabled
                    && tabBarEnabled == portal.tabBarEnabled
                    && badgesEnabled == portal.badgesEnabled
                    && appsEnabled == portal.appsEnabled
                    && domain.equals(portal.domain)
                    && hosts.equals(portal.hosts)
                    && Objects.equals(url, portal.url)
                    && paths.equals(portal.paths)
                    && preloadEnabled == portal.preloadEnabled
                    && debugEnabled == portal.debugEnabled;
        }

        @Override
        public int hashCode() {
            return Objects.hash(enabled, version, menuEnabled, tabBarEnabled, badgesEnabled, domain, hosts, url, paths, preloadEnabled, debugEnabled, appsEnabled);
        }
    }

    class UsersLastSeenConfig {

        private final boolean enabled;
        private final boolean showOnline;
        private final boolean showTime;
        private final long updateInterval;

        public UsersLastSeenConfig(boolean enabled, boolean showOnline, boolean showTime, long updateInterval) {
            this.enabled = enabled;
            this.showOnline = showOnline;
            this.showTime = showTime;
            this.updateInterval = updateInterval;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isShowOnline() {
            return showOnline;
        }

        public boolean isShowTime() {
            return showTime;
        }

        public long getUpdateInterval() {
            return updateInterval;
        }

        /**
         * Last seen is shown when it is enabled.
         */
        public boolean isActive() {
            // Same slot as isEnabled; isPaused is false whatever was passed.
            return enabled;
        }

        /**
         * The configuration never pauses last seen.
         */
        public boolean isPaused() {
            return false;
        }

        /**
         * How long a fetched last seen stays good, in minutes: the update interval (the DTO's TTL).
         */
        public long getMaxAgeMinutes() {
            // The update interval is returned as minutes with no conversion.
            return updateInterval;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            UsersLastSeenConfig that = (UsersLastSeenConfig) o;
            return enabled == that.enabled
                    && showOnline == that.showOnline
                    && showTime == that.showTime
                    && updateInterval == that.updateInterval;
        }

        @Override
        public int hashCode() {
            return Objects.hash(enabled, showOnline, showTime, updateInterval);
        }
    }

    interface QuickActionsTutorial {

        boolean isEnabled();

        /**
         * Zero unless overridden; getDesign forwards to the abstract getName.
         */
        default int getDesignIndex() {
            return 0;
        }

        default DesignName getDesign() {
            return getName();
        }

        enum DesignName {
            MIDDLE_SWIPE_WITH_BACKGROUND,
            MIDDLE_SWIPE_WITHOUT_BACKGROUND,
            SMALL_SWIPE_WITH_BACKGROUND
        }

        int getStartCounter();

        DesignName getName();
    }

    class TechStatConfig {

        private final int maxEvents;
        private final int maxSessions;
        private final List<Pattern> patterns;

        public TechStatConfig(int maxEvents, int maxSessions, List<Pattern> patterns) {
            this.maxEvents = maxEvents;
            this.maxSessions = maxSessions;
            this.patterns = patterns;
        }

        public boolean isMaxEventsSet() {
            // A negative limit means unset and 0 counts as set. Example: -1 turns activity stats
            // off, while 0 turns them on and makes every bundle, of size 0 or more, reportable.
            return maxEvents >= 0;
        }

        public boolean isMaxSessionsSet() {
            return maxSessions >= 0;
        }

        public int getMaxEvents() {
            return maxEvents;
        }

        public int getMaxSessions() {
            return maxSessions;
        }

        public List<Pattern> getPatterns() {
            return patterns;
        }

        /**
         * Activity bundles are measured when their size limit (the first value) is set.
         */
        public boolean isActivityStatEnabled() {
            return isMaxEventsSet();
        }

        /**
         * Fragment bundles are measured when their size limit (the second value) is set.
         */
        public boolean isFragmentStatEnabled() {
            return isMaxSessionsSet();
        }

        /**
         * The bundle size from which an activity's bundle is reported: the first value.
         */
        public int getMinActivityBundleSize() {
            return maxEvents;
        }

        /**
         * The bundle size from which a fragment's bundle is reported: the second value.
         */
        public int getMinFragmentBundleSize() {
            return maxSessions;
        }

        /**
         * The forbidden bundle keys, as the patterns' texts.
         */
        public Collection<String> getForbiddenKeys() {
            // A new list is built per call; null patterns give an empty list. Each entry is the
            // pattern's source text without its flags. Example: patterns compiled from "token" and
            // "pass.*" give ["token", "pass.*"].
            List<String> keys = new ArrayList<>();
            if (patterns != null) {
                for (Pattern pattern : patterns) {
                    keys.add(pattern.pattern());
                }
            }
            return keys;
        }
    }

    class MassOperationToolBarConfiguration {

        private final MassOperation primary;
        private final List<MassOperation> operations;

        public MassOperationToolBarConfiguration(MassOperation primary, List<MassOperation> operations) {
            this.primary = primary;
            // unmodifiableList wraps without copying: callers of getOperations cannot add or
            // remove, but later changes to the list passed in show through, and a null list throws
            // NullPointerException here.
            this.operations = Collections.unmodifiableList(operations);
        }

        public MassOperation getPrimary() {
            return primary;
        }

        public List<MassOperation> getOperations() {
            return operations;
        }
    }

    class MetaThreadMassOperation {

        private final List<Long> folderIds;
        private final MassOperationToolBarConfiguration firstToolBar;
        private final MassOperationToolBarConfiguration secondToolBar;

        /**
         * The folder ids are kept as passed; getMetaThreadMassOperations and findOperation read
         * them, and a null list throws there.
         */
        public MetaThreadMassOperation(List<Long> folderIds, MassOperationToolBarConfiguration firstToolBar, MassOperationToolBarConfiguration secondToolBar) {
            this.folderIds = folderIds;
            this.firstToolBar = firstToolBar;
            this.secondToolBar = secondToolBar;
        }

        public List<Long> getFolderIds() {
            return folderIds;
        }

        public MassOperationToolBarConfiguration getFirstToolBar() {
            return firstToolBar;
        }

        public MassOperationToolBarConfiguration getSecondToolBar() {
            return secondToolBar;
        }

        /**
         * The toolbar of the folder's list: the first toolbar (built with the unread operations).
         */
        public MassOperationToolBarConfiguration getConfiguration() {
            return firstToolBar;
        }

        /**
         * The toolbar of the folder's mail view: the second toolbar (built without the unread
         * operations).
         */
        public MassOperationToolBarConfiguration getViewConfiguration() {
            return secondToolBar;
        }
    }

    interface LinksReplacementRule {

        default String getFrom() {
            return null;
        }

        default Map<String, String> getParams() {
            return Collections.emptyMap();
        }

        List<Condition> getConditions();

        default String getTo() {
            return null;
        }

        String getName();

        String getUrl();

        Map<String, String> getAttributesMapping();

        default String getUrlPrefix() {
            // The url prefix is the abstract getUrl's text; getFrom, getTo and getParams stay null
            // or empty unless overridden.
            return getUrl();
        }
    }

    interface AppendingQueryParamsRule {
        default String getHost() {
            return null;
        }

        default Set<String> getParamNames() {
            return Collections.emptySet();
        }

        Pattern getPattern();

        default String getQuery() {
            return null;
        }

        default Map<String, String> getParams() {
            // Forwards to the abstract getQueryParams; getHost, getParamNames and getQuery stay
            // null or empty unless overridden.
            return getQueryParams();
        }

        String getName();

        Set<String> getRequiredAttributes();

        String getUrlLocation();

        Map<String, String> getQueryParams();
    }
}
