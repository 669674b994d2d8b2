package ru.pelraro.mailapp;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Configuration DTO in which each value has a companion "...Set" flag. The flag lets a reader tell
 * a value that was never assigned from one that was assigned null, because the value field alone
 * reads null in both cases.
 */
public class DTOConfigurationImpl implements DTOConfiguration {
    /**
     * Starts null with serverUrlSet false. A null here does not show whether a null was ever
     * assigned, so check the flag.
     */
    private String serverUrl = null;
    private boolean serverUrlSet = false;
    /**
     * Starts as an empty, mutable HashMap rather than null, so it can be iterated with no null
     * check while extrasSet is still false. Its contents say nothing about whether it was
     * assigned.
     */
    private Map<String, String> extras = new HashMap<>();
    private boolean extrasSet = false;
    private String locale = null;
    private boolean localeSet = false;
    private String region = null;
    private boolean regionSet = false;
    /**
     * Starts as a fresh ConfigImpl with every inner flag false, so its getters can be called
     * before any config is assigned. Each DTOConfigurationImpl gets its own instance, and
     * configSet stays false until a config is assigned.
     */
    private Config config = new ConfigImpl();
    private boolean configSet = false;

    // Every value has a companion flag that records whether it was explicitly assigned.
    public static class ConfigImpl implements Config {
        /**
         * Unlike the other fields, this one starts non-null: Collections.emptyList() is immutable,
         * so add or remove on it throws UnsupportedOperationException. accountSettingsSet still
         * starts false, so a non-null list here does not mean it was assigned.
         */
        private List<AccountSettings> accountSettings = Collections.emptyList();
        private boolean accountSettingsSet;
        /**
         * This field and all the ones below start at the Java default of null, with their flags
         * false.
         */
        private List<String> stringListC;
        private boolean stringListCSet;
        private Prebid prebid;
        private boolean prebidSet;
        /**
         * Boxed Boolean gives three states (null, TRUE, FALSE) on top of the flag. Auto-unboxing a
         * null into a boolean throws NullPointerException, so callers need a fallback for null.
         */
        private Boolean promoEnabled;
        private boolean promoEnabledSet;
        /**
         * Boxed Long, so null is possible even after timeoutSet becomes true.
         */
        private Long timeout;
        private boolean timeoutSet;
        private Boolean betaEnabled;
        private boolean betaEnabledSet;
        private Boolean ads;
        private boolean adsSet;
        private Boolean darkMode;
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
        private ClickerConfig clickerConfig;
        private boolean clickerConfigSet;
        private DarkTheme darkTheme;
        private boolean darkThemeSet;
        private OrderStatus orderStatus;
        private boolean orderStatusSet;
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
        private Promo promo;
        private boolean promoSet;
        private Resources resources;
        private boolean resourcesSet;
        /**
         * The field is named dynamicStrings, but its flag and accessors use the
         * "DynamicStringsList" name.
         */
        private List<DynamicStrings> dynamicStrings;
        private boolean dynamicStringsListSet;
        private List<StickerPack> stickerPackList;
        private boolean stickerPackListSet;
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
        private Boolean feedbackEnabled;
        private boolean feedbackEnabledSet;
        private String feedbackUrl;
        private boolean feedbackUrlSet;
        private String stringAE;
        private boolean stringAESet;
        private String privacyUrl;
        private boolean privacyUrlSet;
        private String stringAI;
        private boolean stringAISet;
        private String helpUrl;
        private boolean helpUrlSet;
        private PaymentCenterSettings paymentCenterSettings;
        private boolean paymentCenterSettingsSet;
        private String paymentCenterUrl;
        private boolean paymentCenterUrlSet;
        private Boolean optionAQ;
        private boolean optionAQSet;
        private Boolean optionAS;
        private boolean optionASSet;
        private Boolean offlineModeEnabled;
        private boolean offlineModeEnabledSet;
        private Boolean optionAW;
        private boolean optionAWSet;
        private Boolean optionAY;
        private boolean optionAYSet;
        private Boolean optionBa;
        private boolean optionBaSet;
        private String stringBc;
        private boolean stringBcSet;
        private String deepLinkPrefix;
        private boolean deepLinkPrefixSet;
        private Boolean linksReplacementEnabled;
        private boolean linksReplacementEnabledSet;
        private Boolean optionBi;
        private boolean optionBiSet;
        private Boolean deepLinksEnabled;
        private boolean deepLinksEnabledSet;
        private Boolean mailAppLinksEnabled;
        private boolean mailAppLinksEnabledSet;
        private List<LinksReplacementRule> linksReplacementRuleList;
        private boolean linksReplacementRuleListSet;
        private List<AppendingQueryParamsRule> appendingQueryParamsRuleList;
        private boolean appendingQueryParamsRuleListSet;
        private List<MailAppDeepLink> mailAppDeepLinkList;
        private boolean mailAppDeepLinkListSet;
        private Boolean bannersEnabled;
        private boolean bannersEnabledSet;
        private Boolean optionBw;
        private boolean optionBwSet;
        private Boolean announcementsEnabled;
        private boolean announcementsEnabledSet;
        private Boolean optionBA;
        private boolean optionBASet;
        private Boolean onboardingEnabled;
        private boolean onboardingEnabledSet;
        private Boolean optionBE;
        private boolean optionBESet;
        private Integer integerBG;
        private boolean integerBGSet;
        private List<String> excludedFolders;
        private boolean excludedFoldersSet;
        private List<String> includedFolders;
        private boolean includedFoldersSet;
        /**
         * This optionBM field backs getOptionBM. getOptionBm, with a lowercase m, is backed by
         * mailAppLinksEnabled instead.
         */
        private Boolean optionBM;
        private boolean optionBMSet;
        private Boolean autoReplyEnabled;
        private boolean autoReplyEnabledSet;
        private Boolean mutedThreadsEnabled;
        private boolean mutedThreadsEnabledSet;
        private Boolean bulkActionsEnabled;
        private boolean bulkActionsEnabledSet;
        private ChangeCategoryConfig changeCategoryConfig;
        private boolean changeCategoryConfigSet;
        private ScheduleSendConfig scheduleSendConfig;
        private boolean scheduleSendConfigSet;
        private AppSyncConfig appSyncConfig;
        private boolean appSyncConfigSet;
        private List<String> stringListCa;
        private boolean stringListCaSet;
        private List<String> stringListCc;
        private boolean stringListCcSet;
        private Boolean optionCe;
        private boolean optionCeSet;
        private Boolean layoutSwitcherEnabled;
        private boolean layoutSwitcherEnabledSet;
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
    }
}
