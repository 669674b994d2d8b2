package ru.pelraro.mailapp;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each value is paired with a flag that starts false. serverUrl, label and description start null,
 * extras starts as an empty mutable map, and config starts as a new ConfigImpl rather than null.
 */
public class DTOConfigurationImpl implements DTOConfiguration {
  private String serverUrl = null;
  private boolean accessTokenSet = false;
  /**
   * This HashMap is mutable in place. Entries put into it do not touch extrasSet.
   */
  private Map<String, String> extras = new HashMap<>();
  private boolean extrasSet = false;
  private String label = null;
  private String description = null;
  private boolean descriptionSet = false;
  private Config config = new ConfigImpl();
  private boolean configSet = false;
  
  public static class ConfigImpl implements DTOConfiguration.Config {
    /**
     * The list starts immutable and empty. tags, prebid, timeout, clickerConfig and the boxed
     * flags below start null. Here timeout is a Long, whereas AppSyncConfigImpl keeps its timeout
     * as an Integer.
     */
    private List<DTOConfiguration.Config.AccountSettings> accountSettings = Collections.emptyList();
    private boolean accountSettingsSet;
    private List<String> tags;
    private boolean tagsSet;
    private DTOConfiguration.Config.Prebid prebid;
    private Boolean promoEnabled;
    private boolean promoEnabledSet;
    private Long timeout;
    private boolean timeoutSet;
    private Boolean adsEnabled;
    private Boolean showAds;
    private Boolean darkMode;
    private Boolean darkThemeEnabled;
    private Boolean betaEnabled;
    private DTOConfiguration.Config.ClickerConfig clickerConfig;
    private boolean configApplied;


    public static class CalendarTodoImpl implements DTOConfiguration.Config.CalendarTodo {
      private Boolean enabled;
      private boolean enabledChanged;

      private String calendarUrl;
      private boolean calendarUrlChanged;

      private String touchCalendarUrl;
      private boolean touchCalendarUrlChanged;

      private String createUrl;
      private boolean createUrlChanged;

      private Boolean syncEnabled;
      private boolean syncEnabledChanged;

      private Boolean autoClose;
      private boolean autoCloseChanged;

      private String todoUrl;
      private boolean todoUrlChanged;

      private String sourceUrl;
      private boolean sourceUrlChanged;

      private Boolean showBadge;
      private boolean showBadgeChanged;

      private List<String> allowedHosts;
      private boolean allowedHostsChanged;

      private List<String> touchAllowedHosts;
      private boolean touchAllowedHostsChanged;

      /**
       * Defaults are assigned without raising any changed flag. A freshly built instance therefore
       * reports every field as unchanged and contributes nothing when it is merged into another
       * instance.
       */
      public CalendarTodoImpl() {
        enabled = false;
        enabledChanged = false;
        calendarUrl = "https://m.calendar.corp.example/";
        calendarUrlChanged = false;
        touchCalendarUrl = "https://touch.calendar.corp.example/";
        touchCalendarUrlChanged = false;
        createUrl = "https://touch.calendar.corp.example/create";
        createUrlChanged = false;
        syncEnabled = true;
        syncEnabledChanged = false;
        autoClose = false;
        autoCloseChanged = false;
        todoUrl = "https://todo.corp.example/?source=webview";
        todoUrlChanged = false;
        sourceUrl = "https://todo.corp.example/?source=superapp";
        sourceUrlChanged = false;
        showBadge = true;
        showBadgeChanged = false;
        // Arrays.asList returns a fixed-size list: elements can be replaced with set, but add or
        // remove throws UnsupportedOperationException. The getter hands out this same list, so
        // editing it changes this instance without raising allowedHostsChanged.
        allowedHosts = Arrays.asList(".*calendar.corp.*", ".*todo.corp.*");
        allowedHostsChanged = false;
        touchAllowedHosts = Arrays.asList(".*touch.calendar.corp.*", ".*todo.corp.*");
        touchAllowedHostsChanged = false;
      }

      @Override
      public Boolean getEnabled() {
        return enabled;
      }

      @Override
      public boolean isEnabledChanged() {
        return enabledChanged;
      }

