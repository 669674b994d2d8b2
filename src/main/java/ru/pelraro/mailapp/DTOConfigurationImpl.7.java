package ru.pelraro.mailapp;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds an access token, extras, region, lang and a Config. Each has a presence flag kept apart
 * from its value.
 */
public class DTOConfigurationImpl implements DTOConfiguration {

    /**
     * Every nested class below follows one pattern. Each value is a boxed field with a default
     * from the constructor, a setter that also marks the field as set, and, where present, a
     * mergeFrom that fills only the fields not yet set.
     */
    public static class ConfigImpl implements Config {

        private List<String> tags;
        private Prebid prebid;
        private Boolean prebidEnabled;
        private Long timeout;
        private Boolean darkThemeEnabled;
        private Boolean showAds;
        /**
         * This is the only field of ConfigImpl that starts non-null. The other value fields stay
         * null until they are set.
         */
        private List<AccountSettings> accountSettings = Collections.emptyList();

        // Each flag marks a value that was set explicitly; merging never overwrites such values.
        private boolean tagsSet = false;
        private boolean prebidSet = false;
        private boolean prebidEnabledSet = false;
        private boolean timeoutSet = false;
        private boolean showAdsSet = false;
        private boolean darkThemeEnabledSet = false;
        private boolean accountSettingsSet = false;

        public static class AccountsPopupImpl implements AccountsPopup {

            private Boolean popupEnabled;

            private Integer popupMaxCount;

            private boolean popupEnabledSet = false;
            private boolean popupMaxCountSet = false;

            /**
             * Defaults are written straight to the fields, not through the setters, so they count
             * as unset. Any source that has set the field overrides them in mergeFrom.
             */
            public AccountsPopupImpl() {
                popupEnabled = false;
                popupMaxCount = 3;
            }

            @Override
            public Boolean getPopupEnabled() {
                return popupEnabled;
            }

            @Override
            public boolean isPopupEnabledSet() {
                return popupEnabledSet;
            }

            /**
             * Every setter marks its field as set, even for null or for a value equal to the
             * default. So setPopupEnabled(false) stops a later merge from bringing in true, while
             * the untouched default false does not. A null stored here is copied as null by
             * merges, because merging checks only the flag. Unboxing a null Boolean or Integer
             * from a getter throws NullPointerException.
             */
            public void setPopupEnabled(Boolean popupEnabled) {
                this.popupEnabledSet = true;
                this.popupEnabled = popupEnabled;
            }

            @Override
            public Integer getPopupMaxCount() {
                return popupMaxCount;
            }

            @Override
            public boolean isPopupMaxCountSet() {
                return popupMaxCountSet;
            }

            public void setPopupMaxCount(Integer popupMaxCount) {
                this.popupMaxCountSet = true;
                this.popupMaxCount = popupMaxCount;
            }

            /**
             * Merging works field by field. A field is copied only when it is unset here and set
             * on the other side. For example, if this has setPopupEnabled(true) and the other has
             * popupEnabled false and popupMaxCount 5, both set, the result is popupEnabled true
             * and popupMaxCount 5. Copied fields become set, so merging several sources in turn
             * gives the first one that set a field the win: after a.mergeFrom(b) and then
             * a.mergeFrom(c), a keeps b's value wherever both b and c set it.
             */
            @Override
            public void mergeFrom(AccountsPopup other) {
                if (!popupEnabledSet && other.isPopupEnabledSet()) {
                    setPopupEnabled(other.getPopupEnabled());
                }

                if (!popupMaxCountSet && other.isPopupMaxCountSet()) {
                    setPopupMaxCount(other.getPopupMaxCount());
                }
            }
        }

        public static class AppUpdateImpl implements AppUpdate {

            private Boolean enabled;
            private List<UpdateRule> rules;

            private boolean isEnabledSet = false;
            private boolean isRulesSet = false;

            public AppUpdateImpl() {
                enabled = false;
                // Collections.emptyList() is immutable, so adding to the default list throws
                // UnsupportedOperationException. Supply a new list through setRules instead. The
                // same holds for every emptyList default in this file.
                rules = Collections.emptyList();
            }

            @Override
            public Boolean getEnabled() {
                return enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return isEnabledSet;
            }

