package ru.pelraro.analytics;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each method reports one analytics event through the same steps. It reads the context, fills an
 * insertion-ordered map of string parameters, and stops if the context is a DummyContext.
 * Otherwise it passes the map to the event logger obtained for that context. Every key is put at
 * most once per call, so no value overwrites another.
 */
public class MailAnalyticsImpl extends MailAnalytics {

	@Override
	public void reportInterstitial(int mediation, String type) {
		// This shares its event name with reportBanner. Its events can be told apart only because
		// they lack the position key.
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		// An int becomes its decimal text, so a mediation of 3 is sent as "3".
		params.put("mediation", String.valueOf(mediation));
		// String.valueOf on a null String returns the text "null". A missing type is therefore
		// sent as that word, and the key is still present.
		params.put("type", String.valueOf(type));
		// With a DummyContext the method returns before any logger is requested, so nothing is
		// reported and the map built above is dropped. Every method in this class repeats this
		// guard right before its logging call.
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("AdRb_Receive_noadsource_Error", params);
	}

	@Override
	public void reportBanner(int position, int mediation, String type) {
		// Same event name as reportInterstitial, with position added as the first key.
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("position", String.valueOf(position));
		params.put("mediation", String.valueOf(mediation));
		params.put("type", String.valueOf(type));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("AdRb_Receive_noadsource_Error", params);
	}

