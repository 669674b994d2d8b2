/*
 * Declares a configuration payload as nested Java interfaces: a top-level envelope with url,
 * token, region and headers, and a Config body holding many feature sections, each its own nested
 * interface. Implementing classes supply the abstract getters together with isXSet or isXChanged
 * presence flags. The default methods either forward to those members under other names or return
 * a fixed empty value such as null, false, 0, an empty collection or a fixed string. Readers take
 * a value from a getter and its presence from the matching has method, so exposing a field means
 * overriding both. Promo rules dispatch through generic visitors.
 */
package ru.pelraro.mailapp;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Top of the payload. Ten members here are abstract: getHeaders, getConfig and the trailing
 * getUrl, isUrlSet, isHeadersSet, getToken, isTokenSet, getRegion, isRegionSet and isConfigSet.
 * Every other top-level member has a default, so an implementing class can start from those ten
 * and override the rest only as it comes to hold them.
 */
public interface DTOConfiguration {
    /**
     * With no override the app name reads as null and hasAppName as false. The two defaults are
     * independent, so overriding only getAppName still leaves hasAppName reporting the value
     * absent, and any reader that checks presence first will skip the name.
     */
    default String getAppName() {
        return null;
    }
    default boolean hasAppName() {
        return false;
    }

    /**
     * Abstract, so the implementing class decides what map comes back. Config declares its own
     * getHeaders and isHeadersSet further down, so the envelope's headers and the body's headers
     * are two separate values that neither default links.
     */
    Map<String, String> getHeaders();
    /**
     * Presence comes from the abstract isHeadersSet at the end of this interface, not from testing
     * getHeaders for null, so the two agree only if the implementing class keeps them in step.
     */
    default boolean hasHeaders() {
        return isHeadersSet();
    }

    /**
     * Build number and version name below follow the app name's pattern: a getter that returns
     * null and a has method that returns false, with no abstract member behind either, so both
     * stay absent until an implementing class overrides the pair.
     */
    default String getBuildNumber() {
        return null;
    }
    default boolean hasBuildNumber() {
        return false;
    }

    default String getVersionName() {
        return null;
    }
    default boolean hasVersionName() {
        return false;
    }

    /**
     * With no RB settings in the payload the outdating period is 0, so such a configuration is
     * always due for a refresh.
     */
    default RbSettings getRbSettings() {
        // Builds a new anonymous RbSettings on every call, so two calls never return the same
        // object and nothing stored on one is seen through the next. The empty body inherits
        // getOutdatingPeriod, so the period is 0 until getRbSettings itself is overridden.
        return new RbSettings() {
        };
    }

    /**
     * Has no abstract member, so an empty anonymous body, as getRbSettings uses, is already a
     * complete implementation; for the same reason it is not a functional interface and cannot be
     * written as a lambda.
     */
    interface RbSettings {

        default long getOutdatingPeriod() {
            // Returned as a primitive long, so callers need no null check; the default 0L is a
            // period of zero length.
            return 0L;
        }
    }

    /**
     * Abstract accessor for the body. hasConfig below reports presence from isConfigSet, not from
     * a null check on this result, so callers that need to know whether a body arrived should ask
     * hasConfig.
     */
    Config getConfig();
    default boolean hasConfig() {
        return isConfigSet();
    }

    /**
     * Body of the payload. Its members come in three kinds: abstract section getters, values and
     * presence flags an implementing class must supply; numbered FlagN, StringN, IntegerN, LongN
     * and StringListN defaults that read null with has false and are tied to nothing; and named
     * defaults near the end that forward to abstract members or return fixed empty values.
     */
    interface Config {
        /**
         * Returns a Boolean although the name mentions a list; the account settings entries
         * themselves come from the abstract getAccountSettings near the end, and
         * hasAccountSettingsList reads isAccountSettingsListSet rather than isAccountSettingsSet,
         * so the two flags must be set separately.
         */
        Boolean getAccountSettingsList();
        /**
         * Empty by default, and mergeFrom below only forwards here, so merging one Config into
         * another changes nothing unless one of the two is overridden. Nothing in this default
         * reaches the sections' own mergeFrom methods, so section merging has to be called
         * explicitly by an override.
         */
        default void mergeConfig(Config value) {
        }

        /**
         * Forwards to mergeConfig, so an override of either name takes effect when mergeFrom is
         * called. If both are overridden, mergeConfig runs only when the mergeFrom override calls
         * it.
         */
        default void mergeFrom(Config value) {
            mergeConfig(value);
        }

        /**
         * Presence is read from the abstract isAccountSettingsListSet declared in the block near
         * the end of Config.
         */
        default boolean hasAccountSettingsList() {
            return isAccountSettingsListSet();
        }

        /**
         * Numbered defaults like this one return null and their has method false, with no abstract
         * member behind them. Overriding the getter alone leaves has false, so a reader that
         * checks presence first skips the value; the pair has to be overridden together.
         */
        default List<String> getStringList1() {
            return null;
        }
        default boolean hasStringList1() {
            return false;
        }

        /**
         * Abstract section getter. Config also carries a separate abstract getPrebidEnabled and
         * isPrebidEnabledSet near the end, which neither this getter nor hasPrebid reads, so the
         * section and that flag can report different things.
         */
        Prebid getPrebid();
        default boolean hasPrebid() {
            // Reads isPrebidSet, the section's own flag, rather than whether getPrebid returns
            // null.
            return isPrebidSet();
        }

        default Boolean getFlag1() {
            return null;
        }
        default boolean hasFlag1() {
            return false;
        }

        /**
         * A boxed Long, so its null default is distinct from 0L; unboxing the default, for
         * instance in arithmetic, throws NullPointerException, so callers should test for null or
         * check hasLong1 first.
         */
        default Long getLong1() {
            return null;
        }
        default boolean hasLong1() {
            return false;
        }

        default Boolean getFlag2() {
            return null;
        }
        default boolean hasFlag2() {
            return false;
        }

        default Boolean getFlag3() {
            return null;
        }
        default boolean hasFlag3() {
            return false;
        }

        default Boolean getFlag4() {
            return null;
        }
        default boolean hasFlag4() {
            return false;
        }

        default Boolean getFlag5() {
            return null;
        }
        default boolean hasFlag5() {
            return false;
        }

        default Boolean getFlag6() {
            return null;
        }
        default boolean hasFlag6() {
            return false;
        }

        ClickerConfig getClickerConfig();
        /**
         * Like the other section has methods, this reads the section's set flag from the abstract
         * block near the end of Config, so it reports false whenever that flag is unset, whatever
         * object getClickerConfig returns.
         */
        default boolean hasClickerConfig() {
            return isClickerConfigSet();
        }

        DarkTheme getDarkTheme();
        default boolean hasDarkTheme() {
            return isDarkThemeSet();
        }

        OrderStatus getOrderStatus();
        default boolean hasOrderStatus() {
            return isOrderStatusSet();
        }

        default Boolean getFlag7() {
            return null;
        }
        default boolean hasFlag7() {
            return false;
        }

        /**
         * Null by default with has false, and not tied to the abstract getRestoreAuthFlow near the
         * end. hasRestoreAuthFlow, further down, reads isRestoreAuthFlowSet, so the two getter
         * names can disagree for the same implementing class unless it overrides this pair as
         * well.
         */
        default RestoreAuthFlowConfig getRestoreAuthFlowConfig() {
            return null;
        }
        default boolean hasRestoreAuthFlowConfig() {
            return false;
        }

        default Boolean getFlag8() {
            return null;
        }
        default boolean hasFlag8() {
            return false;
        }

        default List<String> getStringList2() {
            return null;
        }
        default boolean hasStringList2() {
            return false;
        }

        default List<String> getStringList3() {
            return null;
        }
        default boolean hasStringList3() {
            return false;
        }

        default String getString1() {
            return null;
        }
        default boolean hasString1() {
            return false;
        }

        default String getString2() {
            return null;
        }
        default boolean hasString2() {
            return false;
        }

        /**
         * Boxed Integer: the null default is not 0, so callers must test for null, or check
         * hasInteger1, before unboxing it into an int.
         */
        default Integer getInteger1() {
            return null;
        }
        default boolean hasInteger1() {
            return false;
        }

        /**
         * Abstract section getter; its presence flag isRedesignPaymentPlatesSet sits in the
         * abstract block near the end, and the section's own has methods decide which of its
         * fields count as present.
         */
        RedesignPaymentPlates getRedesignPaymentPlates();
        default boolean hasRedesignPaymentPlates() {
            return isRedesignPaymentPlatesSet();
        }

        MailsListPaymentPlates getMailsListPaymentPlates();
        default boolean hasMailsListPaymentPlates() {
            return isMailsListPaymentPlatesSet();
        }

        default String getString3() {
            return null;
        }
        default boolean hasString3() {
            return false;
        }

        /**
         * Map defaults like this one return null rather than an empty map, so iterating the
         * default result throws NullPointerException; compare getTrustedUrls near the end, which
         * returns the shared empty map instead.
         */
        default Map<String, String> getMap1() {
            return null;
        }
        default boolean hasMap1() {
            return false;
        }

        default Map<String, String> getMap2() {
            return null;
        }
        default boolean hasMap2() {
            return false;
        }

        /**
         * Null by default and tied to nothing. The abstract getPushCategoryMaps near the end holds
         * the implementing class's entries, and the getPushCategories alias reads that one, not
         * this default.
         */
        default List<PushCategoryMap> getPushCategoryMapList() {
            return null;
        }
        default boolean hasPushCategoryMapList() {
            return false;
        }

        /**
         * Same split as the push category list: this default is null, while getPushTypes near the
         * end is abstract and getPushConfiguration forwards to it.
         */
        default List<PushTypes> getPushTypesList() {
            return null;
        }
        default boolean hasPushTypesList() {
            return false;
        }

        NotificationSmartReplies getNotificationSmartReplies();
        default boolean hasNotificationSmartReplies() {
            return isNotificationSmartRepliesSet();
        }

        TechStats getTechStats();
        default boolean hasTechStats() {
            return isTechStatsSet();
        }

        QrAuth getQrAuth();
        default boolean hasQrAuth() {
            return isQrAuthSet();
        }

        SocialLogin getSocialLogin();
        default boolean hasSocialLogin() {
            return isSocialLoginSet();
        }

        AuthFlow getAuthFlow();
        default boolean hasAuthFlow() {
            return isAuthFlowSet();
        }

        /**
         * Abstract; getPlates just below and hasPromo read it. The Promo interface has its own
         * getPlates and isPlatesChanged, which belong to the section object and are what getPlates
         * here calls.
         */
        Promo getPromo();

        /**
         * The promo plates of the promo section; none when it is absent.
         */
        default List<Promo.PromoPlate> getPlates() {
            // Reads getPromo once into a local, so the null test and the plate lookups all go to
            // the same Promo object even if getPromo would build a new one per call.
            Promo promo = getPromo();
            // Calls promo.getPlates() up to twice, so the list returned is the one from the second
            // call. Examples: promo null gives the empty list; promo whose plates are null gives
            // the empty list; promo holding three plates gives that three-item list. The empty
            // result is the shared immutable Collections.emptyList, so callers must not add to it.
            return promo != null && promo.getPlates() != null ? promo.getPlates() : Collections.<Promo.PromoPlate>emptyList();
        }
        default boolean hasPromo() {
            return isPromoSet();
        }

        /**
         * Abstract; getLocales and hasResources build on it.
         */
        Resources getResources();

        /**
         * The localized strings of the configuration: those of its resources.
         */
        default Locales getLocales() {
            // Captured once, when getLocales is called: the returned Locales keeps asking this
            // same Resources object, so if getResources later returns a different object, a
            // Locales obtained earlier does not see it.
            final Resources resources = getResources();
            // A new anonymous Locales is built on every getLocales call; it holds no list of its
            // own, only the captured resources reference.
            return new Locales() {
                @Override
                public List<Resources.Strings> getStrings() {
                    // Re-evaluated each time the returned Locales is asked, calling
                    // resources.getStrings() up to twice. Examples: resources null, or its strings
                    // null, gives the immutable empty list; otherwise the list the second call
                    // returns.
                    return resources != null && resources.getStrings() != null
                            ? resources.getStrings() : Collections.<Resources.Strings>emptyList();
                }
            };
        }

        /**
         * One abstract method, so it is a functional interface; getLocales nonetheless builds it
         * as an anonymous class that closes over the captured resources.
         */
        interface Locales {
            List<Resources.Strings> getStrings();
        }
        /**
         * Reads isResourcesSet, independent of the null checks getLocales makes, so a
         * configuration can report resources present while getLocales still yields an empty list.
         */
        default boolean hasResources() {
            return isResourcesSet();
        }

        /**
         * Abstract list; the getDynamicStrings alias near the end returns this same value.
         */
        List<DynamicStrings> getDynamicStringsList();
        default boolean hasDynamicStringsList() {
            return isDynamicStringsListSet();
        }

        /**
         * Abstract; getStickers near the end returns this same list. The abstract getStickerCount
         * is a separate Integer that nothing here derives from this list.
         */
        List<StickerPack> getStickerPackList();
        default boolean hasStickerPackList() {
            return isStickerPackListSet();
        }

        default Boolean getFlag9() {
            return null;
        }
        default boolean hasFlag9() {
            return false;
        }

        default Boolean getFlag10() {
            return null;
        }
        default boolean hasFlag10() {
            return false;
        }

        default Boolean getFlag11() {
            return null;
        }
        default boolean hasFlag11() {
            return false;
        }

        default String getString4() {
            return null;
        }
        default boolean hasString4() {
            return false;
        }

        default String getString5() {
            return null;
        }
        default boolean hasString5() {
            return false;
        }

        default String getString6() {
            return null;
        }
        default boolean hasString6() {
            return false;
        }

        default String getString7() {
            return null;
        }
        default boolean hasString7() {
            return false;
        }

        default String getString8() {
            return null;
        }
        default boolean hasString8() {
            return false;
        }

        /**
         * Abstract section getter. hasPaymentCenterSettings reads isPaymentCenterSettingsSet, and
         * so does hasPaymentCenter near the end, so the two has methods agree unless one of them
         * is overridden.
         */
        PaymentCenterSettings getPaymentCenterSettings();
        default boolean hasPaymentCenterSettings() {
            return isPaymentCenterSettingsSet();
        }

        default String getString9() {
            return null;
        }
        default boolean hasString9() {
            return false;
        }

        default Boolean getFlag12() {
            return null;
        }
        default boolean hasFlag12() {
            return false;
        }

        default Boolean getFlag13() {
            return null;
        }
        default boolean hasFlag13() {
            return false;
        }

        default Boolean getFlag14() {
            return null;
        }
        default boolean hasFlag14() {
            return false;
        }

        default Boolean getFlag15() {
            return null;
        }
        default boolean hasFlag15() {
            return false;
        }

        default Boolean getFlag16() {
            return null;
        }
        default boolean hasFlag16() {
            return false;
        }

        default Boolean getFlag17() {
            return null;
        }
        default boolean hasFlag17() {
            return false;
        }

        default String getString10() {
            return null;
        }
        default boolean hasString10() {
            return false;
        }

        default String getString11() {
            return null;
        }
        default boolean hasString11() {
            return false;
        }

        default Boolean getFlag18() {
            return null;
        }
        default boolean hasFlag18() {
            return false;
        }

        default Boolean getFlag19() {
            return null;
        }
        default boolean hasFlag19() {
            return false;
        }

        default Boolean getFlag20() {
            return null;
        }
        default boolean hasFlag20() {
            return false;
        }

        default Boolean getFlag21() {
            return null;
        }
        default boolean hasFlag21() {
            return false;
        }

        /**
         * Abstract; getLinksReplacementRules near the end is an alias that returns this list
         * unchanged.
         */
        List<LinksReplacementRule> getLinksReplacementRuleList();
        default boolean hasLinksReplacementRuleList() {
            return isLinksReplacementRuleListSet();
        }

        /**
         * Abstract; getAppendingQueryParamsRules near the end forwards here.
         */
        List<AppendingQueryParamsRule> getAppendingQueryParamsRuleList();
        default boolean hasAppendingQueryParamsRuleList() {
            return isAppendingQueryParamsRuleListSet();
        }

        /**
         * Abstract; getMailAppDeepLinks near the end forwards here.
         */
        List<MailAppDeepLink> getMailAppDeepLinkList();
        default boolean hasMailAppDeepLinkList() {
            return isMailAppDeepLinkListSet();
        }

        default Boolean getFlag22() {
            return null;
        }
        default boolean hasFlag22() {
            return false;
        }

        default Boolean getFlag23() {
            return null;
        }
        default boolean hasFlag23() {
            return false;
        }

        default Boolean getFlag24() {
            return null;
        }
        default boolean hasFlag24() {
            return false;
        }

        default Boolean getFlag25() {
            return null;
        }
        default boolean hasFlag25() {
            return false;
        }

        default Boolean getFlag26() {
            return null;
        }
        default boolean hasFlag26() {
            return false;
        }

        default Boolean getFlag27() {
            return null;
        }
        default boolean hasFlag27() {
            return false;
        }

        default Integer getInteger2() {
            return null;
        }
        default boolean hasInteger2() {
            return false;
        }

        default List<String> getStringList4() {
            return null;
        }
        default boolean hasStringList4() {
            return false;
        }

        default List<String> getStringList5() {
            return null;
        }
        default boolean hasStringList5() {
            return false;
        }

        default Boolean getFlag28() {
            return null;
        }
        default boolean hasFlag28() {
            return false;
        }

        default Boolean getFlag29() {
            return null;
        }
        default boolean hasFlag29() {
            return false;
        }

        default Boolean getFlag30() {
            return null;
        }
        default boolean hasFlag30() {
            return false;
        }

        default Boolean getFlag31() {
            return null;
        }
        default boolean hasFlag31() {
            return false;
        }

        /**
         * Abstract; both getCategoryChange and getChangeCategory near the end return it, and
         * hasChangeCategory forwards to hasChangeCategoryConfig, so all three names share one
         * value and one flag.
         */
        ChangeCategoryConfig getChangeCategoryConfig();
        default boolean hasChangeCategoryConfig() {
            return isChangeCategoryConfigSet();
        }

        /**
         * Abstract; getScheduledSend and getSchedule near the end are aliases, and hasSchedule
         * forwards to hasScheduleSendConfig.
         */
        ScheduleSendConfig getScheduleSendConfig();
        default boolean hasScheduleSendConfig() {
            return isScheduleSendConfigSet();
        }

        /**
         * Abstract; getAppSyncSettings and getAppSync alias it, and hasAppSync forwards to
         * hasAppSyncConfig and through it to isAppSyncConfigSet.
         */
        AppSyncConfig getAppSyncConfig();
        default boolean hasAppSyncConfig() {
            return isAppSyncConfigSet();
        }

        default List<String> getStringList6() {
            return null;
        }
        default boolean hasStringList6() {
            return false;
        }

        default List<String> getStringList7() {
            return null;
        }
        default boolean hasStringList7() {
            return false;
        }

        default Boolean getFlag32() {
            return null;
        }
        default boolean hasFlag32() {
            return false;
        }

        default Boolean getFlag33() {
            return null;
        }
        default boolean hasFlag33() {
            return false;
        }

        default Boolean getFlag34() {
            return null;
        }
        default boolean hasFlag34() {
            return false;
        }

        default String getString12() {
            return null;
        }
        default boolean hasString12() {
            return false;
        }

        default Boolean getFlag35() {
            return null;
        }
        default boolean hasFlag35() {
            return false;
        }

        default Boolean getFlag36() {
            return null;
        }
        default boolean hasFlag36() {
            return false;
        }

        default Boolean getFlag37() {
            return null;
        }
        default boolean hasFlag37() {
            return false;
        }

        default String getString13() {
            return null;
        }
        default boolean hasString13() {
            return false;
        }

        default String getString14() {
            return null;
        }
        default boolean hasString14() {
            return false;
        }

        default Boolean getFlag38() {
            return null;
        }
        default boolean hasFlag38() {
            return false;
        }

        /**
         * Abstract section getter. Config also has an abstract getFastReplyEnabled flag near the
         * end that neither this getter nor hasFastReply reads.
         */
        FastReply getFastReply();
        default boolean hasFastReply() {
            return isFastReplySet();
        }

        default Boolean getFlag39() {
            return null;
        }
        default boolean hasFlag39() {
            return false;
        }

        default Integer getInteger3() {
            return null;
        }
        default boolean hasInteger3() {
            return false;
        }

        default Integer getInteger4() {
            return null;
        }
        default boolean hasInteger4() {
            return false;
        }

        default Boolean getFlag40() {
            return null;
        }
        default boolean hasFlag40() {
            return false;
        }

        default Boolean getFlag41() {
            return null;
        }
        default boolean hasFlag41() {
            return false;
        }

        default Boolean getFlag42() {
            return null;
        }
        default boolean hasFlag42() {
            return false;
        }

        /**
         * Abstract; getAppWallSections near the end forwards here.
         */
        List<AppWallSectionInfo> getAppWallSectionInfoList();
        default boolean hasAppWallSectionInfoList() {
            return isAppWallSectionInfoListSet();
        }

        CalendarTodo getCalendarTodo();
        default boolean hasCalendarTodo() {
            return isCalendarTodoSet();
        }

        /**
         * Abstract; getLicense near the end is its alias.
         */
        LicenseAgreement getLicenseAgreement();
        default boolean hasLicenseAgreement() {
            return isLicenseAgreementSet();
        }

        default Integer getInteger5() {
            return null;
        }
        default boolean hasInteger5() {
            return false;
        }

        default Integer getInteger6() {
            return null;
        }
        default boolean hasInteger6() {
            return false;
        }

        default Long getLong2() {
            return null;
        }
        default boolean hasLong2() {
            return false;
        }

        default Integer getInteger7() {
            return null;
        }
        default boolean hasInteger7() {
            return false;
        }

        default Integer getInteger8() {
            return null;
        }
        default boolean hasInteger8() {
            return false;
        }

        default Integer getInteger9() {
            return null;
        }
        default boolean hasInteger9() {
            return false;
        }

        default Integer getInteger10() {
            return null;
        }
        default boolean hasInteger10() {
            return false;
        }

        default String getString15() {
            return null;
        }
        default boolean hasString15() {
            return false;
        }

        default List<String> getStringList8() {
            return null;
        }
        default boolean hasStringList8() {
            return false;
        }

        /**
         * Abstract; getAmp and getAmpSettings near the end both return it, and hasAmpSettings goes
         * through hasAmpConfig to isAmpConfigSet, so all three names report the same section.
         */
        AmpConfig getAmpConfig();
        default boolean hasAmpConfig() {
            return isAmpConfigSet();
        }

        default Boolean getFlag43() {
            return null;
        }
        default boolean hasFlag43() {
            return false;
        }

        default Boolean getFlag44() {
            return null;
        }
        default boolean hasFlag44() {
            return false;
        }

        default Boolean getFlag45() {
            return null;
        }
        default boolean hasFlag45() {
            return false;
        }

        default Boolean getFlag46() {
            return null;
        }
        default boolean hasFlag46() {
            return false;
        }

        default List<String> getStringList9() {
            return null;
        }
        default boolean hasStringList9() {
            return false;
        }

        default List<String> getStringList10() {
            return null;
        }
        default boolean hasStringList10() {
            return false;
        }

        default List<String> getStringList11() {
            return null;
        }
        default boolean hasStringList11() {
            return false;
        }

        /**
         * Null by default. The abstract getDistributorAnchores near the end holds the implementing
         * class's entries, and getDistributors forwards to that, not to this default.
         */
        default List<DistributorAnchores> getDistributorAnchoresList() {
            return null;
        }
        default boolean hasDistributorAnchoresList() {
            return false;
        }

        /**
         * Null by default with has false. It differs only in capitalisation from the abstract
         * getOauthButtonConfig near the end, which getAuthButton and getOauthButton read;
         * hasOauthButton likewise reads isOauthButtonConfigSet, not this has method.
         */
        default OAuthButtonConfig getOAuthButtonConfig() {
            return null;
        }
        default boolean hasOAuthButtonConfig() {
            return false;
        }

        /**
         * Abstract; getMetaThreads and getMetathreads near the end are aliases, and hasMetathreads
         * forwards to this has method.
         */
        MetaThreadConfig getMetaThreadConfig();
        default boolean hasMetaThreadConfig() {
            return isMetaThreadConfigSet();
        }

        /**
         * Abstract; getToMyselfMetaThread just below and getMetathreadToMyself near the end both
         * return it unchanged.
         */
        ToMyselfMetaThreadConfig getToMyselfMetaThreadConfig();
        default boolean hasToMyselfMetaThreadConfig() {
            return isToMyselfMetaThreadConfigSet();
        }

        /**
         * Alias with the Config suffix dropped; it forwards and adds no null handling.
         */
        default ToMyselfMetaThreadConfig getToMyselfMetaThread() {
            return getToMyselfMetaThreadConfig();
        }

        /**
         * Null by default; the abstract getMassOperationsMetaThread near the end is what
         * getMetaThreadMassOperations forwards to, so this default is not part of that chain.
         */
        default List<MassOperationsMetaThread> getMassOperationsMetaThreadList() {
            return null;
        }
        default boolean hasMassOperationsMetaThreadList() {
            return false;
        }

        /**
         * Abstract; hasMassOperationsAnyFolder reads isMassOperationsAnyFolderSet.
         */
        MassOperationsAnyFolder getMassOperationsAnyFolder();
        default boolean hasMassOperationsAnyFolder() {
            return isMassOperationsAnyFolderSet();
        }

        MassOperationsSearch getMassOperationsSearch();
        default boolean hasMassOperationsSearch() {
            return isMassOperationsSearchSet();
        }

        default Boolean getFlag47() {
            return null;
        }
        default boolean hasFlag47() {
            return false;
        }

        default Boolean getFlag48() {
            return null;
        }
        default boolean hasFlag48() {
            return false;
        }

        default Boolean getFlag49() {
            return null;
        }
        default boolean hasFlag49() {
            return false;
        }

        /**
         * Abstract; hasEditModeTutorial reads isEditModeTutorialSet.
         */
        EditModeTutorial getEditModeTutorial();
        default boolean hasEditModeTutorial() {
            return isEditModeTutorialSet();
        }

        default String getString16() {
            return null;
        }
        default boolean hasString16() {
            return false;
        }

        default Boolean getFlag50() {
            return null;
        }
        default boolean hasFlag50() {
            return false;
        }

        default Boolean getFlag51() {
            return null;
        }
        default boolean hasFlag51() {
            return false;
        }

        default String getString17() {
            return null;
        }
        default boolean hasString17() {
            return false;
        }

        /**
         * Abstract; getPromoHighlight near the end is its alias.
         */
        Highlights getHighlights();
        default boolean hasHighlights() {
            return isHighlightsSet();
        }

        /**
         * Abstract; presence comes from isBarActionsSet.
         */
        BarActions getBarActions();
        default boolean hasBarActions() {
            return isBarActionsSet();
        }

        QuickActionsTutorial getQuickActionsTutorial();
        default boolean hasQuickActionsTutorial() {
            return isQuickActionsTutorialSet();
        }

        default List<String> getStringList12() {
            return null;
        }
        default boolean hasStringList12() {
            return false;
        }

        default Boolean getFlag52() {
            return null;
        }
        default boolean hasFlag52() {
            return false;
        }

        default Integer getInteger11() {
            return null;
        }
        default boolean hasInteger11() {
            return false;
        }

        default Integer getInteger12() {
            return null;
        }
        default boolean hasInteger12() {
            return false;
        }

        default Integer getInteger13() {
            return null;
        }
        default boolean hasInteger13() {
            return false;
        }

        default Boolean getFlag53() {
            return null;
        }
        default boolean hasFlag53() {
            return false;
        }

        default Integer getInteger14() {
            return null;
        }
        default boolean hasInteger14() {
            return false;
        }

        /**
         * Abstract; getNotificationPromoPlate near the end aliases it.
         */
        NotificationFilterPromo getNotificationFilterPromo();
        default boolean hasNotificationFilterPromo() {
            return isNotificationFilterPromoSet();
        }

        default Boolean getFlag54() {
            return null;
        }
        default boolean hasFlag54() {
            return false;
        }

        /**
         * Abstract; getLetterReminder near the end aliases it.
         */
        ImportantLetterReminder getImportantLetterReminder();
        default boolean hasImportantLetterReminder() {
            return isImportantLetterReminderSet();
        }

        /**
         * Abstract; getPromoteMenuItem near the end aliases it.
         */
        MenuItemPromo getMenuItemPromo();
        default boolean hasMenuItemPromo() {
            return isMenuItemPromoSet();
        }

        /**
         * Null by default; the abstract getPromoFeatures near the end is a separate accessor for
         * the same element type, and this default does not read it.
         */
        default List<PromoFeatureConfig> getPromoFeatureConfigList() {
            return null;
        }
        default boolean hasPromoFeatureConfigList() {
            return false;
        }

        /**
         * Null by default; getPackageChecker near the end forwards to the abstract
         * getInstalledPackages, not to this default.
         */
        default List<InstalledPackages> getInstalledPackagesList() {
            return null;
        }
        default boolean hasInstalledPackagesList() {
            return false;
        }

        BonusOffline getBonusOffline();
        default boolean hasBonusOffline() {
            return isBonusOfflineSet();
        }

        /**
         * Abstract; getSenderKarma near the end aliases it.
         */
        SenderKarmaSettings getSenderKarmaSettings();
        default boolean hasSenderKarmaSettings() {
            return isSenderKarmaSettingsSet();
        }

