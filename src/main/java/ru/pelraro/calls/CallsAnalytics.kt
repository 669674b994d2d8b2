/*
 * Lists the call events that are reported. They cover starting, scheduling and creating calls, the
 * controls used during a call, connection changes, chats, the queue of invites to a room, and
 * peer-to-peer invites. Each method stands for one event, and a roomId names the call room the
 * event belongs to.
 */
package ru.pelraro.calls

/**
 * Where the events of calls are reported.
 */
interface CallsAnalytics {

    fun onStartCallWithVideoClicked()

    fun onStartWithoutVideoClicked()

    /**
     * Creation can either succeed, carrying the new room's id, or fail, reported through
     * onRoomCreationFailed without an id.
     */
    fun onRoomCreated(roomId: String)

    fun onRoomCreationFailed()

    fun onStartCallClicked()

    fun onScheduleCallClicked()

    fun onCopyCallLinkClicked(roomId: String)

    fun onSendLinkByEmailClicked(roomId: String)

    /**
     * The enabled flag comes with the event, and the switch for audio below has the same shape.
     */
    fun onSwitchVideoStateClicked(roomId: String, enabled: Boolean)

    fun onSwitchAudioStateClicked(roomId: String, enabled: Boolean)

    fun onAddParticipantClicked()

    fun onCopyCallLinkFromConversationClicked(roomId: String)

    fun onShareClicked(roomId: String)

    fun onHangupClicked(roomId: String)

    fun onSwitchAudioDeviceClicked(roomId: String)

    fun onSwitchCameraClicked(roomId: String)

    fun onReturnToCallFromNotification()

    fun onReturnToCallFromEmail()

    fun onReturnToCallFromAnotherApp()

    fun onCreateCallFromEmail(roomId: String)

    fun onCreateCallFromAnotherApp(roomId: String)

    /**
     * The only event that carries its full context: the screen it came from, both parties, the
     * room, and the callee's last-seen status and client.
     */
    fun onCreateCall(screen: String, from: String, to: String, roomId: String, lastSeenStatus: String, lastSeenClient: String)

    fun onParticipantClicked()

    fun onParticipantsScrolled()

    fun onConversationOpened(roomId: String, isNew: Boolean, isVideo: Boolean)

    fun onConversationStarted(isStarted: Boolean)

    /**
     * The flags report whether joining succeeded and whether video was on.
     */
    fun onJoined(isJoin: Boolean, withVideo: Boolean)

    /**
     * The connection events carry a duration whenever the connection is made or restored.
     */
    fun onConnected(isConnected: Boolean, duration: Long)

    fun onDisconnected()

    fun onConnectionRestored(duration: Long)

    fun onError(reason: String)

    fun onProximityChanged(isNear: Boolean)

    fun onCreateChat()

    fun onOpenChat()

    fun onNotifiedChatCreated()

    /**
     * Invite events follow an invite through ringing, timing out, waiting in the queue, being
     * taken from it, and being accepted or declined, each answer with its source.
     */
    fun onInviteRinging()

    fun onInviteRingingTimeout()

    fun onInviteEnqueued()

    fun onInviteCanceled()

    fun onTakeInviteFromQueue()

    fun onInviteAccepted(responseSource: String)

    fun onInviteDeclined(responseSource: String)

    /**
     * The remaining events follow a peer-to-peer call: its dialogs and error plates, then the
     * invite being sent, answered, signalled, cancelled or timing out, on both sides.
     */
    fun onCancelCreateP2pCall()

    fun onShowCreateP2pCallError()

    fun onRetryP2pFromErrorPlateClicked()

    fun onShowCreateP2pDialog()

    fun onShowNotP2pAnsweredScreen()

    fun onShowNotP2pAnsweredPlate()

    fun onStartP2pCall()

    fun onP2pInviteSent()

    fun onP2pInviteFailed()

    fun onP2pInviteForbidden(reason: String)

    fun onP2pInviteAccepted()

    fun onP2pInviteDeclined()

    fun onCancelP2pInvite()

    fun onP2pInviteChangedSignal()

    fun onP2pInviteChangedSignalSent()

    fun onP2pInviteReceived()

    fun onP2pInviteCanceled()

    fun onP2pInviteTimeout()

    fun onP2pForeignInviteAdded()

    fun onP2pForeignInviteRemoved()

    fun onP2pInviteCancelError()

    fun onP2pInviteCancelDone()
}