      public void setEnabled(Boolean enabled) {
        // The flag is raised on every call, even when the new value equals the default or is null.
        // So setEnabled(false) still makes this instance win over any source in mergeFrom. Only
        // setters raise flags, and no method here lowers one again.
        enabledChanged = true;
        this.enabled = enabled;
      }

      @Override
      public String getCalendarUrl() {
        return calendarUrl;
      }

      @Override
      public boolean isCalendarUrlChanged() {
        return calendarUrlChanged;
      }

      public void setCalendarUrl(String calendarUrl) {
        calendarUrlChanged = true;
        this.calendarUrl = calendarUrl;
      }

      @Override
      public String getTouchCalendarUrl() {
        return touchCalendarUrl;
      }

      @Override
      public boolean isTouchCalendarUrlChanged() {
        return touchCalendarUrlChanged;
      }

      public void setTouchCalendarUrl(String touchCalendarUrl) {
        touchCalendarUrlChanged = true;
        this.touchCalendarUrl = touchCalendarUrl;
      }

      @Override
      public String getCreateUrl() {
        return createUrl;
      }

      @Override
      public boolean isCreateUrlChanged() {
        return createUrlChanged;
      }

      public void setCreateUrl(String createUrl) {
        createUrlChanged = true;
        this.createUrl = createUrl;
      }

      @Override
      public Boolean getSyncEnabled() {
        return syncEnabled;
      }

      @Override
      public boolean isSyncEnabledChanged() {
        return syncEnabledChanged;
      }

      public void setSyncEnabled(Boolean syncEnabled) {
        syncEnabledChanged = true;
        this.syncEnabled = syncEnabled;
      }

      @Override
      public Boolean getAutoClose() {
        return autoClose;
      }

      @Override
      public boolean isAutoCloseChanged() {
        return autoCloseChanged;
      }

      public void setAutoClose(Boolean autoClose) {
        autoCloseChanged = true;
        this.autoClose = autoClose;
      }

      @Override
      public String getTodoUrl() {
        return todoUrl;
      }

      @Override
      public boolean isTodoUrlChanged() {
        return todoUrlChanged;
      }

      public void setTodoUrl(String todoUrl) {
        todoUrlChanged = true;
        this.todoUrl = todoUrl;
      }

      @Override
      public String getSourceUrl() {
        return sourceUrl;
      }

      @Override
      public boolean isSourceUrlChanged() {
        return sourceUrlChanged;
      }

      public void setSourceUrl(String sourceUrl) {
        sourceUrlChanged = true;
        this.sourceUrl = sourceUrl;
      }

      @Override
      public Boolean getShowBadge() {
        return showBadge;
      }

      @Override
      public boolean isShowBadgeChanged() {
        return showBadgeChanged;
      }

      public void setShowBadge(Boolean showBadge) {
        showBadgeChanged = true;
        this.showBadge = showBadge;
      }

      @Override
      public List<String> getAllowedHosts() {
        return allowedHosts;
      }

      @Override
      public boolean isAllowedHostsChanged() {
        return allowedHostsChanged;
      }

      public void setAllowedHosts(List<String> allowedHosts) {
        allowedHostsChanged = true;
        this.allowedHosts = allowedHosts;
      }

      @Override
      public List<String> getTouchAllowedHosts() {
        return touchAllowedHosts;
      }

      @Override
      public boolean isTouchAllowedHostsChanged() {
        return touchAllowedHostsChanged;
      }

      public void setTouchAllowedHosts(List<String> touchAllowedHosts) {
        touchAllowedHostsChanged = true;
        this.touchAllowedHosts = touchAllowedHosts;
      }