        AppUpdate getAppUpdate();
        default boolean hasAppUpdate() {
            return isAppUpdateSet();
        }

        default Boolean getFlag55() {
            return null;
        }
        default boolean hasFlag55() {
            return false;
        }

        /**
         * Abstract; getTaxiPlates near the end aliases it.
         */
        List<TaxiV2> getTaxiV2List();
        default boolean hasTaxiV2List() {
            return isTaxiV2ListSet();
        }

        default Boolean getFlag56() {
            return null;
        }
        default boolean hasFlag56() {
            return false;
        }

        /**
         * Abstract; getWelcomeLogin near the end aliases it.
         */
        WelcomeLoginScreen getWelcomeLoginScreen();
        default boolean hasWelcomeLoginScreen() {
            return isWelcomeLoginScreenSet();
        }

        LeelooDesign getLeelooDesign();
        default boolean hasLeelooDesign() {
            return isLeelooDesignSet();
        }

        /**
         * Abstract; getUserTheme near the end aliases it.
         */
        UserThemes getUserThemes();
        default boolean hasUserThemes() {
            return isUserThemesSet();
        }

        default Boolean getFlag57() {
            return null;
        }
        default boolean hasFlag57() {
            return false;
        }

        default Boolean getFlag58() {
            return null;
        }
        default boolean hasFlag58() {
            return false;
        }

        default Boolean getFlag59() {
            return null;
        }
        default boolean hasFlag59() {
            return false;
        }

        EmailToMyselfSuggestions getEmailToMyselfSuggestions();
        default boolean hasEmailToMyselfSuggestions() {
            return isEmailToMyselfSuggestionsSet();
        }

        NewEmailPopup getNewEmailPopup();
        default boolean hasNewEmailPopup() {
            return isNewEmailPopupSet();
        }

        AccountsPopup getAccountsPopup();
        default boolean hasAccountsPopup() {
            return isAccountsPopupSet();
        }

        /**
         * Abstract; getNewMailClipboard near the end aliases it.
         */
        SuggestsFromClipboard getSuggestsFromClipboard();
        default boolean hasSuggestsFromClipboard() {
            return isSuggestsFromClipboardSet();
        }

        MailsListAttachesPreview getMailsListAttachesPreview();
        default boolean hasMailsListAttachesPreview() {
            return isMailsListAttachesPreviewSet();
        }

        MailsListPrefetcherDelay getMailsListPrefetcherDelay();
        default boolean hasMailsListPrefetcherDelay() {
            return isMailsListPrefetcherDelaySet();
        }

        ContactsExport getContactsExport();
        default boolean hasContactsExport() {
            return isContactsExportSet();
        }

        Marusia getMarusia();
        default boolean hasMarusia() {
            return isMarusiaSet();
        }

        Calls getCalls();
        default boolean hasCalls() {
            return isCallsSet();
        }

        CallerIdentification getCallerIdentification();
        default boolean hasCallerIdentification() {
            return isCallerIdentificationSet();
        }

        default Integer getInteger15() {
            return null;
        }
        default boolean hasInteger15() {
            return false;
        }

        /**
         * From here through getSearch, seven sections have no abstract getter: each defaults to
         * null with has false, so an implementing class exposes one only by overriding both the
         * getter and its has method.
         */
        default GooglePay getGooglePay() {
            return null;
        }
        default boolean hasGooglePay() {
            return false;
        }

        default Portal getPortal() {
            return null;
        }
        default boolean hasPortal() {
            return false;
        }

        default AdditionalAppSizeTracking getAdditionalAppSizeTracking() {
            return null;
        }
        default boolean hasAdditionalAppSizeTracking() {
            return false;
        }

        default LastSeen getLastSeen() {
            return null;
        }
        default boolean hasLastSeen() {
            return false;
        }

        default Boolean getFlag60() {
            return null;
        }
        default boolean hasFlag60() {
            return false;
        }

        /**
         * Null by default; getWebView just below forwards here, so the two names agree unless one
         * is overridden on its own.
         */
        default WebviewConfig getWebviewConfig() {
            return null;
        }

        /**
         * Alias of getWebviewConfig; returns the same object with no null handling.
         */
        default WebviewConfig getWebView() {
            return getWebviewConfig();
        }
        default boolean hasWebviewConfig() {
            return false;
        }

        default Boolean getFlag61() {
            return null;
        }
        default boolean hasFlag61() {
            return false;
        }

        default Pulse getPulse() {
            return null;
        }
        default boolean hasPulse() {
            return false;
        }

        default Search getSearch() {
            return null;
        }
        default boolean hasSearch() {
            return false;
        }

        /**
         * Entry of the list getTaxiV2List returns. Six abstract members hold the values; the six
         * named defaults below return empty lists or null and do not read them.
         */
        interface TaxiV2 {

            List<String> getStringList1();

            String getString1();

            List<String> getStringList2();

            String getString2();

            List<String> getStringList3();

            String getString3();

            /**
             * Returns the shared immutable empty list rather than null, unlike the numbered list
             * getters, and does not consult getStringList1.
             */
            default List<String> getTagList() {
                return Collections.emptyList();
            }

            default String getTitle() {
                return null;
            }

            default List<String> getTemplateParamsOrder() {
                return Collections.emptyList();
            }

            default String getPrefix() {
                return null;
            }

            default String getSuffix() {
                return null;
            }

            default List<String> getTemplateParamsOpen() {
                return Collections.emptyList();
            }
        }

        /**
         * Entry of getInstalledPackages: two abstract strings and nothing else, so every
         * implementation must supply both.
         */
        interface InstalledPackages {

            String getString1();

            String getString2();
        }

        /**
         * Entry of getPromoFeatures. The abstract strings, flag and conditions list hold the
         * values; the named defaults further down are independent and return null or an empty
         * list.
         */
        interface PromoFeatureConfig {

            String getString1();

            String getString2();

            String getString3();

            String getString4();

            String getString5();

            Boolean getFlag1();

            /**
             * Abstract; getPromoFeatureConditions below is a separate default that returns an
             * empty list and does not read this.
             */
            List<PromoFeatureConditions> getPromoFeatureConditionsList();

            /**
             * Condition entry: three abstract strings, plus getField, getOperator and getValue
             * defaults that read null and do not forward to them.
             */
            interface PromoFeatureConditions {

                String getString1();

                String getString2();

                String getString3();

                default String getField() {
                    return null;
                }

                default String getOperator() {
                    return null;
                }

                default String getValue() {
                    return null;
                }
            }

            default String getLocationName() {
                return null;
            }

            default String getId() {
                return null;
            }

            default String getTitle() {
                return null;
            }

            default String getDescription() {
                return null;
            }

            default String getButtonText() {
                return null;
            }

            /**
             * Returns a boxed Boolean that is null by default, so using the default directly in an
             * if throws NullPointerException on unboxing; the abstract getFlag1 is not consulted.
             */
            default Boolean isEnabled() {
                return null;
            }

            /**
             * Immutable empty list by default; getPromoFeatureConditionsList above is the abstract
             * source, and this does not read it.
             */
            default List<PromoFeatureConditions> getPromoFeatureConditions() {
                return Collections.emptyList();
            }
        }

        /**
         * Entry of the mass operations list. getIds and getActions are abstract; getLongList is an
         * unrelated null default and getUid forwards to getIds.
         */
        interface MassOperationsMetaThread {

            default List<Long> getLongList() {
                return null;
            }

            Actions getActions();

            /**
             * Pairs the has-unread and no-unread variants; both getters are abstract, so an
             * implementation supplies each.
             */
            interface Actions {

                HasUnreadMail getHasUnreadMail();

                NoUnreadMail getNoUnreadMail();

                /**
                 * getText and getOptions are the abstract values; getActions returns the immutable
                 * empty list and getName null, neither reading them.
                 */
                interface NoUnreadMail {

                    default String getString1() {
                        return null;
                    }

                    default List<String> getStringList1() {
                        return null;
                    }
                    String getText();
                    List<String> getOptions();

                    default List<String> getActions() {
                        return Collections.emptyList();
                    }

                    default String getName() {
                        return null;
                    }
                }

                /**
                 * Mirrors NoUnreadMail, except that its abstract string is getEditMode where that
                 * one has getText.
                 */
                interface HasUnreadMail {

                    default String getString1() {
                        return null;
                    }

                    default List<String> getStringList1() {
                        return null;
                    }
                    String getEditMode();
                    List<String> getOptions();

                    default List<String> getActions() {
                        return Collections.emptyList();
                    }

                    default String getName() {
                        return null;
                    }
                }
            }
            List<Long> getIds();

            /**
             * Alias of getIds: returns what getIds returns, with no copy or null handling.
             */
            default List<Long> getUid() {
                return getIds();
            }
        }

        /**
         * Distributor entry. getBuildInfo, getAppName and getDistributorVariables are abstract;
         * the remaining getters are defaults returning null or, for getVariables, an empty list.
         */
        interface DistributorAnchores {

            default String getString1() {
                return null;
            }

            BuildInfo getBuildInfo();

            default List<DistributorVariables> getDistributorVariablesList() {
                return null;
            }

            /**
             * Variable entry: getVariableName and getVariableValue are abstract, while getName and
             * getValue default to null without reading them.
             */
            interface DistributorVariables {

                default String getString1() {
                    return null;
                }

                default String getString2() {
                    return null;
                }
                String getVariableName();
                String getVariableValue();

                default String getName() {
                    return null;
                }

                default String getValue() {
                    return null;
                }
            }

            /**
             * Build details in three independent groups of eleven: numbered StringN defaults,
             * abstract named getters from getVersionName to getRegion, and defaults from getBoard
             * to getTime. None reads another, so only the abstract group carries values unless an
             * implementing class overrides the defaults.
             */
            interface BuildInfo {

                default String getString1() {
                    return null;
                }

                default String getString2() {
                    return null;
                }

                default String getString3() {
                    return null;
                }

                default String getString4() {
                    return null;
                }

                default String getString5() {
                    return null;
                }

                default String getString6() {
                    return null;
                }

                default String getString7() {
                    return null;
                }

                default String getString8() {
                    return null;
                }

                default String getString9() {
                    return null;
                }

                default String getString10() {
                    return null;
                }

                default String getString11() {
                    return null;
                }
                String getVersionName();
                String getVersionCode();
                String getBuildType();
                String getFlavor();
                String getPackageName();
                String getSignature();
                String getInstaller();
                String getDeviceModel();
                String getOsVersion();
                String getLocale();
                String getRegion();

                default String getBoard() {
                    return null;
                }

                default String getBootloader() {
                    return null;
                }

                default String getBrand() {
                    return null;
                }

                default String getDevice() {
                    return null;
                }

                default String getFingerprint() {
                    return null;
                }

                default String getHardware() {
                    return null;
                }

                default String getManufacturer() {
                    return null;
                }

                default String getModel() {
                    return null;
                }

                default String getProduct() {
                    return null;
                }

                default String getTags() {
                    return null;
                }

                default String getTime() {
                    return null;
                }
            }
            String getAppName();
            /**
             * Abstract; getVariables below is a default that returns an empty list without reading
             * it, and getDistributorVariablesList above defaults to null.
             */
            List<DistributorAnchores.DistributorVariables> getDistributorVariables();

            default List<DistributorVariables> getVariables() {
                return Collections.emptyList();
            }

            default String getName() {
                return null;
            }
        }

        /**
         * Section entry: title, url and position are abstract; the numbered defaults return null.
         * Position is a boxed Integer, so callers must handle null before comparing or sorting by
         * it.
         */
        interface AppWallSectionInfo {

            default String getString1() {
                return null;
            }

            default String getString2() {
                return null;
            }

            default Integer getInteger1() {
                return null;
            }
            String getSectionTitle();
            String getSectionUrl();
            Integer getSectionPosition();
        }

        /**
         * Deep-link entry. Five abstract getters carry scheme, host, path, params and query; the
         * named defaults below (pattern, action, component, extra, params mapping) return null or
         * an empty map without reading them.
         */
        interface MailAppDeepLink {

            default String getString1() {
                return null;
            }

            default String getString2() {
                return null;
            }

            default String getString3() {
                return null;
            }

            default Map<String, String> getMap1() {
                return null;
            }

            default String getString4() {
                return null;
            }
            String getDeepLinkScheme();
            String getDeepLinkHost();
            String getDeepLinkPath();
            Map<String, String> getDeepLinkParams();
            String getDeepLinkQuery();

            default String getPattern() {
                return null;
            }

            default String getAction() {
                return null;
            }

            default String getComponent() {
                return null;
            }

            default String getExtra() {
                return null;
            }

            /**
             * Returns the immutable shared empty map, so callers can iterate it but any put throws
             * UnsupportedOperationException.
             */
            default Map<String, String> getParamsMapping() {
                return Collections.emptyMap();
            }
        }

        /**
         * Query-parameter rule entry: rule name, hosts, key, value and params are abstract;
         * getName, getRequiredAttributes, getUrlValidationPattern and getTargetUrlLocation default
         * to null or an empty list.
         */
        interface AppendingQueryParamsRule {

            default String getString1() {
                return null;
            }

            default List<String> getStringList1() {
                return null;
            }

            default String getString2() {
                return null;
            }

            default String getString3() {
                return null;
            }

            default Map<String, String> getMap1() {
                return null;
            }
            String getRuleName();
            List<String> getRuleHosts();
            String getQueryKey();
            String getQueryValue();
            Map<String, String> getQueryParams();

            default String getName() {
                return null;
            }

            default List<String> getRequiredAttributes() {
                return Collections.emptyList();
            }

            default String getUrlValidationPattern() {
                return null;
            }

            default String getTargetUrlLocation() {
                return null;
            }
        }

        /**
         * Replacement rule entry with three views of its conditions: getConditionsList defaults to
         * null, getConditions is abstract, and getLinksReplacementRuleConditions defaults to an
         * empty list; only the abstract one carries the implementing class's data unless the
         * defaults are overridden.
         */
        interface LinksReplacementRule {

            default String getString1() {
                return null;
            }

            default Map<String, String> getMap1() {
                return null;
            }

            default List<LinksReplacementRuleConditions> getConditionsList() {
                return null;
            }

            default String getString2() {
                return null;
            }

            /**
             * Condition entry: key, value and pattern are abstract; getIdName, getEquals and
             * getType default to null.
             */
            interface LinksReplacementRuleConditions {

                default String getString1() {
                    return null;
                }

                default String getString2() {
                    return null;
                }

                default String getString3() {
                    return null;
                }
                String getConditionKey();
                String getConditionValue();
                String getConditionPattern();

                default String getIdName() {
                    return null;
                }

                default String getEquals() {
                    return null;
                }

                default String getType() {
                    return null;
                }
            }
            String getReplacementName();
            Map<String, String> getReplacements();
            List<LinksReplacementRule.LinksReplacementRuleConditions> getConditions();
            String getReplacementTarget();

            default String getName() {
                return null;
            }

            default Map<String, String> getAttributesMapping() {
                return Collections.emptyMap();
            }

            default List<LinksReplacementRuleConditions> getLinksReplacementRuleConditions() {
                return Collections.emptyList();
            }

            default String getUrl() {
                return null;
            }
        }

        /**
         * Sticker pack: name, title and stickers are abstract; getStickerEntryList defaults to
         * null and is not tied to getStickers.
         */
        interface StickerPack {

            default String getString1() {
                return null;
            }

            default String getString2() {
                return null;
            }

            default List<StickerEntry> getStickerEntryList() {
                return null;
            }

            /**
             * Entry with one abstract value, getStickerId, and a numbered null default.
             */
            interface StickerEntry {

                default String getString1() {
                    return null;
                }
                String getStickerId();
            }
            String getPackName();
            String getPackTitle();
            List<StickerPack.StickerEntry> getStickers();
        }

        /**
         * The abstract getStringList, getFirstString, getSecondString, getThirdString and
         * getStringMap hold the values; the numbered defaults above them return null.
         */
        interface DynamicStrings {

            default List<String> getStringList1() {
                return null;
            }

            default String getString1() {
                return null;
            }

            default String getString2() {
                return null;
            }

            default String getString3() {
                return null;
            }

            default Map<String, String> getMap1() {
                return null;
            }
            List<String> getStringList();
            String getFirstString();
            String getSecondString();
            String getThirdString();
            Map<String, String> getStringMap();
        }

        /**
         * Push type entry: four abstract getters hold the type and type lists; getType,
         * getCategories, getButtons and getButtonsForWear are independent defaults returning null
         * or the immutable empty list.
         */
        interface PushTypes {

            default String getString1() {
                return null;
            }

            default List<String> getStringList1() {
                return null;
            }

            default List<String> getStringList2() {
                return null;
            }

            default List<String> getStringList3() {
                return null;
            }
            String getPushType();
            List<String> getPushTypeList();
            List<String> getSilentPushTypes();
            List<String> getBannerPushTypes();

            default String getType() {
                return null;
            }

            default List<String> getCategories() {
                return Collections.emptyList();
            }

            default List<String> getButtons() {
                return Collections.emptyList();
            }

            default List<String> getButtonsForWear() {
                return Collections.emptyList();
            }
        }

        /**
         * Category map entry: getCategoryName and getCategoryIds are abstract; getType defaults to
         * null and getIds to an empty list, neither reading them.
         */
        interface PushCategoryMap {

            default String getString1() {
                return null;
            }

            default List<Integer> getIntegerList() {
                return null;
            }
            String getCategoryName();
            List<Integer> getCategoryIds();

            default String getType() {
                return null;
            }

            default List<Integer> getIds() {
                return Collections.emptyList();
            }
        }

        /**
         * Entry of getAccountSettings. Email, domain and domain pattern are abstract; getPattern
         * forwards to the pattern and the rest are null defaults.
         */
        interface AccountSettings {

            default String getTypeName() {
                return null;
            }

            /**
             * Alias: returns getAccountDomainPattern unchanged.
             */
            default String getPattern() {
                return getAccountDomainPattern();
            }

            /**
             * The address the item opens; with none in the payload the item matches no account.
             */
            default String getUrl() {
                return null;
            }

            default String getString1() {
                return null;
            }

            default String getString2() {
                return null;
            }

            default String getString3() {
                return null;
            }
            String getAccountEmail();
            String getAccountDomain();
            String getAccountDomainPattern();
        }

        /**
         * Search section. getSearchEnabled and isSearchEnabledChanged are the abstract value and
         * its flag; mergeSearch forwards to the abstract mergeFrom.
         */
        interface Search {

            default Boolean getFlag1() {
                return null;
            }
            /**
             * Forwards to mergeFrom, so an implementing class writes the merge once and both names
             * use it; most sections below repeat this pattern.
             */
            default void mergeSearch(Search value) {
                mergeFrom(value);
            }
            default boolean hasFlag1() {
                return false;
            }
            Boolean getSearchEnabled();
            boolean isSearchEnabledChanged();
            void mergeFrom(Search source);

            default boolean isRequestAnalyticsEnabled() {
                return false;
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default Boolean getRequestAnalyticsEnabled() {
                // Boxes isRequestAnalyticsEnabled, which is false by default, so this yields
                // Boolean.FALSE rather than null while hasRequestAnalyticsEnabled stays false.
                return isRequestAnalyticsEnabled();
            }
            default boolean hasRequestAnalyticsEnabled() {
                return false;
            }
        }

        /**
         * Pulse section: getPulseTag and isPulseTagChanged are abstract; getInterval and
         * getUaSuffix default to null without reading the tag.
         */
        interface Pulse {

            default String getString1() {
                return null;
            }
            default void mergePulse(Pulse value) {
                mergeFrom(value);
            }
            default boolean hasString1() {
                return false;
            }
            String getPulseTag();
            boolean isPulseTagChanged();
            void mergeFrom(Pulse source);

            default String getInterval() {
                return null;
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default String getUaSuffix() {
                return null;
            }
            default boolean hasUaSuffix() {
                return false;
            }
        }

        /**
         * Webview section. Each abstract value comes with an isXChanged flag (the event, four
         * flags, a list and a map); the named is and get defaults further down return false or
         * empty collections and read none of them.
         */
        interface WebviewConfig {

            WebviewEvent getWebviewEvent();
            /**
             * Forwards to the abstract mergeFrom, like the other sections.
             */
            default void mergeWebviewConfig(WebviewConfig value) {
                mergeFrom(value);
            }

            /**
             * Returns false even when isWebviewEventChanged is true; it does not read that flag.
             */
            default boolean hasWebviewEvent() {
                return false;
            }
            default Boolean getFlag1() {
                return null;
            }
            default boolean hasFlag1() {
                return false;
            }
            default Boolean getFlag2() {
                return null;
            }
            default boolean hasFlag2() {
                return false;
            }
            default Boolean getFlag3() {
                return null;
            }
            default boolean hasFlag3() {
                return false;
            }
            default Boolean getFlag4() {
                return null;
            }
            default boolean hasFlag4() {
                return false;
            }
            default List<String> getStringList1() {
                return null;
            }
            default boolean hasStringList1() {
                return false;
            }
            /**
             * Null map of string lists by default; getHeadersMap and getInnerDomains below return
             * empty maps instead, and none of the three reads getWebviewMap.
             */
            default Map<String, List<String>> getMapOfStringLists() {
                return null;
            }
            default boolean hasMapOfStringLists() {
                return false;
            }

            /**
             * Event settings: the abstract flag, name and tags each have an isXChanged flag;
             * mergeWebviewEvent forwards to mergeFrom.
             */
            interface WebviewEvent {

                default String getString1() {
                    return null;
                }
                default Boolean getFlag1() {
                    return null;
                }
                default List<String> getStringList1() {
                    return null;
                }

                default void mergeWebviewEvent(WebviewEvent value) {
                    mergeFrom(value);
                }

                default boolean hasString1() {
                    return false;
                }

                default boolean hasFlag1() {
                    return false;
                }

                default boolean hasStringList1() {
                    return false;
                }
                Boolean getEventFlag();
                boolean isEventFlagChanged();
                String getEventName();
                boolean isEventNameChanged();
                List<String> getEventTags();
                boolean isEventTagsChanged();
                void mergeFrom(WebviewEvent source);

                /**
                 * Returns a primitive boolean, false, despite the get prefix; it does not read
                 * getEventName.
                 */
                default boolean getName() {
                    return false;
                }

                /**
                 * Empty string by default, not null, while getAnalyticsRegex below returns null;
                 * neither reads the other.
                 */
                default String getRegex() {
                    return "";
                }

                /**
                 * Immutable empty list by default; getEventTags is not read.
                 */
                default List<String> getAction() {
                    return Collections.emptyList();
                }
                // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
                default String getAnalyticsRegex() {
                    return null;
                }
                default Boolean getLoggingEnabled() {
                    return null;
                }
                default boolean hasAnalyticsRegex() {
                    return false;
                }
                default boolean hasLoggingEnabled() {
                    return false;
                }
            }
            boolean isWebviewEventChanged();
            Boolean getWebviewFlagA();
            boolean isWebviewFlagAChanged();
            Boolean getWebviewFlagB();
            boolean isWebviewFlagBChanged();
            Boolean getWebviewFlagC();
            boolean isWebviewFlagCChanged();
            Boolean getWebviewFlagD();
            boolean isWebviewFlagDChanged();
            List<String> getWebviewList();
            boolean isWebviewListChanged();
            Map<String, List<String>> getWebviewMap();
            boolean isWebviewMapChanged();
            void mergeFrom(WebviewConfig source);

            /**
             * These is defaults all return false and read no abstract flag; their boxed get forms
             * below turn them into Boolean.FALSE rather than null.
             */
            default boolean isTrustedUrlsLoadingViewEnabled() {
                return false;
            }

            default boolean isThirdPartyCookiesEnabled() {
                return false;
            }

            default boolean isWebviewDomStorageEnabled() {
                return false;
            }

            default boolean isDisableServiceWorker() {
                return false;
            }

            default List<String> getUrlList() {
                return Collections.emptyList();
            }

            default Map<String, List<String>> getHeadersMap() {
                return Collections.emptyMap();
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default Boolean getDisableServiceWorker() {
                // Boxes isDisableServiceWorker, so the default is Boolean.FALSE;
                // hasDisableServiceWorker stays false regardless.
                return isDisableServiceWorker();
            }
            /**
             * Immutable empty map; unrelated to getWebviewMap and getMapOfStringLists.
             */
            default Map<String, List<String>> getInnerDomains() {
                return Collections.emptyMap();
            }
            default Boolean getThirdPartyCookiesEnabled() {
                return isThirdPartyCookiesEnabled();
            }
            default Boolean getTrustedUrlsLoadingViewEnabled() {
                return isTrustedUrlsLoadingViewEnabled();
            }
            default Boolean getWebviewDomStorageEnabled() {
                return isWebviewDomStorageEnabled();
            }
            default boolean hasDisableServiceWorker() {
                return false;
            }
            default boolean hasInnerDomains() {
                return false;
            }
            default boolean hasThirdPartyCookiesEnabled() {
                return false;
            }
            default boolean hasTrustedUrlsLoadingViewEnabled() {
                return false;
            }
            default boolean hasWebviewDomStorageEnabled() {
                return false;
            }
        }

        /**
         * Last seen section: four abstract values with isXSet flags; the is defaults below return
         * false and their boxed get forms Boolean.FALSE.
         */
        interface LastSeen {

            default Boolean getFlag1() {
                return null;
            }
            default void mergeLastSeen(LastSeen value) {
                mergeFrom(value);
            }
            default boolean hasFlag1() {
                return false;
            }
            default Boolean getFlag2() {
                return null;
            }
            default boolean hasFlag2() {
                return false;
            }
            default Boolean getFlag3() {
                return null;
            }
            default boolean hasFlag3() {
                return false;
            }
            default Long getLong1() {
                return null;
            }
            default boolean hasLong1() {
                return false;
            }
            Boolean getOnline();
            boolean isOnlineSet();
            Boolean getTyping();
            boolean isTypingSet();
            Boolean getRecent();
            boolean isRecentSet();
            Long getTimeoutSeconds();
            boolean isTimeoutSecondsSet();
            void mergeFrom(LastSeen other);

            default boolean isEnabled() {
                return false;
            }

            default boolean isInAddressBookEnabled() {
                return false;
            }

            default boolean isInContactInfoEnabled() {
                return false;
            }

            /**
             * Long 0L by default; hasLastSeenUpdateTtl stays false, and getTimeoutSeconds is not
             * read.
             */
            default long getLastSeenUpdateTtl() {
                return 0L;
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default Boolean getEnabled() {
                // Boxes isEnabled, so the default is Boolean.FALSE, not null; getOnline is not
                // consulted.
                return isEnabled();
            }
            default Boolean getInAddressBookEnabled() {
                return isInAddressBookEnabled();
            }
            default Boolean getInContactInfoEnabled() {
                return isInContactInfoEnabled();
            }
            default boolean hasEnabled() {
                return false;
            }
            default boolean hasInAddressBookEnabled() {
                return false;
            }
            default boolean hasInContactInfoEnabled() {
                return false;
            }
            default boolean hasLastSeenUpdateTtl() {
                return false;
            }
        }

        /**
         * Size tracking section: ignored and tracked app lists are abstract with isXSet flags;
         * getStringList1 and getStringList2 are separate null defaults.
         */
        interface AdditionalAppSizeTracking {

            default List<String> getStringList1() {
                return null;
            }
            default void mergeAdditionalAppSizeTracking(AdditionalAppSizeTracking value) {
                mergeFrom(value);
            }

            default boolean hasStringList1() {
                return false;
            }

            default List<String> getStringList2() {
                return null;
            }

            default boolean hasStringList2() {
                return false;
            }
            List<String> getIgnoredApps();
            boolean isIgnoredAppsSet();
            List<String> getTrackedApps();
            boolean isTrackedAppsSet();
            void mergeFrom(AdditionalAppSizeTracking other);

            /**
             * The section holds no enabled flag: tracking is off.
             */
            default boolean isEnabled() {
                // Fixed false; it does not read either app list, so a non-empty tracked list still
                // reports tracking off unless this is overridden.
                return false;
            }

            /**
             * The section holds no period: none.
             */
            default long getPeriod() {
                return 0L;
            }
        }

        /**
         * Fourteen abstract values with isXSet flags form the data; the numbered defaults, the is
         * and get defaults and the has methods below return fixed empty values and read none of
         * them.
         */
        interface Portal {

            default Boolean getFlag2() {
                return null;
            }
            default void mergePortal(Portal value) {
                mergeFrom(value);
            }

            default boolean hasFlag2() {
                return false;
            }
            default Integer getInteger1() {
                return null;
            }

            default boolean hasInteger1() {
                return false;
            }

            default Boolean getFlag3() {
                return null;
            }

            default boolean hasFlag3() {
                return false;
            }

            default Boolean getFlag4() {
                return null;
            }

            default boolean hasFlag4() {
                return false;
            }

            default Boolean getFlag5() {
                return null;
            }

            default boolean hasFlag5() {
                return false;
            }

            default Boolean getFlag6() {
                return null;
            }

            default boolean hasFlag6() {
                return false;
            }

            default String getString1() {
                return null;
            }

            default boolean hasString1() {
                return false;
            }

            default List<String> getStringList1() {
                return null;
            }

            default boolean hasStringList1() {
                return false;
            }

            default String getString2() {
                return null;
            }

            default boolean hasString2() {
                return false;
            }

            default List<String> getStringList2() {
                return null;
            }

            default boolean hasStringList2() {
                return false;
            }

