package ru.pelraro.mailapp;

import java.util.List;
import java.util.Map;

/**
 * Top-level read view of one configuration payload. Each field is a getter paired with a
 * has-check, so presence is asked for separately from the value. Read a value only after its
 * has-check returns true, because this contract does not say what a getter returns for an absent
 * field. Unlike Config and its sections, this type declares no merge method.
 */
public interface DTOConfiguration {
    String getAppName();
    boolean hasAppName();

    /**
     * Keys and values are both single strings, so a header that repeats with several values cannot
     * be expressed in this map.
     */
    Map<String, String> getHeaders();
    boolean hasHeaders();

    /**
     * The build number is typed as a String, not a number. Comparing two of them as strings orders
     * "10" before "9", so parse them before using them for ordering.
     */
    String getBuildNumber();
    boolean hasBuildNumber();

    String getVersionName();
    boolean hasVersionName();

    /**
     * Config holds every other setting in this payload. Check hasConfig before calling getConfig
     * and walking into its sections.
     */
    Config getConfig();
    boolean hasConfig();

    /**
     * Scalar settings here are boxed (Boolean, Integer, Long), so each one has three states: null,
     * false or zero, and a real value. Sections that declare their own merge method come with
     * has-checks. Element types reached only through lists (TaxiV2, InstalledPackages and similar)
     * have neither, so their fields carry no presence flag.
     */
    interface Config {
        List<AccountSettings> getAccountSettingsList();
        /**
         * The argument must be a Config, so a nested section cannot be merged in its place. The
         * signature does not say which side wins when a field is set on both, so callers should
         * not depend on an order.
         */
        void mergeConfig(Config value);
        boolean hasAccountSettingsList();

        List<String> getStringList1();
        boolean hasStringList1();

        Prebid getPrebid();
        boolean hasPrebid();

        /**
         * Boolean is boxed. Writing `if (config.getFlag1())` unboxes the value and throws
         * NullPointerException when it is null. Boolean.TRUE.equals(config.getFlag1()) treats null
         * as false without throwing.
         */
        Boolean getFlag1();
        boolean hasFlag1();

        /**
         * Long is boxed. Comparing two Long values with == compares references, not numbers.
         * Because of the standard value cache, == appears to work for 127 and then fails for 128,
         * so use equals, or unbox after the has-checks.
         */
        Long getLong1();
        boolean hasLong1();

        Boolean getFlag2();
        boolean hasFlag2();

        Boolean getFlag3();
        boolean hasFlag3();

        Boolean getFlag4();
        boolean hasFlag4();

        Boolean getFlag5();
        boolean hasFlag5();

        Boolean getFlag6();
        boolean hasFlag6();

        ClickerConfig getClickerConfig();
        boolean hasClickerConfig();

        DarkTheme getDarkTheme();
        boolean hasDarkTheme();

        OrderStatus getOrderStatus();
        boolean hasOrderStatus();

        Boolean getFlag7();
        boolean hasFlag7();

        RestoreAuthFlowConfig getRestoreAuthFlowConfig();
        boolean hasRestoreAuthFlowConfig();

        Boolean getFlag8();
        boolean hasFlag8();

        List<String> getStringList2();
        boolean hasStringList2();

        List<String> getStringList3();
        boolean hasStringList3();

        String getString1();
        boolean hasString1();

        String getString2();
        boolean hasString2();

        /**
         * The same reference-versus-value rule applies to Integer. Two Integer objects holding 100
         * are == to each other, but two holding 1000 need not be.
         */
        Integer getInteger1();
        boolean hasInteger1();

        RedesignPaymentPlates getRedesignPaymentPlates();
        boolean hasRedesignPaymentPlates();

        MailsListPaymentPlates getMailsListPaymentPlates();
        boolean hasMailsListPaymentPlates();

        String getString3();
        boolean hasString3();

        /**
         * Like getMap2 below, this is a flat string-to-string map. Only WebviewConfig declares a
         * map whose values are lists.
         */
        Map<String, String> getMap1();
        boolean hasMap1();

        Map<String, String> getMap2();
        boolean hasMap2();

        /**
         * The elements are PushCategoryMap values, which have no has-checks, so a null field
         * inside an element cannot be told apart from one that was never sent.
         */
        List<PushCategoryMap> getPushCategoryMapList();
        boolean hasPushCategoryMapList();

        List<PushTypes> getPushTypesList();
        boolean hasPushTypesList();

        NotificationSmartReplies getNotificationSmartReplies();
        boolean hasNotificationSmartReplies();

        TechStats getTechStats();
        boolean hasTechStats();

        QrAuth getQrAuth();
        boolean hasQrAuth();

        SocialLogin getSocialLogin();
        boolean hasSocialLogin();

        AuthFlow getAuthFlow();
        boolean hasAuthFlow();

        Promo getPromo();
        boolean hasPromo();

        Resources getResources();
        boolean hasResources();

        /**
         * Structurally, DynamicStrings elements have the same shape as Resources.Strings: a string
         * list, three strings and a map. They are still distinct types, and neither can be passed
         * where the other is expected.
         */
        List<DynamicStrings> getDynamicStringsList();
        boolean hasDynamicStringsList();

        List<StickerPack> getStickerPackList();
        boolean hasStickerPackList();

        Boolean getFlag9();
        boolean hasFlag9();

        Boolean getFlag10();
        boolean hasFlag10();

        Boolean getFlag11();
        boolean hasFlag11();

        String getString4();
        boolean hasString4();

        String getString5();
        boolean hasString5();

        String getString6();
        boolean hasString6();

        String getString7();
        boolean hasString7();

        String getString8();
        boolean hasString8();

        PaymentCenterSettings getPaymentCenterSettings();
        boolean hasPaymentCenterSettings();

        String getString9();
        boolean hasString9();

        Boolean getFlag12();
        boolean hasFlag12();

        Boolean getFlag13();
        boolean hasFlag13();

        Boolean getFlag14();
        boolean hasFlag14();

        Boolean getFlag15();
        boolean hasFlag15();

        Boolean getFlag16();
        boolean hasFlag16();

        Boolean getFlag17();
        boolean hasFlag17();

        String getString10();
        boolean hasString10();

        String getString11();
        boolean hasString11();

        Boolean getFlag18();
        boolean hasFlag18();

        Boolean getFlag19();
        boolean hasFlag19();

        Boolean getFlag20();
        boolean hasFlag20();

        Boolean getFlag21();
        boolean hasFlag21();

        List<LinksReplacementRule> getLinksReplacementRuleList();
        boolean hasLinksReplacementRuleList();

        List<AppendingQueryParamsRule> getAppendingQueryParamsRuleList();
        boolean hasAppendingQueryParamsRuleList();

        List<MailAppDeepLink> getMailAppDeepLinkList();
        boolean hasMailAppDeepLinkList();

        Boolean getFlag22();
        boolean hasFlag22();

        Boolean getFlag23();
        boolean hasFlag23();

        Boolean getFlag24();
        boolean hasFlag24();