            public void setEnabled(Boolean enabled) {
                this.isEnabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public List<UpdateRule> getRules() {
                return rules;
            }

            @Override
            public boolean isRulesSet() {
                return isRulesSet;
            }

            public void setRules(List<UpdateRule> rules) {
                this.isRulesSet = true;
                this.rules = rules;
            }

            @Override
            public void mergeFrom(AppUpdate other) {
                if (!isEnabledSet && other.isEnabledSet()) {
                    setEnabled(other.getEnabled());
                }

                // Rules are taken as one value. If unset here, this side takes the other side's
                // whole list; the rules are never combined one by one. The list is shared by
                // reference afterwards, so a change made through either object shows in both.
                if (!isRulesSet && other.isRulesSet()) {
                    setRules(other.getRules());
                }
            }

            /**
             * A single update rule. Its setters record set flags like the other classes do, but
             * AppUpdateImpl merges rules only as a whole list, so these flags play no part in
             * AppUpdate merging.
             */
            public static class UpdateRuleImpl implements UpdateRule {

                private String title;
                private String ruleType;
                private String updateMode;
                private Integer minVersion;
                private Integer maxVersion;
                private Integer delayHours;
                private Integer maxPostpones;

                private boolean isTitleSet = false;
                private boolean isRuleTypeSet = false;
                private boolean isUpdateModeSet = false;
                private boolean isMinVersionSet = false;
                private boolean isMaxVersionSet = false;
                private boolean isDelayHoursSet = false;
                private boolean isMaxPostponesSet = false;

                public UpdateRuleImpl() {
                    title = "";
                    // "date" and "flexible_accept" are the defaults for ruleType and updateMode;
                    // they are kept as plain strings.
                    ruleType = "date";
                    updateMode = "flexible_accept";
                    minVersion = 0;
                    // With minVersion 0, this default leaves the range open at the top, spanning 0
                    // to 2147483647 until either bound is set.
                    maxVersion = Integer.MAX_VALUE;
                    delayHours = 24;
                    maxPostpones = 3;
                }

                @Override
                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.isTitleSet = true;
                    this.title = title;
                }

                @Override
                public String getRuleType() {
                    return ruleType;
                }

                public void setRuleType(String ruleType) {
                    this.isRuleTypeSet = true;
                    this.ruleType = ruleType;
                }

                @Override
                public String getUpdateMode() {
                    return updateMode;
                }

                public void setUpdateMode(String updateMode) {
                    this.isUpdateModeSet = true;
                    this.updateMode = updateMode;
                }

                @Override
                public Integer getMinVersion() {
                    return minVersion;
                }

                public void setMinVersion(Integer minVersion) {
                    this.isMinVersionSet = true;
                    this.minVersion = minVersion;
                }

                @Override
                public Integer getMaxVersion() {
                    return maxVersion;
                }

                public void setMaxVersion(Integer maxVersion) {
                    this.isMaxVersionSet = true;
                    this.maxVersion = maxVersion;
                }

                @Override
                public Integer getDelayHours() {
                    return delayHours;
                }

                public void setDelayHours(Integer delayHours) {
                    this.isDelayHoursSet = true;
                    this.delayHours = delayHours;
                }

                @Override
                public Integer getMaxPostpones() {
                    return maxPostpones;
                }

                public void setMaxPostpones(Integer maxPostpones) {
                    this.isMaxPostponesSet = true;
                    this.maxPostpones = maxPostpones;
                }

            }

        }

        public static class ContactsExportImpl implements ContactsExport {

            private Boolean exportEnabled;
            private Integer exportPeriodHours;
            private Boolean exportOnlyNew;
            private Boolean exportWithPhotos;

            private boolean exportEnabledSet = false;
            private boolean exportPeriodHoursSet = false;
            private boolean exportOnlyNewSet = false;
            private boolean exportWithPhotosSet = false;

            public ContactsExportImpl() {
                exportEnabled = false;
                // 7 * 24 = 168 hours, so the default period is one week.
                exportPeriodHours = 7 * 24;
                exportOnlyNew = false;
                exportWithPhotos = true;
            }

            @Override
            public Boolean getExportEnabled() {
                return exportEnabled;
            }

            @Override
            public boolean isExportEnabledSet() {
                return exportEnabledSet;
            }

            public void setExportEnabled(Boolean exportEnabled) {
                this.exportEnabledSet = true;
                this.exportEnabled = exportEnabled;
            }

            @Override
            public Integer getExportPeriodHours() {
                return exportPeriodHours;
            }

