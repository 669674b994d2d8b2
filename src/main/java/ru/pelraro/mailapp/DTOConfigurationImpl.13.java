package ru.pelraro.mailapp;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the connection-level values and one ConfigImpl. The config starts from class defaults with
 * every set flag false, so a merge into it takes each field the source set.
 */
public class DTOConfigurationImpl implements DTOConfiguration {
	
	// Each section keeps its values next to flags telling whether they were set;
	// mergeFrom copies only the values that the other section set and this one did not.
	public static class ConfigImpl implements Config {
		
		/**
		 * The enabled default comes from the field initializer and both ids from the constructor.
		 * None of the three counts as set.
		 */
		public static class PrebidImpl implements Prebid {
			
			private Boolean enabled = false;
			private boolean enabledSet = false;
			private String bidderId;
			private boolean bidderIdSet = false;
			private String placementId;
			private boolean placementIdSet = false;
			
			/**
			 * These defaults leave the set flags false. A later mergeFrom replaces them with
			 * whatever the other section set, and merging this instance into another never copies
			 * them across.
			 */
			public PrebidImpl() {
				bidderId = "YOUR_PREBID_BIDDER_ID";
				placementId = "YOUR_PREBID_PLACEMENT_ID";
			}
			
			@Override
			public Boolean getEnabled() {
				return enabled;
			}
			
			@Override
			public boolean isEnabledSet() {
				return enabledSet;
			}
			
			/**
			 * Passing null still raises the flag. A null set here therefore blocks any merged
			 * value and is itself copied out by mergeFrom, so a caller unboxing getEnabled must
			 * allow for null after such a call.
			 */
			public void setEnabled(Boolean _enabled) {
				enabledSet = true;
				enabled = _enabled;
			}
			
			@Override
			public String getBidderId() {
				return bidderId;
			}
			
			@Override
			public boolean isBidderIdSet() {
				return bidderIdSet;
			}
			
			public void setBidderId(String _bidderId) {
				bidderIdSet = true;
				bidderId = _bidderId;
			}
			
			@Override
			public String getPlacementId() {
				return placementId;
			}
			
			@Override
			public boolean isPlacementIdSet() {
				return placementIdSet;
			}
			
			public void setPlacementId(String _placementId) {
				placementIdSet = true;
				placementId = _placementId;
			}
			
			/**
			 * A value already set here always wins. With a.mergeFrom(b) then a.mergeFrom(c), a
			 * field set in both b and c keeps b's value, so merge the highest-priority source
			 * first. A null otherPrebid throws NullPointerException unless all three fields are
			 * already set here, because then it is never read.
			 */
			@Override
			public void mergeFrom(Prebid otherPrebid) {
				if (!enabledSet && otherPrebid.isEnabledSet()) {
					setEnabled(otherPrebid.getEnabled());
				}
				if (!bidderIdSet && otherPrebid.isBidderIdSet()) {
					setBidderId(otherPrebid.getBidderId());
				}
				if (!placementIdSet && otherPrebid.isPlacementIdSet()) {
					setPlacementId(otherPrebid.getPlacementId());
				}
			}
		}
		
		/**
		 * All six defaults are assigned without raising a flag, so an untouched instance reports
		 * false from every isXxxSet.
		 */
		public static class SocialLoginImpl implements SocialLogin {
			
			private Boolean enabled;
			private boolean enabledSet = false;
			private Boolean autoLogin;
			private boolean autoLoginSet = false;
			private Boolean showButton;
			private boolean showButtonSet = false;
			private Boolean useSdk;
			private boolean useSdkSet = false;
			private Boolean rememberMe;
			private boolean rememberMeSet = false;
			private String scope;
			private boolean scopeSet = false;
			
			public SocialLoginImpl() {
				enabled = false;
				autoLogin = false;
				showButton = false;
				useSdk = false;
				rememberMe = false;
				// Scope is one comma-separated string, not a list. A merge replaces it whole
				// rather than joining scopes.
				scope = "email,phone,offline";
			}
			
			@Override
			public Boolean getEnabled() {
				return enabled;
			}
			
			@Override
			public boolean isEnabledSet() {
				return enabledSet;
			}
			
			public void setEnabled(Boolean _enabled) {
				enabledSet = true;
				enabled = _enabled;
			}
			