        Boolean getFlag25();
        boolean hasFlag25();

        Boolean getFlag26();
        boolean hasFlag26();

        Boolean getFlag27();
        boolean hasFlag27();

        Integer getInteger2();
        boolean hasInteger2();

        List<String> getStringList4();
        boolean hasStringList4();

        List<String> getStringList5();
        boolean hasStringList5();

        Boolean getFlag28();
        boolean hasFlag28();

        Boolean getFlag29();
        boolean hasFlag29();

        Boolean getFlag30();
        boolean hasFlag30();

        Boolean getFlag31();
        boolean hasFlag31();

        ChangeCategoryConfig getChangeCategoryConfig();
        boolean hasChangeCategoryConfig();

        ScheduleSendConfig getScheduleSendConfig();
        boolean hasScheduleSendConfig();

        AppSyncConfig getAppSyncConfig();
        boolean hasAppSyncConfig();

        List<String> getStringList6();
        boolean hasStringList6();

        List<String> getStringList7();
        boolean hasStringList7();

        Boolean getFlag32();
        boolean hasFlag32();

        Boolean getFlag33();
        boolean hasFlag33();

        Boolean getFlag34();
        boolean hasFlag34();

        String getString12();
        boolean hasString12();

        Boolean getFlag35();
        boolean hasFlag35();

        Boolean getFlag36();
        boolean hasFlag36();

        Boolean getFlag37();
        boolean hasFlag37();

        String getString13();
        boolean hasString13();

        String getString14();
        boolean hasString14();

        Boolean getFlag38();
        boolean hasFlag38();

        FastReply getFastReply();
        boolean hasFastReply();

        Boolean getFlag39();
        boolean hasFlag39();

        Integer getInteger3();
        boolean hasInteger3();

        Integer getInteger4();
        boolean hasInteger4();

        Boolean getFlag40();
        boolean hasFlag40();

        Boolean getFlag41();
        boolean hasFlag41();

        Boolean getFlag42();
        boolean hasFlag42();

        List<AppWallSectionInfo> getAppWallSectionInfoList();
        boolean hasAppWallSectionInfoList();

        CalendarTodo getCalendarTodo();
        boolean hasCalendarTodo();

        LicenseAgreement getLicenseAgreement();
        boolean hasLicenseAgreement();

        Integer getInteger5();
        boolean hasInteger5();

        Integer getInteger6();
        boolean hasInteger6();

        Long getLong2();
        boolean hasLong2();

        Integer getInteger7();
        boolean hasInteger7();

        Integer getInteger8();
        boolean hasInteger8();

        Integer getInteger9();
        boolean hasInteger9();

        Integer getInteger10();
        boolean hasInteger10();

        String getString15();
        boolean hasString15();

        List<String> getStringList8();
        boolean hasStringList8();

        AmpConfig getAmpConfig();
        boolean hasAmpConfig();

        Boolean getFlag43();
        boolean hasFlag43();

        Boolean getFlag44();
        boolean hasFlag44();

        Boolean getFlag45();
        boolean hasFlag45();

        Boolean getFlag46();
        boolean hasFlag46();

        List<String> getStringList9();
        boolean hasStringList9();

        List<String> getStringList10();
        boolean hasStringList10();

        List<String> getStringList11();
        boolean hasStringList11();

        List<DistributorAnchores> getDistributorAnchoresList();
        boolean hasDistributorAnchoresList();

        OAuthButtonConfig getOAuthButtonConfig();
        boolean hasOAuthButtonConfig();

        MetaThreadConfig getMetaThreadConfig();
        boolean hasMetaThreadConfig();

        ToMyselfMetaThreadConfig getToMyselfMetaThreadConfig();
        boolean hasToMyselfMetaThreadConfig();

        List<MassOperationsMetaThread> getMassOperationsMetaThreadList();
        boolean hasMassOperationsMetaThreadList();

        MassOperationsAnyFolder getMassOperationsAnyFolder();
        boolean hasMassOperationsAnyFolder();

        MassOperationsSearch getMassOperationsSearch();
        boolean hasMassOperationsSearch();

        Boolean getFlag47();
        boolean hasFlag47();

        Boolean getFlag48();
        boolean hasFlag48();

        Boolean getFlag49();
        boolean hasFlag49();

        EditModeTutorial getEditModeTutorial();
        boolean hasEditModeTutorial();

        String getString16();
        boolean hasString16();

        Boolean getFlag50();
        boolean hasFlag50();

        Boolean getFlag51();
        boolean hasFlag51();

        String getString17();
        boolean hasString17();

        Highlights getHighlights();
        boolean hasHighlights();

        BarActions getBarActions();
        boolean hasBarActions();

        QuickActionsTutorial getQuickActionsTutorial();
        boolean hasQuickActionsTutorial();

        List<String> getStringList12();
        boolean hasStringList12();

        Boolean getFlag52();
        boolean hasFlag52();

        Integer getInteger11();
        boolean hasInteger11();

        Integer getInteger12();
        boolean hasInteger12();

        Integer getInteger13();
        boolean hasInteger13();

        Boolean getFlag53();
        boolean hasFlag53();

        Integer getInteger14();
        boolean hasInteger14();

        NotificationFilterPromo getNotificationFilterPromo();
        boolean hasNotificationFilterPromo();

        Boolean getFlag54();
        boolean hasFlag54();

        ImportantLetterReminder getImportantLetterReminder();
        boolean hasImportantLetterReminder();

        MenuItemPromo getMenuItemPromo();
        boolean hasMenuItemPromo();

        List<PromoFeatureConfig> getPromoFeatureConfigList();
        boolean hasPromoFeatureConfigList();

        List<InstalledPackages> getInstalledPackagesList();
        boolean hasInstalledPackagesList();

        BonusOffline getBonusOffline();
        boolean hasBonusOffline();

        SenderKarmaSettings getSenderKarmaSettings();
        boolean hasSenderKarmaSettings();

        AppUpdate getAppUpdate();
        boolean hasAppUpdate();

        Boolean getFlag55();
        boolean hasFlag55();

        List<TaxiV2> getTaxiV2List();
        boolean hasTaxiV2List();

        Boolean getFlag56();
        boolean hasFlag56();

        WelcomeLoginScreen getWelcomeLoginScreen();
        boolean hasWelcomeLoginScreen();

        LeelooDesign getLeelooDesign();
        boolean hasLeelooDesign();

        UserThemes getUserThemes();
        boolean hasUserThemes();

        Boolean getFlag57();
        boolean hasFlag57();

        Boolean getFlag58();
        boolean hasFlag58();

        Boolean getFlag59();
        boolean hasFlag59();

        EmailToMyselfSuggestions getEmailToMyselfSuggestions();
        boolean hasEmailToMyselfSuggestions();

        NewEmailPopup getNewEmailPopup();
        boolean hasNewEmailPopup();

        AccountsPopup getAccountsPopup();
        boolean hasAccountsPopup();

