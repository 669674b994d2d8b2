package ru.pelraro.analytics;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every method here follows one pattern. It fetches the context, builds a LinkedHashMap of string
 * parameters and hands it to the event logger for that context. Nothing is sent when getContext()
 * returns a DummyContext. LinkedHashMap keeps the keys in insertion order, so parameters reach the
 * logger in the order they are put.
 */
public class MailAnalyticsImpl extends MailAnalytics {

    /**
     * Reports a failed push unregistration. String.valueOf(e) gives the exception's toString(),
     * usually the class name and message, or the text "null" when e is null.
     */
    @Override
    public void sendPushUnregisterFailAnalytics(Exception e) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Message", String.valueOf(e));
        // A null context is not an instance of DummyContext, so this check lets it through to
        // getEventLogger. The map is built before the check either way.
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Push_Unregister_Fail_Event", params);
        }
    }

    /**
     * This shares the Push_Register_Request_Event name with onPushRegisteredCheckComplete. The two
     * are told apart only by their key, "cause" here and "Result" there.
     */
    @Override
    public void onPushRegisteredAfterTokenCheck() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("cause", "checker");
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Push_Register_Request_Event", params);
        }
    }

    /**
     * A null result is sent as the four-character text "null", not dropped.
     */
    @Override
    public void onPushRegisteredCheckComplete(String result) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Result", String.valueOf(result));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Push_Register_Request_Event", params);
        }
    }

    /**
     * Logs a click on a received push. The fixed "Action" value separates it from other
     * PushReceived_Action uses, and "type" carries the caller's value.
     */
    @Override
    public void onClickPushMessageReceivedAnalytics(String type) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "click");
        params.put("type", String.valueOf(type));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("PushReceived_Action", params);
        }
    }

    /**
     * The caller's map is copied, not passed on, so later changes to it do not reach the logged
     * event. putAll on a null map throws NullPointerException, and this happens before the
     * DummyContext check. The copy keeps the caller map's iteration order.
     */
    @Override
    public void sendAttachesCount(Map<String, String> attachesCountParams) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.putAll(attachesCountParams);
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Attaches_Count_Error", params);
        }
    }

    /**
     * onAdJsonInvalid, onAdJsonWrongFormat, onAdJsonEmptyResponse and onAdJsonContainsNoBanners
     * all log AdJsonReceive_Error. Only the "status" value tells them apart. Success goes under
     * the separate AdJsonReceive_Event name.
     */
    @Override
    public void onAdJsonInvalid() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("status", "invalid");
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("AdJsonReceive_Error", map);
        }
    }

    @Override
    public void onAdJsonWrongFormat() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("status", "wrongformat");
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("AdJsonReceive_Error", map);
        }
    }

    @Override
    public void onAdJsonEmptyResponse() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("status", "empty");
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("AdJsonReceive_Error", map);
        }
    }

    @Override
    public void onAdJsonSuccess() {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("status", "success");
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("AdJsonReceive_Event", map);
        }
    }

    /**
     * Besides the shared "nobanners" status, this carries the ad JSON name. A null argument is
     * sent as "null".
     */
    @Override
    public void onAdJsonContainsNoBanners(String adJson) {
        Context context = getContext();
        Map<String, String> map = new LinkedHashMap<>();
        map.put("status", "nobanners");
        map.put("AdJsonName", String.valueOf(adJson));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("AdJsonReceive_Error", map);
        }
    }

    /**
     * Both cookie methods log Sanitize_Cookie_Error and are distinguished by "type".
     */
    @Override
    public void logHeaderCookieAbsent() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", "header_absent");
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Sanitize_Cookie_Error", params);
        }
    }

    /**
     * The int status is sent as its decimal text, for example 302 becomes "302".
     */
    @Override
    public void logNonRedirectStatus(int status) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", "non_redirect");
        params.put("status", String.valueOf(status));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Sanitize_Cookie_Error", params);
        }
    }

    /**
     * Sends the event with an empty parameter map. The other no-argument events below do the same.
     */
    @Override
    public void onPostExecuteMailListRequest() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MailListRequest_Event", params);
        }
    }

    /**
     * The data argument is sent under the key "status", whatever it holds.
     */
    @Override
    public void logAuthCmdSucceed(String data) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("status", String.valueOf(data));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("SendPushSettingsCmdAuth_Event", params);
        }
    }

    @Override
    public void logSettingsSendProcessResponse() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Settings_Send_Event", params);
        }
    }

    @Override
    public void logSettingsSendResponseState(boolean isRedirectRequired) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("State", "TrackingRedirectFailed");
        params.put("State", String.valueOf(isRedirectRequired));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Settings_Send_Event", params);
        }
    }

    /**
     * This uses the same NotificationsPushToken_Event name as sendAnalyticPushTokenEvent. This one
     * puts its message under "empty_token", the other under "status".
     */
    @Override
    public void sendAnalyticTokenAbsentEvent(String message) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("empty_token", String.valueOf(message));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("NotificationsPushToken_Event", params);
        }
    }

    @Override
    public void sendAnalyticPushTokenEvent(String message) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("status", String.valueOf(message));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("NotificationsPushToken_Event", params);
        }
    }

    /**
     * Both values are converted to text. The int status becomes for example "404", and a null
     * error becomes "null".
     */
    @Override
    public void onLoadSmartReplyError(String error, int status) {
        Context ctx = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("error", String.valueOf(error));
        params.put("status", String.valueOf(status));
        if(!(ctx instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(ctx).logEvent("SmartReply_ErrorResponse_Error", params);
        }
    }

    @Override
    public void onReattachError(String error) {
        Context ctx = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("reason", String.valueOf(error));
        if(!(ctx instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(ctx).logEvent("Reattach_Request_Fail_Error", params);
        }
    }

    /**
     * clazz is taken as a String and sent as given, under "attachClass".
     */
    @Override
    public void logUploadAttachError(String message, String clazz) {
        Context ctx = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("reason", String.valueOf(message));
        params.put("attachClass", String.valueOf(clazz));
        if(!(ctx instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(ctx).logEvent("UploadAttach_Error", params);
        }
    }

    /**
     * The four notification toggle methods form a grid. The event name gives enabled or disabled,
     * "from" gives "app" or "system", and "firstUsage" is "true" or "false".
     */
    @Override
    public void sendAppNotificationsDisableEvent(boolean isFirstUsage) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("from", "app");
        params.put("firstUsage", String.valueOf(isFirstUsage));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("NotificationsDisable_Event", params);
        }
    }

    @Override
    public void sendAppNotificationsEnableEvent(boolean isFirstUsage) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("from", "app");
        params.put("firstUsage", String.valueOf(isFirstUsage));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("NotificationsEnabled_Event", params);
        }
    }

    /**
     * Same as the app-side disable event, except "from" is "system".
     */
    @Override
    public void sendSystemNotificationsDisableEvent(boolean isFirstUsage) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("from", "system");
        params.put("firstUsage", String.valueOf(isFirstUsage));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("NotificationsDisable_Event", params);
        }
    }

    @Override
    public void sendSystemNotificationsEnableEvent(boolean isFirstUsage) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("from", "system");
        params.put("firstUsage", String.valueOf(isFirstUsage));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("NotificationsEnabled_Event", params);
        }
    }

    /**
     * Sends a snapshot of notification settings in one event, with one key per argument in the
     * order listed. Booleans become "true" or "false". soundEnabledFromApp is a String, so a null
     * value is sent as "null".
     */
    @Override
    public void sendNotificationSettingAnalytics(boolean enabledApp, boolean enabledSystem,
                                                 boolean enabledCommon, boolean isFirstUsage,
                                                 boolean soundEnabledFromSystem, String soundEnabledFromApp,
                                                 boolean soundEnabled, boolean enabledFilterSender,
                                                 boolean enabledFilterMessagesInFolders, boolean enabledFilterSocial,
                                                 boolean enabledFilterNewsletter) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("enabledApp", String.valueOf(enabledApp));
        params.put("enabledSystem", String.valueOf(enabledSystem));
        params.put("enabledCommon", String.valueOf(enabledCommon));
        params.put("firstUsage", String.valueOf(isFirstUsage));
        params.put("soundEnabledFromSystem", String.valueOf(soundEnabledFromSystem));
        params.put("soundEnabledFromApp", String.valueOf(soundEnabledFromApp));
        params.put("soundEnabled", String.valueOf(soundEnabled));
        params.put("enabledFilterSender", String.valueOf(enabledFilterSender));
        params.put("enabledFilterMessagesInFolders", String.valueOf(enabledFilterMessagesInFolders));
        params.put("enabledFilterSocial ", String.valueOf(enabledFilterSocial));
        params.put("enabledFilterNewsletter", String.valueOf(enabledFilterNewsletter));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("NotificationsSettings_State", params);
        }
    }

    /**
     * Each InAppUpdate method sends the same two keys, "RuleName" and "ShowUpdateDialogCounter",
     * under its own event name. The long counter is sent as decimal text, for example 3 becomes
     * "3".
     */
    @Override
    public void sendAnalyticAppUpdateDialogShown(String ruleName, long showUpdateDialogCounter) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("RuleName", String.valueOf(ruleName));
        params.put("ShowUpdateDialogCounter", String.valueOf(showUpdateDialogCounter));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("InAppUpdate_Dialog_shown_View", params);
        }
    }

    /**
     * Same parameters as the dialog-shown event, logged when the update button is clicked.
     */
    @Override
    public void sendAnalyticOnClickAppUpdateButton(String ruleName, long showUpdateDialogCounter) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("RuleName", String.valueOf(ruleName));
        params.put("ShowUpdateDialogCounter", String.valueOf(showUpdateDialogCounter));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("InAppUpdate_click_update_btn_Action", params);
        }
    }

    /**
     * Same parameters, logged once the new version is downloaded.
     */
    @Override
    public void sendAnalyticOnNewVersionDownloaded(String ruleName, long showUpdateDialogCounter) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("RuleName", String.valueOf(ruleName));
        params.put("ShowUpdateDialogCounter", String.valueOf(showUpdateDialogCounter));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("InAppUpdate_downloaded_Event", params);
        }
    }

    /**
     * Same parameters, logged when reinstall starts.
     */
    @Override
    public void sendAnalyticStartReinstallApp(String ruleName, long showUpdateDialogCounter) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("RuleName", String.valueOf(ruleName));
        params.put("ShowUpdateDialogCounter", String.valueOf(showUpdateDialogCounter));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("InAppUpdate_start_reinstall_app_Action", params);
        }
    }

    /**
     * Same parameters, under the click_reload_app event name.
     */
    @Override
    public void sendAnalyticClickReinstallApp(String ruleName, long showUpdateDialogCounter) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("RuleName", String.valueOf(ruleName));
        params.put("ShowUpdateDialogCounter", String.valueOf(showUpdateDialogCounter));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("InAppUpdate_click_reload_app_Action", params);
        }
    }

    /**
     * Same parameters, under the bg_reload_app event name.
     */
    @Override
    public void sendAnalyticBackgroundReinstallApp(String ruleName, long showUpdateDialogCounter) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("RuleName", String.valueOf(ruleName));
        params.put("ShowUpdateDialogCounter", String.valueOf(showUpdateDialogCounter));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("InAppUpdate_bg_reload_app_Action", params);
        }
    }

    /**
     * Same parameters, under the install_failure event name.
     */
    @Override
    public void sendAnalyticOnInstallationAppFailure(String ruleName, long showUpdateDialogCounter) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("RuleName", String.valueOf(ruleName));
        params.put("ShowUpdateDialogCounter", String.valueOf(showUpdateDialogCounter));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("InAppUpdate_install_failure_Error", params);
        }
    }


    /**
     * Same parameters, under the event name given on the logEvent line.
     */
    @Override
    public void sendAnalyticOnInstallationAppSuccess(String ruleName, long showUpdateDialogCounter) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("RuleName", String.valueOf(ruleName));
        params.put("ShowUpdateDialogCounter", String.valueOf(showUpdateDialogCounter));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("InAppUpdate_install_success_Error", params);
        }
    }

    /**
     * Same parameters, logged on the "not now" choice.
     */
    @Override
    public void sendAnalyticOnNotNowAppUpdate(String ruleName, long showUpdateDialogCounter) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("RuleName", String.valueOf(ruleName));
        params.put("ShowUpdateDialogCounter", String.valueOf(showUpdateDialogCounter));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("InAppUpdate_not_now_Action", params);
        }
    }

    /**
     * Same parameters, logged when the update dialog is cancelled.
     */
    @Override
    public void sendAnalyticOnCancelAppUpdate(String ruleName, long showUpdateDialogCounter) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("RuleName", String.valueOf(ruleName));
        params.put("ShowUpdateDialogCounter", String.valueOf(showUpdateDialogCounter));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("InAppUpdate_Dialog_cancel_Action", params);
        }
    }

    /**
     * Unlike the other InAppUpdate events, this one carries no rule name or counter.
     */
    @Override
    public void sendAnalyticAppUpdateSuccess() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("InAppUpdate_Success_Event", params);
        }
    }

    /**
     * count is already a String here and is sent unchanged. A null count becomes "null".
     */
    @Override
    public void sendPrefetchSmartReplyAnalyticsRequest(String count) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("count", String.valueOf(count));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("PrefetchSmartReplyRequest_Action", params);
        }
    }

    /**
     * The result is sent under "status", next to the same "count" key used by the request event.
     */
    @Override
    public void sendPrefetchSmartReplyAnalyticsResult(String count, String result) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("count", String.valueOf(count));
        params.put("status", String.valueOf(result));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("PrefetchSmartReplyRequest_Result", params);
        }
    }

    /**
     * Reports a banner tracking redirect failure with a fixed "Error" value and no other detail.
     */
    @Override
    public void sendBannerTrackingRedirectFailedAnalytics() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Error", "TrackingRedirectFailed");
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Banner_Error", params);
        }
    }

    /**
     * The Editor events that follow carry no parameters, so only the event name identifies the
     * action.
     */
    @Override
    public void sendMarkSpamAnalytics() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("EditorMarkSpam_Action", params);
        }
    }

    @Override
    public void sendMarkNoSpamAnalytics() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("EditorMarkNoSpam_Action", params);
        }
    }

    @Override
    public void sendMoveToBinAnalytics() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("EditorMoveToBin_Action", params);
        }
    }

    @Override
    public void sendDeleteAnalytics() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("EditorDelete_Action", params);
        }
    }

    @Override
    public void sendUnsubscribeAnalytics() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("EditorUnsubscribe_Action", params);
        }
    }

    /**
     * The message list and threads methods share the "Event" key. Its value "ServerRequest_Update"
     * or "ServerRequest_GetMore" tells the request kind, and the event name tells the screen.
     */
    @Override
    public void sendMessageListUpdateAnalytics() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Event", "ServerRequest_Update");
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Event", params);
        }
    }

    /**
     * Same event name as sendMessageListUpdateAnalytics, with the GetMore value.
     */
    @Override
    public void sendMessageListGetMoreAnalytics() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Event", "ServerRequest_GetMore");
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Event", params);
        }
    }

    /**
     * Same "Event" values as the message list pair, but under the Threads_Event name.
     */
    @Override
    public void sendThreadsUpdateAnalytics() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Event", "ServerRequest_Update");
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Threads_Event", params);
        }
    }

    @Override
    public void sendThreadsGetMoreAnalytics() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Event", "ServerRequest_GetMore");
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Threads_Event", params);
        }
    }

    @Override
    public void sendLeelooDesignEnabledByDarkTheme() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("LeelooDesignEnabledByDarkTheme_Action", params);
        }
    }

    /**
     * The long folder id is sent as decimal text, for example 5 becomes "5".
     */
    @Override
    public void onMetaThreadOpened(long folderId) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("folder_id", String.valueOf(folderId));
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MetaThread_Click_Action", params);
        }
    }

    /**
     * The four MetaThread quick-action methods log the same event name. The "action" value is one
     * of HideNoAction, Mark, Delete or Show.
     */
    @Override
    public void onMetaThreadQaClosedWithoutAction() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("action", "HideNoAction");
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MetaThread_Quick_Action", params);
        }
    }

    @Override
    public void onMetaThreadQaMarkAction() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("action", "Mark");
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MetaThread_Quick_Action", params);
        }
    }

    @Override
    public void onMetaThreadQaDeleteAction() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("action", "Delete");
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MetaThread_Quick_Action", params);
        }
    }

    @Override
    public void onMetaThreadQaShowAction() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("action", "Show");
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MetaThread_Quick_Action", params);
        }
    }

    /**
     * The caller's params are copied into a new map before logging. A null map throws
     * NullPointerException from putAll, even when the context is a DummyContext.
     */
    @Override
    public void sendMessageSentAnalytics(Map<String, String> params) {
        Context context = getContext();
        Map<String, String> actualParams = new LinkedHashMap<>();
        actualParams.putAll(params);
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Message_Sent_Event", actualParams);
        }
    }

    /**
     * installedApps is copied as is, so its keys and values become the event parameters directly,
     * in its iteration order. A null map throws NullPointerException from putAll before the
     * DummyContext check.
     */
    @Override
    public void trackInstalledAppsAnalytic(Map<String, String> installedApps) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.putAll(installedApps);
        if(!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Installed_Applications_Result", params);
        }
    }

}