            default Boolean getFlag7() {
                return null;
            }

            default boolean hasFlag7() {
                return false;
            }

            default Boolean getFlag8() {
                return null;
            }

            default boolean hasFlag8() {
                return false;
            }

            default Boolean getFlag9() {
                return null;
            }

            default boolean hasFlag9() {
                return false;
            }

            default List<String> getStringList3() {
                return null;
            }

            default boolean hasStringList3() {
                return false;
            }
            Boolean getEnabled();
            boolean isEnabledSet();
            Integer getRetryCount();
            boolean isRetryCountSet();
            Boolean getCacheEnabled();
            boolean isCacheEnabledSet();
            Boolean getLogEnabled();
            boolean isLogEnabledSet();
            Boolean getSyncEnabled();
            boolean isSyncEnabledSet();
            Boolean getAnalyticsEnabled();
            boolean isAnalyticsEnabledSet();
            String getBaseUrl();
            boolean isBaseUrlSet();
            List<String> getAllowedHosts();
            boolean isAllowedHostsSet();
            String getAppName();
            boolean isAppNameSet();
            List<String> getBlockedHosts();
            boolean isBlockedHostsSet();
            Boolean getSecure();
            boolean isSecureSet();
            Boolean getVerbose();
            boolean isVerboseSet();
            List<String> getFallbackHosts();
            boolean isFallbackHostsSet();
            Boolean getTrusted();
            boolean isTrustedSet();
            void mergeFrom(Portal other);

            default boolean isPortalModeEnabled() {
                return false;
            }

            /**
             * Primitive int 0 by default, with hasMaxFragmentsCount false; getRetryCount is not
             * consulted.
             */
            default int getMaxFragmentsCount() {
                return 0;
            }

            default boolean isWithPromoDialog() {
                return false;
            }

            default boolean isLeaveButtonEnabled() {
                return false;
            }

            default boolean isEnterButtonEnabled() {
                return false;
            }

            default boolean isAppsChooserInSettingsEnabled() {
                return false;
            }

            /**
             * Single url null and url list empty by default; neither reads getBaseUrl or
             * getAllowedHosts.
             */
            default String getUrl() {
                return null;
            }

            default List<String> getUrls() {
                return Collections.emptyList();
            }

            default String getTitle() {
                return null;
            }

            default List<String> getTitles() {
                return Collections.emptyList();
            }

            default boolean isUseLayerTypeRefresh() {
                return false;
            }

            default boolean isCloudDomainsFilteringEnabled() {
                return false;
            }

            default List<String> getCloudDomains() {
                return Collections.emptyList();
            }

            default boolean isShowDisabledServiceInMenu() {
                return false;
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default Boolean getAppsChooserInSettingsEnabled() {
                // Boxed forms of the is defaults: each returns Boolean.FALSE until the matching is
                // method is overridden, while getHomePageAppId and getSecretPhrase return null.
                return isAppsChooserInSettingsEnabled();
            }
            default Boolean getCloudDomainsFilteringEnabled() {
                return isCloudDomainsFilteringEnabled();
            }
            default Boolean getEnterButtonEnabled() {
                return isEnterButtonEnabled();
            }
            default String getHomePageAppId() {
                return null;
            }
            default Boolean getLeaveButtonEnabled() {
                return isLeaveButtonEnabled();
            }
            default Boolean getPortalModeEnabled() {
                return isPortalModeEnabled();
            }
            default String getSecretPhrase() {
                return null;
            }
            default Boolean getShowDisabledServiceInMenu() {
                return isShowDisabledServiceInMenu();
            }
            default Boolean getUseLayerTypeRefresh() {
                return isUseLayerTypeRefresh();
            }
            default Boolean getWithPromoDialog() {
                return isWithPromoDialog();
            }
            default boolean hasAppsChooserInSettingsEnabled() {
                return false;
            }
            default boolean hasCloudDomainsFilteringEnabled() {
                return false;
            }
            default boolean hasEnterButtonEnabled() {
                return false;
            }
            default boolean hasHomePageAppId() {
                return false;
            }
            default boolean hasLeaveButtonEnabled() {
                return false;
            }
            default boolean hasMaxFragmentsCount() {
                return false;
            }
            default boolean hasPortalModeEnabled() {
                return false;
            }
            default boolean hasSecretPhrase() {
                return false;
            }
            default boolean hasShowDisabledServiceInMenu() {
                return false;
            }
            default boolean hasUseLayerTypeRefresh() {
                return false;
            }
            default boolean hasWithPromoDialog() {
                return false;
            }
        }

        /**
         * Payment section whose data sits in PaymentPlates, reached through the abstract
         * getPlates.
         */
        interface GooglePay {

            /**
             * Forwards to getPlates, so both names return the same object.
             */
            default PaymentPlates getPaymentPlates() {
                return getPlates();
            }
            default void mergeGooglePay(GooglePay value) {
                mergeFrom(value);
            }

            /**
             * Returns false even when isPlatesSet is true; it does not read that flag.
             */
            default boolean hasPaymentPlates() {
                return false;
            }

            /**
             * Plates configuration: nine abstract values with isXSet flags; the named defaults
             * further down return empty lists, false, null or an empty string and read none of
             * them.
             */
            interface PaymentPlates {

                default List<String> getStringList1() {
                    return null;
                }
                default void mergePaymentPlates(PaymentPlates value) {
                    mergeFrom(value);
                }

                default boolean hasStringList1() {
                    return false;
                }

                default Boolean getFlag1() {
                    return null;
                }

                default boolean hasFlag1() {
                    return false;
                }

                default Boolean getFlag2() {
                    return null;
                }

                default boolean hasFlag2() {
                    return false;
                }

                default String getString1() {
                    return null;
                }

                default boolean hasString1() {
                    return false;
                }

                default String getString2() {
                    return null;
                }

                default boolean hasString2() {
                    return false;
                }

                default List<String> getStringList2() {
                    return null;
                }

                default boolean hasStringList2() {
                    return false;
                }

                default List<String> getStringList3() {
                    return null;
                }

                default boolean hasStringList3() {
                    return false;
                }

                default List<String> getStringList4() {
                    return null;
                }

                default boolean hasStringList4() {
                    return false;
                }

                default List<Fee> getFeeList() {
                    return null;
                }

                default boolean hasFeeList() {
                    return false;
                }

                /**
                 * Fee entry: name, currency and minimum are abstract; getPaymentType, getAmount
                 * and getPercent default to null. Amounts are strings, so any arithmetic needs
                 * parsing first.
                 */
                interface Fee {

                    default String getString1() {
                        return null;
                    }

                    default String getString2() {
                        return null;
                    }

                    default String getString3() {
                        return null;
                    }
                    String getName();
                    String getCurrency();
                    String getMinimum();

                    default String getPaymentType() {
                        return null;
                    }

                    default String getAmount() {
                        return null;
                    }

                    default String getPercent() {
                        return null;
                    }
                }
                List<String> getProviders();
                boolean isProvidersSet();
                Boolean getCardSaving();
                boolean isCardSavingSet();
                Boolean getAutoPay();
                boolean isAutoPaySet();
                String getSystemName();
                boolean isSystemNameSet();
                String getScope();
                boolean isScopeSet();
                List<String> getExcludedIds();
                boolean isExcludedIdsSet();
                List<String> getIncludedIds();
                boolean isIncludedIdsSet();
                List<String> getAllowedCompanies();
                boolean isAllowedCompaniesSet();
                List<Fee> getFees();
                boolean isFeesSet();
                void mergeFrom(PaymentPlates other);

                default List<String> getEnabledForPlates() {
                    return Collections.emptyList();
                }

                default boolean isForceGooglePayButtonOnPlate() {
                    return false;
                }

                default boolean isAllowCreditCardFallback() {
                    return false;
                }

                default String getMerchantId() {
                    return null;
                }

                /**
                 * Empty string by default, unlike getMerchantId and getGatewayMerchantId, which
                 * return null.
                 */
                default String getFilterMerchants() {
                    return "";
                }

                default List<String> getCustomFilter() {
                    return Collections.emptyList();
                }

                default List<String> getMerchantsWithVisaSupport() {
                    return Collections.emptyList();
                }

                default List<String> getMerchantsRequiredSubject() {
                    return Collections.emptyList();
                }

                /**
                 * Immutable empty list; not tied to the abstract getFees.
                 */
                default List<Fee> getFee() {
                    return Collections.emptyList();
                }
                // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
                default Boolean getAllowCreditCardFallback() {
                    return isAllowCreditCardFallback();
                }
                default Boolean getForceGooglePayButtonOnPlate() {
                    return isForceGooglePayButtonOnPlate();
                }
                default String getGatewayMerchantId() {
                    return null;
                }
                default boolean hasAllowCreditCardFallback() {
                    return false;
                }
                default boolean hasFilterMerchants() {
                    return false;
                }
                default boolean hasForceGooglePayButtonOnPlate() {
                    return false;
                }
                default boolean hasGatewayMerchantId() {
                    return false;
                }
            }
            PaymentPlates getPlates();
            boolean isPlatesSet();
            void mergeFrom(GooglePay other);
        }

        /**
         * Caller identification: the show flag and display hours are abstract with set flags;
         * isNotificationEnabled and getUpdatePeriod default to false and 0.
         */
        interface CallerIdentification {

            default Boolean getFlag1() {
                return null;
            }
            default void mergeCallerIdentification(CallerIdentification value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }
            default Integer getInteger1() {
                return null;
            }

            default boolean hasInteger1() {
                return false;
            }
            Boolean getShowCallerId();
            boolean isShowCallerIdSet();
            Integer getDisplayHours();
            boolean isDisplayHoursSet();
            void mergeFrom(CallerIdentification other);

            default boolean isNotificationEnabled() {
                return false;
            }

            /**
             * Primitive int 0; getDisplayHours is a separate abstract Integer that this does not
             * read.
             */
            default int getUpdatePeriod() {
                return 0;
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default Boolean getNotificationEnabled() {
                return isNotificationEnabled();
            }
            default boolean hasNotificationEnabled() {
                return false;
            }
            default boolean hasUpdatePeriod() {
                return false;
            }
        }

        /**
         * Calls section. The is defaults first return false, 0, null or an empty list; twelve
         * abstract values with isXSet flags follow the numbered defaults; the boxed get forms at
         * the end wrap the is defaults.
         */
        interface Calls {

            default boolean isLinkEnabled() {
                return false;
            }

            default boolean isPopupEnabled() {
                return false;
            }

            default boolean isAccountMenuEnabled() {
                return false;
            }

            default boolean isViewfinderEnabled() {
                return false;
            }

            default boolean isJoinEnabled() {
                return false;
            }

            default String getVideoPriority() {
                return null;
            }

            default boolean isChatEnabled() {
                return false;
            }

            default boolean isQualitySurveyEnabled() {
                return false;
            }

            default boolean isP2pEnabled() {
                return false;
            }

            default boolean isP2pOutgoingEnabled() {
                return false;
            }

            default List<String> getP2pOutgoingDomains() {
                return Collections.emptyList();
            }

            /**
             * Primitive int timeout, 0 by default; hasP2pRingingTimeout stays false, and
             * getTimeoutSeconds is separate.
             */
            default int getP2pRingingTimeout() {
                return 0;
            }

            default Boolean getFlag1() {
                return null;
            }
            default void mergeCalls(Calls value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }
            default Boolean getFlag2() {
                return null;
            }

            default boolean hasFlag2() {
                return false;
            }

            default Boolean getFlag3() {
                return null;
            }

            default boolean hasFlag3() {
                return false;
            }

            default Boolean getFlag4() {
                return null;
            }

            default boolean hasFlag4() {
                return false;
            }

            default String getString1() {
                return null;
            }

            default boolean hasString1() {
                return false;
            }

            default Boolean getFlag5() {
                return null;
            }

            default boolean hasFlag5() {
                return false;
            }

            default Boolean getFlag6() {
                return null;
            }

            default boolean hasFlag6() {
                return false;
            }

            default Boolean getFlag7() {
                return null;
            }

            default boolean hasFlag7() {
                return false;
            }

            default Boolean getFlag8() {
                return null;
            }

            default boolean hasFlag8() {
                return false;
            }

            default Boolean getFlag9() {
                return null;
            }

            default boolean hasFlag9() {
                return false;
            }

            default List<String> getStringList1() {
                return null;
            }

            default boolean hasStringList1() {
                return false;
            }

            default Integer getInteger1() {
                return null;
            }

            default boolean hasInteger1() {
                return false;
            }
            Boolean getAutoCall();
            boolean isAutoCallSet();
            Boolean getRecordCalls();
            boolean isRecordCallsSet();
            Boolean getSpamFilter();
            boolean isSpamFilterSet();
            Boolean getCallerNotify();
            boolean isCallerNotifySet();
            String getReportReason();
            boolean isReportReasonSet();
            Boolean getVoiceMail();
            boolean isVoiceMailSet();
            Boolean getBlockUnknown();
            boolean isBlockUnknownSet();
            Boolean getMuteRing();
            boolean isMuteRingSet();
            Boolean getCallBack();
            boolean isCallBackSet();
            Boolean getVideoCalls();
            boolean isVideoCallsSet();
            List<String> getTrustedDomains();
            boolean isTrustedDomainsSet();
            Integer getTimeoutSeconds();
            boolean isTimeoutSecondsSet();
            void mergeFrom(Calls other);
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default Boolean getAccountMenuEnabled() {
                // Boxes isAccountMenuEnabled, so the default is Boolean.FALSE; each boxed getter
                // down to getViewfinderEnabled behaves the same way.
                return isAccountMenuEnabled();
            }
            default Boolean getChatEnabled() {
                return isChatEnabled();
            }
            default Boolean getJoinEnabled() {
                return isJoinEnabled();
            }
            default Boolean getLinkEnabled() {
                return isLinkEnabled();
            }
            default Boolean getP2pEnabled() {
                return isP2pEnabled();
            }
            default Boolean getP2pOutgoingEnabled() {
                return isP2pOutgoingEnabled();
            }
            default Boolean getPopupEnabled() {
                return isPopupEnabled();
            }
            default Boolean getQualitySurveyEnabled() {
                return isQualitySurveyEnabled();
            }
            default Boolean getViewfinderEnabled() {
                return isViewfinderEnabled();
            }
            default boolean hasAccountMenuEnabled() {
                return false;
            }
            default boolean hasChatEnabled() {
                return false;
            }
            default boolean hasJoinEnabled() {
                return false;
            }
            default boolean hasLinkEnabled() {
                return false;
            }
            default boolean hasP2pEnabled() {
                return false;
            }
            default boolean hasP2pOutgoingEnabled() {
                return false;
            }
            default boolean hasP2pRingingTimeout() {
                return false;
            }
            default boolean hasPopupEnabled() {
                return false;
            }
            default boolean hasQualitySurveyEnabled() {
                return false;
            }
            default boolean hasVideoPriority() {
                return false;
            }
            default boolean hasViewfinderEnabled() {
                return false;
            }
        }

        /**
         * Section with four abstract flags and their set flags; the is form and hasMarusiaEnabled
         * forward to the first pair.
         */
        interface Marusia {

            default Boolean getFlag1() {
                return null;
            }
            default void mergeMarusia(Marusia value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }
            default Boolean getFlag2() {
                return null;
            }

            default boolean hasFlag2() {
                return false;
            }

            default Boolean getFlag3() {
                return null;
            }

            default boolean hasFlag3() {
                return false;
            }

            default Boolean getFlag4() {
                return null;
            }

            default boolean hasFlag4() {
                return false;
            }
            Boolean getMarusiaEnabled();
            boolean isMarusiaEnabledSet();
            Boolean getVoiceReplies();
            boolean isVoiceRepliesSet();
            Boolean getWakeWord();
            boolean isWakeWordSet();
            Boolean getProactive();
            boolean isProactiveSet();
            void mergeFrom(Marusia other);

            /**
             * Passes getMarusiaEnabled through as a boxed Boolean, so a null there stays null
             * here; unlike the Boolean.TRUE.equals checks elsewhere, it does not fold null to
             * false.
             */
            default Boolean isMarusiaEnabled() {
                return getMarusiaEnabled();
            }

            /**
             * False by default; the boxed get forms below return Boolean.FALSE from these.
             */
            default boolean isAnonSessionEnabled() {
                return false;
            }

            default boolean isMailRuSkillEnabled() {
                return false;
            }

            default boolean isWelcomeLogoEnabled() {
                return false;
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default Boolean getAnonSessionEnabled() {
                return isAnonSessionEnabled();
            }
            default Boolean getMailRuSkillEnabled() {
                return isMailRuSkillEnabled();
            }
            default Boolean getWelcomeLogoEnabled() {
                return isWelcomeLogoEnabled();
            }
            default boolean hasAnonSessionEnabled() {
                return false;
            }
            default boolean hasMailRuSkillEnabled() {
                return false;
            }
            default boolean hasMarusiaEnabled() {
                // Reads isMarusiaEnabledSet, so presence tracks the abstract flag, unlike the
                // other has methods here, which are fixed false.
                return isMarusiaEnabledSet();
            }
            default boolean hasWelcomeLogoEnabled() {
                return false;
            }
        }

        /**
         * Export section: four abstract values with set flags; the is defaults and
         * getUploadPeriodInHours return false or 0 and read none of them.
         */
        interface ContactsExport {

            default Boolean getFlag1() {
                return null;
            }
            default void mergeContactsExport(ContactsExport value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }
            default Integer getInteger1() {
                return null;
            }

            default boolean hasInteger1() {
                return false;
            }

            default Boolean getFlag2() {
                return null;
            }

            default boolean hasFlag2() {
                return false;
            }

            default Boolean getFlag3() {
                return null;
            }

            default boolean hasFlag3() {
                return false;
            }
            Boolean getExportEnabled();
            boolean isExportEnabledSet();
            Integer getExportPeriodHours();
            boolean isExportPeriodHoursSet();
            Boolean getExportOnlyNew();
            boolean isExportOnlyNewSet();
            Boolean getExportWithPhotos();
            boolean isExportWithPhotosSet();
            void mergeFrom(ContactsExport other);

            default boolean isEnabled() {
                return false;
            }

            /**
             * Primitive int 0; getExportPeriodHours is separate and abstract.
             */
            default int getUploadPeriodInHours() {
                return 0;
            }

            default boolean isForceExport() {
                return false;
            }

            default boolean isHasMenuItem() {
                return false;
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default Boolean getEnabled() {
                return isEnabled();
            }
            default Boolean getForceExport() {
                return isForceExport();
            }
            default Boolean getHasMenuItem() {
                return isHasMenuItem();
            }
            default boolean hasEnabled() {
                return false;
            }
            default boolean hasForceExport() {
                return false;
            }
            default boolean hasHasMenuItem() {
                return false;
            }
            default boolean hasUploadPeriodInHours() {
                return false;
            }
        }

        /**
         * Prefetch delay section: the abstract delay and params have set flags; getDefaultDelay
         * and getCustomFolders return 0 and an empty map without reading them.
         */
        interface MailsListPrefetcherDelay {

            default Integer getInteger1() {
                return null;
            }
            default void mergeMailsListPrefetcherDelay(MailsListPrefetcherDelay value) {
                mergeFrom(value);
            }

            default boolean hasInteger1() {
                return false;
            }
            default Map<String, String> getMap1() {
                return null;
            }
            default boolean hasMap1() {
                return false;
            }
            Integer getDelayMs();
            boolean isDelayMsSet();
            Map<String, String> getParams();
            boolean isParamsSet();
            void mergeFrom(MailsListPrefetcherDelay other);

            /**
             * Primitive int 0, not tied to getDelayMs.
             */
            default int getDefaultDelay() {
                return 0;
            }

            default Map<String, String> getCustomFolders() {
                return Collections.emptyMap();
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default boolean hasCustomFolders() {
                return false;
            }
            default boolean hasDefaultDelay() {
                return false;
            }
        }

        /**
         * Attachment preview section: the abstract mode and attach ids have set flags.
         */
        interface MailsListAttachesPreview {

            default String getString1() {
                return null;
            }
            default void mergeMailsListAttachesPreview(MailsListAttachesPreview value) {
                mergeFrom(value);
            }

            default boolean hasString1() {
                return false;
            }
            default List<Long> getLongList() {
                return null;
            }

            default boolean hasLongList() {
                return false;
            }
            String getPreviewMode();
            boolean isPreviewModeSet();
            List<Long> getPreviewAttachIds();
            boolean isPreviewAttachIdsSet();
            void mergeFrom(MailsListAttachesPreview other);

            /**
             * Forwards to getPreviewMode, returning it as is; hasEnabledInFolder stays false
             * regardless of isPreviewModeSet.
             */
            default String getEnabledInFolder() {
                return getPreviewMode();
            }

            /**
             * Immutable empty list; getPreviewAttachIds is not read.
             */
            default List<Long> getAttachPreviewsCustomFolders() {
                return Collections.emptyList();
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default boolean hasEnabledInFolder() {
                return false;
            }
        }

        /**
         * Clipboard suggestions: one nested NewMailSuggests section reached through the abstract
         * getter, with its own set flag.
         */
        interface SuggestsFromClipboard {

            NewMailSuggests getNewMailSuggests();
            default void mergeSuggestsFromClipboard(SuggestsFromClipboard value) {
                mergeFrom(value);
            }

            /**
             * Reads isNewMailSuggestsSet, declared at the end of this interface.
             */
            default boolean hasNewMailSuggests() {
                return isNewMailSuggestsSet();
            }

            /**
             * Six abstract values with set flags; the is and get defaults further down return
             * false, 0 or an empty list.
             */
            interface NewMailSuggests {

                default Boolean getFlag1() {
                    return null;
                }
                default void mergeNewMailSuggests(NewMailSuggests value) {
                    mergeFrom(value);
                }

                default boolean hasFlag1() {
                    return false;
                }
                default Boolean getFlag2() {
                    return null;
                }

                default boolean hasFlag2() {
                    return false;
                }

                default Integer getInteger1() {
                    return null;
                }

                default boolean hasInteger1() {
                    return false;
                }

                default Integer getInteger2() {
                    return null;
                }

                default boolean hasInteger2() {
                    return false;
                }

                default Integer getInteger3() {
                    return null;
                }

                default boolean hasInteger3() {
                    return false;
                }

                default List<String> getStringList1() {
                    return null;
                }

                default boolean hasStringList1() {
                    return false;
                }
                Boolean getAutoSuggest();
                boolean isAutoSuggestSet();
                Boolean getSuggestOnPaste();
                boolean isSuggestOnPasteSet();
                Integer getMinSuggestLength();
                boolean isMinSuggestLengthSet();
                Integer getMaxSuggests();
                boolean isMaxSuggestsSet();
                Integer getSuggestDelayMs();
                boolean isSuggestDelayMsSet();
                List<String> getSuggestTypes();
                boolean isSuggestTypesSet();
                void mergeFrom(NewMailSuggests other);

                default boolean isEnabledForText() {
                    return false;
                }

                default boolean isEnabledForEmail() {
                    return false;
                }

                /**
                 * Primitive int seconds, 0 by default; none of the ttl or expiry defaults reads
                 * getSuggestDelayMs or the other abstract integers.
                 */
                default int getEmailSuggestTtlInSeconds() {
                    return 0;
                }

                default int getTextSuggestTtlInSeconds() {
                    return 0;
                }

                default int getClipboardExpiryTime() {
                    return 0;
                }

                default List<String> getKeyboardsWhiteList() {
                    return Collections.emptyList();
                }
                // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
                default Boolean getEnabledForEmail() {
                    return isEnabledForEmail();
                }
                default Boolean getEnabledForText() {
                    return isEnabledForText();
                }
                default boolean hasClipboardExpiryTime() {
                    return false;
                }
                default boolean hasEmailSuggestTtlInSeconds() {
                    return false;
                }
                default boolean hasEnabledForEmail() {
                    return false;
                }
                default boolean hasEnabledForText() {
                    return false;
                }
                default boolean hasTextSuggestTtlInSeconds() {
                    return false;
                }
            }
            boolean isNewMailSuggestsSet();
            void mergeFrom(SuggestsFromClipboard other);
        }

        /**
         * Popup section with two abstract values; isEnabled and getAccountsCount derive from them.
         */
        interface AccountsPopup {

            default Boolean getFlag1() {
                return null;
            }
            default void mergeAccountsPopup(AccountsPopup value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }
            default Integer getInteger1() {
                return null;
            }

            default boolean hasInteger1() {
                return false;
            }
            Boolean getPopupEnabled();
            boolean isPopupEnabledSet();
            Integer getPopupMaxCount();
            boolean isPopupMaxCountSet();
            void mergeFrom(AccountsPopup other);

            default boolean isEnabled() {
                // Folds the boxed flag: TRUE gives true, FALSE or null gives false, so it never
                // throws on unboxing.
                return Boolean.TRUE.equals(getPopupEnabled());
            }

            default int getAccountsCount() {
                // Calls getPopupMaxCount twice, once for the null test and once for the value, and
                // unboxes the second. Examples: null gives 0, 3 gives 3.
                return getPopupMaxCount() == null ? 0 : getPopupMaxCount();
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default Boolean getEnabled() {
                // Boxes the folded isEnabled, so by default it returns TRUE or FALSE and never
                // null, even when getPopupEnabled is null.
                return isEnabled();
            }
            /**
             * Fixed false, even though getAccountsCount reads getPopupMaxCount; isPopupMaxCountSet
             * is the flag that tracks that value.
             */
            default boolean hasAccountsCount() {
                return false;
            }
            default boolean hasEnabled() {
                return false;
            }
        }

        /**
         * New email popup: getEnabled with isEnabledSet, three Boolean flags each paired with an
         * abstract has method, and an int contacts count with hasContactsCount.
         */
        interface NewEmailPopup {

            default Boolean getFlag1() {
                return null;
            }
            default void mergeNewEmailPopup(NewEmailPopup value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }
            default Boolean getFlag2() {
                return null;
            }

            default boolean hasFlag2() {
                return false;
            }

            default Boolean getFlag3() {
                return null;
            }

            default boolean hasFlag3() {
                return false;
            }

            default Boolean getFlag4() {
                return null;
            }

            default boolean hasFlag4() {
                return false;
            }

            default Integer getInteger1() {
                return null;
            }

            default boolean hasInteger1() {
                return false;
            }
            Boolean getEnabled();
            boolean isEnabledSet();
            Boolean getEmailToMyselfEnabled();
            boolean hasEmailToMyselfEnabled();
            Boolean getCreateNewTaskEnabled();
            boolean hasCreateNewTaskEnabled();
            Boolean getCreateNewEventEnabled();
            boolean hasCreateNewEventEnabled();
            int getContactsCount();
            boolean hasContactsCount();
            void mergeFrom(NewEmailPopup other);

            /**
             * Passes getEnabled through unchanged, null included; contrast the three is methods
             * below, which fold null to false.
             */
            default Boolean isEnabled() {
                return getEnabled();
            }

            /**
             * Example: getEmailToMyselfEnabled null or FALSE gives false, TRUE gives true.
             */
            default boolean isEmailToMyselfEnabled() {
                return Boolean.TRUE.equals(getEmailToMyselfEnabled());
            }

            default boolean isCreateNewTaskEnabled() {
                return Boolean.TRUE.equals(getCreateNewTaskEnabled());
            }

            default boolean isCreateNewEventEnabled() {
                return Boolean.TRUE.equals(getCreateNewEventEnabled());
            }
            default boolean hasEnabled() {
                // Reads isEnabledSet, so presence follows the abstract flag.
                return isEnabledSet();
            }
        }

        /**
         * Suggestions section: four abstract flags with set flags; the four is defaults and their
         * boxed forms return false or FALSE without reading them.
         */
        interface EmailToMyselfSuggestions {

            default Boolean getFlag1() {
                return null;
            }
            default void mergeEmailToMyselfSuggestions(EmailToMyselfSuggestions value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }
            default Boolean getFlag2() {
                return null;
            }

            default boolean hasFlag2() {
                return false;
            }

            default Boolean getFlag3() {
                return null;
            }

            default boolean hasFlag3() {
                return false;
            }

            default Boolean getFlag4() {
                return null;
            }

            default boolean hasFlag4() {
                return false;
            }
            Boolean getShowSuggestions();
            boolean isShowSuggestionsSet();
            Boolean getShowRecent();
            boolean isShowRecentSet();
            Boolean getShowFrequent();
            boolean isShowFrequentSet();
            Boolean getShowContacts();
            boolean isShowContactsSet();
            void mergeFrom(EmailToMyselfSuggestions other);

            default boolean isDropDownListEnabled() {
                return false;
            }

            default boolean isAddressBookEnabled() {
                return false;
            }

            default boolean isForceShowingEmailInDropDown() {
                return false;
            }

            default boolean isShowingEmailInAddressBook() {
                return false;
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default Boolean getAddressBookEnabled() {
                return isAddressBookEnabled();
            }
            default Boolean getDropDownListEnabled() {
                return isDropDownListEnabled();
            }
            default Boolean getForceShowingEmailInDropDown() {
                return isForceShowingEmailInDropDown();
            }
            default Boolean getShowingEmailInAddressBook() {
                return isShowingEmailInAddressBook();
            }
            default boolean hasAddressBookEnabled() {
                return false;
            }
            default boolean hasDropDownListEnabled() {
                return false;
            }
            default boolean hasForceShowingEmailInDropDown() {
                return false;
            }
            default boolean hasShowingEmailInAddressBook() {
                return false;
            }
        }