        SuggestsFromClipboard getSuggestsFromClipboard();
        boolean hasSuggestsFromClipboard();

        MailsListAttachesPreview getMailsListAttachesPreview();
        boolean hasMailsListAttachesPreview();

        MailsListPrefetcherDelay getMailsListPrefetcherDelay();
        boolean hasMailsListPrefetcherDelay();

        ContactsExport getContactsExport();
        boolean hasContactsExport();

        Marusia getMarusia();
        boolean hasMarusia();

        Calls getCalls();
        boolean hasCalls();

        CallerIdentification getCallerIdentification();
        boolean hasCallerIdentification();

        Integer getInteger15();
        boolean hasInteger15();

        GooglePay getGooglePay();
        boolean hasGooglePay();

        Portal getPortal();
        boolean hasPortal();

        AdditionalAppSizeTracking getAdditionalAppSizeTracking();
        boolean hasAdditionalAppSizeTracking();

        LastSeen getLastSeen();
        boolean hasLastSeen();

        Boolean getFlag60();
        boolean hasFlag60();

        WebviewConfig getWebviewConfig();
        boolean hasWebviewConfig();

        Boolean getFlag61();
        boolean hasFlag61();

        Pulse getPulse();
        boolean hasPulse();

        Search getSearch();
        boolean hasSearch();

        /**
         * Element type for getTaxiV2List. It declares no has-checks and no merge method, so an
         * element is only ever read as a whole.
         */
        interface TaxiV2 {

            List<String> getStringList1();

            String getString1();

            List<String> getStringList2();

            String getString2();

            List<String> getStringList3();

            String getString3();
        }

        /**
         * Element type for getInstalledPackagesList. Like the other list element types, it has no
         * presence checks.
         */
        interface InstalledPackages {

            String getString1();

            String getString2();
        }

        /**
         * Element type with its own nested list of conditions. Neither level declares a merge
         * method, so the conditions list comes only as a whole with its element.
         */
        interface PromoFeatureConfig {

            String getString1();

            String getString2();

            String getString3();

            String getString4();

            String getString5();

            Boolean getFlag1();

            List<PromoFeatureConditions> getPromoFeatureConditionsList();

            /**
             * Three strings per condition. Their roles are not fixed by this interface, so read
             * them only as the consuming code defines them.
             */
            interface PromoFeatureConditions {

                String getString1();

                String getString2();

                String getString3();
            }
        }

        /**
         * The HasUnreadMail and NoUnreadMail branches below share one shape, a string plus a
         * string list, but they are separate types. MassOperationsAnyFolder and
         * MassOperationsSearch repeat the same pair under their own names, so a value from one
         * family cannot be passed to another.
         */
        interface MassOperationsMetaThread {

            /**
             * The elements are Long. `getLongList().contains(5)` autoboxes the literal to Integer,
             * which never equals a Long, so it returns false. Pass 5L instead.
             */
            List<Long> getLongList();

            Actions getActions();

            interface Actions {

                HasUnreadMail getHasUnreadMail();

                NoUnreadMail getNoUnreadMail();

                interface NoUnreadMail {

                    String getString1();

                    List<String> getStringList1();
                }

                interface HasUnreadMail {

                    String getString1();

                    List<String> getStringList1();
                }
            }
        }

        /**
         * Each anchor carries one BuildInfo of eleven strings and a list of variable pairs.
         * Neither nested type declares a merge method or has-checks.
         */
        interface DistributorAnchores {

            String getString1();

            BuildInfo getBuildInfo();

            List<DistributorVariables> getDistributorVariablesList();

            /**
             * Two strings per entry. Unlike a map, this list does not force unique keys, so
             * duplicates can occur.
             */
            interface DistributorVariables {

                String getString1();

                String getString2();
            }

            interface BuildInfo {

                String getString1();

                String getString2();

                String getString3();

                String getString4();

                String getString5();

                String getString6();

                String getString7();

                String getString8();

                String getString9();

                String getString10();

                String getString11();
            }
        }

        interface AppWallSectionInfo {

            String getString1();

            String getString2();

            Integer getInteger1();
        }

        /**
         * Like AppendingQueryParamsRule and LinksReplacementRule, this list element carries a
         * string map next to plain strings. None of the three declares presence checks.
         */
        interface MailAppDeepLink {

            String getString1();

            String getString2();

            String getString3();

            Map<String, String> getMap1();

            String getString4();
        }

        interface AppendingQueryParamsRule {

            String getString1();

            List<String> getStringList1();

            String getString2();

            String getString3();

            Map<String, String> getMap1();
        }

        /**
         * Each rule carries its own list of conditions. This interface does not state how several
         * conditions combine, so read that from the consuming code.
         */
        interface LinksReplacementRule {

            String getString1();

            Map<String, String> getMap1();

            List<LinksReplacementRuleConditions> getConditionsList();

            String getString2();

            interface LinksReplacementRuleConditions {

                String getString1();

                String getString2();

                String getString3();
            }
        }

        /**
         * Stickers are nested as a list of StickerEntry elements, each holding a single string.
         */
        interface StickerPack {

            String getString1();

            String getString2();

            List<StickerEntry> getStickerEntryList();

            interface StickerEntry {

                String getString1();
            }
        }

        interface DynamicStrings {

            List<String> getStringList1();

            String getString1();

            String getString2();

            String getString3();

            Map<String, String> getMap1();
        }

        /**
         * Three separate string lists per entry. Their order and meaning are fixed only by the
         * consuming code.
         */
        interface PushTypes {

            String getString1();

            List<String> getStringList1();

            List<String> getStringList2();

            List<String> getStringList3();
        }

        interface PushCategoryMap {

            String getString1();

            /**
             * The elements are Integer. On a List<Integer>, `remove(1)` removes the item at index
             * 1, not the value 1. Use `remove(Integer.valueOf(1))` to remove by value.
             */
            List<Integer> getIntegerList();
        }

        interface AccountSettings {

            String getString1();

            String getString2();

            String getString3();
        }

        /**
         * Every section from here on declares a merge method that takes only its own type. Nested
         * sections such as WebviewEvent or PaymentPlates declare their own merge as well.
         */
        interface Search {

            Boolean getFlag1();
            void mergeSearch(Search value);
            boolean hasFlag1();
        }

        interface Pulse {

            String getString1();
            void mergePulse(Pulse value);
            boolean hasString1();
        }

        /**
         * Besides its flags and one string list, this section has a nested WebviewEvent and the
         * only map in the configuration whose values are lists.
         */
        interface WebviewConfig {

            WebviewEvent getWebviewEvent();
            void mergeWebviewConfig(WebviewConfig value);

            boolean hasWebviewEvent();
            Boolean getFlag1();
            boolean hasFlag1();
            Boolean getFlag2();
            boolean hasFlag2();
            Boolean getFlag3();
            boolean hasFlag3();
            Boolean getFlag4();
            boolean hasFlag4();
            List<String> getStringList1();
            boolean hasStringList1();
            /**
             * Each key maps to a whole list of strings. A key can be present with an empty list,
             * so check the list itself, not only whether the key exists.
             */
            Map<String, List<String>> getMapOfStringLists();
            boolean hasMapOfStringLists();

