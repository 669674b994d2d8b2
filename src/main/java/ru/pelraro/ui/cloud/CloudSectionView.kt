/*
 * Wires the cloud entry of a mailbox section list to its presenter and opens the cloud service
 * when that entry is clicked. attachSection builds the section, and its click handler hands the
 * stored cloud info to the presenter, which calls back through the View methods.
 * showCloudInfoFlagged navigates to a deeplink built from the login. A CloudAppActionObserver then
 * runs the pending action the navigator returns, or, when there is none, launches the installed
 * cloud app or the store page.
 */
package ru.pelraro.ui.cloud

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.my.mail.R
import java.lang.ref.WeakReference
import ru.pelraro.logic.content.UserMailCloudInfo
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.NavigatorPendingAction
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.logic.navigation.executor.ContextExecutor
import ru.pelraro.logic.navigation.segue.DeeplinkSegue
import ru.pelraro.logic.navigation.segue.OpenCloudPlayMarketSegue
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.ViewNavigator
import ru.pelraro.ui.cloud.presenter.CloudSectionPresenter
import ru.pelraro.ui.fragments.adapter.CloudOptionSection
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.mailbox.SectionHolder
import ru.pelraro.utils.Locator
import ru.pelraro.utils.safeutils.PackageManagerUtil

class CloudSectionView(
    private val context: Context,
    private val activity: Activity,
    private val navigator: ViewNavigator,
    presenterFactory: PresenterFactory
) : CloudSectionPresenter.View {

    private var optionSection: CloudOptionSection? = null
    private var sectionHolder: SectionHolder? = null
    /**
     * Built in a property initializer, so the presenter receives this view before the constructor
     * has finished.
     */
    private val presenter: CloudSectionPresenter =
        presenterFactory.createCloudSectionPresenter(this, context)

    /**
     * Call this before the other view methods. Until it runs, optionSection is null and every
     * optionSection call below does nothing.
     */
    fun attachSection(sectionHolder: SectionHolder) {
        this.sectionHolder = sectionHolder
        val infoFactory =
            OptionItemInfoFactoryCreator.getFactory(context).createCloudItem(Runnable {
                // Clicks are ignored while the section holds no cloud info. The presenter is asked
                // to show the section only after showCloudInfo has stored some.
                optionSection?.getCloudInfo()?.let { presenter.showCloudSection(it) }
            })
        optionSection = CloudOptionSection(activity, infoFactory)
        optionSection?.let { sectionHolder.addSection(it) }
    }

    fun updateVisibility(isDrawerOpen: Boolean) {
        optionSection?.setSelectable(isDrawerOpen)
        optionSection?.setVisibility(View.GONE)
    }

    override fun showCloudInfo(cloudInfo: UserMailCloudInfo) {
        optionSection?.setCloudInfo(cloudInfo)
        optionSection?.let { sectionHolder?.removeSection(it) }
    }

    override fun showLoading() {
        optionSection?.let { sectionHolder?.updateSection(it) }
    }

    override fun hideLoading() {
        navigator.navigateBack()
    }

    override fun showCloudInfoFlagged(cloudInfo: UserMailCloudInfo, flag: Boolean) {
        // The login is appended directly to the deeplink resource string, with no separator added
        // here.
        val url = context.getString(R.string.app_mail_cloud_home_deeplink) + cloudInfo.login
        val contextExecutor = ActivityContextExecutor(activity).apply {
            // The login travels in the executor extras, so a pending action run with this executor
            // can tell which account it concerns.
            extras.putString("account_login", cloudInfo.login)
        }
        // The result is observed on the main thread. The observer holds the flag that later picks
        // between the app and the store page.
        Locator.from(context).locate(Navigator::class.java)
            .navigate(url, listOf(DeeplinkSegue(context)))
            .observe(Schedulers.mainThread(), CloudAppActionObserver(contextExecutor,
                cloudInfo.login, url, flag, this))
    }

    private fun launchCloudApp(login: String, url: String) {
        // withDefault(null) turns a failed lookup into null rather than an exception.
        // FLAG_ACTIVITY_NEW_TASK is set because Android requires it when startActivity is called
        // on a Context that may not be an Activity.
        val intent = PackageManagerUtil.from(context)
            .getLaunchIntentForPackage(context.getString(R.string.cloud_package_name))
            .withDefault(null)
            .execute()
            ?.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A launch intent alone is not enough. An activity must also resolve for it, otherwise the
        // store page is opened instead.
        val component = intent?.let {
            PackageManagerUtil.from(context)
                .resolveActivity(it)
                .withDefault(null)
                .execute()
        }
        // Fall back to the store page when the cloud app is not installed
        if (component == null || intent == null) {
            launchPlayMarket(login, url)
        } else {
            context.startActivity(intent)
        }
    }

    private fun launchPlayMarket(login: String, url: String) {
        // Carries the same account_login extra as showCloudInfoFlagged, so the store navigation
        // knows the account too.
        val executor = ActivityContextExecutor(activity).apply {
            extras.putString("account_login", login)
        }
        // Unlike showCloudInfoFlagged, this path has no further fallback. PendingActionObserver
        // only runs whatever action the navigator returns.
        Locator.from(context).locate(Navigator::class.java)
            .navigate(url, listOf(OpenCloudPlayMarketSegue(context)))
            .observe(Schedulers.mainThread(), PendingActionObserver(executor))
    }

    /**
     * Receives the outcome of the deeplink navigation and decides whether the view must open the
     * app or the store itself.
     */
    class CloudAppActionObserver(
        private val executor: ContextExecutor<*>,
        private val login: String,
        private val link: String,
        private val isLoginFlag: Boolean,
        cloudSectionView: CloudSectionView
    ) : ObservableFuture.Observer<NavigatorPendingAction?> {
        /**
         * Held weakly so the pending navigation future does not keep the view, and its activity,
         * alive. If the view is gone, the fallback is skipped.
         */
        private val viewRef = WeakReference(cloudSectionView)
        /**
         * A null result counts as no pending action.
         */
        override fun onDone(value: NavigatorPendingAction?) { handlePendingAction(value) }
        /**
         * Errors and cancellation are swallowed, so neither the app nor the store page is opened.
         */
        override fun onError(e: Exception?) {}
        override fun onCancelled() {}

        // Without a pending action the cloud app or its store page is opened directly
        fun handlePendingAction(value: NavigatorPendingAction?) {
                // Through the elvis operator, the fallback runs when value is null and also
                // whenever execute itself yields null.
                value?.execute(executor)
                ?: viewRef.get()?.let {
                    // With the flag set, the app is tried first, and launchCloudApp still falls
                    // back to the store page if the app is missing.
                    if (isLoginFlag) {
                        it.launchCloudApp(login, link)
                    } else {
                        it.launchPlayMarket(login, link)
                    }
                }
        }
    }
}