        /**
         * Themes section: the abstract themes list and enabled flag have set flags, plus defaults
         * that return null, false or an empty list.
         */
        interface UserThemes {

            default List<ThemesData> getThemesDataList() {
                return null;
            }

            default void mergeUserThemes(UserThemes value) {
                mergeFrom(value);
            }
            default Boolean getFlag1() {
                return null;
            }
            default boolean hasThemesDataList() {
                return false;
            }

            default boolean hasFlag1() {
                return false;
            }

            /**
             * Theme entry. getThemeName, getLightTheme and getDarkTheme are abstract; getName,
             * getLight and getDark default to null without forwarding to them.
             */
            interface ThemesData {

                default String getName() {
                    return null;
                }

                default String getString1() {
                    return null;
                }

                default Light getLight() {
                    return null;
                }

                default Dark getDark() {
                    return null;
                }

                /**
                 * Dark images: getImages is abstract, while getImagesDark forwards to
                 * getImagesDarkList, which is null by default.
                 */
                interface Dark {

                    /**
                     * Returns getImagesDarkList, so it is null until that default is overridden;
                     * getImages is not consulted.
                     */
                    default List<ImagesDark> getImagesDark() {
                        return getImagesDarkList();
                    }

                    default List<ImagesDark> getImagesDarkList() {
                        return null;
                    }

                    /**
                     * Image set: five named images, the place and five density variants are
                     * abstract; the numbered strings are null defaults.
                     */
                    interface ImagesDark {

                        default String getString1() {
                            return null;
                        }

                        default String getString2() {
                            return null;
                        }

                        default String getString3() {
                            return null;
                        }

                        default String getString4() {
                            return null;
                        }

                        default String getString5() {
                            return null;
                        }
                        String getHeaderImage();
                        String getFooterImage();
                        String getBackgroundImage();
                        String getIconImage();
                        String getSplashImage();
                        // The place the set is for and its image for each density, as the configuration names them.
                        String getPlace();
                        String getMdpi();
                        String getHdpi();
                        String getXhdpi();
                        String getXxhdpi();
                        String getXxxhdpi();
                    }
                    List<ImagesDark> getImages();
                }

                /**
                 * Light images, mirroring Dark: getImages is abstract, and getImagesLight forwards
                 * to the null getImagesLightList default.
                 */
                interface Light {

                    default List<ImagesLight> getImagesLight() {
                        return getImagesLightList();
                    }

                    default List<ImagesLight> getImagesLightList() {
                        return null;
                    }

                    interface ImagesLight {

                        default String getString1() {
                            return null;
                        }

                        default String getString2() {
                            return null;
                        }

                        default String getString3() {
                            return null;
                        }

                        default String getString4() {
                            return null;
                        }

                        default String getString5() {
                            return null;
                        }
                        String getHeaderImage();
                        String getFooterImage();
                        String getBackgroundImage();
                        String getIconImage();
                        String getSplashImage();
                        // The place the set is for and its image for each density, as the configuration names them.
                        String getPlace();
                        String getMdpi();
                        String getHdpi();
                        String getXhdpi();
                        String getXxhdpi();
                        String getXxxhdpi();
                    }
                    List<ImagesLight> getImages();
                }
                String getThemeName();
                Light getLightTheme();
                Dark getDarkTheme();
            }
            List<ThemesData> getThemes();
            boolean isThemesSet();
            Boolean getThemesEnabled();
            boolean isThemesEnabledSet();
            void mergeFrom(UserThemes other);

            /**
             * False by default and not tied to getThemesEnabled; getEnabled below boxes it to
             * Boolean.FALSE.
             */
            default boolean isEnabled() {
                return false;
            }

            /**
             * Immutable empty list; getThemes is the abstract list.
             */
            default List<ThemesData> getThemesData() {
                return Collections.emptyList();
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default Boolean getEnabled() {
                return isEnabled();
            }
            default boolean hasEnabled() {
                return false;
            }
        }

        interface LeelooDesign {

            default Boolean getFlag1() {
                return null;
            }
            default void mergeLeelooDesign(LeelooDesign value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }
            Boolean getEnabled();
            boolean isEnabledSet();
            void mergeFrom(LeelooDesign other);

            // The section's one flag, "accounts_chooser_cycle_enabled" (ConfigSettingsDefinition), which the implementation holds as enabled.
            default boolean isAccountsChooserCycleEnabled() {
                return Boolean.TRUE.equals(getEnabled());
            }
            /**
             * Passes getEnabled through as is, so null stays null, unlike the folded is form
             * above.
             */
            default Boolean getAccountsChooserCycleEnabled() {
                return getEnabled();
            }
            /**
             * Reads isEnabledSet, the same flag that backs the folded and boxed forms above.
             */
            default boolean hasAccountsChooserCycleEnabled() {
                return isEnabledSet();
            }
        }

        /**
         * Welcome screen section: three abstract values with set flags; the mapped getters below
         * forward to them.
         */
        interface WelcomeLoginScreen {

            default Boolean getFlag1() {
                return null;
            }
            default void mergeWelcomeLoginScreen(WelcomeLoginScreen value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }
            default Boolean getFlag2() {
                return null;
            }

            default boolean hasFlag2() {
                return false;
            }

            default String getString1() {
                return null;
            }

            default boolean hasString1() {
                return false;
            }
            Boolean getShowWelcome();
            boolean isShowWelcomeSet();
            Boolean getShowLogin();
            boolean isShowLoginSet();
            String getLayout();
            boolean isLayoutSet();
            void mergeFrom(WelcomeLoginScreen other);
            // The section's three fields, "enabled", "enabled_with_check_was_login" and "icon_type"
            // (ConfigSettingsDefinition), which the implementation holds as showWelcome, showLogin and layout.
            default Boolean getEnabled() {
                return getShowWelcome();
            }
            default Boolean getEnabledWithCheckWasLogin() {
                return getShowLogin();
            }
            default String getIconType() {
                return getLayout();
            }
            default boolean hasEnabled() {
                return isShowWelcomeSet();
            }
            default boolean hasEnabledWithCheckWasLogin() {
                return isShowLoginSet();
            }
            default boolean hasIconType() {
                return isLayoutSet();
            }
        }

        /**
         * Update section: the abstract enabled flag and rules list have set flags; hasEnabled
         * reads isEnabledSet.
         */
        interface AppUpdate {

            default Boolean getFlag1() {
                return null;
            }
            default void mergeAppUpdate(AppUpdate value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }
            default List<UpdateRule> getUpdateRuleList() {
                return null;
            }

            default boolean hasUpdateRuleList() {
                return false;
            }

            /**
             * Update rule entry: seven abstract values, versions and counts as boxed Integers,
             * with numbered null defaults. Comparing versions needs null checks before unboxing.
             */
            interface UpdateRule {

                default String getString1() {
                    return null;
                }

                default String getString2() {
                    return null;
                }

                default String getString3() {
                    return null;
                }

                default Integer getInteger1() {
                    return null;
                }

                default Integer getInteger2() {
                    return null;
                }

                default Integer getInteger3() {
                    return null;
                }

                default Integer getInteger4() {
                    return null;
                }
                String getTitle();
                String getRuleType();
                String getUpdateMode();
                Integer getMinVersion();
                Integer getMaxVersion();
                Integer getDelayHours();
                Integer getMaxPostpones();
            }
            Boolean getEnabled();
            boolean isEnabledSet();
            List<UpdateRule> getRules();
            boolean isRulesSet();
            void mergeFrom(AppUpdate other);
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default boolean hasEnabled() {
                return isEnabledSet();
            }
        }

        /**
         * Karma section: timeout and count are abstract with set flags; getPeriod and
         * getRecognizableDeleteActionsAmount return null and do not read them.
         */
        interface SenderKarmaSettings {

            default Integer getInteger1() {
                return null;
            }
            default void mergeSenderKarmaSettings(SenderKarmaSettings value) {
                mergeFrom(value);
            }

            default boolean hasInteger1() {
                return false;
            }
            default Integer getInteger2() {
                return null;
            }

            default boolean hasInteger2() {
                return false;
            }
            Integer getTimeout();
            boolean isTimeoutSet();
            Integer getCount();
            boolean isCountSet();
            void mergeFrom(SenderKarmaSettings _source);
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default Integer getPeriod() {
                return null;
            }
            default Integer getRecognizableDeleteActionsAmount() {
                return null;
            }
            default boolean hasPeriod() {
                return false;
            }
            default boolean hasRecognizableDeleteActionsAmount() {
                return false;
            }
        }

        /**
         * Offline bonus section: seven abstract values with set flags; the is, get and has
         * defaults below return null, false or 0, except hasEnabled, which reads isEnabledSet.
         */
        interface BonusOffline {

            default Boolean getFlag1() {
                return null;
            }
            default void mergeBonusOffline(BonusOffline value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }
            default Boolean getFlag2() {
                return null;
            }

            default boolean hasFlag2() {
                return false;
            }

            default Boolean getFlag3() {
                return null;
            }

            default boolean hasFlag3() {
                return false;
            }

            default Boolean getFlag4() {
                return null;
            }

            default boolean hasFlag4() {
                return false;
            }

            default Integer getInteger1() {
                return null;
            }

            default boolean hasInteger1() {
                return false;
            }

            default String getString1() {
                return null;
            }

            default boolean hasString1() {
                return false;
            }

            default String getString2() {
                return null;
            }

            default boolean hasString2() {
                return false;
            }
            Boolean getEnabled();
            boolean isEnabledSet();
            Boolean getShowHint();
            boolean isShowHintSet();
            Boolean getShowBanner();
            boolean isShowBannerSet();
            Boolean getShowBadge();
            boolean isShowBadgeSet();
            Integer getLimit();
            boolean isLimitSet();
            String getUaUrl();
            boolean isUaUrlSet();
            String getSupportUrl();
            boolean isSupportUrlSet();
            void mergeFrom(BonusOffline _source);

            /**
             * Passes getEnabled through unfolded, null included.
             */
            default Boolean isEnabled() {
                return getEnabled();
            }

            /**
             * Primitive int 0; getLimit is a separate abstract Integer.
             */
            default int getSyncPeriodInDays() {
                return 0;
            }

            default String getTermsOfAgreementUrl() {
                return null;
            }

            default String getFeedbackUrl() {
                return null;
            }

            default boolean isPromoInToolbarEnabled() {
                return false;
            }

            default boolean isPromoButtonNewEnabled() {
                return false;
            }

            default boolean isPromoStarInSidebarEnabled() {
                return false;
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default Boolean getPromoButtonNewEnabled() {
                return isPromoButtonNewEnabled();
            }
            default Boolean getPromoInToolbarEnabled() {
                return isPromoInToolbarEnabled();
            }
            default Boolean getPromoStarInSidebarEnabled() {
                return isPromoStarInSidebarEnabled();
            }
            default boolean hasEnabled() {
                return isEnabledSet();
            }
            default boolean hasFeedbackUrl() {
                return false;
            }
            default boolean hasPromoButtonNewEnabled() {
                return false;
            }
            default boolean hasPromoInToolbarEnabled() {
                return false;
            }
            default boolean hasPromoStarInSidebarEnabled() {
                return false;
            }
            default boolean hasSyncPeriodInDays() {
                return false;
            }
            default boolean hasTermsOfAgreementUrl() {
                return false;
            }
        }

        /**
         * Menu promo section: the abstract title and subtitle have set flags; getId, getItemId and
         * getLevel default to null.
         */
        interface MenuItemPromo {

            default String getString1() {
                return null;
            }
            default void mergeMenuItemPromo(MenuItemPromo value) {
                mergeFrom(value);
            }

            default boolean hasString1() {
                return false;
            }
            default String getString2() {
                return null;
            }

            default boolean hasString2() {
                return false;
            }
            String getTitle();
            boolean isTitleSet();
            String getSubtitle();
            boolean isSubtitleSet();
            void mergeFrom(MenuItemPromo _source);

            default String getId() {
                return null;
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default String getItemId() {
                return null;
            }
            default String getLevel() {
                return null;
            }
            default boolean hasItemId() {
                return false;
            }
            default boolean hasLevel() {
                return false;
            }
        }

        /**
         * Reminder section: seven abstract values with set flags; the morning, afternoon, evening
         * and minute defaults return 0 and read none of the hour, interval or delay getters.
         */
        interface ImportantLetterReminder {

            default Boolean getFlag1() {
                return null;
            }
            default void mergeImportantLetterReminder(ImportantLetterReminder value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }
            default Integer getInteger1() {
                return null;
            }

            default boolean hasInteger1() {
                return false;
            }

            default Integer getInteger2() {
                return null;
            }

            default boolean hasInteger2() {
                return false;
            }

            default Integer getInteger3() {
                return null;
            }

            default boolean hasInteger3() {
                return false;
            }

            default Integer getInteger4() {
                return null;
            }

            default boolean hasInteger4() {
                return false;
            }

            default Integer getInteger5() {
                return null;
            }

            default boolean hasInteger5() {
                return false;
            }

            default Integer getInteger6() {
                return null;
            }

            default boolean hasInteger6() {
                return false;
            }
            Boolean getEnabled();
            boolean isEnabledSet();
            Integer getFirstHour();
            boolean isFirstHourSet();
            Integer getSecondHour();
            boolean isSecondHourSet();
            Integer getThirdHour();
            boolean isThirdHourSet();
            Integer getInterval();
            boolean isIntervalSet();
            Integer getRepeatCount();
            boolean isRepeatCountSet();
            Integer getDelay();
            boolean isDelaySet();
            void mergeFrom(ImportantLetterReminder _source);

            /**
             * Passes getEnabled through unfolded; hasEnabled reads isEnabledSet.
             */
            default Boolean isEnabled() {
                return getEnabled();
            }

            default int getMorning() {
                return 0;
            }

            default int getAfternoon() {
                return 0;
            }

            default int getEvening() {
                return 0;
            }

            default int getDiffInMinutes() {
                return 0;
            }

            default int getFirstPeriodInMinutes() {
                return 0;
            }

            default int getSecondPeriodInMinutes() {
                return 0;
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default Integer getDefaultCustomOffset() {
                return null;
            }
            default Integer getMinTimeInMinutes() {
                return null;
            }
            default boolean hasAfternoon() {
                return false;
            }
            default boolean hasDefaultCustomOffset() {
                return false;
            }
            default boolean hasDiffInMinutes() {
                return false;
            }
            default boolean hasEnabled() {
                return isEnabledSet();
            }
            default boolean hasEvening() {
                return false;
            }
            default boolean hasMinTimeInMinutes() {
                return false;
            }
            default boolean hasMorning() {
                return false;
            }
        }

        /**
         * Promo section with abstract enabled, show count and hide days; three defaults derive
         * values from them.
         */
        interface NotificationFilterPromo {

            default Boolean getFlag1() {
                return null;
            }
            default void mergeNotificationFilterPromo(NotificationFilterPromo value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }
            default Integer getInteger1() {
                return null;
            }

            default boolean hasInteger1() {
                return false;
            }

            default Integer getInteger2() {
                return null;
            }

            default boolean hasInteger2() {
                return false;
            }
            Boolean getEnabled();
            boolean isEnabledSet();
            Integer getShowCount();
            boolean isShowCountSet();
            Integer getHideDays();
            boolean isHideDaysSet();
            void mergeFrom(NotificationFilterPromo _source);

            default int getPeriodInDays() {
                // Calls getHideDays twice and unboxes the second result. Examples: null gives 0; 7
                // gives 7.
                return getHideDays() == null ? 0 : getHideDays();
            }

            default int getMaxImpressions() {
                // Same pattern over getShowCount: null gives 0, 5 gives 5.
                return getShowCount() == null ? 0 : getShowCount();
            }

            default boolean isEnabled() {
                // Folds the flag: only TRUE yields true.
                return Boolean.TRUE.equals(getEnabled());
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default boolean hasEnabled() {
                return isEnabledSet();
            }
            /**
             * Fixed false even though getMaxImpressions reads getShowCount; isShowCountSet is the
             * flag that tracks that value.
             */
            default boolean hasMaxImpressions() {
                return false;
            }
            default boolean hasPeriodInDays() {
                return false;
            }
        }

        /**
         * Tutorial section: enabled, show count and style are abstract with set flags.
         */
        interface QuickActionsTutorial {

            default Boolean getFlag1() {
                return null;
            }
            default void mergeQuickActionsTutorial(QuickActionsTutorial value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }
            default Integer getInteger1() {
                return null;
            }

            default boolean hasInteger1() {
                return false;
            }

            default String getString1() {
                return null;
            }

            default boolean hasString1() {
                return false;
            }
            Boolean getEnabled();
            boolean isEnabledSet();
            Integer getShowCount();
            boolean isShowCountSet();
            String getStyle();
            boolean isStyleSet();
            void mergeFrom(QuickActionsTutorial _source);

            /**
             * Returns getStyle unchanged; getTutorialDesignName below is separate and null.
             */
            default String getName() {
                return getStyle();
            }

            default Boolean isEnabled() {
                return getEnabled();
            }

            /**
             * Primitive int 0, not tied to getShowCount.
             */
            default int getStartCounter() {
                return 0;
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default String getTutorialDesignName() {
                return null;
            }
            default boolean hasEnabled() {
                return isEnabledSet();
            }
            default boolean hasStartCounter() {
                return false;
            }
            default boolean hasTutorialDesignName() {
                return false;
            }
        }

        /**
         * Bar actions: one nested MessagesInThread reached through an abstract getter with
         * isMessagesInThreadSet.
         */
        interface BarActions {

            MessagesInThread getMessagesInThread();
            default void mergeBarActions(BarActions value) {
                mergeFrom(value);
            }

            default boolean hasMessagesInThread() {
                return isMessagesInThreadSet();
            }

            /**
             * Three abstract string lists with set flags; the six named defaults below return
             * false or empty lists and read none of them.
             */
            interface MessagesInThread {

                default List<String> getStringList1() {
                    return null;
                }
                default void mergeMessagesInThread(MessagesInThread value) {
                    mergeFrom(value);
                }

                default boolean hasStringList1() {
                    return false;
                }
                default List<String> getStringList2() {
                    return null;
                }

                default boolean hasStringList2() {
                    return false;
                }

                default List<String> getStringList3() {
                    return null;
                }

                default boolean hasStringList3() {
                    return false;
                }
                java.util.List<String> getFirst();
                boolean isFirstSet();
                java.util.List<String> getSecond();
                boolean isSecondSet();
                java.util.List<String> getThird();
                boolean isThirdSet();
                void mergeFrom(MessagesInThread _source);

                default boolean isAlwaysShownEnabled() {
                    return false;
                }

                default boolean isIfRoomEnabled() {
                    return false;
                }

                default boolean isAlwaysHiddenEnabled() {
                    return false;
                }

                default List<String> getAlwaysShown() {
                    return Collections.emptyList();
                }

                default List<String> getIfRoom() {
                    return Collections.emptyList();
                }

                default List<String> getAlwaysHidden() {
                    return Collections.emptyList();
                }
            }
            boolean isMessagesInThreadSet();
            void mergeFrom(BarActions _source);
        }

        /**
         * Highlights section: five abstract values with set flags; the named get defaults below
         * return null and their has methods false.
         */
        interface Highlights {

            default String getString1() {
                return null;
            }
            default void mergeHighlights(Highlights value) {
                mergeFrom(value);
            }

            default boolean hasString1() {
                return false;
            }
            default Boolean getFlag1() {
                return null;
            }

            default boolean hasFlag1() {
                return false;
            }

            default Boolean getFlag2() {
                return null;
            }

            default boolean hasFlag2() {
                return false;
            }

            default String getString2() {
                return null;
            }

            default boolean hasString2() {
                return false;
            }

            default Boolean getFlag3() {
                return null;
            }

            default boolean hasFlag3() {
                return false;
            }
            String getTitle();
            boolean isTitleSet();
            Boolean getEnabled();
            boolean isEnabledSet();
            Boolean getShowCount();
            boolean isShowCountSet();
            String getSubtitle();
            boolean isSubtitleSet();
            Boolean getPinned();
            boolean isPinnedSet();
            void mergeFrom(Highlights _source);
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default String getFeatureName() {
                return null;
            }
            default Boolean getGoStraightToHighlightedItem() {
                return null;
            }
            default Boolean getHighlightSettingsButton() {
                return null;
            }
            default String getHighlightSettingsItem() {
                return null;
            }
            default Boolean getHighlightToolbarCounter() {
                return null;
            }
            default boolean hasFeatureName() {
                return false;
            }
            default boolean hasGoStraightToHighlightedItem() {
                return false;
            }
            default boolean hasHighlightSettingsButton() {
                return false;
            }
            default boolean hasHighlightSettingsItem() {
                return false;
            }
            default boolean hasHighlightToolbarCounter() {
                return false;
            }
        }

        /**
         * Tutorial section. The slide and list config getters build fresh anonymous objects; the
         * abstract block holds enabled, counts, delay, interval, type and the nested slide and
         * list sections; the launch-count defaults return 0.
         */
        interface EditModeTutorial {

            /**
             * With no slide settings in the payload every slide option is off.
             */
            default SlideConfig getSlideConfig() {
                // A new anonymous SlideConfig per call; its three options inherit false.
                return new SlideConfig() {
                };
            }

            /**
             * With no list settings in the payload the animation type is unset.
             */
            default ListConfig getListConfig() {
                // A new anonymous ListConfig per call; getAnimationType inherits the empty string.
                return new ListConfig() {
                };
            }

            /**
             * No abstract member, so an empty anonymous body completes it; it cannot be a lambda
             * target.
             */
            interface SlideConfig {

                default boolean isAddPulsarOnEditModeTutorialSlide() {
                    return false;
                }

                default boolean isAddCloseOnEditModeTutorialSlide() {
                    return false;
                }

                default boolean isCloseOnClickEverywhereInEditModeTutorialSlide() {
                    return false;
                }
            }

            /**
             * Same shape as SlideConfig, with one default returning an empty string, not null;
             * EditModeTutorialList.getAnimationType below returns null instead.
             */
            interface ListConfig {

                default String getAnimationType() {
                    return "";
                }
            }

            default Boolean getFlag1() {
                return null;
            }
            default void mergeEditModeTutorial(EditModeTutorial value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }
            default Integer getInteger1() {
                return null;
            }

            default boolean hasInteger1() {
                return false;
            }

            default Integer getInteger2() {
                return null;
            }

            default boolean hasInteger2() {
                return false;
            }

            default Integer getInteger3() {
                return null;
            }

            default boolean hasInteger3() {
                return false;
            }

            default Integer getInteger4() {
                return null;
            }

            default boolean hasInteger4() {
                return false;
            }

            default String getString1() {
                return null;
            }

            default boolean hasString1() {
                return false;
            }

            /**
             * Null by default, separate from the abstract getSlide; its has method reads nothing.
             */
            default EditModeTutorialSlide getEditModeTutorialSlide() {
                return null;
            }

            default boolean hasEditModeTutorialSlide() {
                return false;
            }

            default EditModeTutorialList getEditModeTutorialList() {
                return null;
            }

            default boolean hasEditModeTutorialList() {
                return false;
            }

            /**
             * List settings: the abstract sound has its set flag; mergeEditModeTutorialList
             * forwards to mergeFrom.
             */
            interface EditModeTutorialList {

                default String getString1() {
                    return null;
                }
                default void mergeEditModeTutorialList(EditModeTutorialList value) {
                    mergeFrom(value);
                }

                default boolean hasString1() {
                    return false;
                }
                String getSound();
                boolean isSoundSet();
                void mergeFrom(EditModeTutorialList _source);
                // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
                default String getAnimationType() {
                    return null;
                }
                default boolean hasAnimationType() {
                    return false;
                }
            }

            /**
             * Slide settings: three abstract Boolean values with set flags; getShowCount and
             * getHideDelay return Boolean here, not Integer as getShowCount does in the enclosing
             * section.
             */
            interface EditModeTutorialSlide {

                default Boolean getFlag1() {
                    return null;
                }
                default void mergeEditModeTutorialSlide(EditModeTutorialSlide value) {
                    mergeFrom(value);
                }

                default boolean hasFlag1() {
                    return false;
                }
                default Boolean getFlag2() {
                    return null;
                }

                default boolean hasFlag2() {
                    return false;
                }

                default Boolean getFlag3() {
                    return null;
                }

                default boolean hasFlag3() {
                    return false;
                }
                Boolean getEnabled();
                boolean isEnabledSet();
                Boolean getShowCount();
                boolean isShowCountSet();
                Boolean getHideDelay();
                boolean isHideDelaySet();
                void mergeFrom(EditModeTutorialSlide _source);
                // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
                default Boolean getAddCloseOnEditModeTutorialSlide() {
                    return null;
                }
                default Boolean getAddPulsarOnEditModeTutorialSlide() {
                    return null;
                }
                default Boolean getCloseOnClickEverywhereInEditModeTutorialSlide() {
                    return null;
                }
                default boolean hasAddCloseOnEditModeTutorialSlide() {
                    return false;
                }
                default boolean hasAddPulsarOnEditModeTutorialSlide() {
                    return false;
                }
                default boolean hasCloseOnClickEverywhereInEditModeTutorialSlide() {
                    return false;
                }
            }
            Boolean getEnabled();
            boolean isEnabledSet();
            Integer getShowCount();
            boolean isShowCountSet();
            Integer getMaxShows();
            boolean isMaxShowsSet();
            Integer getDelay();
            boolean isDelaySet();
            Integer getInterval();
            boolean isIntervalSet();
            String getType();
            boolean isTypeSet();
            EditModeTutorialSlide getSlide();
            boolean isSlideSet();
            EditModeTutorialList getList();
            boolean isListSet();
            void mergeFrom(EditModeTutorial _source);

            /**
             * Passes getEnabled through unfolded.
             */
            default Boolean isEnabled() {
                return getEnabled();
            }

            /**
             * Launch-count thresholds: each is a primitive int 0 by default, none reading
             * getShowCount, getMaxShows, getDelay or getInterval.
             */
            default int getMinLaunchesBeforeFirstShowing() {
                return 0;
            }

            default int getMinLaunchesBeforeSecondShowing() {
                return 0;
            }

            default int getMinLaunchesWithoutUserInteractionBeforeFirstShowing() {
                return 0;
            }

            default int getMinLaunchesWithoutUserInteractionBeforeSecondShowing() {
                return 0;
            }

            /**
             * Empty string, not null, and not tied to getType.
             */
            default String getEditModeTutorialType() {
                return "";
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default boolean hasEditModeTutorialType() {
                return false;
            }
            default boolean hasEnabled() {
                return isEnabledSet();
            }
            default boolean hasMinLaunchesBeforeFirstShowing() {
                return false;
            }
            default boolean hasMinLaunchesBeforeSecondShowing() {
                return false;
            }
            default boolean hasMinLaunchesWithoutUserInteractionBeforeFirstShowing() {
                return false;
            }
            default boolean hasMinLaunchesWithoutUserInteractionBeforeSecondShowing() {
                return false;
            }
        }

        /**
         * Search mass operations: enabled and actions are abstract with set flags;
         * getSearchActions is a separate null default.
         */
        interface MassOperationsSearch {

            default Boolean getFlag1() {
                return null;
            }
            default void mergeMassOperationsSearch(MassOperationsSearch value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }
            /**
             * Null by default; the abstract getActions is what hasActions reads through
             * isActionsSet.
             */
            default SearchActions getSearchActions() {
                return null;
            }
            default boolean hasSearchActions() {
                return false;
            }

            /**
             * Two parallel pairs: getSearchHasUnreadMail and getSearchNoUnreadMail default to
             * null, while getHasUnreadMail and getNoUnreadMail are abstract with set flags.
             */
            interface SearchActions {

                default SearchHasUnreadMail getSearchHasUnreadMail() {
                    return null;
                }
                default void mergeSearchActions(SearchActions value) {
                    mergeFrom(value);
                }

                default boolean hasSearchHasUnreadMail() {
                    return false;
                }
                default SearchNoUnreadMail getSearchNoUnreadMail() {
                    return null;
                }

                default boolean hasSearchNoUnreadMail() {
                    return false;
                }

                /**
                 * Variant entry: text and options are abstract with set flags; getActions, getName
                 * and getMain default to an empty list or null.
                 */
                interface SearchNoUnreadMail {

                    default String getString1() {
                        return null;
                    }
                    default void mergeSearchNoUnreadMail(SearchNoUnreadMail value) {
                        mergeFrom(value);
                    }

                    default boolean hasString1() {
                        return false;
                    }
                    default List<String> getStringList1() {
                        return null;
                    }

                    default boolean hasStringList1() {
                        return false;
                    }
                    String getText();
                    boolean isTextSet();
                    List<String> getOptions();
                    boolean isOptionsSet();
                    void mergeFrom(DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchNoUnreadMail mail);

                    default List<String> getActions() {
                        return Collections.emptyList();
                    }

                    default String getName() {
                        return null;
                    }
                    // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
                    default String getMain() {
                        return null;
                    }
                    default boolean hasMain() {
                        return false;
                    }
                }

                interface SearchHasUnreadMail {

                    default String getString1() {
                        return null;
                    }
                    default void mergeSearchHasUnreadMail(SearchHasUnreadMail value) {
                        mergeFrom(value);
                    }

                    default boolean hasString1() {
                        return false;
                    }
                    default List<String> getStringList1() {
                        return null;
                    }

                    default boolean hasStringList1() {
                        return false;
                    }
                    String getText();
                    boolean isTextSet();
                    List<String> getOptions();
                    boolean isOptionsSet();
                    void mergeFrom(DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchHasUnreadMail mail);

