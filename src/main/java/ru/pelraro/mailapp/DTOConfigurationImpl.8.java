package ru.pelraro.mailapp;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

// Configuration holders: every value has a flag telling whether it was set explicitly.
// Merging copies from the source only the values that are set there and not set here.
public class DTOConfigurationImpl implements DTOConfiguration {

    private String serverUrl = null;

    private boolean accessTokenSet = false;
    private Map<String, String> extras = new HashMap<>();
    private boolean extrasSet = false;
    private String locale = null;
    private boolean regionSet = false;
    private String locale2 = null;
    private Config config = new ConfigImpl();

    /**
     * Holds one section holder per feature area. Each nested class keeps its own defaults next to
     * a per-field "set" flag, and each has a mergeFrom that follows the rule in the comment at the
     * top of this file.
     */
    public static class ConfigImpl implements Config {

        /**
         * Starts as the immutable Collections.emptyList(), so adding to it directly throws
         * UnsupportedOperationException. Replace the whole list instead of adding to it.
         */
        private java.util.List<AccountSettings> accountSettings = Collections.emptyList();
        private boolean accountSettingsSet = false;
        private java.util.List<String> tags;
        private boolean tagsSet;
        private Prebid prebid;
        private boolean prebidSet;
        private Boolean promoEnabled;
        private Long timeout;
        private Boolean darkThemeEnabled;
        private Boolean showAds;
        private Boolean betaEnabled;

        /**
         * The getters return the defaults 30 and 3 until a setter runs. Only isTimeoutSet and
         * isCountSet tell a default apart from an explicit value that happens to be equal to it.
         */
        public static class SenderKarmaSettingsImpl implements SenderKarmaSettings {

            private Integer timeout = 30;
            private boolean timeoutSet = false;
            private Integer count = 3;
            private boolean countSet = false;

            @Override
            public Integer getTimeout() {
                return this.timeout;
            }

            @Override
            public boolean isTimeoutSet() {
                return this.timeoutSet;
            }

            /**
             * Marks the field as set even when the value is null. A set null is then kept by every
             * later merge, and getTimeout returns null, so unboxing it to int throws
             * NullPointerException.
             */
            public void setTimeout(Integer timeout) {
                this.timeoutSet = true;
                this.timeout = timeout;
            }

            @Override
            public Integer getCount() {
                return this.count;
            }

            @Override
            public boolean isCountSet() {
                return this.countSet;
            }

            public void setCount(Integer count) {
                this.countSet = true;
                this.count = count;
            }

            @Override
            public void mergeFrom(SenderKarmaSettings _source) {
                // Copying goes through the setter so that the flag becomes true. A later merge
                // from another source therefore cannot overwrite the value: with several sources,
                // the first one merged that has the value set decides it.
                if (!this.timeoutSet && _source.isTimeoutSet()) setTimeout(_source.getTimeout());
                if (!this.countSet && _source.isCountSet()) setCount(_source.getCount());
            }
        }

        public static class BonusOfflineImpl implements BonusOffline {

            /**
             * The values are boxed and default to false rather than null. A setter can still store
             * null, and the getter then returns null.
             */
            private Boolean enabled = false;
            private boolean enabledSet = false;
            private Boolean showHint = false;
            private boolean showHintSet = false;
            private Boolean showBanner = false;
            private boolean showBannerSet = false;
            private Boolean showBadge = false;
            private boolean showBadgeSet = false;
            private Integer limit = 1;
            private boolean limitSet = false;
            /**
             * The default URL is used only while uaUrlSet is false. The merge never takes a
             * source's default, because that source's uaUrlSet is false too.
             */
            private String uaUrl = "https://help.example/app-help/bonus/offline/ua?utm_source=app&utm_medium=android";
            private boolean uaUrlSet = false;
            private String supportUrl = "https://help.example/app-help/bonus/offline/support?utm_source=app&utm_medium=android";
            private boolean supportUrlSet = false;

            @Override
            public Boolean getEnabled() {
                return this.enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return this.enabledSet;
            }

