/*
 * Serves a portal widget's requests for mail: it builds the widget's account list from the data
 * manager and answers each widget action by starting an activity from the stored context. Each
 * launch adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the starting context is not an
 * activity, together with FLAG_ACTIVITY_CLEAR_TOP.
 */
package ru.pelraro.logic.content.impl

import android.content.Context
import android.content.Intent
import com.my.mail.R
import ru.pelraro.imageloader.AvatarUrlCreator
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.search.portalwidget.PortalWidgetMailAccountData
import ru.pelraro.search.portalwidget.PortalWidgetMailCallback
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail
import ru.pelraro.ui.writemail.SharingActivity
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.utils.Locator

class PortalWidgetMailCallbackImpl(
        applicationContext: Context,
        private val avatarUrlCreator: AvatarUrlCreator,
        private val dataManager: CommonDataManager
) : PortalWidgetMailCallback {
    private val context: Context = applicationContext

    /**
     * Recomputed on every read: one entry per profile, built from its login with the full name, an
     * avatar URL sized by default_avatar_size, the unread count and whether the login is
     * authorized.
     */
    override val accounts: List<PortalWidgetMailAccountData> get() {
        return dataManager.profiles.map {
            PortalWidgetMailAccountData(
                    it.login,
                    dataManager.getAccountFullName(it.login),
                    avatarUrlCreator.createUrl(
                            it.login,
                            null,
                            context.resources.getDimensionPixelSize(R.dimen.default_avatar_size)
                    ),
                    dataManager.getUnreadCountFor(it.login),
                    dataManager.isLoginAuthorized(it.login)
            )
        }
    }

    override fun onSignInRequested() {
        // Starts the intent that WriteActivity.createIntent builds from the action_new_mail string
        // resource.
        WriteActivity.createIntent(context, R.string.action_new_mail)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .also { context.startActivity(it) }
    }

    override fun onOpenMailbox() {
        // A send intent retargeted to SharingActivity and addressed to the current profile's
        // login.
        WriteActivity.createIntent(context, Intent.ACTION_SEND)
                .setClass(context, SharingActivity::class.java)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .also {
                    // EXTRA_EMAIL takes a String array, hence arrayOf for the single login.
                    it.putExtra(Intent.EXTRA_EMAIL, arrayOf(dataManager.mailboxContext.profile.login))
                    WriteActivity.putWayToOpenNewEmail(it, WayToOpenNewEmail.OTHER)
                    context.startActivity(it)
                }
    }

    override fun onAccountClicked(accountLogin: String?) {
        val navigator = Locator.from(context).locate(Navigator::class.java)
        navigator.intentFromResource(R.string.action_open_messages_folder).also {
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The login may be null; it goes in as the "account" extra unchecked.
            it.putExtra("account", accountLogin)
            context.startActivity(it)
        }
    }

    override fun onRefreshRequested() {
        // Relaunches SplashScreenActivity; CLEAR_TOP finishes any activities above an existing
        // instance in its task.
        Intent(context, SplashScreenActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(this)
        }
    }
}