			@Override
			public Boolean getAutoLogin() {
				return autoLogin;
			}
			
			@Override
			public boolean isAutoLoginSet() {
				return autoLoginSet;
			}
			
			public void setAutoLogin(Boolean _autoLogin) {
				autoLoginSet = true;
				autoLogin = _autoLogin;
			}
			
			@Override
			public Boolean getShowButton() {
				return showButton;
			}
			
			@Override
			public boolean isShowButtonSet() {
				return showButtonSet;
			}
			
			public void setShowButton(Boolean _showButton) {
				showButtonSet = true;
				showButton = _showButton;
			}
			
			@Override
			public Boolean getUseSdk() {
				return useSdk;
			}
			
			@Override
			public boolean isUseSdkSet() {
				return useSdkSet;
			}
			
			public void setUseSdk(Boolean _useSdk) {
				useSdkSet = true;
				useSdk = _useSdk;
			}
			
			@Override
			public Boolean getRememberMe() {
				return rememberMe;
			}
			
			@Override
			public boolean isRememberMeSet() {
				return rememberMeSet;
			}
			
			public void setRememberMe(Boolean _rememberMe) {
				rememberMeSet = true;
				rememberMe = _rememberMe;
			}
			
			@Override
			public String getScope() {
				return scope;
			}
			
			@Override
			public boolean isScopeSet() {
				return scopeSet;
			}
			
			public void setScope(String _scope) {
				scopeSet = true;
				scope = _scope;
			}
			
			/**
			 * Each block reads and writes a single field, so reordering the blocks does not change
			 * the result.
			 */
			@Override
			public void mergeFrom(SocialLogin otherSocialLogin) {
				if (!enabledSet && otherSocialLogin.isEnabledSet()) {
					setEnabled(otherSocialLogin.getEnabled());
				}
				if (!autoLoginSet && otherSocialLogin.isAutoLoginSet()) {
					setAutoLogin(otherSocialLogin.getAutoLogin());
				}
				if (!showButtonSet && otherSocialLogin.isShowButtonSet()) {
					setShowButton(otherSocialLogin.getShowButton());
				}
				if (!useSdkSet && otherSocialLogin.isUseSdkSet()) {
					setUseSdk(otherSocialLogin.getUseSdk());
				}
				if (!rememberMeSet && otherSocialLogin.isRememberMeSet()) {
					setRememberMe(otherSocialLogin.getRememberMe());
				}
				if (!scopeSet && otherSocialLogin.isScopeSet()) {
					setScope(otherSocialLogin.getScope());
				}
			}
		}
		
		public static class QrAuthImpl implements QrAuth {
			
			private Boolean enabled;
			private boolean enabledSet = false;
			private Boolean rememberDevice;
			private boolean rememberDeviceSet = false;
			private Boolean autoConfirm;
			private boolean autoConfirmSet = false;
			private String helpUrl;
			private boolean helpUrlSet = false;
			
			/**
			 * Unlike most sections, QrAuth starts with all three Booleans true. They are still
			 * unset, so merging from a section that set them false turns them off.
			 */
			public QrAuthImpl() {
				enabled = true;
				rememberDevice = true;
				autoConfirm = true;
				helpUrl = "https://help.example/account/login/qr#noaccount";
			}
			
			@Override
			public Boolean getEnabled() {
				return enabled;
			}
			
			@Override
			public boolean isEnabledSet() {
				return enabledSet;
			}
			
			public void setEnabled(Boolean _enabled) {
				enabledSet = true;
				enabled = _enabled;
			}
			
			@Override
			public Boolean getRememberDevice() {
				return rememberDevice;
			}
			
			@Override
			public boolean isRememberDeviceSet() {
				return rememberDeviceSet;
			}
			
			public void setRememberDevice(Boolean _rememberDevice) {
				rememberDeviceSet = true;
				rememberDevice = _rememberDevice;
			}
			
			@Override
			public Boolean getAutoConfirm() {
				return autoConfirm;
			}
			
			@Override
			public boolean isAutoConfirmSet() {
				return autoConfirmSet;
			}
			
			public void setAutoConfirm(Boolean _autoConfirm) {
				autoConfirmSet = true;
				autoConfirm = _autoConfirm;
			}
			