            public void setEnabled(Boolean enabled) {
                this.enabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public Boolean getShowHint() {
                return this.showHint;
            }

            @Override
            public boolean isShowHintSet() {
                return this.showHintSet;
            }

            public void setShowHint(Boolean showHint) {
                this.showHintSet = true;
                this.showHint = showHint;
            }

            @Override
            public Boolean getShowBanner() {
                return this.showBanner;
            }

            @Override
            public boolean isShowBannerSet() {
                return this.showBannerSet;
            }

            public void setShowBanner(Boolean showBanner) {
                this.showBannerSet = true;
                this.showBanner = showBanner;
            }

            @Override
            public Boolean getShowBadge() {
                return this.showBadge;
            }

            @Override
            public boolean isShowBadgeSet() {
                return this.showBadgeSet;
            }

            public void setShowBadge(Boolean showBadge) {
                this.showBadgeSet = true;
                this.showBadge = showBadge;
            }

            @Override
            public Integer getLimit() {
                return this.limit;
            }

            @Override
            public boolean isLimitSet() {
                return this.limitSet;
            }

            public void setLimit(Integer limit) {
                this.limitSet = true;
                this.limit = limit;
            }

            @Override
            public String getUaUrl() {
                return this.uaUrl;
            }

            @Override
            public boolean isUaUrlSet() {
                return this.uaUrlSet;
            }

            public void setUaUrl(String uaUrl) {
                this.uaUrlSet = true;
                this.uaUrl = uaUrl;
            }

            @Override
            public String getSupportUrl() {
                return this.supportUrl;
            }

            @Override
            public boolean isSupportUrlSet() {
                return this.supportUrlSet;
            }

            public void setSupportUrl(String supportUrl) {
                this.supportUrlSet = true;
                this.supportUrl = supportUrl;
            }

            @Override
            public void mergeFrom(BonusOffline _source) {
                if (!this.enabledSet && _source.isEnabledSet()) setEnabled(_source.getEnabled());
                if (!this.showHintSet && _source.isShowHintSet()) setShowHint(_source.getShowHint());
                if (!this.showBannerSet && _source.isShowBannerSet()) setShowBanner(_source.getShowBanner());
                if (!this.showBadgeSet && _source.isShowBadgeSet()) setShowBadge(_source.getShowBadge());
                if (!this.limitSet && _source.isLimitSet()) setLimit(_source.getLimit());
                if (!this.uaUrlSet && _source.isUaUrlSet()) setUaUrl(_source.getUaUrl());
                if (!this.supportUrlSet && _source.isSupportUrlSet()) setSupportUrl(_source.getSupportUrl());
            }
        }

        public static class MenuItemPromoImpl implements MenuItemPromo {

            /**
             * The default title is the empty string, not null. The default subtitle below is the
             * literal text "none", so a null check does not detect an unset value here; use the
             * Set flags.
             */
            private String title = "";
            private boolean titleSet = false;
            private String subtitle = "none";
            private boolean subtitleSet = false;

            @Override
            public String getTitle() {
                return this.title;
            }

            @Override
            public boolean isTitleSet() {
                return this.titleSet;
            }

            public void setTitle(String title) {
                this.titleSet = true;
                this.title = title;
            }

            @Override
            public String getSubtitle() {
                return this.subtitle;
            }

            @Override
            public boolean isSubtitleSet() {
                return this.subtitleSet;
            }

            public void setSubtitle(String subtitle) {
                this.subtitleSet = true;
                this.subtitle = subtitle;
            }

            @Override
            public void mergeFrom(MenuItemPromo _source) {
                if (!this.titleSet && _source.isTitleSet()) setTitle(_source.getTitle());
                if (!this.subtitleSet && _source.isSubtitleSet()) setSubtitle(_source.getSubtitle());
            }
        }

        public static class ImportantLetterReminderImpl implements ImportantLetterReminder {

            private Boolean enabled = false;
            private boolean enabledSet = false;
            /**
             * The defaults are 9, 13 and 19. The three hours are merged independently and nothing
             * here orders or bounds them, so a merge can combine hours taken from two different
             * holders.
             */
            private Integer firstHour = 9;
            private boolean firstHourSet = false;
            private Integer secondHour = 13;
            private boolean secondHourSet = false;
            private Integer thirdHour = 19;
            private boolean thirdHourSet = false;
            private Integer interval = 60;
            private boolean intervalSet = false;
            private Integer repeatCount = 5;
            private boolean repeatCountSet = false;
            private Integer delay = 60;
            private boolean delaySet = false;

            @Override
            public Boolean getEnabled() {
                return this.enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return this.enabledSet;
            }

