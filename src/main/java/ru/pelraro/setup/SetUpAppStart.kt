/*
 * Sends a one-time app-start command to the server during application setup and keeps its progress
 * in the default shared preferences, with an analytics event for each outcome. setUp sends only if
 * the stat is not yet marked sent and the retry limit is not reached; the command goes through the
 * RequestArbiter and its result arrives at SendResultObserver. Success sets the sent flag. A
 * failure, cancellation or exception counts a retry and, while under the limit, waits for
 * connectivity through GoodNetworkStateReceiver before resending. Both values persist, so after
 * three counted failures no later launch tries again.
 */
package ru.pelraro.setup

import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.preference.PreferenceManager
import ru.pelraro.MailApplication
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.server.SendAppStartCommand
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.util.analytics.AppStartAnalyticsDelegate
import ru.pelraro.util.network_state.NetworkStateReceiver
import ru.pelraro.utils.Locator
import ru.pelraro.utils.safeutils.ContextUtil

//NOTE: this class works like state machine
class SetUpAppStart : SetUp {
    /**
     * These lateinit fields are set only in setUp, so every other method and both inner classes
     * depend on setUp having run first.
     */
    private lateinit var context: Context
    private lateinit var prefs: SharedPreferences
    private lateinit var analytics: AppStartAnalyticsDelegate

    override fun setUp(app: MailApplication) {
        context = app
        prefs = PreferenceManager.getDefaultSharedPreferences(context)
        analytics = AppStartAnalyticsDelegate(context)
        if (shouldSendStat()) {
            analytics.sendStartEvent(AppStartAnalyticsDelegate.SendReason.INITIAL)
            sendAppStartCommand()
        } else {
            analytics.skipSend()
        }
    }

    private fun shouldSendStat(): Boolean {
        // Sending is allowed only when the sent flag is false and the stored retry count is below
        // MAX_RETRIES_COUNT; for example, a count of 2 allows a send and a count of 3 blocks it.
        return !(prefs.getBoolean(SEND_APP_START_STAT, false) || prefs.getInt(APP_START_RETRIES_KEY, 0) >= MAX_RETRIES_COUNT)
    }

    /**
     * Reads the stored count (0 when absent) and writes it back plus one; apply updates the
     * in-memory preferences at once, so the shouldSendStat call that follows in scheduleRetry
     * already sees the new count.
     */
    private fun incrementRetryCount() {
        prefs.edit()
                .putInt(APP_START_RETRIES_KEY, prefs.getInt(APP_START_RETRIES_KEY, 0) + 1)
                .apply()
    }

    private fun markStatSent() {
        prefs.edit()
                .putBoolean(SEND_APP_START_STAT, true)
                .apply()
    }

    private fun sendAppStartCommand() {
        // SendResultObserver receives the outcome, so the success and retry paths both start from
        // this call, including for resends made by the network receiver.
        SendAppStartCommand(context)
            .execute(Locator.locate(context, RequestArbiter::class.java))
            .observe(Schedulers.immediate(), SendResultObserver())
    }

    /**
     * The failure is counted before the limit is checked: starting from 0, the first two failures
     * (count 1 and 2) wait for the network, and the third (count 3) reports RETRY_LIMIT instead.
     */
    private fun scheduleRetry() {
        incrementRetryCount()
        if (shouldSendStat()) {
            // A new receiver is registered on each failure that is still under the limit; it
            // removes itself on the first usable network state.
            ContextUtil.from(context)
                    .registerReceiver(
                            GoodNetworkStateReceiver(context),
                            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
                    ).execute()
        } else {
            analytics.reportSendError(AppStartAnalyticsDelegate.ErrorReason.RETRY_LIMIT)
        }
    }

    companion object {
        private const val SEND_APP_START_STAT = "send_app_start_stat"
        private const val APP_START_RETRIES_KEY = "send_app_start_start_retries"
        private const val MAX_RETRIES_COUNT = 3
    }

    /**
     * Maps each command outcome onto the success or retry path; every outcome except an OK status
     * leads to scheduleRetry.
     */
    private inner class SendResultObserver : ObservableFuture.Observer<CommandStatus<*>> {
        override fun onDone(result: CommandStatus<*>?) {
            handleStatus(result as CommandStatus<*>)
        }

        fun handleStatus(status: CommandStatus<*>) {
            // Only an OK status counts as delivery; any other status is treated like an error and
            // retried.
            if (status is CommandStatus.OK<*>) {
                markStatSent()
                analytics.reportSentSuccess()
            } else {
                analytics.reportSendError(AppStartAnalyticsDelegate.ErrorReason.ERROR)
                scheduleRetry()
            }
        }

        override fun onCancelled() {
            analytics.reportSendError(AppStartAnalyticsDelegate.ErrorReason.CANCELLED)
            scheduleRetry()
        }

        override fun onError(exception: Exception?) {
            analytics.reportSendError(AppStartAnalyticsDelegate.ErrorReason.EXCEPTION)
            scheduleRetry()
        }
    }

    private inner class GoodNetworkStateReceiver(context: Context) : NetworkStateReceiver(context) {
        override fun onNetworkStateChanged(newState: NetworkStateReceiver.NetworkState) {
            // Any state other than NONE counts as connected; the receiver unregisters itself
            // before resending, so one connectivity change produces only one RETRY event and one
            // new command.
            if (newState != NetworkStateReceiver.NetworkState.NONE) {
                ContextUtil.from(this@SetUpAppStart.context).unregisterReceiver(this).execute()
                analytics.sendStartEvent(AppStartAnalyticsDelegate.SendReason.RETRY)
                sendAppStartCommand()
            }
        }
    }
}
