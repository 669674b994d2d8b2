/*
 * Tracks, per account login, a sender whose mail the user keeps deleting, and lets the user act on
 * it. findMostIrritatingSenders runs a database query for each account, and its observer fills
 * states. unsubscribeKarma and whitelistCurrentSender then read the entry for the current login
 * and clear it. The request arbiter and data manager are resolved lazily on first use.
 */
package ru.pelraro.logic.karma

import android.content.Context

import java.util.concurrent.TimeUnit

import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.karma.FindMostIrritatingSenderCommand
import ru.pelraro.data.cmd.database.karma.WhitelistSenderCommand
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.sync.KarmaParams
import ru.pelraro.logic.content.sync.SyncActionType
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.utils.Locator
import ru.pelraro.utils.TimeUtils

class KarmaManager(private val context: Context) {

    private val arbiter by lazy { Locator.from(context).locate(RequestArbiter::class.java) }
    private val manager by lazy { CommonDataManager.from(context) }

    /**
     * Keyed by account login. An entry exists only after a lookup returned a KarmaState, and only
     * until one of the two actions removes it.
     */
    val states: MutableMap<String, KarmaState> = mutableMapOf()

    /**
     * Called once the data manager is initialized: the accounts are known from then on, so the
     * senders are looked up.
     */
    @Suppress("UNUSED_PARAMETER")
    fun onDataManagerInitialized(dataManager: CommonDataManager) {
        findMostIrritatingSenders()
    }

    fun findMostIrritatingSenders() {
        val configuration = ConfigurationRepository.from(context).configuration
        val karmaConfig = configuration.senderKarmaSettings
        val now = TimeUtils.Time.from(context).currentTimeMillis()
        val days = TimeUnit.DAYS
        // Start of the lookup window: with periodDays = 7, since = now - 604,800,000 ms.
        val since = now - days.toMillis(karmaConfig.periodDays)

        val accounts = manager.accounts
        // Each account gets its own command and observer, so each result is stored under the login
        // it was queried for, on the main thread.
        accounts.forEach {
            val command = FindMostIrritatingSenderCommand(context,
                    FindMostIrritatingSenderCommand.Params(it.login, since, karmaConfig.threshold))
            command.execute(arbiter).observe(Schedulers.mainThread(), BadKarmaLoadObserver(it.login))
        }
    }

    fun unsubscribeKarma() {
        val account = manager.currentLogin
        // With no current login, or no state for it, nothing is sent.
        account?.apply {
            states[account]?.apply {
                val command = SyncActionType.KARMA_UNSUBSCRIBE.addActionsFactory.createCommand(context, manager.mailboxContext, KarmaParams(sender, lastDeletedMailId))
                command.execute(arbiter)
                // Removed right after execute without waiting for the result, unlike in
                // whitelisting.
                states.remove(account)
            }
        }
    }

    fun whitelistCurrentSender() {
        val account = manager.currentLogin
        account?.let {
            val state = states[account]
            state?.let {
                WhitelistSenderCommand(context,
                        account,
                        state.sender)
                        .execute(arbiter).observe(Schedulers.mainThread(), object : SuccessObserver<AsyncDbHandler.CommonResponse<KarmaWhitelist, String>>() {
                    override fun onDone(it: AsyncDbHandler.CommonResponse<KarmaWhitelist, String>?) {
                        // The entry is cleared only from this callback, so it stays until the
                        // whitelist command reports done.
                        states.remove(account)
                    }
                })
            }
        }
    }

    private inner class BadKarmaLoadObserver(private val account: String) : SuccessObserver<AsyncDbHandler.CommonResponse<DeleteActionEntity, String>>() {

        override fun onDone(response: AsyncDbHandler.CommonResponse<DeleteActionEntity, String>?) {
            (response?.result as? KarmaState)?.let {
                states[account] = it
            }
        }
    }

    data class KarmaState(val sender: String, val lastDeletedMailId: String)

    companion object {

        @JvmStatic
        fun from(context: Context): KarmaManager {
            return Locator.from(context).locate(KarmaManager::class.java)
        }
    }

}