            /**
             * Nested section with its own merge and has-checks. Check hasWebviewEvent on the
             * parent before reading it.
             */
            interface WebviewEvent {

                String getString1();
                Boolean getFlag1();
                List<String> getStringList1();

                void mergeWebviewEvent(WebviewEvent value);

                boolean hasString1();

                boolean hasFlag1();

                boolean hasStringList1();
            }
        }

        interface LastSeen {

            Boolean getFlag1();
            void mergeLastSeen(LastSeen value);
            boolean hasFlag1();
            Boolean getFlag2();
            boolean hasFlag2();
            Boolean getFlag3();
            boolean hasFlag3();
            Long getLong1();
            boolean hasLong1();
        }

        interface AdditionalAppSizeTracking {

            List<String> getStringList1();
            void mergeAdditionalAppSizeTracking(AdditionalAppSizeTracking value);

            boolean hasStringList1();

            List<String> getStringList2();

            boolean hasStringList2();
        }

        interface Portal {

            Boolean getFlag2();
            void mergePortal(Portal value);

            boolean hasFlag2();
            Integer getInteger1();

            boolean hasInteger1();

            Boolean getFlag3();

            boolean hasFlag3();

            Boolean getFlag4();

            boolean hasFlag4();

            Boolean getFlag5();

            boolean hasFlag5();

            Boolean getFlag6();

            boolean hasFlag6();

            String getString1();

            boolean hasString1();

            List<String> getStringList1();

            boolean hasStringList1();

            String getString2();

            boolean hasString2();

            List<String> getStringList2();

            boolean hasStringList2();

            Boolean getFlag7();

            boolean hasFlag7();

            Boolean getFlag8();

            boolean hasFlag8();

            Boolean getFlag9();

            boolean hasFlag9();

            List<String> getStringList3();

            boolean hasStringList3();
        }

        /**
         * The nested PaymentPlates section has its own merge. Its Fee elements, reached through a
         * list, have neither merge nor has-checks.
         */
        interface GooglePay {

            PaymentPlates getPaymentPlates();
            void mergeGooglePay(GooglePay value);

            boolean hasPaymentPlates();

            interface PaymentPlates {

                List<String> getStringList1();
                void mergePaymentPlates(PaymentPlates value);

                boolean hasStringList1();

                Boolean getFlag1();

                boolean hasFlag1();

                Boolean getFlag2();

                boolean hasFlag2();

                String getString1();

                boolean hasString1();

                String getString2();

                boolean hasString2();

                List<String> getStringList2();

                boolean hasStringList2();

                List<String> getStringList3();

                boolean hasStringList3();

                List<String> getStringList4();

                boolean hasStringList4();

                /**
                 * Fee elements are three strings each. Any numeric meaning has to be parsed by the
                 * caller, since nothing here is typed as a number.
                 */
                List<Fee> getFeeList();

                boolean hasFeeList();

                interface Fee {

                    String getString1();

                    String getString2();

                    String getString3();
                }
            }
        }

        interface CallerIdentification {

            Boolean getFlag1();
            void mergeCallerIdentification(CallerIdentification value);

            boolean hasFlag1();
            Integer getInteger1();

            boolean hasInteger1();
        }

        interface Calls {

            Boolean getFlag1();
            void mergeCalls(Calls value);

            boolean hasFlag1();
            Boolean getFlag2();

            boolean hasFlag2();

            Boolean getFlag3();

            boolean hasFlag3();

            Boolean getFlag4();

            boolean hasFlag4();

            String getString1();

            boolean hasString1();

            Boolean getFlag5();

            boolean hasFlag5();

            Boolean getFlag6();

            boolean hasFlag6();

            Boolean getFlag7();

            boolean hasFlag7();

            Boolean getFlag8();

            boolean hasFlag8();

            Boolean getFlag9();

            boolean hasFlag9();

            List<String> getStringList1();

            boolean hasStringList1();

            Integer getInteger1();

            boolean hasInteger1();
        }

        interface Marusia {

            Boolean getFlag1();
            void mergeMarusia(Marusia value);

            boolean hasFlag1();
            Boolean getFlag2();

            boolean hasFlag2();

            Boolean getFlag3();

            boolean hasFlag3();

            Boolean getFlag4();

            boolean hasFlag4();
        }

        interface ContactsExport {

            Boolean getFlag1();
            void mergeContactsExport(ContactsExport value);

            boolean hasFlag1();
            Integer getInteger1();

            boolean hasInteger1();

            Boolean getFlag2();

            boolean hasFlag2();

            Boolean getFlag3();

            boolean hasFlag3();
        }

        interface MailsListPrefetcherDelay {

            Integer getInteger1();
            void mergeMailsListPrefetcherDelay(MailsListPrefetcherDelay value);

            boolean hasInteger1();
            /**
             * Flat string map next to a boxed Integer. As with the other boxed fields, call
             * hasInteger1 before unboxing.
             */
            Map<String, String> getMap1();
            boolean hasMap1();
        }

        interface MailsListAttachesPreview {

            String getString1();
            void mergeMailsListAttachesPreview(MailsListAttachesPreview value);

            boolean hasString1();
            /**
             * The elements are Long, so look up values with long literals such as 30L. An int
             * literal autoboxes to Integer, and contains returns false.
             */
            List<Long> getLongList();

            boolean hasLongList();
        }

        interface SuggestsFromClipboard {

            NewMailSuggests getNewMailSuggests();
            void mergeSuggestsFromClipboard(SuggestsFromClipboard value);

            boolean hasNewMailSuggests();

            /**
             * Nested section with its own merge. Three boxed Integer fields sit side by side here,
             * and each can be null on its own.
             */
            interface NewMailSuggests {

                Boolean getFlag1();
                void mergeNewMailSuggests(NewMailSuggests value);

                boolean hasFlag1();
                Boolean getFlag2();

                boolean hasFlag2();

                Integer getInteger1();

                boolean hasInteger1();

                Integer getInteger2();

                boolean hasInteger2();

                Integer getInteger3();

                boolean hasInteger3();

                List<String> getStringList1();

                boolean hasStringList1();
            }
        }

        interface AccountsPopup {

            Boolean getFlag1();
            void mergeAccountsPopup(AccountsPopup value);

            boolean hasFlag1();
            Integer getInteger1();

            boolean hasInteger1();
        }

        interface NewEmailPopup {

            Boolean getFlag1();
            void mergeNewEmailPopup(NewEmailPopup value);

            boolean hasFlag1();
            Boolean getFlag2();

            boolean hasFlag2();

            Boolean getFlag3();

            boolean hasFlag3();

            Boolean getFlag4();

            boolean hasFlag4();

            Integer getInteger1();

            boolean hasInteger1();
        }

        interface EmailToMyselfSuggestions {

