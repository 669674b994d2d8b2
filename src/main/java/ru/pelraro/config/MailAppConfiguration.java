/*
 * Turns one parsed configuration DTO into a flat object that the rest of the app queries through
 * the Configuration interface. The constructor walks the DTO's config section once. It copies
 * scalar flags directly and hands each nested section to a newly created DTO mapper, which builds
 * the domain object that a getter later returns. Nearly every getter returns its stored value with
 * no further work; getMetaThreadStatus, getAccessToken, getDistributors, getLicenseDate and
 * getAddPhoneAccountPattern compute, wrap or copy on each call. After construction the only field
 * any method reassigns is issueTime, through setIssueTime. equals and hashCode work over one
 * shared subset of the fields, and toString prints a different, overlapping subset.
 */
package ru.pelraro.config;

import android.text.TextUtils;
import android.util.Pair;

import github.ankushsachdeva.emojicon.StickersGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import ru.pelraro.calleridentification.CallerIdentificationConfig;
import ru.pelraro.calls.model.CallsConfig;
import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTOAccountPopupMapper;
import ru.pelraro.config.dto.DTOAccountSettingsMapper;
import ru.pelraro.config.dto.DTOAdditionalAppSizeTracking;
import ru.pelraro.config.dto.DTOAdsManagementMapper;
import ru.pelraro.config.dto.DTOAmpConfigMapper;
import ru.pelraro.config.dto.DTOAppSyncSettingsMapper;
import ru.pelraro.config.dto.DTOAppUpdateMapper;
import ru.pelraro.config.dto.DTOAppWallSectionsMapper;
import ru.pelraro.config.dto.DTOAppendingQueryParamsRulesMapper;
import ru.pelraro.config.dto.DTOAuthButtonMapper;
import ru.pelraro.config.dto.DTOBandwidthMapper;
import ru.pelraro.config.dto.DTOBarActionsMapper;
import ru.pelraro.config.dto.DTOBonusOfflineMapper;
import ru.pelraro.config.dto.DTOCalendarTodoMapper;
import ru.pelraro.config.dto.DTOCallerIdentificationMapper;
import ru.pelraro.config.dto.DTOCallsConfigMapper;
import ru.pelraro.config.dto.DTOCategoriesMapper;
import ru.pelraro.config.dto.DTOCategoryChangeMapper;
import ru.pelraro.config.dto.DTOClickerMapper;
import ru.pelraro.config.dto.DTOContactsExportConfigMapper;
import ru.pelraro.config.dto.DTODarkThemeConfigMapper;
import ru.pelraro.config.dto.DTODistributorMapper;
import ru.pelraro.config.dto.DTODkimMapper;
import ru.pelraro.config.dto.DTODrawablesMapper;
import ru.pelraro.config.dto.DTODynamicStringsMapper;
import ru.pelraro.config.dto.DTOEditModeTutorialMapper;
import ru.pelraro.config.dto.DTOEmailToMyselfSuggestionMapper;
import ru.pelraro.config.dto.DTOFastReplyMapper;
import ru.pelraro.config.dto.DTOGibddPlateSkinMapper;
import ru.pelraro.config.dto.DTOGooglePayPaymentPlatesMapper;
import ru.pelraro.config.dto.DTOInternalApiUrlsMapper;
import ru.pelraro.config.dto.DTOLastSeenConfigMapper;
import ru.pelraro.config.dto.DTOLeelooDesignMapper;
import ru.pelraro.config.dto.DTOLetterReminderConfigMapper;
import ru.pelraro.config.dto.DTOLicenseDateMapper;
import ru.pelraro.config.dto.DTOLinksReplacementRulesMapper;
import ru.pelraro.config.dto.DTOLocalPushPeriodMapper;
import ru.pelraro.config.dto.DTOMailAppDeepLinkMapper;
import ru.pelraro.config.dto.DTOMailsListAttachPreviewsMapper;
import ru.pelraro.config.dto.DTOMailsListPaymentPlatesMapper;
import ru.pelraro.config.dto.DTOMarusiaConfigMapper;
import ru.pelraro.config.dto.DTOMassOperationsAnyFolderWithUnread;
import ru.pelraro.config.dto.DTOMassOperationsAnyFolderWithoutUnread;
import ru.pelraro.config.dto.DTOMassOperationsMapper;
import ru.pelraro.config.dto.DTOMassOperationsSearchWithUnread;
import ru.pelraro.config.dto.DTOMassOperationsSearchWithoutUnread;
import ru.pelraro.config.dto.DTOMetaThreadMassOperationsMapper;
import ru.pelraro.config.dto.DTOMetaThreadsStatusMapper;
import ru.pelraro.config.dto.DTONewEmailPopupMapper;
import ru.pelraro.config.dto.DTONewMailClipboardMapper;
import ru.pelraro.config.dto.DTONotificationPromoPlateMapper;
import ru.pelraro.config.dto.DTONotificationSettingsMapper;
import ru.pelraro.config.dto.DTONotificationSmartReplyMapper;
import ru.pelraro.config.dto.DTOPackageCheckerItemMapper;
import ru.pelraro.config.dto.DTOPatternMapper;
import ru.pelraro.config.dto.DTOPayFromLetterPlateMapper;
import ru.pelraro.config.dto.DTOPaymentCenterMapper;
import ru.pelraro.config.dto.DTOPlateMapper;
import ru.pelraro.config.dto.DTOPortalMapper;
import ru.pelraro.config.dto.DTOPrebidConfigMapper;
import ru.pelraro.config.dto.DTOPrefetcherDelayMapper;
import ru.pelraro.config.dto.DTOPromoFeaturesMapper;
import ru.pelraro.config.dto.DTOPromoHighlightMapper;
import ru.pelraro.config.dto.DTOPromoteMenuItemMapper;
import ru.pelraro.config.dto.DTOPulseConfigMapper;
import ru.pelraro.config.dto.DTOPushCategoryMapper;
import ru.pelraro.config.dto.DTOPushConfigurationMapper;
import ru.pelraro.config.dto.DTOQrAuthMapper;
import ru.pelraro.config.dto.DTOQuickActionsTutorialMapper;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.config.dto.DTORedesignPaymentPlatesMapper;
import ru.pelraro.config.dto.DTORestoreAuthFlowConfigMapper;
import ru.pelraro.config.dto.DTOScheduledSendMapper;
import ru.pelraro.config.dto.DTOSearchConfigMapper;
import ru.pelraro.config.dto.DTOSendHttpRequestAnalyticEventsFilterMapper;
import ru.pelraro.config.dto.DTOSenderKarmaSettings;
import ru.pelraro.config.dto.DTOSocialLoginMapper;
import ru.pelraro.config.dto.DTOSoundsMapper;
import ru.pelraro.config.dto.DTOStickersMapper;
import ru.pelraro.config.dto.DTOStringsMapper;
import ru.pelraro.config.dto.DTOTaxiPlateMapper;
import ru.pelraro.config.dto.DTOTechStatConfigMapper;
import ru.pelraro.config.dto.DTOThreadViewActionModeMapper;
import ru.pelraro.config.dto.DTOToMyselfMetathreadMapper;
import ru.pelraro.config.dto.DTOTrustedUrlsMapper;
import ru.pelraro.config.dto.DTOTwoStepConfigMapper;
import ru.pelraro.config.dto.DTOUserThemeMapper;
import ru.pelraro.config.dto.DTOWebConfigMapper;
import ru.pelraro.config.dto.DTOWelcomeLoginMapper;
import ru.pelraro.data.cache.StringsMemcache;
import ru.pelraro.logic.content.BarPlace;
import ru.pelraro.logic.content.Distributor;
import ru.pelraro.logic.content.DrawableResEntry;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.PayFromLetterPlate;
import ru.pelraro.logic.content.StringResEntry;
import ru.pelraro.logic.plates.ShowRule;
import ru.pelraro.mailapp.DTOConfiguration;
import ru.pelraro.mailapp.DTOConfigurationImpl;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.util.connection_class.BandwidthConstants;
import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.TimeUtils;

/**
 * Holds one snapshot of the server configuration, created either by the constructor or by
 * createDefault. Three fields are final: dtoConfiguration, restoreAuthFlowConfig and
 * complementarySettingEnabled. The others are not final, but the constructor is the only code that
 * assigns them, apart from setIssueTime. Getters hand out the stored objects and collections
 * themselves, except where a getter wraps or clones them.
 */
public class MailAppConfiguration implements Configuration {

    /**
     * Starts at 0 and changes only through setIssueTime. equals, hashCode and toString all include
     * it. Two instances built from the same DTO therefore stop being equal once their issue times
     * differ, for example 0 against any value set later.
     */
    private long issueTime = 0;

    /**
     * Takes part in equals, hashCode and toString. equals treats two nulls as equal and hashCode
     * adds 0 for null, so a null value here raises no exception in either method.
     */
    private String jsonRepresentation = null;

    /**
     * The parsed DTO this object was built from, exposed by getDtoConfiguration. getAccessToken
     * reads the token from it on every call instead of from a stored copy. It is not part of
     * equals, hashCode or toString.
     */
    private final DTOConfiguration dtoConfiguration;

    /**
     * Typed raw configuration pairs, kept exactly as the caller passed them and returned by
     * getRawConfigurations. createDefault passes an empty ArrayList. They are neither mapped nor
     * compared.
     */
    private List<Pair<ConfigurationType, DTORawConfiguration>> rawConfigurations;

