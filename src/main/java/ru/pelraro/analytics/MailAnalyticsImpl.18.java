package ru.pelraro.analytics;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports analytics events through AnalyticsLogger. Every method has the same shape: read the
 * context, fill an ordered map of parameters, then log one event under a fixed name unless the
 * context is a DummyContext. The event name string is what gets reported, not the method name, and
 * several differ from their method. For example, callsOnP2pInviteAccepted reports
 * "Calls_OnInviteAccepted_Event". Renaming a method leaves the report unchanged, while editing a
 * string changes it.
 */
public class MailAnalyticsImpl extends MailAnalytics {

    /**
     * The three return-to-call methods send no parameters. Only the event name tells them apart.
     */
    @Override
    public void callsOnReturnToCallFromNotification() {
        // The context is read once per call. The DummyContext test and the logger lookup both use
        // that same object.
        Context context = getContext();
        // Methods without parameters still pass an empty map rather than null, so the logger
        // always receives a map.
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        // With a DummyContext, nothing is logged and the method returns silently; the map built
        // above is just dropped. Any work added before this check runs even when no event is sent.
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnReturnToCallFromNotification_Action", myMap);
        }
    }

    @Override
    public void callsOnReturnToCallFromEmail() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnReturnToCallFromEmail_Action", myMap);
        }
    }

    @Override
    public void callsOnReturnToCallFromAnotherApp() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnReturnToCallFromAnotherApp_Action", myMap);
        }
    }

    /**
     * This method and callsOnCreateCallFromAnotherApp send the same four keys with the same
     * values. Only the event name separates them.
     */
    @Override
    public void callsOnCreateCallFromEmail(final String roomId) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        // All three call-creation events carry event_type_id "27", and callsOnConversationOpened
        // carries "28". The value is sent as this literal string.
        myMap.put("event_type_id", "27");
        myMap.put("product", "calls");
        myMap.put("source", "call");
        // String.valueOf on a null String gives the text "null". A missing room id is therefore
        // still sent under room_id instead of the key being left out or an exception being thrown.
        myMap.put("room_id", String.valueOf(roomId));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnCreateCallFromEmail_Action", myMap);
        }
    }

    @Override
    public void callsOnCreateCallFromAnotherApp(final String roomId) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        myMap.put("event_type_id", "27");
        myMap.put("product", "calls");
        myMap.put("source", "call");
        myMap.put("room_id", String.valueOf(roomId));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnCreateCallFromAnotherApp_Action", myMap);
        }
    }

    /**
     * Sends the fullest call-creation event. Keys go in as event_type_id, product, source, screen,
     * from, to, room_id, last_seen, client. LinkedHashMap keeps that insertion order for anything
     * that iterates the map. Every String argument that is null becomes "null".
     */
    @Override
    public void callsOnCreateCall(final String screen, final String from, final String to, final String roomId, final String lastSeen,
                                  final String client) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        myMap.put("event_type_id", "27");
        myMap.put("product", "calls");
        myMap.put("source", "call");
        myMap.put("screen", String.valueOf(screen));
        myMap.put("from", String.valueOf(from));
        myMap.put("to", String.valueOf(to));
        myMap.put("room_id", String.valueOf(roomId));
        myMap.put("last_seen", String.valueOf(lastSeen));
        myMap.put("client", String.valueOf(client));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnCreateCall_Action", myMap);
        }
    }

    @Override
    public void callsOnParticipantClicked() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnParticipantClicked_Action", myMap);
        }
    }

    @Override
    public void callsOnParticipantsScrolled() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnParticipantsScrolled_Action", myMap);
        }
    }

    /**
     * Opening a conversation reports "_Event" rather than "_Action", with type id "28" and no
     * source key, unlike the create-call events.
     */
    @Override
    public void callsOnConversationOpened(final String roomId, final boolean cameraEnabled, final boolean microphoneEnabled) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        myMap.put("event_type_id", "28");
        myMap.put("product", "calls");
        myMap.put("room_id", String.valueOf(roomId));
        // The booleans are sent as text: true gives "true" and false gives "false", never an empty
        // value.
        myMap.put("enabled_camera", String.valueOf(cameraEnabled));
        myMap.put("enabled_microphone", String.valueOf(microphoneEnabled));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnConversationOpened_Event", myMap);
        }
    }

    @Override
    public void callsOnConversationStarted() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_ConversationStarted_Event", myMap);
        }
    }

    @Override
    public void callsOnConversationRestarted() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_ConversationRestarted_Event", myMap);
        }
    }

    @Override
    public void callsOnJoin(final boolean hasJoinLink) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        // Same key and formatting as callsOnRejoin; only the event name separates a join from a
        // rejoin.
        myMap.put("has_join_link", String.valueOf(hasJoinLink));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_Join_Event", myMap);
        }
    }

    @Override
    public void callsOnRejoin(final boolean hasJoinLink) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        myMap.put("has_join_link", String.valueOf(hasJoinLink));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_Rejoin_Event", myMap);
        }
    }

    @Override
    public void callsOnConnected(final String time) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        // time already arrives as a String and passes through unchanged, except that null becomes
        // "null". No unit or format is applied here. The connect, reconnect and
        // connection-restored events all share this key.
        myMap.put("time", String.valueOf(time));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_Connect_Event", myMap);
        }
    }

    @Override
    public void callsOnReconnected(final String time) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        myMap.put("time", String.valueOf(time));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_Reconnect_Event", myMap);
        }
    }

    @Override
    public void callsOnConnectionRestored(final String time) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        myMap.put("time", String.valueOf(time));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_ConnectionRestored_Event", myMap);
        }
    }

    @Override
    public void callsOnDisconnected() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_Disconnected_Event", myMap);
        }
    }

    @Override
    public void callsOnConnectionError(final String reason) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        // callsOnP2pInviteForbidden uses the same reason key, but the two go out under different
        // event names.
        myMap.put("reason", String.valueOf(reason));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_ConnectionError_Event", myMap);
        }
    }

    @Override
    public void callsOnProximityChanged(final boolean isNear) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        // This key is camelCase, while the other multi-word keys in this class are lower snake
        // case. Keys are sent exactly as written, so changing the spelling changes what is
        // reported.
        myMap.put("isNear", String.valueOf(isNear));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_ProximityChanged_Event", myMap);
        }
    }

    @Override
    public void callsOnCreateChat() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_ChatCreated_Event", myMap);
        }
    }

    @Override
    public void callsOnOpenChat() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_ChatOpened_Action", myMap);
        }
    }

    @Override
    public void callsOnNotifiedChatCreated() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_NotifiedChatCreated_Event", myMap);
        }
    }

    @Override
    public void callsOnQualitySurveyOpened() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_QualitySurveyOpened_Event", myMap);
        }
    }

    @Override
    public void callsOnQualitySurveyClosed() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_QualitySurveyClosed_Action", myMap);
        }
    }

    @Override
    public void callsOnInviteRinging() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_InviteRinging_Event", myMap);
        }
    }

    @Override
    public void callsOnInviteRingingTimeout() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_RingingTimeout_Event", myMap);
        }
    }

    @Override
    public void callsOnInviteEnqueued() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_InviteEnqueued_Event", myMap);
        }
    }

    @Override
    public void callsOnInviteCanceled() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_InviteCanceled_Event", myMap);
        }
    }

    @Override
    public void callsOnTakeInviteFromQueue() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_InviteTakenFromQueue_Event", myMap);
        }
    }

    /**
     * by is sent as given. This method and callsOnInviteDeclined report "_Action" names. The
     * argument-free callsOnP2pInviteAccepted and callsOnP2pInviteDeclined report "_Event" names
     * and carry no parameters.
     */
    @Override
    public void callsOnInviteAccepted(final String by) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        myMap.put("by", String.valueOf(by));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_InviteAccepted_Action", myMap);
        }
    }

    @Override
    public void callsOnInviteDeclined(final String by) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        myMap.put("by", String.valueOf(by));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_InviteDeclined_Action", myMap);
        }
    }

    @Override
    public void callsOnCancelCreateP2pCall() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnCancelCreateP2pCall_Action", myMap);
        }
    }

    @Override
    public void callsOnShowCreateP2pCallError() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnCreateP2pCallError_Event", myMap);
        }
    }

    @Override
    public void callsOnRetryP2pFromErrorPlateClicked() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnRetryCreateP2pOnError_Action", myMap);
        }
    }

    @Override
    public void callsOnShowCreateP2pDialog() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnShowCreateP2pDialog_Event", myMap);
        }
    }

    @Override
    public void callsOnShowNotP2pAnsweredScreen() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnShowNotAnsweredScreen_Event", myMap);
        }
    }

    @Override
    public void callsOnShowNotP2pAnsweredPlate() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnShowNoAnsweredPlate_Event", myMap);
        }
    }

    @Override
    public void callsOnStartP2pCall() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnStartP2pCall_Event", myMap);
        }
    }

    @Override
    public void callsOnP2pInviteSent() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnP2pInviteSent_Event", myMap);
        }
    }

    @Override
    public void callsOnP2pInviteFailed() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnP2pInviteFailed_Event", myMap);
        }
    }

    @Override
    public void callsOnP2pInviteForbidden(final String reason) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        myMap.put("reason", String.valueOf(reason));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnP2pInviteForbidden_Event", myMap);
        }
    }

    /**
     * Reports "Calls_OnInviteAccepted_Event", whose name contains no P2p. The prefix, spelling and
     * suffix are all part of the event name.
     */
    @Override
    public void callsOnP2pInviteAccepted() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnInviteAccepted_Event", myMap);
        }
    }

    @Override
    public void callsOnP2pInviteDeclined() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnInviteDeclined_Event", myMap);
        }
    }

    @Override
    public void callsOnCancelP2pInvite() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnCancelInvite_Action", myMap);
        }
    }

    /**
     * This reports "Calls_OnSendSignalInviteChanged_Action", while
     * callsOnP2pInviteChangedSignalSent reports "Calls_OnSignalInviteChanged_Event". The two names
     * are close, so check the literal when editing either.
     */
    @Override
    public void callsOnP2pInviteChangedSignal() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnSendSignalInviteChanged_Action", myMap);
        }
    }

    @Override
    public void callsOnP2pInviteChangedSignalSent() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnSignalInviteChanged_Event", myMap);
        }
    }

    @Override
    public void callsOnP2pInviteReceived() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnP2pInviteReceived_Event", myMap);
        }
    }

    /**
     * Reports "Calls_OnInviteCanceled_Event". callsOnInviteCanceled reports the different name
     * "Calls_InviteCanceled_Event".
     */
    @Override
    public void callsOnP2pInviteCanceled() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnInviteCanceled_Event", myMap);
        }
    }

    @Override
    public void callsOnP2pInviteTimeout() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnInviteTimeout_Event", myMap);
        }
    }

    @Override
    public void callsOnP2pForeignInviteAdded() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnForeignInviteAdded_Event", myMap);
        }
    }

    @Override
    public void callsOnP2pForeignInviteRemoved() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnForeignInviteRemoved_Event", myMap);
        }
    }

    @Override
    public void callsOnP2pInviteCancelError() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnCancelInviteError_Event", myMap);
        }
    }

    @Override
    public void callsOnP2pInviteCancelDone() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Calls_OnCancelInviteDone_Event", myMap);
        }
    }

    @Override
    public void onAttachThumbnailLoadedFromNetwork(final String location) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        myMap.put("location", String.valueOf(location));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("AttachThumbnailLoaded_Event", myMap);
        }
    }

    @Override
    public void onContactExportStatusChange(final String action) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        myMap.put("action", String.valueOf(action));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Contacts_Export_Settings_Action", myMap);
        }
    }

    @Override
    public void onContactExportForced() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Contacts_Export_Forced_Event", myMap);
        }
    }

    @Override
    public void contactPermissionToExportRequest(final String result) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        myMap.put("result", String.valueOf(result));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Contacts_Permission_To_Export_Request_Action", myMap);
        }
    }

    @Override
    public void startExportContacts() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Contacts_Export_Request_Event", myMap);
        }
    }

    @Override
    public void contactExportResult(final String result, final int count) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        myMap.put("result", String.valueOf(result));
        // count is an int, so it always becomes plain decimal text and can never be "null". For
        // example, 15 becomes "15" and -1 becomes "-1". result, put just before it, can still be
        // "null".
        myMap.put("count", String.valueOf(count));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("Contacts_Export_Result_Event", myMap);
        }
    }

    @Override
    public void onAuthCommandCompletedError(final String type, final String domain) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        // This is the only event name here ending in "_Error". type and domain are both turned
        // into text, and null arguments are sent as "null".
        myMap.put("type", String.valueOf(type));
        myMap.put("domain", String.valueOf(domain));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("OnAuthCommandCompletedError_Error", myMap);
        }
    }

    @Override
    public void updateCredentialsAnalytics(final String domain) {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        myMap.put("domain", String.valueOf(domain));
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("UpdateCredentials_Event", myMap);
        }
    }

    @Override
    public void callerIdOnEnabled() {
        Context context = getContext();
        Map<String, String> myMap = new LinkedHashMap<String, String>();
        if (!(context instanceof DummyContext)) {
            AnalyticsLogger.getEventLogger(context).logEvent("CallerId_Enabled_Action", myMap);
        }
    }
}
