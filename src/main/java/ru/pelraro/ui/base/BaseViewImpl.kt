/*
 * Implements the view contract on top of one FragmentActivity: it answers host queries from the
 * activity and the application, starts system screens, and hands some events to an optional
 * BaseErrorResolver. When a resolver is set, pin, permission, folder access, cancellation and
 * denial events go to it. Without one, pin and permission requests start their own screens for a
 * result, and the other events have no effect. Folder login results and refresh() go back to the
 * CompositeAccessProcessor.
 */
package ru.pelraro.ui.base

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import java.io.Serializable

import ru.pelraro.MailApplication
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.Authenticator
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.CompositeAccessProcessor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.pin.PinValidateActivity
import ru.pelraro.ui.ClearTaskActivity
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.VitalPermissionsActivity

class BaseViewImpl(
    override val activity: FragmentActivity,
    private val processor: CompositeAccessProcessor,
    private val localDataManager: CommonDataManager,
    private var errorResolver: BaseErrorResolver?
) : BaseContract.BaseView {

    /**
     * CLEAR_TASK together with NEW_TASK makes ClearTaskActivity the only activity left in the
     * task.
     */
    override fun openClearTask() {
        val intent = Intent(activity, ClearTaskActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }

    override fun showAccessDenied() {
        errorResolver?.onAccessDenied()
    }

    override fun onFolderLoginCancelled(folder: MailBoxFolder) {
        errorResolver?.onFolderLoginCancelled(folder)
    }

    /**
     * The application must be a MailApplication, or the cast throws ClassCastException.
     */
    override fun isAppInBackground(): Boolean =
        (activity.application as MailApplication).lifecycleHandler.isInBackground(activity)

    /**
     * The getter asks Authenticator for a wrapper on every read, using the application context so
     * the activity is not held.
     */
    override val accountManager: AccountManagerWrapper
        get() = Authenticator.getAccountManagerWrapper(activity.applicationContext)

    override fun isFinishing(): Boolean = activity.isFinishing

    override fun findFragmentByTag2(tag: String?): Fragment? =
        activity.supportFragmentManager.findFragmentByTag(tag)

    override fun addFragment(fragment: Fragment, tag: String?) {
        // commitAllowingStateLoss still adds the fragment after the activity's state has been
        // saved; the cost is that the add can be lost if the activity is later restored.
        activity.supportFragmentManager.beginTransaction().add(fragment, tag).commitAllowingStateLoss()
    }

    override val context: Context
        get() = activity

    override fun resolveFolderAccess(folder: MailBoxFolder?) {
        errorResolver?.onFolderAccessRequired(folder)            
    }

    // Without a resolver the permissions screen is started directly.
    override fun requestPermissions(permissions: List<Permission>?) {
        errorResolver.let {
            if(it != null) {
                it!!.onPermissionsRequired(permissions)
            } else {
                // The list is passed as a Serializable extra, so a list that is not Serializable
                // would throw here; a null list passes. The result comes back to the activity
                // under GET_BASE_PERMISSIONS.
                activity.startActivityForResult(Intent(activity, VitalPermissionsActivity::class.java).apply {
                    putExtra("extra_permissions", permissions as Serializable?)
                }, RequestCode.GET_BASE_PERMISSIONS.id())
            }
        }
    }

    override val dataManager: DataManager
        get() = localDataManager

    /**
     * Checks the activity passed in, which need not be this view's own activity; the application
     * must be a MailApplication.
     */
    override fun isActivityVisible(activity: Activity): Boolean =
        (activity.application as MailApplication).lifecycleHandler.isActivityShown(activity)

    // Without a resolver the pin screen is started directly.
    override fun startPinValidation() {
        val resolver = errorResolver
        if (resolver != null) {
            resolver.onPinRequired()
        } else {
            // The activity later receives the pin result under VALIDATE_PIN.
            activity.startActivityForResult(Intent(activity, PinValidateActivity::class.java),
                RequestCode.VALIDATE_PIN.id())
        }
    }

    override fun onFolderLoginCompleted(folder: MailBoxFolder?) {
        processor.onFolderLoginCompleted(folder)
    }

    override fun onFolderLoginDenied() {
        processor.onFolderLoginDenied()
    }

    /**
     * Runs the access checks again against the current state of the screen.
     */
    fun refresh() {
        processor.notifyHostStateChanged()
    }

    /**
     * Compares by reference (===), so only this exact activity instance matches.
     */
    fun isAttachedTo(activity: Activity): Boolean = this.activity === activity

    /**
     * False as soon as the activity begins finishing, even before it is destroyed.
     */
    fun isAlive(): Boolean = !activity.isFinishing && !activity.isDestroyed
}
