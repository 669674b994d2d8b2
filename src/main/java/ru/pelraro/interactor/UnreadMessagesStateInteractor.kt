package ru.pelraro.interactor

import ru.pelraro.march.channel.DataChannel

/**
 * Tells whether the active account has unread mail, and keeps telling it until stopObserving.
 */
interface UnreadMessagesStateInteractor {

    val stateChannel: DataChannel<State>

    fun stopObserving()

    data class State(val unreadCount: Int) {

        fun isUnread(): Boolean = unreadCount > 0
    }
}