            Boolean getFlag1();
            void mergeEmailToMyselfSuggestions(EmailToMyselfSuggestions value);

            boolean hasFlag1();
            Boolean getFlag2();

            boolean hasFlag2();

            Boolean getFlag3();

            boolean hasFlag3();

            Boolean getFlag4();

            boolean hasFlag4();
        }

        /**
         * Theme data comes only as a list, so the list as a whole has a presence check, but
         * individual themes and their images do not.
         */
        interface UserThemes {

            List<ThemesData> getThemesDataList();

            void mergeUserThemes(UserThemes value);
            Boolean getFlag1();
            boolean hasThemesDataList();

            boolean hasFlag1();

            /**
             * Light and Dark have the same shape, a list of five-string images, but they are
             * separate types. An image list cannot be moved from one to the other without copying
             * its fields.
             */
            interface ThemesData {

                String getString1();

                Light getLight();

                Dark getDark();

                interface Dark {

                    List<ImagesDark> getImagesDarkList();

                    interface ImagesDark {

                        String getString1();

                        String getString2();

                        String getString3();

                        String getString4();

                        String getString5();
                    }
                }

                interface Light {

                    List<ImagesLight> getImagesLightList();

                    interface ImagesLight {

                        String getString1();

                        String getString2();

                        String getString3();

                        String getString4();

                        String getString5();
                    }
                }
            }
        }

        interface LeelooDesign {

            Boolean getFlag1();
            void mergeLeelooDesign(LeelooDesign value);

            boolean hasFlag1();
        }

        interface WelcomeLoginScreen {

            Boolean getFlag1();
            void mergeWelcomeLoginScreen(WelcomeLoginScreen value);

            boolean hasFlag1();
            Boolean getFlag2();

            boolean hasFlag2();

            String getString1();

            boolean hasString1();
        }

        interface AppUpdate {

            Boolean getFlag1();
            void mergeAppUpdate(AppUpdate value);

            boolean hasFlag1();
            List<UpdateRule> getUpdateRuleList();

            boolean hasUpdateRuleList();

            /**
             * Element type for the update rule list. Its four Integer fields are boxed and have no
             * has-checks, so each one can be null and must be checked before unboxing.
             */
            interface UpdateRule {

                String getString1();

                String getString2();

                String getString3();

                Integer getInteger1();

                Integer getInteger2();

                Integer getInteger3();

                Integer getInteger4();
            }
        }

        interface SenderKarmaSettings {

            Integer getInteger1();
            void mergeSenderKarmaSettings(SenderKarmaSettings value);

            boolean hasInteger1();
            Integer getInteger2();

            boolean hasInteger2();
        }

        interface BonusOffline {

            Boolean getFlag1();
            void mergeBonusOffline(BonusOffline value);

            boolean hasFlag1();
            Boolean getFlag2();

            boolean hasFlag2();

            Boolean getFlag3();

            boolean hasFlag3();

            Boolean getFlag4();

            boolean hasFlag4();

            Integer getInteger1();

            boolean hasInteger1();

            String getString1();

            boolean hasString1();

            String getString2();

            boolean hasString2();
        }

        interface MenuItemPromo {

            String getString1();
            void mergeMenuItemPromo(MenuItemPromo value);

            boolean hasString1();
            String getString2();

            boolean hasString2();
        }

        interface ImportantLetterReminder {

            Boolean getFlag1();
            void mergeImportantLetterReminder(ImportantLetterReminder value);

            boolean hasFlag1();
            Integer getInteger1();

            boolean hasInteger1();

            Integer getInteger2();

            boolean hasInteger2();

            Integer getInteger3();

            boolean hasInteger3();

            Integer getInteger4();

            boolean hasInteger4();

            Integer getInteger5();

            boolean hasInteger5();

            Integer getInteger6();

            boolean hasInteger6();
        }

        interface NotificationFilterPromo {

            Boolean getFlag1();
            void mergeNotificationFilterPromo(NotificationFilterPromo value);

            boolean hasFlag1();
            Integer getInteger1();

            boolean hasInteger1();

            Integer getInteger2();

            boolean hasInteger2();
        }

        interface QuickActionsTutorial {

            Boolean getFlag1();
            void mergeQuickActionsTutorial(QuickActionsTutorial value);

            boolean hasFlag1();
            Integer getInteger1();

            boolean hasInteger1();

            String getString1();

            boolean hasString1();
        }

        /**
         * Two levels, each with its own merge: BarActions holds MessagesInThread, which holds
         * three string lists.
         */
        interface BarActions {

            MessagesInThread getMessagesInThread();
            void mergeBarActions(BarActions value);

            boolean hasMessagesInThread();

            interface MessagesInThread {

                List<String> getStringList1();
                void mergeMessagesInThread(MessagesInThread value);

                boolean hasStringList1();
                List<String> getStringList2();

                boolean hasStringList2();

                List<String> getStringList3();

                boolean hasStringList3();
            }
        }

        interface Highlights {

            String getString1();
            void mergeHighlights(Highlights value);

            boolean hasString1();
            Boolean getFlag1();

            boolean hasFlag1();

            Boolean getFlag2();

            boolean hasFlag2();

            String getString2();

            boolean hasString2();

            Boolean getFlag3();

            boolean hasFlag3();
        }

        /**
         * This section has two nested sections, EditModeTutorialSlide and EditModeTutorialList,
         * each with its own merge and has-checks, alongside its own scalars.
         */
        interface EditModeTutorial {

            Boolean getFlag1();
            void mergeEditModeTutorial(EditModeTutorial value);

            boolean hasFlag1();
            Integer getInteger1();

            boolean hasInteger1();

            Integer getInteger2();

            boolean hasInteger2();

            Integer getInteger3();

            boolean hasInteger3();

            Integer getInteger4();

            boolean hasInteger4();

            String getString1();

            boolean hasString1();

            EditModeTutorialSlide getEditModeTutorialSlide();

            boolean hasEditModeTutorialSlide();

            EditModeTutorialList getEditModeTutorialList();

            boolean hasEditModeTutorialList();

            interface EditModeTutorialList {

                String getString1();
                void mergeEditModeTutorialList(EditModeTutorialList value);

                boolean hasString1();
            }

            interface EditModeTutorialSlide {

                Boolean getFlag1();
                void mergeEditModeTutorialSlide(EditModeTutorialSlide value);

                boolean hasFlag1();
                Boolean getFlag2();

                boolean hasFlag2();

                Boolean getFlag3();

                boolean hasFlag3();
            }
        }

        /**
         * Same structure as MassOperationsAnyFolder: a flag plus a two-branch actions section.
         * Unlike MassOperationsMetaThread, every level here has merge and has-checks.
         */
        interface MassOperationsSearch {

            Boolean getFlag1();
            void mergeMassOperationsSearch(MassOperationsSearch value);

            boolean hasFlag1();
            SearchActions getSearchActions();
            boolean hasSearchActions();

            interface SearchActions {

