package ru.pelraro.mailapp;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fields here have no set flags and no merge step, unlike the nested config types. Only config
 * starts non-null.
 */
public class DTOConfigurationImpl implements DTOConfiguration {
    private String serverUrl = null;
    private boolean accessTokenSet = false;
    private Map<String, String> extras = new HashMap<>();
    private String locale = null;
    private String locale2 = null;
    private DTOConfiguration.Config config = new ConfigImpl();

    /**
     * The nested types below share one pattern. Each field has a default and a set flag starting
     * false, each setter turns its flag true, and mergeFrom fills only unset fields from set ones.
     * The fields of this class itself carry no set flags and take no part in that merge.
     */
    public static class ConfigImpl implements DTOConfiguration.Config {
        private List<DTOConfiguration.Config.AccountSettings> accountSettings = Collections.emptyList();
        private boolean accountSettingsSet;
        private List<String> tags;
        private DTOConfiguration.Config.Prebid prebid;
        private Boolean promoEnabled;
        private Long timeout;
        private Boolean darkThemeEnabled;
        private Boolean showAds;

        /**
         * Mirrors MassOperationsAnyFolderImpl field for field. The two share no code, so a change
         * to one does not reach the other.
         */
        public static class MassOperationsSearchImpl implements DTOConfiguration.Config.MassOperationsSearch {
            private Boolean enabled = false;
            private boolean enabledSet = false;
            /**
             * Created eagerly because mergeFrom calls actions.mergeFrom with no null check.
             */
            private DTOConfiguration.Config.MassOperationsSearch.SearchActions actions = new SearchActionsImpl();
            private boolean actionsSet = false;

            @Override
            public Boolean getEnabled() {
                return enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return enabledSet;
            }

