package ru.pelraro.mailapp;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Configuration values with their defaults. A ...Set flag records whether a value was explicitly
 * assigned, separately from the value itself.
 */
public class DTOConfigurationImpl implements DTOConfiguration {
	private String serverUrl = null;
	private boolean accessTokenSet = false;
	private Map<String, String> extras = new HashMap<String, String>();

	private String locale = null;
	private String locale2 = null;
	private boolean localeSet = false;

	/**
	 * Starts as a fresh ConfigImpl, so getters on it never see a null config, even while configSet
	 * is still false.
	 */
	private Config config = new ConfigImpl();	
	private boolean configSet = false;
	
	/**
	 * The Boolean and Long fields start as null, so an unassigned one reads as null rather than
	 * false or 0. Unboxing one into a primitive before it is assigned throws NullPointerException.
	 */
	public static class ConfigImpl implements Config {
		/**
		 * Collections.emptyList() is immutable, so adding to this default throws
		 * UnsupportedOperationException. Assign a new list instead.
		 */
		private List<AccountSettings> accountSettings = Collections.emptyList();
		private boolean accountSettingsSet;
		private List<String> tags;
		private Prebid prebid;
		private Boolean prebidEnabled;
		private boolean prebidEnabledSet;
		private Long timeout;
		private boolean timeoutSet;
		private Boolean darkThemeEnabled;
		private boolean darkThemeEnabledSet;
		private Boolean adsEnabled;
		private boolean adsEnabledSet;
		private Boolean showAds;
		private Boolean betaEnabled;
		private Boolean ads;

		public static class AuthFlowImpl implements AuthFlow {

			/**
			 * Each field is paired with a Set flag. The getter returns the current value, which
			 * may be the constructor default, while has... reports only whether a setter ran.
			 * Merging reads only the flags, never compares values.
			 */
			public static class TwoStepAuthImpl implements TwoStepAuth {
				private Boolean enabled;
				private boolean enabledSet = false;

				@Override
				public Boolean getEnabled() {
					return enabled;
				}

				@Override
				public boolean hasEnabled() {
					return enabledSet;
				}

				/**
				 * Marks the field as set even when the argument is null. A null stored this way
				 * stops merge from filling the field later.
				 */
				public void setEnabled(Boolean enabled) {
					this.enabledSet = true;
					this.enabled = enabled;
				}

				private Boolean backupCodes;
				private boolean backupCodesSet = false;

				@Override
				public Boolean getBackupCodes() {
					return backupCodes;
				}

				@Override
				public boolean hasBackupCodes() {
					return backupCodesSet;
				}

				public void setBackupCodes(Boolean backupCodes) {
					this.backupCodesSet = true;
					this.backupCodes = backupCodes;
				}

				private String position;
				private boolean positionSet = false;

				@Override
				public String getPosition() {
					return position;
				}

				@Override
				public boolean hasPosition() {
					return positionSet;
				}

				public void setPosition(String position) {
					this.positionSet = true;
					this.position = position;
				}

				private Boolean skippable;
				private boolean skippableSet = false;

				@Override
				public Boolean getSkippable() {
					return skippable;
				}

				@Override
				public boolean hasSkippable() {
					return skippableSet;
				}

				public void setSkippable(Boolean skippable) {
					this.skippableSet = true;
					this.skippable = skippable;
				}

				private Boolean remindLater;
				private boolean remindLaterSet = false;

				@Override
				public Boolean getRemindLater() {
					return remindLater;
				}

				@Override
				public boolean hasRemindLater() {
					return remindLaterSet;
				}

				public void setRemindLater(Boolean remindLater) {
					this.remindLaterSet = true;
					this.remindLater = remindLater;
				}

				private String helpUrl;
				private boolean helpUrlSet = false;

				@Override
				public String getHelpUrl() {
					return helpUrl;
				}

				@Override
				public boolean hasHelpUrl() {
					return helpUrlSet;
				}

				public void setHelpUrl(String helpUrl) {
					this.helpUrlSet = true;
					this.helpUrl = helpUrl;
				}

				private Boolean required;
				private boolean requiredSet = false;

				@Override
				public Boolean getRequired() {
					return required;
				}

				@Override
				public boolean hasRequired() {
					return requiredSet;
				}

				public void setRequired(Boolean required) {
					this.requiredSet = true;
					this.required = required;
				}