    private AdsManagement adsManagement;
    private Collection<DrawableResEntry> drawables;
    private Collection<StringResEntry> strings;
    private StringsMemcache dynamicStrings;
    private List<MailItemTransactionCategory> transactionCategories;
    /**
     * Built by DTOTrustedUrlsMapper from the trusted URL section, with each key paired to a
     * compiled Pattern. The map is compared and hashed as a whole in equals and hashCode.
     */
    private Map<String, Pattern> trustedUrls;
    /**
     * Map from key to InternalApiHandler produced by DTOInternalApiUrlsMapper. Unlike trustedUrls,
     * it is left out of equals, hashCode and toString, so two instances that differ only here are
     * equal.
     */
    private Map<String, InternalApiHandler> internalApiUrls;
    /**
     * Taken from the top-level DTO, not from its config section. It is stored as returned, with no
     * wrapping, and is not compared in equals.
     */
    private Map<String, String> extraParams;
    private Schedule schedule;
    /**
     * Sound keys from DTOSoundsMapper. hasSoundKeys, equals and hashCode all call methods on this
     * set directly, so it must be non-null for any of them to work.
     */
    private Set<SoundKey> soundKeys;
    private List<AccountSettingsItem> accountSettings;
    private BandwidthConstants bandwidthConstants;
    /**
     * Sticker groups from DTOStickersMapper. toString prints them, but equals and hashCode ignore
     * them.
     */
    private List<StickersGroup> stickers;
    /**
     * Manufacturer items from the notification settings section. It is compared and hashed, and
     * toString prints it via Arrays.toString over toArray, so it must be non-null for all three.
     */
    private List<ManufacturerItem> notificationManufacturers;
    private DKIMWarning dkimWarning;
    /**
     * The constructor fills this with a new HashSet built over the DTO's collection, so duplicate
     * names collapse. A source of three entries with one name repeated becomes a set of two.
     */
    private Set<String> enabledAssertions;
    private Collection<Plate> plates;
    /**
     * Period in seconds produced by DTOLocalPushPeriodMapper from the local push period value. It
     * is the first field equals compares, and hashCode adds it unchanged. toString labels it
     * mLocalPushedFetchPeriodSeconds.
     */
    private int localPushPeriodSeconds;
    private List<Distributor> distributors;
    private PrebidConfig prebidConfig;
    private TwoStepAuth twoStepAuth;
    private boolean unsubscribeEnabled;
    private boolean checkFacebookInstalled;
    private boolean addContactFooterEnabled;
    private boolean libverifyEnabled;
    private boolean authOptionEnabled;
    private boolean authAdditionalOptionEnabled;
    private boolean crashlyticsEnabled;
    private boolean appCenterEnabled;
    private boolean hockeyAppEnabled;
    private boolean cloudFlag;
    /**
     * Copied from the config. equals calls behaviorName.equals and hashCode calls
     * behaviorName.hashCode without a null guard, so a null value makes both throw
     * NullPointerException.
     */
    private String behaviorName;
    private int connectionSamplingPeriodSeconds;
    private boolean logsInCrashReportEnabled;
    private boolean msgBodyAdBlockEnabled;
    private boolean userDataRefreshEnabled;
    private boolean shrinkEnabled;
    private boolean authTypeChangeEnabled;
    /**
     * Copied as a plain string. Like behaviorName, it is dereferenced without a null check in
     * equals and hashCode, so it must be non-null.
     */
    private String minSupportedSbrowserVersion;
    private boolean cloudUploadEnabled;
    private boolean moneyTransferEnabled;
    private boolean realSelectAllEnabled;
    private boolean bannerEnabled;
    private QrAuthConfig qrAuthConfig;
    private SocialLoginConfig socialLoginConfig;
    private List<TaxiPlateConfig> taxiPlateConfigs;
    private int drawerScrollAngle;
    private boolean firebasePerformanceEnabled;
    private int outDatePeriod;
    private boolean personalDataProcessingDenialVisible;
    private AmpConfig ampConfig;
    private boolean webviewMixedSourcesEnabled;
    private List<String> adsSubscriptions;
    /**
     * Copied from the config and used with no null guard in equals and hashCode, so it must be
     * non-null.
     */
    private String defaultDkimMoreUrl;
    private boolean backendQuoteEnabled;
    private DarkThemeConfig darkThemeConfig;
    /**
     * Stored as int although getServerQuotationThreshold returns long. The getter widens it, so
     * the value never exceeds the int range of at most 2,147,483,647.
     */
    private int serverQuotationThreshold;
    private boolean smartReplyEnabled;
    private boolean featureSwitchEnabled;
    private boolean secondaryModeEnabled;
    private boolean smartlockEnabled;
    /**
     * Read from the account manager subsection of the auth section, which also supplies
     * accountManagerDomains and accountTypesForSuggests.
     */
    private boolean amEnabled;
    private boolean authFeatureEnabled;
    private boolean twoStepOptionEnabled;
    private String codeAuthUrl;
    private boolean lightModeEnabled;
    private List<String> accountManagerDomains;
    private List<String> accountTypesForSuggests;
    /**
     * Copied from the config and dereferenced in equals and hashCode without a null check, so it
     * must be non-null.
     */
    private String providersInfo;
    private boolean usingJsCalculatedHeight;
    private boolean submitFormEnabled;
    private boolean jsHeightOptionEnabled;
    private boolean extendedOptionEnabled;
    private boolean allowedRegistrationWithoutPhone;
    private boolean supplementaryOptionEnabled;
    private boolean alternateOptionEnabled;
    private String optionalValue;
    private boolean auxiliaryOptionEnabled;
    private boolean extraFeatureEnabled;
    private boolean additionalFeatureEnabled;
    /**
     * Resolver built by DTOMetaThreadsStatusMapper. No getter returns it directly;
     * getMetaThreadStatus queries it with a thread id. toString prints it, but equals does not
     * compare it.
     */
    private MetaThreadsStatus metaThreadsStatus;
    private List<Long> metaThreadsFolderIds;
    private boolean metaThreadsNewCounterEnabled;
    private boolean metaThreadsBoldDomainsEnabled;
    private boolean metaThreadsOptionEnabled;
    private boolean resourcesOverridden;
    private boolean optionalFeatureEnabled;
    private EditModeTutorial editModeTutorial;
    private boolean secondaryFeatureEnabled;
    private AppSettingsSyncIntervals appSettingsSyncIntervals;
    private SenderKarmaSettings senderKarmaSettings;
    private OAuthButtonAppearance oAuthButtonAppearance;
    /**
     * Wrapped with Collections.unmodifiableList, which gives a read-only view over the DTO's list,
     * not a copy. Callers cannot modify it, but later changes to the DTO list show through. A null
     * source list makes the constructor throw NullPointerException. tertiaryValues and
     * secondaryValues follow the same rule.
     */
    private List<String> primaryValues;
    private List<String> tertiaryValues;
    private List<String> secondaryValues;
    /**
     * Mapped from the license section's date. It is not compared or hashed, so two instances with
     * different license dates can still be equal.
     */
    private Date licenseDate;
    private String licenseFirst;
    private String licenseSecond;
    private String licenseThird;
    private long settingValue;
    private boolean isRemoveAfterSpamEnabled;
    private boolean isRemoveAfterSpamGrantedByDefault;
    private boolean isRemoveAfterSpamNewslettersOnly;
    private String configurationLabel;
    private String configurationTitle;
    private String configurationTag;
    private boolean additionalSettingEnabled;
    /**
     * One of three reference fields that equals and hashCode guard against null, with
     * restoreAccessUrl and jsonRepresentation. A null here contributes 0 to the hash.
     */
    private String cleanMasterUrl;
    private String secondaryUrl;
    private String tertiaryUrl;
    private String onlineBonusUrl;
    private String themePickerUrl;
    private PaymentCenterSettings paymentCenterSettings;
    private String restoreAccessUrl;
    private boolean paymentPlatesEnabled;
    /**
     * Both pay-from-letter lists come from separate calls of DTOPayFromLetterPlateMapper on two
     * config lists. Only the first list takes part in equals, hashCode and toString.
     */
    private List<PayFromLetterPlate> payFromLetterPlates;
    private List<PayFromLetterPlate> payFromLetterPlatesSecond;
    private RedesignPaymentPlatesConfig redesignPaymentPlatesConfig;
    private GibddPlateSkin gibddPlateSkin;
    /**
     * gibddPlateSkinText and gibddPlateSkinInt are copied verbatim and are not compared. The
     * mapped gibddPlateSkin object is compared and hashed, so it must be non-null.
     */
    private String gibddPlateSkinText;
    private int gibddPlateSkinInt;
    private MailsListPaymentPlatesConfig mailsListPaymentPlatesConfig;
    private boolean safetyVerificationEnabled;
    private boolean recaptchaEnabled;
    private boolean oauthEnabled;
    private boolean removeDialogShownInMailView;
    /**
     * Compiled by DTOPatternMapper from the auth section. java.util.regex.Pattern does not
     * override equals or hashCode, so equals and hashCode use pattern(), the source text. Two
     * separately compiled patterns with the same text therefore count as equal. This field and
     * newLoginSuppressedOauth must be non-null for those methods.
     */
    private Pattern existingLoginSuppressedOauth;
    private Pattern newLoginSuppressedOauth;
    private List<PushConfigurationType> pushConfigurationTypes;
    private PromoHighlightInfo promoHighlightInfo;
    private CategoryChangeBehavior categoryChangeBehavior;
    private boolean movePushSupported;
    private boolean authExtraOptionEnabled;
    /**
     * Built by the same DTOPatternMapper as the two auth patterns. It is not compared in equals.
     */
    private Pattern customPattern;
    private boolean extraSettingEnabled;
    private boolean optionalSettingEnabled;
    private List<AppWallSection> appWallSections;
    private ClickerSettings clickerSettings;
    /**
     * Compiled patterns from a mapper that reads the whole config. toString prints the list via
     * Arrays.toString over toArray, which needs a non-null list.
     */
    private List<Pattern> sendHttpRequestAnalyticEventsFilter;
    private MetaThreadMassOperationsConfig metaThreadMassOperationsConfig;
    private boolean massOperationsAnyFolderEnabled;
    private boolean toggleEnabled;
    private boolean auxiliarySettingEnabled;
    private CalendarTodoConfig calendarTodoConfig;
    /**
     * This field and massOperationsAnyFolderNoUnread are two toolbars mapped from the same
     * any-folder section. One is built through a with-unread wrapper and the other through a
     * without-unread wrapper. Neither is compared in equals.
     */
    private MassOperationToolBarConfiguration massOperationsAnyFolderUnread;
    private MassOperationToolBarConfiguration massOperationsAnyFolderNoUnread;
    private FastReplyConfig fastReplyConfig;
    private boolean alternateSettingEnabled;
    private boolean requestPhonePermissions;
    private NotificationSmartReplies notificationSmartReplies;
    private boolean massOperationsSearchEnabled;
    /**
     * Search-screen counterparts of the any-folder toolbars, built from the search section with
     * the same with-unread and without-unread split.
     */
    private MassOperationToolBarConfiguration massOperationsSearchUnread;
    private MassOperationToolBarConfiguration massOperationsSearchNoUnread;
    private QuickActionsTutorial quickActionsTutorial;
    private ThreadViewActionMode threadViewActionMode;
    /**
     * Map from each BarPlace to its action order, as produced by DTOBarActionsMapper. It is not
     * part of equals or hashCode.
     */
    private Map<BarPlace, BarActionsOrder> barActionsOrder;
    private boolean supplementarySettingEnabled;
    private int glideCacheSizeKb;
    private boolean metaThreadsEnabled;
    private int shrinkAttachmentsLimitSizeMb;
    private int prefetchAttachmentsLimitSizeMb;
    private int shrinkSoftModePeriodInDays;
    /**
     * ShowRule built from the notification promo plate section, using the storage provider and a
     * new TimeUtils.Time. The enabled flag from the same section is kept separately in
     * notificationPromoPlateEnabled.
     */
    private ShowRule notificationPromoShowRule;
    private boolean notificationPromoPlateEnabled;
    /**
     * Final, so it must be assigned exactly once. The constructor does this while mapping the
     * restore auth flow section.
     */
    private final RestoreAuthFlowConfig restoreAuthFlowConfig;
    private boolean libverifyPushesPassEnabled;
    private List<PackageCheckerItem> packageCheckerItems;
    private String agreementUrl;
    /**
     * Final, assigned once from the config in the constructor. It is returned by
     * isComplementarySettingEnabled and not compared in equals.
     */
    private final boolean complementarySettingEnabled;
    private PromoteMenuItem promoteMenuItem;
    private boolean mailCloudSectionEnabled;
    /**
     * Declared long, but the constructor fills it through intValue(), so only an int-sized value
     * reaches it. If the source is a Long of 3,000,000,000, intValue wraps it to -1,294,967,296.
     */
    private long mCloudSpaceSyncPeriodInSeconds;
    private ReminderConfiguration reminderConfiguration;
    private BonusOfflineSettings bonusOfflineSettings;
    private NewMailClipboardConfig newMailClipboardConfig;
    private PushCategoryMapper pushCategoryMapper;
    private List<LinksReplacementRule> mLinksReplacementRules;
    private List<AppendingQueryParamsRule> mAppendingQueryParamsRules;
    private List<MailAppDeepLink> mailAppDeepLinks;
    private AppUpdateInfo appUpdateInfo;
    private TechStatConfig techStatConfig;
    private WelcomeLoginScreen welcomeLoginScreen;
    private boolean okHttpNetworkServiceEnabled;
    /**
     * Stored as returned by the config, not wrapped like primaryValues, and not compared in
     * equals.
     */
    private List<String> stringValues;
    private boolean spareSettingEnabled;
    private long longSetting;
    private boolean reserveSettingEnabled;
    private List<PromoFeatureConfig> promoFeatureConfigs;
    private LeelooDesign leelooDesign;
    private UserThemeData userThemeData;
    private boolean furtherSettingEnabled;
    private EmailToMyselfSuggestionsConfig emailToMyselfSuggestionsConfig;
    private NewEmailPopupConfig newEmailPopupConfig;
    private AccountPopupConfig accountPopupConfig;
    private ToMyselfMetaThreadConfig toMyselfMetaThreadConfig;
    private MailsListAttachPreviewsConfig mailsListAttachPreviewsConfig;
    private boolean anotherSettingEnabled;
    private ContactsExportConfig contactsExportConfig;
    private PrefetcherDelayConfig prefetcherDelayConfig;
    private CallsConfig callsConfig;
    private CallerIdentificationConfig callerIdentificationConfig;
    private GooglePayPaymentPlatesConfig googlePayPaymentPlatesConfig;
    private int intSetting;
    private Portal portal;
    private UsersLastSeenConfig usersLastSeenConfig;
    private AdditionalAppSizeTrackingConfig additionalAppSizeTrackingConfig;
    private MarusiaConfig marusiaConfig;
    private boolean hmsMessageServicesEnabled;
    private WebViewConfig webViewConfig;
    private boolean callsPromoInContactsEnabled;
    private PulseConfig pulseConfig;
    private SearchConfig searchConfig;

