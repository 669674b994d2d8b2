/*
 * Forwards a launch intent to a screen chosen by its action and by whether the portal is active.
 * onCreate asks IntentRouter, which walks the ExplicitIntent entries in declaration order and
 * takes the first one whose portal mode matches and whose action strings contain the intent's
 * action. That entry builds an explicit intent to its own activity, carrying over the action,
 * extras and flags, and the router then starts it and finishes. When nothing matches, no activity
 * is started and this one is not finished.
 */
package ru.pelraro.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.my.mail.R
import ru.pelraro.portal.PortalManager
import ru.pelraro.ui.portal.MailPortalActivity
import ru.pelraro.utils.Locator

class RouterActivity : Activity() {

    private val intentRouter = IntentRouter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val portalManager: PortalManager = Locator.from(this).locate(PortalManager::class.java)
        val redirectIntent = intentRouter.route(intent, portalManager.isPortalActive(), this)
        redirectIntent
                ?.apply {
                    startActivity(this)
                    finish()
                }
    }

    private class IntentRouter {

        fun route(intent: Intent, isPortal: Boolean, context: Context): Intent? {
            for (explicitIntent in ExplicitIntent.values()) {
                // An intent with no action matches no entry, so route returns null.
                intent.action?.let {
                    // The two entries declare opposite portal modes, so for a given isPortal at
                    // most one of them can pass this check.
                    val invalidPortalEnvironment = isPortal != explicitIntent.isSupportedPortalMode()
                    val isError = invalidPortalEnvironment || !explicitIntent.isSupportedAction(it, context)
                    if (!isError) {
                        return explicitIntent.createIntentFrom(intent, context)
                    }
                }
            }
            return null
        }
    }

    private enum class ExplicitIntent {

        SLIDE_STACK {
            override fun isSupportedPortalMode(): Boolean = false

            override fun getActivityClass() = SlideStackActivity::class.java

            override fun getSupportedActionsRes() = listOf(
                    R.string.action_show_push_message_in_folder,
                    R.string.action_open_messages_folder,
                    R.string.action_open_meta_thread_folder)
        },
        MAIL_PORTAL {
            override fun isSupportedPortalMode(): Boolean = true

            override fun getActivityClass() = MailPortalActivity::class.java

            // Holds the same three actions as SLIDE_STACK in a new mutable list, so the two
            // entries differ only in portal mode and target activity.
            override fun getSupportedActionsRes(): MutableList<Int> {
                val actions: MutableList<Int> = ArrayList()
                actions.addAll(getPortalActionsRes())
                return actions
            }

            private fun getPortalActionsRes() = listOf(
                    R.string.action_show_push_message_in_folder,
                    R.string.action_open_messages_folder,
                    R.string.action_open_meta_thread_folder)
        };

        fun createIntentFrom(sourceIntent: Intent, context: Context): Intent {
            val intent = Intent(context, getActivityClass())
            intent.action = sourceIntent.action
            intent.putExtras(sourceIntent)
            intent.flags = sourceIntent.flags
            return intent
        }

        /**
         * Each resource id is resolved through the context and compared with the action by exact
         * string equality, and the first equal string returns true.
         */
        fun isSupportedAction(actionExtra: String, context: Context): Boolean {
            getSupportedActionsRes().forEach {
                if (context.getString(it) == actionExtra) {
                    return true
                }
            }
            return false
        }

        protected abstract fun getActivityClass(): Class<*>

        protected abstract fun getSupportedActionsRes(): List<Int>

        abstract fun isSupportedPortalMode(): Boolean
    }
}
