/*
 * Runs a fixed set of per-account settings syncs, each at its own cadence counted in sync runs. A
 * run counter kept in the default SharedPreferences survives restarts. syncAccounts and
 * syncProfile pass the current count to every Sync, which acts only when the count is a multiple
 * of its configured interval, and then add one to the counter. Each Sync checks the mailbox
 * feature it needs before sending its command through the shared ExecutorSelector.
 */
package ru.pelraro.logic.sync

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.Configuration.AppSettingsSyncIntervals
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.data.cmd.server.RequestFiltersCommand
import ru.pelraro.data.cmd.server.RequestUnpaidBillsCommand
import ru.pelraro.data.cmd.server.UserSecurityCommand
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.cmd.AliasesLoader
import ru.pelraro.logic.cmd.MailCheckSettingsSyncCmd
import ru.pelraro.logic.cmd.metathreads.MetaThreadsSyncOptionCommand
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.helpers.HelpersRepository
import ru.pelraro.logic.helpers.HelpersRepositoryImpl
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.utils.Locator
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AppSettingsSync @JvmOverloads constructor(
    private val context: Context,
    syncs: List<Sync> = emptyList()
) : SettingsSync {
    /**
     * Delegate for the run counter under key app_sync_run_count with default 0, held as a field so
     * runsCount can delegate to it.
     */
    private val runCountPreference: ReadWriteProperty<Any, Int> =
        IntPreference(PreferenceManager.getDefaultSharedPreferences(context), "app_sync_run_count", 0)
    /**
     * runsCount += 1 is a read followed by a separate write, not an atomic increment.
     */
    private var runsCount by runCountPreference
    /**
     * Held in memory only: once the first syncAccounts pass sets it, later syncAccounts calls on
     * this instance do nothing.
     */
    private var profilesSynced: Boolean = false
    private val accountManager: AccountManagerWrapper = Authenticator.getAccountManagerWrapper(context)
    private val executorSelector: ExecutorSelector = Locator.locate(context, RequestArbiter::class.java)
    /**
     * An empty list, the default, selects the seven built-in syncs, and their order here is the
     * order runSyncs executes them for each account.
     */
    private val syncs: List<Sync> = syncs.ifEmpty {
        listOf(
            MetaThreadOption(),
            Helpers(),
            MailCheck(),
            Filters(),
            UserSecurity(),
            Aliases(),
            UnpaidBills(),
        )
    }
    private val helpersRepository: HelpersRepository = HelpersRepositoryImpl.from(context)

    override fun syncAccounts(accounts: List<MailboxProfile>) {
        // Accounts whose login fails the isUnauthorized check are skipped. The counter rises by
        // one per call, not per account, so every account in one pass sees the same count.
        if (!profilesSynced) {
            profilesSynced = true
            accounts.filterNot {
                MailboxProfile.isUnauthorized(it.login, accountManager)
            }.forEach {
                runSyncs(it)
            }
            runsCount += 1
        }
    }

    /**
     * Ignores profilesSynced and always advances the counter, so each call shifts which Syncs fall
     * due on later runs.
     */
    override fun syncProfile(account: MailboxProfile) {
        runSyncs(account)
        runsCount += 1
    }

    /**
     * After a reset every Sync is due on the next run, because 0 is a multiple of any interval.
     */
    override fun resetRunCount() {
        runsCount = 0
    }

    /**
     * Intervals are read from configuration on each call, so a configuration change takes effect
     * from the next account processed.
     */
    private fun runSyncs(account: MailboxProfile) {
        val mailboxContext = BaseMailboxContext(account)
        val intervals = ConfigurationRepositoryImpl.from(context).configuration.appSettingsSyncIntervals
        syncs.forEach { it.runIfDue(mailboxContext, runsCount, intervals) }
    }

    /**
     * Base for one settings sync: subclasses choose which interval field they read and what action
     * they take, and runIfDue decides whether the action runs for a given count.
     */
    abstract class Sync {
        // Runs the sync on every n-th run, n being the configured interval.
        fun runIfDue(
            mailboxContext: MailboxContext,
            count: Int,
            intervals: AppSettingsSyncIntervals
        ) {
            // Example: interval 3 runs at counts 0, 3 and 6 and skips 1, 2, 4 and 5, while
            // interval 1 runs on every count.
            if (count % getInterval(intervals) == 0) {
                execute(mailboxContext)
            }
        }

        protected abstract fun getInterval(intervals: AppSettingsSyncIntervals): Int
        protected abstract fun execute(mailboxContext: MailboxContext)
    }

    private inner class MetaThreadOption : Sync() {
        override fun getInterval(intervals: AppSettingsSyncIntervals): Int =
            intervals.metaThreadOptionInterval

        override fun execute(mailboxContext: MailboxContext) {
            if (mailboxContext.isFeatureSupported(MailFeature.metaThreadsOptionFeature)) {
                MetaThreadsSyncOptionCommand(context, mailboxContext)
                    .execute(executorSelector)
            }
        }
    }

    private inner class Helpers : Sync() {
        override fun getInterval(intervals: AppSettingsSyncIntervals): Int =
            intervals.helpersInterval

        override fun execute(mailboxContext: MailboxContext) {
            // This sync has no feature check: the helpers repository is asked to sync for every
            // due account.
            helpersRepository.syncHelpers(mailboxContext)
        }
    }

    private inner class MailCheck : Sync() {
        override fun getInterval(intervals: AppSettingsSyncIntervals): Int =
            intervals.mailCheckInterval

        override fun execute(mailboxContext: MailboxContext) {
            if (mailboxContext.isFeatureSupported(MailFeature.cloudStockOnlyFeature)) {
                MailCheckSettingsSyncCmd(
                    context,
                    mailboxContext
                ).execute(executorSelector)
            }
        }
    }

    private inner class UserSecurity : Sync() {
        override fun getInterval(intervals: AppSettingsSyncIntervals): Int =
            intervals.mailCheckInterval

        override fun execute(mailboxContext: MailboxContext) {
            if (mailboxContext.isFeatureSupported(MailFeature.cloudStockOnlyFeature)) {
                // The user security request is wrapped in AuthorizedCommandImpl with the profile
                // login and folder state, the same pair given to its ServerCommandEmailParams.
                val folderState = MailboxContextUtil.createFolderState(mailboxContext)
                AuthorizedCommandImpl.create(
                    context,
                    mailboxContext.profile.login,
                    folderState,
                    UserSecurityCommand(
                        context,
                        ServerCommandEmailParams(
                            mailboxContext.profile.login,
                            folderState
                        )
                    )
                ).execute(executorSelector)
            }
        }
    }

    private inner class Filters : Sync() {
        override fun getInterval(intervals: AppSettingsSyncIntervals): Int =
            intervals.filtersInterval

        override fun execute(mailboxContext: MailboxContext) {
            if (mailboxContext.isFeatureSupported(MailFeature.filtersFeature)) {
                // Here the login comes from MailboxContextUtil, and the same login and folder
                // state feed both the authorized wrapper and the filters request.
                val login = MailboxContextUtil.getLogin(mailboxContext)
                val folderState = MailboxContextUtil.createFolderState(mailboxContext)
                AuthorizedCommandImpl.create(
                    context,
                    login,
                    folderState,
                    RequestFiltersCommand(context, ServerCommandEmailParams(login, folderState))
                )
                    .execute(executorSelector)
            }
        }
    }

    private inner class Aliases : Sync() {
        override fun getInterval(intervals: AppSettingsSyncIntervals): Int =
            intervals.aliasesInterval

        override fun execute(mailboxContext: MailboxContext) {
            val login = mailboxContext.profile?.login
            val folderState = MailboxContextUtil.createFolderState(mailboxContext)
            // Besides the feature, this sync also requires a non-blank login and a non-null folder
            // state, and its feature check takes the context as a second argument.
            if (mailboxContext.isFeatureSupported(MailFeature.aliasesFeature, context) && !login.isNullOrBlank() && folderState != null) {
                AliasesLoader(context, login, folderState)
                    .execute(executorSelector)
            }
        }
    }

    private inner class UnpaidBills : Sync() {
        override fun getInterval(intervals: AppSettingsSyncIntervals): Int =
            intervals.unpaidBillsInterval

        override fun execute(mailboxContext: MailboxContext) {
            val login = mailboxContext.profile?.login
            val folderState = MailboxContextUtil.createFolderState(mailboxContext)
            // The authorized unpaid bills request is sent only when the feature is supported, the
            // login is non-blank and a folder state exists.
            if (mailboxContext.isFeatureSupported(MailFeature.unpaidBillsCounterFeature, context) && !login.isNullOrBlank() && folderState != null) {
                AuthorizedCommandImpl.create(
                    context,
                    mailboxContext.profile.login,
                    folderState,
                    RequestUnpaidBillsCommand(
                        context,
                        ServerCommandEmailParams(
                            mailboxContext.profile.login,
                            folderState
                        )
                    )
                ).execute(executorSelector)
            }
        }
    }

    /**
     * Maps a property onto one Int entry of the given preferences with no caching, so every read
     * and write goes to SharedPreferences.
     */
    private class IntPreference(
        private val preferences: SharedPreferences,
        private val key: String,
        private val defaultValue: Int = 0
    ) : ReadWriteProperty<Any, Int> {
        override fun setValue(
            thisRef: Any,
            property: KProperty<*>,
            value: Int
        ) {
            // apply() updates the in-memory preferences at once and writes to disk asynchronously,
            // so a read right after setValue already sees the new value.
            preferences.edit().putInt(key, value).apply()
        }

        override fun getValue(
            thisRef: Any,
            property: KProperty<*>
        ): Int = preferences.getInt(key, defaultValue)
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): AppSettingsSync {
            return Locator.from(context).locate(AppSettingsSync::class.java)
        }
    }
}