            /**
             * Marks the field as set even when enabled is null. A later mergeFrom then keeps the
             * null, and merging this object into another copies the null across.
             */
            public void setEnabled(Boolean enabled) {
                enabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public DTOConfiguration.Config.MassOperationsSearch.SearchActions getActions() {
                return actions;
            }

            @Override
            public boolean isActionsSet() {
                return actionsSet;
            }

            public void setActions(DTOConfiguration.Config.MassOperationsSearch.SearchActions actions) {
                actionsSet = true;
                this.actions = actions;
            }

            /**
             * Copies into this object only the fields it has not set, and only from fields the
             * other object has set. A field already set here keeps its value even when the other
             * also set it. Example: this enabled is unset and the other holds true, so after the
             * call getEnabled() is true and isEnabledSet() is true. A later merge from a third
             * object holding false then leaves it true. A null argument throws
             * NullPointerException.
             */
            @Override
            public void mergeFrom(DTOConfiguration.Config.MassOperationsSearch search) {
                if (!enabledSet && search.isEnabledSet()) {
                    setEnabled(search.getEnabled());
                }
                // The actions object is merged field by field whatever actionsSet says on either
                // side, and actionsSet itself is not changed here. If setActions was given null,
                // or the other returns null from getActions, this line throws
                // NullPointerException.
                actions.mergeFrom(search.getActions());
            }

            /**
             * Holds one action object per unread state. Both start non-null because mergeFrom
             * recurses into them without a null check.
             */
            public static class SearchActionsImpl implements DTOConfiguration.Config.MassOperationsSearch.SearchActions {
                private DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchHasUnreadMail hasUnreadMail = new SearchHasUnreadMailImpl();
                private boolean hasUnreadMailSet = false;
                private DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchNoUnreadMail noUnreadMail = new SearchNoUnreadMailImpl();
                private boolean noUnreadMailSet = false;

                @Override
                public DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchHasUnreadMail getHasUnreadMail() {
                    return hasUnreadMail;
                }

                @Override
                public boolean isHasUnreadMailSet() {
                    return hasUnreadMailSet;
                }

                /**
                 * Replacing the child also replaces whatever a later merge would fill. Passing
                 * null makes the next mergeFrom on this object throw.
                 */
                public void setHasUnreadMail(DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchHasUnreadMail hasUnreadMail) {
                    hasUnreadMailSet = true;
                    this.hasUnreadMail = hasUnreadMail;
                }

                @Override
                public DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchNoUnreadMail getNoUnreadMail() {
                    return noUnreadMail;
                }

                @Override
                public boolean isNoUnreadMailSet() {
                    return noUnreadMailSet;
                }

                public void setNoUnreadMail(DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchNoUnreadMail noUnreadMail) {
                    noUnreadMailSet = true;
                    this.noUnreadMail = noUnreadMail;
                }

                /**
                 * Both children are merged unconditionally. The two set flags are neither read nor
                 * changed, and a null child on either side throws NullPointerException.
                 */
                @Override
                public void mergeFrom(DTOConfiguration.Config.MassOperationsSearch.SearchActions actions) {
                    hasUnreadMail.mergeFrom(actions.getHasUnreadMail());
                    noUnreadMail.mergeFrom(actions.getNoUnreadMail());
                }

                /**
                 * Starts with a different default text from its has-unread sibling. The any-folder
                 * classes use the same pair of defaults.
                 */
                public static class SearchNoUnreadMailImpl
                        implements DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchNoUnreadMail {
                    private String text = "just_text";
                    private boolean textSet = false;
                    /**
                     * Until setOptions runs, this is the immutable empty list from Collections, so
                     * callers must not add to what getOptions returns on an unset object.
                     */
                    private List<String> options = Collections.emptyList();
                    private boolean optionsSet = false;

                    @Override
                    public String getText() {
                        return text;
                    }

                    @Override
                    public boolean isTextSet() {
                        return textSet;
                    }

                    public void setText(String text) {
                        textSet = true;
                        this.text = text;
                    }

                    @Override
                    public List<String> getOptions() {
                        return options;
                    }

                    @Override
                    public boolean isOptionsSet() {
                        return optionsSet;
                    }

                    /**
                     * Stores the list as given, with no copy. The flag turns true even for null or
                     * an empty list, and either of those then stops a merge from filling this
                     * field.
                     */
                    public void setOptions(List<String> options) {
                        optionsSet = true;
                        this.options = options;
                    }

                    /**
                     * Text and options are filled independently, so this object may end up with
                     * its own text and the other's options.
                     */
                    @Override
                    public void mergeFrom(DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchNoUnreadMail mail) {
                        // A source whose text was set to null still counts as set and passes the
                        // null across.
                        if (!textSet && mail.isTextSet()) {
                            setText(mail.getText());
                        }
                        if (!optionsSet && mail.isOptionsSet()) {
                            setOptions(mail.getOptions());
                        }
                    }
                }

                public static class SearchHasUnreadMailImpl
                        implements DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchHasUnreadMail {
                    private String text = "select_all";
                    private boolean textSet = false;
                    private List<String> options = Collections.emptyList();
                    private boolean optionsSet = false;

                    @Override
                    public String getText() {
                        return text;
                    }

                    @Override
                    public boolean isTextSet() {
                        return textSet;
                    }

                    public void setText(String text) {
                        textSet = true;
                        this.text = text;
                    }

                    @Override
                    public List<String> getOptions() {
                        return options;
                    }

                    @Override
                    public boolean isOptionsSet() {
                        return optionsSet;
                    }

                    public void setOptions(List<String> options) {
                        optionsSet = true;
                        this.options = options;
                    }

                    /**
                     * Same rules as the no-unread variant: each field is filled on its own, and a
                     * field set here is never overwritten.
                     */
                    @Override
                    public void mergeFrom(DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchHasUnreadMail mail) {
                        if (!textSet && mail.isTextSet()) {
                            setText(mail.getText());
                        }
                        if (!optionsSet && mail.isOptionsSet()) {
                            setOptions(mail.getOptions());
                        }
                    }
                }
            }
        }

        /**
         * Same shape and merge rules as MassOperationsSearchImpl, with separate interface types.
         * An object of one cannot be merged into the other.
         */
        public static class MassOperationsAnyFolderImpl implements DTOConfiguration.Config.MassOperationsAnyFolder {
            private Boolean enabled = false;
            private boolean enabledSet = false;
            /**
             * Created eagerly because mergeFrom calls actions.mergeFrom with no null check.
             */
            private DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions actions = new AnyFolderActionsImpl();
            private boolean actionsSet = false;

            @Override
            public Boolean getEnabled() {
                return enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return enabledSet;
            }