				/**
				 * Assigns defaults but leaves every flag false, so defaults count as unset. Merge
				 * still replaces them with values the other object set, and an object merging from
				 * this one never copies them. Example: position is "top" here and the other object
				 * called setPosition("bottom"); after merge, position is "bottom".
				 */
				public TwoStepAuthImpl() {
					enabledSet = false;
					enabled = false;
					backupCodesSet = false;
					backupCodes = false;
					positionSet = false;
					position = "top";
					skippableSet = false;
					skippable = false;
					remindLaterSet = false;
					remindLater = false;
					helpUrlSet = false;
					// AuthFlowImpl uses this same string as its loginUrl default.
					helpUrl = "https://account.service.example/login?opener=androidapp";
					requiredSet = false;
					required = false;
				}

				// Takes each value that the other object has set, unless it is already set here.
				@Override
				public void merge(TwoStepAuth twoStepAuth) {
					// The argument is dereferenced only for fields not yet set here. A null
					// argument therefore throws NullPointerException unless all seven fields are
					// already set.
					if (!this.enabledSet) {
						if (twoStepAuth.hasEnabled()) {
							this.setEnabled(twoStepAuth.getEnabled());
						}
					}
					if (!this.backupCodesSet) {
						if (twoStepAuth.hasBackupCodes()) {
							this.setBackupCodes(twoStepAuth.getBackupCodes());
						}
					}
					if (!this.positionSet) {
						if (twoStepAuth.hasPosition()) {
							this.setPosition(twoStepAuth.getPosition());
						}
					}
					if (!this.skippableSet) {
						if (twoStepAuth.hasSkippable()) {
							this.setSkippable(twoStepAuth.getSkippable());
						}
					}
					if (!this.remindLaterSet) {
						if (twoStepAuth.hasRemindLater()) {
							this.setRemindLater(twoStepAuth.getRemindLater());
						}
					}
					if (!this.helpUrlSet) {
						if (twoStepAuth.hasHelpUrl()) {
							this.setHelpUrl(twoStepAuth.getHelpUrl());
						}
					}
					if (!this.requiredSet) {
						if (twoStepAuth.hasRequired()) {
							this.setRequired(twoStepAuth.getRequired());
						}
					}
				}
			}

			/**
			 * Starts as a default instance so merge can call into it. twoStepAuthSet stays false
			 * until setTwoStepAuth runs.
			 */
			private TwoStepAuth twoStepAuth = new TwoStepAuthImpl();
			private boolean twoStepAuthSet = false;

			@Override
			public TwoStepAuth getTwoStepAuth() {
				return twoStepAuth;
			}

			@Override
			public boolean hasTwoStepAuth() {
				return twoStepAuthSet;
			}

			/**
			 * Stores the given object itself. Later merges on this flow modify that object in
			 * place, and so does anyone else holding it.
			 */
			public void setTwoStepAuth(TwoStepAuth twoStepAuth) {
				this.twoStepAuthSet = true;
				this.twoStepAuth = twoStepAuth;
			}

			private Boolean autoLogin;
			private boolean autoLoginSet = false;

			@Override
			public Boolean getAutoLogin() {
				return autoLogin;
			}

			@Override
			public boolean hasAutoLogin() {
				return autoLoginSet;
			}

			public void setAutoLogin(Boolean autoLogin) {
				this.autoLoginSet = true;
				this.autoLogin = autoLogin;
			}

			private Boolean rememberMe;
			private boolean rememberMeSet = false;

			@Override
			public Boolean getRememberMe() {
				return rememberMe;
			}

			@Override
			public boolean hasRememberMe() {
				return rememberMeSet;
			}

			public void setRememberMe(Boolean rememberMe) {
				this.rememberMeSet = true;
				this.rememberMe = rememberMe;
			}

			private String loginUrl;
			private boolean loginUrlSet = false;

			@Override
			public String getLoginUrl() {
				return loginUrl;
			}

			@Override
			public boolean hasLoginUrl() {
				return loginUrlSet;
			}

			public void setLoginUrl(String loginUrl) {
				this.loginUrlSet = true;
				this.loginUrl = loginUrl;
			}

			private Boolean guestMode;
			private boolean guestModeSet = false;

			@Override
			public Boolean getGuestMode() {
				return guestMode;
			}

			@Override
			public boolean hasGuestMode() {
				return guestModeSet;
			}

			public void setGuestMode(Boolean guestMode) {
				this.guestModeSet = true;
				this.guestMode = guestMode;
			}