            @Override
            public boolean isExportPeriodHoursSet() {
                return exportPeriodHoursSet;
            }

            public void setExportPeriodHours(Integer exportPeriodHours) {
                this.exportPeriodHoursSet = true;
                this.exportPeriodHours = exportPeriodHours;
            }

            @Override
            public Boolean getExportOnlyNew() {
                return exportOnlyNew;
            }

            @Override
            public boolean isExportOnlyNewSet() {
                return exportOnlyNewSet;
            }

            public void setExportOnlyNew(Boolean exportOnlyNew) {
                this.exportOnlyNewSet = true;
                this.exportOnlyNew = exportOnlyNew;
            }

            @Override
            public Boolean getExportWithPhotos() {
                return exportWithPhotos;
            }

            @Override
            public boolean isExportWithPhotosSet() {
                return exportWithPhotosSet;
            }

            public void setExportWithPhotos(Boolean exportWithPhotos) {
                this.exportWithPhotosSet = true;
                this.exportWithPhotos = exportWithPhotos;
            }

            @Override
            public void mergeFrom(ContactsExport other) {
                if (!exportEnabledSet && other.isExportEnabledSet()) {
                    setExportEnabled(other.getExportEnabled());
                }

                // Setting exportPeriodHours, even to the 168 default, makes it win over any period
                // from a later merge source.
                if (!exportPeriodHoursSet && other.isExportPeriodHoursSet()) {
                    setExportPeriodHours(other.getExportPeriodHours());
                }

                if (!exportOnlyNewSet && other.isExportOnlyNewSet()) {
                    setExportOnlyNew(other.getExportOnlyNew());
                }

                if (!exportWithPhotosSet && other.isExportWithPhotosSet()) {
                    setExportWithPhotos(other.getExportWithPhotos());
                }
            }
        }

        public static class MailsListAttachesPreviewImpl implements MailsListAttachesPreview {

            private String previewMode;
            private List<Long> previewAttachIds;

            private boolean isPreviewModeSet = false;
            private boolean isPreviewAttachIdsSet = false;

            public MailsListAttachesPreviewImpl() {
                // "none" is the default mode until setPreviewMode is called or a merge fills it.
                previewMode = "none";
                previewAttachIds = Collections.emptyList();
            }

            @Override
            public String getPreviewMode() {
                return previewMode;
            }

            @Override
            public boolean isPreviewModeSet() {
                return isPreviewModeSet;
            }

            public void setPreviewMode(String previewMode) {
                this.isPreviewModeSet = true;
                this.previewMode = previewMode;
            }

            @Override
            public List<Long> getPreviewAttachIds() {
                return previewAttachIds;
            }

            @Override
            public boolean isPreviewAttachIdsSet() {
                return isPreviewAttachIdsSet;
            }

            public void setPreviewAttachIds(List<Long> previewAttachIds) {
                this.isPreviewAttachIdsSet = true;
                this.previewAttachIds = previewAttachIds;
            }

            @Override
            public void mergeFrom(MailsListAttachesPreview other) {
                if (!isPreviewModeSet && other.isPreviewModeSet()) {
                    setPreviewMode(other.getPreviewMode());
                }

                // The attach id list is shared by reference after the merge, as with every list or
                // map copied by mergeFrom here.
                if (!isPreviewAttachIdsSet && other.isPreviewAttachIdsSet()) {
                    setPreviewAttachIds(other.getPreviewAttachIds());
                }
            }
        }

        public static class MailsListPrefetcherDelayImpl implements MailsListPrefetcherDelay {
            private Integer delayMs;
            private Map<String, String> params;

            private boolean isDelayMsSet = false;
            private boolean isParamsSet = false;

            public MailsListPrefetcherDelayImpl() {
                // 1000 ms, so the default delay is one second.
                delayMs = 1000;
                // Unlike the list defaults in this file, params starts as a mutable HashMap, so
                // entries can be added to the default map directly.
                params = new HashMap<>();
            }

            @Override
            public Integer getDelayMs() {
                return delayMs;
            }

            @Override
            public boolean isDelayMsSet() {
                return isDelayMsSet;
            }

            public void setDelayMs(Integer delayMs) {
                this.isDelayMsSet = true;
                this.delayMs = delayMs;
            }

            @Override
            public Map<String, String> getParams() {
                return params;
            }

            @Override
            public boolean isParamsSet() {
                return isParamsSet;
            }