			@Override
			public String getHelpUrl() {
				return helpUrl;
			}
			
			@Override
			public boolean isHelpUrlSet() {
				return helpUrlSet;
			}
			
			public void setHelpUrl(String _helpUrl) {
				helpUrlSet = true;
				helpUrl = _helpUrl;
			}
			
			@Override
			public void mergeFrom(QrAuth otherQrAuth) {
				if (!enabledSet && otherQrAuth.isEnabledSet()) {
					setEnabled(otherQrAuth.getEnabled());
				}
				if (!rememberDeviceSet && otherQrAuth.isRememberDeviceSet()) {
					setRememberDevice(otherQrAuth.getRememberDevice());
				}
				if (!autoConfirmSet && otherQrAuth.isAutoConfirmSet()) {
					setAutoConfirm(otherQrAuth.getAutoConfirm());
				}
				if (!helpUrlSet && otherQrAuth.isHelpUrlSet()) {
					setHelpUrl(otherQrAuth.getHelpUrl());
				}
			}
		}
		
		public static class TechStatsImpl implements TechStats {
			
			private Integer maxRetries;
			private boolean maxRetriesSet = false;
			private Integer flushInterval;
			private boolean flushIntervalSet = false;
			private List<String> ignoredPatterns;
			private boolean ignoredPatternsSet = false;
			
			public TechStatsImpl() {
				// By value alone, a default of -1 cannot be told apart from an explicitly set -1.
				// Only isMaxRetriesSet and isFlushIntervalSet tell them apart.
				maxRetries = -1;
				flushInterval = -1;
				// Arrays.asList gives a fixed-size list, so add or remove on this default throws
				// UnsupportedOperationException, while set on an element writes through.
				ignoredPatterns = Arrays.asList("access_callback_.*", "serialization_detector_.*", "android:support:fragments");
			}
			
			@Override
			public Integer getMaxRetries() {
				return maxRetries;
			}
			
			@Override
			public boolean isMaxRetriesSet() {
				return maxRetriesSet;
			}
			
			public void setMaxRetries(Integer _maxRetries) {
				maxRetriesSet = true;
				maxRetries = _maxRetries;
			}
			
			@Override
			public Integer getFlushInterval() {
				return flushInterval;
			}
			
			@Override
			public boolean isFlushIntervalSet() {
				return flushIntervalSet;
			}
			
			public void setFlushInterval(Integer _flushInterval) {
				flushIntervalSet = true;
				flushInterval = _flushInterval;
			}
			
			@Override
			public List<String> getIgnoredPatterns() {
				return ignoredPatterns;
			}
			
			@Override
			public boolean isIgnoredPatternsSet() {
				return ignoredPatternsSet;
			}
			
			/**
			 * The list is kept by reference, and mergeFrom passes that same reference on. After a
			 * merge, two sections share one list object, and a change made through either is seen
			 * by both.
			 */
			public void setIgnoredPatterns(List<String> _ignoredPatterns) {
				ignoredPatternsSet = true;
				ignoredPatterns = _ignoredPatterns;
			}
			
			@Override
			public void mergeFrom(TechStats otherTechStats) {
				if (!maxRetriesSet && otherTechStats.isMaxRetriesSet()) {
					setMaxRetries(otherTechStats.getMaxRetries());
				}
				if (!flushIntervalSet && otherTechStats.isFlushIntervalSet()) {
					setFlushInterval(otherTechStats.getFlushInterval());
				}
				if (!ignoredPatternsSet && otherTechStats.isIgnoredPatternsSet()) {
					setIgnoredPatterns(otherTechStats.getIgnoredPatterns());
				}
			}
		}
		
		/**
		 * Defaults here come from field initializers rather than a constructor. None of them is
		 * marked set. timeoutMs starts at 5000, which is five seconds when read as milliseconds.
		 */
		public static class NotificationSmartRepliesImpl implements NotificationSmartReplies {
			
			private Boolean enabled = false;
			private boolean enabledSet = false;
			private Boolean autoShow = true;
			private boolean autoShowSet = false;
			private String replyAction = "edit";
			private boolean replyActionSet = false;
			private Integer maxReplies = 3;
			private boolean maxRepliesSet = false;
			private Integer maxLength = 10;
			private boolean maxLengthSet = false;
			private Long timeoutMs = 5000L;
			private boolean timeoutMsSet = false;
			
