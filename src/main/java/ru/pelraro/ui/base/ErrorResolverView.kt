/*
 * Everything a processor host needs from a screen: its activity and context, account manager and
 * data manager, checks for background, finishing and visibility, fragment lookup and adding, and
 * the requests that start folder access, permission, pin and clear-task flows or report denial and
 * cancelled folder logins. Both host classes pass their host methods on to this contract.
 */
package ru.pelraro.ui.base

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.Permission

interface ErrorResolverView {
    val activity: FragmentActivity
    fun isAppInBackground(): Boolean
    val accountManager: AccountManagerWrapper
    fun isFinishing(): Boolean
    fun findFragmentByTag2(tag: String?): Fragment?
    fun addFragment(fragment: Fragment, tag: String?)
    val context: Context
    fun resolveFolderAccess(folder: MailBoxFolder?)
    fun requestPermissions(permissions: List<Permission>?)
    val dataManager: DataManager
    fun isActivityVisible(activity: Activity): Boolean
    fun openClearTask()
    fun startPinValidation()
    fun onFolderLoginCancelled(folder: MailBoxFolder)
    fun showAccessDenied()
}