            /**
             * Only this setter marks params as set. Putting entries into the map returned by
             * getParams, including the default HashMap, leaves isParamsSet false. A later
             * mergeFrom from a source with params set then replaces the whole map, and those
             * entries are gone.
             */
            public void setParams(Map<String, String> params) {
                this.isParamsSet = true;
                this.params = params;
            }

            @Override
            public void mergeFrom(MailsListPrefetcherDelay other) {
                if (!isDelayMsSet && other.isDelayMsSet()) {
                    setDelayMs(other.getDelayMs());
                }

                if (!isParamsSet && other.isParamsSet()) {
                    setParams(other.getParams());
                }
            }
        }

        public static class NewEmailPopupImpl implements NewEmailPopup {
            private Boolean enabled;
            private Boolean showOnStart;
            private Boolean showAfterSend;
            private Boolean showOnReply;
            private Integer maxShows;

            private boolean isEnabledSet = false;
            private boolean isShowOnStartSet = false;
            private boolean isShowAfterSendSet = false;
            private boolean isShowOnReplySet = false;
            private boolean isMaxShowsSet = false;

            public NewEmailPopupImpl() {
                enabled = false;
                showOnStart = true;
                showAfterSend = true;
                showOnReply = true;
                maxShows = 3;
            }

            @Override
            public Boolean getEnabled() {
                return enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return isEnabledSet;
            }

            public void setEnabled(Boolean enabled) {
                this.isEnabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public Boolean getShowOnStart() {
                return showOnStart;
            }

            @Override
            public boolean isShowOnStartSet() {
                return isShowOnStartSet;
            }

            public void setShowOnStart(Boolean showOnStart) {
                this.isShowOnStartSet = true;
                this.showOnStart = showOnStart;
            }

            @Override
            public Boolean getShowAfterSend() {
                return showAfterSend;
            }

            @Override
            public boolean isShowAfterSendSet() {
                return isShowAfterSendSet;
            }

            public void setShowAfterSend(Boolean showAfterSend) {
                this.isShowAfterSendSet = true;
                this.showAfterSend = showAfterSend;
            }

            @Override
            public Boolean getShowOnReply() {
                return showOnReply;
            }

            @Override
            public boolean isShowOnReplySet() {
                return isShowOnReplySet;
            }

            public void setShowOnReply(Boolean showOnReply) {
                this.isShowOnReplySet = true;
                this.showOnReply = showOnReply;
            }

            @Override
            public Integer getMaxShows() {
                return maxShows;
            }

            @Override
            public boolean isMaxShowsSet() {
                return isMaxShowsSet;
            }

            public void setMaxShows(Integer maxShows) {
                this.isMaxShowsSet = true;
                this.maxShows = maxShows;
            }

            @Override
            public void mergeFrom(NewEmailPopup other) {
                // The five fields merge separately. Setting enabled here does not stop
                // showOnStart, showAfterSend, showOnReply or maxShows from coming from the other
                // side.
                if (!isEnabledSet && other.isEnabledSet()) {
                    setEnabled(other.getEnabled());
                }

                if (!isShowOnStartSet && other.isShowOnStartSet()) {
                    setShowOnStart(other.getShowOnStart());
                }

                if (!isShowAfterSendSet && other.isShowAfterSendSet()) {
                    setShowAfterSend(other.getShowAfterSend());
                }

                if (!isShowOnReplySet && other.isShowOnReplySet()) {
                    setShowOnReply(other.getShowOnReply());
                }

                if (!isMaxShowsSet && other.isMaxShowsSet()) {
                    setMaxShows(other.getMaxShows());
                }
            }
        }

        public static class EmailToMyselfSuggestionsImpl implements EmailToMyselfSuggestions {
            private Boolean showSuggestions;

            private Boolean showRecent;

            private Boolean showFrequent;

            private Boolean showContacts;

            private boolean showSuggestionsSet = false;
            private boolean showRecentSet = false;
            private boolean showFrequentSet = false;
            private boolean showContactsSet = false;

            public EmailToMyselfSuggestionsImpl() {
                showSuggestions = false;
                showRecent = false;
                showFrequent = false;
                showContacts = false;
            }

            @Override
            public Boolean getShowSuggestions() {
                return showSuggestions;
            }

            @Override
            public boolean isShowSuggestionsSet() {
                return showSuggestionsSet;
            }