                SearchHasUnreadMail getSearchHasUnreadMail();
                void mergeSearchActions(SearchActions value);

                boolean hasSearchHasUnreadMail();
                SearchNoUnreadMail getSearchNoUnreadMail();

                boolean hasSearchNoUnreadMail();

                interface SearchNoUnreadMail {

                    String getString1();
                    void mergeSearchNoUnreadMail(SearchNoUnreadMail value);

                    boolean hasString1();
                    List<String> getStringList1();

                    boolean hasStringList1();
                }

                interface SearchHasUnreadMail {

                    String getString1();
                    void mergeSearchHasUnreadMail(SearchHasUnreadMail value);

                    boolean hasString1();
                    List<String> getStringList1();

                    boolean hasStringList1();
                }
            }
        }

        /**
         * Structural twin of MassOperationsSearch, but the types are distinct, so values of one
         * cannot be merged into the other.
         */
        interface MassOperationsAnyFolder {

            Boolean getFlag1();
            void mergeMassOperationsAnyFolder(MassOperationsAnyFolder value);

            boolean hasFlag1();
            AnyFolderActions getAnyFolderActions();

            boolean hasAnyFolderActions();

            interface AnyFolderActions {

                AnyFolderHasUnreadMail getAnyFolderHasUnreadMail();
                void mergeAnyFolderActions(AnyFolderActions value);

                boolean hasAnyFolderHasUnreadMail();
                AnyFolderNoUnreadMail getAnyFolderNoUnreadMail();

                boolean hasAnyFolderNoUnreadMail();

                interface AnyFolderNoUnreadMail {

                    String getString1();
                    void mergeAnyFolderNoUnreadMail(AnyFolderNoUnreadMail value);

                    boolean hasString1();
                    List<String> getStringList1();

                    boolean hasStringList1();
                }

                interface AnyFolderHasUnreadMail {

                    String getString1();
                    void mergeAnyFolderHasUnreadMail(AnyFolderHasUnreadMail value);

                    boolean hasString1();
                    List<String> getStringList1();

                    boolean hasStringList1();
                }
            }
        }

        interface ToMyselfMetaThreadConfig {

            Boolean getFlag1();
            void mergeToMyselfMetaThreadConfig(ToMyselfMetaThreadConfig value);

            boolean hasFlag1();
            Integer getInteger1();

            boolean hasInteger1();

            Integer getInteger2();

            boolean hasInteger2();
        }

        /**
         * The nested Status section has four strings, each with its own has-check. Its merge
         * covers only Status.
         */
        interface MetaThreadConfig {

            Boolean getFlag1();
            void mergeMetaThreadConfig(MetaThreadConfig value);

            boolean hasFlag1();
            /**
             * The elements are Long, so `contains` and `indexOf` need long arguments such as 7L.
             * An int literal never matches.
             */
            List<Long> getLongList();

            boolean hasLongList();

            Status getStatus();
            boolean hasStatus();

            Boolean getFlag2();

            boolean hasFlag2();

            Boolean getFlag3();

            boolean hasFlag3();

            Boolean getFlag4();

            boolean hasFlag4();

            interface Status {

                String getString1();
                void mergeStatus(Status value);

                boolean hasString1();
                String getString2();

                boolean hasString2();

                String getString3();

                boolean hasString3();

                String getString4();

                boolean hasString4();
            }
        }

        interface OAuthButtonConfig {

            Boolean getFlag1();
            void mergeOAuthButtonConfig(OAuthButtonConfig value);

            boolean hasFlag1();
            Boolean getFlag2();

            boolean hasFlag2();
        }

        interface AmpConfig {

            Boolean getFlag1();
            void mergeAmpConfig(AmpConfig value);

            boolean hasFlag1();
            String getString1();

            boolean hasString1();

            String getString2();

            boolean hasString2();

            String getString3();

            boolean hasString3();

            Boolean getFlag2();

            boolean hasFlag2();

            Integer getInteger1();

            boolean hasInteger1();

            String getString4();

            boolean hasString4();
        }

        interface Prebid {

            Boolean getFlag1();
            void mergePrebid(Prebid value);

            boolean hasFlag1();
            String getString1();

            boolean hasString1();

            String getString2();

            boolean hasString2();
        }

        interface LicenseAgreement {

            String getString1();
            void mergeLicenseAgreement(LicenseAgreement value);

            boolean hasString1();
            String getString2();

            boolean hasString2();

            String getString3();

            boolean hasString3();

            String getString4();

            boolean hasString4();
        }

        interface CalendarTodo {

            Boolean getFlag1();
            void mergeCalendarTodo(CalendarTodo value);

            boolean hasFlag1();
            String getString1();

            boolean hasString1();

            String getString2();

            boolean hasString2();

            String getString3();

            boolean hasString3();

            Boolean getFlag2();

            boolean hasFlag2();

            Boolean getFlag3();

            boolean hasFlag3();

            String getString4();

            boolean hasString4();

            String getString5();

            boolean hasString5();

            Boolean getFlag4();

            boolean hasFlag4();

            List<String> getStringList1();

            boolean hasStringList1();

            List<String> getStringList2();

            boolean hasStringList2();
        }

        interface FastReply {

            Boolean getFlag1();
            void mergeFastReply(FastReply value);

            boolean hasFlag1();
            Boolean getFlag2();

            boolean hasFlag2();

            String getString1();

            boolean hasString1();

            Boolean getFlag3();

            boolean hasFlag3();

            Integer getInteger1();

            boolean hasInteger1();
        }

        interface AppSyncConfig {

            Integer getInteger1();
            void mergeAppSyncConfig(AppSyncConfig value);

            boolean hasInteger1();
            Integer getInteger2();

            boolean hasInteger2();

            Integer getInteger3();

            boolean hasInteger3();

            Integer getInteger4();

            boolean hasInteger4();

            Integer getInteger5();

            boolean hasInteger5();

            Integer getInteger6();

            boolean hasInteger6();

            Integer getInteger7();

            boolean hasInteger7();
        }

        interface ScheduleSendConfig {

            Boolean getFlag1();
            void mergeScheduleSendConfig(ScheduleSendConfig value);

            boolean hasFlag1();
            String getString1();

            boolean hasString1();

            Integer getInteger1();

            boolean hasInteger1();
        }

        interface ChangeCategoryConfig {

            List<String> getStringList1();

            void mergeChangeCategoryConfig(ChangeCategoryConfig value);

            boolean hasStringList1();

            List<String> getStringList2();

            boolean hasStringList2();

            Boolean getFlag1();

            boolean hasFlag1();

            List<String> getStringList3();

            boolean hasStringList3();
        }

        interface PaymentCenterSettings {

            String getString1();
            void mergePaymentCenterSettings(PaymentCenterSettings value);

            boolean hasString1();
            Boolean getFlag1();

            boolean hasFlag1();

            Boolean getFlag2();

            boolean hasFlag2();

            Integer getInteger1();

            boolean hasInteger1();

            Integer getInteger2();

            boolean hasInteger2();

