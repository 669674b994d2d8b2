package ru.pelraro.mailapp;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Each value field is paired with a flag that records whether its setter has been called.
public class DTOConfigurationImpl implements DTOConfiguration {
    private String serverUrl = null;
    private boolean accessTokenSet = false;
    /**
     * extras starts as a mutable HashMap, unlike the immutable empty-list defaults in the nested
     * classes. config starts as a fresh ConfigImpl, so both fields are non-null on a new instance.
     */
    private Map<String, String> extras = new HashMap<>();
    private boolean extrasSet = false;
    private String locale = null;
    private boolean regionSet = false;
    private String locale2 = null;
    private boolean localeSet = false;
    private Config config = new ConfigImpl();
    private boolean configSet = false;

    public static class ConfigImpl implements Config {

        private Boolean promoEnabled;
        private boolean prebidEnabledSet;
        private List<String> tags;
        private boolean tagsSet;
        private Prebid prebid;
        private boolean prebidSet;

        private Long timeout;
        private boolean timeoutSet;
        /**
         * accountSettings is the only ConfigImpl value field given a default, the immutable
         * Collections.emptyList(). The other object fields start as null and every flag starts as
         * false.
         */
        private List<AccountSettings> accountSettings = Collections.emptyList();
        private boolean accountSettingsSet;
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

        private DarkTheme darkTheme;
        private boolean darkThemeSet;

        private Config.OrderStatus orderStatus;
        private boolean orderStatusSet;

        private Boolean accountSettingsList;
        private boolean optionASet;

        private Config.RestoreAuthFlowConfig restoreAuthFlow;
        private boolean restoreAuthFlowSet;

        private Boolean closeOnBack;
        private boolean closeOnBackSet;

        private boolean mailsListPaymentPlatesSet;

        /**
         * Promo holds two lists: rules built from the CommonRules* classes below and plates built
         * from PromoPlateImpl. A plate's own rules use the separate RulesBase family declared
         * inside PromoPlateImpl.
         */
        public static class PromoImpl implements Promo {
            /**
             * Both lists start as the shared immutable Collections.emptyList(). Adding to what
             * getRules() or getPlates() returns before a setter has replaced it throws
             * UnsupportedOperationException.
             */
            private List<CommonRulesBase> rules = Collections.emptyList();
            private boolean rulesChanged = false;
            private List<PromoPlate> plates = Collections.emptyList();
            private boolean platesChanged = false;
            public static class CommonRulesConditionImpl implements DTOConfiguration.Config.Promo.CommonRulesCondition {
                private List<CommonRulesConditions> conditions = Collections.emptyList();
                private boolean conditionsSet = false;
                /**
                 * field, operator and value are kept as raw strings. Nothing in this class checks
                 * that operator is recognised or that value fits field.
                 */
                public static class CommonRulesConditionsImpl implements CommonRulesConditions {
                    private String field;
                    private boolean fieldSet = false;
                    private String operator;
                    private boolean operatorSet = false;
                    private String value;
                    private boolean valueSet = false;

                    @Override
                    public String getField() {
                        return field;
                    }

                    /**
                     * Every setter in this file follows one order: mark the flag, then store the
                     * value. Passing null still sets fieldSet, so only the flag tells an explicit
                     * null apart from a field that was never assigned; the getter returns null in
                     * both cases.
                     */
                    public void setField(String field) {
                        this.fieldSet = true;
                        this.field = field;
                    }

                    @Override
                    public String getOperator() {
                        return operator;
                    }

                    public void setOperator(String operator) {
                        this.operatorSet = true;
                        this.operator = operator;
                    }

                    @Override
                    public String getValue() {
                        return value;
                    }

                    public void setValue(String value) {
                        this.valueSet = true;
                        this.value = value;
                    }
                }

                @Override
                public List<CommonRulesConditions> getConditions() {
                    return conditions;
                }

                /**
                 * Stores the caller's list reference itself, with no copy. Later changes the
                 * caller makes to that list show through getConditions(). Passing null leaves
                 * getConditions() returning null with conditionsSet true.
                 */
                public void setConditions(List<CommonRulesConditions> conditions) {
                    this.conditionsSet = true;
                    this.conditions = conditions;
                }

                @Override
                public <T> T accept(CommonRulesBase.Visitor<T> visitor) {
                    return visitor.visit(this);
                }
            }