            public void setShowSuggestions(Boolean showSuggestions) {
                this.showSuggestionsSet = true;
                this.showSuggestions = showSuggestions;
            }

            @Override
            public Boolean getShowRecent() {
                return showRecent;
            }

            @Override
            public boolean isShowRecentSet() {
                return showRecentSet;
            }

            public void setShowRecent(Boolean showRecent) {
                this.showRecentSet = true;
                this.showRecent = showRecent;
            }

            @Override
            public Boolean getShowFrequent() {
                return showFrequent;
            }

            @Override
            public boolean isShowFrequentSet() {
                return showFrequentSet;
            }

            public void setShowFrequent(Boolean showFrequent) {
                this.showFrequentSet = true;
                this.showFrequent = showFrequent;
            }

            @Override
            public Boolean getShowContacts() {
                return showContacts;
            }

            @Override
            public boolean isShowContactsSet() {
                return showContactsSet;
            }

            public void setShowContacts(Boolean showContacts) {
                this.showContactsSet = true;
                this.showContacts = showContacts;
            }

            @Override
            public void mergeFrom(EmailToMyselfSuggestions other) {
                // The four flags are independent. For example, if only showRecent is set here and
                // the other side sets all four, showRecent is kept and the other three are copied.
                if (!showSuggestionsSet && other.isShowSuggestionsSet()) {
                    setShowSuggestions(other.getShowSuggestions());
                }
                if (!showRecentSet && other.isShowRecentSet()) {
                    setShowRecent(other.getShowRecent());
                }
                if (!showFrequentSet && other.isShowFrequentSet()) {
                    setShowFrequent(other.getShowFrequent());
                }
                if (!showContactsSet && other.isShowContactsSet()) {
                    setShowContacts(other.getShowContacts());
                }
            }
        }

        public static class SuggestsFromClipboardImpl implements SuggestsFromClipboard {
            private NewMailSuggests newMailSuggests;

            private boolean isNewMailSuggestsSet = false;

            public SuggestsFromClipboardImpl() {
                // A fresh NewMailSuggestsImpl is built per instance, so its own defaults apply and
                // merges have an object to fill.
                newMailSuggests = new NewMailSuggestsImpl();
            }

            @Override
            public NewMailSuggests getNewMailSuggests() {
                return newMailSuggests;
            }

            @Override
            public boolean isNewMailSuggestsSet() {
                return isNewMailSuggestsSet;
            }

            public void setNewMailSuggests(NewMailSuggests newMailSuggests) {
                this.isNewMailSuggestsSet = true;
                this.newMailSuggests = newMailSuggests;
            }

            /**
             * Unlike every other mergeFrom here, this one never looks at isNewMailSuggestsSet on
             * either side and never swaps the nested object. It only fills the unset fields of the
             * NewMailSuggests held here from the other side's object. That object is changed in
             * place, so an instance passed to setNewMailSuggests, or reachable from another
             * config, sees the merged values too. If the held object is null, this throws
             * NullPointerException.
             */
            @Override
            public void mergeFrom(SuggestsFromClipboard other) {
                // Always merge the nested object
                newMailSuggests.mergeFrom(other.getNewMailSuggests());
            }

            public static class NewMailSuggestsImpl implements NewMailSuggests {
                private Boolean autoSuggest;

                private Boolean suggestOnPaste;

                private Integer minSuggestLength;

                private Integer maxSuggests;

                private Integer suggestDelayMs;

                private List<String> suggestTypes;

                private boolean autoSuggestSet = false;
                private boolean suggestOnPasteSet = false;
                private boolean minSuggestLengthSet = false;
                private boolean maxSuggestsSet = false;
                private boolean suggestDelayMsSet = false;
                private boolean suggestTypesSet = false;

                public NewMailSuggestsImpl() {
                    // Set default values
                    autoSuggest = false;
                    suggestOnPaste = false;
                    // Zero is the default minimum length for a suggestion.
                    minSuggestLength = 0;
                    maxSuggests = 5;
                    // The default delay is 300 ms.
                    suggestDelayMs = 300;
                    suggestTypes = Collections.emptyList();
                }

                @Override
                public Boolean getAutoSuggest() {
                    return autoSuggest;
                }

                @Override
                public boolean isAutoSuggestSet() {
                    return autoSuggestSet;
                }

                public void setAutoSuggest(Boolean autoSuggest) {
                    this.autoSuggestSet = true;
                    this.autoSuggest = autoSuggest;
                }