    /**
     * Builds every derived field in one pass from dtoConfiguration.getConfig(). Each mapper is a
     * new instance used once. Nested sections are reached through chained getters with no null
     * checks, so the DTO must return a non-null object for each section read here, such as
     * getAuth().getTwoStep(); otherwise construction fails with NullPointerException.
     * storageProvider goes only to the plate, app wall and notification promo mappers, and
     * timeProvider only to the plate mapper.
     */
    public MailAppConfiguration(DTOConfiguration dtoConfiguration, List<Pair<ConfigurationType, DTORawConfiguration>> rawConfigurations, StorageProvider storageProvider, TimeProvider timeProvider) {
        this.dtoConfiguration = dtoConfiguration;
        this.rawConfigurations = rawConfigurations;
        // Fetched once and shared by the steps below. In this constructor, extraParams, label,
        // title and tag are the only values read from dtoConfiguration itself rather than from
        // this section.
        final DTOConfiguration.Config config = dtoConfiguration.getConfig();
        // DTOAdsManagementMapper receives the whole config rather than one section. So do the
        // bandwidth, QR auth and analytic-filter mappers, and several popup and plate mappers
        // further down.
        adsManagement = new DTOAdsManagementMapper().map(config);
        // Drawables and strings both come from the resources section, which also supplies
        // resourcesOverridden later in this constructor.
        drawables = new DTODrawablesMapper().map(config.getResources().getDrawables());
        strings = new DTOStringsMapper().map(config.getResources().getStrings());
        dynamicStrings = new DTODynamicStringsMapper().map(config.getDynamicStrings());
        transactionCategories = new DTOCategoriesMapper().map(config.getTransactionCategories());
        trustedUrls = new DTOTrustedUrlsMapper().map(config.getTrustedUrls());
        internalApiUrls = new DTOInternalApiUrlsMapper().map(config.getInternalApiUrls());
        extraParams = dtoConfiguration.getExtraParams();
        schedule = new DTOScheduledSendMapper().map(config.getScheduledSend());
        soundKeys = new DTOSoundsMapper().map(config.getSounds());
        accountSettings = new DTOAccountSettingsMapper().map(config.getAccountSettings());
        bandwidthConstants = new DTOBandwidthMapper().map(config);
        stickers = new DTOStickersMapper().map(config.getStickers());
        notificationManufacturers = new DTONotificationSettingsMapper().map(config.getNotificationSettings());
        dkimWarning = new DTODkimMapper().map(config.getDkim());
        // A new HashSet is built here, so the stored set does not follow later changes to the
        // DTO's collection. A null collection would make the HashSet constructor throw
        // NullPointerException.
        enabledAssertions = new HashSet<>(config.getEnabledAssertions());
        // The plate mapper is the only mapper here that receives timeProvider, together with
        // storageProvider.
        plates = new DTOPlateMapper(storageProvider, timeProvider)
                .map(config.getPlates());
        localPushPeriodSeconds = new DTOLocalPushPeriodMapper().map(config.getLocalPushPeriod());
        distributors = new DTODistributorMapper().map(config.getDistributors());
        prebidConfig = new DTOPrebidConfigMapper().map(config.getPrebid());
        // The two-step subsection is read twice: it is mapped into TwoStepAuth here and queried
        // for its option flag when twoStepOptionEnabled is set.
        twoStepAuth = new DTOTwoStepConfigMapper().toTwoStepAuth(config.getAuth().getTwoStep());
        unsubscribeEnabled = config.isUnsubscribeEnabled();
        checkFacebookInstalled = config.isCheckFacebookInstalled();
        addContactFooterEnabled = config.isAddContactFooterEnabled();
        libverifyEnabled = config.isLibverifyEnabled();
        authOptionEnabled = config.getAuth().isOptionEnabled();
        authAdditionalOptionEnabled = config.getAuth().isAdditionalOptionEnabled();
        crashlyticsEnabled = config.isCrashlyticsEnabled();
        appCenterEnabled = config.isAppCenterEnabled();
        hockeyAppEnabled = config.isHockeyAppEnabled();
        cloudFlag = config.isCloudFlag();
        behaviorName = config.getBehaviorName();
        connectionSamplingPeriodSeconds = config.getConnectionSamplingPeriodSeconds();
        logsInCrashReportEnabled = config.isLogsInCrashReportEnabled();
        msgBodyAdBlockEnabled = config.isMsgBodyAdBlockEnabled();
        userDataRefreshEnabled = config.isUserDataRefreshEnabled();
        shrinkEnabled = config.isShrinkEnabled();
        // getAuthTypePreferenceEnabled yields a boxed Boolean. Boolean.TRUE.equals maps null and
        // FALSE to false and only TRUE to true, so a missing value cannot throw on unboxing.
        authTypeChangeEnabled = Boolean.TRUE.equals(config.getAuthTypePreferenceEnabled());
        minSupportedSbrowserVersion = config.getMinSupportedSbrowserVersion();
        cloudUploadEnabled = config.isCloudUploadEnabled();
        moneyTransferEnabled = config.isMoneyTransferEnabled();
        realSelectAllEnabled = config.isRealSelectAllEnabled();
        bannerEnabled = config.isBannerEnabled();
        qrAuthConfig = new DTOQrAuthMapper().map(config);
        socialLoginConfig = new DTOSocialLoginMapper().toSocialLoginConfig(config);
        taxiPlateConfigs = new DTOTaxiPlateMapper().toTaxiPlateConfigs(config.getTaxiPlates());
        drawerScrollAngle = config.getDrawerScrollAngle();
        firebasePerformanceEnabled = config.isFirebasePerformanceEnabled();
        outDatePeriod = config.getOutDatePeriod();
        personalDataProcessingDenialVisible = config.isPersonalDataProcessingDenialVisible();
        ampConfig = new DTOAmpConfigMapper().map(config.getAmp());
        webviewMixedSourcesEnabled = config.isWebviewMixedSourcesEnabled();
        adsSubscriptions = config.getAdsSubscriptions();
        defaultDkimMoreUrl = config.getDefaultDkimMoreUrl();
        backendQuoteEnabled = config.isBackendQuoteEnabled();
        darkThemeConfig = new DTODarkThemeConfigMapper().map(config.getDarkTheme());
        serverQuotationThreshold = config.getServerQuotationThreshold();
        smartReplyEnabled = config.isSmartReplyEnabled();
        // featureSwitchEnabled and the auth flags below come from nested sections, each of which
        // the DTO must return as non-null.
        featureSwitchEnabled = config.getFeatureSwitch().isEnabled();
        secondaryModeEnabled = config.isSecondaryModeEnabled();
        smartlockEnabled = config.getAuth().getSmartlock().isEnabled();
        amEnabled = config.getAuth().getAccountManager().isEnabled();
        authFeatureEnabled = config.getAuth().isFeatureEnabled();
        twoStepOptionEnabled = config.getAuth().getTwoStep().isOptionEnabled();
        codeAuthUrl = config.getAuth().getCodeAuthUrl();
        lightModeEnabled = config.isLightModeEnabled();
        // Domains and account types come from the same account manager subsection as amEnabled.
        // Both lists are stored as returned, and both are compared and hashed.
        accountManagerDomains = config.getAuth().getAccountManager().getDomains();
        accountTypesForSuggests = config.getAuth().getAccountManager().getAccountTypesForSuggests();
        providersInfo = config.getProvidersInfo();
        usingJsCalculatedHeight = config.isUsingJsCalculatedHeight();
        submitFormEnabled = config.isSubmitFormEnabled();
        jsHeightOptionEnabled = config.isJsHeightOptionEnabled();
        extendedOptionEnabled = config.isExtendedOptionEnabled();
        allowedRegistrationWithoutPhone = config.isAllowedRegistrationWithoutPhone();
        supplementaryOptionEnabled = config.isSupplementaryOptionEnabled();
        alternateOptionEnabled = config.isAlternateOptionEnabled();
        optionalValue = config.getOptionalValue();
        auxiliaryOptionEnabled = config.isAuxiliaryOptionEnabled();
        extraFeatureEnabled = config.isExtraFeatureEnabled();
        additionalFeatureEnabled = config.isAdditionalFeatureEnabled();
        // The metaThreads section feeds five fields here: the status resolver, the folder ids and
        // three flags. It also supplies metaThreadsEnabled further down.
        metaThreadsStatus = new DTOMetaThreadsStatusMapper().map(config.getMetaThreads());
        metaThreadsFolderIds = config.getMetaThreads().getFolderIds();
        metaThreadsNewCounterEnabled = config.getMetaThreads().isNewCounterEnabled();
        metaThreadsBoldDomainsEnabled = config.getMetaThreads().isBoldDomainsEnabled();
        metaThreadsOptionEnabled = config.getMetaThreads().isOptionEnabled();
        // Comes from the resources section, the same one drawables and strings were read from.
        resourcesOverridden = config.getResources().isOverridden();
        optionalFeatureEnabled = config.isOptionalFeatureEnabled();
        editModeTutorial = new DTOEditModeTutorialMapper().map(config.getEditModeTutorial());
        secondaryFeatureEnabled = config.isSecondaryFeatureEnabled();
        appSettingsSyncIntervals = new DTOAppSyncSettingsMapper().map(config.getAppSyncSettings());
        senderKarmaSettings = new DTOSenderKarmaSettings().map(config.getSenderKarma());
        oAuthButtonAppearance = new DTOAuthButtonMapper().map(config.getAuthButton());
        primaryValues = Collections.unmodifiableList(config.getPrimaryValues());
        tertiaryValues = Collections.unmodifiableList(config.getTertiaryValues());
        secondaryValues = Collections.unmodifiableList(config.getSecondaryValues());
        // The license date, first, second and third values all come from the license section; only
        // the date goes through a mapper.
        licenseDate = new DTOLicenseDateMapper().map(config.getLicense().getDate());
        licenseFirst = config.getLicense().getFirst();
        licenseSecond = config.getLicense().getSecond();
        licenseThird = config.getLicense().getThird();
        settingValue = config.getSettingValue();
        isRemoveAfterSpamEnabled = config.isRemoveAfterSpamEnabled();
        isRemoveAfterSpamGrantedByDefault = config.isRemoveAfterSpamGrantedByDefault();
        isRemoveAfterSpamNewslettersOnly = config.isRemoveAfterSpamNewslettersOnly();
        // Label, title and tag are read from the top-level DTO rather than from its config
        // section.
        configurationLabel = dtoConfiguration.getLabel();
        configurationTitle = dtoConfiguration.getTitle();
        configurationTag = dtoConfiguration.getTag();
        additionalSettingEnabled = config.isAdditionalSettingEnabled();
        cleanMasterUrl = config.getCleanMasterUrl();
        secondaryUrl = config.getSecondaryUrl();
        tertiaryUrl = config.getTertiaryUrl();
        onlineBonusUrl = config.getOnlineBonusUrl();
        themePickerUrl = config.getThemePickerUrl();
        paymentCenterSettings = new DTOPaymentCenterMapper().map(config.getPaymentCenter());
        restoreAccessUrl = config.getRestoreAccessUrl();
        paymentPlatesEnabled = config.isPaymentPlatesEnabled();
        // The same mapper type is applied to two separate lists, producing payFromLetterPlates and
        // payFromLetterPlatesSecond.
        payFromLetterPlates = new DTOPayFromLetterPlateMapper().map(config.getPayFromLetterPlates());
        payFromLetterPlatesSecond = new DTOPayFromLetterPlateMapper().map(config.getPayFromLetterPlatesSecond());
        redesignPaymentPlatesConfig = new DTORedesignPaymentPlatesMapper().map(config.getRedesignPaymentPlates());
        gibddPlateSkin = new DTOGibddPlateSkinMapper().map(config.getGibddPlateSkin());
        gibddPlateSkinText = config.getGibddPlateSkinText();
        gibddPlateSkinInt = config.getGibddPlateSkinInt();
        mailsListPaymentPlatesConfig = new DTOMailsListPaymentPlatesMapper().toPaymentPlatesConfig(config.getMailsListPaymentPlates());
        safetyVerificationEnabled = config.isSafetyVerificationEnabled();
        recaptchaEnabled = config.isRecaptchaEnabled();
        // Same boxed-Boolean handling as authTypeChangeEnabled: a null from the auth flow section
        // yields false. isOAuthEnabled and getOauthEnabled both return this one field.
        oauthEnabled = Boolean.TRUE.equals(config.getAuthFlow().getOauthEnabled());
        removeDialogShownInMailView = config.isRemoveDialogShownInMailView();
        // DTOPatternMapper is used three times: for the two auth suppression patterns here and for
        // customPattern below.
        existingLoginSuppressedOauth = new DTOPatternMapper().map(config.getAuth().getExistingLoginSuppressedOauth());
        newLoginSuppressedOauth = new DTOPatternMapper().map(config.getAuth().getNewLoginSuppressedOauth());
        pushConfigurationTypes = new DTOPushConfigurationMapper().map(config.getPushConfiguration());
        promoHighlightInfo = new DTOPromoHighlightMapper().map(config.getPromoHighlight());
        categoryChangeBehavior = new DTOCategoryChangeMapper().map(config.getCategoryChange());
        movePushSupported = config.isMovePushSupported();
        authExtraOptionEnabled = config.getAuth().isExtraOptionEnabled();
        customPattern = new DTOPatternMapper().map(config.getCustomPattern());
        extraSettingEnabled = config.isExtraSettingEnabled();
        optionalSettingEnabled = config.isOptionalSettingEnabled();
        // The app wall mapper takes storageProvider in addition to the sections.
        appWallSections = new DTOAppWallSectionsMapper(storageProvider).map(config.getAppWallSections());
        clickerSettings = new DTOClickerMapper().map(config.getClicker());
        sendHttpRequestAnalyticEventsFilter = new DTOSendHttpRequestAnalyticEventsFilterMapper().map(config);
        metaThreadMassOperationsConfig = new DTOMetaThreadMassOperationsMapper().toMetaThreadMassOperationsConfig(config.getMetaThreadMassOperations());
        // The any-folder section supplies its enabled flag and is then wrapped twice, once in a
        // with-unread adapter and once in a without-unread adapter. One DTOMassOperationsMapper
        // type thus produces both toolbar configurations.
        massOperationsAnyFolderEnabled = config.getMassOperationsAnyFolder().isEnabled();
        toggleEnabled = config.isToggleEnabled();
        auxiliarySettingEnabled = config.isAuxiliarySettingEnabled();
        calendarTodoConfig = new DTOCalendarTodoMapper().map(config.getCalendarTodo());
        massOperationsAnyFolderUnread = new DTOMassOperationsMapper().map(new DTOMassOperationsAnyFolderWithUnread(config.getMassOperationsAnyFolder()));
        massOperationsAnyFolderNoUnread = new DTOMassOperationsMapper().map(new DTOMassOperationsAnyFolderWithoutUnread(config.getMassOperationsAnyFolder()));
        fastReplyConfig = new DTOFastReplyMapper().map(config.getFastReply());
        alternateSettingEnabled = config.isAlternateSettingEnabled();
        requestPhonePermissions = config.isRequestPhonePermissions();
        notificationSmartReplies = new DTONotificationSmartReplyMapper().map(config.getNotificationSmartReplies());
        // The search section is handled exactly like the any-folder section: one flag, then two
        // wrapped mappings.
        massOperationsSearchEnabled = config.getMassOperationsSearch().isEnabled();
        massOperationsSearchUnread = new DTOMassOperationsMapper().map(new DTOMassOperationsSearchWithUnread(config.getMassOperationsSearch()));
        massOperationsSearchNoUnread = new DTOMassOperationsMapper().map(new DTOMassOperationsSearchWithoutUnread(config.getMassOperationsSearch()));
        quickActionsTutorial = new DTOQuickActionsTutorialMapper().map(config.getQuickActionsTutorial());
        threadViewActionMode = new DTOThreadViewActionModeMapper().map(config.getThreadViewActionMode());
        barActionsOrder = new DTOBarActionsMapper().map(config.getBarActions());
        supplementarySettingEnabled = config.isSupplementarySettingEnabled();
        glideCacheSizeKb = config.getGlideCacheSizeKb();
        // The last value taken from the metaThreads section, read after the other five.
        metaThreadsEnabled = config.getMetaThreads().isEnabled();
        shrinkAttachmentsLimitSizeMb = config.getShrinkAttachmentsLimitSizeMb();
        prefetchAttachmentsLimitSizeMb = config.getPrefetchAttachmentsLimitSizeMb();
        shrinkSoftModePeriodInDays = config.getShrinkSoftModePeriodInDays();
        // The notification promo mapper receives storageProvider and a new TimeUtils.Time
        // instance, not the timeProvider passed to this constructor. The enabled flag is read from
        // the same section on the next line.
        notificationPromoShowRule = new DTONotificationPromoPlateMapper(storageProvider, new TimeUtils.Time()).toShowRule(config.getNotificationPromoPlate());
        notificationPromoPlateEnabled = config.getNotificationPromoPlate().isEnabled();
        restoreAuthFlowConfig = new DTORestoreAuthFlowConfigMapper().map(config.getRestoreAuthFlow());
        libverifyPushesPassEnabled = config.isLibverifyPushesPassEnabled();
        packageCheckerItems = new DTOPackageCheckerItemMapper().map(config.getPackageChecker());
        agreementUrl = config.getAgreementUrl();
        complementarySettingEnabled = config.isComplementarySettingEnabled();
        promoteMenuItem = new DTOPromoteMenuItemMapper().map(config.getPromoteMenuItem());
        mailCloudSectionEnabled = config.isMailCloudSectionEnabled();
        // intValue() narrows the value before it is widened back into the long field.
        mCloudSpaceSyncPeriodInSeconds = config.getCloudSpaceSyncPeriodInSeconds().intValue();
        reminderConfiguration = new DTOLetterReminderConfigMapper().toReminderConfig(config.getLetterReminder());
        bonusOfflineSettings = new DTOBonusOfflineMapper().map(config.getBonusOffline());
        newMailClipboardConfig = new DTONewMailClipboardMapper().toNewMailClipboardConfig(config.getNewMailClipboard());
        pushCategoryMapper = new DTOPushCategoryMapper().map(config.getPushCategories());
        mLinksReplacementRules = new DTOLinksReplacementRulesMapper().toLinksReplacementRules(config.getLinksReplacementRules());
        mAppendingQueryParamsRules = new DTOAppendingQueryParamsRulesMapper().map(config.getAppendingQueryParamsRules());
        mailAppDeepLinks = new DTOMailAppDeepLinkMapper().toMailAppDeepLinks(config.getMailAppDeepLinks());
        appUpdateInfo = new DTOAppUpdateMapper().map(config.getAppUpdate());
        techStatConfig = new DTOTechStatConfigMapper().toTechStatConfig(config.getTechStat());
        welcomeLoginScreen = new DTOWelcomeLoginMapper().map(config.getWelcomeLogin());
        okHttpNetworkServiceEnabled = config.isOkHttpNetworkServiceEnabled();
        stringValues = config.getStringValues();
        spareSettingEnabled = config.isSpareSettingEnabled();
        longSetting = config.getLongSetting();
        reserveSettingEnabled = config.isReserveSettingEnabled();
        promoFeatureConfigs = new DTOPromoFeaturesMapper().map(config.getPromoFeatures());
        leelooDesign = new DTOLeelooDesignMapper().map(config.getLeelooDesign());
        userThemeData = new DTOUserThemeMapper().toUserThemeData(config.getUserTheme());
        furtherSettingEnabled = config.isFurtherSettingEnabled();
        // From here to googlePayPaymentPlatesConfig, most mappers again receive the whole config
        // instead of one subsection.
        emailToMyselfSuggestionsConfig = new DTOEmailToMyselfSuggestionMapper().map(config);
        newEmailPopupConfig = new DTONewEmailPopupMapper().toNewEmailPopupConfig(config);
        accountPopupConfig = new DTOAccountPopupMapper().map(config);
        toMyselfMetaThreadConfig = new DTOToMyselfMetathreadMapper().toMyselfMetaThreadConfig(config);
        mailsListAttachPreviewsConfig = new DTOMailsListAttachPreviewsMapper().toAttachPreviewsConfig(config);
        anotherSettingEnabled = config.isAnotherSettingEnabled();
        contactsExportConfig = new DTOContactsExportConfigMapper().map(config);
        prefetcherDelayConfig = new DTOPrefetcherDelayMapper().map(config);
        callsConfig = new DTOCallsConfigMapper().map(config.getCalls());
        callerIdentificationConfig = new DTOCallerIdentificationMapper().map(config.getCallerIdentification());
        googlePayPaymentPlatesConfig = new DTOGooglePayPaymentPlatesMapper().map(config);
        intSetting = config.getIntSetting();
        portal = new DTOPortalMapper().map(config.getPortal());
        usersLastSeenConfig = new DTOLastSeenConfigMapper().map(config.getLastSeen());
        additionalAppSizeTrackingConfig = new DTOAdditionalAppSizeTracking().map(config.getAdditionalAppSizeTracking());
        marusiaConfig = new DTOMarusiaConfigMapper().toMarusiaConfig(config.getMarusia());
        hmsMessageServicesEnabled = config.isHmsMessageServicesEnabled();
        webViewConfig = new DTOWebConfigMapper().toWebViewConfig(config.getWebView());
        callsPromoInContactsEnabled = config.isCallsPromoInContactsEnabled();
        pulseConfig = new DTOPulseConfigMapper().map(config.getPulse());
        // The last field assigned. Like pulseConfig, it is not part of equals, hashCode or
        // toString.
        searchConfig = new DTOSearchConfigMapper().map(config.getSearch());
    }