            public void setEnabled(Boolean enabled) {
                enabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions getActions() {
                return actions;
            }

            @Override
            public boolean isActionsSet() {
                return actionsSet;
            }

            public void setActions(DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions actions) {
                actionsSet = true;
                this.actions = actions;
            }

            /**
             * Fills enabled only when unset here and set there, then always recurses into actions,
             * whatever actionsSet says.
             */
            @Override
            public void mergeFrom(DTOConfiguration.Config.MassOperationsAnyFolder folder) {
                if (!enabledSet && folder.isEnabledSet()) {
                    setEnabled(folder.getEnabled());
                }
                actions.mergeFrom(folder.getActions());
            }

            public static class AnyFolderActionsImpl
                    implements DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions {
                private DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderHasUnreadMail hasUnreadMail = new AnyFolderHasUnreadMailImpl();
                private boolean hasUnreadMailSet = false;
                private DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderNoUnreadMail noUnreadMail = new AnyFolderNoUnreadMailImpl();
                private boolean noUnreadMailSet = false;

                @Override
                public DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderHasUnreadMail getHasUnreadMail() {
                    return hasUnreadMail;
                }

                @Override
                public boolean isHasUnreadMailSet() {
                    return hasUnreadMailSet;
                }

                public void setHasUnreadMail(DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderHasUnreadMail hasUnreadMail) {
                    hasUnreadMailSet = true;
                    this.hasUnreadMail = hasUnreadMail;
                }

                @Override
                public DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderNoUnreadMail getNoUnreadMail() {
                    return noUnreadMail;
                }

                @Override
                public boolean isNoUnreadMailSet() {
                    return noUnreadMailSet;
                }

                public void setNoUnreadMail(DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderNoUnreadMail noUnreadMail) {
                    noUnreadMailSet = true;
                    this.noUnreadMail = noUnreadMail;
                }

                @Override
                public void mergeFrom(DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions actions) {
                    // Both children are merged unconditionally. Neither set flag is read or
                    // changed here.
                    hasUnreadMail.mergeFrom(actions.getHasUnreadMail());
                    noUnreadMail.mergeFrom(actions.getNoUnreadMail());
                }

                public static class AnyFolderNoUnreadMailImpl
                        implements DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderNoUnreadMail {
                    private String text = "just_text";
                    private boolean textSet = false;
                    private List<String> options = Collections.emptyList();
                    private boolean optionsSet = false;

                    @Override
                    public String getText() {
                        return text;
                    }

                    @Override
                    public boolean isTextSet() {
                        return textSet;
                    }

                    public void setText(String text) {
                        textSet = true;
                        this.text = text;
                    }

                    @Override
                    public List<String> getOptions() {
                        return options;
                    }

                    @Override
                    public boolean isOptionsSet() {
                        return optionsSet;
                    }

                    public void setOptions(List<String> options) {
                        optionsSet = true;
                        this.options = options;
                    }

                    /**
                     * Text and options are copied independently, and a null set on the source is
                     * copied as a set null.
                     */
                    @Override
                    public void mergeFrom(DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderNoUnreadMail mail) {
                        if (!textSet && mail.isTextSet()) {
                            setText(mail.getText());
                        }
                        if (!optionsSet && mail.isOptionsSet()) {
                            setOptions(mail.getOptions());
                        }
                    }
                }

                public static class AnyFolderHasUnreadMailImpl
                        implements DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderHasUnreadMail {
                    private String text = "select_all";
                    private boolean textSet = false;
                    private List<String> options = Collections.emptyList();
                    private boolean optionsSet = false;

                    @Override
                    public String getText() {
                        return text;
                    }

                    @Override
                    public boolean isTextSet() {
                        return textSet;
                    }

                    public void setText(String text) {
                        textSet = true;
                        this.text = text;
                    }

                    @Override
                    public List<String> getOptions() {
                        return options;
                    }

                    @Override
                    public boolean isOptionsSet() {
                        return optionsSet;
                    }

                    public void setOptions(List<String> options) {
                        optionsSet = true;
                        this.options = options;
                    }

                    /**
                     * Each field is copied only when unset here and set on the source; a field set
                     * here always wins.
                     */
                    @Override
                    public void mergeFrom(DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderHasUnreadMail mail) {
                        if (!textSet && mail.isTextSet()) {
                            setText(mail.getText());
                        }
                        if (!optionsSet && mail.isOptionsSet()) {
                            setOptions(mail.getOptions());
                        }
                    }
                }
            }
        }

