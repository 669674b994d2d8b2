/*
 * Drives the header and feedback entry of an options screen: it shows or hides a restore-key
 * button depending on whether the current mailbox supports the restore-access feature, and it
 * opens settings, restore-by-code navigation and a feedback compose screen. Between
 * registerContextListener and unregisterContextListener it listens to DataManager, and each
 * mailbox context change re-runs applyFeatureAvailability, which subclasses extend.
 * findRestoreKeyButton must be given the header before refresh or a context change can affect the
 * button. Until then, every button update is silently skipped.
 */
package ru.pelraro.ui.options

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView

import com.my.mail.R

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.logic.promo.PromoManager
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.ui.fragments.adapter.FeedbackOptionSection
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter
import ru.pelraro.ui.fragments.settings.SettingsActivity
import ru.pelraro.ui.fragments.utils.ActivityResumedUtil
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.utils.Locator

open class OptionsView(val context: Context, val activity: Activity, val dataManager: DataManager) : DataManager.ContextChangedListener {
    protected val promoManager: PromoManager = Locator.from(context).locate(PromoManager::class.java)
    /**
     * Stays null until findRestoreKeyButton runs. Every later use goes through a safe call, so
     * updates made before binding do nothing.
     */
    private var restoreKeyButton: ImageButton? = null

    fun findRestoreKeyButton(header: View) {
        // The cast is to a nullable type, so a header without this id leaves the field null
        // instead of throwing.
        restoreKeyButton = header.findViewById(R.id.restore_key) as ImageButton?
    }

    fun registerContextListener() {
        dataManager.addContextChangedListener(this)
    }

    fun refresh() {
        refreshRestoreKey()
    }

    fun openSettings() {
        // The promo state is read before onSettingsOpened runs, so the event carries the state as
        // it stood when the user tapped.
        MailAppDependencies.analytics(context).openSettingsAction(promoManager.settingsPromoState)
        promoManager.onSettingsOpened()
        activity.startActivity(Intent(activity, SettingsActivity::class.java))
    }

    fun restoreByCode(login: String) {
        val configuration = ConfigurationRepository.from(context)
                .configuration
        val url = configuration.restoreByCodeUrl
        val contextExecutor = ActivityContextExecutor(activity)
        // The login is put into the executor's extras under "account_login" before navigating, so
        // the pending action that the observer later runs can read it.
        contextExecutor.getExtras().putString("account_login", login)
        val future = Locator.from(context).locate(Navigator::class.java).navigate(url)
        // The navigation result is delivered on the main thread, and any pending action runs
        // against this activity.
        future.observe(Schedulers.mainThread(), PendingActionObserver(contextExecutor))
        MailAppDependencies.analytics(context).restoreByCodeActionClick()
    }

    fun openFeedback() {
        // The feedback screen starts only once the activity is resumed. execute() is what
        // schedules the block.
        ActivityResumedUtil.from(activity).runOnResume {
            val intent = WriteActivity.createIntent(context, R.string.action_feedback)
                    .addCategory(Intent.CATEGORY_DEFAULT)
            activity.startActivity(intent)
        }.execute()
    }

    fun unregisterContextListener() {
        dataManager.removeContextChangedListener(this)
    }

    fun addFeedbackSection(optionAdapter: OptionsAdapter) {
        // The item's click handler first logs feedback analytics and then opens the feedback
        // screen.
        val item = OptionItemInfoFactoryCreator.create(context).createFeedbackItem {
            MailAppDependencies.analytics(context).sendFeedbackAnalytics()
            openFeedback()
        }
        optionAdapter.addSection(SectionedListAdapter.Section(FeedbackOptionSection(activity, item)))
    }

    open fun bindSettingsButton(header: View, optionsAdapter: OptionsAdapter) {
        val settingsBtn = header.findViewById<ImageView>(R.id.open_settings_screen_btn)
        settingsBtn.setOnClickListener(OpenSettingsClickListener())
    }

    override fun onContextChanged(mailboxContext: MailboxContext?) {
        // The argument is ignored, and the context is read again from dataManager.
        applyFeatureAvailability(dataManager.mailboxContext)
    }

    /**
     * Re-runs the checks of what this view shows; subclasses add their own sections' checks.
     */
    open fun applyFeatureAvailability(context: MailboxContext) {
        refreshRestoreKey()
    }

    private fun refreshRestoreKey() {
        // When there is no profile, the button is neither shown nor hidden and keeps its last
        // state.
        dataManager.mailboxContext.profile?.let {
            with(dataManager.mailboxContext) {
                updateRestoreKeyButton(this, it.login)
            }
        }
    }

    private fun updateRestoreKeyButton(mailboxContext: MailboxContext, accountLogin: String) {
        if (mailboxContext.isFeatureSupported(MailFeature.restoreAccessFeature, context)) {
            restoreKeyButton?.visibility = View.VISIBLE
            // The listener is rebound on every refresh with the current login, so after an account
            // switch a click uses the new login.
            restoreKeyButton?.setOnClickListener(OnRestoreKeyClicked(accountLogin))
        } else {
            restoreKeyButton?.visibility = View.GONE
        }
    }

    private inner class OpenSettingsClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            openSettings()
        }
    }

    private inner class OnRestoreKeyClicked(private val login: String) : View.OnClickListener {

        override fun onClick(v: View) {
            restoreByCode(login)
        }
    }
}