			private Boolean biometric;
			private boolean biometricSet = false;

			@Override
			public Boolean getBiometric() {
				return biometric;
			}

			@Override
			public boolean hasBiometric() {
				return biometricSet;
			}

			public void setBiometric(Boolean biometric) {
				this.biometricSet = true;
				this.biometric = biometric;
			}

			private String redirectPattern;
			private boolean redirectPatternSet = false;

			@Override
			public String getRedirectPattern() {
				return redirectPattern;
			}

			@Override
			public boolean hasRedirectPattern() {
				return redirectPatternSet;
			}

			public void setRedirectPattern(String redirectPattern) {
				this.redirectPatternSet = true;
				this.redirectPattern = redirectPattern;
			}

			private String callbackPattern;
			private boolean callbackPatternSet = false;

			@Override
			public String getCallbackPattern() {
				return callbackPattern;
			}

			@Override
			public boolean hasCallbackPattern() {
				return callbackPatternSet;
			}

			public void setCallbackPattern(String callbackPattern) {
				this.callbackPatternSet = true;
				this.callbackPattern = callbackPattern;
			}

			/**
			 * Same set-flag pattern as TwoStepAuthImpl, with a single field.
			 */
			public static class SmartlockImpl implements Smartlock {
				private Boolean autoFill;
				private boolean autoFillSet = false;

				@Override
				public Boolean getAutoFill() {
					return autoFill;
				}

				@Override
				public boolean hasAutoFill() {
					return autoFillSet;
				}

				public void setAutoFill(Boolean autoFill) {
					this.autoFillSet = true;
					this.autoFill = autoFill;
				}

				{
					// This instance initializer runs after the field initializers and repeats
					// them. The flag stays false, so merge can still replace the default.
					autoFillSet = false;
					autoFill = false;
				}

				@Override
				public void merge(Smartlock smartlock) {
					if (!this.autoFillSet) {
						if (smartlock.hasAutoFill()) {
							this.setAutoFill(smartlock.getAutoFill());
						}
					}
				}
			}

			private Smartlock smartlock = new SmartlockImpl();
			private boolean smartlockSet = false;

			@Override
			public Smartlock getSmartlock() {
				return smartlock;
			}

			@Override
			public boolean hasSmartlock() {
				return smartlockSet;
			}

			public void setSmartlock(Smartlock smartlock) {
				this.smartlockSet = true;
				this.smartlock = smartlock;
			}

			public static class AccountManagerImpl implements AccountManager {
				private Boolean autoSync;
				private boolean autoSyncSet = false;

				@Override
				public Boolean getAutoSync() {
					return autoSync;
				}

				@Override
				public boolean hasAutoSync() {
					return autoSyncSet;
				}

				public void setAutoSync(Boolean autoSync) {
					this.autoSyncSet = true;
					this.autoSync = autoSync;
				}

				/**
				 * Default is the immutable empty list, the same as accountTypes below.
				 */
				private List<String> accountNames = Collections.emptyList();
				private boolean accountNamesSet = false;

				@Override
				public List<String> getAccountNames() {
					return accountNames;
				}

				@Override
				public boolean hasAccountNames() {
					return accountNamesSet;
				}

				/**
				 * Stores the caller's list as given, without copying it.
				 */
				public void setAccountNames(List<String> accountNames) {
					this.accountNamesSet = true;
					this.accountNames = accountNames;
				}

				private List<String> accountTypes = Collections.emptyList();
				private boolean accountTypesSet = false;

				@Override
				public List<String> getAccountTypes() {
					return accountTypes;
				}

				@Override
				public boolean hasAccountTypes() {
					return accountTypesSet;
				}

				public void setAccountTypes(List<String> accountTypes) {
					this.accountTypesSet = true;
					this.accountTypes = accountTypes;
				}

				{
					// Repeats the field initializers. All three flags stay false, so every default
					// here can be replaced by merge.
					autoSyncSet = false;
					autoSync = false;
					accountNamesSet = false;
					accountNames = Collections.emptyList();
					accountTypesSet = false;
					accountTypes = Collections.emptyList();
				}