      // Takes over only the values that were set on the other instance and not yet set here.
      @Override
      public void mergeFrom(DTOConfiguration.Config.CalendarTodo other) {
        // A field already marked changed here is never overwritten, and a field the other instance
        // never set is never read, so defaults on either side play no part. Example: here enabled
        // was set to true, and the other set enabled to false and calendarUrl to "x". Afterwards
        // enabled is still true and calendarUrl is "x". The copy goes through the setter, so the
        // copied field becomes marked changed here. When several sources are merged in turn, the
        // first one that set a field therefore wins, and repeating a merge changes nothing. A null
        // other throws NullPointerException on the first call to it.
        if (!enabledChanged && other.isEnabledChanged()) {
          setEnabled(other.getEnabled());
        }
        if (!calendarUrlChanged && other.isCalendarUrlChanged()) {
          setCalendarUrl(other.getCalendarUrl());
        }
        if (!touchCalendarUrlChanged && other.isTouchCalendarUrlChanged()) {
          setTouchCalendarUrl(other.getTouchCalendarUrl());
        }
        if (!createUrlChanged && other.isCreateUrlChanged()) {
          setCreateUrl(other.getCreateUrl());
        }
        if (!syncEnabledChanged && other.isSyncEnabledChanged()) {
          setSyncEnabled(other.getSyncEnabled());
        }
        if (!autoCloseChanged && other.isAutoCloseChanged()) {
          setAutoClose(other.getAutoClose());
        }
        if (!todoUrlChanged && other.isTodoUrlChanged()) {
          setTodoUrl(other.getTodoUrl());
        }
        if (!sourceUrlChanged && other.isSourceUrlChanged()) {
          setSourceUrl(other.getSourceUrl());
        }
        if (!showBadgeChanged && other.isShowBadgeChanged()) {
          setShowBadge(other.getShowBadge());
        }
        if (!allowedHostsChanged && other.isAllowedHostsChanged()) {
          // The list reference is assigned, not copied. With these implementations both instances
          // hold the same list object after the merge, so an in-place edit through one is seen by
          // the other.
          setAllowedHosts(other.getAllowedHosts());
        }
        if (!touchAllowedHostsChanged && other.isTouchAllowedHostsChanged()) {
          setTouchAllowedHosts(other.getTouchAllowedHosts());
        }
      }
    }

    public static class FastReplyImpl implements DTOConfiguration.Config.FastReply {
      private Boolean enabled;
      private boolean enabledChanged;

      private Boolean appendEnabled;
      private boolean appendEnabledChanged;

      private String editMode;
      private boolean editModeChanged;

      private Boolean sendOnEnter;
      private boolean sendOnEnterChanged;

      private Integer maxCount;
      private boolean maxCountChanged;

      /**
       * The fast-reply defaults are disabled, with editMode "append_fast_edit" and maxCount 3.
       * None of them is marked changed, so a merge source that set any of these fields replaces
       * them.
       */
      public FastReplyImpl() {
        enabled = false;
        enabledChanged = false;
        appendEnabled = false;
        appendEnabledChanged = false;
        editMode = "append_fast_edit";
        editModeChanged = false;
        sendOnEnter = false;
        sendOnEnterChanged = false;
        maxCount = 3;
        maxCountChanged = false;
      }

      @Override
      public Boolean getEnabled() {
        return enabled;
      }

      @Override
      public boolean isEnabledChanged() {
        return enabledChanged;
      }

      public void setEnabled(Boolean enabled) {
        enabledChanged = true;
        this.enabled = enabled;
      }

      @Override
      public Boolean getAppendEnabled() {
        return appendEnabled;
      }

      @Override
      public boolean isAppendEnabledChanged() {
        return appendEnabledChanged;
      }

      public void setAppendEnabled(Boolean appendEnabled) {
        appendEnabledChanged = true;
        this.appendEnabled = appendEnabled;
      }

      @Override
      public String getEditMode() {
        return editMode;
      }

      @Override
      public boolean isEditModeChanged() {
        return editModeChanged;
      }

      public void setEditMode(String editMode) {
        editModeChanged = true;
        this.editMode = editMode;
      }

      @Override
      public Boolean getSendOnEnter() {
        return sendOnEnter;
      }

      @Override
      public boolean isSendOnEnterChanged() {
        return sendOnEnterChanged;
      }

      public void setSendOnEnter(Boolean sendOnEnter) {
        sendOnEnterChanged = true;
        this.sendOnEnter = sendOnEnter;
      }

      @Override
      public Integer getMaxCount() {
        return maxCount;
      }

      @Override
      public boolean isMaxCountChanged() {
        return maxCountChanged;
      }

      /**
       * Null is accepted and still marks the field changed. getMaxCount then returns null, and a
       * caller that unboxes it to int gets a NullPointerException. mergeFrom copies such a null as
       * well.
       */
      public void setMaxCount(Integer maxCount) {
        maxCountChanged = true;
        this.maxCount = maxCount;
      }

