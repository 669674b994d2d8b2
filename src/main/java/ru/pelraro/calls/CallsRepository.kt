package ru.pelraro.calls

import ru.pelraro.mailbox.cmd.Result

interface CallsRepository {

    /**
     * Creates a room of the current account on the calls server (its link and id).
     */
    fun createRoom(callback: (Result<CreateRoomResult, Unit>) -> Unit)

    /**
     * Invites the address into the room.
     */
    fun inviteMember(roomId: String, email: String, callback: (Result<Unit, Error>) -> Unit)

    /**
     * Action is sealed, so a when without else must cover all four subclasses.
     */
    sealed class Action {
        /**
         * Call, Answer and Add have identical fields, so equal fields still compare unequal across
         * subclasses.
         */
        data class Call(
            val opponentId: String,
            val conversationParams: String,
            val conversationId: String,
            val callerId: String,
        ) : Action()

        data class Answer(
            val opponentId: String,
            val conversationParams: String,
            val conversationId: String,
            val callerId: String,
        ) : Action()

        data class Add(
            val opponentId: String,
            val conversationParams: String,
            val conversationId: String,
            val callerId: String,
        ) : Action()

        object Unknown : Action()
    }

    sealed class Error {
        data class NoAccessToRoom(val explain: String) : Error()

        data class InviteForbidden(val reason: String) : Error()

        /**
         * EmptyError is a single shared instance and, unlike the other errors, carries no text.
         */
        object EmptyError : Error()
    }

    /**
     * Use value rather than name; CANCEL_BY_CALLER's value is "cancel", not "cancel_by_caller".
     */
    enum class CancelInviteReason(val value: String) {
        ACCEPT("accept"),
        DECLINE("decline"),
        CANCEL_BY_CALLER("cancel")
    }

    /**
     * Результат с токеном участника
     */
    data class RequestTokenResult(val token: String)

    /**
     * Результат с анонимным токеном
     */
    data class RequestAnonTokenResult(val anonToken: String)

    /**
     * Результат с кросс сайт токеном участника
     */
    data class RequestCsrfTokenResult(val csrfToken: String)

    /**
     * Результат с информацией о созданной комнате
     */
    data class CreateRoomResult(val url: String, val id: String)

    /**
     * Результат с информацией об участнике комнаты
     */
    data class RequestMemberResult(val token: String, val joinLink: String, val okId: String)

    /**
     * Результат с информацией о комнате и ее участниках
     */
    data class RoomInfoResult(val roomInfo: RoomInfo, val roomMembers: List<RoomMemberInfo>)

    /**
     * Информация об участнике комнаты
     */
    data class RoomMemberInfo(val userId: String, val nickname: String, val okId: String, val inviteStatus: String, val inviterId: String)

    /**
     * Информация о комнате
     */
    data class RoomInfo(
        val roomId: String,
        val callId: String,
        val ownerId: String,
        val chatId: String,
        val status: String,
        val creatingDate: String
    )
}
