package ru.pelraro.analytics;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every method follows one pattern: fill a LinkedHashMap so parameters keep insertion order, turn
 * each value into text with String.valueOf, and log only when getContext() is not a DummyContext.
 * A null String argument is sent as the text "null", not left out. Events without parameters get
 * an empty map, never null. The logger is looked up on every call, and only after the DummyContext
 * check.
 */
public class MailAnalyticsImpl extends MailAnalytics {

	/**
	 * This one-argument overload logs "PushReceived_Event" with only "type". The five-argument
	 * sendPushAnalytics logs "Push_Action" instead.
	 */
	@Override
	public void sendPushAnalytics(String type) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("type", String.valueOf(type));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("PushReceived_Event", analyticsParams);
		}
	}

	/**
	 * Received and opened promote pushes use separate event names with the same single "type" key.
	 */
	@Override
	public void sendPromotePushReceived(String type) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("type", String.valueOf(type));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("PromotePush_Receive_Event", analyticsParams);
		}
	}

	@Override
	public void sendPromotePushOpened(String type) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("type", String.valueOf(type));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("PromotePush_Open_Event", analyticsParams);
		}
	}

	/**
	 * Both reportShrinkFail overloads log "ShrinkFail_Result". This one adds "ClassName" after
	 * "FailType"; the other sends "FailType" alone.
	 */
	@Override
	public void reportShrinkFail(String failType, String className) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("FailType", String.valueOf(failType));
		analyticsParams.put("ClassName", String.valueOf(className));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("ShrinkFail_Result", analyticsParams);
		}
	}

	@Override
	public void reportShrinkFail(String failType) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("FailType", String.valueOf(failType));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("ShrinkFail_Result", analyticsParams);
		}
	}

	@Override
	public void reportShrinkSuccess() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("ShrinkOk_Result", analyticsParams);
		}
	}

	@Override
	public void reportShrinkStart() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("ShrinkStart_Event", analyticsParams);
		}
	}

	@Override
	public void mrSdkAuthView(String client) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("Client", String.valueOf(client));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("MRSDKAuth_View", analyticsParams);
		}
	}

	/**
	 * All four MRSDKAuth methods log "MRSDKAuth_Event". The two request methods carry an "Action"
	 * key, "getAccounts" or "loginQuiet". The two status methods carry no "Action" and are told
	 * apart only by their status key.
	 */
	@Override
	public void mrSdkAuthGetAccount(String client) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("Action", "getAccounts");
		analyticsParams.put("Client", String.valueOf(client));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("MRSDKAuth_Event", analyticsParams);
		}
	}

	/**
	 * No "Action" key here; the value goes under "getAccountsStatus".
	 */
	@Override
	public void mrSdkAuthGetAccountStatus(String client, String accountsStatus) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("Client", String.valueOf(client));
		analyticsParams.put("getAccountsStatus", String.valueOf(accountsStatus));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("MRSDKAuth_Event", analyticsParams);
		}
	}

	@Override
	public void mrSdkAuthLoginQuiet(String client) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("Action", "loginQuiet");
		analyticsParams.put("Client", String.valueOf(client));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("MRSDKAuth_Event", analyticsParams);
		}
	}

	/**
	 * The status key here is "LoginQuietStatus", capitalised unlike "getAccountsStatus". Keys are
	 * sent exactly as written.
	 */
	@Override
	public void mrSdkAuthLoginQuietStatus(String client, String loginQuietStatus) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("Client", String.valueOf(client));
		analyticsParams.put("LoginQuietStatus", String.valueOf(loginQuietStatus));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("MRSDKAuth_Event", analyticsParams);
		}
	}

	@Override
	public void qrWebLoginFeatureDisabled() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("QrWebLoginFeatureDisabled_Event", analyticsParams);
		}
	}

	@Override
	public void qrWebLoginNoAccountsPopupShown() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("QrWebLoginNoAccountsPopup_View", analyticsParams);
		}
	}

	/**
	 * The "action" value is the fixed text "learnmore"; this method has no caller-supplied
	 * parameter.
	 */
	@Override
	public void qrWebLoginNoAccountsPopupLearnMoreClicked() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("action", "learnmore");
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("QrWebLoginNoAccountsPopup_Action", analyticsParams);
		}
	}

	@Override
	public void qrWebLoginChooseAccountShown(String step) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("step", String.valueOf(step));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("QrWebLoginChooseAccount_View", analyticsParams);
		}
	}

	@Override
	public void qrWebLoginChooseAccountSelected(String step) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("step", String.valueOf(step));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("QrWebLoginChooseAccountSelected_Action", analyticsParams);
		}
	}

	@Override
	public void qrWebLoginChooseAccountClosed(String step) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("step", String.valueOf(step));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("QrWebLoginChooseAccountClosed_Action", analyticsParams);
		}
	}

	@Override
	public void qrWebLoginConfirmShown(String step) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("step", String.valueOf(step));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("QrWebLoginConfirm_View", analyticsParams);
		}
	}

	/**
	 * Closed, Ok and Cancel share "QrWebLoginConfirm_Action" and differ only in the "action"
	 * value: "close", "ok" or "cancel". All three put "action" before "step".
	 */
	@Override
	public void qrWebLoginConfirmClosed(String step) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("action", "close");
		analyticsParams.put("step", String.valueOf(step));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("QrWebLoginConfirm_Action", analyticsParams);
		}
	}

	@Override
	public void qrWebLoginConfirmOk(String step) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("action", "ok");
		analyticsParams.put("step", String.valueOf(step));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("QrWebLoginConfirm_Action", analyticsParams);
		}
	}

	@Override
	public void qrWebLoginConfirmCancel(String step) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("action", "cancel");
		analyticsParams.put("step", String.valueOf(step));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("QrWebLoginConfirm_Action", analyticsParams);
		}
	}

	@Override
	public void qrWebLoginRequestError(String error) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("error", String.valueOf(error));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("QrWebLoginRequest_Error", analyticsParams);
		}
	}

	/**
	 * Uses the same event and "error" key as qrWebLoginRequestError, with the fixed value
	 * "expired". A request error whose text is "expired" therefore reads the same.
	 */
	@Override
	public void qrWebLoginExpiredTokenError() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("error", "expired");
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("QrWebLoginRequest_Error", analyticsParams);
		}
	}

	@Override
	public void qrWebLoginSuccess(String step) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("step", String.valueOf(step));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("QrWebLoginSuccess_Event", analyticsParams);
		}
	}

	@Override
	public void logoListClick(String service) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("service", String.valueOf(service));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("Logo_List_Click_Action", analyticsParams);
		}
	}

	/**
	 * Unlike logoListClick, no "service" key is sent; the event name alone marks the click.
	 */
	@Override
	public void logMailClick() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("Logo_Mail_Click_Action", analyticsParams);
		}
	}

	@Override
	public void imageClickedAnalytic() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("Login_Image_Clicked_Event", analyticsParams);
		}
	}

	@Override
	public void sendLoginEditStarted() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("Login_Edit_Started_Event", analyticsParams);
		}
	}

	@Override
	public void sendAnalyticOnClickByImage() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("WelcomeLogin_On_Image_Click_Action", analyticsParams);
		}
	}

	@Override
	public void sendAnalyticStartAuthScreen() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("WelcomeLogin_Start_Auth_Action", analyticsParams);
		}
	}

	@Override
	public void sendAnalyticStartRegScreen() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("WelcomeLogin_Start_Registration_Action", analyticsParams);
		}
	}

	@Override
	public void sendAnalyticOnShownScreen() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("WelcomeLogin_Shown_View", analyticsParams);
		}
	}

	/**
	 * Success and failure share "PinEnter_Action" and differ only in the "Result" value.
	 */
	@Override
	public void pinEnterResultSuccess() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("Result", "Success");
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("PinEnter_Action", analyticsParams);
		}
	}

	@Override
	public void pinEnterResultFailed() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("Result", "Failed");
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("PinEnter_Action", analyticsParams);
		}
	}

	/**
	 * Builds two maps for one view. analyticsParams goes to logEvent and analyticsParamsForEet
	 * goes to logRadarEvent, both under "Message_View". Only the second map carries message_id and
	 * account, so those values never reach logEvent. In the second map they sit between
	 * messageType and folder, because both maps keep insertion order.
	 */
	@Override
	public void onMessageShowed(boolean fromPush, boolean isInCache, String messageType, String messageId, String account, String folder, String messageCategory, String mailCategory, boolean isAMPMessage) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		Map<String, String> analyticsParamsForEet = new LinkedHashMap<>();
		final String currentHeader;
		// Always the fixed text "currentHeaderNotNull"; no argument feeds this key.
		currentHeader = "currentHeaderNotNull";
		analyticsParamsForEet.put("currentHeader", currentHeader);
		analyticsParams.put("currentHeader", currentHeader);
		String fromPushString = String.valueOf(fromPush);
		analyticsParamsForEet.put("fromPush", fromPushString);
		analyticsParams.put("fromPush", fromPushString);
		String isInCacheString = String.valueOf(isInCache);
		// The key is "read" but the value is isInCache, sent as "true" or "false".
		analyticsParamsForEet.put("read", isInCacheString);
		analyticsParams.put("read", isInCacheString);
		String messageTypeString = String.valueOf(messageType);
		analyticsParamsForEet.put("messageType", messageTypeString);
		analyticsParams.put("messageType", messageTypeString);
		analyticsParamsForEet.put("message_id", String.valueOf(messageId));
		analyticsParamsForEet.put("account", String.valueOf(account));
		String folderString = String.valueOf(folder);
		analyticsParamsForEet.put("folder", folderString);
		analyticsParams.put("folder", folderString);
		String messageCategoryString = String.valueOf(messageCategory);
		analyticsParamsForEet.put("category", messageCategoryString);
		analyticsParams.put("category", messageCategoryString);
		String mailCategoryString = String.valueOf(mailCategory);
		analyticsParamsForEet.put("mail_category", mailCategoryString);
		analyticsParams.put("mail_category", mailCategoryString);
		String messageIsAMPMessageString = String.valueOf(isAMPMessage);
		analyticsParamsForEet.put("isAMP", messageIsAMPMessageString);
		analyticsParams.put("isAMP", messageIsAMPMessageString);
		// Both maps are filled before this check, so a DummyContext still builds them; it only
		// skips both log calls.
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("Message_View", analyticsParams);
			logger.logRadarEvent("Message_View", analyticsParamsForEet);
		}
	}

	@Override
	public void onFolderClick(String folderName) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("Action", "Folder_Click");
		analyticsParams.put("Folder_name", String.valueOf(folderName));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("FolderList_Action", analyticsParams);
		}
	}

	/**
	 * Splits keys like onMessageShowed. account and messageId go only to logRadarEvent. skin,
	 * merchant and status go to both maps.
	 */
	@Override
	public void onMailsListPayButtonClicked(String account, String messageId, String skin, String merchant, String status) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		Map<String, String> analyticsParamsForEet = new LinkedHashMap<>();
		analyticsParamsForEet.put("account", String.valueOf(account));
		analyticsParamsForEet.put("messageId", String.valueOf(messageId));
		String skinString = String.valueOf(skin);
		analyticsParamsForEet.put("skin", skinString);
		analyticsParams.put("skin", skinString);
		String merchantString = String.valueOf(merchant);
		analyticsParamsForEet.put("merchant", merchantString);
		analyticsParams.put("merchant", merchantString);
		String statusString = String.valueOf(status);
		analyticsParamsForEet.put("status", statusString);
		analyticsParams.put("status", statusString);
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("PaymentInListClickPay_Action", analyticsParams);
			logger.logRadarEvent("PaymentInListClickPay_Action", analyticsParamsForEet);
		}
	}

	/**
	 * Keys match onMailsListPayButtonClicked exactly; only the event name differs.
	 */
	@Override
	public void onMailsListCloseButtonClicked(String account, String messageId, String skin, String merchant, String status) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		Map<String, String> analyticsParamsForEet = new LinkedHashMap<>();
		analyticsParamsForEet.put("account", String.valueOf(account));
		analyticsParamsForEet.put("messageId", String.valueOf(messageId));
		String skinString = String.valueOf(skin);
		analyticsParamsForEet.put("skin", skinString);
		analyticsParams.put("skin", skinString);
		String merchantString = String.valueOf(merchant);
		analyticsParamsForEet.put("merchant", merchantString);
		analyticsParams.put("merchant", merchantString);
		String statusString = String.valueOf(status);
		analyticsParamsForEet.put("status", statusString);
		analyticsParams.put("status", statusString);
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("PaymentInListClose_Action", analyticsParams);
			logger.logRadarEvent("PaymentInListClose_Action", analyticsParamsForEet);
		}
	}

	/**
	 * Every argument is sent as text. Booleans become "true" or "false", and mailboxesCount is
	 * written in decimal, so 3 becomes "3". Keys follow parameter order. Some keys differ from the
	 * parameter names: "Ad" holds adDate and "portal" holds hasPortalAccount.
	 * areNotificationsEnabled, nightTheme and the metathread values are Strings, so they pass
	 * through as given.
	 */
	@Override
	public void sendAppLaunchStat(String orientation, int mailboxesCount, String mailDomains, boolean isThreadsEnable, String areNotificationsEnabled, String adDate, String metathreadAnalytics, String metathreadMyselfAnalytics, boolean hasPhonePermission, String design, String nightTheme, boolean hasWidget, boolean hasContactsExported, boolean hasCallerIDEnabled, boolean hasPortalAccount) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("Orientation", String.valueOf(orientation));
		analyticsParams.put("Mailboxes_connected", String.valueOf(mailboxesCount));
		analyticsParams.put("Mailboxes_domains", String.valueOf(mailDomains));
		analyticsParams.put("Threads", String.valueOf(isThreadsEnable));
		analyticsParams.put("areNotificationsEnabled", String.valueOf(areNotificationsEnabled));
		analyticsParams.put("Ad", String.valueOf(adDate));
		analyticsParams.put("metathread", String.valueOf(metathreadAnalytics));
		analyticsParams.put("metathread_to_myself", String.valueOf(metathreadMyselfAnalytics));
		analyticsParams.put("PhonePermission", String.valueOf(hasPhonePermission));
		analyticsParams.put("Design", String.valueOf(design));
		analyticsParams.put("NightTheme", String.valueOf(nightTheme));
		analyticsParams.put("Widget_Installed", String.valueOf(hasWidget));
		analyticsParams.put("contacts_export", String.valueOf(hasContactsExported));
		analyticsParams.put("caller_identification_enabled", String.valueOf(hasCallerIDEnabled));
		analyticsParams.put("portal", String.valueOf(hasPortalAccount));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("AppLaunch_State", analyticsParams);
		}
	}

	/**
	 * Copies eventParams into a fresh map, so the caller's map itself is not passed to the logger.
	 * A null eventParams makes putAll throw NullPointerException before the DummyContext check, so
	 * a DummyContext does not prevent it. Null keys or values inside the map are copied unchanged.
	 */
	@Override
	public void sendConnectionSamplings(Map<String, String> eventParams) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.putAll(eventParams);
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("Connection_Sampling_Event", analyticsParams);
		}
	}

	/**
	 * Same copy and null rule as sendConnectionSamplings.
	 */
	@Override
	public void logStorageInfo(Map<String, String> eventParams) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.putAll(eventParams);
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("AppSizeCalculatedV3_Event", analyticsParams);
		}
	}

	/**
	 * Same copy and null rule as sendConnectionSamplings.
	 */
	@Override
	public void logStorageInfoOther(Map<String, String> eventParams) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.putAll(eventParams);
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("AppSizeOtherCalculatedV3_Event", analyticsParams);
		}
	}

	/**
	 * Same copy and null rule as sendConnectionSamplings.
	 */
	@Override
	public void logFreeSpaceInfo(Map<String, String> eventParams) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.putAll(eventParams);
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("DeviceStorage_State_Event", analyticsParams);
		}
	}

	/**
	 * The key "isDefault" carries hasPush, and "stage" carries a boolean sent as "true" or
	 * "false". This overload puts "Action"="Click" first. sendNotificationSwipedInfo sends the
	 * same other five keys under its own event.
	 */
	@Override
	public  void sendPushAnalytics(String hasSmartReplies, boolean stage, boolean hasPush, String pushType, String mPushCategory) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("Action", "Click");
		analyticsParams.put("hasSmartReplies", String.valueOf(hasSmartReplies));
		analyticsParams.put("stage", String.valueOf(stage));
		analyticsParams.put("isDefault", String.valueOf(hasPush));
		analyticsParams.put("pushType", String.valueOf(pushType));
		analyticsParams.put("category", String.valueOf(mPushCategory));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("Push_Action", analyticsParams);
		}
	}

	@Override
	public void sendNotificationSwipedInfo(String hasSmartReplies, boolean stage, boolean hasPush, String pushType, String mPushCategory) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("hasSmartReplies", String.valueOf(hasSmartReplies));
		analyticsParams.put("stage", String.valueOf(stage));
		analyticsParams.put("isDefault", String.valueOf(hasPush));
		analyticsParams.put("pushType", String.valueOf(pushType));
		analyticsParams.put("category", String.valueOf(mPushCategory));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("NotificationSwiped_Action", analyticsParams);
		}
	}

	/**
	 * All three values are Strings, so "IsRestore" and "HasActiveAcc" are sent as given rather
	 * than derived from booleans; null becomes "null".
	 */
	@Override
	public void sendAnalyticRestoreDeclined(String restoreType, String restore, String hasActiveAccounts) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("RestoreType", String.valueOf(restoreType));
		analyticsParams.put("IsRestore", String.valueOf(restore));
		analyticsParams.put("HasActiveAcc", String.valueOf(hasActiveAccounts));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("RestoreNotificationDeclined_Action", analyticsParams);
		}
	}

	/**
	 * Logs the register request, not its outcome. The outcome events are
	 * "Push_Register_Success_Event" and "Push_Register_Fail_Event".
	 */
	@Override
	public void onRegisteredAfterAppUpgrade(String cause) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("cause", String.valueOf(cause));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("Push_Register_Request_Event", analyticsParams);
		}
	}

	@Override
	public void sendPushRegisterSuccessAnalytics() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("Push_Register_Success_Event", analyticsParams);
		}
	}

	/**
	 * String.valueOf(e) uses e.toString(): the class name, then ": " and getLocalizedMessage()
	 * when that is not null. For new IOException("timeout") the value is "java.io.IOException:
	 * timeout". A null e gives "null".
	 */
	@Override
	public void sendPushRegisterFailAnalytics(Exception e) {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		analyticsParams.put("Message", String.valueOf(e));
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("Push_Register_Fail_Event", analyticsParams);
		}
	}

	@Override
	public void sendPushUnregisterSuccessAnalytics() {
		Context context = getContext();
		Map<String, String> analyticsParams = new LinkedHashMap<>();
		if (!(context instanceof DummyContext)) {
			final EventLogger logger = AnalyticsLogger.getEventLogger(context);
			logger.logEvent("Push_Unregister_Success_Event", analyticsParams);
		}
	}

}