            public static class CommonRulesExpressionImpl implements DTOConfiguration.Config.Promo.CommonRulesExpression {
                /**
                 * The expression is stored as given and is not parsed or evaluated here, so a
                 * malformed string is accepted.
                 */
                private String expression;
                private boolean expressionSet = false;

                @Override
                public String getExpression() {
                    return expression;
                }

                public void setExpression(String expression) {
                    this.expressionSet = true;
                    this.expression = expression;
                }

                @Override
                public <T> T accept(CommonRulesBase.Visitor<T> visitor) {
                    return visitor.visit(this);
                }
            }

            public static class CommonRulesDaySequenceImpl implements DTOConfiguration.Config.Promo.CommonRulesDaySequence {
                /**
                 * days starts as null, not as an empty list. Code iterating getDays() needs a null
                 * check when setDays was never called. startDay and endDay also start as null.
                 */
                private List<Integer> days;
                private boolean daysSet = false;
                private Integer startDay;
                private boolean startDaySet = false;
                private Integer endDay;
                private boolean endDaySet = false;

                @Override
                public List<Integer> getDays() {
                    return days;
                }

                public void setDays(List<Integer> days) {
                    this.daysSet = true;
                    this.days = days;
                }

                @Override
                public Integer getStartDay() {
                    return startDay;
                }

                public void setStartDay(Integer startDay) {
                    this.startDaySet = true;
                    this.startDay = startDay;
                }

                @Override
                public Integer getEndDay() {
                    return endDay;
                }

                public void setEndDay(Integer endDay) {
                    this.endDaySet = true;
                    this.endDay = endDay;
                }

                @Override
                public <T> T accept(CommonRulesBase.Visitor<T> visitor) {
                    return visitor.visit(this);
                }
            }

            /**
             * startDate and endDate are raw strings. Nothing in this class parses or orders them,
             * so an end before the start is stored as given.
             */
            public static class CommonRulesCalendarRangeImpl implements DTOConfiguration.Config.Promo.CommonRulesCalendarRange {
                private String startDate;
                private boolean startDateSet = false;
                private String endDate;
                private boolean endDateSet = false;

                @Override
                public String getStartDate() {
                    return startDate;
                }

                public void setStartDate(String startDate) {
                    this.startDateSet = true;
                    this.startDate = startDate;
                }

                @Override
                public String getEndDate() {
                    return endDate;
                }

                public void setEndDate(String endDate) {
                    this.endDateSet = true;
                    this.endDate = endDate;
                }

                @Override
                public <T> T accept(CommonRulesBase.Visitor<T> visitor) {
                    return visitor.visit(this);
                }
            }

            public static class CommonRulesCounterImpl implements DTOConfiguration.Config.Promo.CommonRulesCounter {
                private String counterName;
                private boolean counterNameSet = false;
                private String counterType;
                private boolean counterTypeSet = false;
                /**
                 * With neither setter called, the bounds span 0 to Integer.MAX_VALUE. A counter
                 * given only setMaxValue(5) reads back 0..5, and one given only setMinValue(3)
                 * reads back 3..Integer.MAX_VALUE. setMinValue(null) replaces the 0 with null
                 * while still marking the bound set, and unboxing that result into an int throws
                 * NullPointerException.
                 */
                private Integer minValue = 0;
                private boolean minValueSet = false;
                private Integer maxValue = Integer.MAX_VALUE;
                private boolean maxValueSet = false;

                @Override
                public String getCounterName() {
                    return counterName;
                }

                public void setCounterName(String counterName) {
                    this.counterNameSet = true;
                    this.counterName = counterName;
                }

                @Override
                public String getCounterType() {
                    return counterType;
                }

                public void setCounterType(String counterType) {
                    this.counterTypeSet = true;
                    this.counterType = counterType;
                }

                @Override
                public Integer getMinValue() {
                    return minValue;
                }

                public void setMinValue(Integer minValue) {
                    this.minValueSet = true;
                    this.minValue = minValue;
                }

                @Override
                public Integer getMaxValue() {
                    return maxValue;
                }

                public void setMaxValue(Integer maxValue) {
                    this.maxValueSet = true;
                    this.maxValue = maxValue;
                }

                @Override
                public <T> T accept(CommonRulesBase.Visitor<T> visitor) {
                    return visitor.visit(this);
                }
            }