    /**
     * Builds a configuration from a new DTOConfigurationImpl and an empty raw-configuration list
     * by running the same constructor. It works only if DTOConfigurationImpl supplies non-null
     * objects for every section the constructor chains through.
     */
    public static MailAppConfiguration createDefault(StorageProvider storageProvider, TimeProvider timeProvider) {
        return new MailAppConfiguration(new DTOConfigurationImpl(), new ArrayList<>(), storageProvider, timeProvider);
    }

    @Override
    public long getLongSetting() {
        return longSetting;
    }

    @Override
    public boolean isReserveSettingEnabled() {
        return reserveSettingEnabled;
    }

    @Override
    public NewMailClipboardConfig getNewMailClipboardConfig() {
        return newMailClipboardConfig;
    }

    @Override
    public boolean isMetaThreadsEnabled() {
        return metaThreadsEnabled;
    }

    @Override
    public CategoryChangeBehavior getCategoryChangeBehavior() {
        return categoryChangeBehavior;
    }

    @Override
    public boolean isAuthFeatureEnabled() {
        return authFeatureEnabled;
    }

    @Override
    public boolean isMovePushSupported() {
        return movePushSupported;
    }

    @Override
    public Pattern getCustomPattern() {
        return customPattern;
    }

    @Override
    public ClickerSettings getClickerSettings() {
        return clickerSettings;
    }

    @Override
    public boolean isMassOperationsAnyFolderEnabled() {
        return massOperationsAnyFolderEnabled;
    }

    @Override
    public MassOperationToolBarConfiguration getMassOperationsAnyFolderWithUnread() {
        return massOperationsAnyFolderUnread;
    }

    @Override
    public MassOperationToolBarConfiguration getMassOperationsAnyFolderWithoutUnread() {
        return massOperationsAnyFolderNoUnread;
    }

    @Override
    public boolean isAlternateSettingEnabled() {
        return alternateSettingEnabled;
    }

    @Override
    public boolean isMassOperationsSearchEnabled() {
        return massOperationsSearchEnabled;
    }

    @Override
    public boolean isAuthExtraOptionEnabled() {
        return authExtraOptionEnabled;
    }

    @Override
    public MassOperationToolBarConfiguration getMassOperationsSearchWithUnread() {
        return massOperationsSearchUnread;
    }

    @Override
    public MassOperationToolBarConfiguration getMassOperationsSearchWithoutUnread() {
        return massOperationsSearchNoUnread;
    }

    @Override
    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    @Override
    public boolean isExtraSettingEnabled() {
        return extraSettingEnabled;
    }

    @Override
    public DTOConfiguration getDtoConfiguration() {
        return dtoConfiguration;
    }