                @Override
                public Boolean getSuggestOnPaste() {
                    return suggestOnPaste;
                }

                @Override
                public boolean isSuggestOnPasteSet() {
                    return suggestOnPasteSet;
                }

                public void setSuggestOnPaste(Boolean suggestOnPaste) {
                    this.suggestOnPasteSet = true;
                    this.suggestOnPaste = suggestOnPaste;
                }

                @Override
                public Integer getMinSuggestLength() {
                    return minSuggestLength;
                }

                @Override
                public boolean isMinSuggestLengthSet() {
                    return minSuggestLengthSet;
                }

                public void setMinSuggestLength(Integer minSuggestLength) {
                    this.minSuggestLengthSet = true;
                    this.minSuggestLength = minSuggestLength;
                }

                @Override
                public Integer getMaxSuggests() {
                    return maxSuggests;
                }

                @Override
                public boolean isMaxSuggestsSet() {
                    return maxSuggestsSet;
                }

                public void setMaxSuggests(Integer maxSuggests) {
                    this.maxSuggestsSet = true;
                    this.maxSuggests = maxSuggests;
                }

                @Override
                public Integer getSuggestDelayMs() {
                    return suggestDelayMs;
                }

                @Override
                public boolean isSuggestDelayMsSet() {
                    return suggestDelayMsSet;
                }

                public void setSuggestDelayMs(Integer suggestDelayMs) {
                    this.suggestDelayMsSet = true;
                    this.suggestDelayMs = suggestDelayMs;
                }

                @Override
                public List<String> getSuggestTypes() {
                    return suggestTypes;
                }

                @Override
                public boolean isSuggestTypesSet() {
                    return suggestTypesSet;
                }

                public void setSuggestTypes(List<String> suggestTypes) {
                    this.suggestTypesSet = true;
                    this.suggestTypes = suggestTypes;
                }

                /**
                 * The six fields merge independently. For example, if only maxSuggests is set here
                 * and the other side sets all six, this keeps its own maxSuggests and takes the
                 * other five.
                 */
                @Override
                public void mergeFrom(NewMailSuggests other) {
                    if (!autoSuggestSet && other.isAutoSuggestSet()) {
                        setAutoSuggest(other.getAutoSuggest());
                    }
                    if (!suggestOnPasteSet && other.isSuggestOnPasteSet()) {
                        setSuggestOnPaste(other.getSuggestOnPaste());
                    }
                    if (!minSuggestLengthSet && other.isMinSuggestLengthSet()) {
                        setMinSuggestLength(other.getMinSuggestLength());
                    }
                    if (!maxSuggestsSet && other.isMaxSuggestsSet()) {
                        setMaxSuggests(other.getMaxSuggests());
                    }
                    if (!suggestDelayMsSet && other.isSuggestDelayMsSet()) {
                        setSuggestDelayMs(other.getSuggestDelayMs());
                    }
                    if (!suggestTypesSet && other.isSuggestTypesSet()) {
                        setSuggestTypes(other.getSuggestTypes());
                    }
                }
            }
        }

        public static class UserThemesImpl implements UserThemes {
            private List<ThemesData> themes;

            private Boolean themesEnabled;

            private boolean isThemesSet = false;
            private boolean isThemesEnabledSet = false;

            public UserThemesImpl() {
                themes = Collections.emptyList();
                // Here themesEnabled defaults to true, while the other enabled flags in this file
                // default to false.
                themesEnabled = true;
            }

            @Override
            public List<ThemesData> getThemes() {
                return themes;
            }

            @Override
            public boolean isThemesSet() {
                return isThemesSet;
            }

            public void setThemes(List<ThemesData> themes) {
                this.isThemesSet = true;
                this.themes = themes;
            }

            @Override
            public Boolean getThemesEnabled() {
                return themesEnabled;
            }

            @Override
            public boolean isThemesEnabledSet() {
                return isThemesEnabledSet;
            }

            public void setThemesEnabled(Boolean themesEnabled) {
                this.isThemesEnabledSet = true;
                this.themesEnabled = themesEnabled;
            }

            @Override
            public void mergeFrom(UserThemes other) {
                // The themes list is replaced as a whole when unset here; individual ThemesData
                // entries are not merged.
                if (!isThemesSet && other.isThemesSet()) {
                    setThemes(other.getThemes());
                }

                if (!isThemesEnabledSet && other.isThemesEnabledSet()) {
                    setThemesEnabled(other.getThemesEnabled());
                }
            }