			@Override
			public Boolean getEnabled() {
				return enabled;
			}
			
			@Override
			public boolean isEnabledSet() {
				return enabledSet;
			}
			
			public void setEnabled(Boolean _enabled) {
				enabledSet = true;
				enabled = _enabled;
			}
			
			@Override
			public Boolean getAutoShow() {
				return autoShow;
			}
			
			@Override
			public boolean isAutoShowSet() {
				return autoShowSet;
			}
			
			public void setAutoShow(Boolean _autoShow) {
				autoShowSet = true;
				autoShow = _autoShow;
			}
			
			@Override
			public String getReplyAction() {
				return replyAction;
			}
			
			@Override
			public boolean isReplyActionSet() {
				return replyActionSet;
			}
			
			public void setReplyAction(String _replyAction) {
				replyActionSet = true;
				replyAction = _replyAction;
			}
			
			@Override
			public Integer getMaxReplies() {
				return maxReplies;
			}
			
			@Override
			public boolean isMaxRepliesSet() {
				return maxRepliesSet;
			}
			
			public void setMaxReplies(Integer _maxReplies) {
				maxRepliesSet = true;
				maxReplies = _maxReplies;
			}
			
			@Override
			public Integer getMaxLength() {
				return maxLength;
			}
			
			@Override
			public boolean isMaxLengthSet() {
				return maxLengthSet;
			}
			
			public void setMaxLength(Integer _maxLength) {
				maxLengthSet = true;
				maxLength = _maxLength;
			}
			
			@Override
			public Long getTimeoutMs() {
				return timeoutMs;
			}
			
			@Override
			public boolean isTimeoutMsSet() {
				return timeoutMsSet;
			}
			
			public void setTimeoutMs(Long _timeoutMs) {
				timeoutMsSet = true;
				timeoutMs = _timeoutMs;
			}
			
			@Override
			public void mergeFrom(NotificationSmartReplies otherSmartReplies) {
				if (!enabledSet && otherSmartReplies.isEnabledSet()) {
					setEnabled(otherSmartReplies.getEnabled());
				}
				if (!autoShowSet && otherSmartReplies.isAutoShowSet()) {
					setAutoShow(otherSmartReplies.getAutoShow());
				}
				if (!replyActionSet && otherSmartReplies.isReplyActionSet()) {
					setReplyAction(otherSmartReplies.getReplyAction());
				}
				if (!maxRepliesSet && otherSmartReplies.isMaxRepliesSet()) {
					setMaxReplies(otherSmartReplies.getMaxReplies());
				}
				if (!maxLengthSet && otherSmartReplies.isMaxLengthSet()) {
					setMaxLength(otherSmartReplies.getMaxLength());
				}
				if (!timeoutMsSet && otherSmartReplies.isTimeoutMsSet()) {
					setTimeoutMs(otherSmartReplies.getTimeoutMs());
				}
			}
		}
		
		/**
		 * The empty default is an immutable list, so adding to it throws
		 * UnsupportedOperationException. The list has to be replaced, not grown.
		 */
		private List<Config.AccountSettings> accountSettings = Collections.emptyList();
		private boolean accountSettingsSet = false;
		/**
		 * These fields have no set flag, so the merge rule described above does not cover them.
		 * They stay null until assigned.
		 */
		private Prebid prebid;
		private Long timeout;
		private Boolean promoEnabled;
		private List<String> tags;
		private Boolean darkThemeEnabled;
		private Boolean showAds;
		private Boolean betaEnabled;
		
		public static class OrderStatusImpl implements OrderStatus {
			
			private Boolean enabled = false;
			private boolean enabledSet = false;
			
			@Override
			public Boolean getEnabled() {
				return enabled;
			}
			
			@Override
			public boolean isEnabledSet() {
				return enabledSet;
			}
			
			public void setEnabled(Boolean _enabled) {
				enabledSet = true;
				enabled = _enabled;
			}
			
			@Override
			public void mergeFrom(OrderStatus otherOrderStatus) {
				if (!enabledSet && otherOrderStatus.isEnabledSet()) {
					setEnabled(otherOrderStatus.getEnabled());
				}
			}
		}
		