                    default List<String> getActions() {
                        return Collections.emptyList();
                    }

                    default String getName() {
                        return null;
                    }
                    // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
                    default String getMain() {
                        return null;
                    }
                    default boolean hasMain() {
                        return false;
                    }
                }
                DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchHasUnreadMail getHasUnreadMail();
                boolean isHasUnreadMailSet();
                DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchNoUnreadMail getNoUnreadMail();
                boolean isNoUnreadMailSet();
                void mergeFrom(DTOConfiguration.Config.MassOperationsSearch.SearchActions actions);
                // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
                default boolean hasHasUnreadMail() {
                    return isHasUnreadMailSet();
                }
                default boolean hasNoUnreadMail() {
                    return isNoUnreadMailSet();
                }
            }
            Boolean getEnabled();
            boolean isEnabledSet();
            DTOConfiguration.Config.MassOperationsSearch.SearchActions getActions();
            boolean isActionsSet();
            void mergeFrom(DTOConfiguration.Config.MassOperationsSearch search);

            default boolean isEnabled() {
                // Folds the flag: null or FALSE gives false.
                return Boolean.TRUE.equals(getEnabled());
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default boolean hasActions() {
                return isActionsSet();
            }
            default boolean hasEnabled() {
                return isEnabledSet();
            }
        }

        /**
         * Any-folder mass operations, the same shape as the search section with AnyFolder-prefixed
         * names.
         */
        interface MassOperationsAnyFolder {

            default Boolean getFlag1() {
                return null;
            }
            default void mergeMassOperationsAnyFolder(MassOperationsAnyFolder value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }
            default AnyFolderActions getAnyFolderActions() {
                return null;
            }

            default boolean hasAnyFolderActions() {
                return false;
            }

            /**
             * Same split as SearchActions: the prefixed defaults return null, the unprefixed
             * getters are abstract.
             */
            interface AnyFolderActions {

                default AnyFolderHasUnreadMail getAnyFolderHasUnreadMail() {
                    return null;
                }
                default void mergeAnyFolderActions(AnyFolderActions value) {
                    mergeFrom(value);
                }

                default boolean hasAnyFolderHasUnreadMail() {
                    return false;
                }
                default AnyFolderNoUnreadMail getAnyFolderNoUnreadMail() {
                    return null;
                }

                default boolean hasAnyFolderNoUnreadMail() {
                    return false;
                }

                interface AnyFolderNoUnreadMail {

                    default String getString1() {
                        return null;
                    }
                    default void mergeAnyFolderNoUnreadMail(AnyFolderNoUnreadMail value) {
                        mergeFrom(value);
                    }

                    default boolean hasString1() {
                        return false;
                    }
                    default List<String> getStringList1() {
                        return null;
                    }

                    default boolean hasStringList1() {
                        return false;
                    }
                    String getText();
                    boolean isTextSet();
                    List<String> getOptions();
                    boolean isOptionsSet();
                    void mergeFrom(DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderNoUnreadMail mail);

                    default List<String> getActions() {
                        return Collections.emptyList();
                    }

                    default String getName() {
                        return null;
                    }
                    // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
                    default String getMain() {
                        return null;
                    }
                    default boolean hasMain() {
                        return false;
                    }
                }

                interface AnyFolderHasUnreadMail {

                    default String getString1() {
                        return null;
                    }
                    default void mergeAnyFolderHasUnreadMail(AnyFolderHasUnreadMail value) {
                        mergeFrom(value);
                    }

                    default boolean hasString1() {
                        return false;
                    }
                    default List<String> getStringList1() {
                        return null;
                    }

                    default boolean hasStringList1() {
                        return false;
                    }
                    String getText();
                    boolean isTextSet();
                    List<String> getOptions();
                    boolean isOptionsSet();
                    void mergeFrom(DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderHasUnreadMail mail);

                    default List<String> getActions() {
                        return Collections.emptyList();
                    }

                    default String getName() {
                        return null;
                    }
                    // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
                    default String getMain() {
                        return null;
                    }
                    default boolean hasMain() {
                        return false;
                    }
                }
                DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderHasUnreadMail getHasUnreadMail();
                boolean isHasUnreadMailSet();
                DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderNoUnreadMail getNoUnreadMail();
                boolean isNoUnreadMailSet();
                void mergeFrom(DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions actions);
                // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
                default boolean hasHasUnreadMail() {
                    return isHasUnreadMailSet();
                }
                default boolean hasNoUnreadMail() {
                    return isNoUnreadMailSet();
                }
            }
            Boolean getEnabled();
            boolean isEnabledSet();
            DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions getActions();
            boolean isActionsSet();
            void mergeFrom(DTOConfiguration.Config.MassOperationsAnyFolder folder);

            /**
             * Only TRUE from getEnabled yields true.
             */
            default boolean isEnabled() {
                return Boolean.TRUE.equals(getEnabled());
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default boolean hasActions() {
                return isActionsSet();
            }
            default boolean hasEnabled() {
                return isEnabledSet();
            }
        }

        /**
         * Abstract enabled, limit and depth with set flags; the three named defaults below return
         * false or 0 and do not read them.
         */
        interface ToMyselfMetaThreadConfig {

            default Boolean getFlag1() {
                return null;
            }
            default void mergeToMyselfMetaThreadConfig(ToMyselfMetaThreadConfig value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }
            default Integer getInteger1() {
                return null;
            }

            default boolean hasInteger1() {
                return false;
            }

            default Integer getInteger2() {
                return null;
            }

            default boolean hasInteger2() {
                return false;
            }
            Boolean getEnabled();
            boolean isEnabledSet();
            Integer getLimit();
            boolean isLimitSet();
            Integer getDepth();
            boolean isDepthSet();
            void mergeFrom(DTOConfiguration.Config.ToMyselfMetaThreadConfig config);

            default boolean isEnabledInSettings() {
                return false;
            }

            /**
             * Primitive int 0 symbols, not tied to getLimit.
             */
            default int getSubjectLimitInSymbols() {
                return 0;
            }

            default int getSubjectsMaxLines() {
                return 0;
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default Boolean getEnabledInSettings() {
                return isEnabledInSettings();
            }
            default boolean hasEnabledInSettings() {
                return false;
            }
            default boolean hasSubjectLimitInSymbols() {
                return false;
            }
            default boolean hasSubjectsMaxLines() {
                return false;
            }
        }

        /**
         * Meta thread section: abstract enabled, thread ids, status and three Boolean flags, each
         * with a set flag; the named defaults return empty lists, false or null.
         */
        interface MetaThreadConfig {

            default Boolean getFlag1() {
                return null;
            }
            default void mergeMetaThreadConfig(MetaThreadConfig value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }
            default List<Long> getLongList() {
                return null;
            }

            default boolean hasLongList() {
                return false;
            }

            /**
             * Abstract nested status; hasStatus reads isStatusSet, which appears further down
             * among the section's flags.
             */
            Status getStatus();
            default boolean hasStatus() {
                return isStatusSet();
            }

            default Boolean getFlag2() {
                return null;
            }

            default boolean hasFlag2() {
                return false;
            }

            default Boolean getFlag3() {
                return null;
            }

            default boolean hasFlag3() {
                return false;
            }

            default Boolean getFlag4() {
                return null;
            }

            default boolean hasFlag4() {
                return false;
            }

            /**
             * Status texts: four abstract strings with set flags; getValue and the pattern
             * defaults return fixed strings and read none of them.
             */
            interface Status {

                default String getString1() {
                    return null;
                }
                default void mergeStatus(Status value) {
                    mergeFrom(value);
                }

                default boolean hasString1() {
                    return false;
                }
                default String getString2() {
                    return null;
                }

                default boolean hasString2() {
                    return false;
                }

                default String getString3() {
                    return null;
                }

                default boolean hasString3() {
                    return false;
                }

                default String getString4() {
                    return null;
                }

                default boolean hasString4() {
                    return false;
                }
                String getEnabledText();
                boolean isEnabledTextSet();
                String getDisabledText();
                boolean isDisabledTextSet();
                String getForcedText();
                boolean isForcedTextSet();
                String getForceDisabledText();
                boolean isForceDisabledTextSet();
                void mergeFrom(DTOConfiguration.Config.MetaThreadConfig.Status status);

                /**
                 * Returns the literal force_disabled on every call by default; none of the
                 * abstract text getters is consulted.
                 */
                default String getValue() {
                    return "force_disabled";
                }

                /**
                 * Empty strings, not null, for all three patterns.
                 */
                default String getFirstPattern() {
                    return "";
                }

                default String getSecondPattern() {
                    return "";
                }

                default String getThirdPattern() {
                    return "";
                }
                // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
                default String getDefaultPolicy() {
                    return null;
                }
                default String getForceDisabled() {
                    return null;
                }
                default String getForceEnabled() {
                    return null;
                }
                default String getUseUiFlag() {
                    return null;
                }
                default boolean hasDefaultPolicy() {
                    return false;
                }
                default boolean hasForceDisabled() {
                    return false;
                }
                default boolean hasForceEnabled() {
                    return false;
                }
                default boolean hasUseUiFlag() {
                    return false;
                }
            }
            Boolean getEnabled();
            boolean isEnabledSet();
            List<Long> getThreadIds();
            boolean isThreadIdsSet();
            boolean isStatusSet();
            Boolean getGroupingEnabled();
            boolean isGroupingEnabledSet();
            Boolean getCollapsedEnabled();
            boolean isCollapsedEnabledSet();
            Boolean getExpandedEnabled();
            boolean isExpandedEnabledSet();
            void mergeFrom(DTOConfiguration.Config.MetaThreadConfig config);

            /**
             * Immutable empty list; not tied to getThreadIds.
             */
            default List<Long> getFolderIds() {
                return Collections.emptyList();
            }

            default boolean isBoldDomainsEnabled() {
                return false;
            }

            default boolean isEnabled() {
                // Folds getEnabled, so only TRUE yields true.
                return Boolean.TRUE.equals(getEnabled());
            }

            default boolean isNewCounterEnabled() {
                return false;
            }

            default boolean isOptionEnabled() {
                return false;
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default Boolean getBoldDomainsEnabled() {
                // Boxes isBoldDomainsEnabled, Boolean.FALSE by default; the other get defaults
                // below return null.
                return isBoldDomainsEnabled();
            }
            default Boolean getShowNewCounter() {
                return null;
            }
            default Boolean getShowSubject() {
                return null;
            }
            default Boolean getUndoEnabled() {
                return null;
            }
            default boolean hasBoldDomainsEnabled() {
                return false;
            }
            default boolean hasShowNewCounter() {
                return false;
            }
            default boolean hasShowSubject() {
                return false;
            }
            default boolean hasUndoEnabled() {
                return false;
            }
        }

        /**
         * Button section: abstract enabled and visible with set flags; getShowEmail and
         * getShowUserInfoMultipleAccounts default to null.
         */
        interface OAuthButtonConfig {

            default Boolean getFlag1() {
                return null;
            }
            default void mergeOAuthButtonConfig(OAuthButtonConfig value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }
            default Boolean getFlag2() {
                return null;
            }

            default boolean hasFlag2() {
                return false;
            }
            Boolean getEnabled();
            boolean isEnabledSet();
            Boolean getVisible();
            boolean isVisibleSet();
            void mergeFrom(DTOConfiguration.Config.OAuthButtonConfig config);
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default Boolean getShowEmail() {
                return null;
            }
            default Boolean getShowUserInfoMultipleAccounts() {
                return null;
            }
            default boolean hasShowEmail() {
                return false;
            }
            default boolean hasShowUserInfoMultipleAccounts() {
                return false;
            }
        }

        /**
         * Section with seven abstract values and set flags; hasEnabled and hasTimeout read
         * isEnabledSet and isTimeoutSet, while the other has methods are fixed false.
         */
        interface AmpConfig {

            default Boolean getFlag1() {
                return null;
            }
            default void mergeAmpConfig(AmpConfig value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }
            default String getString1() {
                return null;
            }

            default boolean hasString1() {
                return false;
            }

            default String getString2() {
                return null;
            }

            default boolean hasString2() {
                return false;
            }

            default String getString3() {
                return null;
            }

            default boolean hasString3() {
                return false;
            }

            default Boolean getFlag2() {
                return null;
            }

            default boolean hasFlag2() {
                return false;
            }

            default Integer getInteger1() {
                return null;
            }

            default boolean hasInteger1() {
                return false;
            }

            default String getString4() {
                return null;
            }

            default boolean hasString4() {
                return false;
            }
            Boolean getEnabled();
            boolean isEnabledSet();
            String getViewerUrl();
            boolean isViewerUrlSet();
            String getLibraryPath();
            boolean isLibraryPathSet();
            String getProxyUrl();
            boolean isProxyUrlSet();
            Boolean getPreferred();
            boolean isPreferredSet();
            Integer getTimeout();
            boolean isTimeoutSet();
            String getViewerName();
            boolean isViewerNameSet();
            void mergeFrom(DTOConfiguration.Config.AmpConfig config);
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default String getCdnHost() {
                return null;
            }
            default Boolean getDebug() {
                return null;
            }
            default String getIframeSrc() {
                return null;
            }
            default String getProxyHost() {
                return null;
            }
            default String getViewerLogTag() {
                return null;
            }
            default boolean hasCdnHost() {
                return false;
            }
            default boolean hasDebug() {
                return false;
            }
            default boolean hasEnabled() {
                return isEnabledSet();
            }
            default boolean hasIframeSrc() {
                return false;
            }
            default boolean hasProxyHost() {
                return false;
            }
            default boolean hasTimeout() {
                return isTimeoutSet();
            }
            default boolean hasViewerLogTag() {
                return false;
            }
        }

        /**
         * Section with abstract enabled, bidder id and placement id; only hasEnabled reads a flag.
         */
        interface Prebid {

            default Boolean getFlag1() {
                return null;
            }
            default void mergePrebid(Prebid value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }
            default String getString1() {
                return null;
            }

            default boolean hasString1() {
                return false;
            }

            default String getString2() {
                return null;
            }

            default boolean hasString2() {
                return false;
            }
            Boolean getEnabled();
            boolean isEnabledSet();
            String getBidderId();
            boolean isBidderIdSet();
            String getPlacementId();
            boolean isPlacementIdSet();
            void mergeFrom(Prebid otherPrebid);
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default String getBannerConfigId() {
                return null;
            }
            default String getInterstitialConfigId() {
                return null;
            }
            default boolean hasBannerConfigId() {
                return false;
            }
            default boolean hasEnabled() {
                return isEnabledSet();
            }
            default boolean hasInterstitialConfigId() {
                return false;
            }
        }

        /**
         * Agreement section: title, body, accept and decline texts are abstract with set flags;
         * the named defaults return null.
         */
        interface LicenseAgreement {

            default String getString1() {
                return null;
            }
            default void mergeLicenseAgreement(LicenseAgreement value) {
                mergeFrom(value);
            }

            default boolean hasString1() {
                return false;
            }
            default String getString2() {
                return null;
            }

            default boolean hasString2() {
                return false;
            }

            default String getString3() {
                return null;
            }

            default boolean hasString3() {
                return false;
            }

            default String getString4() {
                return null;
            }

            default boolean hasString4() {
                return false;
            }
            String getTitle();
            boolean isTitleSet();
            String getBody();
            boolean isBodySet();
            String getAcceptText();
            boolean isAcceptTextSet();
            String getDeclineText();
            boolean isDeclineTextSet();
            void mergeFrom(DTOConfiguration.Config.LicenseAgreement agreement);

            default String getFirst() {
                return null;
            }

            default String getSecond() {
                return null;
            }

            default String getThird() {
                return null;
            }

            /**
             * Boxed Long, null by default; getAgreementDate below is a separate String, also null.
             */
            default Long getDate() {
                return null;
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default String getAgreementDate() {
                return null;
            }
            default String getChangesHighLevelSummaryUrl() {
                return null;
            }
            default String getPrivacyPolicyUrl() {
                return null;
            }
            default String getTermsOfUseUrl() {
                return null;
            }
            default boolean hasAgreementDate() {
                return false;
            }
            default boolean hasChangesHighLevelSummaryUrl() {
                return false;
            }
            default boolean hasPrivacyPolicyUrl() {
                return false;
            }
            default boolean hasTermsOfUseUrl() {
                return false;
            }
        }

        /**
         * Calendar and tasks section: eleven abstract values each with an isXChanged flag; the
         * named defaults return null, false or empty lists, except getTasksUrl.
         */
        interface CalendarTodo {

            default Boolean getFlag1() {
                return null;
            }
            default void mergeCalendarTodo(CalendarTodo value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }
            default String getString1() {
                return null;
            }

            default boolean hasString1() {
                return false;
            }

            default String getString2() {
                return null;
            }

            default boolean hasString2() {
                return false;
            }

            default String getString3() {
                return null;
            }

            default boolean hasString3() {
                return false;
            }

            default Boolean getFlag2() {
                return null;
            }

            default boolean hasFlag2() {
                return false;
            }

            default Boolean getFlag3() {
                return null;
            }

            default boolean hasFlag3() {
                return false;
            }

            default String getString4() {
                return null;
            }

            default boolean hasString4() {
                return false;
            }

            default String getString5() {
                return null;
            }

            default boolean hasString5() {
                return false;
            }

            default Boolean getFlag4() {
                return null;
            }

            default boolean hasFlag4() {
                return false;
            }

            default List<String> getStringList1() {
                return null;
            }

            default boolean hasStringList1() {
                return false;
            }

            default List<String> getStringList2() {
                return null;
            }

            default boolean hasStringList2() {
                return false;
            }
            Boolean getEnabled();
            boolean isEnabledChanged();
            String getCalendarUrl();
            boolean isCalendarUrlChanged();
            String getTouchCalendarUrl();
            boolean isTouchCalendarUrlChanged();
            String getCreateUrl();
            boolean isCreateUrlChanged();
            Boolean getSyncEnabled();
            boolean isSyncEnabledChanged();
            Boolean getAutoClose();
            boolean isAutoCloseChanged();
            String getTodoUrl();
            boolean isTodoUrlChanged();
            String getSourceUrl();
            boolean isSourceUrlChanged();
            Boolean getShowBadge();
            boolean isShowBadgeChanged();
            List<String> getAllowedHosts();
            boolean isAllowedHostsChanged();
            List<String> getTouchAllowedHosts();
            boolean isTouchAllowedHostsChanged();
            void mergeFrom(DTOConfiguration.Config.CalendarTodo other);

            default boolean isTasksEnabled() {
                return false;
            }

            default String getTasksUrl() {
                // Returns getTodoUrl unchanged; hasTasksUrl still returns false, so presence is
                // not reported through this name.
                return getTodoUrl();
            }

            default String getTasksPortalUrl() {
                return null;
            }

            default boolean isOpenTasksInSeparateTask() {
                return false;
            }

            default boolean isCalendarEnabled() {
                return false;
            }

            default String getCalendarPortalUrl() {
                return null;
            }

            default String getCalendarAppUrl() {
                return null;
            }

            default boolean isOpenCalendarInSeparateTask() {
                return false;
            }

            default List<String> getCriticalUrls() {
                return Collections.emptyList();
            }

            default List<String> getPortalCriticalUrls() {
                return Collections.emptyList();
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default Boolean getCalendarEnabled() {
                return isCalendarEnabled();
            }
            default String getCalendarNewEventUrl() {
                return null;
            }
            default Boolean getOpenCalendarInSeparateTask() {
                return isOpenCalendarInSeparateTask();
            }
            default Boolean getOpenTasksInSeparateTask() {
                return isOpenTasksInSeparateTask();
            }
            default String getPortalCalendarUrl() {
                return null;
            }
            default String getPortalTasksUrl() {
                return null;
            }
            default Boolean getTasksEnabled() {
                return isTasksEnabled();
            }
            default boolean hasCalendarEnabled() {
                return false;
            }
            default boolean hasCalendarNewEventUrl() {
                return false;
            }
            /**
             * Fixed false even though getCalendarUrl is abstract and isCalendarUrlChanged tracks
             * it.
             */
            default boolean hasCalendarUrl() {
                return false;
            }
            default boolean hasOpenCalendarInSeparateTask() {
                return false;
            }
            default boolean hasOpenTasksInSeparateTask() {
                return false;
            }
            default boolean hasPortalCalendarUrl() {
                return false;
            }
            default boolean hasPortalTasksUrl() {
                return false;
            }
            default boolean hasTasksEnabled() {
                return false;
            }
            default boolean hasTasksUrl() {
                return false;
            }
        }

        /**
         * Fast reply section: five abstract values with isXChanged flags; the named defaults below
         * read none of them.
         */
        interface FastReply {

            default Boolean getFlag1() {
                return null;
            }
            default void mergeFastReply(FastReply value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }
            default Boolean getFlag2() {
                return null;
            }

            default boolean hasFlag2() {
                return false;
            }

            default String getString1() {
                return null;
            }

            default boolean hasString1() {
                return false;
            }

            default Boolean getFlag3() {
                return null;
            }

            default boolean hasFlag3() {
                return false;
            }

            default Integer getInteger1() {
                return null;
            }

            default boolean hasInteger1() {
                return false;
            }
            Boolean getEnabled();
            boolean isEnabledChanged();
            Boolean getAppendEnabled();
            boolean isAppendEnabledChanged();
            String getEditMode();
            boolean isEditModeChanged();
            Boolean getSendOnEnter();
            boolean isSendOnEnterChanged();
            Integer getMaxCount();
            boolean isMaxCountChanged();
            void mergeFrom(DTOConfiguration.Config.FastReply other);

            default boolean isEnabledInThread() {
                return false;
            }

            default boolean isEnabledInMail() {
                return false;
            }

            /**
             * Primitive int 0; getMaxCount is separate.
             */
            default int getMaxEditLines() {
                return 0;
            }

            default boolean isCleanBtnEnabled() {
                return false;
            }

            default String getBubbleAction() {
                // Returns the literal append by default.
                return "append";
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default Boolean getCleanBtnEnabled() {
                return isCleanBtnEnabled();
            }
            default Boolean getEnabledInMail() {
                return isEnabledInMail();
            }
            default Boolean getEnabledInThread() {
                return isEnabledInThread();
            }
            default boolean hasBubbleAction() {
                return false;
            }
            default boolean hasCleanBtnEnabled() {
                return false;
            }
            default boolean hasEnabledInMail() {
                return false;
            }
            default boolean hasEnabledInThread() {
                return false;
            }
            default boolean hasMaxEditLines() {
                return false;
            }
        }

        /**
         * Sync section: seven abstract Integers with isXChanged flags; the interval defaults
         * return 1 and the mapped getters null.
         */
        interface AppSyncConfig {

            default Integer getInteger1() {
                return null;
            }
            default void mergeAppSyncConfig(AppSyncConfig value) {
                mergeFrom(value);
            }

            default boolean hasInteger1() {
                return false;
            }
            default Integer getInteger2() {
                return null;
            }

            default boolean hasInteger2() {
                return false;
            }

            default Integer getInteger3() {
                return null;
            }

            default boolean hasInteger3() {
                return false;
            }

            default Integer getInteger4() {
                return null;
            }

            default boolean hasInteger4() {
                return false;
            }

            default Integer getInteger5() {
                return null;
            }

            default boolean hasInteger5() {
                return false;
            }

            default Integer getInteger6() {
                return null;
            }

            default boolean hasInteger6() {
                return false;
            }

            default Integer getInteger7() {
                return null;
            }

            default boolean hasInteger7() {
                return false;
            }
            Integer getPollInterval();
            boolean isPollIntervalChanged();
            Integer getRetryCount();
            boolean isRetryCountChanged();
            Integer getTimeout();
            boolean isTimeoutChanged();
            Integer getBatchSize();
            boolean isBatchSizeChanged();
            Integer getMaxItems();
            boolean isMaxItemsChanged();
            Integer getSyncDelay();
            boolean isSyncDelayChanged();
            Integer getCacheSize();
            boolean isCacheSizeChanged();
            void mergeFrom(DTOConfiguration.Config.AppSyncConfig other);

            // Sync intervals (AppSettingsSync runs a sync every n-th pass; 0 would divide by
            // zero): every pass, the value the implementer's intervals start at.
            default int getFirstInterval() {
                return 1;
            }

            default int getSecondInterval() {
                return 1;
            }

            default int getThirdInterval() {
                return 1;
            }

            default int getFourthInterval() {
                return 1;
            }

            default int getFifthInterval() {
                return 1;
            }

            default int getSixthInterval() {
                return 1;
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default Integer getAliases() {
                // Null defaults, not tied to the seven abstract Integers above nor to the interval
                // defaults that return 1.
                return null;
            }
            default Integer getFilters() {
                return null;
            }
            default Integer getHelpers() {
                return null;
            }
            default Integer getMailCheck() {
                return null;
            }
            default Integer getMetaThreadOption() {
                return null;
            }
            default Integer getSecurity() {
                return null;
            }
            default Integer getUnpaidBillsCounter() {
                return null;
            }
            default boolean hasAliases() {
                return false;
            }
            default boolean hasFilters() {
                return false;
            }
            default boolean hasHelpers() {
                return false;
            }
            default boolean hasMailCheck() {
                return false;
            }
            default boolean hasMetaThreadOption() {
                return false;
            }
            default boolean hasSecurity() {
                return false;
            }
            default boolean hasUnpaidBillsCounter() {
                return false;
            }
        }

        /**
         * Scheduling section: abstract enabled, mode and delay with isXChanged flags, and has
         * methods that read those flags.
         */
        interface ScheduleSendConfig {

            default Boolean getFlag1() {
                return null;
            }
            default void mergeScheduleSendConfig(ScheduleSendConfig value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }
            default String getString1() {
                return null;
            }

            default boolean hasString1() {
                return false;
            }

            default Integer getInteger1() {
                return null;
            }

            default boolean hasInteger1() {
                return false;
            }
            Boolean getEnabled();
            boolean isEnabledChanged();
            String getMode();
            boolean isModeChanged();
            Integer getDelay();
            boolean isDelayChanged();
            void mergeFrom(DTOConfiguration.Config.ScheduleSendConfig other);

            /**
             * Passes getEnabled through unfolded.
             */
            default Boolean isEnabled() {
                return getEnabled();
            }

            /**
             * The tab the send time picker opens on: the mode the implementation holds.
             */
            default String getDefaultTab() {
                return getMode();
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name (schedule_send: enabled, default_tab: mode).
            default Boolean getScheduleSend() {
                return getEnabled();
            }
            default boolean hasDefaultTab() {
                return isModeChanged();
            }
            /**
             * Reads isDelayChanged, so a changed delay is reported present even though no mapped
             * getter renames it.
             */
            default boolean hasDelay() {
                return isDelayChanged();
            }
            default boolean hasScheduleSend() {
                // Reads isEnabledChanged, matching getScheduleSend, which returns getEnabled.
                return isEnabledChanged();
            }
        }

        /**
         * Category section: four abstract values with isXChanged flags; getAllowFilterCreation is
         * a separate null default.
         */
        interface ChangeCategoryConfig {

            default List<String> getStringList1() {
                return null;
            }

            default void mergeChangeCategoryConfig(ChangeCategoryConfig value) {
                mergeFrom(value);
            }

            default boolean hasStringList1() {
                return false;
            }

            default List<String> getStringList2() {
                return null;
            }

            default boolean hasStringList2() {
                return false;
            }

            default Boolean getFlag1() {
                return null;
            }

            default boolean hasFlag1() {
                return false;
            }

            default List<String> getStringList3() {
                return null;
            }

            default boolean hasStringList3() {
                return false;
            }
            List<String> getCategories();
            boolean isCategoriesChanged();
            List<String> getExcludedCategories();
            boolean isExcludedCategoriesChanged();
            Boolean getNotify();
            boolean isNotifyChanged();
            List<String> getDefaultCategories();
            boolean isDefaultCategoriesChanged();
            void mergeFrom(DTOConfiguration.Config.ChangeCategoryConfig other);
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default Boolean getAllowFilterCreation() {
                return null;
            }
            default boolean hasAllowFilterCreation() {
                return false;
            }
        }

        /**
         * Payment center section: seven abstract values with isXChanged flags; the named defaults
         * return false, 0 or a fixed string and read none of them.
         */
        interface PaymentCenterSettings {

            default String getString1() {
                return null;
            }
            default void mergePaymentCenterSettings(PaymentCenterSettings value) {
                mergeFrom(value);
            }

            default boolean hasString1() {
                return false;
            }
            default Boolean getFlag1() {
                return null;
            }

            default boolean hasFlag1() {
                return false;
            }

            default Boolean getFlag2() {
                return null;
            }

            default boolean hasFlag2() {
                return false;
            }

            default Integer getInteger1() {
                return null;
            }

            default boolean hasInteger1() {
                return false;
            }

            default Integer getInteger2() {
                return null;
            }

            default boolean hasInteger2() {
                return false;
            }

            default Boolean getFlag3() {
                return null;
            }

            default boolean hasFlag3() {
                return false;
            }

            default String getString2() {
                return null;
            }

            default boolean hasString2() {
                return false;
            }
            String getUrl();
            boolean isUrlChanged();
            Boolean getEnabled();
            boolean isEnabledChanged();
            Boolean getShowBanner();
            boolean isShowBannerChanged();
            Integer getLimit();
            boolean isLimitChanged();
            Integer getPriority();
            boolean isPriorityChanged();
            Boolean getTestMode();
            boolean isTestModeChanged();
            String getSource();
            boolean isSourceChanged();
            void mergeFrom(DTOConfiguration.Config.PaymentCenterSettings other);

