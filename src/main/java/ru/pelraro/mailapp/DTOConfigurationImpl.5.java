package ru.pelraro.mailapp;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mutable configuration holder. serverUrl and locale start null, and config starts as a ConfigImpl
 * built for this instance, so getConfig-style callers get an object rather than null until
 * something replaces it.
 */
public class DTOConfigurationImpl implements DTOConfiguration {
    private String serverUrl = null;
    private boolean accessTokenSet = false;
    /**
     * A HashMap created per instance, so two configurations never share extras by default.
     */
    private Map<String, String> extras = new HashMap<>();
    private String locale = null;
    private String locale2 = null;
    private boolean localeSet = false;
    /**
     * Each DTOConfigurationImpl gets its own ConfigImpl because the field initializer runs on
     * every construction.
     */
    private DTOConfiguration.Config config = new ConfigImpl();
    private boolean configSet = false;

    /**
     * Nested implementations follow one pattern: each value has a boolean flag that its setter
     * raises. The flag records an explicit assignment, not a change of value. Setting the same
     * value, or null, still raises it, and nothing here ever lowers it. Mutating a returned list
     * or map through a getter does not raise it. Only Search, Pulse, WebviewConfig and
     * WebviewEvent expose their flags, and their mergeFrom methods read them.
     */
    public static class ConfigImpl implements DTOConfiguration.Config {
        /**
         * A shared immutable empty list. add or remove on it throws UnsupportedOperationException,
         * so a caller that needs entries must assign a new list rather than mutate this one.
         */
        private List<AccountSettings> accountSettings = Collections.emptyList();
        private boolean accountSettingsSet;
        private List<String> tags;
        private Prebid prebid;
        private Boolean promoEnabled;
        private boolean prebidEnabledSet;
        private Long timeout;
        private boolean timeoutSet;
        private Boolean darkThemeEnabled;
        private boolean adsEnabledSet;
        private Boolean showAds;
        private boolean autoSyncChanged;
        private Boolean betaEnabled;
        private boolean notificationsChanged;
        private Boolean ads;
        private boolean adsSet;
        private Boolean darkMode;
        private boolean darkModeChanged;
        private ClickerConfig clickerConfig;
        private boolean clickerConfigSet;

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
    }
}
