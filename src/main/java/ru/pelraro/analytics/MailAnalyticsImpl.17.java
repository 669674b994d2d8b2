package ru.pelraro.analytics;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

// Events are only sent when a real context is available; a DummyContext skips logging.
public class MailAnalyticsImpl extends MailAnalytics {

    /**
     * Action, folder and position are all taken as strings and logged as given. The key position
     * is lowercase while Action and Folder are capitalised, and the logged keys keep exactly this
     * case.
     */
    @Override
    public void onMailHeaderViewHolderClick(String action, String folder, String position) {
        Context context = getContext();
        // LinkedHashMap iterates in insertion order, so the parameters come out as Action, Folder,
        // position in the order they are put.
        Map<String, String> params = new LinkedHashMap<>();
        // String.valueOf turns a null argument into the text "null". A missing action, folder or
        // position is logged as that word, not dropped and not thrown on.
        params.put("Action", String.valueOf(action));
        params.put("Folder", String.valueOf(folder));
        params.put("position", String.valueOf(position));
        // instanceof is false for a null reference, so only a DummyContext is filtered out here,
        // and a null from getContext() would still be passed to getEventLogger. The map is built
        // before this check, whichever way it goes.
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Action", params);
        }
    }

    /**
     * Every quick-action method logs MessageList_Quick_Action, and the Action value is the only
     * field that separates them. Here Action comes from the caller and is put last, while the
     * fixed-action methods below put it first.
     */
    @Override
    public void quickActionMarkThread(boolean isThread, String metaThread, String action) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        // A boolean is logged as the text "true" or "false".
        params.put("Thread", String.valueOf(isThread));
        params.put("metathread", String.valueOf(metaThread));
        params.put("Action", String.valueOf(action));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Quick_Action", params);
        }
    }

    @Override
    public void quickActionMoveThread(boolean isThread, String metaThread) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        // Action is fixed to "Move" whatever the caller passes. Thread and metathread follow it in
        // that order.
        params.put("Action", "Move");
        params.put("Thread", String.valueOf(isThread));
        params.put("metathread", String.valueOf(metaThread));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Quick_Action", params);
        }
    }

    @Override
    public void quickActionMoveToBinThread(boolean isThread, String metaThread) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "MoveToBin");
        params.put("Thread", String.valueOf(isThread));
        params.put("metathread", String.valueOf(metaThread));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Quick_Action", params);
        }
    }

    @Override
    public void quickActionDeleteThread(boolean isThread, String metaThread) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "Delete");
        params.put("Thread", String.valueOf(isThread));
        params.put("metathread", String.valueOf(metaThread));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Quick_Action", params);
        }
    }

    @Override
    public void quickActionMarkNoSpamThread(boolean isThread, String metaThread) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "MarkNoSpam");
        params.put("Thread", String.valueOf(isThread));
        params.put("metathread", String.valueOf(metaThread));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Quick_Action", params);
        }
    }

    @Override
    public void quickActionMarkSpamThread(boolean isThread, String metaThread) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "MarkSpam");
        params.put("Thread", String.valueOf(isThread));
        params.put("metathread", String.valueOf(metaThread));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Quick_Action", params);
        }
    }

    /**
     * Opening the quick-action menu shares the event name with the actions themselves and is
     * marked by Action "Show".
     */
    @Override
    public void sendQuickActionsOpenedAnalytics(boolean isThread, String metaThread) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "Show");
        params.put("Thread", String.valueOf(isThread));
        params.put("metathread", String.valueOf(metaThread));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("MessageList_Quick_Action", params);
        }
    }

    /**
     * This event has no fields and is logged with an empty map, never with null.
     */
    @Override
    public void portalWidgetRemoved() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Portal_Widget_Uninstalled_Event", params);
        }
    }

    @Override
    public void portalWidgetSignInClicked() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Portal_Widget_Login_Action", params);
        }
    }

    @Override
    public void portalWidgetMailToMyselfClicked() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Portal_Widget_Mail_To_Myself_Action", params);
        }
    }

    @Override
    public void portalWidgetNewEmailClicked() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Portal_Widget_New_Msg_Action", params);
        }
    }

    /**
     * Counts are logged as decimal text with no range check. For example, unreadCnt 3, position 0
     * and qty 2 give "3", "0" and "2", and negative values keep their minus sign.
     */
    @Override
    public void portalWidgetAccountClicked(int unreadCnt, int position, int qty) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("unreadCnt", String.valueOf(unreadCnt));
        params.put("position", String.valueOf(position));
        params.put("qty", String.valueOf(qty));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Portal_Widget_Account_Action", params);
        }
    }

    /**
     * Success and error share Widget_Data_Request_Result. Only status, "Ok" or "Error", tells them
     * apart.
     */
    @Override
    public void portalWidgetNetworkRequestSuccess() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("status", "Ok");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Widget_Data_Request_Result", params);
        }
    }

    @Override
    public void portalWidgetNetworkRequestError() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("status", "Error");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Widget_Data_Request_Result", params);
        }
    }

    @Override
    public void portalWidgetRetryButtonClicked() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Widget_Data_Reload_Action", params);
        }
    }

    /**
     * Both counts become decimal text. For example, 2 installed and 1 updated give installed_count
     * "2" and updated_count "1".
     */
    @Override
    public void portalWidgetUpdate(int installedCount, int updatedCount) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("installed_count", String.valueOf(installedCount));
        params.put("updated_count", String.valueOf(updatedCount));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Portal_Widget_Update_Event", params);
        }
    }

    @Override
    public void portalWidgetOpenSearch() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Portal_Widget_Search_Action", params);
        }
    }

    @Override
    public void portalWidgetOpenWeather() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Portal_Widget_Open_Weather_Action", params);
        }
    }

    @Override
    public void portalWidgetOpenCurrencies() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Portal_Widget_Open_Currencies_Action", params);
        }
    }

    @Override
    public void loadAdvertising(String adDisplayCase) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        // bannerSettingsHash is always the constant "0", whatever adDisplayCase holds.
        params.put("bannerSettingsHash", "0");
        params.put("adDisplayCase", String.valueOf(adDisplayCase));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Ad_Case_State", params);
        }
    }

    /**
     * This event is logged with an empty map. No message data is attached.
     */
    @Override
    public void sendShopfullyMessageHandled() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("ShopFully_Handle_Firebase_Event", params);
        }
    }

    /**
     * next_stage is passed through as given. A null becomes the text "null".
     */
    @Override
    public void onOpenMarusiaClicked(String nextStage) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("next_stage", String.valueOf(nextStage));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Click_On_Marusia_Event", params);
        }
    }

    @Override
    public void onMarusiaInstalled() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Marusia_Installed_Event", params);
        }
    }

    /**
     * reason is passed through as given. A null is logged as "null" rather than left out.
     */
    @Override
    public void onMarusiaInstallingCancelled(String reason) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("reason", String.valueOf(reason));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Marusia_Installing_Cancelled_Event", params);
        }
    }

    /**
     * The view, apply and dismiss events put type before is_link, in the same order each time.
     * Only the dismissed event adds automatically.
     */
    @Override
    public void onNewEmailClipboardSuggestShown(String suggestType, boolean isLink) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", String.valueOf(suggestType));
        params.put("is_link", String.valueOf(isLink));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("NewEmailClipboardSuggest_View", params);
        }
    }

    @Override
    public void onNewEmailClipboardSuggestApplied(String suggestType, boolean isLink) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", String.valueOf(suggestType));
        params.put("is_link", String.valueOf(isLink));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("NewEmailClipboardSuggestApplied_Action", params);
        }
    }

    /**
     * automatically is the third key, so it comes after type and is_link in the logged map.
     */
    @Override
    public void onNewEmailClipboardSuggestDismissed(String suggestType, boolean isLink, boolean isAuto) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", String.valueOf(suggestType));
        params.put("is_link", String.valueOf(isLink));
        params.put("automatically", String.valueOf(isAuto));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("NewEmailClipboardSuggestDismissed_Action", params);
        }
    }

    /**
     * event_type_id and product are constants here, since the method takes no arguments.
     */
    @Override
    public void onVideocallsInMenuClicked() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event_type_id", "22");
        params.put("product", "calls");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_VideocallsInMenuClicked_Action", params);
        }
    }

    /**
     * This method fills two maps for one event. The plain event gets only count and folder_id,
     * while the radar event also carries message_id and account, so per-message and per-account
     * values reach logRadarEvent alone. Both calls use the same event name, and logEvent runs
     * first.
     */
    @Override
    public void onAttachPreviewsShown(int count, String messageId, long folderId, String account) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> radarParams = new LinkedHashMap<>();
        // One string fills count in both maps. A count of 4 puts "4" under count in each.
        String countValue = String.valueOf(count);
        radarParams.put("count", countValue);
        params.put("count", countValue);
        radarParams.put("message_id", String.valueOf(messageId));
        // folderId is a long, so ids beyond the int range keep every digit. For example,
        // 9000000000 is logged as "9000000000" in both maps.
        String folderIdValue = String.valueOf(folderId);
        radarParams.put("folder_id", folderIdValue);
        params.put("folder_id", folderIdValue);
        radarParams.put("account", String.valueOf(account));
        if (!(context instanceof DummyContext)) {
            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("AttachPreviewOnList_View", params);
            eventLogger.logRadarEvent("AttachPreviewOnList_View", radarParams);
        }
    }

    @Override
    public void onAttachPreviewFromListClicked(int count, String messageId, long folderId, String account) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> radarParams = new LinkedHashMap<>();
        String countValue = String.valueOf(count);
        radarParams.put("count", countValue);
        params.put("count", countValue);
        radarParams.put("message_id", String.valueOf(messageId));
        String folderIdValue = String.valueOf(folderId);
        radarParams.put("folder_id", folderIdValue);
        params.put("folder_id", folderIdValue);
        radarParams.put("account", String.valueOf(account));
        if (!(context instanceof DummyContext)) {
            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("AttachPreviewOnListClicked_Action", params);
            eventLogger.logRadarEvent("AttachPreviewOnListClicked_Action", radarParams);
        }
    }

    @Override
    public void onAttachPreviewFromListLongClicked(int count, String messageId, long folderId, String account) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> radarParams = new LinkedHashMap<>();
        String countValue = String.valueOf(count);
        radarParams.put("count", countValue);
        params.put("count", countValue);
        radarParams.put("message_id", String.valueOf(messageId));
        String folderIdValue = String.valueOf(folderId);
        radarParams.put("folder_id", folderIdValue);
        params.put("folder_id", folderIdValue);
        radarParams.put("account", String.valueOf(account));
        if (!(context instanceof DummyContext)) {
            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("AttachPreviewOnListLongClicked_Action", params);
            eventLogger.logRadarEvent("AttachPreviewOnListLongClicked_Action", radarParams);
        }
    }

    /**
     * params is never filled here, so the plain event goes out with an empty map. message_id and
     * account reach only the radar event.
     */
    @Override
    public void onAttachPreviewFromMailClicked(String messageId, String account) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> radarParams = new LinkedHashMap<>();
        radarParams.put("message_id", String.valueOf(messageId));
        radarParams.put("account", String.valueOf(account));
        if (!(context instanceof DummyContext)) {
            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("AttachPreviewFromMailClicked_Action", params);
            eventLogger.logRadarEvent("AttachPreviewFromMailClicked_Action", radarParams);
        }
    }

    /**
     * As with the plain click, the plain event here has no fields. Identifying values go only to
     * the radar event.
     */
    @Override
    public void onAttachPreviewFromMailLongClicked(String messageId, String account) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> radarParams = new LinkedHashMap<>();
        radarParams.put("message_id", String.valueOf(messageId));
        radarParams.put("account", String.valueOf(account));
        if (!(context instanceof DummyContext)) {
            EventLogger eventLogger = AnalyticsLogger.getEventLogger(context);
            eventLogger.logEvent("AttachPreviewFromMailLongClicked_Action", params);
            eventLogger.logRadarEvent("AttachPreviewFromMailLongClicked_Action", radarParams);
        }
    }

    /**
     * source "call_lending_plan" separates these events from the in-call ones, which use source
     * "call". Room creation carries no event_type_id.
     */
    @Override
    public void callsOnRoomCreated(String roomMid) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("product", "calls");
        params.put("source", "call_lending_plan");
        params.put("room_id", String.valueOf(roomMid));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_RoomCreated_Event", params);
        }
    }

    /**
     * A failed creation carries no room id and no fields at all.
     */
    @Override
    public void callsOnRoomCreationFailed() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_RoomCreationFailed_Event", params);
        }
    }

    /**
     * event_type_id 24 is also used by callsOnCopyCallLinkFromConversationClicked. The two differ
     * only in source and event name.
     */
    @Override
    public void callsOnCopyCallLinkClicked(String roomMid) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event_type_id", "24");
        params.put("product", "calls");
        params.put("source", "call_lending_plan");
        params.put("room_id", String.valueOf(roomMid));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnCopyCallLinkClicked_Action", params);
        }
    }

    /**
     * event_type_id 26 is also used by callsOnShareClicked. Source and event name tell them apart.
     */
    @Override
    public void callsOnSendLinkByEmailClicked(String roomMid) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event_type_id", "26");
        params.put("product", "calls");
        params.put("source", "call_lending_plan");
        params.put("room_id", String.valueOf(roomMid));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnSendLinkByEmailClicked_Action", params);
        }
    }

    /**
     * Unlike callsOnStartCallClicked, the start-with-video and start-without-video events carry no
     * event_type_id or other fields.
     */
    @Override
    public void callsOnStartCallWithVideoClicked() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnStartCallWithVideoClicked_Action", params);
        }
    }

    @Override
    public void callsOnStartWithoutVideoClicked() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnStartWithoutVideoClicked_Action", params);
        }
    }

    /**
     * event_type_id 23 is also used by callsOnScheduleCallClicked, so only the event name
     * separates the two. Neither sets product or source.
     */
    @Override
    public void callsOnStartCallClicked() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event_type_id", "23");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnStartCallClicked_Action", params);
        }
    }

    @Override
    public void callsOnScheduleCallClicked() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event_type_id", "23");
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnScheduleCallClicked_Action", params);
        }
    }

    @Override
    public void callsOnCopyCallLinkFromConversationClicked(String roomMid) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event_type_id", "24");
        params.put("product", "calls");
        params.put("source", "call");
        params.put("room_id", String.valueOf(roomMid));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnCopyCallLinkFromConversationClicked_Action", params);
        }
    }

    @Override
    public void callsOnShareClicked(String roomMid) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event_type_id", "26");
        params.put("product", "calls");
        params.put("source", "call");
        params.put("room_id", String.valueOf(roomMid));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnShareClicked_Action", params);
        }
    }

    /**
     * enabled_camera records the state passed in as "true" or "false". A null roomMid is logged as
     * room_id "null".
     */
    @Override
    public void callsOnSwitchVideoStateClicked(String roomMid, boolean videoEnabled) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event_type_id", "30");
        params.put("product", "calls");
        params.put("source", "call");
        params.put("room_id", String.valueOf(roomMid));
        params.put("enabled_camera", String.valueOf(videoEnabled));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnSwitchVideoStateClicked_Action", params);
        }
    }

    /**
     * enabled_microphone records the passed audio state as "true" or "false", under event_type_id
     * 31.
     */
    @Override
    public void callsOnSwitchAudioStateClicked(String roomMid, boolean audioEnabled) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event_type_id", "31");
        params.put("product", "calls");
        params.put("source", "call");
        params.put("room_id", String.valueOf(roomMid));
        params.put("enabled_microphone", String.valueOf(audioEnabled));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnSwitchAudioStateClicked_Action", params);
        }
    }

    @Override
    public void callsOnAddParticipantClicked() {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnAddParticipantClicked_Action", params);
        }
    }

    /**
     * Hangup uses event_type_id 35, and room_id follows the same null rule as the other call
     * events.
     */
    @Override
    public void callsOnHangupClicked(String roomMid) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event_type_id", "35");
        params.put("product", "calls");
        params.put("source", "call");
        params.put("room_id", String.valueOf(roomMid));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnHangupClicked_Action", params);
        }
    }

    /**
     * event_type_id 33 is also used by callsOnSwitchCameraClicked, so the event name is what
     * separates a device switch from a camera switch.
     */
    @Override
    public void callsOnSwitchAudioDeviceClicked(String roomMid) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event_type_id", "33");
        params.put("product", "calls");
        params.put("source", "call");
        params.put("room_id", String.valueOf(roomMid));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnSwitchAudioDeviceClicked_Action", params);
        }
    }

    @Override
    public void callsOnSwitchCameraClicked(String roomMid) {
        Context context = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event_type_id", "33");
        params.put("product", "calls");
        params.put("source", "call");
        params.put("room_id", String.valueOf(roomMid));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnSwitchCameraClicked_Action", params);
        }
    }
}