            default boolean isEnabledInAccountMenu() {
                return false;
            }

            default boolean isUnpaidBillsCounterEnabled() {
                return false;
            }

            /**
             * Primitive int limits, 0 by default; getLimit is a separate abstract Integer.
             */
            default int getFinesLimit() {
                return 0;
            }

            default int getBillsLimit() {
                return 0;
            }

            default boolean isQrScannerEnabled() {
                return false;
            }

            default String getRefreshWebviewAfterScanner() {
                // Returns the literal none by default.
                return "none";
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default Boolean getEnabledInAccountMenu() {
                return isEnabledInAccountMenu();
            }
            default Boolean getQrScannerEnabled() {
                return isQrScannerEnabled();
            }
            default Boolean getUnpaidBillsCounterEnabled() {
                return isUnpaidBillsCounterEnabled();
            }
            default boolean hasBillsLimit() {
                return false;
            }
            default boolean hasEnabledInAccountMenu() {
                return false;
            }
            default boolean hasFinesLimit() {
                return false;
            }
            default boolean hasQrScannerEnabled() {
                return false;
            }
            default boolean hasRefreshWebviewAfterScanner() {
                return false;
            }
            default boolean hasUnpaidBillsCounterEnabled() {
                return false;
            }
            /**
             * Fixed false even though getUrl is abstract and isUrlChanged tracks it.
             */
            default boolean hasUrl() {
                return false;
            }
        }

        /**
         * Resources section: the enabled flag, drawables and strings lists are abstract with
         * isXChanged flags; Config.getLocales reads getStrings from here.
         */
        interface Resources {

            default Boolean getFlag1() {
                return null;
            }
            default void mergeResources(Resources value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }
            default List<Drawable> getDrawableList() {
                return null;
            }

            default boolean hasDrawableList() {
                return false;
            }

            default List<Strings> getStringsList() {
                return null;
            }

            default boolean hasStringsList() {
                return false;
            }

            /**
             * String entry: values, title, subtitle, footer and translations are abstract; the
             * numbered defaults return null.
             */
            interface Strings {

                default List<String> getStringList1() {
                    return null;
                }

                default String getString1() {
                    return null;
                }

                default String getString2() {
                    return null;
                }

                default String getString3() {
                    return null;
                }

                default Map<String, String> getMap1() {
                    return null;
                }
                List<String> getValues();
                String getTitle();
                String getSubtitle();
                String getFooter();
                Map<String, String> getTranslations();
            }

            /**
             * Drawable entry: getValues and getName are abstract; getDrawableValueList and
             * getString1 are null defaults.
             */
            interface Drawable {

                default List<DrawableValue> getDrawableValueList() {
                    return null;
                }

                default String getString1() {
                    return null;
                }

                interface DrawableValue {

                    default String getString1() {
                        return null;
                    }

                    default String getString2() {
                        return null;
                    }
                    String getKey();
                    String getValue();
                }
                List<DTOConfiguration.Config.Resources.Drawable.DrawableValue> getValues();
                String getName();
            }
            Boolean getEnabled();
            boolean isEnabledChanged();
            List<DTOConfiguration.Config.Resources.Drawable> getDrawables();
            boolean isDrawablesChanged();
            List<DTOConfiguration.Config.Resources.Strings> getStrings();
            boolean isStringsChanged();
            void mergeFrom(DTOConfiguration.Config.Resources other);

            /**
             * False by default; getOverridden boxes it to Boolean.FALSE.
             */
            default boolean isOverridden() {
                return false;
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default Boolean getOverridden() {
                return isOverridden();
            }
            default boolean hasOverridden() {
                return false;
            }
        }

        /**
         * Promo section: the abstract rules and plates lists have isXChanged flags;
         * Config.getPlates reads getPlates from here.
         */
        interface Promo {

            default List<CommonRulesBase> getCommonRulesBaseList() {
                return null;
            }
            default void mergePromo(Promo value) {
                mergeFrom(value);
            }

            default boolean hasCommonRulesBaseList() {
                return false;
            }

            default List<PromoPlate> getPromoPlateList() {
                return null;
            }

            default boolean hasPromoPlateList() {
                return false;
            }

            /**
             * Plate entry. Its values come from the abstract getters at the end of this interface;
             * the numbered string defaults and the null button getters above them do not read
             * those.
             */
            interface PromoPlate {

                default String getString1() {
                    return null;
                }

                default String getString2() {
                    return null;
                }

                default String getString3() {
                    return null;
                }

                default List<RulesBase> getRulesBaseList() {
                    return null;
                }

                default String getString4() {
                    return null;
                }

                default String getString5() {
                    return null;
                }

                default String getString6() {
                    return null;
                }

                default String getString7() {
                    return null;
                }

                default String getString8() {
                    return null;
                }

                default String getString9() {
                    return null;
                }

                default String getString10() {
                    return null;
                }

                default String getString11() {
                    return null;
                }

                default PrimaryPlateButton getPrimaryPlateButton() {
                    return null;
                }

                default SecondaryPlateButton getSecondaryPlateButton() {
                    return null;
                }

                /**
                 * Abstract, unlike the primary and secondary button getters just above, which
                 * default to null; those buttons are reached through getPrimaryButton and
                 * getSecondaryButton at the end.
                 */
                CloseButton getCloseButton();

                default List<Statistics> getStatisticsList() {
                    return null;
                }

                /**
                 * Rule with abstract min, max and step values; one of the six RulesBase subtypes
                 * the Visitor distinguishes.
                 */
                interface RulesHelper extends RulesBase {

                    default Integer getInteger1() {
                        return null;
                    }

                    default Integer getInteger2() {
                        return null;
                    }

                    default Integer getInteger3() {
                        return null;
                    }
                    Integer getMinValue();
                    Integer getMaxValue();
                    Integer getStepValue();
                }

                /**
                 * Rule carrying a list of field, operator and value conditions through the
                 * abstract getConditions.
                 */
                interface RulesCondition extends RulesBase {

                    default List<RulesConditions> getRulesConditionsList() {
                        return null;
                    }

                    interface RulesConditions {

                        default String getString1() {
                            return null;
                        }

                        default String getString2() {
                            return null;
                        }

                        default String getString3() {
                            return null;
                        }
                        String getField();
                        String getOperator();
                        String getValue();
                    }
                    List<RulesConditions> getConditions();
                }

                /**
                 * Rule holding a single abstract expression string.
                 */
                interface RulesExpression extends RulesBase {

                    default String getString1() {
                        return null;
                    }
                    String getExpression();
                }

                /**
                 * Rule with an abstract day list plus start and end days as boxed Integers.
                 */
                interface RulesDaySequence extends RulesBase {

                    default List<Integer> getIntegerList() {
                        return null;
                    }

                    default Integer getInteger1() {
                        return null;
                    }

                    default Integer getInteger2() {
                        return null;
                    }
                    List<Integer> getDays();
                    Integer getStartDay();
                    Integer getEndDay();
                }

                /**
                 * Rule bounded by start and end dates held as strings, so any date comparison
                 * needs parsing first.
                 */
                interface RulesCalendarRange extends RulesBase {

                    default String getString1() {
                        return null;
                    }

                    default String getString2() {
                        return null;
                    }
                    String getStartDate();
                    String getEndDate();
                }

                /**
                 * Counter rule: name, type, and a min and max as boxed Integers.
                 */
                interface RulesCounter extends RulesBase {

                    default String getString1() {
                        return null;
                    }

                    default String getString2() {
                        return null;
                    }

                    default Integer getInteger1() {
                        return null;
                    }

                    default Integer getInteger2() {
                        return null;
                    }
                    String getCounterName();
                    String getCounterType();
                    Integer getMinValue();
                    Integer getMaxValue();
                }

                /**
                 * Statistics entry: abstract name and value strings.
                 */
                interface Statistics {

                    default String getString1() {
                        return null;
                    }

                    default String getString2() {
                        return null;
                    }
                    String getName();
                    String getValue();
                }

                /**
                 * Close button: getPayload is abstract; getClosePayload is a separate null
                 * default.
                 */
                interface CloseButton {

                    default ClosePayload getClosePayload() {
                        return null;
                    }

                    /**
                     * Payload: abstract url, link and intent; the default getters are null and not
                     * tied to them.
                     */
                    interface ClosePayload {

                        default String getString1() {
                            return null;
                        }

                        default ClosePlateButtonLink getClosePlateButtonLink() {
                            return null;
                        }

                        default ClosePlateButtonIntent getClosePlateButtonIntent() {
                            return null;
                        }

                        /**
                         * Intent payload: seven abstract values, including a list of maps for
                         * extras; the numbered defaults return null.
                         */
                        interface ClosePlateButtonIntent {

                            default String getString1() {
                                return null;
                            }

                            default String getString2() {
                                return null;
                            }

                            default String getString3() {
                                return null;
                            }

                            default String getString4() {
                                return null;
                            }

                            default String getString5() {
                                return null;
                            }

                            default String getString6() {
                                return null;
                            }

                            default List<Map<String, String>> getMapList() {
                                return null;
                            }
                            String getAction();
                            String getTarget();
                            String getUrl();
                            String getTitle();
                            String getSubtitle();
                            String getPackageName();
                            List<Map<String, String>> getExtras();
                        }

                        interface ClosePlateButtonLink {

                            default String getString1() {
                                return null;
                            }

                            default Boolean getFlag1() {
                                return null;
                            }
                            String getUrl();
                            Boolean getCloseOnOpen();
                        }
                        String getUrl();
                        ClosePlateButtonLink getLink();
                        ClosePlateButtonIntent getIntent();
                    }
                    ClosePayload getPayload();
                }

                /**
                 * Secondary button: abstract title, subtitle and payload; the numbered defaults
                 * and getSecondaryPayload are null.
                 */
                interface SecondaryPlateButton {

                    default String getString1() {
                        return null;
                    }

                    default String getString2() {
                        return null;
                    }

                    default SecondaryPayload getSecondaryPayload() {
                        return null;
                    }

                    interface SecondaryPayload {

                        default String getString1() {
                            return null;
                        }

                        default SecondaryPlateButtonLink getSecondaryPlateButtonLink() {
                            return null;
                        }

                        default SecondaryPlateButtonIntent getSecondaryPlateButtonIntent() {
                            return null;
                        }

                        interface SecondaryPlateButtonIntent {

                            default String getString1() {
                                return null;
                            }

                            default String getString2() {
                                return null;
                            }

                            default String getString3() {
                                return null;
                            }

                            default String getString4() {
                                return null;
                            }

                            default String getString5() {
                                return null;
                            }

                            default String getString6() {
                                return null;
                            }

                            default List<Map<String, String>> getMapList() {
                                return null;
                            }
                            String getAction();
                            String getDeepLink();
                            String getTarget();
                            String getCategory();
                            String getLabel();
                            String getCampaign();
                            List<Map<String, String>> getParameters();
                        }

                        interface SecondaryPlateButtonLink {

                            default String getString1() {
                                return null;
                            }

                            default Boolean getFlag1() {
                                return null;
                            }
                            String getUrl();
                            Boolean getOpenInBrowser();
                        }
                        String getText();
                        SecondaryPlateButtonLink getLink();
                        SecondaryPlateButtonIntent getIntent();
                    }
                    String getTitle();
                    String getSubtitle();
                    SecondaryPayload getPayload();
                }

                /**
                 * Primary button, the same shape as the secondary one.
                 */
                interface PrimaryPlateButton {

                    default String getString1() {
                        return null;
                    }

                    default String getString2() {
                        return null;
                    }

                    default PrimaryPayload getPrimaryPayload() {
                        return null;
                    }

                    interface PrimaryPayload {

                        default String getString1() {
                            return null;
                        }

                        default PrimaryPlateButtonLink getPrimaryPlateButtonLink() {
                            return null;
                        }

                        default PrimaryPlateButtonIntent getPrimaryPlateButtonIntent() {
                            return null;
                        }

                        interface PrimaryPlateButtonIntent {

                            default String getString1() {
                                return null;
                            }

                            default String getString2() {
                                return null;
                            }

                            default String getString3() {
                                return null;
                            }

                            default String getString4() {
                                return null;
                            }

                            default String getString5() {
                                return null;
                            }

                            default String getString6() {
                                return null;
                            }

                            default List<Map<String, String>> getMapList() {
                                return null;
                            }
                            String getAction();
                            String getDeepLink();
                            String getTarget();
                            String getCategory();
                            String getLabel();
                            String getCampaign();
                            List<Map<String, String>> getParameters();
                        }

                        interface PrimaryPlateButtonLink {

                            default String getString1() {
                                return null;
                            }

                            default Boolean getFlag1() {
                                return null;
                            }
                            String getUrl();
                            Boolean getOpenInBrowser();
                        }
                        String getText();
                        PrimaryPlateButtonLink getLink();
                        PrimaryPlateButtonIntent getIntent();
                    }
                    String getTitle();
                    String getSubtitle();
                    PrimaryPayload getPayload();
                }

                /**
                 * Root of the plate rule types. accept must call the visit overload for the
                 * implementing class's own subtype; with six overloads, adding a rule type means
                 * adding a visit method that every Visitor must then implement.
                 */
                interface RulesBase {

                    <T> T accept(Visitor<T> visitor);
                    /**
                     * Generic over the result type T, so one visitor can return, say, a Boolean
                     * match and another a String description from the same rules list.
                     */
                    interface Visitor<T> {
                        T visit(Promo.PromoPlate.RulesHelper fc);

                        T visit(Promo.PromoPlate.RulesCondition fc);

                        T visit(Promo.PromoPlate.RulesExpression fc);

                        T visit(Promo.PromoPlate.RulesDaySequence fc);

                        T visit(Promo.PromoPlate.RulesCalendarRange fc);

                        T visit(Promo.PromoPlate.RulesCounter fc);
                    }
                }
                String getPlateId();
                String getTitle();
                String getDescription();
                List<RulesBase> getRules();
                String getDisplayMode();
                String getImageUrl();
                String getBackgroundUrl();
                String getIconUrl();
                String getTag();
                String getSubtitle();
                String getFooter();
                String getLegalText();
                PrimaryPlateButton getPrimaryButton();
                SecondaryPlateButton getSecondaryButton();
                List<Statistics> getStatistics();
            }

            /**
             * Common rule with abstract min and max versions and a weight; the common set mirrors
             * the plate rules under Common names.
             */
            interface CommonRulesHelper extends CommonRulesBase {

                default Integer getInteger1() {
                    return null;
                }

                default Integer getInteger2() {
                    return null;
                }

                default Integer getInteger3() {
                    return null;
                }
                Integer getMinVersion();
                Integer getMaxVersion();
                Integer getWeight();
            }

            interface CommonRulesCondition extends CommonRulesBase {

                default List<CommonRulesConditions> getConditionsList() {
                    return null;
                }

                interface CommonRulesConditions {

                    default String getString1() {
                        return null;
                    }

                    default String getString2() {
                        return null;
                    }

                    default String getString3() {
                        return null;
                    }
                    String getField();
                    String getOperator();
                    String getValue();
                }
                List<CommonRulesConditions> getConditions();
            }

            interface CommonRulesExpression extends CommonRulesBase {

                default String getString1() {
                    return null;
                }
                String getExpression();
            }

            interface CommonRulesDaySequence extends CommonRulesBase {

                default List<Integer> getIntegerList() {
                    return null;
                }

                default Integer getInteger1() {
                    return null;
                }

                default Integer getInteger2() {
                    return null;
                }
                List<Integer> getDays();
                Integer getStartDay();
                Integer getEndDay();
            }

            interface CommonRulesCalendarRange extends CommonRulesBase {

                default String getString1() {
                    return null;
                }

                default String getString2() {
                    return null;
                }
                String getStartDate();
                String getEndDate();
            }

            interface CommonRulesCounter extends CommonRulesBase {

                default String getString1() {
                    return null;
                }

                default String getString2() {
                    return null;
                }

                default Integer getInteger1() {
                    return null;
                }

                default Integer getInteger2() {
                    return null;
                }
                String getCounterName();
                String getCounterType();
                Integer getMinValue();
                Integer getMaxValue();
            }

            /**
             * Root of the common rule types, dispatched the same way as the plate rules.
             */
            interface CommonRulesBase {

                <T> T accept(Visitor<T> visitor);
                interface Visitor<T> {
                    T visit(Promo.CommonRulesHelper fc);

                    /**
                     * Named entry for helper rules that forwards to the visit overload, so
                     * overriding visit is enough and this name needs no separate implementation.
                     */
                    default T visitCommonRulesHelper(Promo.CommonRulesHelper fc) {
                        return visit(fc);
                    }

                    T visit(Promo.CommonRulesCondition fc);

                    T visit(Promo.CommonRulesExpression fc);

                    T visit(Promo.CommonRulesDaySequence fc);

                    T visit(Promo.CommonRulesCalendarRange fc);

                    T visit(Promo.CommonRulesCounter fc);
                }
            }
            /**
             * Abstract common rules list with its isRulesChanged flag.
             */
            List<DTOConfiguration.Config.Promo.CommonRulesBase> getRules();
            boolean isRulesChanged();
            /**
             * Abstract plates list; Config.getPlates returns this, or an empty list when it is
             * null.
             */
            List<DTOConfiguration.Config.Promo.PromoPlate> getPlates();
            boolean isPlatesChanged();
            void mergeFrom(DTOConfiguration.Config.Promo other);
        }

        /**
         * Auth section. Unlike most sections it merges through the abstract merge, and its
         * mergeAuthFlow default is empty rather than forwarding; its has methods for the named
         * values are abstract too.
         */
        interface AuthFlow {

            TwoStepAuth getTwoStepAuth();

            /**
             * Alias of getTwoStepAuth.
             */
            default TwoStepAuth getTwoStep() {
                return getTwoStepAuth();
            }
            /**
             * Empty body: calling mergeAuthFlow changes nothing unless it is overridden, and it
             * does not call merge.
             */
            default void mergeAuthFlow(AuthFlow value) {
            }

            /**
             * Abstract presence flag, where most sections read an isXSet flag from a default has
             * method.
             */
            boolean hasTwoStepAuth();
            default Boolean getFlag1() {
                return null;
            }

            default boolean hasFlag1() {
                return false;
            }

            default Boolean getFlag2() {
                return null;
            }

            default boolean hasFlag2() {
                return false;
            }

            default String getString1() {
                return null;
            }

            default boolean hasString1() {
                return false;
            }

            default Boolean getFlag4() {
                return null;
            }

            default boolean hasFlag4() {
                return false;
            }

            default Boolean getFlag5() {
                return null;
            }

            default boolean hasFlag5() {
                return false;
            }

            default String getString2() {
                return null;
            }

            default boolean hasString2() {
                return false;
            }

            default String getString3() {
                return null;
            }

            default boolean hasString3() {
                return false;
            }

            Smartlock getSmartlock();

            boolean hasSmartlock();

            AccountManager getAccountManager();

            boolean hasAccountManager();

            /**
             * Account manager: three abstract values with abstract has methods, merged through
             * merge; mergeAccountManager is empty.
             */
            interface AccountManager {

                default Boolean getFlag1() {
                    return null;
                }
                default void mergeAccountManager(AccountManager value) {
                }

                default boolean hasFlag1() {
                    return false;
                }
                default List<String> getStringList1() {
                    return null;
                }

                default boolean hasStringList1() {
                    return false;
                }

                default List<String> getStringList2() {
                    return null;
                }

                default boolean hasStringList2() {
                    return false;
                }
                Boolean getAutoSync();
                boolean hasAutoSync();
                List<String> getAccountNames();
                boolean hasAccountNames();
                List<String> getAccountTypes();
                boolean hasAccountTypes();
                void merge(AccountManager accountManager);

                // The section's "enable", "domains" and "account_types" (ConfigSettingsDefinition), which the
                // implementation holds as autoSync, accountNames and accountTypes.
                default List<String> getAccountTypesForSuggests() {
                    return getAccountTypes();
                }

                default List<String> getDomains() {
                    return getAccountNames();
                }

                /**
                 * Folds getAutoSync, so only TRUE yields true.
                 */
                default boolean isEnabled() {
                    return Boolean.TRUE.equals(getAutoSync());
                }
                default Boolean getEnable() {
                    return getAutoSync();
                }
                default boolean hasEnable() {
                    return hasAutoSync();
                }
            }

            /**
             * Section with one abstract flag and its has method; its merge default is empty and
             * merge is abstract.
             */
            interface Smartlock {

                default Boolean getFlag1() {
                    return null;
                }
                default void mergeSmartlock(Smartlock value) {
                }

                default boolean hasFlag1() {
                    return false;
                }
                Boolean getAutoFill();
                boolean hasAutoFill();
                void merge(Smartlock smartlock);

                // The section's one flag, "enable" (ConfigSettingsDefinition), which the implementation holds as autoFill.
                default boolean isEnabled() {
                    return Boolean.TRUE.equals(getAutoFill());
                }
                /**
                 * Passes getAutoFill through unfolded, null included.
                 */
                default Boolean getEnable() {
                    return getAutoFill();
                }
                default boolean hasEnable() {
                    return hasAutoFill();
                }
            }

            /**
             * Two-step section: seven abstract values, each with an abstract has method; the named
             * defaults either forward to them or return fixed values.
             */
            interface TwoStepAuth {

                default Boolean getFlag1() {
                    return null;
                }
                default void mergeTwoStepAuth(TwoStepAuth value) {
                }

                default boolean hasFlag1() {
                    return false;
                }
                default Boolean getFlag2() {
                    return null;
                }

                default boolean hasFlag2() {
                    return false;
                }

                default String getString1() {
                    return null;
                }

                default boolean hasString1() {
                    return false;
                }

                default Boolean getFlag3() {
                    return null;
                }

                default boolean hasFlag3() {
                    return false;
                }

                default Boolean getFlag4() {
                    return null;
                }

                default boolean hasFlag4() {
                    return false;
                }

                default String getString2() {
                    return null;
                }

                default boolean hasString2() {
                    return false;
                }

                default Boolean getFlag5() {
                    return null;
                }

                default boolean hasFlag5() {
                    return false;
                }
                Boolean getEnabled();
                boolean hasEnabled();
                Boolean getBackupCodes();
                boolean hasBackupCodes();
                String getPosition();
                boolean hasPosition();
                Boolean getSkippable();
                boolean hasSkippable();
                Boolean getRemindLater();
                boolean hasRemindLater();
                String getHelpUrl();
                boolean hasHelpUrl();
                Boolean getRequired();
                boolean hasRequired();
                void merge(TwoStepAuth twoStepAuth);

                /**
                 * Passes getEnabled through unfolded.
                 */
                default Boolean isEnabled() {
                    return getEnabled();
                }

                default boolean isSkipDomainChooser() {
                    return false;
                }

                /**
                 * Returns getPosition unchanged; getEnterBtnPosition below is a separate null
                 * default.
                 */
                default String getLoginButtonPosition() {
                    return getPosition();
                }

                default boolean isImmediateCodeAuthEnabled() {
                    return false;
                }

                // The section's "code_auth_enabled" (ConfigSettingsDefinition's fifth value, a flag),
                // which the implementation holds as its fifth, remindLater.
                default boolean isTwoStepCodeAuthEnabled() {
                    return Boolean.TRUE.equals(getRemindLater());
                }

                default boolean isUseProviderInfo() {
                    return false;
                }

                default String getProviderInfo() {
                    return null;
                }

                default boolean isOptionEnabled() {
                    return false;
                }
                // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
                default Boolean getCodeAuthEnabled() {
                    // Returns getRemindLater unfolded, the same value isTwoStepCodeAuthEnabled
                    // folds; hasCodeAuthEnabled reads hasRemindLater to match.
                    return getRemindLater();
                }
                default String getEnterBtnPosition() {
                    return null;
                }
                default Boolean getImmediateCodeAuthEnabled() {
                    return isImmediateCodeAuthEnabled();
                }
                default String getImmediateCodeAuthUrl() {
                    return null;
                }
                default Boolean getSkipDomainChooser() {
                    return isSkipDomainChooser();
                }
                default Boolean getUseProviderInfo() {
                    return isUseProviderInfo();
                }
                default boolean hasCodeAuthEnabled() {
                    return hasRemindLater();
                }
                default boolean hasEnterBtnPosition() {
                    return false;
                }
                default boolean hasImmediateCodeAuthEnabled() {
                    return false;
                }
                default boolean hasImmediateCodeAuthUrl() {
                    return false;
                }
                default boolean hasSkipDomainChooser() {
                    return false;
                }
                default boolean hasUseProviderInfo() {
                    return false;
                }
            }
            Boolean getAutoLogin();
            boolean hasAutoLogin();
            Boolean getRememberMe();
            boolean hasRememberMe();
            String getLoginUrl();
            boolean hasLoginUrl();
            Boolean getGuestMode();
            boolean hasGuestMode();
            Boolean getBiometric();
            boolean hasBiometric();
            String getRedirectPattern();
            boolean hasRedirectPattern();
            String getCallbackPattern();
            boolean hasCallbackPattern();
            /**
             * Abstract merge; mergeAuthFlow above does not reach it.
             */
            void merge(AuthFlow authFlow);

            default String getExistingLoginSuppressedOauth() {
                return null;
            }

            default String getNewLoginSuppressedOauth() {
                return null;
            }

            default String getCodeAuthUrl() {
                return null;
            }

            default boolean isAdditionalOptionEnabled() {
                return false;
            }

            default boolean isExtraOptionEnabled() {
                return false;
            }

            default boolean isFeatureEnabled() {
                return false;
            }

            default boolean isOptionEnabled() {
                return false;
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default Boolean getCodeAuthEnabled() {
                return null;
            }
            default Boolean getEmailServicesLocaleIndependentEnabled() {
                return null;
            }
            default String getExistingLoginsSuppressOauth() {
                return null;
            }
            default String getNewLoginsSuppressOauth() {
                return null;
            }
            default Boolean getOauthEnabled() {
                return null;
            }
            default Boolean getRefreshTokenUpdateAllowed() {
                return null;
            }
            default boolean hasCodeAuthEnabled() {
                return false;
            }
            default boolean hasCodeAuthUrl() {
                return false;
            }
            default boolean hasEmailServicesLocaleIndependentEnabled() {
                return false;
            }
            default boolean hasExistingLoginsSuppressOauth() {
                return false;
            }
            default boolean hasNewLoginsSuppressOauth() {
                return false;
            }
            default boolean hasOauthEnabled() {
                return false;
            }
            default boolean hasRefreshTokenUpdateAllowed() {
                return false;
            }
        }

        /**
         * Social login section: six abstract values with set flags; mergeSocialLogin forwards to
         * mergeFrom.
         */
        interface SocialLogin {

            default Boolean getFlag1() {
                return null;
            }
            default void mergeSocialLogin(SocialLogin value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }
            default Boolean getFlag2() {
                return null;
            }

            default boolean hasFlag2() {
                return false;
            }

            default Boolean getFlag3() {
                return null;
            }

            default boolean hasFlag3() {
                return false;
            }

            default Boolean getFlag4() {
                return null;
            }

            default boolean hasFlag4() {
                return false;
            }

            default Boolean getFlag5() {
                return null;
            }

            default boolean hasFlag5() {
                return false;
            }

            default String getString1() {
                return null;
            }

            default boolean hasString1() {
                return false;
            }
            Boolean getEnabled();
            boolean isEnabledSet();
            Boolean getAutoLogin();
            boolean isAutoLoginSet();
            Boolean getShowButton();
            boolean isShowButtonSet();
            Boolean getUseSdk();
            boolean isUseSdkSet();
            Boolean getRememberMe();
            boolean isRememberMeSet();
            String getScope();
            boolean isScopeSet();
            void mergeFrom(SocialLogin otherSocialLogin);

            // The section's first two flags, "vkconnect_signup_enabled" and "vkconnect_login_enabled"
            // (ConfigSettingsDefinition), which the implementation holds as enabled and autoLogin.
            default boolean isVkconnectSignupEnabled() {
                return Boolean.TRUE.equals(getEnabled());
            }

            default boolean isVkconnectLoginEnabled() {
                return Boolean.TRUE.equals(getAutoLogin());
            }

            /**
             * False by default and read by nothing but its boxed form below.
             */
            default boolean isVkconnectBindSignupEnabled() {
                return false;
            }

            default String getSocialLoginSecret() {
                return null;
            }

            default boolean isTwoFaBindEnabled() {
                return false;
            }

            default boolean isSuperAppKitEnabled() {
                return false;
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default Boolean getSuperAppKitEnabled() {
                return isSuperAppKitEnabled();
            }
            default Boolean getTwoFaBindEnabled() {
                return isTwoFaBindEnabled();
            }
            default Boolean getVkconnectBindSignupEnabled() {
                return isVkconnectBindSignupEnabled();
            }
            default Boolean getVkconnectLoginEnabled() {
                return isVkconnectLoginEnabled();
            }
            default String getVkconnectScopes() {
                return null;
            }
            default Boolean getVkconnectSignupEnabled() {
                return isVkconnectSignupEnabled();
            }
            default boolean hasSuperAppKitEnabled() {
                return false;
            }
            default boolean hasTwoFaBindEnabled() {
                return false;
            }
            default boolean hasVkconnectBindSignupEnabled() {
                return false;
            }
            /**
             * Reads isAutoLoginSet, matching the abstract flag its getter folds.
             */
            default boolean hasVkconnectLoginEnabled() {
                return isAutoLoginSet();
            }
            default boolean hasVkconnectScopes() {
                return false;
            }
            /**
             * Reads isEnabledSet, matching getEnabled.
             */
            default boolean hasVkconnectSignupEnabled() {
                return isEnabledSet();
            }
        }