      @Override
      public void mergeFrom(DTOConfiguration.Config.FastReply other) {
        if (!enabledChanged && other.isEnabledChanged()) {
          setEnabled(other.getEnabled());
        }
        if (!appendEnabledChanged && other.isAppendEnabledChanged()) {
          setAppendEnabled(other.getAppendEnabled());
        }
        if (!editModeChanged && other.isEditModeChanged()) {
          setEditMode(other.getEditMode());
        }
        if (!sendOnEnterChanged && other.isSendOnEnterChanged()) {
          setSendOnEnter(other.getSendOnEnter());
        }
        if (!maxCountChanged && other.isMaxCountChanged()) {
          setMaxCount(other.getMaxCount());
        }
      }
    }

    public static class AppSyncConfigImpl implements DTOConfiguration.Config.AppSyncConfig {
      private Integer pollInterval;
      private boolean pollIntervalChanged;

      private Integer retryCount;
      private boolean retryCountChanged;

      private Integer timeout;
      private boolean timeoutChanged;

      private Integer batchSize;
      private boolean batchSizeChanged;

      private Integer maxItems;
      private boolean maxItemsChanged;

      private Integer syncDelay;
      private boolean syncDelayChanged;

      private Integer cacheSize;
      private boolean cacheSizeChanged;

      /**
       * Every value starts at 1 except maxItems, which starts at 10. No unit or range is enforced
       * here, and the setters store zero, negatives and null as given.
       */
      public AppSyncConfigImpl() {
        pollInterval = 1;
        pollIntervalChanged = false;
        retryCount = 1;
        retryCountChanged = false;
        timeout = 1;
        timeoutChanged = false;
        batchSize = 1;
        batchSizeChanged = false;
        maxItems = 10;
        maxItemsChanged = false;
        syncDelay = 1;
        syncDelayChanged = false;
        cacheSize = 1;
        cacheSizeChanged = false;
      }

      @Override
      public Integer getPollInterval() {
        return pollInterval;
      }

      @Override
      public boolean isPollIntervalChanged() {
        return pollIntervalChanged;
      }

      public void setPollInterval(Integer pollInterval) {
        pollIntervalChanged = true;
        this.pollInterval = pollInterval;
      }

      @Override
      public Integer getRetryCount() {
        return retryCount;
      }

      @Override
      public boolean isRetryCountChanged() {
        return retryCountChanged;
      }

      public void setRetryCount(Integer retryCount) {
        retryCountChanged = true;
        this.retryCount = retryCount;
      }

      @Override
      public Integer getTimeout() {
        return timeout;
      }

      @Override
      public boolean isTimeoutChanged() {
        return timeoutChanged;
      }

      public void setTimeout(Integer timeout) {
        timeoutChanged = true;
        this.timeout = timeout;
      }

      @Override
      public Integer getBatchSize() {
        return batchSize;
      }

      @Override
      public boolean isBatchSizeChanged() {
        return batchSizeChanged;
      }

      public void setBatchSize(Integer batchSize) {
        batchSizeChanged = true;
        this.batchSize = batchSize;
      }

      @Override
      public Integer getMaxItems() {
        return maxItems;
      }

      @Override
      public boolean isMaxItemsChanged() {
        return maxItemsChanged;
      }

      public void setMaxItems(Integer maxItems) {
        maxItemsChanged = true;
        this.maxItems = maxItems;
      }

      @Override
      public Integer getSyncDelay() {
        return syncDelay;
      }

      @Override
      public boolean isSyncDelayChanged() {
        return syncDelayChanged;
      }

      public void setSyncDelay(Integer syncDelay) {
        syncDelayChanged = true;
        this.syncDelay = syncDelay;
      }

      @Override
      public Integer getCacheSize() {
        return cacheSize;
      }

      @Override
      public boolean isCacheSizeChanged() {
        return cacheSizeChanged;
      }

      public void setCacheSize(Integer cacheSize) {
        cacheSizeChanged = true;
        this.cacheSize = cacheSize;
      }