		public static class MailsListPaymentPlatesImpl implements MailsListPaymentPlates {
			
			private List<String> hiddenPlates;
			private boolean hiddenPlatesSet = false;
			private Boolean showPlates;
			private boolean showPlatesSet = false;
			private Boolean showAll;
			private boolean showAllSet = false;
			private Integer expiryDays;
			private boolean expiryDaysSet = false;
			private String mapUrl;
			private boolean mapUrlSet = false;
			private List<String> allowedRegions;
			private boolean allowedRegionsSet = false;
			private List<String> blockedRegions;
			private boolean blockedRegionsSet = false;
			private Boolean enabled;
			private boolean enabledSet = false;
			
			/**
			 * The expiryDays and mapUrl defaults repeat the ones in RedesignPaymentPlatesImpl.
			 * Each class holds its own copy, so editing one leaves the other unchanged.
			 */
			public MailsListPaymentPlatesImpl() {
				// All three list defaults are immutable empty lists. Adding to any of them throws
				// UnsupportedOperationException.
				hiddenPlates = Collections.emptyList();
				showPlates = true;
				showAll = true;
				expiryDays = 14;
				mapUrl = "https://aj.example/api/v1/gibdd/gmap";
				allowedRegions = Collections.emptyList();
				blockedRegions = Collections.emptyList();
				enabled = false;
			}
			
			@Override
			public List<String> getHiddenPlates() {
				return hiddenPlates;
			}
			
			@Override
			public boolean isHiddenPlatesSet() {
				return hiddenPlatesSet;
			}
			
			public void setHiddenPlates(List<String> _hiddenPlates) {
				hiddenPlatesSet = true;
				hiddenPlates = _hiddenPlates;
			}
			
			@Override
			public Boolean getShowPlates() {
				return showPlates;
			}
			
			@Override
			public boolean isShowPlatesSet() {
				return showPlatesSet;
			}
			
			public void setShowPlates(Boolean _showPlates) {
				showPlatesSet = true;
				showPlates = _showPlates;
			}
			
			@Override
			public Boolean getShowAll() {
				return showAll;
			}
			
			@Override
			public boolean isShowAllSet() {
				return showAllSet;
			}
			
			public void setShowAll(Boolean _showAll) {
				showAllSet = true;
				showAll = _showAll;
			}
			
			@Override
			public Integer getExpiryDays() {
				return expiryDays;
			}
			
			@Override
			public boolean isExpiryDaysSet() {
				return expiryDaysSet;
			}
			
			public void setExpiryDays(Integer _expiryDays) {
				expiryDaysSet = true;
				expiryDays = _expiryDays;
			}
			
			@Override
			public String getMapUrl() {
				return mapUrl;
			}
			
			@Override
			public boolean isMapUrlSet() {
				return mapUrlSet;
			}
			
			public void setMapUrl(String _mapUrl) {
				mapUrlSet = true;
				mapUrl = _mapUrl;
			}
			
			@Override
			public List<String> getAllowedRegions() {
				return allowedRegions;
			}
			
			@Override
			public boolean isAllowedRegionsSet() {
				return allowedRegionsSet;
			}
			
			public void setAllowedRegions(List<String> _allowedRegions) {
				allowedRegionsSet = true;
				allowedRegions = _allowedRegions;
			}
			
			@Override
			public List<String> getBlockedRegions() {
				return blockedRegions;
			}
			
			@Override
			public boolean isBlockedRegionsSet() {
				return blockedRegionsSet;
			}
			
			public void setBlockedRegions(List<String> _blockedRegions) {
				blockedRegionsSet = true;
				blockedRegions = _blockedRegions;
			}
			
			@Override
			public Boolean getEnabled() {
				return enabled;
			}
			
			@Override
			public boolean isEnabledSet() {
				return enabledSet;
			}
			
			public void setEnabled(Boolean _enabled) {
				enabledSet = true;
				enabled = _enabled;
			}
			
