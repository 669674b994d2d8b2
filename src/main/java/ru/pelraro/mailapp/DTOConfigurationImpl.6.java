package ru.pelraro.mailapp;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each property is stored as a value plus a flag that records whether it was assigned explicitly.
 * The flag, not the value, decides what a later merge may overwrite.
 */
public class DTOConfigurationImpl implements DTOConfiguration {

    private String serverUrl = null;
    private boolean serverUrlSet = false;
    private Map<String, String> extras = new HashMap<>();
    private boolean extrasSet = false;
    private String locale = null;
    private boolean localeSet = false;
    private String region = null;
    private boolean regionSet = false;
    /**
     * Starts as an empty ConfigImpl rather than null, so nested settings can be read before any
     * configuration is assigned.
     */
    private Config config = new ConfigImpl();
    private boolean configSet = false;

    /**
     * All nested types below follow one rule. A setter stores the value and marks it as set.
     * mergeFrom then fills only the properties still unset here from another instance, so the
     * first source to set a property wins. With a.mergeFrom(b) followed by a.mergeFrom(c), a value
     * set in both b and c comes from b, so merge the highest-priority source first.
     */
    public static class ConfigImpl implements Config {

        /**
         * Collections.emptyList() is a shared immutable list, and any add or remove on it throws
         * UnsupportedOperationException. To change it, assign a new list rather than mutating the
         * returned one.
         */
        private List<AccountSettings> accountSettings = Collections.emptyList();
        private boolean accountSettingsSet;
        private List<String> tags;
        private boolean tagsSet;
        private Prebid prebid;
        private boolean prebidSet;
        /**
         * These boxed fields start as null, unlike the nested types, which start from concrete
         * defaults. A caller unboxing one into a primitive boolean or long gets a
         * NullPointerException.
         */
        private Boolean showAds;
        private boolean showAdsSet;
        private Long timeout;
        private boolean timeoutSet;
        private Boolean ads;
        private boolean adsSet;
        private Boolean promoEnabled;
        private boolean promoEnabledSet;
        private Boolean betaEnabled;
        private boolean betaEnabledSet;
        private Boolean darkThemeEnabled;
        private boolean darkThemeEnabledSet;
        private Boolean darkMode;
        private ClickerConfig clickerConfig;
        private DarkTheme darkTheme;
        private OrderStatus orderStatus;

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
    }
}