    @Override
    public NotificationSmartReplies getNotificationSmartReplies() {
        return notificationSmartReplies;
    }

    @Override
    public TwoStepAuth getTwoStepAuth() {
        return twoStepAuth;
    }

    @Override
    public List<Pair<ConfigurationType, DTORawConfiguration>> getRawConfigurations() {
        return rawConfigurations;
    }

    @Override
    public List<PushConfigurationType> getPushConfigurationTypes() {
        return pushConfigurationTypes;
    }

    @Override
    public String getConfigurationTag() {
        return configurationTag;
    }

    @Override
    public String getConfigurationTitle() {
        return configurationTitle;
    }

    @Override
    public String getConfigurationLabel() {
        return configurationLabel;
    }

    /**
     * The configuration document's token.
     */
    @Override
    public String getAccessToken() {
        // Reads the token from dtoConfiguration on every call. The token is not stored in a field
        // and is left out of equals, hashCode and toString.
        return dtoConfiguration.getToken();
    }

    @Override
    public boolean isSmartlockEnabled() {
        return smartlockEnabled;
    }

    @Override
    public boolean isAmEnabled() {
        return amEnabled;
    }

    @Override
    public boolean isLightModeEnabled() {
        return lightModeEnabled;
    }

    @Override
    public boolean isAuxiliarySettingEnabled() {
        return auxiliarySettingEnabled;
    }

    @Override
    public DarkThemeConfig getDarkThemeConfig() {
        return darkThemeConfig;
    }

    @Override
    public FastReplyConfig getFastReplyConfig() {
        return fastReplyConfig;
    }

    @Override
    public List<String> getAccountManagerDomains() {
        return accountManagerDomains;
    }

    @Override
    public List<String> getAccountTypesForSuggests() {
        return accountTypesForSuggests;
    }

    @Override
    public int getLocalPushPeriodSeconds() {
        return localPushPeriodSeconds;
    }

    @Override
    public boolean isUnsubscribeEnabled() {
        return unsubscribeEnabled;
    }

    @Override
    public boolean isCheckFacebookInstalled() {
        return checkFacebookInstalled;
    }

    @Override
    public boolean isAuthOptionEnabled() {
        return authOptionEnabled;
    }

    @Override
    public boolean isAuthAdditionalOptionEnabled() {
        return authAdditionalOptionEnabled;
    }

    @Override
    public boolean isCrashlyticsEnabled() {
        return crashlyticsEnabled;
    }

    @Override
    public boolean isAppCenterEnabled() {
        return appCenterEnabled;
    }

    @Override
    public boolean isHockeyAppEnabled() {
        return hockeyAppEnabled;
    }

    @Override
    public boolean isAddContactFooterEnabled() {
        return addContactFooterEnabled;
    }

    @Override
    public boolean isOptionalFeatureEnabled() {
        return optionalFeatureEnabled;
    }

    @Override
    public int getIntSetting() {
        return intSetting;
    }

    @Override
    public List<LinksReplacementRule> getLinksReplacementRules() {
        return mLinksReplacementRules;
    }

    @Override
    public List<AppendingQueryParamsRule> getAppendingQueryParamsRules() {
        return mAppendingQueryParamsRules;
    }

    @Override
    public List<MailAppDeepLink> getMailAppDeepLinks() {
        return mailAppDeepLinks;
    }

    @Override
    public Collection<Plate> getPlates() {
        return plates;
    }

    @Override
    public Collection<StringResEntry> getStrings() {
        return strings;
    }

    @Override
    public Collection<DrawableResEntry> getDrawables() {
        return drawables;
    }

    @Override
    public StringsMemcache getDynamicStrings() {
        return dynamicStrings;
    }

    @Override
    public boolean isLibverifyEnabled() {
        return libverifyEnabled;
    }

    @Override
    public AdsManagement getAdsManagement() {
        return adsManagement;
    }

    @Override
    public String getBehaviorName() {
        return behaviorName;
    }

    @Override
    public boolean isCloudFlag() {
        return cloudFlag;
    }

    @Override
    public int getConnectionSamplingPeriodSeconds() {
        return connectionSamplingPeriodSeconds;
    }

    @Override
    public BandwidthConstants getBandwidthConstants() {
        return bandwidthConstants;
    }

    @Override
    public boolean isSecondaryModeEnabled() {
        return secondaryModeEnabled;
    }

    @Override
    public List<TaxiPlateConfig> getTaxiPlateConfigs() {
        return taxiPlateConfigs;
    }

    @Override
    public boolean isToggleEnabled() {
        return toggleEnabled;
    }

    @Override
    public boolean isLogsInCrashReportEnabled() {
        return logsInCrashReportEnabled;
    }

    @Override
    public boolean isMsgBodyAdBlockEnabled() {
        return msgBodyAdBlockEnabled;
    }

    @Override
    public boolean isUserDataRefreshEnabled() {
        return userDataRefreshEnabled;
    }

    @Override
    public boolean isAuthTypeChangeEnabled() {
        return authTypeChangeEnabled;
    }

    @Override
    public boolean isShrinkEnabled() {
        return shrinkEnabled;
    }

    @Override
    public Schedule getSchedule() {
        return this.schedule;
    }

    @Override
    public String getMinSupportedSbrowserVersion() {
        return minSupportedSbrowserVersion;
    }

    @Override
    public boolean isCloudUploadEnabled() {
        return this.cloudUploadEnabled;
    }

    @Override
    public boolean isMoneyTransferEnabled() {
        return moneyTransferEnabled;
    }

    @Override
    public boolean isRealSelectAllEnabled() {
        return realSelectAllEnabled;
    }

    @Override
    public boolean isBannerEnabled() {
        return bannerEnabled;
    }

    @Override
    public Collection<SoundKey> getSoundKeys() {
        return soundKeys;
    }

    /**
     * True exactly when the mapped set holds at least one key; an empty set gives false.
     */
    @Override
    public boolean hasSoundKeys() {
        return !soundKeys.isEmpty();
    }

    @Override
    public boolean isAnotherSettingEnabled() {
        return anotherSettingEnabled;
    }

    @Override
    public int getDrawerScrollAngle() {
        return drawerScrollAngle;
    }

    @Override
    public boolean isFirebasePerformanceEnabled() {
        return firebasePerformanceEnabled;
    }

    @Override
    public OAuthButtonAppearance getOAuthButtonAppearance() {
        return oAuthButtonAppearance;
    }

    @Override
    public boolean isPersonalDataProcessingDenialVisible() {
        return personalDataProcessingDenialVisible;
    }

    @Override
    public long getIssueTime() {
        return issueTime;
    }

    @Override
    public AmpConfig getAmpConfig() {
        return ampConfig;
    }

    @Override
    public boolean isWebviewMixedSourcesEnabled() {
        return webviewMixedSourcesEnabled;
    }

    @Override
    public List<String> getAdsSubscriptions() {
        return adsSubscriptions;
    }

    /**
     * The only method that reassigns a field after construction. issueTime feeds equals and
     * hashCode, so calling this on an instance held in a HashSet or used as a HashMap key leaves
     * it filed under its old hash.
     */
    public void setIssueTime(long issueTime) {
        this.issueTime = issueTime;
    }

    @Override
    public List<MailItemTransactionCategory> getTransactionCategories() {
        return transactionCategories;
    }

    /**
     * Returns the set built in the constructor itself. equals and hashCode read it, so changing
     * its contents changes both results.
     */
    @Override
    public Set<String> getEnabledAssertions() {
        return enabledAssertions;
    }

    @Override
    public List<ManufacturerItem> getNotificationManufacturers() {
        return notificationManufacturers;
    }

    @Override
    public Map<String, Pattern> getTrustedUrls() {
        return trustedUrls;
    }

    @Override
    public Map<String, InternalApiHandler> getInternalApiUrls() {
        return internalApiUrls;
    }

    @Override
    public List<StickersGroup> getStickers() {
        return stickers;
    }

    @Override
    public DKIMWarning getDkimWarning() {
        return dkimWarning;
    }

    @Override
    public String getDefaultDkimMoreUrl() {
        return defaultDkimMoreUrl;
    }

    @Override
    public boolean isBackendQuoteEnabled() {
        return backendQuoteEnabled;
    }

    /**
     * Widens the int field to long; the returned value always lies within the int range.
     */
    @Override
    public long getServerQuotationThreshold() {
        return serverQuotationThreshold;
    }

    @Override
    public boolean isOptionalSettingEnabled() {
        return optionalSettingEnabled;
    }

    @Override
    public boolean shouldRequestPhonePermissions() {
        return requestPhonePermissions;
    }

    @Override
    public TechStatConfig getTechStatConfig() {
        return techStatConfig;
    }

    @Override
    public PromoHighlightInfo getPromoHighlightInfo() {
        return promoHighlightInfo;
    }

    @Override
    public QuickActionsTutorial getQuickActionsTutorial() {
        return quickActionsTutorial;
    }

    @Override
    public AppSettingsSyncIntervals getAppSettingsSyncIntervals() {
        return appSettingsSyncIntervals;
    }

    @Override
    public List<Pattern> getSendHttpRequestAnalyticEventsFilter() {
        return sendHttpRequestAnalyticEventsFilter;
    }

    @Override
    public boolean isSupplementarySettingEnabled() {
        return supplementarySettingEnabled;
    }

    @Override
    public boolean isSmartReplyEnabled() {
        return smartReplyEnabled;
    }

    /**
     * Wraps the list in a new read-only view on each call. Callers cannot add or remove
     * distributors through it, but the view reflects the underlying field, which is what equals
     * and hashCode use.
     */
    @Override
    public List<Distributor> getDistributors() {
        return Collections.unmodifiableList(distributors);
    }

    @Override
    public int getGlideCacheSizeKb() {
        return glideCacheSizeKb;
    }

    @Override
    public int getShrinkAttachmentsLimitSizeMb() {
        return shrinkAttachmentsLimitSizeMb;
    }

    @Override
    public int getPrefetchAttachmentsLimitSizeMb() {
        return prefetchAttachmentsLimitSizeMb;
    }

    @Override
    public int getShrinkSoftModePeriodInDays() {
        return shrinkSoftModePeriodInDays;
    }

    @Override
    public CalendarTodoConfig getCalendarTodoConfig() {
        return calendarTodoConfig;
    }

    @Override
    public String getAgreementUrl() {
        return agreementUrl;
    }

    @Override
    public boolean isComplementarySettingEnabled() {
        return complementarySettingEnabled;
    }

    @Override
    public PromoteMenuItem getPromoteMenuItem() {
        return promoteMenuItem;
    }

    @Override
    public boolean isMailCloudSectionEnabled() {
        return mailCloudSectionEnabled;
    }

    @Override
    public long getCloudSpaceSyncPeriodInSeconds() {
        // Returns the long field, which only ever holds a value that passed through intValue() in
        // the constructor.
        return mCloudSpaceSyncPeriodInSeconds;
    }

    @Override
    public BonusOfflineSettings getBonusOfflineSettings() {
        return bonusOfflineSettings;
    }

    @Override
    public AppUpdateInfo getAppUpdateInfo() {
        return appUpdateInfo;
    }

    @Override
    public SocialLoginConfig getSocialLoginConfig() {
        return socialLoginConfig;
    }

    @Override
    public SenderKarmaSettings getSenderKarmaSettings() {
        return senderKarmaSettings;
    }

    @Override
    public List<AccountSettingsItem> getAccountSettings() {
        return accountSettings;
    }

    @Override
    public EmailToMyselfSuggestionsConfig getEmailToMyselfSuggestionsConfig() {
        return emailToMyselfSuggestionsConfig;
    }

    @Override
    public NewEmailPopupConfig getNewEmailPopupConfig() {
        return newEmailPopupConfig;
    }

    @Override
    public AccountPopupConfig getAccountPopupConfig() {
        return accountPopupConfig;
    }

    @Override
    public ToMyselfMetaThreadConfig getToMyselfMetaThreadConfig() {
        return toMyselfMetaThreadConfig;
    }

    @Override
    public MailsListAttachPreviewsConfig getMailsListAttachPreviewsConfig() {
        return mailsListAttachPreviewsConfig;
    }

    @Override
    public ContactsExportConfig getContactsExportConfig() {
        return contactsExportConfig;
    }

