/*
 * Adapts the calls module's CallsAnalytics callbacks onto the shared MailAnalytics tracker, with
 * each callback forwarding to one matching calls-prefixed method. Most methods pass their
 * arguments through unchanged. The exceptions do one of three things: pick between two tracker
 * events by a boolean flag (started versus restarted, join versus rejoin, connected versus
 * reconnected), run durations through CallTimeEvaluator before reporting, or lowercase the invite
 * response source. The class holds no state of its own, so callbacks may arrive in any order, and
 * each one results in exactly one tracker call.
 */
package ru.pelraro.analytics

import ru.pelraro.calls.CallsAnalytics
import ru.pelraro.util.CallTimeEvaluator

/**
 * Internal, so only code in the same module constructs it. The injected MailAnalytics instance is
 * the sole sink for every event below.
 */
internal class CallsAnalyticsImpl(private val analytics: MailAnalytics) : CallsAnalytics {

    override fun onStartCallWithVideoClicked() = analytics.callsOnStartCallWithVideoClicked()

    override fun onStartWithoutVideoClicked() = analytics.callsOnStartWithoutVideoClicked()

    override fun onRoomCreated(roomId: String) = analytics.callsOnRoomCreated(roomId)

    override fun onRoomCreationFailed() = analytics.callsOnRoomCreationFailed()

    override fun onStartCallClicked() = analytics.callsOnStartCallClicked()

    override fun onScheduleCallClicked() = analytics.callsOnScheduleCallClicked()

    override fun onCopyCallLinkClicked(roomId: String) = analytics.callsOnCopyCallLinkClicked(roomId)

    override fun onSendLinkByEmailClicked(roomId: String) = analytics.callsOnSendLinkByEmailClicked(roomId)

    override fun onSwitchVideoStateClicked(roomId: String, enabled: Boolean) =
            analytics.callsOnSwitchVideoStateClicked(roomId, enabled)

    override fun onSwitchAudioStateClicked(roomId: String, enabled: Boolean) =
            analytics.callsOnSwitchAudioStateClicked(roomId, enabled)

    override fun onAddParticipantClicked() = analytics.callsOnAddParticipantClicked()

    override fun onCopyCallLinkFromConversationClicked(roomId: String) =
            analytics.callsOnCopyCallLinkFromConversationClicked(roomId)

    override fun onShareClicked(roomId: String) = analytics.callsOnShareClicked(roomId)

    override fun onHangupClicked(roomId: String) = analytics.callsOnHangupClicked(roomId)

    override fun onSwitchAudioDeviceClicked(roomId: String) = analytics.callsOnSwitchAudioDeviceClicked(roomId)

    override fun onSwitchCameraClicked(roomId: String) = analytics.callsOnSwitchCameraClicked(roomId)

    override fun onReturnToCallFromNotification() = analytics.callsOnReturnToCallFromNotification()

    override fun onReturnToCallFromEmail() = analytics.callsOnReturnToCallFromEmail()

    override fun onReturnToCallFromAnotherApp() = analytics.callsOnReturnToCallFromAnotherApp()

    override fun onCreateCallFromEmail(roomId: String) = analytics.callsOnCreateCallFromEmail(roomId)

    override fun onCreateCallFromAnotherApp(roomId: String) = analytics.callsOnCreateCallFromAnotherApp(roomId)

    /**
     * All six strings go positionally, in the same order, to callsOnCreateCall. Because they share
     * the String type, reordering parameters on either side would swap the reported values without
     * a compile error.
     */
    override fun onCreateCall(
            screen: String,
            from: String,
            to: String,
            roomId: String,
            lastSeenStatus: String,
            lastSeenClient: String
    ) = analytics.callsOnCreateCall(screen, from, to, roomId, lastSeenStatus, lastSeenClient)

    override fun onParticipantClicked() = analytics.callsOnParticipantClicked()

    override fun onParticipantsScrolled() = analytics.callsOnParticipantsScrolled()

    override fun onConversationOpened(roomId: String, isNew: Boolean, isVideo: Boolean) =
            analytics.callsOnConversationOpened(roomId, isNew, isVideo)

    /**
     * Splits one callback into two events: true reports callsOnConversationStarted and false
     * reports callsOnConversationRestarted. No parameters are forwarded.
     */
    override fun onConversationStarted(isStarted: Boolean) {
        if (isStarted) analytics.callsOnConversationStarted()
        else analytics.callsOnConversationRestarted()
    }

    /**
     * isJoin chooses callsOnJoin (true) or callsOnRejoin (false), and withVideo goes to whichever
     * is chosen, so onJoined(false, true) reports a rejoin with video.
     */
    override fun onJoined(isJoin: Boolean, withVideo: Boolean) {
        if (isJoin) analytics.callsOnJoin(withVideo)
        else analytics.callsOnRejoin(withVideo)
    }

