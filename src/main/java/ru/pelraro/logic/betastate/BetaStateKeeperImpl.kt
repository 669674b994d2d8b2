/*
 * Decides whether this build is a live beta and reports it once configuration has loaded. When
 * loading finishes, the init listener resets state if checking is disabled, reuses the saved
 * state, or requests it from the server if the saved build number is older than the current one.
 * Subscribers that arrive before any result wait in observers until fetchBetaState or publishState
 * installs stateFuture and drains them; later subscribers attach to stateFuture directly. Each
 * resolved state is saved with a derived flag, which isBetaVersion reads back synchronously.
 */
package ru.pelraro.logic.betastate

import android.content.Context
import android.preference.PreferenceManager
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.data.cmd.server.RequestBetaStateCommand
import ru.pelraro.mailbox.cmd.AlreadyDoneObservableFuture
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.network.NetworkCommand
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator
import ru.pelraro.utils.TimeUtils

@LogConfig(logTag = "BetaStateKeeperImpl", logLevel = Level.D)
class BetaStateKeeperImpl(private val context: Context, time: TimeUtils.Time): BetaStateKeeper {
    private var stateFuture: ObservableFuture<BetaState?>? = null
    /**
     * Captured once in seconds at construction, so every later expiry check compares against this
     * moment.
     */
    private val nowSeconds = time.currentTimeMillis()/1000
    private val observers = ArrayList<BetaStateObserver>()

    private class BetaStateObserver(
            private val keeper: BetaStateKeeperImpl,
            private val action: (Boolean) -> Unit
    ) : ObservableFuture.Observer<BetaState?> {

        override fun onDone(state: BetaState?) {
            deliverState(state)
        }

        // Cancellation and errors both report false, because isBetaValid treats a null state as
        // not beta.
        override fun onCancelled() {
            deliverState(null)
        }

        override fun onError(exception: Exception?) {
            deliverState(null)
        }

        fun deliverState(state: BetaState?) {
            action(keeper.isBetaValid(state))
        }
    }

    init {
        InitConfigurationRepoManager.from(context).addListener(
            object : InitConfigurationRepoManager.LoadActualConfigurationListener {
                override fun onWaitingDone() {
                    val repository = ConfigurationRepository.from(context)
                    val configuration = repository.configuration
                    if (configuration.isBetaStateCheckEnabled()) {
                        val state = loadSavedState()
                        if (isOutdated(state)) {
                            fetchBetaState(context)
                        } else {
                            publishState(state)
                        }
                    } else {
                        resetState()
                    }
                }
            })
    }

    private fun resetState() {
        // -1 never equals CURRENT_BUILD_NUMBER, so this state always evaluates as not beta and is
        // stored with the flag false.
        val state = BetaState(-1, -1)
        saveState(state)
        publishState(state)
    }

    private fun loadSavedState(): BetaState {
        val shared = PreferenceManager.getDefaultSharedPreferences(context)
        // With nothing stored, both fields default to -1, which isOutdated treats as older than
        // the current build, so a fetch follows.
        return BetaState(
            shared.getInt(BETA_BUILD_NUMBER, -1),
            shared.getLong(BETA_EXPIRATION_DATE, -1)
        )
    }

    private fun saveState(state: BetaState) {
        val shared = PreferenceManager.getDefaultSharedPreferences(context)
        shared.edit()
                .putInt(BETA_BUILD_NUMBER, state.buildNumber)
                .putLong(BETA_EXPIRATION_DATE, state.expiredDate)
                .putBoolean(IS_BETA_VERSION, isBetaValid(state))
                .apply()
    }

    @Synchronized private fun fetchBetaState(context: Context) {
        // stateFuture is replaced before draining, so observeBetaState calls made after this point
        // attach to the request instead of the queue.
        stateFuture = createStateRequest(context)
        observers.forEach { stateFuture!!.observe(Schedulers.immediate(), it) }
        observers.clear()
    }

    private fun publishState(state: BetaState) {
        synchronized(this) {
            stateFuture = AlreadyDoneObservableFuture(state)
            observers.forEach { stateFuture!!.observe(Schedulers.immediate(), it) }
            observers.clear()
        }
        saveState(state)
    }

    override fun isBetaVersion(context: Context) = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(IS_BETA_VERSION, false)

    /**
     * Example: a saved build 31000 is below 31794, so the state is refetched; a saved 31794 is
     * reused even if its expiry has passed.
     */
    private fun isOutdated(state: BetaState) = state.buildNumber < CURRENT_BUILD_NUMBER

    /**
     * True only for the exact current build with an expiry still ahead of nowSeconds; e.g. build
     * 31794 with expiredDate nowSeconds+1 gives true, and expiredDate equal to nowSeconds gives
     * false.
     */
    private fun isBetaValid(state: BetaState?) = state?.run {
            buildNumber == CURRENT_BUILD_NUMBER && nowSeconds < expiredDate
        } ?: false

    private fun createStateRequest(context: Context) = RequestBetaStateCommand(context)
            .execute(Locator.locate(context, RequestArbiter::class.java))
            .map(object : ObservableFuture.Mapper<CommandStatus<*>, BetaState?> {
                // A successful payload is cast to BetaState and saved before observers see it; any
                // other status maps to null, which observers receive as false.
                override fun map(result: CommandStatus<*>) = when(NetworkCommand.statusOK(result)) {
                    true -> (result.data as BetaState).apply { this@BetaStateKeeperImpl.saveState(this) }
                    false -> null
                }
            })

   override fun observeBetaState(action: (Boolean) -> Unit) {
        synchronized(this) {
            // The check and the queuing share a lock with fetchBetaState and publishState, so an
            // observer cannot be queued after the queue was drained.
            val futureRef = stateFuture
            val observer = BetaStateObserver(this, action)
            when (futureRef) {
                null -> observers.add(observer)
                else -> futureRef.observe(Schedulers.immediate(), observer)
            }
        }
    }

    companion object {
        private const val BETA_BUILD_NUMBER = "key_pref_beta_build_version_number"
        private const val BETA_EXPIRATION_DATE = "key_pref_beta_expired_date"
        private const val IS_BETA_VERSION = "key_pref_is_beta_version"
        private const val CURRENT_BUILD_NUMBER = 31794
    }
}
