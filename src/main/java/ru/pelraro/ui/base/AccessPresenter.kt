/*
 * Joins one screen to a CompositeAccessProcessor by acting as its host, and by passing every host
 * query and request on to an ErrorResolverView. The constructor wires the parts together: the
 * processor gets the interactor accessor and this presenter as host, and the interactor accessor
 * is attached to a delegate that filters denial callbacks. Other code reports screen events by
 * calling the plain methods, such as resume, pin and permission results and folder refreshes, and
 * these go straight to the processor. release() must be called when the screen goes away, so that
 * the processor no longer holds this host.
 */
package ru.pelraro.ui.base

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import java.lang.ref.WeakReference

import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.AccessStateVisitorAcceptor
import ru.pelraro.logic.content.AsserterLogoutObserver
import ru.pelraro.logic.content.AuthAccessProcessor
import ru.pelraro.logic.content.CompositeAccessProcessor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.NotificationCleanerLogoutObserver
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.SimpleAccessor
import ru.pelraro.logic.content.SimpleAccessorWrapper
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.pin.AccountManagerPinStorage
import ru.pelraro.ui.fragments.InteractorAccessor

class AccessPresenter(
    private val accessProcessor: CompositeAccessProcessor,
    val interactorAccessor: InteractorAccessor,
    private val errorResolver: ErrorResolverView
) : BaseContract.BasePresenter {

    /**
     * The delegate holds the resolver only weakly, so it does not keep the view alive, and it
     * drops some denial callbacks once that view is gone or finishing.
     */
    val accessibilityDelegate =
        ActivityAccessibilityErrorDelegate(accessProcessor, WeakReference(errorResolver))
    /**
     * Accessor that callers use to run guarded work; it reports denials through the same delegate
     * and reads from the resolver's data manager.
     */
    val accessor: SimpleAccessorWrapper = SimpleAccessorWrapper(
        SimpleAccessor(accessibilityDelegate, errorResolver.dataManager)
    )

    /**
     * The processor must know both its interactor accessor and its host before any access check
     * can reach the UI, so these calls run at construction.
     */
    init {
        accessProcessor.setInteractorAccessor(interactorAccessor)
        accessProcessor.setHost(this)
        interactorAccessor.attach(accessibilityDelegate)
    }

    /**
     * Undoes the host and attach steps of init; after this the processor has no host until another
     * presenter sets one.
     */
    fun release() {
        accessProcessor.setHost(null)
        interactorAccessor.detach()
    }

    override fun startClearTask() {
        errorResolver.openClearTask()
    }

    override fun notifyAccessDenied() {
        errorResolver.showAccessDenied()
    }

    override fun getActivity(): FragmentActivity = errorResolver.activity

    override fun isHostInBackground(): Boolean = errorResolver.isAppInBackground()

    override fun obtainAccountManager(): AccountManagerWrapper = errorResolver.accountManager

    override fun isHostFinishing(): Boolean = errorResolver.isFinishing()

    override fun findFragment(tag: String?): Fragment? =
        errorResolver.findFragmentByTag2(tag)

    override fun attachFragment(fragment: Fragment, tag: String?) {
        errorResolver.addFragment(fragment, tag)
    }

    override fun getContext(): Context = errorResolver.context

    /**
     * Each call builds new observer instances: one that cleans notifications and one built with
     * the host context.
     */
    override fun createLogoutObservers(): Collection<AuthAccessProcessor.LogoutObserver> =
        listOf(NotificationCleanerLogoutObserver(), AsserterLogoutObserver(context))

    override fun requestFolderAccess(folder: MailBoxFolder?) {
        errorResolver.resolveFolderAccess(folder)
    }

    override fun requestAccessPermissions(permissions: List<Permission>?) {
        errorResolver.requestPermissions(permissions)
    }

    override fun getDataManager(): DataManager = errorResolver.dataManager

    /**
     * Checks whether the activity returned by getActivity() is currently shown.
     */
    override fun isHostActivityVisible(): Boolean = errorResolver.isActivityVisible(activity)

    /**
     * The shared data manager is reset first, so the splash screen starts from empty state;
     * CLEAR_TASK together with NEW_TASK then removes every activity in the task, and finish()
     * closes this one as well.
     */
    override fun restartApp() {
        CommonDataManager.from(activity.application).reset()
        activity.startActivity(SplashScreenActivity.createIntent(activity).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
        activity.finish()
    }

    /**
     * The pin storage comes from the resolver's data manager through getDataManager().
     */
    override fun providePinStorage(): AccountManagerPinStorage = dataManager.pinStorage

    /**
     * A completed folder login is handled in the same way as an outside folder refresh: both call
     * the processor's onFolderRefreshed.
     */
    override fun onFolderLoginCompleted(folder: MailBoxFolder?) {
        accessProcessor.onFolderRefreshed(folder)
    }

    override fun onFolderLoginDenied() {
        accessProcessor.onFolderLoginDenied()
    }

    fun onFolderRefreshed(folder: MailBoxFolder?) {
        accessProcessor.onFolderRefreshed(folder)
    }

    override fun onFolderLoginCancelled(folder: MailBoxFolder) {
        errorResolver.onFolderLoginCancelled(folder)
    }

    override fun requestPinValidation() {
        errorResolver.startPinValidation()
    }

    fun notifyHostStateChanged() {
        accessProcessor.notifyHostStateChanged()
    }

    fun onPinActivityResult(requestCode: Int) {
        accessProcessor.onPinActivityResult(requestCode)
    }

    fun onPermissionResult(granted: Boolean) {
        accessProcessor.onPermissionGrantedResult(granted)
    }

    fun onActivityResumed() {
        accessProcessor.onActivityResumed()
    }

    // Lets every fragment that accepts access state visitors be visited by the processor.
    fun acceptFragmentVisitors() {
        // Only fragments already added to this activity's fragment manager are visited, and
        // fragments that do not implement AccessStateVisitorAcceptor are skipped.
        activity.supportFragmentManager.fragments.forEach {
            if (it is AccessStateVisitorAcceptor) {
                it.acceptVisitor(accessProcessor)
            }
        }
    }

    fun clearAccessState() {
        accessProcessor.clear()
    }

    fun hasPendingFolderAccessEvents(): Boolean {
        return accessProcessor.hasPendingFolderAccessEvents()
    }

    fun cancelFolderAccess() {
        accessProcessor.cancelFolderAccess()
    }
}