            public void setEnabled(Boolean enabled) {
                this.enabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public Integer getFirstHour() {
                return this.firstHour;
            }

            @Override
            public boolean isFirstHourSet() {
                return this.firstHourSet;
            }

            public void setFirstHour(Integer firstHour) {
                this.firstHourSet = true;
                this.firstHour = firstHour;
            }

            @Override
            public Integer getSecondHour() {
                return this.secondHour;
            }

            @Override
            public boolean isSecondHourSet() {
                return this.secondHourSet;
            }

            public void setSecondHour(Integer secondHour) {
                this.secondHourSet = true;
                this.secondHour = secondHour;
            }

            @Override
            public Integer getThirdHour() {
                return this.thirdHour;
            }

            @Override
            public boolean isThirdHourSet() {
                return this.thirdHourSet;
            }

            public void setThirdHour(Integer thirdHour) {
                this.thirdHourSet = true;
                this.thirdHour = thirdHour;
            }

            @Override
            public Integer getInterval() {
                return this.interval;
            }

            @Override
            public boolean isIntervalSet() {
                return this.intervalSet;
            }

            public void setInterval(Integer interval) {
                this.intervalSet = true;
                this.interval = interval;
            }

            @Override
            public Integer getRepeatCount() {
                return this.repeatCount;
            }

            @Override
            public boolean isRepeatCountSet() {
                return this.repeatCountSet;
            }

            public void setRepeatCount(Integer repeatCount) {
                this.repeatCountSet = true;
                this.repeatCount = repeatCount;
            }

            @Override
            public Integer getDelay() {
                return this.delay;
            }

            @Override
            public boolean isDelaySet() {
                return this.delaySet;
            }

            public void setDelay(Integer delay) {
                this.delaySet = true;
                this.delay = delay;
            }

            @Override
            public void mergeFrom(ImportantLetterReminder _source) {
                if (!this.enabledSet && _source.isEnabledSet()) setEnabled(_source.getEnabled());
                if (!this.firstHourSet && _source.isFirstHourSet())
                    setFirstHour(_source.getFirstHour());
                if (!this.secondHourSet && _source.isSecondHourSet())
                    setSecondHour(_source.getSecondHour());
                if (!this.thirdHourSet && _source.isThirdHourSet())
                    setThirdHour(_source.getThirdHour());
                if (!this.intervalSet && _source.isIntervalSet())
                    setInterval(_source.getInterval());
                if (!this.repeatCountSet && _source.isRepeatCountSet())
                    setRepeatCount(_source.getRepeatCount());
                if (!this.delaySet && _source.isDelaySet()) setDelay(_source.getDelay());
            }
        }

        public static class NotificationFilterPromoImpl implements NotificationFilterPromo {

            /**
             * showCount defaults to 3 and hideDays to 30. Both are used only while their flags are
             * false.
             */
            private Boolean enabled = false;
            private boolean enabledSet = false;
            private Integer showCount = 3;
            private boolean showCountSet = false;
            private Integer hideDays = 30;
            private boolean hideDaysSet = false;

            @Override
            public Boolean getEnabled() {
                return this.enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return this.enabledSet;
            }

            public void setEnabled(Boolean enabled) {
                this.enabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public Integer getShowCount() {
                return this.showCount;
            }

            @Override
            public boolean isShowCountSet() {
                return this.showCountSet;
            }

            public void setShowCount(Integer showCount) {
                this.showCountSet = true;
                this.showCount = showCount;
            }

            @Override
            public Integer getHideDays() {
                return this.hideDays;
            }

            @Override
            public boolean isHideDaysSet() {
                return this.hideDaysSet;
            }

            public void setHideDays(Integer hideDays) {
                this.hideDaysSet = true;
                this.hideDays = hideDays;
            }

            @Override
            public void mergeFrom(NotificationFilterPromo _source) {
                if (!this.enabledSet && _source.isEnabledSet()) setEnabled(_source.getEnabled());
                if (!this.showCountSet && _source.isShowCountSet())
                    setShowCount(_source.getShowCount());
                if (!this.hideDaysSet && _source.isHideDaysSet())
                    setHideDays(_source.getHideDays());
            }
        }

        public static class QuickActionsTutorialImpl implements QuickActionsTutorial {