	@Override
	public void onCarouselNotSupported(int position, String type, String adSource, String quantity) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("position", String.valueOf(position));
		params.put("type", String.valueOf(type));
		params.put("adSource", String.valueOf(adSource));
		params.put("quantity", String.valueOf(quantity));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("rb_server_carousel_cards_Error", params);
	}

	@Override
	public void getAttachesCountAnalytics(String partIds) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("Part_Ids_Info", String.valueOf(partIds));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("Attaches_Count_Error", params);
	}

	@Override
	public void logStartSendingAnalytics(String reason) {
		// The start and error events both use a reason key. The success event in between sends no
		// parameters.
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("reason", String.valueOf(reason));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("AppStartSending_Event", params);
	}

	@Override
	public void logSentSuccessfullyAnalytics() {
		Context context = getContext();
		// With no parameters, an empty map is passed rather than null.
		Map<String, String> params = new LinkedHashMap<>();
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("AppStartSent_Event", params);
	}

	@Override
	public void logSendingErrorAnalytics(String reason) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("reason", String.valueOf(reason));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("AppStartSending_Error", params);
	}

	@Override
	public void sendRequestDurationAnalytics(String durationMilliseconds, String request) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("durationMilliseconds", String.valueOf(durationMilliseconds));
		params.put("request", String.valueOf(request));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("RequestDuration_Event", params);
	}

	@Override
	public void sendUserSessionEventAnalytics(String errorsCount, String appCrashes, String apiRx, String apiTx, String apiTxSendV2, String adSlotRxV2, String adSlotTx, String adLinkRx, String adLinkTx, String appTrafficRxV2, String appTrafficTxV2) {
		// The eleven keys and their order match the background session event exactly. Only the
		// event name says whether the session was foreground or background. All counts arrive as
		// strings and are passed on unchanged, with null becoming "null".
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("errors_count", String.valueOf(errorsCount));
		params.put("app_crashes", String.valueOf(appCrashes));
		params.put("api_rx", String.valueOf(apiRx));
		params.put("api_tx", String.valueOf(apiTx));
		params.put("api_tx_send_v2", String.valueOf(apiTxSendV2));
		params.put("ad_slot_rx_v2", String.valueOf(adSlotRxV2));
		params.put("ad_slot_tx", String.valueOf(adSlotTx));
		params.put("ad_link_rx", String.valueOf(adLinkRx));
		params.put("ad_link_tx", String.valueOf(adLinkTx));
		params.put("app_traffic_rx_v2", String.valueOf(appTrafficRxV2));
		params.put("app_traffic_tx_v2", String.valueOf(appTrafficTxV2));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("UserSessionCompleteV2_Event", params);
	}

	@Override
	public void sendBackgroundSessionEventAnalytics(String errorsCount, String appCrashes, String apiRx, String apiTx, String apiTxSendV2, String adSlotRxV2, String adSlotTx, String adLinkRx, String adLinkTx, String appTrafficRxV2, String appTrafficTxV2) {
		// Keep these keys in step with sendUserSessionEventAnalytics. The two events differ only
		// in name.
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("errors_count", String.valueOf(errorsCount));
		params.put("app_crashes", String.valueOf(appCrashes));
		params.put("api_rx", String.valueOf(apiRx));
		params.put("api_tx", String.valueOf(apiTx));
		params.put("api_tx_send_v2", String.valueOf(apiTxSendV2));
		params.put("ad_slot_rx_v2", String.valueOf(adSlotRxV2));
		params.put("ad_slot_tx", String.valueOf(adSlotTx));
		params.put("ad_link_rx", String.valueOf(adLinkRx));
		params.put("ad_link_tx", String.valueOf(adLinkTx));
		params.put("app_traffic_rx_v2", String.valueOf(appTrafficRxV2));
		params.put("app_traffic_tx_v2", String.valueOf(appTrafficTxV2));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("BackgroundSessionCompleteV2_Event", params);
	}

	@Override
	public void sendAnalyticRestoreShown(String timePassed, String restoreType, String isRestore, String hasActiveAcc) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("TimePassed", String.valueOf(timePassed));
		params.put("RestoreType", String.valueOf(restoreType));
		params.put("IsRestore", String.valueOf(isRestore));
		params.put("HasActiveAcc", String.valueOf(hasActiveAcc));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("RestoreNotificationShown_Action", params);
	}

	@Override
	public void sendPushReceivedButNotShow(String error) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("Error", String.valueOf(error));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("pushReceivedButNotShow_Error", params);
	}

	@Override
	public void sendSmartReplyPushAnalytics(String stage, boolean isDefault) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("stage", String.valueOf(stage));
		// A boolean becomes "true" or "false". A null stage becomes "null".
		params.put("isDefault", String.valueOf(isDefault));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("SmartReplyPush_View", params);
	}

	@Override
	public void sendPushWithPayActionAnalytics(String skin) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("skin", String.valueOf(skin));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("PaymentPush_View", params);
	}

	@Override
	public void sendPushPayActionClickedAnalytics(String skin) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("skin", String.valueOf(skin));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("PaymentPushPayClicked_Action", params);
	}

	@Override
	public void sendNotifyOnPushFailedAnalytics(String tag, String notification, String errorMessage, int retryNumber) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("Tag", String.valueOf(tag));
		params.put("Notification", String.valueOf(notification));
		params.put("ErrorMessage", String.valueOf(errorMessage));
		params.put("Retry_number", String.valueOf(retryNumber));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("Message_Event", params);
	}

	@Override
	public void sendAddressBookSystemStateAnalytics(String size) {
		// Uses the same size key as the local address book event. Only the event name separates
		// system from local state.
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("size", String.valueOf(size));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("Addr_Book_System_State", params);
	}

	@Override
	public void sendDBUpdateDurationAnalytics(String time, String result) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("time", String.valueOf(time));
		params.put("result", String.valueOf(result));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("DB_Update_Event", params);
	}

	@Override
	public void sendIMAPmatchingFailureAnalytics(String domain, String folder) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("domain", String.valueOf(domain));
		params.put("folder", String.valueOf(folder));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("IMAPmatchingError_Error", params);
	}

	@Override
	public void logAccount(String domain, String userOptOut, String metathread, String theme) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("domain", String.valueOf(domain));
		params.put("userOptOut", String.valueOf(userOptOut));
		params.put("metathread", String.valueOf(metathread));
		params.put("theme", String.valueOf(theme));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("Acc_In_Use_Event", params);
	}

	@Override
	public void sendThemeEnabled(boolean enable) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("enable", String.valueOf(enable));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("Theme_Enable_Event", params);
	}

	@Override
	public void onThemeSelected(String themeName) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("theme_name", String.valueOf(themeName));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("UserThemeSelected_Event", params);
	}

	@Override
	public void sendMailboxSearchResultAnalytics(boolean result, String tab, boolean unread, boolean attach, String date, boolean folder, String category) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("result", String.valueOf(result));
		params.put("tab", String.valueOf(tab));
		params.put("unread", String.valueOf(unread));
		params.put("attach", String.valueOf(attach));
		params.put("date", String.valueOf(date));
		params.put("folder", String.valueOf(folder));
		params.put("category", String.valueOf(category));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("Search_Result", params);
	}

	@Override
	public void logFolder(String transport, String inboxUnread2) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("transport", String.valueOf(transport));
		params.put("inboxUnread2", String.valueOf(inboxUnread2));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("InboxUnreadCount_Event", params);
	}

	@Override
	public void logFeesUrl(String action) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("Action", String.valueOf(action));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("FinesURLIdSig_Action", params);
	}

	@Override
	public void sendAddressBookLocalStateAnalytics(String size) {
		// Pairs with sendAddressBookSystemStateAnalytics, with the same key under a different
		// event name.
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("size", String.valueOf(size));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("Addr_Book_Local_State", params);
	}

	@Override
	public void sendMessageListEventAnalytics(String event) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("Event", String.valueOf(event));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Event", params);
	}

	@Override
	public void logGeoUrlOpened(String type) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("type", String.valueOf(type));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("GeoUrlOpened_Action", params);
	}

	@Override
	public void leelooDesignPromoView() {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("LeelooDesignPromoView_Event", params);
	}

	@Override
	public void multiSelectTutorialAction(String action) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("Action", String.valueOf(action));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("MultiSelectTutorial_Action", params);
	}

	@Override
	public void contactsView() {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("Contacts_View", params);
	}

	@Override
	public void moneyTransferCompose(String action, String mail) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("Action", String.valueOf(action));
		params.put("Mail", String.valueOf(mail));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("MoneyTransfer_Compose_Action", params);
	}

	@Override
	public void messageListViewWithThread(boolean fromPush, boolean thread, String folderName) {
		// Same event name as messageListView. The Thread key sits between fromPush and
		// Folder_name, and only this method sets it, so events from messageListView are the ones
		// without it.
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("fromPush", String.valueOf(fromPush));
		params.put("Thread", String.valueOf(thread));
		params.put("Folder_name", String.valueOf(folderName));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("MessageList_View", params);
	}

	@Override
	public void messageListView(boolean fromPush, String folderName) {
		// Sends MessageList_View without a Thread key. A reader of the event tells the two callers
		// apart by that key alone.
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("fromPush", String.valueOf(fromPush));
		params.put("Folder_name", String.valueOf(folderName));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("MessageList_View", params);
	}

	@Override
	public void onMenuOpenedStatistics(boolean highlighted) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("highlighted", String.valueOf(highlighted));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("MenuOpen_Action", params);
	}

	@Override
	public void sendBonusHasBeenPromotedInToolbarAnalytic() {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("Bonus_Offline_Toolbar_Promotion_View", params);
	}

	@Override
	public void onAgreementPromptDialogShown() {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("LicenseAgreementPrompt_View", params);
	}

	@Override
	public void outdateSendingConfirmationView() {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("OutdateSendingConfirmation_View", params);
	}

	@Override
	public void threadMessagesView(boolean fromPush) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("fromPush", String.valueOf(fromPush));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("ThreadMessages_View", params);
	}

	@Override
	public void messageInThreadAction(String messageId, String action, String account) {
		Context context = getContext();
		// This method keeps two maps for the same event. The params map carries only Thread and
		// Action. The paramsForRadar map also carries message_id and account. Those two keys
		// therefore reach only logRadarEvent and never logEvent, so putting a new key in the wrong
		// map changes which logger receives it.
		Map<String, String> params = new LinkedHashMap<>(), paramsForRadar = new LinkedHashMap<>();
		// Thread is always the literal "true" here, in both maps, whatever the arguments are.
		paramsForRadar.put("Thread", "true");
		params.put("Thread", "true");
		paramsForRadar.put("message_id", String.valueOf(messageId));
		paramsForRadar.put("Action", String.valueOf(action));
		params.put("Action", String.valueOf(action));
		paramsForRadar.put("account", String.valueOf(account));
		if (context instanceof DummyContext) {
			return;
		}
		// One logger instance serves both calls. For each action, the plain event is logged before
		// the radar event, both under the name Message_Action.
		EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
		eventLogger.logEvent("Message_Action", params);
		eventLogger.logRadarEvent("Message_Action", paramsForRadar);
	}

	@Override
	public void welcomeView() {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("Welcome_View", params);
	}

	@Override
	public void logNewRegistrationClick() {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("Welcome_New_Registration_Clicked_Action", params);
	}

	@Override
	public void contactAccessViewNotShown() {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		// Resolution is fixed to "NotShown". This method never reports any other resolution value.
		params.put("Resolution", "NotShown");
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("ContactAccess_View_Resolution_State", params);
	}

	@Override
	public void storageAccessNotShown() {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		// Same fixed Resolution value as the contact access event, under a separate event name.
		params.put("Resolution", "NotShown");
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("StorageAccess_View_Resolution_State", params);
	}

	@Override
	public void bottomAppBarSendSwipeAccountAnalytic(String side) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("side", String.valueOf(side));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("BottomAppBar_Swipe_Account_Action", params);
	}

	@Override
	public void bottomAppBarSendAccountAnalyticInvoke(String from) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("from", String.valueOf(from));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("BottomAppBar_Account_Invoke_Action", params);
	}

	@Override
	public void bottomAppBarLongClickAccount() {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("BottomAppBar_LongClick_Account_Action", params);
	}

	@Override
	public void bottomAppBarSendFoldersAnalyticInvoke(String from) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("from", String.valueOf(from));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("BottomAppBar_Folders_Invoke_Action", params);
	}

	@Override
	public void bottomAppBarSendFabClickedAnalytics() {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("BottomAppBar_Fab_Clicked_Action", params);
	}

	@Override
	public void settingsFiltersError(String error) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("Error", String.valueOf(error));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("Settings_Filters_Error", params);
	}

	@Override
	public void settingsFoldersError(String error) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("Error", String.valueOf(error));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("Settings_Folders_Error", params);
	}

	@Override
	public void signOutAction() {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("Sign_Out_Action", params);
	}

	@Override
	public void folderSelectDialogAction(String selectedFolder) {
		Context context = getContext();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("SelectedFolder", String.valueOf(selectedFolder));
		if (context instanceof DummyContext) {
			return;
		}
		AnalyticsLogger.getEventLogger(context).logEvent("FolderSelectDialog_Action", params);
	}
}
