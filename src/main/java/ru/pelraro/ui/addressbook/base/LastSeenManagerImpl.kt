/*
 * Answers last-seen lookups for email addresses from LastSeenCache, splitting the requested emails
 * into entries that are still within the configured max age and emails that need a reload.
 * refreshLastSeen loads fresh data through DataManager for the current account and passes the
 * result through error and network interceptors. It then writes the loaded entries into the cache
 * and notifies registered listeners on the main dispatcher. LastSeenCache and the listener list
 * are the state shared between these calls.
 */
package ru.pelraro.ui.addressbook.base

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.pelraro.config.Configuration
import ru.pelraro.error_resolver.AccessErrorExceptionHandler
import ru.pelraro.error_resolver.AccessNetworkErrorHandler
import ru.pelraro.error_resolver.interceptor.ErrorInterceptor
import ru.pelraro.error_resolver.interceptor.InterceptorDelegate
import ru.pelraro.error_resolver.interceptor.NetworkInterceptor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.ui.addressbook.model.LastSeenInfo
import ru.pelraro.ui.addressbook.model.LastSeenViewState
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "LastSeenManagerImpl")
class LastSeenManagerImpl(
    private val dataManager: DataManager,
    private val configuration: Configuration
) : LastSeenManager {

    /**
     * The list allows duplicates, so a listener added twice is notified twice, and removeListener
     * drops only its first occurrence.
     */
    private val listeners: MutableList<LastSeenManager.UserLastSeenListener> = mutableListOf()

    /**
     * Read once at construction, so a later change to maxAgeMinutes has no effect on this
     * instance; for example, 5 minutes becomes 300000 ms.
     */
    private val maxAgeMillis: Long = getMaxAgeMillis()

    override fun addListener(listener: LastSeenManager.UserLastSeenListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: LastSeenManager.UserLastSeenListener) {
        listeners.remove(listener)
    }

    fun isUsersLastSeenEnabled(): Boolean = configuration.usersLastSeenConfig.isEnabled

    /**
     * True only when the feature is enabled and the config also marks it active; isPaused follows
     * the same rule.
     */
    override val isActive: Boolean get() =
        isUsersLastSeenEnabled() && configuration.usersLastSeenConfig.isActive

    override val isPaused: Boolean get() =
        isUsersLastSeenEnabled() && configuration.usersLastSeenConfig.isPaused

    /**
     * Makes no network call. An empty input gives two empty collections, and a repeated email
     * keeps one map entry but may appear more than once in the refresh list.
     */
    override suspend fun fetchLastSeen(emails: List<String>): UsersLastSeenInfo {
        val usersInfo: MutableMap<String, LastSeenInfo> = mutableMapOf()
        val emailsToRefresh: MutableList<String> = mutableListOf()
        emails.forEach { email ->
            val info = LastSeenCache.getInfo(email)
            when {
                // isFresh is true only for non-null info, so the non-null assertion cannot throw
                // here.
                isFresh(info) -> usersInfo[email] = info!!
                else -> emailsToRefresh.add(email)
            }
        }
        log.e("Get users last seen info with = UsersInfo size${usersInfo.size} , Emails for refresh size = ${emailsToRefresh.size}")
        return UsersLastSeenInfo(usersInfo, emailsToRefresh)
    }

    override suspend fun refreshLastSeen(
        emails: List<String>,
        errorHandler: AccessErrorExceptionHandler,
        networkErrorHandler: AccessNetworkErrorHandler
    ) {
        // When the feature is disabled, nothing is loaded, cached or sent to listeners.
        if (!isUsersLastSeenEnabled()) {
            log.e("Feature users last seen info is disabled")
            return
        }
        val usersLastSeenResult = dataManager.loadUsersLastSeen(dataManager.currentAccount, emails)
        // Suspends until the load finishes.
        val usersLastSeenResultFuture = usersLastSeenResult.future.await()
        // Any status other than OK produces an empty map, so nothing is cached, yet listeners are
        // still notified with empty info.
        val usersLastSeenInfo = InterceptorDelegate.of(usersLastSeenResultFuture)
                .intercept(ErrorInterceptor(errorHandler))
                .mapWithInterceptor(NetworkInterceptor(networkErrorHandler, usersLastSeenResult.command))
                .map { command ->
                    when (val result = command.result) {
                        is CommandStatus.OK<*> -> result.data as UsersLastSeenInfo
                        else -> UsersLastSeenInfo(emptyMap())
                    }
                }
                .value
        // The cache is updated before listeners hear about the change.
        LastSeenCache.putAllInfo(usersLastSeenInfo.usersInfo)
        // Listeners receive only the loaded map and no list of emails to refresh.
        notifyOnRefreshLastSeenInfo(UsersLastSeenInfo(usersLastSeenInfo.usersInfo))
    }

    /**
     * Copies status, client and email for each key; the update time is dropped, and an empty map
     * gives an empty result.
     */
    override suspend fun toViewStates(map: Map<String, LastSeenInfo>): Map<String, LastSeenViewState> {
        val viewStates: MutableMap<String, LastSeenViewState> = mutableMapOf()
        map.entries.forEach { entry ->
            val info = entry.value
            viewStates[entry.key] = LastSeenViewState(
                status = info.status,
                client = info.client,
                email = info.email
            )
        }
        return viewStates
    }

    // Cached info is usable while it is not older than the configured max age
    private fun isFresh(info: LastSeenInfo?): Boolean =
        info != null && getCurrentTimeMillis() <= info.lastUpdateTimeInMs + maxAgeMillis

    /**
     * Suspends the caller until every listener has returned on the main thread.
     */
    private suspend fun notifyOnRefreshLastSeenInfo(info: UsersLastSeenInfo) {
        log.e("Notify on success refresh last seen info")
        withContext(Dispatchers.Main) { listeners.forEach { listener -> listener.onLastSeenUpdated(info) } }
    }

    private fun getCurrentTimeMillis(): Long = System.currentTimeMillis()

    private fun getMaxAgeMillis(): Long {
        val maxAgeMinutes = configuration.usersLastSeenConfig.maxAgeMinutes
        return TimeUnit.MINUTES.toMillis(maxAgeMinutes)
    }

    companion object {
        private val log = Log.getLog(LastSeenManagerImpl::class.java)
    }
}
