/*
 * Describes how last-seen info is fetched and refreshed for a list of emails, how listeners
 * receive updates and how raw info becomes view states. The suspend members must be called from a
 * coroutine.
 */
package ru.pelraro.ui.addressbook.base

import ru.pelraro.error_resolver.AccessErrorExceptionHandler
import ru.pelraro.error_resolver.AccessNetworkErrorHandler
import ru.pelraro.ui.addressbook.model.LastSeenInfo
import ru.pelraro.ui.addressbook.model.LastSeenViewState
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo

interface LastSeenManager {

    suspend fun fetchLastSeen(forEmails: List<String>): UsersLastSeenInfo
    suspend fun refreshLastSeen(forEmails: List<String>, accessErrorHandler: AccessErrorExceptionHandler, networkErrorHandler: AccessNetworkErrorHandler)

    fun addListener(listener: UserLastSeenListener)
    fun removeListener(listener: UserLastSeenListener)

    suspend fun toViewStates(infos: Map<String, LastSeenInfo>): Map<String, LastSeenViewState>

    /**
     * Each update delivers a whole UsersLastSeenInfo, not a single entry.
     */
    interface UserLastSeenListener {
        fun onLastSeenUpdated(lastSeenInfoByEmail: UsersLastSeenInfo)
    }
    
    val isPaused: Boolean

    val isActive: Boolean
}
