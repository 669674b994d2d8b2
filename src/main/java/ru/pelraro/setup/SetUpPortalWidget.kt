/*
 * Wires the portal widget into the mail app as a background setup step, and only when a boolean
 * resource enables it. It installs mail and analytics callbacks on the widget singleton. It then
 * re-initializes the widget whenever accounts are added or removed or any account's unread count
 * changes. Finally it sends a refresh intent so the widget redraws with current data.
 */
package ru.pelraro.setup

import android.accounts.Account
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.my.mail.R
import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.analytics.PortalWidgetAnalyticsImpl
import ru.pelraro.auth.AccountManagerListener
import ru.pelraro.auth.Authenticator
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.imageloader.AvatarUrlCreator
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.PortalWidgetMailCallbackImpl
import ru.pelraro.search.portalwidget.PortalWidget
import ru.pelraro.search.portalwidget.widget.PortalWidgetActionsReceiver
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "SetUpPortalWidget")
class SetUpPortalWidget : SetUpAsync() {


    override fun runAsync(app: MailApplication) {
        val isPortalWidgetEnabled = app.resources.getBoolean(R.bool.is_portal_widget_enabled)
        if (isPortalWidgetEnabled) {
            log.d("Setting up portal widget...")
            val manager = Locator.from(app).locate(CommonDataManager::class.java)
            initPortalWidget(app, manager)
            // Listeners are registered after the callbacks are set, so any re-init they trigger
            // already has the callbacks in place.
            addAccountsChangedListener(manager, app)
            addUnreadCountChangedListenerToAccountManager(app)
            // Refresh runs last, after all wiring, so the first redraw uses the installed
            // callbacks.
            refreshWidget(app)
        }
    }

    private fun addUnreadCountChangedListenerToAccountManager(app: MailApplication) {
        // Listens only to the unread_count user-data key with a main-looper Handler, and each
        // change re-runs widget init whichever account or value changed.
        Authenticator.getAccountManager(app).addListener("unread_count",
            object : AccountManagerListener(Handler(Looper.getMainLooper())) {
                override fun onUserDataChanged(account: Account, key: String, value: String) {
                    PortalWidget.instance.init(app)
                }
            })
    }

    private fun addAccountsChangedListener(manager: CommonDataManager, app: MailApplication) {
        // Both add and remove trigger the same full re-init rather than a per-account update.
        manager.addAccountsChangeListener(object : DataManager.AccountsChangeListener {
            override fun onAccountAdded(profile: MailboxProfile) {
                PortalWidget.instance.init(app)
            }

            override fun onAccountRemoved(profile: MailboxProfile) {
                PortalWidget.instance.init(app)
            }
        })
    }

    private fun initPortalWidget(app: MailApplication, manager: CommonDataManager) {
        val avatarUrlCreator = Locator.from(app).locate(AvatarUrlCreator::class.java)
        PortalWidget.instance.setCallbacks(
            PortalWidgetMailCallbackImpl(app, avatarUrlCreator, manager),
            PortalWidgetAnalyticsImpl(MailAppDependencies.analytics(app))
        )
    }

    private fun refreshWidget(context: Context) {
        log.d("Refreshing widget!")
        PortalWidgetActionsReceiver.getRefreshIntent(context).send()
    }

    companion object {
        private val log = Log.getLog(SetUpPortalWidget::class.java)
    }
}