        /**
         * QR section: four abstract values with set flags; the named defaults return false or
         * null.
         */
        interface QrAuth {

            default Boolean getFlag1() {
                return null;
            }
            default void mergeQrAuth(QrAuth value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }
            default Boolean getFlag2() {
                return null;
            }

            default boolean hasFlag2() {
                return false;
            }

            default Boolean getFlag3() {
                return null;
            }

            default boolean hasFlag3() {
                return false;
            }

            default String getString1() {
                return null;
            }

            default boolean hasString1() {
                return false;
            }
            Boolean getEnabled();
            boolean isEnabledSet();
            Boolean getRememberDevice();
            boolean isRememberDeviceSet();
            Boolean getAutoConfirm();
            boolean isAutoConfirmSet();
            String getHelpUrl();
            boolean isHelpUrlSet();
            void mergeFrom(QrAuth otherQrAuth);

            default boolean isWebAuthEnabled() {
                return false;
            }

            default boolean isShowConfirmWarning() {
                return false;
            }

            default boolean isShowDomainWarning() {
                return false;
            }

            /**
             * Null by default; not tied to getHelpUrl.
             */
            default String getUrl() {
                return null;
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default String getHelpNoAccount() {
                return null;
            }
            default Boolean getShowConfirmWarning() {
                return isShowConfirmWarning();
            }
            default Boolean getShowDomainWarning() {
                return isShowDomainWarning();
            }
            default Boolean getWebAuthEnabled() {
                return isWebAuthEnabled();
            }
            default boolean hasHelpNoAccount() {
                return false;
            }
            default boolean hasShowConfirmWarning() {
                return false;
            }
            default boolean hasShowDomainWarning() {
                return false;
            }
            default boolean hasWebAuthEnabled() {
                return false;
            }
        }

        /**
         * Tech stats: three abstract values with set flags; the bundle size defaults return 0 and
         * the forbidden keys an empty list.
         */
        interface TechStats {

            default Integer getInteger1() {
                return null;
            }
            default void mergeTechStats(TechStats value) {
                mergeFrom(value);
            }

            default boolean hasInteger1() {
                return false;
            }
            default Integer getInteger2() {
                return null;
            }

            default boolean hasInteger2() {
                return false;
            }

            default List<String> getStringList1() {
                return null;
            }

            default boolean hasStringList1() {
                return false;
            }
            Integer getMaxRetries();
            boolean isMaxRetriesSet();
            Integer getFlushInterval();
            boolean isFlushIntervalSet();
            List<String> getIgnoredPatterns();
            boolean isIgnoredPatternsSet();
            void mergeFrom(TechStats otherTechStats);

            /**
             * Primitive int 0; getMaxRetries and getFlushInterval are not read.
             */
            default int getActivityBundleConsiderableSize() {
                return 0;
            }

            default int getFragmentBundleConsiderableSize() {
                return 0;
            }

            default List<String> getForbiddenBundleKeys() {
                return Collections.emptyList();
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default boolean hasActivityBundleConsiderableSize() {
                return false;
            }
            default boolean hasFragmentBundleConsiderableSize() {
                return false;
            }
        }

        /**
         * Smart replies: six abstract values with set flags; only hasEnabled reads a flag.
         */
        interface NotificationSmartReplies {

            default Boolean getFlag1() {
                return null;
            }
            default void mergeNotificationSmartReplies(NotificationSmartReplies value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }
            default Boolean getFlag2() {
                return null;
            }

            default boolean hasFlag2() {
                return false;
            }

            default String getString1() {
                return null;
            }

            default boolean hasString1() {
                return false;
            }

            default Integer getInteger1() {
                return null;
            }

            default boolean hasInteger1() {
                return false;
            }

            default Integer getInteger2() {
                return null;
            }

            default boolean hasInteger2() {
                return false;
            }

            default Long getLong1() {
                return null;
            }

            default boolean hasLong1() {
                return false;
            }
            Boolean getEnabled();
            boolean isEnabledSet();
            Boolean getAutoShow();
            boolean isAutoShowSet();
            String getReplyAction();
            boolean isReplyActionSet();
            Integer getMaxReplies();
            boolean isMaxRepliesSet();
            Integer getMaxLength();
            boolean isMaxLengthSet();
            Long getTimeoutMs();
            boolean isTimeoutMsSet();
            void mergeFrom(NotificationSmartReplies otherSmartReplies);
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default String getActionOnSelect() {
                return null;
            }
            default Boolean getMarkReadEnabled() {
                return null;
            }
            default Integer getRetriesAmountLimit() {
                return null;
            }
            default Integer getRetryDelay() {
                return null;
            }
            default Long getSendDelay() {
                return null;
            }
            default boolean hasActionOnSelect() {
                return false;
            }
            default boolean hasEnabled() {
                return isEnabledSet();
            }
            default boolean hasMarkReadEnabled() {
                return false;
            }
            default boolean hasRetriesAmountLimit() {
                return false;
            }
            default boolean hasRetryDelay() {
                return false;
            }
            default boolean hasSendDelay() {
                return false;
            }
        }

        /**
         * Payment plates in the mail list: eight abstract values with set flags; the named
         * defaults below map onto them.
         */
        interface MailsListPaymentPlates {

            default List<String> getStringList1() {
                return null;
            }
            default void mergeMailsListPaymentPlates(MailsListPaymentPlates value) {
                mergeFrom(value);
            }

            default boolean hasStringList1() {
                return false;
            }

            default Boolean getFlag1() {
                return null;
            }

            default boolean hasFlag1() {
                return false;
            }

            default Boolean getFlag2() {
                return null;
            }

            default boolean hasFlag2() {
                return false;
            }

            default Integer getInteger1() {
                return null;
            }

            default boolean hasInteger1() {
                return false;
            }

            default String getString1() {
                return null;
            }

            default boolean hasString1() {
                return false;
            }

            default List<String> getStringList2() {
                return null;
            }

            default boolean hasStringList2() {
                return false;
            }

            default List<String> getStringList3() {
                return null;
            }

            default boolean hasStringList3() {
                return false;
            }

            default Boolean getFlag3() {
                return null;
            }

            default boolean hasFlag3() {
                return false;
            }
            List<String> getHiddenPlates();
            boolean isHiddenPlatesSet();
            Boolean getShowPlates();
            boolean isShowPlatesSet();
            Boolean getShowAll();
            boolean isShowAllSet();
            Integer getExpiryDays();
            boolean isExpiryDaysSet();
            String getMapUrl();
            boolean isMapUrlSet();
            List<String> getAllowedRegions();
            boolean isAllowedRegionsSet();
            List<String> getBlockedRegions();
            boolean isBlockedRegionsSet();
            Boolean getEnabled();
            boolean isEnabledSet();
            void mergeFrom(MailsListPaymentPlates otherMailsListPaymentPlates);

            // The section's values in the configuration's order (enabled, preview_image_enabled,
            // map_enabled, map_zoom, map_url, allowed_merchants, excluded_merchants,
            // close_button_enabled), which the implementation holds under other names.
            /**
             * The names of the plates shown in the mails list.
             */
            default List<String> getEnabledPlates() {
                return getHiddenPlates();
            }

            default boolean isPreviewImageEnabled() {
                // Folds getShowPlates: TRUE gives true, FALSE or null gives false.
                return Boolean.TRUE.equals(getShowPlates());
            }

            default boolean isMapEnabled() {
                return Boolean.TRUE.equals(getShowAll());
            }

            default int getMapZoom() {
                // Calls getExpiryDays twice and unboxes the second. Examples: null gives 0, 12
                // gives 12.
                return getExpiryDays() == null ? 0 : getExpiryDays();
            }

            default String getInfoText() {
                return null;
            }

            default boolean isCloseButtonEnabled() {
                // Folds getEnabled: only TRUE yields true.
                return Boolean.TRUE.equals(getEnabled());
            }

            default List<String> getAllowedMerchants() {
                // Returns getAllowedRegions unchanged; getExcludedMerchants below returns
                // getBlockedRegions.
                return getAllowedRegions();
            }

            default List<String> getExcludedMerchants() {
                return getBlockedRegions();
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default Boolean getCloseButtonEnabled() {
                // Boxes the folded flag, so by default it returns TRUE or FALSE and never null;
                // getMapEnabled and getPreviewImageEnabled behave the same.
                return isCloseButtonEnabled();
            }
            default Boolean getMapEnabled() {
                return isMapEnabled();
            }
            default Boolean getPreviewImageEnabled() {
                return isPreviewImageEnabled();
            }
            default boolean hasCloseButtonEnabled() {
                return false;
            }
            default boolean hasMapEnabled() {
                return false;
            }
            default boolean hasMapUrl() {
                // Reads isMapUrlSet, while the other has methods here are fixed false.
                return isMapUrlSet();
            }
            default boolean hasMapZoom() {
                return false;
            }
            default boolean hasPreviewImageEnabled() {
                return false;
            }
        }

        /**
         * Redesigned plates: five abstract values with set flags; the named defaults return fixed
         * values and read none of them.
         */
        interface RedesignPaymentPlates {

            default List<String> getStringList1() {
                return null;
            }
            default void mergeRedesignPaymentPlates(RedesignPaymentPlates value) {
                mergeFrom(value);
            }

            default boolean hasStringList1() {
                return false;
            }
            default Boolean getFlag1() {
                return null;
            }

            default boolean hasFlag1() {
                return false;
            }

            default Integer getInteger1() {
                return null;
            }

            default boolean hasInteger1() {
                return false;
            }

            default String getString1() {
                return null;
            }

            default boolean hasString1() {
                return false;
            }

            default String getString2() {
                return null;
            }

            default boolean hasString2() {
                return false;
            }
            List<String> getPlateTypes();
            boolean isPlateTypesSet();
            Boolean getEnabled();
            boolean isEnabledSet();
            Integer getExpiryDays();
            boolean isExpiryDaysSet();
            String getMapUrl();
            boolean isMapUrlSet();
            String getPromoMode();
            boolean isPromoModeSet();
            void mergeFrom(RedesignPaymentPlates otherRedesignPaymentPlates);

            default List<String> getEnabledPaymentPlates() {
                return Collections.emptyList();
            }

            default boolean isMapEnabled() {
                return false;
            }

            default int getMapZoom() {
                return 0;
            }

            default String getMapKey() {
                return null;
            }

            default String getPhotos() {
                // Returns the literal disabled by default.
                return "disabled";
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default Boolean getMapEnabled() {
                return isMapEnabled();
            }
            default boolean hasMapEnabled() {
                return false;
            }
            default boolean hasMapUrl() {
                return isMapUrlSet();
            }
            default boolean hasMapZoom() {
                return false;
            }
            default boolean hasPhotos() {
                return false;
            }
        }

        /**
         * Restore flow section: five abstract values with set flags; the named defaults return 0,
         * empty lists or false, while isEnabled and hasEnabled forward to getEnabled and
         * isEnabledSet.
         */
        interface RestoreAuthFlowConfig {

            default Boolean getFlag1() {
                return null;
            }
            default void mergeRestoreAuthFlowConfig(RestoreAuthFlowConfig value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }

            default Integer getInteger1() {
                return null;
            }

            default boolean hasInteger1() {
                return false;
            }

            default List<Integer> getIntegerList() {
                return null;
            }

            default boolean hasIntegerList() {
                return false;
            }

            default Boolean getFlag2() {
                return null;
            }

            default boolean hasFlag2() {
                return false;
            }

            default Integer getInteger2() {
                return null;
            }

            default boolean hasInteger2() {
                return false;
            }
            Boolean getEnabled();
            boolean isEnabledSet();
            Integer getTimeoutSec();
            boolean isTimeoutSecSet();
            List<Integer> getReminderDays();
            boolean isReminderDaysSet();
            Boolean getSkipAllowed();
            boolean isSkipAllowedSet();
            Integer getMaxAttempts();
            boolean isMaxAttemptsSet();
            void mergeFrom(RestoreAuthFlowConfig restoreAuthFlowConfig);

            default int getMinimumDelay() {
                return 0;
            }

            default List<Integer> getTimePoints() {
                return Collections.emptyList();
            }

            /**
             * Passes getEnabled through unfolded.
             */
            default Boolean isEnabled() {
                return getEnabled();
            }

            default boolean isForceServiceChooser() {
                return false;
            }

            default int getMaxShowLimit() {
                return 0;
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default Boolean getForceServiceChooser() {
                return isForceServiceChooser();
            }
            default boolean hasEnabled() {
                return isEnabledSet();
            }
            default boolean hasForceServiceChooser() {
                return false;
            }
            default boolean hasMaxShowLimit() {
                return false;
            }
            default boolean hasMinimumDelay() {
                return false;
            }
        }

        /**
         * Order status: one abstract flag with its set flag; hasEnabled reads that flag.
         */
        interface OrderStatus {

            default Boolean getFlag1() {
                return null;
            }
            default void mergeOrderStatus(OrderStatus value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }
            Boolean getEnabled();
            boolean isEnabledSet();
            void mergeFrom(OrderStatus otherOrderStatus);
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default boolean hasEnabled() {
                return isEnabledSet();
            }
        }

        /**
         * Dark theme section: three abstract values with set flags; the named defaults below read
         * none of them except isEnabled.
         */
        interface DarkTheme {

            default Boolean getFlag1() {
                return null;
            }
            default void mergeDarkTheme(DarkTheme value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }
            default Boolean getFlag2() {
                return null;
            }

            default boolean hasFlag2() {
                return false;
            }

            default String getString1() {
                return null;
            }

            default boolean hasString1() {
                return false;
            }
            Boolean getEnabled();
            boolean isEnabledSet();
            Boolean getFollowSystem();
            boolean isFollowSystemSet();
            String getDefaultTheme();
            boolean isDefaultThemeSet();
            void mergeFrom(DarkTheme otherDarkTheme);

            /**
             * Passes getEnabled through unfolded, while getDarkThemeEnabled below returns null.
             */
            default Boolean isEnabled() {
                return getEnabled();
            }

            /**
             * Returns boxed Boolean.FALSE, not null, while getAutoEnabled below returns null; the
             * two are independent.
             */
            default Boolean isAutoEnabled() {
                return false;
            }

            default String getTheme() {
                return null;
            }
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default Boolean getAutoEnabled() {
                return null;
            }
            default Boolean getDarkThemeEnabled() {
                return null;
            }
            default String getDefaultState() {
                return null;
            }
            default boolean hasAutoEnabled() {
                return false;
            }
            default boolean hasDarkThemeEnabled() {
                return false;
            }
            default boolean hasDefaultState() {
                return false;
            }
        }

        /**
         * Clicker section: three abstract values with set flags; getApiUrl and getLinkUrl return
         * null.
         */
        interface ClickerConfig {

            default Boolean getFlag1() {
                return null;
            }
            default void mergeClickerConfig(ClickerConfig value) {
                mergeFrom(value);
            }

            default boolean hasFlag1() {
                return false;
            }

            default String getString1() {
                return null;
            }

            default boolean hasString1() {
                return false;
            }

            default String getString2() {
                return null;
            }

            default boolean hasString2() {
                return false;
            }
            Boolean getEnabled();
            boolean isEnabledSet();
            String getUrlPattern();
            boolean isUrlPatternSet();
            String getProxyUrl();
            boolean isProxyUrlSet();
            void mergeFrom(ClickerConfig otherClickerConfig);
            // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
            default String getApiUrl() {
                return null;
            }
            default String getLinkUrl() {
                return null;
            }
            default boolean hasApiUrl() {
                return false;
            }
            default boolean hasEnabled() {
                return isEnabledSet();
            }
            default boolean hasLinkUrl() {
                return false;
            }
        }
        /**
         * From here to getAdsSubscriptions every member is abstract: the values the implementing
         * class supplies and the set or changed flags that the has methods above read.
         */
        List<AccountSettings> getAccountSettings();
        boolean isAccountSettingsSet();
        List<String> getTags();
        boolean isTagsSet();
        boolean isPrebidSet();
        Boolean getPrebidEnabled();
        boolean isPrebidEnabledSet();
        Long getTimeout();
        boolean isTimeoutSet();
        Boolean getDarkThemeEnabled();
        /**
         * In this run the presence flags do not pair with the getters beside them by name
         * (isAdsEnabledSet beside getShowAds, isAutoSyncChanged beside getBetaEnabled), so read
         * each flag by its own name.
         */
        boolean isAdsEnabledSet();
        Boolean getShowAds();
        boolean isAutoSyncChanged();
        Boolean getBetaEnabled();
        boolean isNotificationsChanged();
        Boolean getAds();
        boolean isAdsSet();
        Boolean getDarkMode();
        boolean isDarkModeChanged();
        boolean isClickerConfigSet();
        boolean isDarkThemeSet();
        boolean isOrderStatusSet();
        boolean isAccountSettingsListSet();
        /**
         * Abstract counterpart of the null getRestoreAuthFlowConfig default; hasRestoreAuthFlow
         * reads isRestoreAuthFlowSet.
         */
        RestoreAuthFlowConfig getRestoreAuthFlow();
        boolean isRestoreAuthFlowSet();
        Boolean getCloseOnBack();
        boolean isCloseOnBackSet();
        List<String> getBlockedIds();
        boolean isBlockedIdsSet();
        List<String> getAllowedIds();
        boolean isAllowedIdsSet();
        String getHostName();
        boolean isHostNameSet();
        String getCookieDomain();
        boolean isCookieDomainSet();
        Integer getPaymentPlatesLimit();
        boolean isPaymentPlatesLimitSet();
        boolean isRedesignPaymentPlatesSet();
        boolean isMailsListPaymentPlatesSet();
        String getAnalyticsId();
        boolean isAnalyticsIdSet();
        Map<String, String> getLinkParams();
        boolean isLinkParamsSet();
        /**
         * Body-level headers, separate from the envelope's getHeaders and isHeadersSet.
         */
        Map<String, String> getHeaders();
        boolean isHeadersSet();
        List<PushCategoryMap> getPushCategoryMaps();
        boolean isPushCategoryMapsSet();
        List<PushTypes> getPushTypes();
        boolean isPushTypesSet();
        boolean isNotificationSmartRepliesSet();
        boolean isTechStatsSet();
        boolean isQrAuthSet();
        boolean isSocialLoginSet();
        boolean isAuthFlowSet();
        boolean isPromoSet();
        boolean isResourcesSet();
        boolean isDynamicStringsListSet();
        boolean isStickerPackListSet();
        /**
         * Each value below pairs with the isXSet flag that follows it.
         */
        Boolean getOptionAw();
        boolean isOptionAwSet();
        Boolean getOptionAy();
        boolean isOptionAySet();
        Boolean getOptionAA();
        boolean isOptionAASet();
        String getStringAC();
        boolean isStringACSet();
        String getStringAE();
        boolean isStringAESet();
        String getStringAG();
        boolean isStringAGSet();
        String getStringAI();
        boolean isStringAISet();
        String getStringAK();
        boolean isStringAKSet();
        boolean isPaymentCenterSettingsSet();
        String getStringAO();
        boolean isStringAOSet();
        Boolean getOptionAQ();
        boolean isOptionAQSet();
        Boolean getOptionAS();
        boolean isOptionASSet();
        Boolean getOptionAU();
        boolean isOptionAUSet();
        Boolean getOptionAW();
        boolean isOptionAWSet();
        Boolean getOptionAY();
        boolean isOptionAYSet();
        Boolean getOptionBa();
        boolean isOptionBaSet();
        String getStringBc();
        boolean isStringBcSet();
        String getStringBe();
        boolean isStringBeSet();
        Boolean getOptionBg();
        boolean isOptionBgSet();
        Boolean getOptionBi();
        boolean isOptionBiSet();
        Boolean getOptionBk();
        boolean isOptionBkSet();
        Boolean getOptionBm();
        boolean isOptionBmSet();
        boolean isLinksReplacementRuleListSet();
        boolean isAppendingQueryParamsRuleListSet();
        boolean isMailAppDeepLinkListSet();
        Boolean getOptionBu();
        boolean isOptionBuSet();
        Boolean getOptionBw();
        boolean isOptionBwSet();
        Boolean getOptionBy();
        boolean isOptionBySet();
        Boolean getOptionBA();
        boolean isOptionBASet();
        Boolean getOptionBC();
        boolean isOptionBCSet();
        Boolean getOptionBE();
        boolean isOptionBESet();
        Integer getIntegerBG();
        boolean isIntegerBGSet();
        List<String> getStringListBI();
        boolean isStringListBISet();
        List<String> getStringListBK();
        boolean isStringListBKSet();
        Boolean getOptionBM();
        boolean isOptionBMSet();
        Boolean getOptionBO();
        boolean isOptionBOSet();
        Boolean getOptionBQ();
        boolean isOptionBQSet();
        Boolean getOptionBS();
        boolean isOptionBSSet();
        boolean isChangeCategoryConfigSet();
        boolean isScheduleSendConfigSet();
        boolean isAppSyncConfigSet();
        List<String> getStringListCa();
        boolean isStringListCaSet();
        List<String> getStringListCc();
        boolean isStringListCcSet();
        Boolean getOptionCe();
        boolean isOptionCeSet();
        Boolean getOptionCg();
        boolean isOptionCgSet();
        Boolean getOptionCi();
        boolean isOptionCiSet();
        String getStringCk();
        boolean isStringCkSet();
        Boolean getOptionCm();
        boolean isOptionCmSet();
        Boolean getOptionCo();
        boolean isOptionCoSet();
        Boolean getOptionCq();
        boolean isOptionCqSet();
        String getStringCs();
        boolean isStringCsSet();
        String getStringCu();
        boolean isStringCuSet();
        Boolean getOptionCw();
        boolean isOptionCwSet();
        boolean isFastReplySet();
        Boolean getOptionCA();
        boolean isOptionCASet();
        Integer getIntegerCC();
        boolean isIntegerCCSet();
        Integer getIntegerCE();
        boolean isIntegerCESet();
        Boolean getOptionCG();
        boolean isOptionCGSet();
        Boolean getOptionCI();
        boolean isOptionCISet();
        Boolean getOptionCK();
        boolean isOptionCKSet();
        boolean isAppWallSectionInfoListSet();
        boolean isCalendarTodoSet();
        boolean isLicenseAgreementSet();
        Integer getIntegerCS();
        boolean isIntegerCSSet();
        Integer getIntegerCU();
        boolean isIntegerCUSet();
        Long getLongCW();
        boolean isLongCWSet();
        Integer getIntegerCY();
        boolean isIntegerCYSet();
        Integer getIntegerDa();
        boolean isIntegerDaSet();
        Integer getIntegerDc();
        boolean isIntegerDcSet();
        /**
         * Boxed Integer, so a caller must test for null before unboxing.
         */
        Integer getBadgeCount();
        boolean isBadgeCountSet();
        String getNotificationSound();
        boolean isNotificationSoundSet();
        List<String> getHiddenFolders();
        boolean isHiddenFoldersSet();
        boolean isAmpConfigSet();
        Boolean getInboxSplitEnabled();
        boolean isInboxSplitEnabledSet();
        Boolean getThreadViewEnabled();
        boolean isThreadViewEnabledSet();
        Boolean getSwipeActionsEnabled();
        boolean isSwipeActionsEnabledSet();
        Boolean getSmartRepliesEnabled();
        boolean isSmartRepliesEnabledSet();
        List<String> getQuickReplyTemplates();
        boolean isQuickReplyTemplatesSet();
        List<String> getMailFilterRules();
        boolean isMailFilterRulesSet();
        List<String> getPromoFolders();
        boolean isPromoFoldersSet();
        /**
         * Abstract list that getDistributors forwards to; getDistributorAnchoresList above is a
         * separate null default.
         */
        List<DistributorAnchores> getDistributorAnchores();
        boolean isDistributorAnchoresSet();
        /**
         * Abstract; getAuthButton and getOauthButton return it, and hasOauthButton reads
         * isOauthButtonConfigSet.
         */
        OAuthButtonConfig getOauthButtonConfig();
        boolean isOauthButtonConfigSet();
        boolean isMetaThreadConfigSet();
        boolean isToMyselfMetaThreadConfigSet();
        /**
         * Abstract; getMetaThreadMassOperations forwards here.
         */
        List<MassOperationsMetaThread> getMassOperationsMetaThread();
        boolean isMassOperationsMetaThreadSet();
        boolean isMassOperationsAnyFolderSet();
        boolean isMassOperationsSearchSet();
        Boolean getAttachPreviewEnabled();
        boolean isAttachPreviewEnabledSet();
        Boolean getContactSyncEnabled();
        boolean isContactSyncEnabledSet();
        Boolean getOfflineModeEnabled();
        boolean isOfflineModeEnabledSet();
        boolean isEditModeTutorialSet();
        String getDefaultSignature();
        boolean isDefaultSignatureSet();
        Boolean getFastReplyEnabled();
        boolean isFastReplyEnabledSet();
        Boolean getAutoSaveDraftsEnabled();
        boolean isAutoSaveDraftsEnabledSet();
        String getDeepLinkScheme();
        boolean isDeepLinkSchemeSet();
        boolean isHighlightsSet();
        boolean isBarActionsSet();
        boolean isQuickActionsTutorialSet();
        List<String> getPinnedAccounts();
        boolean isPinnedAccountsSet();
        Boolean getCalendarSyncEnabled();
        boolean isCalendarSyncEnabledSet();
        Integer getMaxAttachmentsCount();
        boolean isMaxAttachmentsCountSet();
        Integer getRetryLimit();
        boolean isRetryLimitSet();
        Integer getPollIntervalSeconds();
        boolean isPollIntervalSecondsSet();
        Boolean getWearSupportEnabled();
        boolean isWearSupportEnabledSet();
        Integer getListPageSize();
        boolean isListPageSizeSet();
        boolean isNotificationFilterPromoSet();
        Boolean getDarkModeAutoEnabled();
        boolean isDarkModeAutoEnabledSet();
        boolean isImportantLetterReminderSet();
        boolean isMenuItemPromoSet();
        /**
         * Abstract; getPromoFeatureConfigList above is a separate null default.
         */
        List<PromoFeatureConfig> getPromoFeatures();
        boolean isPromoFeaturesSet();
        /**
         * Abstract; getPackageChecker forwards here.
         */
        List<InstalledPackages> getInstalledPackages();
        boolean isInstalledPackagesSet();
        boolean isBonusOfflineSet();
        boolean isSenderKarmaSettingsSet();
        boolean isAppUpdateSet();
        Boolean getTabletLayoutEnabled();
        boolean isTabletLayoutEnabledSet();
        boolean isTaxiV2ListSet();
        Boolean getSideMenuEnabled();
        boolean isSideMenuEnabledSet();
        boolean isWelcomeLoginScreenSet();
        boolean isLeelooDesignSet();
        boolean isUserThemesSet();
        Boolean getBiometricLoginEnabled();
        boolean isBiometricLoginEnabledSet();
        Boolean getOfflineSearchEnabled();
        boolean isOfflineSearchEnabledSet();
        Boolean getEmojiSuggestionsEnabled();
        boolean isEmojiSuggestionsEnabledSet();
        boolean isEmailToMyselfSuggestionsSet();
        boolean isNewEmailPopupSet();
        boolean isAccountsPopupSet();
        boolean isSuggestsFromClipboardSet();
        boolean isMailsListAttachesPreviewSet();
        boolean isMailsListPrefetcherDelaySet();
        boolean isContactsExportSet();
        boolean isMarusiaSet();
        boolean isCallsSet();
        boolean isCallerIdentificationSet();
        /**
         * Boxed Integer count, separate from the sticker pack list.
         */
        Integer getStickerCount();
        boolean isStickerCountSet();

        List<String> getAdsSubscriptions();
        boolean isAdsSubscriptionsSet();

        /**
         * Null by default; getEulaUrl further down is a separate null default.
         */
        default String getAgreementUrl() {
            return null;
        }

        /**
         * The short names from here to getWelcomeLogin forward to the section getters and return
         * their result unchanged, so a null from the implementing class passes straight through.
         */
        default AmpConfig getAmp() {
            return getAmpConfig();
        }

        default AppSyncConfig getAppSyncSettings() {
            return getAppSyncConfig();
        }

        default List<AppWallSectionInfo> getAppWallSections() {
            return getAppWallSectionInfoList();
        }

        default List<AppendingQueryParamsRule> getAppendingQueryParamsRules() {
            return getAppendingQueryParamsRuleList();
        }

        default AuthFlow getAuth() {
            return getAuthFlow();
        }

        default OAuthButtonConfig getAuthButton() {
            return getOauthButtonConfig();
        }

        /**
         * No section of the answer names the behavior: empty, which the configuration request
         * sends as is.
         */
        default String getBehaviorName() {
            return "";
        }

        default ChangeCategoryConfig getCategoryChange() {
            return getChangeCategoryConfig();
        }

        /**
         * Empty string, while the getter spelled with a lower-case m further down returns null;
         * neither reads the other.
         */
        default String getCleanMasterUrl() {
            return "";
        }

        default ClickerConfig getClicker() {
            return getClickerConfig();
        }

        /**
         * Primitive int 0, with hasConnectionSamplingPeriodSeconds false.
         */
        default int getConnectionSamplingPeriodSeconds() {
            return 0;
        }

        default String getDefaultDkimMoreUrl() {
            return null;
        }

        default List<DistributorAnchores> getDistributors() {
            return getDistributorAnchores();
        }