            /**
             * Each plate keeps its own rule list and statistics list. Plates share nothing with
             * each other except the immutable empty-list default instance.
             */
            public static class PromoPlateImpl implements PromoPlate {
                private String plateId;
                private boolean plateIdSet = false;
                private String title = "";
                private boolean titleSet = false;
                private String description = "";
                private boolean descriptionSet = false;
                /**
                 * rules and statistics start as the immutable Collections.emptyList(). Their
                 * setters store the given list reference without copying it.
                 */
                private List<RulesBase> rules = Collections.emptyList();
                private boolean rulesSet = false;
                /**
                 * displayMode starts as "auto", and title, description, imageUrl and tag start as
                 * empty strings. Their getters return non-null values until a setter passes null.
                 * backgroundColor, iconUrl, subtitle, footer, legalText and the three buttons
                 * start as null.
                 */
                private String displayMode = "auto";
                private boolean displayModeSet = false;
                private String imageUrl = "";
                private boolean imageUrlSet = false;
                private String backgroundColor = null;
                private boolean backgroundColorSet = false;
                private String iconUrl = null;
                private boolean iconUrlSet = false;
                private String tag = "";
                private boolean tagSet = false;
                private String subtitle = null;
                private boolean subtitleSet = false;
                private String footer = null;
                private boolean footerSet = false;
                private String legalText = null;
                private boolean legalTextSet = false;
                private PrimaryPlateButton primaryButton = null;
                private boolean primaryButtonSet = false;
                private SecondaryPlateButton secondaryButton = null;
                private boolean secondaryButtonSet = false;
                private CloseButton closeButton = null;
                private boolean closeButtonSet = false;
                private List<Statistics> statistics = Collections.emptyList();
                private boolean statisticsSet = false;
                public static class RulesCounterImpl implements DTOConfiguration.Config.Promo.PromoPlate.RulesCounter {
                    private String counterName;
                    private boolean counterNameSet = false;
                    private String counterType;
                    private boolean counterTypeSet = false;
                    /**
                     * Same defaults as CommonRulesCounterImpl: 0 and Integer.MAX_VALUE while
                     * unset. A null passed to either setter replaces the default, so code that
                     * unboxes getMinValue() or getMaxValue() needs a null check once a setter has
                     * run.
                     */
                    private Integer minValue = 0;
                    private boolean minValueSet = false;
                    private Integer maxValue = Integer.MAX_VALUE;
                    private boolean maxValueSet = false;

                    @Override
                    public String getCounterName() {
                        return counterName;
                    }

                    public void setCounterName(String counterName) {
                        this.counterNameSet = true;
                        this.counterName = counterName;
                    }

                    @Override
                    public String getCounterType() {
                        return counterType;
                    }

                    public void setCounterType(String counterType) {
                        this.counterTypeSet = true;
                        this.counterType = counterType;
                    }

                    @Override
                    public Integer getMinValue() {
                        return minValue;
                    }

                    public void setMinValue(Integer minValue) {
                        this.minValueSet = true;
                        this.minValue = minValue;
                    }

                    @Override
                    public Integer getMaxValue() {
                        return maxValue;
                    }

                    public void setMaxValue(Integer maxValue) {
                        this.maxValueSet = true;
                        this.maxValue = maxValue;
                    }

                    @Override
                    public <T> T accept(RulesBase.Visitor<T> visitor) {
                        // The plate-level rules take a RulesBase.Visitor, a separate type from the
                        // CommonRulesBase.Visitor used by the Promo-level rule classes. A visitor
                        // written for one family cannot be passed to the other.
                        return visitor.visit(this);
                    }
                }

                public static class RulesHelperImpl implements DTOConfiguration.Config.Promo.PromoPlate.RulesHelper {
                    /**
                     * Unlike the counter rules, these bounds and the step start as null. All three
                     * getters return null until their setters run, so unboxing them on a fresh
                     * instance throws NullPointerException.
                     */
                    private Integer minValue;
                    private boolean minValueSet = false;
                    private Integer maxValue;
                    private boolean maxValueSet = false;
                    private Integer stepValue;
                    private boolean stepValueSet = false;

                    @Override
                    public Integer getMinValue() {
                        return minValue;
                    }

                    public void setMinValue(Integer minValue) {
                        this.minValueSet = true;
                        this.minValue = minValue;
                    }

                    @Override
                    public Integer getMaxValue() {
                        return maxValue;
                    }

                    public void setMaxValue(Integer maxValue) {
                        this.maxValueSet = true;
                        this.maxValue = maxValue;
                    }

                    @Override
                    public Integer getStepValue() {
                        return stepValue;
                    }

                    public void setStepValue(Integer stepValue) {
                        this.stepValueSet = true;
                        this.stepValue = stepValue;
                    }