            public static class ThemesDataImpl implements ThemesData {
                private String themeName;

                private Light lightTheme;

                private Dark darkTheme;

                private boolean isThemeNameSet = false;
                private boolean isLightThemeSet = false;
                private boolean isDarkThemeSet = false;

                /**
                 * Each ThemesDataImpl builds its own LightImpl and DarkImpl, so two theme entries
                 * never share nested default objects. Their image lists start as immutable empty
                 * lists.
                 */
                public ThemesDataImpl() {
                    themeName = "";
                    lightTheme = new LightImpl();
                    darkTheme = new DarkImpl();
                }

                @Override
                public String getThemeName() {
                    return themeName;
                }

                public void setThemeName(String themeName) {
                    this.isThemeNameSet = true;
                    this.themeName = themeName;
                }

                @Override
                public Light getLightTheme() {
                    return lightTheme;
                }

                public void setLightTheme(Light lightTheme) {
                    this.isLightThemeSet = true;
                    this.lightTheme = lightTheme;
                }

                @Override
                public Dark getDarkTheme() {
                    return darkTheme;
                }

                public void setDarkTheme(Dark darkTheme) {
                    this.isDarkThemeSet = true;
                    this.darkTheme = darkTheme;
                }

                public static class DarkImpl implements Dark {
                    private List<ImagesDark> images;

                    private boolean isImagesSet = false;

                    public DarkImpl() {
                        images = Collections.emptyList();
                    }

                    @Override
                    public List<ImagesDark> getImages() {
                        return images;
                    }

                    public void setImages(List<ImagesDark> images) {
                        this.isImagesSet = true;
                        this.images = images;
                    }

                    public static class ImagesDarkImpl implements ImagesDark {
                        private String headerImage;

                        private String footerImage;

                        private String backgroundImage;

                        private String iconImage;

                        private String splashImage;

                        private boolean isHeaderImageSet = false;
                        private boolean isFooterImageSet = false;
                        private boolean isBackgroundImageSet = false;
                        private boolean isIconImageSet = false;
                        private boolean isSplashImageSet = false;

                        public ImagesDarkImpl() {
                            this.headerImage = "";
                            this.footerImage = "";
                            this.backgroundImage = "";
                            this.iconImage = "";
                            this.splashImage = "";
                        }

                        @Override
                        public String getHeaderImage() {
                            return headerImage;
                        }

                        public void setHeaderImage(String headerImage) {
                            this.isHeaderImageSet = true;
                            this.headerImage = headerImage;
                        }

                        @Override
                        public String getFooterImage() {
                            return footerImage;
                        }

                        public void setFooterImage(String footerImage) {
                            this.isFooterImageSet = true;
                            this.footerImage = footerImage;
                        }

                        @Override
                        public String getBackgroundImage() {
                            return backgroundImage;
                        }

                        public void setBackgroundImage(String backgroundImage) {
                            this.isBackgroundImageSet = true;
                            this.backgroundImage = backgroundImage;
                        }

                        @Override
                        public String getIconImage() {
                            return iconImage;
                        }

                        public void setIconImage(String iconImage) {
                            this.isIconImageSet = true;
                            this.iconImage = iconImage;
                        }

                        @Override
                        public String getSplashImage() {
                            return splashImage;
                        }

                        public void setSplashImage(String splashImage) {
                            this.isSplashImageSet = true;
                            this.splashImage = splashImage;
                        }
                    }
                }

                public static class LightImpl implements Light {
                    private List<ImagesLight> images;

                    private boolean isImagesSet = false;

                    public LightImpl() {
                        images = Collections.emptyList();
                    }

                    @Override
                    public List<ImagesLight> getImages() {
                        return images;
                    }

                    public void setImages(List<ImagesLight> images) {
                        this.isImagesSet = true;
                        this.images = images;
                    }

                    public static class ImagesLightImpl implements ImagesLight {
                        private String headerImage;

                        private String footerImage;

                        private String backgroundImage;

                        private String iconImage;

                        private String splashImage;

                        private boolean isHeaderImageSet = false;
                        private boolean isFooterImageSet = false;
                        private boolean isBackgroundImageSet = false;
                        private boolean isIconImageSet = false;
                        private boolean isSplashImageSet = false;