    @Override
    public PrefetcherDelayConfig getPrefetcherDelayConfig() {
        return prefetcherDelayConfig;
    }

    @Override
    public CallerIdentificationConfig getCallerIdentificationConfig() {
        return callerIdentificationConfig;
    }

    @Override
    public GooglePayPaymentPlatesConfig getGooglePayPaymentPlatesConfig() {
        return googlePayPaymentPlatesConfig;
    }

    @Override
    public AdditionalAppSizeTrackingConfig getAdditionalAppSizeTrackingConfig() {
        return additionalAppSizeTrackingConfig;
    }

    @Override
    public boolean isHmsMessageServicesEnabled() {
        return hmsMessageServicesEnabled;
    }

    @Override
    public boolean isCallsPromoInContactsEnabled() {
        return callsPromoInContactsEnabled;
    }

    @Override
    public WebViewConfig getWebViewConfig() {
        return webViewConfig;
    }

    @Override
    public MarusiaConfig getMarusiaConfig() {
        return marusiaConfig;
    }

    @Override
    public CallsConfig getCallsConfig() {
        return callsConfig;
    }

    @Override
    public String getProvidersInfo() {
        return providersInfo;
    }

    @Override
    public boolean isUsingJsCalculatedHeight() {
        return usingJsCalculatedHeight;
    }

    @Override
    public boolean isExtraFeatureEnabled() {
        return extraFeatureEnabled;
    }

    @Override
    public boolean isSubmitFormEnabled() {
        return submitFormEnabled;
    }

    @Override
    public boolean isRecaptchaEnabled() {
        return recaptchaEnabled;
    }

    @Override
    public boolean isOAuthEnabled() {
        return oauthEnabled;
    }

    /**
     * Returns the same field as isOAuthEnabled, so the two accessors always agree.
     */
    @Override
    public boolean getOauthEnabled() {
        return oauthEnabled;
    }

    @Override
    public boolean isJsHeightOptionEnabled() {
        return jsHeightOptionEnabled;
    }

    @Override
    public boolean isExtendedOptionEnabled() {
        return extendedOptionEnabled;
    }

    @Override
    public boolean isAllowedRegistrationWithoutPhone() {
        return allowedRegistrationWithoutPhone;
    }

    @Override
    public boolean isSupplementaryOptionEnabled() {
        return supplementaryOptionEnabled;
    }

    @Override
    public boolean isAlternateOptionEnabled() {
        return alternateOptionEnabled;
    }

    @Override
    public String getOptionalValue() {
        return optionalValue;
    }

    @Override
    public boolean isAdditionalFeatureEnabled() {
        return additionalFeatureEnabled;
    }

    @Override
    public boolean isResourcesOverridden() {
        return resourcesOverridden;
    }

    @Override
    public boolean isPaymentPlatesEnabled() {
        return paymentPlatesEnabled;
    }

    @Override
    public boolean isFeatureSwitchEnabled() {
        return featureSwitchEnabled;
    }

    @Override
    public List<PayFromLetterPlate> getPayFromLetterPlates() {
        return payFromLetterPlates;
    }

    @Override
    public List<PayFromLetterPlate> getPayFromLetterPlatesSecond() {
        return payFromLetterPlatesSecond;
    }

    @Override
    public RedesignPaymentPlatesConfig getRedesignPaymentPlatesConfig() {
        return redesignPaymentPlatesConfig;
    }

    @Override
    public GibddPlateSkin getGibddPlateSkin() {
        return gibddPlateSkin;
    }

    @Override
    public String getGibddPlateSkinText() {
        return gibddPlateSkinText;
    }

    @Override
    public int getGibddPlateSkinInt() {
        return gibddPlateSkinInt;
    }

    @Override
    public MailsListPaymentPlatesConfig getMailsListPaymentPlatesConfig() {
        return mailsListPaymentPlatesConfig;
    }

    /**
     * Delegates to the resolver built from the metaThreads section, so the status is worked out
     * per thread id on each call rather than stored. It needs a non-null resolver.
     */
    @Override
    public MetaThreadStatus getMetaThreadStatus(String threadId) {
        return metaThreadsStatus.resolveStatus(threadId);
    }

    @Override
    public List<Long> getMetaThreadsFolderIds() {
        return metaThreadsFolderIds;
    }

    @Override
    public boolean isMetaThreadsNewCounterEnabled() {
        return metaThreadsNewCounterEnabled;
    }

    @Override
    public EditModeTutorial getEditModeTutorial() {
        return editModeTutorial;
    }

    @Override
    public boolean isMetaThreadsBoldDomainsEnabled() {
        return metaThreadsBoldDomainsEnabled;
    }

    @Override
    public MetaThreadMassOperationsConfig getMetaThreadMassOperationsConfig() {
        return metaThreadMassOperationsConfig;
    }

    /**
     * A null stored date comes back as null, so callers must check for it. Otherwise each call
     * returns a separate clone with the same time value.
     */
    @Override
    public Date getLicenseDate() {
        // defensive copy, Date is mutable
        return licenseDate != null ? (Date) licenseDate.clone() : null;
    }

    @Override
    public QrAuthConfig getQrAuthConfig() {
        return qrAuthConfig;
    }

    @Override
    public String getLicenseSecond() {
        return licenseSecond;
    }

    @Override
    public String getLicenseFirst() {
        return licenseFirst;
    }

    @Override
    public String getLicenseThird() {
        return licenseThird;
    }

    @Override
    public long getSettingValue() {
        return settingValue;
    }

    @Override
    public List<String> getStringValues() {
        return stringValues;
    }

    @Override
    public boolean isRemoveAfterSpamEnabled() {
        return isRemoveAfterSpamEnabled;
    }

    @Override
    public boolean isRemoveAfterSpamGrantedByDefault() {
        return isRemoveAfterSpamGrantedByDefault;
    }

    @Override
    public boolean isRemoveAfterSpamNewslettersOnly() {
        return isRemoveAfterSpamNewslettersOnly;
    }

    @Override
    public boolean isAdditionalSettingEnabled() {
        return additionalSettingEnabled;
    }

    @Override
    public String getCleanMasterUrl() {
        return cleanMasterUrl;
    }

    @Override
    public String getSecondaryUrl() {
        return secondaryUrl;
    }

    @Override
    public String getTertiaryUrl() {
        return tertiaryUrl;
    }

    @Override
    public String getOnlineBonusUrl() {
        return onlineBonusUrl;
    }

    @Override
    public String getThemePickerUrl() {
        return themePickerUrl;
    }

    @Override
    public PaymentCenterSettings getPaymentCenterSettings() {
        return paymentCenterSettings;
    }

    @Override
    public boolean isSafetyVerificationEnabled() {
        return safetyVerificationEnabled;
    }

    @Override
    public boolean isRemoveDialogShownInMailView() {
        return removeDialogShownInMailView;
    }

    @Override
    public String getRestoreAccessUrl() {
        return restoreAccessUrl;
    }

    /**
     * The accounts the add-phone address is for: the configuration has no add-phone section, so
     * none (a pattern that matches no login).
     */
    @Override
    public Pattern getAddPhoneAccountPattern() {
        // (?!) is an empty negative lookahead, which fails at every position, so find() and
        // matches() return false for every input, including an empty string. A new Pattern is
        // compiled on every call.
        return Pattern.compile("(?!)");
    }

    @Override
    public List<AppWallSection> getAppWallSections() {
        return appWallSections;
    }

    @Override
    public Pattern getExistingLoginSuppressedOauth() {
        return existingLoginSuppressedOauth;
    }

    @Override
    public Pattern getNewLoginSuppressedOauth() {
        return newLoginSuppressedOauth;
    }

    @Override
    public WelcomeLoginScreen getWelcomeLoginScreen() {
        return welcomeLoginScreen;
    }

    @Override
    public LeelooDesign getLeelooDesign() {
        return leelooDesign;
    }

    @Override
    public UserThemeData getUserThemeData() {
        return userThemeData;
    }

    @Override
    public ThreadViewActionMode getThreadViewActionMode() {
        return threadViewActionMode;
    }

    @Override
    public Map<BarPlace, BarActionsOrder> getBarActionsOrder() {
        return barActionsOrder;
    }

    @Override
    public boolean isMetaThreadsOptionEnabled() {
        return metaThreadsOptionEnabled;
    }

    @Override
    public ShowRule getNotificationPromoShowRule() {
        return notificationPromoShowRule;
    }

    @Override
    public boolean isNotificationPromoPlateEnabled() {
        return notificationPromoPlateEnabled;
    }

    @Override
    public RestoreAuthFlowConfig getRestoreAuthFlowConfig() {
        return restoreAuthFlowConfig;
    }

    @Override
    public boolean isLibverifyPushesPassEnabled() {
        return libverifyPushesPassEnabled;
    }

    @Override
    public List<PackageCheckerItem> getPackageCheckerItems() {
        return packageCheckerItems;
    }

    @Override
    public PushCategoryMapper getPushCategoryMapper() {
        return pushCategoryMapper;
    }

    @Override
    public boolean isOkHttpNetworkServiceEnabled() {
        return okHttpNetworkServiceEnabled;
    }

    @Override
    public List<PromoFeatureConfig> getPromoFeatureConfigs() {
        return promoFeatureConfigs;
    }

    @Override
    public ReminderConfiguration getReminderConfiguration() {
        return reminderConfiguration;
    }

    @Override
    public boolean isFurtherSettingEnabled() {
        return furtherSettingEnabled;
    }

    @Override
    public Portal getPortal() {
        return portal;
    }

    @Override
    public UsersLastSeenConfig getUsersLastSeenConfig() {
        return usersLastSeenConfig;
    }

