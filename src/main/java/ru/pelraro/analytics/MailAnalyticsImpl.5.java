package ru.pelraro.analytics;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each override builds an attribute map and passes it to AnalyticsLogger under a fixed event name.
 * Nothing is sent when getContext() returns a DummyContext. The event names and attribute keys
 * here are the values the logger receives, so renaming any of them changes what gets recorded.
 */
public class MailAnalyticsImpl extends MailAnalytics {

	@Override
	public void loginError(String domainName) {
		Context context = getContext();
		// LinkedHashMap keeps attributes in the order they are put, so the logger sees them in the
		// order written below.
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Error", "Error");
		// String.valueOf on a null String returns the text "null" rather than throwing. A missing
		// domain is logged as the string "null", not left out. The same holds for every
		// String.valueOf(param) call in this class.
		attr.put("Domain_name", String.valueOf(domainName));
		// instanceof is false for null, so a null context is not filtered out here and reaches
		// getEventLogger. Only a DummyContext suppresses the call.
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Login_Error", attr);
		}
	}
	
	/**
	 * Login_Action is shared by several methods here. The "Action" value is what tells
	 * Focus_Login, RestorePassword, signin, View_Password and SelectService apart. Keep that key
	 * present whenever another method is added under the same event.
	 */
	@Override
	public void loginActionFocusLogin(boolean state) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "Focus_Login");
		// Booleans are sent as the strings "true" and "false".
		attr.put("State", String.valueOf(state));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Login_Action", attr);
		}
	}
	
	@Override
	public void loginActionRestorePassword(boolean passwordError, boolean withEmail) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "RestorePassword");
		attr.put("passwError", String.valueOf(passwordError));
		attr.put("withemail", String.valueOf(withEmail));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Login_Action", attr);
		}
	}
	
	/**
	 * This overload differs from the one above only by the trailing step key. A null step is
	 * logged as "null", so call the two-argument form when there is no step.
	 */
	@Override
	public void loginActionRestorePassword(boolean passwordError, boolean withEmail, String step) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "RestorePassword");
		attr.put("passwError", String.valueOf(passwordError));
		attr.put("withemail", String.valueOf(withEmail));
		attr.put("step", String.valueOf(step));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Login_Action", attr);
		}
	}
	
	/**
	 * The step is always the constant "1step" here, unlike the overload above, which takes the
	 * step from its caller.
	 */
	@Override
	public void loginActionSignIn() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "signin");
		attr.put("step", "1step");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Login_Action", attr);
		}
	}
	
	@Override
	public void loginActionViewPassword(boolean state) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "View_Password");
		attr.put("State", String.valueOf(state));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Login_Action", attr);
		}
	}
	
	@Override
	public void mrimDiabledAction() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "Unblock");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("MrimDisabled_Action", attr);
		}
	}
	
	@Override
	public void mrSdkAuthEvent(String status) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("status", String.valueOf(status));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("MRSDKAuth_Event", attr);
		}
	}
	
	@Override
	public void loginView(String from) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("From", String.valueOf(from));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Login_View", attr);
		}
	}
	
	@Override
	public void passAuthView(String serviceType, String step) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("serviceType", String.valueOf(serviceType));
		attr.put("step", String.valueOf(step));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("PassAuth_View", attr);
		}
	}
	
	@Override
	public void oneTimeCodeAction(String action) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("action", String.valueOf(action));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("OneTimeCode_Action", attr);
		}
	}
	
	/**
	 * The map is empty but not null, so the event is logged with no attributes. Other
	 * parameterless events below follow the same rule.
	 */
	@Override
	protected void oneTimeCodeView() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("OneTimeCode_View", attr);
		}
	}
	
	/**
	 * This uses the same Login_Error event as loginError. The two are told apart by the Error
	 * value, which here is the fixed reason rather than "Error", and by which of step or
	 * Domain_name is present.
	 */
	@Override
	public void loginErrorInvalidLoginOrPassword() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Error", "invalid_login_or_password");
		attr.put("step", "1step");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Login_Error", attr);
		}
	}
	
	@Override
	public void loginManualSettingsResult(String domainName) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Result", "Success");
		attr.put("Domain_name", String.valueOf(domainName));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Login_ManualSettings_Result", attr);
		}
	}
	
	@Override
	public void loginManualSettingsView() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Login_ManualSettings_View", attr);
		}
	}
	
	@Override
	public void closeAccountManagerAction() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("CloseAccountManager_Action", attr);
		}
	}
	
	@Override
	public void smartLockLimitExceededState() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("SmartLockLimitExceeded_State", attr);
		}
	}
	
	@Override
	public void checkAccountManagerResult(String accounts) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("accounts", String.valueOf(accounts));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("CheckAccountManager_Result", attr);
		}
	}
	
	@Override
	public void accountManagerLimitExceeded() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("AccountManagerLimitExceeded_State", attr);
		}
	}
	
	/**
	 * Single is the string "0" for the multiple-account panel and "1" for the single one. Both
	 * share AccountManager_Panel_View, and only the single variant carries Domain.
	 */
	@Override
	public void accountManagerPanelViewMultiple(String from) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Single", "0");
		attr.put("From", String.valueOf(from));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("AccountManager_Panel_View", attr);
		}
	}
	
	@Override
	public void accountManagerPanelViewSingle(String domain, String from) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Single", "1");
		attr.put("Domain", String.valueOf(domain));
		attr.put("From", String.valueOf(from));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("AccountManager_Panel_View", attr);
		}
	}
	
	/**
	 * Success is always "true" here, and this method has no path that logs a failed login.
	 */
	@Override
	public void smartLockActionLogin(String domain) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "Login");
		attr.put("Success", "true");
		attr.put("Domain", String.valueOf(domain));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("SmartLock_Action", attr);
		}
	}
	
	@Override
	public void smartLockDialogueView() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("SmartLock_Dialogue_View", attr);
		}
	}
	
	@Override
	public void smartLockResult(String result) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("result", String.valueOf(result));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("SmartLock_Result", attr);
		}
	}
	
	@Override
	public void closeSmartLockAction() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("CloseSmartLock_Action", attr);
		}
	}
	
	@Override
	public void accountManagerPanelViewClickAction() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("AccountManager_Panel_View_Click_Action", attr);
		}
	}
	
	@Override
	public void oAuthNativeEvent() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("OAuth_Native_Event", attr);
		}
	}
	
	@Override
	public void loginTwoFactorResult() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Result", "Success");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Login_TwoFactor_Result", attr);
		}
	}
	
	@Override
	public void mrimDisabledView() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("MrimDisabled_View", attr);
		}
	}
	
	@Override
	public void loginTwoFactorView() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Login_TwoFactor_View", attr);
		}
	}
	
	@Override
	public void oAuthWebViewEvent(String provider) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("provider", String.valueOf(provider));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("OAuth_WebView_Event", attr);
		}
	}
	
	/**
	 * willRefreshToken is logged as "true" or "false" under will_refresh_token. A null status is
	 * logged as "null".
	 */
	@Override
	public void refreshAccessTokenFailedEvent(boolean willRefreshToken, String status) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("will_refresh_token", String.valueOf(willRefreshToken));
		attr.put("status", String.valueOf(status));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("RefreshAccessTokenFailed_Event", attr);
		}
	}
	
	@Override
	public void createMailAccAction() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "click");
		attr.put("step", "serviceScreen");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("CreateMailAcc_Action", attr);
		}
	}
	
	@Override
	public void loginActionSelectService(String name) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "SelectService");
		attr.put("Name", String.valueOf(name));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Login_Action", attr);
		}
	}
	
	/**
	 * Error and Place are put twice. In a LinkedHashMap a second put replaces the value but keeps
	 * the key's first position. The event therefore carries the error and place arguments, in the
	 * order Error then Place, and the constant values never reach the logger.
	 */
	@Override
	public void registrationError(String error, String place) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Error", "password_remote_validator_failed");
		attr.put("Place", "Registration");
		// A null error or place is logged as "null", so the constants above do not act as
		// fallbacks.
		attr.put("Error", String.valueOf(error));
		attr.put("Place", String.valueOf(place));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Registration_Error", attr);
		}
	}
	
	/**
	 * The Place value "Registration" is fixed, so this event cannot report a different screen.
	 */
	@Override
	protected void registrationActionRegistrationNextClick(boolean hasWeakPassword) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "RegistrationNextClick");
		attr.put("Place", "Registration");
		attr.put("HasWeakPassword", String.valueOf(hasWeakPassword));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Registration_Action", attr);
		}
	}
	
	@Override
	public void registrationViewReturnWeakPassword(String from) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "ReturnWeakPassword");
		attr.put("From", String.valueOf(from));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Registration_View", attr);
		}
	}
	
	@Override
	public void registrationActionUserAgreement(boolean state) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "UserAgreement");
		attr.put("State", String.valueOf(state));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Registration_Action", attr);
		}
	}
	
	/**
	 * These flags arrive as Strings and are logged as passed. A null becomes "null", not "false".
	 * The key "from" is lowercase, while loginView and the account manager panel events use
	 * "From".
	 */
	@Override
	public void registrationResultSuccess(String restoreType, String isRestore, String hasActiveAcc, String from) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Result", "Success");
		attr.put("RestoreType", String.valueOf(restoreType));
		attr.put("IsRestore", String.valueOf(isRestore));
		attr.put("HasActiveAcc", String.valueOf(hasActiveAcc));
		attr.put("from", String.valueOf(from));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Registration_Result", attr);
		}
	}
	
	/**
	 * OpenConfirmation goes to Registration_View, not Registration_Action, even though it sets an
	 * Action key.
	 */
	@Override
	public void registrationOpenConfirmation() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "OpenConfirmation");
		attr.put("Place", "ConfirmationRegistration");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Registration_View", attr);
		}
	}
	
	@Override
	public void registrationSwitchToQuestion() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "SwitchToQuestion");
		attr.put("Place", "RegistrationCode");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Registration_Action", attr);
		}
	}
	
	@Override
	public void registrationRequestCode() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "RequestCode");
		attr.put("Place", "RegistrationCode");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Registration_Action", attr);
		}
	}
	
	@Override
	public void registrationCheckCode() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "CheckCode");
		attr.put("Place", "RegistrationCode");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Registration_Action", attr);
		}
	}
	
	@Override
	public void registrationCheckCaptcha() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "CheckCaptcha");
		attr.put("Place", "RegistrationCode");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Registration_Action", attr);
		}
	}
	
	/**
	 * This is the only Registration_View event here with neither Action nor From, just the Place.
	 */
	@Override
	public void registrationView() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Place", "RegistrationCode");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Registration_View", attr);
		}
	}
	
	@Override
	public void registrationLoadCaptcha() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "LoadCaptcha");
		attr.put("Place", "RegistrationCode");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Registration_Action", attr);
		}
	}
	
	@Override
	public void registrationResultLoadCaptchaSuccess() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Result", "LoadCaptchaSuccess");
		attr.put("Place", "RegistrationCode");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Registration_Result", attr);
		}
	}
	
	@Override
	public void registrationResultLoadCaptchaError() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Result", "LoadCaptchaError");
		attr.put("Place", "RegistrationCode");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Registration_Result", attr);
		}
	}
	
	@Override
	public void registrationResultError() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Result", "RegistrationError");
		attr.put("Place", "RegistrationCode");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Registration_Result", attr);
		}
	}
	
	/**
	 * This overload and the four-argument registrationResultSuccess both log Registration_Result.
	 * The Result values differ: "RegistrationSuccess" here and "Success" there. This one also
	 * carries Place and none of the restore attributes.
	 */
	@Override
	public void registrationResultSuccess() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Result", "RegistrationSuccess");
		attr.put("Place", "RegistrationCode");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("Registration_Result", attr);
		}
	}
	
	@Override
	public void setInternetRuFromDeeplink() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("SetInternetRuFromDeeplink_Event", attr);
		}
	}
	
	@Override
	public void registrationInternetRu() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("RegistrationInternetRu_Event", attr);
		}
	}
	
	@Override
	public void registrationInternetRuFromDeeplink() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("RegistrationInternetRuFromDeeplink_Event", attr);
		}
	}
	
	/**
	 * The RegistrationCaptcha_* events mirror the RegistrationCode ones under Registration_*,
	 * using the same Action and Result values with a different event name and Place. Keep the two
	 * sets in step when adding a value.
	 */
	@Override
	public void registrationCaptchaSwitchToSmsCode() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "SwitchToSmsCode");
		attr.put("Place", "RegistrationCaptcha");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("RegistrationCaptcha_Action", attr);
		}
	}
	
	/**
	 * type is always "base" here, and from is lowercase as in registrationResultSuccess.
	 */
	@Override
	public void registrationCaptchaView(String from) {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("type", "base");
		attr.put("Place", "RegistrationCaptcha");
		attr.put("from", String.valueOf(from));
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("RegistrationCaptcha_View", attr);
		}
	}
	
	@Override
	public void registrationCaptchaDoneClick() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "CaptchaDoneClick");
		attr.put("Place", "RegistrationCaptcha");

		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("RegistrationCaptcha_Action", attr);
		}
	}
	
	@Override
	public void registrationCaptchaLoadCaptcha() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Action", "LoadCaptcha");
		attr.put("Place", "RegistrationCaptcha");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("RegistrationCaptcha_Action", attr);
		}
	}
	
	@Override
	public void registrationCaptchaLoadCaptchaSuccess() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Result", "LoadCaptchaSuccess");
		attr.put("Place", "RegistrationCaptcha");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("RegistrationCaptcha_Result", attr);
		}
	}
	
	@Override
	public void registrationCaptchaLoadCaptchaError() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Result", "LoadCaptchaError");
		attr.put("Place", "RegistrationCaptcha");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("RegistrationCaptcha_Result", attr);
		}
	}
	
	@Override
	public void registrationCaptchaRegistrationError() {
		Context context = getContext();
		Map<String, String> attr = new LinkedHashMap<>();
		attr.put("Result", "RegistrationError");
		attr.put("Place", "RegistrationCaptcha");
		if (!(context instanceof DummyContext)) {
			AnalyticsLogger.getEventLogger(context).logEvent("RegistrationCaptcha_Result", attr);
		}
	}
}