            private Boolean enabled = false;
            private boolean enabledSet = false;
            /**
             * Defaults differ from the similar holder above: showCount is 1 here. The style string
             * is used as given, and nothing here checks its value.
             */
            private Integer showCount = 1;
            private boolean showCountSet = false;
            private String style = "small_swipe_with_background";
            private boolean styleSet = false;

            @Override
            public Boolean getEnabled() {
                return this.enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return this.enabledSet;
            }

            public void setEnabled(Boolean enabled) {
                this.enabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public Integer getShowCount() {
                return this.showCount;
            }

            @Override
            public boolean isShowCountSet() {
                return this.showCountSet;
            }

            public void setShowCount(Integer showCount) {
                this.showCountSet = true;
                this.showCount = showCount;
            }

            @Override
            public String getStyle() {
                return this.style;
            }

            @Override
            public boolean isStyleSet() {
                return this.styleSet;
            }

            public void setStyle(String style) {
                this.styleSet = true;
                this.style = style;
            }

            @Override
            public void mergeFrom(QuickActionsTutorial _source) {
                if (!this.enabledSet && _source.isEnabledSet()) setEnabled(_source.getEnabled());
                if (!this.showCountSet && _source.isShowCountSet())
                    setShowCount(_source.getShowCount());
                if (!this.styleSet && _source.isStyleSet()) setStyle(_source.getStyle());
            }
        }

        public static class BarActionsImpl implements BarActions {

            /**
             * Each BarActionsImpl creates its own nested holder, so two fresh instances never
             * share one.
             */
            private MessagesInThread messagesInThread = new MessagesInThreadImpl();
            private boolean messagesInThreadSet = false;

            @Override
            public MessagesInThread getMessagesInThread() {
                return this.messagesInThread;
            }

            @Override
            public boolean isMessagesInThreadSet() {
                return this.messagesInThreadSet;
            }

            /**
             * Stores the given object itself. Later merges write into that object, so they reach
             * whoever else holds a reference to it.
             */
            public void setMessagesInThread(MessagesInThread messagesInThread) {
                this.messagesInThreadSet = true;
                this.messagesInThread = messagesInThread;
            }

            @Override
            public void mergeFrom(BarActions _source) {
                this.messagesInThread.mergeFrom(_source.getMessagesInThread());
            }

            public static class MessagesInThreadImpl implements MessagesInThread {

                /**
                 * All three lists default to the shared immutable empty list, so they must be
                 * replaced through the setter rather than modified.
                 */
                private java.util.List<String> first = Collections.emptyList();
                private boolean firstSet = false;
                private java.util.List<String> second = Collections.emptyList();
                private boolean secondSet = false;
                private java.util.List<String> third = Collections.emptyList();
                private boolean thirdSet = false;

                @Override
                public java.util.List<String> getFirst() {
                    return this.first;
                }

                @Override
                public boolean isFirstSet() {
                    return this.firstSet;
                }

                /**
                 * Keeps the caller's list reference without copying it. Later changes the caller
                 * makes to that list show through getFirst.
                 */
                public void setFirst(java.util.List<String> first) {
                    this.firstSet = true;
                    this.first = first;
                }

                @Override
                public java.util.List<String> getSecond() {
                    return this.second;
                }

                @Override
                public boolean isSecondSet() {
                    return this.secondSet;
                }

                public void setSecond(java.util.List<String> second) {
                    this.secondSet = true;
                    this.second = second;
                }

                @Override
                public java.util.List<String> getThird() {
                    return this.third;
                }

                @Override
                public boolean isThirdSet() {
                    return this.thirdSet;
                }

                public void setThird(java.util.List<String> third) {
                    this.thirdSet = true;
                    this.third = third;
                }

                @Override
                public void mergeFrom(MessagesInThread _source) {
                    if (!this.firstSet && _source.isFirstSet()) setFirst(_source.getFirst());
                    if (!this.secondSet && _source.isSecondSet()) setSecond(_source.getSecond());
                    if (!this.thirdSet && _source.isThirdSet()) setThird(_source.getThird());
                }
            }
        }

        /**
         * Unlike the other holders, showCount is a Boolean here. The Set flags have the same
         * meaning as elsewhere.
         */
        public static class HighlightsImpl implements Highlights {

