/*
 * Serves as processor host for a screen and follows that screen's lifecycle, passing every host
 * query and request on to a BaseView. The lifecycle methods run only after this object is
 * registered as an observer on a Lifecycle. On resume and on pause the processor is told that the
 * host state changed; on resume it is also told that the activity resumed; on destroy the
 * processor's host is cleared and the interactor accessor is detached. Folder login results go to
 * the view rather than straight to the processor.
 */
package ru.pelraro.ui.base

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.error_resolver.AccessibilityHolder
import ru.pelraro.error_resolver.BaseDetachableInvoker
import ru.pelraro.logic.content.AsserterLogoutObserver
import ru.pelraro.logic.content.AuthAccessProcessor
import ru.pelraro.logic.content.CompositeAccessProcessor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.NotificationCleanerLogoutObserver
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.pin.AccountManagerPinStorage
import ru.pelraro.ui.fragments.InteractorAccessor

/**
 * Presenter driven by lifecycle events, over the view, processor and interactor accessor it is
 * given.
 */
class BaseInteractorAccessor(
    private val view: BaseContract.BaseView,
    private val accessProcessor: CompositeAccessProcessor,
    private val interactorAccessor: InteractorAccessor
) : LifecycleObserver, BaseDetachableInvoker, BaseContract.BasePresenter {

    override fun createLogoutObservers(): Collection<AuthAccessProcessor.LogoutObserver> = getLogoutObservers()

    /**
     * The state change is reported before the resume, so the processor sees the current host state
     * when it handles the resume.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        notifyProcessorStateChanged()
        resumeAccessProcessor()

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        notifyProcessorStateChanged()
    }

    /**
     * Drops the processor's reference to this host and detaches the accessor, so that neither
     * outlives the destroyed screen.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {


        accessProcessor.setHost(null)
        interactorAccessor.detach()
    }


    /**
     * Passes condition, success and action unchanged to the interactor accessor, which decides
     * whether and when the action runs with an AccessibilityHolder.
     */
    override fun access(
        condition: (() -> Boolean)?,
        success: (() -> Unit)?,
        action: (AccessibilityHolder) -> Unit
    ) {
        interactorAccessor.access(condition, success) {
            action(it)
        }
    }


    /**
     * A state change reported through the invoker interface is handled exactly like a pause: the
     * processor re-checks the host.
     */
    override fun onStateChanged() {
        notifyProcessorStateChanged()
    }


    fun resumeAccessProcessor() {
        accessProcessor.onActivityResumed()
    }

    fun notifyProcessorStateChanged() {
        accessProcessor.notifyHostStateChanged()
    }

    override fun startClearTask() {
        view.openClearTask()
    }

    override fun notifyAccessDenied() {
        view.showAccessDenied()
    }

    override fun getActivity(): FragmentActivity = view.activity

    override fun isHostInBackground(): Boolean = view.isAppInBackground()

    override fun obtainAccountManager(): AccountManagerWrapper = view.accountManager

    override fun isHostFinishing(): Boolean = view.isFinishing()

    override fun findFragment(tag: String?): Fragment? =
            view.findFragmentByTag2(tag)

    override fun getContext(): Context = view.context

    override fun attachFragment(fragment: Fragment, tag: String?) {
        view.addFragment(fragment, tag)
    }

    override fun requestPinValidation() {
        view.startPinValidation()
    }


    /**
     * Returns a new list on every call, with a notification cleaner and an observer built from the
     * view's context.
     */
    fun getLogoutObservers(): List<AuthAccessProcessor.LogoutObserver> =
            listOf(NotificationCleanerLogoutObserver(), AsserterLogoutObserver(context))

    override fun requestFolderAccess(folder: MailBoxFolder?) {
        view.resolveFolderAccess(folder)
    }

    override fun requestAccessPermissions(permissions: List<Permission>?) {
        view.requestPermissions(permissions)
    }

    override fun getDataManager(): DataManager = view.dataManager

    override fun isHostActivityVisible(): Boolean = view.isActivityVisible(activity)

    /**
     * Resets the shared data manager, then starts the splash screen in a cleared new task and
     * finishes this activity, so no earlier screen remains.
     */
    override fun restartApp() {
        CommonDataManager.from(activity.application).reset()
        activity.startActivity(SplashScreenActivity.createIntent(activity).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
        activity.finish()
    }

    override fun providePinStorage(): AccountManagerPinStorage = dataManager.pinStorage

    override fun onFolderLoginCompleted(folder: MailBoxFolder?) {
        view.onFolderLoginCompleted(folder)
    }

    override fun onFolderLoginDenied() {
        view.onFolderLoginDenied()
    }

    override fun onDetached() {
    }

    override fun onFolderLoginCancelled(folder: MailBoxFolder) {
        view.onFolderLoginCancelled(folder)
    }
}
