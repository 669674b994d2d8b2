/*
 * Receives the broadcasts sent by the widget's buttons and dispatches on the intent action. Mail
 * actions report to analytics and then forward to PortalWidget.mailCallback. The data actions
 * schedule a one-time update, and show-next flips the accounts view. Any other action, including
 * the open-URL broadcasts built by WidgetIntentHelper, goes to
 * WidgetIntentHelper.handleWidgetIntent. The companion builds the matching PendingIntents, so the
 * widget's views and this dispatcher share one set of action and extra names. analytics and
 * mailCallback are nullable, so each call on them is skipped while they are unset.
 */
package ru.pelraro.search.portalwidget.widget

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

import ru.pelraro.search.portalwidget.PortalWidget
import ru.pelraro.search.portalwidget.util.WidgetIntentHelper
import ru.pelraro.search.portalwidget.util.createNavigationHelper
import ru.pelraro.search.portalwidget.util.scheduler

internal class PortalWidgetActionsReceiver : BroadcastReceiver() {

    /**
     * Created on the first show-next broadcast this instance receives, then reused.
     */
    private var navigationHelper: WidgetMailNavigationHelper? = null

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            ACTION_ACCOUNTS_SHOW_NEXT -> {
                if (navigationHelper == null) {
                    navigationHelper = createNavigationHelper(context)
                }
                navigationHelper?.showNextAccount()
            }
            ACTION_NEW_LETTER -> {
                PortalWidget.analytics?.onNewEmailClicked()
                PortalWidget.mailCallback?.onSignInRequested()
            }
            ACTION_LETTER_TO_MYSELF -> {
                PortalWidget.analytics?.onMailToMyselfClicked()
                PortalWidget.mailCallback?.onOpenMailbox()
            }
            ACTION_SIGN_IN -> {
                PortalWidget.analytics?.onSignInClicked()
                PortalWidget.mailCallback?.onRefreshRequested()
            }
            ACTION_ACCOUNT_CLICK -> {
                // Tracking runs before the id check, so a click without an account id is still
                // reported.
                trackAccountClick(intent)
                val accountId = intent.getStringExtra(EXTRA_ACCOUNT_ID)
                if (accountId != null) {
                    PortalWidget.mailCallback?.onAccountClicked(accountId)
                }
            }
            ACTION_RETRY_LOAD_DATA -> {
                // Retry and force update schedule the same work; only retry is reported to
                // analytics.
                PortalWidget.analytics?.onReloadDataClicked()
                scheduler.scheduleOneTimeWork(context)
            }
            ACTION_FORCE_UPDATE_DATA -> {
                scheduler.scheduleOneTimeWork(context)
            }
            else -> {
                // Its Boolean result is ignored, so actions it does not recognise are silently
                // dropped.
                WidgetIntentHelper.handleWidgetIntent(context, intent)
            }
        }
    }

    private fun trackAccountClick(intent: Intent) {
        // Missing extras read as 0.
        val unreadCount = intent.getIntExtra(EXTRA_UNREAD_COUNT, 0)
        val accountPosition = intent.getIntExtra(EXTRA_ACCOUNT_POSITION, 0)
        val accountsCount = intent.getIntExtra(EXTRA_ACCOUNTS_COUNT, 0)
        PortalWidget.analytics?.onAccountClicked(
            unreadCount,
            accountPosition,
            accountsCount
        )
    }

    companion object {

        /**
         * createIntent and onReceive both use these names, so changing one changes what both sides
         * match.
         */
        private const val ACTION_ACCOUNT_CLICK = "action_account_click"
        private const val ACTION_RETRY_LOAD_DATA = "action_retry_load_data"
        private const val ACTION_ACCOUNTS_SHOW_NEXT = "action_accounts_show_next"
        private const val ACTION_SIGN_IN = "action_sign_in"
        private const val ACTION_LETTER_TO_MYSELF = "action_letter_to_myself"
        private const val ACTION_FORCE_UPDATE_DATA = "action_force_update_data"
        private const val ACTION_NEW_LETTER = "action_new_letter"

        private const val EXTRA_ACCOUNT_ID = "extra_account_id"
        private const val EXTRA_UNREAD_COUNT = "extra_unread_count"
        private const val EXTRA_ACCOUNT_POSITION = "extra_account_position"
        private const val EXTRA_ACCOUNTS_COUNT = "extra_accounts_count"

        /**
         * Each action has its own request code, which keeps its PendingIntent separate from the
         * others.
         */
        private const val REQUEST_CODE_SHOW_NEXT = 333
        private const val REQUEST_CODE_NEW_LETTER = 335
        private const val REQUEST_CODE_LETTER_TO_MYSELF = 336
        private const val REQUEST_CODE_SIGN_IN = 337
        private const val REQUEST_CODE_ACCOUNT_CLICK = 338
        private const val REQUEST_CODE_RETRY_LOAD_DATA = 339
        private const val REQUEST_CODE_FORCE_UPDATE_DATA = 340

        fun createRetryLoadDataIntent(context: Context) =
            createBroadcastIntent(context, ACTION_RETRY_LOAD_DATA, REQUEST_CODE_RETRY_LOAD_DATA)

        fun createForceUpdateIntent(context: Context) =
            createBroadcastIntent(context, ACTION_FORCE_UPDATE_DATA, REQUEST_CODE_FORCE_UPDATE_DATA)

        /**
         * This uses the same action and request code as createForceUpdateIntent, so both return
         * the same PendingIntent.
         */
        fun getRefreshIntent(context: Context) = createForceUpdateIntent(context)

        fun createShowNextAccountIntent(context: Context) =
            createBroadcastIntent(context, ACTION_ACCOUNTS_SHOW_NEXT, REQUEST_CODE_SHOW_NEXT)

        fun createNewLetterIntent(context: Context) =
            createBroadcastIntent(context, ACTION_NEW_LETTER, REQUEST_CODE_NEW_LETTER)

        fun createLetterToMyselfIntent(context: Context) =
            createBroadcastIntent(context, ACTION_LETTER_TO_MYSELF, REQUEST_CODE_LETTER_TO_MYSELF)

        fun createSignInIntent(context: Context) =
            createBroadcastIntent(context, ACTION_SIGN_IN, REQUEST_CODE_SIGN_IN)

        /**
         * Every account click uses one action and request code 338. A later call with other extras
         * therefore returns the same PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras.
         */
        fun createAccountClickIntent(
            context: Context,
            putExtras: (Intent.() -> Intent)? = null
        ) = createBroadcastIntent(
            context,
            ACTION_ACCOUNT_CLICK,
            REQUEST_CODE_ACCOUNT_CLICK,
            putExtras
        )

        /**
         * Returns the intent, so it fits the putExtras lambda, e.g.
         * createAccountClickIntent(context) { putAccountExtras(this, login, 3, 5, 1) }. The login
         * is what onReceive later passes to onAccountClicked.
         */
        fun putAccountExtras(
            intent: Intent,
            login: String,
            accountsCount: Int,
            unreadCount: Int,
            accountPosition: Int
        ) = intent.putExtras(
            Bundle().apply {
                putString(EXTRA_ACCOUNT_ID, login)
                putInt(EXTRA_ACCOUNTS_COUNT, accountsCount)
                putInt(EXTRA_UNREAD_COUNT, unreadCount)
                putInt(EXTRA_ACCOUNT_POSITION, accountPosition)
            }
        )

        private fun createBroadcastIntent(
            context: Context,
            action: String,
            requestCode: Int,
            putExtras: (Intent.() -> Intent)? = null
        ): PendingIntent {
            val intent = createIntent(context, action)
            if (putExtras != null) {
                // Runs the lambda with intent as its receiver before wrapping, so the extras end
                // up inside the PendingIntent; the lambda's return value is unused.
                intent.putExtras()
            }
            return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        private fun createIntent(context: Context, action: String): Intent =
            Intent(context, PortalWidgetActionsReceiver::class.java).apply {
                this.action = action
            }

    }

}