			/**
			 * Enabled is checked last here and first elsewhere. Each block touches only its own
			 * field, so the position has no effect.
			 */
			@Override
			public void mergeFrom(MailsListPaymentPlates otherMailsListPaymentPlates) {
				if (!hiddenPlatesSet && otherMailsListPaymentPlates.isHiddenPlatesSet()) {
					setHiddenPlates(otherMailsListPaymentPlates.getHiddenPlates());
				}
				if (!showPlatesSet && otherMailsListPaymentPlates.isShowPlatesSet()) {
					setShowPlates(otherMailsListPaymentPlates.getShowPlates());
				}
				if (!showAllSet && otherMailsListPaymentPlates.isShowAllSet()) {
					setShowAll(otherMailsListPaymentPlates.getShowAll());
				}
				if (!expiryDaysSet && otherMailsListPaymentPlates.isExpiryDaysSet()) {
					setExpiryDays(otherMailsListPaymentPlates.getExpiryDays());
				}
				if (!mapUrlSet && otherMailsListPaymentPlates.isMapUrlSet()) {
					setMapUrl(otherMailsListPaymentPlates.getMapUrl());
				}
				if (!allowedRegionsSet && otherMailsListPaymentPlates.isAllowedRegionsSet()) {
					setAllowedRegions(otherMailsListPaymentPlates.getAllowedRegions());
				}
				if (!blockedRegionsSet && otherMailsListPaymentPlates.isBlockedRegionsSet()) {
					setBlockedRegions(otherMailsListPaymentPlates.getBlockedRegions());
				}
				if (!enabledSet && otherMailsListPaymentPlates.isEnabledSet()) {
					setEnabled(otherMailsListPaymentPlates.getEnabled());
				}
			}
		}
		
		public static class ClickerConfigImpl implements ClickerConfig {
			
			private Boolean enabled = false;
			private boolean enabledSet = false;
			private String urlPattern;
			private boolean urlPatternSet = false;
			private String proxyUrl;
			private boolean proxyUrlSet = false;
			
			public ClickerConfigImpl() {
				// Group 1 captures the scheme, either http or https. Group 2 captures everything
				// after "://".
				urlPattern = "^(https?)://(click.example/redir.*)";
				proxyUrl = "https://clicker.example/api/v1/clickerproxy/mobile";
			}
			
			@Override
			public Boolean getEnabled() {
				return enabled;
			}
			
			@Override
			public boolean isEnabledSet() {
				return enabledSet;
			}
			
			public void setEnabled(Boolean _enabled) {
				enabledSet = true;
				enabled = _enabled;
			}
			
			@Override
			public String getUrlPattern() {
				return urlPattern;
			}
			
			@Override
			public boolean isUrlPatternSet() {
				return urlPatternSet;
			}
			
			public void setUrlPattern(String _urlPattern) {
				urlPatternSet = true;
				urlPattern = _urlPattern;
			}
			
			@Override
			public String getProxyUrl() {
				return proxyUrl;
			}
			
			@Override
			public boolean isProxyUrlSet() {
				return proxyUrlSet;
			}
			
			public void setProxyUrl(String _proxyUrl) {
				proxyUrlSet = true;
				proxyUrl = _proxyUrl;
			}
			
			@Override
			public void mergeFrom(ClickerConfig otherClickerConfig) {
				if (!enabledSet && otherClickerConfig.isEnabledSet()) {
					setEnabled(otherClickerConfig.getEnabled());
				}
				if (!urlPatternSet && otherClickerConfig.isUrlPatternSet()) {
					setUrlPattern(otherClickerConfig.getUrlPattern());
				}
				if (!proxyUrlSet && otherClickerConfig.isProxyUrlSet()) {
					setProxyUrl(otherClickerConfig.getProxyUrl());
				}
			}
		}
		
		public static class RedesignPaymentPlatesImpl implements RedesignPaymentPlates {
			
			private List<String> plateTypes;
			private boolean plateTypesSet = false;
			private Boolean enabled;
			private boolean enabledSet = false;
			private Integer expiryDays;
			private boolean expiryDaysSet = false;
			private String mapUrl;
			private boolean mapUrlSet = false;
			private String promoMode;
			private boolean promoModeSet = false;
			
			public RedesignPaymentPlatesImpl() {
				plateTypes = Collections.emptyList();
				enabled = false;
				expiryDays = 14;
				mapUrl = "https://aj.example/api/v1/gibdd/gmap";
				promoMode = "disabled";
			}
			
			@Override
			public List<String> getPlateTypes() {
				return plateTypes;
			}
			