      /**
       * Worked example: here setPollInterval(5) was called, and the other called
       * setPollInterval(30) and setRetryCount(0). After the merge pollInterval is 5 and retryCount
       * is 0. Zero, negative and null values are copied like any other value.
       */
      @Override
      public void mergeFrom(DTOConfiguration.Config.AppSyncConfig other) {
        if (!pollIntervalChanged && other.isPollIntervalChanged()) {
          setPollInterval(other.getPollInterval());
        }
        if (!retryCountChanged && other.isRetryCountChanged()) {
          setRetryCount(other.getRetryCount());
        }
        if (!timeoutChanged && other.isTimeoutChanged()) {
          setTimeout(other.getTimeout());
        }
        if (!batchSizeChanged && other.isBatchSizeChanged()) {
          setBatchSize(other.getBatchSize());
        }
        if (!maxItemsChanged && other.isMaxItemsChanged()) {
          setMaxItems(other.getMaxItems());
        }
        if (!syncDelayChanged && other.isSyncDelayChanged()) {
          setSyncDelay(other.getSyncDelay());
        }
        if (!cacheSizeChanged && other.isCacheSizeChanged()) {
          setCacheSize(other.getCacheSize());
        }
      }
    }

    /**
     * Defaults here come from field initializers rather than a constructor body. The resulting
     * state is the same: every changed flag is false after construction.
     */
    public static class ScheduleSendConfigImpl implements DTOConfiguration.Config.ScheduleSendConfig {
      private Boolean enabled = false;
      private boolean enabledChanged = false;

      private String mode = "time";
      private boolean modeChanged = false;

      private Integer delay = 10;
      private boolean delayChanged = false;

      @Override
      public Boolean getEnabled() {
        return enabled;
      }

      @Override
      public boolean isEnabledChanged() {
        return enabledChanged;
      }

      public void setEnabled(Boolean enabled) {
        enabledChanged = true;
        this.enabled = enabled;
      }

      @Override
      public String getMode() {
        return mode;
      }

      @Override
      public boolean isModeChanged() {
        return modeChanged;
      }

      public void setMode(String mode) {
        modeChanged = true;
        this.mode = mode;
      }

      @Override
      public Integer getDelay() {
        return delay;
      }

      @Override
      public boolean isDelayChanged() {
        return delayChanged;
      }

      public void setDelay(Integer delay) {
        delayChanged = true;
        this.delay = delay;
      }

      @Override
      public void mergeFrom(DTOConfiguration.Config.ScheduleSendConfig other) {
        if (!enabledChanged && other.isEnabledChanged()) {
          setEnabled(other.getEnabled());
        }
        if (!modeChanged && other.isModeChanged()) {
          setMode(other.getMode());
        }
        if (!delayChanged && other.isDelayChanged()) {
          setDelay(other.getDelay());
        }
      }
    }

    public static class ChangeCategoryConfigImpl implements DTOConfiguration.Config.ChangeCategoryConfig {
      /**
       * Collections.emptyList() is immutable. Adding to the list returned by getCategories before
       * setCategories has been called throws UnsupportedOperationException.
       */
      private List<String> categories = Collections.emptyList();
      private boolean categoriesChanged = false;

      private List<String> excludedCategories = Collections.emptyList();
      private boolean excludedCategoriesChanged = false;

      private Boolean notify = true;
      private boolean notifyChanged = false;

      /**
       * Fixed-size list from Arrays.asList: entries can be replaced in place but not added or
       * removed. Replacing an entry through the getter does not raise defaultCategoriesChanged.
       */
      private List<String> defaultCategories = Arrays.asList("order", "finance", "registration", "travel", "event", "fees");
      private boolean defaultCategoriesChanged = false;

      @Override
      public List<String> getCategories() {
        return categories;
      }

      @Override
      public boolean isCategoriesChanged() {
        return categoriesChanged;
      }

      public void setCategories(List<String> categories) {
        categoriesChanged = true;
        this.categories = categories;
      }

      @Override
      public List<String> getExcludedCategories() {
        return excludedCategories;
      }

      @Override
      public boolean isExcludedCategoriesChanged() {
        return excludedCategoriesChanged;
      }

      public void setExcludedCategories(List<String> excludedCategories) {
        excludedCategoriesChanged = true;
        this.excludedCategories = excludedCategories;
      }

      @Override
      public Boolean getNotify() {
        return notify;
      }

      @Override
      public boolean isNotifyChanged() {
        return notifyChanged;
      }