        default int getDrawerScrollAngle() {
            return 0;
        }

        default List<DynamicStrings> getDynamicStrings() {
            return getDynamicStringsList();
        }

        default int getGibddPlateSkinInt() {
            return 0;
        }

        default String getGibddPlateSkinText() {
            return null;
        }

        default int getGlideCacheSizeKb() {
            return 0;
        }

        default int getIntSetting() {
            return 0;
        }

        default ImportantLetterReminder getLetterReminder() {
            return getImportantLetterReminder();
        }

        default LicenseAgreement getLicense() {
            return getLicenseAgreement();
        }

        default List<LinksReplacementRule> getLinksReplacementRules() {
            return getLinksReplacementRuleList();
        }

        default long getLongSetting() {
            return 0L;
        }

        default List<MailAppDeepLink> getMailAppDeepLinks() {
            return getMailAppDeepLinkList();
        }

        default List<MassOperationsMetaThread> getMetaThreadMassOperations() {
            return getMassOperationsMetaThread();
        }

        default MetaThreadConfig getMetaThreads() {
            return getMetaThreadConfig();
        }

        default String getMinSupportedSbrowserVersion() {
            return null;
        }

        default SuggestsFromClipboard getNewMailClipboard() {
            return getSuggestsFromClipboard();
        }

        default NotificationFilterPromo getNotificationPromoPlate() {
            return getNotificationFilterPromo();
        }

        default String getOnlineBonusUrl() {
            return null;
        }

        default String getOptionalValue() {
            return null;
        }

        /**
         * Primitive int 0, unrelated to RbSettings.getOutdatingPeriod, which is a long.
         */
        default int getOutDatePeriod() {
            return 0;
        }

        default List<InstalledPackages> getPackageChecker() {
            return getInstalledPackages();
        }

        default PaymentCenterSettings getPaymentCenter() {
            return getPaymentCenterSettings();
        }

        default int getPrefetchAttachmentsLimitSizeMb() {
            return 0;
        }

        default Highlights getPromoHighlight() {
            return getHighlights();
        }

        default MenuItemPromo getPromoteMenuItem() {
            return getMenuItemPromo();
        }

        default String getProvidersInfo() {
            return null;
        }

        default List<PushCategoryMap> getPushCategories() {
            return getPushCategoryMaps();
        }

        default List<PushTypes> getPushConfiguration() {
            return getPushTypes();
        }

        default String getRestoreAccessUrl() {
            return null;
        }

        default ScheduleSendConfig getScheduledSend() {
            return getScheduleSendConfig();
        }

        default String getSecondaryUrl() {
            return null;
        }

        default SenderKarmaSettings getSenderKarma() {
            return getSenderKarmaSettings();
        }

        /**
         * Primitive int 0, while getServerQuotationTrashold further down is a boxed Integer
         * defaulting to null.
         */
        default int getServerQuotationThreshold() {
            return 0;
        }

        default long getSettingValue() {
            return 0L;
        }

        default int getShrinkAttachmentsLimitSizeMb() {
            return 0;
        }

        default int getShrinkSoftModePeriodInDays() {
            return 0;
        }

        default List<StickerPack> getStickers() {
            return getStickerPackList();
        }

        default List<String> getStringValues() {
            return Collections.emptyList();
        }

        default List<TaxiV2> getTaxiPlates() {
            return getTaxiV2List();
        }

        default TechStats getTechStat() {
            return getTechStats();
        }

        default String getTertiaryUrl() {
            return null;
        }

        default UserThemes getUserTheme() {
            return getUserThemes();
        }

        default WelcomeLoginScreen getWelcomeLogin() {
            return getWelcomeLoginScreen();
        }

        /**
         * The is defaults from here to isWebviewMixedSourcesEnabled all return false and read no
         * abstract member; many have a boxed get form near the end that returns Boolean.FALSE from
         * them.
         */
        default boolean isAddContactFooterEnabled() {
            return false;
        }

        default boolean isAdditionalFeatureEnabled() {
            return false;
        }

        default boolean isAdditionalSettingEnabled() {
            return false;
        }

        default boolean isAllowedRegistrationWithoutPhone() {
            return false;
        }

        default boolean isAlternateOptionEnabled() {
            return false;
        }

        default boolean isAlternateSettingEnabled() {
            return false;
        }

        default boolean isAnotherSettingEnabled() {
            return false;
        }

        default boolean isAppCenterEnabled() {
            return false;
        }

        default boolean isAuxiliaryOptionEnabled() {
            return false;
        }

        default boolean isAuxiliarySettingEnabled() {
            return false;
        }

        default boolean isBackendQuoteEnabled() {
            return false;
        }

        default boolean isBannerEnabled() {
            return false;
        }

        default boolean isCallsPromoInContactsEnabled() {
            return false;
        }

        default boolean isCheckFacebookInstalled() {
            return false;
        }

        default boolean isCloudFlag() {
            return false;
        }

        default boolean isCloudUploadEnabled() {
            return false;
        }

        default boolean isComplementarySettingEnabled() {
            return false;
        }

        default boolean isCrashlyticsEnabled() {
            return false;
        }

        default boolean isExtendedOptionEnabled() {
            return false;
        }

        default boolean isExtraFeatureEnabled() {
            return false;
        }

        default boolean isExtraSettingEnabled() {
            return false;
        }

        default boolean isFirebasePerformanceEnabled() {
            return false;
        }

        default boolean isFurtherSettingEnabled() {
            return false;
        }

        default boolean isHmsMessageServicesEnabled() {
            return false;
        }

        default boolean isHockeyAppEnabled() {
            return false;
        }

        default boolean isJsHeightOptionEnabled() {
            return false;
        }

        default boolean isLibverifyEnabled() {
            return false;
        }

        default boolean isLibverifyPushesPassEnabled() {
            return false;
        }

        /**
         * False by default; getLightMode near the end returns null and does not read this.
         */
        default boolean isLightModeEnabled() {
            return false;
        }

        default boolean isLogsInCrashReportEnabled() {
            return false;
        }

        default boolean isMailCloudSectionEnabled() {
            return false;
        }

        default boolean isMoneyTransferEnabled() {
            return false;
        }

        default boolean isMovePushSupported() {
            return false;
        }

        default boolean isMsgBodyAdBlockEnabled() {
            return false;
        }

        default boolean isOkHttpNetworkServiceEnabled() {
            return false;
        }

        default boolean isOptionalFeatureEnabled() {
            return false;
        }

        default boolean isOptionalSettingEnabled() {
            return false;
        }

        default boolean isPaymentPlatesEnabled() {
            return false;
        }

        default boolean isPersonalDataProcessingDenialVisible() {
            return false;
        }

        default boolean isRealSelectAllEnabled() {
            return false;
        }

        default boolean isRecaptchaEnabled() {
            return false;
        }

        default boolean isRemoveAfterSpamEnabled() {
            return false;
        }

        default boolean isRemoveAfterSpamGrantedByDefault() {
            return false;
        }

        default boolean isRemoveAfterSpamNewslettersOnly() {
            return false;
        }

        default boolean isRemoveDialogShownInMailView() {
            return false;
        }

        default boolean isRequestPhonePermissions() {
            return false;
        }

        default boolean isReserveSettingEnabled() {
            return false;
        }

        default boolean isSafetyVerificationEnabled() {
            return false;
        }

        default boolean isSecondaryFeatureEnabled() {
            return false;
        }

        default boolean isSecondaryModeEnabled() {
            return false;
        }

        default boolean isShrinkEnabled() {
            return false;
        }

        default boolean isSmartReplyEnabled() {
            return false;
        }

        default boolean isSpareSettingEnabled() {
            return false;
        }

        default boolean isSubmitFormEnabled() {
            return false;
        }

        default boolean isSupplementaryOptionEnabled() {
            return false;
        }

        default boolean isSupplementarySettingEnabled() {
            return false;
        }

        default boolean isToggleEnabled() {
            return false;
        }

        default boolean isUnsubscribeEnabled() {
            return false;
        }

        default boolean isUserDataRefreshEnabled() {
            return false;
        }

        /**
         * False by default; getIsUsingJsCalculatedHeight near the end is a separate null default.
         */
        default boolean isUsingJsCalculatedHeight() {
            return false;
        }

        default boolean isWebviewMixedSourcesEnabled() {
            return false;
        }

        default String getAdsManagement() {
            // Chooses between the allowed value and the literal none. With the defaults
            // hasAllowedAdsManagement is false, so the result is none; an implementing class that
            // overrides both the has method and the getter to report basic gets basic, while
            // overriding only the getter still yields none.
            return hasAllowedAdsManagement() ? getAllowedAdsManagement() : "none";
        }

        default List<String> getSendHttpRequestAnalyticEventsFilter() {
            return Collections.emptyList();
        }

        /**
         * Double 0 by default; the boxed default bandwidth Integers further down are separate and
         * null.
         */
        default double getBandwidthFirstConstant() {
            return 0;
        }

        default double getBandwidthSecondConstant() {
            return 0;
        }

        default double getBandwidthThirdConstant() {
            return 0;
        }

        /**
         * With no switch in the payload the feature is off.
         */
        default FeatureSwitch getFeatureSwitch() {
            return () -> false;
        }

        /**
         * One abstract method, so a lambda such as () -> true implements it, as getFeatureSwitch
         * does with false.
         */
        interface FeatureSwitch {

            boolean isEnabled();
        }

        /**
         * Boxed Integer 0, not null, while hasCloudSpaceSyncPeriodInSeconds stays false.
         */
        default Integer getCloudSpaceSyncPeriodInSeconds() {
            return 0;
        }

        default List<String> getSounds() {
            return Collections.emptyList();
        }

        /**
         * Immutable empty map; hasTrustedUrls is fixed false.
         */
        default Map<String, String> getTrustedUrls() {
            return Collections.emptyMap();
        }

        default String getDkim() {
            return null;
        }

        /**
         * Null by default, separate from getLocalPushPollingPeriod further down.
         */
        default Integer getLocalPushPeriod() {
            return null;
        }

        default List<String> getNotificationSettings() {
            return Collections.emptyList();
        }

        default String getThreadViewActionMode() {
            return null;
        }

        default String getCustomPattern() {
            return null;
        }

        default List<String> getPayFromLetterPlates() {
            return Collections.emptyList();
        }

        default List<String> getPayFromLetterPlatesSecond() {
            return Collections.emptyList();
        }

        /**
         * False presence flags for the two pay-from-letter lists, each of which returns an empty
         * list.
         */
        default boolean isPayFromLetterPlatesSet() {
            return false;
        }

        default boolean isPayFromLetterPlatesSecondSet() {
            return false;
        }

        default List<String> getEnabledAssertions() {
            return Collections.emptyList();
        }

        default List<String> getPrimaryValues() {
            return Collections.emptyList();
        }

        default List<String> getSecondaryValues() {
            return Collections.emptyList();
        }

        default List<String> getTertiaryValues() {
            return Collections.emptyList();
        }

        /**
         * Returns the literal compact by default; hasGibddPlateSkin stays false.
         */
        default String getGibddPlateSkin() {
            return "compact";
        }

        /**
         * Immutable empty map; getInternalApiUrlsHandlers further down forwards here.
         */
        default Map<String, String> getInternalApiUrls() {
            return Collections.emptyMap();
        }

        default List<String> getTransactionCategories() {
            return Collections.emptyList();
        }
        // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
        default Boolean getAddContactFooterEnabled() {
            // Boxes isAddContactFooterEnabled, so it yields Boolean.FALSE by default. The boxed
            // getters below that forward to an is default behave the same; those that return null
            // are not tied to any is method.
            return isAddContactFooterEnabled();
        }
        default Boolean getAliasesEnabled() {
            return null;
        }
        default Boolean getAllowRegistrationsWithoutPhone() {
            return null;
        }
        /**
         * Null by default; getAdsManagement reads it only when hasAllowedAdsManagement is true.
         */
        default String getAllowedAdsManagement() {
            return null;
        }
        /**
         * Same object as getAmpConfig and getAmp.
         */
        default Config.AmpConfig getAmpSettings() {
            return getAmpConfig();
        }
        default Boolean getAppCenterEnabled() {
            return isAppCenterEnabled();
        }
        default Config.AppSyncConfig getAppSync() {
            return getAppSyncConfig();
        }
        default Boolean getAuthTypePreferenceEnabled() {
            return null;
        }
        default Boolean getBackendQuoteEnabled() {
            return isBackendQuoteEnabled();
        }
        default Boolean getBatchPrefetchEnabled() {
            return null;
        }
        default Boolean getBetaChannelEnabled() {
            return null;
        }
        default Boolean getCallsPromoInContactsEnabled() {
            return isCallsPromoInContactsEnabled();
        }
        default Config.ChangeCategoryConfig getChangeCategory() {
            return getChangeCategoryConfig();
        }
        default Boolean getCheckFacebookInstalled() {
            return isCheckFacebookInstalled();
        }
        default String getCleanmasterUrl() {
            return null;
        }
        default Boolean getCloudUploadEnabled() {
            return isCloudUploadEnabled();
        }
        default String getCovidUrl() {
            return null;
        }
        default Boolean getCrashlyticsEnabled() {
            return isCrashlyticsEnabled();
        }
        default Boolean getDataAttributesExtractionEnabled() {
            return null;
        }
        default Integer getDefaultGoodBandwidth() {
            return null;
        }
        default Integer getDefaultModerateBandwidth() {
            return null;
        }
        default Integer getDefaultPoorBandwidth() {
            return null;
        }
        default String getDkimWarning() {
            return null;
        }
        default Boolean getEnableSystemUseragentUpdate() {
            return null;
        }
        default String getEulaUrl() {
            return null;
        }
        default Boolean getFacebookAnalyticsEnabled() {
            return null;
        }
        default Boolean getFirebasePerformanceEnabled() {
            return isFirebasePerformanceEnabled();
        }
        default String getGibddPlateCheckFinesUrl() {
            return null;
        }
        default Boolean getHmsMessageServicesEnabled() {
            return isHmsMessageServicesEnabled();
        }
        default Boolean getHockeyAppEnabled() {
            return isHockeyAppEnabled();
        }
        default String getImapRedirect() {
            return null;
        }
        /**
         * Forwards to getInternalApiUrls, so by default an empty map, yet
         * hasInternalApiUrlsHandlers stays false.
         */
        default Map<String, String> getInternalApiUrlsHandlers() {
            return getInternalApiUrls();
        }
        default Boolean getInternetruRegistrationEnabled() {
            return null;
        }
        default Boolean getInternetruSecurityEnabled() {
            return null;
        }
        default Boolean getIsUsingJsCalculatedHeight() {
            return null;
        }
        default String getJsonname() {
            return null;
        }
        default Boolean getLibverifyEnabled() {
            return isLibverifyEnabled();
        }
        default Boolean getLibverifyPushesPassEnabled() {
            return isLibverifyPushesPassEnabled();
        }
        /**
         * Null by default, not a boxed isLightModeEnabled.
         */
        default Boolean getLightMode() {
            return null;
        }
        default Integer getLocalPushPollingPeriod() {
            return null;
        }
        default Boolean getLogsInCrashReportEnabled() {
            return isLogsInCrashReportEnabled();
        }
        default Boolean getMailCloudSectionEnabled() {
            return isMailCloudSectionEnabled();
        }
        default Boolean getMapPlateEnabled() {
            return null;
        }
        default Integer getMaxNestingFoldersLevel() {
            return null;
        }
        default Boolean getMessageStyleNotification() {
            return null;
        }
        default Config.ToMyselfMetaThreadConfig getMetathreadToMyself() {
            return getToMyselfMetaThreadConfig();
        }
        default Config.MetaThreadConfig getMetathreads() {
            return getMetaThreadConfig();
        }
        default Integer getMonetaPlateMaxLines() {
            return null;
        }
        default Boolean getMoneyTransferEnabled() {
            return isMoneyTransferEnabled();
        }
        default Boolean getMovePushProcessingEnabled() {
            return null;
        }
        default Boolean getMsgBodyAdBlockEnabled() {
            return isMsgBodyAdBlockEnabled();
        }
        default Boolean getNotificationFilterEnabled() {
            return null;
        }
        default Config.OAuthButtonConfig getOauthButton() {
            return getOauthButtonConfig();
        }
        default Boolean getOkHttpNetworkServiceEnabled() {
            return isOkHttpNetworkServiceEnabled();
        }
        default Long getOkHttpPingInterval() {
            return null;
        }
        default Boolean getPersonalDataProcessingDenialVisible() {
            return isPersonalDataProcessingDenialVisible();
        }
        default Boolean getPushActionIconAllowed() {
            return null;
        }
        default Boolean getRadarsEnabled() {
            return null;
        }
        default Boolean getReadPushButtonShow() {
            return null;
        }
        default Boolean getRealSelectAllEnabled() {
            return isRealSelectAllEnabled();
        }
        default Boolean getRealSelectAllEnabledInTrash() {
            return null;
        }
        default Boolean getRecaptchaEnabled() {
            return isRecaptchaEnabled();
        }
        default Boolean getRemoveAfterSpamEnabled() {
            return isRemoveAfterSpamEnabled();
        }
        default Boolean getRemoveAfterSpamGrantedByDefault() {
            return isRemoveAfterSpamGrantedByDefault();
        }
        default Boolean getRemoveAfterSpamNewslettersOnly() {
            return isRemoveAfterSpamNewslettersOnly();
        }
        default Boolean getRequestDurationAnalyticsEnabled() {
            return null;
        }
        default Boolean getRequestPhonePermissions() {
            return isRequestPhonePermissions();
        }
        default Boolean getSafetyVerificationEnabled() {
            return isSafetyVerificationEnabled();
        }
        default Boolean getSanitizeCookieRedirectEnabled() {
            return null;
        }
        default Boolean getSanitizeHtmlEnabled() {
            return null;
        }
        default Config.ScheduleSendConfig getSchedule() {
            return getScheduleSendConfig();
        }
        default String getSecuritySettingsDomains() {
            return null;
        }
        default String getSecuritySettingsUrl() {
            return null;
        }
        default Long getSendingOutdatePeriodS() {
            return null;
        }
        /**
         * Boxed Integer, null by default; differs from the primitive getServerQuotationThreshold
         * above, which returns 0.
         */
        default Integer getServerQuotationTrashold() {
            return null;
        }
        default Boolean getShowCalendarThumbnailHtml() {
            return null;
        }
        default Boolean getShowRemoveDialogInMailView() {
            return null;
        }
        default Boolean getShrinkEnabled() {
            return isShrinkEnabled();
        }
        default Boolean getSmartReplyEnabled() {
            return isSmartReplyEnabled();
        }
        default Boolean getSubmitFormEnabled() {
            return isSubmitFormEnabled();
        }
        default String getThemePickerUrl() {
            return null;
        }
        default String getThreadViewActionsMode() {
            return null;
        }
        default Boolean getUnifiedAttachDownloadEnabled() {
            return null;
        }
        default Boolean getUnsubscribeEnabled() {
            return isUnsubscribeEnabled();
        }
        default Boolean getUseCommonMailList() {
            return null;
        }
        default Boolean getUseJsonLd() {
            return null;
        }
        default Boolean getUseNewEulaStrings() {
            return null;
        }
        default Boolean getUseReferenceTable() {
            return null;
        }
        default Boolean getUserDataRefreshEnabled() {
            return isUserDataRefreshEnabled();
        }
        default Boolean getWebviewMixedSourcesEnabled() {
            return isWebviewMixedSourcesEnabled();
        }
        default boolean hasAddContactFooterEnabled() {
            return false;
        }
        default boolean hasAliasesEnabled() {
            return false;
        }
        default boolean hasAllowRegistrationsWithoutPhone() {
            return false;
        }
        default boolean hasAllowedAdsManagement() {
            return false;
        }
        /**
         * Chain: hasAmpSettings to hasAmpConfig to isAmpConfigSet.
         */
        default boolean hasAmpSettings() {
            return hasAmpConfig();
        }
        default boolean hasAppCenterEnabled() {
            return false;
        }
        /**
         * Forwards to hasAppSyncConfig and through it to isAppSyncConfigSet.
         */
        default boolean hasAppSync() {
            return hasAppSyncConfig();
        }
        default boolean hasAuthTypePreferenceEnabled() {
            return false;
        }
        default boolean hasBackendQuoteEnabled() {
            return false;
        }
        default boolean hasBatchPrefetchEnabled() {
            return false;
        }
        default boolean hasBetaChannelEnabled() {
            return false;
        }
        default boolean hasCallsPromoInContactsEnabled() {
            return false;
        }
        default boolean hasChangeCategory() {
            return hasChangeCategoryConfig();
        }
        default boolean hasCheckFacebookInstalled() {
            return false;
        }
        default boolean hasCleanmasterUrl() {
            return false;
        }
        /**
         * Forwards to hasClickerConfig, which reads isClickerConfigSet.
         */
        default boolean hasClicker() {
            return hasClickerConfig();
        }
        default boolean hasCloudSpaceSyncPeriodInSeconds() {
            return false;
        }
        default boolean hasCloudUploadEnabled() {
            return false;
        }
        default boolean hasConnectionSamplingPeriodSeconds() {
            return false;
        }
        default boolean hasCovidUrl() {
            return false;
        }
        default boolean hasCrashlyticsEnabled() {
            return false;
        }
        default boolean hasDataAttributesExtractionEnabled() {
            return false;
        }
        default boolean hasDefaultDkimMoreUrl() {
            return false;
        }
        default boolean hasDefaultGoodBandwidth() {
            return false;
        }
        default boolean hasDefaultModerateBandwidth() {
            return false;
        }
        default boolean hasDefaultPoorBandwidth() {
            return false;
        }
        default boolean hasDkimWarning() {
            return false;
        }
        default boolean hasDrawerScrollAngle() {
            return false;
        }
        default boolean hasEnableSystemUseragentUpdate() {
            return false;
        }
        default boolean hasEulaUrl() {
            return false;
        }
        default boolean hasFacebookAnalyticsEnabled() {
            return false;
        }
        default boolean hasFirebasePerformanceEnabled() {
            return false;
        }
        default boolean hasGibddPlateCheckFinesUrl() {
            return false;
        }
        default boolean hasGibddPlateSkin() {
            return false;
        }
        default boolean hasGlideCacheSizeKb() {
            return false;
        }
        default boolean hasHmsMessageServicesEnabled() {
            return false;
        }
        default boolean hasHockeyAppEnabled() {
            return false;
        }
        default boolean hasImapRedirect() {
            return false;
        }
        default boolean hasInternalApiUrlsHandlers() {
            return false;
        }
        default boolean hasInternetruRegistrationEnabled() {
            return false;
        }
        default boolean hasInternetruSecurityEnabled() {
            return false;
        }
        default boolean hasIsUsingJsCalculatedHeight() {
            return false;
        }
        default boolean hasJsonname() {
            return false;
        }
        default boolean hasLibverifyEnabled() {
            return false;
        }
        default boolean hasLibverifyPushesPassEnabled() {
            return false;
        }
        default boolean hasLightMode() {
            return false;
        }
        default boolean hasLocalPushPollingPeriod() {
            return false;
        }
        default boolean hasLogsInCrashReportEnabled() {
            return false;
        }
        default boolean hasMailCloudSectionEnabled() {
            return false;
        }
        default boolean hasMapPlateEnabled() {
            return false;
        }
        default boolean hasMaxNestingFoldersLevel() {
            return false;
        }
        default boolean hasMessageStyleNotification() {
            return false;
        }
        /**
         * Forwards to hasToMyselfMetaThreadConfig, matching getMetathreadToMyself.
         */
        default boolean hasMetathreadToMyself() {
            return hasToMyselfMetaThreadConfig();
        }
        default boolean hasMetathreads() {
            return hasMetaThreadConfig();
        }
        default boolean hasMinSupportedSbrowserVersion() {
            return false;
        }
        default boolean hasMonetaPlateMaxLines() {
            return false;
        }
        default boolean hasMoneyTransferEnabled() {
            return false;
        }
        default boolean hasMovePushProcessingEnabled() {
            return false;
        }
        default boolean hasMsgBodyAdBlockEnabled() {
            return false;
        }
        default boolean hasNotificationFilterEnabled() {
            return false;
        }
        /**
         * Reads isOauthButtonConfigSet directly, matching getOauthButton; hasOAuthButtonConfig
         * above is fixed false.
         */
        default boolean hasOauthButton() {
            return isOauthButtonConfigSet();
        }
        default boolean hasOkHttpNetworkServiceEnabled() {
            return false;
        }
        default boolean hasOkHttpPingInterval() {
            return false;
        }
        default boolean hasOnlineBonusUrl() {
            return false;
        }
        default boolean hasOutDatePeriod() {
            return false;
        }
        /**
         * Reads isPaymentCenterSettingsSet directly, the same flag hasPaymentCenterSettings reads.
         */
        default boolean hasPaymentCenter() {
            return isPaymentCenterSettingsSet();
        }
        default boolean hasPersonalDataProcessingDenialVisible() {
            return false;
        }
        default boolean hasPrefetchAttachmentsLimitSizeMb() {
            return false;
        }
        default boolean hasPushActionIconAllowed() {
            return false;
        }
        default boolean hasRadarsEnabled() {
            return false;
        }
        default boolean hasReadPushButtonShow() {
            return false;
        }
        default boolean hasRealSelectAllEnabled() {
            return false;
        }
        default boolean hasRealSelectAllEnabledInTrash() {
            return false;
        }
        default boolean hasRecaptchaEnabled() {
            return false;
        }
        default boolean hasRemoveAfterSpamEnabled() {
            return false;
        }
        default boolean hasRemoveAfterSpamGrantedByDefault() {
            return false;
        }
        default boolean hasRemoveAfterSpamNewslettersOnly() {
            return false;
        }
        default boolean hasRequestDurationAnalyticsEnabled() {
            return false;
        }
        default boolean hasRequestPhonePermissions() {
            return false;
        }
        default boolean hasRestoreAccessUrl() {
            return false;
        }
        /**
         * Reads isRestoreAuthFlowSet; hasRestoreAuthFlowConfig above stays false.
         */
        default boolean hasRestoreAuthFlow() {
            return isRestoreAuthFlowSet();
        }
        default boolean hasSafetyVerificationEnabled() {
            return false;
        }
        default boolean hasSanitizeCookieRedirectEnabled() {
            return false;
        }
        default boolean hasSanitizeHtmlEnabled() {
            return false;
        }
        /**
         * Forwards to hasScheduleSendConfig.
         */
        default boolean hasSchedule() {
            return hasScheduleSendConfig();
        }
        default boolean hasSecuritySettingsDomains() {
            return false;
        }
        default boolean hasSecuritySettingsUrl() {
            return false;
        }
        default boolean hasSendingOutdatePeriodS() {
            return false;
        }
        default boolean hasServerQuotationTrashold() {
            return false;
        }
        default boolean hasShowCalendarThumbnailHtml() {
            return false;
        }
        default boolean hasShowRemoveDialogInMailView() {
            return false;
        }
        default boolean hasShrinkAttachmentsLimitSizeMb() {
            return false;
        }
        default boolean hasShrinkEnabled() {
            return false;
        }
        default boolean hasShrinkSoftModePeriodInDays() {
            return false;
        }
        default boolean hasSmartReplyEnabled() {
            return false;
        }
        default boolean hasSubmitFormEnabled() {
            return false;
        }
        default boolean hasThemePickerUrl() {
            return false;
        }
        default boolean hasThreadViewActionsMode() {
            return false;
        }
        default boolean hasTrustedUrls() {
            return false;
        }
        default boolean hasUnifiedAttachDownloadEnabled() {
            return false;
        }
        default boolean hasUnsubscribeEnabled() {
            return false;
        }
        default boolean hasUseCommonMailList() {
            return false;
        }
        default boolean hasUseJsonLd() {
            return false;
        }
        default boolean hasUseNewEulaStrings() {
            return false;
        }
        default boolean hasUseReferenceTable() {
            return false;
        }
        default boolean hasUserDataRefreshEnabled() {
            return false;
        }
        default boolean hasWebviewMixedSourcesEnabled() {
            return false;
        }
    }
    /**
     * Envelope values the implementing class supplies, each with a set flag: url, token and
     * region, plus the headers flag that hasHeaders reads and the body flag that hasConfig reads.
     */
    String getUrl();
    boolean isUrlSet();
    boolean isHeadersSet();
    String getToken();
    boolean isTokenSet();
    String getRegion();
    boolean isRegionSet();
    boolean isConfigSet();

    /**
     * Immutable empty map by default, unlike getAppName's null.
     */
    default Map<String, String> getExtraParams() {
        return Collections.emptyMap();
    }

    /**
     * Label, tag and title default to null and have no has method of their own.
     */
    default String getLabel() {
        return null;
    }

    default String getTag() {
        return null;
    }

    default String getTitle() {
        return null;
    }
    // Read by ConfigSettingsMapper: what the implementation holds under another name, else null (empty) and not present.
    default String getCondS() {
        // Null by default with has methods fixed at false; getSegments returns an empty map rather
        // than null.
        return null;
    }
    default String getConfigV() {
        return null;
    }
    default String getSegment() {
        return null;
    }
    /**
     * Immutable empty map, while hasSegments stays false.
     */
    default Map<String, String> getSegments() {
        return Collections.emptyMap();
    }
    default boolean hasCondS() {
        return false;
    }
    default boolean hasConfigV() {
        return false;
    }
    default boolean hasSegment() {
        return false;
    }
    default boolean hasSegments() {
        return false;
    }
}