				@Override
				public void merge(AccountManager accountManager) {
					if (!this.autoSyncSet) {
						if (accountManager.hasAutoSync()) {
							this.setAutoSync(accountManager.getAutoSync());
						}
					}
					if (!this.accountNamesSet) {
						if (accountManager.hasAccountNames()) {
							// After this, both objects refer to the same list instance, so a
							// change made through either one shows in both.
							this.setAccountNames(accountManager.getAccountNames());
						}
					}
					if (!this.accountTypesSet) {
						if (accountManager.hasAccountTypes()) {
							this.setAccountTypes(accountManager.getAccountTypes());
						}
					}
				}
			}

			private AccountManager accountManager = new AccountManagerImpl();
			private boolean accountManagerSet = false;

			@Override
			public AccountManager getAccountManager() {
				return accountManager;
			}

			@Override
			public boolean hasAccountManager() {
				return accountManagerSet;
			}

			public void setAccountManager(AccountManager accountManager) {
				this.accountManagerSet = true;
				this.accountManager = accountManager;
			}

			public AuthFlowImpl() {
				twoStepAuthSet = false;
				autoLoginSet = false;
				autoLogin = false;
				rememberMeSet = false;
				rememberMe = false;
				loginUrlSet = false;
				loginUrl = "https://account.service.example/login?opener=androidapp";
				guestModeSet = false;
				guestMode = false;
				biometricSet = false;
				// biometric is the only default in this flow that is true. Since biometricSet
				// stays false, merging from a flow that set it to false turns it off.
				biometric = true;
				// "^(?!.*)$" matches no input at all
				redirectPatternSet = false;
				redirectPattern = "^(?!.*)$";
				callbackPatternSet = false;
				callbackPattern = "^(?!.*)$";
				smartlockSet = false;
				accountManagerSet = false;
			}

			// Takes each value that the other flow has set, unless it is already set here;
			// the nested settings are merged the same way.
			@Override
			public void merge(AuthFlow authFlow) {
				// The nested object is merged on every call, whether or not twoStepAuthSet or the
				// other flow's hasTwoStepAuth is true. The other flow's untouched default instance
				// contributes nothing, because its flags are all false. This flow's twoStepAuth
				// must be non-null here.
				this.twoStepAuth.merge(authFlow.getTwoStepAuth());
				if (!this.autoLoginSet) {
					if (authFlow.hasAutoLogin()) {
						this.setAutoLogin(authFlow.getAutoLogin());
					}
				}
				if (!this.rememberMeSet) {
					if (authFlow.hasRememberMe()) {
						this.setRememberMe(authFlow.getRememberMe());
					}
				}
				if (!this.loginUrlSet) {
					if (authFlow.hasLoginUrl()) {
						this.setLoginUrl(authFlow.getLoginUrl());
					}
				}
				if (!this.guestModeSet) {
					if (authFlow.hasGuestMode()) {
						this.setGuestMode(authFlow.getGuestMode());
					}
				}
				if (!this.biometricSet) {
					if (authFlow.hasBiometric()) {
						this.setBiometric(authFlow.getBiometric());
					}
				}
				if (!this.redirectPatternSet) {
					if (authFlow.hasRedirectPattern()) {
						this.setRedirectPattern(authFlow.getRedirectPattern());
					}
				}
				if (!this.callbackPatternSet) {
					if (authFlow.hasCallbackPattern()) {
						this.setCallbackPattern(authFlow.getCallbackPattern());
					}
				}
				// Same as for twoStepAuth: smartlock and accountManager are merged unconditionally
				// and must be non-null on this side.
				this.smartlock.merge(authFlow.getSmartlock());
				this.accountManager.merge(authFlow.getAccountManager());
			}
		}

		/**
		 * Both lists start as the immutable empty list.
		 */
		public static class PromoImpl implements Promo {
			private List<CommonRulesBase> rules = Collections.emptyList();
			private List<PromoPlate> plates = Collections.emptyList();

			/**
			 * Text fields default to "" and displayMode to "auto". plateId and backgroundColor
			 * start as null, so only these two can be null before anything is set.
			 */
			public static class PromoPlateImpl implements PromoPlate {
				private String plateId;
				private String title = "";
				private String description = "";
				private List<RulesBase> rules = Collections.emptyList();
				private boolean rulesSet = false;
				private String displayMode = "auto";
				private boolean displayModeSet = false;
				private String imageUrl = "";
				private boolean imageUrlSet = false;
				private String backgroundColor = null;
				private boolean backgroundColorSet = false;

				public static class PrimaryPlateButtonImpl implements PrimaryPlateButton {

					public static class PrimaryPayloadImpl implements PrimaryPayload {