      public void setNotify(Boolean notify) {
        notifyChanged = true;
        this.notify = notify;
      }

      @Override
      public List<String> getDefaultCategories() {
        return defaultCategories;
      }

      @Override
      public boolean isDefaultCategoriesChanged() {
        return defaultCategoriesChanged;
      }

      public void setDefaultCategories(List<String> defaultCategories) {
        defaultCategoriesChanged = true;
        this.defaultCategories = defaultCategories;
      }

      @Override
      public void mergeFrom(DTOConfiguration.Config.ChangeCategoryConfig other) {
        if (!categoriesChanged && other.isCategoriesChanged()) {
          setCategories(other.getCategories());
        }
        if (!excludedCategoriesChanged && other.isExcludedCategoriesChanged()) {
          setExcludedCategories(other.getExcludedCategories());
        }
        if (!notifyChanged && other.isNotifyChanged()) {
          setNotify(other.getNotify());
        }
        if (!defaultCategoriesChanged && other.isDefaultCategoriesChanged()) {
          setDefaultCategories(other.getDefaultCategories());
        }
      }
    }

    public static class PaymentCenterSettingsImpl implements DTOConfiguration.Config.PaymentCenterSettings {
      /**
       * This field initializer runs before the constructor body. The constructor only clears
       * urlChanged, so url keeps this default and is not marked changed.
       */
      private String url = "https://e.corp.example/payment/center";
      private boolean urlChanged;

      private Boolean enabled;
      private boolean enabledChanged;

      private Boolean showBanner;
      private boolean showBannerChanged;

      private Integer limit;
      private boolean limitChanged;

      private Integer priority;
      private boolean priorityChanged;

      private Boolean testMode;
      private boolean testModeChanged;

      private String source;
      private boolean sourceChanged;

      /**
       * enabled, showBanner and testMode start false, limit and priority start at 99, and source
       * starts as "none". All of them count as unchanged until a setter runs.
       */
      public PaymentCenterSettingsImpl() {
        urlChanged = false;
        enabled = false;
        enabledChanged = false;
        showBanner = false;
        showBannerChanged = false;
        limit = 99;
        limitChanged = false;
        priority = 99;
        priorityChanged = false;
        testMode = false;
        testModeChanged = false;
        source = "none";
        sourceChanged = false;
      }

      @Override
      public String getUrl() {
        return url;
      }

      @Override
      public boolean isUrlChanged() {
        return urlChanged;
      }

      public void setUrl(String url) {
        urlChanged = true;
        this.url = url;
      }

      @Override
      public Boolean getEnabled() {
        return enabled;
      }

      @Override
      public boolean isEnabledChanged() {
        return enabledChanged;
      }

      public void setEnabled(Boolean enabled) {
        enabledChanged = true;
        this.enabled = enabled;
      }

      @Override
      public Boolean getShowBanner() {
        return showBanner;
      }

      @Override
      public boolean isShowBannerChanged() {
        return showBannerChanged;
      }

      public void setShowBanner(Boolean showBanner) {
        showBannerChanged = true;
        this.showBanner = showBanner;
      }

      @Override
      public Integer getLimit() {
        return limit;
      }

      @Override
      public boolean isLimitChanged() {
        return limitChanged;
      }

      public void setLimit(Integer limit) {
        limitChanged = true;
        this.limit = limit;
      }

      @Override
      public Integer getPriority() {
        return priority;
      }

      @Override
      public boolean isPriorityChanged() {
        return priorityChanged;
      }

      public void setPriority(Integer priority) {
        priorityChanged = true;
        this.priority = priority;
      }

      @Override
      public Boolean getTestMode() {
        return testMode;
      }

      @Override
      public boolean isTestModeChanged() {
        return testModeChanged;
      }

      public void setTestMode(Boolean testMode) {
        testModeChanged = true;
        this.testMode = testMode;
      }

      @Override
      public String getSource() {
        return source;
      }

      @Override
      public boolean isSourceChanged() {
        return sourceChanged;
      }

      public void setSource(String source) {
        sourceChanged = true;
        this.source = source;
      }