                    @Override
                    public <T> T accept(RulesBase.Visitor<T> visitor) {
                        return visitor.visit(this);
                    }
                }

                public static class RulesConditionImpl implements DTOConfiguration.Config.Promo.PromoPlate.RulesCondition {
                    private List<RulesConditions> conditions = Collections.emptyList();
                    private boolean conditionsSet = false;
                    /**
                     * As with the Promo-level conditions, field, operator and value are stored
                     * unchecked as raw strings.
                     */
                    public static class RulesConditionsImpl implements RulesConditions {
                        private String field;
                        private boolean fieldSet = false;
                        private String operator;
                        private boolean operatorSet = false;
                        private String value;
                        private boolean valueSet = false;

                        @Override
                        public String getField() {
                            return field;
                        }

                        public void setField(String field) {
                            this.fieldSet = true;
                            this.field = field;
                        }

                        @Override
                        public String getOperator() {
                            return operator;
                        }

                        public void setOperator(String operator) {
                            this.operatorSet = true;
                            this.operator = operator;
                        }

                        @Override
                        public String getValue() {
                            return value;
                        }

                        public void setValue(String value) {
                            this.valueSet = true;
                            this.value = value;
                        }
                    }

                    @Override
                    public List<RulesConditions> getConditions() {
                        return conditions;
                    }

                    /**
                     * Keeps the caller's list reference as is, with no copy. A null argument makes
                     * getConditions() return null instead of the empty-list default.
                     */
                    public void setConditions(List<RulesConditions> conditions) {
                        this.conditionsSet = true;
                        this.conditions = conditions;
                    }

                    @Override
                    public <T> T accept(RulesBase.Visitor<T> visitor) {
                        return visitor.visit(this);
                    }
                }

                public static class RulesExpressionImpl implements DTOConfiguration.Config.Promo.PromoPlate.RulesExpression {
                    private String expression;
                    private boolean expressionSet = false;

                    @Override
                    public String getExpression() {
                        return expression;
                    }

                    public void setExpression(String expression) {
                        this.expressionSet = true;
                        this.expression = expression;
                    }

                    @Override
                    public <T> T accept(RulesBase.Visitor<T> visitor) {
                        return visitor.visit(this);
                    }
                }

                public static class RulesDaySequenceImpl implements DTOConfiguration.Config.Promo.PromoPlate.RulesDaySequence {
                    /**
                     * As in CommonRulesDaySequenceImpl, days, startDay and endDay all start as
                     * null. getDays() on a fresh instance returns null rather than an empty list.
                     */
                    private List<Integer> days;
                    private boolean daysSet = false;
                    private Integer startDay;
                    private boolean startDaySet = false;
                    private Integer endDay;
                    private boolean endDaySet = false;

                    @Override
                    public List<Integer> getDays() {
                        return days;
                    }

                    public void setDays(List<Integer> days) {
                        this.daysSet = true;
                        this.days = days;
                    }

                    @Override
                    public Integer getStartDay() {
                        return startDay;
                    }

                    public void setStartDay(Integer startDay) {
                        this.startDaySet = true;
                        this.startDay = startDay;
                    }

                    @Override
                    public Integer getEndDay() {
                        return endDay;
                    }

                    public void setEndDay(Integer endDay) {
                        this.endDaySet = true;
                        this.endDay = endDay;
                    }

                    @Override
                    public <T> T accept(RulesBase.Visitor<T> visitor) {
                        return visitor.visit(this);
                    }
                }

                /**
                 * These dates are stored as plain strings, with no parsing or range check, exactly
                 * like CommonRulesCalendarRangeImpl.
                 */
                public static class RulesCalendarRangeImpl implements DTOConfiguration.Config.Promo.PromoPlate.RulesCalendarRange {
                    private String startDate;
                    private boolean startDateSet = false;
                    private String endDate;
                    private boolean endDateSet = false;

                    @Override
                    public String getStartDate() {
                        return startDate;
                    }

                    public void setStartDate(String startDate) {
                        this.startDateSet = true;
                        this.startDate = startDate;
                    }

                    @Override
                    public String getEndDate() {
                        return endDate;
                    }

                    public void setEndDate(String endDate) {
                        this.endDateSet = true;
                        this.endDate = endDate;
                    }

                    @Override
                    public <T> T accept(RulesBase.Visitor<T> visitor) {
                        return visitor.visit(this);
                    }
                }