        /**
         * All three fields are boxed types. A setter may store null, which then counts as set and
         * is copied by merges.
         */
        public static class ToMyselfMetaThreadConfigImpl implements DTOConfiguration.Config.ToMyselfMetaThreadConfig {
            private Boolean enabled = false;
            private boolean enabledSet = false;
            /**
             * 1000 and 3 are what the getters return before anything is set. isLimitSet and
             * isDepthSet stay false until a setter or a merge runs, so these defaults never pass
             * to another object through mergeFrom.
             */
            private Integer limit = 1000;
            private boolean limitSet = false;
            private Integer depth = 3;
            private boolean depthSet = false;

            @Override
            public Boolean getEnabled() {
                return enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return enabledSet;
            }

            public void setEnabled(Boolean enabled) {
                enabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public Integer getLimit() {
                return limit;
            }

            @Override
            public boolean isLimitSet() {
                return limitSet;
            }

            public void setLimit(Integer limit) {
                limitSet = true;
                this.limit = limit;
            }

            @Override
            public Integer getDepth() {
                return depth;
            }

            @Override
            public boolean isDepthSet() {
                return depthSet;
            }

            public void setDepth(Integer depth) {
                depthSet = true;
                this.depth = depth;
            }

            /**
             * The three fields are filled independently. A result can hold its own enabled value
             * with the limit and depth of the source.
             */
            @Override
            public void mergeFrom(DTOConfiguration.Config.ToMyselfMetaThreadConfig config) {
                if (!enabledSet && config.isEnabledSet()) {
                    setEnabled(config.getEnabled());
                }
                if (!limitSet && config.isLimitSet()) {
                    setLimit(config.getLimit());
                }
                if (!depthSet && config.isDepthSet()) {
                    setDepth(config.getDepth());
                }
            }
        }

        /**
         * Every field is given a default in the constructor with its flag false, so getters never
         * return null until a setter or merge stores one.
         */
        public static class MetaThreadConfigImpl implements DTOConfiguration.Config.MetaThreadConfig {
            private Boolean enabled;
            private boolean enabledSet;
            private List<Long> threadIds;
            private boolean threadIdsSet;
            private DTOConfiguration.Config.MetaThreadConfig.Status status;
            private boolean statusSet;
            private Boolean groupingEnabled;
            private boolean groupingEnabledSet;
            private Boolean collapsedEnabled;
            private boolean collapsedEnabledSet;
            private Boolean expandedEnabled;
            private boolean expandedEnabledSet;

            public MetaThreadConfigImpl() {
                // One Boolean false is shared by four fields. Boolean is immutable and the setters
                // replace the reference, so the sharing cannot make one field change another.
                Boolean defaultValue = false;
                enabled = defaultValue;
                this.enabledSet = false;
                // Immutable empty list by default; callers must not add to it before setThreadIds
                // runs.
                threadIds = Collections.emptyList();
                threadIdsSet = false;
                // Created here because mergeFrom calls status.mergeFrom with no null check.
                // Passing null to setStatus makes a later merge throw.
                status = new StatusImpl();
                statusSet = false;
                groupingEnabled = defaultValue;
                groupingEnabledSet = false;
                collapsedEnabled = defaultValue;
                collapsedEnabledSet = false;
                expandedEnabled = defaultValue;
                expandedEnabledSet = false;
            }

            @Override
            public Boolean getEnabled() {
                return enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return enabledSet;
            }