    /**
     * Compares a fixed subset of fields one by one and returns false at the first difference.
     * Fields outside that subset, such as stickers, licenseDate, internalApiUrls and the
     * configuration label, title and tag, never affect the result. Object fields are dereferenced
     * without null checks except cleanMasterUrl, restoreAccessUrl and jsonRepresentation. A null
     * in any other object field of this instance therefore makes the call throw
     * NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        // Same reference: equal at once, with no field comparisons.
        if (this == o) {
            return true;
        }
        // getClass() is used instead of instanceof, so an instance of a subclass never equals a
        // MailAppConfiguration. This keeps the relation symmetric across the hierarchy.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MailAppConfiguration that = (MailAppConfiguration) o;

        // Primitive flags and numbers are compared with != and most object fields with equals. The
        // order only decides which difference is found first, not the result.
        if (localPushPeriodSeconds != that.localPushPeriodSeconds) {
            return false;
        }
        if (unsubscribeEnabled != that.unsubscribeEnabled) {
            return false;
        }
        if (checkFacebookInstalled != that.checkFacebookInstalled) {
            return false;
        }
        if (addContactFooterEnabled != that.addContactFooterEnabled) {
            return false;
        }
        if (libverifyEnabled != that.libverifyEnabled) {
            return false;
        }
        if (resourcesOverridden != that.resourcesOverridden) {
            return false;
        }
        if (connectionSamplingPeriodSeconds != that.connectionSamplingPeriodSeconds) {
            return false;
        }
        if (logsInCrashReportEnabled != that.logsInCrashReportEnabled) {
            return false;
        }
        if (msgBodyAdBlockEnabled != that.msgBodyAdBlockEnabled) {
            return false;
        }
        if (userDataRefreshEnabled != that.userDataRefreshEnabled) {
            return false;
        }
        if (shrinkEnabled != that.shrinkEnabled) {
            return false;
        }
        if (cloudUploadEnabled != that.cloudUploadEnabled) {
            return false;
        }
        if (moneyTransferEnabled != that.moneyTransferEnabled) {
            return false;
        }
        if (realSelectAllEnabled != that.realSelectAllEnabled) {
            return false;
        }
        if (drawerScrollAngle != that.drawerScrollAngle) {
            return false;
        }
        if (firebasePerformanceEnabled != that.firebasePerformanceEnabled) {
            return false;
        }
        if (outDatePeriod != that.outDatePeriod) {
            return false;
        }
        if (personalDataProcessingDenialVisible != that.personalDataProcessingDenialVisible) {
            return false;
        }
        // ampConfig is dereferenced directly, so this instance's value must be non-null.
        if (!ampConfig.equals(that.ampConfig)) {
            return false;
        }
        if (webviewMixedSourcesEnabled != that.webviewMixedSourcesEnabled) {
            return false;
        }
        if (backendQuoteEnabled != that.backendQuoteEnabled) {
            return false;
        }
        if (serverQuotationThreshold != that.serverQuotationThreshold) {
            return false;
        }
        if (smartReplyEnabled != that.smartReplyEnabled) {
            return false;
        }
        if (smartlockEnabled != that.smartlockEnabled) {
            return false;
        }
        if (amEnabled != that.amEnabled) {
            return false;
        }
        if (lightModeEnabled != that.lightModeEnabled) {
            return false;
        }
        // Issue time is compared, so setIssueTime on one of two otherwise identical instances
        // makes them unequal.
        if (issueTime != that.issueTime) {
            return false;
        }
        if (submitFormEnabled != that.submitFormEnabled) {
            return false;
        }
        // Collections are compared through their own equals. Whether element order counts depends
        // on the concrete collection type each mapper returned.
        if (!plates.equals(that.plates)) {
            return false;
        }
        if (!strings.equals(that.strings)) {
            return false;
        }
        if (!drawables.equals(that.drawables)) {
            return false;
        }
        if (!dynamicStrings.equals(that.dynamicStrings)) {
            return false;
        }
        // Compared by reference with !=, so adsManagement matches only when both instances hold
        // the very same object. dkimWarning is checked the same way below.
        if (adsManagement != that.adsManagement) {
            return false;
        }
        if (!bandwidthConstants.equals(that.bandwidthConstants)) {
            return false;
        }
        if (!transactionCategories.equals(that.transactionCategories)) {
            return false;
        }
        if (!schedule.equals(that.schedule)) {
            return false;
        }
        if (!enabledAssertions.equals(that.enabledAssertions)) {
            return false;
        }
        if (!trustedUrls.equals(that.trustedUrls)) {
            return false;
        }
        if (dkimWarning != that.dkimWarning) {
            return false;
        }
        if (!soundKeys.equals(that.soundKeys)) {
            return false;
        }
        if (!distributors.equals(that.distributors)) {
            return false;
        }
        if (!behaviorName.equals(that.behaviorName)) {
            return false;
        }
        if (!minSupportedSbrowserVersion.equals(that.minSupportedSbrowserVersion)) {
            return false;
        }
        // This form tolerates null: two nulls are equal, and null against a value is not.
        // restoreAccessUrl on the next check uses the same form.
        if (cleanMasterUrl != null ? !cleanMasterUrl.equals(that.cleanMasterUrl) : that.cleanMasterUrl != null) {
            return false;
        }
        if (restoreAccessUrl != null ? !restoreAccessUrl.equals(that.restoreAccessUrl) : that.restoreAccessUrl != null) {
            return false;
        }
        if (!adsSubscriptions.equals(that.adsSubscriptions)) {
            return false;
        }
        if (!defaultDkimMoreUrl.equals(that.defaultDkimMoreUrl)) {
            return false;
        }
        if (!accountManagerDomains.equals(that.accountManagerDomains)) {
            return false;
        }
        if (!accountTypesForSuggests.equals(that.accountTypesForSuggests)) {
            return false;
        }
        if (usingJsCalculatedHeight != that.usingJsCalculatedHeight) {
            return false;
        }
        if (movePushSupported != that.movePushSupported) {
            return false;
        }
        if (jsHeightOptionEnabled != that.jsHeightOptionEnabled) {
            return false;
        }
        if (extendedOptionEnabled != that.extendedOptionEnabled) {
            return false;
        }
        if (!editModeTutorial.equals(that.editModeTutorial)) {
            return false;
        }
        if (allowedRegistrationWithoutPhone != that.allowedRegistrationWithoutPhone) {
            return false;
        }
        if (!metaThreadsFolderIds.equals(that.metaThreadsFolderIds)) {
            return false;
        }
        if (metaThreadsNewCounterEnabled != that.metaThreadsNewCounterEnabled) {
            return false;
        }
        if (metaThreadsBoldDomainsEnabled != that.metaThreadsBoldDomainsEnabled) {
            return false;
        }
        if (safetyVerificationEnabled != that.safetyVerificationEnabled) {
            return false;
        }
        if (removeDialogShownInMailView != that.removeDialogShownInMailView) {
            return false;
        }
        if (recaptchaEnabled != that.recaptchaEnabled) {
            return false;
        }
        if (oauthEnabled != that.oauthEnabled) {
            return false;
        }
        if (!existingLoginSuppressedOauth.pattern().equals(that.existingLoginSuppressedOauth.pattern())) {
            return false;
        }
        if (!newLoginSuppressedOauth.pattern().equals(that.newLoginSuppressedOauth.pattern())) {
            return false;
        }
        if (!notificationManufacturers.equals(that.notificationManufacturers)) {
            return false;
        }
        if (requestPhonePermissions != that.requestPhonePermissions) {
            return false;
        }
        if (!quickActionsTutorial.equals(that.quickActionsTutorial)) {
            return false;
        }
        if (!packageCheckerItems.equals(that.packageCheckerItems)) {
            return false;
        }
        if (!sendHttpRequestAnalyticEventsFilter.equals(that.sendHttpRequestAnalyticEventsFilter)) {
            return false;
        }
        if (!payFromLetterPlates.equals(that.payFromLetterPlates)) {
            return false;
        }
        if (!gibddPlateSkin.equals(that.gibddPlateSkin)) {
            return false;
        }
        if (glideCacheSizeKb != that.glideCacheSizeKb) {
            return false;
        }
        if (shrinkAttachmentsLimitSizeMb != that.shrinkAttachmentsLimitSizeMb) {
            return false;
        }
        if (prefetchAttachmentsLimitSizeMb != that.prefetchAttachmentsLimitSizeMb) {
            return false;
        }
        if (shrinkSoftModePeriodInDays != that.shrinkSoftModePeriodInDays) {
            return false;
        }
        if (libverifyPushesPassEnabled != that.libverifyPushesPassEnabled) {
            return false;
        }
        if (okHttpNetworkServiceEnabled != that.okHttpNetworkServiceEnabled) {
            return false;
        }
        if (mailCloudSectionEnabled != that.mailCloudSectionEnabled) {
            return false;
        }
        if (mCloudSpaceSyncPeriodInSeconds != that.mCloudSpaceSyncPeriodInSeconds) {
            return false;
        }
        if (!mLinksReplacementRules.equals(that.mLinksReplacementRules)) {
            return false;
        }
        if (!mailAppDeepLinks.equals(that.mailAppDeepLinks)) {
            return false;
        }
        if (!bonusOfflineSettings.equals(that.bonusOfflineSettings)) {
            return false;
        }
        if (!appUpdateInfo.equals(that.appUpdateInfo)) {
            return false;
        }
        if (crashlyticsEnabled != that.crashlyticsEnabled) {
            return false;
        }
        if (appCenterEnabled != that.appCenterEnabled) {
            return false;
        }
        if (hockeyAppEnabled != that.hockeyAppEnabled) {
            return false;
        }
        if (!promoFeatureConfigs.equals(that.promoFeatureConfigs)) {
            return false;
        }
        if (!callsConfig.equals(that.callsConfig)) {
            return false;
        }
        if (!contactsExportConfig.equals(that.contactsExportConfig)) {
            return false;
        }
        if (!callerIdentificationConfig.equals(that.callerIdentificationConfig)) {
            return false;
        }
        if (intSetting != that.intSetting) {
            return false;
        }
        if (!marusiaConfig.equals(that.marusiaConfig)) {
            return false;
        }
        if (hmsMessageServicesEnabled != that.hmsMessageServicesEnabled) {
            return false;
        }
        if (!webViewConfig.equals(that.webViewConfig)) {
            return false;
        }
        if (callsPromoInContactsEnabled != that.callsPromoInContactsEnabled) {
            return false;
        }
        if (!providersInfo.equals(that.providersInfo)) {
            return false;
        }
        if (!portal.equals(that.portal)) {
            return false;
        }
        if (!usersLastSeenConfig.equals(that.usersLastSeenConfig)) {
            return false;
        }
        // The final check returns its result directly. It is true when both are null or both hold
        // equal strings, so null against null is true and null against any string is false.
        return jsonRepresentation != null ? jsonRepresentation.equals(that.jsonRepresentation) : that.jsonRepresentation == null;
    }

    /**
     * Folds fields with the 31-multiplier scheme: it starts with plates' hash, then sets result =
     * 31 * result + fieldHash for each further field, in int arithmetic that wraps on overflow. It
     * draws on the same fields equals compares, so equal instances hash alike. For example, a
     * result of 2 followed by a true flag gives 31 * 2 + 1 = 63.
     */
    @Override
    public int hashCode() {
        int result = plates.hashCode();
        result = 31 * result + strings.hashCode();
        result = 31 * result + drawables.hashCode();
        result = 31 * result + dynamicStrings.hashCode();
        result = 31 * result + adsManagement.hashCode();
        result = 31 * result + bandwidthConstants.hashCode();
        result = 31 * result + transactionCategories.hashCode();
        result = 31 * result + schedule.hashCode();
        result = 31 * result + enabledAssertions.hashCode();
        result = 31 * result + trustedUrls.hashCode();
        result = 31 * result + dkimWarning.hashCode();
        result = 31 * result + soundKeys.hashCode();
        result = 31 * result + distributors.hashCode();
        result = 31 * result + localPushPeriodSeconds;
        // Booleans contribute 1 for true and 0 for false; int fields such as
        // localPushPeriodSeconds contribute their own value.
        result = 31 * result + (unsubscribeEnabled ? 1 : 0);
        result = 31 * result + (checkFacebookInstalled ? 1 : 0);
        result = 31 * result + (addContactFooterEnabled ? 1 : 0);
        result = 31 * result + (libverifyEnabled ? 1 : 0);
        result = 31 * result + (resourcesOverridden ? 1 : 0);
        result = 31 * result + behaviorName.hashCode();
        result = 31 * result + connectionSamplingPeriodSeconds;
        result = 31 * result + (logsInCrashReportEnabled ? 1 : 0);
        result = 31 * result + (msgBodyAdBlockEnabled ? 1 : 0);
        result = 31 * result + (userDataRefreshEnabled ? 1 : 0);
        result = 31 * result + (shrinkEnabled ? 1 : 0);
        result = 31 * result + minSupportedSbrowserVersion.hashCode();
        // A null URL contributes 0, matching equals, which treats two nulls as equal.
        result = 31 * result + (cleanMasterUrl != null ? cleanMasterUrl.hashCode() : 0);
        result = 31 * result + (restoreAccessUrl != null ? restoreAccessUrl.hashCode() : 0);
        result = 31 * result + (cloudUploadEnabled ? 1 : 0);
        result = 31 * result + (moneyTransferEnabled ? 1 : 0);
        result = 31 * result + (realSelectAllEnabled ? 1 : 0);
        result = 31 * result + drawerScrollAngle;
        result = 31 * result + (firebasePerformanceEnabled ? 1 : 0);
        result = 31 * result + outDatePeriod;
        result = 31 * result + (personalDataProcessingDenialVisible ? 1 : 0);
        result = 31 * result + ampConfig.hashCode();
        result = 31 * result + (webviewMixedSourcesEnabled ? 1 : 0);
        result = 31 * result + adsSubscriptions.hashCode();
        result = 31 * result + defaultDkimMoreUrl.hashCode();
        result = 31 * result + (backendQuoteEnabled ? 1 : 0);
        result = 31 * result + serverQuotationThreshold;
        result = 31 * result + (smartReplyEnabled ? 1 : 0);
        result = 31 * result + (smartlockEnabled ? 1 : 0);
        result = 31 * result + (amEnabled ? 1 : 0);
        result = 31 * result + (lightModeEnabled ? 1 : 0);
        result = 31 * result + (movePushSupported ? 1 : 0);
        result = 31 * result + (submitFormEnabled ? 1 : 0);
        result = 31 * result + accountManagerDomains.hashCode();
        result = 31 * result + accountTypesForSuggests.hashCode();
        // A long is folded by XORing its high and low halves and keeping the low 32 bits. For
        // issueTime 0x100000002, the high half 1 XOR the value gives 0x100000003, whose int cast
        // is 3.
        result = 31 * result + (int) (issueTime ^ (issueTime >>> 32));
        // A null jsonRepresentation adds 0, matching the null handling in equals.
        result = 31 * result + (jsonRepresentation != null ? jsonRepresentation.hashCode() : 0);
        result = 31 * result + providersInfo.hashCode();
        result = 31 * result + (usingJsCalculatedHeight ? 1 : 0);
        result = 31 * result + (jsHeightOptionEnabled ? 1 : 0);
        result = 31 * result + (extendedOptionEnabled ? 1 : 0);
        result = 31 * result + editModeTutorial.hashCode();
        result = 31 * result + (allowedRegistrationWithoutPhone ? 1 : 0);
        result = 31 * result + metaThreadsFolderIds.hashCode();
        result = 31 * result + (metaThreadsNewCounterEnabled ? 1 : 0);
        result = 31 * result + (metaThreadsBoldDomainsEnabled ? 1 : 0);
        result = 31 * result + (safetyVerificationEnabled ? 1 : 0);
        result = 31 * result + (removeDialogShownInMailView ? 1 : 0);
        result = 31 * result + (recaptchaEnabled ? 1 : 0);
        result = 31 * result + (oauthEnabled ? 1 : 0);
        // Hashes the pattern source text, which matches equals comparing pattern() strings.
        result = 31 * result + existingLoginSuppressedOauth.pattern().hashCode();
        result = 31 * result + newLoginSuppressedOauth.pattern().hashCode();
        result = 31 * result + notificationManufacturers.hashCode();
        result = 31 * result + (requestPhonePermissions ? 1 : 0);
        result = 31 * result + payFromLetterPlates.hashCode();
        result = 31 * result + gibddPlateSkin.hashCode();
        result = 31 * result + quickActionsTutorial.hashCode();
        result = 31 * result + packageCheckerItems.hashCode();
        result = 31 * result + sendHttpRequestAnalyticEventsFilter.hashCode();
        result = 31 * result + glideCacheSizeKb;
        result = 31 * result + shrinkAttachmentsLimitSizeMb;
        result = 31 * result + prefetchAttachmentsLimitSizeMb;
        result = 31 * result + shrinkSoftModePeriodInDays;
        result = 31 * result + (libverifyPushesPassEnabled ? 1 : 0);
        result = 31 * result + (mailCloudSectionEnabled ? 1 : 0);
        result = 31 * result + (okHttpNetworkServiceEnabled ? 1 : 0);
        // Same long fold as issueTime. For -1, the shifted value is 0x00000000FFFFFFFF, the XOR is
        // 0xFFFFFFFF00000000, and the int cast gives 0.
        result = 31 * result + (int) (mCloudSpaceSyncPeriodInSeconds ^ (mCloudSpaceSyncPeriodInSeconds >>> 32));
        result = 31 * result + mLinksReplacementRules.hashCode();
        result = 31 * result + mailAppDeepLinks.hashCode();
        result = 31 * result + bonusOfflineSettings.hashCode();
        result = 31 * result + appUpdateInfo.hashCode();
        result = 31 * result + (crashlyticsEnabled ? 1 : 0);
        result = 31 * result + (appCenterEnabled ? 1 : 0);
        result = 31 * result + (hockeyAppEnabled ? 1 : 0);
        result = 31 * result + promoFeatureConfigs.hashCode();
        result = 31 * result + contactsExportConfig.hashCode();
        result = 31 * result + callsConfig.hashCode();
        result = 31 * result + callerIdentificationConfig.hashCode();
        result = 31 * result + intSetting;
        result = 31 * result + marusiaConfig.hashCode();
        result = 31 * result + portal.hashCode();
        result = 31 * result + usersLastSeenConfig.hashCode();
        result = 31 * result + (hmsMessageServicesEnabled ? 1 : 0);
        result = 31 * result + webViewConfig.hashCode();
        result = 31 * result + (callsPromoInContactsEnabled ? 1 : 0);
        // The accumulated hash of all folded fields.
        return result;
    }