    /**
     * Same flag split as above: true gives callsOnConnected and false gives callsOnReconnected.
     * Both receive the formatted duration rather than the raw Long.
     */
    override fun onConnected(isConnected: Boolean, duration: Long) {
        // A fresh CallTimeEvaluator is created on every call, and the tracker receives only what
        // formatDuration returns. Changing that formatting therefore changes the reported value
        // for both branches here and for onConnectionRestored.
        val roundDuration = CallTimeEvaluator().formatDuration(duration)

        if (isConnected) analytics.callsOnConnected(roundDuration)
        else analytics.callsOnReconnected(roundDuration)
    }

    override fun onDisconnected() = analytics.callsOnDisconnected()

    /**
     * Uses the same CallTimeEvaluator formatting as onConnected, which keeps restored-connection
     * durations comparable with connect and reconnect durations.
     */
    override fun onConnectionRestored(duration: Long) =
            analytics.callsOnConnectionRestored(CallTimeEvaluator().formatDuration(duration))

    /**
     * Reported under the tracker's connection-error event, with the reason string forwarded as is.
     */
    override fun onError(reason: String) = analytics.callsOnConnectionError(reason)

    override fun onProximityChanged(isNear: Boolean) = analytics.callsOnProximityChanged(isNear)

    override fun onCreateChat() = analytics.callsOnCreateChat()

    override fun onOpenChat() = analytics.callsOnOpenChat()

    override fun onNotifiedChatCreated() = analytics.callsOnNotifiedChatCreated()

    override fun onInviteRinging() = analytics.callsOnInviteRinging()

    override fun onInviteRingingTimeout() = analytics.callsOnInviteRingingTimeout()

    override fun onInviteEnqueued() = analytics.callsOnInviteEnqueued()

    override fun onInviteCanceled() = analytics.callsOnInviteCanceled()

    override fun onTakeInviteFromQueue() = analytics.callsOnTakeInviteFromQueue()

    /**
     * responseSource is lowercased before reporting, so "Push" and "PUSH" both arrive as "push".
     * toLowerCase here follows the JVM default locale.
     */
    override fun onInviteAccepted(responseSource: String) = analytics.callsOnInviteAccepted(responseSource.toLowerCase())

    /**
     * Declines are lowercased the same way as accepts, so both events report matching source
     * values.
     */
    override fun onInviteDeclined(responseSource: String) = analytics.callsOnInviteDeclined(responseSource.toLowerCase())

    override fun onCancelCreateP2pCall() = analytics.callsOnCancelCreateP2pCall()

    override fun onShowCreateP2pCallError() = analytics.callsOnShowCreateP2pCallError()

    override fun onRetryP2pFromErrorPlateClicked() = analytics.callsOnRetryP2pFromErrorPlateClicked()

    override fun onShowCreateP2pDialog() = analytics.callsOnShowCreateP2pDialog()

    override fun onShowNotP2pAnsweredScreen() = analytics.callsOnShowNotP2pAnsweredScreen()

    override fun onShowNotP2pAnsweredPlate() = analytics.callsOnShowNotP2pAnsweredPlate()

    override fun onStartP2pCall() = analytics.callsOnStartP2pCall()

    override fun onP2pInviteSent() = analytics.callsOnP2pInviteSent()

    override fun onP2pInviteFailed() = analytics.callsOnP2pInviteFailed()

    override fun onP2pInviteForbidden(reason: String) = analytics.callsOnP2pInviteForbidden(reason)

    override fun onP2pInviteAccepted() = analytics.callsOnP2pInviteAccepted()

    override fun onP2pInviteDeclined() = analytics.callsOnP2pInviteDeclined()

    override fun onCancelP2pInvite() = analytics.callsOnCancelP2pInvite()

    override fun onP2pInviteChangedSignal() = analytics.callsOnP2pInviteChangedSignal()

    override fun onP2pInviteChangedSignalSent() = analytics.callsOnP2pInviteChangedSignalSent()

    override fun onP2pInviteReceived() = analytics.callsOnP2pInviteReceived()

    override fun onP2pInviteCanceled() = analytics.callsOnP2pInviteCanceled()

    override fun onP2pInviteTimeout() = analytics.callsOnP2pInviteTimeout()

    override fun onP2pForeignInviteAdded() = analytics.callsOnP2pForeignInviteAdded()

    override fun onP2pForeignInviteRemoved() = analytics.callsOnP2pForeignInviteRemoved()

    override fun onP2pInviteCancelError() = analytics.callsOnP2pInviteCancelError()

    override fun onP2pInviteCancelDone() = analytics.callsOnP2pInviteCancelDone()
}