            public void setEnabled(Boolean enabled) {
                enabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public List<Long> getThreadIds() {
                return threadIds;
            }

            @Override
            public boolean isThreadIdsSet() {
                return threadIdsSet;
            }

            public void setThreadIds(List<Long> threadIds) {
                threadIdsSet = true;
                this.threadIds = threadIds;
            }

            @Override
            public DTOConfiguration.Config.MetaThreadConfig.Status getStatus() {
                return status;
            }

            @Override
            public boolean isStatusSet() {
                return statusSet;
            }

            /**
             * statusSet becomes true, but mergeFrom does not read it, so a merge still fills unset
             * texts inside the new status.
             */
            public void setStatus(DTOConfiguration.Config.MetaThreadConfig.Status status) {
                statusSet = true;
                this.status = status;
            }

            @Override
            public Boolean getGroupingEnabled() {
                return groupingEnabled;
            }

            @Override
            public boolean isGroupingEnabledSet() {
                return groupingEnabledSet;
            }

            public void setGroupingEnabled(Boolean groupingEnabled) {
                groupingEnabledSet = true;
                this.groupingEnabled = groupingEnabled;
            }

            @Override
            public Boolean getCollapsedEnabled() {
                return collapsedEnabled;
            }

            @Override
            public boolean isCollapsedEnabledSet() {
                return collapsedEnabledSet;
            }

            public void setCollapsedEnabled(Boolean collapsedEnabled) {
                collapsedEnabledSet = true;
                this.collapsedEnabled = collapsedEnabled;
            }

            @Override
            public Boolean getExpandedEnabled() {
                return expandedEnabled;
            }

            @Override
            public boolean isExpandedEnabledSet() {
                return expandedEnabledSet;
            }

            public void setExpandedEnabled(Boolean expandedEnabled) {
                expandedEnabledSet = true;
                this.expandedEnabled = expandedEnabled;
            }

            @Override
            public void mergeFrom(DTOConfiguration.Config.MetaThreadConfig config) {
                if (!enabledSet && config.isEnabledSet()) {
                    setEnabled(config.getEnabled());
                }
                // The list is taken by reference, so after the merge both objects hold the same
                // list and a change through either one shows in both.
                if (!threadIdsSet && config.isThreadIdsSet()) {
                    setThreadIds(config.getThreadIds());
                }
                // status is always merged into recursively, not guarded by statusSet. Its four
                // texts can therefore combine from both objects one by one, and statusSet is left
                // as it was.
                status.mergeFrom(config.getStatus());
                if (!groupingEnabledSet && config.isGroupingEnabledSet()) {
                    setGroupingEnabled(config.getGroupingEnabled());
                }
                if (!collapsedEnabledSet && config.isCollapsedEnabledSet()) {
                    setCollapsedEnabled(config.getCollapsedEnabled());
                }
                if (!expandedEnabledSet && config.isExpandedEnabledSet()) {
                    setExpandedEnabled(config.getExpandedEnabled());
                }
            }

            /**
             * Each text counts as unset until its setter runs, whatever its default holds. Only
             * set texts travel through mergeFrom.
             */
            public static class StatusImpl implements DTOConfiguration.Config.MetaThreadConfig.Status {
                private String enabledText = "";
                private boolean enabledTextSet = false;
                private String disabledText = "";
                private boolean disabledTextSet = false;
                private String forcedText = "";
                private boolean forcedTextSet = false;
                private String forceDisabledText = "force_disabled";
                private boolean forceDisabledTextSet = false;

                @Override
                public String getEnabledText() {
                    return enabledText;
                }

                @Override
                public boolean isEnabledTextSet() {
                    return enabledTextSet;
                }

                public void setEnabledText(String enabledText) {
                    enabledTextSet = true;
                    this.enabledText = enabledText;
                }

                @Override
                public String getDisabledText() {
                    return disabledText;
                }

                @Override
                public boolean isDisabledTextSet() {
                    return disabledTextSet;
                }

                public void setDisabledText(String disabledText) {
                    disabledTextSet = true;
                    this.disabledText = disabledText;
                }

                @Override
                public String getForcedText() {
                    return forcedText;
                }

                @Override
                public boolean isForcedTextSet() {
                    return forcedTextSet;
                }

                public void setForcedText(String forcedText) {
                    forcedTextSet = true;
                    this.forcedText = forcedText;
                }

                @Override
                public String getForceDisabledText() {
                    return forceDisabledText;
                }

                @Override
                public boolean isForceDisabledTextSet() {
                    return forceDisabledTextSet;
                }

                public void setForceDisabledText(String forceDisabledText) {
                    forceDisabledTextSet = true;
                    this.forceDisabledText = forceDisabledText;
                }

                /**
                 * The four texts are filled one by one, so the result can mix texts from this
                 * object and the source.
                 */
                @Override
                public void mergeFrom(DTOConfiguration.Config.MetaThreadConfig.Status status) {
                    if (!enabledTextSet && status.isEnabledTextSet()) {
                        setEnabledText(status.getEnabledText());
                    }
                    if (!disabledTextSet && status.isDisabledTextSet()) {
                        setDisabledText(status.getDisabledText());
                    }
                    if (!forcedTextSet && status.isForcedTextSet()) {
                        setForcedText(status.getForcedText());
                    }
                    if (!forceDisabledTextSet && status.isForceDisabledTextSet()) {
                        setForceDisabledText(status.getForceDisabledText());
                    }
                }
            }
        }