    /**
     * Builds a one-line debug dump of many but not all fields, including some that equals ignores,
     * such as stickers and codeAuthUrl. Labels mostly carry an m prefix and need not match field
     * names. For example, localPushPeriodSeconds appears as mLocalPushedFetchPeriodSeconds and
     * transactionCategories as mTransactionCategoriesForSearch, so search logs by label. Lists
     * printed through toArray() must be non-null.
     */
    @Override
    public String toString() {
        // A single string concatenation. A few entries call getters such as isSubmitFormEnabled,
        // which return the same stored fields, so the output still reflects the field values.
        return "MailAppConfiguration{" +
                "mPlates=" + plates +
                ", mStrings=" + strings +
                ", mDrawables=" + drawables +
                ", mDynamicStrings=" + dynamicStrings +
                ", mAllowedAdsManagement=" + adsManagement +
                ", mBandwidthConstants=" + bandwidthConstants +
                ", mTransactionCategoriesForSearch=" + TextUtils.join(",", transactionCategories) +
                ", mSchedule=" + schedule +
                ", mEnabledAssertions=" + enabledAssertions +
                ", mTrustedUrls=" + trustedUrls +
                ", mStickers=" + stickers +
                ", mDKIMWarning=" + dkimWarning +
                ", mSoundKeys=" + soundKeys +
                ", mDistributors=" + distributors +
                ", mLocalPushedFetchPeriodSeconds=" + localPushPeriodSeconds +
                ", mUnsubscribeEnabled=" + unsubscribeEnabled +
                ", mCheckFacebookInstalled=" + checkFacebookInstalled +
                ", mAddContactFooterEnabled=" + addContactFooterEnabled +
                ", mLibverifyEnabled=" + libverifyEnabled +
                ", mIsResourcesOverridden=" + resourcesOverridden +
                ", mBehaviorName='" + behaviorName + '\'' +
                ", mConnectionSamplingPeriodSeconds=" + connectionSamplingPeriodSeconds +
                ", mLogsInCrashReportEnabled=" + logsInCrashReportEnabled +
                ", mMsgBodyAdBlockEnabled=" + msgBodyAdBlockEnabled +
                ", mUserDataRefreshEnabled=" + userDataRefreshEnabled +
                ", mShrinkEnabled=" + shrinkEnabled +
                ", mMinSupportedSbrowserVersion='" + minSupportedSbrowserVersion + '\'' +
                ", mCloudUploadEnabled=" + cloudUploadEnabled +
                ", mMoneyTransferEnabled=" + moneyTransferEnabled +
                ", mRealSelectAllEnabled=" + realSelectAllEnabled +
                ", mDrawerScrollAngle=" + drawerScrollAngle +
                ", mFirebasePerformanceEnabled=" + firebasePerformanceEnabled +
                ", mOutDatePeriod=" + outDatePeriod +
                ", mPersonalDataProcessingDenialVisible=" + personalDataProcessingDenialVisible +
                ", mAmpConfig=" + ampConfig +
                ", mWebviewMixedSourcesEnabled=" + webviewMixedSourcesEnabled +
                ", mAdsSubscriptions=" + adsSubscriptions +
                ", mDefaultDkimMoreUrl='" + defaultDkimMoreUrl + '\'' +
                ", mBackendQuoteEnabled=" + backendQuoteEnabled +
                ", mServerQuotationTrashold=" + serverQuotationThreshold +
                ", mSmartReplyEnabled=" + smartReplyEnabled +
                ", mSmartlockEnabled=" + smartlockEnabled +
                ", mAmEnabled=" + amEnabled +
                ", mIsLightModeEnabled=" + lightModeEnabled +
                ", mAccountManagerDomains=" + accountManagerDomains +
                ", mAccountTypesForSuggests=" + accountTypesForSuggests +
                ", mIssueTime=" + issueTime +
                ", mJsonRepresentation='" + jsonRepresentation + '\'' +
                ", mProvidersInfo='" + providersInfo + '\'' +
                ", mMetaThreadStatus=" + metaThreadsStatus +
                ", mMetaThreadsFolderId" + metaThreadsFolderIds +
                ", mIsMetaThreadsNewCounterEnabled=" + metaThreadsNewCounterEnabled +
                ", mEditModeTutorial=" + editModeTutorial +
                ", mIsMetaThreadsBoldDomainsEnabled=" + metaThreadsBoldDomainsEnabled +
                ", submitFormEnabled=" + isSubmitFormEnabled() +
                ", mIsUsingJsCalculatedHeight=" + isUsingJsCalculatedHeight() +
                ", mIsUsingJsCalculatedHeight=" + isJsHeightOptionEnabled() +
                ", mIsAllowedRegistrationWithoutPhone=" + isAllowedRegistrationWithoutPhone() +
                ", isRemoveAfterSpamEnabled=" + isRemoveAfterSpamEnabled() +
                ", isRemoveAfterSpamGrantedByDefault=" + isRemoveAfterSpamGrantedByDefault() +
                ", isRemoveAfterSpamNewslettersOnly=" + isRemoveAfterSpamNewslettersOnly() +
                ", mCleanMasterUrl=" + cleanMasterUrl +
                ", mOnlineBonusUrl=" + onlineBonusUrl +
                ", mIsSafetyVerificationEnabled=" + safetyVerificationEnabled +
                ", mIsMovePushSupported=" + movePushSupported +
                ", mIsRecaptchaEnabled=" + recaptchaEnabled +
                ", mIsRemoveDialogShownInMailView=" + removeDialogShownInMailView +
                ", mRestoreAccessUrl=" + restoreAccessUrl +
                ", mExistingLoginSuppressedOauth=" + existingLoginSuppressedOauth +
                ", mNewLoginSuppressedOauth=" + newLoginSuppressedOauth +
                ", mNotificationSettingsManufacturers=" + Arrays.toString(notificationManufacturers.toArray()) +
                ", mRequestPhonePermissions=" + requestPhonePermissions +
                ", mQuickActionsTutorial=" + quickActionsTutorial +
                ", mCodeAuthUrl=" + codeAuthUrl +
                ", mPayFromLetterPlates=" + Arrays.toString(payFromLetterPlates.toArray()) +
                ", mGibddPlateSkin=" + gibddPlateSkin +
                ", mSendHttpRequestAnalyticEventsFilter=" + Arrays.toString(sendHttpRequestAnalyticEventsFilter.toArray()) +
                ", mGlideCacheSizeKb=" + glideCacheSizeKb +
                ", mShrinkAttachmentsLimitSizeMb=" + shrinkAttachmentsLimitSizeMb +
                ", mPrefetchAttachmentsLimitSizeMb=" + prefetchAttachmentsLimitSizeMb +
                ", mShrinkSoftModePeriodInDays=" + shrinkSoftModePeriodInDays +
                ", mAgreementUrl=" + agreementUrl +
                ", mIsLibverifyPushesPassEnabled=" + libverifyPushesPassEnabled +
                ", mIsMailCloudSectionEnabled=" + mailCloudSectionEnabled +
                ", mCloudSpaceSyncPeriodInSeconds=" + mCloudSpaceSyncPeriodInSeconds +
                ", mIsOkHttpNetworkServiceEnabled=" + okHttpNetworkServiceEnabled +
                ", mLinksReplacementRules=" + Arrays.toString(mLinksReplacementRules.toArray()) +
                ", mMailAppDeepLinks=" + Arrays.toString(mailAppDeepLinks.toArray()) +
                ", mBonusOfflineSettings=" + bonusOfflineSettings +
                ", mAppUpdateInfo=" + appUpdateInfo +
                ", mWelcomeLoginScreen=" + welcomeLoginScreen +
                ", mCrashlyticsEnabled=" + crashlyticsEnabled +
                ", mAppCenterEnabled=" + appCenterEnabled +
                ", mHockeyAppEnabled=" + hockeyAppEnabled +
                ", mContactsExportConfig=" + contactsExportConfig +
                ", mPromoFeatureConfig=" + Arrays.toString(promoFeatureConfigs.toArray()) +
                ", mCallerIdentificationConfig=" + callerIdentificationConfig +
                ", mHmsMessageServicesEnabled=" + hmsMessageServicesEnabled +
                ", mMarusiaConfig=" + marusiaConfig +
                ", mWebConfig" + webViewConfig +
                ", mCallsPromoInContactsEnabled=" + callsPromoInContactsEnabled +
                '}';
    }

}