                @Override
                public String getPlateId() {
                    return plateId;
                }

                public void setPlateId(String plateId) {
                    this.plateIdSet = true;
                    this.plateId = plateId;
                }

                @Override
                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.titleSet = true;
                    this.title = title;
                }

                @Override
                public String getDescription() {
                    return description;
                }

                public void setDescription(String description) {
                    this.descriptionSet = true;
                    this.description = description;
                }

                @Override
                public List<RulesBase> getRules() {
                    return rules;
                }

                public void setRules(List<RulesBase> rules) {
                    this.rulesSet = true;
                    this.rules = rules;
                }

                @Override
                public String getDisplayMode() {
                    return displayMode;
                }

                public void setDisplayMode(String displayMode) {
                    this.displayModeSet = true;
                    this.displayMode = displayMode;
                }

                @Override
                public String getImageUrl() {
                    return imageUrl;
                }

                public void setImageUrl(String imageUrl) {
                    this.imageUrlSet = true;
                    this.imageUrl = imageUrl;
                }

                /**
                 * getBackgroundUrl and setBackgroundUrl read and write the backgroundColor field
                 * under the BackgroundUrl name. A value passed to the setter comes back only from
                 * getBackgroundUrl(). It starts as null, unlike the empty-string defaults of
                 * title, description, imageUrl and tag.
                 */
                @Override
                public String getBackgroundUrl() {
                    return backgroundColor;
                }

                public void setBackgroundUrl(String backgroundColor) {
                    this.backgroundColorSet = true;
                    this.backgroundColor = backgroundColor;
                }

                @Override
                public String getIconUrl() {
                    return iconUrl;
                }

                public void setIconUrl(String iconUrl) {
                    this.iconUrlSet = true;
                    this.iconUrl = iconUrl;
                }

                @Override
                public String getTag() {
                    return tag;
                }

                public void setTag(String tag) {
                    this.tagSet = true;
                    this.tag = tag;
                }

                @Override
                public String getSubtitle() {
                    return subtitle;
                }

                public void setSubtitle(String subtitle) {
                    this.subtitleSet = true;
                    this.subtitle = subtitle;
                }

                @Override
                public String getFooter() {
                    return footer;
                }

                public void setFooter(String footer) {
                    this.footerSet = true;
                    this.footer = footer;
                }

                @Override
                public String getLegalText() {
                    return legalText;
                }

                public void setLegalText(String legalText) {
                    this.legalTextSet = true;
                    this.legalText = legalText;
                }

                @Override
                public PrimaryPlateButton getPrimaryButton() {
                    return primaryButton;
                }

                public void setPrimaryButton(PrimaryPlateButton primaryButton) {
                    primaryButtonSet = true;
                    this.primaryButton = primaryButton;
                }

                @Override
                public SecondaryPlateButton getSecondaryButton() {
                    return secondaryButton;
                }

                public void setSecondaryButton(SecondaryPlateButton secondaryButton) {
                    this.secondaryButtonSet = true;
                    this.secondaryButton = secondaryButton;
                }

                @Override
                public CloseButton getCloseButton() {
                    return closeButton;
                }

                public void setCloseButton(CloseButton closeButton) {
                    closeButtonSet = true;
                    this.closeButton = closeButton;
                }

                @Override
                public List<Statistics> getStatistics() {
                    return statistics;
                }

                public void setStatistics(List<Statistics> statistics) {
                    statisticsSet = true;
                    this.statistics = statistics;
                }

                /**
                 * name and value start as null and are stored unchecked. Duplicate names in the
                 * statistics list are kept as separate entries.
                 */
                public static class StatisticsImpl implements Statistics {
                    private String name;
                    private boolean nameSet = false;
                    private String value;
                    private boolean valueSet = false;

                    @Override
                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.nameSet = true;
                        this.name = name;
                    }

                    @Override
                    public String getValue() {
                        return value;
                    }

                    public void setValue(String value) {
                        this.valueSet = true;
                        this.value = value;
                    }
                }

                /**
                 * One CloseButtonImpl holds one ClosePayload, and that payload may carry a plain
                 * url, a ClosePlateButtonLink and a ClosePlateButtonIntent.
                 */
                public static class CloseButtonImpl implements CloseButton {
                    public static class ClosePayloadImpl implements ClosePayload {
                        public static class ClosePlateButtonLinkImpl implements ClosePlateButtonLink {
                            private String url = null;
                            private boolean urlSet = false;
                            /**
                             * closeOnOpen starts as Boolean.FALSE rather than null. Unboxing
                             * getCloseOnOpen() does not throw until setCloseOnOpen(null) is
                             * called.
                             */
                            private Boolean closeOnOpen = false;
                            private boolean closeOnOpenSet = false;