            Boolean getFlag3();

            boolean hasFlag3();

            String getString2();

            boolean hasString2();
        }

        /**
         * Drawable and Strings are list element types. They have no has-checks of their own, and
         * only the two lists as wholes have presence checks.
         */
        interface Resources {

            Boolean getFlag1();
            void mergeResources(Resources value);

            boolean hasFlag1();
            List<Drawable> getDrawableList();

            boolean hasDrawableList();

            List<Strings> getStringsList();

            boolean hasStringsList();

            interface Strings {

                List<String> getStringList1();

                String getString1();

                String getString2();

                String getString3();

                Map<String, String> getMap1();
            }

            /**
             * Each Drawable holds a string and a list of two-string values. How those values are
             * chosen is up to the consuming code.
             */
            interface Drawable {

                List<DrawableValue> getDrawableValueList();

                String getString1();

                interface DrawableValue {

                    String getString1();

                    String getString2();
                }
            }
        }

        /**
         * Promo carries two parallel rule hierarchies: CommonRulesBase at this level and
         * PromoPlate.RulesBase inside each plate. They have identically shaped subtypes but
         * separate visitors, so a visitor written for one cannot be passed to the other.
         */
        interface Promo {

            List<CommonRulesBase> getCommonRulesBaseList();
            void mergePromo(Promo value);

            boolean hasCommonRulesBaseList();

            List<PromoPlate> getPromoPlateList();

            boolean hasPromoPlateList();

            /**
             * A plate has three button types. PrimaryPlateButton and SecondaryPlateButton each
             * carry two strings plus a payload, while CloseButton carries only a payload. Each
             * payload holds a link and an intent of identical shape under distinct type names.
             */
            interface PromoPlate {

                String getString1();

                String getString2();

                String getString3();

                /**
                 * Each element is one of the six RulesBase subtypes declared below. Dispatch on
                 * them through accept with a RulesBase.Visitor, not through instanceof chains.
                 */
                List<RulesBase> getRulesBaseList();

                String getString4();

                String getString5();

                String getString6();

                String getString7();

                String getString8();

                String getString9();

                String getString10();

                String getString11();

                PrimaryPlateButton getPrimaryPlateButton();

                SecondaryPlateButton getSecondaryPlateButton();

                CloseButton getCloseButton();

                List<Statistics> getStatisticsList();

                /**
                 * Like every RulesBase subtype, this is handled by its own visit overload in
                 * RulesBase.Visitor.
                 */
                interface RulesHelper extends RulesBase {

                    Integer getInteger1();

                    Integer getInteger2();

                    Integer getInteger3();
                }

                interface RulesCondition extends RulesBase {

                    List<RulesConditions> getRulesConditionsList();

                    interface RulesConditions {

                        String getString1();

                        String getString2();

                        String getString3();
                    }
                }

                interface RulesExpression extends RulesBase {

                    String getString1();
                }

                /**
                 * The day list is List<Integer>, so `remove(int)` removes by index. Wrap the value
                 * in Integer.valueOf to remove by value.
                 */
                interface RulesDaySequence extends RulesBase {

                    List<Integer> getIntegerList();

                    Integer getInteger1();

                    Integer getInteger2();
                }

                interface RulesCalendarRange extends RulesBase {

                    String getString1();

                    String getString2();
                }

                interface RulesCounter extends RulesBase {

                    String getString1();

                    String getString2();

                    Integer getInteger1();

                    Integer getInteger2();
                }

                interface Statistics {

                    String getString1();

                    String getString2();
                }

                interface CloseButton {

                    ClosePayload getClosePayload();

                    interface ClosePayload {

                        String getString1();

                        ClosePlateButtonLink getClosePlateButtonLink();

                        ClosePlateButtonIntent getClosePlateButtonIntent();

                        interface ClosePlateButtonIntent {

                            String getString1();

                            String getString2();

                            String getString3();

                            String getString4();

                            String getString5();

                            String getString6();

                            /**
                             * Each list element is a separate string map. The same key can appear
                             * in several maps, and this interface does not say how they combine.
                             */
                            List<Map<String, String>> getMapList();
                        }

                        interface ClosePlateButtonLink {

                            String getString1();

                            Boolean getFlag1();
                        }
                    }
                }

                interface SecondaryPlateButton {

                    String getString1();

                    String getString2();

                    SecondaryPayload getSecondaryPayload();

                    interface SecondaryPayload {

                        String getString1();

                        SecondaryPlateButtonLink getSecondaryPlateButtonLink();

                        SecondaryPlateButtonIntent getSecondaryPlateButtonIntent();

                        interface SecondaryPlateButtonIntent {

                            String getString1();

                            String getString2();

                            String getString3();

                            String getString4();

                            String getString5();

                            String getString6();

                            List<Map<String, String>> getMapList();
                        }

                        interface SecondaryPlateButtonLink {

                            String getString1();

                            Boolean getFlag1();
                        }
                    }
                }

                interface PrimaryPlateButton {

                    String getString1();

                    String getString2();

                    PrimaryPayload getPrimaryPayload();

                    interface PrimaryPayload {

                        String getString1();

                        PrimaryPlateButtonLink getPrimaryPlateButtonLink();

                        PrimaryPlateButtonIntent getPrimaryPlateButtonIntent();

                        interface PrimaryPlateButtonIntent {

                            String getString1();

                            String getString2();

                            String getString3();

                            String getString4();

                            String getString5();

                            String getString6();

                            List<Map<String, String>> getMapList();
                        }

                        interface PrimaryPlateButtonLink {

                            String getString1();

                            Boolean getFlag1();
                        }
                    }
                }

                /**
                 * Root of the per-plate rule hierarchy. `accept` lets a caller get a typed result
                 * of T from any rule without knowing its concrete subtype.
                 */
                interface RulesBase {

                    <T> T accept(Visitor<T> visitor);
                    /**
                     * There is one overload per subtype. A new RulesBase subtype needs a matching
                     * visit overload here, and every Visitor implementation must then handle it,
                     * or those implementations stop compiling.
                     */
                    interface Visitor<T> {
                        /**
                         * Overloads are chosen by the static type of the argument.
                         * `visitor.visit(rule)` with rule declared as RulesBase matches none of
                         * them and does not compile, so call `rule.accept(visitor)` instead.
                         */
                        T visit(Promo.PromoPlate.RulesHelper fc);

                        T visit(Promo.PromoPlate.RulesCondition fc);

                        T visit(Promo.PromoPlate.RulesExpression fc);

                        T visit(Promo.PromoPlate.RulesDaySequence fc);

                        T visit(Promo.PromoPlate.RulesCalendarRange fc);

                        T visit(Promo.PromoPlate.RulesCounter fc);
                    }
                }
            }

            /**
             * Same fields as PromoPlate.RulesHelper, but it belongs to the CommonRulesBase
             * hierarchy and is visited only by CommonRulesBase.Visitor.
             */
            interface CommonRulesHelper extends CommonRulesBase {