            private String title = "";
            private boolean titleSet = false;
            private Boolean enabled = false;
            private boolean enabledSet = false;
            private Boolean showCount = false;
            private boolean showCountSet = false;
            private String subtitle = "";
            private boolean subtitleSet = false;
            private Boolean pinned = false;
            private boolean pinnedSet = false;

            @Override
            public String getTitle() {
                return this.title;
            }

            @Override
            public boolean isTitleSet() {
                return this.titleSet;
            }

            public void setTitle(String title) {
                this.titleSet = true;
                this.title = title;
            }

            @Override
            public Boolean getEnabled() {
                return this.enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return this.enabledSet;
            }

            public void setEnabled(Boolean enabled) {
                this.enabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public Boolean getShowCount() {
                return this.showCount;
            }

            @Override
            public boolean isShowCountSet() {
                return this.showCountSet;
            }

            public void setShowCount(Boolean showCount) {
                this.showCountSet = true;
                this.showCount = showCount;
            }

            @Override
            public String getSubtitle() {
                return this.subtitle;
            }

            @Override
            public boolean isSubtitleSet() {
                return this.subtitleSet;
            }

            public void setSubtitle(String subtitle) {
                this.subtitleSet = true;
                this.subtitle = subtitle;
            }

            @Override
            public Boolean getPinned() {
                return this.pinned;
            }

            @Override
            public boolean isPinnedSet() {
                return this.pinnedSet;
            }

            public void setPinned(Boolean pinned) {
                this.pinnedSet = true;
                this.pinned = pinned;
            }

            @Override
            public void mergeFrom(Highlights _source) {
                if (!this.titleSet && _source.isTitleSet()) setTitle(_source.getTitle());
                if (!this.enabledSet && _source.isEnabledSet()) setEnabled(_source.getEnabled());
                if (!this.showCountSet && _source.isShowCountSet())
                    setShowCount(_source.getShowCount());
                if (!this.subtitleSet && _source.isSubtitleSet())
                    setSubtitle(_source.getSubtitle());
                if (!this.pinnedSet && _source.isPinnedSet()) setPinned(_source.getPinned());
            }
        }

        public static class EditModeTutorialImpl implements EditModeTutorial {

            /**
             * enabled defaults to true here, unlike the other sections, which default to false. An
             * unset holder therefore reports enabled.
             */
            private Boolean enabled = true;
            private boolean enabledSet = false;
            private Integer showCount = 0;
            private boolean showCountSet = false;
            /**
             * Defaults to the largest int, so no int count compared against it is ever greater.
             * Adding to it as an int overflows to a negative number.
             */
            private Integer maxShows = Integer.MAX_VALUE;
            private boolean maxShowsSet = false;
            /**
             * delay and interval both default to 0. The type defaults to "slide", and nothing here
             * checks it against the nested slide or list holders.
             */
            private Integer delay = 0;
            private boolean delaySet = false;
            private Integer interval = 0;
            private boolean intervalSet = false;
            private String type = "slide";
            private boolean typeSet = false;
            /**
             * Both nested holders are created per instance and are never null unless a setter
             * stores null. The merge below relies on this.
             */
            private EditModeTutorialSlide slide = new EditModeTutorialSlideImpl();
            private boolean slideSet = false;
            private EditModeTutorialList list = new EditModeTutorialListImpl();
            private boolean listSet = false;

            @Override
            public Boolean getEnabled() {
                return this.enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return this.enabledSet;
            }