			@Override
			public boolean isPlateTypesSet() {
				return plateTypesSet;
			}
			
			public void setPlateTypes(List<String> _plateTypes) {
				plateTypesSet = true;
				plateTypes = _plateTypes;
			}
			
			@Override
			public Boolean getEnabled() {
				return enabled;
			}
			
			@Override
			public boolean isEnabledSet() {
				return enabledSet;
			}
			
			public void setEnabled(Boolean _enabled) {
				enabledSet = true;
				enabled = _enabled;
			}
			
			@Override
			public Integer getExpiryDays() {
				return expiryDays;
			}
			
			@Override
			public boolean isExpiryDaysSet() {
				return expiryDaysSet;
			}
			
			public void setExpiryDays(Integer _expiryDays) {
				expiryDaysSet = true;
				expiryDays = _expiryDays;
			}
			
			@Override
			public String getMapUrl() {
				return mapUrl;
			}
			
			@Override
			public boolean isMapUrlSet() {
				return mapUrlSet;
			}
			
			public void setMapUrl(String _mapUrl) {
				mapUrlSet = true;
				mapUrl = _mapUrl;
			}
			
			@Override
			public String getPromoMode() {
				return promoMode;
			}
			
			@Override
			public boolean isPromoModeSet() {
				return promoModeSet;
			}
			
			public void setPromoMode(String _promoMode) {
				promoModeSet = true;
				promoMode = _promoMode;
			}
			
			@Override
			public void mergeFrom(RedesignPaymentPlates otherRedesignPaymentPlates) {
				if (!plateTypesSet && otherRedesignPaymentPlates.isPlateTypesSet()) {
					setPlateTypes(otherRedesignPaymentPlates.getPlateTypes());
				}
				if (!enabledSet && otherRedesignPaymentPlates.isEnabledSet()) {
					setEnabled(otherRedesignPaymentPlates.getEnabled());
				}
				if (!expiryDaysSet && otherRedesignPaymentPlates.isExpiryDaysSet()) {
					setExpiryDays(otherRedesignPaymentPlates.getExpiryDays());
				}
				if (!mapUrlSet && otherRedesignPaymentPlates.isMapUrlSet()) {
					setMapUrl(otherRedesignPaymentPlates.getMapUrl());
				}
				if (!promoModeSet && otherRedesignPaymentPlates.isPromoModeSet()) {
					setPromoMode(otherRedesignPaymentPlates.getPromoMode());
				}
			}
		}
		
		public static class DarkThemeImpl implements DarkTheme {
			
			private Boolean enabled;
			private boolean enabledSet = false;
			private Boolean followSystem;
			private boolean followSystemSet = false;
			private String defaultTheme;
			private boolean defaultThemeSet = false;
			
			public DarkThemeImpl() {
				enabled = false;
				followSystem = false;
				defaultTheme = "light";
			}
			
			@Override
			public Boolean getEnabled() {
				return enabled;
			}
			
			@Override
			public boolean isEnabledSet() {
				return enabledSet;
			}
			
			public void setEnabled(Boolean _enabled) {
				enabledSet = true;
				enabled = _enabled;
			}
			
			@Override
			public Boolean getFollowSystem() {
				return followSystem;
			}
			
			@Override
			public boolean isFollowSystemSet() {
				return followSystemSet;
			}
			
			public void setFollowSystem(Boolean _followSystem) {
				followSystemSet = true;
				followSystem = _followSystem;
			}
			
			@Override
			public String getDefaultTheme() {
				return defaultTheme;
			}
			
			@Override
			public boolean isDefaultThemeSet() {
				return defaultThemeSet;
			}
			
			public void setDefaultTheme(String _defaultTheme) {
				defaultThemeSet = true;
				defaultTheme = _defaultTheme;
			}
			
			@Override
			public void mergeFrom(DarkTheme otherDarkTheme) {
				if (!enabledSet && otherDarkTheme.isEnabledSet()) {
					setEnabled(otherDarkTheme.getEnabled());
				}
				if (!followSystemSet && otherDarkTheme.isFollowSystemSet()) {
					setFollowSystem(otherDarkTheme.getFollowSystem());
				}
				if (!defaultThemeSet && otherDarkTheme.isDefaultThemeSet()) {
					setDefaultTheme(otherDarkTheme.getDefaultTheme());
				}
			}
		}
		
