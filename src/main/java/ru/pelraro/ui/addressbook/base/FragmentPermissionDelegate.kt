/*
 * Answers permission checks for the address book presenter against an activity it holds only
 * weakly.
 */
package ru.pelraro.ui.addressbook.base

import android.app.Activity
import ru.pelraro.logic.content.Permission
import ru.pelraro.ui.addressbook.presenter.AddressBookPresenter
import java.lang.ref.WeakReference

class FragmentPermissionDelegate(activity: Activity) : AddressBookPresenter.PermissionsDelegate {

    private val activityRef: WeakReference<Activity> = WeakReference(activity)

    override fun hasPermission(permission: Permission): Boolean {
        // Once the activity is collected, every check returns false.
        return activityRef.get()?.let { permission.isGranted(it) } == true
    }
}