      @Override
      public void mergeFrom(DTOConfiguration.Config.PaymentCenterSettings other) {
        if (!urlChanged && other.isUrlChanged()) {
          setUrl(other.getUrl());
        }
        if (!enabledChanged && other.isEnabledChanged()) {
          setEnabled(other.getEnabled());
        }
        if (!showBannerChanged && other.isShowBannerChanged()) {
          setShowBanner(other.getShowBanner());
        }
        if (!limitChanged && other.isLimitChanged()) {
          setLimit(other.getLimit());
        }
        if (!priorityChanged && other.isPriorityChanged()) {
          setPriority(other.getPriority());
        }
        if (!testModeChanged && other.isTestModeChanged()) {
          setTestMode(other.getTestMode());
        }
        if (!sourceChanged && other.isSourceChanged()) {
          setSource(other.getSource());
        }
      }
    }

    public static class ResourcesImpl implements DTOConfiguration.Config.Resources {
      private Boolean enabled = false;
      private boolean enabledChanged = false;

      /**
       * Both lists start as immutable empty lists, so adding to them through the getters throws
       * until a setter installs another list.
       */
      private List<DTOConfiguration.Config.Resources.Drawable> drawables = Collections.emptyList();
      private boolean drawablesChanged = false;

      private List<DTOConfiguration.Config.Resources.Strings> strings = Collections.emptyList();
      private boolean stringsChanged = false;

      @Override
      public Boolean getEnabled() {
        return enabled;
      }

      @Override
      public boolean isEnabledChanged() {
        return enabledChanged;
      }

      public void setEnabled(Boolean enabled) {
        enabledChanged = true;
        this.enabled = enabled;
      }

      @Override
      public List<DTOConfiguration.Config.Resources.Drawable> getDrawables() {
        return drawables;
      }

      @Override
      public boolean isDrawablesChanged() {
        return drawablesChanged;
      }

      public void setDrawables(List<DTOConfiguration.Config.Resources.Drawable> drawables) {
        drawablesChanged = true;
        this.drawables = drawables;
      }

      @Override
      public List<DTOConfiguration.Config.Resources.Strings> getStrings() {
        return strings;
      }

      @Override
      public boolean isStringsChanged() {
        return stringsChanged;
      }

      public void setStrings(List<DTOConfiguration.Config.Resources.Strings> strings) {
        stringsChanged = true;
        this.strings = strings;
      }

      @Override
      public void mergeFrom(DTOConfiguration.Config.Resources other) {
        if (!enabledChanged && other.isEnabledChanged()) {
          setEnabled(other.getEnabled());
        }
        if (!drawablesChanged && other.isDrawablesChanged()) {
          setDrawables(other.getDrawables());
        }
        if (!stringsChanged && other.isStringsChanged()) {
          setStrings(other.getStrings());
        }
      }

      public static class DrawableImpl implements DTOConfiguration.Config.Resources.Drawable {
        /**
         * name has no default and stays null until setName is called, while values starts as an
         * immutable empty list.
         */
        private String name;
        private List<DTOConfiguration.Config.Resources.Drawable.DrawableValue> values = Collections.emptyList();
        private boolean valuesChanged = false;

        private boolean nameChanged = false;

        @Override
        public List<DTOConfiguration.Config.Resources.Drawable.DrawableValue> getValues() {
          return values;
        }

        public void setValues(List<DTOConfiguration.Config.Resources.Drawable.DrawableValue> values) {
          valuesChanged = true;
          this.values = values;
        }

        @Override
        public String getName() {
          return name;
        }

        public void setName(String name) {
          nameChanged = true;
          this.name = name;
        }

        public static class DrawableValueImpl implements DTOConfiguration.Config.Resources.Drawable.DrawableValue {
          /**
           * key and value both start null. Only setKey and setValue assign them.
           */
          private String key;
          private String value;
          private boolean keyChanged = false;

          private boolean valueChanged = false;

          @Override
          public String getKey() {
            return key;
          }

          public void setKey(String key) {
            keyChanged = true;
            this.key = key;
          }

          @Override
          public String getValue() {
            return value;
          }

          public void setValue(String value) {
            valueChanged = true;
            this.value = value;
          }
        }
      }

      public static class StringsImpl implements DTOConfiguration.Config.Resources.Strings {
        private List<String> values = Collections.emptyList();
        private boolean valuesChanged = false;