						/**
						 * url starts as null, so callers must handle a link that has no url.
						 */
						public static class PrimaryPlateButtonLinkImpl implements PrimaryPlateButtonLink {
							private String url = null;
							private boolean urlSet = false;

							@Override
							public String getUrl() {
								return url;
							}

							public void setUrl(String url) {
								this.urlSet = true;
								this.url = url;
							}

							/**
							 * Starts as false, but the setter accepts null, so the getter can
							 * return null. Unboxing the result into a boolean then throws
							 * NullPointerException.
							 */
							private Boolean openInBrowser = false;
							private boolean openInBrowserSet = false;

							@Override
							public Boolean getOpenInBrowser() {
								return openInBrowser;
							}

							public void setOpenInBrowser(Boolean openInBrowser) {
								this.openInBrowserSet = true;
								this.openInBrowser = openInBrowser;
							}
						}

						/**
						 * action starts as null, while every other string here starts as "".
						 */
						public static class PrimaryPlateButtonIntentImpl implements PrimaryPlateButtonIntent {
							private String action;
							private boolean actionSet = false;

							@Override
							public String getAction() {
								return action;
							}

							public void setAction(String action) {
								this.actionSet = true;
								this.action = action;
							}

							private String deepLink = "";
							private boolean deepLinkSet = false;

							@Override
							public String getDeepLink() {
								return deepLink;
							}

							public void setDeepLink(String deepLink) {
								this.deepLinkSet = true;
								this.deepLink = deepLink;
							}

							private String target = "";
							private boolean targetSet = false;

							@Override
							public String getTarget() {
								return target;
							}

							public void setTarget(String target) {
								this.targetSet = true;
								this.target = target;
							}

							private String category = "";
							private boolean categorySet = false;

							@Override
							public String getCategory() {
								return category;
							}

							public void setCategory(String category) {
								this.categorySet = true;
								this.category = category;
							}

							private String label = "";
							private boolean labelSet = false;

							@Override
							public String getLabel() {
								return label;
							}

							public void setLabel(String label) {
								this.labelSet = true;
								this.label = label;
							}

							private String campaign = "";
							private boolean campaignSet = false;

							@Override
							public String getCampaign() {
								return campaign;
							}

							public void setCampaign(String campaign) {
								this.campaignSet = true;
								this.campaign = campaign;
							}

							/**
							 * The default is immutable. A list given to the setter is stored by
							 * reference, without copying it.
							 */
							private List<Map<String, String>> parameters = Collections.emptyList();
							private boolean parametersSet = false;

							@Override
							public List<Map<String, String>> getParameters() {
								return parameters;
							}

							public void setParameters(List<Map<String, String>> parameters) {
								this.parametersSet = true;
								this.parameters = parameters;
							}
						}

						private String text = null;
						private boolean textSet = false;

						@Override
						public String getText() {
							return text;
						}

						public void setText(String text) {
							this.textSet = true;
							this.text = text;
						}

						/**
						 * getLink returns null until setLink runs, and getIntent below does the
						 * same. Check for null before using either one.
						 */
						private PrimaryPlateButtonLink link = null;
						private boolean linkSet = false;

						@Override
						public PrimaryPlateButtonLink getLink() {
							return link;
						}

						public void setLink(PrimaryPlateButtonLink link) {
							this.linkSet = true;
							this.link = link;
						}

						private PrimaryPlateButtonIntent intent = null;
						private boolean intentSet = false;

						@Override
						public PrimaryPlateButtonIntent getIntent() {
							return intent;
						}

						public void setIntent(PrimaryPlateButtonIntent intent) {
							this.intentSet = true;
							this.intent = intent;
						}
					}

					private String title = "";
					private boolean titleSet = false;

					@Override
					public String getTitle() {
						return title;
					}

					public void setTitle(String title) {
						this.titleSet = true;
						this.title = title;
					}

					private String subtitle = "";
					private boolean subtitleSet = false;

					@Override
					public String getSubtitle() {
						return subtitle;
					}

					public void setSubtitle(String subtitle) {
						this.subtitleSet = true;
						this.subtitle = subtitle;
					}

					/**
					 * getPayload returns null until setPayload runs.
					 */
					private PrimaryPayload payload = null;
					private boolean payloadSet = false;

					@Override
					public PrimaryPayload getPayload() {
						return payload;
					}

					public void setPayload(PrimaryPayload payload) {
						this.payloadSet = true;
						this.payload = payload;
					}
				}