                Integer getInteger1();

                Integer getInteger2();

                Integer getInteger3();
            }

            interface CommonRulesCondition extends CommonRulesBase {

                List<CommonRulesConditions> getConditionsList();

                interface CommonRulesConditions {

                    String getString1();

                    String getString2();

                    String getString3();
                }
            }

            interface CommonRulesExpression extends CommonRulesBase {

                String getString1();
            }

            /**
             * As with the other Integer lists, `remove(int)` removes by index, not by value.
             */
            interface CommonRulesDaySequence extends CommonRulesBase {

                List<Integer> getIntegerList();

                Integer getInteger1();

                Integer getInteger2();
            }

            interface CommonRulesCalendarRange extends CommonRulesBase {

                String getString1();

                String getString2();
            }

            interface CommonRulesCounter extends CommonRulesBase {

                String getString1();

                String getString2();

                Integer getInteger1();

                Integer getInteger2();
            }

            /**
             * Root of the Promo-level rule hierarchy. It mirrors PromoPlate.RulesBase one-to-one,
             * and adding a subtype means adding its visit overload here as well.
             */
            interface CommonRulesBase {

                <T> T accept(Visitor<T> visitor);
                /**
                 * Changes to this visitor do not propagate to PromoPlate.RulesBase.Visitor. Keep
                 * the two hierarchies aligned by hand if they must stay in step.
                 */
                interface Visitor<T> {
                    T visit(Promo.CommonRulesHelper fc);

                    T visit(Promo.CommonRulesCondition fc);

                    T visit(Promo.CommonRulesExpression fc);

                    T visit(Promo.CommonRulesDaySequence fc);

                    T visit(Promo.CommonRulesCalendarRange fc);

                    T visit(Promo.CommonRulesCounter fc);
                }
            }
        }

        /**
         * Three nested sections, TwoStepAuth, Smartlock and AccountManager, each with its own
         * merge and has-checks. Check the parent's has-check before reading any of them.
         */
        interface AuthFlow {

            TwoStepAuth getTwoStepAuth();
            void mergeAuthFlow(AuthFlow value);

            boolean hasTwoStepAuth();
            Boolean getFlag1();

            boolean hasFlag1();

            Boolean getFlag2();

            boolean hasFlag2();

            String getString1();

            boolean hasString1();

            Boolean getFlag4();

            boolean hasFlag4();

            Boolean getFlag5();

            boolean hasFlag5();

            String getString2();

            boolean hasString2();

            String getString3();

            boolean hasString3();

            Smartlock getSmartlock();

            boolean hasSmartlock();

            AccountManager getAccountManager();

            boolean hasAccountManager();

            interface AccountManager {

                Boolean getFlag1();
                void mergeAccountManager(AccountManager value);

                boolean hasFlag1();
                List<String> getStringList1();

                boolean hasStringList1();

                List<String> getStringList2();

                boolean hasStringList2();
            }

            interface Smartlock {

                Boolean getFlag1();
                void mergeSmartlock(Smartlock value);

                boolean hasFlag1();
            }

            interface TwoStepAuth {

                Boolean getFlag1();
                void mergeTwoStepAuth(TwoStepAuth value);

                boolean hasFlag1();
                Boolean getFlag2();

                boolean hasFlag2();

                String getString1();

                boolean hasString1();

                Boolean getFlag3();

                boolean hasFlag3();

                Boolean getFlag4();

                boolean hasFlag4();

                String getString2();

                boolean hasString2();

                Boolean getFlag5();

                boolean hasFlag5();
            }
        }

        interface SocialLogin {

            Boolean getFlag1();
            void mergeSocialLogin(SocialLogin value);

            boolean hasFlag1();
            Boolean getFlag2();

            boolean hasFlag2();

            Boolean getFlag3();

            boolean hasFlag3();

            Boolean getFlag4();

            boolean hasFlag4();

            Boolean getFlag5();

            boolean hasFlag5();

            String getString1();

            boolean hasString1();
        }

        interface QrAuth {

            Boolean getFlag1();
            void mergeQrAuth(QrAuth value);

            boolean hasFlag1();
            Boolean getFlag2();

            boolean hasFlag2();

            Boolean getFlag3();

            boolean hasFlag3();

            String getString1();

            boolean hasString1();
        }

        interface TechStats {

            Integer getInteger1();
            void mergeTechStats(TechStats value);

            boolean hasInteger1();
            Integer getInteger2();

            boolean hasInteger2();

            List<String> getStringList1();

            boolean hasStringList1();
        }

        interface NotificationSmartReplies {

            Boolean getFlag1();
            void mergeNotificationSmartReplies(NotificationSmartReplies value);

            boolean hasFlag1();
            Boolean getFlag2();

            boolean hasFlag2();

            String getString1();

            boolean hasString1();

            Integer getInteger1();

            boolean hasInteger1();

            Integer getInteger2();

            boolean hasInteger2();

            Long getLong1();

            boolean hasLong1();
        }

        interface MailsListPaymentPlates {

            List<String> getStringList1();
            void mergeMailsListPaymentPlates(MailsListPaymentPlates value);

            boolean hasStringList1();

            Boolean getFlag1();

            boolean hasFlag1();

            Boolean getFlag2();

            boolean hasFlag2();

            Integer getInteger1();

            boolean hasInteger1();

            String getString1();

            boolean hasString1();

            List<String> getStringList2();

            boolean hasStringList2();

            List<String> getStringList3();

            boolean hasStringList3();

            Boolean getFlag3();

            boolean hasFlag3();
        }

        interface RedesignPaymentPlates {

            List<String> getStringList1();
            void mergeRedesignPaymentPlates(RedesignPaymentPlates value);

            boolean hasStringList1();
            Boolean getFlag1();

            boolean hasFlag1();

            Integer getInteger1();

            boolean hasInteger1();

            String getString1();

            boolean hasString1();

            String getString2();

            boolean hasString2();
        }

        interface RestoreAuthFlowConfig {

            Boolean getFlag1();
            void mergeRestoreAuthFlowConfig(RestoreAuthFlowConfig value);

            boolean hasFlag1();

            Integer getInteger1();

            boolean hasInteger1();

            List<Integer> getIntegerList();

            boolean hasIntegerList();

            Boolean getFlag2();

            boolean hasFlag2();

            Integer getInteger2();

            boolean hasInteger2();
        }

        interface OrderStatus {

            Boolean getFlag1();
            void mergeOrderStatus(OrderStatus value);

            boolean hasFlag1();
        }

        interface DarkTheme {

            Boolean getFlag1();
            void mergeDarkTheme(DarkTheme value);

            boolean hasFlag1();
            Boolean getFlag2();

            boolean hasFlag2();

            String getString1();

            boolean hasString1();
        }

        interface ClickerConfig {

            Boolean getFlag1();
            void mergeClickerConfig(ClickerConfig value);

            boolean hasFlag1();

            String getString1();

            boolean hasString1();

            String getString2();

            boolean hasString2();
        }
    }
}