        /**
         * Both values start false and unset. Each is filled separately by mergeFrom.
         */
        public static class OAuthButtonConfigImpl implements DTOConfiguration.Config.OAuthButtonConfig {
            private Boolean enabled;
            private boolean enabledSet;
            private Boolean visible;
            private boolean visibleSet;

            public OAuthButtonConfigImpl() {
                // The chained assignment sets enabled to false and keeps that value in
                // defaultValue, so visible also starts false. Both flags stay false, so a merge
                // can still replace both values.
                Boolean defaultValue = enabled = false;
                this.enabledSet = false;
                visible = defaultValue;
                visibleSet = false;
            }

            @Override
            public Boolean getEnabled() {
                return enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return enabledSet;
            }

            public void setEnabled(Boolean enabled) {
                enabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public Boolean getVisible() {
                return visible;
            }

            @Override
            public boolean isVisibleSet() {
                return visibleSet;
            }

            public void setVisible(Boolean visible) {
                visibleSet = true;
                this.visible = visible;
            }

            /**
             * enabled and visible are independent. A source that set only visible leaves enabled
             * unset here.
             */
            @Override
            public void mergeFrom(DTOConfiguration.Config.OAuthButtonConfig config) {
                if (!enabledSet && config.isEnabledSet()) {
                    setEnabled(config.getEnabled());
                }
                if (!visibleSet && config.isVisibleSet()) {
                    setVisible(config.getVisible());
                }
            }
        }

        /**
         * All defaults come from the constructor and are marked unset, so any source with a field
         * set replaces that default on merge.
         */
        public static class AmpConfigImpl implements DTOConfiguration.Config.AmpConfig {
            private Boolean enabled;
            private boolean enabledSet;
            private String viewerUrl;
            private boolean viewerUrlSet;
            private String libraryPath;
            private boolean libraryPathSet;
            private String proxyUrl;
            private boolean proxyUrlSet;
            private Boolean preferred;
            private boolean preferredSet;
            private Integer timeout;
            private boolean timeoutSet;
            private String viewerName;
            private boolean viewerNameSet;

            public AmpConfigImpl() {
                // Same chained assignment: enabled and preferred both start false. Every default
                // set below stays marked unset, so a merge from an object that set any of them
                // replaces it.
                Boolean defaultValue = enabled = false;
                this.enabledSet = false;
                viewerUrl = "https://iframe.static.example/pkgs/amp.viewer/2.3.1/iframe.html";
                viewerUrlSet = false;
                libraryPath = "amp-lib/";
                libraryPathSet = false;
                proxyUrl = "https://amproxy.static.example/";
                proxyUrlSet = false;
                preferred = defaultValue;
                preferredSet = false;
                // 5000 is what getTimeout returns before any setter runs. Because timeoutSet stays
                // false, a merge source with its timeout set overwrites it.
                timeout = 5000;
                timeoutSet = false;
                viewerName = "AmpViewer";
                viewerNameSet = false;
            }

            @Override
            public Boolean getEnabled() {
                return enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return enabledSet;
            }