                        public ImagesLightImpl() {
                            this.headerImage = "";
                            this.footerImage = "";
                            this.backgroundImage = "";
                            this.iconImage = "";
                            this.splashImage = "";
                        }

                        @Override
                        public String getHeaderImage() {
                            return headerImage;
                        }

                        public void setHeaderImage(String headerImage) {
                            this.isHeaderImageSet = true;
                            this.headerImage = headerImage;
                        }

                        @Override
                        public String getFooterImage() {
                            return footerImage;
                        }

                        public void setFooterImage(String footerImage) {
                            this.isFooterImageSet = true;
                            this.footerImage = footerImage;
                        }

                        @Override
                        public String getBackgroundImage() {
                            return backgroundImage;
                        }

                        public void setBackgroundImage(String backgroundImage) {
                            this.isBackgroundImageSet = true;
                            this.backgroundImage = backgroundImage;
                        }

                        @Override
                        public String getIconImage() {
                            return iconImage;
                        }

                        public void setIconImage(String iconImage) {
                            this.isIconImageSet = true;
                            this.iconImage = iconImage;
                        }

                        @Override
                        public String getSplashImage() {
                            return splashImage;
                        }

                        public void setSplashImage(String splashImage) {
                            this.isSplashImageSet = true;
                            this.splashImage = splashImage;
                        }
                    }
                }
            }
        }

        public static class WelcomeLoginScreenImpl implements WelcomeLoginScreen {
            private Boolean showWelcome;

            private Boolean showLogin;

            private String layout;

            private boolean showWelcomeSet = false;
            private boolean showLoginSet = false;
            private boolean layoutSet = false;

            public WelcomeLoginScreenImpl() {
                showWelcome = false;
                showLogin = false;
                // "small_mobile" is the default layout string, and it counts as unset for merging.
                layout = "small_mobile";
            }

            @Override
            public Boolean getShowWelcome() {
                return showWelcome;
            }

            @Override
            public boolean isShowWelcomeSet() {
                return showWelcomeSet;
            }

            public void setShowWelcome(Boolean showWelcome) {
                this.showWelcomeSet = true;
                this.showWelcome = showWelcome;
            }

            @Override
            public Boolean getShowLogin() {
                return showLogin;
            }

            @Override
            public boolean isShowLoginSet() {
                return showLoginSet;
            }

            public void setShowLogin(Boolean showLogin) {
                this.showLoginSet = true;
                this.showLogin = showLogin;
            }

            @Override
            public String getLayout() {
                return layout;
            }

            @Override
            public boolean isLayoutSet() {
                return layoutSet;
            }

            public void setLayout(String layout) {
                this.layoutSet = true;
                this.layout = layout;
            }

            @Override
            public void mergeFrom(WelcomeLoginScreen other) {
                // The three fields merge separately. A layout set here is kept even if the other
                // side sets a different one.
                if (!showWelcomeSet && other.isShowWelcomeSet()) {
                    setShowWelcome(other.getShowWelcome());
                }
                if (!showLoginSet && other.isShowLoginSet()) {
                    setShowLogin(other.getShowLogin());
                }
                if (!layoutSet && other.isLayoutSet()) {
                    setLayout(other.getLayout());
                }
            }
        }

        public static class LeelooDesignImpl implements LeelooDesign {
            private Boolean enabled;

            private boolean isEnabledSet = false;

            public LeelooDesignImpl() {
                this.enabled = false;
            }

            @Override
            public Boolean getEnabled() {
                return enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return isEnabledSet;
            }

            public void setEnabled(Boolean enabled) {
                this.isEnabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public void mergeFrom(LeelooDesign other) {
                // The same rule applies to a single field: an enabled value set here, even false,
                // is never replaced by the other side.
                if (!this.isEnabledSet && other.isEnabledSet()) {
                    this.setEnabled(other.getEnabled());
                }
            }
        }
    }

    /**
     * accessToken, region and lang start as null rather than empty strings. Each has a matching
     * flag below that starts false.
     */
    private String accessToken = null;
    private Map<String, String> extras = new HashMap<>();
    private String region = null;
    private String lang = null;
    /**
     * config starts as a fresh ConfigImpl, so it is never null on a new instance.
     */
    private DTOConfiguration.Config config = new ConfigImpl();

    private boolean extrasSet = false;
    private boolean accessTokenSet = false;
    private boolean configSet = false;
    private boolean regionSet = false;
    private boolean langSet = false;

}