		public static class RestoreAuthFlowConfigImpl implements RestoreAuthFlowConfig {
			
			private Boolean enabled;
			private boolean enabledSet = false;
			private Integer timeoutSec;
			private boolean timeoutSecSet = false;
			private List<Integer> reminderDays;
			private boolean reminderDaysSet = false;
			private Boolean skipAllowed;
			private boolean skipAllowedSet = false;
			private Integer maxAttempts;
			private boolean maxAttemptsSet = false;
			
			public RestoreAuthFlowConfigImpl() {
				enabled = false;
				// 180 seconds is three minutes.
				timeoutSec = 180;
				// A fixed-size list of four values. Replacing an element works, but adding or
				// removing one throws.
				reminderDays = Arrays.asList(9, 12, 15, 18);
				skipAllowed = false;
				maxAttempts = 1;
			}
			
			@Override
			public Boolean getEnabled() {
				return enabled;
			}
			
			@Override
			public boolean isEnabledSet() {
				return enabledSet;
			}
			
			public void setEnabled(Boolean _enabled) {
				enabledSet = true;
				enabled = _enabled;
			}
			
			@Override
			public Integer getTimeoutSec() {
				return timeoutSec;
			}
			
			@Override
			public boolean isTimeoutSecSet() {
				return timeoutSecSet;
			}
			
			public void setTimeoutSec(Integer _timeoutSec) {
				timeoutSecSet = true;
				timeoutSec = _timeoutSec;
			}
			
			@Override
			public List<Integer> getReminderDays() {
				return reminderDays;
			}
			
			@Override
			public boolean isReminderDaysSet() {
				return reminderDaysSet;
			}
			
			public void setReminderDays(List<Integer> _reminderDays) {
				reminderDaysSet = true;
				reminderDays = _reminderDays;
			}
			
			@Override
			public Boolean getSkipAllowed() {
				return skipAllowed;
			}
			
			@Override
			public boolean isSkipAllowedSet() {
				return skipAllowedSet;
			}
			
			public void setSkipAllowed(Boolean _skipAllowed) {
				skipAllowedSet = true;
				skipAllowed = _skipAllowed;
			}
			
			@Override
			public Integer getMaxAttempts() {
				return maxAttempts;
			}
			
			@Override
			public boolean isMaxAttemptsSet() {
				return maxAttemptsSet;
			}
			
			public void setMaxAttempts(Integer _maxAttempts) {
				maxAttemptsSet = true;
				maxAttempts = _maxAttempts;
			}
			
			/**
			 * This parameter plays the same role as the other section's argument in the other
			 * mergeFrom methods, despite lacking the "other" prefix.
			 */
			@Override
			public void mergeFrom(RestoreAuthFlowConfig restoreAuthFlowConfig) {
				if (!enabledSet && restoreAuthFlowConfig.isEnabledSet()) {
					setEnabled(restoreAuthFlowConfig.getEnabled());
				}
				if (!timeoutSecSet && restoreAuthFlowConfig.isTimeoutSecSet()) {
					setTimeoutSec(restoreAuthFlowConfig.getTimeoutSec());
				}
				if (!reminderDaysSet && restoreAuthFlowConfig.isReminderDaysSet()) {
					setReminderDays(restoreAuthFlowConfig.getReminderDays());
				}
				if (!skipAllowedSet && restoreAuthFlowConfig.isSkipAllowedSet()) {
					setSkipAllowed(restoreAuthFlowConfig.getSkipAllowed());
				}
				if (!maxAttemptsSet && restoreAuthFlowConfig.isMaxAttemptsSet()) {
					setMaxAttempts(restoreAuthFlowConfig.getMaxAttempts());
				}
			}
		}
		
	}
	
	private String serverUrl = null;
	private boolean accessTokenSet = false;
	/**
	 * Extras starts as an empty mutable HashMap, unlike the immutable list defaults in the
	 * sections.
	 */
	private Map<String, String> extras = new HashMap<>();
	private String locale = null;
	private String locale2 = null;
	/**
	 * Created eagerly, so config is never null from construction on.
	 */
	private Config config = new ConfigImpl();
	
}