				/**
				 * Mirrors PrimaryPlateButtonImpl field for field, with the same defaults and the
				 * same null cases.
				 */
				public static class SecondaryPlateButtonImpl implements SecondaryPlateButton {

					public static class SecondaryPayloadImpl implements SecondaryPayload {

						public static class SecondaryPlateButtonLinkImpl implements SecondaryPlateButtonLink {
							private String url = null;
							private boolean urlSet = false;

							@Override
							public String getUrl() {
								return url;
							}

							public void setUrl(String url) {
								this.urlSet = true;
								this.url = url;
							}

							/**
							 * Same as the primary link: starts as false, but the setter accepts
							 * null, so unboxing can throw.
							 */
							private Boolean openInBrowser = false;
							private boolean openInBrowserSet = false;

							@Override
							public Boolean getOpenInBrowser() {
								return openInBrowser;
							}

							public void setOpenInBrowser(Boolean openInBrowser) {
								this.openInBrowserSet = true;
								this.openInBrowser = openInBrowser;
							}
						}

						public static class SecondaryPlateButtonIntentImpl implements SecondaryPlateButtonIntent {
							private String action;
							private boolean actionSet = false;

							@Override
							public String getAction() {
								return action;
							}

							public void setAction(String action) {
								this.actionSet = true;
								this.action = action;
							}

							private String deepLink = "";
							private boolean deepLinkSet = false;

							@Override
							public String getDeepLink() {
								return deepLink;
							}

							public void setDeepLink(String deepLink) {
								this.deepLinkSet = true;
								this.deepLink = deepLink;
							}

							private String target = "";
							private boolean targetSet = false;

							@Override
							public String getTarget() {
								return target;
							}

							public void setTarget(String target) {
								this.targetSet = true;
								this.target = target;
							}

							private String category = "";
							private boolean categorySet = false;

							@Override
							public String getCategory() {
								return category;
							}

							public void setCategory(String category) {
								this.categorySet = true;
								this.category = category;
							}

							private String label = "";
							private boolean labelSet = false;

							@Override
							public String getLabel() {
								return label;
							}

							public void setLabel(String label) {
								this.labelSet = true;
								this.label = label;
							}

							private String campaign = "";
							private boolean campaignSet = false;

							@Override
							public String getCampaign() {
								return campaign;
							}

							public void setCampaign(String campaign) {
								this.campaignSet = true;
								this.campaign = campaign;
							}

							private List<Map<String, String>> parameters = Collections.emptyList();
							private boolean parametersSet = false;

							@Override
							public List<Map<String, String>> getParameters() {
								return parameters;
							}

							public void setParameters(List<Map<String, String>> parameters) {
								this.parametersSet = true;
								this.parameters = parameters;
							}
						}

						private String text = null;
						private boolean textSet = false;

						@Override
						public String getText() {
							return text;
						}

						public void setText(String text) {
							this.textSet = true;
							this.text = text;
						}

						/**
						 * getLink and getIntent return null until set, as in the primary payload.
						 */
						private SecondaryPlateButtonLink link = null;
						private boolean linkSet = false;

						@Override
						public SecondaryPlateButtonLink getLink() {
							return link;
						}

						public void setLink(SecondaryPlateButtonLink link) {
							this.linkSet = true;
							this.link = link;
						}

						private SecondaryPlateButtonIntent intent = null;
						private boolean intentSet = false;

						@Override
						public SecondaryPlateButtonIntent getIntent() {
							return intent;
						}

						public void setIntent(SecondaryPlateButtonIntent intent) {
							this.intentSet = true;
							this.intent = intent;
						}
					}

					private String title = "";
					private boolean titleSet = false;

					@Override
					public String getTitle() {
						return title;
					}

					public void setTitle(String title) {
						this.titleSet = true;
						this.title = title;
					}

					private String subtitle = "";
					private boolean subtitleSet = false;

					@Override
					public String getSubtitle() {
						return subtitle;
					}

					public void setSubtitle(String subtitle) {
						this.subtitleSet = true;
						this.subtitle = subtitle;
					}

					private SecondaryPayload payload = null;
					private boolean payloadSet = false;

					@Override
					public SecondaryPayload getPayload() {
						return payload;
					}

					public void setPayload(SecondaryPayload payload) {
						this.payloadSet = true;
						this.payload = payload;
					}
				}
			}
		}
	}
}