            public void setEnabled(Boolean enabled) {
                this.enabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public Integer getShowCount() {
                return this.showCount;
            }

            @Override
            public boolean isShowCountSet() {
                return this.showCountSet;
            }

            public void setShowCount(Integer showCount) {
                this.showCountSet = true;
                this.showCount = showCount;
            }

            @Override
            public Integer getMaxShows() {
                return this.maxShows;
            }

            @Override
            public boolean isMaxShowsSet() {
                return this.maxShowsSet;
            }

            public void setMaxShows(Integer maxShows) {
                this.maxShowsSet = true;
                this.maxShows = maxShows;
            }

            @Override
            public Integer getDelay() {
                return this.delay;
            }

            @Override
            public boolean isDelaySet() {
                return this.delaySet;
            }

            public void setDelay(Integer delay) {
                this.delaySet = true;
                this.delay = delay;
            }

            @Override
            public Integer getInterval() {
                return this.interval;
            }

            @Override
            public boolean isIntervalSet() {
                return this.intervalSet;
            }

            public void setInterval(Integer interval) {
                this.intervalSet = true;
                this.interval = interval;
            }

            @Override
            public String getType() {
                return this.type;
            }

            @Override
            public boolean isTypeSet() {
                return this.typeSet;
            }

            public void setType(String type) {
                this.typeSet = true;
                this.type = type;
            }

            @Override
            public EditModeTutorialSlide getSlide() {
                return this.slide;
            }

            @Override
            public boolean isSlideSet() {
                return this.slideSet;
            }

            /**
             * Marks the slide as set and stores the given object without a copy. The merge still
             * writes into it, because nested merges ignore slideSet.
             */
            public void setSlide(EditModeTutorialSlide slide) {
                this.slideSet = true;
                this.slide = slide;
            }

            @Override
            public EditModeTutorialList getList() {
                return this.list;
            }

            @Override
            public boolean isListSet() {
                return this.listSet;
            }

            public void setList(EditModeTutorialList list) {
                this.listSet = true;
                this.list = list;
            }

            @Override
            public void mergeFrom(EditModeTutorial _source) {
                if (!this.enabledSet && _source.isEnabledSet()) setEnabled(_source.getEnabled());
                if (!this.showCountSet && _source.isShowCountSet())
                    setShowCount(_source.getShowCount());
                if (!this.maxShowsSet && _source.isMaxShowsSet())
                    setMaxShows(_source.getMaxShows());
                if (!this.delaySet && _source.isDelaySet()) setDelay(_source.getDelay());
                if (!this.intervalSet && _source.isIntervalSet())
                    setInterval(_source.getInterval());
                if (!this.typeSet && _source.isTypeSet()) setType(_source.getType());
                // Throws NullPointerException if either this slide or the source's slide is null.
                this.slide.mergeFrom(_source.getSlide());
                this.list.mergeFrom(_source.getList());
            }

            public static class EditModeTutorialSlideImpl implements EditModeTutorialSlide {

                private Boolean enabled = false;
                private boolean enabledSet = false;
                /**
                 * showCount and hideDelay default to true while enabled defaults to false. An
                 * unset slide is therefore disabled but reports both options on.
                 */
                private Boolean showCount = true;
                private boolean showCountSet = false;
                private Boolean hideDelay = true;
                private boolean hideDelaySet = false;

                @Override
                public Boolean getEnabled() {
                    return this.enabled;
                }

                @Override
                public boolean isEnabledSet() {
                    return this.enabledSet;
                }

                public void setEnabled(Boolean enabled) {
                    this.enabledSet = true;
                    this.enabled = enabled;
                }

                @Override
                public Boolean getShowCount() {
                    return this.showCount;
                }

                @Override
                public boolean isShowCountSet() {
                    return this.showCountSet;
                }

                public void setShowCount(Boolean showCount) {
                    this.showCountSet = true;
                    this.showCount = showCount;
                }

                @Override
                public Boolean getHideDelay() {
                    return this.hideDelay;
                }

                @Override
                public boolean isHideDelaySet() {
                    return this.hideDelaySet;
                }

                public void setHideDelay(Boolean hideDelay) {
                    this.hideDelaySet = true;
                    this.hideDelay = hideDelay;
                }

                @Override
                public void mergeFrom(EditModeTutorialSlide _source) {
                    if (!this.enabledSet && _source.isEnabledSet())
                        setEnabled(_source.getEnabled());
                    if (!this.showCountSet && _source.isShowCountSet())
                        setShowCount(_source.getShowCount());
                    if (!this.hideDelaySet && _source.isHideDelaySet())
                        setHideDelay(_source.getHideDelay());
                }
            }

            public static class EditModeTutorialListImpl implements EditModeTutorialList {

                /**
                 * The default sound name is used only while soundSet is false. A merge copies the
                 * source's sound only when the source has it set.
                 */
                private String sound = "pulsar";
                private boolean soundSet = false;

                @Override
                public String getSound() {
                    return this.sound;
                }

                @Override
                public boolean isSoundSet() {
                    return this.soundSet;
                }

                public void setSound(String sound) {
                    this.soundSet = true;
                    this.sound = sound;
                }

                @Override
                public void mergeFrom(EditModeTutorialList _source) {
                    if (!this.soundSet && _source.isSoundSet()) setSound(_source.getSound());
                }
            }
        }
    }
}