        /**
         * The text fields default to the empty string rather than null. getTitle, getSubtitle and
         * getFooter return non-null until a setter is passed null.
         */
        private String title = "";
        private boolean titleChanged = false;

        private String subtitle = "";
        private boolean subtitleChanged = false;

        private String footer = "";
        private boolean footerChanged = false;

        /**
         * Unlike the list defaults, this map is a mutable HashMap. Putting entries through
         * getTranslations changes the instance without raising translationsChanged.
         */
        private Map<String, String> translations = new HashMap<>();
        private boolean translationsChanged = false;

        @Override
        public List<String> getValues() {
          return values;
        }

        public void setValues(List<String> values) {
          valuesChanged = true;
          this.values = values;
        }

        @Override
        public String getTitle() {
          return title;
        }

        public void setTitle(String title) {
          titleChanged = true;
          this.title = title;
        }

        @Override
        public String getSubtitle() {
          return subtitle;
        }

        public void setSubtitle(String subtitle) {
          subtitleChanged = true;
          this.subtitle = subtitle;
        }

        @Override
        public String getFooter() {
          return footer;
        }

        public void setFooter(String footer) {
          footerChanged = true;
          this.footer = footer;
        }

        @Override
        public Map<String, String> getTranslations() {
          return translations;
        }

        public void setTranslations(Map<String, String> translations) {
          translationsChanged = true;
          this.translations = translations;
        }
      }
    }

    public static class PromoImpl implements DTOConfiguration.Config.Promo {
      private List<DTOConfiguration.Config.Promo.CommonRulesBase> rules = Collections.emptyList();
      private boolean rulesChanged = false;

      private List<DTOConfiguration.Config.Promo.PromoPlate> plates = Collections.emptyList();
      private boolean platesChanged = false;

      @Override
      public List<DTOConfiguration.Config.Promo.CommonRulesBase> getRules() {
        return rules;
      }

      @Override
      public boolean isRulesChanged() {
        return rulesChanged;
      }

      public void setRules(List<DTOConfiguration.Config.Promo.CommonRulesBase> rules) {
        rulesChanged = true;
        this.rules = rules;
      }

      @Override
      public List<DTOConfiguration.Config.Promo.PromoPlate> getPlates() {
        return plates;
      }

      @Override
      public boolean isPlatesChanged() {
        return platesChanged;
      }

      public void setPlates(List<DTOConfiguration.Config.Promo.PromoPlate> plates) {
        platesChanged = true;
        this.plates = plates;
      }

      /**
       * Rules and plates are taken over as whole lists and never combined element by element. If
       * plates here was set to one plate and the other set three, the result keeps the single
       * plate.
       */
      @Override
      public void mergeFrom(DTOConfiguration.Config.Promo other) {
        if (!rulesChanged && other.isRulesChanged()) {
          setRules(other.getRules());
        }
        if (!platesChanged && other.isPlatesChanged()) {
          setPlates(other.getPlates());
        }
      }

      public static class CommonRulesHelperImpl implements DTOConfiguration.Config.Promo.CommonRulesHelper {
        /**
         * minVersion, maxVersion and weight have no defaults and are null until set. Nothing here
         * checks that minVersion is not above maxVersion.
         */
        private Integer minVersion;
        private boolean minVersionChanged = false;

        private Integer maxVersion;
        private boolean maxVersionChanged = false;

        private Integer weight;
        private boolean weightChanged = false;

        @Override
        public Integer getMinVersion() {
          return minVersion;
        }

        public void setMinVersion(Integer minVersion) {
          minVersionChanged = true;
          this.minVersion = minVersion;
        }

        @Override
        public Integer getMaxVersion() {
          return maxVersion;
        }

        public void setMaxVersion(Integer maxVersion) {
          maxVersionChanged = true;
          this.maxVersion = maxVersion;
        }

        @Override
        public <T> T accept(DTOConfiguration.Config.Promo.CommonRulesBase.Visitor<T> visitor) {
          // The call hands this instance to the visitor and returns the visitor's result
          // unchanged. A null visitor throws NullPointerException.
          return visitor.visitCommonRulesHelper(this);
        }

        @Override
        public Integer getWeight() {
          return weight;
        }

        public void setWeight(Integer weight) {
          weightChanged = true;
          this.weight = weight;
        }
      }
    }
  }
}