            public void setEnabled(Boolean enabled) {
                enabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public String getViewerUrl() {
                return viewerUrl;
            }

            @Override
            public boolean isViewerUrlSet() {
                return viewerUrlSet;
            }

            public void setViewerUrl(String viewerUrl) {
                viewerUrlSet = true;
                this.viewerUrl = viewerUrl;
            }

            @Override
            public String getLibraryPath() {
                return libraryPath;
            }

            @Override
            public boolean isLibraryPathSet() {
                return libraryPathSet;
            }

            public void setLibraryPath(String libraryPath) {
                libraryPathSet = true;
                this.libraryPath = libraryPath;
            }

            @Override
            public String getProxyUrl() {
                return proxyUrl;
            }

            @Override
            public boolean isProxyUrlSet() {
                return proxyUrlSet;
            }

            public void setProxyUrl(String proxyUrl) {
                proxyUrlSet = true;
                this.proxyUrl = proxyUrl;
            }

            @Override
            public Boolean getPreferred() {
                return preferred;
            }

            @Override
            public boolean isPreferredSet() {
                return preferredSet;
            }

            public void setPreferred(Boolean preferred) {
                preferredSet = true;
                this.preferred = preferred;
            }

            @Override
            public Integer getTimeout() {
                return timeout;
            }

            @Override
            public boolean isTimeoutSet() {
                return timeoutSet;
            }

            public void setTimeout(Integer timeout) {
                timeoutSet = true;
                this.timeout = timeout;
            }

            @Override
            public String getViewerName() {
                return viewerName;
            }

            @Override
            public boolean isViewerNameSet() {
                return viewerNameSet;
            }

            public void setViewerName(String viewerName) {
                viewerNameSet = true;
                this.viewerName = viewerName;
            }

            /**
             * The seven fields are filled independently, so viewer and proxy addresses can come
             * from different sources. A field set here, even to null, is never replaced.
             */
            @Override
            public void mergeFrom(DTOConfiguration.Config.AmpConfig config) {
                if (!enabledSet && config.isEnabledSet()) {
                    setEnabled(config.getEnabled());
                }
                if (!viewerUrlSet && config.isViewerUrlSet()) {
                    setViewerUrl(config.getViewerUrl());
                }
                if (!libraryPathSet && config.isLibraryPathSet()) {
                    setLibraryPath(config.getLibraryPath());
                }
                if (!proxyUrlSet && config.isProxyUrlSet()) {
                    setProxyUrl(config.getProxyUrl());
                }
                if (!preferredSet && config.isPreferredSet()) {
                    setPreferred(config.getPreferred());
                }
                if (!timeoutSet && config.isTimeoutSet()) {
                    setTimeout(config.getTimeout());
                }
                if (!viewerNameSet && config.isViewerNameSet()) {
                    setViewerName(config.getViewerName());
                }
            }
        }

        /**
         * All four texts start unset. A merge fills each one separately, so a title from one
         * source can pair with a body from another.
         */
        public static class LicenseAgreementImpl implements DTOConfiguration.Config.LicenseAgreement {
            private String title = "";
            private boolean titleSet = false;
            private String body = "";
            private boolean bodySet = false;
            private String acceptText = "";
            private boolean acceptTextSet = false;
            private String declineText = "";
            private boolean declineTextSet = false;

            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public boolean isTitleSet() {
                return titleSet;
            }

            public void setTitle(String title) {
                titleSet = true;
                this.title = title;
            }

            @Override
            public String getBody() {
                return body;
            }

            @Override
            public boolean isBodySet() {
                return bodySet;
            }

            public void setBody(String body) {
                bodySet = true;
                this.body = body;
            }

            @Override
            public String getAcceptText() {
                return acceptText;
            }

            @Override
            public boolean isAcceptTextSet() {
                return acceptTextSet;
            }

            public void setAcceptText(String acceptText) {
                acceptTextSet = true;
                this.acceptText = acceptText;
            }

            @Override
            public String getDeclineText() {
                return declineText;
            }

            @Override
            public boolean isDeclineTextSet() {
                return declineTextSet;
            }

            public void setDeclineText(String declineText) {
                declineTextSet = true;
                this.declineText = declineText;
            }

            /**
             * Fields already set here win. A source field set to null is copied as a set null.
             */
            @Override
            public void mergeFrom(DTOConfiguration.Config.LicenseAgreement agreement) {
                if (!titleSet && agreement.isTitleSet()) {
                    setTitle(agreement.getTitle());
                }
                if (!bodySet && agreement.isBodySet()) {
                    setBody(agreement.getBody());
                }
                if (!acceptTextSet && agreement.isAcceptTextSet()) {
                    setAcceptText(agreement.getAcceptText());
                }
                if (!declineTextSet && agreement.isDeclineTextSet()) {
                    setDeclineText(agreement.getDeclineText());
                }
            }
        }
    }
}