                            @Override
                            public String getUrl() {
                                return url;
                            }

                            public void setUrl(String url) {
                                this.urlSet = true;
                                this.url = url;
                            }

                            @Override
                            public Boolean getCloseOnOpen() {
                                return closeOnOpen;
                            }

                            public void setCloseOnOpen(Boolean closeOnOpen) {
                                this.closeOnOpenSet = true;
                                this.closeOnOpen = closeOnOpen;
                            }
                        }

                        public static class ClosePlateButtonIntentImpl implements ClosePlateButtonIntent {
                            /**
                             * action has no default and stays null until setAction runs. target,
                             * url, title, subtitle and packageName start as empty strings, and
                             * extras starts as an immutable empty list.
                             */
                            private String action;
                            private boolean actionSet = false;
                            private String target = "";
                            private boolean targetSet = false;
                            private String url = "";
                            /**
                             * This url's flag is urlSetIntent, and setUrl below is its only
                             * writer.
                             */
                            private boolean urlSetIntent = false;
                            private String title = "";
                            private boolean titleSet = false;
                            private String subtitle = "";
                            private boolean subtitleSet = false;
                            private String packageName = "";
                            private boolean packageNameSet = false;
                            /**
                             * Each list element is its own map. Because the default list is
                             * immutable, new maps can only be added after setExtras has stored a
                             * list the caller can modify.
                             */
                            private List<Map<String, String>> extras = Collections.emptyList();
                            private boolean extrasSet = false;

                            @Override
                            public String getAction() {
                                return action;
                            }

                            public void setAction(String action) {
                                this.actionSet = true;
                                this.action = action;
                            }

                            @Override
                            public String getTarget() {
                                return target;
                            }

                            public void setTarget(String target) {
                                this.targetSet = true;
                                this.target = target;
                            }

                            @Override
                            public String getUrl() {
                                return url;
                            }

                            public void setUrl(String url) {
                                this.urlSetIntent = true;
                                this.url = url;
                            }

                            @Override
                            public String getTitle() {
                                return title;
                            }

                            public void setTitle(String title) {
                                this.titleSet = true;
                                this.title = title;
                            }

                            @Override
                            public String getSubtitle() {
                                return subtitle;
                            }

                            public void setSubtitle(String subtitle) {
                                this.subtitleSet = true;
                                this.subtitle = subtitle;
                            }

                            @Override
                            public String getPackageName() {
                                return packageName;
                            }

                            public void setPackageName(String packageName) {
                                this.packageNameSet = true;
                                this.packageName = packageName;
                            }

                            @Override
                            public List<Map<String, String>> getExtras() {
                                return extras;
                            }

                            public void setExtras(List<Map<String, String>> extras) {
                                this.extrasSet = true;
                                this.extras = extras;
                            }
                        }

                        /**
                         * url, link and intent all start as null. A payload built without setters
                         * returns null from every getter, and nothing in this class requires
                         * exactly one of the three to be set.
                         */
                        private String url = null;
                        private boolean urlSet = false;
                        private ClosePlateButtonLink link = null;
                        private boolean linkSet = false;
                        private ClosePlateButtonIntent intent = null;
                        private boolean intentSet = false;

                        @Override
                        public String getUrl() {
                            return url;
                        }

                        public void setUrl(String url) {
                            this.urlSet = true;
                            this.url = url;
                        }

                        @Override
                        public ClosePlateButtonLink getLink() {
                            return link;
                        }

                        public void setLink(ClosePlateButtonLink link) {
                            this.linkSet = true;
                            this.link = link;
                        }

                        @Override
                        public ClosePlateButtonIntent getIntent() {
                            return intent;
                        }

                        public void setIntent(ClosePlateButtonIntent intent) {
                            this.intentSet = true;
                            this.intent = intent;
                        }
                    }

                    /**
                     * payload starts as null, so getPayload() on a new close button returns null
                     * until setPayload runs.
                     */
                    private ClosePayload payload = null;
                    private boolean payloadSet = false;

                    @Override
                    public ClosePayload getPayload() {
                        return payload;
                    }

                    public void setPayload(ClosePayload payload) {
                        this.payloadSet = true;
                        this.payload = payload;
                    }
                }
            }
        }
    }
}
